package unnamed;

/**
 * 控件抽象类，扩展自LevelObject
 * 定义了控件的基本属性和行为，包括尺寸、布局和碰撞检测等
 */
public abstract class Entity extends LevelObject {

    private int state;

    /**
     * 设置控件状态
     * @param state 状态值
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * 获取控件状态
     * @return int 状态值
     */
    public final int getState() {
        return state;
    }

    /**
     * 获取控件高度
     * @return int 高度值
     */
    public abstract int getHeight();

    /**
     * 获取控件宽度
     * @return int 宽度值
     */
    public abstract int getWidth();

    /**
     * 布局方法，用于设置控件的位置和尺寸
     */
    public abstract void layout();

    /**
     * 处理函数，用于检测触摸区域是否与控件范围相交
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     * @param width 触摸点宽度
     * @param height 触摸点高度
     * @param slot 关联控件
     * @return Slot 如果触摸区域在控件范围内返回传入的slot，否则返回null
     */
    public Slot process(int x, int y, int width, int height, Slot slot) {
        if (LevelUtil.hitsRect(slot.x + slot.getGroupX(),
                slot.y + slot.getGroupY(), getWidth(), getHeight(), x, y,
                width, height))
            return slot;
        return null;
    }

}
