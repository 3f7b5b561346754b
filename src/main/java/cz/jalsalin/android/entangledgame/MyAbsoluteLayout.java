package cz.jalsalin.android.entangledgame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

/**
 * Places each child at the x and y of its layout params.
 */
@SuppressWarnings("deprecation")
public class MyAbsoluteLayout extends AbsoluteLayout {

	public MyAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends AbsoluteLayout.LayoutParams {
		public LayoutParams(int width, int height, int x, int y) {
			super(width, height, x, y);
		}
	}
}
