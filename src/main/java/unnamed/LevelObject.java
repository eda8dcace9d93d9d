/*
 * Base for level objects that paint at a position, report a size, and answer rectangle tests
 * through dispatch, which forwards to the subclass's process. Each object takes an id from a
 * shared counter when constructed, but read replaces the id, type, name and inert flag with values
 * from a level stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public abstract class LevelObject {
    private int id;
    String name;
    
    int type;
    
    private boolean active = true;
    
    public boolean inert = true;
    
    /**
     * Shared by all subclasses, so ids are handed out in construction order across every object
     * type.
     */
    private static int nextId;
    
    public LevelObject() {
        id = nextId++;
    }
    
    public abstract void paint(Graphics graphics, int x, int y);
    
    /**
     * Field order must match the stream exactly: 2-byte id, 1-byte type, string name, then boolean
     * inert flag.
     */
    public void read(InputStream stream) throws IOException {
        id = LevelUtil.readInt(stream, 2);
        type = LevelUtil.readInt(stream, 1);
        name = LevelUtil.readString(stream);
        inert = LevelUtil.readBoolean(stream);
    }
    
    public final int getId() {
        return id;
    }
    
    public final String getName() {
        return name;
    }
    
    public final boolean isActive() {
        return active;
    }
    
    public final void deactivate(boolean deactivate) {
        active = false;
    }
    
    public abstract int getWidth();
    
    public abstract int getHeight();
    
    public final Slot dispatch(int x, int y, int width,
                               int height, Slot slot) {
        return this.process(x, y, width, height, slot);
    }
    
    protected abstract Slot process(int x, int y, int width,
                                    int height, Slot slot);
}
