package unnamed;

import com.garlevel.jetpack.JetPackMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public final class MenuLauncher {
    public static ContainerItem menuScreen;
    public static int likeCount;

    public static void initMenu() {
        GameConfig2.facebookLikeImage.load();
        GameConfig2.cancelImage.load();
        GameConfig2.fbLikeImage.load();
        GameConfig2.cancelSelectionImage.load();
        ResourceCache.getInstance().putImage(0, GameConfig2.facebookLikeImage.getImage());
        ResourceCache.getInstance().putImage(1, GameConfig2.cancelImage.getImage());
        ResourceCache.getInstance().putImage(2, GameConfig2.fbLikeImage.getImage());
        ResourceCache.getInstance().putImage(3, GameConfig2.cancelSelectionImage.getImage());

        try {
            menuScreen = MenuUtil.loadContainer(AnimationData.loadResource("/facebook.menuex"), 240, 320, GameConfig2.screenWidth, GameConfig2.screenHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuScreen.setListener(new LikeMenuListener());
        Game.getInstance().setState(22);
    }

    public static void openFacebookPage() {
        likeCount = 4;
        GameUtil.saveRecord("liked", Integer.toString(likeCount).getBytes());

        try {
            ((MIDlet) JetPackMidlet.getInstance()).platformRequest("http://m.facebook.com/examplestudio");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        ((MIDlet) JetPackMidlet.getInstance()).notifyDestroyed();
    }

    public static void incrementLikeAndExit() {
        GameUtil.saveRecord("liked", Integer.toString(++likeCount).getBytes());
        ((MIDlet) JetPackMidlet.getInstance()).notifyDestroyed();
    }
}
