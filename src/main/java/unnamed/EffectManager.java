package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The run's coin counter (a coin of its sheet and the count, top right; the
 * count lights up for a moment at each pickup) and the rings at taps.
 */
public final class EffectManager {

	/** The sheet's animation drawn as the counter's coin. */
	private static final int COIN_ANIMATION = 12;

	/** Coins picked up in the current run; the last line of the results. */
	public static int coinCount;

	/** Frames the count stays lit after a pickup. */
	private static int highlight;

	/**
	 * All state is static and shared. init on any instance replaces the font and the coin.
	 */
	private static Vector clicks = new Vector();

	private static TextRenderer font;

	private static FrameAnimation coin;

	public final void init(TextRenderer font, AnimationData sheet) {
		EffectManager.font = font;
		coin = new FrameAnimation(sheet, COIN_ANIMATION);
	}

	/** A new run: no coins, no rings. */
	public final void clear() {
		coinCount = 0;
		highlight = 0;
		clicks.removeAllElements();
	}

	public final void update() {
		if (highlight > 0) {
			highlight--;
		}
	}

	public final void paint(Graphics g, AnimationData sheet) {
		// Walks backwards because a finished ring removes itself during paint.
		for (int i = clicks.size() - 1; i >= 0; --i) {
			((ClickEffect) clicks.elementAt(i)).paint(g, clicks);
		}
		// The coin sits 2 pixels from the right edge, and the count is right-aligned 2 pixels left
		// of it.
		int x = GameResources.screenWidth - sheet.getFrameWidth(coin.getFrame()) - 2;
		coin.drawFrame(g, x, 2, 0, true);
		font.setColor(highlight > 0 ? 1 : 0);
		font.drawText(g, String.valueOf(coinCount), x - 2, 2, Graphics.RIGHT | Graphics.TOP);
		// Resets to colour 0 so later text is not drawn lit.
		font.setColor(0);
	}

	/** Fire or up: a ring under the rider, where the jetpack pushes. */
	public final void onKeyDown(int keyCode, int gameAction) {
		if (GameUtil.isKeyFire(keyCode, gameAction) || GameUtil.isKeyUp(keyCode, gameAction)) {
			Rider player = Game.getInstance().screen.player;
			clicks.addElement(new ClickEffect(player.getX() + (player.getWidth() >> 1),
					player.getY() + player.getHeight()));
		}
	}

	/** A ring where the screen was touched. */
	public final void onPointerDown(int x, int y) {
		clicks.addElement(new ClickEffect(x, y));
	}

	/** Leaving the run: drops the rings and what init took. */
	public static void releaseAll() {
		clicks.removeAllElements();
		highlight = 0;
		// After this, init must run again before paint.
		coin = null;
		font = null;
	}

	/** A coin picked up: count it, light the count, pulse. */
	public static void collectCoin() {
		coinCount++;
		// The count stays lit for half a second of frames, for example 10 frames at 20 per second.
		highlight = GameResources.FRAME_RATE >> 1;
		Feedback.pulse();
	}
}
