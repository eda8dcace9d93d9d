/*
 * A tab container in which each tab pane pairs a header with a scrollable content area. `refresh`
 * lays the headers out in one row and sizes every content area to fill the space below that row.
 * Focus is either on the header row, where LEFT and RIGHT switch tabs and DOWN enters the content,
 * or on the selected content, which hands focus back on an unconsumed UP. `load` reads the panes
 * and settings from a stream. Header active flags are only applied through `selectTab`, which
 * `relayout` calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TabControl extends ContainerItem {

  public TabControl(int id) {
    super(id);
  }

  /**
   * Each element is a TabPane holding a header and a content container.
   */
  private Vector tabs = new Vector();

  /**
   * -1 or any out-of-range value means no tab; every access checks this first.
   */
  private int selectedIndex = 0; /* tab being shown */
  /**
   * True when the header row, not the selected content, owns keyboard focus.
   */
  private boolean focused = false; /* which part (tab headers or content) is in focus */

  /**
   * The tallest header seen; `refresh` only ever raises it and never resets it.
   */
  private int headerHeight = 0;

  /* 2 centres the headers, 0 puts them at the start, anything else at the end */
  private int alignment = 2;

  /**
   * X where the first header starts, set in refresh from alignment.
   */
  private int headersX;


  /**
   * Pixel gap between adjacent headers.
   */
  private int tabSpacing;


  @Override
  public final void resolveMargins() {
    super.resolveMargins();
    for (int i = 0; i < tabs.size(); ++i) {
      TabPane pane = (TabPane) tabs.elementAt(i);
      pane.resolveMargins();
    }
  }
  /**
   * Null when no tab is selected or the list is empty.
   */
  private ScrollableContainer selectedChild() {
    if (selectedIndex != -1 && selectedIndex < tabs.size()) {
      return childContent(selectedIndex);
    }
    return null;
  }

  private ScrollableContainer childContent(int index) {
    TabPane pane = (TabPane) tabs.elementAt(index);
    return pane.content;
  }
  private TabHeader childHeader(int index) {
    TabPane pane = (TabPane) tabs.elementAt(index);
    return pane.header;
  }
  /**
   * The header drawn highlighted while the header row has focus.
   */
  private int focusIndex = 0;

  /**
   * The selected header is drawn after the others so it lies on top where headers overlap the
   * content or each other.
   */
  @Override
  public final void paint(Graphics g) {
    if (selectedIndex != -1 && selectedIndex < tabs.size()) {
      ScrollableContainer child = childContent(selectedIndex);
      child.render(g);
    }
    for (int i = 0; i < tabs.size(); ++i) {
      TabHeader header = childHeader(i);
      if (selectedIndex != i) {
        header.paint(g, ((i == focusIndex) && (focused && isSelected())));
      }
    }
    if (selectedIndex != -1 && selectedIndex < tabs.size()) {
      TabHeader header = childHeader(selectedIndex);
      header.paint(g, selectedIndex == focusIndex && focused && isSelected());
    }
  }

  @Override
  public final boolean handleKeyPress(int keyCode, int gameAction) {
    boolean res = false;
    // Header-row mode. Only DOWN returns true here; LEFT and RIGHT switch tabs but leave res
    // false.
    if (focused && tabs.size() > 0) {
      int old = selectedIndex;
      if (gameAction == Canvas.DOWN && selectedChild() != null) {
        focused = false;
        childContent(selectedIndex).setFocused(true);
        return true;
      } else if (gameAction == Canvas.LEFT) {
        // Wraps around: with 3 tabs, LEFT from 0 goes to 2 and RIGHT from 2 goes to 0.
        --old;
        if (old < 0) {
          old = tabs.size() - 1;
        }
      } else if (gameAction == Canvas.RIGHT) {
        ++old;
        if (old > tabs.size() - 1) {
          old = 0;
        }
      }
      if (selectedIndex != old) {
        selectTab(old);
      }
    } else if (selectedIndex != -1 && selectedIndex < tabs.size()) {
      ScrollableContainer child = childContent(selectedIndex);
      // The content sees the key first; only an UP it did not consume moves focus back to the
      // headers.
      res = child.handleKeyPress(keyCode, gameAction);
      if (!res && gameAction == Canvas.UP) {
        res = true;
        childContent(selectedIndex).setFocused(false);
        focused = true;
      }
    }
    return res;
  }

  @Override
  public final boolean pointerPressed(int x, int y) {
    // Converts to coordinates relative to this control's padded origin; children get these same
    // coordinates.
    x -= getX() + getPaddingLeft();
    y -= getY() + getPaddingTop();
    if (GameUtil.containsPoint(0, 0, getWidth(), headerHeight, x, y)) {
      for (int i = 0; i < tabs.size(); ++i) {
        TabHeader header = childHeader(i);
        if (GameUtil.containsPoint(header.getX(), 0, header.getWidth(),
            headerHeight, x, y)) {
          // A press only highlights the header; the tab is switched on release.
          focusIndex = i;
          focused = true;
          return true;
        }
      }
    } else if (GameUtil.containsPoint(0, headerHeight, getWidth(), getHeight() - headerHeight, x, y)) {
      focused = false;
      if (selectedIndex != -1 && selectedIndex < tabs.size()) {
        ScrollableContainer child = childContent(selectedIndex);
        return child.pointerPressed(x, y);
      }
    }
    return false;
  }
  @Override
  public final boolean pointerReleased(int x, int y) {
    x -= getX() + getPaddingLeft();
    y -= getY() + getPaddingTop();
    if (GameUtil.containsPoint(0, 0, getWidth(), headerHeight, x, y)) {
      for (int i = 0; i < tabs.size(); ++i) {
        TabHeader header = childHeader(i);
        // Releasing on the already selected header does nothing.
        if (i != selectedIndex && GameUtil.containsPoint(header.getX(), 0, header.getWidth(),
            headerHeight, x, y)) {
          selectTab(i);
          return true;
        }
      }
    } else if (GameUtil.containsPoint(0, headerHeight, getWidth(), getHeight() - headerHeight, x, y)) {
      if (selectedIndex != -1 && selectedIndex < tabs.size()) {
        focused = false;
        ScrollableContainer child = childContent(selectedIndex);
        return child.pointerReleased(x, y);
      }
    }
    return false;
  }
  @Override
  public final boolean pointerDragged(int x, int y) {
    x -= getX() + getPaddingLeft();
    y -= getY() + getPaddingTop();
    if (GameUtil.containsPoint(0, 0, getWidth(), headerHeight, x, y)) {
      /* dragging over the headers is ignored */
    } else if (GameUtil.containsPoint(0, headerHeight, getWidth(), getHeight() - headerHeight, x, y)) {
      if (selectedIndex != -1 && selectedIndex < tabs.size()) {
        ScrollableContainer child = childContent(selectedIndex);
        return child.pointerDragged(x, y);
      }
    }
    return false;
  }
  /**
   * Marks exactly one header active, or none when toIndex is out of range. It takes focus away
   * from the new content, so focus stays on the header row.
   */
  private void selectTab(int toIndex) {
    selectedIndex = toIndex;
    for (int i = 0; i < tabs.size(); ++i) {
      TabHeader header = childHeader(i);
      if (toIndex == i) {
        header.setActive(true);
      } else {
        header.setActive(false);
      }
    }
    if (selectedIndex != -1 && selectedIndex < tabs.size()) {
      childContent(selectedIndex).setFocused(false);
    }
    focusIndex = selectedIndex;
  }

  @Override
  public final void setFocused(boolean active) {
    super.setFocused(active);
    if (selectedChild() == null) {
      return;
    }
    // The content gets focus only while the header row does not hold it.
    if (active && !focused) {
      selectedChild().setFocused(true);
    } else {
      selectedChild().setFocused(false);
    }
  }

  @Override
  public final void relayout() {
    super.relayout();
    for (int i = 0; i < tabs.size(); ++i) {
      Control content = childContent(i);
      // Other tabs are laid out first and the selected one last. `selectTab` then reapplies header
      // states.
      if (i != selectedIndex) {
        content.relayout();
      }
    }
    if (tabs.size() > 0 && selectedIndex != -1) {
      childContent(selectedIndex).relayout();
      selectTab(selectedIndex);
    }
    // After every relayout, focus starts on the header row.
    focused = true;
  }

  @Override
  public final void resetScroll() {
    super.resetScroll();
    for (int i = 0; i < tabs.size(); ++i) {
      Control content = childContent(i);
      if (i != selectedIndex) {
        content.resetScroll();
      }
    }
    if (selectedIndex != -1 && selectedIndex < tabs.size()) {
      childContent(selectedIndex).resetScroll();
    }
  }

  @Override
  public final void refresh() {
    super.refresh();
    // Total width is the sum of header widths plus spacing between them. Example: widths 40, 50,
    // 30, spacing 4 and control width 200 give total 128 and centred headersX 36, so headers sit
    // at x 36, 80 and 134.
    int totalHeaderWidth = 0;
    for (int i = 0; i < tabs.size(); ++i) {
      TabHeader child = childHeader(i);
      child.layout();
      if (headerHeight < child.getHeight()) {
        headerHeight = child.getHeight();
      }
      totalHeaderWidth += child.getWidth();
    }
    if (tabs.size() > 0) {
      totalHeaderWidth += tabSpacing * (tabs.size() - 1);
    }
    if (alignment == 2) {
      headersX = ((getWidth() - totalHeaderWidth) >> 1);
    } else if (alignment == 0) {
      headersX = 0;
    } else {
      // End alignment. Like centring, this can go negative when the headers are wider than the
      // control.
      headersX = getWidth() - totalHeaderWidth;
    }
    for (int i = 0; i < tabs.size(); ++i) {
      Control child = childContent(i);
      child.setWidthMode(2);
      child.setHeightMode(2);
      // Each content area fills the full width and the height left below the header row.
      child.setHeight(getHeight() - headerHeight);
      child.setWidth(getWidth());
      child.refresh();
      child.setPosition(0, headerHeight);
    }
    for (int i = 0; i < tabs.size(); ++i) {
      TabHeader child = childHeader(i);
      int childX = headersX;
      int i2 = i;
      TabControl container = this;
      if (i2 >=0 && i2 < container.tabs.size()) {
        for (int ii = 0; ii < i2; ++ii) {
          childX += container.childHeader(ii).getWidth();
        }
        if (i2 > 0) {
          childX += container.tabSpacing * i2;
        }
      }
      child.setX(childX);
      // Bottom-aligns each header with the header row, so shorter headers start lower.
      child.setY(headerHeight - child.getHeight());
    }
  }

  @Override
  public final int getChildCount() {
    return tabs.size();
  }

  @Override
  public final Control getChild(int i) {
    return (Control) tabs.elementAt(i);
  }

  /**
   * The tab control itself never scrolls; its contents do.
   */
  public final int getScrollX() {
    return 0;
  }

  public final int getScrollY() {
    return 0;
  }

  @Override
  public final int indexOfChild(Control child) {
    return tabs.indexOf(child);
  }

  /**
   * keepScroll is ignored; this only selects the tab.
   */
  @Override
  public final void setChildFocus(int index, boolean keepScroll) {
    selectTab(index);
  }

  @Override
  public final void setListener(EventListener listener) {
    super.setListener(listener);
    for (int i = 0; i < tabs.size(); ++i) {
      childContent(i).setListener(listener);
    }
  }

  @Override
  public final void updateComponents() {
    super.updateComponents();
    for (int i = 0; i < tabs.size(); ++i) {
      childContent(i).updateComponents();
    }
  }

  @Override
  public final void releaseComponents() {
    // Children are released before the container, the reverse of updateComponents.
    for (int i = 0; i < tabs.size(); ++i) {
      childContent(i).releaseComponents();
    }
    super.releaseComponents();
  }

  @Override
  public final void destroy() {
    super.destroy();
    for (int i = 0; i < tabs.size(); ++i) {
      childContent(i).destroy();
    }
  }

  @Override
  public final void refreshBounds() {
    // Only the content panes are refreshed; the superclass is not called.
    for (int i = 0; i < tabs.size(); ++i) {
      ScrollableContainer pane = childContent(i);
      pane.refreshBounds();
    }
  }

  @Override
  public final ByteArrayInputStream load(ByteArrayInputStream in)
      throws IOException {
    // After the base fields come: the encoded pane Vector, a 1-byte signed selected index (so -1
    // can be stored), a 1-byte unsigned alignment and a 2-byte signed spacing.
    super.load(in);
    tabs = (Vector) ValueDecoder.readValue(in, ObjectFactory.getInstance());
    // Each loaded pane is given this control as its parent.
    for (int i = 0; i < tabs.size(); ++i) {
      TabPane pane = (TabPane) tabs.elementAt(i);
      pane.setParent(this);
    }
    selectedIndex = MenuUtil.readSigned(in, 1);
    alignment = MenuUtil.readUnsigned(in, 1);
    tabSpacing = MenuUtil.readSigned(in, 2);
    return in;
  }
  @Override
  public final String toString() {
   return "TabControl: " +  getId();
 }
}
