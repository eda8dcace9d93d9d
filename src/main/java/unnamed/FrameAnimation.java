/*
 * Steps through one sequence of an AnimationData, drawing the current frame on each call and
 * advancing after that frame's delay in calls. At the end it either loops or holds on the last
 * frame. An optional listener hears each advance and each sequence end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class FrameAnimation {
	private AnimationData data;
	private int sequenceId;
	private int frameIndex;
	private int tick;

	private AnimationListener listener;
	public FrameAnimation(AnimationData data, int sequenceId) {
		this.data=data;
		this.sequenceId=sequenceId;	
	}
	
	public final void setListener(AnimationListener listener){
		this.listener=listener;
	}
	
	public final boolean isFinished(){
		return data.frameCounts[sequenceId]-1==frameIndex;
	}
	
	public final void restart(){
		frameIndex=0;
	}
	
	public final int getFrame(){
		return data.frameIndices[sequenceId][frameIndex];
	}
	
	public final int getFrameCount(){
		return data.frameCounts[sequenceId];
	}
	
	public final void drawFrame(Graphics g, int x, int y, int angle, boolean loop) {
		
		if(data.frameCounts[sequenceId]==0)
			return;
		data.paintFrame(g, sequenceId,frameIndex,x,y,Sprite.TRANS_NONE);
		byte delay=data.frameDelays[sequenceId][frameIndex];
		// With delay 3 a frame is shown on three calls: tick goes 0, then 1, then the third call
		// advances. The sequence-end callback fires before the frame-end one.
		if (tick + 1 >=delay) {

			tick = 0;
			frameIndex++;

			if(frameIndex>=data.frameCounts[sequenceId])
			{
				if(loop){
					frameIndex=0;	
				}else{
					frameIndex=data.frameCounts[sequenceId]-1;
				}
				if(listener!=null){
					listener.onSequenceEnd(this);
				}
			}
			
			if(listener!=null){
				listener.onFrameEnd(this);
			}
		} else {
			tick++;
		}
	}
	
	public final int getSequenceId() {
		return sequenceId;
	}
}
