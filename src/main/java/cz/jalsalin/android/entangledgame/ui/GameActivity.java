package cz.jalsalin.android.entangledgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cz.jalsalin.android.entangledgame.DragController;
import cz.jalsalin.android.entangledgame.DragLayer;
import cz.jalsalin.android.entangledgame.GameGenerator;
import cz.jalsalin.android.entangledgame.GameManager;
import cz.jalsalin.android.entangledgame.R;
import cz.jalsalin.android.entangledgame.util.Analytics;
import cz.jalsalin.android.entangledgame.util.Tools;

/**
 * Hosts one game at a time: a campaign level (GAME_CAMPAIGN) or a generated puzzle
 * (GAME_GENERATED). A one-second timer runs while the game is in progress, and an interstitial ad
 * is offered at each game start.
 */
public class GameActivity extends Activity {
	
	private static final String TAG = GameActivity.class.getSimpleName();
	
	public static final int RC_SETTINGS = 101;
	
	// objects related to the game
	private GameManager mGameManager;
	
	// game properties
	private TextView mVolumeView;
	private TextView mLevelView;
	private ImageView mLoadingButton;
	private Animation mLoadingAnimation;
	private TextView mTimerView;
	private FrameLayout mLoadingLayout;
	private int mGameType;
	
	// timer support
	private boolean mAfterPause;
	private volatile boolean mRunning;
	private int mTime;
	private volatile Thread mTimerThread; 
	
	private InterstitialAd mInterstitial;
	
