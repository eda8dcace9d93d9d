package unnamed;

public abstract class Panel extends WidgetBase 
{
}
