/*
 * Holds one tab head's text, font, colours, background images and icons, sizes it and draws it in
 * one of three states. load must run first, because layout and paint only use what it read. layout
 * sets the width and height that paint fills, clips and aligns within. The caller places the head
 * with setX and setY and marks the shown tab with setActive. For fill, frame and text palette,
 * focused overrides active, which overrides normal; the images and icon only have a normal and an
 * active set, so focus never changes them.
 */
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
    /**
     * Palette numbers handed to font.setColor for the text in the normal, active and focused
     * states.
     */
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
    /**
     * Lower bounds, applied after padding and the middle image's height but before the max limits.
     */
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
        // Worked case: 16x16 icon, iconGap 4, text 40 wide, font 12 high, paddingX 3, paddingY 2
        // gives width 16+4+40+6 = 66 and height max(16,12)+4 = 20; a 24 px middle image then
        // raises the height to 24.
        width = 0;
        height = 0;
        if (icon != null) {
            width = MenuUtil.getImageWidth(icon);
            height = MenuUtil.getImageHeight(icon);
        }
        if (font != null && text != null) {
            // The gap only separates an icon from text, so a text-only head gets none.
            if (width > 0) {
                width += iconGap;
            }
            width += font.getTextWidth(text);
            height = Math.max(height, font.getHeight());
        }
        width += paddingX << 1;
        height += paddingY << 1;
        // Only the normal middle image is measured; the caps and active images do not change the
        // size.
        if (middle != null) {
            height = Math.max(height, MenuUtil.getImageHeight(middle));
        }
        width = Math.max(width, minWidth);
        height = Math.max(height, minHeight);
        // Max limits come last, so they win over the min sizes when the two conflict.
        if (maxWidth > 0) {
            width = Math.min(width, maxWidth);
        }
        if (maxHeight > 0) {
            height = Math.min(height, maxHeight);
        }
    }

    public final void paint(Graphics g, boolean focused) {
        // An unfocused head uses its active colours while it is the shown tab.
        int fill = focused ? focusColor : (active ? activeColor : color);
        int border = focused ? focusBorderColor : (active ? activeBorderColor : borderColor);
        if (fill != -1) {
            g.setColor(MenuUtil.toColor(fill));
            g.fillRect(x, y, width, height);
        }
        Image l = active ? activeLeft : left;
        Image m = active ? activeMiddle : middle;
        Image r = active ? activeRight : right;
        // The clip is saved here and restored at the end, because clipRect below narrows it to the
        // head so tiles and caps cannot spill out.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, width, height);
        if (m != null) {
            // Middle tiles start at x and repeat at its width; the last tile is cut at the right
            // edge by the clip.
            for (int i = x; i < x + width; i += MenuUtil.getImageWidth(m)) {
                MenuUtil.drawImage(g, m, i, y);
            }
        }
        // Caps are drawn after the tiles so they cover the tiled ends.
        if (l != null) {
            MenuUtil.drawImage(g, l, x, y);
        }
        if (r != null) {
            MenuUtil.drawImage(g, r, x + width - MenuUtil.getImageWidth(r), y);
        }
        if (border != -1) {
            g.setColor(MenuUtil.toColor(border));
            // width - 1 and height - 1 keep the frame inside the head's own rectangle.
            g.drawRect(x, y, width - 1, height - 1);
        }
        Image ic = (active && activeIcon != null) ? activeIcon : icon;
        // Recomputes the content width as layout does, but with the icon chosen for this state, to
        // align it.
        int contentWidth = 0;
        if (ic != null) {
            contentWidth = MenuUtil.getImageWidth(ic);
        }
        if (font != null && text != null) {
            if (contentWidth > 0) {
                contentWidth += iconGap;
            }
            contentWidth += font.getTextWidth(text);
        }
        int cx = x + paddingX;
        // With width 100, paddingX 3 and content 60, centre adds (100-6-60)>>1 = 17 (cx = x+20)
        // and end adds 34 (cx = x+37); content wider than the inner space gives a negative offset
        // that the clip trims.
        if (align == 1) {
            cx += (width - (paddingX << 1) - contentWidth) >> 1;
        } else if (align == 2) {
            cx += width - (paddingX << 1) - contentWidth;
        }
        if (ic != null) {
            // The icon is centred vertically in the head, and the text below is too.
            MenuUtil.drawImage(g, ic, cx, y + ((height - MenuUtil.getImageHeight(ic)) >> 1));
            cx += MenuUtil.getImageWidth(ic) + iconGap;
        }
        if (font != null && text != null) {
            font.setColor(focused ? focusPalette : (active ? activePalette : palette));
            font.drawText(g, text, cx, y + ((height - font.getHeight()) >> 1), Graphics.LEFT | Graphics.TOP);
        }
        // Restores the caller's clip so later drawing is not confined to this head.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Reads the head block of a TabPane (code 1017): str text, u1 font, u1 x3
     * palettes, c x6 colours, s2 x8 images, u1 align, s2 icon gap, u1 x2 padding,
     * s2 x2 min size, u2 x2 max size, b x2 (unused).
     */
    public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
        // Fields are read in file order; any change to this sequence shifts every later field and
        // misreads the rest of the menu.
        ResourceCache cache = ResourceCache.getInstance();
        text = MenuUtil.readString(in);
        font = cache.getStyle(MenuUtil.readUnsigned(in, 1));
        palette = MenuUtil.readUnsigned(in, 1);
        activePalette = MenuUtil.readUnsigned(in, 1);
        focusPalette = MenuUtil.readUnsigned(in, 1);
        color = MenuUtil.readColor(in);
        activeColor = MenuUtil.readColor(in);
        focusColor = MenuUtil.readColor(in);
        borderColor = MenuUtil.readColor(in);
        activeBorderColor = MenuUtil.readColor(in);
        focusBorderColor = MenuUtil.readColor(in);
        left = cache.getImage(MenuUtil.readSigned(in, 2));
        middle = cache.getImage(MenuUtil.readSigned(in, 2));
        right = cache.getImage(MenuUtil.readSigned(in, 2));
        activeLeft = cache.getImage(MenuUtil.readSigned(in, 2));
        activeMiddle = cache.getImage(MenuUtil.readSigned(in, 2));
        activeRight = cache.getImage(MenuUtil.readSigned(in, 2));
        icon = cache.getImage(MenuUtil.readSigned(in, 2));
        activeIcon = cache.getImage(MenuUtil.readSigned(in, 2));
        align = MenuUtil.readUnsigned(in, 1);
        // Signed, unlike the padding bytes below, so a negative gap is readable.
        iconGap = MenuUtil.readSigned(in, 2);
        paddingX = MenuUtil.readUnsigned(in, 1);
        paddingY = MenuUtil.readUnsigned(in, 1);
        minWidth = MenuUtil.readSigned(in, 2);
        minHeight = MenuUtil.readSigned(in, 2);
        // Unsigned two-byte values, so they are never negative; 0 means no limit.
        maxWidth = MenuUtil.readUnsigned(in, 2);
        maxHeight = MenuUtil.readUnsigned(in, 2);
        // Both flags are read only to move the stream past them.
        MenuUtil.readBoolean(in);
        MenuUtil.readBoolean(in);
        // Returns the same stream so the caller continues reading after the head block.
        return in;
    }
}
