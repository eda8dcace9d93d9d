package unnamed;

public abstract interface EventListener {
    public abstract void onEvent(TaggedRef taggedRef);
}
