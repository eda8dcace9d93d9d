/*
 * Shows one image taken from ResourceCache, aligned inside the control's inner area. load reads
 * the base Control fields, then an image id and two alignment codes. paint places the image by
 * those codes. The preferred size is the image plus padding, or 20 by 20 when no image was found,
 * in which case paint draws nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageControl extends Control
{
    /**
     * Alignment codes for both axes: 0 keeps the start edge, 1 centres, 2 aligns to the end edge;
     * any other value acts like 0.
     */
    private int verticalAlign = 0;
    private int horizontalAlign = 0;
    private int imageId = -1;
    private Image image;

    public ImageControl()
    {
        super(-1);
    }

    public ImageControl(int id)
    {
        super(id);
    }

    public final void paint(Graphics graphics)
    {
        if (this.image != null)
        {
            int x = 0;
            int y = 0;

            if (this.horizontalAlign == 2)
            {
                x = this.getInnerWidth() - MenuUtil.getImageWidth(this.image);
            }
            else if (this.horizontalAlign == 1)
            {
                // Shift binds looser than minus, so this halves (inner - image). Inner width 100
                // and image 40 give 30; an image wider than the area gives a negative offset,
                // which the arithmetic shift keeps negative.
                x = this.getInnerWidth() - MenuUtil.getImageWidth(this.image) >> 1;
            }

            if (this.verticalAlign == 2)
            {
                y = this.getInnerHeight() - MenuUtil.getImageHeight(this.image);
            }
            else if (this.verticalAlign == 1)
            {
                y = this.getInnerHeight() - MenuUtil.getImageHeight(this.image) >> 1;
            }

            MenuUtil.drawImage(graphics, this.image, x, y);
        }
    }

    public final int getPreferredWidth()
    {
        if (this.image == null)
        {
            return 20;
        }
        else
        {
            return MenuUtil.getImageWidth(this.image) + this.getPaddingLeft() + this.getPaddingRight();
        }
    }

    public final int getPreferredHeight()
    {
        if (this.image == null)
        {
            return 20;
        }
        else
        {
            return MenuUtil.getImageHeight(this.image) + this.getPaddingTop() + this.getPaddingBottom();
        }
    }

    public final ByteArrayInputStream load(ByteArrayInputStream stream)
            throws IOException
    {
        // The base fields come first in the stream, so super.load must run before these reads, and
        // the reads must keep this order.
        super.load(stream);
        this.imageId = MenuUtil.readUnsigned(stream, 1);
        this.image = ResourceCache.getInstance().getImage(this.imageId);
        this.horizontalAlign = MenuUtil.readUnsigned(stream, 1);
        this.verticalAlign = MenuUtil.readUnsigned(stream, 1);
        stream.close();
        return null;
    }

    public final String toString()
    {
        return "ImageControl-" + this.getId();
    }

    public final void destroy()
    {
        super.destroy();
        this.image = null;
    }
}
