/*
 * Static helpers for the game: random numbers in a range, point and rectangle hit tests,
 * nearest-neighbour image resizing, storing and reading a single byte record in a named
 * RecordStore, and mapping key codes to directions. The shared isRotated flag swaps which physical
 * keys count as up, down, left, right and the two soft keys, so every rotation-aware key check
 * depends on it being set before input is handled. applyPercent grows or shrinks a value by a
 * signed percentage to fit sizes to the screen.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameUtil {

    private static Random random = new Random();
    public static boolean isRotated = false;

    /**
     * Returns a value from min up to but not including max. The inner abs leaves Integer.MIN_VALUE
     * negative, and the outer abs turns the resulting negative remainder positive. Example: min 3,
     * max 7 and a random 10 give 3 + 10 % 4 = 5.
     */
    public static int randomRange(int min, int max) {
        int range = max - min;
        return min + Math.abs(Math.abs(random.nextInt()) % range);
    }

    public static boolean containsPoint(int rectX, int rectY, int rectWidth, int rectHeight,
            int pointX, int pointY) {

        // Edges are inclusive: a rectangle at x 0 with width 10 contains x 10.
        if ((pointX >= rectX) && (pointX <= rectX + rectWidth) && (pointY >= rectY)
                && (pointY <= rectY + rectHeight)) {
            return true;
        } else {
            return false;
        }
    }

    public static Image scaleImage(Image sourceImage, int newWidth, int newHeight) {
        int oldWidth = sourceImage.getWidth();
        int oldHeight = sourceImage.getHeight();
        int[] oldRGB = new int[sourceImage.getWidth() * sourceImage.getHeight()];
        sourceImage.getRGB(oldRGB, 0, sourceImage.getWidth(), 0, 0, sourceImage.getWidth(), sourceImage.getHeight());
        int[] newRGB = new int[newWidth * newHeight];
        
        // Nearest-neighbour sampling: each target pixel copies the source pixel at the
        // proportionally scaled position. Doubling a 2-pixel-high image maps target rows 0, 1, 2,
        // 3 to source rows 0, 0, 1, 1.
        for (int y = 0; y < newHeight; y++) {
            int sourceY = y * oldHeight / newHeight;
            for (int x = 0; x < newWidth; x++) {
                int sourceX = x * oldWidth / newWidth;
                newRGB[y * newWidth + x] = oldRGB[sourceY * oldWidth + sourceX];
            }
        }
        // The alpha channel of the copied pixels is kept.
        return Image.createRGBImage(newRGB, newWidth, newHeight, true);
    }

    public static void saveRecord(String name, byte[] data) {
        // Deleting the store first leaves it holding only the new record. A failure here, such as
        // the store not existing yet, is ignored.
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }

        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the first record of the named store, or null when the store is missing, has no
     * records or any read fails. Closing is attempted in every case.
     */
    public static byte[] loadRecord(String name) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, false);

            if ((recordStore.getNumRecords() > 0)) {
                RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);
                if (enumeration.hasNextElement()) {
                    byte[] data = enumeration.nextRecord();
                    enumeration.destroy();
                    return data;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With isRotated set, the left soft key counts as soft key 1, otherwise the right one;
     * isKeySoft2 uses the opposite mapping.
     */
    public static boolean isKeySoft1(int keyCode) {
        if (isRotated) {
            if (keyCode == KeyCodeResolver.leftSoftKey)
                return true;
        } else {
            if (keyCode == KeyCodeResolver.rightSoftKey)
                return true;
        }

        return false;
    }

    /**
     * Each direction check accepts either a game action or a number key, and picks a different
     * pair when isRotated is set. This one accepts UP or 2 when rotated, and LEFT or 4 otherwise.
     */
    public static boolean isKeyDown(int keyCode, int gameAction) {
        if (isRotated) {
            if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2)
                return true;
        } else {
            if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4)
                return true;
        }

        return false;
    }

    public static boolean isKeyLeft(int keyCode, int gameAction) {
        if (isRotated) {
            if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
                return true;
        } else {
            if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6)
                return true;
        }

        return false;
    }

    public static boolean isKeyRight(int keyCode, int gameAction) {
        if (isRotated) {
            if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4)
                return true;
        } else {
            if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
                return true;
        }

        return false;
    }

    public static boolean isKeyFire(int keyCode, int gameAction) {
        // Fire ignores rotation and accepts FIRE, key 5, or a game action equal to the middle soft
        // key code.
        if (!(gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || gameAction == (KeyCodeResolver.middleSoftKey)))
            return false;

        return true;
    }

    public static boolean isKeyUp(int keyCode,int gameAction) {
        if (isRotated) {
            if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6)
                return true;
        } else {
            if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2)
                return true;
        }

        return false;
    }

    public static boolean isKeySoft2(int keyCode) {

        if (isRotated) {
            if (keyCode == KeyCodeResolver.rightSoftKey)
                return true;
        } else {
            if (keyCode == KeyCodeResolver.leftSoftKey)
                return true;
        }

        return false;
    }

    /**
     * A negative percentage subtracts the magnitude of the change from val, so applyPercent(20,
     * -25) is 20 - 5 = 15. A positive one adds it, so applyPercent(5, 50) is 5 + 2 = 7 after
     * integer division truncates.
     */
    public static int applyPercent(int val, int percent) {
        if (percent < 0) {
            return (val - (Math.abs(val) * Math.abs(percent) / 100));
        }

        return (val + ((val * percent) / 100));
    }

    /**
     * Tests whether any of the four corners or the centre of the second rectangle lies in the
     * first. An overlap where none of these five points falls inside is not reported.
     */
    public static boolean hitsRect(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        if (containsPoint(x1, y1, width1, height1, x2, y2)) {
            return true;
        }

        if (containsPoint(x1, y1, width1, height1, x2 + width2, y2)) {
            return true;
        }

        if (containsPoint(x1, y1, width1, height1, x2, y2 + height2)) {
            return true;
        }

        if (containsPoint(x1, y1, width1, height1, x2 + width2, y2 + height2)) {
            return true;
        }

        if (containsPoint(x1, y1, width1, height1, x2 + (width2 >> 1), y2 + (height2 >> 1))) {
            return true;
        }

        return false;
    }
}
