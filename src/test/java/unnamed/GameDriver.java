package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.jetpack.JetPackMidlet;

/** Test helper: the game as JetPackMidlet starts it, stepped frame by frame on the test's thread. */
final class GameDriver {
	/**
	 * Key codes as the tests send them to the canvas.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static Game game;

	private static Graphics screen;

	private GameDriver() {
	}

	/** Starts the MIDlet once and shows the language menu. */
	static Game start() {
		// The game is a singleton and is started only once. All tests share it and must set the
		// state they need.
		if (game == null) {
			Emulator.current(new JetPackMidlet());
			game = Game.getInstance();
			game.init();
			// An offscreen 240x320 target, so frames paint with no window.
			screen = Image.createImage(240, 320).getGraphics();
			step(1);
		}
		return game;
	}

	/** Starts the game and chooses English, the language menu's first focused flag. */
	static Game english() {
		start();
		// State 1 is the language menu, shown only until a language is chosen.
		if (game.getState() == 1) {
			key(FIRE);
			step(10);
		}
		return game;
	}

	static void step(int frames) {
		// Update then paint, on the caller's thread, so a test sees each frame's result at once.
		for (int i = 0; i < frames; i++) {
			game.update();
			game.paint(screen);
		}
	}

	/** A key press and release, then a frame. */
	static void key(int keyCode) {
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
		step(1);
	}

	/** A tap at a point of the logical (landscape) screen, turned as the canvas gets it. */
	static void tap(int x, int y) {
		// Logical (x, y) becomes canvas (screenHeight - 1 - y, x); for example, logical (10, 0) is
		// canvas (screenHeight - 1, 10).
		game.pointerPressed(GameResources.screenHeight - 1 - y, x);
		game.pointerReleased(GameResources.screenHeight - 1 - y, x);
		step(1);
	}

	static String text(int index) {
		return (String) game.getTexts().getItems().elementAt(index);
	}
}
