package unnamed;

/**
 * 关卡实体抽象类，扩展自LevelObject
 * 定义了实体的基本属性和行为，包括尺寸、布局和碰撞检测等
 */
public abstract class Entity extends LevelObject {

    /**
     * An opaque state value that is only stored and returned here.
     */
    private int state;

    /**
     * 设置实体状态
     * @param state 状态值
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * 获取实体状态
     * @return int 状态值
     */
    public final int getState() {
        return state;
    }

    /**
     * 获取实体高度
     * @return int 高度值
     */
    public abstract int getHeight();

    /**
     * 获取实体宽度
     * @return int 宽度值
     */
    public abstract int getWidth();

    /**
     * 布局方法，用于设置实体的位置和尺寸
     */
    public abstract void layout();

    /**
     * 处理函数，用于检测骑手区域是否与实体范围相交
     * @param x 骑手X坐标
     * @param y 骑手Y坐标
     * @param width 骑手宽度
     * @param height 骑手高度
     * @param slot 实体所在的槽位
     * @return Slot 如果骑手区域在实体范围内返回传入的slot，否则返回null
     */
    public Slot process(int x, int y, int width, int height, Slot slot) {
        // The default hit box is the slot corner plus the group offset, sized by getWidth and
        // getHeight. On overlap the slot itself is returned.
        if (LevelUtil.hitsRect(slot.x + slot.getGroupX(),
                slot.y + slot.getGroupY(), getWidth(), getHeight(), x, y,
                width, height))
            return slot;
        return null;
    }

}
