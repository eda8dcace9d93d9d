/*
 * Enumerates the lines of a text wrapped to a pixel width, measured with a TextRenderer. The wrap
 * runs lazily on the first hasMoreElements call, so nextElement depends on that call coming first.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class TextWrapper implements Enumeration {
	
	private TextRenderer font;
	private String text;
	private int maxWidth;
	private String[] lines;
	private boolean started;
	private int index;
	
	public TextWrapper(final TextRenderer font, final String text, final int maxWidth) {
		super();
		this.started = false;
		this.font = font;
		this.text = text;
		this.maxWidth = maxWidth;
	}
	
	@Override
	public final boolean hasMoreElements() {
		if (!this.started) {
			this.started = true;
			this.lines = this.wrapText(this.text, this.maxWidth);
		}
		if (this.index < this.lines.length) {
			return true;
		}
		return false;
	}
	
	@Override
	public final Object nextElement() {
		return this.lines[this.index++];
	}
	
	private int measureWidth(final String str) {
		return this.font.getTextWidth(str);
	}
	
	/**
	 * Null text gives no lines, and a width of zero or less, or text that already fits, gives the
	 * text as a single line.
	 */
	public final String[] wrapText(final String str, final int n) {
		if (str == null) {
			return new String[0];
		}
		if (n <= 0) {
			return new String[] { str };
		}
		if (this.measureWidth(str) <= n) {
			return new String[] { str };
		}
		final char[] array = str.toCharArray();
		final Vector vector = new Vector();
		// sb holds the line being built and sb2 the current word; a space ends the word and a
		// newline ends the line.
		final StringBuffer sb = new StringBuffer();
		final StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			sb2.append(array[i]);
			if (array[i] == ' ') {
				// If the word plus its trailing space would overflow, the line so far is emitted
				// and the word starts the next one.
				if (this.measureWidth(sb.toString()) + this.measureWidth(sb2.toString()) > n) {
					vector.addElement(sb.toString());
					sb.delete(0, sb.length());
				}
				sb.append(sb2);
				sb2.delete(0, sb2.length());
			}
			else if (array[i] == '\n') {
				sb.append(sb2);
				sb2.delete(0, sb2.length());
				vector.addElement(sb.toString().trim());
				sb.delete(0, sb.length());
			}
			else if (this.measureWidth(sb.toString()) + this.measureWidth(sb2.toString()) > n && !TextRenderer.isCombining(this.font, array[i])) {
				if (sb.length() > 0) {
					i -= sb2.length();
					sb2.delete(0, sb2.length());
					vector.addElement(sb.toString().trim());
					sb.delete(0, sb.length());
				}
				else {
					if (sb2.length() > 1) {
						sb2.deleteCharAt(sb2.length() - 1);
						--i;
					}
					sb.append(sb2);
					sb2.delete(0, sb2.length());
					vector.addElement(sb.toString().trim());
					sb.delete(0, sb.length());
				}
			}
		}
		// The last word goes on the current line, or on a new one if it would overflow.
		if (this.measureWidth(sb2.toString()) > 0) {
			if (this.measureWidth(sb.toString()) + this.measureWidth(sb2.toString()) > n) {
				vector.addElement(sb.toString().trim());
				sb.delete(0, sb.length());
			}
			sb.append(sb2);
		}
		if (sb.length() > 0) {
			vector.addElement(sb.toString().trim());
		}
		final String[] array2 = new String[vector.size()];
		int n2 = 0;
		final Enumeration elements = vector.elements();
		while (elements.hasMoreElements()) {
			array2[n2] = (String)elements.nextElement();
			++n2;
		}
		return array2;
	}
}
