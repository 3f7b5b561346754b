/*
 * Stores fields under plain names, unlike Google Analytics v3's ampersand-prefixed keys.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's MapBuilder: builds the fields of one event.
 */
public class MapBuilder {
	private Map<String, String> mFields = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.mFields.put("category", category);
		builder.mFields.put("action", action);
		builder.mFields.put("label", label);
		builder.mFields.put("value", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return mFields;
	}
}
