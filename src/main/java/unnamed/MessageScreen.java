/*
 * A soft-key screen that shows a wrapped caption centred vertically, optionally sliding in from
 * the right. The constructor wraps the text to the screen width minus 10 and centres the resulting
 * block. startSlide sets the start positions and pauses the game clock, and each paint then moves
 * the text by an eighth of the screen width. The secondary soft key chooses the next game state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends SoftKeyScreen implements ScreenListener {
	private String[] lines;

	private TextRenderer font = GameResources.font;

	private int slideX;

	private int textX;

	private boolean sliding;

	private int textHeight;

	private int textY;

	public MessageScreen(String caption, Object option1, Object option2) {
		super(option1, option2);
		
		TextWrapper wrapper = new TextWrapper(font, caption, GameResources.screenWidth - 10);
		this.lines = wrapper.wrapText(caption, GameResources.screenWidth
				- 10);
		
		// The 20 pixels are padding. With line height 15 and 3 lines the block is 65 high, and on
		// a 320-pixel screen textY becomes (320 - 65) >> 1 = 127.
		this.textHeight = (font.getHeight() * lines.length) + 20;
		this.textY = (GameResources.screenHeight - this.textHeight) >> 1;
		
	    setListener(this);
	}

	protected final void onKey(int keyCode, int gameAction) {
	}

	public final void startSlide() {
		this.slideX = -GameResources.screenWidth;
		this.textX = GameResources.screenWidth;
		this.sliding = true;
		Game.getInstance().pauseClock();
	}

	protected final void onPointer(int x, int y) {
	}

	protected final void paintContent(Graphics g) {
		setRightVisible(true);
		
        if (this.sliding) {
            // On a 240-wide screen the step is 30, so slideX goes from -240 to 0 and textX from
            // 240 to 0 in eight paints, after which sliding stops.
            this.slideX += GameResources.screenWidth / 8;
            this.textX -= GameResources.screenWidth / 8;
            if (this.slideX >= 0) {
                this.sliding = false;
            }
        }
        
        this.font.setColor(0x000000);
        this.font.drawLines(g, this.lines, this.textX, this.textY, GameResources.screenWidth, this.textHeight, Graphics.HCENTER | Graphics.BASELINE);
	}

	/**
	 * Index 0 goes to state 17. Index 1 resumes the clock only when leaving state 12, then resets
	 * the clock, stops sound and goes to state 5.
	 */
	public final void onSecondary(int index) {
		switch (index) {
		case 0:
			Game.getInstance().setState(17);
			break;
		case 1:
			if (Game.getInstance().getState() == 12) {
				Game.getInstance().resumeClock();
			}
			Game.getInstance().resetClock();
			SoundPlayer.getInstance().stopPlayer();
			Game.getInstance().setState(5);
			break;
		}
	}

	public final void onPrimary(int index) {
	}

	public final void onSelect(int index) {
	}
}
