/*
 * Holds the name, description, code and attribute list of one parsed XML event, filled through
 * protected setters and read back through getters. clear resets the object for reuse.
 */
package unnamed;

import java.util.Vector;

public final class XmlEvent {
    private String name;
    private String description;
    private int code;
    private Vector items;
    
    protected XmlEvent() {
        items = new Vector();
    }
    
    /**
     * Resets name, description and items, but keeps the previous code.
     */
    protected final void clear() {
        name = null;
        description = null;
        items.removeAllElements();
    }
    
    protected final void setDescription(String string) {
        description = string;
    }
    
    protected final void setCode(int code1) {
        code = code1;
    }
    
    protected final void setName(String string) {
        name = string;
    }
    
    protected final void addItem(XmlAttribute attribute) {
        items.addElement(attribute);
    }
    
    public final String getName() {
        return name;
    }
    
    public final int getCode() {
        return code;
    }
    
    public final String getDescription() {
        return description;
    }
}
