package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A named PNG resource ("/" + name + ".png") kept in the ImageCache while it
 * is loaded. The kind chooses the base resolution the image was drawn for:
 * kind 3 (splash and backgrounds) is drawn for a 240x320 phone and scaled to
 * the canvas; other kinds keep their own size.
 */
public final class Bitmap {
	private final String name;
	private final byte kind;

	public Bitmap(String name, byte kind) {
		this.name = name;
		this.kind = kind;
	}

	public final void load() {
		if (isLoaded()) {
			return;
		}
		ImageCache.getInstance().putImage(name,
				kind == 3 ? ImageCache.loadImage(name, 240, 320) : ImageCache.loadImage(name, -1, -1));
	}

	public final Image getImage() {
		if (!isLoaded()) {
			load();
		}
		return ImageCache.getInstance().getImage(name);
	}

	public final boolean isLoaded() {
		return ImageCache.getInstance().peekImage(name) != null;
	}

	public final void unload() {
		ImageCache.getInstance().putImage(name, null);
	}

	public final void release() {
		unload();
	}
}
