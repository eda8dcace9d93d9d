/*
 * Runs the game and asks the user to rate it after a number of uses. The constructor registers the
 * static instance, restores the "liked" count and puts the game on screen, while startApp only
 * starts the game. createRateForm builds the localized commands and a form, then
 * showRatePromptIfDue raises a one-byte counter kept in record "RateMyApp" and may show a rating
 * alert. commandAction handles the commands on that alert and form. createRateForm must run before
 * any prompt or command handling, since those use the commands and localization it creates.
 */
package com.garlevel.jetpack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameUtil;
import unnamed.KeyCodeResolver;
import unnamed.Localization;
import unnamed.MenuLauncher;
import unnamed.PlatformCheck;
import unnamed.RecordStoreUtil;
import unnamed.ScreenManager;

public class JetPackMidlet extends MIDlet implements CommandListener
{

	/**
	 * Built by createRateForm; the error alert in commandAction returns to this form when it times
	 * out.
	 */
	private Form form = null;

	/**
	 * Created in the constructor; shows the rating alert, and back() dismisses the current screen
	 * before each command is acted on.
	 */
	private ScreenManager menuController = null;

	private Localization localization;

	/**
	 * Static and recreated on each createRateForm call; commandAction matches commands by
	 * identity, so the alert and form must carry these same instances.
	 */
	private static Command exitCommand;
	private static Command rateCommand;
	private static Command rateNowCommand;
	private static Command laterCommand;
	private static Command cancelCommand;

	/**
	 * Stays null until the constructor runs.
	 */
	private static JetPackMidlet instance;

	private Display display;

	public final Display getDisplay()
	{
		return display;
	}

	public void pauseApp()
	{
	}

	/**
	 * Ends the MIDlet whatever the value of unconditional.
	 */
	public void destroyApp( boolean unconditional )
	{
		notifyDestroyed();
	}

	/**
	 * The display and game canvas are already set up by the constructor, so this only starts the
	 * game.
	 */
	public void startApp()
	{
		Game.getInstance().start();
	}

	public static JetPackMidlet getInstance()
	{
		return instance;
	}

	/**
	 * The "liked" record holds the count as decimal text; text that is not a number makes
	 * Integer.parseInt throw from the constructor.
	 */
	public JetPackMidlet()
	{
		instance = this;
		byte[] loadRecord = GameUtil.loadRecord( "liked" );
		if ( loadRecord != null )
		{
			MenuLauncher.likeCount = Integer.parseInt( new String( loadRecord ) );
		}
		KeyCodeResolver.initialize( Game.getInstance(), this );
		display = Display.getDisplay( this );
		display.setCurrent( Game.getInstance() );
		menuController = new ScreenManager( this );
	}

	/**
	 * Returns true only if a rating alert was shown; each call also raises the stored counter
	 * unless it has reached 10.
	 */
	public final boolean createRateForm()
	{
		localization = Localization.getInstance( null );
		exitCommand = new Command( PlatformCheck.normalizeCase( localization.getText( "EXIT" ) ), Command.EXIT, 1 );
		rateCommand = new Command( PlatformCheck.normalizeCase( localization.getText( "RATE US" ) ), Command.SCREEN, 1 );
		rateNowCommand = new Command( localization.getText( "RATE US" ), Command.OK, 2 );
		laterCommand = new Command( localization.getText( "LATER" ), Command.CANCEL, 3 );
		cancelCommand = new Command( localization.getText( "CANCEL" ), Command.CANCEL, 4 );
		form = new Form( localization.getText( "Diamond Pick" ) );
		// add the exit command to the form
		form.addCommand( exitCommand );
		// tell the form who will handle commands
		form.setCommandListener( this );
		// create a string item that contains a short description of the application
		StringItem item = new StringItem( localization.getText( "Diamond Pick" ), localization.getText( "Love the App" ) );
		// add the item to the form
		form.append( item );
		// check how many times the application has been launched
		return showRatePromptIfDue();
	}

