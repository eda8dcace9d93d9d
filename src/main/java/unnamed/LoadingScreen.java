/*
 * Loading screen that ignores all input and paints a black background, a yellow double rule near
 * the bottom, and a caption above it. The caption shows the level number and loading text in level
 * mode, otherwise only the loading text. updateLevel is a separate static helper that picks the
 * game screen's backdrop image from the current level and sets it on both backdrop sides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends SoftKeyScreen {
    /**
     * Read once, when the class is first initialised, so the Game instance and its texts must
     * already be loaded by then.
     */
    private final static String loadingLabel = (String)Game.getInstance().getTexts().getItems().elementAt(46);

    public LoadingScreen() {
        super(null, null);
    }

    /**
     * Levels 0-4 use backdrop 0, 5-9 use 1 and 10-14 use 2; from 15 on the index cycles by level
     * modulo 3, so level 17 gives 2 and level 18 gives 0.
     */
    public static void updateLevel() {
    	if (Game.getInstance().screen.getLevelCounter().getLevel() < 15) {
	    	if (Game.getInstance().screen.getLevelCounter().getLevel() < 5) {
                Game.getInstance().screen.backdrop.setRight(Game.getInstance().screen.backdropFor(
                    (Game.getInstance().screen.backdropIndex = 0)));
                Game.getInstance().screen.backdrop.setLeft(Game.getInstance().screen.backdropFor(
                    Game.getInstance().screen.backdropIndex));
	        } else if (Game.getInstance().screen.getLevelCounter().getLevel() < 10) {
	        	Game.getInstance().screen.backdrop.setRight(Game.getInstance().screen.backdropFor(
                    (Game.getInstance().screen.backdropIndex = 1)));
                Game.getInstance().screen.backdrop.setLeft(Game.getInstance().screen.backdropFor(
                    Game.getInstance().screen.backdropIndex));
	        } else if (Game.getInstance().screen.getLevelCounter().getLevel() < 15) {
                Game.getInstance().screen.backdrop.setRight(Game.getInstance().screen.backdropFor(
                    (Game.getInstance().screen.backdropIndex = 2)));
                Game.getInstance().screen.backdrop.setLeft(Game.getInstance().screen.backdropFor(
                    Game.getInstance().screen.backdropIndex));
	        }
    	} else {
        	Game.getInstance().screen.backdropIndex = Game.getInstance().screen.getLevelCounter().getLevel() % 3;
            Game.getInstance().screen.backdrop.setLeft(Game.getInstance().screen.backdropFor(
                Game.getInstance().screen.backdropIndex));
            Game.getInstance().screen.backdrop.setRight(Game.getInstance().screen.backdropFor(
                Game.getInstance().screen.backdropIndex));
    	}
	}

    /**
     * Empty key and pointer handlers keep the loading screen from reacting to input.
     */
    protected final void onKey(int keyCode, int gameAction) {
    }
    
    protected final void onPointer(int x, int y) {
    }
    
    protected final void paintContent(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameResources.screenWidth,
                    GameResources.screenHeight);
        
        // Rule sits 15% of the screen height above the bottom: with a height of 320, h is 48, the
        // lines fall at y 272 and 274, and the caption's bottom edge is at 270.
        int h = GameResources.screenHeight * 15 / 100;
        g.setColor(0x00ffff00);
        g.drawLine(0, GameResources.screenHeight - h, GameResources.screenWidth, GameResources.screenHeight - h);
        g.drawLine(0, GameResources.screenHeight - h + 2, GameResources.screenWidth, GameResources.screenHeight - h + 2);
        if (Game.getInstance().screen.getLevelCounter().isLevelMode()) {
            // The counter's level is zero-based, so one is added for display.
            String str = new StringBuffer().append((String)Game.getInstance().getTexts().getItems().elementAt(47)).append(Game.getInstance().screen.getLevelCounter().getLevel() + 1).append("  ").append(loadingLabel).toString(); 
            GameResources.smallFont.drawText(g, str, 2, GameResources.screenHeight - h - 2, Graphics.LEFT | Graphics.BOTTOM);
        } else {
            String str2 = new StringBuffer().append("  ").append(loadingLabel).toString(); 
            GameResources.smallFont.drawText(g, str2, 2, GameResources.screenHeight - h - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
    }
}
