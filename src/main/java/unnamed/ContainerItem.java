package unnamed;

/**
 * 容器项抽象类，继承自Control
 * 用于表示包含多个子控件的容器结构，提供子控件管理、焦点设置和层级查找等功能
 * 具体功能由子类实现：
 * 1. 子控件数量管理（getChildCount）
 * 2. 子控件访问（getChild）
 * 3. 滚动偏移与子控件索引（getScrollX, getScrollY, indexOfChild）
 * 4. 子控件焦点设置（setChildFocus）
 * 5. 容器刷新（refresh）
 * 6. 层级ID查找（findChildById）
 */
public abstract class ContainerItem extends Control {

    /**
     * 构造函数
     * @param id 控件id
     */
    public ContainerItem(int id) {
        super(id);
    }

    /**
     * 获取子控件数量
     * @return int 子控件数量
     */
    public abstract int getChildCount();

    /**
     * 根据索引获取子控件
     * @param index 子控件索引
     * @return Control 子控件
     */
    public abstract Control getChild(int index);

    /**
     * 获取水平滚动偏移
     * @return int 水平滚动偏移（像素）
     */
    public abstract int getScrollX();

    /**
     * 获取垂直滚动偏移
     * @return int 垂直滚动偏移（像素）
     */
    public abstract int getScrollY();

    /**
     * 获取指定控件的索引
     * @param control 控件
     * @return int 控件的索引
     */
    public abstract int indexOfChild(Control control);

    /**
     * 设置指定子控件的焦点状态
     * @param index 子控件索引
     * @param keepScroll 为true时不滚动到该子控件
     */
    public abstract void setChildFocus(int index, boolean keepScroll);

    /**
     * 刷新容器，用于重新布局或重新渲染
     */
    public abstract void refreshBounds();

    /**
     * 根据ID在子控件层级中查找控件所在的容器
     * @param id 控件ID
     * @return ContainerItem 直接包含该控件的容器项，未找到时返回null
     */
    public final ContainerItem findChildById(int id) {
        // Depth-first search in child order. Each child's own id is checked before descending into
        // it, so a match at a shallower level wins over a deeper duplicate.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i).getId() == id) {
                // The matching child gets focus with scrolling allowed. The container that
                // directly holds it is returned, not the child itself.
                setChildFocus(i, false);
                return this;
            }
            ContainerItem result;
            if (getChild(i) instanceof ContainerItem
                    && (result = ((ContainerItem) getChild(i)).findChildById(id)) != null) {
                return result;
            }
        }
        return null;
    }

}
