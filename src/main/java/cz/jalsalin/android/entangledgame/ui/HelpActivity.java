/*
 * Sets the activity_help layout as its whole content at creation and holds no state.
 */
package cz.jalsalin.android.entangledgame.ui;

import android.app.Activity;
import android.os.Bundle;

import cz.jalsalin.android.entangledgame.R;

/**
 * Shows the rules of the game.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
