/*
 * Shows the campaign volumes as pages of a ViewPager filled by WorldPageAdapter, and opens on the
 * volume that was played last. Because the adapter is built in onStart, each return to this screen
 * rebuilds the pages and reads the saved volume again. The class also defines the intent extra
 * keys shared with the game screen.
 */
package cz.jalsalin.android.entangledgame.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import cz.jalsalin.android.entangledgame.R;
import cz.jalsalin.android.entangledgame.WorldPageAdapter;

public class LevelChooserActivity extends AdActivity {

	/**
	 * These three keys name the level, volume and generator-difficulty extras that GameActivity
	 * reads from its starting intent.
	 */
	public final static String LEVEL_ID_KEY = "LIK";
	public final static String VOLUME_ID_KEY = "VIK";
	public final static String GENERATOR_DIFFICULTY = "GD";
	
	// level pager vars
	private WorldPageAdapter mAdapter;
	private ViewPager mViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_chooser);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		mAdapter = new WorldPageAdapter(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// setOverScrollMode only exists above Froyo, so this check guards the call on older
		// devices, and the NewApi lint warning is suppressed for it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mViewPager.setAdapter(mAdapter);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		int lastVolume = settings.getInt("last_volume", 1);
		// "last_volume" holds a 1-based volume, saved by the game screen at each game start, while
		// pager items are 0-based. A saved 3 opens page 2, and the default 1 opens page 0.
		mViewPager.setCurrentItem(lastVolume - 1);
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

}
