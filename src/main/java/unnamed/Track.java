package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * One sound of the SoundPlayer: a resource file, its priority, and its bytes
 * when it is kept in memory.
 */
public final class Track {
	public String fileName;

	public int priority;

	private final SoundPlayer owner;

	private final boolean cache;

	private byte[] data;

	private boolean playable;

	public Track(SoundPlayer owner, String fileName, boolean cache) {
		this.owner = owner;
		this.fileName = fileName;
		this.cache = cache;
	}

	/** Checks that the file is there, and reads it into memory when cached. */
	public final void load() {
		try {
			InputStream in = owner.getClass().getResourceAsStream("/" + fileName);
			playable = in != null;
			if (playable && cache) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[512];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				data = out.toByteArray();
			}
			if (in != null) {
				in.close();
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
