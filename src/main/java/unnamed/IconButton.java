package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconButton extends Widget {

  private FrameAnimation button = new FrameAnimation(Game.textRenderer,
      17);

  @Override
  public final void paint(Graphics g, int x, int y) {
    button.drawFrame(g, x, y, 0, true);
  }

  @Override
  public final int getHeight() {
    return Game.textRenderer.getCharWidth(33);
  }

  @Override
  public final int getWidth() {
    return Game.textRenderer.getCharHeight(33);
  }

  @Override
  public final void layout() {
    button.restart();
  }

  public final Slot process(int px, int py, int pw, int ph, Slot items) {
    if (GameUtil.hitsRect(items.getX(), items.getY(), getWidth(), getHeight(),
        px, py, pw, ph)) {
      if (Game.getInstance().state.level.getMode() != 4
          && Game.getInstance().state.level.getMode() != 2
          && StageManager.getStage() == 2 || StageManager.getStage() == 1) {
        Slot usedSlot = items;
        EventDispatcher2.getInstance().dispatch(usedSlot);
        Widget2 button = usedSlot.getDrawable();
        button.focused = true;
        Game.getInstance().playSound(20);
      }
      StageManager.advanceStage();

      return items;
    }
    return null;
  }

}
