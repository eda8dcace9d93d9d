package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuPanel
{
    private PanelSwitcher screenView;
    private Animation menuModel;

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
            this.menuModel = new Animation();
            backgroundBitmaps = new ScrollingBanner[3];
            backgroundBitmaps[0] = new ScrollingBanner(Resources.GENERIC_GRAPHICS[0][0], Resources.layoutBias);
            backgroundBitmaps[1] = new ScrollingBanner(Resources.GENERIC_GRAPHICS[0][1], 0);
            backgroundBitmaps[2] = new ScrollingBanner(Resources.GENERIC_GRAPHICS[0][2], 0);
            backgroundBitmaps[0].pinToTop(0);
            backgroundBitmaps[1].pinToTop(0);
            backgroundBitmaps[1].setOverlayY(Resources.layoutOffset - Resources.GENERIC_GRAPHICS[0][3].getImage().getHeight());
            backgroundBitmaps[1].setOverlay(Resources.GENERIC_GRAPHICS[0][3]);
            this.menuModel.setFrames(backgroundBitmaps);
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
        this.screenView.scroll(Resources.layoutSpacingSmall);
    }

    public final void dispose()
    {
        this.screenView.release();
        this.menuModel.stop();
    }
}
