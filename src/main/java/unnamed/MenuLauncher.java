/*
 * Shows a like-or-cancel prompt and handles its two outcomes. initMenu loads four images, stores
 * them in ResourceCache slots 0 to 3, and builds the menu from a layout made for 240 by 320 and
 * scaled to the screen. It then attaches the listener and switches the game to state 22. Both
 * outcome methods write a count to the "liked" record and then end the MIDlet.
 */
package unnamed;

import com.garlevel.jetpack.JetPackMidlet;

import javax.microedition.io.ConnectionNotFoundException;

public final class MenuLauncher {
    public static ContainerItem menuScreen;
    public static int likeCount;

    public static void initMenu() {
        GameResources.facebookLikeImage.load();
        GameResources.cancelImage.load();
        GameResources.fbLikeImage.load();
        GameResources.cancelSelectionImage.load();
        // Each image is loaded before it is read, so the slots receive loaded images.
        ResourceCache.getInstance().putImage(0, GameResources.facebookLikeImage.getImage());
        ResourceCache.getInstance().putImage(1, GameResources.cancelImage.getImage());
        ResourceCache.getInstance().putImage(2, GameResources.fbLikeImage.getImage());
        ResourceCache.getInstance().putImage(3, GameResources.cancelSelectionImage.getImage());

        try {
            menuScreen = MenuUtil.loadContainer(AnimationData.loadResource("/facebook.menuex"), 240, 320, GameResources.screenWidth, GameResources.screenHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuScreen.setListener(new LikeMenuListener());
        Game.getInstance().setState(22);
    }

    public static void openFacebookPage() {
        // Stores a count of 4, then asks the platform to open the page before the app exits.
        likeCount = 4;
        GameUtil.saveRecord("liked", Integer.toString(likeCount).getBytes());

        try {
            JetPackMidlet.getInstance().platformRequest("http://m.facebook.com/examplestudio");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        JetPackMidlet.getInstance().notifyDestroyed();
    }

    public static void incrementLikeAndExit() {
        // The pre-increment means the stored value is one more than likeCount held before the
        // call.
        GameUtil.saveRecord("liked", Integer.toString(++likeCount).getBytes());
        JetPackMidlet.getInstance().notifyDestroyed();
    }
}
