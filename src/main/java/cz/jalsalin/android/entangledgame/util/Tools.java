/*
 * Shared helpers for the game: preference-backed flags, item sizes converted to screen pixels,
 * vibration feedback, a banner ad factory, timer formatting and a segment-intersection test. An
 * instance captures display metrics and the vibrator from its Context. Board coordinates in a
 * fixed 500x900 space are scaled to the real screen and offset by half the item size. Item size
 * comes from the dot size saved by SettingsActivity, so every size method reflects that setting
 * the next time it is called.
 */
package cz.jalsalin.android.entangledgame.util;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import cz.jalsalin.android.entangledgame.ui.SettingsActivity;

public class Tools {
	public static final String APP_ID = "com.example.android.entangledgame";
	public static final String PREF_DISCOVERED_ITEMS = "pref_discovered_items";
	public static final String PREF_SOUND = "pref_sound";
	public static final String PREF_VIBRATION = "pref_vibration";
	public static final String PREF_ITEM_LABEL = "pref_item_label";
	public static final String PREF_DISPALY_OFF = "pref_display_off";

	public static final String TRACKER_ID = "YOUR_TRACKER_ID";
	public static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

	public static final boolean DEV = false;

	public static final int ITEM_TEXT_HEIGHT = 12;
	public static final int ITEM_PADDING = 10;

	public static final int AMAZON = 1;
	public static final int GOOGLE_PLAY = 2;
	public static final int APP_STORE = 2;
	
	public static final int RATE_DIALOG_DELAY = 6;

	public static final int SOUND_OLD_CREATE = 0;
	public static final int SOUND_NEW_CREATED = 1;

	public static final int VIBATION_OLD_CREATE = 0;
	public static final int VIBATION_NEW_CREATED = 1;
	public static final int VIBATION_DRAG_START = 2;

	/**
	 * Vibrator pattern: start at once, vibrate 200 ms, pause 100 ms, vibrate 200 ms.
	 */
	private static final long[] VIBRATE_PATTERN_NEW_ITEM = { 0, 200, 100, 200 };
	private static final int VIBRATE_DURATION_START_DRAG = 35;
	private static final int VIBRATE_DURATION_OLD_ITEM = 50;

	private Context mContext;
	private float mDensity;
	private int mHeightPixels;
	private int mWidthPixels;
	private Vibrator mVibrator;
	private float mScaleYFactor;
	private float mScaleXFactor;
	/**
	 * Board coordinates are given in this 500x900 space and scaled to the screen in
	 * getPhisicalX/Y.
	 */
	private static int ABSTRACT_WIDTH = 500;
	private static int ABSTRACT_HEIGHT = 900;

	/**
	 * APP_STORE is 2, which matches the GOOGLE_PLAY case, so this returns "PLAY". A value matching
	 * no case returns an empty string.
	 */
	public static String getAppStoreString() {
		String appStore = "";
		switch (APP_STORE) {
		case AMAZON:
			appStore = "AMAZON";
			break;
		case GOOGLE_PLAY:
			appStore = "PLAY";
			break;
		}

		return appStore;
	}
	
	/**
	 * Example: 3725 gives 1 hour, 2 min, 5 s, so "1:02:05". 125 gives "2:05" with no hour part.
	 */
	public static String timerToString(int seconds)
	{
		int hour = seconds / 3600;
		seconds = seconds % 3600;
		int min = seconds / 60;
		seconds = seconds % 60;
		
		String result = "";
		
		if(hour > 0)
		{
			result += hour + ":" + addLeadingZeros(min) + ":" + addLeadingZeros(seconds);
		}
		else
		{
			result += min + ":" + addLeadingZeros(seconds);
		}
		
		return result;
	}
	
	public static String addLeadingZeros(int value)
	{
		return value < 10 ? "0" + value : value + "";
	}

	public Tools(Context context) {
		this.mContext = context;
		this.mDensity = mContext.getResources().getDisplayMetrics().density;
		this.mHeightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
		this.mWidthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
		this.mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Scale factors from the abstract board to screen pixels; on a 1000 px wide screen
		// mScaleXFactor is 2.0.
		this.mScaleYFactor = (float) this.mHeightPixels / ABSTRACT_HEIGHT;
		this.mScaleXFactor = (float) this.mWidthPixels / ABSTRACT_WIDTH;
	}

