package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 
    Represents a coin that toggles between idle and pressed states.
    The rider picks it up by touching it; it then plays its burst and hides.
*/
public final class Coin extends Entity {

	/**
	 * While pressed, paint shows the pickup animation instead of the idle one.
	 */
	private boolean pressed;
	private FrameAnimation pressedSprite;
	private FrameAnimation idleSprite;

	public Coin() {
		this.pressed = false;
		this.pressedSprite = new FrameAnimation(Game.spriteSheet, 13);
		this.idleSprite = new FrameAnimation(Game.spriteSheet, 12);
	}

    /**
     * Paints the coin animation depending on whether it's pressed.
     * @param graphics The graphics context.
     * @param x X-coordinate.
     * @param y Y-coordinate.
     */
	public final void paint(Graphics graphics, int x, int y) {
		if (pressed) {
			this.pressedSprite.drawFrame(graphics, x, y, 0, false);
		} else {
			this.idleSprite.drawFrame(graphics, x, y, 0, true);
		}

		// When the pickup animation ends it is rewound and the coin is deactivated.
		if (this.pressedSprite.isFinished()) {
			this.pressedSprite.restart();
			deactivate(true);
		}
	}

	public final int getHeight() {
		// Size follows the idle animation's current frame, even while the pickup animation plays.
		return Game.spriteSheet.getFrameHeight(this.idleSprite.getFrame());
	}

	public final int getWidth() {
		return Game.spriteSheet.getFrameWidth(this.idleSprite.getFrame());
	}

    /**
     * Processes the rider's touch. If the slot is hit and not hidden, triggers a feedback call and an effect.
     * @param riderX X-coordinate of the rider.
     * @param riderY Y-coordinate of the rider.
     * @param riderWidth Width of the rider.
     * @param riderHeight Height of the rider.
     * @param slot Slot element to check collision against.
     * @return The slot if collision occurs, else null.
     */
	public final Slot process(
		int riderX,
		int riderY,
		int riderWidth,
		int riderHeight,
		Slot slot
	) {
		// The coin's box starts at the slot's position plus the group offset.
		if (
			LevelUtil.hitsRect(
				slot.getX() + slot.getGroupX(),
				slot.getY() + slot.getGroupY(),
				getWidth(),
				getHeight(),
				riderX,
				riderY,
				riderWidth,
				riderHeight
			)
		) {
			// A hidden slot still reports the hit but counts nothing, so each coin counts once
			// until its slot is shown again.
			if (!slot.isHidden()) {
				EffectManager.collectCoin();

				GameScreen
					.getSprites()
					.addElement(
						new ClickEffect(
							riderX + (riderWidth >> 1),
							riderY + (riderHeight >> 1)
						)
					);
				pressed = true;
				slot.setHidden(true);
			}
			// The slot is returned on any overlap, hidden or not.
			return slot;
		}
		return null;
	}

    /**
     * Resets internal animation state and pressed status.
     */
	public final void layout() {
		// Rewinds both animations and clears pressed; it leaves the slot's hidden flag alone.
		this.pressed = false;
		this.idleSprite.restart();
		this.pressedSprite.restart();
	}
}
