package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reader primitives, screen scaling, geometry and the loader of .menuex menus.
 *
 * .menuex layout:
 *   u1 version (GameConfig.appVersion), then one ValueDecoder value: the root, an object 1005.
 * ValueDecoder values are big-endian (DataInputStream); an object is
 *   u1 4, i32 class code, i32 0, [s2 id for 1000-1005/1013-1017], then its load():
 *   controls read the Control base block, then their own fields.
 * Primitives (all little-endian):
 *   uN  readUnsigned(in, N)   N bytes, unsigned
 *   sN  readSigned(in, N)     N bytes, two's complement (-1 = none for ids)
 *   b   readBoolean           u1, != 0
 *   c   readColor             s4, 0xRRGGBB, -1 = none
 *   str readString            DataInputStream.readUTF (u2 big-endian length + UTF-8)
 *   readIntArray              i32 BE count + count x i32 BE (ValueDecoder type 8 body)
 *   readBooleanArray          i32 BE count + count x u1 (type 10 body)
 *   readIntMatrix             i32 BE rows + rows x readIntArray
 * Control base block:
 *   b focusable, b visible, s2 x, s2 y, s2 width, s2 height,
 *   u1 widthMode, u1 heightMode (0 fixed, 1 preferred size, 2 set by parent, 3 scaled with the screen),
 *   s1 percentWidth, s1 percentHeight (>0 = % of the space the fixed siblings leave, 0 = none),
 *   s2 paddingLeft, s2 paddingRight, s2 paddingTop, s2 paddingBottom,
 *   s2 upTargetId, s2 leftTargetId, s2 rightTargetId, s2 downTargetId (-1 = none),
 *   b floating, b eventEnabled, b blocking, u1 focusDelay (frames), u1 alpha (0 = not drawn),
 *   c background colour, s2 background image id, s2 selected image id (ResourceCache, -1 = none;
 *   the selected image is drawn centred over a focused control),
 *   then five optional objects, each b present + a ValueDecoder value:
 *   layout (1006/1007/1008/1018), layout data (1009), start animation (1011), end animation (1012),
 *   steady animation (1010).
 */
public final class MenuUtil {

	private MenuUtil() {
	}

