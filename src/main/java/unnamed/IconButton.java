/*
 * A sprite-sheet button entity that draws frame 0 of its animation and reports the size of sprite
 * frame 33. `process` tests whether a slot's rectangle overlaps a given rectangle. On a hit it may
 * remove the slot and switch game state, and it always advances the screen stage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconButton extends Entity {

  private FrameAnimation button = new FrameAnimation(Game.spriteSheet,
      17);

  @Override
  public final void paint(Graphics g, int x, int y) {
    button.drawFrame(g, x, y, 0, true);
  }

  @Override
  public final int getHeight() {
    return Game.spriteSheet.getFrameHeight(33);
  }

  @Override
  public final int getWidth() {
    return Game.spriteSheet.getFrameWidth(33);
  }

  @Override
  public final void layout() {
    button.restart();
  }

  /**
   * Returns the slot when its box (at the slot's x, y and this button's size) overlaps the given
   * rectangle, otherwise null.
   */
  public final Slot process(int px, int py, int pw, int ph, Slot slot) {
    if (LevelUtil.hitsRect(slot.getX(), slot.getY(), getWidth(), getHeight(),
        px, py, pw, ph)) {
      // Since && binds tighter than ||, this reads (mode not 4 and not 2 and stage 2) or stage 1;
      // at stage 1 the player's mode is ignored.
      if (Game.getInstance().screen.player.getMode() != 4
          && Game.getInstance().screen.player.getMode() != 2
          && GameScreen.getStage() == 2 || GameScreen.getStage() == 1) {
        LevelRuntime.getInstance().remove(slot);
        slot.getDrawable().inert = true;
        Game.getInstance().setState(20);
      }
      // Runs on every hit, whether or not the slot was removed above.
      GameScreen.advanceStage();

      return slot;
    }
    return null;
  }

}