	/**
	 * This handler is created on the UI thread, so incrementTimer runs there and may touch
	 * mTimerView. The timer thread only posts messages to it.
	 */
	private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            incrementTimer();
        }
    };
	
	/*
	 * Activity lifecycle
	 */
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAfterPause = false;
		int level = getIntent().getIntExtra(LevelChooserActivity.LEVEL_ID_KEY, 1);
		int volume = getIntent().getIntExtra(LevelChooserActivity.VOLUME_ID_KEY, 1);
		// Difficulty defaults to -1 when the extra is absent, which selects a campaign level. Any
		// value of 0 or more selects the generator, and volume and level are then ignored.
		int difficulty = getIntent().getIntExtra(LevelChooserActivity.GENERATOR_DIFFICULTY, -1);
		setContentView(R.layout.game_activity);
		mVolumeView = (TextView) findViewById(R.id.game_volume);
		mLevelView = (TextView) findViewById(R.id.game_level);
		mLoadingLayout = (FrameLayout) findViewById(R.id.game_loading);
		mLoadingButton = (ImageView) findViewById(R.id.game_loading_icon);
		mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
		mLoadingAnimation.setRepeatCount(Animation.INFINITE);
		ImageView settings = (ImageView) findViewById(R.id.game_settings);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSettings();
			}
		});
		mTimerView = (TextView) findViewById(R.id.game_time);
		// initialize objects managing the game
		mGameManager = new GameManager(this);
		DragLayer dl = (DragLayer) findViewById(R.id.drag_layer);
		DragController dc = new DragController(this);
		dl.setDragController(dc);
		dc.addDropTarget(dl);
		dc.setGameManager(mGameManager);
		mGameManager.setDragController(dc);
		mGameManager.setDragLayer(dl);
		// Created before the game is set up, because onStartGame calls showAd.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		if (difficulty > -1) {
			mGameType = GameManager.GAME_GENERATED;
			mGameManager.generateGame(difficulty);
		} else {
			mGameType = GameManager.GAME_CAMPAIGN;
			mGameManager.setNewGame(volume, level);
		}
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
	 * Notifications from game manager
	 */
	
	/**
	 * Shows loading screen on the top of every other element.
	 */
	public void onStartGenerating(){
		mLoadingLayout.setVisibility(View.VISIBLE);
		mLoadingButton.startAnimation(mLoadingAnimation);
	}
	
	/**
	 * Hides loading screen from user.
	 */
	public void onStartGame(){
		mLoadingLayout.setVisibility(View.GONE);
		mLoadingButton.clearAnimation();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Saves the current volume so LevelChooserActivity opens its pager on it next time.
		settings.edit().putInt("last_volume", mGameManager.getCurrentVolume()).commit();
		mTime = 0;
		if (mGameType == GameManager.GAME_CAMPAIGN) {
			mVolumeView.setVisibility(View.VISIBLE);
			mLevelView.setText(getString(R.string.level_name) + " " + mGameManager.getCurrentLevel());
			mVolumeView.setText(getString(R.string.volume_name) + " " + mGameManager.getCurrentVolume());
		} else {
			mVolumeView.setVisibility(View.GONE);
			int diff = mGameManager.getDifficulty();
			mLevelView.setText(GameGenerator.getDifficultyName(this, diff).toUpperCase());
		}
		mTimerView.setText(Tools.timerToString(mTime));
		// Only an already loaded ad is shown, and the next one is requested afterwards. So the
		// first game start in this activity shows no ad.
		showAd();
		sendEvent("on_start");
		startTimer();
	}
	
	/**
	 * For example, volume 2 and level 7 give "2x7".
	 */
	private String getLevelString() {
		return new StringBuilder().append(mGameManager.getCurrentVolume()).append("x")
				.append(mGameManager.getCurrentLevel()).toString();
	}

	@Override
	protected void onPause() {
		// mAfterPause makes onResume restart the timer only after a pause that stopped it. The first
		// resume after onCreate does not restart it, because onStartGame does that, and neither does
		// a resume after the level is done.
		mAfterPause = mRunning;
		stopTimer();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mAfterPause) {
			startTimer();
			mAfterPause = false;
		}
	}
	
	/**
	 * The mRunning check drops ticks that are still queued or posted after stopTimer.
	 */
	private void incrementTimer(){
		if (mRunning){
			mTime++;
			mTimerView.setText(Tools.timerToString(mTime));
		}
	}
	
	/**
	 * Each call starts a new thread. A thread that is no longer mTimerThread exits after its current
	 * one-second sleep without posting a tick, even when a newer timer is running.
	 */
	private void startTimer(){
		mRunning = true;
		mTimerThread = new Thread(new Runnable() {
			public void run() {
				while (mRunning && mTimerThread == Thread.currentThread()) {
					try {
						Thread.sleep(1000);
						if (mTimerThread == Thread.currentThread()) {
							progressHandler.sendMessage(progressHandler.obtainMessage());
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		});
		mTimerThread.start();
	}
	
	/**
	 * Only clears the flag and the thread and does not interrupt it. A tick it posted just before
	 * may still be queued, which incrementTimer ignores while stopped.
	 */
	private void stopTimer(){
		mRunning = false;
		mTimerThread = null;
	}
	
	private void onSettings() {
		// Settings open only once a game exists, because the result is applied to the game
		// manager.
		if (mGameManager.isGameCreated()) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivityForResult(intent, RC_SETTINGS);
		}
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// RESULT_OK means the dot size must be refreshed. The movable-figure preference is re-read
		// whatever the result.
		if (requestCode == RC_SETTINGS) {
			if (resultCode == Activity.RESULT_OK) {
				mGameManager.refreshDotSize();
			}
			DragController dc = mGameManager.getDragController();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			boolean draggable = settings.getBoolean(SettingsActivity.PREF_MOVABLE_FIGURE,
					SettingsActivity.DEFAULT_MOVABLE_FIGURE);
 			dc.setFigureDraggable(draggable);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns number of seconds which the player needed to finish the level.
	 */
	public int onLevelDone(){
		// The time is read before stopping, so the returned value is the final count.
		int timer = mTime;
		stopTimer();
		sendEvent("on_finished", (long)timer);
		return timer;
	}
	
	public int getGameTime(){
		return mTime;
	}
	/**
	 * Called when the user wants to play the level again.
	 */
	public void onGameAgain() {
		sendEvent("on_again");
	}
	
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}
	
	private void showAd() {
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
		loadAd();
	}
	
	/**
	 * Called when the player wants to leave the level.
	 */
	public void onGameQuit(){
		sendEvent("on_quit");
		finish();
	}
	
	/**
	 * Called when the user wants to start the next level.
	 */
	public void onNextLevel() {
		sendEvent("on_next_level");
	}
	
	private void sendEvent(String event, Long time) {
		String type;
		String level;
		if (mGameType == GameManager.GAME_CAMPAIGN) {
			type = "campaign";
			level = getLevelString();
		} else {
			type = "generator";
			level = GameGenerator.getDifficultyCode(mGameManager.getDifficulty());
		}
		// A null time selects the analytics overload without a value.
		if (time == null) {
			Analytics.sendEvent(this, type, event, level);
		} else {
			Analytics.sendEvent(this, type, event, level, time);
		}
	}
	
	private void sendEvent(String event) {
		sendEvent(event, null);
	}
	
}
