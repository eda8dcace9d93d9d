/*
 * Runs the in-game screen of a side-scrolling runner. Each update adds the current scroll speed to
 * a pixel distance, grows that speed with distance, scrolls the backdrop and passes the distance
 * and player bounds to the LevelRuntime singleton. paintContent draws backdrop, effects, level
 * entities, sprites and player beneath a message overlay. onEntity reacts to entities by name,
 * switching the player's mode and the static stage that selects how speed grows, and onEndEntity
 * handles the finish. Speed, stage and distance are static and shared through the static
 * accessors; startLevel resets them for a fresh run, while enterLevel and stopLevel load and
 * release resources.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends SoftKeyScreen implements ScreenListener,
		AnimationListener {
	public Rider player;

	/**
	 * Current scroll step in pixels per update; update recomputes it from distancePixels and
	 * startLevel resets it to GameResources.scrollSpeed.
	 */
	private static int baseSpeed = GameResources.scrollSpeed;

	// 1 before the first pickup, 2 while a power-up is active, 0 once lost
	private static int stage = 1;

	public PanelSwitcher backdrop;

	public static int screenWidth;

	/**
	 * Distance shown to the player, derived in update as distancePixels divided by
	 * GameResources.pixelsPerMeter.
	 */
	public static int distanceMeters;

	/**
	 * Total pixels scrolled since startLevel; clearObstacles also uses it to turn an entity's
	 * world x into a screen x.
	 */
	private static int distancePixels;

	private EffectManager effects;

	public int backdropIndex = 0;

	/**
	 * Cache of built backdrops, one per index backdropFor accepts; entries are created on first
	 * use and reused afterwards.
	 */
	private Backdrop[] slots = new Backdrop[3];
	
	public ScrollMessage overlay;

	private static Vector sprites = new Vector();
	
	/**
	 * Set once the end entity is reached in level mode; update then stops advancing distance and
	 * speed.
	 */
	public boolean levelEnded = false;
	
	private LevelCounter progress;

	private ScrollingBanner[] tracks;
	
	/**
	 * EffectPlayers created by clearObstacles where entities were removed, drawn while the game
	 * state is 20.
	 */
	private Vector clearEffects = new Vector();
	
	/**
	 * Builds the player, level counter, effect manager and overlay, and starts backdrop 0 through
	 * backdropFor; level data is loaded later by startLevel.
	 */
	public GameScreen(Object image, Object data) {
		super(null, data);
		Feedback.init();
		setListener(this);
		progress = new LevelCounter();
		player = new Rider();
		backdrop = PanelSwitcher.getInstance(backdropFor(backdropIndex));
		effects = new EffectManager();
		overlay = ScrollMessage.getInstance(GameResources.font, GameResources.smallFont, 5);
	}

	/**
	 * Resets distance, end flag, player layout, effects and overlay, then loads the counter's
	 * level in level mode or segments from the same resource in endless mode. A load failure is
	 * only printed and play continues.
	 */
	public final void startLevel() {
		distanceMeters = distancePixels = 0;
		levelEnded = false;
		player.layout();
		effects.clear();
		overlay.reset();
		LevelRuntime.getInstance();
		Game.getInstance().resultsScreen.reset();
		try {
			if (progress.isLevelMode()) {
				LevelRuntime.getInstance().loadLevel(progress.getLevel(), "".getClass().getResourceAsStream("/level1.rd"));
			} else {
				LevelRuntime.getInstance().loadSegments("".getClass().getResourceAsStream("/level1.rd"), 59);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Speed and stage are reset so a new run starts at base speed in the before-pickup stage.
		baseSpeed = GameResources.scrollSpeed;
		stage  = 1;
	}

	protected final void paintContent(Graphics g) {
		// While the overlay is active, only the overlay and the distance text are drawn and the
		// playfield is hidden.
		if (!overlay.isActive()) {
			backdrop.paint(g);
			effects.paint(g, Game.theme);
			LevelRuntime.getInstance().paint(g);
			// Iterates backwards, so if a paint call removes its own entry from the shared list,
			// no remaining element is skipped.
			for (int i = sprites.size() - 1; i >= 0; --i) {
				((ClickEffect) sprites.elementAt(i)).paint(g, sprites);
			}
			player.paint(g);
		}
		overlay.paint(g);
		// Endless mode shows the distance in meters at the top centre, between two localized text
		// entries.
		if (!Game.getInstance().screen.progress.isLevelMode()) {
			GameResources.smallFont.drawText(
					g, Game.getInstance().getTexts().items.elementAt(31) + "  " + distanceMeters
							+ Game.getInstance().getTexts().items.elementAt(20),
					GameResources.screenWidth >> 1,
					2,
					Graphics.LEFT | Graphics.HCENTER);			
		}
		// Clear effects are drawn only in state 20, which clearObstacles sets, and not while the
		// player is in mode 2.
		if (Game.getInstance().getState() == 20 && player.getMode() != 2) {
			for (int i = 0; i < clearEffects.size(); i++) {
				EffectPlayer effectPlayer = (EffectPlayer) clearEffects.elementAt(i);
				if (effectPlayer.isActive()) {
					effectPlayer.drawCells(g);					
				}
			}
		}
	}

	/**
	 * Speed is scrollSpeed plus distance divided by a divisor that itself grows with distance, so
	 * acceleration tapers off; the stage 2 divisor starts at 500 rather than 1000, so speed grows
	 * faster during a power-up. In stage 0 or player mode 2 the last speed is kept.
	 */
	public final void update() {
		if (!progress.isLevelMode()) {
			distancePixels += baseSpeed;
			if (stage == 2  && player.getMode() != 2) {
				// Example: at 3000 pixels, 3000/1500*100 is 200, the divisor is 700, and speed
				// becomes scrollSpeed + 4.
				baseSpeed = GameResources.scrollSpeed
						+ distancePixels / (500
										 + distancePixels / 1500 * 100); 
			} else if (stage == 1 && player.getMode() != 2) {
				// Example: at 3000 pixels, 3000/1000*100 is 300, the divisor is 1300, and speed
				// becomes scrollSpeed + 2.
				baseSpeed = GameResources.scrollSpeed
						+ distancePixels / (1000
								 		+ distancePixels / 1000 * 100); 
			}
			backdrop.scroll(baseSpeed);
		} else {
			// In level mode distance and speed freeze once the end is reached, and the divisor
			// grows by 60 per 1000 pixels rather than 100.
			if (!levelEnded) {
				distancePixels += baseSpeed;
				if (stage == 2  && player.getMode() != 2) {
					baseSpeed = GameResources.scrollSpeed
							+ distancePixels / (500
											 + distancePixels / 1000 * 60);
				} else if (stage == 1 && player.getMode() != 2) {
					baseSpeed = GameResources.scrollSpeed
							+ distancePixels / (1000
											 + distancePixels / 1000 * 60);
				}
				backdrop.scroll(baseSpeed);
			}
		}
		// Runs in both modes, so meters, effects, player and entities keep updating after the
		// level end.
		distanceMeters = distancePixels / GameResources.pixelsPerMeter;
		effects.update();
		player.update();
		LevelRuntime.getInstance().update(distancePixels, 0, GameResources.screenWidth,
				GameResources.screenHeight, player.getX(), player.getY(),
				player.getWidth(), player.getHeight());
	}

	/**
	 * Fire dismisses the overlay message; the key still reaches the player and effects afterwards.
	 */
	protected final void onKey(int keyCode, int gameAction) {
		if (GameUtil.isKeyFire(keyCode, gameAction)) {
			overlay.stop();
		}
		player.keyPressed(keyCode, gameAction);
		effects.onKeyDown(keyCode, gameAction);
	}

	/**
	 * A held pointer, like a released key, clears the player's up-press state.
	 */
	public final void pointerHeld(int x, int y) {
		player.clearUpPressed();
	}

	public final void keyReleased() {
		player.clearUpPressed();
	}

	protected final void onPointer(int x, int y) {
		// Taps above a bottom strip two small-font lines tall dismiss the overlay; every tap still
		// goes to the player and effects.
		if (GameUtil.containsPoint(0, 0, GameResources.screenWidth,
				GameResources.screenHeight
						- (GameResources.smallFont.getHeight() << 1), x, y)) {
			overlay.stop();
		}
		player.pointerPressed(x, y);
		effects.onPointerDown(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		player.pointerReleased(x, y);
	}

	public final void onFrameEnd(FrameAnimation animation) {
	}

	public final void onSequenceEnd(FrameAnimation animation) {
	}

	public final void onPrimary(int id) {
	}

	/**
	 * Secondary id 1 leaves play: state 16 in level mode, state 15 in endless mode; id 0 does
	 * nothing.
	 */
	public final void onSecondary(int id) {
		switch (id) {
		case 0:
			break;
		case 1:
			if (progress.isLevelMode()) {
				Game.getInstance().setState(16);
				return;
			}
			Game.getInstance().setState(15);
			
			break;
		}
	}

	public final void onSelect(int id) {
	}

	/**
	 * Loads player and effect resources and registers this screen as the runtime listener; endless
	 * mode also loads level 0 from the resource here.
	 */
	public final void enterLevel() {
		player.load();
		effects.init(GameResources.smallFont, Game.theme);
		
		GameResources.pauseImage.load();
		try {
			if (progress.isLevelMode()) {
				LevelRuntime.getInstance().setListener(this);
			} else {
				LevelRuntime.getInstance().setListener(this);
				LevelRuntime.getInstance().loadLevel(0, "".getClass().getResourceAsStream("/level1.rd"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Releases player assets, the backdrop and the pause image, stops each cached backdrop and
	 * releases all effect resources.
	 */
	public final void stopLevel() {
		player.unload();
		backdrop.release();
		GameResources.pauseImage.release();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].stop();
			}
		}
		EffectManager.releaseAll();
	}
	
	public static int getBaseSpeed() {
		return baseSpeed;
	}

	public static void setBaseSpeed(int speed) {
		GameScreen.baseSpeed = speed;
	}

	public static Vector getSprites() {
		return sprites;
	}

	/**
	 * In player mode 2 every entity is ignored. Otherwise a non-coin in stage 1 is removed, and
	 * the player flashes unless the entity is a coin, it is already flashing, or mode 4 is active
	 * in stage 2. Entities named drum, box or airmine call advanceStage. The bike, ship, gravity
	 * and shield pickups set stage 2, switch the player to mode 0, 1, 3 or 4 and clear obstacles;
	 * all except shield first show an overlay.
	 */
	public final void onEntity(Slot s) {
		if (this.player.getMode() != 2
				&& !(s.getDrawable() instanceof Coin)
				&& stage == 1) {
			LevelRuntime.getInstance().remove(s);
		}
		if (this.player.getMode() != 2) {
			if (!(Game.getInstance().screen.player.getMode() == 4 && stage == 2)
					&& !(s.getDrawable() instanceof Coin) 
					&& !(Game.getInstance().screen.player.isFlashing())) {
				Game.getInstance().screen.player.startFlash(true);
			}
			if ("drum".equals(s.getDrawable().getName())) {
				advanceStage();
				return;
			} else if ("box".equals(s.getDrawable().getName())) {
				advanceStage();
				return;
			}else if ("airmine".equals(s.getDrawable().getName())) {
				advanceStage();
				return;
			} else if ("bike".equals(s.getDrawable().getName())) {
				// Slot 0 of the shared menu images is overwritten so the overlay shows this
				// pickup's picture; the hint text depends on touch mode.
				GameResources.menuImages[0] = GameResources.bikeImage;
				overlay.start(
						GameResources.menuImages,
						player.getBikeAnimator().getSprite(0),
						player.getBikeSprite().getFrameWidth(1),
						player.getBikeSprite().getFrameHeight(1),
						new String[] {
								(String) (Game.isTouchMode() ?
										Game.getInstance().getTexts().items
												.elementAt(37)
										: Game.getInstance().getTexts().items
												.elementAt(36)) }, (String) Game
								.getInstance().getTexts().items.elementAt(35),
						0, 0);
				stage = 2;
				player.setMode(0);
				Game.getInstance().screen.player.releaseUp(false);
				Game.getInstance().screen.clearObstacles();
				return;
			} else if ("ship".equals(s.getDrawable().getName())) {
				GameResources.menuImages[0] = GameResources.shipImage;
				overlay.start(
						GameResources.menuImages,
						player.getBikeAnimator().getSprite(6),
						player.getBikeSprite().getFrameWidth(11),
						player.getBikeSprite().getFrameHeight(11),
						new String[] {
								(String) (Game.isTouchMode() ?
										Game.getInstance().getTexts().items
												.elementAt(40)
										: Game.getInstance().getTexts().items
												.elementAt(39)) }, (String) Game
								.getInstance().getTexts().items.elementAt(38),
						1, 0);
				stage = 2;
				Game.getInstance().screen.player.releaseUp(false);
				player.setMode(1);
				Game.getInstance().screen.clearObstacles();
				return;
			} else if ("gravity".equals(s.getDrawable().getName())) {
				GameResources.menuImages[0] = GameResources.gravityImage;
				overlay.start(
						GameResources.menuImages,
						player.getGravityAnimator().getSprite(4),
						player.getGravitySprite().getFrameWidth(0),
						player.getGravitySprite().getFrameHeight(0),
						new String[] {
								(String) (Game.isTouchMode() ?
										Game.getInstance().getTexts().items
												.elementAt(43)
										: Game.getInstance().getTexts().items
												.elementAt(42)) }, (String) Game
								.getInstance().getTexts().items.elementAt(41),
						3, 0);
				stage = 2;
				player.setMode(3);
				Game.getInstance().screen.clearObstacles();
				return;
			} else if ("shield".equals(s.getDrawable().getName())) {
				stage = 2;
				player.setMode(4);
				Game.getInstance().screen.clearObstacles();
				return;
			} 
		}
	}

	/**
	 * Only the entity named end matters, and only in level mode: the end image width is added to
	 * the distance once, levelEnded freezes scrolling in update, and a player in mode 2 is slowed
	 * and made to flash.
	 */
	public final void onEndEntity(Slot s) {
		if ("end".equals(s.getDrawable().getName())) {
			try {
				if (progress.isLevelMode()) {
					if (!levelEnded) {
						distancePixels += GameResources.endImage.getImage().getWidth();
					}
					levelEnded = true;
					if (player.getMode() == 2) {
						player.slowDown(1);
						if (!(Game.getInstance().screen.player.isFlashing())) {
							Game.getInstance().screen.player.startFlash(true);
						}
					}
				}
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}
	}

	public static int getStage() {
		return stage;
	}

	public static void setStage(int stage) {
		GameScreen.stage = stage;
	}

	/**
	 * The sound and obstacle clear run outside stage 2, and in stage 2 unless the player is in
	 * mode 4 or 2. Stage 1 drops to 0 and starts player effect 3 from frame 0; in other stages the
	 * player's mode picks an ending animation and stage is left unchanged.
	 */
	public static void advanceStage() {
		if ((Game.getInstance().screen.player.getMode() != 4
				&& Game.getInstance().screen.player.getMode() != 2
				&& stage == 2)
				|| stage != 2) {
			SoundPlayer.getInstance().stopPlayer();
			SoundPlayer.getInstance().play(1);
			Game.getInstance().screen.clearObstacles();
		}
		if (stage == 1) {
			stage = 0;
			Game.getInstance().screen.player.startEffect(3);
			Game.getInstance().screen.player.frameCounter = 0;
		} else if (Game.getInstance().screen.player.getMode() == 0) {
			Game.getInstance().screen.player.setAnimState(4);
		} else if (Game.getInstance().screen.player.getMode() == 1) {
			Game.getInstance().screen.player.setAnimState(5);
		} else if (Game.getInstance().screen.player.getMode() == 3) {
			Game.getInstance().screen.player.endGravity(9);
		} else if (Game.getInstance().screen.player.getMode() == 4) {
			Game.getInstance().screen.player.finishEject(5);
		}
	}

	/**
	 * An index past the slot count wraps to 0 and also resets backdropIndex, so 3 becomes 0. All
	 * cached backdrops are stopped first so only the returned one runs; a cached one is restarted,
	 * otherwise its layers are built from that row of backgroundImages.
	 */
	public final Backdrop backdropFor(int index) {
		if (index >= slots.length) {
			index = backdropIndex = 0;
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].stop();
			}
		}
		if (slots[index] != null) {
			slots[index].start();
		} else {
			tracks = null;
			slots[index] = new Backdrop();
			switch (index) {
			case 0:
				// Three layers; the first moves by backgroundStep, and the second carries the
				// row's fourth image as an overlay whose bottom sits on groundY.
				tracks = new ScrollingBanner[3];
				tracks[0] = new ScrollingBanner(
					GameResources.backgroundImages[0][0],
					GameResources.backgroundStep);
				tracks[1] = new ScrollingBanner(
					GameResources.backgroundImages[0][1], 0);
				tracks[2] = new ScrollingBanner(
					GameResources.backgroundImages[0][2], 0);
				tracks[0].pinToTop(0);
				tracks[1].setOverlayY(GameResources.groundY
						- GameResources.backgroundImages[0][3].getImage()
								.getHeight());
				tracks[1].pinToTop(0);
				tracks[1].setOverlay(GameResources.backgroundImages[0][3]);
				break;
			// Same three layers without the overlay; backdrop 2 is a single layer.
			case 1:
				tracks = new ScrollingBanner[3];
				tracks[0] = new ScrollingBanner(
					GameResources.backgroundImages[1][0], GameResources.backgroundStep);
				tracks[1] = new ScrollingBanner(
					GameResources.backgroundImages[1][1],	0);
				tracks[2] = new ScrollingBanner(
					GameResources.backgroundImages[1][2],	0);
				tracks[0].pinToTop(0);
				tracks[1].pinToTop(0);
				break;
			case 2:
				tracks = new ScrollingBanner[1];
				tracks[0] = new ScrollingBanner(
					GameResources.backgroundImages[2][0], 0);
				break;
			}
			slots[index].setLayers(tracks);
			slots[index].start();
		}
		return slots[index];
	}

	/**
	 * Removes entities from the runtime, keeping coins, lists whose first element is a coin, and
	 * the end marker; the size check keeps firstElement off an empty list. Each removed entity
	 * gets an EffectPlayer at world x minus distancePixels, so an entity at x 1200 with 1000
	 * pixels scrolled animates at x 200. The game then enters state 20.
	 */
	public final void clearObstacles() {
		Game.getInstance().screen.clearEffects.removeAllElements();
		Vector entities = LevelRuntime.getInstance().getEntities();
		for (int i = 0; i < entities.size(); i++) {
			Slot s = (Slot) entities.elementAt(i);
			if (!((s.getDrawable() instanceof Coin)
					|| (s.getDrawable() instanceof ElementList
						&& ((ElementList) s.getDrawable()).getElements().size() > 0
						&& ((Slot) ((ElementList) s.getDrawable()).getElements()
								.firstElement()).getDrawable() instanceof Coin))
					&& !"end".equals(s.getDrawable().getName())) {
				Game.getInstance().screen.clearEffects.addElement(
						new EffectPlayer(
								1,
								s.getX() - GameScreen.distancePixels,
								s.getY(),
								s.getDrawable().getWidth(),
								s.getDrawable().getHeight(),
								player.getEffectsSprite()));
				LevelRuntime.getInstance().remove(s);
			}
			
		}
		if (Game.getInstance().getState() != 20) {
			Game.getInstance().setState(20);
		}
	}
	
	public final LevelCounter getLevelCounter() {
		return this.progress;
	}
}