	public void commandAction( Command command, Displayable d )
	{
		if ( command == exitCommand )
		{
			menuController.back();
		}
		else if ( command == rateCommand )
		{
			showRatePromptIfDue();
		}
		else if ( command == rateNowCommand )
		{
			// Dismisses the alert before the platform request, so the previous screen is current
			// if the request fails.
			menuController.back();
			boolean b = false;
			try
			{
				// platformRequest returns true when the MIDlet must exit before the page can open,
				// hence destroy; otherwise the MIDlet pauses. Saving 10 makes every later
				// showRatePromptIfDue return at once.
				b = platformRequest( "http://store.ovi.mobi/content/297756/comments/add" );
				JetPackMidlet.setLaunchCount( 10 );
				if ( b )
				{
					notifyDestroyed();
				}
				else
				{
					notifyPaused();
				}
			}
			catch ( Exception e )
			{
				Alert alert = new Alert( localization.getText( "Error while rating" ) );
				alert.setString( localization.getText( "Rating unsuccesfull" ) );
				alert.setType( AlertType.ERROR );
				alert.setTimeout( 3000 );
				Display.getDisplay( this ).setCurrent( alert, form );
			}

		}
		else if ( command == laterCommand || command == cancelCommand )
		{
			// In game states 11 and 12 only the alert is dismissed; in any other state the MIDlet
			// also ends.
			if ( Game.getInstance().getState() != 11 &&
							Game.getInstance().getState() != 12 )
			{
				System.out.println( "exiting.................." );
				menuController.back();
				notifyDestroyed();
			}
			else
			{
				menuController.back();
				System.out.println( "not exiting.................." );
			}
		}
	}

	/**
	 * Each call counts once. A stored 4 becomes 5 and shows the alert with "later"; a stored 9
	 * becomes 10 and shows it with "cancel". Reaching level 4 or 9 also triggers the alert while
	 * the count is below 10.
	 */
	private boolean showRatePromptIfDue()
	{
		// check how many times the application has been launched
		int launchCount = getLaunchCount();
		// stop asking once the launch count has reached 10
		if ( launchCount >= 10 )
		{
			// no rating needed
			return false;
		}
		// increase the launch count and store it
		launchCount++;
		JetPackMidlet.setLaunchCount( launchCount );
		// check if we should prompt a user
		if ( launchCount - 1 == 4 || Game.getInstance().screen.getLevelCounter().getLevel() == 4 )
		{
			showRatePrompt( false );
			return true;
		}
		else if ( launchCount - 1 == 9 || Game.getInstance().screen.getLevelCounter().getLevel() == 9 )
		{
			showRatePrompt( true );
			return true;
		}
		return false;
	}

	/**
	 * The alert has no timeout, so it stays until the user picks one of its two commands.
	 */
	private void showRatePrompt( boolean showCancel )
	{
		Alert rateDialogue = new Alert( localization.getText( "Rate Diamond Pick" ) );
		rateDialogue.setString( localization.getText( "Why not rate it 5 stars in the store?" ) );
		// register a command listener for the dialogue
		rateDialogue.setCommandListener( this );
		// add commands to the dialogue
		rateDialogue.addCommand( rateNowCommand );
		rateDialogue.addCommand( ( showCancel ? cancelCommand : laterCommand ) );
		// ensure that the rate dialogue will not be dismissed after some timeout
		rateDialogue.setTimeout( Alert.FOREVER );
		menuController.show( rateDialogue );
	}


	/**
	 * Reads the first byte as a signed value; a missing record gives 0.
	 */
	public static int getLaunchCount()
	{
		int retval = 0;
		byte data[] = RecordStoreUtil.loadRecord( "RateMyApp" );
		if ( data != null )
		{
			retval = data[0];
		}
		return retval;
	}

	/**
	 * Only the low 8 bits are stored; the counts used here, 0 to 10, fit.
	 */
	public static void setLaunchCount( int count )
	{
		byte data[] = new byte[1];
		data[0] = ( byte ) count;
		RecordStoreUtil.saveRecord( "RateMyApp", data );
	}
}
