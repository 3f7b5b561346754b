package cz.jalsalin.android.entangledgame;

import android.graphics.Rect;

/**
 * A view that a dragged dot can be dropped on. x and y are the touch point; the offsets are the
 * touch point less the dot's top-left.
 */
public interface DropTarget {
	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item, DragController dragController);
	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item);
	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item);
	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item);
	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item);
	Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item, Rect recycle);
}
