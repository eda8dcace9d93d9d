/*
 * A collectable medal drawn from the shared sprite sheet, using a looping sequence chosen by its
 * type minus ten. Its hit test uses one line segment per type, scaled to screen height. A touch
 * may switch the game state and always advances the stage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MedalItem extends Entity{
	private FrameAnimation animation;
	private int type;
	/**
	 * Each row holds x1, y1, x2, y2 of a hit segment relative to the slot, for types 10 to 21 in
	 * order.
	 */
	private int[][] frameBounds=new int[][]{{7,6,7,48},{7,10,7,60},{7,3,7,85},{9,5,50,5},{7,5,68,5},{7,5,76,5},
			{6,5,38,38},{37,10,4,42},{6,5,53,53},{45,10,4,54},{6,5,62,62},{58,10,12,55}};
	public MedalItem(int type) {
		this.animation=new FrameAnimation(Game.spriteSheet, type-10);//sequence index for this medal type
		this.type=type;
		// Scaling is applied to this instance's own copy of the table, once per construction.
		for(int i=0;i<frameBounds.length;i++)
			for(int j=0;j<frameBounds[i].length;j++)
				frameBounds[i][j]=GameUtil.applyPercent(frameBounds[i][j], GameResources.heightDeltaPercent);
	}
	public final void paint(Graphics g, int offsetX, int offsetY) {
		animation.drawFrame(g, offsetX,offsetY, 0,true);
	}

	public final int getHeight() {
		return Game.spriteSheet.getFrameHeight(animation.getFrame());
	}

	public final int getWidth() {
		return Game.spriteSheet.getFrameWidth(animation.getFrame());
	}

	public final Slot process(int targetX, int targetY, int targetW,int targetH,
			Slot parent) {
		int[] frameBound;
		switch(type){
		case 10:
			frameBound=frameBounds[0];
			break;
		case 11:
			frameBound=frameBounds[1];
			break;
		case 12:
			frameBound=frameBounds[2];
			break;
		case 13:
			frameBound=frameBounds[3];
			break;
		case 14:
			frameBound=frameBounds[4];
			break;
		case 15:
			frameBound=frameBounds[5];
			break;
		case 16:
			frameBound=frameBounds[6];
			break;
		case 17:
			frameBound=frameBounds[7];
			break;
		case 18:
			frameBound=frameBounds[8];
			break;
		case 19:
			frameBound=frameBounds[9];
			break;
		case 20:
			frameBound=frameBounds[10];
			break;
		case 21:
			frameBound=frameBounds[11];
			break;
		default:
			frameBound=frameBounds[type];
			break;
		}
		if(LevelUtil.lineHitsRect(parent.getX()+parent.getGroupX()+frameBound[0], parent.getY()+parent.getGroupY()+frameBound[1], parent.getX()+parent.getGroupX()+frameBound[2], parent.getY()+parent.getGroupY()+frameBound[3], 
				targetX,targetY,targetW,targetH)){
			// State 20 is set on any stage other than 2, and on stage 2 only when the player's
			// mode is neither 4 nor 2.
			if((Game.getInstance().screen.player.getMode()!=4&&
					Game.getInstance().screen.player.getMode()!=2 &&
					GameScreen.getStage()==2)||
				(GameScreen.getStage()!=2)){
				Game.getInstance().setState(20);
			}
			GameScreen.advanceStage();
			return parent;
		}
		return null;
	}
	public final void layout() {
	}
}
