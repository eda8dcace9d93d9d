/*
 * Obstacle entity drawn from two sprite-sheet animations: a body, and an effect that appears near
 * the player and drifts away. layout resets all per-run state. process runs each frame with the
 * rider's bounds and the slot that stores the hazard's position; it moves the slot, updates the
 * effect and tests both collision cases. It returns the slot when the rider was hit, and null
 * otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpikeHazard extends Entity {
	private FrameAnimation bodySprite;
	private FrameAnimation effectSprite;

	private boolean effectActive;
	private int offsetX;
	private int offsetY;
	private int moveState = 0;
	private int frameCounter;
	private int lastDistance;
	private int speed = 250;
	private boolean reverse = false;

	public SpikeHazard() {
        this.bodySprite = new FrameAnimation(Game.spriteSheet, 15);
        this.effectSprite = new FrameAnimation(Game.spriteSheet, 16);
	}

	public void layout() {
		this.offsetX = 0;
		this.offsetY = getHeight();
		this.moveState = 0;
		this.effectActive = false;
		this.reverse = false;
		this.frameCounter = 0;
		// Number of frames spent moving back in each cycle, scaled from 250 by the screen height
		// percentage.
		this.speed = GameUtil.applyPercent(250, GameResources.heightDeltaPercent);
        this.bodySprite.restart();
	}

	public void paint(Graphics g, int x, int y) {
		if (this.effectActive) {
			this.effectSprite.drawFrame(g, x + this.offsetX, y - this.offsetY, 0, true);
		}

        this.bodySprite.drawFrame(g, x, y, 0, true);
	}

	public int getHeight() {
        return Game.spriteSheet.getFrameHeight(31);
	}

	public int getWidth() {
        return Game.spriteSheet.getFrameWidth(31);
	}

	private void hitBy(Slot slot) {
        LevelRuntime.getInstance().remove(slot);
		slot.getDrawable().inert = true;

        this.bodySprite.restart();
	}

	public Slot process(int riderX, int riderY, int riderWidth, int riderHeight, Slot slot) {
		// Simplifies to: run unless the stage is 2 while the player is in mode 2.
		if (Game.getInstance().screen.player.getMode() != 2 && GameScreen.getStage() == 2
				|| (GameScreen.getStage()) != 2) {
			int x = slot.getX();
			int y = slot.getY();

			// The back phase moves the slot by one base speed per frame until frameCounter passes
			// speed. It then restarts the counter at lastDistance divided by base speed, so the
			// forward phase continues from the distance already reached.
			if (this.reverse) {
				this.frameCounter++;

				if (this.frameCounter > this.speed) {
					this.reverse = false;
					this.frameCounter = this.lastDistance / GameScreen.getBaseSpeed();
				}

				x = x + GameScreen.getBaseSpeed();
			} else {
				this.frameCounter++;
				this.lastDistance = this.frameCounter * GameScreen.getBaseSpeed();

				// Example: width 40 and base speed 4 make lastDistance 12 on frame 3, which lies
				// between 10 and 20, so the back phase starts.
				if (this.lastDistance >= getWidth() >> 2 && this.lastDistance < (getWidth() >> 1)) {
					this.reverse = true;
				}
			}

			if (this.effectActive) {
				// The effect first closes offsetY by a quarter height per frame: for a height of
				// 32 it goes 32, 24, 16, 8, 0. It then slides left by base speed until it is a
				// screen width away, and resets.
				if (this.offsetY > 0) {
					this.offsetY -= (getHeight() >> 2);
				} else {
					this.offsetY = 0;
					this.offsetX = this.offsetX - GameScreen.getBaseSpeed();
				}
				if (this.offsetX < -GameResources.screenWidth) {
					this.offsetX = 0;
					this.offsetY = getHeight();
					this.effectActive = false;
				}
			}

			if (Game.getInstance().screen.player.getY() + Game.getInstance().screen.player.getHeight() > y
					&& Game.getInstance().screen.player.getX() < y
					&& !this.effectActive) {
				this.effectActive = true;
                SoundPlayer.getInstance().play(3);
				// State 2 holds the slot still vertically. State 0 moves it down 5 per frame until
				// it passes groundY, and state 1 moves it up 5 until y drops below the hazard
				// height.
				this.moveState = 2;
			}

			if ((Game.getInstance().screen.player.getY() + Game.getInstance().screen.player.getHeight() >= y || Game
					.getInstance().screen.player.getX() >= y)
					&& this.moveState == 2) {
				if (Game.getInstance().screen.player.getY() < y) {
					this.moveState = 1;
				} else {
					this.moveState = 0;
				}
			}

			if (this.moveState == 0) {
				y += 5;

				if (y > GameResources.groundY) {
					this.moveState = 1;
				}
			} else if (this.moveState == 1) {
				y -= 5;
				if (y < getHeight()) {
					this.moveState = 0;
				}
			}

			// The effect's box is placed from the screen's right edge, offset by offsetX and
			// offsetY as in paint, and sized from sprite frame 32.
			if (this.effectActive && GameUtil.hitsRect(Game.getInstance().screen.player.getX(),
					Game.getInstance().screen.player.getY(),
					Game.getInstance().screen.player.getWidth(), Game.getInstance().screen.player.getHeight(),
					GameResources.screenWidth + 
					(this.offsetX - this.lastDistance), 
					y - this.offsetY, Game.spriteSheet.getFrameWidth(32),
                    Game.spriteSheet.getFrameHeight(32))) {
				Game.getInstance().setState(20);
				GameScreen.advanceStage();
				this.offsetX = 0;
				this.offsetY = getHeight();
			}

			slot.setX(x);
			slot.setY(y);
		}

		// The rider test uses the hazard box measured back from the screen's right edge by
		// lastDistance, at the slot's stored Y.
		if (GameUtil.hitsRect(GameResources.screenWidth - this.lastDistance,
				slot.getY(),
				getWidth(),
				getHeight(),
				riderX,
				riderY,
				riderWidth,
				riderHeight)) {
			// A hit always removes the slot from the level and marks it inert. Only when the
			// player was not already in mode 2 does it also set game state 20 and advance the
			// stage.
			if (Game.getInstance().screen.player.getMode() == 2) {
				Game.getInstance().screen.player.setMode(2);
				hitBy(slot);
			} else {
				Game.getInstance().setState(20);
				GameScreen.advanceStage();
				hitBy(slot);
				Game.getInstance().screen.player.setMode(2);
			}

			return slot;
		}

		return null;
	}
}
