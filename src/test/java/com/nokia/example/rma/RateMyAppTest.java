package com.nokia.example.rma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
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
			RateMyApp midlet = (RateMyApp) Emulator.current(new RateMyApp());
			midlet.startApp();
			Object shown = Emulator.waitForCurrent(midlet, launch == 5 || launch == 10 ? Alert.class : Form.class);
			assertEquals(launch, RecordStoreUtil.loadRecord("RateMyApp")[0]);
			if (launch == 5 || launch == 10) {
				Alert prompt = (Alert) shown;
				assertEquals("Why not rate it 5 stars in the store?", prompt.getString());
			} else {
				assertTrue("launch " + launch, shown instanceof Form);
			}
		}
	}
}
