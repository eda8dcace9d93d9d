/*
 * Builds the language selection menu at startup and turns a chosen menu item into a language
 * index. The constructor loads the initial strings and creates the flag font using the string at
 * index 4. It then loads every flag image and registers the font at style slot 0 and the images at
 * slots 0 to 8 in ResourceCache. Finally it loads the menu layout, activates it and attaches a
 * LanguageMenuListener. setLanguage maps the selected item id to a language, destroys the menu and
 * sets game state 0.
 */
package unnamed;

import java.util.Vector;

public final class LanguageMenu {
	private StringResourceLoader textLoader;

	ScrollableContainer menu;

	/**
	 * Set by setLanguage to the ResourceCache image slot of the chosen flag: 0 en, 1 fr, 2 de, 3
	 * ru, 4 italian, 5 polish, 6 spain, 7 thai.
	 */
	int language;
	Vector items = new Vector();
	private TextRenderer font;

	private Vector strings = new Vector();

	public LanguageMenu() {
		textLoader = new StringResourceLoader();
		textLoader.loadStrings(strings, "textinitial", 0);

		// letterSpacing is a static field, so this zero spacing applies to every renderer, not
		// only the flag font created next.
		TextRenderer.letterSpacing = 0;
		font = new TextRenderer(AnimationData.loadResource("/flagfont12.GT"), getString(4), true);

		// Each image must be loaded here before its getImage call below; the cache slot order
		// differs from this load order.
		GameResources.deLanguage.load();
		GameResources.enLanguage.load();
		GameResources.frLanguage.load();
		GameResources.ruLanguage.load();
		GameResources.italianLanguage.load();
		GameResources.polishLanguage.load();
		GameResources.spainLanguage.load();
		GameResources.thaiLanguage.load();
		GameResources.selectionLocalizedImage.load();

		// putImage and putStyle ignore null, so a resource that failed to load leaves its slot
		// empty instead of holding null.
		ResourceCache.getInstance().putStyle(0, font);
		ResourceCache.getInstance().putImage(0, GameResources.enLanguage.getImage());
		ResourceCache.getInstance().putImage(1, GameResources.frLanguage.getImage());
		ResourceCache.getInstance().putImage(2, GameResources.deLanguage.getImage());
		ResourceCache.getInstance().putImage(3, GameResources.ruLanguage.getImage());
		ResourceCache.getInstance().putImage(4, GameResources.italianLanguage.getImage());
		ResourceCache.getInstance().putImage(5, GameResources.polishLanguage.getImage());
		ResourceCache.getInstance().putImage(6, GameResources.spainLanguage.getImage());
		ResourceCache.getInstance().putImage(7, GameResources.thaiLanguage.getImage());
		ResourceCache.getInstance().putImage(8,
				GameResources.selectionLocalizedImage.getImage());

		try {
			byte[] data = AnimationData.loadResource("/languageExport.menuex");
			// The layout data is scaled from a 240x320 design to the actual screen size, and the
			// touch flag selects the touch variant.
			menu = MenuUtil.loadContainer(data, 240, 320, GameResources.screenWidth, GameResources.screenHeight, Game.getInstance().isTouchMenu());

			MenuUtil.activate(menu);

		} catch (Exception e) {
			e.printStackTrace();
		}

		menu.setListener(new LanguageMenuListener(this));
	}

	public final Vector getItems() {
		return items;
	}

	public final String getString(int index) {
		return (String) strings.elementAt(index);
	}

	/**
	 * The argument is the selected item's id. Ids not listed here change nothing. Each listed id
	 * destroys the menu before the language is set and the game moves to state 0.
	 */
	public final void setLanguage(int i) {
		switch (i) {

		case 17:
			menu.destroy();
			language = 1;
			Game.getInstance().setState(0);
			break;

		case 20:
			System.out.println("inside spanish****");
			menu.destroy();
			language = 6;
			Game.getInstance().setState(0);
			break;

		case 11:
			menu.destroy();
			language = 2;
			Game.getInstance().setState(0);
			break;

		case 23:
			menu.destroy();
			language = 3;
			Game.getInstance().setState(0);
			break;

		case 4:
			menu.destroy();
			language = 0;
			Game.getInstance().setState(0);
			break;

		case 26:
			System.out.println("inside thai****");
			menu.destroy();
			language = 7;
			Game.getInstance().setState(0);
			break;

		case 8:
			System.out.println("inside italian****");
			menu.destroy();
			language = 4;
			Game.getInstance().setState(0);
			break;

		case 14:
			System.out.println("inside polish****");
			menu.destroy();
			language = 5;
			Game.getInstance().setState(0);
			break;
		}
	}
}
