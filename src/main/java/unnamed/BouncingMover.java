package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BouncingMover extends SteadyAnimation {

    private int speedX = 5;
    private int speedY = 5;
    private int velocity = 5;
    private int angle;
    private int moveMode = 0;
    private boolean repeat = false;
    private int currentX;
    private int currentY;
    private int decay = 1;
    private boolean randomizeXY;
    private boolean randomizeDecay;

    public final void reset() {
        super.reset();

        this.currentX = this.speedX;
        this.currentY = this.speedY;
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

        if (repeat) {
            boolean reverse = false;

            if (moveMode == 1 || moveMode == 2) {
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
        speedX = MenuUtil.readSigned(inputStream, 2);
        speedY = MenuUtil.readSigned(inputStream, 2);
        moveMode = MenuUtil.readSigned(inputStream, 1);
        velocity = MenuUtil.readSigned(inputStream, 2);
        repeat = MenuUtil.readBoolean(inputStream);
        decay = MenuUtil.readSigned(inputStream, 2);
        randomizeXY = MenuUtil.readBoolean(inputStream);
        randomizeDecay = MenuUtil.readBoolean(inputStream);

        inputStream.close();
        return null;
    }

    public final void onUpdate() {
        int scaleX = MenuUtil.getScaleX();
        int scaleY = MenuUtil.getScaleY();

        if (randomizeXY) {
            speedX = GameUtil.applyPercent(speedX, scaleX);
            speedY = GameUtil.applyPercent(speedY, scaleY);
        }

        if (randomizeDecay) {
            if (moveMode == 1) {
                decay = GameUtil.applyPercent(decay, scaleX);
            } else {
                decay = GameUtil.applyPercent(decay, scaleY);
            }
        }
    }
}
