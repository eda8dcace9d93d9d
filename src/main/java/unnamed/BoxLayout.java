/*
 * Places a container's children in one row (orientation 0) or one column (any other value) and
 * reports the size that row or column needs. load reads the settings, scaleToScreen scales
 * padding, margin and gap, and layout moves each child with setPosition, using the container's
 * inner size and the children's current sizes. Padding and gap act along the main axis and margin
 * across it. With distribute set, layout overwrites the gap field, so later measure calls see the
 * derived gap.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BoxLayout implements Layout {

    private boolean scaleGap, scalePadding, scaleMargin;
    private int padding, gap, margin;
    /**
     * On the main axis 1 packs from the end, 2 centres and other values pack from the start; on
     * the cross axis 0 is start, 1 is end and other values centre.
     */
    private int hAlign, vAlign, orientation, distribute;
    
	private static int totalHeight(ContainerItem container) {
        int accum = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            accum += container.getChild(i).getHeight();
        }
        return accum;
    }

    private static int totalWidth(ContainerItem container) {
        int accum = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            accum += container.getChild(i).getWidth();
        }
        return accum;
    }

    public void layout(Control parent) {
        if (!(parent instanceof ContainerItem)) throw new RuntimeException("Linear layout can be applied only on Container");
        int pos, off;
        
        ContainerItem container = (ContainerItem)parent;
        
        if (orientation == 0) {
            
            if (distribute == 1 && container.getChildCount() > 1) {
                // Spare width is split over the n-1 gaps: inner width 200, three children 40 wide
                // and padding 10 give (200-120-20)/2 = 30, and a negative result becomes 0. With
                // fewer than two children the configured gap stays.
                gap = (container.getInnerWidth() - totalWidth(container) - (padding << 1)) / (container.getChildCount() - 1);
                if (gap < 0) gap = 0;
            }
            
            off = padding;
            pos = 0;
            
            // Centring ignores padding: with the numbers above, (200 - (2*30 + 120)) >> 1 = 10.
            if (hAlign == 2) {
                off = ((container.getInnerWidth() - ((container.getChildCount() - 1) * gap + totalWidth(container)))) >> 1;
            } else if (hAlign == 1) {
                // End alignment starts at the right edge minus padding. The loop subtracts each
                // child's width before placing it and the gap after, so children run right to
                // left.
                off = container.getInnerWidth() - padding;
            }
        

            for (int i = 0; i < container.getChildCount(); i++) {
                Control obj = container.getChild(i);
                
                // Children with any layout data are not placed and do not advance the offset,
                // though totalWidth still counted them.
                if (obj.getLayoutData() != null) continue;
                
                if (hAlign == 1) {
                    off -= obj.getWidth();
                }

                if (vAlign == 0) {
                    pos = margin;
                } else if (vAlign == 1) {
                    pos = container.getInnerHeight() - obj.getHeight() - margin;
                } else {
                    pos = ((container.getInnerHeight() - obj.getHeight()) >> 1) + margin;
                }
                
                // Clamping is per child, so children that run past the start edge are all placed
                // at 0.
                if (off < 0) off = 0;
                
                obj.setPosition(off, pos);
                if (hAlign == 1) {
                    off -= gap;
                } else {
                    off += gap + obj.getWidth();
                }
            }
        } else {
            
            if (distribute == 1 && container.getChildCount() > 1) {
                gap = (container.getInnerHeight() - totalHeight(container) - (padding << 1)) / (container.getChildCount() - 1);
                if (gap < 0) gap = 0;
            }
            
            off = padding;
            pos = 0;
            
            if (vAlign == 2) {
                off = ((container.getInnerHeight() - ((container.getChildCount() - 1) * gap + totalHeight(container)))) >> 1;
            } else if (vAlign == 1) {
                off = container.getInnerHeight() - padding;
            }

            for (int i = 0; i < container.getChildCount(); i++) {
                Control obj = (Control)container.getChild(i);
                
                if (vAlign == 1) {
                    off -= obj.getHeight();
                }

                if (hAlign == 0) {
                    pos = margin;
                } else if (hAlign == 1) {
                    pos = (container.getInnerWidth() - obj.getWidth() - margin);
                } else {
                    pos = (container.getInnerWidth() - obj.getWidth()) >> 1;
                }
                
                if (off < 0) off = 0;
                
                // Here children whose layout data is a LayoutData keep their own position but
                // still take up space, because the offset advances below for every child.
                if (!(obj.getLayoutData() instanceof LayoutData)) {
                    obj.setPosition(pos, off);
                }
                
                if (vAlign == 1) {
                    off -= gap;
                } else {
                    off += gap + obj.getHeight();
                }
            }
        }
    }

    /**
     * Field order here is the record format: orientation, vAlign, hAlign, padding, distribute, gap
     * and margin, then the scale flags for margin, padding and gap. The stream is closed and null
     * is returned.
     */
    public ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException {
        orientation = MenuUtil.readUnsigned(byteArrayInputStream, 1);
        vAlign = MenuUtil.readUnsigned(byteArrayInputStream, 1);
        hAlign = MenuUtil.readUnsigned(byteArrayInputStream, 1);
        padding = MenuUtil.readSigned(byteArrayInputStream, 2);
        distribute = MenuUtil.readUnsigned(byteArrayInputStream, 1);
        gap = MenuUtil.readSigned(byteArrayInputStream, 2);
        margin = MenuUtil.readSigned(byteArrayInputStream, 2);
        scaleMargin = MenuUtil.readBoolean(byteArrayInputStream);
        scalePadding = MenuUtil.readBoolean(byteArrayInputStream);
        scaleGap = MenuUtil.readBoolean(byteArrayInputStream);
        byteArrayInputStream.close();
        return null;
    }

    /**
     * Padding and gap use the Y percent for orientation 1 and the X percent otherwise, and margin
     * uses the other one. Each call rescales the current values again.
     */
    public void scaleToScreen() {
        int percentX = MenuUtil.getScaleX();
        int percentY = MenuUtil.getScaleY();
        
        if (scalePadding) {
            if (orientation == 1) {
                padding = GameUtil.applyPercent(padding, percentY);
            } else {
                padding = GameUtil.applyPercent(padding, percentX);
            }
        }
        if (scaleMargin) {
            if (orientation == 1) {
                margin = GameUtil.applyPercent(margin, percentX);
            } else {
                margin = GameUtil.applyPercent(margin, percentY);
            }
        }
        
        if (scaleGap) {
            if (orientation == 1) {
                gap = GameUtil.applyPercent(gap, percentY);
            } else {
                gap = GameUtil.applyPercent(gap, percentX);
            }
        }
    }
    /**
     * A row needs twice the padding, one gap for each of the n-1 spaces and every child's measured
     * width, e.g. padding 10, gap 5 and widths 40 and 60 give 125. A column needs the widest child
     * plus margin, and never less than margin.
     */
    public int measureWidth(ContainerItem parent) {
        if (orientation == 0) {
            int sizeX = padding << 1;
            sizeX += gap * (parent.getChildCount() - 1);
            for (int i = 0; i < parent.getChildCount(); i++) {
                sizeX += MenuUtil.measureWidth((Control)parent.getChild(i));
            }
            
            return sizeX;
        }
        
        int sizeX = margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            int c = margin + MenuUtil.measureWidth((Control)parent.getChild(i));
            if (c > sizeX) sizeX = c;
        }
        
        return sizeX;
    }
    
    public int measureHeight(ContainerItem parent) {
        
        if (orientation == 1) {
            int sizeY = padding << 1;
            sizeY += gap * (parent.getChildCount() - 1);
            
            for (int i = 0; i < parent.getChildCount(); i++) {
                sizeY += MenuUtil.measureHeight((Control)parent.getChild(i));
            }
            return sizeY;
        }
        
        // Starts at 0, so with no children the result is 0 rather than margin.
        int sizeY = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            int c = margin + MenuUtil.measureHeight((Control)parent.getChild(i));
            if (c > sizeY) sizeY = c;
        }
        
        return sizeY;
    }
}
