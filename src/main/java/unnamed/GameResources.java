package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds static configuration parameters for layout, screen, and resource handling.
 * Includes scaling, paths, and UI composition values.
 */
public final class GameResources {

    /** Target frame rate in frames per second. */
    public static int FRAME_RATE = 15;

    /** Delay between frames in milliseconds, derived from FRAME_RATE. */
    public static int FRAME_DELAY = 1000 / FRAME_RATE;

    /** Height of the game screen in pixels (set at runtime). */
    public static int screenHeight = 0;

    /** Width of the game screen in pixels (set at runtime). */
    public static int screenWidth = 0;

    /** Screen y of the ground the rider runs on, in pixels. */
    public static int groundY = 277;

    /** Screen y of the ceiling the rider flies up to, in pixels. */
    public static int ceilingY = 10;

    /** Scrolled pixels counted as one meter of the run's distance. */
    public static int pixelsPerMeter = 10;

    /** Scroll speed in pixels per frame while the speed power-up is active. */
    public static int boostSpeed = 0x3c; // 60 in decimal

    /** Base scroll speed in pixels per frame (runs and menu background). */
    public static int scrollSpeed = 0x10; // 16 in decimal

    /** Own scroll step of the far background layer, in pixels per frame. */
    public static int backgroundStep = -6;

    /** General shared image instance across UI logic. */
    public static Image sharedImage;

    /** Splash screen bitmap resource. */
    public static Bitmap splashImage = new Bitmap("splash", (byte) 3);

    /** Pause bitmap resource. */
    public static Bitmap pauseImage = new Bitmap("pause", (byte) 0);

    /** Background box image for level selection UI. */
    public static Bitmap levelBoxImage = new Bitmap("levelbox", (byte) 0);

    /** Icon used to indicate a locked level. */
    public static Bitmap lockImage = new Bitmap("lock", (byte) 0);

    /** Icon used to indicate an unlocked level. */
    public static Bitmap unlockImage = new Bitmap("unlock", (byte) 0);

    /** Selection indicator bitmap resource. */
    public static Bitmap selectionImage = new Bitmap("selection", (byte) 0);

    /** Arrow image. */
    public static Bitmap arrowImage = new Bitmap("arrow_01", (byte) 0);

    /** Bronze medal image. */
    public static Bitmap medalBronzeImage = new Bitmap("medalbronz", (byte) 0);

    /** Silver medal image. */
    public static Bitmap medalSilverImage = new Bitmap("medalsilver", (byte) 0);

    /** Gold medal image. */
    public static Bitmap medalGoldImage = new Bitmap("medalgold", (byte) 0);

    /** German language button image. */
    public static Bitmap deLanguage = new Bitmap("de", (byte) 0);

    /** Russian language button image. */
    public static Bitmap ruLanguage = new Bitmap("ru", (byte) 0);

    /** English language button image. */
    public static Bitmap enLanguage = new Bitmap("en", (byte) 0);

    /** French language button image. */
    public static Bitmap frLanguage = new Bitmap("fr", (byte) 0);

    /** Italian language button image. */
    public static Bitmap italianLanguage = new Bitmap("itallian", (byte) 0);

    /** Polish language button image. */
    public static Bitmap polishLanguage = new Bitmap("polish", (byte) 0);

    /** Spanish language button image. */
    public static Bitmap spainLanguage = new Bitmap("spain", (byte) 0);

    /** Thai language button image. */
    public static Bitmap thaiLanguage = new Bitmap("thai", (byte) 0);

    /** Selection overlay for language chooser. */
    public static Bitmap selectionLocalizedImage = new Bitmap("selection_Localized", (byte) 0);

    /** Large box background image. */
    public static Bitmap boxBigImage = new Bitmap("box_big", (byte) 0);

    /** Selection indicator for large box. */
    public static Bitmap boxBigSelectImage = new Bitmap("box_big_select", (byte) 0);

    /** Bitmap for Facebook "Like" button image. */
    public static final Bitmap facebookLikeImage = new Bitmap("APPON_Facbook_like", (byte) 0);

    /** Cancel button bitmap. */
    public static final Bitmap cancelImage = new Bitmap("cancel", (byte) 0);

    /** Bitmap for alternative Facebook "Like" image. */
    public static final Bitmap fbLikeImage = new Bitmap("Fb_like", (byte) 0);

    /** Cancel button selection image. */
    public static final Bitmap cancelSelectionImage = new Bitmap("cancel_slection", (byte) 0);

    /** Array of menu images. */
    public static Bitmap[] menuImages = new Bitmap[1];

    /** Bike icon. */
    public static Bitmap bikeImage = new Bitmap("bike", (byte) 0);

