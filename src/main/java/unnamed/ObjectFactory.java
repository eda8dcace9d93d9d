package unnamed;

public final class ObjectFactory extends ValueDecoder {
    
    private static ObjectFactory instance;
    
    private ObjectFactory(){}
    
    public static ObjectFactory getInstance() {
        if (instance == null) instance = new ObjectFactory();
        return instance;
    }

    public Deserializer createObject(int i, int width, int height) {
        switch (i) {
            
            case 1000:
                return new TextControl(width);
                
            case 1001:
                return new ImageControl(width);
                    
            case 1002:
                return new MultilineTextWidget(width);
                
            case 1003:
                return new DummyControl(width);
                
            case 1004: // Custom Serilize objects
                throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
                
            case 1005:
                return new ScrollableContainer(width);
                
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
                return new ToggleIconControl(width);
                
                case 1014:
                return new ProgressBar(width);
                
            case 1015:
                return new GradualUpdate(width);
                
            case 1016:
                return new TabControl(width);
                
            case 1017:
                return new TabPane(width);
                
            case 1018:
                return new GridLayoutManager();
        
            default:
                return null;
        }
        
    }
}
