package unnamed;

import javax.microedition.lcdui.Display;

import com.garlevel.jetpack.JetPackMidlet;

/**
 * A short vibration as feedback for taps; only on touch devices.
 */
public final class Feedback {

	/** Length of one pulse in milliseconds. */
	private static final int PULSE_TIME = 40;

	/** The display that vibrates; null when the device has no touch screen. */
	private static Display display;

	public static void init() {
		display = Game.isTouchMode() ? JetPackMidlet.getInstance().getDisplay() : null;
	}

	public static void pulse() {
		if (display != null) {
			display.vibrate(PULSE_TIME);
		}
	}
}
