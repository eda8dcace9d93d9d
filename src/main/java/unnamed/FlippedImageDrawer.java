/*
 * Draws a whole image at x, y with a Sprite transform chosen from the flip bits: 8 and 2 together
 * mirror and rotate 180, 2 alone rotates 180 and 8 alone mirrors.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FlippedImageDrawer {
    
    public static void drawFlipped(Graphics graph, Image image, int x, int y, int flip, int currFrame) {
        
        int f = Sprite.TRANS_NONE;
        
        if ((flip & 8) != 0 && (flip & 2) != 0) f = Sprite.TRANS_MIRROR_ROT180;
        else if ((flip & 2) != 0) f = Sprite.TRANS_ROT180;
        else if ((flip & 8) != 0) f = Sprite.TRANS_MIRROR; 
        
        graph.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), f, x, y, 0);
    }
}
