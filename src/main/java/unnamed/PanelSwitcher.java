/*
 * Paints two backdrops side by side, scrolled horizontally, and swaps them when the first has
 * fully left the screen. It is a single instance: the panel given to the first getInstance call
 * fills both slots, and later arguments are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PanelSwitcher {
	private Backdrop[] panels = new Backdrop[2];

	private int offset;

	private Backdrop pending;

	/** The current instance. */
	private static PanelSwitcher instance;

	private PanelSwitcher(Backdrop panel) {
		panels[0] = panel;
		panels[1] = panel;
	}

	public static PanelSwitcher getInstance(Backdrop panel) {
		if (instance == null) {
			instance = new PanelSwitcher(panel);
		}
		return instance;
	}

	/**
	 * Each panel is clipped to its own width at its scrolled position, so its layers cannot paint
	 * over the neighbouring panel.
	 */
	public final void paint(Graphics g) {
		int x = 0;

		for (int i = 0; i < 2; i++) {
			g.setClip(offset + x, 0, panels[i]
					.getWidth(), GameResources.screenHeight);
			Backdrop panel = panels[i];
			for (int j = 0; j < panel.layers.length; j++) {
				panel.layers[j].paint(g, offset + x);
			}
			x += panels[i].getWidth();
		}

		g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
	}

	/**
	 * offset falls by the scroll amount. With 240-wide panels, an offset of -241 swaps the panels
	 * and adds 240, leaving -1. A pending backdrop then takes the second slot and is cleared.
	 */
	public final void scroll(int offset) {
		this.offset -= offset;
		// Once the first panel has left the screen, it moves behind the second.
		if (panels[0].getWidth() + this.offset < 0) {
			Backdrop temp = panels[0];
			panels[0] = panels[1];
			panels[1] = temp;
			this.offset += panels[0].getWidth();
			if (pending != null) {
				panels[1] = pending;
				pending.stop();
				pending = null;
			}
		}

		for (int i = 0; i < panels.length; i++) {
			Backdrop panel = panels[i];
			for (int j = 0; j < panel.layers.length; j++) {
				panel.layers[j].scroll();
			}
			// When both slots hold the same backdrop, its layers scroll only once per call.
			if (panels[0] == panels[1]) {
				break;
			}
		}
	}

	public final void release() {
		if (panels != null) {
			for (int i = 0; i < panels.length; i++) {
				panels[i].stop();
			}
		}

		if (pending != null) {
			pending.stop();
		}
	}

	public final void setLeft(Backdrop panel) {
		this.panels[0] = panel;
	}

	public final void setRight(Backdrop panel) {
		this.panels[1] = panel;
	}

}
