/*
 * Menu control that shows one string, using a normal or a selected text renderer and colour state
 * depending on whether the control is selected. load fills in the text, renderers, colour states
 * and alignment from the stream after the base control data. paint aligns the text inside the
 * control's bounds. The active renderer's colour is set every time it is fetched, so measuring and
 * painting use the colour of the current selection state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TextControl extends Control {

    private String text;

    private TextRenderer normalFont;
    private TextRenderer selectedFont;

    private int normalState = 0;
    private int selectedState = 0;

    private int normalFontId = -1;
    private int selectedFontId = -1;
    private int anchorId = -1;

    private int horizontalAlign = 0;
    private int verticalAlign = 0;

    public TextControl() {
        this(-1);
    }

    public TextControl(int id) {
        super(id);

        this.text = "";
    }

    /**
     * Measures with the renderer for the current selection state, and falls back to 50 when there
     * is none. Padding is added on both sides.
     */
    public final int getPreferredWidth() {
        if (getActiveFont() == null) {
            return 50;
        }

        return getActiveFont().getTextWidth(text) + getPaddingLeft() + getPaddingRight();
    }

    private void setSelectedFont(TextRenderer selectedFont) {
        if (selectedFont != null) {
            this.selectedFont = selectedFont;
        }
    }

    public final int getPreferredHeight() {
        if (getActiveFont() == null) {
            return 20;
        }

        return getActiveFont().height + getPaddingTop() + getPaddingBottom();
    }

    /**
     * A colour state of -1 is turned into 0 before use.
     */
    private TextRenderer getActiveFont() {
        TextRenderer activeFont = null;

        if (!isSelected()) {
            activeFont = normalFont;

            if (normalState == -1) {
                normalState = 0;
            }

            if (activeFont != null) {
                activeFont.setColor(normalState);
            }
        } else {
            activeFont = selectedFont;

            if (selectedState == -1) {
                selectedState = 0;
            }

            if (activeFont != null) {
                activeFont.setColor(selectedState);
            }
        }

        return activeFont;
    }

    public final void paint(Graphics g) {
        TextRenderer activeFont = getActiveFont();

        if (activeFont == null) {
            return;
        }

        int x = 0;
        int y = 0;

        // 2 = right/bottom, 1 = centered
        if (horizontalAlign == 2) {
            // Alignment 2 puts the text at the right or bottom edge, and 1 centres it. For width
            // 100 and preferred width 60, centring gives x 20.
            x = getWidth() - getPreferredWidth();
        } else if (horizontalAlign == 1) {
            x = (getWidth() - getPreferredWidth()) >> 1;
        }

        if (verticalAlign == 2) {
            y = getHeight() - getPreferredHeight();
        } else if (verticalAlign == 1) {
            y = (getHeight() - getPreferredHeight()) >> 1;
        }

        activeFont.drawText(g, text, x, y, (Graphics.LEFT | Graphics.TOP));
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String toString() {
        return "TextControl- " + getId();
    }

    public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
        super.load(stream);

        text = MenuUtil.readString(stream);

        normalFontId = MenuUtil.readSigned(stream, 1);
        // The selected renderer defaults to the normal one only when none was set before. A
        // selected style lookup that yields null keeps that default, because setSelectedFont
        // ignores null.
        normalFont = ResourceCache.getInstance().getStyle(normalFontId);

        if (selectedFont == null) {
            setSelectedFont(normalFont);
        }

        selectedFontId = MenuUtil.readSigned(stream, 1);
        setSelectedFont(ResourceCache.getInstance().getStyle(selectedFontId));

        normalState = MenuUtil.readSigned(stream, 1);

        selectedState = MenuUtil.readSigned(stream, 1);

        // A selected state of -1 makes the selected look reuse the normal colour state.
        if (selectedState == -1) {
            selectedState = normalState;
        }

        horizontalAlign = MenuUtil.readSigned(stream, 1);
        verticalAlign = MenuUtil.readSigned(stream, 1);

        // The stream is closed and null returned once all fields are read.
        stream.close();
        return null;
    }

    /**
     * Drops the renderer and text references after the base cleanup; paint then returns early
     * because no renderer is active.
     */
    public final void destroy() {
        super.destroy();

        selectedFont = null;
        normalFont = null;
        text = null;
    }
}
