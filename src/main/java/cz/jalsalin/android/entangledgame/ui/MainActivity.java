/*
 * Serves as the main menu: four buttons open the level chooser, the generator, the about screen
 * and a more-apps screen, each after logging an analytics event. It also keeps a counter in shared
 * preferences under PREF_REVIEW_COUNTER that decides when to ask for a rating. Each onCreate adds
 * one to the counter while it is below Tools.RATE_DIALOG_DELAY. Once it reaches that value, every
 * onCreate shows the rate dialog instead and leaves the counter unchanged. The dialog's choices
 * reset the counter to 1 ("later") or set it to -1 ("never" or "rate"), and -1 turns the prompt
 * off.
 */
package cz.jalsalin.android.entangledgame.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import cz.jalsalin.android.entangledgame.R;
import cz.jalsalin.android.entangledgame.util.Analytics;
import cz.jalsalin.android.entangledgame.util.Tools;
import cz.jalsalin.android.moreappslibraryonline.MoreAppsActivity;

public class MainActivity extends AdActivity {
	
	/**
	 * The counter holds -1 once prompting is off; otherwise it counts creations of this activity,
	 * starting at 1.
	 */
	public static final String PREF_REVIEW_COUNTER = "eg_review_counter";
	
	/*
	 * Activity lifecycle
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// play
		Button buttonPlay = (Button) findViewById (R.id.main_play);
		buttonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCampaignGame();
			}
		});
		// about
		Button buttonAbout = (Button) findViewById (R.id.main_about);
		buttonAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAbout();
			}
		});
		// more games
		Button moreAppsButton = (Button) findViewById (R.id.main_moreGames);
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMoreApps();
			}
		});
		// generator
		Button generatorButton = (Button) findViewById (R.id.main_generator);
		generatorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGeneratedGame();
			}
		});
		// rating
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// On the first launch the counter is missing, so it reads as 1. It then grows by one per
		// onCreate until it reaches the threshold.
		int delay = settings.getInt(PREF_REVIEW_COUNTER, 1);
		if (delay >= Tools.RATE_DIALOG_DELAY) { // enough launches - show rate dialog
			showRateDialog();
		} else if (delay > -1) { // not rate - increment counter
			settings.edit().putInt(PREF_REVIEW_COUNTER, delay + 1).commit();
		}
	}
	
	/*
	 * Button click handlers
	 */
	
	private void onAbout() {
		Analytics.sendEvent(this, "main", "about");
		Intent intent = new Intent(this, ActivityAbout.class);
		startActivity(intent);
	}
	
	private void onGeneratedGame() {
		Analytics.sendEvent(this, "main", "generator");
		Intent intent = new Intent(this, GeneratorActivity.class);
		startActivity(intent);
	}
	
	private void onCampaignGame() {
		Analytics.sendEvent(this, "main", "campaign");
		Intent intent = new Intent(this, LevelChooserActivity.class);
		startActivity(intent);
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
	
	private void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rateDialog_title);
		builder.setMessage(R.string.rateDialog_message);
		// The dialog slots are bound by their listeners, not by their usual meaning. The positive
		// slot runs onRateNever, the neutral slot runs onRateLater, and the negative slot runs
		// onRate.
		builder.setPositiveButton(R.string.rateDialog_never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	onRateNever();
            }
        });
		builder.setNeutralButton(R.string.rateDialog_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	onRateLater();
            }
        });
		builder.setNegativeButton(R.string.rateDialog_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	onRate();
            }
        });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void onRateLater() {
		Analytics.sendEvent(this, "review", "on_rate_later");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Setting the counter back to 1 makes the user go through the full number of launches
		// again before the next prompt.
		settings.edit().putInt(PREF_REVIEW_COUNTER, 1).commit();
	}
	
	private void onRateNever() {
		Analytics.sendEvent(this, "review", "on_rate_never");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Storing -1 stops both the prompt and the counting for good, because onCreate checks for
		// "delay > -1" before it increments.
		settings.edit().putInt(PREF_REVIEW_COUNTER, -1).commit();
	}
	
	private void onRate() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The counter is written before the store opens, so the prompt stays off even if the user
		// leaves the app there. Without a store app it goes back to 1, as after "later".
		settings.edit().putInt(PREF_REVIEW_COUNTER, -1).commit();
		Analytics.sendEvent(this, "review", "on_review", "review_from_dialog");
		Intent intent = new Intent(
				Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.example.entangledgame"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			settings.edit().putInt(PREF_REVIEW_COUNTER, 1).commit();
			Toast.makeText(this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void onMoreApps() {
        Intent intent = new Intent(this, MoreAppsActivity.class);
        Analytics.sendEvent(this, "main", "more_apps");
		// The three extras give the library's more-apps screen an analytics tracker id, the
		// address of the list it loads, and a package name.
		intent.putExtra(MoreAppsActivity.EXTRA_TRACKER, "UA-XXXXXXXX-X");
		intent.putExtra(MoreAppsActivity.EXTRA_URL, "http://apps.example/data/more_apps/entangled_game.xml");
		intent.putExtra(MoreAppsActivity.EXTRA_PACKAGE, "com.example.entangledgame");
        this.startActivity(intent);
	}
	
}
