package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The clickable head of a TabPane. TabControl lays the heads out in a row
 * (layout, setX/setY) and paints them (normal, active = shown tab, focused).
 */
public final class TabHeader {
    private String text;
    private TextRenderer font;
    private int palette, activePalette, focusPalette;
    /* fill and frame colours, -1 = none */
    private int color, activeColor, focusColor;
    private int borderColor, activeBorderColor, focusBorderColor;
    /* background: left cap, tiled middle, right cap; then the icons */
    private Image left, middle, right;
    private Image activeLeft, activeMiddle, activeRight;
    private Image icon, activeIcon;
    /* 0 start, 1 centre, 2 end */
    private int align;
    private int iconGap;
    private int paddingX, paddingY;
    private int minWidth, minHeight;
    /* 0 = no limit */
    private int maxWidth, maxHeight;

    private int x, y, width, height;
    private boolean active;

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /** Sizes the head from its icon, text, padding and background. */
    public final void layout() {
        width = 0;
        height = 0;
        if (icon != null) {
            width = ImageUtil.getImageWidth(icon);
            height = ImageUtil.getImageHeight(icon);
        }
        if (font != null && text != null) {
            if (width > 0) {
                width += iconGap;
            }
            width += font.getTextWidth(text);
            height = Math.max(height, font.getHeight());
        }
        width += paddingX << 1;
        height += paddingY << 1;
        if (middle != null) {
            height = Math.max(height, ImageUtil.getImageHeight(middle));
        }
        width = Math.max(width, minWidth);
        height = Math.max(height, minHeight);
        if (maxWidth > 0) {
            width = Math.min(width, maxWidth);
        }
        if (maxHeight > 0) {
            height = Math.min(height, maxHeight);
        }
    }

    public final void paint(Graphics g, boolean focused) {
        int fill = focused ? focusColor : (active ? activeColor : color);
        int border = focused ? focusBorderColor : (active ? activeBorderColor : borderColor);
        if (fill != -1) {
            g.setColor(ImageUtil.toColor(fill));
            g.fillRect(x, y, width, height);
        }
        Image l = active ? activeLeft : left;
        Image m = active ? activeMiddle : middle;
        Image r = active ? activeRight : right;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, width, height);
        if (m != null) {
            for (int i = x; i < x + width; i += ImageUtil.getImageWidth(m)) {
                ImageUtil.drawImage(g, m, i, y);
            }
        }
        if (l != null) {
            ImageUtil.drawImage(g, l, x, y);
        }
        if (r != null) {
            ImageUtil.drawImage(g, r, x + width - ImageUtil.getImageWidth(r), y);
        }
        if (border != -1) {
            g.setColor(ImageUtil.toColor(border));
            g.drawRect(x, y, width - 1, height - 1);
        }
        Image ic = (active && activeIcon != null) ? activeIcon : icon;
        int contentWidth = 0;
        if (ic != null) {
            contentWidth = ImageUtil.getImageWidth(ic);
        }
        if (font != null && text != null) {
            if (contentWidth > 0) {
                contentWidth += iconGap;
            }
            contentWidth += font.getTextWidth(text);
        }
        int cx = x + paddingX;
        if (align == 1) {
            cx += (width - (paddingX << 1) - contentWidth) >> 1;
        } else if (align == 2) {
            cx += width - (paddingX << 1) - contentWidth;
        }
        if (ic != null) {
            ImageUtil.drawImage(g, ic, cx, y + ((height - ImageUtil.getImageHeight(ic)) >> 1));
            cx += ImageUtil.getImageWidth(ic) + iconGap;
        }
        if (font != null && text != null) {
            font.setColor(focused ? focusPalette : (active ? activePalette : palette));
            font.drawText(g, text, cx, y + ((height - font.getHeight()) >> 1), Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Reads the head block of a TabPane (code 1017): str text, u1 font, u1 x3
     * palettes, c x6 colours, s2 x8 images, u1 align, s2 icon gap, u1 x2 padding,
     * s2 x2 min size, u2 x2 max size, b x2 (unused).
     */
    public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
        ResourceCache cache = ResourceCache.getInstance();
        text = ImageUtil.readString(in);
        font = cache.getStyle(ImageUtil.readUnsigned(in, 1));
        palette = ImageUtil.readUnsigned(in, 1);
        activePalette = ImageUtil.readUnsigned(in, 1);
        focusPalette = ImageUtil.readUnsigned(in, 1);
        color = ImageUtil.readColor(in);
        activeColor = ImageUtil.readColor(in);
        focusColor = ImageUtil.readColor(in);
        borderColor = ImageUtil.readColor(in);
        activeBorderColor = ImageUtil.readColor(in);
        focusBorderColor = ImageUtil.readColor(in);
        left = cache.getImage(ImageUtil.readSigned(in, 2));
        middle = cache.getImage(ImageUtil.readSigned(in, 2));
        right = cache.getImage(ImageUtil.readSigned(in, 2));
        activeLeft = cache.getImage(ImageUtil.readSigned(in, 2));
        activeMiddle = cache.getImage(ImageUtil.readSigned(in, 2));
        activeRight = cache.getImage(ImageUtil.readSigned(in, 2));
        icon = cache.getImage(ImageUtil.readSigned(in, 2));
        activeIcon = cache.getImage(ImageUtil.readSigned(in, 2));
        align = ImageUtil.readUnsigned(in, 1);
        iconGap = ImageUtil.readSigned(in, 2);
        paddingX = ImageUtil.readUnsigned(in, 1);
        paddingY = ImageUtil.readUnsigned(in, 1);
        minWidth = ImageUtil.readSigned(in, 2);
        minHeight = ImageUtil.readSigned(in, 2);
        maxWidth = ImageUtil.readUnsigned(in, 2);
        maxHeight = ImageUtil.readUnsigned(in, 2);
        ImageUtil.readBoolean(in);
        ImageUtil.readBoolean(in);
        return in;
    }
}
