/*
 * Turns the touch stream into one drag at a time. onInterceptTouchEvent records each press,
 * startDrag locks onto a dot from that press point, and onTouchEvent moves it until release or
 * cancel. With the movable-figure setting on, each move goes to every target's onDragOver. With it
 * off, a half-transparent DragView over the dot moves instead. On release the source is told
 * whether a target took the drop.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cz.jalsalin.android.entangledgame.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one drag at a time. The layer hands it every touch; a drag starts on the first move over a
 * dot and ends on release, before the layer redraws.
 */
public class DragController {
	public static final int DRAG_ACTION_MOVE = 0;

	private GameManager mGameManager;
	private List<DropTarget> mDropTargets = new ArrayList<DropTarget>();

	private boolean mDragging;
	/**
	 * True: the dot itself follows the finger through onDragOver. False: a DragView copy follows
	 * it, and the targets see only the drop.
	 */
	private boolean mFigureDraggable;
	/**
	 * Last press point, set in onInterceptTouchEvent; startDrag reads it, so a press must pass
	 * through there first.
	 */
	private int mMotionDownX;
	private int mMotionDownY;
	/**
	 * Press point less the dot's top-left. E.g. a press at 130,200 on a dot at 100,180 gives
	 * 30,20, and a move to 170,140 puts the copy at 140,120.
	 */
	private int mXOffset;
	private int mYOffset;
	private ItemView mItem;
	private DragSource mSource;
	private DragView mDragView;

	public DragController(Context context) {
		mFigureDraggable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				SettingsActivity.PREF_MOVABLE_FIGURE, SettingsActivity.DEFAULT_MOVABLE_FIGURE);
	}

	public GameManager getGameManager() {
		return mGameManager;
	}

	public void setGameManager(GameManager gameManager) {
		mGameManager = gameManager;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	public void setFigureDraggable(boolean figureDraggable) {
		mFigureDraggable = figureDraggable;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * The offsets come from where the touch went down, so the dot keeps its place under the
	 * finger. Calls while a drag runs change nothing.
	 */
	public void startDrag(ItemView item, DragSource source, int dragAction) {
		// A call during a drag, or from a source that refuses, changes no state.
		if (mDragging || !source.allowDrag()) {
			return;
		}
		mDragging = true;
		mItem = item;
		mSource = source;
		mXOffset = mMotionDownX - item.getLeft();
		mYOffset = mMotionDownY - item.getTop();
		if (!mFigureDraggable) {
			// The copy takes the dot's size and place in the same parent, which must be a
			// ViewGroup that accepts these absolute params.
			mDragView = new DragView(item);
			((ViewGroup) item.getParent()).addView(mDragView, new MyAbsoluteLayout.LayoutParams(
					item.getWidth(), item.getHeight(), item.getLeft(), item.getTop()));
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return mDragging;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragging;
	}

	/**
	 * Records where a touch went down; once a drag runs, the layer takes the touches.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mMotionDownX = (int) ev.getX();
			mMotionDownY = (int) ev.getY();
		}
		return mDragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A copy exists only when the figure is not draggable, and then only the copy
				// moves.
				if (mDragView != null) {
					mDragView.move(x - mXOffset, y - mYOffset);
				} else {
					for (DropTarget target : mDropTargets) {
						target.onDragOver(mSource, x, y, mXOffset, mYOffset, mDragView, mItem);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				drop(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel ends the drag with no drop and no call to the source.
				endDrag();
				break;
		}
		return true;
	}

	private void drop(int x, int y) {
		DropTarget dropTarget = null;
		// Targets are asked in addDropTarget order; the first to accept wins.
		for (DropTarget target : mDropTargets) {
			if (target.acceptDrop(mSource, x, y, mXOffset, mYOffset, mDragView, mItem)) {
				dropTarget = target;
				break;
			}
		}
		// Saved first, since endDrag detaches the copy and nulls the field, so onDrop gets the
		// detached copy.
		DragView dragView = mDragView;
		endDrag();
		if (dropTarget != null) {
			dropTarget.onDrop(mSource, x, y, mXOffset, mYOffset, dragView, mItem, this);
		}
		// Reached on every release; with no taker the source gets a null view and false.
		mSource.onDropCompleted((View) dropTarget, dropTarget != null);
	}

	private void endDrag() {
		mDragging = false;
		if (mDragView != null) {
			((ViewGroup) mDragView.getParent()).removeView(mDragView);
			mDragView = null;
		}
	}
}
