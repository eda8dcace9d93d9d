package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 
    Represents a tap target widget that toggles between idle and pressed states.
    Used to visually signal tappable regions and triggers effects when pressed.
*/
public final class TapTarget extends Entity {

	private boolean pressed;
	private FrameAnimation pressedSprite;
	private FrameAnimation idleSprite;

	public TapTarget() {
		this.pressed = false;
		this.pressedSprite = new FrameAnimation(Game.spriteSheet, 13);
		this.idleSprite = new FrameAnimation(Game.spriteSheet, 12);
	}

    /**
     * Paints the tap target animation depending on whether it's pressed.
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

		if (this.pressedSprite.isFinished()) {
			this.pressedSprite.restart();
			deactivate(true);
		}
	}

	public final int getHeight() {
		return Game.spriteSheet.getFrameHeight(this.idleSprite.getFrame());
	}

	public final int getWidth() {
		return Game.spriteSheet.getFrameWidth(this.idleSprite.getFrame());
	}

    /**
     * Processes pointer interaction. If the slot is hit and not hidden, triggers a feedback call and an effect.
     * @param pointerX X-coordinate of pointer.
     * @param pointerY Y-coordinate of pointer.
     * @param pointerWidth Width of pointing element.
     * @param pointerHeight Height of pointing element.
     * @param slot Slot element to check collision against.
     * @return The slot if collision occurs, else null.
     */
	public final Slot process(
		int pointerX,
		int pointerY,
		int pointerWidth,
		int pointerHeight,
		Slot slot
	) {
		if (
			LevelUtil.hitsRect(
				slot.getX() + slot.getWidth(),
				slot.getY() + slot.getHeight(),
				getWidth(),
				getHeight(),
				pointerX,
				pointerY,
				pointerWidth,
				pointerHeight
			)
		) {
			if (!slot.isHidden()) {
				EffectManager.playTapFeedback();

				GameScreen
					.getSprites()
					.addElement(
						new ClickEffect(
							pointerX + (pointerWidth >> 1),
							pointerY + (pointerHeight >> 1)
						)
					);
				pressed = true;
				slot.setHidden(true);
			}
			return slot;
		}
		return null;
	}

    /**
     * Resets internal animation state and pressed status.
     */
	public final void layout() {
		this.pressed = false;
		this.idleSprite.restart();
		this.pressedSprite.restart();
	}
}
