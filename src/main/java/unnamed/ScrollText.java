/*
 * Shows word-wrapped text in a fixed box and, when the lines are taller than the box, scrolls them
 * by keys, arrow taps or drags. scrollPos runs from -maxScroll to 0 and shifts the text upward as
 * it becomes negative. paint records the box origin that the pointer handlers test against, so
 * taps and drags only line up with the box after a paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollText {

	private int maxScroll;

	private int scrollPos;

	private TextRenderer font;

	private Image arrowImage;

	private boolean scrollable;

	private int lastPointerY;

	private int width;

	private int height;

	private int scrollOffsetIndex;

	private int viewHeight;

	private int originY;

	private int originX;

	private int topMargin;

	private String[] lines;

	/**
	 * On overflow, arrow strips are reserved at top and bottom: a 100-pixel box, 10 lines of 12
	 * pixels and an 8-pixel arrow give topMargin 10, view height 80 and maxScroll 40. Without
	 * overflow maxScroll is zero or negative, but it is not read, since every scroll and arrow
	 * path requires scrollable.
	 */
	public ScrollText(String text, TextRenderer font, int boxWidth, int boxHeight, Image arrowImage, int offset) {
		this.font = font;
		lines = new TextWrapper(font, text, boxWidth).wrapText(text, boxWidth);
		height = boxHeight;
		int len = lines.length * font.getHeight();
		scrollOffsetIndex = 0;
		if (boxHeight < len) {
			scrollable = true;
			topMargin = arrowImage.getHeight() + 2;
			boxHeight -= 4 + (arrowImage.getHeight() << 1);
		}
		width = boxWidth;
		viewHeight = boxHeight;
		this.arrowImage = arrowImage;
		maxScroll = len - viewHeight;
		if (scrollable) {
			scrollOffsetIndex = 0;
		}
	}

	/**
	 * The up arrow, drawn rotated, shows only after scrolling down, and the down arrow only while
	 * more text remains below. Text is drawn through a clip and a translation by scrollPos, and
	 * both are restored afterwards so later painting is unaffected.
	 */
	public final void paint(Graphics g, int x, int y) {
		originX = x;
		originY = y;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		if (scrollable) {
			if (scrollPos < 0) {
				g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(),
						arrowImage.getHeight(), Sprite.TRANS_ROT180,
						x + ((width - arrowImage.getWidth()) >> 1), y, 0);
			}
			if (scrollPos > -maxScroll) {
				g.drawImage(arrowImage,
						x + ((width - arrowImage.getWidth()) >> 1), y
								+ (height - arrowImage.getHeight()), 0);
			}
		}
		g.setClip(x, y + topMargin, width, viewHeight);
		g.translate(0, scrollPos);
		font.drawLines(g, lines, x, y + topMargin, width, viewHeight,
				scrollOffsetIndex);
		g.translate(0, -scrollPos);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public final void scrollBy(int gameAction) {
		if (!scrollable) {
			return;
		}
		// Up moves back one line, clamped at 0; the other direction advances one line, clamped at
		// -maxScroll.
		if (GameUtil.isKeyUp(scrollOffsetIndex, gameAction) && scrollPos < 0) {
			scrollPos = Math.min(0, scrollPos + font.getHeight());
			return;
		}
		if (GameUtil.isKeyRight(scrollOffsetIndex, gameAction) && scrollPos > -maxScroll) {
			scrollPos = Math.max(-maxScroll, scrollPos - font.getHeight());
		}
	}

	/**
	 * Taps on the top or bottom arrow strip scroll one line; the press position becomes the start
	 * of a drag.
	 */
	public final void pointerPressed(int x, int y) {
		if (!scrollable) {
			return;
		}
		lastPointerY = y;
		if (GameUtil.containsPoint(originX, originY, width, arrowImage
				.getHeight(), x, y)) {
			scrollBy(GameUtil.isRotated ? Canvas.RIGHT : Canvas.UP);
		}
		if (GameUtil.containsPoint(originX, originY + height
				- arrowImage.getHeight(), width, arrowImage.getHeight(), x, y)) {
			scrollBy(GameUtil.isRotated ? Canvas.LEFT : Canvas.DOWN);
		}
	}

	public final void pointerDragged(int x, int y) {
		if (!scrollable) {
			return;
		}
		// lastPointerY updates even outside the box, so the next delta starts here; only drags
		// inside the box move the text, clamped to the scroll range.
		int moved = y - lastPointerY;
		lastPointerY = y;
		if (GameUtil.containsPoint(originX, originY, width, height, x, y)) {
			scrollPos += moved;
			if (scrollPos < -maxScroll) {
				scrollPos = -maxScroll;
			} else if (scrollPos > 0) {
				scrollPos = 0;
			}
		}
	}
}
