package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class EndlessRunTest {
	/** The main menu's play item, then the play menu's endless run. */
	static Game endless() {
		// State 4 is the main menu. The first FIRE picks play, and the second picks the endless
		// run.
		Game game = GameDriver.english();
		game.setState(4);
		GameDriver.step(1);
		GameDriver.key(GameDriver.FIRE);
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(1);
		return game;
	}

	/**
	 * Steps the run (while in state 5) up to frames frames, taking every object but coins and those named target
	 * off the track as it comes on screen, and holding FIRE while the rider's bottom is below the first target's ahead.
	 * Returns the last target aimed at, or null.
	 */
	static Slot flyInto(String target, int frames) {
		Game game = GameDriver.game;
		Rider rider = game.screen.player;
		Slot aim = null;
		boolean held = false;
		for (int f = 0; f < frames && game.getState() == 5; f++) {
			Vector near = LevelRuntime.getInstance().getEntities();
			Slot ahead = null;
			// Walks backwards so that removing an entity does not skip the next one.
			for (int i = near.size() - 1; i >= 0; i--) {
				Slot s = (Slot) near.elementAt(i);
				String name = s.getDrawable().getName();
				if (target.equals(name)) {
					// A target counts only while its right edge is still ahead of the rider, in
					// track coordinates, that is the scroll offset plus the rider's x.
					if (s.getX() + s.getDrawable().getWidth() > LevelRuntime.getInstance().getOffsetX() + rider.getX()) {
						ahead = s;
					}
				} else if (!"coins".equals(name)) {
					LevelRuntime.getInstance().remove(s);
				}
			}
			if (ahead != null) {
				aim = ahead;
				// Larger y is lower, so "up" means the rider's bottom is below the target's
				// bottom.
				boolean up = rider.getY() + rider.getHeight() > aim.getY() + aim.getDrawable().getHeight();
				// FIRE is pressed or released only when the wanted state changes, never once per
				// frame.
				if (up != held) {
					if (up) {
						game.keyPressed(GameDriver.FIRE);
					} else {
						game.keyReleased(GameDriver.FIRE);
					}
					held = up;
				}
			}
			GameDriver.step(1);
		}
		// Release FIRE so that the next call starts with it up.
		if (held) {
			game.keyReleased(GameDriver.FIRE);
		}
		return aim;
	}

	@Test
	public void theRunScrollsEverFasterAndKeepsAddingSegments() {
		Game game = endless();
		assertEquals(5, game.getState());
		int speed = GameScreen.getBaseSpeed();
		GameDriver.step(5);
		int distance = GameScreen.distanceMeters;
		assertTrue(distance > 0);

		// with the obstacles out of the way the run goes on past the first segments
		Slot coins = flyInto("coins", 300);
		assertEquals(5, game.getState());
		assertTrue(GameScreen.distanceMeters > distance);
		assertTrue(GameScreen.getBaseSpeed() > speed);
		// Slot x is in track coordinates, so this shows how far the run went.
		assertTrue(coins.getX() > 3000);
	}

	@Test
	public void fireOrATouchHeldLiftsTheRiderReleasedItFalls() {
		Game game = endless();
		Rider rider = game.screen.player;
		int ground = GameResources.groundY - rider.getHeight();

		// up to the ceiling and kept there, then down to the floor
		game.keyPressed(GameDriver.FIRE);
		flyInto("", 15);
		assertEquals(GameResources.ceilingY, rider.getY());
		game.keyReleased(GameDriver.FIRE);
		flyInto("", 15);
		assertEquals(ground, rider.getY());

		// a touch held at the middle of the screen (Game gets it turned)
		game.pointerPressed(GameResources.screenHeight >> 1, GameResources.screenWidth >> 1);
		flyInto("", 4);
		assertTrue(rider.getY() < ground);
		game.pointerReleased(GameResources.screenHeight >> 1, GameResources.screenWidth >> 1);
		flyInto("", 15);
		assertEquals(ground, rider.getY());

		// the logical up key: right on the turned keypad
		game.keyPressed(GameDriver.RIGHT);
		flyInto("", 4);
		assertTrue(rider.getY() < ground);
		game.keyReleased(GameDriver.RIGHT);
		assertEquals(5, game.getState());
	}

	/** Runs into the first box; returns the frames from the crash to the end of the run. */
	static int crash(Game game) {
		Slot box = flyInto("box", 100);
		// State 20 is the crash. The box must be gone from the track.
		assertEquals(20, game.getState());
		assertEquals(0, GameScreen.getStage());
		assertFalse(LevelRuntime.getInstance().getEntities().contains(box));
		int frames = 0;
		// Capped at 100 frames so that a run that never ends fails instead of hanging.
		while (frames < 100 && (game.getState() == 5 || game.getState() == 20)) {
			GameDriver.step(1);
			frames++;
		}
		return frames;
	}

	@Test
	public void anObstacleBurstsAndEndsTheRunInTheHighScores() {
		// the death animation plays, then the game is over
		Game game = endless();
		int frames = crash(game);
		assertEquals(9, game.getState());
		assertTrue(frames > 10);

		// so it does in a retried level, where the rider's sheets are not loaded again
		PowerUpTest.level(0);
		crash(game);
		GameDriver.step(1);
		// After a crash in a level, state 11 shows; SOFT_LEFT retries it.
		assertEquals(11, game.getState());
		GameDriver.key(GameDriver.SOFT_LEFT);
		// The death animation must last as long as it did the first time.
		assertEquals(frames, crash(game));
	}

	@Test
	public void thePausedRunResumesOrLeavesToTheMainMenu() {
		Game game = endless();
		GameDriver.step(3);

		// the soft key by the pause icon pauses: the run stands still
		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(15, game.getState());
		int distance = GameScreen.distanceMeters;
		GameDriver.step(10);
		assertEquals(distance, GameScreen.distanceMeters);

		// the right choice resumes, even when the pause screen is painted once more before the next frame
		game.keyPressed(GameDriver.SOFT_LEFT);
		game.paint(Image.createImage(240, 320).getGraphics());
		GameDriver.step(3);
		assertEquals(5, game.getState());
		assertTrue(GameScreen.distanceMeters > distance);

		// hiding the canvas pauses; the left choice leaves to the main menu
		game.hideNotify();
		GameDriver.step(1);
		assertEquals(15, game.getState());
		GameDriver.key(GameDriver.SOFT_RIGHT);
		GameDriver.step(1);
		assertEquals(4, game.getState());

		// a tap on the pause icon pauses too
		endless();
		Image icon = GameResources.pauseImage.getImage();
		// Taps the icon's centre in the bottom-right corner of the logical screen.
		GameDriver.tap(GameResources.screenWidth - (icon.getWidth() >> 1), GameResources.screenHeight - (icon.getHeight() >> 1));
		assertEquals(15, game.getState());
	}
}
