package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level mode (issue 7). The level select draws 3x3 level boxes of 64x48 on the 320x240 screen: box (col, row) of a
 * page has its centre at (86 + 74 col, 60 + 69 row); the page arrows sit at (293, 120) and (27, 120). With the
 * screen turned, key UP moves the cursor left, DOWN right, LEFT down; SOFT_LEFT is the "Go" label, SOFT_RIGHT "Back".
 */
@RunWith(MidletRunner.class)
public class LevelModeTest {
	/**
	 * There is one '0' per level, for 40 levels; a character other than '0' is a medal.
	 */
	private static final String NO_MEDALS = "0000000000000000000000000000000000000000";

	/** The level select as a new session shows it (screens built anew), with these record stores. */
	private static Game levelSelect(String unlocked, String medals) {
		Game game = GameDriver.english();
		// The record names must match the ones the game reads. The unlocked record holds, as
		// decimal text, how many levels are open.
		GameUtil.saveRecord("challange", unlocked.getBytes());
		GameUtil.saveRecord("medaltype", medals.getBytes());
		// State 0 and then the play-menu item builds the screens anew, as in a new session.
		game.setState(0);
		GameDriver.step(2);
		Game.onPlayMenuItem(game, 1);
		GameDriver.step(2);
		assertEquals(7, game.getState());
		return game;
	}

	private static void runUntil(Game game, int state) {
		// The loop gives up after 1000 frames, and the assert then fails. One more step lets the
		// new state run once before any key.
		for (int i = 0; i < 1000 && game.getState() != state; i++) {
			GameDriver.step(1);
		}
		assertEquals(state, game.getState());
		GameDriver.step(1);
	}

	@Test
	public void onlyAnUnlockedLevelStartsFromTheLevelSelect() {
		Game game = levelSelect("1", NO_MEDALS);
		// DOWN moves the cursor right onto level 2, which is locked. Neither FIRE, the "Go" key
		// nor a tap on box (2, 0), level 3 at 86 + 148 = 234, starts a level.
		GameDriver.key(GameDriver.DOWN);
		GameDriver.key(GameDriver.FIRE);
		GameDriver.key(GameDriver.SOFT_LEFT);
		GameDriver.tap(234, 60);
		assertEquals(7, game.getState());

		GameDriver.key(GameDriver.UP);
		GameDriver.key(GameDriver.UP);
		GameDriver.key(GameDriver.FIRE);
		assertEquals(5, game.getState());
		// Levels are zero-based here, so level 1 is 0.
		assertEquals(0, game.screen.getLevelCounter().getLevel());
		assertTrue(game.screen.getLevelCounter().isLevelMode());

		Game.onPlayMenuItem(game, 1);
		GameDriver.step(1);
		// SOFT_RIGHT is "Back", which leads to the main menu.
		GameDriver.key(GameDriver.SOFT_RIGHT);
		assertEquals(4, game.getState());
		Game.onPlayMenuItem(game, 1);
		GameDriver.step(1);
		// (86, 60) is box (0, 0), which is level 1.
		GameDriver.tap(86, 60);
		assertEquals(5, game.getState());
	}

	@Test
	public void completingLevelOneUnlocksLevelTwoAndStoresAMedal() {
		Game game = levelSelect("1", NO_MEDALS);
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(1);
		// level 1 has only ground obstacles: the rider keeps thrusting above them to the end
		game.keyPressed(GameDriver.FIRE);
		runUntil(game, 12);
		game.keyReleased(GameDriver.FIRE);
		assertEquals("2", new String(GameUtil.loadRecord("challange")));
		// Byte 0 of the medal record belongs to level 1.
		char medal = (char) GameUtil.loadRecord("medaltype")[0];
		assertTrue(medal != '0');
		assertEquals(game.levelSelect.rank(), medal);

		// the result screen's right label starts the next level
		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(5, game.getState());
		assertEquals(1, game.screen.getLevelCounter().getLevel());
	}

