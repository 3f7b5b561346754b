/*
 * Checks two helpers in Tools: when two line segments, each given by its two end points, count as
 * crossing, and how a number of seconds is shown as a clock.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cz.jalsalin.android.entangledgame.util.Tools;

public class RulesTest {

	@Test
	public void linesCrossWhenTheyMeetAndNotWhenApartOrParallel() {
		assertTrue(Tools.intersect(0, 0, 10, 10, 0, 10, 10, 0));
		// an end lying on the other line counts as a crossing
		assertTrue(Tools.intersect(0, 0, 10, 0, 5, 0, 5, 10));
		assertFalse(Tools.intersect(0, 0, 10, 10, 20, 0, 30, -10));
		// The second segment runs from (0,1) to (4,20) and stays above the diagonal the whole way,
		// so the two never meet.
		assertFalse(Tools.intersect(0, 0, 10, 10, 0, 1, 4, 20));
		assertFalse(Tools.intersect(0, 0, 10, 0, 0, 5, 10, 5));
		// These lines overlap along y = 0 from x 5 to 10 but are still expected not to cross.
		assertFalse(Tools.intersect(0, 0, 10, 0, 5, 0, 20, 0));
	}

	@Test
	public void timesShowMinutesAndSecondsAndHoursOnlyWhenNeeded() {
		assertEquals("0:00", Tools.timerToString(0));
		assertEquals("1:05", Tools.timerToString(65));
		assertEquals("59:59", Tools.timerToString(3599));
		// 3725 seconds is 3600 + 120 + 5, shown as 1:02:05.
		assertEquals("1:02:05", Tools.timerToString(3725));
	}
}
