/*
 * Resolves the launcher activity as the platform would, by asking the package manager for MAIN and
 * LAUNCHER activities in this package, then starts it through Robolectric and walks its view tree
 * to check, in order, the texts of the first screen.
 */
package cz.jalsalin.android.entangledgame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher activity is taken from the manifest, as Android does, and started. It
 * prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsTheLauncherActivity() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("First screen: " + activity.getClass().getName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		// The list follows depth-first order of the visible text views, so it also checks the
		// order of the labels.
		assertEquals("[Play, Generator, About, More apps]", texts.toString());
	}

	private static void collectTexts(View view, List<String> texts) {
		// A view that is not visible hides its whole subtree, so nothing under it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels land in the list.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
