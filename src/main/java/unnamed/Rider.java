/*
 * Runs the player character: update moves it once per frame, paint draws it, and key and pointer
 * input go through onAction. Outside stage 2 it acts as a soldier that rises while up is held and
 * falls otherwise, leaving a trail of particle points. In stage 2 the mode field picks one of five
 * power-up behaviours, each with its own sprite set and sub-state (animState, crashState,
 * fallPose, ragdollPose). onSequenceEnd advances those sub-states, changes the game state, and
 * returns to stage 1 when a closing sequence ends. load must run before layout, and layout before
 * update or paint, because those read the sprites, trajectories and particle vector.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Rider extends Entity implements AnimationListener {

	/**
	 * Vertical draw anchor. Ground checks compare it with groundY minus the current form's height
	 * from getHeight.
	 */
	private int posY;
	private int posX;
	private boolean upPressed = false;
	private SpriteSet soldierAnimator;
	private SpriteSet bikeAnimator;
	private AnimationData bikeSprite;
	private AnimationData gravitySprite;
	private AnimationData speedSprite;
	private AnimationData effectsSprite;
	private SpriteSet gravityAnimator;
	private SpriteSet speedAnimator;
	private SpriteSet effectsAnimator;
	/**
	 * Soldier pose on stage 1. moveVertically sets 10 while falling and 2 on landing, and the end
	 * of sequence 2 sets 0. paint picks the soldier sequence from it.
	 */
	private int pose = 10;
	/**
	 * Trail points added while up is held on stage 1 or in mode 4. update moves them and removes
	 * them.
	 */
	private Vector particles;
	private AnimationData soldierSprite;
	/**
	 * True while a trajectory drives the position in modes 0 and 1. The jump (mode 0) and relaunch
	 * (mode 1) in onAction set it.
	 */
	private boolean launching = false;
	private Trajectory ascentPath;
	private Trajectory descentPath;
	/**
	 * Bike sequence drawn in modes 0 and 1. It starts at 3, the mode 0 intro sequence.
	 */
	private int animState = 3;
	/**
	 * Set on every frame mode 1 follows a launch, so the next landing plays sequence 11. Cleared
	 * when sequence 11 ends.
	 */
	private boolean wallHit = false;
	/**
	 * Signed per-frame vertical step in mode 3. It starts upward at twice stepSize, and onAction
	 * negates it.
	 */
	private int fallSpeed = -(GameResources.stepSize << 1);
	/**
	 * Gravity sequence for mode 3. 8 is the intro, and 9 is the exit, which also stops movement in
	 * update.
	 */
	private int fallPose;
	/**
	 * Speed-mode phase, also used as the speed sequence index: 2 entering, 0 boosting, 1 slowing
	 * down.
	 */
	private int crashState;
	private int ragdollPose;
	/**
	 * Frames between ejections in mode 4. load scales it by heightDeltaPercent.
	 */
	private int ejectFrames = 180;
	private int ejectCountdown = ejectFrames;
	private EffectPlayer dustEffect;
	int frameCounter;
	/**
	 * dropSpeed and riseSpeed are added to stepSize each frame and grow by 2 per frame. This makes
	 * falls speed up and rises start slowly.
	 */
	private int dropSpeed = -6;
	private int riseSpeed = -6;
	// Active power-up mode; only used while the stage is 2.
	private int mode = 0;
	/**
	 * Diameter of the expanding ring drawn while flashing.
	 */
	private int flashRadius;
	private boolean flashing = false;
	/**
	 * Number of times bike sequence 9 has ended during a mode 1 launch. The third end stops the
	 * launch.
	 */
	private int bumpCount = 0;
	/**
	 * Counts actionPending signals in mode 2. When it exceeds maxHoldTicks, the boost ends.
	 */
	private int holdTicks = 0;
	private int maxHoldTicks = 15;
	/**
	 * Set by setMode and cleared when a sequence with id 2 ends in stage 2. The shield is drawn
	 * while it is true.
	 */
	private boolean overlayShown = false;
	private boolean actionPending = false;

	/**
	 * Each SpriteSet registers this object as listener only on the sequences whose ends
	 * onSequenceEnd handles. A newly handled sequence id must also be registered here, or its end
	 * will never arrive.
	 */
	public final void load() {
		this.soldierSprite = new AnimationData();
		this.soldierSprite.load(AnimationData.loadResource("/soldier_n.GT"), true);
		this.soldierAnimator = new SpriteSet(this.soldierSprite);
		this.soldierAnimator.getSprite(3).setListener(this);
		this.soldierAnimator.getSprite(7).setListener(this);
		this.soldierAnimator.getSprite(2).setListener(this);
		this.soldierAnimator.getSprite(1).setListener(this);
		GameResources.bikeImage.load();
		GameResources.shipImage.load();
		GameResources.shieldImage.load();
		GameResources.gravityImage.load();
		GameResources.speedImage.load();
		GameResources.boxImage.load();
		GameResources.drumImage.load();
		GameResources.endImage.load();
		this.bikeSprite = new AnimationData();
		this.bikeSprite.load(AnimationData.loadResource("/bike.GT"), true);
		this.bikeAnimator = new SpriteSet(this.bikeSprite);
		this.bikeAnimator.getSprite(3).setListener(this);
		this.bikeAnimator.getSprite(4).setListener(this);
		this.bikeAnimator.getSprite(10).setListener(this);
		this.bikeAnimator.getSprite(7).setListener(this);
		this.bikeAnimator.getSprite(5).setListener(this);
		this.bikeAnimator.getSprite(9).setListener(this);
		this.bikeAnimator.getSprite(11).setListener(this);
		this.gravitySprite = new AnimationData();
		this.gravitySprite.load(AnimationData.loadResource("/gravity.GT"), true);
		this.gravityAnimator = new SpriteSet(this.gravitySprite);
		this.gravityAnimator.getSprite(8).setListener(this);
		this.gravityAnimator.getSprite(9).setListener(this);
		this.speedSprite = new AnimationData();
		this.speedSprite.load(AnimationData.loadResource("/speed.GT"), true);
		this.speedAnimator = new SpriteSet(this.speedSprite);
		this.speedAnimator.getSprite(2).setListener(this);
		this.speedAnimator.getSprite(0).setListener(this);
		this.speedAnimator.getSprite(1).setListener(this);
		this.effectsSprite = new AnimationData();
		this.effectsSprite.load(AnimationData.loadResource("/effects.GT"), true);
		this.effectsAnimator = new SpriteSet(this.effectsSprite);
		this.effectsAnimator.getSprite(2).setListener(this);
		this.effectsAnimator.getSprite(6).setListener(this);
		this.effectsAnimator.getSprite(7).setListener(this);
		this.effectsAnimator.getSprite(5).setListener(this);
		// Built from effectsSprite, so the effects data must be loaded first.
		this.dustEffect = new EffectPlayer(this.effectsSprite);
		// All four timing constants are scaled by the same percentage. moveVertically resets
		// dropSpeed and riseSpeed to the same scaled -6, so these values must stay in step with
		// it.
		this.dropSpeed = GameUtil.applyPercent(-6, GameResources.heightDeltaPercent);
		this.riseSpeed = GameUtil.applyPercent(-6, GameResources.heightDeltaPercent);
		this.ejectFrames = GameUtil.applyPercent(180, GameResources.heightDeltaPercent);
		this.maxHoldTicks = GameUtil.applyPercent(15, GameResources.heightDeltaPercent);
	}

	/**
	 * Releases every sprite sheet and image that load acquired. load must run again before layout
	 * or paint.
	 */
	public final void unload() {
		this.soldierSprite.release();
		this.bikeSprite.release();
		this.gravitySprite.release();
		this.speedSprite.release();
		this.effectsSprite.release();
		this.ascentPath = null;
		this.descentPath = null;
		GameResources.bikeImage.unload();
		GameResources.shipImage.unload();
		GameResources.shieldImage.unload();
		GameResources.gravityImage.unload();
		GameResources.speedImage.unload();
		GameResources.boxImage.unload();
		GameResources.drumImage.unload();
		GameResources.endImage.unload();
	}

	/**
	 * Places the character at one eighth of the screen width and half its height, and clears the
	 * power-up mode. It also builds fresh particles and trajectories. With stepSize 4, the ascent
	 * speed is 32 and the descent speed is 16.
	 */
	public final void layout() {
		this.posY = GameResources.screenHeight >> 1;
		this.posX = GameResources.screenWidth >> 3;
		if (this.particles != null) {
			this.particles = null;
		}

		this.resetEjectCountdown();
		this.particles = new Vector();
		this.ascentPath = new Trajectory();
		this.ascentPath.launch(this.posX, this.posY, GameResources.screenHeight >> 1, 90);
		this.ascentPath.setSpeed(GameResources.stepSize << 3);
		this.launching = false;
		this.upPressed = false;
		this.descentPath = new Trajectory();
		this.descentPath.launch(this.posX, this.posY, GameResources.screenHeight >> 1, 90);
		this.descentPath.setSpeed(GameResources.stepSize << 2);
		// Doubles the descent path's power from its launch default.
		this.descentPath.setPower(this.descentPath.getPower() << 1);
		this.dustEffect.reset();
		// Restarts the soldier ground sequences 3 and 6 so the ground animation starts from its
		// first frame.
		this.soldierAnimator.getSprite(3).restart();
		this.soldierAnimator.getSprite(6).restart();
		this.frameCounter = 0;
		this.holdTicks = 0;
		this.bumpCount = 0;
		this.flashing = false;
		this.mode = 0;
	}

	/**
	 * Per-frame movement. The code branches on stage and mode, then moves particles, then handles
	 * the exit run after the level ends.
	 */
	public final void update() {
		Rider rider;
		Point point;

		if (GameScreen.getStage() != 2) {
			this.moveVertically();
		} else if (this.mode == 0) {
			rider = this;
			// Mode 0. While launching, ascentPath sets the position. Otherwise, while the path is
			// unfinished, the bike drops 2*stepSize per frame. Example with groundY 200, bike
			// height 30 and stepSize 4: it moves 8 per frame while posY ≤ 166, then clamps to 170.
			if (rider.launching) {
				rider.ascentPath.update();
				rider.posX = rider.ascentPath.getX();
				rider.posY = rider.ascentPath.getY();
				// Keeps sequence 4 set by setAnimState, so it plays to its end.
				if (rider.animState != 4) {
					rider.animState = 1;
				}
			} else if (!rider.ascentPath.isFinished()) {
				if (rider.posY <= GameResources.groundY - (rider.bikeSprite.getFrameHeight(1) + GameResources.stepSize)) {
					rider.posY += GameResources.stepSize << 1;
				} else {
					rider.posY = GameResources.groundY - rider.bikeSprite.getFrameHeight(1);
				}
			}

			// Landing: below the ground line with the path finished, it clamps the position, ends
			// the launch and plays landing sequence 10.
			if (rider.posY > GameResources.groundY - rider.bikeSprite.getFrameHeight(1) && rider.ascentPath.isFinished()) {
				if (rider.launching) {
					rider.posY = GameResources.groundY - rider.bikeSprite.getFrameHeight(1);
					rider.launching = false;
				}

				rider.animState = 10;
			}
		} else if (this.mode == 1) {
			rider = this;
			// Mode 1. While launching, descentPath drives the position and marks wallHit. When not
			// launching, the bike still follows the path until it is one step above ground, then
			// clamps.
			if (this.launching) {
				rider.descentPath.update();
				rider.posX = rider.descentPath.getX();
				rider.posY = rider.descentPath.getY();
				rider.wallHit = true;
			} else if (rider.posY <= GameResources.groundY - (rider.bikeSprite.getFrameHeight(11) + GameResources.stepSize)) {
				rider.descentPath.update();
				rider.posX = rider.descentPath.getX();
				rider.posY = rider.descentPath.getY();
			} else {
				// A landing after a launch plays sequence 11, unless sequence 5 is already
				// playing.
				if (rider.wallHit && rider.animState != 5) {
					rider.animState = 11;
				}

				rider.posY = GameResources.groundY - rider.bikeSprite.getFrameHeight(11);
			}
		} else if (this.mode == 2) {
			rider = this;
			// Mode 2. In phase 2 the character is held at mid-height and slides left by width/32
			// per frame. In phase 0 it slides right by the same step until past the middle.
			// Example: width 240 gives a step of 7 and a middle of 120.
			if (this.crashState == 2) {
				rider.posY = GameResources.screenHeight >> 1;
				rider.posX -= GameResources.screenWidth >> 2 >> 3;
			} else if (rider.crashState == 0) {
				if (rider.posX <= GameResources.screenWidth >> 1) {
					rider.posX += GameResources.screenWidth >> 2 >> 3;
				}

				// The end of speed sequence 0 sets actionPending. It is consumed once per frame
				// here. After more than maxHoldTicks of these, the scroll speed is restored, the
				// slow-down phase starts, and the screen's player starts flashing.
				if (rider.actionPending) {
					if (rider.holdTicks > rider.maxHoldTicks) {
						rider.holdTicks = 0;
						GameScreen.setBaseSpeed(GameResources.scrollSpeed);
						rider.crashState = 1;
						if (!Game.getInstance().screen.player.flashing) {
							Game.getInstance().screen.player.flashing = true;
						}
					} else {
						++rider.holdTicks;
					}

					rider.actionPending = false;
				}
			} else if (rider.crashState == 1 && !Game.getInstance().screen.levelEnded) {
				if (rider.posX >= GameResources.screenWidth >> 3) {
					rider.posX -= GameResources.screenWidth >> 5;
				} else {
					rider.posX = GameResources.screenWidth >> 3;
				}
			}
		} else if (this.mode == 3) {
			rider = this;
			// Mode 3. The character moves by fallSpeed until the exit pose 9. Going above stepSize
			// pins it to ceilingY with pose 5. Reaching the ground clamps it with pose 4.
			// Otherwise the pose is 0 when moving down and 1 when moving up.
			if (this.fallPose != 9) {
				rider.posY += rider.fallSpeed;
				if (rider.posY < GameResources.stepSize) {
					rider.posY = GameResources.ceilingY;
					rider.fallPose = 5;
				} else if (rider.posY >= GameResources.groundY - rider.gravitySprite.getFrameHeight(0)) {
					rider.posY = GameResources.groundY - rider.gravitySprite.getFrameHeight(0);
					rider.fallPose = 4;
				} else if (rider.fallSpeed > 0) {
					rider.fallPose = 0;
				} else {
					rider.fallPose = 1;
				}
			}
		} else if (this.mode == 4) {
			// The check for a value below 1 runs before the check for 1, which runs before the
			// decrement. With ejectFrames 180, the 180th update sets pose 5 and leaves the count
			// at 0. The next update sets pose 7 and resets the count to 180, then decrements it to
			// 179.
			this.moveVertically();
			if (this.ejectCountdown < 1) {
				this.ragdollPose = 7;
				this.resetEjectCountdown();
			}

			if (this.ejectCountdown == 1) {
				this.ragdollPose = 5;
			}

			--this.ejectCountdown;
		}

		// While up is held, each frame adds three points at 1/8, 1/16 and 1/4 of the width across,
		// and three quarters down the current height.
		if ((GameScreen.getStage() == 1 || this.mode == 4) && this.upPressed) {
			this.particles
					.addElement(new Point(this.posX + (this.getWidth() >> 3), this.posY + (this.getHeight() - (this.getHeight() >> 2))));
			this.particles
					.addElement(new Point(this.posX + (this.getWidth() >> 4), this.posY + (this.getHeight() - (this.getHeight() >> 2))));
			this.particles
					.addElement(new Point(this.posX + (this.getWidth() >> 2), this.posY + (this.getHeight() - (this.getHeight() >> 2))));
		}

		// The loop runs backwards so removing an element does not skip the next one. Each point
		// falls half a step and drifts left a quarter step. It is dropped at the ground, past the
		// left edge, or once soldier sequence 7 has finished.
		for (int i = this.particles.size() - 1; i >= 0; --i) {
			point = (Point) this.particles.elementAt(i);
			if (point.getY() < GameResources.groundY && point.getX() >= 0 && !this.soldierAnimator.getSprite(7).isFinished()) {
				point.setY(point.getY() + (GameResources.stepSize >> 1));
				point.setX(point.getX() - (GameResources.stepSize >> 2));
			} else {
				this.particles.removeElementAt(i);
			}
		}

		// After the level ends, the character runs right at half the base speed. Once past the
		// right edge plus 1/8 of its width, level mode stores the coin count and switches to state
		// 12. The state check makes this happen once.
		if (Game.getInstance().screen.levelEnded) {
			if (this.posX < GameResources.screenWidth + (this.getWidth() >> 3)) {
				this.posX += GameScreen.getBaseSpeed() >> 1;
			} else if (Game.getInstance().screen.getLevelCounter().isLevelMode()
					&& Game.getInstance().getState() != 12) {
				Game.getInstance().screen.getLevelCounter().setScore(EffectManager.coinCount);
				Game.getInstance().setState(12);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public final void paint(Graphics graphics) {
		Point point;
		// Stages other than 2: particles are drawn first so the soldier covers them. Points within
		// a step of the ground use sequence 8; the rest use 7.
		if (GameScreen.getStage() != 2) {
			Graphics gfx = graphics;
			Rider rider = this;

			for (int i = rider.particles.size() - 1; i >= 0; --i) {
				point = (Point) rider.particles.elementAt(i);
				if (point.getY() >= GameResources.groundY - GameResources.stepSize) {
					rider.soldierAnimator.getSprite(8)
							.drawFrame(gfx, point.getX(), point.getY(), 0, false);
				} else {
					rider.soldierAnimator.getSprite(7)
							.drawFrame(gfx, point.getX(), point.getY(), 0, false);
				}
			}

			// Stage 1. Pose and whether up is held choose the soldier sequence. Sequence 9 is
			// drawn at groundY under the soldier.
			if (GameScreen.getStage() == 1) {
				if (rider.upPressed) {
					System.out.println("up pressed ===");
					if (rider.pose == 1) {
						rider.soldierAnimator.getSprite(1).drawFrame(gfx, rider.posX, rider.posY, 0,
								false);
					} else {
						rider.soldierAnimator.getSprite(10).drawFrame(gfx, rider.posX, rider.posY, 0,
								false);
					}

					rider.soldierAnimator.getSprite(9).drawFrame(gfx, rider.posX, GameResources.groundY, 0, true);
				} else if (rider.pose == 2) {
					rider.soldierAnimator.getSprite(2)
							.drawFrame(gfx, rider.posX, rider.posY, 0, false);
				} else if (rider.pose == 0) {
					// In states 15 and 16, a fixed frame is drawn through soldierSprite.draw
					// instead of sequence 0.
					if (Game.getInstance().getState() == 15 || Game.getInstance().getState() == 16) {
						rider.soldierSprite.draw(gfx, 0, rider.posX, rider.posY, 0);
					} else {
						rider.soldierAnimator.getSprite(0).drawFrame(gfx, rider.posX, rider.posY, 0,
								true);
					}
				} else {
					rider.soldierAnimator.getSprite(10).drawFrame(gfx, rider.posX, rider.posY, 0,
							false);
				}

				rider.soldierAnimator.getSprite(9).drawFrame(gfx, rider.posX, GameResources.groundY, 0, true);
			} else if (rider.posY < GameResources.groundY - rider.getHeight()) {
				rider.effectsAnimator.getSprite(0).drawFrame(gfx, rider.posX, rider.posY, 0, true);
				rider.dustEffect.drawOverlay(gfx, (++rider.frameCounter / 2) + 1, rider.posX,
						rider.posY);
				rider.soldierAnimator.getSprite(4).drawFrame(gfx, rider.posX, rider.posY, 0, true);
				rider.soldierAnimator.getSprite(5).drawFrame(gfx, rider.posX, rider.posY, 0, true);
			} else {
				// On the ground, sequences 3 and 6 are drawn one height lower. In stage 0, the end
				// of sequence 3 moves the game to state 11 or 9.
				rider.soldierAnimator.getSprite(3)
						.drawFrame(gfx, rider.posX, rider.posY + rider.getHeight(), 0, false);
				rider.soldierAnimator.getSprite(6)
						.drawFrame(gfx, rider.posX, rider.posY + rider.getHeight(), 0, false);
			}
		} else {
			Graphics gfx = graphics;
			Rider rider = this;
			if (this.mode == 0) {
				Graphics gfx2 = gfx;
				Rider rider2 = rider;

				// The shield is drawn first, so the bike covers it. Bike sequence 2 is drawn on
				// top in every animState.
				if (rider.overlayShown) {
					rider2.drawShield(gfx2, 2);
				}

				if (rider2.animState == 3) {
					rider2.bikeAnimator.getSprite(3).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							false);
				} else if (rider2.animState == 0) {
					rider2.bikeAnimator.getSprite(0).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.animState == 1) {
					rider2.bikeAnimator.getSprite(1).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							false);
				} else if (rider2.animState == 4) {
					rider2.bikeAnimator.getSprite(4).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.animState == 10) {
					rider2.bikeAnimator.getSprite(10).drawFrame(gfx2,rider2.posX, rider2.posY, 0, true);
					// Once on the ground, landing sequence 10 adds effect sequence 1 at both the
					// rear and the front lower corners of the bike.
					if (rider2.posY >= GameResources.groundY - rider2.bikeSprite.getFrameHeight(1)) {
						rider2.effectsAnimator
								.getSprite(1)
								.drawFrame(gfx2, rider2.posX, rider2.posY + rider2.getHeight(), 0, true);
						rider2.effectsAnimator
								.getSprite(1)
								.drawFrame(gfx2, rider2.posX + rider2.bikeSprite.getFrameWidth(1),
										rider2.posY + rider2.getHeight(), 0, true);
					}
				}

				rider2.bikeAnimator.getSprite(2).drawFrame(gfx2, rider2.posX, rider2.posY, 0, true);
			} else if (rider.mode == 1) {
				Graphics gfx2 = gfx;
				Rider rider2 = rider;

				if (rider.overlayShown) {
					rider2.drawShield(gfx2, 2);
				}

				// While animState is 6, sequence 9 is drawn on top during a launch, or sequence 8
				// once on the ground.
				if (rider2.animState == 7) {
					rider2.bikeAnimator.getSprite(7).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.animState == 6) {
					rider2.bikeAnimator.getSprite(6).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
					if (rider2.launching) {
						rider2.bikeAnimator.getSprite(9).drawFrame(gfx2, rider2.posX, rider2.posY,
								0, true);
					} else if (rider2.posY >= GameResources.groundY - rider2.bikeSprite.getFrameHeight(11)) {
						rider2.bikeAnimator.getSprite(8).drawFrame(gfx2, rider2.posX, rider2.posY,
								0, true);
					}
				} else if (rider2.animState == 5) {
					rider2.bikeAnimator.getSprite(5).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.animState == 11) {
					rider2.bikeAnimator.getSprite(11).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
					if (rider2.posY >= GameResources.groundY - rider2.bikeSprite.getFrameHeight(11)) {
						rider2.bikeAnimator.getSprite(8).drawFrame(gfx2, rider2.posX, rider2.posY,
								0, true);
					}
				}
			} else if (rider.mode == 2) {
				Graphics gfx2 = gfx;
				Rider rider2 = rider;
				if (rider.overlayShown) {
					rider2.drawShield(gfx2, 2);
				}

				// crashState selects speed sequence 2, 0 or 1 directly.
				if (rider2.crashState == 2) {
					rider2.speedAnimator.getSprite(2).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.crashState == 0) {
					rider2.speedAnimator.getSprite(0).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else {
					rider2.speedAnimator.getSprite(1).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				}
			} else if (rider.mode == 3) {
				Graphics gfx2 = gfx;
				Rider rider2 = rider;
				if (rider.overlayShown) {
					rider2.drawShield(gfx2, 2);
				}

				// Poses 0 and 1 add two copies of sequence 3 or 2, placed half a width to the left
				// and one width to the right, at opposite heights.
				if (rider2.fallPose == 8) {
					rider2.gravityAnimator.getSprite(8).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.fallPose == 0) {
					rider2.gravityAnimator.getSprite(0).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
					rider2.gravityAnimator.getSprite(3).drawFrame(gfx2,
							rider2.posX - (rider2.getWidth() >> 1), rider2.posY, 0, true);
					rider2.gravityAnimator.getSprite(3).drawFrame(gfx2,
							rider2.posX + rider2.getWidth(), rider2.posY + rider2.getHeight(), 0, true);
				} else if (rider2.fallPose == 1) {
					rider2.gravityAnimator.getSprite(1).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
					rider2.gravityAnimator.getSprite(2).drawFrame(gfx2,
							rider2.posX - (rider2.getWidth() >> 1), rider2.posY + rider2.getHeight(), 0, true);
					rider2.gravityAnimator.getSprite(2).drawFrame(gfx2,
							rider2.posX + rider2.getWidth(), rider2.posY, 0, true);
				} else if (rider2.fallPose == 4) {
					rider2.gravityAnimator.getSprite(4).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
					rider2.gravityAnimator.getSprite(7).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.fallPose == 5) {
					rider2.gravityAnimator.getSprite(5).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
					rider2.gravityAnimator.getSprite(6).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				} else if (rider2.fallPose == 9) {
					rider2.gravityAnimator.getSprite(9).drawFrame(gfx2, rider2.posX, rider2.posY, 0,
							true);
				}
			} else if (rider.mode == 4) {
				Graphics gfx2 = gfx;
				Rider rider2 = rider;
				// Mode 4 draws the soldier offset half a width minus an eighth across and half a
				// height down inside the effect box. Near the ground it uses sequence 1 when
				// rising or 2 when falling, exactly on the ground 0, and higher up 10.
				if (rider.upPressed) {
					if (rider2.posY > GameResources.groundY - rider2.getHeight()
							- GameScreen.getBaseSpeed()) {
						rider2.soldierAnimator.getSprite(1).drawFrame(gfx2,
								rider2.posX + ((rider2.getWidth() >> 1) - (rider2.getWidth() >> 3)),
								rider2.posY + (rider2.getHeight() >> 1), 0, false);
					} else {
						rider2.soldierAnimator.getSprite(10).drawFrame(gfx2,
								rider2.posX + ((rider2.getWidth() >> 1) - (rider2.getWidth() >> 3)),
								rider2.posY + (rider2.getHeight() >> 1), 0, false);
					}
				} else if (rider2.posY == GameResources.groundY - rider2.getHeight()) {
					rider2.soldierAnimator.getSprite(0).drawFrame(gfx2,
							rider2.posX + ((rider2.getWidth() >> 1) - (rider2.getWidth() >> 3)),
							rider2.posY + (rider2.getHeight() >> 1), 0, true);
				} else if (rider2.posY > GameResources.groundY - rider2.getHeight()
						- GameScreen.getBaseSpeed()) {
					rider2.soldierAnimator.getSprite(2).drawFrame(gfx2,
							rider2.posX + ((rider2.getWidth() >> 1) - (rider2.getWidth() >> 3)),
							rider2.posY + (rider2.getHeight() >> 1), 0, false);
				} else {
					rider2.soldierAnimator.getSprite(10).drawFrame(gfx2,
							rider2.posX + ((rider2.getWidth() >> 1) - (rider2.getWidth() >> 3)),
							rider2.posY + (rider2.getHeight() >> 1), 0, false);
				}

				// Unlike the other modes, the shield is drawn after the soldier here, so it covers
				// him.
				if (rider.overlayShown) {
					rider2.drawShield(gfx2, 2);
				}

				// ragdollPose picks the effect sequence, anchored at the horizontal centre and
				// three quarters down. The intro sequence 6 is hidden while the shield shows, and
				// its end is handled only when the shield is not shown.
				if (rider2.ragdollPose == 6 && !rider2.overlayShown) {
					rider2.effectsAnimator
							.getSprite(6)
							.drawFrame(
									gfx2,
									rider2.posX + (rider2.getWidth() >> 1),
									rider2.posY + ((rider2.getHeight() >> 1) + (rider2.getHeight() >> 2)),
									0, true);
				} else if (rider2.ragdollPose == 4) {
					rider2.effectsAnimator
							.getSprite(4)
							.drawFrame(
									gfx2,
									rider2.posX + (rider2.getWidth() >> 1),
									rider2.posY + ((rider2.getHeight() >> 1) + (rider2.getHeight() >> 2)),
									0, true);
				} else if (rider2.ragdollPose == 7) {
					rider2.effectsAnimator
							.getSprite(7)
							.drawFrame(
									gfx2,
									rider2.posX + (rider2.getWidth() >> 1),
									rider2.posY + ((rider2.getHeight() >> 1) + (rider2.getHeight() >> 2)),
									0, true);
				} else if (rider2.ragdollPose == 5) {
					rider2.effectsAnimator
							.getSprite(5)
							.drawFrame(
									gfx2,
									rider2.posX + (rider2.getWidth() >> 1),
									rider2.posY + ((rider2.getHeight() >> 1) + (rider2.getHeight() >> 2)),
									0, true);
				}
			}
		}

		// The dust effect is drawn while it is active in states 20, 11 and 9 and in mode 2. When
		// it has stopped during state 20 and the shield is gone, the game moves to state 5, unless
		// it is already there or the screen overlay is active.
		if (this.dustEffect.isActive()
				&& (Game.getInstance().getState() == 20 || this.mode == 2 || Game.getInstance().getState() == 11 || Game
						.getInstance().getState() == 9)) {
			this.dustEffect.draw(graphics);
		} else if (!this.dustEffect.isActive() && Game.getInstance().getState() == 20
				&& !this.overlayShown
				|| this.dustEffect.isActive() && this.mode == 2 && !this.overlayShown) {
			if (Game.getInstance().getState() != 5
					&& !Game.getInstance().screen.overlay.isActive()) {
				Game.getInstance().setState(5);
			}
		}

		// The ring diameter grows by a quarter of the width per frame around the anchor point.
		// With width 240 it draws sizes 0 to 480 in steps of 60, then stops and resets to 0.
		if (this.flashing) {
			graphics.setColor(58578);
			graphics.drawArc(this.posX - (this.flashRadius >> 1),
					this.posY - (this.flashRadius >> 1), this.flashRadius, this.flashRadius, 0, 360);
			this.flashRadius += GameResources.screenWidth >> 2;
			if (this.flashRadius > GameResources.screenWidth << 1) {
				this.flashing = false;
				this.flashRadius = 0;
			}
		}
	}

	/**
	 * Ignored in state 20, the power-up intro. Outside stage 2, and in mode 4, it holds up until
	 * release. Mode 0 jumps only when not launching and within two bike heights of the ground.
	 * Mode 1 relaunches with each press and resets bumpCount. Mode 3 reverses gravity.
	 */
	private void onAction() {
		if (Game.getInstance().getState() != 20) {
			if (GameScreen.getStage() != 2) {
				this.upPressed = true;
			} else if (!this.launching
					&& this.mode == 0
					&& this.posY > GameResources.groundY
							- (this.bikeSprite.getFrameHeight(1) << 1)) {
				this.ascentPath.launch(this.posX, this.posY, GameResources.screenHeight >> 1, 90);
				this.launching = true;
			} else if (this.mode == 1) {
				this.launching = true;
				this.descentPath.launch(this.posX, this.posY,
						this.bikeSprite.getFrameHeight(11), 90);
				this.bumpCount = 0;
			} else if (this.mode == 3) {
				this.fallSpeed = -this.fallSpeed;
			} else if (this.mode == 4) {
				this.upPressed = true;
			}

		}
	}

	/**
	 * Draws effects sequence 2 centred on the character. When it ends, onSequenceEnd clears
	 * overlayShown.
	 */
	private void drawShield(Graphics graphics, int glowLevel) {
		this.effectsAnimator
				.getSprite(2)
				.drawFrame(graphics, this.posX + (this.getWidth() >> 1),
						this.posY + (this.getHeight() >> 1), 0, false);
	}

	/**
	 * Fire and up both trigger onAction unless the level has ended. Releasing up is handled
	 * outside this method, through clearUpPressed or releaseUp.
	 */
	protected final void keyPressed(int keyCode, int gameAction) {
		if ((GameUtil.isKeyFire(keyCode, gameAction) || GameUtil.isKeyUp(keyCode,
				gameAction)) && !Game.getInstance().screen.levelEnded) {
			this.onAction();
		}
	}

	public final void clearUpPressed() {
		this.upPressed = false;
	}

	/**
	 * Rising applies when up is held in stage 1, or in stage 2 when ragdollPose is 4. Example with
	 * stepSize 4 and speed -6: the first rise frame moves down 2, then 0, then up 2, 4 and so on.
	 * A fall mirrors this: up 2, then 0, then down 2, 4 and so on. A step that would cross the
	 * ceiling or the ground is clamped there instead.
	 */
	private void moveVertically() {
		if (this.upPressed && GameScreen.getStage() == 1 || this.upPressed && this.ragdollPose == 4
				&& GameScreen.getStage() == 2) {
			this.dropSpeed = GameUtil.applyPercent(-6, GameResources.heightDeltaPercent);
			if (this.posY > GameResources.ceilingY + GameResources.stepSize + this.riseSpeed) {
				this.posY -= GameResources.stepSize + this.riseSpeed;
				this.riseSpeed += 2;
			} else {
				this.posY = GameResources.ceilingY;
			}
		} else {
			this.riseSpeed = GameUtil.applyPercent(-6, GameResources.heightDeltaPercent);
			if (this.posY <= GameResources.groundY - (this.getHeight() + GameResources.stepSize + this.dropSpeed)) {
				this.posY += GameResources.stepSize + this.dropSpeed;
				this.dropSpeed += 2;
				this.pose = 10;
			} else {
				this.posY = GameResources.groundY - this.getHeight();
				// Landing from a fall switches pose 10 to 2 only once, so a later pose set by
				// onSequenceEnd is not overwritten.
				if (this.pose == 10) {
					this.pose = 2;
				}
			}
		}

	}

	/**
	 * A tap inside the screen rectangle acts like fire, unless the level has ended. A tap outside
	 * only pulses feedback.
	 */
	protected final void pointerPressed(int x, int y) {
		if (GameUtil.containsPoint(0, 0, GameResources.screenWidth, GameResources.screenHeight, x, y)) {
			if (!Game.getInstance().screen.levelEnded) {
				this.onAction();
			}
		} else {
			Feedback.pulse();
		}
	}

	/**
	 * Any release stops the hold, whatever the pointer position.
	 */
	protected final void pointerReleased(int x, int y) {
		this.upPressed = false;
		Feedback.pulse();
	}

	public final int getX() {
		return this.posX;
	}

	public final int getY() {
		return this.posY;
	}
	
	public final void setX(int posX) {
		this.posX = posX;
	}

	public final void paint(Graphics gfx, int x, int y) {
	}

	/**
	 * The height comes from the current form. In stage 2 it is a frame of the mode's sprite;
	 * otherwise it is soldier frame 1. Every ground clamp uses it, so switching mode changes where
	 * the character rests.
	 */
	public final int getHeight() {
		if (this.mode == 0 && GameScreen.getStage() == 2) {
			return this.bikeSprite.getFrameHeight(1);
		} else if (this.mode == 1 && GameScreen.getStage() == 2) {
			return this.bikeSprite.getFrameHeight(11);
		} else if (this.mode == 2 && GameScreen.getStage() == 2) {
			return this.speedSprite.getFrameHeight(6);
		} else if (this.mode == 3 && GameScreen.getStage() == 2) {
			return this.gravitySprite.getFrameHeight(1);
		} else {
			return this.mode == 4 && GameScreen.getStage() == 2 ? this.effectsSprite.getFrameHeight(15)
					: this.soldierSprite.getFrameHeight(1);
		}
	}

	/**
	 * Mirrors getHeight, but speed mode uses frame 1 for its width where getHeight uses frame 6.
	 */
	public final int getWidth() {
		if (this.mode == 0 && GameScreen.getStage() == 2) {
			return this.bikeSprite.getFrameWidth(1);
		} else if (this.mode == 1 && GameScreen.getStage() == 2) {
			return this.bikeSprite.getFrameWidth(11);
		} else if (this.mode == 2 && GameScreen.getStage() == 2) {
			return this.speedSprite.getFrameWidth(1);
		} else if (this.mode == 3 && GameScreen.getStage() == 2) {
			return this.gravitySprite.getFrameWidth(1);
		} else {
			return this.mode == 4 && GameScreen.getStage() == 2 ? this.effectsSprite.getFrameWidth(15)
					: this.soldierSprite.getFrameWidth(1);
		}
	}

	/**
	 * Central state machine driven by sequence ends. The branches compare only sequence ids, not
	 * which sprite set fired. A branch that calls setStage(1) also falls into the stage 1 block
	 * below in the same call.
	 */
	public final void onSequenceEnd(FrameAnimation anim) {

		if (GameScreen.getStage() == 2) {
			if (this.mode == 0) {
				// Mode 0: the end of intro 3 starts running sequence 0 and state 5. The end of
				// landing 10 returns to 0. The end of closing sequence 4 returns to stage 1.
				if (anim.getSequenceId() == 3) {
					this.animState = 0;
					if (Game.getInstance().getState() != 5
							&& !Game.getInstance().screen.overlay.isActive()) {
						Game.getInstance().setState(5);
					}
				} else if (anim.getSequenceId() == 10) {
					this.animState = 0;
				} else if (anim.getSequenceId() == 4) {
					GameScreen.setStage(1);
					if (Game.getInstance().getState() != 5
							&& !Game.getInstance().screen.overlay.isActive()) {
						Game.getInstance().setState(5);
					}
				}
			} else if (this.mode == 1) {
				// Mode 1: the end of intro 7 launches the descent path and starts sequence 6.
				// Sequence 5 ends the power-up, and sequence 11 clears wallHit.
				if (anim.getSequenceId() == 7) {
					this.launching = false;
					if (Game.getInstance().getState() != 5
							&& !Game.getInstance().screen.overlay.isActive()) {
						Game.getInstance().setState(5);
					}

					this.descentPath.launch(this.posX, this.posY, this.bikeSprite.getFrameHeight(11), 90);
					this.animState = 6;
				} else if (anim.getSequenceId() == 5) {
					GameScreen.setStage(1);
					if (Game.getInstance().getState() != 5
							&& !Game.getInstance().screen.overlay.isActive()) {
						Game.getInstance().setState(5);
					}
				} else if (anim.getSequenceId() == 11) {
					this.wallHit = false;
					this.animState = 6;
				}

				if (anim.getSequenceId() == 9) {
					if (this.bumpCount < 2) {
						++this.bumpCount;
					} else {
						this.launching = false;
					}
				}
			} else if (this.mode == 2) {
				// Mode 2: the end of entry sequence 2 starts the boost with sound 4 and
				// boostSpeed. Each end of sequence 0 signals update through actionPending. The end
				// of sequence 1 restores stage 1 and mode 0, resets x unless the level ended, and
				// clears obstacles.
				if (anim.getSequenceId() == 2) {
					if (Game.getInstance().getState() != 5
							&& !Game.getInstance().screen.overlay.isActive()) {
						Game.getInstance().setState(5);
					}

					this.crashState = 0;
					SoundPlayer.getInstance().play(4);
					GameScreen.setBaseSpeed(GameResources.boostSpeed);
				} else if (anim.getSequenceId() == 0) {
					this.actionPending = true;
				} else if (anim.getSequenceId() == 1) {
					GameScreen.setStage(1);
					this.upPressed = false;
					this.mode = 0;
					if (!Game.getInstance().screen.levelEnded) {
						this.posX = GameResources.screenWidth >> 3;
					}

					Game.getInstance().screen.clearObstacles();
				}
			} else if (this.mode == 3) {
				if (anim.getSequenceId() == 8) {
					if (Game.getInstance().getState() != 5
							&& !Game.getInstance().screen.overlay.isActive()) {
						Game.getInstance().setState(5);
					}

					this.fallPose = 0;
				} else if (anim.getSequenceId() == 9) {
					GameScreen.setStage(1);
					if (Game.getInstance().getState() != 5) {
						Game.getInstance().setState(5);
					}
				}
			} else if (this.mode == 4) {
				// Mode 4: the end of intro 6 starts the hold pose 4 and drops any held input. The
				// end of sequence 5 ejects with pose 7 if the countdown has run out, otherwise it
				// returns to 4.
				if (anim.getSequenceId() == 6 && !this.overlayShown) {
					if (Game.getInstance().getState() != 5) {
						Game.getInstance().setState(5);
					}

					this.ragdollPose = 4;
					this.launching = false;
					this.upPressed = false;
				} else if (anim.getSequenceId() == 7) {
					GameScreen.setStage(1);
					if (Game.getInstance().getState() != 5) {
						Game.getInstance().setState(5);
					}
				} else if (anim.getSequenceId() == 5) {
					if (this.ejectCountdown < 1) {
						this.ragdollPose = 7;
						this.resetEjectCountdown();
					} else {
						this.ragdollPose = 4;
					}
				}
			}

			// Effects sequence 2 (the shield) and speed sequence 2 both reach this. It restarts
			// the sequence and hides the shield.
			if (anim.getSequenceId() == 2) {
				anim.restart();
				this.overlayShown = false;
			}
		} else if (GameScreen.getStage() == 0) {
			// In stage 0, the end of ground sequence 3 moves to state 11 in level mode, otherwise
			// to state 9.
			if (anim.getSequenceId() == 3) {
				if (Game.getInstance().screen.getLevelCounter().isLevelMode()) {
					if (Game.getInstance().getState() != 11) {
						Game.getInstance().setState(11);
					}
				} else if (Game.getInstance().getState() != 9) {
					Game.getInstance().setState(9);
				}
			}
		}

		// Stage 1: sequence 7, used for the particles, loops. The ends of sequences 1 and 2
		// restart them and set the next pose.
		if (GameScreen.getStage() == 1) {
			if (anim.getSequenceId() == 7) {
				anim.restart();
			}

			if (anim.getSequenceId() == 1) {
				this.soldierAnimator.getSprite(1).restart();
				this.pose = 10;
			} else if (anim.getSequenceId() == 2) {
				this.soldierAnimator.getSprite(2).restart();
				this.pose = 0;
			}
		}

	}

	public final void onFrameEnd(FrameAnimation animation) {
	}

	/**
	 * Starts a power-up. It shows the shield, plays sound 2 except in speed mode, and sets state
	 * 20, which blocks onAction until a later state change. It also stops any launch and sets the
	 * mode's intro sub-state. A mode other than 0 to 4 only gets the shared steps.
	 */
	public final void setMode(int state) {
		this.mode = state;
		this.overlayShown = true;
		if (this.mode != 2) {
			SoundPlayer.getInstance().play(2);
		}
		
		Game.getInstance().setState(20);
		this.launching = false;
		if (this.mode == 0) {
			this.animState = 3;
		} else {
			if (this.mode == 1) {
				this.animState = 7;
				return;
			}

			if (this.mode == 3) {
				this.fallPose = 8;
				return;
			}

			if (this.mode == 2) {
				this.crashState = 2;
				return;
			}

			if (this.mode == 4) {
				this.ragdollPose = 6;
				return;
			}
		}
	}

	public final int getMode() {
		return this.mode;
	}

	/**
	 * Values 4 and 5 are the closing sequences of modes 0 and 1. They also start the dust effect
	 * sized to the current bike frame.
	 */
	public final void setAnimState(int state) {
		this.animState = state;
		if (this.animState == 4 || this.animState == 5) {
			this.startEffect(1);
		}
	}

	/**
	 * Sets the exit pose, which stops mode 3 movement, and starts the dust effect.
	 */
	public final void endGravity(int state) {
		this.fallPose = 9;
		if (this.fallPose == 9) {
			this.startEffect(1);
		}
	}

	/**
	 * Drops held input and replaces any running effect. Position and size are captured now, from
	 * the current mode's frame.
	 */
	public final void startEffect(int state) {
		this.upPressed = false;
		if (this.dustEffect != null) {
			this.dustEffect.release();
			this.dustEffect = null;
		}

		this.dustEffect = new EffectPlayer(state, this.posX, this.posY, this.getWidth(), this.getHeight(), this.effectsSprite);
	}

	public final AnimationData getEffectsSprite() {
		return this.effectsSprite;
	}

	private void resetEjectCountdown() {
		this.ejectCountdown = this.ejectFrames;
	}

	/**
	 * Forces the pre-ejection pose 5, bypassing the countdown.
	 */
	public final void finishEject(int state) {
		this.ragdollPose = 5;
	}

	public final SpriteSet getBikeAnimator() {
		return this.bikeAnimator;
	}

	public final SpriteSet getGravityAnimator() {
		return this.gravityAnimator;
	}

	public final AnimationData getBikeSprite() {
		return this.bikeSprite;
	}

	public final AnimationData getGravitySprite() {
		return this.gravitySprite;
	}

	public final AnimationData getSpeedSprite() {
		return this.speedSprite;
	}

	/**
	 * Jumps straight to the slow-down phase without waiting for holdTicks.
	 */
	public final void slowDown(int state) {
		this.crashState = 1;
	}

	public final SpriteSet getSpeedAnimator() {
		return this.speedAnimator;
	}

	public final void releaseUp(boolean flag) {
		this.upPressed = false;
	}

	public final boolean isFlashing() {
		return this.flashing;
	}

	/**
	 * Starts the ring from the current flashRadius. After a finished ring that value is 0.
	 */
	public final void startFlash(boolean flag) {
		this.flashing = true;
	}

}
