/*
 * Vertical text menu that slides its entries in from the screen edges, then lets the user move a
 * highlighted selection and pick an entry. layout sets the slide start positions and centres the
 * menu vertically; each paintContent call first advances the slide, then draws every row. Key
 * input wraps the selection and sends fire to the listener's onPrimary, while pointer taps,
 * accepted only after sliding ends, select the tapped row and call onSelect. Rows with one entry
 * show that text; rows with two show the entry chosen by optionIndex, which starts at 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class OptionSelector extends SoftKeyScreen {
    protected TextRenderer font;
    protected int selected = 0;
    protected String[][] options;
    protected int[] optionIndex;
    protected boolean sliding = true;
    protected int slideOffset;
    protected int slideTarget;
    public static final int slideStep = GameResources.scrollSpeed >> 1;
    protected int menuHeight;
    /**
     * Static, so all instances share it and whichever called layout last sets it.
     */
    public static int menuY;
    
    public OptionSelector(TextRenderer font1, String[][] options1,
                          Object leftCommand, Object rightCommand) {
        super(leftCommand, rightCommand);
        optionIndex = new int[options1.length];
        options = options1;
        font = font1;
        layout();
    }
    
    public void layout() {
        // Starts both slide positions one screen width plus a step off screen, on opposite sides.
        slideOffset = -(GameResources.screenWidth + slideStep);
        slideTarget = GameResources.screenWidth + slideStep;
        sliding = true;
        // Each row takes one and a half font heights; the menu's top is centred on the screen.
        menuHeight = (font.getHeight() +
                       (font.getHeight() >> 1)) * options.length;
        menuY = (GameResources.screenHeight >> 1) - (menuHeight >> 1);
    }
    
    protected void paintContent(Graphics g) {
        slide();
        int y = menuY;
        for (int i = 0; i < options.length; ++i) {
            g.setColor(0xff0000);
            if (selected == i) {
                font.setColor(1);
                
            } else {
                font.setColor(0);
            }
            // Single-entry rows slide in from the left on slideOffset; two-entry rows slide in
            // from the right on slideTarget.
            if (this.options[i].length == 1) {
            if (sliding) {
            	font.drawText(g, this.options[i][0], (GameResources.screenWidth >> 1) + slideOffset, y, Graphics.HCENTER | Graphics.TOP);
            } else {
            	font.drawText(g, this.options[i][0], GameResources.screenWidth >> 1, y, Graphics.HCENTER | Graphics.TOP);
            }
            } 
            else if(this.options[i].length == 2)
            {
            	if (sliding)
            	{
            		font.drawText(g, this.options[i][optionIndex[i]], (GameResources.screenWidth >> 1) + slideTarget, y, Graphics.HCENTER | Graphics.TOP);
            	}           	
            	else
            	{
            		font.drawText(g, this.options[i][optionIndex[i]], GameResources.screenWidth >> 1, y, Graphics.HCENTER | Graphics.TOP);
            	}
            }
            y += font.getHeight() + (font.getHeight() >> 1);
        }
        font.setColor(0);
    }
    
    protected void onKey(int keyCode, int action) {
        if (GameUtil.isKeyUp(keyCode, action)) {
            // Up wraps from the first row to the last; the right action moves down and wraps from
            // the last row to the first.
            selected = (selected > 0) ? (selected - 1) : options.length - 1;
        } else if (GameUtil.isKeyRight(keyCode, action)) {
        	selected = selected < (options.length - 1) ? selected + 1 : 0;
        } else if (GameUtil.isKeyFire(keyCode, action)) {
            if (listener != null) {
                listener.onPrimary(selected);
            }
        }
    }
    
    public void onPointer(int x, int y) {
        if (sliding) {
            return;
        }
        int curY = menuY ;
        
        for (int i = 0; i < options.length; ++i) {
            // Hit box is the text width centred on screen, starting half a font height above the
            // row top and extending half a font height beyond the text height.
            if (GameUtil.containsPoint((GameResources.screenWidth
                    - font.getTextWidth(options[i][optionIndex[i]]) >> 1),
                    curY - (font.getHeight()>> 1),
                    font.getTextWidth(options[i][optionIndex[i]]),
                    font.getTextHeight(options[i][optionIndex[i]])+ (font.getHeight() >> 1),
                    x, y)) {
                selected = i;
                if (listener != null) {
                    listener.onSelect(selected);
                }
            }
            curY += font.getHeight() +
                            (font.getHeight() >> 1);
        }
    }
    
    public void slide() {
        if (sliding) {
            // Both positions move screenWidth / slideStep per frame: with a width of 240 and a
            // step of 8, offset goes -248, -218, -188, -158, -128, -98 and stops at the threshold
            // -(30 + 8 + 60) = -98.
            slideOffset += GameResources.screenWidth / slideStep;
            slideTarget -= GameResources.screenWidth / slideStep;
            if (slideOffset >= -((GameResources.screenWidth >> 3)
                     + slideStep + (GameResources.screenWidth >> 2))) {
                sliding = false;
            }
        }
    }
}
