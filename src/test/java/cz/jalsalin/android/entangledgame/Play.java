package cz.jalsalin.android.entangledgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.ui.LevelChooserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the app in tests as a player and the display would. Robolectric draws nothing by itself,
 * so frame() draws the board once, as the display does after a change.
 */
public class Play {

	public static GameActivity level(int volume, int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(LevelChooserActivity.VOLUME_ID_KEY, volume).putExtra(LevelChooserActivity.LEVEL_ID_KEY, level);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	public static DragLayer layer(Activity game) {
		return (DragLayer) game.findViewById(R.id.drag_layer);
	}

	public static String text(Object screen, int id) {
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Draws the board and returns the colour of each line drawn. */
	public static List<Integer> frame(DragLayer layer) {
		final List<Integer> colors = new ArrayList<Integer>();
		layer.draw(new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				colors.add(paint.getColor());
			}
		});
		idle();
		return colors;
	}

	/** Drops the dots in name order round a circle, where the campaign's levels have no crossings. */
	public static void untangle(DragLayer layer) {
		List<ItemView> dots = new ArrayList<ItemView>();
		for (int i = 0; i < layer.getChildCount(); i++) {
			dots.add((ItemView) layer.getChildAt(i));
		}
		for (int i = 0; i < dots.size(); i++) {
			double angle = 2 * Math.PI * i / dots.size();
			layer.onDrop(layer, (int) (135 + 100 * Math.cos(angle)), (int) (180 + 100 * Math.sin(angle)), 0, 0, null,
					dots.get(i), null);
		}
		idle();
	}

	/** Touches the dot, drags it by dx and dy and holds it there; the returned runnable releases it. */
	public static Runnable drag(final DragLayer layer, View dot, int dx, int dy) {
		final float x = dot.getLeft() + dot.getWidth() / 2 + dx;
		final float y = dot.getTop() + dot.getHeight() / 2 + dy;
		touch(layer, MotionEvent.ACTION_DOWN, x - dx, y - dy);
		touch(layer, MotionEvent.ACTION_MOVE, x - dx + 1, y - dy + 1);
		touch(layer, MotionEvent.ACTION_MOVE, x, y);
		touch(layer, MotionEvent.ACTION_MOVE, x, y);
		return new Runnable() {
			public void run() {
				touch(layer, MotionEvent.ACTION_UP, x, y);
				idle();
			}
		};
	}

	private static void touch(DragLayer layer, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static void click(Object screen, int id) {
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
		view.performClick();
		idle();
	}

	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The last analytics event that the tracker wrote to the log. */
	public static String lastEvent() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EasyTracker");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
