/*
 * Builds a three-layer Backdrop, starts it, and keeps the PanelSwitcher obtained for that backdrop
 * as the view. update scrolls the view by GameResources.scrollSpeed on each call, and paint draws
 * through it. dispose releases the view and then stops the backdrop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuPanel
{
    private PanelSwitcher screenView;
    private Backdrop menuModel;

    public MenuPanel() {
        super();

        ScrollingBanner[] backgroundBitmaps;

        if (this.menuModel != null)
        {
            if (!this.menuModel.isRunning())
                this.menuModel.start();
        }
        else
        {
            this.menuModel = new Backdrop();
            backgroundBitmaps = new ScrollingBanner[3];
            // Only the first layer is given GameResources.backgroundStep; the other two get 0.
            backgroundBitmaps[0] = new ScrollingBanner(GameResources.backgroundImages[0][0], GameResources.backgroundStep);
            backgroundBitmaps[1] = new ScrollingBanner(GameResources.backgroundImages[0][1], 0);
            backgroundBitmaps[2] = new ScrollingBanner(GameResources.backgroundImages[0][2], 0);
            backgroundBitmaps[0].pinToTop(0);
            backgroundBitmaps[1].pinToTop(0);
            // Places the overlay so its bottom edge sits on groundY: groundY 200 and an overlay
            // image 50 high give 150.
            backgroundBitmaps[1].setOverlayY(GameResources.groundY - GameResources.backgroundImages[0][3].getImage().getHeight());
            backgroundBitmaps[1].setOverlay(GameResources.backgroundImages[0][3]);
            this.menuModel.setLayers(backgroundBitmaps);
            this.menuModel.start();
        }

        this.screenView = PanelSwitcher.getInstance(this.menuModel);
    }

    public final void paint(Graphics graphics)
    {
        this.screenView.paint(graphics);
    }

    public final void update()
    {
        this.screenView.scroll(GameResources.scrollSpeed);
    }

    public final void dispose()
    {
        this.screenView.release();
        this.menuModel.stop();
    }
}
