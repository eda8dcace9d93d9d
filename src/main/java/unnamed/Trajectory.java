package unnamed;

/**
 * A thrown body: launched from (x, y) at an angle between 0 and 180 degrees
 * (exclusive) so that its apex lies maxHeight above y,
 * then pulled down by gravity ({@link #getPower()}).
 * Velocities are px per tick &lt;&lt; 8, gravity px per tick&sup2; &lt;&lt; 8,
 * time 1/64 tick; each {@link #update()} advances time by the speed.
 */
public final class Trajectory {
	private int startX;
	private int startY;
	private int x;
	private int y;
	private int velX;
	private int velY;
	private int time;
	private int speed = 64;
	private int power = 256;

	public final void launch(int x, int y, int maxHeight, int angleDeg) {
		this.startX = this.x = x;
		this.startY = this.y = y;
		this.time = 0;
		// In these units the apex height is v²/(512·power), so v = sqrt(power·maxHeight << 9);
		// power 256 and maxHeight 100 give v = 3620, about 14.1 px per tick.
		int v = sqrt((power * maxHeight) << 9);
		// The horizontal speed is v·cot(angle), so the vertical launch speed stays v, and with it
		// the apex height, for any angle.
		this.velX = v * cosine(angleDeg) / sine(angleDeg);
		this.velY = v;
	}

	public final void update() {
		time += speed;
		long t = time;
		// The shift by 14 drops 8 fraction bits of velocity and 6 of time; t is a long so that the
		// product cannot overflow an int.
		x = startX + (int) (velX * t >> 14);
		// This is gravity's power·t²/2, shifting out 8 + 12 + 1 = 21 bits.
		y = startY - (int) (velY * t >> 14) + (int) (power * t * t >> 21);
	}

	/** True once the apex is passed. */
	public final boolean isFinished() {
		// The apex comes when the elapsed ticks, time/64, reach velY/power.
		return time * power >= velY << 6;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final int getPower() {
		return power;
	}

	public final void setPower(int power) {
		this.power = power;
	}

	/** sin(deg) &times; 16384 (Bhaskara's approximation, exact at 0, 30, 90). */
	public static int sine(int deg) {
		deg %= 360;
		if (deg < 0) {
			deg += 360;
		}
		if (deg >= 180) {
			return -sine(deg - 180);
		}
		// p is at most 8100 (at 90), so p << 16 stays below 2^31. At 30: (4500 << 16) / 36000 =
		// 8192, which is half of 16384.
		int p = deg * (180 - deg);
		return (p << 16) / (40500 - p);
	}

	public static int cosine(int deg) {
		return sine(deg + 90);
	}

	private static int sqrt(int n) {
		int r = n;
		// Seeding with (n + 1) >> 1 avoids n / 0 when n is 0; the loop ends at floor(sqrt(n)).
		int next = (r + 1) >> 1;
		while (next < r) {
			r = next;
			next = (r + n / r) >> 1;
		}
		return r;
	}
}
