package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* 
    A visual widget for displaying progress segments (e.g., a multi-part progress bar).
    It supports configurable caps (start/end) and repeating segments, each with full/empty states.
*/
public final class SegmentBar extends Control {

	private Image fullCapImage;
	private Image emptyCapImage;
	private Image fullSegmentImage;
	private Image emptySegmentImage;

  	private int filledCount;
  	private int segmentCount;

	private int fullCapIndex;
	private int emptyCapIndex;
	private int fullSegmentIndex;
	private int emptySegmentIndex;

	/**
     * @param id Identifier passed to the base control.
     */
	public SegmentBar(int id) {
		super(id);
	}

    /**
     * Draws the segmented bar on the screen.
     * Uses caps and repeated segments based on state.
     */
	public final void paint(Graphics graphics) {
		// If any of the four images is missing, nothing of the bar is drawn.
		if (fullCapImage == null || emptyCapImage == null || fullSegmentImage == null || emptySegmentImage == null) {
			return;
		}

		int x = getPaddingLeft();
		int y = getPaddingTop();

		// Draw start cap
		if (filledCount > 0) {
			MenuUtil.drawImage(graphics, fullCapImage, x, y);
		} else {
			MenuUtil.drawImage(graphics, emptyCapImage, x, y);
		}

		// Draw middle segments
		int segments = segmentCount - 2;
		// Painting steps by the full images while getPreferredWidth sums the empty ones, so the
		// bar fills its preferred width only when the pairs share widths.
		int segX = x + MenuUtil.getImageWidth(fullCapImage);
		// Positions count from the start cap (0), so middle piece k is full when k < filledCount.
		// filledCount 3 fills the cap and pieces 1 and 2.
		int i = 1;

		for (int j = 0; j < segments && segments > 0; j++) {
			if (i >= filledCount) {
				MenuUtil.drawImage(graphics, emptySegmentImage, segX, y);
			} else {
				MenuUtil.drawImage(graphics, fullSegmentImage, segX, y);
			}
			i++;
			segX += MenuUtil.getImageWidth(fullSegmentImage);
		}

		// Draw end cap
		if (segmentCount > filledCount) {
			FlippedImageDrawer.drawFlipped(graphics, emptyCapImage, segX, y, 8, 0);
		} else {
			FlippedImageDrawer.drawFlipped(graphics, fullCapImage, segX, y, 8, 0);
		}
	}

    /**
     * Calculates total width of the widget.
     * @return Width in pixels.
     */
	public final int getPreferredWidth() {
		int width = getPaddingLeft() + getPaddingRight();

		if (emptyCapImage != null) {
			// Two caps plus segmentCount - 2 pieces. For example, cap 4, piece 6 and count 5 give
			// 8 + 18 plus padding.
			width += MenuUtil.getImageWidth(emptyCapImage) << 1;
		}

		if (emptySegmentImage != null && segmentCount > 2) {
			width += MenuUtil.getImageWidth(emptySegmentImage) * (segmentCount - 2);
		}

		return width;
	}

    /**
     * Calculates total height of the widget.
     * @return Height in pixels.
     */
	public final int getPreferredHeight() {
		int height = getPaddingTop() + getPaddingBottom();

		if (emptyCapImage != null) {
			height += MenuUtil.getImageHeight(emptyCapImage);
		}

		return height;
	}

    /**
     * Loads widget data and images from stream.
     * @param stream Input stream.
     * @return Null (as this method does not return streams).
     * @throws IOException If reading fails.
     */
	public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
		super.load(stream);

		// Stream order: full cap, empty cap, then empty segment before full segment, then u1 count
		// and u1 filled.
		fullCapIndex = MenuUtil.readSigned(stream, 2);
		fullCapImage = ResourceCache.getInstance().getImage(fullCapIndex);

		emptyCapIndex = MenuUtil.readSigned(stream, 2);
		emptyCapImage = ResourceCache.getInstance().getImage(emptyCapIndex);

		emptySegmentIndex = MenuUtil.readSigned(stream, 2);
		emptySegmentImage = ResourceCache.getInstance().getImage(emptySegmentIndex);

		fullSegmentIndex = MenuUtil.readSigned(stream, 2);
		fullSegmentImage = ResourceCache.getInstance().getImage(fullSegmentIndex);

		segmentCount = MenuUtil.readUnsigned(stream, 1);
		filledCount = MenuUtil.readUnsigned(stream, 1);

		stream.close();

		return null;
	}

    /**
     * @return String identifier for the widget.
     */
	public final String toString() {
		return new StringBuffer()
			.append("SegmentBar-")
			.append(getId())
			.toString();
	}
}
