/*
 * Checks that KeyCodeResolver.initialize finds both soft keys from a canvas's key names alone: the
 * stub canvas names just two codes and throws IllegalArgumentException for every other, so the
 * resolver must keep probing past those codes. Emulator.start runs first so the emulator is up
 * before a Canvas is created; the second argument is null in both tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class KeyInputTest {
	/** A phone's canvas: the names of its keys, and IllegalArgumentException for any other code (as MIDP allows). */
	private static Canvas phone(final int left, final int right) {
		Emulator.start();
		return new Canvas() {
			protected void paint(Graphics g) {
			}

			public String getKeyName(int keyCode) {
				if (keyCode == left || keyCode == right) {
					return keyCode == left ? "Soft Left" : "Soft Right";
				}
				throw new IllegalArgumentException();
			}
		};
	}

	@Test
	public void theSoftKeysOfAnUnknownPhoneAreFoundPastItsInvalidCodes() {
		KeyCodeResolver.initialize(phone(-11, -12), null);
		assertEquals(-11, KeyCodeResolver.leftSoftKey);
		assertEquals(-12, KeyCodeResolver.rightSoftKey);
	}

	@Test
	public void aMotorolaRightSoftKeyNamedRightIsTheKeyOfThatName() {
		KeyCodeResolver.initialize(phone(-21, -22), null);
		assertEquals(-21, KeyCodeResolver.leftSoftKey);
		assertEquals(-22, KeyCodeResolver.rightSoftKey);
	}
}
