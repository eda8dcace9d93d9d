/*
 * A LevelObject that reads a two-byte radius after the base fields, draws itself as a filled red
 * disc and is hit-tested as a circle against a rectangle.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class CircleShape extends LevelObject {
	
	private int radius;
	
	@Override
	public final void read(final InputStream stream) throws IOException {
		super.read(stream);
		this.radius = LevelUtil.readInt(stream, 2);
	}
	
	@Override
	public final void paint(final Graphics graphics, final int x, final int y) {
		graphics.setColor(16711680);
		graphics.fillArc(x, y, this.radius << 1, this.radius << 1, 0, 360);
	}
	
	@Override
	public final int getWidth() {
		return this.radius << 1;
	}
	
	@Override
	public final int getHeight() {
		return this.radius << 1;
	}
	
	@Override
	public final Slot process(final int x, final int y, final int width, final int height, final Slot slot) {
		// The slot position is treated as the top-left of the 2r-wide box, so the centre is that
		// position plus group offset plus the radius; a hit returns the slot itself.
		if (LevelUtil.circleHitsRect(slot.x + this.radius + slot.getGroupX(), slot.y + this.radius + slot.getGroupY(), this.radius, x, y, width, height)) {
			return slot;
		}
		return null;
	}
}
