package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpikeHazard extends Widget {
	private FrameAnimation bodySprite;
	private FrameAnimation effectSprite;

	private boolean active2;
	private int offsetX;
	private int offsetY;
	private int state2 = 0;
	private int frameCounter;
	private int lastDistance;
	private int speed = 250;
	private boolean reverse = false;

	public SpikeHazard() {
        this.bodySprite = new FrameAnimation(GameController.spriteSheet, 15);
        this.effectSprite = new FrameAnimation(GameController.spriteSheet, 16);
	}

	public void layout() {
		this.offsetX = 0;
		this.offsetY = getHeight();
		this.state2 = 0;
		this.active2 = false;
		this.reverse = false;
		this.frameCounter = 0;
		this.speed = GameUtil.applyPercent(this.speed, Constants.heightDeltaPercent);
        this.bodySprite.restart();
	}

	public void paint(Graphics g, int x, int y) {
		if (this.active2) {
			this.effectSprite.drawFrame(g, x + this.offsetX, y - this.offsetY, 0, true);
		}

        this.bodySprite.drawFrame(g, x, y, 0, true);
	}

	public int getHeight() {
        return GameController.spriteSheet.getFrameHeight(31);
	}

	public int getWidth() {
        return GameController.spriteSheet.getFrameWidth(31);
	}

	private void hitBy(Slot slot) {
        EventDispatcher2.getInstance().handle(slot);
		slot.getDrawable().focused = true;

        this.bodySprite.restart();
	}

	public Slot process(int minX, int minY, int maxX, int maxY, Slot slot) {
		if (GameController.getInstance().world.player.getState() != 2 && GameScreen.getStage() == 2
				|| (GameScreen.getStage()) != 2) {
			int x = slot.getX();
			int y = slot.getY();

			if (this.reverse) {
				this.frameCounter++;

				if (this.frameCounter > this.speed) {
					this.reverse = false;
					this.frameCounter = this.lastDistance / GameScreen.getSlotIndex();
				}

				x = x + GameScreen.getSlotIndex();
			} else {
				this.frameCounter++;
				this.lastDistance = this.frameCounter * GameScreen.getSlotIndex();

				if (this.lastDistance >= getWidth() >> 2 && this.lastDistance < (getWidth() >> 1)) {
					this.reverse = true;
				}
			}

			if (this.active2) {
				if (this.offsetY > 0) {
					this.offsetY -= (getHeight() >> 2);
				} else {
					this.offsetY = 0;
					this.offsetX = this.offsetX - GameScreen.getSlotIndex();
				}
				if (this.offsetX < -Constants.screenWidth) {
					this.offsetX = 0;
					this.offsetY = getHeight();
					this.active2 = false;
				}
			}

			if (GameController.getInstance().world.player.getY() + GameController.getInstance().world.player.getHeight() > y
					&& GameController.getInstance().world.player.getX() < y
					&& !this.active2) {
				this.active2 = true;
                SoundPlayer.getInstance().play(3);
				this.state2 = 2;
			}

			if ((GameController.getInstance().world.player.getY() + GameController.getInstance().world.player.getHeight() >= y || GameController
					.getInstance().world.player.getX() >= y)
					&& this.state2 == 2) {
				if (GameController.getInstance().world.player.getY() < y) {
					this.state2 = 1;
				} else {
					this.state2 = 0;
				}
			}

			if (this.state2 == 0) {
				y += 5;

				if (y > Constants.layoutOffset) {
					this.state2 = 1;
				}
			} else if (this.state2 == 1) {
				y -= 5;
				if (y < getHeight()) {
					this.state2 = 0;
				}
			}

			if (this.active2 && GameUtil.hitsRect(GameController.getInstance().world.player.getX(),
					GameController.getInstance().world.player.getY(),
					GameController.getInstance().world.player.getWidth(), GameController.getInstance().world.player.getHeight(),
					Constants.screenWidth + 
					(this.offsetX - this.lastDistance), 
					y - this.offsetY, GameController.spriteSheet.getFrameWidth(32),
                    GameController.spriteSheet.getFrameHeight(32))) {
				GameController.getInstance().setGameState(20);
				GameScreen.advanceStage();
				this.offsetX = 0;
				this.offsetY = getHeight();
			}

			slot.setX(x);
			slot.setY(y);
		}

		if (GameUtil.hitsRect(Constants.screenWidth - this.lastDistance,
				slot.getY(),
				getWidth(),
				getHeight(),
				minX,
				minY,
				maxX,
				maxY)) {
			if (GameController.getInstance().world.player.getState() == 2) {
				GameController.getInstance().world.player.setState(2);
				hitBy(slot);
			} else {
				GameController.getInstance().setGameState(20);
				GameScreen.advanceStage();
				hitBy(slot);
				GameController.getInstance().world.player.setState(2);
			}

			return slot;
		}

		return null;
	}
}
