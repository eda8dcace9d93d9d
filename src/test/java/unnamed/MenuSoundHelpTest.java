package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class MenuSoundHelpTest {
	/** The menu of a state, its slide in done, with a row focused by the logical down key (the phone turned: LEFT). */
	private static void focus(int state, OptionSelector menu, int row) {
		GameDriver.game.setState(state);
		// The 30 frames let the menu's slide-in finish before keys are pressed.
		GameDriver.step(30);
		// At most five presses are made, so a row that cannot be reached fails the assert instead
		// of looping forever.
		for (int i = 0; i < 5 && menu.selected != row; i++) {
			GameDriver.key(GameDriver.LEFT);
		}
		assertEquals(row, menu.selected);
	}

	private static String row(OptionSelector menu, int i) {
		return menu.options[i][menu.optionIndex[i]];
	}

	/** The canvas as the game paints it now. */
	private static int[] pixels(Game game) {
		// The canvas is 240 x 320; the game's own size is turned, 320 x 240.
		Image image = Image.createImage(240, 320);
		game.paint(image.getGraphics());
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		return rgb;
	}

	/**
	 * SoundPlayer's player (all a play leaves), once it is another than the one given or 2 s passed; its
	 * thread takes up to ~1.5 s to hand a track over here (no sound card).
	 */
	private static Player playerAfter(Player before) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		// The polling runs for at most 40 x 50 ms = 2 s.
		for (int i = 0; i < 40 && field.get(SoundPlayer.getInstance()) == before; i++) {
			Thread.sleep(50);
		}
		return (Player) field.get(SoundPlayer.getInstance());
	}

	/** The player after before once it has started: a short track that ends is followed by a new player of the music. */
	private static Player startedAfter(Player before) throws Exception {
		Player player = playerAfter(before);
		// The player is read again on every pass, because a short track that ends is replaced by a
		// new player.
		for (int i = 0; i < 40 && player.getState() != Player.STARTED; i++) {
			Thread.sleep(50);
			player = playerAfter(before);
		}
		return player;
	}

	@Test
	public void helpOpensFromTheMenuScrollsAndReturns() throws Exception {
		Game game = GameDriver.english();
		focus(4, game.mainMenu, 3);
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(1);
		assertEquals(3, game.getState());

		// the logical down key (the phone turned: LEFT) scrolls the text, the logical up key back
		int[] top = pixels(game);
		GameDriver.key(GameDriver.LEFT);
		assertFalse(Arrays.equals(top, pixels(game)));
		GameDriver.key(GameDriver.RIGHT);
		// The up key has to restore the first view exactly.
		assertArrayEquals(top, pixels(game));

		// a drag up over the text scrolls it too
		int x = GameResources.screenWidth / 2, y = GameResources.screenHeight - 40;
		// Pointer coordinates are in canvas terms, which are turned: canvas x is screenHeight - 1
		// - y and canvas y is x. The drag moves 30 px up in game terms.
		game.pointerPressed(GameResources.screenHeight - 1 - y, x);
		game.pointerDragged(GameResources.screenHeight - 1 - (y - 30), x);
		assertFalse(Arrays.equals(top, pixels(game)));

		// the soft key under "Back" returns to the menu, and so does a tap on "Back"
		GameDriver.key(GameDriver.SOFT_LEFT);
		GameDriver.step(1);
		assertEquals(4, game.getState());
		// FIRE on the help row, which is still focused, opens help again.
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(1);
		assertEquals(3, game.getState());
		// "Back" sits near the bottom-right corner.
		GameDriver.tap(GameResources.screenWidth - 4, GameResources.screenHeight - 4);
		GameDriver.step(1);
		assertEquals(4, game.getState());
	}

	@Test
	public void theNumberKeyOfTheLogicalDownMovesTheMenu() {
		Game game = GameDriver.english();
		focus(4, game.mainMenu, 0);
		GameDriver.key(Canvas.KEY_NUM4);
		// KEY_NUM4 moves the selection as LEFT does.
		assertEquals(1, game.mainMenu.selected);
	}

	@Test
	public void theSoundRowTogglesMuteAndItsTextInBothMenus() throws Exception {
		Game game = GameDriver.english();
		// This gives the sound thread time to hand over its first track.
		Thread.sleep(1500);
		focus(4, game.mainMenu, 1);
		// If the sound is on, this turns it off, so the test starts muted whatever state was
		// saved.
		if (row(game.mainMenu, 1).equals(GameDriver.text(4))) {
			GameDriver.key(GameDriver.FIRE);
		}
		assertEquals(GameDriver.text(5), row(game.mainMenu, 1));
		assertEquals(GameDriver.text(5), row(game.getPlayMenu(), 2));

		// FIRE on the row turns the sound on: its text, the play menu's, and the music
		Player silent = playerAfter(null);
		GameDriver.key(GameDriver.FIRE);
		assertEquals(GameDriver.text(4), row(game.mainMenu, 1));
		assertEquals(GameDriver.text(4), row(game.getPlayMenu(), 2));
		assertEquals(Player.STARTED, startedAfter(silent).getState());

		// the play menu's sound row turns it off again: both texts, and the music stops
		focus(2, game.getPlayMenu(), 2);
		GameDriver.key(GameDriver.FIRE);
		assertEquals(GameDriver.text(5), row(game.getPlayMenu(), 2));
		assertEquals(GameDriver.text(5), row(game.mainMenu, 1));
		assertEquals(Player.CLOSED, playerAfter(null).getState());
	}

	@Test
	public void aTrackPlaysWhenUnmutedAndNotWhenMuted() throws Exception {
		Game game = GameDriver.english();
		Thread.sleep(1500);
		SoundPlayer sound = SoundPlayer.getInstance();
		Player last = playerAfter(null);
		// If the sound is muted, this unmutes it, so that play is heard.
		if (row(game.mainMenu, 1).equals(GameDriver.text(5))) {
			sound.toggleMute();
			last = playerAfter(last);
		}
		sound.play(2);
		Player played = startedAfter(last);
		assertNotSame(last, played);
		assertEquals(Player.STARTED, played.getState());

		sound.toggleMute();
		Player stopped = playerAfter(null);
		assertEquals(Player.CLOSED, stopped.getState());
		sound.play(6);
		// A play while muted leaves the closed player in place.
		assertSame(stopped, playerAfter(stopped));
	}
}
