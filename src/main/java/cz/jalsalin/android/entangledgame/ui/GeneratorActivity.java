/*
 * Lets the player pick one of four difficulties and starts a generated game at that difficulty.
 * The four buttons share this activity as their click listener. onClick matches the clicked view
 * by reference against the stored buttons and maps it to a GameGenerator difficulty constant.
 * onGenerate then starts GameActivity with that constant under the GENERATOR_DIFFICULTY extra.
 */
package cz.jalsalin.android.entangledgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

import cz.jalsalin.android.entangledgame.GameGenerator;
import cz.jalsalin.android.entangledgame.R;

public class GeneratorActivity extends AdActivity implements View.OnClickListener {
	
	/**
	 * The buttons are kept as fields only so that onClick can compare the clicked view against
	 * each of them by identity.
	 */
	private Button mEasy;
	private Button mMedium;
	private Button mHard;
	private Button mExtreme;

	/*
	 * Activity lifecycle
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generator);
		mEasy = (Button) findViewById(R.id.generator_easy);
		mEasy.setOnClickListener(this);
		mMedium = (Button) findViewById(R.id.generator_medium);
		mMedium.setOnClickListener(this);
		mHard = (Button) findViewById(R.id.generator_hard);
		mHard.setOnClickListener(this);
		mExtreme = (Button) findViewById(R.id.generator_extreme);
		mExtreme.setOnClickListener(this);
	}
	
	/*
	 * Google Analytics
	 */
	
	@Override public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	/*
	 * Button click listeners 
	 */
	
	public void onGenerate(int difficulty) {
		Intent intent = new Intent(this, GameActivity.class);
		// GameActivity reads this extra with a default of -1. A value above -1 selects a generated
		// game, and the level and volume extras are then not used.
		intent.putExtra(LevelChooserActivity.GENERATOR_DIFFICULTY, difficulty);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// A view that matches none of the four buttons falls through and does nothing.
		if (v == mEasy) {
			onGenerate(GameGenerator.DIFFICULTY_EASY);
		} else if (v == mMedium) {
			onGenerate(GameGenerator.DIFFICULTY_MEDIUM);
		} else if (v == mHard) {
			onGenerate(GameGenerator.DIFFICULTY_HARD);
		} else if (v == mExtreme) {
			onGenerate(GameGenerator.DIFFICULTY_EXTREME);
		}
	}
}
