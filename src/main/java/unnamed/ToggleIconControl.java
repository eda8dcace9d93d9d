/*
 * A menu control that flips between normal and pressed states on FIRE, or on pointer release while
 * selected, and notifies its listener. Each state has its own image, text and text colour. A
 * disabled flag with its own image, text and style blocks toggling. load fills these fields from
 * the control stream in a fixed order, and paint and the preferred-size methods choose among them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleIconControl extends Control {
	
	private boolean disabled;
	private boolean pressed;
	private int iconId;
	private int pressedIconId;
	private int disabledIconId;
	private int normalStyleId;
	private int disabledStyleId;
	private int textColor;
	private int pressedTextColor;
	private int disabledTextColor;
	private String text;
	private String pressedText;
	private String disabledText;
	private Image iconImage;
	private Image pressedImage;
	private Image disabledImage;
	private TextRenderer normalStyle;
	private TextRenderer disabledStyle;
	private int eventSlot;
	private int releaseEventSlot;
	private int pressEventSlot;
	
	public ToggleIconControl() {
		this(-1);
	}
	
	public ToggleIconControl(final int id) {
		super(id);
		this.disabled = false;
		this.eventSlot = -1;
		this.pressEventSlot = -1;
		this.releaseEventSlot = -1;
	}
	
	public final void paint(final Graphics g) {
		// The disabled look is used only when a disabled image or text exists; otherwise a
		// disabled control shows its normal or pressed image but no text.
		if (this.disabled && (this.disabledText != null || this.disabledImage != null)) {
			if (this.disabledImage != null) {
				// The shift binds after the subtraction, so images are centred in the inner area,
				// e.g. inner width 100 and image 40 give x 30; text is centred on the full size
				// with its baseline at mid-height.
				MenuUtil.drawImage(g, this.disabledImage, this.getInnerWidth() - MenuUtil.getImageWidth(this.disabledImage) >> 1, this.getInnerHeight() - MenuUtil.getImageHeight(this.disabledImage) >> 1);
			}
			if (this.disabledText != null && this.disabledStyle != null) {
				this.disabledStyle.setColor(this.disabledTextColor);
				this.disabledStyle.drawText(g, this.disabledText, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
			}
		}
		else {
			Image image = this.iconImage;
			// A pressed control without a pressed image draws no image.
			if (this.pressed) {
				image = this.pressedImage;
			}
			if (image != null) {
				MenuUtil.drawImage(g, image, this.getInnerWidth() - MenuUtil.getImageWidth(image) >> 1, this.getInnerHeight() - MenuUtil.getImageHeight(image) >> 1);
			}
			if (this.normalStyle != null && !this.disabled) {
				if (this.pressed && this.pressedText != null) {
					this.normalStyle.setColor(this.pressedTextColor);
					this.normalStyle.drawText(g, this.pressedText, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
				}
				if (!this.pressed && this.text != null) {
					this.normalStyle.setColor(this.textColor);
					this.normalStyle.drawText(g, this.text, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
				}
			}
		}
	}
	
	public final int getPreferredWidth() {
		// Starts at 10 px, and each image present replaces the value in the order disabled, icon,
		// pressed, so the last one wins; text widths can only widen the result.
		int n = 10;
		if (this.disabledImage != null) {
			n = MenuUtil.getImageWidth(this.disabledImage);
		}
		if (this.iconImage != null) {
			n = MenuUtil.getImageWidth(this.iconImage);
		}
		if (this.pressedImage != null) {
			n = MenuUtil.getImageWidth(this.pressedImage);
		}
		if (this.disabledStyle != null && this.disabledText != null) {
			n = Math.max(n, this.disabledStyle.getTextWidth(this.disabledText));
		}
		if (this.normalStyle != null && this.text != null) {
			n = Math.max(n, this.normalStyle.getTextWidth(this.text));
		}
		if (this.normalStyle != null && this.pressedText != null) {
			n = Math.max(n, this.normalStyle.getTextWidth(this.pressedText));
		}
		return n + this.getPaddingLeft() + this.getPaddingRight();
	}
	
	public final int getPreferredHeight() {
		int n = 10;
		if (this.disabledImage != null) {
			n = MenuUtil.getImageHeight(this.disabledImage);
		}
		if (this.iconImage != null) {
			n = MenuUtil.getImageHeight(this.iconImage);
		}
		if (this.pressedImage != null) {
			n = MenuUtil.getImageHeight(this.pressedImage);
		}
		// Style heights count even when no text is set.
		if (this.normalStyle != null) {
			n = Math.max(n, this.normalStyle.getHeight());
		}
		if (this.disabledStyle != null) {
			n = Math.max(n, this.disabledStyle.getHeight());
		}
		return n + this.getPaddingTop() + this.getPaddingBottom();
	}
	
	public final String toString() {
		return "ToggleIconControl-" + this.getId();
	}
	
	private void toggle() {
		// A disabled control ignores toggles and sends no event.
		if (this.disabled) {
			return;
		}
		this.pressed = !this.pressed;
		if (this.getListener() != null) {
			// The listener is called after the flip, so it sees the new pressed value.
			this.getListener().onEvent(new ControlEvent(2, this, null));
		}
	}
	
	public final boolean handleKeyPress(final int keyCode, final int gameAction) {
		// The base handler always runs first; only FIRE toggles and marks the key as handled.
		super.handleKeyPress(keyCode, gameAction);
		if (gameAction != Canvas.FIRE) {
			return false;
		}
		this.toggle();
		return true;
	}
	
	public final boolean pointerReleased(final int x, final int y) {
		super.pointerReleased(x, y);
		// The release is reported as handled even when it does not toggle.
		if (this.isSelected()) {
			this.toggle();
		}
		return true;
	}
	
	public final ByteArrayInputStream load(final ByteArrayInputStream stream) throws IOException {
		super.load(stream);
		// The stream order after the base fields is three two-byte signed image ids, three
		// strings, two one-byte style ids, three colour bytes when appVersion is at least 2, and
		// then the disabled and pressed flags.
		this.iconId = MenuUtil.readSigned(stream, 2);
		this.iconImage = ResourceCache.getInstance().getImage(this.iconId);
		this.pressedIconId = MenuUtil.readSigned(stream, 2);
		this.pressedImage = ResourceCache.getInstance().getImage(this.pressedIconId);
		this.disabledIconId = MenuUtil.readSigned(stream, 2);
		this.disabledImage = ResourceCache.getInstance().getImage(this.disabledIconId);
		this.text = MenuUtil.readString(stream);
		this.pressedText = MenuUtil.readString(stream);
		this.disabledText = MenuUtil.readString(stream);
		this.normalStyleId = MenuUtil.readSigned(stream, 1);
		this.disabledStyleId = MenuUtil.readSigned(stream, 1);
		this.normalStyle = ResourceCache.getInstance().getStyle(this.normalStyleId);
		this.disabledStyle = ResourceCache.getInstance().getStyle(this.disabledStyleId);
		// Older data has no colour bytes, so the colours stay 0.
		if (GameConfig.appVersion >= 2) {
			this.textColor = MenuUtil.readUnsigned(stream, 1);
			this.pressedTextColor = MenuUtil.readUnsigned(stream, 1);
			this.disabledTextColor = MenuUtil.readUnsigned(stream, 1);
		}
		this.disabled = MenuUtil.readBoolean(stream);
		this.pressed = MenuUtil.readBoolean(stream);
		stream.close();
		return null;
	}
	
	/**
	 * Clears the image, style and text references after the base cleanup.
	 */
	public final void destroy() {
		super.destroy();
		this.normalStyle = null;
		this.disabledStyle = null;
		this.text = null;
		this.pressedImage = null;
		this.disabledText = null;
		this.disabledImage = null;
		this.iconImage = null;
	}
}
