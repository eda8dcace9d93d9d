package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every menu control read from a .menuex file: geometry, focus, target ids,
 * event flags, optional layout, layout data and animations (the base block, see MenuUtil).
 */
public abstract class Control implements Deserializer {

	private final int id;

	boolean visible = true;
	boolean focusable;
	/** true while the control is selected (holds the focus) */
	boolean selected;

	/**
	 * Stays -1 until load reads the real ids.
	 */
	int upTargetId = -1;
	int leftTargetId = -1;
	int rightTargetId = -1;
	int downTargetId = -1;

	LayoutData layout;
	/** start animation: input waits until it is over */
	StartAnimation startAnimation;
	/** end animation: events wait until it is over */
	EndAnimation endAnimation;
	/** steady animation, runs while the control is shown */
	SteadyAnimation steadyAnimation;

	/** 0 fixed, 1 preferred size, 2 set by the parent, 3 scaled with the screen */
	int widthMode;
	int heightMode;

	private int x;
	private int y;
	private int width;
	private int height;
	private int baseX;
	private int baseY;
	private int percentWidth;
	private int percentHeight;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private boolean floating;
	private boolean eventEnabled;
	private boolean blocking;
	private int focusDelay;
	/**
	 * render draws nothing at alpha 0 or below.
	 */
	private int alpha = 255;
	/**
	 * -1 means no background fill.
	 */
	private int bgColor = -1;
	private Image bgImage;
	private Image selectedImage;

	private Layout layoutManager;
	private ContainerItem parent;
	private EventListener listener;

