package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    AnimationData resources = null;

    private Font font;
    private int[] widths;
    private int color;

    public String name = "";

    public int spacing = 0;
    public int height = 0;       
    public static int defaultValue = -1;   
    static int maxWidth = 140;

    public TextRenderer(byte[] resourceData, String fallbackName,  boolean useCustomFont) {
        resources = new AnimationData();
        resources.load(resourceData, true);

        this.name = fallbackName;
        this.spacing = resources.metrics[0] >> 1;
        this.height = resources.lineHeight;
    }

    public final int[] getWidths() {
        return widths;
    }

    public final void setWidths(int[] widths) {
        this.widths = widths;
    }

    public final void setColor(int textColor) {
        this.color = textColor;
    }

    public TextRenderer(Font font) {
        this.font = font;
    }

    public final int getTextHeight(String text) {
        if (text == null || text.trim().length() == 0 || font != null) {
            return getHeight();
        } else {
            return TextRenderer2.measureWidth(this, text);
        }
    }

    public final int getHeight() {
        if (font != null) {
            return font.getHeight();
        } else {
            return height;
        }
    }

    public final int getCharHeight(char ch) {
        if (font != null) {
            return font.getHeight();
        } else {
            return TextRenderer2.glyphAdvance(this, ch);
        }
    }

    public final int getCharWidth(char ch) {
        if (font != null) {
            return font.charWidth(ch);
        } else {
            return TextRenderer2.glyphWidth(this, ch);
        }
    }

    public final int getTextWidth(String text) {
        int totalWidth = 0;

        if (font != null) {
            return font.stringWidth(text);
        } else {
            for (int i = 0; i < text.length(); i++) {
                totalWidth += getCharWidth(text.charAt(i));
            }

            return totalWidth;
        }
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (font != null) {
            g.setColor(this.color);
            g.drawString(text, x, y, anchor);
        System.out.println("string is ;;"+text);
        } else {
            resources.setColor(this.color);
            TextRenderer2.drawText(this, g, text, x, y, anchor);
        }
    }

    public final String[] wrapText(String text, int maxWidth, int alignment) {
        return TextRenderer2.wrapLines(this, text, maxWidth);
    }

    public final void drawLines(Graphics g, String[] lines, int x, int y, int anchor, int maxWidth, int alignment) {
        if (font != null) {
            g.setColor(this.color);
        } else {
            resources.setColor(this.color);
        }

        TextRenderer2.drawLines(this, g, lines, x, y, anchor, maxWidth, alignment);
    }

    public final int drawWrapped(Graphics g, String text, int x, int y, int anchor, int maxWidth, int alignment) {
        if (font != null) {
            g.setColor(this.color);
        } else {
            resources.setColor(this.color);
        }

        return TextRenderer2.drawWrapped(this, g, text, x, y, anchor, maxWidth, alignment);
    }
}
