/*
 * Draws text either with a platform Font or with a bitmap font. For the bitmap font, each
 * character's position in charMap picks a frame module in the loaded AnimationData. Instance
 * methods set the colour on the Graphics or on the bitmap data, then hand off to static helpers
 * that take the renderer as a parameter. Wrapped text is split into lines by TextWrapper and again
 * at newline characters. Line slices and widths are held in arrays of maxLines entries, and the
 * widths in a static buffer shared by all renderers. Characters listed as combining marks take no
 * width and are drawn over the preceding base character.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TextRenderer {

    /**
     * Bitmap glyph data; stays null for renderers built from a Font.
     */
    AnimationData resources = null;

    private Font font;
    private int[] combiningMarks;
    private int color;

    /**
     * A character's index in this string is its glyph column in frame 0 of the bitmap data.
     */
    public String charMap = "";

    /**
     * Width of a space and line height of the bitmap font.
     */
    public int spacing = 0;
    public int height = 0;       
    /**
     * Added to every bitmap glyph width, so a glyph module 8 pixels wide advances 7.
     */
    public static int letterSpacing = -1;   
    static int maxLines = 140;

    /**
     * The space width is half of the first metric in the data, and the line height comes from the
     * data's line height.
     */
    public TextRenderer(byte[] resourceData, String charMap,  boolean useCustomFont) {
        resources = new AnimationData();
        resources.load(resourceData, true);

        this.charMap = charMap;
        this.spacing = resources.metrics[0] >> 1;
        this.height = resources.lineHeight;
    }

    public final int[] getCombiningMarks() {
        return combiningMarks;
    }

    public final void setCombiningMarks(int[] combiningMarks) {
        this.combiningMarks = combiningMarks;
    }

    public final void setColor(int textColor) {
        this.color = textColor;
    }

    public TextRenderer(Font font) {
        this.font = font;
    }

    /**
     * Blank text and Font renderers use the fixed line height; otherwise the tallest glyph in the
     * text is returned.
     */
    public final int getTextHeight(String text) {
        if (text == null || text.trim().length() == 0 || font != null) {
            return getHeight();
        } else {
            return maxGlyphHeight(this, text);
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
            return glyphHeight(this, ch);
        }
    }

    public final int getCharWidth(char ch) {
        if (font != null) {
            return font.charWidth(ch);
        } else {
            return glyphWidth(this, ch);
        }
    }

    /**
     * Bitmap widths are the sum of per-character widths. Spaces add spacing; carets, newlines and
     * combining marks add 0; and each character missing from charMap subtracts 1.
     */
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

    /**
     * The Font path also writes the string to standard output.
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (font != null) {
            g.setColor(this.color);
            g.drawString(text, x, y, anchor);
        System.out.println("string is ;;"+text);
        } else {
            resources.setColor(this.color);
            drawText(this, g, text, x, y, anchor);
        }
    }

    /**
     * Returns one entry per wrapped line; any newline inside a piece starts a new entry.
     */
    public final String[] wrapText(String text, int maxWidth, int height) {
        return wrapLines(this, text, maxWidth);
    }

    public final void drawLines(Graphics g, String[] lines, int x, int y, int width, int height, int anchor) {
        if (font != null) {
            g.setColor(this.color);
        } else {
            resources.setColor(this.color);
        }

        drawLines(this, g, lines, x, y, width, height, anchor);
    }

    public final int drawWrapped(Graphics g, String text, int x, int y, int width, int height, int anchor) {
        if (font != null) {
            g.setColor(this.color);
        } else {
            resources.setColor(this.color);
        }

        return drawWrapped(this, g, text, x, y, width, height, anchor);
    }

    private static int[] lineWidths;

    static {
        lineWidths = new int[TextRenderer.maxLines];
    }

    /**
     * Characters missing from the map report -1 and so never raise the result; text with no mapped
     * character gives 0.
     */
    static int maxGlyphHeight(TextRenderer font, String text) {
        int result = 0;
        for (int i = 0; i < text.length(); i++) {
            if (font.getCharHeight(text.charAt(i)) > result) {
                result = font.getCharHeight(text.charAt(i));
            }
        }
        return result;
    }

    /**
     * Spaces report the space width as their height, and carets report 0.
     */
    static int glyphHeight(TextRenderer font, char c) {
        if (c == '^') {
            return 0;
        }
        if (c == ' ') {
            return font.spacing;
        }
        // The lookup goes from the charMap index to the module id stored in frame 0, then to that
        // module's height. glyphWidth follows the same path with widths.
        int column = font.charMap.indexOf(c);
        if (column >= 0 && column < font.resources.moduleCounts[0]) {
            int integer = font.resources.frameModules[0][column];
            return font.resources.moduleHeights[integer];
        }
        return -1;
    }

    static int glyphWidth(TextRenderer font, char c) {
        if (isCombining(font, c)) {
            return 0;
        }
        if (c == '^' || c == '\n') {
            return 0;
        }
        if (c == ' ') {
            return font.spacing;
        }
        int column = font.charMap.indexOf(c);
        if (column >= 0 && column < font.resources.moduleCounts[0]) {
            int offset = font.resources.frameModules[0][column];
            return font.resources.moduleWidths[offset] + TextRenderer.letterSpacing;
        }
        return -1;
    }

    /**
     * Anchor flags adjust the start point first. RIGHT moves left by the full text width, HCENTER
     * by half of it, BASELINE moves up by half the line height, and BOTTOM by a full line height.
     * VCENTER is rejected.
     */
    static void drawText(TextRenderer font, Graphics g, String text, int x, int y,
            int anchor) {
        boolean pendingCombining = false;

        int combiningCount = 0;

        if ((anchor & Graphics.VCENTER) != 0) {
            throw new RuntimeException(
                    "Please use 'BASELINE' instead of 'VCENTER'");
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= font.getTextWidth(text);
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= font.getTextWidth(text) >> 1;
        }
        if ((anchor & Graphics.BASELINE) != 0) {
            y -= font.height >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= font.height;
        }

        // Characters missing from charMap are skipped without moving x, so the following glyph is
        // drawn in their place.
        for (int i = 0; i < text.length(); i++) {
            // if you see " ", add space width
            if (text.charAt(i) == ' ') {
                x += font.spacing;
                continue;
            } else {
                int columnNumber;
                int rowNumber = 0;
                columnNumber = font.charMap.indexOf(text.charAt(i));

                // characters missing from the font are skipped
                if (font.charMap.length() > columnNumber && columnNumber >= 0 
                        && columnNumber < font.resources.moduleCounts[rowNumber]) {
                    font.resources.drawFrameModule(g, rowNumber, columnNumber, x, y, Sprite.TRANS_NONE);
                    boolean nextCombining = false;
                    if (text.length() > i + 1) {
                        nextCombining = isCombining(font, text.charAt(i + 1));
                    }
                    // When the next character is a combining mark, x is held so the mark draws
                    // over the base. After the last mark, x advances by the width of the base
                    // character found combiningCount positions back. Example: a base plus two
                    // marks at i 0, 1, 2 reaches i 2 with count 2 and advances by the width of the
                    // character at 0.
                    if (!nextCombining) {
                        if (pendingCombining == true) {
                            x += font.getCharWidth(text.charAt(i - combiningCount));
                            pendingCombining = false;
                            combiningCount = 0;
                        } else {
                            x += font.getCharWidth(text.charAt(i));
                        }
                    } else {
                        combiningCount++;
                        pendingCombining = true;
                    }
                }
            }
        }
    }

    /**
     * Splits on every occurrence of delim, keeping inner empty pieces but not a trailing one:
     * "a\n\nb\n" gives "a", "", "b".
     */
    private static String[] split(String str, String delim) {
        int s = str.indexOf(delim);
        Vector vtr = new Vector();
        String newStr = str;
        while (s != -1) {
            vtr.addElement(newStr.substring(0, s));
            newStr = newStr.substring(s + delim.length(), newStr.length());
            s = newStr.indexOf(delim);
        }
        if (newStr.length() > 0) {
            vtr.addElement(newStr);
        }
        String[] result = new String[vtr.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = vtr.elementAt(i).toString();
        }
        return result;
    }

    /**
     * Linear search of the configured marks; when none are set, no character is combining.
     */
    protected static boolean isCombining(TextRenderer font, char c) {

        int[] combiningChars = font.getCombiningMarks();
        if (combiningChars != null) {
            for (int j = 0; j < combiningChars.length; j++) {
                if (combiningChars[j] == c) {
                    return true;
                }
            }
        }

        return false;
    }

    static String[] wrapLines(TextRenderer font, String text, int width) {
        // At most maxLines lines fit. Each wrapped piece containing a newline is split so that
        // each part becomes its own line.
        char[][] slices = new char[TextRenderer.maxLines][];
        int totalslices = 0;
        TextWrapper lineBreaker = new TextWrapper(font, text, width);
        while (lineBreaker.hasMoreElements()) {
            String w = lineBreaker.nextElement().toString();
            if (w.indexOf("\n") != -1) {
                String[] newrows = split(w, "\n");
                for (int k = 0; k < newrows.length; k++) {
                    String str = newrows[k];
                    slices[totalslices++] = str.toCharArray();

                }
                continue;
            }
            slices[totalslices++] = w.toCharArray();
        }
        String[] result = new String[totalslices];
        for (int i = 0; i < totalslices; i++) {
            result[i] = new String(slices[i]);
        }
        return result;
    }

    static void drawLines(TextRenderer font, Graphics g, String[] text, int x,
            int y, int width, int height, int anchor) {
        try {
            boolean pendingCombining = false;

            int combiningCount = 0;

            if ((anchor & Graphics.VCENTER) != 0) {
                throw new RuntimeException(
                        "Please use 'BASELINE' instead of 'VCENTER'");
            }
            // All line widths are measured first, so horizontal alignment can be applied per line.
            char[][] slices = new char[TextRenderer.maxLines][];
            int totalslices = 0;
            for (int k = 0; k < text.length; k++) {
                slices[totalslices] = text[k].toCharArray();
                lineWidths[totalslices++] = font.getTextWidth(text[k]);
            }
            // Shift binds looser than subtraction, so BASELINE centres the block vertically:
            // height 100 with 3 lines of 20 moves y down by 20. BOTTOM moves it down by the whole
            // free space.
            y = y + ((anchor & Graphics.BASELINE) == 0 ? 0 : height - totalslices
                    * font.height >> 1);
            y += ((anchor & Graphics.BOTTOM) == 0 ? 0 : height - totalslices
                    * font.height);
            for (int j = 0; j < totalslices; j++) {
                // RIGHT and HCENTER are applied per line, using that line's own width.
                int textx = x
                        + ((anchor & Graphics.RIGHT) == 0 ? 0 : width - lineWidths[j]);
                textx += ((anchor & Graphics.HCENTER) == 0 ? 0
                        : (width - lineWidths[j]) >> 1);
                for (int i = 0; i < slices[j].length; i++) {
                    // if you see " ", add space width
                    if (slices[j][i] == ' ') {
                        textx += font.spacing;
                        continue;
                    } else {
                        int columnNumber = 0;
                        int rowNumber = 0;
                        columnNumber = font.charMap.indexOf(slices[j][i]);

                        // A caret is accepted here without being drawn, and advances x by its
                        // width, which is 0 for the bitmap font, so it acts as an invisible
                        // character.
                        if ((font.charMap.length() > columnNumber && columnNumber >= 0 && columnNumber < font.resources.moduleCounts[rowNumber])
                                || slices[j][i] == '^') {

                            if (slices[j][i] != '^') {
                                font.resources.drawFrameModule(g, rowNumber, columnNumber, textx, y,
                                        Sprite.TRANS_NONE);
                            }
                            boolean nextCombining = false;
                            if (slices[j].length > i + 1) {
                                nextCombining = isCombining(font, slices[j][i + 1]);
                            }
                            if (!nextCombining) {
                                if (pendingCombining == true) {
                                    textx += font.getCharWidth(slices[j][i - combiningCount]);
                                    pendingCombining = false;
                                    combiningCount = 0;
                                } else {
                                    textx += font.getCharWidth(slices[j][i]);
                                }
                            } else {
                                combiningCount++;
                                pendingCombining = true;
                            }
                            continue;
                        }

                        // if you face the end of font image,
                        // then end method.
                        return;
                    }
                }
                // Each finished line moves y down one line height; pendingCombining is not reset
                // between lines.
                y += font.height;
            }
        } catch (Exception ex) {
            // Any exception, such as one from more lines than maxLines, is printed and drawing
            // stops.
            ex.printStackTrace();
        }
    }

    /**
     * Draws like drawLines but wraps the text itself. Returns the number of lines, including when
     * drawing stops early at a missing character, or -1 when an exception is caught.
     */
    static int drawWrapped(TextRenderer font, Graphics g, String text, int x,
            int y, int width, int height, int anchor) {
        try {
            boolean pendingCombining = false;
            int combiningCount = 0;
            if ((anchor & Graphics.VCENTER) != 0) {
                throw new RuntimeException(
                        "Please use 'BASELINE' instead of 'VCENTER'");
            }
            char[][] slices = new char[TextRenderer.maxLines][];
            int totalslices = 0;
            TextWrapper lineBreaker = new TextWrapper(font, text, width);
            while (lineBreaker.hasMoreElements()) {
                String w = lineBreaker.nextElement().toString();
                // Each wrapped piece is also written to standard output.
                System.out.println("text of str" + w);
                if (w.indexOf("\n") != -1) {
                    String[] newrows = split(w, "\n");
                    for (int k = 0; k < newrows.length; k++) {
                        String str = newrows[k];
                        slices[totalslices] = str.toCharArray();
                        lineWidths[totalslices++] = font.getTextWidth(str);

                    }
                    continue;
                }
                slices[totalslices] = w.toCharArray();
                lineWidths[totalslices++] = font.getTextWidth(w);
            }
            y = y + ((anchor & Graphics.BASELINE) == 0 ? 0 : height - totalslices
                    * font.height >> 1);
            y += ((anchor & Graphics.BOTTOM) == 0 ? 0 : height - totalslices
                    * font.height);
            for (int j = 0; j < totalslices; j++) {
                int textx = x
                        + ((anchor & Graphics.RIGHT) == 0 ? 0 : width - lineWidths[j]);
                textx += ((anchor & Graphics.HCENTER) == 0 ? 0
                        : (width - lineWidths[j]) >> 1);
                for (int i = 0; i < slices[j].length; i++) {
                    // if you see " ", add space width
                    if (slices[j][i] == ' ') {
                        textx += font.spacing;
                        continue;
                    } else {
                        int columnNumber = 0;
                        int rowNumber = 0;
                        columnNumber = font.charMap.indexOf(slices[j][i]);

                        if ((font.charMap.length() > columnNumber && columnNumber >= 0 && columnNumber < font.resources.moduleCounts[rowNumber])
                                || slices[j][i] == '^') {

                            if (slices[j][i] != '^') {
                                font.resources.drawFrameModule(g, rowNumber, columnNumber, textx, y,
                                        Sprite.TRANS_NONE);
                            }
                            boolean nextCombining = false;
                            if (slices[j].length > i + 1) {
                                nextCombining = isCombining(font, slices[j][i + 1]);
                            }
                            if (!nextCombining) {
                                if (pendingCombining == true) {
                                    textx += font.getCharWidth(slices[j][i - combiningCount]);
                                    pendingCombining = false;
                                    combiningCount = 0;
                                } else {
                                    textx += font.getCharWidth(slices[j][i]);
                                }
                            } else {
                                combiningCount++;
                                pendingCombining = true;
                            }
                            continue;
                        }

                        // if you face the end of font image,
                        // then end method.
                        return totalslices;
                    }
                }
                y += font.height;
            }
            return totalslices;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }
}
