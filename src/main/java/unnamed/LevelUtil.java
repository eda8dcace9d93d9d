package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LevelUtil {

    private static StringBuffer sharedBuffer = new StringBuffer();

    private static boolean pointInRect(int rx, int ry, int rw, int rh, int px, int py) {
        return (px >= rx) && (px <= (rx + rw)) && (py >= ry) && (py <= (ry + rh));
    }

    public static int readInt(InputStream stream, int byteCount) throws IOException {
        int value = 0;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            // read() returns -1 at end of stream, which becomes 0xFF here, so a short file yields
            // all-ones bytes instead of an exception.
            bytes[i] = (byte) stream.read(); // read(byte[]) may stop short in a jar
        }
        // Little endian; a byteCount outside 1..4 returns 0.
        switch (byteCount) {
            case 2: {
                value = (bytes[0] & 255) + ((bytes[1] & 255) << 8);
                break;
            }
            case 4: {
                // The top byte shifts into the sign bit, so values of 0x80000000 and above come
                // out negative.
                value = (bytes[0] & 255)
                        + ((bytes[1] & 255) << 8)
                        + ((bytes[2] & 255) << 16)
                        + ((bytes[3] & 255) << 24);
                break;
            }
            case 1: {
                value = (bytes[0] & 255);
                break;
            }
            case 3: {
                // Three bytes are a 16-bit magnitude plus a sign byte: 10 00 01 gives -16; any
                // sign byte other than 1 keeps it positive.
                value = (bytes[0] & 255) + ((bytes[1] & 255) << 8);
                if (bytes[2] == 1) {
                    value = -value;
                }
                break;
            }
        }

        return value;
    }

    public static String readString(InputStream stream) throws IOException {
        int len = readInt(stream, 1);
        if (len == 0) {
            return "";
        }
        int i = 0;
        // One buffer shared by all calls, so strings must not be read from two threads at once;
        // each byte becomes one char 0..255.
        sharedBuffer.delete(0, sharedBuffer.length());
        while (i < len) {
            sharedBuffer.append((char) stream.read());
            i++;
        }
        return sharedBuffer.toString();
    }

    public static boolean readBoolean(InputStream stream) throws IOException {
        return readInt(stream, 1) == 1;
    }

    public static boolean hitsRect(int px, int py, int pw, int ph, int rx, int ry, int rw, int rh) {
        // Only the first rectangle's x is moved by the track offset before comparing with the
        // second.
        px -= LevelRuntime.getInstance().getOffsetX(); // subtract the current horizontal offset
        // Testing both ways also catches one rectangle lying wholly inside the other; edges count
        // as inside.
        boolean hit =
                anyCornerInside(px, py, pw, ph, rx, ry, rw, rh)
                || anyCornerInside(rx, ry, rw, rh, px, py, pw, ph);
        return hit;
    }

    // true if a corner of the first rectangle lies inside the second one
    private static boolean anyCornerInside(int px, int py, int pw, int ph, int rx, int ry, int rw, int rh) {
        boolean hit =
                pointInRect(rx, ry, rw, rh, px, py)
                || pointInRect(rx, ry, rw, rh, px + pw, py)
                || pointInRect(rx, ry, rw, rh, px, py + ph)
                || pointInRect(rx, ry, rw, rh, px + pw, py + ph);
        return hit;
    }

    public static boolean lineHitsRect(int a, int b, int c, int d, int rx, int ry, int rw, int rh) {
        int x = rx; // top left x
        int y = ry; // top left y
        int xx = x + rw; // bottom right x
        int yy = y + rh; // bottom right y

        a -= LevelRuntime.getInstance().getOffsetX(); // subtract the current horizontal offset
        c -= LevelRuntime.getInstance().getOffsetX(); // subtract the current horizontal offset
        if (a > xx && c > xx) { // both end points right of the rectangle
            return false;
        }
        if (a < x && c < x) { // both end points left of the rectangle
            return false;
        }
        if (b > yy && d > yy) { // both end points below the rectangle
            return false;
        }
        if (b < y && d < y) { // both end points above the rectangle
            return false;
        }
        // compute on which side of the line p1-p2 the rectangle corners are
        int tl = sideOfLine(a, b, c, d, x, y);
        int tr = sideOfLine(a, b, c, d, xx, y);
        int bl = sideOfLine(a, b, c, d, x, yy);
        int br = sideOfLine(a, b, c, d, xx, yy);
        if (tl < 0 && tr < 0 && br < 0 && bl < 0) { // all four rectangle corners on one side
            return false;
        }
        if (tl > 0 && tr > 0 && br > 0 && bl > 0) { // all four rectangle corners on the other side
            return false;
        }
        return true; //line passes rectangle.
    }

    private static int sideOfLine(int x1, int y1, int x2, int y2, int x, int y) {
        return ((y2 - y1) * x) + ((x1 - x2) * y) + (x2 * y1 - x1 * y2);
    }

    public static boolean circleHitsRect(int cx, int cy, int cr, int rx, int ry, int rw, int rh) {
        cx -= LevelRuntime.getInstance().getOffsetX(); // subtract the current horizontal offset
        // distance between the circle's center and the rectangle's center
        int circleDistanceX = Math.abs(cx - rx - rw / 2);
        int circleDistanceY = Math.abs(cy - ry - rh / 2);
        if (circleDistanceX > (rw / 2 + cr)) { // too far apart to intersect
            return false;
        }
        if (circleDistanceY > (rh / 2 + cr)) {
            return false;
        }
        if (circleDistanceX <= (rw / 2)) { // center within the rectangle's horizontal extent
            return true;
        }
        if (circleDistanceY <= (rh / 2)) {
            return true;
        }
        // Only reached when the centre lies diagonally outside a corner; compares the squared
        // distance to that corner with cr squared.
        if ( // Now check for the circle radius on either of the corners.
                (circleDistanceX - rw / 2) * (circleDistanceX - rw / 2)
                + (circleDistanceY - rh / 2) * (circleDistanceY - rh / 2)
                <= (cr * cr)) {
            return true;
        }
        return false;
    }
}
