/*
 * Marks the control animation that Control.render advances only while the EventDispatcher is
 * dispatching events.
 */
package unnamed;

public abstract class EndAnimation extends ControlAnimation 
{
}
