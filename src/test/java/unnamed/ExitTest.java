/*
 * Tests the exit and rating prompts of JetPackMidlet: the like prompt of state 22, leaving at once
 * when the stored like count is already 4, and the store rating Alert that follows the launch
 * count. Each test starts from mainMenu, which writes the "liked" record, resets the like count,
 * relaunches the MIDlet, sets the launch count and clears the recorded URLs, so no test relies on
 * another's state. Results are read by reflection: the emulator MIDlet's destroyed flag and the
 * commands of the shown Alert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.garlevel.jetpack.JetPackMidlet;

@RunWith(MidletRunner.class)
public class ExitTest {
	static final String PAGE = "http://m.facebook.com/examplestudio";
	static final String STORE = "http://store.ovi.mobi/content/297756/comments/add";

	/** The English main menu of the MIDlet launched anew (its statics as a new start has them), with the stored like and launch counts given. */
	static Game mainMenu(String liked, int launches) throws Exception {
		Game game = GameDriver.english();
		RecordStoreUtil.saveRecord("liked", liked.getBytes());
		MenuLauncher.likeCount = 0;
		// The count is set after the new MIDlet's canvas is current, so the test starts from the
		// given launch count.
		Emulator.waitForCurrent(Emulator.current(new JetPackMidlet()), Game.class);
		JetPackMidlet.setLaunchCount(launches);
		game.screen.getLevelCounter().setLevel(0);
		// Clearing here leaves only the URLs this test's own actions open, e.g. exactly one PAGE
		// after a like.
		Emulator.requests.removeAllElements();
		game.setState(4);
		GameDriver.step(5);
		return game;
	}

	/** Whether the MIDlet has asked to close (MicroEmulator's MIDlet notes notifyDestroyed in its field "destroyed"). */
	static boolean closed() throws Exception {
		// A private field read by name; if the field is absent, getDeclaredField throws and the
		// test fails.
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		return destroyed.getBoolean(JetPackMidlet.getInstance());
	}

	static Displayable shown() {
		return Display.getDisplay(JetPackMidlet.getInstance()).getCurrent();
	}

	/** The game canvas once the display shows it again (Display.setCurrent(Displayable) is queued). */
	static Displayable backInTheGame() throws Exception {
		return Emulator.waitForCurrent(JetPackMidlet.getInstance(), Game.class);
	}

	/** The prompt's command with the given label, answered as the user picks it. */
	static void answer(String label) throws Exception {
		Alert prompt = (Alert) shown();
		// getCommands is not public on Displayable, so it is reached by reflection; the answer is
		// given by calling commandAction directly, as a command listener would get it.
		Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		commands.setAccessible(true);
		Vector list = (Vector) commands.invoke(prompt, new Object[0]);
		for (int i = 0; i < list.size(); i++) {
			Command c = (Command) list.elementAt(i);
			if (c.getLabel().equals(label)) {
				JetPackMidlet.getInstance().commandAction(c, prompt);
				return;
			}
		}
		throw new AssertionError(label + " not on the prompt");
	}

	@Test
	public void likeSavesFourOpensThePageAndLeaves() throws Exception {
		Game game = mainMenu("0", 0);
		GameDriver.key(GameDriver.SOFT_LEFT);
		GameDriver.step(2);
		// Soft left on the main menu opens the like prompt without closing; FIRE then raises the
		// count from 0 to 4, stores "4", requests PAGE and closes.
		assertEquals(22, game.getState());
		assertFalse(closed());

		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(10);
		assertEquals(4, MenuLauncher.likeCount);
		assertEquals("4", new String(RecordStoreUtil.loadRecord("liked")));
		assertEquals(1, Emulator.requests.size());
		assertEquals(PAGE, Emulator.requests.elementAt(0));
		assertTrue(closed());
	}

	@Test
	public void aTapOnCancelRaisesTheCountByOneAndLeaves() throws Exception {
		Game game = mainMenu("2", 0);
		game.mainMenu.selected = 4;
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(2);
		assertEquals(22, game.getState());

		Control cancel = MenuUtil.findById(MenuLauncher.menuScreen, 2);
		GameDriver.tap(MenuUtil.getAbsoluteX(cancel) + cancel.getWidth() / 2, MenuUtil.getAbsoluteY(cancel) + cancel.getHeight() / 2);
		GameDriver.step(10);
		// Cancel raises the stored count from 2 to 3 and opens no URL, but still closes.
		assertEquals("3", new String(RecordStoreUtil.loadRecord("liked")));
		assertEquals(0, Emulator.requests.size());
		assertTrue(closed());
	}

	@Test
	public void fromTheFourthTimeExitLeavesAtOnce() throws Exception {
		Game game = mainMenu("4", 0);
		GameDriver.key(GameDriver.SOFT_LEFT);
		GameDriver.step(2);
		assertEquals(4, game.getState());
		assertTrue(closed());
		assertEquals(1, JetPackMidlet.getLaunchCount());
	}

	@Test
	public void theLevelResultPromptsOnTheFifthCallAndLaterStaysInTheGame() throws Exception {
		Game game = mainMenu("4", 3);
		game.setState(11);
		GameDriver.step(2);
		// State 11 with launch count 3 moves it to 4 and leaves the game canvas current; state 12
		// then moves it to 5 and shows the rating Alert.
		assertEquals(4, JetPackMidlet.getLaunchCount());
		assertSame(game, backInTheGame());

		game.setState(12);
		GameDriver.step(2);
		assertEquals(5, JetPackMidlet.getLaunchCount());
		assertEquals("Why not rate it 5 stars in the store?", ((Alert) shown()).getString());
		answer("LATER");
		assertSame(game, backInTheGame());
		assertEquals(12, game.getState());
		assertFalse(closed());
	}

	@Test
	public void atExitLaterLeavesAndRateNowOpensTheStoreAndStopsThePrompts() throws Exception {
		Game game = mainMenu("4", 4);
		GameDriver.key(GameDriver.SOFT_LEFT);
		assertTrue(shown() instanceof Alert);
		assertFalse(closed());
		answer("LATER");
		assertTrue(closed());

		// the progress count 4 prompts at any launch count below 10
		mainMenu("4", 5);
		game.screen.getLevelCounter().setLevel(4);
		GameDriver.key(GameDriver.SOFT_LEFT);
		// Level 4 with launch count 5: soft left raises it to 6 and prompts; RATE US opens STORE
		// and sets the count to 10, after which createRateForm returns false and leaves it at 10.
		assertEquals(6, JetPackMidlet.getLaunchCount());
		answer("RATE US");
		assertSame(game, backInTheGame());
		assertEquals(STORE, Emulator.requests.elementAt(0));
		assertEquals(10, JetPackMidlet.getLaunchCount());
		assertFalse(closed());
		assertFalse(JetPackMidlet.getInstance().createRateForm());
		assertEquals(10, JetPackMidlet.getLaunchCount());
	}
}
