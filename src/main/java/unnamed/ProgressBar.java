/*
 * Progress bar control drawn with a fill colour, a tiled image, or both. In mode 1 it shows a
 * narrow segment that moves across the bar by speed pixels per paint and wraps back to the start;
 * any other mode fills a width proportional to value over maxValue. Each paint narrows the clip to
 * the bar and restores the caller's clip afterwards. load reads its settings after the base
 * control's fields, and relayout restarts the moving segment.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar extends Control {
    /**
     * -1 means no solid fill is painted.
     */
    private int fillColor = -1;
    private int maxValue = 100;
    private int value = 50;
    private Image image;
    private int segmentPercent = 4;
    private int mode;
    private int imageId = -1;
    private int offset;
    private int speed = 1;
    
    public ProgressBar(int id) {
        super(id);
    }
    
    public final void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        if (mode == 1) {
            g.clipRect(0, 0, getWidth(), getHeight());
            int segW = getWidth() * segmentPercent / 100;
            // Segment is segmentPercent of the width, but never narrower than 3 pixels.
            if (segW < 3) {
                segW = 3;
            }
            g.clipRect(offset, 0, segW, getHeight());
            // Advances once per paint call, so the animation speed depends on the repaint rate.
            offset += speed;
            if (offset > getWidth()) {
                offset = 0;
            }
            if (fillColor != -1) {
                g.setColor(MenuUtil.toColor(fillColor));
                g.fillRect(offset, 0, segW, getHeight());
            }
            if (image != null) {
                drawTiled(g, offset, 0, segW, getHeight(), image);
            }
            g.setClip(clipX, clipY, clipW, clipH);
        } else {
            // Integer percent first: value 50 of 100 on a 120-pixel bar gives 50%, so 60 pixels;
            // value 1 of 3 truncates to 33%.
            int fillW = value * 100 / maxValue;
            offset = getWidth() * fillW / 100;
            g.clipRect(0, 0, offset, getHeight());
            if (fillColor != -1) {
                g.setColor(MenuUtil.toColor(fillColor));
                g.fillRect(0, 0, offset, getHeight());
            }
            if (image != null) {
                drawTiled(g, 0, 0, offset, getHeight(), image);
            }
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }
    
    /**
     * Tiles the image in a grid from x, one extra tile past the given width and height, and relies
     * on the current clip to trim the overflow.
     */
    private static void drawTiled(Graphics g, int x, int y, int w, int h,
                           Image image)
    {
        int tx0 = x;
        int tx1 = x + w + MenuUtil.getImageWidth(image);
        int tw = MenuUtil.getImageWidth(image);
        int ty1 = y + h + MenuUtil.getImageHeight(image);
        int th = MenuUtil.getImageHeight(image);
        for (int i = tx0; i <= tx1; i += tw) {
            for (int j = 0; j <= ty1; j += th) {
                MenuUtil.drawImage(g, image, i, j);
            }
        }
    }
    
    public final void relayout() {
        super.relayout();
        offset = 0;
    }
    
    public final ByteArrayInputStream load(ByteArrayInputStream inputStream)
            throws IOException {
        // Stream order after the base fields: 1-byte mode, colour, signed 2-byte image id, 2-byte
        // maximum, 1-byte segment percent, 1-byte speed.
        super.load(inputStream);
        mode = MenuUtil.readUnsigned(inputStream, 1);
        fillColor = MenuUtil.readColor(inputStream);
        imageId = MenuUtil.readSigned(inputStream, 2);
        image = ResourceCache.getInstance().getImage(imageId);
        maxValue = MenuUtil.readUnsigned(inputStream, 2);
        segmentPercent = MenuUtil.readUnsigned(inputStream, 1);
        speed = MenuUtil.readUnsigned(inputStream, 1);
        inputStream.close();
        return null;
    }
}
