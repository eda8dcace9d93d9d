/*
 * Repositions each child of a container by the screen scale factors from MenuUtil. On the first
 * pass it stores each child's position under the child's id. Later passes always scale from that
 * stored position, so repeated layouts do not compound. load reads whether each axis is adjusted.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class ScaledLayout implements Layout
{
    private boolean adjustHeight = true;
    private boolean adjustWidth = true;
    private Hashtable itemSizes = new Hashtable();

    public final void layout(Control control)
    {
        // Only containers are accepted; anything else raises a RuntimeException before any child
        // moves.
        if (!(control instanceof ContainerItem))
        {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }
        else
        {
            ContainerItem container = (ContainerItem) control;
            int percentX = MenuUtil.getScaleX();
            int percentY = MenuUtil.getScaleY();
            int index = 0;

            while (index < container.getChildCount())
            {
                Control child = container.getChild(index);
                // Keys are the id as a string, so children sharing an id share one stored
                // position, the one seen first.
                Point originalPosition = (Point) this.itemSizes.get(child.getId() + "");

                // remember the first position seen for each child
                if (originalPosition == null)
                {
                    originalPosition = new Point();
                    originalPosition.setX(child.getX());
                    originalPosition.setY(child.getY());
                    this.itemSizes.put(child.getId() + "", originalPosition);
                }

                if (this.adjustWidth)
                {
                    child.setX(GameUtil.applyPercent(originalPosition.getX(), percentX));
                }

                // An axis switched off keeps the child's current coordinate, not the stored one.
                if (this.adjustHeight)
                {
                    child.setY(GameUtil.applyPercent(originalPosition.getY(), percentY));
                }

                ++index;
            }
        }
    }

    public final int measureWidth(ContainerItem container)
    {
        throw new RuntimeException("Not supported yet.");
    }

    public final int measureHeight(ContainerItem container)
    {
        throw new RuntimeException("Not supported yet.");
    }

    public final void scaleToScreen()
    {

    }

    public final ByteArrayInputStream load(ByteArrayInputStream stream)
            throws IOException
    {
        // The width flag comes first, then the height flag; both stay true if load is never
        // called.
        this.adjustWidth = MenuUtil.readBoolean(stream);
        this.adjustHeight = MenuUtil.readBoolean(stream);
        stream.close();
        return null;
    }
}
