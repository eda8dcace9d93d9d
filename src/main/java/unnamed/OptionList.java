package unnamed;

/**
 * 选项列表类
 * 继承OptionSelector，实现命令监听器接口
 * 用于显示和选择列表形式的选项
 */
public final class OptionList extends OptionSelector implements ScreenListener {
    /**
     * 构造方法，创建选项列表
     * @param font 文本渲染器
     * @param options 选项数组
     * @param leftCommand 左命令（未使用，父类接收null）
     * @param rightCommand 右命令
     */
    public OptionList(TextRenderer font, String[][] options,
        Object leftCommand, Object rightCommand) {
        // The left command is dropped here as well; the parent always receives null.
        super(font, options, null, rightCommand);
        this.setListener(this);
    }

    /**
     * 设置焦点状态
     * @param focused 是否获得焦点
     */
    public final void setFocused(boolean focused) {
        if (focused) {
            // Only row 2 has its variant switched: 0 when focused, 1 otherwise. This needs options
            // to have at least three rows.
            optionIndex[2] = 0;
        } else {
            optionIndex[2] = 1;
        }
    }

    /**
     * 主按钮回调方法
     * @param selectedIndex 选中的选项索引
     */
    public final void onPrimary(int selectedIndex) {
        Game.onPlayMenuItem(Game.getInstance(), selectedIndex);
    }

    /**
     * 次按钮回调方法
     * @param selectedIndex 选中的选项索引
     */
    public final void onSecondary(int selectedIndex) {
        // Index 1 switches the game to state 4; index 0 and any other index do nothing.
        switch (selectedIndex){
         case 0: return;
         case 1:
             Game.getInstance().setState(4);
             break;
    }
    }

    /**
     * 选项选择回调方法
     * @param selectedIndex 选中的选项索引
     */
    public final void onSelect(int selectedIndex) {
        Game.onPlayMenuItem(Game.getInstance(), selectedIndex);
    }
}
