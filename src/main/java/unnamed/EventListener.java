/*
 * Callback interface that receives each ControlEvent a control raises.
 */
package unnamed;

public abstract interface EventListener {
    public abstract void onEvent(ControlEvent event);
}
