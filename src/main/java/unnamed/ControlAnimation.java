/*
 * Base for animations that move or fade a Control and then put it back. reset takes a snapshot of
 * the target's position, absolute anchor and alpha and arms a one-time restore. Subclasses do
 * their work in update, which updateUnlessDone runs only until setDone(true). Finishing restores
 * the snapshot, except for EndAnimation, and sends the target's listener an event whose code
 * depends on whether this is an EndAnimation.
 */
package unnamed;

/**
 * Base class for animations that keep a target control and can restore
 * the control's saved position and alpha.
 */
public abstract class ControlAnimation implements Deserializer {

    /**
     * True from reset until the first restore, so the snapshot is applied at most once per reset.
     */
    private boolean pending = false;
    private boolean done;
    private boolean initialized = false;
    Control target;
    /**
     * cached attributes of target object
     */
    int savedX, savedY, anchorX, anchorY;
    private int savedAlpha;

    public final void setTarget(Control newTarget) {
        target = newTarget;
    }

    public final boolean isDone() {
        return done;
    }

    // the animation is over (EventDispatcher waits for it)
    public final boolean isSatisfied() {
        return isDone();
    }

    /**
     * Returns true only when a snapshot was taken and had not yet been applied.
     */
    public final boolean restore() {
        boolean didRestore = false;
        if (initialized && target != null) {
            if (pending) {
                target.setX(savedX);
                target.setY(savedY);
                target.setAlpha(savedAlpha);
                pending = false;
                didRestore = true;
            }
        }

        return didRestore;
    }

    /**
     * Passing false only clears the flag; no restore and no event take place.
     */
    public final void setDone(boolean newDone) {
        done = newDone;
        if (done && !(this instanceof EndAnimation)) {
            restore();
        }
        if (done) {
            if (target != null && target.getListener() != null) {
                if (this instanceof EndAnimation) {
                    target.getListener().onEvent(new ControlEvent(6, target, null));
                } else {
                    target.getListener().onEvent(new ControlEvent(5, target, null));
                }
            }
        }
    }

    public abstract void update();

    /**
     * The target must be set first, because the snapshot is read straight from it.
     */
    public void reset() {
        setDone(false);
        savedX = target.getX();
        savedY = target.getY();
        anchorX = MenuUtil.getAbsoluteX(target);
        anchorY = MenuUtil.getAbsoluteY(target);
        savedAlpha = target.getAlpha();
        initialized = true;
        pending = true;
    }

    // runs update() only while the animation is not done
    public final void updateUnlessDone() {
        if (done) {
            return;
        }
        update();
    }

    public void scaleToScreen() {
    }
}
