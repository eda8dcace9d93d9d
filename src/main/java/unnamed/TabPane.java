package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 标签页容器类
 * 继承自ContainerItem，实现标签页面板功能
 * 包含标签头和内容区域
 */
public final class TabPane extends ContainerItem {
    /**
     * 标签页内容区域
     */
    ScrollableContainer content;

    /**
     * 标签页头部区域
     */
    TabHeader header = new TabHeader();

    /**
     * 构造函数
     * @param id 控件ID
     */
    public TabPane(int id) {
        super(id);
    }

    /**
     * 刷新控件
     */
    public final void resolveMargins() {
        // The content is the only child, so its margins are resolved together with the pane's.
        super.resolveMargins();
        content.resolveMargins();
    }

    /**
     * 布局控件
     */
    public final void refresh() {
        // The header must be laid out before the content is sized, because the content's height
        // and top come from header.getHeight().
        super.refresh();
        // 布局头部控件
        header.layout();
        // 计算内容区域位置和大小，内容区域位于头部下方
        content.setWidthMode(2);
        content.setHeightMode(2);
        // The content fills the pane below the header. A pane 300 high with a 40-high header gives
        // content 260 high at y 40.
        content.setWidth(getWidth());
        content.setHeight(getHeight() - header.getHeight());
        content.setPosition(0, header.getHeight());
        content.refresh();
    }
    
    /**
     * 获取子控件数量
     * @return int 子控件数量（固定为1，即标签页内容）
     */
    public final int getChildCount() {
        // Only the content counts as a child, so the header is never reached by findChildById or
        // by focus handling.
        return 1;
    }

    /**
     * 根据索引获取子控件
     * @param index 子控件索引
     * @return Control 子控件
     */
    public final Control getChild(int index) {
        if (index == 0) {
            return content;
        }
        // Any index other than 0 throws AbortException.
        throw new AbortException();
    }
    
    /**
     * 获取水平滚动偏移
     * @return int 水平滚动偏移（像素）
     */
    public final int getScrollX() {
        return 0;
    }

    /**
     * 获取垂直滚动偏移
     * @return int 垂直滚动偏移（像素）
     */
    public final int getScrollY() {
        return 0;
    }
    
    /**
     * 获取指定控件的索引
     * @param control 控件
     * @return int 控件的索引
     */
    public final int indexOfChild(Control control) {
        // equals is called on the argument, so a null control throws NullPointerException. Any
        // control other than the content throws AbortException.
        if (control.equals(content)) {
            return 0;
        }
        throw new AbortException();
    }
    
    /**
     * 设置子控件焦点状态
     * @param index 子控件索引
     * @param keepScroll 为true时不滚动到该子控件
     */
    public final void setChildFocus(int index, boolean keepScroll) {
    }
    
    /**
     * 刷新内容区域
     */
    public final void refreshBounds() {
        content.refreshBounds();
    }

    /**
     * 绘制控件内容
     * @param g 图形绘制上下文
     */
    public final void paint(Graphics g) {
        // 绘制标签头
        header.paint(g, false);
        // 绘制内容区域
        content.render(g);
    }
    
    /**
     * 读取标签页数据
     * @param inputStream 输入数据流
     * @return ByteArrayInputStream 处理后的数据流
     * @throws IOException 读取错误时抛出
     */
    public final ByteArrayInputStream load(
            ByteArrayInputStream inputStream) throws IOException {
        // Read order must match the stream: base fields, then the header, then the content value.
        super.load(inputStream);

        header.load(inputStream);

        // The cast throws ClassCastException if the decoded value is not a ScrollableContainer.
        content = (ScrollableContainer) ValueDecoder
                .readValue(inputStream, ObjectFactory.getInstance());
        // Linking the parent makes the content's getParent() return this pane.
        content.setParent(this);

        return inputStream;
    }

    /**
     * 获取标签页的字符串表示
     * @return String 字符串表示
     */
    public final String toString() {
        return (new StringBuffer()).append("TabPane: ").append(getId()).toString();
    }
}
