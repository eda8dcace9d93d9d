package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class PowerUpTest {
	/** Story level k started from the play menu, as the level select starts it. */
	static Game level(int k) {
		Game game = GameDriver.english();
		game.setState(4);
		GameDriver.step(1);
		GameDriver.key(GameDriver.FIRE);
		// Level mode and the zero-based level k are set before state 18 starts the run.
		game.screen.getLevelCounter().setLevelMode(true);
		game.screen.getLevelCounter().setLevel(k);
		game.setState(18);
		GameDriver.step(1);
		return game;
	}

	/** Steps up to frames frames while the game is in state. */
	static void stepWhile(int state, int frames) {
		for (int i = 0; i < frames && GameDriver.game.getState() == state; i++) {
			GameDriver.step(1);
		}
	}

	@Test
	public void eachPowerUpChangesTheRiderAndSurvivesOneCrash() {
		String[] names = { "bike", "ship", "gravity", "shield" };
		int[] modes = { 0, 1, 3, 4 };
		for (int k = 0; k < names.length; k++) {
			Game game = level(k);
			EndlessRunTest.flyInto(names[k], 400);
			// The name is the assert message, so a failure shows which power-up it was.
			assertEquals(names[k], 20, game.getState());
			assertEquals(names[k], modes[k], game.screen.player.getMode());
			// Stage 2 means a power-up is held, 1 means none is held after losing one, and 0
			// follows a hazard crash.
			assertEquals(names[k], 2, GameScreen.getStage());

			// the first bike, ship or gravity shows its card, which waits for FIRE
			if (k < 3) {
				GameDriver.step(30);
				assertEquals(names[k], 20, game.getState());
				assertTrue(names[k], game.screen.overlay.isActive());
				GameDriver.key(GameDriver.FIRE);
			}
			stepWhile(20, 30);
			assertEquals(names[k], 5, game.getState());

			// the crash takes the power-up, the run goes on
			EndlessRunTest.flyInto(k == 2 ? "beam" : "box", 400);
			stepWhile(20, 30);
			// The loop flies on for at most 60 frames until the power-up is gone.
			for (int i = 0; i < 60 && GameScreen.getStage() == 2; i++) {
				EndlessRunTest.flyInto("", 1);
			}
			assertEquals(names[k], 1, GameScreen.getStage());
			assertEquals(names[k], 5, game.getState());
		}
	}

	/** Each run from the menu loads the rider again; its timings stay those of the first. */
	@Test
	public void theShieldLastsAsLongInANewRun() {
		int[] frames = new int[2];
		for (int r = 0; r < 2; r++) {
			level(3);
			EndlessRunTest.flyInto("shield", 400);
			stepWhile(20, 30);
			// The frames are counted while the shield lasts, capped at 400; both runs must give
			// the same count.
			for (; frames[r] < 400 && GameScreen.getStage() == 2; frames[r]++) {
				EndlessRunTest.flyInto("", 1);
			}
		}
		assertEquals(frames[0], frames[1]);
	}

	@Test
	public void aCoinTouchedBurstsAndCountsOnce() {
		Game game = EndlessRunTest.endless();
		assertEquals(0, EffectManager.coinCount);
		Slot group = null;
		for (int i = 0; i < 60 && EffectManager.coinCount == 0; i++) {
			Slot aim = EndlessRunTest.flyInto("coins", 1);
			// The last group aimed at is kept, because later calls may give null.
			group = aim != null ? aim : group;
		}
		assertTrue(GameScreen.getSprites().size() > 0);
		// The 15 frames let the burst hide the coins that were touched.
		EndlessRunTest.flyInto("", 15);
		Vector coins = ((ElementList) group.getDrawable()).getElements();
		int hidden = 0;
		for (int i = 0; i < coins.size(); i++) {
			if (((Slot) coins.elementAt(i)).isHidden()) {
				hidden++;
			}
		}
		assertTrue(hidden > 0);
		// Every hidden coin is counted exactly once.
		assertEquals(hidden, EffectManager.coinCount);
		assertEquals(5, game.getState());
	}

	@Test
	public void aHazardHitCrashesTheRider() {
		// a beam (MedalItem), a mine (IconButton), a rocket (SpikeHazard), a rotor (RotatingIcon)
		String[] names = { "beam", "mine", "rocket", "rotor" };
		int[] levels = { 2, 6, 11, 17 };
		for (int k = 0; k < names.length; k++) {
			Game game = level(levels[k]);
			EndlessRunTest.flyInto(names[k], 400);
			assertEquals(names[k], 20, game.getState());
			assertEquals(names[k], 0, GameScreen.getStage());
			stepWhile(20, 30);
			// The rider falls for up to 60 frames before the fail state 11.
			stepWhile(5, 60);
			assertEquals(names[k], 11, game.getState());
		}
	}
}
