/*
 * Abstract ControlAnimation subtype that declares nothing of its own.
 */
package unnamed;

public abstract class StartAnimation extends ControlAnimation  {
}
