/*
 * Tests RateMyApp's launch counter under the Emulator. Each test first stores a zeroed "RateMyApp"
 * record, then reads the screen the MIDlet last showed from its private menuController by
 * reflection. The first test starts a fresh MIDlet eleven times and expects the first record byte
 * to equal the launch number. It expects the rate Alert on launches 5 and 10, whose second command
 * reads LATER and CANCEL respectively, and the "Diamond Pick" form otherwise. The second test
 * expects rateCommand to show the Alert while the count stays at the single launch.
 */
package com.nokia.example.rma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.Emulator;
import unnamed.RecordStoreUtil;

public class RateMyAppTest {
	@Test
	public void countsLaunchesAndPromptsOnTheFifthAndTenth() throws Exception {
		Emulator.start();
		RecordStoreUtil.saveRecord("RateMyApp", new byte[] { 0 });
		for (int launch = 1; launch <= 11; launch++) {
			// A new MIDlet per pass stands for a relaunch; only the record carries the count
			// across passes.
			RateMyApp midlet = (RateMyApp) Emulator.current(new RateMyApp());
			midlet.startApp();
			assertEquals(launch, RecordStoreUtil.loadRecord("RateMyApp")[0]);
			Displayable shown = (Displayable) field(field(midlet, "menuController"), "current");
			if (launch == 5 || launch == 10) {
				assertEquals("Why not rate it 5 stars in the store?", ((Alert) shown).getString());
				assertEquals(launch == 5 ? "LATER" : "CANCEL", secondCommand(shown).getLabel());
			} else {
				assertTrue("launch " + launch, shown instanceof Form);
				assertEquals("Diamond Pick", shown.getTitle());
			}
		}
	}

	@Test
	public void theRateCommandShowsThePromptAndCountsNoLaunch() throws Exception {
		Emulator.start();
		RecordStoreUtil.saveRecord("RateMyApp", new byte[] { 0 });
		RateMyApp midlet = (RateMyApp) Emulator.current(new RateMyApp());
		midlet.startApp();
		Object menu = field(midlet, "menuController");
		midlet.commandAction((Command) field(midlet, "rateCommand"), (Displayable) field(menu, "current"));
		assertTrue(field(menu, "current") instanceof Alert);
		assertEquals(1, RecordStoreUtil.loadRecord("RateMyApp")[0]);
	}

	/** A private field, as the MIDlet keeps the screen it showed last. */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static Command secondCommand(Displayable d) throws Exception {
		// getCommands is not public on Displayable, so it is opened by reflection; index 1 is the
		// second command added.
		Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		commands.setAccessible(true);
		return (Command) ((Vector) commands.invoke(d, new Object[0])).elementAt(1);
	}
}
