/*
 * Plays one sound track at a time on a background thread, chosen by priority. play records the
 * requested index and wakes the thread through lock; the thread is started by the first accepted
 * play. The thread stops the old player, builds a new one from cached bytes or the resource, then
 * waits again. playerUpdate keeps the playing flag in step with player events and restarts track 0
 * after tracks 0 to 4 end. toggleMute flips muted, updates menu focus and stops sound or restarts
 * track 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements Runnable, PlayerListener {
	private boolean muted = false;
	private Vector tracks = new Vector();
	private Player player = null;
	private boolean playing = false;
	private boolean threadStarted = false;
	private int currentTrack;
	private static SoundPlayer instance;
	/**
	 * Guards currentTrack and player changes; run holds it at all times except while waiting
	 * inside lock.wait.
	 */
	private static Object lock = new Object();

	private SoundPlayer() {
		instance = this;
	}

	public final void toggleMute() {
		muted = !muted;
		Game.getInstance().mainMenu.setFocused(!muted);
		Game.getInstance().getPlayMenu().setFocused(!muted);
		synchronized (lock) {
			if (muted)
				stopPlayer();
			else
				play(0);
		}
	}

	public final void run() {
		synchronized (lock) {
			while (true) {
				if (tracks.size() != 0) {
					// Several play calls between wake-ups collapse into one: only the last index
					// stored in currentTrack is played.
					Track track = (Track) tracks.elementAt(currentTrack);
					if (track.isPlayable()) {
						InputStream in = null;
						try {
							// The previous player is stopped first, so at most one player is
							// started by this thread at a time.
							stopPlayer();

							if (track.isCached()) {
								in = new ByteArrayInputStream(track.getData());
							} else {
								in = getClass().getResourceAsStream(
										"/" + track.fileName);
							}

							// The MIME type follows the file extension; every name added in
							// loadTracks ends in .mid and takes the MIDI branch.
							if (track.fileName.endsWith("wav")) {
								player = Manager.createPlayer(in,
										"audio/x-wav");
							} else {
								player = Manager.createPlayer(in,
										"audio/midi");
							}

							player.addPlayerListener(this);
							player.start();
						} catch (Exception ex) {
							// On failure the half-built player is released; an Error additionally
							// triggers System.gc.
							try {
								player.deallocate();
							} catch (Exception _ex) {
							}
						} catch (Error err) {
							try {
								player.deallocate();
							} catch (Exception _ex) {
							}
							System.gc();
						} finally {
							try {
								in.close();
							} catch (Exception _ex) {
							}
						}
					}
				}
				try {
					lock.wait();
				} catch (Exception ex) {
				}
			}
		}
	}

	public final void loadTracks() {
		try {
			tracks.addElement(new Track(this, "sound/JetGameBGM.mid", true));
			tracks.addElement(new Track(this, "sound/Blast.mid", false));
			tracks.addElement(new Track(this, "sound/CollectPower.mid", false));
			tracks.addElement(new Track(this, "sound/Missile.mid", false));
			tracks.addElement(new Track(this, "sound/Speed.mid", false));
			tracks.addElement(new Track(this, "sound/Lose.mid", false));
			tracks.addElement(new Track(this, "sound/Congratulations.mid",
					false));

			// Priorities are indexed by track position and must be set after all tracks are added.
			// Lose (5) and Congratulations (6) at 10 outrank everything, while background music
			// (0) at 1 yields to every effect.
			setPriority(5, 10);
			setPriority(6, 10);
			setPriority(1, 8);
			setPriority(3, 7);
			setPriority(4, 9);
			setPriority(2, 6);
			setPriority(0, 1);

			for (int i = 0; i < tracks.size(); i++) {
				Track track = (Track) tracks.elementAt(i);
				track.load();
			}
		} catch (Exception ex) {
		}
	}

	private void setPriority(int i, int p) {
		Track track = (Track) tracks.elementAt(i);
		track.priority = p;
	}

	private int getPriority(int i) {
		Track track = (Track) tracks.elementAt(i);
		return track.priority;
	}

	public static synchronized SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
			// Starting at -1 means the first play call is never throttled.
			lastPlayTime = -1;
		}
		return instance;
	}

	public final void stopPlayer() {
		if (player == null || player.getState() == Player.CLOSED)
			return;
		try {
			Thread.sleep(100);
			player.stop();
			player.close();
		} catch (Exception ex) {
		} finally {
			playing = false;
		}
	}

	private static long lastPlayTime;

	public final void play(int i) {
		long currentTime = System.currentTimeMillis();
		// Within 50 ms of the last accepted request, a new one is dropped unless it outranks the
		// current track. For example, Blast (8) arriving 20 ms after Missile (7) still passes.
		if ((currentTime - lastPlayTime < 50)
				&& getPriority(currentTrack) >= getPriority(i))
			return;

		lastPlayTime = currentTime;

		synchronized (lock) {
			if (muted)
				return;

			// While a track plays, only a strictly higher priority interrupts it: during Lose (10)
			// even Congratulations (10) is refused.
			if (playing && getPriority(currentTrack) >= getPriority(i))
				return;

			currentTrack = i;
			lock.notifyAll();

			if (!threadStarted) {
				threadStarted = true;
				(new Thread(instance)).start();
			}
		}
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.STARTED) {
			playing = true;
		}
		if (event == PlayerListener.STOPPED
				|| event == PlayerListener.END_OF_MEDIA
				|| event == PlayerListener.ERROR) {
			playing = false;
		}

		// Since playing was just cleared above, play(0) passes the priority check unless muted or
		// throttled; tracks 5 and 6 do not bring the music back.
		if (event == PlayerListener.END_OF_MEDIA
				&& (currentTrack == 0 || currentTrack == 1 || currentTrack == 2
						|| currentTrack == 4 || currentTrack == 3)) {
			SoundPlayer.getInstance().play(0);
		}
	}
}
