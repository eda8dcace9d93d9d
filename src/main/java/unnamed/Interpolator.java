package unnamed;

/**
 * 
    Performs basic linear interpolation between two points.
    Supports step-based incremental movement, with optional delay.
*/
public final class Interpolator
{
    private int startX;
    private int startY;

    private int fixedX;
    private int fixedY;

    public int targetX;
    public int targetY;

    private int stepX;
    private int stepY;

    public int x;
    public int y;

    private int delayCounter = 0;

    /**
     * Sets the start and target positions for interpolation.
     * Calculates incremental step values using fixed-point math.
     * @param fromX Starting X position.
     * @param fromY Starting Y position.
     * @param toX Target X position.
     * @param toY Target Y position.
     */
    public final void setTarget(int fromX, int fromY, int toX, int toY) {
        this.fixedX = 0;
        this.startX = fromX;

        this.fixedY = 0;
        this.startY = fromY;

        this.targetX = toX;
        this.targetY = toY;

        // Absolute distances; direction is applied afterwards. Distances of 131072 or more
        // overflow the << 14.
        int dx = Math.abs(this.targetX - this.startX);
        int dy = Math.abs(this.targetY - this.startY);

        if (dx >= dy && dx != 0) {
            // The values carry 14 fractional bits. The longer axis moves exactly one pixel per
            // step and the shorter one a fraction. For (0,0) to (8,4), stepX=16384 and stepY=8192,
            // so y rises every second step.
            stepX = (dx << 14) / dx;
            stepY = (dy << 14) / dx;
        } else if (dy != 0) {
            stepX = (dx << 14) / dy;
            stepY = (dy << 14) / dy;
        } else {
            // Reached only when start equals target, so both steps are zero and the position stays
            // put.
            if (dx == 0) stepX = 0;
            if (dy == 0) stepY = 0;
        }

        if (this.targetX < startX) stepX = 0 - stepX;
        if (this.targetY < startY) stepY = 0 - stepY;

        delayCounter = 0;
    }

    /**
     * Moves interpolated position forward by the given number of steps.
     * A negative value waits that many calls between single steps.
     * @param steps Number of steps or delay frames (if negative).
     */
    public final void step(int steps) {
        int i;
        if (steps < 0) {
            // With steps = -n, n calls return early and the next one moves a single step. For
            // example, -2 moves on every third call.
            if (delayCounter < Math.abs(steps)) {
                delayCounter++;
                return;
            } else {
                delayCounter = 0;
            }
        }

        if (steps < 0) {
            steps = 1;
        }

        for (i = 0; i < steps; i++) {
            fixedX += stepX;
            fixedY += stepY;
        }

        // Recomputed from the unchanged start plus the accumulated total, and never clamped.
        // Stepping past the target keeps moving.
        x = startX + (fixedX >> 14);
        y = startY + (fixedY >> 14);
    }
}
