/*
 * Drives the settings screen under Robolectric, once opened from a running level and once on its
 * own, and checks what it stores in the default shared preferences, the result code it returns and
 * how the game reacts. The first test takes the start request that the game's settings button
 * recorded, builds the screen from that intent, and later passes the result back with
 * receiveResult so the game applies the new settings. The size buttons are pressed through hold,
 * which advances the main looper's clock while the button is down.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cz.jalsalin.android.entangledgame.Play.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.ui.SettingsActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * These are the default shared preferences, read here with the PREF keys that SettingsActivity
	 * exposes.
	 */
	private SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void savedSettingsChangeTheRunningGame() {
		GameActivity game = level(1, 1);
		click(game, R.id.game_settings);
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(GameActivity.RC_SETTINGS, request.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
		View dot = settings.findViewById(R.id.settings_dotSize_dot);

		hold(settings.findViewById(R.id.settings_dotSize_plus), 5000);
		// Five seconds on plus reach the largest size; the preview dot is the size minus 20, so 75
		// gives 55.
		assertEquals(75 - 20, dot.getLayoutParams().width);
		hold(settings.findViewById(R.id.settings_dotSize_minus), 1000);
		int width = dot.getLayoutParams().width;
		// One second on minus moves the size by more than one step, so holding the button repeats.
		assertTrue(width < 75 - 1 - 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Another second of idle time after release leaves the width as it was, so the repeat
		// stops on release.
		assertEquals(width, dot.getLayoutParams().width);
		hold(settings.findViewById(R.id.settings_dotSize_minus), 9000);
		// Nine seconds on minus stop at the smallest size, 30, shown as 10.
		assertEquals(30 - 20, dot.getLayoutParams().width);
		hold(settings.findViewById(R.id.settings_dotSize_plus), 0);
		// A press with no hold time changes the size by one step, 30 to 31.
		assertEquals(31 - 20, dot.getLayoutParams().width);

		// The movable-figure option starts checked.
		assertCheck(settings, R.drawable.ic_checked);
		click(settings, R.id.settings_movable_figure);
		assertCheck(settings, R.drawable.ic_unchecked);
		click(settings, R.id.settings_save);
		assertTrue(settings.isFinishing());
		// RESULT_OK here is expected because the size changed; the second test shows that a change
		// to the movable option alone gives RESULT_CANCELED.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// The stored value is the size itself, 31, not the 11-pixel preview width.
		assertEquals(31, mPrefs.getInt(SettingsActivity.PREF_DOT_SIZE, 0));
		assertFalse(mPrefs.getBoolean(SettingsActivity.PREF_MOVABLE_FIGURE, true));

		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle();
		DragLayer layer = layer(game);
		View gameDot = layer.getChildAt(0);
		// After the result comes back, the game's dots use the saved size of 31 pixels.
		assertEquals(31, gameDot.getWidth());
		int left = gameDot.getLeft();
		drag(layer, gameDot, 40, -60);
		// With the movable option saved as off, a dot dragged by 40 and -60 and still held is
		// expected to stay where it was.
		assertEquals(left, gameDot.getLeft());
	}

	@Test
	public void onlyAChangedSizeIsReportedAndCancelStoresNothing() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings, R.id.settings_movable_figure);
		click(settings, R.id.settings_save);
		// Only the movable option changed, so save reports RESULT_CANCELED, yet the next line
		// shows the option was stored.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		assertFalse(mPrefs.getBoolean(SettingsActivity.PREF_MOVABLE_FIGURE, true));

		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		hold(settings.findViewById(R.id.settings_dotSize_plus), 0);
		click(settings, R.id.settings_movable_figure);
		click(settings, R.id.settings_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		// After cancel the stored size is still the default, not one step more, and the movable
		// flag keeps the false saved above.
		assertEquals(SettingsActivity.DEFAULT_DOT_SIZE, mPrefs.getInt(SettingsActivity.PREF_DOT_SIZE, 0));
		assertFalse(mPrefs.getBoolean(SettingsActivity.PREF_MOVABLE_FIGURE, true));
	}

	/** Presses the button, holds it for the given time, releases it, and waits a while after. */
	private static void hold(View button, long millis) {
		// Both events use the point (5,5) inside the button; the up event's time is set millis
		// later, to match the clock after idling.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 5, 5, 0));
		// The extra second after release lets any step already posted run before the caller reads
		// the width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private static void assertCheck(Activity settings, int drawable) {
		// The drawable loaded here and the one the check view shows are compared through their
		// constant states, which match when both come from the same resource.
		assertEquals(settings.getDrawable(drawable).getConstantState(),
				((ImageView) settings.findViewById(R.id.settings_movable_figure_check)).getDrawable().getConstantState());
	}
}
