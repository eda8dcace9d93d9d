/*
 * Holds one queue of control events and delivers them to their owners' listeners once animations
 * in a container tree allow it. enqueue records the owning control as current, zeroes a call
 * counter and stores whether that owner blocks. dispatch is called repeatedly with the root
 * container. It first waits out the owner's focus delay, counted in calls, then walks the tree
 * with checkNode and empties the whole queue only if that walk succeeds. checkAll performs the
 * same kind of walk over start animations, and reset drops queued events and clears the
 * dispatching and pending flags.
 */
package unnamed;

/**
 * Event dispatcher class which controls the dispatching of Input events to the
 * container items.
 */
public final class EventDispatcher {
	private static EventDispatcher instance;

	private Queue queue = new Queue();
	
	/**
	 * Set once dispatch gets past the focus delay; only reset clears it again.
	 */
	private boolean dispatching = false;
	
	private boolean paused = false;
	
	private Control current;
	
	/**
	 * Number of dispatch calls spent waiting on the current owner's focus delay; every accepted
	 * enqueue sets it back to 0.
	 */
	private int count;
	
	private boolean pending = false;
	
	private EventDispatcher() {
		// do nothing
	}

	public final boolean isPending() {
		return pending;
	}

	public final Control getCurrent() {
		return current;
	}
	
	public final void reset() {
		dispatching = false;
		queue.clear();
		pending = false;
	}
	
	public static EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}		
		return instance;
	}
	
	public final boolean isDispatching() {
		return dispatching;
	}
	
	public final void dispatch(ContainerItem root) {
		if (queue.size() > 0) {
			pending = true;
			// The post-increment counts waiting calls. With a focus delay of 3, calls made while
			// count is 0, 1 and 2 return early, and the fourth call after enqueue goes on to the
			// tree check.
			if (current.getFocusDelay() > 0 && count++ < (current.getFocusDelay())) {
				return;
			}
			
			dispatching = true;
			boolean flag = checkNode(root);		
			while (flag && queue.size() > 0) {
				ControlEvent ref = (ControlEvent) queue.dequeue();
				if (ref.owner != null && ref.owner.getListener() != null)
					ref.owner.getListener().onEvent(ref);
			}
		}
	}
	
	public final void enqueue(ControlEvent ref) {
		// Events whose owner has events disabled are dropped and leave current, paused and count
		// untouched.
		if (ref.owner.isEventEnabled()) {
			queue.enqueue(ref);
			// paused follows the most recently enqueued owner, so a later non-blocking owner
			// clears it.
			paused = ref.owner.isBlocking();
			current = ref.owner;
			count = 0;
		}
	}
		
	public final boolean isPaused() {
		return paused;
	}
	
	/**
	 * Fails as soon as any start animation in the subtree is unsatisfied. The root's own start
	 * animation is only combined at the end, after all descendants pass.
	 */
	public final boolean checkAll(ContainerItem root) {
		boolean dispatch = true;
		if (root.startAnimation != null) {
			dispatch = dispatch && root.startAnimation.isSatisfied();
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			Control item = root.getChild(i);
			if (item instanceof ContainerItem) {
				if (!checkAll((ContainerItem) item)) return false;
			} else if (item.startAnimation != null) {
				if (!item.startAnimation.isSatisfied()) return false;
			}
		}
		return dispatch;
	}
	
	private boolean checkNode(ContainerItem root) {
		// While paused, only the branch holding current decides. A child with current's id returns
		// its end animation's state, or true if it has none. A container child is searched only if
		// climbing current's parents reaches it. If nothing here returns true, the full check
		// below runs.
		if (paused) {
			for (int i = 0; i < root.getChildCount(); i++) {
				Control item = root.getChild(i);
				if (item.getId() == current.getId()) {
					if (item.endAnimation == null) {
						return true;
					} else {
						return item.endAnimation.isSatisfied(); 
					}
				} else if (item instanceof ContainerItem){
					Control holder = current;
					while (holder != null && holder.getParent() != item) {
						holder = holder.getParent();
					}
					boolean dispatch = holder != null && checkNode((ContainerItem) item);
					if (dispatch) {
						return true;
					}					
				}
			}
		} 
		
		// Full check: every end animation in the subtree, the root's included, must be satisfied;
		// a tree with no end animations yields true.
		boolean dispatch = true;
		if (root.endAnimation != null) {
			dispatch = dispatch && root.endAnimation.isSatisfied(); 
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			Control item = root.getChild(i);
			if (item instanceof ContainerItem) {
				if (!checkNode((ContainerItem) item)) return false;				
			} else if (item.endAnimation != null) {
				if (!item.endAnimation.isSatisfied()) return false;
			}
		}
		return dispatch;
	}
}
