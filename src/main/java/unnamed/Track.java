package unnamed;

/**
 * One sound of the SoundPlayer: a resource file, its priority, and its bytes
 * when it is kept in memory.
 */
public final class Track {
	public String fileName;

	public int priority;

	private final boolean cache;

	private byte[] data;

	private boolean playable;

	public Track(SoundPlayer owner, String fileName, boolean cache) {
		this.fileName = fileName;
		this.cache = cache;
	}

	/** Checks that the file is there, and keeps its bytes when cached. */
	public final void load() {
		try {
			byte[] bytes = AnimationData.loadResource("/" + fileName);
			playable = true;
			if (cache) {
				data = bytes;
			}
		} catch (Exception e) {
			playable = false;
		}
	}

	public final boolean isPlayable() {
		return playable;
	}

	public final boolean isCached() {
		return data != null;
	}

	public final byte[] getData() {
		return data;
	}
}
