/*
 * Global mutable settings read by other classes; appVersion decides whether optional fields are
 * read when loading, as with the text colours in ToggleIconControl.
 */
package unnamed;

public final class GameConfig {
	
	public static int appVersion = 2;
	public static int displayWidth = 360;
	public static int displayHeight = 640;
	public static int layoutWidth = 360;
	public static int layoutHeight = 640;
	public static int translateY = 0;
	public static int offsetY = 0;
	public static boolean touchMode = true;
	public static boolean debugMode = false;
}
