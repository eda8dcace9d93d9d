/*
 * Draws a horizontally scrolling strip from two side-by-side copies of one bitmap, so the picture
 * repeats without a seam, with an optional overlay on the right end of each copy. scroll moves the
 * shared offset one step per call, and paint draws at that offset shifted by its argument. load
 * and unload manage the bitmaps' image data.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingBanner {
    Bitmap[] images = new Bitmap[2];
    private Bitmap overlay;
    private int scrollOffset;
    private int scrollStep;
    /**
     * -1 means aligned to the bottom of the screen; pinToTop sets 0.
     */
    private int topY = -1;
    private int overlayY;

    public ScrollingBanner(Bitmap img, int step) {
        images[0] = img;
        images[1] = img;
        scrollStep = step;
    }

    public void paint(Graphics g, int i) {
        int y;

        // A positive offset leaves a gap on the left, so the first copy is drawn one width before
        // the offset and the second at it. Otherwise the copies sit at the offset and one width
        // after it.
        if (scrollOffset > 0) {
            y = topY;

            if (y == -1) {
                y = GameResources.screenHeight - images[0].getImage().getHeight();
            }

            g.drawImage(images[0].getImage(), scrollOffset - images[0].getImage().getWidth() + i, y, 0);
            g.drawImage(images[1].getImage(), scrollOffset + i, y, 0);

            if (overlay != null) {
                g.drawImage(overlay.getImage(), scrollOffset - overlay.getImage().getWidth() + i, overlayY, 0);
                g.drawImage(overlay.getImage(), scrollOffset + images[1].getImage().getWidth() - overlay.getImage().getWidth() + i, overlayY, 0);
                return;
            }
        } else {

            for (int i1 = 0; i1 < 2; i1++) {

                int x = scrollOffset + images[i1].getImage().getWidth() * i1 + i;

                if (topY == -1) {
                    g.drawImage(images[i1].getImage(), x, GameResources.screenHeight - images[i1].getImage().getHeight(), 0);
                } else {
                    g.drawImage(images[i1].getImage(), x, topY, 0);
                }
            }

            if (overlay != null) {
                for (int k = 0; k < 2; k++) {
                    g.drawImage(overlay.getImage(), scrollOffset + (images[k].getImage().getWidth() * (k + 1)) - overlay.getImage().getWidth() + i, overlayY, 0);
                }
                return;
            }
        }
    }

    public void setOverlay(Bitmap img) {
        overlay = img;
    }

    public void pinToTop(int i) {
        topY = 0;
    }

    /**
     * Keeps the offset within -width < offset <= width: with width 100, step 3 and offset -99, the
     * offset goes to -102 and then +100 gives -2. The second check handles a negative step.
     */
    public void scroll() {
        scrollOffset -= scrollStep;

        if ((images[0].getImage().getWidth() + scrollOffset) <= 0) {
            scrollOffset += images[0].getImage().getWidth();
        }

        if (images[0].getImage().getWidth() < scrollOffset) {
            scrollOffset -= images[0].getImage().getWidth();
        }
    }

    public void load() {

        for (int i = 0; i < images.length; i++) {
            if (!images[i].isLoaded()) {
                images[i].load();
            }
        }

        if (overlay != null && !overlay.isLoaded()) {
            overlay.load();
        }

    }

    public void unload() {

        // Only the first slot is unloaded; the constructor puts the same bitmap in both.
        if (images[0].isLoaded()) {
            images[0].unload();
        }

        if (overlay != null && overlay.isLoaded()) {
            overlay.unload();
        }
    }

    public void setOverlayY(int i) {
        overlayY = i;
    }
}
