/*
 * Moves a target control step by step in one of four directions until it passes an edge,
 * optionally fading it in. load reads the settings from a byte stream, and reset derives the edges
 * and the per-frame step from them. update is then called once per frame: it waits out the delay
 * before moving and calls setDone(true) on the step that crosses the edge. The edge is the
 * parent's size when parentBounds is 1 and a parent exists, otherwise the display size.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 滚动动画类
 * 实现控件在屏幕内或屏幕间的滚动动画效果，支持四方向滚动
 * 包含滚动速度、延迟、边界检测、淡入等功能
 */
public final class ScrollAnimation extends EndAnimation {
    private int mode;           // 滚动模式：0-3 分别对应四个滚动方向
    private int fixedStep;      // 固定步长标志
    /**
     * Stays 5 until load overwrites it; reset divides by it when fixedStep is 0, so a loaded 0
     * there throws ArithmeticException.
     */
    private int speed = 5;      // 滚动速度
    private int offset;         // 每次滚动的偏移量
    private int parentBounds;  // 边界模式：为1时以父控件尺寸作为边界
    private int boundX;       // 边界值，取屏幕宽度或父控件尺寸
    private int boundY;       // 边界值，取屏幕高度或父控件尺寸
    private int delay;          // 动画开始前的延迟
    private int delayCounter;   // 延迟计数器
    private boolean fadeEnabled; // 是否启用淡入
    private int fadeStep;       // 淡入步长，每帧加到alpha上

    /**
     * 重置方法，初始化动画状态
     */
    public final void reset() {
        super.reset();
        delayCounter = this.delay; // 设置延迟计数器
        // Without a parent, the bounds fall back to the display size even when parentBounds is 1.
        if (parentBounds == 1 && target.getParent() != null) {
            // 边界模式为1且存在父控件时，使用父控件的尺寸
            boundX = target.getParent().getWidth();
            boundY = target.getParent().getHeight();
        } else {
            // 否则使用屏幕边界
            boundX = GameConfig.displayWidth;
            boundY = GameConfig.displayHeight;
        }
        // With fixedStep 0 the step is the distance to cover divided by speed, so the move takes
        // about speed frames.
        if (fixedStep == 0) {
            // 如果不使用固定步长，根据速度和边界计算偏移量
            switch (mode) {
            case 0:
                // Mode 0 moves right; e.g. boundX 240, anchorX 40 and speed 5 give 40 pixels a
                // frame, covering 200 pixels in 5 frames.
                offset = (boundX - anchorX) / speed;
                break;
            case 1:
                // Mode 1 moves left by the distance that takes the target fully past x = 0; e.g.
                // anchorX 40, width 60 and speed 5 give 20.
                offset = (anchorX + target.getWidth()) / speed;
                break;
            case 2:
                offset = (boundY - anchorY) / speed;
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
        // Fading starts from fully transparent; update then raises alpha by fadeStep on each frame
        // after the delay.
        if (fadeEnabled) {
            // 如果启用淡入，将目标控件的alpha置为0
            target.setAlpha(0);
        }
    }

    /**
     * 更新动画状态
     * 根据滚动模式逐步移动控件位置
     */
    public final void update() {
        // During the delay the target neither moves nor fades.
        if (delayCounter > 0) {
            // 如果还在延迟阶段，减少延迟计数器
            delayCounter--;
            return;
        }
        if (fadeEnabled) {
            // 如果启用淡入，按步长增加目标控件的alpha
            target.setAlpha(target.getAlpha() + fadeStep);
        }
        switch (mode) {
        case 0:
            // The crossing step is still applied before setDone, so the target ends at or past the
            // edge.
            int newPos = target.getX() + offset;
            // With parent bounds the local x is compared; with display bounds the on-screen x from
            // MenuUtil.getAbsoluteX is used instead, so nested targets stop at the display edge.
            if (parentBounds == 1) {
                // 以父控件尺寸为边界
                if (newPos < boundX) {
                    target.setX(newPos);
                } else {
                    target.setX(newPos);
                    setDone(true);
                }
            } else if (MenuUtil.getAbsoluteX(target)
                    + offset < boundX) {
                target.setX(newPos);
            } else {
                target.setX(newPos);
                setDone(true);
            }
            return;
        case 1:
            newPos = target.getX() - offset;
            if (parentBounds == 1) {
                if (newPos > -target.getWidth()) {
                    target.setX(newPos);
                } else {
                    target.setX(newPos);
                    setDone(true);
                }
            } else if (MenuUtil.getAbsoluteX(target)
                    - offset > -target.getWidth()) {
                target.setX(newPos);
            } else {
                target.setX(newPos);
                setDone(true);
            }
            return;
        // Downward moves compare the local y with boundY whichever bound mode is set.
        case 2:
            newPos = target.getY() + offset;
            if (newPos < boundY) {
                target.setY(newPos);
            } else {
                target.setY(newPos);
                setDone(true);
            }
            break;
        case 3:
            newPos = target.getY() - offset;
            if (parentBounds == 1) {
                if (newPos > -target.getHeight()) {
                    target.setY(newPos);
                } else {
                    target.setY(newPos);
                    setDone(true);
                }
            } else if (MenuUtil.getAbsoluteY(target)
                    - offset > -target.getHeight()) {
                target.setY(newPos);
            } else {
                target.setY(newPos);
                setDone(true);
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
        // The read order is the stored layout: five unsigned bytes, a boolean, then a signed
        // 2-byte fade step. The stream is closed and null returned, so callers cannot read on from
        // it.
        this.mode = MenuUtil.readUnsigned(data, 1);
        this.fixedStep = MenuUtil.readUnsigned(data, 1);
        this.speed = MenuUtil.readUnsigned(data, 1);
        this.parentBounds = MenuUtil.readUnsigned(data, 1);
        this.delay = MenuUtil.readUnsigned(data, 1);
        this.fadeEnabled = MenuUtil.readBoolean(data);
        this.fadeStep = MenuUtil.readSigned(data, 2);
        data.close();
        return null;
    }
}
