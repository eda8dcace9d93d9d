package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 滚动动画类
 * 实现控件在屏幕内或屏幕间的滚动动画效果，支持四方向滚动
 * 包含滚动速度、延迟、边界检测、同步等功能
 */
public final class ScrollAnimation extends Panel {
    private int mode;           // 滚动模式：0-3 分别对应四个滚动方向
    private int fixedStep;      // 固定步长标志
    private int speed = 5;      // 滚动速度
    private int offset;         // 每次滚动的偏移量
    private int boundsEnabled;  // 边界模式：为1时以父控件尺寸作为边界
    private int minBound;       // 边界值，取屏幕宽度或父控件尺寸
    private int maxBound;       // 边界值，取屏幕高度或父控件尺寸
    private int delay;          // 动画开始前的延迟
    private int delayCounter;   // 延迟计数器
    private boolean syncEnabled; // 是否启用同步
    private int syncOffset;     // 同步偏移量

    /**
     * 重置方法，初始化动画状态
     */
    public final void reset() {
        super.reset();
        delayCounter = this.delay; // 设置延迟计数器
        if (boundsEnabled == 1 && target.getParent() != null) {
            // 边界模式为1且存在父控件时，使用父控件的尺寸
            minBound = target.getParent().getWidth();
            maxBound = target.getParent().getHeight();
        } else {
            // 否则使用屏幕边界
            minBound = GameConfig.displayWidth;
            maxBound = GameConfig.displayHeight;
        }
        if (fixedStep == 0) {
            // 如果不使用固定步长，根据速度和边界计算偏移量
            switch (mode) {
            case 0:
                offset = (minBound - anchorX) / speed;
                break;
            case 1:
                offset = (anchorX + target.getWidth()) / speed;
                break;
            case 2:
                offset = (maxBound - anchorY) / speed;
                break;
            case 3:
                offset = (anchorY + target.getHeight()) / speed;
            default:
                break;
            }
        } else {
            // 如果使用固定步长，直接使用速度作为偏移量
            offset = speed;
        }
        if (syncEnabled) {
            // 如果启用同步，重置目标控件的同步状态
            target.setAlpha(0);
        }
    }

    /**
     * 更新动画状态
     * 根据滚动模式逐步移动控件位置
     */
    public final void update() {
        if (delayCounter > 0) {
            // 如果还在延迟阶段，减少延迟计数器
            delayCounter--;
            return;
        }
        if (syncEnabled) {
            // 如果启用同步，更新目标控件的同步状态
            target.setAlpha(target.getAlpha() + syncOffset);
        }
        switch (mode) {
        case 0:
            int newY = target.getX() + offset;
            if (boundsEnabled == 1) {
                // 以父控件尺寸为边界
                if (newY < minBound) {
                    target.setX(newY);
                } else {
                    target.setX(newY);
                    setVisible(true);
                }
            } else if (ImageUtil.getAbsoluteX(target)
                    + offset < minBound) {
                target.setX(newY);
            } else {
                target.setX(newY);
                setVisible(true);
            }
            return;
        case 1:
            newY = target.getX() - offset;
            if (boundsEnabled == 1) {
                if (newY > -target.getWidth()) {
                    target.setX(newY);
                } else {
                    target.setX(newY);
                    setVisible(true);
                }
            } else if (ImageUtil.getAbsoluteX(target)
                    - offset > -target.getWidth()) {
                target.setX(newY);
            } else {
                target.setX(newY);
                setVisible(true);
            }
            return;
        case 2:
            newY = target.getY() + offset;
            if (newY < maxBound) {
                target.setY(newY);
            } else {
                target.setY(newY);
                setVisible(true);
            }
            break;
        case 3:
            newY = target.getY() - offset;
            if (boundsEnabled == 1) {
                if (newY > -target.getHeight()) {
                    target.setY(newY);
                } else {
                    target.setY(newY);
                    setVisible(true);
                }
            } else if (ImageUtil.getAbsoluteY(target)
                    - offset > -target.getHeight()) {
                target.setY(newY);
            } else {
                target.setY(newY);
                setVisible(true);
            }
            return;
        default:
            break;
        }
    }

    /**
     * 解析滚动动画数据
     * @param data 输入数据流
     * @return null
     * @throws IOException 解析错误时抛出
     */
    public final ByteArrayInputStream load(ByteArrayInputStream data)
            throws IOException {
        this.mode = ImageUtil.readUnsigned(data, 1);
        this.fixedStep = ImageUtil.readUnsigned(data, 1);
        this.speed = ImageUtil.readUnsigned(data, 1);
        this.boundsEnabled = ImageUtil.readUnsigned(data, 1);
        this.delay = ImageUtil.readUnsigned(data, 1);
        this.syncEnabled = ImageUtil.readBoolean(data);
        this.syncOffset = ImageUtil.readSigned(data, 2);
        data.close();
        return null;
    }
}
