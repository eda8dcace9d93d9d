/*
 * Runs the text helpers under the MIDlet runner, checking that wrapped drawing starts no further
 * left than its x and that an over-wide glyph wraps alone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class TextTest {
	@Test
	public void drawWrappedDrawsAtTheGivenX() {
		GameDriver.english();
		Image image = Image.createImage(240, 40);
		GameResources.smallFont.drawWrapped(image.getGraphics(), "Help", 100, 0, 140, 40, Graphics.TOP | Graphics.LEFT);
		int[] rgb = new int[240 * 40];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 40);
		// Starts at the image width, so a blank image leaves 240 and fails the assertion.
		int first = 240;
		for (int i = 0; i < rgb.length; i++) {
			// A new mutable image is white, so any other pixel was drawn by the text.
			if (rgb[i] != 0xFFFFFFFF) {
				first = Math.min(first, i % 240);
			}
		}
		assertTrue("leftmost drawn column " + first, first >= 100 && first < 240);
	}

	@Test
	public void aGlyphWiderThanTheWidthGetsALineOfItsOwn() {
		GameDriver.english();
		// At width 1 every glyph is too wide, so each takes its own line.
		assertArrayEquals(new String[] { "H", "i" }, new TextWrapper(GameResources.font, "Hi", 1).wrapText("Hi", 1));
	}
}
