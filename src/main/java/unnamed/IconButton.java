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

  public final Slot process(int px, int py, int pw, int ph, Slot items) {
    if (LevelUtil.hitsRect(items.getX(), items.getY(), getWidth(), getHeight(),
        px, py, pw, ph)) {
      if (Game.getInstance().screen.player.getMode() != 4
          && Game.getInstance().screen.player.getMode() != 2
          && GameScreen.getStage() == 2 || GameScreen.getStage() == 1) {
        Slot usedSlot = items;
        LevelRuntime.getInstance().remove(usedSlot);
        LevelObject button = usedSlot.getDrawable();
        button.focused = true;
        Game.getInstance().setState(20);
      }
      GameScreen.advanceStage();

      return items;
    }
    return null;
  }

}
