package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class SlideBehavior extends BaseScreen
{
    private int direction;
    private int instant;
    private int speed = 5;
    private int step;
    private boolean accelerate;
    private int acceleration;
    private int initialWait;
    private int waitCounter;
    private int followTarget;
    private int boundX;
    private int boundY;

    public final void reset()
    {
        int targetX = 0;
        int targetY = 0;

        super.reset();

        if (this.followTarget == 1 && this.target.getParent() != null)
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
            targetX = ImageUtil.getAbsoluteX(this.target);
            targetY = ImageUtil.getAbsoluteY(this.target);
        }

        if (this.instant == 0)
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

        switch (this.direction)
        {
            case 0:
            {
                this.target.setX(this.boundX - ImageUtil.getOriginX(this.target));
                break;
            }
            case 1:
            {
                this.target.setX(-this.target.getWidth() - ImageUtil.getOriginX(this.target));
                break;
            }
            case 2:
            {
                this.target.setY(this.boundY - ImageUtil.getOriginY(this.target));
                break;
            }
            case 3:
            {
                this.target.setY(-this.target.getHeight() - ImageUtil.getOriginY(this.target));
                break;
            }
        }

        this.waitCounter = this.initialWait;

        if (this.accelerate)
        {
            this.target.setAlpha(0);
        }
    }

    public final void update()
    {
        if (this.waitCounter > 0)
        {
            --this.waitCounter;
        }
        else
        {
            if (this.accelerate)
            {
                Control control = this.target;
                control.setAlpha(control.getAlpha() + this.acceleration);
            }

            switch (this.direction)
            {
                case 0:
                {
                    int position = this.target.getX() - this.step;

                    if (this.followTarget == 1)
                    {
                        if (position > savedX)
                        {
                            this.target.setX(position);
                        }
                        else
                        {
                            this.setVisible(true);
                            return;
                        }

                        break;
                    }

                    if (ImageUtil.getAbsoluteX(this.target) - this.step > anchorX)
                    {
                        this.target.setX(position);
                    }
                    else
                    {
                        this.setVisible(true);
                        return;
                    }

                    break;
                }
                case 1:
                {
                    int position = this.target.getX() + this.step;

                    if (this.followTarget == 1)
                    {
                        if (position < savedX)
                        {
                            this.target.setX(position);
                        }
                        else
                        {
                            this.setVisible(true);
                            return;
                        }

                        break;
                    }

                    if (ImageUtil.getAbsoluteX(this.target) + this.step < anchorX)
                    {
                        this.target.setX(position);
                    }
                    else
                    {
                        this.setVisible(true);
                        return;
                    }

                    break;
                }
                case 2:
                {
                    int position = this.target.getY() - this.step;

                    if (this.followTarget == 1)
                    {
                        if (position > savedY)
                        {
                            this.target.setY(position);
                        }
                        else
                        {
                            this.setVisible(true);
                            return;
                        }

                        break;
                    }

                    if (ImageUtil.getAbsoluteY(this.target) - this.step > anchorY)
                    {
                        this.target.setY(position);
                    }
                    else
                    {
                        this.setVisible(true);
                        return;
                    }

                    break;
                }
                case 3:
                {
                    int position = this.target.getY() + this.step;

                    if (this.followTarget == 1)
                    {
                        if (position < savedY)
                        {
                            this.target.setY(position);
                        }
                        else
                        {
                            this.setVisible(true);
                            return;
                        }

                        break;
                    }

                    if (ImageUtil.getAbsoluteY(this.target) + this.step < anchorY)
                    {
                        this.target.setY(position);
                    }
                    else
                    {
                        this.setVisible(true);
                        return;
                    }

                    break;
                }
            }
        }
    }

    public final ByteArrayInputStream load(ByteArrayInputStream stream)
            throws IOException
    {
        this.direction = ImageUtil.readUnsigned(stream, 1);
        this.instant = ImageUtil.readUnsigned(stream, 1);
        this.speed = ImageUtil.readUnsigned(stream, 1);
        this.followTarget = ImageUtil.readUnsigned(stream, 1);
        this.initialWait = ImageUtil.readUnsigned(stream, 1);
        this.accelerate = ImageUtil.readBoolean(stream);
        this.acceleration = ImageUtil.readSigned(stream, 2);
        stream.close();
        return null;
    }
}
