/*
 * Holds a list of child controls, draws the part of them that falls inside a scrolled viewport,
 * and moves focus and scroll position in response to keys, taps and drags. Calls to relayout,
 * refresh, focus and input handling travel down the child tree, and scroll requests travel back up
 * through ensureVisibleY and ensureVisibleX. The pointer-tracking, touch-focus, readiness and
 * initial-focus fields are static, so every container in the tree shares them, and only the root
 * container (no parent) records pointer positions, remaps keys and dispatches pending events.
 * Input is ignored until paint has had EventDispatcher accept the container, and relayout clears
 * that acceptance again. Layout passes (relayout, refreshBounds) must run before scrolling or
 * focus moves give meaningful results, because contentWidth and contentHeight are only computed
 * there.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A scrollable container that manages scrolling and focused children.
 */
public final class ScrollableContainer extends ContainerItem {

	/** Current vertical scroll offset (pixels) */
	private int scrollY;
	/** Current horizontal scroll offset (pixels) */
	private int scrollX;
	/** Overall content width (may exceed visible area) */
	private int contentWidth;
	/** Overall content height (may exceed visible area) */
	private int contentHeight;
	/** Scrollbar thickness in pixels */
	private int scrollBarWidth;
	/** Collection of child controls */
	private Vector children;
	/** True while the initial focus still has to be assigned */
	private static boolean layoutPending = true;

	/** Index of the child currently owning focus */
	private int focusIndex;
	/** Index of the focusable child nearest the top edge */
	private int topItemIndex;
	/** Index of the focusable child nearest the left edge */
	private int leftItemIndex;
	/** Vertical distance of the last drag step */
	private static int lastDragY;
	/** Vertical pointer position of the last press or drag */
	private static int lastPointerY;
	/** Horizontal distance of the last drag step */
	private static int lastDragX;
	/** Horizontal pointer position of the last press or drag */
	private static int lastPointerX;

	/** Color of the scrollbars */
	private int bgColor;
	/** Scrolling mode: 0 scrolls with the keys, 1 follows the focus and fades the scrollbars */
	private int scrollMode;
	/** Scrollbar policy: 0 always shown, 2 never, otherwise fading */
	private int scrollPolicy;
	/** Percentage width used for scrollbar calculations */
	private int scrollRatio;
	/** Number of frames before fading scrollbars disappear */
	private int fadeFrames;
	/** Counter tracking elapsed frames for fading */
	private int frameCounter;
	/** Unused counter */
	private int spareCounter;
	/** Unique identifier of the child that should start focused */
	private int focusId;
	/** True when this container is handled as a single item */
	private boolean isLocked;
	/** Set when a scroll happened while the focus is held, so the focus is cleared after the idle delay */
	private static boolean repaintPending = false;
	/** True while a child holds the focus in sound mode */
	private static boolean pressActive = false;
	/** Number of repaint cycles to wait before clearing focus */
	private static int idleLimit = 0;
	/** Counter that advances while waiting for the idle limit */
	private int idleCounter;
	/** True once the event dispatcher accepted the container */
	private static boolean ready = false;

	/** Vertical scroll offset at the last fade restart */
	private int lastScrollY;
	/** Horizontal scroll offset at the last fade restart */
	private int lastScrollX;
	/** Tracks whether a drag operation is in progress */
	private static boolean dragStarted = false;


	/**
	 * Creates a new scrollable container.
	 * @param id container identifier
	 */
	public ScrollableContainer(int id) {
		super(id);
		this.scrollX = 0;
		this.scrollY = 0;
		this.children = new Vector();
		this.focusIndex = 0;
		// -1 means no focusable child has been found yet; relayout recomputes both indexes from
		// the child positions.
		this.topItemIndex = -1;
		this.leftItemIndex = -1;
		this.bgColor = 0;
		// Mode 1 makes a focus change scroll nested containers to their focused descendant and
		// lets the scrollbars fade after fadeFrames frames.
		this.scrollMode = 1;
		this.scrollPolicy = 0;
		this.scrollRatio = 1;
		this.fadeFrames = 5;
		this.frameCounter = 0;
		this.spareCounter = 0;
		this.focusId = -1;
		this.isLocked = false;
		this.idleCounter = 0;
		// Starting at -1 differs from any real offset, so the first paint of an overflowing
		// container restarts the fade counter and shows the scrollbars.
		this.lastScrollY = -1;
		this.lastScrollX = -1;
	}

