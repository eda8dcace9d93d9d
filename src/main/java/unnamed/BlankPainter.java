/*
 * Invisible one-by-one Entity: layout does nothing, both size getters return 1, and paint draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlankPainter extends Entity
{
    public final void layout()
    {

    }

    public final int getHeight()
    {
        return 1;
    }

    public final int getWidth()
    {
        return 1;
    }

    public final void paint(Graphics graphics, int x, int y)
    {
    }
}
