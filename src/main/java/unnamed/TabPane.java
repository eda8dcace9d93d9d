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
    public final void G() {
        super.G();
        content.G();
    }

    /**
     * 布局控件
     */
    public final void p() {
        super.p();
        // 布局头部控件
        header.d();
        // 计算内容区域位置和大小，内容区域位于头部下方
        content.c(2);
        content.d(2);
        content.g(y());
        content.f(x() - header.g());
        content.a(0, header.g());
        content.p();
    }
    
    /**
     * 获取子控件数量
     * @return int 子控件数量（固定为1，即标签页内容）
     */
    public final int getChildCount() {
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
        throw new AbortException();
    }
    
    /**
     * 获取第一个控件的索引
     * @return int 第一个控件的索引
     */
    public final int getFirstIndex() {
        return 0;
    }

    /**
     * 获取最后一个控件的索引
     * @return int 最后一个控件的索引
     */
    public final int getLastIndex() {
        return 0;
    }
    
    /**
     * 获取指定控件的索引
     * @param control 控件
     * @return int 控件的索引
     */
    public final int indexOfChild(Control control) {
        if (control.equals(content)) {
            return 0;
        }
        throw new AbortException();
    }
    
    /**
     * 设置子控件焦点状态
     * @param index 子控件索引
     * @param focused 是否设置焦点
     */
    public final void setChildFocus(int index, boolean focused) {
    }
    
    /**
     * 刷新内容区域
     */
    public final void refresh() {
        content.M();
    }

    /**
     * 绘制控件内容
     * @param g 图形绘制上下文
     */
    public final void paintContent(Graphics g) {
        // 绘制标签头
        header.a(g, false);
        // 绘制内容区域
        content.b(g);
    }
    
    /**
     * 读取标签页数据
     * @param inputStream 输入数据流
     * @return ByteArrayInputStream 处理后的数据流
     * @throws IOException 读取错误时抛出
     */
    public final ByteArrayInputStream a(
            ByteArrayInputStream inputStream) throws IOException {
        super.a(inputStream);

        header.a(ImageUtil.c(inputStream));
        header.m(ImageUtil.b(inputStream, 1));
        header.a(ResourceCache.getInstance().getStyle(header.f()));
        header.u(ImageUtil.b(inputStream, 1));
        header.z(ImageUtil.b(inputStream, 1));
        header.s(ImageUtil.b(inputStream, 1));
        header.j(ImageUtil.b(inputStream));
        header.x(ImageUtil.b(inputStream));
        header.h(ImageUtil.b(inputStream));
        header.v(ImageUtil.b(inputStream));
        header.q(ImageUtil.b(inputStream));
        header.o(ImageUtil.b(inputStream));
        header.i(ImageUtil.a(inputStream, 2));
        header.c(ResourceCache.getInstance().getImage(header.e()));
        header.w(ImageUtil.a(inputStream, 2));
        header.f(ResourceCache.getInstance().getImage(header.k()));
        header.p(ImageUtil.a(inputStream, 2));
        ResourceCache.getInstance().getImage(header.h());
        header.c(ImageUtil.a(inputStream, 2));
        header.a(ResourceCache.getInstance().getImage(header.c()));
        header.d(ImageUtil.a(inputStream, 2));
        header.b(ResourceCache.getInstance().getImage(header.b()));
        header.t(ImageUtil.a(inputStream, 2));
        header.e(ResourceCache.getInstance().getImage(header.j()));
        header.y(ImageUtil.a(inputStream, 2));
        header.g(ResourceCache.getInstance().getImage(header.l()));
        header.r(ImageUtil.a(inputStream, 2));
        header.d(ResourceCache.getInstance().getImage(header.i()));
        header.f(ImageUtil.b(inputStream, 1));
        header.e(ImageUtil.a(inputStream, 2));
        header.g(ImageUtil.b(inputStream, 1));
        header.A(ImageUtil.b(inputStream, 1));
        header.l(ImageUtil.a(inputStream, 2));
        header.k(ImageUtil.a(inputStream, 2));
        header.B(ImageUtil.b(inputStream, 2));
        header.n(ImageUtil.b(inputStream, 2));
        ImageUtil.a(inputStream);
        ImageUtil.a(inputStream);

        ObjectFactory.getInstance();
        content = (ScrollableContainer) ValueDecoder
                .readValue(inputStream, ObjectFactory.getInstance());
        content.a(this);

        return inputStream;
    }

    /**
     * 获取标签页的字符串表示
     * @return String 字符串表示
     */
    public final String toString() {
        return (new StringBuffer()).append("TabPane: ").append(t()).toString();
    }
}
