package cz.jalsalin.android.entangledgame;

import android.app.Application;
import android.content.SharedPreferences;

import cz.jalsalin.android.entangledgame.util.Tools;

import java.util.HashMap;
import java.util.Map;

public class UntangleMeApplication extends Application {

	private static final String TAG = "UnTangleMeApplication";
	
	private static UntangleMeApplication INSTANCE;
	private int mVolumeCount;
	private Map<Integer, Integer> mLevelCountMap;
	private Tools mTools;
	
	public static UntangleMeApplication getInstance()
	{
		// Null until onCreate has run.
		return INSTANCE;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		INSTANCE = this;
		mTools = new Tools(this);
		
		mVolumeCount = GameParser.getNumberOfVolumes(this);
		// The map must exist before getLevelCountMap fills it below.
		mLevelCountMap = new HashMap<Integer, Integer>();
		getLevelCountMap();
		
		
		handleScoreTable();
	}

	/**
	 * One-time migration of the old per-volume progress ("VOLUME" + n) to the per-level score table.
	 */
	private void handleScoreTable() {
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		
		boolean fixed = pref.getBoolean("score_table_fixed", false);
		if(!fixed){
			SharedPreferences.Editor editor = pref.edit();
		
			// Runs at most once: the flag is written only after every volume is done, and each
			// setter commits on its own, so an interrupted run repeats in full on next start,
			// writing the same values.
			for(int i = 1; i<getVolumeCount()+1; i++){
				
				int maxLevel = pref.getInt("VOLUME"+i, 0);
				if(maxLevel > 0)
				{
					// Levels below the stored maximum count as solved with one star and no time;
					// e.g. VOLUME2 = 4 marks levels 1 to 3 that way and only opens level 4.
					for(int j=1;j<maxLevel;j++)
					{
						setBestStar(i, j, 1);
						setBestTime(i, j, -1);
						setLevelOpened(i, j, true);
					}
					setLevelOpened(i, maxLevel, true);
				}
			}
			
			editor.putBoolean("score_table_fixed", true);
			editor.commit();
		}
		
	}
	public int getBestTime(int volume,int level)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		
	
		// Keys look like "2:5time"; -1 means no time has been stored.
		return pref.getInt(volume+":"+level+"time", -1);
	}
	public void setBestTime(int volume,int level,int time)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	
		editor.putInt(volume+":"+level+"time", time);
		editor.commit();
	}
	public int getBestTimeGen(int difficulty)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		return pref.getInt("gen_dif"+difficulty, -1);
	}
	public void setBestTimeGen(int difficulty,int time){
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	
		editor.putInt("gen_dif"+difficulty, time);
		editor.commit();
	}
	/**
	 * Get state of level
	 * @param volume number of volume (1+)
	 * @param level number of level (1+)
	 * @return true if level is opened, otherwise false
	 */
	public boolean isLevelOpened(int volume,int level)
	{
		// The first level of the first volume is open whatever is stored.
		if(volume == 1 && level == 1)
			return true;
		
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		
		return  pref.getBoolean(volume+":"+level+"open", false); 
	}
	/**
	 * Set state of level as opened or closed
	 * @param volume number of volume (1+)
	 * @param level number of level (1+)
	 * @param opened true if level is opened, false otherwise
	 */
	public void setLevelOpened(int volume,int level,boolean opened)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	
		editor.putBoolean(volume+":"+level+"open",opened);

		editor.commit();
	}
	/**
	 * Get number of best star for the volume and level
	 * @param volume number of volume (1+)
	 * @param level number of level (1+)
	 * @return count of star, 0 if none is stored
	 */
	public int getBestStar(int volume,int level)
	{
		
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		return pref.getInt(volume+":"+level+"star", 0);
	}
	
	/**
	 * Set best number of star solution of volume and level
	 * @param volume number of volume (1+)
	 * @param level number of level (1+)
	 * @param star new count of star
	 */
	public void setBestStar(int volume,int level,int star)
	{
		SharedPreferences pref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	
		editor.putInt(volume+":"+level+"star", star);
		editor.commit();
	}
	/**
	 * find number of volumes
	 * @return count of volumes
	 */
	public int getVolumeCount()
	{
		// A count below 1 is not cached, so zero volumes re-parses on every call.
		if(mVolumeCount < 1)
			mVolumeCount = GameParser.getNumberOfVolumes(this);
		
		return mVolumeCount;			
	}
	/**
	 * Return count of levels for each volume. This call could take a time!
	 * @return Map of volume number (1+) to its count of levels.
	 */
	public Map<Integer, Integer> getLevelCountMap()
	{
		// Filled only while empty; with zero volumes it stays empty. Reads mVolumeCount directly,
		// so it relies on onCreate having set it first.
		if(mLevelCountMap.size() == 0)
		{
			for(int i=0; i < mVolumeCount; i++)
			{
				mLevelCountMap.put(i+1, GameParser.getNumberOfLevels(this, i+1));
			}
		}
		return mLevelCountMap;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	public Tools getTools(){
		if(mTools == null){
			mTools = new Tools(this);
		}
		return mTools;
	}
}
