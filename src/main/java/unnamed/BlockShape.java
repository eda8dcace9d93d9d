/*
 * A level object shaped as a plain box: it reads its size after the base fields, fills that box
 * red when painted, and returns the parent slot when a target rectangle overlaps it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BlockShape extends LevelObject{
	private int width,height;
	public BlockShape() {
	}

	public final void paint(Graphics g, int offsetX, int offsetY) {
		g.setColor(0xff0000);
		g.fillRect(offsetX, offsetY, width, height);
	}
		public final void read(InputStream parser) throws IOException
		{
			super.read(parser);
			
			
			// Each dimension is two bytes, read after the base fields so the stream stays in step,
			// width first.
			width = LevelUtil.readInt(parser, 2);
			height = LevelUtil.readInt(parser, 2);
			
		}
		public final int getWidth() {
			return width;
		}
		public final int getHeight() {
			return height;
		}
		
		public final Slot process(int targetX, int targetY, int targetW,int targetH,
				Slot parent) {
			// The box sits at the slot's position plus its group offset; null means no overlap.
			if(LevelUtil.hitsRect(parent.x+parent.getGroupX(), parent.y+parent.getGroupY(), width, height, 
					targetX,targetY,targetW,targetH)){
				return parent;
			}
			return null;
		}
}
