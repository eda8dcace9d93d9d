package unnamed;

import com.garlevel.jetpack.JetPackMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class JetPackView {
	private HighScoreScreen game;

	/**
	 * Creates the high score screen with a white system font, the given fonts
	 * and the given image.
	 * 
	 * @param parent The game.
	 * @param font1 The first font of the screen.
	 * @param font2 The second font of the screen.
	 * @param image The image to display.
	 */
	public JetPackView(Game parent, TextRenderer font1, TextRenderer font2, Image image) {
		TextRenderer font = new TextRenderer(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM));
		font.setColor(0xffffff);
		
		game = new HighScoreScreen(parent, JetPackMidlet.getInstance().getDisplay(), GameResources.screenWidth,
                GameResources.screenHeight, font, font1, font2, image,"jetpack");
		game.setListener(this);
	}

	public final void handleInput(int keyCode) {	
		game.setScore(keyCode);
	}

	public final void paint(Graphics g) {
		game.paintScreen(g);
	}

	public final void keyPressed(final int keyCode, final int gameAction) {
		game.handleKeyPress(gameAction, keyCode);
	}

	public final void pointerDragged(final int x, final int y) {
		game.handlePointerDragged(x, y);
	}

	public final void pointerPressed(final int x, final int y) {
		game.handlePointerPressed(x, y);
	}
}
