/*
 * Main menu list. paintContent slides the labels in from the side, then draws them centered in a
 * column below a top margin of about a quarter of the screen height. onKey and onPointer move the
 * selection and pass it to this screen's own listener callbacks, which hand the index to
 * Game.onMainMenuItem. Rows with two labels show the one chosen by optionIndex, and onPointer
 * repeats the paint layout so taps land on the drawn text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 菜单屏幕类
 * 继承OptionSelector，实现命令监听器接口
 * 用于显示和处理主菜单界面的选项选择
 */
public final class MenuScreen extends OptionSelector implements ScreenListener {

    // 菜单选项的偏移量，用于控制菜单显示位置
    private final int itemOffset = GameResources.screenHeight
            - (GameResources.screenHeight >> 1)
            - (GameResources.screenHeight >> 2);

    /**
     * 构造方法，创建菜单屏幕
     * @param font 文本渲染器
     * @param options 选项数组
     * @param leftCommand 左命令（未使用，父类接收null）
     * @param rightCommand 右命令
     */
    public MenuScreen(TextRenderer font, String[][] options,
         Object  leftCommand, Object  rightCommand) {
        // Passes null as the left command, so leftCommand is ignored; registering itself as
        // listener routes the selection callbacks back to this class.
        super(font, options, null, rightCommand);
        this.setListener(this);
    }

    /**
     * 主按钮事件处理方法
     * @param selectedIndex 选中的选项索引
     */
    public final void onPrimary(int selectedIndex) {
        Game.onMainMenuItem(Game.getInstance(), selectedIndex);
    }

    /**
     * 布局方法，重写父类方法
     */
    public final void layout() {
        super.layout();
    }

    /**
     * 次按钮事件处理方法
     * @param selectedIndex 选中的选项索引
     */
    public final void onSecondary(int selectedIndex) {
        // Index 0 does nothing, 1 exits the game, and other indices are ignored.
        switch (selectedIndex){
         case 0: return;
         case 1:
             Game.getInstance().exit();
             break;
    }
    }

    /**
     * 设置焦点状态
     * @param focused 是否获得焦点
     */
    public final void setFocused(boolean focused) {
        // Chooses which label row 1 shows: index 0 when focused, 1 otherwise.
        if (focused) {
            optionIndex[1] = 0;
        } else {
            optionIndex[1] = 1;
        }
    }

    /**
     * 选项选择事件处理方法
     * @param selectedIndex 选中的选项索引
     */
    public final void onSelect(int selectedIndex) {
        Game.onMainMenuItem(Game.getInstance(), selectedIndex);
    }

    /**
     * 绘制菜单内容
     * @param g 图形绘制上下文
     */
    protected final void paintContent(Graphics g) {
        slide();
        // Top of the first row is itemOffset plus half of the space left in the lower half; e.g.
        // height 320 and menuHeight 100 give 80 + (160 - 100) / 2 = 110.
        int y = itemOffset + ((GameResources.screenHeight - (GameResources.screenHeight >> 1)) - menuHeight) / 2;
        for (int i = 0; i < options.length; ++i) {
            g.setColor(0xff0000);
            // The selected row is drawn with renderer color 1 and the others with 0; 0 is restored
            // after the loop.
            if (this.selected == i) {
                this.font.setColor(0x00000001);
            } else {
                this.font.setColor(0x00000000);
            }
            if (this.options[i].length == 1) {
                // While sliding, single-label rows are shifted by slideOffset and two-label rows
                // by slideTarget, which slide moves in opposite directions.
                if (this.sliding) {
                    this.font.drawText(g, this.options[i][0], (GameResources.screenWidth >> 1) + this.slideOffset, y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    this.font.drawText(g, this.options[i][0], GameResources.screenWidth >> 1, y, Graphics.HCENTER | Graphics.TOP);
                }

            } else if (this.options[i].length == 2) {
                if (this.sliding) {
                    this.font.drawText(g, this.options[i][this.optionIndex[i]], (GameResources.screenWidth >> 1) + this.slideTarget, y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    this.font.drawText(g, this.options[i][this.optionIndex[i]], GameResources.screenWidth >> 1, y, Graphics.HCENTER | Graphics.TOP);
                }

            }

            // Rows are spaced one and a half font heights apart; e.g. a 16-pixel font gives 24.
            y += this.font.getHeight() + (this.font.getHeight() >> 1);
        }
        this.font.setColor(0x00000000);
    }

    /**
     * 滑入动画：每帧推进偏移量，到位后结束滑动
     */
    public final void slide(){
         // Both offsets move by screenWidth / slideStep per frame until slideOffset reaches 0;
         // e.g. width 240 and slideStep 8 move 30 pixels a frame, so a start of -240 takes 8
         // frames.
         if(sliding){
             slideOffset+=GameResources.screenWidth/slideStep;
             slideTarget-=GameResources.screenWidth/slideStep;
             if(slideOffset>=0)
                 sliding= false;
        }
    }
    /**
     * 按键处理方法
     * @param keyCode 按键代码
     * @param keyAction 按键动作
     */
    protected final void onKey(int keyCode, int keyAction) {
        // Up steps back and right steps forward, both wrapping around; e.g. with 3 options, up
        // from 0 gives 2. Fire sends the current index to onPrimary.
        if (GameUtil.isKeyUp(keyCode, keyAction)) {
            selected = selected > 0 ? selected - 1 : options.length - 1;
        } else if (GameUtil.isKeyRight(keyCode, keyAction)) {
            selected = selected < options.length - 1 ? selected + 1 : 0;
        } else if (GameUtil.isKeyFire(keyCode, keyAction) && listener != null) {
            listener.onPrimary(selected);
        }
    }
    /**
     * 触摸事件处理方法
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     */
    public final void onPointer(int x, int y) {
        // Taps are ignored until the slide-in finishes.
        if(sliding)
            return;
        // Recomputes the same starting y and row spacing as paintContent so the hit boxes line up
        // with the drawn labels.
        int initialY = (GameResources.screenHeight - (GameResources.screenHeight >> 1));
        initialY = itemOffset + (initialY - menuHeight) / 2;
        for(int i = 0; i < options.length; i++){
            // The hit box is the centered text of the label row i currently shows, with its
            // measured width and height; a hit selects the row and calls onSelect.
            if (GameUtil.containsPoint((GameResources.screenWidth - font.getTextWidth(options[i][optionIndex[i]]))>>1, initialY,
                                       font.getTextWidth(options[i][optionIndex[i]]),
                                       font.getTextHeight(options[i][optionIndex[i]]),
                                       x, y)) {
                selected=i;
                if(listener!=null)
                    listener.onSelect(selected);
            }
            initialY=initialY+font.getHeight()+ (font.getHeight()>>1);
        }
    }
}
