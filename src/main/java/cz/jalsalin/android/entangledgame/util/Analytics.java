package cz.jalsalin.android.entangledgame.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Sends one analytics event per call through the tracker. Label and value may be null.
 */
public class Analytics {

	public static void sendEvent(Context context, String category, String action) {
		sendEvent(context, category, action, null, null);
	}

	public static void sendEvent(Context context, String category, String action, String label) {
		sendEvent(context, category, action, label, null);
	}

	public static void sendEvent(Context context, String category, String action, String label, Long value) {
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, value).build());
	}
}
