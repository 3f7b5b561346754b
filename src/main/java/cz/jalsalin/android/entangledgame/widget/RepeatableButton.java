/*
 * Turns a held press into repeated onHit calls. ACTION_DOWN runs the repeater at once. Up or
 * cancel removes the pending repeat and calls onRepeateEnd.
 */
package cz.jalsalin.android.entangledgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A button that hits once when pressed and then again every REPEAT_INTERVAL ms while it is held.
 */
public class RepeatableButton extends Button {

	public interface RepeatableButtonListener {
		void onHit(View view);
		void onRepeateEnd(View view);
	}

	private static final int REPEAT_INTERVAL = 100;

	private RepeatableButtonListener mListener;

	/**
	 * Each run reposts itself, so hits go on until removeCallbacks. A 350 ms hold hits near 0,
	 * 100, 200 and 300 ms.
	 */
	private Runnable mRepeater = new Runnable() {
		public void run() {
			mListener.onHit(RepeatableButton.this);
			postDelayed(this, REPEAT_INTERVAL);
		}
	};

	public RepeatableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRepeatableButtonListener(RepeatableButtonListener listener) {
		// Must be set before the first press, since touch handling calls it directly.
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mRepeater.run();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mRepeater);
				mListener.onRepeateEnd(this);
				break;
		}
		// Super still updates the pressed state, but true keeps the whole gesture here.
		super.onTouchEvent(event);
		return true;
	}
}
