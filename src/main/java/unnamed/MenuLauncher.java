package unnamed;

import com.garlevel.jetpack.JetPackMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public final class MenuLauncher {
    public static ContainerItem menuScreen;
    public static int likeCount;

    public static void initMenu() {
        Constants.facebookLikeImage.load();
        Constants.cancelImage.load();
        Constants.fbLikeImage.load();
        Constants.cancelSelectionImage.load();
        ResourceCache.getInstance().putImage(0, Constants.facebookLikeImage.getImage());
        ResourceCache.getInstance().putImage(1, Constants.cancelImage.getImage());
        ResourceCache.getInstance().putImage(2, Constants.fbLikeImage.getImage());
        ResourceCache.getInstance().putImage(3, Constants.cancelSelectionImage.getImage());

        try {
            menuScreen = ImageUtil.loadContainer(Resources.loadResource("/facebook.menuex"), 240, 320, Constants.screenWidth, Constants.screenHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuScreen.setEventListener(new EventListenerImpl());
        GameController.getInstance().setGameState(22);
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