	/**
	 * Refreshes the container and all of its children.
	 */
	public void refresh() {
		super.refresh();
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.refresh();
		}
	}

	public int getPreferredHeight() {
		// A ScaledLayout, or no layout manager at all, falls back to MenuUtil's content
		// measurement; any other manager measures the children itself. Padding is added in both
		// cases.
		if (!(getLayoutManager() instanceof ScaledLayout) && getLayoutManager() != null) {
			return getLayoutManager().measureHeight(this) + getPaddingTop() + getPaddingBottom();
		}
		return MenuUtil.measureContentHeight(this) + getPaddingTop() + getPaddingBottom();
	}

	public int getPreferredWidth() {
		// Same selection as getPreferredHeight, applied to the horizontal extent plus left and
		// right padding.
		if (!(getLayoutManager() instanceof ScaledLayout) && getLayoutManager() != null) {
			return getLayoutManager().measureWidth(this) + getPaddingLeft() + getPaddingRight();
		}
		return MenuUtil.measureContentWidth(this) + getPaddingLeft() + getPaddingRight();
	}

	/**
	 * Gives this container and all of its children the event listener.
	 * @param listener listener of the menu events
	 */
	public void setListener(EventListener listener) {
		super.setListener(listener);
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.setListener(listener);
		}
	}

	/** Recursively updates the components of all children. */
	public void updateComponents() {
		super.updateComponents();
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.updateComponents();
		}
	}

	/** Convenience width accessor */
	public int getWidth() {
		return super.getWidth();
	}

	public int indexOfChild(Control child) {
		return this.children.indexOf(child);
	}

	/** Returns the child at the index or null when there is none */
	public Control getChild(int i) {
		// Only the upper bound is tested, so an index at or past the end yields null instead of an
		// exception.
		if (this.children.size() > i) {
			return (Control) this.children.elementAt(i);
		}
		return null;
	}

	/** Returns the number of children */
	public int getChildCount() {
		return this.children.size();
	}

	public void releaseComponents() {
		// Children release first and the container last, the reverse of updateComponents.
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.releaseComponents();
		}
		super.releaseComponents();
	}

	public void rebuildLayout() {
		// Fixed order for a full rebuild: clear pending dispatcher work, reset scrolling and
		// request initial focus again, load components, then alternate refresh, refreshBounds and
		// relayout. Percentage sizes in refreshBounds subtract the sibling sizes produced by the
		// previous relayout, so the extra refresh, bounds and relayout passes let those sizes
		// settle before components are released at the end.
		EventDispatcher.getInstance().reset();
		resetScroll();
		updateComponents();
		refresh();
		refreshBounds();
		relayout();
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.relayout();
		}
		refresh();
		refreshBounds();
		refresh();
		relayout();
		releaseComponents();
	}

	/**
	 * Returns the child currently owning focus or null when none is selected.
	 */
	public Control getFocusedChild() {
		if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
			return (Control) this.children.elementAt(focusIndex);
		}
		return null;
	}

	/**
	 * Renders the visible region of the container and its children.
	 */
	public synchronized void paint(Graphics g) {
		// A change of scroll offset while content overflows restarts frameCounter, which
		// paintScrollBars compares with fadeFrames to show fading scrollbars again.
		if (this.lastScrollY != this.scrollY && this.contentHeight > this.getHeight()) {
			this.frameCounter = 0;
			this.lastScrollY = this.scrollY;
		}
		if (this.lastScrollX != this.scrollX && this.contentWidth > this.getWidth()) {
			this.frameCounter = 0;
			this.lastScrollX = this.scrollX;
		}
		if (!this.ready) {
			// Input handlers return false until this check succeeds; relayout sets ready back to
			// false, so the check repeats after each layout.
			this.ready = EventDispatcher.getInstance().checkAll(this);
		}
		// In touch mode a scroll or release while a child holds focus sets repaintPending; the
		// root then waits idleLimit + 1 frames and clears the focus. For example, idleLimit 2
		// clears on the paint where idleCounter has reached 3.
		if (GameConfig.touchMode && this.repaintPending) {
			if (getParent() == null) {
				if (this.idleCounter >= this.idleLimit + 1) {
					clearFocusState();
				} else {
					this.idleCounter++;
				}
			}
		}
		this.frameCounter++;
		if (getParent() == null) {
			EventDispatcher.getInstance().dispatch(this);
		}
		// Children are drawn in content coordinates, so the canvas is shifted by the scroll
		// offsets and shifted back after the loop.
		g.translate(-this.scrollX, -this.scrollY);
		// GameConfig.translateY accumulates the vertical shift of all enclosing containers; the
		// lowered value serves as the screen position of this container's content for culling and
		// is restored after drawing.
		int offset = GameConfig.translateY -= this.scrollY;
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			// A child is drawn only when its vertical span, moved to screen coordinates, overlaps
			// 0..displayHeight; horizontal position is not tested.
			if (offset + child.getY() + child.getHeight() >= 0
					&& offset + child.getY() <= GameConfig.displayHeight) {
				child.render(g);
			}
		}
		g.translate(scrollX, scrollY);
		GameConfig.translateY += this.scrollY;
	}

	/**
	 * Draws the scrollbars if the content overflows the visible area.
	 */
	protected void paintScrollBars(Graphics g) {
		// The vertical bar is drawn only when content is taller than the container, the policy is
		// not 2, and either the policy is 0 or mode 1 is still within its fade window.
		if (this.contentHeight > getHeight() && this.scrollPolicy != 2
				&& (this.scrollPolicy == 0 || (this.scrollMode == 1 && this.frameCounter < this.fadeFrames))) {
			int height = 0;
			// Bar thickness is scrollRatio percent of the container width, at least 2 pixels.
			this.scrollBarWidth = super.getWidth() * this.scrollRatio / 100;
			if (this.scrollBarWidth < 2) {
				this.scrollBarWidth = 2;
			}
			// The grip length is (inner - 2)^2 / contentHeight, computed in fixed point with 14
			// fraction bits. With inner height 102 and content 400: 1638400 * 100 / 400 = 409600,
			// then 409600 * 100 / 100 >> 14 = 25 pixels.
			int gripHeight = (100 << 14) * (getInnerHeight() - 2) / this.contentHeight;
			height = (gripHeight * (getInnerHeight() - 2)) / 100 >> 14;
			int roundedGripHeight = height;
			// The percentage of the content above the viewport's bottom edge, with 6 fraction bits
			// during the division. With scrollY 100, inner 102, content 400: (202 << 6) * 100 /
			// 400 >> 6 = 50.
			int offset = ((this.scrollY + getInnerHeight()) << 6) * 100
					/ this.contentHeight >> 6;
			// The bottom of the grip sits at that percentage of the track, and the grip is drawn
			// upward from it; continuing the example, 101 * 50 / 100 = 50, so the grip spans
			// 25..50. At scrollY 0 the grip is pinned to the top.
			int baseOffset = (((getInnerHeight() - 1) * offset << 14) / 100) >> 14;
			int pos = baseOffset - roundedGripHeight;
			if (this.scrollY == 0) {
				pos = 0;
			}
			g.setColor(MenuUtil.toColor(this.bgColor));
			g.fillRect(getWidth() - this.scrollBarWidth - 2, pos, this.scrollBarWidth, roundedGripHeight);
		}
		if (this.contentWidth > this.getWidth() && this.scrollPolicy != 2
				&& (this.scrollPolicy == 0 || (this.scrollMode == 1 && this.frameCounter < this.fadeFrames))) {
			int width = 0;
			// The horizontal bar follows the vertical one with axes swapped; its thickness is
			// scrollRatio percent of the container height.
			this.scrollBarWidth = getHeight() * this.scrollRatio / 100;
			if (this.scrollBarWidth < 2) {
				this.scrollBarWidth = 2;
			}
			int gripWidth = (100 << 14) * (getInnerWidth() - 2) / this.contentWidth;
			width = (gripWidth * (getInnerWidth() - 2)) / 100 >> 14;
			int roundedGripWidth = width;
			int offset = ((this.scrollX + getInnerWidth()) << 6) * 100
					/ this.contentWidth >> 6;
			int baseOffset = (((getInnerWidth() - 1) * offset << 14) / 100) >> 14;
			int pos = baseOffset - roundedGripWidth;
			if (this.scrollX == 0) {
				pos = 0;
			}
			g.setColor(MenuUtil.toColor(this.bgColor));
			g.fillRect(pos, getHeight() - this.scrollBarWidth - 2, roundedGripWidth, this.scrollBarWidth);
		}
		super.paintScrollBars(g);
	}

	/**
	 * Marks this container as selected.
	 */
	public void select() {
		this.selected = true;
	}

	/**
	 * Adjusts the horizontal scroll offset.
	 */
	private boolean scrollHorizontally(int lastDragX) {
		// Policy 2 disables scrolling entirely, so neither keys nor drags move the content.
		if (this.scrollPolicy == 2) {
			return false;
		}
		int tempX = this.scrollX;
		if (lastDragX > 0) {
			// A positive step is added while the viewport's right edge is still inside the
			// content; once it has reached or passed the end the offset is set to contentWidth -
			// innerWidth. Negative steps are clamped at 0.
			if (this.scrollX + getInnerWidth() < this.contentWidth) {
				this.scrollX += lastDragX;
			} else {
				this.scrollX = this.contentWidth - getInnerWidth();
			}
		} else if (lastDragX < 0) {
			if (this.scrollX > 0) {
				this.scrollX = this.scrollX - Math.abs(lastDragX);
			}
			if (this.scrollX < 0) {
				this.scrollX = 0;
			}
		}
		if (this.scrollX != tempX) {
			// Scrolling while a touch focus is held marks the focus for clearing by paint after
			// the idle delay.
			if (GameConfig.touchMode && this.pressActive) {
				this.repaintPending = true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Adjusts the vertical scroll offset.
	 */
	private boolean scrollVertically(int offset) {
		// Same rules as scrollHorizontally on the vertical axis. With content 400, inner height
		// 100 and scrollY 290, a step of 15 gives 305; the next positive step finds the bottom
		// reached and sets 300.
		if (this.scrollPolicy == 2) {
			return false;
		}
		int tempY = this.scrollY;
		if (offset > 0) {
			if (this.scrollY + getInnerHeight() < this.contentHeight) {
				this.scrollY += offset;
			} else {
				this.scrollY = this.contentHeight - getInnerHeight();
			}
		} else if (offset < 0) {
			if (this.scrollY > 0) {
				this.scrollY = this.scrollY - Math.abs(offset);
			}
			if (this.scrollY < 0) {
				this.scrollY = 0;
			}
		}
		if (this.scrollY != tempY) {
			if (GameConfig.touchMode && this.pressActive) {
				this.repaintPending = true;
			}
			// True only when the offset really moved, which lets callers fall through to other
			// handling at the edges.
			return true;
		}
		return false;
	}

	public boolean handleKeyPress(int keyCode, int gameAction) {
		// Keys are ignored while the dispatcher has pending work or before paint has accepted the
		// container.
		if (EventDispatcher.getInstance().isPending() || !this.ready) {
			return false;
		}
		if (getParent() == null) {
			// the root turns the device keys into the directions of the drawn (rotated) screen
			if (GameUtil.isKeyUp(keyCode, gameAction)) {
				gameAction = Canvas.UP;
			} else if (GameUtil.isKeyRight(keyCode, gameAction)) {
				gameAction = Canvas.DOWN;
			} else if (GameUtil.isKeyDown(keyCode, gameAction)) {
				gameAction = Canvas.LEFT;
			} else if (GameUtil.isKeyLeft(keyCode, gameAction)) {
				gameAction = Canvas.RIGHT;
			} else if (GameUtil.isKeyFire(keyCode, gameAction)) {
				gameAction = Canvas.FIRE;
			}
		}
		// A locked container treats fire as its own action and skips child focus handling.
		if (this.isLocked && (keyCode == Canvas.FIRE || gameAction == Canvas.FIRE)) {
			return super.handleKeyPress(keyCode, gameAction);
		}
		// In mode 0 arrow keys first scroll the content by 15 pixels; only when no scroll happens
		// (not overflowing, or already at the edge) does focus navigation run.
		if (this.scrollMode == 0) {
			if (this.contentHeight > getHeight()) {
				if (gameAction == Canvas.DOWN) {
					if (scrollVertically(15)) {
						return true;
					}
				} else if (gameAction == Canvas.UP) {
					if (scrollVertically(-15)) {
						return true;
					}
				}
			}
			if (this.contentWidth > super.getWidth()) {
				if (gameAction == Canvas.RIGHT) {
					if (scrollHorizontally(15)) {
						return true;
					}
				} else if (gameAction == Canvas.LEFT) {
					if (scrollHorizontally(-15)) {
						return true;
					}
				}
			}
		}
		// The focused child gets the key before the container's own handling and before
		// navigation.
		if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
			Control child = (Control) this.children.elementAt(focusIndex);
			if (child.handleKeyPress(keyCode, gameAction)) {
				return true;
			}
		}
		if (super.handleKeyPress(keyCode, gameAction)) {
			return true;
		}
	
		// When the focused child is selected, its per-direction target id overrides geometric
		// navigation; -1 means no explicit target.
		int targetId = -1;
		if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
			Control child = (Control) this.children.elementAt(this.focusIndex);
			if (child.selected) {
				Control focused = (Control) this.children.elementAt(focusIndex);
				switch (gameAction) {
					case Canvas.UP :
						targetId = focused.upTargetId;
						break;
					case Canvas.LEFT :
						targetId = focused.leftTargetId;
						break;
					case Canvas.RIGHT :
						targetId = focused.rightTargetId;
						break;
					case Canvas.DOWN :
						targetId = focused.downTargetId;
						break;
				}
			}
		}
			if (targetId != -1) {
				if (targetId == -1) {
					return false;
				}
				// The target is searched from this container; focusPath then focuses it in each
				// ancestor, so focus can jump into another branch of the tree.
				Control target = MenuUtil.findById(this, targetId);
				boolean accepts = target != null;
				if (target != null) {
					// focus the target in every container from the root down
					focusPath(target);
				}
				return accepts;
			}

			int focusedIdx = this.focusIndex;
			int direction = gameAction;
			int nextIndex = -1;
			if (focusedIdx >= 0 && focusedIdx < this.children.size()) {
				Control focused = (Control) this.children.elementAt(focusedIdx);
				// The reference point is the middle of the focused child's edge facing the
				// direction, e.g. for DOWN on x 10, y 20, width 40, height 10 it is (30, 30).
				int focusCenterX = focused.getX();
				int focusCenterY = focused.getY();
				switch (direction) {
					case Canvas.RIGHT :
						focusCenterY += focused.getHeight() >> 1;
						focusCenterX += focused.getWidth();
						break;
					case Canvas.LEFT :
						focusCenterY += focused.getHeight() >> 1;
						break;
					case Canvas.UP :
						focusCenterX += focused.getWidth() >> 1;
						break;
					case Canvas.DOWN :
						focusCenterX += focused.getWidth() >> 1;
						focusCenterY += focused.getHeight();
						break;
				}
				int bestDistance = Integer.MAX_VALUE;
				for (int i = 0; i < this.children.size(); i++) {
					Control child = (Control) this.children.elementAt(i);
					// Candidates must be visible, focusable and, if containers, have a focusable
					// child or be locked; among those whose centre lies beyond the reference
					// point, the smallest MenuUtil.distance wins.
					boolean candidateFocuses = hasFocusableChild(child);
					if (child.visible && child.focusable && candidateFocuses) {
						int candCenterX = child.getX() + (child.getWidth() >> 1);
						int candCenterY = child.getY() + (child.getHeight() >> 1);
						boolean directionHit = (direction == Canvas.UP && candCenterY < focusCenterY)
								|| (direction == Canvas.DOWN && candCenterY > focusCenterY)
								|| (direction == Canvas.LEFT && candCenterX < focusCenterX)
								|| (direction == Canvas.RIGHT && candCenterX > focusCenterX);
						if (directionHit) {
							int distance = MenuUtil.distance(candCenterX, candCenterY, focusCenterX, focusCenterY);
							if (distance < bestDistance) {
								bestDistance = distance;
								nextIndex = i;
							}
						}
					}
				}
			}
			// Moving focus consumes the key; with no candidate in that direction the container
			// jumps its scroll to the matching end and returns false so a parent can try.
			if (nextIndex != -1 && nextIndex != this.focusIndex) {
				setChildFocus(nextIndex, false);
				return true;
			}
			if (this.contentHeight > getHeight()) {
				if (gameAction == Canvas.UP) {
					this.scrollY = 0;
				} else if (gameAction == Canvas.DOWN) {
					this.scrollY = this.contentHeight - getInnerHeight();
				}
			}
			if (this.contentWidth > super.getWidth()) {
				if (gameAction == Canvas.LEFT) {
					this.scrollX = 0;
				} else if (gameAction == Canvas.RIGHT) {
					this.scrollX = this.contentWidth - getInnerWidth();
				}
			}
			return false;
	}

	/**
	 * Notifies the container about focus changes and mirrors it to children.
	 */
	public void onFocusChanged(boolean state, boolean keepScroll) {
		super.onFocusChanged(state, keepScroll);
		// On gaining focus, a remembered child that can no longer take focus is replaced by the
		// first child that can; with none the index stays -1 and nothing is focused. An index
		// already out of range leaves focus unchanged.
		if (state) {
			if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
				Control child = (Control) this.children.elementAt(focusIndex);
				boolean selectable = hasFocusableChild(child);
				if (!child.focusable || !selectable) {
					this.focusIndex = -1;
					for (int i = 0; i < this.children.size(); i++) {
						child = (Control) this.children.elementAt(i);
						selectable = hasFocusableChild(child);
						if (child.focusable && selectable) {
							this.focusIndex = i;
							break;
						}
					}
				}
				if (this.focusIndex != -1) {
					setChildFocus(this.focusIndex, keepScroll);
				}
				return;
			}
	
		} else {
			// Losing focus only unfocuses the remembered child; focusIndex is kept so the same
			// child is restored next time.
			if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
				Control child = (Control) this.children.elementAt(focusIndex);
				child.setFocused(false);
			}
		}
	}

	/**
	 * Convenience helper mirrored from Control to set focus state.
	 */
	public void setFocused(boolean state) {
		onFocusChanged(state, false);
	}

	/**
	 * Assigns focus to the child at the provided index.
	 */
	public void setChildFocus(int arg, boolean keepScroll) {
		// The previous child is told it lost focus before the new one gains it, passing keepScroll
		// along.
		if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
			Control old = (Control) this.children.elementAt(focusIndex);
			old.onFocusChanged(false, keepScroll);
		}
		if ((arg >= 0) && (arg < this.children.size())) {
			Control child = (Control) this.children.elementAt(arg);
			// In touch mode every sibling is unfocused, the idle timer restarts with the new
			// child's delay, and a nested container forgets its own focused child.
			if (GameConfig.touchMode) {
				clearFocusState();
				this.pressActive = true;
				this.idleCounter = 0;
				this.idleLimit = child.getFocusDelay();
				if (child instanceof ScrollableContainer)
					((ScrollableContainer) child).focusIndex = -1;
			}
			child.setFocused(true);
			// The listener receives event type 1 with the new index only when the index actually
			// changes.
			if (this.focusIndex != arg && getListener() != null) {
				ControlEvent evt = new ControlEvent(1, child, new Integer(arg));
				getListener().onEvent(evt);
			}
			this.focusIndex = arg;
			if (!keepScroll) {
				// In mode 1 container children are scrolled to their deepest focused descendant;
				// other children use ensureVisibleY and ensureVisibleX, which also scroll ancestor
				// containers. The top or left item uses baseline 0, which scrolls all the way
				// back.
				if (this.scrollMode == 1 && this.children.elementAt(this.focusIndex) instanceof ContainerItem) {
					Control target = (Control) this.children.elementAt(this.focusIndex);
					if (this.contentHeight > getHeight()) {
						if (this.focusIndex == this.topItemIndex) {
							this.scrollY = computeVerticalOffset(target, 0);
						} else {
							this.scrollY = computeVerticalOffset(target, this.scrollY);
						}
					}
					if (this.contentWidth > super.getWidth()) {
						if (this.focusIndex == this.leftItemIndex) {
							this.scrollX = computeHorizontalOffset(target, 0);
						} else {
							this.scrollX = computeHorizontalOffset(target, this.scrollX);
						}
					}
				} else {
					ensureVisibleY(((Control) this.children.elementAt(this.focusIndex)).getY(), ((Control) this.children.elementAt(this.focusIndex)).getHeight());
					ensureVisibleX(((Control) this.children.elementAt(this.focusIndex)).getX(), ((Control) this.children.elementAt(this.focusIndex)).getWidth());
				}
			}
		}
	}

	/**
	 * Computes the optimal vertical offset for the provided drawable.
	 */
	private int computeVerticalOffset(Control drawable, int baseline) {
		int offset = 0;
		// For an unlocked nested container, the walk follows focused children down through nested
		// containers, adding each intermediate container's height to the start position, and
		// measures the deepest focused control.
		if (drawable instanceof ScrollableContainer && !((ScrollableContainer) drawable).isLocked) {
			int startY = ((ScrollableContainer) drawable).getY();
			Control node = ((ScrollableContainer) drawable).getFocusedChild();
			Control next = null;
			while (node instanceof ScrollableContainer) {
				startY += node.getHeight();
				next = ((ScrollableContainer) node).getFocusedChild();
				if (next == null) {
					break;
				}
				node = next;
			}
			if (node != null) {
				// An item reaching the viewport's bottom edge (height + baseline) is aligned to
				// the bottom; one above the baseline is aligned to the top; otherwise the baseline
				// is kept. With height 100 and baseline 40, an item at y 130, height 20 gives 50
				// and one at y 10 gives 10.
				if (startY + node.getY() + node.getHeight() >= getHeight() + baseline) {
					offset = startY + node.getY() + node.getHeight() - getHeight();
				} else {
					if (startY + node.getY() < baseline) {
						offset = startY + node.getY();
					}
				}
			}
		} else {
			if (drawable.getY() + drawable.getHeight() >= getHeight() + baseline) {
				offset = drawable.getY() + drawable.getHeight() - getHeight();
			} else {
				if (drawable.getY() < baseline) {
					offset = drawable.getY();
				}
			}
		}
		// A result of 0 also falls back to the baseline, so an item at y 0 keeps the current
		// offset instead of scrolling to 0.
		if (offset == 0)
			offset = baseline;
		return offset;
	}

	/**
	 * Computes the optimal horizontal offset for the provided drawable.
	 */
	private int computeHorizontalOffset(Control drawable, int baseline) {
		int offset = 0;
		// Horizontal counterpart of computeVerticalOffset, adding intermediate widths and
		// comparing against this container's width.
		if (drawable instanceof ScrollableContainer && !((ScrollableContainer) drawable).isLocked) {
			int startX = ((ScrollableContainer) drawable).getX();
			Control node = ((ScrollableContainer) drawable).getFocusedChild();
			Control next = null;
			while (node instanceof ScrollableContainer) {
				startX += node.getWidth();
				next = ((ScrollableContainer) node).getFocusedChild();
				if (next == null) {
					break;
				}
				node = next;
			}
			if (node != null) {
				if (startX + node.getX() + node.getWidth() >= super.getWidth() + baseline) {
					offset = startX + node.getX() + node.getWidth() - super.getWidth();
				} else {
					if (startX + node.getX() < baseline) {
						offset = startX + node.getX();
					}
				}
			}
		} else {
			if (drawable.getX() + drawable.getWidth() >= super.getWidth() + baseline) {
				offset = drawable.getX() + drawable.getWidth() - super.getWidth();
			} else {
				if (drawable.getX() < baseline) {
					offset = drawable.getX();
				}
			}
		}
		if (offset == 0)
			offset = baseline;
		return offset;
	}

	/**
	 * Applies percentage sizes of the children from the space the other children leave.
	 */
	public void refreshBounds() {
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			// A positive percentage applies to the inner size minus the sizes of siblings with
			// percentage 0 or -2; other percentage siblings are not subtracted. With inner width
			// 200, fixed siblings 50 and 30, and 50 percent: (200 - 80) * 50 / 100 = 60.
			if (child.getPercentWidth() > 0) {
				Control k = child;
				int level = getInnerWidth();
				for (int i2 = 0; i2 < getChildCount(); i2++) {
					Control ch = getChild(i2);
					// Siblings are skipped by id, so any child sharing the id of the one being
					// sized is excluded too.
					if (ch.getId() != k.getId()) {
						if (ch.getPercentWidth() == 0 || ch.getPercentWidth() == -2)
							level -= ch.getWidth();
					}
				}
				child.setWidth((level * child.getPercentWidth()) / 100);
			}
			if (child.getPercentHeight() > 0) {
				Control k = child;
				int level = getInnerHeight();
				for (int i2 = 0; i2 < getChildCount(); i2++) {
					Control ch = getChild(i2);
					if (ch.getId() != k.getId()) {
						if (ch.getPercentHeight() == 0 || ch.getPercentHeight() == -2)
							level -= ch.getHeight();
					}
				}
				child.setHeight((level * child.getPercentHeight()) / 100);
			}
			// Nested containers resolve their own percentages after their own size has been set
			// here.
			if (child instanceof ContainerItem) {
				((ContainerItem) child).refreshBounds();
			}
		}
	}

	private static void focusPath(Control node) {
		// Recursion reaches the root first, so focus is set from the top container downward, each
		// parent focusing the index of the node beneath it.
		if (node.getParent() != null) {
			focusPath(node.getParent());
			node.getParent().setChildFocus(node.getParent().indexOfChild(node), false);
		}
	}

	private static boolean hasFocusableChild(Control arg) {
		// Only direct children are inspected; any control that is not a ScrollableContainer counts
		// as able to take focus.
		if ((arg instanceof ScrollableContainer)) {
			boolean chk = false;
			for (int i = 0; i < ((ScrollableContainer) arg).children.size(); i++) {
				Control child = (Control) ((ScrollableContainer) arg).children.elementAt(i);
				if (child.focusable) {
					chk = true;
					break;
				}
			}
			if (((ScrollableContainer) arg).isLocked)
				chk = true;
			return chk;
		}
		return true;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	/**
	 * Prepares the container and its children for a new layout pass.
	 */
	public void relayout() {
		// Touch-focus flags and readiness are cleared, so input is blocked until the next paint
		// has the dispatcher accept the container.
		this.repaintPending = false;
		this.pressActive = false;
		this.ready = false;
		// Children lay out first so their positions and sizes are final before the content extent
		// is measured.
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.relayout();
		}
		super.relayout();
		if (getParent() == null) {
			this.layoutPending = true;
		}
		int maxBottom = 0;
		int maxRight = 0;
		this.topItemIndex = -1;
		this.leftItemIndex = -1;
		this.contentHeight = 0;
		this.scrollBarWidth = 0;
		this.contentWidth = 0;
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			// The topmost and leftmost focusable children are tracked; a non-focusable child at a
			// smaller position does not replace the current choice.
			if (this.topItemIndex == -1
					|| ((Control) this.children.elementAt(i)).getY() < ((Control) this.children.elementAt(topItemIndex)).getY()) {
				Control focusable = (Control) this.children.elementAt(i);
				if (focusable.focusable) {
					this.topItemIndex = i;
				}
	
			}
			if (this.leftItemIndex == -1
					|| ((Control) this.children.elementAt(i)).getX() < ((Control) this.children.elementAt(leftItemIndex)).getX()) {
				Control focusable = (Control) this.children.elementAt(i);
				if (focusable.focusable) {
					this.leftItemIndex = i;
				}
	
			}
			// Floating children do not widen the content, so they never cause scrolling.
			if (child.getY() + child.getHeight() > maxBottom) {
				if (!child.isFloating()) {
					maxBottom = child.getY() + child.getHeight();
				}
			}
			if (child.getX() + child.getWidth() > maxRight) {
				if (!child.isFloating()) {
					maxRight = child.getX() + child.getWidth();
				}
			}
			boolean flag = hasFocusableChild(child);
			// Initial focus is assigned only outside touch mode and once per pass: layoutPending
			// is static, so the first container that assigns focus clears it for all others. A
			// configured focusId wins; otherwise the first focusable, visible child with a
			// focusable descendant is chosen and earlier children are unfocused.
			if (!GameConfig.touchMode && this.layoutPending) {
				if (this.focusId != -1) {
					// The flag is cleared even if no child matches focusId, in which case no child
					// receives the initial focus.
					this.layoutPending = false;
					for (int k = 0; k < this.children.size(); k++) {
						if (getChild(k).getId() == this.focusId) {
							setChildFocus(k, false);
							break;
						}
					}
					continue;
				}
				if (child.focusable && child.visible && flag) {
					this.layoutPending = false;
					setChildFocus(i, false);
				} else
					child.setFocused(false);
	
			}
		}
		// contentHeight stays 0 unless children extend past the container, so every "contentHeight
		// > getHeight()" test means overflow; a new overflowing layout also scrolls back to the
		// top.
		if (maxBottom > getHeight()) {
			this.contentHeight = maxBottom;
			this.scrollY = 0;
		}
		if (maxRight > super.getWidth()) {
			this.contentWidth = maxRight;
			this.scrollX = 0;
		}
	}

	public void resetScroll() {
		// Only the vertical offset is reset here; setting layoutPending makes the next relayout
		// assign initial focus again.
		this.scrollY = 0;
		this.layoutPending = true;
		super.resetScroll();
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.resetScroll();
		}
	}

	private void clearFocusState() {
		// Unfocuses every direct child and stops the idle timer; focusIndex itself is left as it
		// was.
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.setFocused(false);
		}
		this.repaintPending = false;
		this.pressActive = false;
		this.idleCounter = 0;
		this.idleLimit = 0;
	}

	private void ensureVisibleY(int offsetY, int heightOfItem) {
		// Without vertical overflow this container cannot scroll, so the request is passed to the
		// parent container unchanged in size.
		if (this.contentHeight <= getHeight()) {
			if (getParent() != null && (getParent() instanceof ScrollableContainer)) {
				((ScrollableContainer) getParent())
						.ensureVisibleY(getY()
								+ offsetY
								- this.contentHeight,
								heightOfItem);
			}
			return;
		}
		// The topmost item scrolls fully back; an item below the viewport aligns its bottom with
		// the bottom edge; one above aligns its top. Example: height 100, scrollY 0, item at y 150
		// with height 20 gives scrollY 70.
		if (this.focusIndex == this.topItemIndex) {
			this.scrollY = computeVerticalOffset((Control) this.children.elementAt(this.focusIndex), 0);
		} else if (offsetY + heightOfItem >= getHeight() + this.scrollY) {
			this.scrollY = offsetY + heightOfItem - getHeight();
		} else if (offsetY < this.scrollY) {
			this.scrollY = offsetY;
		}
		// The item position is converted into the parent's coordinates (this container's y plus
		// the item offset minus the scroll just applied), so outer containers scroll too.
		if (getParent() != null && (getParent() instanceof ScrollableContainer)) {
			((ScrollableContainer) getParent())
					.ensureVisibleY(getY()
							+ offsetY
							- this.scrollY,
							heightOfItem);
		}
	}

	private void ensureVisibleX(int offsetX, int widthOfItem) {
		// Horizontal counterpart of ensureVisibleY, using left and right edges and passing the
		// adjusted x position to the parent.
		if (this.contentWidth <= super.getWidth()) {
			if (getParent() != null && (getParent() instanceof ScrollableContainer)) {
				((ScrollableContainer) getParent()).ensureVisibleX(getX()
						+ offsetX
						- this.contentWidth,
						widthOfItem);
			}
			return;
		}
		if (this.focusIndex == this.leftItemIndex) {
			this.scrollX = computeHorizontalOffset((Control) this.children.elementAt(this.focusIndex), 0);
		} else if (offsetX + widthOfItem >= super.getWidth() + this.scrollX) {
			this.scrollX = offsetX + widthOfItem - super.getWidth();
		} else if (offsetX < this.scrollX) {
			this.scrollX = offsetX;
		}
		if (getParent() != null && (getParent() instanceof ScrollableContainer)) {
			((ScrollableContainer) getParent()).ensureVisibleX(getX()
					+ offsetX
					- this.scrollX,
					widthOfItem);
		}
	}

	public String toString() {
		return "Container- ID: " + getId();
	}

	/**
	 * Handles pointer press events and forwards them to appropriate children.
	 */
	public synchronized boolean pointerPressed(int px, int py) {
		if (EventDispatcher.getInstance().isPending() || !this.ready) {
			return false;
		}
		// Only the root stores the press position; pointerDragged measures drag steps from it.
		if (getParent() == null) {
			lastPointerY = py;
			lastPointerX = px;
		}
		for (int i = 0; i < this.children.size(); i++) {
			if (!((Control) this.children.elementAt(i)).focusable) {
				continue;
			}
			Control child = (Control) this.children.elementAt(i);
			// Pointer coordinates are converted to content coordinates by removing this
			// container's position and padding and adding the scroll offset, e.g. px 120, x 20,
			// padding 5, scrollX 30 gives 125.
			if (!child.visible
					|| !MenuUtil.contains(child, px - this.getX() - getPaddingLeft()
							+ this.scrollX, py - this.getY() - getPaddingTop()
							+ this.scrollY)) {
				continue;
			}
			// Tapping an unfocused child focuses it with keepScroll true, so a tap never scrolls
			// the view.
			if (!child.selected) {
				setChildFocus(i, true);
			}
			// The first child that handles the press ends the search; otherwise the container's
			// own handling runs.
			if (child.pointerPressed(px - this.getX() - getPaddingLeft()
					+ this.scrollX, py - this.getY() - getPaddingTop()
					+ this.scrollY)) {
				return true;
			}
		}
		return super.pointerPressed(px, py);
	}

	/**
	 * Handles pointer release events and forwards them to the children under the pointer.
	 */
	public synchronized boolean pointerReleased(int px, int py) {
		if (EventDispatcher.getInstance().isPending() || !this.ready) {
			return false;
		}
		// Releasing while a touch focus is held arms the idle timer that paint uses to clear the
		// focus.
		if (GameConfig.touchMode && getParent() == null) {
			if (this.pressActive) {
				this.repaintPending = true;
			}
		}
		if (getParent() == null) {
			// A drag whose last step moved less than 5 pixels on both axes counts as a tap; a
			// longer drag consumes the release and returns false without reaching any child.
			if (this.dragStarted) {
				if (Math.abs(lastDragX) < 5
						&& Math.abs(lastDragY) < 5) {
					this.dragStarted = false;
				}
			}
			if (this.dragStarted) {
				this.dragStarted = false;
				return false;
			}
		}
		for (int i = 0; i < this.children.size(); i++) {
			if (!((Control) this.children.elementAt(i)).focusable) {
				continue;
			}
			Control child = (Control) this.children.elementAt(i);
			if (child.visible
					&& MenuUtil.contains(child, px - this.getX() - getPaddingLeft()
							+ this.scrollX, py - this.getY() - getPaddingTop()
							+ this.scrollY)) {
				if (child.pointerReleased(px - this.getX() - getPaddingLeft() + this.scrollX,
						py - this.getY() - getPaddingTop() + this.scrollY)) {
					return true;
				}
			}
		}
		return super.pointerReleased(px, py);
	}

	/**
	 * Handles pointer drag gestures and runs optional scrolling.
	 */
	public synchronized boolean pointerDragged(int px, int py) {
		if (EventDispatcher.getInstance().isPending() || !this.ready) {
			return false;
		}
		if (getParent() == null) {
			// The step is previous minus current position, so moving the finger up by 20 pixels
			// (200 to 180) gives +20 and scrolls the content down.
			this.lastDragY = lastPointerY - py;
			this.lastDragX = lastPointerX - px;
			this.lastPointerY = py;
			this.lastPointerX = px;
			this.dragStarted = true;
		}
		// Children under the pointer get the drag first; the container scrolls only when none of
		// them handles it.
		for (int i = 0; i < this.children.size(); i++) {
			if (!((Control) this.children.elementAt(i)).focusable) {
				continue;
			}
			Control child = (Control) this.children.elementAt(i);
			if (child.visible
					&& MenuUtil.contains(child,
							px - this.getX() - getPaddingLeft()
									+ this.scrollX, py
									- this.getY() - getPaddingTop()
									+ this.scrollY)
					&& child.pointerDragged(px - this.getX() - getPaddingLeft()
							+ this.scrollX,
							py - this.getY() - getPaddingTop()
									+ this.scrollY)) {
				return true;
			}
		}
		// Vertical scrolling is tried first, and a horizontal scroll happens only when no vertical
		// movement occurred on this step.
		if (this.contentHeight > getHeight()) {
			if (this.scrollVertically(this.lastDragY)) {
				return true;
			}
		}
		if (this.contentWidth > this.getWidth()) {
			if (scrollHorizontally(this.lastDragX)) {
				return true;
			}
		}
		return false;
	}

	public ByteArrayInputStream load(ByteArrayInputStream bais)
			throws IOException {
		// Fields are read in the serialized order after the base data: policy, color, ratio, fade
		// frames, mode, a signed 2-byte focus id, locked flag, then the child list; changing the
		// order breaks loading of existing data.
		super.load(bais);
		this.scrollPolicy = MenuUtil.readUnsigned(bais, 1);
		this.bgColor = MenuUtil.readColor(bais);
		this.scrollRatio = MenuUtil.readUnsigned(bais, 1);
		this.fadeFrames = MenuUtil.readUnsigned(bais, 1);
		this.scrollMode = MenuUtil.readUnsigned(bais, 1);
		this.focusId = MenuUtil.readSigned(bais, 2);
		this.isLocked = MenuUtil.readBoolean(bais);
		// The decoded list replaces any previous children, and each child receives this container
		// as parent so focusPath and ensureVisible can walk upward.
		children = (Vector) ValueDecoder.readValue(bais, ObjectFactory.getInstance());
		for (int i = 0; i < children.size(); i++) {
			Control child = (Control) children.elementAt(i);
			child.setParent(this);
		}
		// The stream is closed here and null is returned, so callers cannot continue reading from
		// the result.
		bais.close();
		return null;
	}

	public void resolveMargins() {
		super.resolveMargins();
		for (int i = 0; i < this.children.size(); i++) {
			Control child = (Control) this.children.elementAt(i);
			child.resolveMargins();
			if (child.layout != null) {
				LayoutData k = child.layout;
				int tempWidth = MenuUtil.getScaleX();
				int tempHeight = MenuUtil.getScaleY();
				// Fixed layout offsets are rescaled by the screen scale factors; children and
				// their layout managers and animations are adjusted in the same pass.
				if (k.isFixedX())
					k.setOffsetX(GameUtil.applyPercent(k.getOffsetX(), tempWidth));
				if (k.isFixedY())
					k.setOffsetY(GameUtil.applyPercent(k.getOffsetY(), tempHeight));
			}
			if (child.getLayoutManager() != null) {
				child.getLayoutManager().scaleToScreen();
			}
			if (child.startAnimation != null) {
				child.startAnimation.scaleToScreen();
			}
			if (child.endAnimation != null) {
				child.endAnimation.scaleToScreen();
			}
		}
	}

	public void destroy() {
		// Children are destroyed after the container itself and then removed, leaving an empty
		// list.
		super.destroy();
		for (int i = 0; i < this.children.size(); i++) {
			((Control) this.children.elementAt(i)).destroy();
		}
		this.children.removeAllElements();
	}

}