	/**
	 * Every flag below defaults to true when the key was never stored.
	 */
	public boolean keepScreenOn() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean(PREF_DISPALY_OFF, true);
	}

	public boolean soundAllowed() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean(PREF_SOUND, true);
	}

	public boolean vibrationAllowed() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean(PREF_VIBRATION, true);
	}

	public boolean createDiscoveredItems() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean(PREF_DISCOVERED_ITEMS, true);
	}

	public boolean showItemLabel() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean(PREF_ITEM_LABEL, true);
	}

	/**
	 * Multiplies the stored dot size by density, so the result is in screen pixels: 50 at density
	 * 2.0 gives 100.
	 */
	public int getItemHeightInDIP() {
		return (int) (getItemHeight() * mDensity);
	}

	public int getItemWidthInDIP() {
		return (int) (getItemWidth() * mDensity);
	}

	public int getItemTextHeightInDIP() {
		return (int) (ITEM_TEXT_HEIGHT * mDensity);
	}

	public int getItemWithTextHeightInDIP() {
		return getItemHeightInDIP() + getItemTextHeightInDIP();
	}

	/**
	 * Height and width both read the same dot-size key, so items are always square.
	 */
	public int getItemHeight() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(SettingsActivity.PREF_DOT_SIZE,
				SettingsActivity.DEFAULT_DOT_SIZE);
	}

	public int getItemWidth() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(SettingsActivity.PREF_DOT_SIZE,
				SettingsActivity.DEFAULT_DOT_SIZE);
	}

	public int getItemTextHeight() {
		return ITEM_TEXT_HEIGHT;
	}

	public int getItemWithTextHeight() {
		return getItemHeight() + getItemTextHeight();
	}

	public int getPixelInDip(int pixel) {
		return (int) (pixel * mDensity);
	}

	/**
	 * Does nothing when vibration is disabled or the action code is unknown; a repeat index of -1
	 * plays the pattern once.
	 */
	public void vibrate(int action) {
		if (vibrationAllowed()) {
			switch (action) {
			case VIBATION_OLD_CREATE:
				mVibrator.vibrate(VIBRATE_DURATION_OLD_ITEM);
				break;

			case VIBATION_NEW_CREATED:
				mVibrator.vibrate(VIBRATE_PATTERN_NEW_ITEM, -1);
				break;

			case VIBATION_DRAG_START:
				mVibrator.vibrate(VIBRATE_DURATION_START_DRAG);
				break;

			default:
				break;
			}
		}
	}

	public static AdView getBannerAd(Context context) {
		AdView ad = new AdView(context);
		ad.setAdSize(AdSize.BANNER);
		ad.setAdUnitId(BANNER_AD_UNIT_ID);

		// The emulator is registered as a test device; loadAd starts the request and the view is
		// returned without waiting for it.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		ad.loadAd(adRequest);

		return ad;
	}

	public int getPhisicalX(int intX) {
		// Subtracts half the item width so the item is centred on the point. Example: factor 2.0,
		// x=250, item 100 px wide gives 500-50 = 450.
		return (int) (mScaleXFactor * intX) - this.getItemWidthInDIP() / 2;
	}

	public int getPhisicalY(int intY) {
		return (int) (mScaleYFactor * intY) - this.getItemHeightInDIP() / 2;
	}
	
	/**
	 * Returns true when segment 1-2 and segment 3-4 cross. Example: (0,0)-(2,2) and (0,2)-(2,0)
	 * give r3=-4 and r4=4, then r1=4 and r2=-4, and denom=-8, so true.
	 */
	public static boolean intersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
	    float a1, a2, b1, b2, c1, c2;
	    float r1, r2, r3, r4;
	    float denom, offset, num, x, y;

	    // Compute a1, b1, c1, where line joining points 1 and 2 is "a1 x + b1 y + c1 = 0".
	    

	    a1 = y2 - y1;
	    b1 = x1 - x2;
	    c1 = (x2 * y1) - (x1 * y2);

	    // Compute r3 and r4.

	    r3 = ((a1 * x3) + (b1 * y3) + c1);
	    // A zero r value means that endpoint lies exactly on the other line, which skips the
	    // rejection, so a touching endpoint counts as intersecting.
	    r4 = ((a1 * x4) + (b1 * y4) + c1);

	    // Check signs of r3 and r4. If both point 3 and point 4 lie on
	    // same side of line 1, the line segments do not intersect.

	    if ((r3 != 0) && (r4 != 0) && same_sign(r3, r4)){
	        return false;
	    }
	    // Compute a2, b2, c2

	    a2 = y4 - y3;
	    b2 = x3 - x4;
	    c2 = (x4 * y3) - (x3 * y4);

	    // Compute r1 and r2

	    r1 = (a2 * x1) + (b2 * y1) + c2;
	    r2 = (a2 * x2) + (b2 * y2) + c2;

	    // Check signs of r1 and r2. If both point 1 and point 2 lie
	    // on same side of second line segment, the line segments do
	    // not intersect.

	    if ((r1 != 0) && (r2 != 0) && (same_sign(r1, r2))){
	        return false;
	    }
	    //Line segments intersect: compute intersection point.

	    denom = (a1 * b2) - (a2 * b1);

	    // Parallel or collinear segments give denom 0 and are reported as not intersecting, even
	    // when collinear segments overlap.
	    if (denom == 0) {
	        return false;
	    }

	    if (denom < 0){offset = 0 - (denom / 2);} else {offset = denom / 2 ;}

	    // The denom/2 is to get rounding instead of truncating. It
	    // is added or subtracted to the numerator, depending upon the
	    // sign of the numerator.

	    num = (b1 * c2) - (b2 * c1);
	    if (num < 0){ x = (num - offset) / denom;} else {x = (num + offset) / denom;}

	    num = (a2 * c1) - (a1 * c2);
	    if (num < 0){ y =  (num - offset) / denom;} else {y = (num + offset) / denom;}

	    // lines_intersect
	    return true;
	}
	
	/**
	 * Zero counts as same sign here, which is why intersect first checks that both values are
	 * non-zero.
	 */
	public static boolean same_sign(float a, float b) {
	    return (( a * b) >= 0);
	}
}
