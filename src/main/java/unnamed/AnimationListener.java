package unnamed;

/**
 * 
    Interface to handle the end of the sequence and of each frame of a FrameAnimation.
*/
public interface AnimationListener {
    /**
     * Each callback receives the FrameAnimation that raised it.
     */
    void onSequenceEnd(FrameAnimation item);
    void onFrameEnd(FrameAnimation item);
}
