/*
 * A level object drawn as a red line and tested for overlap with a rectangle. read takes the base
 * object's fields first, then four 4-byte ints in the order x1, x2, y1, y2, not point by point.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Represents a line segment.
 */
public final class LineShape extends LevelObject {
    /** Start point of the line. */
    private int x1, y1;

    /** End point of the line. */
    private int x2, y2;

    public final void paint(Graphics g, int x, int y) {
        g.setColor(0xFF0000);
        g.drawLine(x1 + x, y1 + y, x2 + x, y2 + y);
    }

    public final void read(InputStream in) throws IOException {
        super.read(in);

        x1 = LevelUtil.readInt(in, 4);
        x2 = LevelUtil.readInt(in, 4);
        y1 = LevelUtil.readInt(in, 4);
        y2 = LevelUtil.readInt(in, 4);
    }

    /**
     * Size is the larger coordinate measured from the object's origin: x1 10 and x2 4 give width
     * 10.
     */
    public final int getWidth() {
        return Math.max(x1, x2);
    }

    public final int getHeight() {
        return Math.max(y1, y2);
    }

    /**
     * Both endpoints are moved into level space by the slot position plus its group offset. The
     * slot is returned on a hit and null otherwise.
     */
    public final Slot process(int px, int py, int pw, int ph, Slot current) {
        if (LevelUtil.lineHitsRect(
                x1 + current.x + current.getGroupX(),
                y1 + current.y + current.getGroupY(),
                x2 + current.x + current.getGroupX(),
                y2 + current.y + current.getGroupY(), px, py, pw, ph)) {
            return current;
        } else {
            return null;
        }
    }
}
