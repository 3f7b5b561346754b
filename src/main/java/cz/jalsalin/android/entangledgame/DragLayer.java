/*
 * Hosts the dot views, draws the edges between them and turns touch and key input over to the drag
 * controller. On each redraw it asks the game manager to recompute crossings, colours each edge by
 * its flag, and reports the level finished once nothing crosses and no drag is active. As the drop
 * target it clamps a dragged dot inside its own bounds, moving it live while dragging and fixing
 * the position on drop. setDragController must be called before any event or draw, because every
 * override dereferences the controller.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class DragLayer extends MyAbsoluteLayout implements DragSource, DropTarget {
	
	static final private String TAG = DragLayer.class.getName();
	
	private DragController mDragController;
	private Paint mPaint;

	private static final int CORRECT_COLOR = Color.rgb(0, 179, 255);
	private static final int INCORRECT_COLOR = Color.rgb(222, 222, 255);

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip onDraw by default, and the edges are drawn there, so drawing must be turned
		// back on.
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3);
	}

	public void setDragController(DragController controller) {
		mDragController = controller;
	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The drag controller sees each key first, and normal dispatch runs only when it does not
		// consume the key.
		return mDragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDragController.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragController.dispatchUnhandledMove(focused, direction);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// findIntersections clears and then sets every edge's flag, so it must run before the loop
		// below reads isIntersection.
		boolean all_uncrossed = !mDragController.getGameManager().findIntersections();
		
		for(Edge edge : mDragController.getGameManager().getEdges()){
			if (edge.isIntersection()){
				mPaint.setColor(INCORRECT_COLOR);
			}
			else {
				mPaint.setColor(CORRECT_COLOR);
			}
			canvas.drawLine(edge.getPoint1().getCenterX(), edge.getPoint1().getCenterY(), 
					       edge.getPoint2().getCenterX(), edge.getPoint2().getCenterY(), mPaint);
		}
		
		if (all_uncrossed){
			// Without the isLevelDone check, every later redraw would report completion again. The
			// isDragging check holds completion back until the dot is released.
			if (!mDragController.getGameManager().isLevelDone() && !mDragController.isDragging()){
				mDragController.getGameManager().levelDone();
			}
		}
	}
	
	public boolean allowDrag() {
		return true;
	}

	public void onDropCompleted(View target, boolean success) {
	}

	/**
	 * Clamps the dot's top-left corner to the range 0 to (layer size minus dot size). For example,
	 * with a layer width of 480, a dot width of 40, x 500 and xOffset 10, left is 490 and is
	 * clamped to 440. The new layout params keep the position through later layout passes.
	 */
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item, DragController dragController) {
		item.bringToFront();
		final int w = item.getWidth();
		final int h = item.getHeight();
		final int locationLeft = x - xOffset;
		final int locationTop = y - yOffset;
		int left = locationLeft < 0 ? 0 : locationLeft;
		int top = locationTop < 0 ? 0 : locationTop;
		if (left > this.getWidth() - w) left = this.getWidth() - w;
		if (top > this.getHeight() - h) top = this.getHeight() - h;
		MyAbsoluteLayout.LayoutParams lp = new MyAbsoluteLayout.LayoutParams(w, h, left, top);
		this.updateViewLayout(item, lp);
	}

	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item) {
	}

	/**
	 * Uses the same clamping as onDrop but only calls layout, so the move is temporary until the
	 * drop. invalidate makes the edges follow the dot while it is dragged.
	 */
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item) {
		final int w = item.getWidth();
		final int h = item.getHeight();
		final int locationLeft = x - xOffset;
		final int locationTop = y - yOffset;
		int left = locationLeft < 0 ? 0 : locationLeft;
		int top = locationTop < 0 ? 0 : locationTop;
		if (left > this.getWidth() - w) left = this.getWidth() - w;
		if (top > this.getHeight() - h) top = this.getHeight() - h;
		item.layout(left, top, left + w, top + h);
		invalidate();
	}

	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item) {
	}

	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item) {
		return true;
	}

	public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, ItemView item, Rect recycle) {
		return null;
	}
}
