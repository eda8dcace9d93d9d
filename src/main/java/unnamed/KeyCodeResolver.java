/*
 * Works out the key codes of the left, right and middle soft keys for the running handset.
 * initialize first tags the device by checking the microedition.platform property, probing
 * vendor-specific classes with Class.forName, and reading the names Canvas.getKeyName gives for a
 * few codes. Each finder then branches on that tag: it takes a fixed code, checks the names of one
 * to three candidate codes for "SOFT" plus a number or side word, or scans a whole code range.
 * Results land in public static fields read elsewhere, and every finder falls back to a fixed
 * default when its checks fail or throw.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class KeyCodeResolver
{
    /**
     * The soft key fields stay 0 until initialize has run, so it must be called once, with a
     * Canvas whose key names can be queried, before these are read.
     */
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int middleSoftKey;
    /**
     * Set by detectPlatform, which always returns one of its literals, so once initialize has run
     * the finders' equals calls never see null.
     */
    private static String platform;

    static
    {
        // the array is built and then discarded
        (new String[1])[0] = "SonyEricssonP1i";
    }

    public static void initialize(Canvas canvas, MIDlet midlet)
    {
        String platformProperty = System.getProperty("microedition.platform");

        if (platformProperty != null && platformProperty.toLowerCase().indexOf("sony") == -1)
        {
            // the result of this lookup is not used
            platformProperty.toLowerCase().indexOf("motorola");
        }

        // Order matters: the finders read platform, so detection must run first. If platform were
        // unset, each finder's equals call would throw inside its try and its default code would
        // be returned.
        platform = detectPlatform(canvas);
        leftSoftKey = KeyCodeResolver.findLeftSoftKeyCode(canvas);
        rightSoftKey = KeyCodeResolver.findRightSoftKeyCode(canvas);
        middleSoftKey = KeyCodeResolver.findMiddleSoftKeyCode(canvas);
        KeyCodeResolver.findClearKeyCode(canvas);
        try
        {
            midlet.getAppProperty("KeyPad-Type");
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }

    private static int findClearKeyCode(Canvas canvas)
    {
        int keyCode = -8;

        try
        {
            if (platform.equals("motorola"))
            {
                keyCode = -8;
            }
            else if (platform.equals("nokia"))
            {
                canvas.getKeyName(keyCode).toUpperCase().indexOf("CLEAR");
            }
            else if (platform.equals("samsung"))
            {
                canvas.getKeyName(keyCode).toUpperCase().indexOf("CLEAR");
            }
            else if (platform.equals("siemens") || !platform.equals("SE"))
            {
                keyCode = -8;
            }
            else
            {
                if (canvas.getKeyName(keyCode).toUpperCase().indexOf("CLEAR") < 0)
                {
                    canvas.getKeyName(keyCode).toUpperCase().indexOf("C");
                }
            }
        }
        catch (Throwable e)
        {
            keyCode = -8;
        }

        return keyCode;
    }

    /**
     * Default 8. The branch that probes -23 and the one that probes -5 take their code only when
     * that key's name contains "SOFT". A throw from getKeyName, such as the
     * IllegalArgumentException for a code the device does not know, resets the result to 8.
     */
    private static int findMiddleSoftKeyCode(Canvas canvas)
    {
        int softIndex;
        int keyCode = 8;

        try
        {
            if (platform.equals("motorola"))
            {
                if (canvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0)
                {
                    keyCode = -23;
                }
            }
            else
            {
                if (platform.equals("nokia"))
                {
                    softIndex = canvas.getKeyName(-5).toUpperCase().indexOf("SOFT");

                    if (softIndex >= 0)
                    {
                        keyCode = -5;
                    }
                }
                else if (platform.equals("samsung") || platform.equals("siemens") || !platform.equals("SE"))
                {
                    keyCode = 8;
                }
                else
                {
                    // Only "SE" gets here, and it takes -5 without any name check.
                    keyCode = -5;
                }
            }
        }
        catch (Throwable e)
        {
            keyCode = 8;
        }

        return keyCode;
    }

    /**
     * Default -7. It is kept when no candidate name matches, when a throwable escapes, and for
     * tags with no branch here.
     */
    private static int findRightSoftKeyCode(Canvas canvas)
    {
        String keyName;
        int keyCode = -7;

        try
        {
            // All three candidate names are read up front. A code the device rejects leaves its
            // name empty, so that code matches nothing below.
            if (platform.equals("motorola"))
            {
                String keyName21 = "";

                try
                {
                    keyName21 = canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                }

                String keyNameMinus22 = "";

                try
                {
                    keyNameMinus22 = canvas.getKeyName(-22).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                }

                String keyName22 = "";

                try
                {
                    keyName22 = canvas.getKeyName(22).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                }

                // A numbered soft key wins over a side-named one. All three codes are checked
                // first for "SOFT" with "2", in the order -22, 21, 22, and only then for "SOFT"
                // with "RIGHT". For example, "SOFT RIGHT" on -22 and "SOFT2" on 21 give 21.
                if (keyNameMinus22.indexOf("SOFT") >= 0 && keyNameMinus22.indexOf("2") >= 0)
                {
                    keyCode = -22;
                }
                else if (keyName21.indexOf("SOFT") >= 0 && keyName21.indexOf("2") >= 0)
                {
                    keyCode = 21;
                }
                else if (keyName22.indexOf("SOFT") >= 0 && keyName22.indexOf("2") >= 0)
                {
                    keyCode = 22;
                }
                else if (keyNameMinus22.indexOf("SOFT") >= 0 && keyNameMinus22.indexOf("RIGHT") >= 0)
                {
                    keyCode = -22;
                }
                else if (keyName21.indexOf("SOFT") >= 0 && keyName21.indexOf("RIGHT") >= 0)
                {
                    keyCode = 21;
                }
                else if (keyName22.indexOf("SOFT") >= 0 && keyName22.indexOf("RIGHT") >= 0)
                {
                    keyCode = 22;
                }
            }
            else
            {
                // This branch and the next, and "SE" further down, take -7 directly without
                // reading any key name.
                if (platform.equals("nokia"))
                {
                    keyCode = -7;
                }
                else
                {
                    if (platform.equals("samsung"))
                    {
                        keyCode = -7;
                    }
                    else
                    {
                        if (platform.equals("siemens"))
                        {
                            // Only code -4 is examined. It is taken when its name has "SOFT"
                            // together with "4" or "RIGHT", and both tests give the same code;
                            // otherwise -7 stays.
                            keyName = canvas.getKeyName(-4).toUpperCase();

                            if (keyName.indexOf("SOFT") >= 0)
                            {
                                if (keyName.indexOf("4") >= 0)
                                {
                                    keyCode = -4;
                                }
                                else if (keyName.indexOf("RIGHT") >= 0)
                                {
                                    keyCode = -4;
                                }
                            }
                        }
                        else
                        {
                            if (platform.equals("SE"))
                            {
                                keyCode = -7;
                            }
                            else if (platform.equals("NA"))
                            {
                                // Scan for the fallback tag "NA" from -125 up to 125. The first
                                // code whose name has "SOFT" plus "2", "4" or "RIGHT" wins, so the
                                // most negative match is returned; with no match, -7 stays.
                                int candidate = -125;

                                while (candidate <= 125)
                                {
                                    // 0 is skipped by moving straight to 1, which is then tested
                                    // in the same pass, so every other code in the range is still
                                    // tried once.
                                    if (candidate == 0)
                                    {
                                        ++candidate;
                                    }

                                    try
                                    {
                                        keyName = canvas.getKeyName(candidate).toUpperCase();
                                    }
                                    catch (IllegalArgumentException e)
                                    {
                                        keyName = "";
                                    }

                                    // Codes the device rejects were turned into empty names above,
                                    // so they never match and the scan simply moves on.
                                    if (keyName.indexOf("SOFT") >= 0)
                                    {
                                        if (keyName.indexOf("2") >= 0)
                                        {
                                            keyCode = candidate;
                                            break;
                                        }
                                        else if (keyName.indexOf("4") >= 0)
                                        {
                                            keyCode = candidate;
                                            break;
                                        }
                                        else if (keyName.indexOf("RIGHT") >= 0)
                                        {
                                            keyCode = candidate;
                                            break;
                                        }
                                    }

                                    ++candidate;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Any throwable that escapes the guarded calls, such as one from the unguarded
            // getKeyName(-4), discards the branch's work and returns the default.
            keyCode = -7;
        }

        return keyCode;
    }

    /**
     * Mirrors the right-key finder with default -6: it uses number "1" and side word "LEFT",
     * candidates -21, 21 and -20 in the first branch, and code -1 in the branch that checks a
     * single code.
     */
    private static int findLeftSoftKeyCode(Canvas canvas)
    {
        String keyName;
        int candidate;
        int keyCode = -6;

        try
        {
            // Each of the three names is read in its own guard, so a rejected code becomes an
            // empty name instead of ending the search.
            if (platform.equals("motorola"))
            {
                String keyNameMinus21 = "";

                try
                {
                    keyNameMinus21 = canvas.getKeyName(-21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                }

                String keyName21 = "";

                try
                {
                    keyName21 = canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                }

                String keyNameMinus20 = "";

                try
                {
                    keyNameMinus20 = canvas.getKeyName(-20).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {
                }

                // Same priority as the right finder: first "SOFT" with "1" on -21, 21, -20 in that
                // order, then "SOFT" with "LEFT". Code 21 is also a right-key candidate, and which
                // key it becomes depends on whether its name holds "1"/"LEFT" or "2"/"RIGHT".
                if (keyNameMinus21.indexOf("SOFT") >= 0 && keyNameMinus21.indexOf("1") >= 0)
                {
                    keyCode = -21;
                }
                else if (keyName21.indexOf("SOFT") >= 0 && keyName21.indexOf("1") >= 0)
                {
                    keyCode = 21;
                }
                else if (keyNameMinus20.indexOf("SOFT") >= 0 && keyNameMinus20.indexOf("1") >= 0)
                {
                    keyCode = -20;
                }
                else if (keyNameMinus21.indexOf("SOFT") >= 0 && keyNameMinus21.indexOf("LEFT") >= 0)
                {
                    keyCode = -21;
                }
                else if (keyName21.indexOf("SOFT") >= 0 && keyName21.indexOf("LEFT") >= 0)
                {
                    keyCode = 21;
                }
                else if (keyNameMinus20.indexOf("SOFT") >= 0 && keyNameMinus20.indexOf("LEFT") >= 0)
                {
                    keyCode = -20;
                }
            }
            else
            {
                // This branch and the next, and "SE" below, take -6 without reading any key name.
                if (platform.equals("nokia"))
                {
                    keyCode = -6;
                }
                else
                {
                    if (platform.equals("samsung"))
                    {
                        keyCode = -6;
                    }
                    else
                    {
                        if (platform.equals("siemens"))
                        {
                            // Only code -1 is checked, and its name needs "SOFT" together with
                            // either "1" or "LEFT".
                            keyName = canvas.getKeyName(-1).toUpperCase();

                            if (keyName.indexOf("SOFT") >= 0)
                            {
                                if (keyName.indexOf("1") >= 0)
                                {
                                    keyCode = -1;
                                }
                                else if (keyName.indexOf("LEFT") >= 0)
                                {
                                    keyCode = -1;
                                }
                            }
                        }
                        else
                        {
                            if (platform.equals("SE"))
                            {
                                keyCode = -6;
                            }
                            else if (platform.equals("NA"))
                            {
                                // Same ascending scan as the right finder, but matching "SOFT"
                                // with "1" or "LEFT", so again the most negative matching code is
                                // chosen.
                                candidate = -125;

                                while (candidate <= 125)
                                {
                                    if (candidate == 0)
                                    {
                                        ++candidate;
                                    }

                                    try
                                    {
                                        keyName = canvas.getKeyName(candidate).toUpperCase();
                                    }
                                    catch (IllegalArgumentException e)
                                    {
                                        keyName = "";
                                    }

                                    if (keyName.indexOf("SOFT") >= 0)
                                    {
                                        if (keyName.indexOf("1") >= 0)
                                        {
                                            keyCode = candidate;
                                            break;
                                        }
                                        else if (keyName.indexOf("LEFT") >= 0)
                                        {
                                            keyCode = candidate;
                                            break;
                                        }
                                    }

                                    ++candidate;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Any escaping throwable resets the result to the default -6.
            keyCode = -6;
        }

        if (keyCode == 0)
        {
            keyCode = -6;
        }

        return keyCode;
    }

    /**
     * Returns the tag from a fixed sequence of checks, and the first match wins: the platform
     * property, then class probes, then key names, then more class probes, ending with "NA". Every
     * path returns a non-empty literal.
     */
    private static String detectPlatform(Canvas canvas)
    {
        String keyName;
        int softIndex;
        String name = "";

        try
        {
            // A missing property makes indexOf throw here, and the empty catch lets detection go
            // on to the class probes.
            keyName = System.getProperty("microedition.platform");

            if (keyName.indexOf("Nokia") != -1)
            {
                name = "nokia";
                return name;
            }
            else if (keyName.indexOf("SonyEricsson") != -1)
            {
                name = "SE";
                return name;
            }
        }
        catch (Throwable e)
        {
        }

        try
        {
            // Class.forName succeeds only when that class can be loaded, so any failure just falls
            // through to the next probe in the catch.
            Class.forName("com.samsung.util.Vibration");
            name = "samsung";
            return name;
        }
        catch (Throwable e1)
        {
            try
            {
                Class.forName("com.motorola.multimedia.Vibrator");
                name = "motorola";
                return name;
            }
            catch (Throwable e2)
            {
                try
                {
                    Class.forName("com.motorola.graphics.j3d.Effect3D");
                    name = "motorola";
                    return name;
                }
                catch (Throwable e3)
                {
                    try
                    {
                        Class.forName("com.motorola.multimedia.Lighting");
                        name = "motorola";
                        return name;
                    }
                    catch (Throwable e4)
                    {
                        try
                        {
                            Class.forName("com.motorola.multimedia.FunLight");
                            name = "motorola";
                            return name;
                        }
                        catch (Throwable e5)
                        {
                            // the next key code is only tried when the previous lookup threw
                            try
                            {
                                keyName = canvas.getKeyName(-21).toUpperCase();
                                softIndex = keyName.indexOf("SOFT");

                                // A readable name without "SOFT" returns nothing, and detection
                                // carries on with the class probes below.
                                if (softIndex > -1)
                                {
                                    name = "motorola";
                                    return name;
                                }
                            }
                            catch (Throwable e6)
                            {
                                try
                                {
                                    keyName = canvas.getKeyName(21).toUpperCase();
                                    softIndex = keyName.indexOf("SOFT");

                                    if (softIndex > -1)
                                    {
                                        name = "motorola";
                                        return name;
                                    }
                                }
                                catch (Throwable e7)
                                {
                                    try
                                    {
                                        keyName = canvas.getKeyName(-20).toUpperCase();
                                        softIndex = keyName.indexOf("SOFT");

                                        if (softIndex > -1)
                                        {
                                            name = "motorola";
                                            return name;
                                        }
                                    }
                                    catch (Throwable e8)
                                    {
                                    }
                                }
                            }

                            // This probe yields the tag that the finders handle by checking codes
                            // -1 and -4. The four probes after it yield a tag that no finder
                            // branches on, so that device keeps the defaults -6, -7 and 8.
                            try
                            {
                                Class.forName("com.siemens.mp.io.File");
                                name = "siemens";
                                return name;
                            }
                            catch (Throwable e9)
                            {
                                try
                                {
                                    Class.forName("mmpp.media.MediaPlayer");
                                    name = "LG";
                                    return name;
                                }
                                catch (Throwable e10)
                                {
                                    try
                                    {
                                        Class.forName("mmpp.phone.Phone");
                                        name = "LG";
                                        return name;
                                    }
                                    catch (Throwable e11)
                                    {
                                        try
                                        {
                                            Class.forName("mmpp.lang.MathFP");
                                            name = "LG";
                                            return name;
                                        }
                                        catch (Throwable e12)
                                        {
                                            try
                                            {
                                                Class.forName("mmpp.media.BackLight");
                                                name = "LG";
                                                return name;
                                            }
                                            catch (Throwable e13)
                                            {
                                                // No probe matched. "NA" sends the left and right
                                                // finders to their full key-code scans.
                                                name = "NA";
                                                return name;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
