/*
 * Turns a numeric object type from serialized menu data into a new, empty instance of the matching
 * control, layout or behaviour class for the caller to fill. One shared factory is created lazily
 * by getInstance.
 */
package unnamed;

public final class ObjectFactory extends ValueDecoder {
    
    private static ObjectFactory instance;
    
    private ObjectFactory(){}
    
    public static ObjectFactory getInstance() {
        // Creates the instance on the first call and returns the same one afterwards.
        if (instance == null) instance = new ObjectFactory();
        return instance;
    }

    /**
     * Codes 1000 to 1018 each map to one class. Controls receive objectId as their id, while
     * layouts, layout data and behaviours are built without it. Code 1004 throws instead of
     * building anything, and an unknown code returns null, so callers must handle a null result.
     */
    public Deserializer createObject(int objectType, int objectId, int extraId) {
        switch (objectType) {
            
            case 1000:
                return new TextControl(objectId);
                
            case 1001:
                return new ImageControl(objectId);
                    
            case 1002:
                return new MultilineTextWidget(objectId);
                
            case 1003:
                return new DummyControl(objectId);
                
            case 1004: // Custom Serilize objects
                throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
                
            case 1005:
                return new ScrollableContainer(objectId);
                
            case 1006:
                return new GridLayout();
                
            case 1007:
                return new BoxLayout();
                
            case 1008:
                return new ScaledLayout();
                
            case 1009:
                return new LayoutData();
                
            case 1010:
                return new BouncingMover();
                
            case 1011:
                return new SlideBehavior();
                
            case 1012:
                return new ScrollAnimation();
                
            case 1013:
                return new ToggleIconControl(objectId);
                
                case 1014:
                return new ProgressBar(objectId);
                
            case 1015:
                return new SegmentBar(objectId);
                
            case 1016:
                return new TabControl(objectId);
                
            case 1017:
                return new TabPane(objectId);
                
            case 1018:
                return new GridLayoutManager();
        
            default:
                return null;
        }
        
    }
}
