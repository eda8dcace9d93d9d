/*
 * Plays a burst effect made of a main animation on sequence 2 at the origin and a chain of cells
 * on sequence 3. Each cell is placed at a random point in the box from (x, y) to (x+dx, y+dy).
 * Cells report frame ends back here, and each report can spawn the next cell until count cells
 * exist. The player goes inactive once the last cell has finished. Up to ten overlay animations on
 * sequence 0 are kept in separate numbered slots.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectPlayer implements AnimationListener{

	private FrameAnimation mainCell;
	
	private FrameAnimation[] cells=new FrameAnimation[1];
	private int index;
	private int count;
	private int x,y;
	private int[] xs,ys;
	private int dx,dy;
	private AnimationData data;
	private boolean active=false;
	private int frameTick;
	
	private int overlayX[]=new int[10];
	private int overlayY[]=new int[10];
	private FrameAnimation overlays[]=new FrameAnimation[10];
	
	public EffectPlayer(AnimationData data){
		reset();
		this.data=data;
		mainCell=new FrameAnimation(this.data, 2);
	}
	
	public EffectPlayer(int effectNumber,int x,int y,int dx,int dy,AnimationData data){
		this(data);//to initialize the data anims
		 this.frameTick=0;
		 this.active=true;
		 this.x=x;
		 this.y=y;
		 this.dx=dx;
		 this.dy=dy;
		 this.count=effectNumber;
		 cells=new FrameAnimation[effectNumber];
		 xs=new int[effectNumber];
		 ys=new int[effectNumber];
		 addCell();
	}
	
	public final void reset(){
		x=y=index=count=dx=dy=this.frameTick=0;
		if(xs!=null&&ys!=null)
			for(int i=0;i<xs.length;i++){
				xs[i]=0;
				ys[i]=0;
			}
		if(overlayX!=null&&overlayY!=null)
			for(int i=0;i<overlayX.length;i++){
				overlayX[i]=0;
				overlayY[i]=0;
			}
		if(mainCell!=null)
			mainCell.restart();
		if(cells!=null){
			for(int i=0;i<cells.length;i++){
				if(cells[i]!=null)
					cells[i].restart();
			}
		}
		if(overlays!=null){
			for(int i=0;i<overlays.length;i++)
				if(overlays[i]!=null)
				overlays[i].restart();
		}
	}
	
	public final void draw(Graphics g){
		drawCells(g);
		if(!mainCell.isFinished())
			mainCell.drawFrame(g, x, y, 0, false);
	}
	
	public final  void drawCells(Graphics g){
		for(int i=0;i<=index;i++){
			if(!cells[i].isFinished())
				cells[i].drawFrame(g, xs[i], ys[i], 0, false);	
			// Only the newest cell, and only once all count cells exist, decides when the effect
			// stops being active.
			if(index>=count-1&&i==index){
				if(cells[i].isFinished())
					active=false;
			}
		}
	}
	
	public final void drawOverlay(Graphics g,int id,int x,int y){
		// A slot counts as free while its stored x is zero; the loop below clears it back to zero
		// once its animation finishes.
		if(id<=10&&overlayX[id-1]==0){
			overlays[id-1]=new FrameAnimation(data,0);
			this.overlayX[id-1]=x;
			this.overlayY[id-1]=y;
		}
		if(id>10)
			id=10;
		for(int i=0;i<id;i++)
			if(overlays[i]!=null){
				if(!overlays[i].isFinished())
				overlays[i].drawFrame(g, overlayX[i], overlayY[i], 0, false);
				else{
					overlayX[i]=0;
					overlayY[i]=0;
				}
			}
	}
	
	public final boolean isActive(){
		return active;
	}

	public final void onSequenceEnd(FrameAnimation sender) {
		
	}

	public final void onFrameEnd(FrameAnimation sender) {
		
		frameTick++;
		// frameTick counts frame ends from every cell since the last spawn, so with an 8-frame
		// sequence a new cell appears after 4 callbacks; resetting the tick keeps that spacing for
		// each following cell.
		if(frameTick==sender.getFrameCount()>>1){
			if(sender.getSequenceId()==3){
				if(count-1>index){
					index++;
					frameTick=0;
					addCell();
				}
			}
		}
	}
	
	public final void release(){
		for(int i=0;i<count;i++){
			cells[i]=null;
			mainCell=null;
		}
		for(int i=0;i<10;i++){
			overlays[i]=null;
		}
	}
	
	private void addCell(){
		cells[index]=new FrameAnimation(data, 3);
		cells[index].setListener(this);
		xs[index]=GameUtil.randomRange(x, x+dx);
		ys[index]=GameUtil.randomRange(y, y+dy);
	}
}
