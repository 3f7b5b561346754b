/*
 * Robolectric tests of the main menu and About screen. Each menu button must start its screen and
 * log an analytics event. The rate prompt must follow the launch counter in default preferences.
 * About must open help, the store view and a mail chooser. Started intents, toasts and dialogs are
 * read back through Robolectric shadows and the Play helpers.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cz.jalsalin.android.entangledgame.Play.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cz.jalsalin.android.entangledgame.ui.ActivityAbout;
import cz.jalsalin.android.entangledgame.ui.GeneratorActivity;
import cz.jalsalin.android.entangledgame.ui.HelpActivity;
import cz.jalsalin.android.entangledgame.ui.LevelChooserActivity;
import cz.jalsalin.android.entangledgame.ui.MainActivity;
import cz.jalsalin.android.moreappslibraryonline.MoreAppsActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * The launch counter for the rate prompt lives in default preferences.
	 */
	private SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void eachButtonStartsItsScreenAndSendsItsEvent() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each row gives the button, the activity it must start, and its analytics action.
		Object[][] buttons = { { R.id.main_play, LevelChooserActivity.class, "campaign" },
				{ R.id.main_generator, GeneratorActivity.class, "generator" },
				{ R.id.main_about, ActivityAbout.class, "about" },
				{ R.id.main_moreGames, MoreAppsActivity.class, "more_apps" } };
		Intent intent = null;
		for (Object[] button : buttons) {
			click(main, (Integer) button[0]);
			intent = started(main);
			assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
			// The event text is the assertion message, so a failure shows what was actually sent.
			assertTrue(lastEvent(), lastEvent().contains("category=main, action=" + button[2]));
		}
		// Intent is the last one started, from more games, which must carry its tracker, URL and
		// package extras.
		assertTrue(intent.hasExtra(MoreAppsActivity.EXTRA_TRACKER));
		assertTrue(intent.hasExtra(MoreAppsActivity.EXTRA_URL));
		assertEquals("com.example.entangledgame", intent.getStringExtra(MoreAppsActivity.EXTRA_PACKAGE));
	}

	@Test
	public void theRatePromptShowsOnTheSixthLaunchAndRemembersTheAnswer() {
		for (int launch = 1; launch <= 5; launch++) {
			assertEquals(null, launch());
			// Each launch without a prompt bumps the counter, which stands at launch + 1 after
			// launch number `launch`.
			assertEquals(launch + 1, mPrefs.getInt(MainActivity.PREF_REVIEW_COUNTER, 0));
		}
		// The sixth launch prompts; the neutral answer resets the counter to 1, asking again
		// later.
		answer(launch(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, mPrefs.getInt(MainActivity.PREF_REVIEW_COUNTER, 0));

		// A counter of 6 makes the next launch prompt.
		mPrefs.edit().putInt(MainActivity.PREF_REVIEW_COUNTER, 6).commit();
		answer(launch(), DialogInterface.BUTTON_POSITIVE);
		// The positive answer sets -1, after which no launch prompts and the counter stays put.
		assertEquals(-1, mPrefs.getInt(MainActivity.PREF_REVIEW_COUNTER, 0));
		assertEquals(null, launch());
		assertEquals(-1, mPrefs.getInt(MainActivity.PREF_REVIEW_COUNTER, 0));

		mPrefs.edit().putInt(MainActivity.PREF_REVIEW_COUNTER, 6).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The negative answer sets -1 and opens the store's details view.
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(-1, mPrefs.getInt(MainActivity.PREF_REVIEW_COUNTER, 0));
		Intent store = started(main);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.entangledgame", store.getDataString());
	}

	@Test
	public void withoutAStoreAppRateAndReviewSaySoAndThePromptComesBack() {
		// Robolectric now throws on intents no activity resolves, as on a device without a store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mPrefs.edit().putInt(MainActivity.PREF_REVIEW_COUNTER, 6).commit();
		answer(launch(), DialogInterface.BUTTON_NEGATIVE);
		// When the store fails to open, the counter returns to 1 so the prompt comes back.
		assertEquals(1, mPrefs.getInt(MainActivity.PREF_REVIEW_COUNTER, 0));
		assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
		click(about, R.id.about_review);
		// Review on About shows the same toast, the second one in this test.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Launches the main menu and returns the rate prompt that it shows, or null. */
	private AlertDialog launch() {
		// The latest dialog stays from earlier launches, so only a different one counts as a new
		// prompt.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		return after == before ? null : after;
	}

	private void answer(AlertDialog prompt, int button) {
		assertTrue(prompt.isShowing());
		// Idle lets the click's posted work finish before the counter is read.
		prompt.getButton(button).performClick();
		idle();
	}

	@Test
	public void aboutOpensHelpTheStoreAndFeedback() {
		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
		assertEquals("Help", text(about, R.id.about_help));
		assertEquals("Review", text(about, R.id.about_review));
		assertEquals("Feedback", text(about, R.id.about_feedback));
		click(about, R.id.about_help);
		Intent help = started(about);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help screen is started from the intent About sent.
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ArrayList<View> shown = new ArrayList<View>();
		for (int id : new int[] { R.string.help_title, R.string.help_rules }) {
			helpScreen.getWindow().getDecorView().findViewsWithText(shown, helpScreen.getString(id), View.FIND_VIEWS_WITH_TEXT);
		}
		// Both the title and the rules text appear on screen.
		assertEquals(2, shown.size());
		assertTrue(lastEvent().contains("action=on_help"));

		click(about, R.id.about_review);
		Intent store = started(about);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The flags must match exactly, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, store.getFlags());
		assertTrue(lastEvent().contains("action=on_review"));

		// Both feedback buttons must build the same mail chooser.
		for (int id : new int[] { R.id.about_feedback, R.id.about_mainFeedback }) {
			click(about, id);
			Intent chooser = started(about);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps the mail intent, which is read back from its EXTRA_INTENT.
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("message/rfc822", mail.getType());
			assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback"));
			assertTrue(lastEvent().contains("action=on_feedback"));
		}
	}
}
