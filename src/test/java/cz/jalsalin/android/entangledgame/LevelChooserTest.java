/*
 * Robolectric tests of the level chooser and stored progress. They check the page per volume and
 * the page that opens first. They check that tiles show stars and locks, that only open levels
 * start a game, and that solving a level updates the tiles on return. A final test covers the
 * one-time move of old progress into the level table.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cz.jalsalin.android.entangledgame.Play.*;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.ui.LevelChooserActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelChooserTest {
	/**
	 * The application singleton, whose progress every test reads and writes.
	 */
	private UntangleMeApplication mApp = UntangleMeApplication.getInstance();

	@Test
	public void thePagerHasAPagePerVolumeAndOpensOnTheLastPlayed() {
		// The stored last volume is 1-based, and the pager position is 0-based.
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putInt("last_volume", 2).commit();
		LevelChooserActivity chooser = Robolectric.buildActivity(LevelChooserActivity.class).setup().get();
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Volume 2 has three levels.
		assertEquals(3, grid(chooser, 2).getChildCount());
	}

	@Test
	public void tilesShowStarsAndLocksAndStartOnlyOpenLevels() {
		// Set before the chooser is built, so the first tile must show two stars.
		mApp.setBestStar(1, 1, 2);
		ActivityController<LevelChooserActivity> controller = Robolectric.buildActivity(LevelChooserActivity.class).setup();
		LevelChooserActivity chooser = controller.get();
		GridView grid = grid(chooser, 1);
		assertTile(grid.getChildAt(0), "1", 2, true);
		assertTile(grid.getChildAt(1), "2", 0, false);

		// Position 1 is level 2, still locked: no activity starts, only the toast.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertNull(started(chooser));
		assertEquals(chooser.getString(R.string.level_chooser_level_locked), ShadowToast.getTextOfLatestToast());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = started(chooser);
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra(LevelChooserActivity.VOLUME_ID_KEY, 0));
		assertEquals(1, intent.getIntExtra(LevelChooserActivity.LEVEL_ID_KEY, 0));

		// the game is solved and quit; back in the chooser the tiles show it
		controller.pause().stop();
		// The chooser's own intent starts the game, so it opens volume 1, level 1.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		untangle(layer(game));
		frame(layer(game));
		click(dialog(), R.id.ld_Quit);
		// Restart and resume rebuild the tiles from the updated progress.
		controller.restart().resume();
		idle();
		grid = grid(chooser, 1);
		assertTile(grid.getChildAt(0), "1", 3, true);
		// Solving level 1 opened level 2.
		assertTile(grid.getChildAt(1), "2", 0, true);
	}

	@Test
	public void oldProgressMovesIntoTheLevelTableOnce() {
		// Old-format progress: volume 2 reached level 3, with the migration flag off.
		mApp.getSharedPreferences("MY_PREFS", 0).edit().putInt("VOLUME2", 3).putBoolean("score_table_fixed", false).commit();
		mApp.onCreate();
		// VOLUME2 = 3 becomes one star on levels 1 and 2 and an open level 3 with no stars.
		assertEquals(1, mApp.getBestStar(2, 1));
		assertEquals(1, mApp.getBestStar(2, 2));
		assertEquals(0, mApp.getBestStar(2, 3));
		assertTrue(mApp.isLevelOpened(2, 2));
		assertTrue(mApp.isLevelOpened(2, 3));
		// Volume 1 progress is untouched by volume 2's old value.
		assertFalse(mApp.isLevelOpened(1, 2));

		mApp.setBestStar(2, 1, 3);
		// A second onCreate must not migrate again, so the three stars set above stay.
		mApp.onCreate();
		assertEquals(3, mApp.getBestStar(2, 1));
	}

	private static GridView grid(LevelChooserActivity chooser, int volume) {
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Pages are matched by their title, so the search does not depend on the order the
			// pager holds its pages in.
			if (((TextView) page.findViewById(R.id.world_title)).getText().toString().equals("Volume " + volume)) {
				return (GridView) page.findViewById(R.id.world_gridview);
			}
		}
		throw new AssertionError("no page for volume " + volume);
	}

	private static void assertTile(View tile, String title, int stars, boolean open) {
		assertEquals(title, ((TextView) tile.findViewById(R.id.level_title)).getText().toString());
		int[] starIds = { R.id.level_star1, R.id.level_star2, R.id.level_star3 };
		for (int i = 0; i < 3; i++) {
			// Exactly the first `stars` star views are visible.
			assertEquals(i < stars, tile.findViewById(starIds[i]).getVisibility() == View.VISIBLE);
		}
		int background = open ? R.drawable.level_background : R.drawable.level_locked_background;
		// Drawables are compared by constant state, since each view holds its own drawable object.
		assertEquals(RuntimeEnvironment.getApplication().getDrawable(background).getConstantState(),
				tile.findViewById(R.id.level_bg).getBackground().getConstantState());
	}
}