	@Test
	public void aFailedLevelOffersRetryOrMenuAndUnlocksNothing() {
		Game game = levelSelect("1", NO_MEDALS);
		GameDriver.key(GameDriver.FIRE);
		runUntil(game, 11);
		assertEquals("1", new String(GameUtil.loadRecord("challange")));
		assertEquals(NO_MEDALS, new String(GameUtil.loadRecord("medaltype")));

		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(5, game.getState());
		assertEquals(0, game.screen.getLevelCounter().getLevel());
		runUntil(game, 11);
		GameDriver.key(GameDriver.SOFT_RIGHT);
		assertEquals(4, game.getState());
	}

	@Test
	public void aLevelRunPausesAndResumes() {
		Game game = levelSelect("1", NO_MEDALS);
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(1);
		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(16, game.getState());
		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(5, game.getState());
		GameDriver.key(GameDriver.SOFT_LEFT);
		GameDriver.key(GameDriver.SOFT_RIGHT);
		assertEquals(4, game.getState());
	}

	@Test
	public void theLevelSelectReadsUnlocksAndMedalsBackFromTheRecordStores() {
		// "10" opens ten levels. The medals "3210" give levels 1 to 3 medals, and level 4 none.
		Game game = levelSelect("10", "3210" + NO_MEDALS);
		Image image = Image.createImage(GameResources.screenWidth, GameResources.screenHeight);
		game.levelSelect.paint(image.getGraphics());
		// each box shows its medal (levels 1-3) or the unlocked mark (level 4), level 11 the lock
		Bitmap[] shown = { GameResources.medalGoldImage, GameResources.medalSilverImage, GameResources.medalBronzeImage,
				GameResources.unlockImage };
		for (int i = 0; i < shown.length; i++) {
			// Pixel (10, 10) of the icon is compared with a point 12 px below the box centre. i =
			// 3 is box (0, 1): (86, 141).
			assertEquals(pixel(shown[i].getImage(), 10, 10), pixel(image, 86 + 74 * (i % 3), 72 + 69 * (i / 3)));
		}
		// The right page arrow leads to the second page, which starts at level 10. Its box (1, 0)
		// at (160, 60) is level 11.
		GameDriver.tap(293, 120);
		game.levelSelect.paint(image.getGraphics());
		assertEquals(pixel(GameResources.lockImage.getImage(), 10, 10), pixel(image, 160, 60));

		// level 10, first of the second page, starts
		GameDriver.key(GameDriver.FIRE);
		assertEquals(9, game.screen.getLevelCounter().getLevel());
		// back on the first page the cursor is on its last level
		Game.onPlayMenuItem(game, 1);
		GameDriver.step(1);
		// The left page arrow leads back to the first page.
		GameDriver.tap(27, 120);
		GameDriver.key(GameDriver.FIRE);
		assertEquals(8, game.screen.getLevelCounter().getLevel());
		// level 11 does not start
		Game.onPlayMenuItem(game, 1);
		GameDriver.step(1);
		GameDriver.tap(293, 120);
		GameDriver.key(GameDriver.DOWN);
		GameDriver.key(GameDriver.FIRE);
		assertEquals(7, game.getState());
	}

	@Test
	public void theLastLevelStoresItsMedalToo() {
		// "31" opens 31 levels. Three right-arrow taps reach the fourth page, which starts at
		// level 28. LEFT moves one row down, to level 31, index 30.
		Game game = levelSelect("31", NO_MEDALS);
		GameDriver.tap(293, 120);
		GameDriver.tap(293, 120);
		GameDriver.tap(293, 120);
		GameDriver.key(GameDriver.LEFT);
		GameDriver.key(GameDriver.FIRE);
		assertEquals(30, game.screen.getLevelCounter().getLevel());
		// what the level's end object does: the rider flies off, the level is complete
		game.screen.levelEnded = true;
		runUntil(game, 12);
		// Byte 30 belongs to level 31.
		assertTrue(GameUtil.loadRecord("medaltype")[30] != '0');
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		// The pixel is read as ARGB.
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}
}
