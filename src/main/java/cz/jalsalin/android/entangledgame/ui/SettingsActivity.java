/*
 * Lets the player adjust the item dot size and toggle the movable-figure option, and stores both
 * in the default shared preferences. onCreate wires the views and calls initPrefs, which loads the
 * stored values, keeps a copy of them and updates the preview. The plus/minus RepeatableButtons
 * call onHit, which changes the working dot size within its range. Save writes both values and
 * returns RESULT_OK only when the dot size changed. Cancel returns RESULT_CANCELED without
 * writing.
 */
package cz.jalsalin.android.entangledgame.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import cz.jalsalin.android.entangledgame.R;
import cz.jalsalin.android.entangledgame.util.Analytics;
import cz.jalsalin.android.entangledgame.widget.RepeatableButton;

public class SettingsActivity extends Activity implements
		View.OnClickListener, RepeatableButton.RepeatableButtonListener {

	/**
	 * Tools reads this key too, to size the game items, so the same value controls both the
	 * preview and the board.
	 */
	public static final String PREF_DOT_SIZE = "p_ds4";
	public static final String PREF_MOVABLE_FIGURE = "p_mf";
	/**
	 * onHit keeps the dot size within MIN_DOT_SIZE..MAX_DOT_SIZE.
	 */
	public static final int MAX_DOT_SIZE = 75;
	public static final int MIN_DOT_SIZE = 30;
	public static final int DEFAULT_DOT_SIZE = 50;
	public static final boolean DEFAULT_MOVABLE_FIGURE = true;

	private float mDensity;

	private RepeatableButton mDotMinus;
	private RepeatableButton mDotPlus;
	private ImageView mDot;
	private Button mSave;
	private Button mCancel;
	private ImageView mMovableCheck;
	private View mMovable;

	private boolean mMovableFigure;
	private int mDotSize;
	private SharedPreferences mPrefs;

	/**
	 * Values as loaded in initPrefs; the save branch compares against them to decide the result
	 * code and which analytics events to send.
	 */
	private int mInitDotSize;
	private boolean mInitMovableFigure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Used by setDotSize to turn the dot size into pixels.
		mDensity = getResources().getDisplayMetrics().density;

		mSave = (Button) findViewById(R.id.settings_save);
		mSave.setOnClickListener(this);
		
		mCancel = (Button) findViewById(R.id.settings_cancel);
		mCancel.setOnClickListener(this);
		
		mDotMinus = (RepeatableButton) findViewById(R.id.settings_dotSize_minus);
		mDotMinus.setRepeatableButtonListener(this);
		
		mDotPlus = (RepeatableButton) findViewById(R.id.settings_dotSize_plus);
		mDotPlus.setRepeatableButtonListener(this);
		
		mDot = (ImageView) findViewById(R.id.settings_dotSize_dot);
		
		mMovable = findViewById(R.id.settings_movable_figure);
		mMovable.setOnClickListener(this);

		mMovableCheck = (ImageView) findViewById(R.id.settings_movable_figure_check);
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// This must run after all the findViewById calls, because initPrefs updates mDot and
		// mMovableCheck.
		initPrefs();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking is paired with the activityStop call in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		// The movable toggle only changes the working value and the checkbox image; nothing is
		// persisted until Save.
		if(v == mMovable)
		{
			mMovableFigure = !mMovableFigure;
			setMovableFigure();
		}
		else if(v == mSave)
		{
			Analytics.sendEvent(this, "settings", "on_save");
			
			savePreferences();
			
			// The movable-figure change only sends an event; on its own it leaves the result as
			// RESULT_CANCELED.
			if(mMovableFigure != mInitMovableFigure)
			{
				Analytics.sendEvent(this, "settings", "moveble_figure", (mMovableFigure ? "on" : "off"));
			}
			
			// Only a dot size change reports RESULT_OK to the caller, even though both values are
			// always saved.
			if(mDotSize != mInitDotSize)
			{

				Analytics.sendEvent(this, "settings", "dot_size", String.valueOf(mDotSize));
				setResult(Activity.RESULT_OK);
			}
			else
			{
				setResult(Activity.RESULT_CANCELED);
			}
			
			finish();
		}
		else if(v == mCancel)
		{
			Analytics.sendEvent(this, "settings", "on_cancel");
						
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	private void initPrefs() {
		mMovableFigure = mPrefs.getBoolean(PREF_MOVABLE_FIGURE,
				DEFAULT_MOVABLE_FIGURE);
		mInitMovableFigure = mMovableFigure;
		
		mDotSize = mPrefs.getInt(PREF_DOT_SIZE, DEFAULT_DOT_SIZE);
		mInitDotSize = mDotSize;
		
		setDotSize();
		setMovableFigure();
	}

	private void savePreferences() {
		// commit writes synchronously, before finish closes the screen.
		mPrefs.edit().putBoolean(PREF_MOVABLE_FIGURE, mMovableFigure)
				.putInt(PREF_DOT_SIZE, mDotSize).commit();
	}

	/**
	 * Resizes the preview dot to the current dot size.
	 */
	private void setDotSize() {
	    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mDot.getLayoutParams();
	    // The preview is drawn 20 units smaller than the stored size. Example: a size of 50 at
	    // density 2.0 gives (50-20)*2 = 60 px. The allowed range 30..75 gives 10..55 dp.
	    lp.height = (int)((mDotSize-20) * mDensity);
	    lp.width = (int)((mDotSize-20) * mDensity);
	    mDot.setLayoutParams(lp);
	}

	private void setMovableFigure()
	{
		if(mMovableFigure)
		{
			mMovableCheck.setImageResource(R.drawable.ic_checked);
		}
		else
		{
			mMovableCheck.setImageResource(R.drawable.ic_unchecked);
		}
	}

	@Override
	public void onHit(View view) {
		if(view == mDotMinus)
		{
			mDotSize--;
		}
		if(view == mDotPlus)
		{
			mDotSize++;
		}
		
		// Clamps after stepping, so holding plus at 75 goes to 76 and back to 75. Values read from
		// preferences are not clamped until the first hit.
		if(mDotSize > MAX_DOT_SIZE)
		{
			mDotSize = MAX_DOT_SIZE;
		}
		if(mDotSize < MIN_DOT_SIZE)
		{
			mDotSize = MIN_DOT_SIZE;
		}
		setDotSize();
		
	}

	/**
	 * Nothing to do when a repeat ends; each hit has already updated the preview.
	 */
	@Override
	public void onRepeateEnd(View view) {
	}

}
