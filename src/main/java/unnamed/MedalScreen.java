/*
 * A paged level-select grid of 31 levels, nine per page in rows of three, showing a medal for each
 * unlocked level and a lock for the rest. The unlock count and a string of per-level medal ranks
 * live in records and static state. select stores a finished level's rank and unlocks the next
 * level. paintContent and onPointer compute the same grid positions separately, so their spacing
 * must stay in step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MedalScreen extends SoftKeyScreen implements ScreenListener{

	private static  int margin=5;
	private int scrollY;
	private TextRenderer smallFont;
	private int total;
	private int page=0;
	private int lastPage;//index of the last page
	private int perPage;//sprites per screen.
	private int cursor=0;
	private static int unlocked=1;//initially only the first level is unlocked
	private String title;
	private StringBuffer medalTypes;
	private int rowHeight;
	private static int top;

	public MedalScreen(String leftIcon ,String rightIcon, String title) {
		super(leftIcon, rightIcon);
		// One character per level: '0' for no medal, '1' to '3' for the medal images chosen in
		// imageFor.
		medalTypes=new StringBuffer("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
		this.smallFont=GameResources.smallFont;
		
		this.total=31;
		perPage = 9;
		// 31 / 9 = 3, so pages 0 to 3 exist and the last page holds four levels.
		lastPage=total/perPage;
		
		this.title=title;
		// The row band is four and a half box heights; for example, a 20-pixel box gives 80+10 =
		// 90. top then centres this band vertically.
		rowHeight=( GameResources.levelBoxImage.getImage().getHeight()<<2)+(GameResources.levelBoxImage.getImage().getHeight()>>1);		
		top=(GameResources.screenHeight>>1)-(rowHeight>>1);	
		this.setListener(this);
	}
	public final void select(int id)
	{
		// Finishing the highest unlocked level raises the unlock count by one and saves it as
		// decimal text.
		if(id==unlocked)
			{
				unlocked=id+1;//saving "next level" as unlocked
			
			GameUtil.saveRecord("challange", (unlocked+"").getBytes());
			}
		if(id<=unlocked)
		{	
			// Inserting the rank at id-1 and then deleting the character at id replaces level id's
			// entry in place. One '0' is then appended before saving.
			medalTypes.insert(id-1, rank());
			medalTypes.deleteCharAt(id);
			medalTypes.append('0');
			GameUtil.saveRecord("medaltype", (medalTypes.toString()).getBytes());
			this.cursor=id;//moves the cursor to the selected level
		}
	}
	public final char rank()
	{
		// Rank compares the score with a target of 20 for level 0, 200 for levels 1 to 9 and 300
		// from level 10. Score 150 on level 5 gives 75%, which is above 70, so the rank is '3'.
		if(percent(Game.getInstance().screen.getLevelCounter().getLevel(),Game.getInstance().screen.getLevelCounter().getScore())>70)
			return '3';
		else if(percent(Game.getInstance().screen.getLevelCounter().getLevel(),Game.getInstance().screen.getLevelCounter().getScore())>50)
			return '2';
		else return '1';
	}
	private static int percent(int level, int score) {
		int percent=20;
		if(level!=0&&level<10)
			percent=200;
		else if(level>=10)
			percent=300;
		return (score*100)/percent;
	}
	public final void load() {
		GameResources.lockImage.load();
		GameResources.unlockImage.load();
		GameResources.selectionImage.load();
		GameResources.levelBoxImage.load();
		GameResources.medalBronzeImage.load();
		GameResources.medalGoldImage.load();
		GameResources.medalSilverImage.load();
		GameResources.arrowImage.load();
		// The margin is scaled by how far the screen height is from 320; a 480-pixel screen gives
		// 50.
		int percentage=(100*(GameResources.screenHeight-320))/320;
		margin=GameUtil.applyPercent(margin, percentage);
		final byte[] data=GameUtil.loadRecord("challange");
		if(data!=null){
			unlocked=Integer.parseInt(new String(data));
		}
		final byte[] data1=GameUtil.loadRecord("medaltype");
		if(data1!=null){
			medalTypes= new StringBuffer(new String( data1));
		}else{
			medalTypes.append('0');
		}
	}
	public static void resetAll() {
		GameResources.lockImage.unload();
		GameResources.unlockImage.unload();
		GameResources.selectionImage.unload();
		GameResources.arrowImage.unload();
		GameResources.levelBoxImage.unload();
		GameResources.medalBronzeImage.unload();
		GameResources.medalGoldImage.unload();
		GameResources.medalSilverImage.unload();
	}
	protected final void paintContent(Graphics g) {
		scrollY=top;
		int w,h;
		g.setColor(0xffff00);
		g.drawLine(0, scrollY, GameResources.screenWidth, scrollY);
		g.drawLine(0, scrollY+rowHeight, GameResources.screenWidth, scrollY+rowHeight);
		// h is the gap between the three box rows: the band minus the title, 15 pixels of padding
		// and three box heights, halved.
		h=(rowHeight-GameResources.font.getHeight()-15-(3*GameResources.levelBoxImage.getImage().getHeight()))/2;
		w=(GameResources.levelBoxImage.getImage().getWidth()*3)+20;
		int start=page*perPage;
		int x=(GameResources.screenWidth-w)>>1;
		int startX=x;
		int end=start+perPage;
		if(end>total)
			end=total;
		// The cursor is clamped into the current page so a change of page always leaves a visible
		// selection.
		if(cursor<start)
			cursor=start;
		if(cursor>=end)
			cursor=end-1;
		if(page<=lastPage){
			scrollY+=5;
		   if(end<total)
		   {
			   
			   // The forward arrow is centred in the right margin and shown only while later
			   // levels exist; the mirrored back arrow shows from page 1 on.
			   g.drawImage(GameResources.arrowImage.getImage(), GameResources.screenWidth-startX+((startX-GameResources.arrowImage.getImage().getWidth())>>1), top+(rowHeight-GameResources.arrowImage.getImage().getHeight()>>1), 0); 
		   }
		   if(page>0)
		   {
			   
			   g.drawRegion(GameResources.arrowImage.getImage(), 0, 0, GameResources.arrowImage.getImage().getWidth(), GameResources.arrowImage.getImage().getHeight(), Sprite.TRANS_MIRROR, startX-GameResources.arrowImage.getImage().getWidth()>>1 , top+(rowHeight-GameResources.arrowImage.getImage().getHeight()>>1), 0); 
		   }
		   GameResources.font.setColor(1);
		GameResources.font.drawText(g, title, GameResources.screenWidth>>1, scrollY,Graphics.HCENTER|Graphics.TOP);
		System.out.println("in thai selected===padding");
		scrollY+=5+GameResources.font.getHeight();
		for(int i=0,levelIndex=start;levelIndex<end;++levelIndex,++i){
			
			// Levels below the unlock count show their medal image, and a '0' entry shows the
			// unlocked image; later levels show a lock.
			if(levelIndex<unlocked){//not played==unlocked 
			g.drawImage(GameResources.levelBoxImage.getImage(), x, scrollY, Graphics.TOP|Graphics.LEFT);
			g.drawImage((medalTypes!=null)?imageFor(medalTypes.charAt(levelIndex)).getImage():GameResources.unlockImage.getImage(), x+(GameResources.levelBoxImage.getImage().getWidth()>>1)-(GameResources.medalBronzeImage.getImage().getWidth()>>1), scrollY+GameResources.levelBoxImage.getImage().getHeight()-GameResources.medalBronzeImage.getImage().getHeight(),Graphics.TOP|Graphics.LEFT);
			smallFont.setColor(0);
			smallFont.drawText(g, levelIndex+1+"", x+(smallFont.getCharWidth('1')>>1), scrollY+(smallFont.getCharHeight('1')>>2),Graphics.TOP|Graphics.LEFT);
			}else
			{
			//locked--play
			g.drawImage(GameResources.levelBoxImage.getImage(), x, scrollY, Graphics.TOP|Graphics.LEFT);//top and left 
			g.drawImage(GameResources.lockImage.getImage(), x+(GameResources.levelBoxImage.getImage().getWidth()>>1)-(GameResources.lockImage.getImage().getWidth()>>1), scrollY+(GameResources.levelBoxImage.getImage().getHeight()>>1)-(GameResources.lockImage.getImage().getHeight()>>1),Graphics.TOP|Graphics.LEFT);
			smallFont.setColor(1);
			smallFont.drawText(g, levelIndex+1+"", x+(smallFont.getCharWidth('1')>>1), scrollY+(smallFont.getCharHeight('1')>>2),Graphics.TOP|Graphics.LEFT);
			}
			if(levelIndex==cursor){
				g.drawImage(GameResources.selectionImage.getImage(), x-((GameResources.selectionImage.getImage().getWidth()-GameResources.levelBoxImage.getImage().getWidth())>>1), scrollY-((GameResources.selectionImage.getImage().getHeight()-GameResources.levelBoxImage.getImage().getHeight())>>1),Graphics.TOP|Graphics.LEFT);
					
			}
			x+=GameResources.levelBoxImage.getImage().getWidth()+10;
			// After the third box, x returns to the start column and y drops by one box height
			// plus h.
			if(i+1==3)
				scrollY+=GameResources.levelBoxImage.getImage().getHeight()+h;
			if(i+1==3){i=-1;x=startX;}				
		}
		
	}
	}
	public static Bitmap imageFor(char c)
	{
		switch (c) {
		case '1':
			return GameResources.medalBronzeImage;
		case '2':
			return GameResources.medalSilverImage;
		case '3':
			return  GameResources.medalGoldImage ;
		}
		return GameResources.unlockImage;
	}
	protected final void onPointer(int x, int y) {
		int w,h;
		scrollY=top;
		int start=page*perPage;
		int end=start+perPage;
		if(end>total)
			end=total;
		scrollY	+=10;	
		scrollY+=GameResources.font.getHeight();
		h=(rowHeight-GameResources.font.getHeight()-15-(3*GameResources.levelBoxImage.getImage().getHeight()))/2;
		w=(GameResources.levelBoxImage.getImage().getWidth()*3)+20;
		int startX=(GameResources.screenWidth-w)>>1; int x1=startX;
		// Both arrow hit areas are twice the arrow's width and height and raised by half its
		// height, which makes them larger than the drawn arrow.
		if(end<total&&GameUtil.containsPoint(GameResources.screenWidth-startX+((startX-GameResources.arrowImage.getImage().getWidth())>>1), (top+(rowHeight-GameResources.arrowImage.getImage().getHeight()>>1)-(GameResources.arrowImage.getImage().getHeight()>>1)), (GameResources.arrowImage.getImage().getWidth()<<1), (GameResources.arrowImage.getImage().getHeight())<<1,x, y))
		{
			page++;
		}
		if(page>0&&GameUtil.containsPoint((startX-GameResources.arrowImage.getImage().getWidth()>>1)-(GameResources.arrowImage.getImage().getWidth()), top+(rowHeight-GameResources.arrowImage.getImage().getHeight()>>1)-(GameResources.arrowImage.getImage().getHeight()>>1), GameResources.arrowImage.getImage().getWidth()<<1, GameResources.arrowImage.getImage().getHeight()<<1, x, y))
		{
			page--;
		}
		for(int  i=0,levelIndex=start;levelIndex<end;i++,levelIndex++){
			// Boxes are tested at the positions paintContent draws them; the first hit selects
			// that level and confirms it.
			if(GameUtil.containsPoint(x1, scrollY, GameResources.levelBoxImage.getImage().getWidth(),GameResources.levelBoxImage.getImage().getHeight(), x, y))
			{
				cursor=levelIndex;
				commit();
				break;
			}
			x1+=GameResources.levelBoxImage.getImage().getWidth()+10;
			if(i+1==3)
				scrollY+=GameResources.levelBoxImage.getImage().getHeight()+h;
			if(i+1==3){i=-1;x1=startX;}
		}
	}
	protected final void onKey(int keyCode, int gameAction) {
		int row = cursor/3;
		int col = cursor%3;
		
		System.out.println("row== and col==="+row+"=="+col);
		if(GameUtil.isKeyUp(keyCode,gameAction)){
			// The rows of a page run from 3*page to 3*page+2; up moves one row only when the
			// cursor is not already on the top row.
			if(row>3*(page-1)+3 && row<3*page+3){
				row--;
			}
			cursor=row*3+col;
		}
		else if(GameUtil.isKeyRight(keyCode,gameAction)){
			// Right moves one row down within the page; on cursor 28 the column also drops, giving
			// 30, the last level.
			if(row<3*page+3-1&&row>3*(page-1)+3-1){
				row++;
				if(cursor==28)
				col--;
				System.out.println("in row +1");
			}
			cursor=row*3+col;
		}
		else if(GameUtil.isKeyDown(keyCode,gameAction)){
			// Down steps one column back. Going past column 0 lands on the previous page's last
			// box, and from page 0 it pins to the first level.
			if(col>-1)
				col--;
			if(col==-1){
			page--;
			col=2;
			row=(page*3)+3-1;
			}
			if(page==-1){
				page=0;
				row=0;
				col=0;
			}
			cursor=row*3+col;
		}
		else if(GameUtil.isKeyLeft(keyCode,gameAction)){
			//last entry: nothing further to move to
			if(cursor==30)
				return;
			// Left steps one column forward. Going past column 2 jumps to the next page's first
			// box, and past the last page it stays on that page's first box.
			if(col<3)
				col++;
			if(col==3){
				page++;
				col=0;
				row=page*3;
			}
			if(page==lastPage+1){
				page=lastPage;
				col=0;
				row=page*3;
			}
			cursor=row*3+col;	
		}
		else if(GameUtil.isKeyFire(keyCode,gameAction)){	
			commit();		
		}
	}
	public final void onPrimary(int command) {
	}
	public final void onSecondary(int command){
		// Command 0 switches to state 4; command 1 confirms the level, as the fire key does.
		if(command == 0)
			Game.getInstance().setState(4);
		else if(command == 1)
			commit();
		
	}

	public final void onSelect(int command) {
		
	}
	private void commit(){
		// Confirming a locked level does nothing; an unlocked one becomes the current level before
		// the state switch.
		if(cursor<unlocked){
			
			Game.getInstance().screen.getLevelCounter().setLevel(cursor);
			Game.getInstance().setState(18);
		}
		
	}
}
