package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends SoftKeyScreen {
    private final static String loadingLabel = (String)Game.getInstance().getTexts().getItems().elementAt(46);

    public LoadingScreen() {
        super(null, null);
    }

    public static void updateLevel() {
    	if (Game.getInstance().screen.getSaveData().getLevel() < 15) {
	    	if (Game.getInstance().screen.getSaveData().getLevel() < 5) {
                Game.getInstance().screen.hud.setRight(Game.getInstance().screen.slotFor(
                    (Game.getInstance().screen.slotIndex = 0)));
                Game.getInstance().screen.hud.setLeft(Game.getInstance().screen.slotFor(
                    Game.getInstance().screen.slotIndex));
	        } else if (Game.getInstance().screen.getSaveData().getLevel() < 10) {
	        	Game.getInstance().screen.hud.setRight(Game.getInstance().screen.slotFor(
                    (Game.getInstance().screen.slotIndex = 1)));
                Game.getInstance().screen.hud.setLeft(Game.getInstance().screen.slotFor(
                    Game.getInstance().screen.slotIndex));
	        } else if (Game.getInstance().screen.getSaveData().getLevel() < 15) {
                Game.getInstance().screen.hud.setRight(Game.getInstance().screen.slotFor(
                    (Game.getInstance().screen.slotIndex = 2)));
                Game.getInstance().screen.hud.setLeft(Game.getInstance().screen.slotFor(
                    Game.getInstance().screen.slotIndex));
	        }
    	} else {
        	Game.getInstance().screen.slotIndex = Game.getInstance().screen.getSaveData().getLevel() % 3;
            Game.getInstance().screen.hud.setLeft(Game.getInstance().screen.slotFor(
                Game.getInstance().screen.slotIndex));
            Game.getInstance().screen.hud.setRight(Game.getInstance().screen.slotFor(
                Game.getInstance().screen.slotIndex));
    	}
	}

    protected final void onKey(int keyCode, int gameAction) {
    }
    
    protected final void onPointer(int x, int y) {
    }
    
    protected final void paintContent(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameConfig2.screenWidth,
                    GameConfig2.screenHeight);
        
        int h = GameConfig2.screenHeight * 15 / 100;
        g.setColor(0x00ffff00);
        g.drawLine(0, GameConfig2.screenHeight - h, GameConfig2.screenWidth, GameConfig2.screenHeight - h);
        g.drawLine(0, GameConfig2.screenHeight - h + 2, GameConfig2.screenWidth, GameConfig2.screenHeight - h + 2);
        if (Game.getInstance().screen.getSaveData().isFlag()) {
            String str = new StringBuffer().append((String)Game.getInstance().getTexts().getItems().elementAt(47)).append(Game.getInstance().screen.getSaveData().getLevel() + 1).append("  ").append(loadingLabel).toString(); 
            GameConfig2.smallFont.drawText(g, str, 2, GameConfig2.screenHeight - h - 2, Graphics.LEFT | Graphics.BOTTOM);
        } else {
            String str2 = new StringBuffer().append("  ").append(loadingLabel).toString(); 
            GameConfig2.smallFont.drawText(g, str2, 2, GameConfig2.screenHeight - h - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
    }
}
