/*
 * Shows an online high-score table. A worker thread reads a saved player name and id from a record
 * store, downloads the ranking as XML, and builds one text row per entry. The canvas then paints
 * that list with scroll arrows and soft-key labels. The int state drives everything: 0 fetching, 1
 * posting, 2 showing the list, 3 error. setState starts a new thread for 0 or 1, and run branches
 * on that same field. Submitting a name posts the score, saves the returned id, and sets state 0
 * again so the list is refetched with the player's row highlighted.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScoreScreen implements Runnable, CommandListener {

	private int					width;
	private int					height;
	/**
	 * scores, names and rows are parallel arrays rebuilt by run from entries, so index i refers to
	 * the same ranking entry in all of them and in entries.
	 */
	private int[]				scores;
	private String[]			names;
	private TextRenderer		font;
	private TextRenderer		titleFont;
	private TextRenderer		buttonFont;
	private Image				icon;
	private String[]			rows;
	/**
	 * Vertical shift applied to the list. It is zero or negative: 0 shows the top row, and more
	 * negative values move the list upward.
	 */
	private int					scrollOffset;

	/**
	 * Set on every paint: total row height minus the viewport height, so it is negative when the
	 * list is shorter than its area.
	 */
	private int					maxScrollOffset;
	/**
	 * The list's on-screen rectangle from the last paint, used by handlePointerDragged to accept
	 * only drags that start over the list.
	 */
	private int					clipX;
	private int					clipY;
	private int					clipWidth;
	private int					clipHeight;

	private int					state			= 0;
	private int					score;
	private String				playerName		= "";
	private Display				display;
	private Canvas				canvas;
	private TextBox				nameBox;
	private Command				backCommand		= new Command("Back", Command.BACK, 0);
	private Command				submitCommand	= new Command("Submit", Command.OK, 1);
	/**
	 * -1 means the server has not assigned an id. The record store holds -2 in that case, and run
	 * maps it back to -1.
	 */
	private int					userId			= -1;
	private JetPackView			listener;

	private Vector				entries;
	/**
	 * Set by setState for states 0 and 1 and cleared by the next drawScoreList, so only the first
	 * paint after a fetch jumps to the player's row.
	 */
	private boolean				scrollToSelection		= false;

	private String				gameKey;
	/**
	 * The score of the player's row, found while drawing. It stays -1 until such a row is drawn.
	 * Submit is offered only while the current score is higher.
	 */
	private int					userScore		= -1;
	/**
	 * Cycles 0 to 3, one step per loading paint.
	 */
	private int					loadingDots		= 0;

	private int					lastTouchY;


	public HighScoreScreen(Canvas canvas, Display display, int width, int height, TextRenderer font, TextRenderer titleFont, TextRenderer buttonFont, Image icon, String gameKey) {
		this.width = width;
		this.height = height;
		this.font = font;
		this.titleFont = titleFont;
		this.buttonFont = buttonFont;
		this.icon = icon;
		this.display = display;
		this.canvas = canvas;

		// Player names are limited to 10 characters.
		nameBox = new TextBox("Please Enter name: ", "", 10, TextField.ANY);
		nameBox.addCommand(backCommand);
		nameBox.addCommand(submitCommand);
		nameBox.setCommandListener(this);

		this.gameKey = gameKey;
	}


	public final void setListener(JetPackView jetPackView) {
		this.listener = jetPackView;
	}


	/**
	 * Setting a score always starts a fresh fetch on a new thread.
	 */
	public final void setScore(int highScore) {
		score = highScore;
		setState(0);
	}


	/**
	 * Draws each row at a running offset py inside the given rectangle and highlights the row
	 * whose server id matches userId. It also records the clip rectangle and maxScrollOffset for
	 * the scroll and drag checks.
	 */
	private void drawScoreList(Graphics g, int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;

		// Saves the caller's clip so it can be put back after the list is clipped.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		g.setClip(x, y, width, height);
		// Rows are laid out from py = 0, and scrollOffset shifts them all at once.
		g.translate(x, y + scrollOffset);

		int py = 0;
		maxScrollOffset = 0;

		for (int i = 0; i < rows.length; i++) {
			EntryInfo entryInfo = (EntryInfo) entries.elementAt(i);

			// Compares the entry's long id with the int userId, so while userId is -1 this matches
			// only an entry whose parsed id is -1.
			if (entryInfo.userId == userId) {
				userScore = scores[i];

				y = py;

				int h = this.font.getHeight() + 4;

				g.setColor(0x76A6);
				g.fillRect(x, y, this.width, h);

				this.font.drawText(g, this.rows[i], x, y + 2, Graphics.TOP | Graphics.LEFT);
				this.font.drawText(g, ": " + this.scores[i], this.width - 2, y + 2, Graphics.TOP | Graphics.RIGHT);

				// Example: a viewport height of 100, a row height of 14 and the player's row at py
				// = 120 give 120 > 86, so scrollOffset becomes -120 and that row is at the top.
				if (scrollToSelection && py > height - h) {
					scrollOffset = -py;
				}

				py += h;
			}
			else {
				y = py;

				int h = this.font.getHeight() + 4;

				g.setColor(0x192D5A);
				int nwidth = this.width;
				System.out.println("Width::::::::::::::::" + nwidth + " X:" + x + " clipX: " + g.getClipWidth() + " translate: " + g.getTranslateX());
				g.fillRect(x, y + 2, this.width, h - 4);

				this.font.drawText(g, this.rows[i], x, y + 2, Graphics.TOP | Graphics.LEFT);
				this.font.drawText(g, ": " + this.scores[i], this.width - 2, y + 2, Graphics.TOP | Graphics.RIGHT);

				py += this.font.getHeight() + 4;
			}

		}

		maxScrollOffset = py - height;

		g.setClip(cx, cy, cw, ch);

		scrollToSelection = false;

	}


	/**
	 * In state 2, the layout from top to bottom is: title bar, up arrow, list, down arrow, player
	 * score bar, then the Back and Submit labels on the bottom line.
	 */
	public final void paintScreen(Graphics g) {
		int h, i, y;

		switch (state) {
			case 0:
				// fetching
			case 1:
				// posting score
				drawLoading(g);

				break;
			case 2:
				g.setColor(0x86BC);
				g.fillRect(0, 0, width, h = titleFont.getHeight() + 4);
				titleFont.drawText(g, "HighScores", width >> 1, 4, Graphics.HCENTER | Graphics.TOP);
				i = h + 2;
				y = height;

				if (canScrollUp()) {
					// The up arrow is the down-arrow icon flipped vertically.
					g.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), Sprite.TRANS_MIRROR_ROT180, (width - icon.getWidth()) >> 1, i, Graphics.TOP | Graphics.LEFT);
				}

				// Space for the up arrow is reserved even when it is not drawn, so the list does
				// not jump when scrolling starts.
				i += icon.getHeight();

				y -= buttonFont.getHeight();
				buttonFont.drawText(g, "Back", 0, y, Graphics.TOP | Graphics.LEFT);
				if (userScore < score) {
					buttonFont.drawText(g, "Submit", width - buttonFont.getTextWidth("Submit"), y, Graphics.TOP | Graphics.LEFT);
				}
				h = y;

				// Falls back to a generic label until a non-blank player name is known.
				String msg = "Your Score: ";
				if (playerName != null && playerName.trim().length() != 0) {
					msg = playerName + ": ";
				}
				msg += "" + score;

				g.setColor(0x76A6);
				h -= font.getHeight();
				g.fillRect(0, h, width, font.getHeight());
				font.drawText(g, msg, 0, h, Graphics.TOP | Graphics.LEFT);

				y = h - icon.getHeight();

				if (canScrollDown()) {
					g.drawImage(icon, (width - icon.getWidth()) >> 1, y, Graphics.TOP | Graphics.LEFT);
				}

				// The list gets whatever height remains between the up-arrow slot and the down
				// arrow.
				drawScoreList(g, 0, i, width, y - i);

				break;
			case 3:
				g.setColor(0);
				g.fillRect(0, 0, width, height);
				buttonFont.drawWrapped(g, "Error while fetching data.", 0, 2, width, -1, Graphics.TOP | Graphics.LEFT);
				buttonFont.drawText(g, "Back", 0, height - buttonFont.getHeight(), Graphics.TOP | Graphics.LEFT);

				break;

			default:
				break;
		}
	}


	/**
	 * Builds "rank name" with the name cut to the width left after the score, a " - " gap and room
	 * for a one-digit rank. Characters are added while the text so far is narrower than the limit,
	 * so the last one added can overrun it.
	 */
	private String formatRow(final int index) {
		// calculate pixel space required
		int maxWidth = 0;
		maxWidth += font.getTextWidth(scores[index] + "") + 2;
		maxWidth += font.getTextWidth(" - ");
		// leave room for the row number
		maxWidth = this.width - maxWidth - 2 - font.getTextWidth("9 ");

		// add chars until we max out
		String txt = "";
		for (int i = 0; i < names[index].length(); i++) {
			if (font.getTextWidth(txt) < maxWidth) {
				txt += names[index].charAt(i);
			}
			else {
				break;
			}
		}
		// if we couldn't fit all the text, add a dot to the end
		if (txt.length() < names[index].length() && font.getTextWidth(txt + ".") > maxWidth) {
			txt = txt.substring(0, txt.length() - 1);
			txt += ".";
		}

		// Ranks are 1-based.
		txt = (index + 1) + " " + txt;
		return txt;
	}


	/**
	 * Returns true when the key was used. Each arrow press scrolls by one font height, and only
	 * while the matching scroll check allows it.
	 */
	public final boolean handleKeyPress(int gameAction, int keyCode) {
		switch (state) {
			case 2:
				if (keyCode == KeyCodeResolver.leftSoftKey) {
					returnToMenu();
					return true;
				}
				else if (keyCode == KeyCodeResolver.rightSoftKey) {
					showNameInput();
					return true;
				}
				else if (gameAction == Canvas.UP && canScrollUp()) {
					scrollOffset += font.getHeight();
					return true;
				}
				else if (gameAction == Canvas.DOWN && canScrollDown()) {
					scrollOffset -= font.getHeight();
					return true;
				}

				return false;
			case 3:
				// A state 3 key other than the left soft key falls through to default and returns
				// false.
				if (keyCode == KeyCodeResolver.leftSoftKey) {
					goBack();
					return true;
				}

			default:
				break;
		}

		return false;

	}


	private boolean canScrollUp() {
		if (scrollOffset < 0)
			return true;

		return false;
	}


	private boolean canScrollDown() {
		if (scrollOffset > -maxScrollOffset)
			return true;

		return false;
	}


	/**
	 * The bottom line is split in half: the left half acts as Back and the right half as Submit.
	 * lastTouchY is recorded here so the first drag has a base.
	 */
	public final void handlePointerPressed(int x, int y) {
		lastTouchY = y;

		if (state == 3) {
			// error
			if (isBackHit(x, y)) {
				goBack();
			}
		}
		else if (state == 2) {
			if (isBackHit(x, y)) {
				returnToMenu();
				return;
			}

			if (isInside(width >> 1, height - buttonFont.getHeight(), width >> 1, buttonFont.getHeight(), x, y)) {
				showNameInput();
			}
		}
	}


	/**
	 * Moves the list by the finger's change in y since the last event. It returns true only when
	 * the offset had to be clamped to 0 or to -maxScrollOffset.
	 */
	public final boolean handlePointerDragged(int x, int y) {
		if (state == 2) {
			int dy = y - lastTouchY;
			lastTouchY = y;

			if (isInside(clipX, clipY, clipWidth, clipHeight, x, y)) {

				scrollOffset += dy;

				if (scrollOffset < -maxScrollOffset) {
					scrollOffset = -maxScrollOffset;
					return true;
				}
				else if (scrollOffset > 0) {
					scrollOffset = 0;
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Edges count as inside, because both bounds are inclusive.
	 */
	private static boolean isInside(int x, int y, int width, int height, int px, int py) {
		if (px >= x && px <= x + width && py >= y && py <= y + height) {
			return true;
		}

		return false;
	}


	/**
	 * Failures, such as a store that does not exist, are ignored.
	 */
	private static void deleteStore(final String txt) {
		try {
			RecordStore.deleteRecordStore(txt);
		}
		catch (Exception e) {
		}
	}


	/**
	 * The record is a UTF name followed by an int id, with -2 standing for no id. The store is
	 * deleted first so it holds exactly one record, and every failure is swallowed.
	 */
	private void saveUserRecord() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(playerName);
			if (userId == -1) {
				dos.writeInt(-2);
			}
			else {
				System.out.println("updateRecord userID: " + userId);
				dos.writeInt(userId);
			}
			dos.flush();
			byte[] data = bos.toByteArray();
			String name = "usernamerms";
			deleteStore(name);
			RecordStore rs = null;

			try {

				rs = RecordStore.openRecordStore(name, true);
				rs.addRecord(data, 0, data.length);
			}
			catch (Exception e) {

				e.printStackTrace();

			}
			finally {
				try {
					rs.closeRecordStore();
				}
				catch (Exception e) {

				}
			}

			dos.close();
			bos.close();

		}
		catch (Exception ex) {

		}
	}


	/**
	 * Returns the first record of the named store, or null when the store is missing, empty or
	 * unreadable.
	 */
	private static byte[] readRecord(final String name) {

		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			if (rs.getNumRecords() <= 0)
				return null;

			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				byte[] b = re.nextRecord();
				re.destroy();
				return b;
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				rs.closeRecordStore();
			}
			catch (Exception e) {
			}
		}

		return null;
	}


	public final void run() {
		if (state == 0) {
			// fetch
			String url;

			try {
				// If there is no record, data is null, the stream constructor throws, and
				// playerName and userId keep their current values.
				byte[] data = readRecord("usernamerms");
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				playerName = dis.readUTF();
				userId = dis.readInt();
				if (userId == -2) {
					userId = -1;
				}

				System.out.println("restoreRMS userID: " + userId);
				dis.close();
				bais.close();
			}
			catch (Exception e) {
			}

			try {
				url = "http://www.scores.example/PostScore.aspx?type=displayRank&GameKey=jetpack";

				byte[] data = fetchUrl(url);

				ByteArrayInputStream bais = new ByteArrayInputStream(data);

				XmlReader parser = new XmlReader(bais);
				XmlEvent event;
				EntryInfo ent;

				event = parser.parse();

				entries = new Vector();

				// event type 1 ends the document, 2 opens a tag, 3 closes one
				while (event.getCode() != 1) {
					switch (event.getCode()) {
						case 2:
							if (event.getName().equals("row")) {
								ent = new EntryInfo(this);
								// Reads events until the closing row tag. Each child tag's text
								// becomes a field of the entry, and unknown tags are skipped.
								while (event.getCode() != 3 || !event.getName().equals("row")) {
									event = parser.parse();

									if (event.getCode() == 2) {

										if (event.getName().equals("username")) {
											ent.name = event.getDescription();
										}
										else if (event.getName().equals("score")) {
											ent.score = Integer.parseInt(event.getDescription());
										}
										else if (event.getName().equals("additionaldata")) {
										}
										else if (event.getName().equals("userid")) {
											ent.userId = Long.parseLong(event.getDescription().trim());
											System.out.println(" entry.userId :" + ent.userId);
										}
									}
								}
								entries.addElement(ent);
							}
							break;
						default:
							break;
					}

					event = parser.parse();
				}

				scores = new int[entries.size()];
				names = new String[entries.size()];
				rows = new String[entries.size()];

				for (int i = 0; i < entries.size(); i++) {
					ent = (EntryInfo) entries.elementAt(i);

					scores[i] = ent.score;
					names[i] = ent.name;

					// formatRow reads scores and names at index i, so both must be filled before
					// it is called.
					rows[i] = formatRow(i);
				}

			}
			catch (Exception e) {
				setState(3);
				return;
			}

			setState(2);

		}
		else if (state == 1) {
			// post
			display.setCurrent(canvas);
			playerName = nameBox.getString();
			// The name is saved before posting so it survives even if the request fails.
			saveUserRecord();

			String userIdStr = "";

			// Without a known id the UserId parameter is sent empty.
			if (userId != -1) {
				userIdStr = "" + userId;
				userIdStr = userIdStr.trim();
			}

			String url;
			try {
				url = "http://www.scores.example/PostScore.aspx?type=postscore&UserId="
						+ userIdStr + "&UserName=" + encodeUrl(playerName.trim()) + "&Score=" + score + "&Additional=null&GameKey=" + gameKey;
				byte[] data = fetchUrl(url);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				XmlReader parser = new XmlReader(bais);
				XmlEvent event;

				event = parser.parse();

				// Stops at the first UserId tag, whose text becomes the new id.
				while (event.getCode() != 1) {
					if (event.getName() != null) {
						if (event.getName().equals("UserId")) {
							userId = Integer.parseInt(event.getDescription().trim());

							break;
						}
					}
					event = parser.parse();
				}

				// If the id is still -1 or -2, the score did not make the list, and the alert
				// returns to the canvas when dismissed.
				if (userId != -1 && userId != -2) {
					saveUserRecord();
				}
				else {
					Alert a = new Alert("Score", "Sorry, Your score do not stand in top scorers list.", null, AlertType.INFO);
					a.setTimeout(Alert.FOREVER);
					display.setCurrent(a, canvas);
				}

				System.out.println("After posting: " + userId);
				// Refetches the list so the new ranking and the player's highlight are shown.
				setState(0);
			}
			catch (Exception e) {
				setState(3);
				return;
			}
		}
	}


	/**
	 * run reads state to choose between fetching and posting, so the state must be set before the
	 * thread starts.
	 */
	private void setState(int value) {
		state = value;
		if (state == 0 || state == 1) {
			scrollToSelection = true;
			new Thread(this).start();
		}
	}


	/**
	 * Reads the whole response body in 512-byte chunks. The stream and connection are closed even
	 * on failure, and the IOException is passed to the caller.
	 */
	private static byte[] fetchUrl(String url) throws IOException {

		HttpConnection conn = (HttpConnection) Connector.open(url, Connector.READ, true);
		InputStream is = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			is = conn.openInputStream();
			byte[] buf = new byte[512];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		}
		finally {
			if (is != null) {
				is.close();
			}
			conn.close();
		}

		return bos.toByteArray();
	}


	private boolean isBackHit(int x, int y) {
		return isInside(0, height - buttonFont.getHeight(), width >> 1, buttonFont.getHeight(), x, y);
	}


	/**
	 * Both exits set Game state 4 and do nothing when no listener has been set.
	 */
	private void goBack() {
		if (listener != null) {
			Game.getInstance().setState(4);
		}
	}


	private void returnToMenu() {
		if (listener != null) {
			Game.getInstance().setState(4);
		}
	}


	private void showNameInput() {
		// Uses the same condition that hides the Submit label, so a score that does not beat the
		// listed one cannot be posted.
		if (userScore >= score) {
			return;
		}

		if (playerName != null) {
			nameBox.setString(playerName);
		}
		display.setCurrent(nameBox);
	}


	/**
	 * Back returns to the canvas without posting. A blank name shows an alert, which returns to
	 * the text box when dismissed.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c.equals(backCommand)) {
			display.setCurrent(canvas);
			return;
		}

		if (c.equals(submitCommand)) {
			String name = nameBox.getString();

			if (name == null || name.trim().length() == 0) {
				Alert a = new Alert("Score", "Please enter valid name.", null, AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				display.setCurrent(a);

				return;
			}

			setState(1);

		}

	}


	/**
	 * Percent-encodes the UTF-8 bytes of msg and leaves letters, digits and "-_.~" unchanged.
	 * OR-ing with 0x100 forces three hex digits, so dropping the first keeps a leading zero. For
	 * example, byte 0x0A gives "10a", then "0A", so the result is "%0A". A space gives "%20".
	 */
	private static String encodeUrl(String msg) throws IOException {

		StringBuffer sb = new StringBuffer();
		byte[] bytes = msg.getBytes("UTF-8");

		for (int i = 0; i < bytes.length; i++) {
			char ch = (char) (bytes[i] & 0xFF);

			if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || "-_.~".indexOf(ch) >= 0) {
				sb.append(ch);
			}
			else {
				sb.append('%').append(Integer.toHexString(0x100 | ch).substring(1).toUpperCase());
			}
		}

		return sb.toString();
	}


	/**
	 * Each paint adds one dot, from none to three, before wrapping around. The text sits a quarter
	 * of the height above the bottom, so at height 320 it is at y = 240. Two yellow lines are
	 * drawn beneath it.
	 */
	private void drawLoading(Graphics g) {

		g.setColor(0);
		g.fillRect(0, 0, width, height);

		String loading = "Fetching";

		if (state == 1) {
			loading = "Submitting";
		}

		for (int i = 0; i < loadingDots; i++) {
			loading += ".";
		}

		int y = height - height * 25 / 100;

		buttonFont.drawText(g, loading, 0, y, Graphics.TOP | Graphics.LEFT);

		y += buttonFont.getHeight() + 2;

		loadingDots++;

		if (loadingDots > 3) {
			loadingDots = 0;
		}

		g.setColor(0xffff00);
		g.drawLine(0, y, width, y);
		y += 2;
		g.drawLine(0, y, width, y);

	}

}