    /** Ship icon. */
    public static Bitmap shipImage = new Bitmap("ship", (byte) 0);

    /** Shield icon. */
    public static Bitmap shieldImage = new Bitmap("shield", (byte) 0);

    /** Gravity icon. */
    public static Bitmap gravityImage = new Bitmap("gravity", (byte) 0);

    /** Speed icon. */
    public static Bitmap speedImage = new Bitmap("speed", (byte) 0);

    /** Drum icon. */
    public static Bitmap drumImage = new Bitmap("drum", (byte) 0);

    /** Box icon. */
    public static Bitmap boxImage = new Bitmap("box", (byte) 0);

    /** End image. */
    public static Bitmap endImage = new Bitmap("end", (byte) 0);

    /** Length unit of the rider's moves and of the tap rings, scaled with the screen height. */
    public static int stepSize = 12;

    /** Standard font renderer for UI text. */
    public static TextRenderer font;

    /** Small font renderer for secondary text. */
    public static TextRenderer smallFont;

    /** Nested array of level texts. */
    public static String[][] levelTexts = null;

    /** Nested array of hint texts. */
    public static String[][] hintTexts = null;

    /** Nested array of menu texts. */
    public static String[][] menuTexts = null;

    /** Current language code. */
    public static String languageCode = null;

    /** Application name string. */
    public static final String appName = null;

    /** Status text. */
    public static String statusText = null;

    /** Nested array of dialog texts. */
    public static String[][] dialogTexts = null;

    /** Background images, grouped per set. */
    public static final Bitmap[][] backgroundImages = new Bitmap[3][];

    /** Width delta percentage from the reference resolution (240x320). */
    private static int widthDeltaPercent;

    /** Height delta percentage from the reference resolution (240x320). */
    public static int heightDeltaPercent;

    /**
     * Swaps the screen dimensions, then calculates scaling factors relative to a base resolution (240x320).
     * Also adjusts various layout and font sizes accordingly and sets up the background images.
     */
    public static void initScale() 
    {
        // The flag is forced on, so the width and height are always swapped; both must be set
        // before this runs, and a second call swaps them back and scales every value again.
        GameUtil.isRotated = true;

        if (GameUtil.isRotated) 
        {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        // Integer percent truncated toward zero, e.g. a 360x640 screen after the swap gives
        // 100*120/240 = 50 and 100*320/320 = 100; the 240x320 reference gives 0 and 0.
        widthDeltaPercent = 100 * (screenWidth - 240) / 240;
        heightDeltaPercent = 100 * (screenHeight - 320) / 320;

        // Vertical sizes (step, ground, ceiling) take the height delta; horizontal ones
        // (background step, meter length) take the width delta.
        stepSize = GameUtil.applyPercent(stepSize, heightDeltaPercent);
        groundY = GameUtil.applyPercent(groundY, heightDeltaPercent);
        ceilingY = GameUtil.applyPercent(ceilingY, heightDeltaPercent);
        backgroundStep = GameUtil.applyPercent(backgroundStep, widthDeltaPercent);
        pixelsPerMeter = GameUtil.applyPercent(pixelsPerMeter, widthDeltaPercent);
        // '+' binds tighter than '>>', so this is the mean of both deltas, e.g. (50 + 100) >> 1 =
        // 75; for an odd negative sum the shift rounds down, e.g. -51 >> 1 = -26.
        scrollSpeed = GameUtil.applyPercent(scrollSpeed, widthDeltaPercent + heightDeltaPercent >> 1);
        boostSpeed = GameUtil.applyPercent(boostSpeed, widthDeltaPercent + heightDeltaPercent >> 1);

        // Rows stay null until this runs; sets hold 4, 3 and 1 images, and code that indexes them
        // must keep within these lengths.
        backgroundImages[0] = new Bitmap[4];
        backgroundImages[1] = new Bitmap[3];
        backgroundImages[2] = new Bitmap[1];

        backgroundImages[0][0] = new Bitmap("bgimage_00", (byte) 3);
        backgroundImages[0][1] = new Bitmap("bgimage_01", (byte) 3);
        backgroundImages[0][2] = new Bitmap("bgimage_02", (byte) 3);
        backgroundImages[0][3] = new Bitmap("bgimage_03", (byte) 3);

        backgroundImages[1][0] = new Bitmap("bgimage_10", (byte) 3);
        backgroundImages[1][1] = new Bitmap("bgimage_11", (byte) 3);
        backgroundImages[1][2] = new Bitmap("bgimage_12", (byte) 3);

        backgroundImages[2][0] = new Bitmap("bgimage_20", (byte) 3);
    }
}
