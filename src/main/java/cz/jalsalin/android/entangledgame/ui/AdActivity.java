package cz.jalsalin.android.entangledgame.ui;

import android.app.Activity;
import android.view.ViewGroup;

import cz.jalsalin.android.entangledgame.R;
import cz.jalsalin.android.entangledgame.util.Tools;

/**
 * Base of the screens with a banner. The layout set here must hold an add_layout container, which
 * gets the banner.
 */
public class AdActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewGroup adLayout = (ViewGroup) findViewById(R.id.add_layout);
		adLayout.addView(Tools.getBannerAd(this));
	}
}
