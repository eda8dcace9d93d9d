/*
 * A placed level object: a position, an offset from its enclosing group, the object that draws it,
 * and a label, kind and two flags. `readFrom` fills most fields from a level stream and resolves
 * the drawable through `LevelRuntime`. `paint` draws the drawable at the slot position plus the
 * group offset.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class Slot {

  /**
   * Position relative to the group; the drawn position adds groupX and groupY.
   */
  int x;

  int y;

  LevelObject drawable;

  private String label;

  private int groupX;

  private int groupY;

  ElementList group;

  private int kind;

  private boolean hidden = false;
  
  private boolean enabled = true;

  /**
   * A shallow copy: the drawable and group are shared with the original, not duplicated.
   */
  public final Slot copy() {
    Slot dest = new Slot();
    dest.x = x;
    dest.y = y;
    dest.drawable = drawable;
    dest.label = label;
    dest.kind = kind;
    dest.groupX = groupX;
    dest.groupY = groupY;
    dest.group = group;
    dest.hidden = hidden;
    dest.enabled = enabled;
    return dest;
  }
  public final boolean isEnabled() {
    return enabled;
  }
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  public final boolean isHidden() {
    return hidden;
  }
  public final void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public final ElementList getGroup() {
    return group;
  }

  public final void setX(int x) {
    this.x = x;
  }

  public final void setY(int y) {
    this.y = y;
  }

  public final int getX() {
    return x;
  }

  public final int getY() {
    return y;
  }

  /**
   * Example: x 10 with groupX 100 draws at 110; drawable must be set, or this fails.
   */
  public final void paint(Graphics g) {
    drawable.paint(g, x + groupX, y + groupY);
  }

  public final void setGroupX(int groupX) {
    this.groupX = groupX;
  }

  public final void setGroupY(int groupY) {
    this.groupY = groupY;
  }

  public final LevelObject getDrawable() {
    return drawable;
  }

  public final void setDrawable(LevelObject drawable) {
    this.drawable = drawable;
  }

  /**
   * Reads, in order, 4-byte x, 4-byte y, 2-byte drawable id, 2-byte kind and a string label. Group
   * offsets, group, hidden and enabled are not read, so they keep their current values.
   */
  public final void readFrom(InputStream in) throws IOException {
    x = LevelUtil.readInt(in, 4);
    y = LevelUtil.readInt(in, 4);
    int drawableId = LevelUtil.readInt(in, 2);
    // The id is resolved now, so the runtime must already know this object when the slot is read.
    drawable = LevelRuntime.getInstance()
        .lookup(drawableId);
    kind = LevelUtil.readInt(in, 2);
    this.label = LevelUtil.readString(in);
  }

  public final int getGroupX() {
    return groupX;
  }

  public final int getGroupY() {
    return groupY;
  }

}