	public static int readUnsigned(ByteArrayInputStream in, int n) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			// Little-endian: byte i fills bits 8i to 8i+7. At the end of the stream read() returns
			// -1, and & 0xFF turns it into 0xFF instead of throwing.
			value |= (in.read() & 0xFF) << (i << 3);
		}
		return value;
	}

	public static int readSigned(ByteArrayInputStream in, int n) {
		// Moves the n-byte value to the top bits and shifts it back arithmetically to sign-extend.
		// For n = 2, 0xFFFE becomes -2; n = 4 gives shift 0.
		int shift = 32 - (n << 3);
		return (readUnsigned(in, n) << shift) >> shift;
	}

	public static boolean readBoolean(ByteArrayInputStream in) {
		return in.read() != 0;
	}

	public static int readColor(ByteArrayInputStream in) {
		return readSigned(in, 4);
	}

	public static String readString(ByteArrayInputStream in) throws IOException {
		// The wrapper reads from the same stream, so the UTF bytes are consumed from it.
		return new DataInputStream(in).readUTF();
	}

	public static int[] readIntArray(ByteArrayInputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		// A negative count throws NegativeArraySizeException, and a short stream throws
		// EOFException.
		int[] values = new int[data.readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = data.readInt();
		}
		return values;
	}

	public static boolean[] readBooleanArray(ByteArrayInputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		boolean[] values = new boolean[data.readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = data.readBoolean();
		}
		return values;
	}

	public static int[][] readIntMatrix(ByteArrayInputStream in) throws IOException {
		int[][] rows = new int[new DataInputStream(in).readInt()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = readIntArray(in);
		}
		return rows;
	}

	/** Percent by which the screen is wider than the layout. */
	public static int getScaleX() {
		// Integer division truncates: layout 240 and display 320 give 33. A smaller screen gives a
		// negative percent, and layoutWidth 0 throws ArithmeticException.
		return (GameConfig.displayWidth - GameConfig.layoutWidth) * 100 / GameConfig.layoutWidth;
	}

	/** Percent by which the screen is taller than the layout. */
	public static int getScaleY() {
		return (GameConfig.displayHeight - GameConfig.layoutHeight) * 100 / GameConfig.layoutHeight;
	}

	/** Squared distance of two points (for comparisons). */
	public static int distance(int x1, int y1, int x2, int y2) {
		// There is no square root, so compare this only with other squared distances. Differences
		// above about 46340 overflow int.
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/** True when the point, in the parent's content coordinates, lies on the control. */
	public static boolean contains(Control c, int px, int py) {
		return GameUtil.containsPoint(c.getX(), c.getY(), c.getWidth(), c.getHeight(), px, py);
	}

	public static int getAbsoluteX(Control c) {
		int x = c.getX();
		for (ContainerItem p = c.getParent(); p != null; p = p.getParent()) {
			// Each ancestor adds its position and leading padding and subtracts its scroll, so
			// scrolling a container moves its children on screen.
			x += p.getX() + p.getPaddingLeft() - p.getScrollX();
		}
		return x;
	}

	public static int getAbsoluteY(Control c) {
		int y = c.getY();
		for (ContainerItem p = c.getParent(); p != null; p = p.getParent()) {
			y += p.getY() + p.getPaddingTop() - p.getScrollY();
		}
		return y;
	}

	/** Screen x of the origin the control's x is measured from. */
	public static int getOriginX(Control c) {
		return getAbsoluteX(c) - c.getX();
	}

	public static int getOriginY(Control c) {
		return getAbsoluteY(c) - c.getY();
	}

	/**
	 * A control without a parent is returned as it is, so it must itself be a ContainerItem.
	 */
	public static ContainerItem getRoot(Control c) {
		while (c.getParent() != null) {
			c = c.getParent();
		}
		return (ContainerItem) c;
	}

	/** Depth-first search below the container. */
	public static Control findById(ContainerItem container, int id) {
		// Pre-order: each child is tested before its subtree, and the subtree before the next
		// sibling. The first match wins; null when none.
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child.getId() == id) {
				return child;
			}
			if (child instanceof ContainerItem) {
				child = findById((ContainerItem) child, id);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	/** Width the control takes in a layout: preferred when sized by content, else its width. */
	public static int measureWidth(Control c) {
		return c.widthMode == 1 ? c.getPreferredWidth() : c.getWidth();
	}

	public static int measureHeight(Control c) {
		return c.heightMode == 1 ? c.getPreferredHeight() : c.getHeight();
	}

	/** Right edge of the children that are not floating. */
	public static int measureContentWidth(ContainerItem container) {
		int max = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			// Floating children do not enlarge the content, and an empty container measures 0.
			if (!child.isFloating() && child.getX() + child.getWidth() > max) {
				max = child.getX() + child.getWidth();
			}
		}
		return max;
	}

	public static int measureContentHeight(ContainerItem container) {
		int max = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (!child.isFloating() && child.getY() + child.getHeight() > max) {
				max = child.getY() + child.getHeight();
			}
		}
		return max;
	}

	public static int toColor(int color) {
		// Drops the top byte, so -1 (none) must be tested before calling this.
		return color & 0xFFFFFF;
	}

	public static int getImageWidth(Image image) {
		return image.getWidth();
	}

	public static int getImageHeight(Image image) {
		return image.getHeight();
	}

	public static void drawImage(Graphics g, Image image, int x, int y) {
		g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Reads a menu laid out for layoutWidth x layoutHeight and fits it to the screen.
	 * touch: focus follows the pointer and fades instead of staying on a control.
	 */
	public static ScrollableContainer loadContainer(byte[] data, int layoutWidth, int layoutHeight,
			int screenWidth, int screenHeight, boolean touch) throws IOException {
		// These must be set before rebuildLayout below, because getScaleX and getScaleY read them.
		GameConfig.layoutWidth = layoutWidth;
		GameConfig.layoutHeight = layoutHeight;
		GameConfig.displayWidth = screenWidth;
		GameConfig.displayHeight = screenHeight;
		GameConfig.touchMode = touch;
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		GameConfig.appVersion = readUnsigned(in, 1);
		// The root must be a ScrollableContainer, otherwise ClassCastException.
		ScrollableContainer container = (ScrollableContainer) ValueDecoder.readValue(in, ObjectFactory.getInstance());
		// Order: margins, then layout, then activation (focus and animations) of the laid-out
		// tree.
		container.resolveMargins();
		container.rebuildLayout();
		activate(container);
		return container;
	}

	/** Assigns the focus, starts the animations and clears pending events. */
	public static void activate(ScrollableContainer container) {
		container.relayout();
		container.releaseComponents();
		EventDispatcher.getInstance().reset();
	}

	/** Lays the menu out again and activates it. */
	public static void refresh(ScrollableContainer container) {
		container.rebuildLayout();
		activate(container);
	}
}
