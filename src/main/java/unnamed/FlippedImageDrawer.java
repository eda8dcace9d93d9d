package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FlippedImageDrawer {
    
    public static void drawFlipped(Graphics graph, Image image, int x, int y, int totalFrame, int currFrame) {
        
        int f = 0;
        
        if ((totalFrame & 8) != 0 && (totalFrame & 2) != 0) f = 1;
        else if ((totalFrame & 2) != 0) f = 3;
        else if ((totalFrame & 8) != 0) f = 2; 
        
        graph.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), f, x, y, 0);
    }
}
