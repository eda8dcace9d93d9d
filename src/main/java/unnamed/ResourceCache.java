package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Cache for resources that are shared across widgets. <code>ResourceCache</code>
 * maintains a list of common image, font, and style resources used across
 * different widgets.
 * 
 */
public final class ResourceCache {

	/** Styles to be used when rendering text on the UI. */
	private Hashtable styles;

	/** Images to be used when rendering on the UI. */
	private Hashtable images;

	private static ResourceCache instance;

	private ResourceCache() {
		this.styles = new Hashtable();
		this.images = new Hashtable();
	}

	/**
	 * Created lazily on first use.
	 */
	public static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	/**
	 * Put a style into the resource cache, replacing any style with the same
	 * index. A null style is ignored.
	 * 
	 * @param index
	 *            The index to be assigned to the style.
	 * @param style
	 *            The style.
	 */
	public final void putStyle(int index, TextRenderer style) {
		// Hashtable rejects null values. Returning here also leaves any existing entry in place.
		if (style == null) {
			return;
		}

		if (this.styles.get(index + "") != null) {
			this.styles.remove(index + "");
		}

		// The key is the index as a decimal string, the same form the getters look up. A missing
		// index gives null.
		this.styles.put("" + index, style);
	}

	/**
	 * Get a style instance by its index.
	 * 
	 * @param index
	 *            The index of the style.
	 * 
	 * @return The requested style.
	 */
	public final TextRenderer getStyle(int index) {
		return (TextRenderer) this.styles
				.get(index + "");
	}

	/**
	 * Put an image into the resource cache, replacing any image with the same
	 * index. A null image is ignored.
	 * 
	 * @param index
	 *            The index to be assigned to the image.
	 * @param image
	 *            The image itself.
	 */
	public final void putImage(int index, Image image) {
		if (image == null) {
			return;
		}

		if (this.images.get(index + "") != null) {
			this.images.remove(index + "");
		}

		this.images.put("" + index, image);
	}

	/**
	 * Get an image resource by its index.
	 * 
	 * @param index
	 *            The index of the image resource.
	 * 
	 * @return The requested image resource.
	 */
	public final Image getImage(int index) {
		return (Image) this.images
				.get(index + "");
	}
}