	public Control(int id) {
		this.id = id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setPosition(int x, int y) {
		setX(x);
		setY(y);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setBaseX(int x) {
		this.baseX = x;
	}

	public void setBaseY(int y) {
		this.baseY = y;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	/**
	 * Inner size excludes padding and can go negative when padding exceeds the size.
	 */
	public int getInnerWidth() {
		return width - paddingLeft - paddingRight;
	}

	public int getInnerHeight() {
		return height - paddingTop - paddingBottom;
	}

	/**
	 * The base preferred size is the padding only; subclasses add their content.
	 */
	public int getPreferredWidth() {
		return paddingLeft + paddingRight;
	}

	public int getPreferredHeight() {
		return paddingTop + paddingBottom;
	}

	public void setWidthMode(int mode) {
		this.widthMode = mode;
	}

	public void setHeightMode(int mode) {
		this.heightMode = mode;
	}

	public int getPercentWidth() {
		return percentWidth;
	}

	public int getPercentHeight() {
		return percentHeight;
	}

	public boolean isFloating() {
		return floating;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getFocusDelay() {
		return focusDelay;
	}

	public boolean isEventEnabled() {
		return eventEnabled;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public final int getId() {
		return id;
	}

	public ContainerItem getParent() {
		return parent;
	}

	public void setParent(ContainerItem parent) {
		this.parent = parent;
	}

	public EventListener getListener() {
		return listener;
	}

	public void setListener(EventListener listener) {
		this.listener = listener;
	}

	public Layout getLayoutManager() {
		return layoutManager;
	}

	public LayoutData getLayoutData() {
		return layout;
	}

	/** Sizes the control by its modes, lays out its children and places it by its layout data. */
	public void refresh() {
		// Order matters: the size is fixed first so the layout manager sees the final inner area.
		// The children are laid out next. Last, the control places itself in its parent, which
		// needs a parent.
		if (widthMode == 1) {
			width = getPreferredWidth();
		}
		if (heightMode == 1) {
			height = getPreferredHeight();
		}
		if (layoutManager != null) {
			layoutManager.layout(this);
		}
		if (layout != null && parent != null) {
			layout.layout(parent, this);
		}
	}

	/** Puts the animated control back where its animations found it. */
	public void relayout() {
		// Each restore acts only if that animation was reset and not yet restored.
		if (startAnimation != null) {
			startAnimation.restore();
		}
		if (endAnimation != null) {
			endAnimation.restore();
		}
		if (steadyAnimation != null) {
			steadyAnimation.restore();
		}
	}

	/** Drops the selection; the container assigns the focus again. */
	public void resetScroll() {
		selected = false;
	}

	/** Binds the animations to this control. */
	public void updateComponents() {
		// Must run before releaseComponents, whose reset reads the target.
		if (startAnimation != null) {
			startAnimation.setTarget(this);
		}
		if (endAnimation != null) {
			endAnimation.setTarget(this);
		}
		if (steadyAnimation != null) {
			steadyAnimation.setTarget(this);
		}
	}

	/** Starts the animations from the laid out position. */
	public void releaseComponents() {
		// reset snapshots the current position and alpha, so call this after layout and after
		// updateComponents.
		if (startAnimation != null) {
			startAnimation.reset();
		}
		if (endAnimation != null) {
			endAnimation.reset();
		}
		if (steadyAnimation != null) {
			steadyAnimation.reset();
		}
	}

	/** Scales the sizes given in layout units (mode 3) to the screen. */
	public void resolveMargins() {
		// Mode 3 scales the position, size and padding on that axis. Calling this twice scales
		// twice.
		int sx = MenuUtil.getScaleX();
		int sy = MenuUtil.getScaleY();
		if (widthMode == 3) {
			x = GameUtil.applyPercent(x, sx);
			width = GameUtil.applyPercent(width, sx);
			paddingLeft = GameUtil.applyPercent(paddingLeft, sx);
			paddingRight = GameUtil.applyPercent(paddingRight, sx);
		}
		if (heightMode == 3) {
			y = GameUtil.applyPercent(y, sy);
			height = GameUtil.applyPercent(height, sy);
			paddingTop = GameUtil.applyPercent(paddingTop, sy);
			paddingBottom = GameUtil.applyPercent(paddingBottom, sy);
		}
		if (steadyAnimation != null) {
			steadyAnimation.scaleToScreen();
		}
	}

	public void destroy() {
		listener = null;
		parent = null;
		bgImage = null;
		selectedImage = null;
		startAnimation = null;
		endAnimation = null;
		steadyAnimation = null;
	}

	public abstract void paint(Graphics g);

	/**
	 * Draws the control at its position: runs its animations, background, padded content,
	 * selection image and scrollbars. GameConfig.translateY carries the translated y.
	 */
	public final void render(Graphics g) {
		// Animations advance even when the control is hidden or transparent. An end animation
		// advances only while events are dispatching, and either dispatch is not paused or this
		// control is the current one.
		EventDispatcher dispatcher = EventDispatcher.getInstance();
		if (startAnimation != null) {
			startAnimation.updateUnlessDone();
		}
		if (endAnimation != null && dispatcher.isDispatching()
				&& (!dispatcher.isPaused() || dispatcher.getCurrent() == this)) {
			endAnimation.updateUnlessDone();
		}
		if (steadyAnimation != null) {
			steadyAnimation.updateUnlessDone();
		}
		// The early return comes before any translate or clip, so there is nothing to undo.
		if (!visible || alpha <= 0) {
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// The translate and GameConfig.translateY change together, and each change is undone in
		// reverse order below.
		g.translate(x, y);
		GameConfig.translateY += y;
		g.clipRect(0, 0, width, height);
		if (bgColor != -1) {
			g.setColor(MenuUtil.toColor(bgColor));
			g.fillRect(0, 0, width, height);
		}
		if (bgImage != null) {
			MenuUtil.drawImage(g, bgImage, (width - MenuUtil.getImageWidth(bgImage)) >> 1,
					(height - MenuUtil.getImageHeight(bgImage)) >> 1);
		}
		// Padding shifts only paint(); the background and selection images centre on the full box.
		g.translate(paddingLeft, paddingTop);
		GameConfig.translateY += paddingTop;
		paint(g);
		g.translate(-paddingLeft, -paddingTop);
		GameConfig.translateY -= paddingTop;
		if (selected && selectedImage != null) {
			MenuUtil.drawImage(g, selectedImage, (width - MenuUtil.getImageWidth(selectedImage)) >> 1,
					(height - MenuUtil.getImageHeight(selectedImage)) >> 1);
		}
		paintScrollBars(g);
		g.translate(-x, -y);
		GameConfig.translateY -= y;
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/** Draws nothing here; containers draw their scrollbars. */
	protected void paintScrollBars(Graphics g) {
	}

	/** FIRE on an event-enabled control queues event 0. */
	public boolean handleKeyPress(int keyCode, int gameAction) {
		// Event id 0 marks activation by FIRE, and by pointer release below.
		if (gameAction == Canvas.FIRE && isEventEnabled()) {
			EventDispatcher.getInstance().enqueue(new ControlEvent(0, this, null));
			return true;
		}
		return false;
	}

	/** A press on an event-enabled control is taken (no scrolling). */
	public boolean pointerPressed(int px, int py) {
		// Returning true consumes the press, so it does not turn into a scroll.
		return isEventEnabled();
	}

	/** Releasing the pointer on an event-enabled control queues event 0. */
	public boolean pointerReleased(int px, int py) {
		if (isEventEnabled()) {
			EventDispatcher.getInstance().enqueue(new ControlEvent(0, this, null));
			return true;
		}
		return false;
	}

	/** Drags scroll the container; a plain control does not take them. */
	public boolean pointerDragged(int px, int py) {
		return false;
	}

	public void setFocused(boolean state) {
		onFocusChanged(state, false);
	}

	/**
	 * keepScroll is ignored at this level.
	 */
	public void onFocusChanged(boolean state, boolean keepScroll) {
		selected = state;
	}

	/** Reads the base block (layout in MenuUtil). */
	public ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		// The field order is the file format: flags, 2-byte geometry, 1-byte modes and percents,
		// paddings, target ids, flags, delay, alpha, colour and image ids.
		focusable = MenuUtil.readBoolean(in);
		visible = MenuUtil.readBoolean(in);
		x = MenuUtil.readSigned(in, 2);
		y = MenuUtil.readSigned(in, 2);
		width = MenuUtil.readSigned(in, 2);
		height = MenuUtil.readSigned(in, 2);
		widthMode = MenuUtil.readUnsigned(in, 1);
		heightMode = MenuUtil.readUnsigned(in, 1);
		percentWidth = MenuUtil.readSigned(in, 1);
		percentHeight = MenuUtil.readSigned(in, 1);
		paddingLeft = MenuUtil.readSigned(in, 2);
		paddingRight = MenuUtil.readSigned(in, 2);
		paddingTop = MenuUtil.readSigned(in, 2);
		paddingBottom = MenuUtil.readSigned(in, 2);
		upTargetId = MenuUtil.readSigned(in, 2);
		leftTargetId = MenuUtil.readSigned(in, 2);
		rightTargetId = MenuUtil.readSigned(in, 2);
		downTargetId = MenuUtil.readSigned(in, 2);
		floating = MenuUtil.readBoolean(in);
		eventEnabled = MenuUtil.readBoolean(in);
		blocking = MenuUtil.readBoolean(in);
		focusDelay = MenuUtil.readUnsigned(in, 1);
		alpha = MenuUtil.readUnsigned(in, 1);
		bgColor = MenuUtil.readColor(in);
		bgImage = ResourceCache.getInstance().getImage(MenuUtil.readSigned(in, 2));
		selectedImage = ResourceCache.getInstance().getImage(MenuUtil.readSigned(in, 2));
		// Each optional object is preceded by a presence flag, in a fixed order: layout manager,
		// layout data, then the start, end and steady animations.
		if (MenuUtil.readBoolean(in)) {
			layoutManager = (Layout) ValueDecoder.readValue(in, ObjectFactory.getInstance());
		}
		if (MenuUtil.readBoolean(in)) {
			layout = (LayoutData) ValueDecoder.readValue(in, ObjectFactory.getInstance());
		}
		if (MenuUtil.readBoolean(in)) {
			startAnimation = (StartAnimation) ValueDecoder.readValue(in, ObjectFactory.getInstance());
		}
		if (MenuUtil.readBoolean(in)) {
			endAnimation = (EndAnimation) ValueDecoder.readValue(in, ObjectFactory.getInstance());
		}
		if (MenuUtil.readBoolean(in)) {
			steadyAnimation = (SteadyAnimation) ValueDecoder.readValue(in, ObjectFactory.getInstance());
		}
		return in;
	}
}
