package cz.jalsalin.android.moreappslibraryonline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's more-apps library: its list server cannot be had, so this screen only
 * shows the list address it was given and fetches nothing.
 */
public class MoreAppsActivity extends Activity {
	public static final String EXTRA_TRACKER = "extra_tracker";
	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_PACKAGE = "extra_package";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(EXTRA_URL));
		setContentView(text);
	}
}
