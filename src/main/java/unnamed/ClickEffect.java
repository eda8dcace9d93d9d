package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Two small effects: a ring spreading from a tap or a pickup, which removes
 * itself from its owner list when it has run out; and the reveal of a bitmap
 * (the medal of the results screen) from its middle outwards.
 */
public final class ClickEffect {

	/** Frames a ring lasts. */
	private static final int RING_FRAMES = 6;

	private int x;

	private int y;

	/** Pixels the reveal grows on each side per frame. */
	private int stepX;

	private int stepY;

	/**
	 * Frame counts rings drawn so far, or reveal steps taken.
	 */
	private int frame;

	/** A ring around (x, y). */
	public ClickEffect(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** A reveal of a bitmap drawn with its top left at (x, y). */
	public ClickEffect(int stepX, int stepY, int x, int y) {
		this(x, y);
		this.stepX = stepX;
		this.stepY = stepY;
	}

	/** Starts the reveal from nothing. */
	public final void start() {
		frame = 0;
	}

	public final void paint(Graphics g, Vector owner) {
		// The radius grows by half a step per frame. With stepSize 8, frames 0 to 5 draw radii 4
		// to 24.
		int radius = (frame + 1) * (GameResources.stepSize >> 1);
		g.setColor(0xffff00);
		g.drawArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
		// The ring removes itself while being painted, so callers walk the owner from the end.
		if (++frame >= RING_FRAMES) {
			owner.removeElement(this);
		}
	}

	public final void paint(Graphics g, Bitmap bitmap) {
		Image image = bitmap.getImage();
		// The cap is half the size rounded up, so an 11-pixel-wide image ends with a clip 12 wide
		// that covers it all.
		int halfW = Math.min(frame * stepX, (image.getWidth() + 1) >> 1);
		int halfH = Math.min(frame * stepY, (image.getHeight() + 1) >> 1);
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// Only a centred rectangle is drawn; the caller's clip is saved above and restored below.
		g.clipRect(x + (image.getWidth() >> 1) - halfW, y + (image.getHeight() >> 1) - halfH, halfW << 1, halfH << 1);
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipW, clipH);
		// The frame stops advancing once both halves are full, so the image stays fully shown.
		if (halfW < (image.getWidth() + 1) >> 1 || halfH < (image.getHeight() + 1) >> 1) {
			frame++;
		}
	}
}
