package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScreenManager {

	/** The MIDlet the ScreenManager belongs to. */
	private MIDlet midlet;

	/** Earlier screens. */
	private Stack screens; // Stack<Displayable>

	/** The last shown Displayable. */
	private Displayable current;

	public ScreenManager(MIDlet midlet) {
		this.midlet = midlet;
		screens = new Stack();
	}
	/**
	 * Pushes the screen being covered so back() can return to it. A second consecutive Alert
	 * pushes nothing. If nothing was ever shown, a null is pushed.
	 */
	public final void show(Displayable d) {
		Display display = Display.getDisplay(midlet);
		Displayable cd = display.getCurrent();

		if (cd instanceof Alert && d instanceof Alert) {
			// If two Alerts are shown consecutively, the screen on top of
			// the stack is shown after the new Alert
			Displayable nextScreen = screens.isEmpty() ? null
					: (Displayable) screens.peek();
			display.setCurrent((Alert) d, nextScreen);
		} else {
			// If display.getCurrent() returns null, fall back to the
			// last shown screen.
			Displayable currentScreen = cd == null ? current : cd;

			screens.push(currentScreen);

			if (d instanceof Alert) {
				display.setCurrent((Alert) d, currentScreen);
			} else {
				display.setCurrent(d);
			}
		}

		current = d;
	}

	/**
	 * An empty stack, or a popped null, ends the MIDlet.
	 */
	public final void back() {
		Displayable d = null;

		if (!screens.isEmpty()) {
			d = (Displayable) screens.pop();
		}

		if (d != null) {
			Display.getDisplay(midlet).setCurrent(d);
		} else {
			midlet.notifyDestroyed();
		}
	}
}
