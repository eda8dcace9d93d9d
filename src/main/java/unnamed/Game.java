package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.garlevel.jetpack.JetPackMidlet;

/**
 * The game's Canvas and state machine. It draws the logical
 * landscape screen of GameResources into a buffer that is turned onto the
 * canvas, and hands the screens of each state their frames, keys and
 * (turned back) pointer positions. States: 1 language menu, 0 language
 * chosen, 4 main menu, 2 play menu, 3 help, 7 level select, 8 high scores,
 * 18 start of a run, 5 run, 20 run frozen, 15/16 paused, 9 endless over,
 * 11 level failed, 12 level complete, 17 leave the run, 22 like menu.
 */
public final class Game extends Canvas implements Runnable {
	/**
	 * Created lazily by getInstance; the constructor is private.
	 */
	private static Game instance;

	/** Thai marks the fonts draw over the letter before them. */
	private static final int[] THAI_MARKS = { 0x0E31, 0x0E34, 0x0E35, 0x0E36, 0x0E37, 0x0E38, 0x0E39, 0x0E3A,
			0x0E47, 0x0E48, 0x0E49, 0x0E4A, 0x0E4B, 0x0E4C, 0x0E4D, 0x0E4E };

	/** Shared object sheet (level entities). */
	public static AnimationData spriteSheet;

	/** EffectManager's sheet. */
	public static AnimationData theme;

	public GameScreen screen;

	public MedalScreen levelSelect;

	public ResultsScreen resultsScreen;

	public MenuScreen mainMenu;

	public ScrollableContainer menuContainer;

	public ScrollableContainer layer;

	private LanguageMenu texts;

	private OptionList playMenu;

	private MenuPanel menuPanel;

	private HelpScreen help;

	private LoadingScreen loadingScreen;

	private MessageScreen pauseScreen;

	private JetPackView highScores;

	private Image buffer;

	/**
	 * state is the requested state. shownState is the one drawn and given input, and update moves
	 * it to state once per frame. Both start at 1, so enter never runs for the language menu.
	 */
	private int state = 1;

	private int shownState = 1;

	private boolean clockPaused;

	private boolean started;

	/** Whether the run begins from a menu (its sheets are still to load). */
	private boolean entered;

	public static Game getInstance() {
		if (instance == null) {
			instance = new Game();
		}
		return instance;
	}

	private Game() {
		setFullScreenMode(true);
	}

	/** Starts the game loop once. */
	public final void start() {
		// The flag keeps a second call from starting another loop thread.
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}

	/** Reads the screen size, loads what the language menu needs and shows it. */
	public final void init() {
		GameResources.screenWidth = getWidth();
		GameResources.screenHeight = getHeight();
		GameResources.initScale();
		ImageCache.setScreenSize(this);
		SoundPlayer.getInstance().loadTracks();
		texts = new LanguageMenu();
		GameResources.font = new TextRenderer(AnimationData.loadResource("/font.GT"), texts.getString(0), true);
		GameResources.smallFont = new TextRenderer(AnimationData.loadResource("/smallfont.GT"), texts.getString(1), true);
		GameResources.font.setCombiningMarks(THAI_MARKS);
		GameResources.smallFont.setCombiningMarks(THAI_MARKS);
		// The buffer is created last; paint draws nothing until it exists.
		buffer = Image.createImage(GameResources.screenWidth, GameResources.screenHeight);
	}

	/** Loads the main texts in the chosen language and builds the screens. */
	private void build() {
		// Clears the language menu's own texts before loading the chosen language into the same
		// vector.
		texts.items.removeAllElements();
		new StringResourceLoader().loadStrings(texts.items, "text", texts.language);
		spriteSheet = new AnimationData();
		spriteSheet.load(AnimationData.loadResource("/objects.GT"), true);
		// The effect sheet is the object sheet itself.
		theme = spriteSheet;
		menuPanel = new MenuPanel();
		mainMenu = new MenuScreen(GameResources.font, new String[][] { { text(0) }, { text(4), text(5) },
				{ text(2) }, { text(3) }, { text(6) } }, null, text(6));
		playMenu = new OptionList(GameResources.font, new String[][] { { text(1) }, { text(8) },
				{ text(4), text(5) } }, null, text(7));
		help = new HelpScreen(GameResources.smallFont, text(3), text(7), text(14), text(15));
		screen = new GameScreen(null, GameResources.pauseImage);
		levelSelect = new MedalScreen(text(7), text(9), text(8));
		levelSelect.load();
		resultsScreen = new ResultsScreen(GameResources.font, new String[][] { { text(18) }, { text(19) }, { text(20) },
				{ text(21) }, { "" } }, text(10), text(9));
		loadingScreen = new LoadingScreen();
		pauseScreen = new MessageScreen(text(17), text(10), text(11));
		highScores = new JetPackView(this, GameResources.font, GameResources.smallFont, GameResources.pauseImage.getImage());
		mainMenu.setFocused(true);
		playMenu.setFocused(true);
	}

