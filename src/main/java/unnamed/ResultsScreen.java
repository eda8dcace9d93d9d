/*
 * A results screen that slides its text rows in horizontally and, in level mode, reveals a medal
 * for the current rank once the slide ends. reset prepares the slide and calls layout, which
 * creates and starts the medal reveal effect. paintContent advances the slide by an eighth of the
 * screen width on each call. The soft-key callbacks move the game on to other states.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultsScreen extends SoftKeyScreen implements ScreenListener {
	
	public int topMargin;
	private String[][] lines;
	private boolean scrolling;
	private int scrollY;
	private int scrollTarget;
	private TextRenderer font2;
	private ClickEffect medalReveal;
	private Bitmap medalImage;
	private final int topOffset;
	
	public ResultsScreen(final TextRenderer font, final String[][] lines, final Object leftLabel, final Object rightLabel) {
		super(leftLabel, rightLabel);
		this.scrolling = true;
		this.topMargin = GameResources.screenHeight + 10;
		// A quarter of the screen height from the top: 640 gives 640 - (320 + 160) = 160.
		this.topOffset = GameResources.screenHeight - ((GameResources.screenHeight >> 1) + (GameResources.screenHeight >> 2));
		this.font2 = font;
		this.lines = lines;
		this.setListener(this);
	}
	
	@Override
	protected final void onKey(final int keyCode, final int gameAction) {
	}
	
	public final void onPrimary(final int n) {
	}
	
	public final void layout() {
		// The medal is centred horizontally and positioned from the bronze image's size so that
		// its bottom sits at topOffset.
		this.medalReveal = new ClickEffect(1, 1, (GameResources.screenWidth >> 1) - (GameResources.medalBronzeImage.getImage().getWidth() >> 1), this.topOffset - GameResources.medalBronzeImage.getImage().getHeight());
		this.medalImage = MedalScreen.imageFor(Game.getInstance().levelSelect.rank());
		this.medalReveal.start();
	}
	
	public final void reset() {
		// The slide starts one screen width back, with the text centre at the right edge; at 360
		// px both move by 45 per frame, and the slide ends after eight frames.
		this.scrollY = -GameResources.screenWidth;
		this.scrollTarget = GameResources.screenWidth;
		this.scrolling = true;
		this.topMargin = GameResources.screenHeight + 10;
		this.layout();
	}
	
	@Override
	protected final void onPointer(final int x, final int y) {
	}
	
	public final void onSecondary(final int n) {
		switch (n) {
			case 0: {
				Game.getInstance().setState(17);
				return;
			}
			case 1: {
				// In state 12 the level counter advances before the switch to state 18.
				if (Game.getInstance().getState() == 12) {
					Game.getInstance().screen.getLevelCounter().increment();
				}
				Game.getInstance().setState(18);
				break;
			}
		}
	}
	
	public final void onSelect(final int n) {
		switch (n) {
			case 0: {
				Game.getInstance().setState(18);
			}
		}
	}
	
	@Override
	public final void paintContent(final Graphics graphics) {
		if (this.scrolling) {
			this.scrollY += GameResources.screenWidth / 8;
			this.scrollTarget -= GameResources.screenWidth / 8;
			if (this.scrollY >= 0) {
				this.scrolling = false;
			}
		}
		// The medal is only painted after the slide has finished.
		if (Game.getInstance().screen.getLevelCounter().isLevelMode() && !this.scrolling) {
			this.medalReveal.paint(graphics, this.medalImage);
		}
		int lineY = this.topOffset + this.font2.getHeight();
		for (int i = 0; i < this.lines.length; ++i) {
			String str = this.lines[i][0];
			// The entry at index 2 gets the distance prepended, and the text of the last entry is
			// replaced entirely by the coin count.
			if (i == 2) {
				str = GameScreen.distanceMeters + str;
			}
			if (i == this.lines.length - 1) {
				str = EffectManager.coinCount + "";
			}
			graphics.setColor(16711680);
			// Rows alternate between font colours 0 and 1.
			if (i % 2 == 0) {
				this.font2.setColor(0);
			}
			else {
				this.font2.setColor(1);
			}
			// One-entry rows slide and then rest centred, two-entry rows are drawn only while
			// sliding, and longer rows are drawn centred from the start.
			if (this.lines[i].length == 1) {
				if (this.scrolling) {
					this.font2.drawText(graphics, str, this.scrollTarget, lineY, Graphics.HCENTER | Graphics.TOP);
				}
				else {
					this.font2.drawText(graphics, str, GameResources.screenWidth >> 1, lineY, Graphics.HCENTER | Graphics.TOP);
				}
			}
			else if (this.lines[i].length == 2) {
				if (this.scrolling) {
					this.font2.drawText(graphics, str, this.scrollTarget, lineY, Graphics.HCENTER | Graphics.TOP);
				}
			}
			else {
				this.font2.drawText(graphics, str, GameResources.screenWidth >> 1, lineY, Graphics.HCENTER | Graphics.TOP);
			}
			// The row pitch is one and a half font heights.
			lineY += this.font2.getHeight() + (this.font2.getHeight() >> 1);
		}
		this.font2.setColor(0);
	}
}
