/*
 * Shows a notice in one of two forms. A start whose id is new and finds a free slot in the shared
 * usedIds table opens a panel listing icons with item texts and puts the game in state 20 until
 * stop sets state 5. Any other start shows a strip in which an animated frame and text scroll
 * across the lower screen. paint draws whichever form is current and advances its animation one
 * step per call, with drawFrame moving the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollMessage {

    private Bitmap[] icons;
    private FrameAnimation painter;
    private int startX;
    private int scrollStep;
    private int baseY;
    private int lineHeight;
    private int totalHeight;
    private String text;
    private ScrollText[] items;
    private boolean active = false;
    private boolean scrolling = false;
    private int offsetX;
    private TextRenderer titleFont;
    private TextRenderer font;
    private int mode;
    private int pauseCount;
    /**
     * Static table of ids already shown as a panel. -1 marks a free slot, and slots are filled
     * from the front.
     */
    private static int[] usedIds;
    private int frameCount;
    private static ScrollMessage instance;

    private ScrollMessage( TextRenderer font, TextRenderer borderFont, int totalUniqueIds) {
        titleFont = font;
        this.font = borderFont;
        usedIds = new int[totalUniqueIds];

        for (int i = 0; i < usedIds.length; i++) {
            usedIds[i] = -1;
        }
    }

    /**
     * The first call creates the instance with a five-slot id table and the given fonts. Later
     * calls return it and ignore their arguments.
     */
    public static ScrollMessage getInstance(TextRenderer font, TextRenderer borderFont, int totalUniqueIds) {
        if (instance == null) {
            instance = new ScrollMessage(font, borderFont, 5);
        }

        return instance;
    }

    public void start(Bitmap[] icons, FrameAnimation painter, int lineHeight, int scrollStep, String[] itemTexts, String text, int id, int mode) {
        boolean idUsed = true;
        reset();

        // a full id table counts as already used
        for (int i = 0; i < usedIds.length; i++) {
            // Because ids fill the first free slot, the first match or the first free slot decides
            // the outcome.
            if (usedIds[i] == id) {
                break;
            }
            if (usedIds[i] == -1) { //if its available
                usedIds[i] = id;
                active = true;
                idUsed = false;
                break;
            }
        }

        if (idUsed) { //its already been displayed
            scrolling = true;
            // The frame begins one step left of x 0; drawFrame moves it right and pauses once it
            // reaches 0.
            offsetX =  -scrollStep;
            this.painter = painter;
            this.lineHeight = lineHeight;
            this.scrollStep = scrollStep;
            this.mode = 0;
            this.text = text;

            if (this.mode == 0) {
                // + binds tighter than >>, so with lineHeight 32 the band is 32+4 = 36. The strip
                // starts 9 tall, and its top sits 18 plus two small-font lines above the screen
                // bottom.
                baseY = (GameResources.screenHeight - ((lineHeight + (lineHeight >> 3) >> 1) + (GameResources.smallFont.getHeight() << 1) ));
                totalHeight = (lineHeight + (lineHeight >> 3) >> 2);
            } else if (this.mode == 1) {
                startX =  GameResources.screenWidth;
                baseY =  (GameResources.screenHeight - (lineHeight + (lineHeight >> 3) + (GameResources.smallFont.getHeight() << 1)));

                totalHeight =  (lineHeight + (lineHeight >> 3));
            } else if (this.mode == 2) {
                startX =  0;
                baseY =  (GameResources.screenHeight - (font.getHeight() << 1));
                totalHeight =  0;
            }
            return;
        }

        Game.getInstance().setState(20);

        this.icons = icons;
        this.text = text;
        font.setColor(0);
        
        items = new ScrollText[icons.length];
        for (int i = 0; i < icons.length; i++)
 {
            // Each row is twice its icon's height, and the finished panel is centred vertically
            // through baseY.
            totalHeight += icons[i].getImage().getHeight() << 1;

            try {
                // The text column leaves room for the icon plus a quarter of its width, the same x
                // that paint uses as pinX. An exception while building a row is printed and the
                // loop continues.
                items[i] = new ScrollText(itemTexts[i], font, GameResources.screenWidth - (icons[i].getImage().getWidth() + (icons[i].getImage().getWidth() >> 2 )), icons[i].getImage().getHeight() << 1, GameResources.pauseImage.getImage(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        baseY = (GameResources.screenHeight >> 1) - (totalHeight >> 1);
    }

    public void paint(Graphics g) {
        int startY = baseY;
        int pinX;

        if (active) {
            g.setColor(0x464646);
            g.fillRect(0, startY - GameResources.font.getHeight() - 2, GameResources.screenWidth, GameResources.font.getHeight() + 2);
            GameResources.font.setColor(0);
            GameResources.font.drawText(g, text, (GameResources.screenWidth >> 1) - (GameResources.font.getTextWidth(text) >> 1), baseY - GameResources.font.getHeight(), 0);

            g.setColor(0);
            g.fillRect(0, startY, GameResources.screenWidth, totalHeight);

            g.setColor(0x464646);
            g.drawLine(0, startY, GameResources.screenWidth, startY);
            font.setColor(1);

            for (int index = 0; index < icons.length; index++) {

                g.setColor(0xF4E92D);

                // A row's top is startY + index * 2 * iconHeight, inset by an eighth of the icon
                // height. The icon is drawn over a yellow box of its own size.
                g.fillRect(icons[index].getImage().getHeight() >> 3, startY + ((icons[index].getImage().getHeight() << 1) * index) + (icons[index].getImage().getHeight() >> 3), icons[index].getImage().getWidth(), icons[index].getImage().getHeight());
                g.drawImage(icons[index].getImage(), icons[index].getImage().getHeight() >> 3, startY + ((icons[index].getImage().getHeight() << 1) * index) + (icons[index].getImage().getHeight() >> 3), 0);

                pinX = icons[index].getImage().getWidth() + ((icons[index].getImage().getWidth() >> 2 ));

                items[index].paint(g, pinX, startY + ((icons[index].getImage().getHeight() << 1) * index) + (icons[index].getImage().getHeight() >> 3));

            }

            g.setColor(0x464646);
            g.drawLine(0, startY + totalHeight, GameResources.screenWidth, startY + totalHeight);

            // The prompt under the panel shows on every other paint, with text item 56 in touch
            // mode and 57 otherwise.
            if (frameCount % 2 == 0) {
              
                if (Game.isTouchMode()) {
                    GameResources.smallFont.drawWrapped(g, (String)Game.getInstance().getTexts().items.elementAt(56), 0, GameResources.screenHeight - (GameResources.font.getHeight() << 1), GameResources.screenWidth, GameResources.font.getHeight() << 1, Graphics.HCENTER | Graphics.TOP);
                } else {
                    GameResources.smallFont.drawWrapped(g, (String)Game.getInstance().getTexts().items.elementAt(57), 0, GameResources.screenHeight - (GameResources.font.getHeight() << 1), GameResources.screenWidth, GameResources.font.getHeight() << 1, Graphics.HCENTER | Graphics.TOP);
                }
            }

            frameCount++;

        } else if (scrolling) {
            if (mode == 0) {
                g.setColor(0);
                g.fillRect(0, baseY, GameResources.screenWidth, totalHeight);

                // Mode 0 grows the strip by a quarter band per frame and raises it by an eighth.
                // With lineHeight 32 the height goes 9, 18, 27, 36, 45 and stops once it reaches
                // 40 (lineHeight plus a quarter); after that the text scrolls.
                if (totalHeight < (lineHeight + (lineHeight >> 2))) {
                    totalHeight += (lineHeight + (lineHeight >> 3) >> 2);
                    baseY -= (lineHeight + (lineHeight >> 3) >> 3);
                } else {
                    drawFrame(g);
                }
            } else if (mode == 1) {
                g.setColor(0);
                g.fillRect(startX, baseY, GameResources.screenWidth, totalHeight);

                // Mode 1 slides the strip in from the right edge by an eighth of the screen width
                // per frame before scrolling starts.
                if (startX > 0){
                    startX -= GameResources.screenWidth >> 3;
                } else {
                    drawFrame(g);
                }
            } else if(mode == 2) {
                g.setColor(0);
                g.fillRect(startX, baseY, GameResources.screenWidth, totalHeight);

                // Mode 2 grows the strip upward by a quarter band per frame until baseY reaches
                // this height, then scrolls.
                if (baseY > (GameResources.screenHeight - (lineHeight + (lineHeight >> 3) + (font.getHeight() << 1)))) {
                    baseY -= (lineHeight + (lineHeight >> 3) >> 2);
                    totalHeight += (lineHeight + (lineHeight >> 3) >> 2);
                } else {
                    drawFrame(g);
                }
            }
            // Scrolling ends once offsetX passes the right edge, and the strip is no longer
            // painted after that.
            if ( offsetX > GameResources.screenWidth) {
                scrolling = false;
            }
        }
    }

    /**
     * The text is drawn a step and an eighth to the right of the frame, and both are centred
     * vertically in the strip. Once offsetX is 0 or more, the frame holds for FRAME_RATE + 1
     * paints and then moves scrollStep per paint.
     */
    private void drawFrame(Graphics g) {
        GameResources.font.setColor(0);
        GameResources.font.drawText(g, text, offsetX + (scrollStep + (scrollStep >> 3)), baseY + ((totalHeight >> 1) - (GameResources.font.getHeight() >> 1)), 0);
        painter.drawFrame(g, offsetX, baseY + ((totalHeight >> 1) - (lineHeight >> 1)), 0, true);

        // pause once the message has fully entered, then keep scrolling
        if ( pauseCount <= GameResources.FRAME_RATE && offsetX >= 0 ) {
            pauseCount++;
        } else {
            offsetX +=  scrollStep;
        }
    }

    public void reset() {
        // The scrolling path of start replaces this with minus scrollStep. frameCount is not
        // reset, so the prompt's blink phase carries over.
        offsetX =  - (GameResources.screenWidth >> 4);
        totalHeight =  0;
        baseY =  0;
        startX =  0;
        lineHeight =  0;
        pauseCount =  0;
        icons = null;
        items = null;
        text = null;
        scrolling = false;
        active = false;
        mode = 0;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Ends only the panel. A scrolling strip is unaffected and stops by itself.
     */
    public void stop() {
        if (active) {
            active = false;
            
            if (Game.getInstance().getState() != 5) {
                Game.getInstance().setState(5);
            }
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
