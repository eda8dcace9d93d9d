/*
 * Tests the language menu and the main menu with keys and taps on the shared game. The first test
 * starts in state 1, moves focus from the English flag, id 4, to the French one, id 17, and checks
 * the switched texts; the second taps flag 11 on its own LanguageMenu and reads language 2; the
 * third checks the main menu selection by arrow keys and by a tap on a computed row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class LanguageMenuTest {
	@Test
	public void aKeyChoosesTheLanguageAndLeadsToTheMainMenu() {
		Game game = GameDriver.start();
		assertEquals(1, game.getState());
		// Container 6 of the text menu holds the flags; its focused child's id tells which flag is
		// chosen.
		ScrollableContainer flags = (ScrollableContainer) MenuUtil.findById(game.getTexts().menu, 6);

		// a tap beside the flags and a soft key change nothing
		GameDriver.tap(GameResources.screenWidth - 2, GameResources.screenHeight - 2);
		GameDriver.key(GameDriver.SOFT_LEFT);
		assertEquals(1, game.getState());
		assertEquals(4, flags.getFocusedChild().getId());

		// the arrow key moves the focus from English to French, FIRE chooses it
		GameDriver.key(GameDriver.DOWN);
		assertEquals(17, flags.getFocusedChild().getId());
		GameDriver.key(GameDriver.FIRE);
		GameDriver.step(10);
		assertEquals(4, game.getState());
		assertEquals(1, game.getTexts().language);
		assertEquals("Jouer", GameDriver.text(0));
		assertEquals("Niveau ", GameDriver.text(47));
	}

	@Test
	public void aTapOnAFlagChoosesItsLanguage() {
		GameDriver.start();
		LanguageMenu menu = new LanguageMenu();
		Graphics g = Image.createImage(10, 10).getGraphics();
		menu.menu.render(g);
		Control german = MenuUtil.findById(menu.menu, 11);
		int x = MenuUtil.getAbsoluteX(german) + german.getWidth() / 2;
		int y = MenuUtil.getAbsoluteY(german) + german.getHeight() / 2;
		menu.menu.pointerPressed(x, y);
		menu.menu.pointerReleased(x, y);
		// Several renders let the menu finish acting on the tap before language is read.
		for (int i = 0; i < 10; i++) {
			menu.menu.render(g);
		}
		assertEquals(2, menu.language);
	}

	@Test
	public void theMainMenuSelectionFollowsTheKeysAndATap() {
		Game game = GameDriver.english();
		game.setState(4);
		GameDriver.step(30);
		MenuScreen menu = game.mainMenu;
		// From 0, two LEFT presses reach 2 and RIGHT returns to 1, so LEFT raises the index.
		menu.selected = 0;
		GameDriver.key(GameDriver.LEFT);
		GameDriver.key(GameDriver.LEFT);
		assertEquals(2, menu.selected);
		GameDriver.key(GameDriver.RIGHT);
		assertEquals(1, menu.selected);

		// Rows are 1.5 font heights apart, five of them centred in the middle half of the screen;
		// the tap lands 2 pixels into the row at index 3.
		int step = GameResources.font.getHeight() + (GameResources.font.getHeight() >> 1);
		int top = GameResources.screenHeight / 4 + (GameResources.screenHeight / 2 - step * 5) / 2;
		GameDriver.tap(GameResources.screenWidth / 2, top + 3 * step + 2);
		assertEquals(3, menu.selected);
		GameDriver.step(1);
		assertEquals(3, game.getState());
	}
}
