/*
 * Holds a control's placement rules read from a binary stream and applies them to that control.
 * layout handles x and y independently. Values 5, 6 and 7 place the item at the start, end or
 * centre of the parent's inner area. Values 0 to 4 place it against an anchor control found by id
 * from the tree root, and -1 leaves that axis unchanged. The offset is always added last, and
 * positions are written to both current and base coordinates while applyBoth is true.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class LayoutData implements Deserializer {
	/**
	 * -1 until load reads the anchor ids from the stream.
	 */
	private int anchorIdX = -1;
	private int anchorIdY = -1;

	private int alignX;

	private int alignY;

	private int offsetX;

	private int offsetY;

	private boolean fixedX;

	private boolean fixedY;

	private boolean applyBoth = true;

	public final int getOffsetX() {
		return offsetX;
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public final int getAlignX() {
		return this.alignX;
	}

	public final int getAlignY() {
		return this.alignY;
	}

	public final boolean isFixedX() {
		return this.fixedX;
	}

	public final boolean isFixedY() {
		return this.fixedY;
	}

	/**
	 * Writes the current x and, while applyBoth holds, the base x as well; setY mirrors this for
	 * y.
	 */
	private void setX(Control item, int x) {
		item.setX(x);

		if (this.applyBoth) {
			item.setBaseX(x);
		}
	}

	private void setY(Control item, int y) {
		item.setY(y);

		if (this.applyBoth) {
			item.setBaseY(y);
		}
	}

	public final void layout(ContainerItem parent, Control item) {
		Control anchor;
		boolean skip;

		Control target = item;

		// Positions relative to the parent (5, 6, 7) skip the anchor lookup.
		skip = true;

		if (alignX != -1) {
			switch (this.alignX) {
			case 6:
				// Right edge of the parent's inner area: inner width 240, item width 40 and offset
				// -5 give x 195.
				setX(target, parent.getInnerWidth() - target.getWidth()
						+ offsetX);
				skip = true;
				break;

			case 5:
				setX(target, 0
						+ offsetX);
				skip = true;
				break;
			case 7:
				// The shift binds more weakly than the minus, so this computes (240 - 40) >> 1 =
				// 100 before the offset is added.
				setX(target, (parent.getInnerWidth() - target
						.getWidth() >> 1)
						+ offsetX);
				skip = true;
				break;
			default:
				skip = false;
			}
		}

		if (!skip) {
			// The anchor is searched from the root of the whole tree, so it need not be a sibling
			// of the item.
			anchor = MenuUtil.findById(MenuUtil.getRoot(target), anchorIdX);

			switch (this.alignX) {
			case 0:
				// Case 0 puts the item's right edge on the anchor's left edge. Case 1 places it
				// just right of the anchor, 2 centres it on the anchor, 3 aligns left edges and 4
				// aligns right edges. For example, case 2 with anchor x 50, anchor width 100 and
				// item width 40 gives 50 + 30 = 80.
				setX(target, anchor.getX() - target.getWidth()
						+ offsetX);
				break;

			case 1:
				setX(target, anchor.getX()
						+ anchor.getWidth() + offsetX);
				break;

			case 2:
				setX(target, anchor.getX()
						+ (anchor.getWidth() - target
								.getWidth() >> 1)
						+ offsetX);
				break;

			case 3:
				setX(target, anchor.getX() + offsetX);
				break;

			case 4:
				setX(target, anchor.getX()
						+ anchor.getWidth()
						- target.getWidth()
						+ offsetX);
				break;

			default:
				break;
			}
		}

		// Reset so the y decision does not inherit the x result.
		skip = true;

		/* Calculate position along Y-axis. */
		if (alignY != -1) {
			switch (alignY) {
			case 7:
				setY(target, (parent.getInnerHeight() - target.getHeight() >> 1)
						+ this.offsetY);
				skip = true;
				break;

			case 6:
				setY(target, parent.getInnerHeight()
						- target.getHeight() + offsetY);
				skip = true;
				break;

			case 5:
				setY(target, 0 + offsetY);
				skip = true;
				break;
			default:
				skip = false;
			}
		}

		if (!skip) {
			anchor = MenuUtil.findById(
					MenuUtil.getRoot(target), anchorIdY);
			switch (alignY) {
			case 0:
				// Case 0 places the item just above the anchor and case 1 just below it; cases 2
				// to 4 match their x counterparts.
				setY(target, offsetY + anchor.getY() - target.getHeight());
				break;

			case 1:
				setY(target, offsetY + anchor.getY()
						+ anchor.getHeight());
				break;

			case 2:
				setY(target, offsetY + anchor.getY()
						+ (anchor.getHeight() - target.getHeight() >> 1));
				break;

			case 3:
				setY(target, anchor.getY() + offsetY);
				break;

			case 4:
				setY(target, anchor.getY()
						+ anchor.getHeight()
						- target.getHeight()
						+ offsetY);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Field order must match the data: two 2-byte signed anchor ids, two 1-byte unsigned
	 * alignments, two 2-byte signed offsets, then two booleans. applyBoth is not read. The stream
	 * is closed here and null is returned.
	 */
	public final ByteArrayInputStream load(ByteArrayInputStream intpuStream) throws IOException {
		anchorIdX     = MenuUtil.readSigned(intpuStream, 2);
		anchorIdY     = MenuUtil.readSigned(intpuStream, 2);
		alignX        = MenuUtil.readUnsigned(intpuStream, 1);
		alignY        = MenuUtil.readUnsigned(intpuStream, 1);
		offsetX       = MenuUtil.readSigned(intpuStream, 2);
		offsetY       = MenuUtil.readSigned(intpuStream, 2);
		fixedX        = MenuUtil.readBoolean(intpuStream);
		fixedY        = MenuUtil.readBoolean(intpuStream);
		intpuStream.close();
		return null;
	}
}
