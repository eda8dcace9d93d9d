/*
 * Drives the high-score screen against a real HTTP score service: startStub runs
 * stubs/ScoreServer.java in a child JVM on a free port and points the JVM's http.proxyHost and
 * http.proxyPort at it. waitForList steps frames until the screen's private state reaches 2 or
 * more, and get reads private fields by reflection to check rows, scores, scroll offset and the
 * name box. Each stub process is destroyed in a finally block; the no-server test instead points
 * the proxy at a port it has just closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.garlevel.jetpack.JetPackMidlet;

@RunWith(MidletRunner.class)
public class HighScoreTest {
	@Test
	public void theMenuListShowsTheServersScoresRankedScrollsByKeysAndDragAndBackLeadsToTheMenu() throws Exception {
		// Entries are given unsorted and must come back ranked by score: Bob with 50 becomes "1
		// Bob", Ann with 30 "2 Ann", and J with 2 is the tenth score.
		Process stub = startStub(new String[] { "Ann=30", "Bob=50", "C=9", "D=8", "E=7", "F=6", "G=5", "H=4", "I=3", "J=2" });
		try {
			Game game = GameDriver.english();
			game.setState(4);
			GameDriver.step(1);
			// From the main menu two LEFT presses and FIRE lead to state 8, the score list.
			GameDriver.key(GameDriver.LEFT);
			GameDriver.key(GameDriver.LEFT);
			GameDriver.key(GameDriver.FIRE);
			assertEquals(8, game.getState());
			HighScoreScreen screen = waitForList();
			assertEquals(2, get(screen, "state"));
			String[] rows = (String[]) get(screen, "rows");
			int[] scores = (int[]) get(screen, "scores");
			assertEquals(10, rows.length);
			assertEquals("1 Bob", rows[0]);
			assertEquals("2 Ann", rows[1]);
			// State 2 is the list being shown, as the waits in waitForList expect.
			assertEquals(2, scores[9]);

			// DOWN scrolls the list up, a drag down brings its top back
			GameDriver.key(GameDriver.DOWN);
			assertTrue(((Integer) get(screen, "scrollOffset")).intValue() < 0);
			// Coordinates are passed turned, as GameDriver.tap does: the first is screenHeight - 1
			// - y and the second is the logical x, so this is a drag at x 160 from logical y 100
			// down to 150, 50 pixels.
			game.pointerPressed(GameResources.screenHeight - 1 - 100, 160);
			game.pointerDragged(GameResources.screenHeight - 1 - 150, 160);
			assertEquals(0, get(screen, "scrollOffset"));

			// a tap on Back
			GameDriver.tap(10, GameResources.screenHeight - 4);
			assertEquals(4, game.getState());
		} finally {
			stub.destroy();
		}
	}

	@Test
	public void anEndlessScoreIsSubmittedUnderAValidNameAndComesBackInTheList() throws Exception {
		Process stub = startStub(new String[0]);
		try {
			Game game = GameDriver.english();
			JetPackMidlet midlet = JetPackMidlet.getInstance();
			Display display = Display.getDisplay(midlet);
			game.setState(4);
			GameDriver.step(1);
			// A distance of 45 and state 9 send an endless score of 45 to the screen; even with an
			// empty list it reaches state 2 and SOFT_RIGHT opens the name box.
			GameScreen.distanceMeters = 45;
			game.setState(9);
			HighScoreScreen screen = waitForList();
			// an empty list still offers the first player to submit
			assertEquals(2, get(screen, "state"));
			GameDriver.key(GameDriver.SOFT_RIGHT);
			TextBox nameBox = (TextBox) get(screen, "nameBox");
			assertSame(nameBox, Emulator.waitForCurrent(midlet, TextBox.class));
			Command submit = (Command) get(screen, "submitCommand");

			// a blank name is refused
			nameBox.setString("  ");
			// Called directly with the submit command, as the TextBox's command listener would be.
			screen.commandAction(submit, nameBox);
			assertEquals("Please enter valid name.", ((Alert) Emulator.waitForCurrent(midlet, Alert.class)).getString());
			assertEquals(2, get(screen, "state"));

			// an '&' in the name stays inside the name (the service drops the '&' itself)
			nameBox.setString("Tom & Jim");
			screen.commandAction(submit, nameBox);
			waitForList();
			assertEquals(2, get(screen, "state"));
			// The list row reads "Tom  Jim" with two spaces, since the service dropped the '&',
			// while the record below keeps the name as typed.
			assertTrue(Arrays.equals(new String[] { "1 Tom  Jim" }, (String[]) get(screen, "rows")));
			assertTrue(Arrays.equals(new int[] { 45 }, (int[]) get(screen, "scores")));
			RecordStore rs = RecordStore.openRecordStore("usernamerms", false);
			DataInputStream record = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			rs.closeRecordStore();
			// Record 1 of usernamerms holds the name in modified UTF-8 followed by an int, here 1.
			assertEquals("Tom & Jim", record.readUTF());
			assertEquals(1, record.readInt());

			// the stored score is not beaten any more: no name box
			GameDriver.key(GameDriver.SOFT_RIGHT);
			// A fixed sleep gives a queued setCurrent time to run; the game canvas still being
			// current shows no name box came up for the same score.
			Thread.sleep(300);
			assertSame(game, display.getCurrent());
		} finally {
			stub.destroy();
		}
	}

	@Test
	public void withNoServerTheListShowsTheErrorAndBackLeadsToTheMenu() throws Exception {
		// Port 0 yields a free port, closed at once, so the proxy points where nothing in this
		// test listens and the screen ends in error state 3.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + closedPort);
		Game game = GameDriver.english();
		game.setState(4);
		GameDriver.step(1);
		game.setState(8);
		HighScoreScreen screen = waitForList();
		assertEquals(3, get(screen, "state"));

		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(4, game.getState());
	}

	/** Starts stubs/ScoreServer.java on a free port with the given name=score arguments and points the proxy at it. */
	private static Process startStub(String[] scores) throws Exception {
		ServerSocket socket = new ServerSocket(0);
		String port = "" + socket.getLocalPort();
		socket.close();
		List command = new ArrayList(Arrays.asList(new String[] {
				System.getProperties().getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", port }));
		command.addAll(Arrays.asList(scores));
		Process stub = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Blocks until the stub's first line; redirectErrorStream puts its errors on the same
		// stream, so a failed start shows up as the assertion message.
		String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		assertTrue(line, line.startsWith("ScoreServer listening"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		return stub;
	}

	/** Steps the game until the high-score screen has fetched (or posted and fetched), then draws one frame of it. */
	private static HighScoreScreen waitForList() throws Exception {
		// The screen is reached through Game's private highScores field and that object's
		// highScoreScreen field.
		HighScoreScreen screen = (HighScoreScreen) get(get(GameDriver.game, "highScores"), "highScoreScreen");
		GameDriver.step(1);
		// At most 200 rounds of 50 ms, about ten seconds, each stepping a frame so the screen can
		// take in network results from other threads.
		for (int i = 0; i < 200 && ((Integer) get(screen, "state")).intValue() < 2; i++) {
			Thread.sleep(50);
			GameDriver.step(1);
		}
		// the list learns how far it scrolls only while it paints its rows
		GameDriver.step(1);
		return screen;
	}

	private static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
