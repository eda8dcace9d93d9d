package unnamed;

/**
 * 
    A lightweight container for referencing a control along with associated data and an ID.
*/
public final class ControlEvent {

    /**
     * Ids seen here: 0 activation, 5 animation finished, 6 end animation finished.
     */
    Control owner;
    private int id;
    private Object data;

    /**
     * Constructs an event with an owning control, an ID, and optional data payload.
     * @param id Identifier for the reference.
     * @param owner Owning control instance.
     * @param data Optional object to attach (can be null).
     */
    public ControlEvent(int id, Control owner, Object data) {
        this.owner = owner;
        this.id = id;
        this.data = data;
    }

    public final Object getData() {
        return data;
    }

    public final int getId() {
        return id;
    }

    public final Control getOwner() {
        return owner;
    }
}