	private String text(int index) {
		return (String) texts.items.elementAt(index);
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final LanguageMenu getTexts() {
		return texts;
	}

	public final OptionList getPlayMenu() {
		return playMenu;
	}

	/** Whether the menus loaded from .menuex files are driven by touch. */
	public final boolean isTouchMenu() {
		return isTouchMode();
	}

	public static boolean isTouchMode() {
		return getInstance().hasPointerEvents();
	}

	/** Holds the run while the pause screen is up. */
	public final void pauseClock() {
		clockPaused = true;
	}

	public final void resumeClock() {
		clockPaused = false;
	}

	public final void resetClock() {
		clockPaused = false;
	}

	/** The main menu's items: play, sound, high scores, help, exit. */
	static void onMainMenuItem(Game game, int id) {
		switch (id) {
		case 0:
			game.setState(2);
			break;
		case 1:
			SoundPlayer.getInstance().toggleMute();
			break;
		case 2:
			game.setState(8);
			break;
		case 3:
			game.setState(3);
			break;
		case 4:
			game.exit();
			break;
		}
	}

	/** The play menu's items: endless run, levels, sound. */
	static void onPlayMenuItem(Game game, int id) {
		switch (id) {
		case 0:
			game.screen.getLevelCounter().setLevelMode(false);
			game.screen.getLevelCounter().setLevel(0);
			game.setState(18);
			break;
		case 1:
			game.screen.getLevelCounter().setLevelMode(true);
			game.levelSelect.load();
			game.setState(7);
			break;
		case 2:
			SoundPlayer.getInstance().toggleMute();
			break;
		}
	}

	/** Leaves the game: the like menu first while it is due, else the rate prompt. */
	public final void exit() {
		if (MenuLauncher.likeCount < 4) {
			MenuLauncher.initMenu();
		} else if (!JetPackMidlet.getInstance().createRateForm()) {
			JetPackMidlet.getInstance().notifyDestroyed();
		}
	}

	/**
	 * init runs on this thread, not on the caller's.
	 */
	public final void run() {
		init();
		while (true) {
			long start = System.currentTimeMillis();
			try {
				update();
				repaint();
				serviceRepaints();
			} catch (Exception e) {
				// A failing frame is logged and the loop goes on.
				e.printStackTrace();
			}
			// The frame delay is kept steady. For example, a delay of 50 and a 30 ms frame leave
			// 20 ms of sleep, and an overrun still sleeps 1 ms.
			long rest = GameResources.FRAME_DELAY - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	final void update() {
		// enter runs once per change. A state set inside enter (0→4, 17→4) is entered on the next
		// frame.
		if (state != shownState) {
			int from = shownState;
			shownState = state;
			enter(state, from);
		}
		switch (state) {
		case 2:
		case 4:
		case 22:
			menuPanel.update();
			break;
		case 18:
			// startRun loads synchronously inside this frame, then moves to state 5.
			startRun();
			break;
		case 5:
			// While the clock is paused the run is drawn but not advanced.
			if (!clockPaused) {
				screen.update();
			}
			break;
		}
	}

	/** What a state does once as it begins, coming from another. */
	private void enter(int state, int from) {
		switch (state) {
		case 0:
			build();
			setState(4);
			break;
		case 4:
			SoundPlayer.getInstance().play(0);
			break;
		case 9:
			highScores.setScore(GameScreen.distanceMeters);
			break;
		case 8:
			highScores.setScore(0);
			break;
		case 11:
			SoundPlayer.getInstance().play(5);
			resultsScreen.reset();
			JetPackMidlet.getInstance().createRateForm();
			break;
		case 12:
			screen.getLevelCounter().advance();
			SoundPlayer.getInstance().play(6);
			resultsScreen.reset();
			JetPackMidlet.getInstance().createRateForm();
			break;
		case 15:
		case 16:
			pauseScreen.startSlide();
			break;
		case 17:
			screen.stopLevel();
			setState(4);
			break;
		case 18:
			// Only a start from the play menu or level select loads the level sheets. Restarts
			// from other states skip enterLevel.
			entered = from == 2 || from == 7;
			break;
		}
	}

	/** Loads the run while the loading screen is shown, then starts it. */
	private void startRun() {
		// The loading screen is painted before the slow load so it is visible during it.
		LoadingScreen.updateLevel();
		repaint();
		serviceRepaints();
		if (entered) {
			screen.enterLevel();
		}
		screen.startLevel();
		resetClock();
		SoundPlayer.getInstance().play(0);
		setState(5);
	}

	protected final void paint(Graphics screenGraphics) {
		if (buffer == null) {
			return;
		}
		Graphics g = buffer.getGraphics();
		// The whole buffer is cleared to white every frame before the state draws.
		g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
		switch (shownState) {
		case 1:
			texts.menu.render(g);
			break;
		case 2:
			menuPanel.paint(g);
			playMenu.paint(g);
			break;
		case 4:
			menuPanel.paint(g);
			mainMenu.paint(g);
			break;
		case 22:
			menuPanel.paint(g);
			MenuLauncher.menuScreen.render(g);
			break;
		case 3:
			help.paint(g);
			break;
		case 7:
			levelSelect.paint(g);
			break;
		case 8:
		case 9:
			highScores.paint(g);
			break;
		case 18:
			loadingScreen.paint(g);
			break;
		case 5:
		case 20:
			screen.paint(g);
			break;
		case 15:
		case 16:
			screen.paint(g);
			pauseScreen.paint(g);
			break;
		case 11:
		case 12:
			resultsScreen.paint(g);
			break;
		}
		// On rotated screens the landscape buffer is drawn turned 90 degrees; pointer input is
		// turned back in logicalX and logicalY.
		if (GameUtil.isRotated) {
			screenGraphics.drawRegion(buffer, 0, 0, GameResources.screenWidth, GameResources.screenHeight,
					Sprite.TRANS_ROT90, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			screenGraphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected final void keyPressed(int keyCode) {
		int gameAction = 0;
		try {
			// getGameAction throws for codes that are not valid keys; those keys go on with action
			// 0.
			gameAction = getGameAction(keyCode);
		} catch (Exception e) {
		}
		switch (shownState) {
		case 1:
			texts.menu.handleKeyPress(keyCode, gameAction);
			break;
		case 2:
			playMenu.handleKey(keyCode, gameAction);
			break;
		case 4:
			mainMenu.handleKey(keyCode, gameAction);
			break;
		case 22:
			MenuLauncher.menuScreen.handleKeyPress(keyCode, gameAction);
			break;
		case 3:
			help.handleKey(keyCode, gameAction);
			break;
		case 7:
			levelSelect.handleKey(keyCode, gameAction);
			break;
		case 8:
		case 9:
			highScores.keyPressed(keyCode, gameAction);
			break;
		case 5:
		case 20:
			screen.handleKey(keyCode, gameAction);
			break;
		case 15:
		case 16:
			pauseScreen.handleKey(keyCode, gameAction);
			break;
		case 11:
		case 12:
			resultsScreen.handleKey(keyCode, gameAction);
			break;
		}
	}

	protected final void keyReleased(int keyCode) {
		// Key releases matter only in the run states.
		if (shownState == 5 || shownState == 20) {
			screen.keyReleased();
		}
	}

	/** The logical x of a canvas point: the buffer is turned a quarter clockwise. */
	private int logicalX(int x, int y) {
		// The inverse of the rotation. For example, with screenHeight 240 the canvas point (10,
		// 50) maps to logical (50, 229).
		return GameUtil.isRotated ? y : x;
	}

	private int logicalY(int x, int y) {
		return GameUtil.isRotated ? GameResources.screenHeight - 1 - x : y;
	}

	protected final void pointerPressed(int px, int py) {
		int x = logicalX(px, py);
		int y = logicalY(px, py);
		switch (shownState) {
		case 1:
			texts.menu.pointerPressed(x, y);
			break;
		case 2:
			playMenu.handlePointer(x, y);
			break;
		case 4:
			mainMenu.handlePointer(x, y);
			break;
		case 22:
			MenuLauncher.menuScreen.pointerPressed(x, y);
			break;
		case 3:
			help.handlePointer(x, y);
			break;
		case 7:
			levelSelect.handlePointer(x, y);
			break;
		case 8:
		case 9:
			highScores.pointerPressed(x, y);
			break;
		case 5:
		case 20:
			screen.handlePointer(x, y);
			break;
		case 15:
		case 16:
			pauseScreen.handlePointer(x, y);
			break;
		case 11:
		case 12:
			resultsScreen.handlePointer(x, y);
			break;
		}
	}

	protected final void pointerReleased(int px, int py) {
		int x = logicalX(px, py);
		int y = logicalY(px, py);
		switch (shownState) {
		case 1:
			texts.menu.pointerReleased(x, y);
			break;
		case 22:
			MenuLauncher.menuScreen.pointerReleased(x, y);
			break;
		case 5:
		case 20:
			screen.pointerReleased(x, y);
			break;
		}
	}

	protected final void pointerDragged(int px, int py) {
		int x = logicalX(px, py);
		int y = logicalY(px, py);
		switch (shownState) {
		case 1:
			texts.menu.pointerDragged(x, y);
			break;
		case 22:
			MenuLauncher.menuScreen.pointerDragged(x, y);
			break;
		case 3:
			help.onPointerDragged(x, y);
			break;
		case 8:
		case 9:
			highScores.pointerDragged(x, y);
			break;
		case 5:
		case 20:
			screen.pointerHeld(x, y);
			break;
		}
	}

	/** The run is paused when the canvas is hidden (a call, another screen). */
	protected final void hideNotify() {
		// Only an active run reacts when the canvas is hidden.
		if (shownState == 5) {
			screen.onSecondary(1);
		}
	}
}
