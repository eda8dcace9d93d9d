package com.nokia.example.rma;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.Localization;
import unnamed.PlatformCheck;
import unnamed.RecordStoreUtil;
import unnamed.ScreenManager;

/**
 * <p>Prompts the user to rate the application in the store after a
 * number of application launches.</p>
 *
 * <p>The launch count is kept in the record "RateMyApp". The prompt is
 * shown on the 5th and 10th launch; after a rating request the count is
 * set so that the prompt is not shown again.</p>
 */
public class RateMyApp extends MIDlet implements CommandListener {

    private static Command exitCommand;
    private static Command rateCommand;
    private static Command rateNowCommand;
    private static Command laterCommand;
    private static Command cancelCommand;
    private Localization localization;
    private Form form = null;
    private ScreenManager menuController = null;

    /**
     * Commands are built first because the form and the prompt use them. Under MIDP, startApp runs
     * again on every resume, so this rebuilds everything and counts a resume as a launch.
     */
    protected void startApp() {
        localization = Localization.getInstance(null);
        RateMyApp midlet = this;
        exitCommand = new Command(PlatformCheck.normalizeCase(midlet.localization.getText("EXIT")), Command.EXIT, 1);
        rateCommand = new Command(PlatformCheck.normalizeCase(midlet.localization.getText("RATE US")), Command.SCREEN, 1);
        rateNowCommand = new Command(midlet.localization.getText("RATE US"), Command.OK, 2);
        laterCommand = new Command(midlet.localization.getText("LATER"), Command.CANCEL, 3);
        cancelCommand = new Command(midlet.localization.getText("CANCEL"), Command.CANCEL, 4);

        menuController = new ScreenManager( this );
        form = new Form( localization.getText( "Diamond Pick" ) );
		// add the commands to the form
        form.addCommand( exitCommand );
        // Lets the user open the prompt at any time. That prompt always offers Cancel.
        form.addCommand( rateCommand );
		// tell the form who will handle commands
        form.setCommandListener( this );
		// create a string item that contains a short description of the application
        StringItem item = new StringItem( localization.getText( "Diamond Pick" ), localization.getText( "Love the App" ) );
		// add the item to the form
        form.append( item );
		// show the form
		menuController.show( form );
		// check how many times the application has been launched
        checkRatingPrompt();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            menuController.back();
        } else if (command == rateCommand) {
            showRatePrompt(true);
        } else if (command == rateNowCommand) {
            menuController.back();
            RateMyApp midlet = this;
            boolean b = false;
            try {
                b = midlet.platformRequest("http://store.ovi.mobi/content/256340/comments/add");
                // 11 is the cut-off in checkRatingPrompt, so no more prompts appear. It is written
                // only when platformRequest does not throw.
                RateMyApp.setLaunchCount(11);
                // Under MIDP, true means the MIDlet must exit before the request is served.
                if (b) {
                    midlet.notifyDestroyed();
                } else {
                    midlet.notifyPaused();
                }
            } catch (Exception e) {
                Alert alert = new Alert(midlet.localization.getText("Error while rating"));
                alert.setString(midlet.localization.getText("Rating unsuccesfull"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);
                Display.getDisplay(midlet).setCurrent(alert, midlet.form);

            }

        } else if (command == laterCommand || command == cancelCommand) {
            // Only dismisses the prompt. This MIDlet never exits here.
            menuController.back();
        }
    }

    /**
     * With no record the count starts at 0. The first launch stores 1, the 5th prompts with Later
     * and the 10th with Cancel. Counting stops once 11 is stored.
     */
    private void checkRatingPrompt() {
        int launchCount = 0;
        byte data[] = RecordStoreUtil.loadRecord("RateMyApp");

        if (data != null) {
            // Only the first byte is read, and it is signed.
            launchCount = data[0];
        }
        // stop asking once the launch count has reached 11
        if (launchCount >= 11) {
            // no rating needed
            return;
        }
        // increase the launch count and store it
        launchCount++;
        RateMyApp.setLaunchCount(launchCount);
        // check if we should prompt a user
        if (launchCount == 5) {
            showRatePrompt(false);
        } else if (launchCount == 10) {
            showRatePrompt(true);
        }
    }

    private void showRatePrompt(boolean showCancel) {
        Alert rateDialogue = new Alert(localization.getText("Rate Diamond Pick"));
        rateDialogue.setString(localization.getText("Why not rate it 5 stars in the store?"));
        rateDialogue.setCommandListener(this);
		// add commands to the dialogue
        
        rateDialogue.addCommand(rateNowCommand);
        rateDialogue.addCommand((showCancel ? cancelCommand : laterCommand));
        rateDialogue.setTimeout(Alert.FOREVER);
		
        menuController.show(rateDialogue);
      
    }

    private static void setLaunchCount(int count) {
        byte data[] = new byte[1];
        // The cast keeps only the low 8 bits.
        data[0] = (byte) count;
        RecordStoreUtil.saveRecord("RateMyApp", data);
    }
}
