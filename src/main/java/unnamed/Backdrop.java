package unnamed;

public final class Backdrop {
	
	ScrollingBanner[] frames;
	private boolean running;
	
	public final void setFrames(final ScrollingBanner[] frames) {
		this.frames = frames;
	}
	
	public final int getWidth() {
		return this.frames[0].images[0].getImage().getWidth();
	}
	
	public final void stop() {
		this.running = false;
		for (int i = 0; i < this.frames.length; ++i) {
			this.frames[i].unload();
		}
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	public final void start() {
		for (int i = 0; i < this.frames.length; ++i) {
			this.frames[i].load();
		}
		this.running = true;
	}
}
