package unnamed;

/**
 * 
    Abstract base class extending ControlAnimation.
*/
public abstract class SteadyAnimation extends ControlAnimation {
    
}
