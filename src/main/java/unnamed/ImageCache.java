/*
 * Keeps loaded images in a singleton string-keyed table, and loads PNG resources scaled from a
 * base resolution to the screen. setScreenSize must run before loadImage, which otherwise throws
 * because the stored sizes are still zero. getImage treats a missing key as an error, while
 * peekImage returns null for it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class ImageCache {

    private static ImageCache instance;

    private Hashtable images = new Hashtable();

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Resolves imagePath to "/" + imagePath + ".png" among the resources. A base size of -1 keeps
     * that side unscaled; otherwise the side grows by screen over base, so a 40-pixel-wide image
     * with base width 240 on a 480-wide screen becomes 80. Returns the image unchanged when the
     * screen matches the base exactly, and null if loading or scaling throws.
     */
    public static Image loadImage(String imagePath, int baseWidth, int baseHeight) {
        if (screenHeight == 0 || screenWidth == 0) {
            throw new RuntimeException("Please initilize the Resource class, by calling init method.");
        }
        try {
            Image image = null;

            int scaledWidth = 0;
            int scaledHeight = 0;

            image = Image.createImage("/" + imagePath + ".png");

            if (screenWidth == baseWidth && screenHeight == baseHeight) {

                return image;

             } else {
                if (baseWidth == -1) {
                    scaledWidth = image.getWidth();
                } else {
                    scaledWidth = (image.getWidth() * screenWidth) / baseWidth;
                }

                if (baseHeight == -1) {
                    scaledHeight = image.getHeight();
                } else {
                    scaledHeight = (image.getHeight() * screenHeight) / baseHeight;
                }

                return GameUtil.scaleImage(image, scaledWidth, scaledHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected final void putImage(String key, Image value) {
        // A null image removes the entry instead, since Hashtable cannot hold null values.
        if (value == null) {
            images.remove("" + key);
        } else {
            images.put("" + key, value);
        }
    }

    public final Image getImage(String key) {
        // Throws rather than returning null, so callers must have put the image first.
        if (images.get(key) == null) {
            throw new RuntimeException("Image not loaded yet." +key);
        }
        return (Image) images.get(key);
    }

    protected final Image peekImage(String key) {
        return (Image) images.get(key);
    }
    
     private static int screenWidth;
     private static int screenHeight;

    public static void setScreenSize(Displayable d) {
        //the screen width and height are used to determine the scaling ratio
        ImageCache.screenWidth = d.getWidth();
        ImageCache.screenHeight = d.getHeight();
    }
}
