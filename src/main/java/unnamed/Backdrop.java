/*
 * Keeps an array of ScrollingBanner layers that start loads and stop unloads as a group, tracking
 * a running flag; setLayers must be called before any other method.
 */
package unnamed;

public final class Backdrop {
	
	ScrollingBanner[] layers;
	private boolean running;
	
	public final void setLayers(final ScrollingBanner[] layers) {
		this.layers = layers;
	}
	
	/**
	 * Uses only the first image of layer 0.
	 */
	public final int getWidth() {
		return this.layers[0].images[0].getImage().getWidth();
	}
	
	public final void stop() {
		this.running = false;
		for (int i = 0; i < this.layers.length; ++i) {
			this.layers[i].unload();
		}
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	public final void start() {
		for (int i = 0; i < this.layers.length; ++i) {
			this.layers[i].load();
		}
		this.running = true;
	}
}
