/*
 * Holds a group of Slots read from level data, each slot wrapping a drawable placed relative to
 * the group. paint hands each slot the group origin and draws the visible ones. computeWidth and
 * computeHeight derive the group's size from the slots. process passes a touch to each slot's
 * drawable in list order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ElementList extends LevelObject {

    /**
     * Holds Slot objects only; the casts in every loop depend on this.
     */
    private Vector elements = new Vector();
    private int width;
    private int height;

    /**
     * Copies each slot and reparents it to the new list, leaving out any slot whose drawable
     * equals the new list. The size is copied as stored, not recomputed.
     */
    public final ElementList copy() {
        ElementList copy = new ElementList();
        copy.width = width;
        copy.height = height;
        int i;
        for (i = 0; i < elements.size(); i++) {
            Slot slot = ((Slot) elements.elementAt(i)).copy();
            if (!copy.equals(slot.drawable)) {
                slot.group = copy;
                copy.elements.addElement(slot);
            }
        }
        return copy;
    }

    /**
     * After the base fields comes a 2-byte little-endian slot count, then that many slots; a count
     * of 0 adds none.
     */
    public final void read(InputStream stream) throws IOException {
        super.read(stream);
        int i;
        for (i = LevelUtil.readInt(stream, 2); i > 0; i--) {
            Slot slot = new Slot();
            slot.readFrom(stream);
            elements.addElement(slot);
        }
    }

    /**
     * The group and its offsets are set on every slot, including ones not drawn, so each slot
     * knows its current group position.
     */
    public final void paint(Graphics g, int groupX, int groupY) {
        if (elements.size() == 0) {
            return;
        }
        int i;
        for (i = 0; i < elements.size(); i++) {
            Slot cachedSlot = (Slot) elements.elementAt(i);
            cachedSlot.group = this;
            cachedSlot.setGroupX(groupX);
            cachedSlot.setGroupY(groupY);
            if (cachedSlot.drawable.isActive() && cachedSlot.isEnabled()) {
                cachedSlot.paint(g);
            }
        }
    }

    /**
     * Width is the largest right edge among the slots; for example slots at x=5 with width 10 and
     * at x=30 with width 4 give 34. An empty list gets 20.
     */
    public final void computeWidth() {
        if (elements.size() == 0) {
            width = 20;
            return;
        }

        int newWidth = Integer.MIN_VALUE;
        for (int i = 0; i < elements.size(); i++) {
            Slot cachedSlot = (Slot) elements.elementAt(i);
            if (newWidth < (cachedSlot.x + cachedSlot.drawable.getWidth())) {
                newWidth = cachedSlot.x + cachedSlot.drawable.getWidth();
            }
        }
        width = newWidth;
    }

    /**
     * Same as computeWidth using bottom edges; an empty list gets 10.
     */
    public final void computeHeight() {
        if (elements.size() == 0) {
            height = 10;
            return;
        }

        int newHeight = Integer.MIN_VALUE;
        for (int i = 0; i < elements.size(); i++) {
            Slot cachedSlot = (Slot) elements.elementAt(i);
            if (newHeight < (cachedSlot.y + cachedSlot.drawable.getHeight())) {
                newHeight = cachedSlot.y + cachedSlot.drawable.getHeight();
            }
        }
        height = newHeight;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Vector getElements() {
        return elements;
    }

    /**
     * Makes every slot visible and enabled again and re-lays out each drawable that is an Entity.
     */
    public final void resetElements() {
        for (int i = 0; i < elements.size(); i++) {
            Slot s = (Slot) elements.elementAt(i);
            s.setHidden(false);
            s.setEnabled(true);
            if (s.drawable instanceof Entity) {
                ((Entity) s.drawable).layout();
            }
        }
    }

    /**
     * Returns the first non-null result in list order; the touchedSlot argument is overwritten by
     * each slot in turn before it is used.
     */
    public final Slot process(int x, int y, int width, int height, Slot touchedSlot) {
        Slot touchTarget;
        for (int i = 0; i < elements.size(); i++) {
            touchedSlot = (Slot) elements.elementAt(i);
            if ((touchTarget = touchedSlot.drawable.process(x, y, width, height, touchedSlot)) != null) {
                return touchTarget;
            }
        }
        return null;
    }
}
