package unnamed;

import com.garlevel.jetpack.JetPackMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class JetPackView {
	private HighScoreScreen highScoreScreen;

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
		// A medium plain system font in white, passed to the screen ahead of the two given fonts.
		TextRenderer font = new TextRenderer(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM));
		font.setColor(0xffffff);
		
		highScoreScreen = new HighScoreScreen(parent, JetPackMidlet.getInstance().getDisplay(), GameResources.screenWidth,
                GameResources.screenHeight, font, font1, font2, image,"jetpack");
		// The screen reports its events back to this view.
		highScoreScreen.setListener(this);
	}

	public final void setScore(int score) {	
		highScoreScreen.setScore(score);
	}

	public final void paint(Graphics g) {
		highScoreScreen.paintScreen(g);
	}

	public final void keyPressed(final int keyCode, final int gameAction) {
		// handleKeyPress takes the game action first, so the two arguments are swapped here.
		highScoreScreen.handleKeyPress(gameAction, keyCode);
	}

	public final void pointerDragged(final int x, final int y) {
		highScoreScreen.handlePointerDragged(x, y);
	}

	public final void pointerPressed(final int x, final int y) {
		highScoreScreen.handlePointerPressed(x, y);
	}
}
