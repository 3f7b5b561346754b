/*
 * Robolectric tests of the puzzle generator. They check that each difficulty button starts
 * GameActivity with its difficulty extra, and that each difficulty has its dot and line counts.
 * One test plays an easy puzzle through solve and renew, waiting for the generator while the
 * loading overlay shows. Best times are kept apart per difficulty.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cz.jalsalin.android.entangledgame.Play.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.ui.GeneratorActivity;
import cz.jalsalin.android.entangledgame.ui.LevelChooserActivity;

@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

	@Test
	public void eachButtonStartsAGameOfItsDifficulty() {
		GeneratorActivity generator = Robolectric.buildActivity(GeneratorActivity.class).setup().get();
		int[] buttons = { R.id.generator_easy, R.id.generator_medium, R.id.generator_hard, R.id.generator_extreme };
		for (int difficulty = 0; difficulty < 4; difficulty++) {
			// Each click must start its own intent, read back before the next click.
			click(generator, buttons[difficulty]);
			Intent intent = started(generator);
			assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
			// Difficulty is the button's index, 0 for easy to 3 for extreme.
			assertEquals(difficulty, intent.getIntExtra(LevelChooserActivity.GENERATOR_DIFFICULTY, -1));
		}
	}

	@Test
	public void eachDifficultyHasItsNumberOfDots() {
		int[] dots = { 7, 12, 19, 25 };
		for (int difficulty = 0; difficulty < 4; difficulty++) {
			GameGenerator.Level level = GameGenerator.generateLevel(difficulty);
			assertEquals(dots[difficulty], level.points.size());
			// At least 3n − 7 lines, one below the 3n − 6 a planar graph on n points can hold.
			// Easy with 7 dots needs 14 or more.
			assertTrue(level.edges.size() >= 3 * dots[difficulty] - 7);
		}
	}

	@Test
	public void aGeneratedPuzzleIsSolvedAndRenewed() throws Exception {
		// Medium's best is set here and checked after the easy solve, to show that only easy's
		// record changes.
		UntangleMeApplication.getInstance().setBestTimeGen(1, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(LevelChooserActivity.GENERATOR_DIFFICULTY, 0);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).create();
		GameActivity game = controller.get();
		// no game yet: the overlay turns and settings stay shut
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_loading).getVisibility());
		click(game, R.id.game_settings);
		// Settings must not start anything while no puzzle exists.
		assertNull(started(game));
		controller.start().resume().visible();
		DragLayer layer = layer(game);
		// The puzzle is built off the main thread, so the test polls the overlay.
		awaitPuzzle(game);
		assertEquals(7, layer.getChildCount());
		// A generated game shows its difficulty in place of a level number and hides the volume.
		assertEquals("EASY", text(game, R.id.game_level));
		assertEquals(View.GONE, game.findViewById(R.id.game_volume).getVisibility());

		lineUp(layer);
		Dialog result = dialog();
		assertTrue(result.isShowing());
		// The result dialog cannot be dismissed with back.
		assertFalse(shadowOf(result).isCancelable());
		assertEquals("You have solved an easy puzzle!", text(result, R.id.genDone_message));
		assertEquals("New best time!", text(result, R.id.ld_bestTimeTitle));
		assertEquals(game.getGameTime(), UntangleMeApplication.getInstance().getBestTimeGen(0));
		assertEquals(0, UntangleMeApplication.getInstance().getBestTimeGen(1));

		// With easy's best at 0, the next solve cannot beat it, so the dialog shows the old best.
		UntangleMeApplication.getInstance().setBestTimeGen(0, 0);
		// New builds a fresh puzzle of the same size.
		click(result, R.id.ld_new);
		assertFalse(result.isShowing());
		awaitPuzzle(game);
		assertEquals(7, layer.getChildCount());
		lineUp(layer);
		assertEquals("Best time", text(dialog(), R.id.ld_bestTimeTitle));
		assertEquals("0:00", text(dialog(), R.id.ld_bestTime));
		click(dialog(), R.id.ld_Quit);
		assertTrue(game.isFinishing());
	}

	private static void awaitPuzzle(GameActivity game) throws InterruptedException {
		// Polls for up to 500 × 10 ms = 5 s, idling each step so main-thread results land.
		for (int i = 0; i < 500 && game.findViewById(R.id.game_loading).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(View.GONE, game.findViewById(R.id.game_loading).getVisibility());
	}

	/** Drops every dot on one line, where no two lines cross. */
	private static void lineUp(DragLayer layer) {
		View[] dots = new View[layer.getChildCount()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = layer.getChildAt(i);
		}
		for (int i = 0; i < dots.length; i++) {
			// Dot i goes to x = i * 35 at y 100, so seven dots span 0 to 210. The drop is called
			// directly, with no drag view or controller.
			layer.onDrop(layer, i * 35, 100, 0, 0, null, (ItemView) dots[i], null);
		}
		idle();
		frame(layer);
	}
}
