package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Menu containers, layouts and controls read from bytes as a .menuex file holds them (see MenuUtil). */
public class LayoutTest {
	/** Writes the .menuex primitives. */
	private static final class Bytes extends ByteArrayOutputStream {
		/**
		 * This writes n bytes, low byte first. write keeps only the low 8 bits, so -1 gives 0xFF
		 * in every byte, and le(0x1234, 2) gives 34 12.
		 */
		Bytes le(int value, int n) {
			for (int i = 0; i < n; i++) {
				write(value >> (i << 3));
			}
			return this;
		}

		/**
		 * This writes four bytes, high byte first.
		 */
		Bytes be(int value) {
			for (int i = 3; i >= 0; i--) {
				write(value >> (i << 3));
			}
			return this;
		}

		Bytes zeros(int n) {
			return le(0, n);
		}

		/** An object header of ValueDecoder with the id that controls carry. */
		Bytes object(int code, int id) {
			write(4);
			be(code).be(0);
			// Codes 1006 and 1007, the two layouts used here, carry no id.
			return code == 1006 || code == 1007 ? this : le(id, 2);
		}

		/** The Control base block: visible, focusable, w x h, a layout or none. */
		Bytes base(int w, int h, byte[] layout) {
			le(1, 1).le(1, 1).zeros(4).le(w, 2).le(h, 2).zeros(12);
			le(-1, 4).le(-1, 4).zeros(4).le(255, 1).le(-1, 4).le(-1, 4);
			// A flag byte says whether a layout follows.
			le(layout == null ? 0 : 1, 1);
			if (layout != null) {
				write(layout, 0, layout.length);
			}
			return zeros(4);
		}

		/** The fields of a ScrollableContainer after its base block, with n children of w x h to follow. */
		Bytes children(int n, int w, int h) {
			zeros(1).le(-1, 4).zeros(3).le(-1, 2).zeros(1);
			// The 2 is followed by the child count and then the children, which get ids 10, 11 and
			// so on.
			write(2);
			be(n);
			for (int i = 0; i < n; i++) {
				object(1003, 10 + i).base(w, h, null);
			}
			return this;
		}

		ByteArrayInputStream in() {
			return new ByteArrayInputStream(toByteArray());
		}
	}

	/** A container of w x h holding n children of 30 x 20, laid out by the layout given. */
	private static ScrollableContainer container(int w, int h, Bytes layout, int n) throws Exception {
		ScrollableContainer container = new ScrollableContainer(1);
		container.load(new Bytes().base(w, h, layout.toByteArray()).children(n, 30, 20).in());
		return container;
	}

	/** A BoxLayout: orientation, vertical and horizontal align, padding, distribute, gap, margin. */
	private static Bytes linear(int orientation, int distribute, int padding, int gap) {
		Bytes b = new Bytes().object(1007, 0);
		b.le(orientation, 1).zeros(2).le(padding, 2).le(distribute, 1).le(gap, 2).zeros(5);
		return b;
	}

	@Test
	public void horizontalBoxLayoutSumsWidthsAndDistributesOneChild() throws Exception {
		ScrollableContainer row = container(200, 100, linear(0, 0, 5, 10), 2);
		// The width is the padding on both sides, both children and one gap: 80.
		assertEquals(5 + 30 + 10 + 30 + 5, row.getLayoutManager().measureWidth(row));
		assertEquals(20, row.getLayoutManager().measureHeight(row));

		ScrollableContainer one = container(200, 100, linear(0, 1, 5, 10), 1);
		one.getLayoutManager().layout(one);
		// With distribution set, a single child still starts at the padding.
		assertEquals(5, one.getChild(0).getX());
	}

	@Test
	public void gridPlacesChildrenPastTrailingDisabledCells() throws Exception {
		Bytes grid = new Bytes().object(1006, 0).le(2, 1).le(1, 1).be(0).be(0);
		grid.be(2).le(1, 1).le(0, 1).be(0);
		ScrollableContainer container = container(200, 100, grid, 2);
		container.getLayoutManager().layout(container);
		// 15 is half the child's width of 30, so the child is centred on x 50.
		assertEquals(50 - 15, container.getChild(0).getX());
	}

	@Test
	public void scrollDownEndsAtTheParentsHeight() throws Exception {
		Bytes scroll = new Bytes().le(2, 1).le(1, 1).le(20, 1).le(1, 1).zeros(4);
		ScrollableContainer parent = container(300, 100, linear(0, 0, 0, 0), 1);
		ScrollAnimation animation = new ScrollAnimation();
		animation.load(scroll.in());
		animation.setTarget(parent.getChild(0));
		animation.reset();
		for (int i = 0; i < 5; i++) {
			animation.update();
		}
		assertTrue(animation.isSatisfied());
	}

	@Test
	public void textSelectedColourMinusOneTakesTheNormalColour() throws Exception {
		TextControl text = new TextControl(1);
		// Each -1 is written as one 0xFF byte. The selected colour -1 must take the normal colour
		// 3.
		text.load(new Bytes().base(50, 20, null).zeros(2).le(-1, 1).le(-1, 1).le(3, 1).le(-1, 1).zeros(2).in());
		// The field is private, so it is read by reflection.
		Field selected = TextControl.class.getDeclaredField("selectedState");
		selected.setAccessible(true);
		assertEquals(3, selected.getInt(text));
	}

	@Test
	public void tabControlWithoutASelectedTab() throws Exception {
		// A TabControl that is new and not loaded must accept focus.
		new TabControl(1).setFocused(true);

		Bytes b = new Bytes().base(200, 100, null);
		b.write(2);
		b.be(1).object(1017, 2).base(200, 100, null).zeros(61).object(1005, 3).base(200, 80, null).children(0, 0, 0);
		// A selected tab of -1 means that no tab is selected.
		b.le(-1, 1).le(2, 1).zeros(2);
		TabControl tabs = new TabControl(1);
		tabs.load(b.in());
		tabs.relayout();
		// With no tab selected, DOWN is not handled and gives false.
		assertFalse(tabs.handleKeyPress(0, Canvas.DOWN));
	}
}
