package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 
    Help screen displaying scrollable text, likely used for instructions or guidance.
    Combines ScrollText and SoftKeyScreen UI components.
*/
public final class HelpScreen extends SoftKeyScreen implements ScreenListener {

    private String message;
    private ScrollText helpBox;
    private int topY;
    private int offsetY;

    /**
     * Constructs a new HelpScreen UI layout.
     * @param font Font for message text.
     * @param title Title (currently unused).
     * @param rightLabel Label for right command button.
     * @param message A short message (e.g., header).
     * @param content Main help content (scrollable).
     */
    public HelpScreen(TextRenderer font, String title, String rightLabel, String message, String content) {
        // The box height leaves room below menuY for one font line plus the 25-pixel header band
        // that paintContent skips before drawing the text.
        super(null, rightLabel);
        this.message = message;
        this.helpBox = new ScrollText(
            content,
            font,
            GameResources.screenWidth,
            GameResources.screenHeight - (OptionSelector.menuY + getFontHeight()) - 25,
            GameResources.pauseImage.getImage(),
            0
        );
        // Registers itself so its own onSelect and onSecondary handlers receive the soft-key
        // commands.
        setListener(this);
    }

    public final void onPrimary(int commandId) {
        // No-op
    }

    /**
     * Handles selection of menu options.
     * Switches the game state to 4 on command ID 1; ID 0 does nothing.
     */
    public final void onSelect(int commandId) {
        // Command 1 leaves help by switching to state 4, and onSecondary does the same, so either
        // input exits.
        switch (commandId) {
            case 0:
                return;
            case 1:
                Game.getInstance().setState(4);
                break;
        }
    }

    public final void onSecondary(int commandId) {
        switch (commandId) {
            case 0:	
				return;
            case 1	:
				Game.getInstance().setState(4);
				break;
        }
    }

    /**
     * Paints the UI, including background, text box, and borders.
     * @param graphics Graphics context.
     */
    protected final void paintContent(Graphics graphics) {
        graphics.drawImage(GameResources.splashImage.getImage(), 0, 0, 0);

        int h = GameResources.screenHeight - (OptionSelector.menuY + GameResources.smallFont.getHeight());
        int w = GameResources.screenWidth;

        // topY is re-read from menuY on every paint, so a changed menuY shows on the next repaint.
        offsetY = 0;
        this.topY = OptionSelector.menuY;

        graphics.setColor(0xffffff);
        graphics.fillRect(0, this.topY, w, h);

        graphics.setColor(16776960); // Yellow
        graphics.drawLine(0, this.topY, w, this.topY);
        graphics.drawLine(0, this.topY + h, w, this.topY + h);

        // Starts 25 pixels below the panel top, matching the 25 taken off the box height in the
        // constructor.
        helpBox.paint(graphics, 0, this.topY + 25);
        GameResources.font.setColor(0);
        // Drawn after the white fill so the header is not covered by it.
        GameResources.font.drawText(graphics, this.message, GameResources.screenWidth >> 1, topY, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Handles keypress scrolling inside the help text.
     * @param code Key code.
     * @param gameAction Game action of the key.
     */
    protected final void onKey(int code, int gameAction) {
        System.out.println("key presss help");
        // Scrolling is driven by the game action, not the raw key code.
        helpBox.scrollBy(gameAction);
    }

    public final void onPointerDragged(int x, int y) {
        helpBox.pointerDragged(x, y);
    }

    public final void onPointer(int x, int y) {
        System.out.println("pointer press help===");
        helpBox.pointerPressed(x, y);
    }
}
