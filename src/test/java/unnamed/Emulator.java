/*
 * Brings up one shared MicroEmulator without a window, so tests can run MIDlets on the JVM, and
 * offers helpers to make a MIDlet current and to poll what its display shows. start builds an
 * EmulatorContext whose display, input, device display and font manager are made once with the
 * context, then passes it to Common with arguments for in-memory record stores and a resizable
 * 240x320 device. Resource lookups go through the MIDlet that MIDletBridge holds as current, so
 * current should run before a MIDlet loads resources. Each platformRequest URL is kept in requests
 * for tests to check.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Test helper: MicroEmulator set up headless (240x320, record stores in memory). */
public final class Emulator {
	/** The URLs handed to platformRequest. */
	public static final Vector requests = new Vector();

	private static Common common;

	private Emulator() {
	}

	/**
	 * The class lock and the null check on common let many tests call this while setting the
	 * emulator up only once; nothing here resets common.
	 */
	public static synchronized void start() {
		if (common != null) {
			return;
		}
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent display = new NoUiDisplayComponent();
			private final InputMethod input = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return display;
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				// Resolved against the class of whichever MIDlet was last made current through
				// current().
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				requests.addElement(url);
				// False tells the caller, per MIDP's platformRequest contract, that the MIDlet
				// need not exit before the request is handled.
				return false;
			}
		};
		common = new Common(context);
		common.initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory", "--resizableDevice", "240", "320" })),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
	}

	/** Makes the MIDlet the current one, as the host does before starting it. */
	public static MIDlet current(MIDlet midlet) {
		MIDletBridge.setCurrentMIDlet(midlet);
		return midlet;
	}

	/** Waits until the MIDlet's display shows a Displayable of the given class. */
	public static Displayable waitForCurrent(MIDlet midlet, Class type) throws InterruptedException {
		// Up to 250 polls with 20 ms sleeps, about five seconds; on timeout the current
		// Displayable is returned whatever its class, so callers assert on the result.
		for (int i = 0; i < 250; i++) {
			Displayable d = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(d)) {
				return d;
			}
			Thread.sleep(20);
		}
		return Display.getDisplay(midlet).getCurrent();
	}
}
