/*
 * Places a container's children into a grid of equal cells, where runs of neighbouring cells can
 * be merged into one larger cell. load reads the column and row counts, creates one span-1 cell
 * per grid position and applies merge groups. It then reads per-cell fixed-size flags, enabled
 * flags and alignments, indexed by the merged cell numbering. layout gives each child without its
 * own layout data the next cell, skipping disabled cells, and centres it there unless alignment or
 * sizing changes that. measureWidth and measureHeight size the grid from the largest non-floating
 * child.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class GridLayout implements Layout {
	
	private int columnCount = 1;
	private int rowCount = 1;
	
	/**
	 * Indexed like cellX; when null or shorter than the cell count, the later cells are not
	 * skipped.
	 */
	private boolean[] enabled;
	/**
	 * Each entry holds a horizontal then a vertical value: 0 pushes the child to the left or top
	 * edge, 2 pushes it to the right or bottom edge, and anything else centres it.
	 */
	private int[][] alignments;
	/**
	 * 1 stretches the child to the span width, 2 to the span height and 3 to both.
	 */
	private int[] fixedFlags;
	/**
	 * Parallel per-cell arrays holding the grid column and row of each cell's top-left and its
	 * span in columns and rows; a merge shrinks all four together.
	 */
	private int[] cellX;
	private int[] cellY;
	private int[] spanX;
	private int[] spanY;
	
	public final void layout(final Control control) {
		// Guards the divisions below against zero.
		if (this.columnCount == 0 || this.rowCount == 0) {
			return;
		}
		final ContainerItem container = (ContainerItem)control;
		final int width = container.getInnerWidth();
		final int height = container.getInnerHeight();
		// Integer division drops any remainder, e.g. width 100 over 3 columns gives 33 px cells.
		final int dx = width / this.columnCount;
		final int dy = height / this.rowCount;
		int offX = 0;
		int offY = 0;
		int index = 0;
		int total = this.cellX.length;
		for (int i = 0; i < container.getChildCount(); ++i) {
			final Control child = container.getChild(i);
			// These children are left out and do not use up a cell.
			if (child.getLayoutData() != null) {
				continue;
			}
			if (this.enabled != null && this.enabled.length > index) {
				// Skips disabled cells but never past the last cell, so the index stays in range
				// even when every remaining cell is disabled.
				while (this.enabled.length > index && !this.enabled[index] && index < total - 1) {
					++index;
				}
			}
			// Centre of the span: with cell column 1, span 2 and dx 40, this is 120 - 40 = 80, the
			// midpoint of 40..120.
			int x = dx * (this.cellX[index] + this.spanX[index]) - (dx * this.spanX[index] >> 1);
			int y = dy * (this.cellY[index] + this.spanY[index]) - (this.spanY[index] * dy >> 1);
			if (this.alignments != null && this.alignments.length > index) {
				// Moves the centre by half the free space so the child's edge meets the cell edge:
				// a cell 80 wide with a child 20 wide moves it by 30.
				if (this.alignments[index][0] == 2) {
					x += (dx * this.spanX[index] >> 1) - (container.getChild(i).getWidth() >> 1);
				}
				if (this.alignments[index][0] == 0) {
					x -= (dx * this.spanX[index] >> 1) - (container.getChild(i).getWidth() >> 1);
				}
				if (this.alignments[index][1] == 0) {
					y -= (dy * this.spanY[index] >> 1) - (container.getChild(i).getHeight() >> 1);
				}
				if (this.alignments[index][1] == 2) {
					y += (dy * this.spanY[index] >> 1) - (container.getChild(i).getHeight() >> 1);
				}
			}
			if (this.fixedFlags != null && this.fixedFlags.length > index) {
				// A resized child fills its span, so the centre is recomputed and any alignment
				// shift on that axis is dropped.
				if (this.fixedFlags[index] == 1) {
					container.getChild(i).setWidth(dx * this.spanX[index]);
					x = dx * (this.cellX[index] + this.spanX[index]) - (dx * this.spanX[index] >> 1);
				}
				if (this.fixedFlags[index] == 2) {
					container.getChild(i).setHeight(dy * this.spanY[index]);
					y = dy * (this.cellY[index] + this.spanY[index]) - (this.spanY[index] * dy >> 1);
				}
				if (this.fixedFlags[index] == 3) {
					container.getChild(i).setWidth(dx * this.spanX[index]);
					container.getChild(i).setHeight(dy * this.spanY[index]);
					x = dx * (this.cellX[index] + this.spanX[index]) - (dx * this.spanX[index] >> 1);
					y = dy * (this.cellY[index] + this.spanY[index]) - (this.spanY[index] * dy >> 1);
				}
			}
			container.getChild(i).setX(offX + x - (container.getChild(i).getWidth() >> 1));
			container.getChild(i).setY(offY + y - (container.getChild(i).getHeight() >> 1));
			// Any extra children all reuse the last cell.
			if (index < total - 1) {
				++index;
			}
		}
	}
	
	public final ByteArrayInputStream load(final ByteArrayInputStream stream) throws IOException {
		this.columnCount = MenuUtil.readUnsigned(stream, 1);
		this.rowCount = MenuUtil.readUnsigned(stream, 1);
		this.columnCount = Math.abs(this.columnCount);
		this.rowCount = Math.abs(this.rowCount);
		final int size = this.columnCount * this.rowCount;
		if (this.columnCount != 0 && this.rowCount != 0) {
			final int[] defaultCellX = new int[size];
			final int[] defaultCellY = new int[size];
			final int[] defaultSpanX = new int[size];
			final int[] defaultSpanY = new int[size];
			// Cells are numbered row by row: with 3 columns, index 4 is column 1, row 1.
			for (int i = 0; i < size; ++i) {
				defaultCellX[i] = 1 * (i % this.columnCount);
				defaultCellY[i] = 1 * (i / this.columnCount);
				defaultSpanX[i] = 1;
				defaultSpanY[i] = 1;
			}
			this.cellX = defaultCellX;
			this.cellY = defaultCellY;
			this.spanX = defaultSpanX;
			this.spanY = defaultSpanY;
		}
		final int[][] matrix = MenuUtil.readIntMatrix(stream);
		if (matrix != null) {
			// each row lists cells to merge; if they cannot all be merged the grid is restored
			for (int j = 0; j < matrix.length; ++j) {
				int[] ids = matrix[j];
				final GridLayout gridLayout = this;
				// Snapshot of the four cell arrays taken before this group, used to roll it back.
				final int[] cellX = new int[this.cellX.length];
				final int[] cellY = new int[this.cellY.length];
				final int[] spanX = new int[this.spanX.length];
				final int[] spanY = new int[this.spanY.length];
				System.arraycopy(this.cellX, 0, cellX, 0, this.cellX.length);
				System.arraycopy(this.cellY, 0, cellY, 0, this.cellY.length);
				System.arraycopy(this.spanX, 0, spanX, 0, this.spanX.length);
				System.arraycopy(this.spanY, 0, spanY, 0, this.spanY.length);
				if (this.enabled != null) {
					final boolean[] enabledCopy = new boolean[this.enabled.length];
					System.arraycopy(this.enabled, 0, enabledCopy, 0, this.enabled.length);
				}
				if (this.alignments != null) {
					final int[] alignmentsCopy;
					System.arraycopy(this.alignments, 0, alignmentsCopy = new int[this.alignments.length], 0, this.alignments.length);
				}
				if (this.fixedFlags != null) {
					final int[] fixedFlagsCopy = new int[this.fixedFlags.length];
					System.arraycopy(this.fixedFlags, 0, fixedFlagsCopy, 0, this.fixedFlags.length);
				}
				// Tries every pair in the group; each merge removes one id and restarts the scan,
				// so a fully mergeable group ends with a single id.
				for (int k = 0; k < ids.length; ++k) {
					for (int l = 0; l < ids.length; ++l) {
						final int first = ids[k];
						final int second = ids[l];
						final GridLayout gridLayout2 = gridLayout;
						int merged = 0;
						final int min = Math.min(first, second);
						final int max = Math.max(first, second);
						// Cells merge only when the higher index sits directly right with the same
						// row and height, or directly below with the same column and width; e.g.
						// cells 0 and 1 of a 2-column grid give cell 0 a span of 2.
						if (min != max && min < gridLayout2.cellX.length && max < gridLayout2.cellX.length) {
							if (gridLayout2.cellX[min] + gridLayout2.spanX[min] == gridLayout2.cellX[max] && gridLayout2.cellY[min] == gridLayout2.cellY[max] && gridLayout2.cellY[min] + gridLayout2.spanY[min] == gridLayout2.cellY[max] + gridLayout2.spanY[max]) {
								merged = 1;
							}
							else if (gridLayout2.cellY[min] + gridLayout2.spanY[min] == gridLayout2.cellY[max] && gridLayout2.cellX[min] == gridLayout2.cellX[max] && gridLayout2.cellX[min] + gridLayout2.spanX[min] == gridLayout2.cellX[max] + gridLayout2.spanX[max]) {
								merged = 1;
							}
							if (merged == 1) {
								final int max2 = Math.max(min, max);
								final int min2 = Math.min(min, max);
								if (gridLayout2.cellX[min] + gridLayout2.spanX[min] == gridLayout2.cellX[max] || gridLayout2.cellX[max] + gridLayout2.spanX[max] == gridLayout2.cellX[min]) {
									// The lower index keeps the combined span, and the higher
									// index is removed from every parallel array, so each later
									// cell shifts down by one.
									gridLayout2.spanX[min2] = gridLayout2.spanX[min] + gridLayout2.spanX[max];
								}
								if (gridLayout2.cellY[min] + gridLayout2.spanY[min] == gridLayout2.cellY[max] || gridLayout2.cellY[max] + gridLayout2.spanY[max] == gridLayout2.cellY[min]) {
									gridLayout2.spanY[min2] = gridLayout2.spanY[min] + gridLayout2.spanY[max];
								}
								gridLayout2.cellX = removeIndex(gridLayout2.cellX, max2);
								gridLayout2.cellY = removeIndex(gridLayout2.cellY, max2);
								gridLayout2.spanX = removeIndex(gridLayout2.spanX, max2);
								gridLayout2.spanY = removeIndex(gridLayout2.spanY, max2);
								if (gridLayout2.fixedFlags != null && gridLayout2.fixedFlags.length > max2) {
									gridLayout2.fixedFlags = removeIndex(gridLayout2.fixedFlags, max2);
								}
								if (gridLayout2.enabled != null && gridLayout2.enabled.length > max2) {
									final boolean[] oldEnabled = gridLayout2.enabled;
									final boolean[] newEnabled = new boolean[oldEnabled.length - 1];
									System.arraycopy(oldEnabled, 0, newEnabled, 0, max2);
									System.arraycopy(oldEnabled, max2 + 1, newEnabled, max2, oldEnabled.length - max2 - 1);
									gridLayout2.enabled = newEnabled;
								}
							}
						}
						if (merged == 0) {
							continue;
						}
						// Drops the larger id and decrements the ids above it to match the shifted
						// cell numbering; e.g. the group {0,1,2} becomes {0,1} after 0 and 1
						// merge.
						int index = k;
						if (ids[l] > ids[k]) {
							index = l;
						}
						final int value = ids[index];
						ids = removeIndex(ids, index);
						for (int m = 0; m < ids.length; ++m) {
							if (value < ids[m]) {
								--ids[m];
							}
						}
						k = 0;
						break;
					}
				}
				// Merges made by earlier groups are kept; only this group's changes are undone.
				if (ids.length != 1) {
					this.cellX = new int[cellX.length];
					this.cellY = new int[cellX.length];
					this.spanX = new int[cellX.length];
					this.spanY = new int[cellX.length];
					System.arraycopy(cellX, 0, this.cellX, 0, cellX.length);
					System.arraycopy(cellY, 0, this.cellY, 0, cellX.length);
					System.arraycopy(spanX, 0, this.spanX, 0, cellX.length);
					System.arraycopy(spanY, 0, this.spanY, 0, cellX.length);
				}
			}
		}
		// Read after merging, so these arrays are indexed by the merged cells.
		this.fixedFlags = MenuUtil.readIntArray(stream);
		this.enabled = MenuUtil.readBooleanArray(stream);
		this.alignments = MenuUtil.readIntMatrix(stream);
		stream.close();
		return null;
	}
	
	/**
	 * Returns a copy that is one element shorter; index must lie within the array.
	 */
	private static int[] removeIndex(final int[] array, final int index) {
		final int[] dst = new int[array.length - 1];
		System.arraycopy(array, 0, dst, 0, index);
		System.arraycopy(array, index + 1, dst, index, array.length - index - 1);
		return dst;
	}
	
	public final void scaleToScreen() {
	}
	
	/**
	 * Every column is given the width of the widest non-floating child, and children with their
	 * own layout data still count.
	 */
	public final int measureWidth(final ContainerItem container) {
		int n = 0;
		for (int i = 0; i < container.getChildCount(); ++i) {
			if (container.getChild(i).getWidth() > n && !container.getChild(i).isFloating()) {
				n = container.getChild(i).getWidth();
			}
		}
		return this.columnCount * n;
	}
	
	public final int measureHeight(final ContainerItem container) {
		int n = 0;
		for (int i = 0; i < container.getChildCount(); ++i) {
			if (container.getChild(i).getHeight() > n && !container.getChild(i).isFloating()) {
				n = container.getChild(i).getHeight();
			}
		}
		return this.rowCount * n;
	}
}
