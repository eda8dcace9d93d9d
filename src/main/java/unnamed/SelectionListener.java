package unnamed;

/**
 * 
    Interface to handle selection and cancellation events for FrameAnimation elements.
*/
public interface SelectionListener {
    void onItemSelected(FrameAnimation item);
    void onItemCancelled(FrameAnimation item);
}
