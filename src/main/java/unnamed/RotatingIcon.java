/*
 * Level object showing two copies of an icon on opposite sides of a circle that turns 5 units of
 * angle per paint. The circle is centred vertically on the screen and its size comes from layout,
 * which must run before painting. When a test rectangle overlaps either icon, the object is
 * removed from the level runtime, marked inert, the game state usually switches, and the stage
 * advances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RotatingIcon extends Entity {
    private int angle;
    private int radius;
    private int iconHalf;
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private FrameAnimation icon;
    
    public RotatingIcon() {
        angle = 90;
        icon = new FrameAnimation(Game.spriteSheet, 14);
    }

    public final void paint(Graphics graphics, int x, int y) {
        // Trig results are shifted right by 14, treating them as fixed point with 14 fractional
        // bits; the circle centre is radius to the right of x.
        x1 = x + radius + (radius * Trajectory.cosine(angle) >> 14);
        y1 = (GameResources.screenHeight >> 1) + (radius * Trajectory.sine(angle)
                >> 14);
        drawIcon(x1, y1, graphics);
        // Adding 180 places the second icon diametrically opposite the first.
        x2 = x + radius + (radius * Trajectory.cosine(angle + 180) >> 14);
        y2 = (GameResources.screenHeight >> 1) + (radius * Trajectory.sine(
                angle + 180) >> 14);
        drawIcon(x2, y2, graphics);
        angle += 5;
    }
    
    private void drawIcon(int x, int y, Graphics graphics) {
        icon.drawFrame(graphics, x - iconHalf, y - iconHalf, 0, true);
    }
    
    public final int getWidth() {
        return (radius << 1) + radius;
    }
    
    public final int getHeight() {
        return getWidth();
    }
    
    public final void layout() {
        iconHalf = Game.spriteSheet.getFrameWidth(28) >> 1;
        // Radius is half the ground height less one icon width, so the circle stays within that
        // area.
        radius = (GameResources.groundY >> 1) - (iconHalf << 1);
    }
    
    public final Slot process(int x, int y, int width, int height, Slot slot) {
        if (LevelUtil.hitsRect(x1, y1, iconHalf << 1, iconHalf << 1, x, y, width, height)
            || LevelUtil.hitsRect(x2, y2, iconHalf << 1, iconHalf << 1, x, y, width, height)) {
            LevelRuntime.getInstance().remove(slot);
            slot.getDrawable().inert = true;
            
            // The state switch is skipped only when the stage is 2 and the player's mode is 2.
            if (Game.getInstance().screen.player.getMode() != 2
                    && GameScreen.getStage() == 2
                    || GameScreen.getStage() != 2) {
                Game.getInstance().setState(20);
            }
            GameScreen.advanceStage();
            return slot;
        }
        return null;
    }
}
