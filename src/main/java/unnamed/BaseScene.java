package unnamed;

/**
 * 
    Abstract base class extending WidgetBase.
*/
public abstract class BaseScene extends WidgetBase {
    
}
