package cz.jalsalin.android.entangledgame;

import android.widget.ImageView;

/**
 * Floating image of the dragged dot, shown in the dot's parent while the dot itself stays put.
 */
public class DragView extends ImageView {

	public DragView(ItemView item) {
		super(item.getContext());
		setImageDrawable(item.getDrawable().getConstantState().newDrawable());
		setPadding(item.getPaddingLeft(), item.getPaddingTop(), item.getPaddingRight(), item.getPaddingBottom());
		setAlpha(0.5f);
	}

	/**
	 * Moves the image so that its top-left is at left and top of the parent.
	 */
	void move(int left, int top) {
		layout(left, top, left + getWidth(), top + getHeight());
	}
}
