package unnamed;

/**
 * Base class for widgets that keep a target control and can restore
 * the control's saved position and flags.
 */
public abstract class ControlAnimation implements Deserializer {

    private boolean pending = false;
    private boolean active;
    private boolean initialized = false;
    Control target;
    /**
     * cached attributes of target object
     */
    int savedX, savedY, anchorX, anchorY;
    private int savedFlags;

    public final void setTarget(Control newTarget) {
        target = newTarget;
    }

    public final boolean isVisible() {
        return active;
    }

    // the animation is over (EventDispatcher waits for it)
    public final boolean isSatisfied() {
        return isVisible();
    }

    public final boolean restore() {
        boolean didRestore = false;
        if (initialized && target != null) {
            if (pending) {
                target.setX(savedX);
                target.setY(savedY);
                target.setAlpha(savedFlags);
                pending = false;
                didRestore = true;
            }
        }

        return didRestore;
    }

    public final void setVisible(boolean newVisible) {
        active = newVisible;
        if (active && !(this instanceof EndAnimation)) {
            restore();
        }
        if (active) {
            if (target != null && target.getListener() != null) {
                if (this instanceof EndAnimation) {
                    target.getListener().onEvent(new TaggedRef(6, target, null));
                } else {
                    target.getListener().onEvent(new TaggedRef(5, target, null));
                }
            }
        }
    }

    public abstract void update();

    public void reset() {
        setVisible(false);
        savedX = target.getX();
        savedY = target.getY();
        anchorX = MenuUtil.getAbsoluteX(target);
        anchorY = MenuUtil.getAbsoluteY(target);
        savedFlags = target.getAlpha();
        initialized = true;
        pending = true;
    }

    // runs update() only while the widget is not active
    public final void updateIfVisible() {
        if (active) {
            return;
        }
        update();
    }

    public void onUpdate() {
    }
}
