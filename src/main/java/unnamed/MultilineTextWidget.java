/*
 * Shows wrapped text inside a Control's bounds. load reads the text, style ids, colours and
 * alignment from a stream. layoutText rewraps the text with the normal font whenever the text,
 * width or height changes, and caches the lines and the total height used for the preferred size.
 * paint picks the font by selection state, sets its colour and draws the cached lines with the
 * chosen alignment flags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MultilineTextWidget extends Control {

    private TextRenderer normalFont;
    private TextRenderer selectedFont;
    private String text = "";
    private int horizontalAlign = 0;
    private int verticalAlign = 0;
    private int normalColor, selectedColor = 0;
    private String[] lines;
    private int wrapWidth;
    private int textHeight;
    private int normalStyleId = -1;
    private int selectedStyleId = -1;
    private int lastX = -1;

    public MultilineTextWidget() {
        this(-1);
    }

    public MultilineTextWidget(int newId) {
        super(newId);
    }

    /**
     * Wraps the text only when both dimensions are positive and a font and text exist; otherwise
     * the previous lines stay. For example, a font 12 high and 3 wrapped lines give a textHeight
     * of 36.
     */
    private void layoutText() {
        if (getHeight() > 0 && getWidth() > 0) {
            if (normalFont != null && text != null) {
                lines = normalFont.wrapText(text, getWidth(), getHeight());
                wrapWidth = getWidth();
                if (wrapWidth == 0) {
                    wrapWidth = 100;
                }
                textHeight = normalFont.getHeight() * lines.length;
            }
        }
    }

    public final void setWidth(int w) {
        super.setWidth(w);
        layoutText();
    }

    public final void setHeight(int newHeight) {
        super.setHeight(newHeight);
        layoutText();
    }

    private void setSelectedFont(TextRenderer textRenderer) {
        if (textRenderer != null) {
            selectedFont = textRenderer;
        }
    }

    /**
     * Returns 20 until a font exists; after that it returns textHeight, which stays 0 until the
     * first successful layout.
     */
    public final int getPreferredHeight() {
        if (currentFont() == null) {
            return 20;
        }

        return textHeight;
    }

    public final int getPreferredWidth() {
        if (currentFont() == null) {
            return 50;
        }
        return wrapWidth;
    }

    /**
     * A colour of -1 is turned into 0 and saved. The colour is set on the renderer each time this
     * is called, so a renderer shared with other controls keeps whatever colour was set last.
     */
    private TextRenderer currentFont() {
        TextRenderer font = null;
        if (!isSelected()) {
            font = normalFont;
            if (normalColor == -1) {
                normalColor = 0;
            }
            if (font != null) {
                font.setColor(normalColor);
            }
        } else {
            font = selectedFont;
            if (selectedColor == -1) {
                selectedColor = 0;
            }
            if (font != null) {
                font.setColor(selectedColor);
            }
        }
    
        return font;
    }

    /**
     * Horizontal 2 means right, 1 centre and anything else left. Vertical 2 means bottom, 1
     * baseline and 0 top; any other vertical value adds no vertical flag.
     */
    public final void paint(Graphics g) {
        TextRenderer font = currentFont();
        if (font == null || lines == null) {
            return;
        }
        int align = Graphics.LEFT;
        if (horizontalAlign == 2) {
            align = Graphics.RIGHT;
        } else if (horizontalAlign == 1) {
            align = Graphics.HCENTER;
        }
        if (verticalAlign == 2) {
            align |= Graphics.BOTTOM;
        } else if (verticalAlign == 1) {
            align |= Graphics.BASELINE;
        } else if (verticalAlign == 0) {
            align |= Graphics.TOP;
        }

        font.drawLines(g, lines, 0, 0, getWidth(), getHeight(), align);
    }

    private void setText(String text) {
        this.text = text;
        layoutText();
    }

    public final String toString() {
        return "MultilineTextControl-" + getId();
    }

    /**
     * Each field is read in stream order: text, normal style id, selected style id, normal colour,
     * selected colour, horizontal and vertical alignment, each after the text as one signed byte.
     * The selected font falls back to the normal one, because setSelectedFont ignores a null
     * style. Closes the stream and returns null.
     */
    public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
        super.load(stream);
        setText(MenuUtil.readString(stream));
        normalStyleId = MenuUtil.readSigned(stream, 1);
        normalFont = ResourceCache.getInstance().getStyle(normalStyleId);
        if (selectedFont == null) {
            setSelectedFont(normalFont);
        }
        layoutText();
        selectedStyleId = MenuUtil.readSigned(stream, 1);
        setSelectedFont(ResourceCache.getInstance().getStyle(selectedStyleId));
        normalColor = MenuUtil.readSigned(stream, 1);
        if (selectedColor == -1) {
            selectedColor = normalColor;
        }
        selectedColor = MenuUtil.readSigned(stream, 1);
        horizontalAlign = MenuUtil.readSigned(stream, 1);
        verticalAlign = MenuUtil.readSigned(stream, 1);
        stream.close();

        return null;
    }

    /**
     * After this, paint returns early because the font and lines are null.
     */
    public final void destroy() {
        super.destroy();
        selectedFont = null;
        normalFont = null;
        text = null;
        lines = null;
    }
}
