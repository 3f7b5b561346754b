/*
 * Robolectric tests that play campaign levels through the Play helpers. They drag dots on the
 * DragLayer and read line colours from a drawn frame. They also check the result dialog, the
 * stored stars and best times, which levels open, and the timer.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cz.jalsalin.android.entangledgame.Play.*;

import android.app.Dialog;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.util.Tools;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * The test expects at least one line in this colour on a tangled level, and every line in
	 * UNCROSSED once solved.
	 */
	private static final int CROSSED = Color.rgb(222, 222, 255);
	private static final int UNCROSSED = Color.rgb(0, 179, 255);

	@Test
	@Config(qualifiers = "xhdpi")
	public void aLevelShowsItsDotsLinesAndTexts() {
		GameActivity game = level(1, 1);
		DragLayer layer = layer(game);
		// One child per dot, so level 1 of volume 1 has five dots.
		assertEquals(5, layer.getChildCount());
		// point 1 of volume 1 level 1 is at 90,640 of 500 x 900: its dot is centred there
		DisplayMetrics screen = game.getResources().getDisplayMetrics();
		View dot = layer.getChildAt(0);
		// The float cast keeps the ratio from truncating in int division. On a 720-pixel-wide
		// screen, 720 / 500 * 90 = 129.6, so the dot's centre must be at 129.
		assertEquals((int) ((float) screen.widthPixels / 500 * 90), dot.getLeft() + dot.getWidth() / 2);
		assertEquals((int) ((float) screen.heightPixels / 900 * 640), dot.getTop() + dot.getHeight() / 2);
		// frame draws the layer and returns seven colours for this level.
		List<Integer> colors = frame(layer);
		assertEquals(7, colors.size());
		assertTrue(colors.contains(CROSSED));
		assertEquals("Volume 1", text(game, R.id.game_volume));
		assertEquals("Level 1", text(game, R.id.game_level));
		assertEquals("0:00", text(game, R.id.game_time));
	}

	@Test
	public void aDraggedDotFollowsTheFinger() {
		DragLayer layer = layer(level(1, 1));
		View dot = layer.getChildAt(0);
		int left = dot.getLeft(), top = dot.getTop();
		// The returned runnable lifts the finger, so positions can be checked mid-drag.
		Runnable release = drag(layer, dot, 40, -60);
		assertEquals(left + 40, dot.getLeft());
		assertEquals(top - 60, dot.getTop());
		release.run();
		// With the default setting the dot has already moved and stays put on release.
		assertEquals(left + 40, dot.getLeft());
	}

	@Test
	public void withoutTheMovableFigureTheDotWaitsForTheDrop() {
		// Written before the level opens, since DragController reads the setting only in its
		// constructor.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("p_mf", false).commit();
		DragLayer layer = layer(level(1, 1));
		View dot = layer.getChildAt(0);
		int left = dot.getLeft();
		Runnable release = drag(layer, dot, 40, -60);
		assertEquals(left, dot.getLeft());
		// Five dots plus the DragView copy.
		assertEquals(6, layer.getChildCount());
		release.run();
		// The copy is gone on release, and only then has the dot moved.
		assertEquals(5, layer.getChildCount());
		assertEquals(left + 40, dot.getLeft());
	}

	@Test
	public void untanglingALevelShowsTheResultAndOpensTheNext() {
		GameActivity game = level(1, 1);
		DragLayer layer = layer(game);
		assertFalse(UntangleMeApplication.getInstance().isLevelOpened(1, 2));
		untangle(layer);
		assertEquals(Collections.nCopies(7, UNCROSSED), frame(layer));
		Dialog result = dialog();
		assertTrue(result.isShowing());
		assertEquals(Tools.timerToString(game.getGameTime()), text(result, R.id.ld_time));
		assertEquals("New best time!", text(result, R.id.ld_bestTimeTitle));
		assertEquals(View.VISIBLE, result.findViewById(R.id.ld_star3).getVisibility());
		// A first solve gets three stars, stores its time and opens level 2.
		assertEquals(3, UntangleMeApplication.getInstance().getBestStar(1, 1));
		assertEquals(game.getGameTime(), UntangleMeApplication.getInstance().getBestTime(1, 1));
		assertTrue(UntangleMeApplication.getInstance().isLevelOpened(1, 2));

		// again: a time no better than the stored best shows that best
		UntangleMeApplication.getInstance().setBestTime(1, 1, 0);
		// Again re-tangles the level. With the stored best at 0, the next time cannot beat it.
		click(result, R.id.ld_again);
		assertFalse(result.isShowing());
		assertTrue(frame(layer).contains(CROSSED));
		untangle(layer);
		frame(layer);
		assertEquals("Best time", text(dialog(), R.id.ld_bestTimeTitle));
		assertEquals("0:00", text(dialog(), R.id.ld_bestTime));

		click(dialog(), R.id.ld_next);
		assertEquals("Level 2", text(game, R.id.game_level));
		// Next loads level 2, which has six dots.
		assertEquals(6, layer.getChildCount());
		untangle(layer);
		frame(layer);
		click(dialog(), R.id.ld_Quit);
		assertTrue(game.isFinishing());
	}

	@Test
	public void nextGoesOnToTheNextVolumeAndIsHiddenOnTheLast() {
		GameActivity game = level(1, 3);
		untangle(layer(game));
		frame(layer(game));
		// Solving the last level of volume 1 opens volume 2, and Next crosses into it.
		assertTrue(UntangleMeApplication.getInstance().isLevelOpened(2, 1));
		click(dialog(), R.id.ld_next);
		assertEquals("Volume 2", text(game, R.id.game_volume));
		assertEquals("Level 1", text(game, R.id.game_level));

		game = level(2, 3);
		untangle(layer(game));
		frame(layer(game));
		// Level 3 of volume 2 ends the last volume, so Next is hidden.
		assertEquals(View.GONE, dialog().findViewById(R.id.ld_next).getVisibility());
	}

	@Test
	public void starsFollowTheLevelsLimits() {
		GameActivity game = level(1, 1);
		// Each row gives the two-star limit, the three-star limit and the stars the dialog should
		// show. With limits 1 and 0, stars 1 and 2 show but not 3.
		int[][] limits = { { 0, 0, 1 }, { 1, 0, 2 }, { 1, 1, 3 } };
		for (int[] limit : limits) {
			// A fresh manager for each row, and levelDone is called directly with no untangling.
			GameManager manager = new GameManager(game);
			manager.setDragLayer(layer(game));
			manager.setNewGame(1, 1);
			manager.setTwoStarLimit(limit[0]);
			manager.setThreeStarLimit(limit[1]);
			manager.levelDone();
			Dialog result = dialog();
			assertEquals(limit[2] > 1, result.findViewById(R.id.ld_star2).getVisibility() == View.VISIBLE);
			assertEquals(limit[2] > 2, result.findViewById(R.id.ld_star3).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void theTimerCountsSecondsAndStopsWhilePaused() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		// Real time passes, then idle runs the timer ticks that are due.
		Thread.sleep(1500);
		idle();
		int time = game.getGameTime();
		assertTrue(time > 0);
		assertEquals(Tools.timerToString(time), text(game, R.id.game_time));
		controller.pause();
		Thread.sleep(1500);
		idle();
		assertEquals(time, game.getGameTime());
		controller.resume();
		Thread.sleep(1500);
		idle();
		// The 1.5 s after resuming holds exactly one whole tick.
		assertEquals(time + 1, game.getGameTime());
		// paused and resumed within its second, the old timer stops and only the new one counts
		controller.pause().resume();
		Thread.sleep(1500);
		idle();
		// Two resumes in a row must not leave two timers, or this would be time + 3.
		assertEquals(time + 2, game.getGameTime());
		// a done level keeps its time after a pause
		untangle(layer(game));
		frame(layer(game));
		time = game.getGameTime();
		controller.pause().resume();
		Thread.sleep(1500);
		idle();
		// A solved level's time stays fixed across pause and resume.
		assertEquals(time, game.getGameTime());
		controller.pause();
	}
}
