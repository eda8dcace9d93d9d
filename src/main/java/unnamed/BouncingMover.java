/*
 * Moves a target back and forth around a saved base position along a sine curve, on the Y axis,
 * the X axis or both, depending on moveMode. load reads the settings from a byte stream, and
 * scaleToScreen can then resize the amplitudes and decay. reset copies the amplitudes into the
 * working values that update uses, so rescaling only takes effect after the next reset. Each
 * update places the target, advances the angle and, when damped, shrinks the working amplitudes
 * until one reaches zero and the animation marks itself done.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BouncingMover extends SteadyAnimation {

    private int amplitudeX = 5;
    private int amplitudeY = 5;
    private int velocity = 5;
    /**
     * Advanced by velocity on each update and wrapped once it passes 360, so 358 with velocity 5
     * becomes 3.
     */
    private int angle;
    private int moveMode = 0;
    private boolean damped = false;
    private int currentX;
    private int currentY;
    private int decay = 1;
    private boolean scaleAmplitude;
    private boolean scaleDecay;

    public final void reset() {
        super.reset();

        // The working amplitudes start from the configured ones, and damping only ever shrinks
        // these copies.
        this.currentX = this.amplitudeX;
        this.currentY = this.amplitudeY;
    }

    public final void update() {
        // fixed-point offset with 14 fractional bits
        int x = savedX + (((currentX * Trajectory.sine(angle)) >> 14));
        int y = savedY + (((currentY * Trajectory.sine(angle)) >> 14));

        // move mode: 0 = vertical, 1 = horizontal, 2 = both
        if (moveMode == 1 || moveMode == 2) {
            target.setX(x);
        }

        if (moveMode == 0 || moveMode == 2) {
            target.setY(y);
        }

        angle += velocity;

        if (angle > 360) {
            angle = angle - 360;
        }

        if (damped) {
            boolean reverse = false;

            if (moveMode == 1 || moveMode == 2) {
                // Example: an amplitude of 5 with decay 1 reaches 0 on the fifth damped update,
                // which ends the animation.
                currentX -= decay;

                if (currentX <= 0) {
                    reverse = true;
                }
            }

            if (moveMode == 0 || moveMode == 2) {
                currentY -= decay;

                if (currentY <= 0) {
                    reverse = true;
                }
            }

            if (reverse) {
                setDone(true);
            }
        }
    }

    public final ByteArrayInputStream load(ByteArrayInputStream inputStream) throws IOException {
        amplitudeX = MenuUtil.readSigned(inputStream, 2);
        amplitudeY = MenuUtil.readSigned(inputStream, 2);
        // Fields are read in a fixed order: two-byte amplitudes, a one-byte mode, a two-byte
        // velocity, the damped flag, a two-byte decay, then the two scale flags. The angle is not
        // part of the data.
        moveMode = MenuUtil.readSigned(inputStream, 1);
        velocity = MenuUtil.readSigned(inputStream, 2);
        damped = MenuUtil.readBoolean(inputStream);
        decay = MenuUtil.readSigned(inputStream, 2);
        scaleAmplitude = MenuUtil.readBoolean(inputStream);
        scaleDecay = MenuUtil.readBoolean(inputStream);

        inputStream.close();
        return null;
    }

    public final void scaleToScreen() {
        int percentX = MenuUtil.getScaleX();
        int percentY = MenuUtil.getScaleY();

        if (scaleAmplitude) {
            amplitudeX = GameUtil.applyPercent(amplitudeX, percentX);
            amplitudeY = GameUtil.applyPercent(amplitudeY, percentY);
        }

        if (scaleDecay) {
            // Only horizontal mode scales decay by the X percentage; vertical and combined modes
            // use the Y percentage.
            if (moveMode == 1) {
                decay = GameUtil.applyPercent(decay, percentX);
            } else {
                decay = GameUtil.applyPercent(decay, percentY);
            }
        }
    }
}
