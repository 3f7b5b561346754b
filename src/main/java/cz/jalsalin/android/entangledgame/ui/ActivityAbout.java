/*
 * Builds an about screen whose four clickable views lead to three actions: opening the help
 * screen, opening the app's store page, and composing a feedback email. Each action first logs an
 * analytics event under the "about" category and then starts an activity through an intent. The
 * store and email launches catch ActivityNotFoundException and show a short toast instead of
 * failing. The feedback button and the feedback text send the same email and differ only in the
 * label passed to analytics. EasyTracker is started in onStart and stopped in onStop.
 */
package cz.jalsalin.android.entangledgame.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import cz.jalsalin.android.entangledgame.R;
import cz.jalsalin.android.entangledgame.util.Analytics;

public class ActivityAbout extends AdActivity {
	
	/*
	 * Activity lifecycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Must follow setContentView, because findViewById only finds views once the layout has
		// been inflated.
		populateViews();
	}
	
	private void populateViews() {		
		// help
		Button helpButton = (Button) findViewById (R.id.about_help);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHelp();
			}
		});
		
		// review
		Button reviewButton = (Button) findViewById (R.id.about_review);
		reviewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReview();
			}
		});
		
		// feedback
		final Button feedbackButton = (Button) findViewById (R.id.about_feedback);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendFeedback("feedback_button");
			}
		});
			
		// feedback text
		final TextView feedbackText = (TextView) findViewById (R.id.about_mainFeedback);
		feedbackText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendFeedback("feedback_text");
			}
		});
				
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
	 * Button click handlers
	 */
	
	private void onHelp() {
		Analytics.sendEvent(this, "about", "on_help");
		Intent intent = new Intent (this, HelpActivity.class);
		startActivity(intent);
	}
	
	private void onReview() {
		Analytics.sendEvent(this, "about", "on_review");
		Intent intent = new Intent(
				Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.entangledgame"));
		// NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
		// CLEAR_WHEN_TASK_RESET drops it when the task is reset from the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no app store installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * evenString is the analytics label that tells the two feedback views apart, either
	 * "feedback_button" or "feedback_text".
	 */
	private void onSendFeedback(String evenString) {
		Analytics.sendEvent(this, "about", "on_feedback", evenString);
		Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 MIME type limits ACTION_SEND targets to apps that handle email
        // messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Entangled Game v2.5");
        i.putExtra(Intent.EXTRA_TEXT   , "");
        try {
            // A chooser makes the user pick the email app on every send instead of reusing a
            // default.
            startActivity(Intent.createChooser(i, "Choose an Email client"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
	}
	
}
