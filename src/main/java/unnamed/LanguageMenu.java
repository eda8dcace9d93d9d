package unnamed;

import java.util.Vector;

public final class LanguageMenu {
	private StringResourceLoader textLoader;

	ScrollableContainer menu;

	int language;
	Vector items = new Vector();
	private TextRenderer font;

	private Vector strings = new Vector();

	public LanguageMenu() {
		textLoader = new StringResourceLoader();
		textLoader.loadStrings(strings, "textinitial", 0);

		TextRenderer.letterSpacing = 0;
		font = new TextRenderer(AnimationData.loadResource("/flagfont12.GT"), getString(4), true);

		GameConfig2.deLanguage.load();
		GameConfig2.enLanguage.load();
		GameConfig2.frLanguage.load();
		GameConfig2.ruLanguage.load();
		GameConfig2.italianLanguage.load();
		GameConfig2.polishLanguage.load();
		GameConfig2.spainLanguage.load();
		GameConfig2.thaiLanguage.load();
		GameConfig2.selectionLocalizedImage.load();

		ResourceCache.getInstance().putStyle(0, font);
		ResourceCache.getInstance().putImage(0, GameConfig2.enLanguage.getImage());
		ResourceCache.getInstance().putImage(1, GameConfig2.frLanguage.getImage());
		ResourceCache.getInstance().putImage(2, GameConfig2.deLanguage.getImage());
		ResourceCache.getInstance().putImage(3, GameConfig2.ruLanguage.getImage());
		ResourceCache.getInstance().putImage(4, GameConfig2.italianLanguage.getImage());
		ResourceCache.getInstance().putImage(5, GameConfig2.polishLanguage.getImage());
		ResourceCache.getInstance().putImage(6, GameConfig2.spainLanguage.getImage());
		ResourceCache.getInstance().putImage(7, GameConfig2.thaiLanguage.getImage());
		ResourceCache.getInstance().putImage(8,
				GameConfig2.selectionLocalizedImage.getImage());

		try {
			byte[] data = AnimationData.loadResource("/languageExport.menuex");
			menu = MenuUtil.loadContainer(data, 240, 320, GameConfig2.screenWidth, GameConfig2.screenHeight, Game.getInstance().getMenuListener());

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
