/*
 * A screen base class that paints its own content and then overlays two soft-key labels in the
 * bottom corners. Either label may be a Bitmap or a String. Soft keys and taps on a label go to
 * the listener as onSecondary; all other keys and taps go to the subclass through onKey and
 * onPointer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SoftKeyScreen {

  private TextRenderer font;
  /**
   * Either a Bitmap or a String; any other type is neither painted nor hit-tested.
   */
  private Object leftLabel;
  private Object rightLabel;
  private boolean leftVisible = true;
  private boolean rightVisible = true;
  /**
   * May be null; key handling then passes soft keys on to onKey, but pointer hits on a label still
   * call it.
   */
  protected ScreenListener listener;

  public SoftKeyScreen(Object l, Object r){
      leftLabel = l;
      rightLabel = r;
      // The font is fixed at construction, so it must be loaded before any screen is built.
      font = GameResources.smallFont;
  }  
  
  /**
   * Content is painted first so the labels sit on top of it.
   */
  public final void paint(Graphics g) {
    paintContent(g);
    g.setColor(0xffffff);
    font.setColor(0);

    if (leftVisible && leftLabel != null) {
      if (leftLabel instanceof Bitmap) {
                Image image = ((Bitmap)leftLabel).getImage();
                // Bottom-aligned, two pixels in from the left edge.
                g.drawImage(image, 2, GameResources.screenHeight -((Bitmap)leftLabel).getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
      }
     
      if (leftLabel instanceof String) {
        // Unlike a bitmap label, text starts at x 0 with no inset.
        font.drawText(g, (String) leftLabel, 0, GameResources.screenHeight - font.getHeight(),
            Graphics.LEFT | Graphics.TOP);
      }
    }
    if (rightVisible && rightLabel != null) {
      if (rightLabel instanceof Bitmap) {
                Image image = ((Bitmap)rightLabel).getImage();
                // Bottom-aligned with a two-pixel right margin; the return ends painting once the
                // right bitmap is drawn.
                g.drawImage(image, GameResources.screenWidth -((Bitmap)rightLabel).getImage().getWidth()-2, GameResources.screenHeight -((Bitmap)rightLabel).getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
                return;
      }
      if (rightLabel instanceof String) {
        font.drawText(g, (String) rightLabel, GameResources.screenWidth-2, GameResources.screenHeight - font.getHeight(),
                Graphics.RIGHT | Graphics.TOP);
      }
    }
  }

  public final int getFontHeight() {
    return font.getHeight();
  }

  /**
   * The first soft key reports index 1 and the second reports 0; a handled soft key never reaches
   * onKey.
   */
  public final void handleKey(int keyCode, int gameAction) {
    if (listener != null) {
      if (GameUtil.isKeySoft1(keyCode)) {
        listener.onSecondary(1);
        return;
      } else if (GameUtil.isKeySoft2(keyCode)) {
        listener.onSecondary(0);
        return;
      }
    }
    onKey(keyCode, gameAction);
  }

  protected abstract void onKey(int keyCode, int gameAction);

  /**
   * The hit areas are larger than the drawn labels. Example for a 10x8 left bitmap on a 320-high
   * screen: x 2, y 320-32=288, width 40, height 32. A tap on the left label reports index 0.
   */
  public final void handlePointer(int x, int y) {
    if (leftVisible && leftLabel != null) {
      if (leftLabel instanceof Bitmap) {
        if (GameUtil.containsPoint(2, GameResources.screenHeight -(((Bitmap)leftLabel).getImage().getHeight()<<2), ((Bitmap)leftLabel).getImage().getWidth()<<2, ((Bitmap)leftLabel).getImage().getHeight()<<2, x, y)) {
          listener.onSecondary(0);
          return;
        }
      } else if (leftLabel instanceof String) {
        String labelText = (String) leftLabel;
        if (GameUtil.containsPoint(2, GameResources.screenHeight - (font.getHeight()<<2),
            font.getTextWidth(labelText), font.getHeight()<<2, x, y)) {
          listener.onSecondary(0);
          return;
        }
      }
    }
    if (rightVisible && rightLabel != null) {
      if (rightLabel instanceof Bitmap) {
        // This box starts twice the image width in from the right edge and is four widths wide, so
        // part of it lies beyond the screen.
        if (GameUtil.containsPoint(GameResources.screenWidth -(((Bitmap)rightLabel).getImage().getWidth()<<1), GameResources.screenHeight -(((Bitmap)rightLabel).getImage().getHeight()<<2), ((Bitmap)rightLabel).getImage().getWidth()<<2, ((Bitmap)rightLabel).getImage().getHeight()<<2, x, y)) {
          System.out.println("in rsk===");
            listener.onSecondary(1);
            return;
        }
      } else if (rightLabel instanceof String) {
        String labelText = (String) rightLabel;
        // The text box is doubled: a 30-pixel label with a 12-pixel font on a 240x320 screen
        // covers x 180 to 240 and y 296 to 320.
        if (GameUtil.containsPoint(GameResources.screenWidth-(font.getTextWidth(labelText)<<1), GameResources.screenHeight
            - (font.getHeight()<<1), font.getTextWidth(labelText)<<1, font.getHeight()<<1,
            x, y)) {
          listener.onSecondary(1);
          return;
        }
      }
    }
    // Only reached when no visible label was hit.
    onPointer(x, y);
  }

  protected abstract void onPointer(int x, int y);

  public final void setListener(ScreenListener listener) {
    this.listener = listener;
  }

 
  protected abstract void paintContent(Graphics g);

  /**
   * A hidden right label is neither painted nor hit-tested.
   */
  public final void setRightVisible(boolean rightVisible) {
    this.rightVisible = rightVisible;
  }

}
