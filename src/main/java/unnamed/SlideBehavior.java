/*
 * Slide-in animation for a target control. reset moves the target to one edge of its parent or of
 * the display and works out a per-update step. Each update then moves the target toward
 * savedX/savedY (parent mode) or anchorX/anchorY (display mode) from the base class, and marks
 * itself done when the next step would not stay beyond that stop. An optional delay holds the
 * start, and an optional fade raises the alpha from 0 while the target moves.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class SlideBehavior extends StartAnimation
{
    /**
     * Direction codes: 0 enters from the right moving left, 1 from the left moving right, 2 from
     * the bottom moving up, 3 from the top moving down. Other values neither place nor move the
     * target.
     */
    private int direction;
    /**
     * With 0, the step is derived from the distance so the slide takes about speed updates; any
     * other value uses speed itself as the step.
     */
    private int fixedStep;
    private int speed = 5;
    private int step;
    private boolean fadeEnabled;
    private int fadeStep;
    private int initialWait;
    private int waitCounter;
    /**
     * 1 measures against the parent, when the target has one at reset; anything else measures
     * against the display.
     */
    private int parentBounds;
    private int boundX;
    private int boundY;

    public final void reset()
    {
        int targetX = 0;
        int targetY = 0;

        super.reset();

        if (this.parentBounds == 1 && this.target.getParent() != null)
        {
            this.boundX = this.target.getParent().getWidth();
            this.boundY = this.target.getParent().getHeight();
            targetX = this.target.getX();
            targetY = this.target.getY();
        }
        else
        {
            this.boundX = GameConfig.displayWidth;
            this.boundY = GameConfig.displayHeight;
            targetX = MenuUtil.getAbsoluteX(this.target);
            targetY = MenuUtil.getAbsoluteY(this.target);
        }

        // Worked case, direction 0 in display mode: display width 240, target at absolute x 40 and
        // speed 5 give a step of (240 - 40) / 5 = 40. Integer division drops the remainder, and a
        // speed of 0 raises ArithmeticException here.
        if (this.fixedStep == 0)
        {
            switch (this.direction)
            {
                case 0:
                {
                    this.step = (this.boundX - targetX) / this.speed;
                    break;
                }
                case 1:
                {
                    this.step = (this.target.getWidth() + targetX) / this.speed;
                    break;
                }
                case 2:
                {
                    this.step = (this.boundY - targetY) / this.speed;
                    break;
                }
                case 3:
                {
                    this.step = (this.target.getHeight() + targetY) / this.speed;
                    break;
                }
            }
        }
        else
        {
            this.step = this.speed;
        }

        // Start position at the chosen edge, offset by the origin that MenuUtil reports for the
        // target.
        switch (this.direction)
        {
            case 0:
            {
                this.target.setX(this.boundX - MenuUtil.getOriginX(this.target));
                break;
            }
            case 1:
            {
                this.target.setX(-this.target.getWidth() - MenuUtil.getOriginX(this.target));
                break;
            }
            case 2:
            {
                this.target.setY(this.boundY - MenuUtil.getOriginY(this.target));
                break;
            }
            case 3:
            {
                this.target.setY(-this.target.getHeight() - MenuUtil.getOriginY(this.target));
                break;
            }
        }

        // The delay restarts on every reset, and with fading on the alpha starts again at 0.
        this.waitCounter = this.initialWait;

        if (this.fadeEnabled)
        {
            this.target.setAlpha(0);
        }
    }

    public final void update()
    {
        // While the delay runs, neither alpha nor position changes.
        if (this.waitCounter > 0)
        {
            --this.waitCounter;
        }
        else
        {
            if (this.fadeEnabled)
            {
                // fadeStep is signed and is added on each moving update, with no bound applied
                // here.
                this.target.setAlpha(this.target.getAlpha() + this.fadeStep);
            }

            switch (this.direction)
            {
                case 0:
                {
                    int position = this.target.getX() - this.step;

                    if (this.parentBounds == 1)
                    {
                        // The move happens only while the new position stays strictly beyond the
                        // stop. With savedX 40, x 240 and step 40, the target goes to 200, 160,
                        // 120 and 80; then 40 is not greater than 40, so the animation is done and
                        // this method leaves x at 80.
                        if (position > savedX)
                        {
                            this.target.setX(position);
                        }
                        else
                        {
                            this.setDone(true);
                            return;
                        }

                        break;
                    }

                    // Display mode tests the absolute x after the step against anchorX, but still
                    // writes the local position.
                    if (MenuUtil.getAbsoluteX(this.target) - this.step > anchorX)
                    {
                        this.target.setX(position);
                    }
                    else
                    {
                        this.setDone(true);
                        return;
                    }

                    break;
                }
                case 1:
                {
                    int position = this.target.getX() + this.step;

                    if (this.parentBounds == 1)
                    {
                        if (position < savedX)
                        {
                            this.target.setX(position);
                        }
                        else
                        {
                            this.setDone(true);
                            return;
                        }

                        break;
                    }

                    if (MenuUtil.getAbsoluteX(this.target) + this.step < anchorX)
                    {
                        this.target.setX(position);
                    }
                    else
                    {
                        this.setDone(true);
                        return;
                    }

                    break;
                }
                case 2:
                {
                    int position = this.target.getY() - this.step;

                    if (this.parentBounds == 1)
                    {
                        if (position > savedY)
                        {
                            this.target.setY(position);
                        }
                        else
                        {
                            this.setDone(true);
                            return;
                        }

                        break;
                    }

                    if (MenuUtil.getAbsoluteY(this.target) - this.step > anchorY)
                    {
                        this.target.setY(position);
                    }
                    else
                    {
                        this.setDone(true);
                        return;
                    }

                    break;
                }
                case 3:
                {
                    int position = this.target.getY() + this.step;

                    if (this.parentBounds == 1)
                    {
                        if (position < savedY)
                        {
                            this.target.setY(position);
                        }
                        else
                        {
                            this.setDone(true);
                            return;
                        }

                        break;
                    }

                    if (MenuUtil.getAbsoluteY(this.target) + this.step < anchorY)
                    {
                        this.target.setY(position);
                    }
                    else
                    {
                        this.setDone(true);
                        return;
                    }

                    break;
                }
            }
        }
    }

    /**
     * Stream layout: five one-byte unsigned values (direction, step mode, speed, bounds mode,
     * delay), a boolean fade flag, then a signed two-byte fade step. The reads must keep this
     * order.
     */
    public final ByteArrayInputStream load(ByteArrayInputStream stream)
            throws IOException
    {
        this.direction = MenuUtil.readUnsigned(stream, 1);
        this.fixedStep = MenuUtil.readUnsigned(stream, 1);
        this.speed = MenuUtil.readUnsigned(stream, 1);
        this.parentBounds = MenuUtil.readUnsigned(stream, 1);
        this.initialWait = MenuUtil.readUnsigned(stream, 1);
        this.fadeEnabled = MenuUtil.readBoolean(stream);
        this.fadeStep = MenuUtil.readSigned(stream, 2);
        stream.close();
        return null;
    }
}
