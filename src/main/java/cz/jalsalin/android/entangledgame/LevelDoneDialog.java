/*
 * Shows the result of a finished campaign level and records progress while it is being built. It
 * lights up to three stars, compares the time and stars with the stored bests for the current
 * volume and level, saves any improvement and unlocks the following level. Its buttons replay,
 * advance or quit through the GameManager and then dismiss the dialog. All of this runs in init,
 * so the records are updated even if the player backs out of this cancelable dialog.
 */
package cz.jalsalin.android.entangledgame;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.jalsalin.android.entangledgame.util.Tools;

public class LevelDoneDialog extends Dialog  {
	private GameManager mGameManager;
	private Context mContext;
	private int mTime;
	private int mStars;
	
	public LevelDoneDialog(Context context, GameManager gameManager, int time, int stars) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mGameManager = gameManager;
		mTime = time;
		mStars = stars;
		init();
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setCancelable(true);
		setContentView(R.layout.dialog_level_done);
		
		ImageView star1 = (ImageView)findViewById(R.id.ld_star1);
		ImageView star2 = (ImageView)findViewById(R.id.ld_star2);
		ImageView star3 = (ImageView)findViewById(R.id.ld_star3);

		// Star 1 is always made visible, and stars 2 and 3 are only ever turned on here, so their
		// hidden state comes from the layout. A result of 2 shows the first two stars.
		star1.setVisibility(View.VISIBLE);
		if(mStars>1) {
			star2.setVisibility(View.VISIBLE);
		}
		if(mStars>2) {
			star3.setVisibility(View.VISIBLE);
		}		
		
		int volume = mGameManager.getCurrentVolume();
		int level = mGameManager.getCurrentLevel();
		
		int bestStar = UntangleMeApplication.getInstance().getBestStar(volume, level);
		int bestTime = UntangleMeApplication.getInstance().getBestTime(volume, level);
		
		boolean newBestTime;
		// A negative stored time counts as no record. Otherwise only a strictly faster time wins:
		// a best of 6000 against a time of 5500 gives a new best.
		if(bestTime<0 || mTime<bestTime) {
			newBestTime=true;
		} else {
			newBestTime=false;
		}
		
		boolean newBestStar;
		// Stars are saved only when there are strictly more than before, so replaying with fewer
		// stars keeps the higher score.
		if(mStars>bestStar) {
			newBestStar=true;
		} else {
			newBestStar=false;
		}
		
		TextView txtBestTime = (TextView)findViewById(R.id.ld_bestTime);
		TextView txtBestTimeTitle = (TextView)findViewById(R.id.ld_bestTimeTitle);
		if(newBestTime) {
    		txtBestTime.setVisibility(View.GONE);
    		txtBestTimeTitle.setText(mContext.getString(R.string.levelDone_newBestTime));
    		txtBestTimeTitle.setTextColor(Color.YELLOW);
    		UntangleMeApplication.getInstance().setBestTime(volume, level, mTime);
    	} else {
    		txtBestTime.setVisibility(View.VISIBLE);
    		txtBestTime.setText(Tools.timerToString(bestTime));
    		txtBestTimeTitle.setText(mContext.getString(R.string.levelDone_bestTime));
    		txtBestTimeTitle.setTextColor(Color.WHITE);
    	}
		
		if(newBestStar) {
			UntangleMeApplication.getInstance().setBestStar(volume, level, mStars);
		}
		
		// The next level is unlocked whenever one exists, whatever stars were earned. val holds
		// its volume at index 0 and its level at index 1.
		if(mGameManager.hasNextLevel()) {
			int[] val=mGameManager.getNextVolumeAndLeve();
			UntangleMeApplication.getInstance().setLevelOpened(val[0], val[1], true);
		}
		
		TextView txtTime = (TextView)findViewById(R.id.ld_time);
		txtTime.setText(Tools.timerToString(mTime));
		
		Button btnAgain = (Button)findViewById(R.id.ld_again);
        btnAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mGameManager.onAgain();
            	dismiss();
            }
        });
        
        Button btnNext = (Button)findViewById(R.id.ld_next);
        if(!mGameManager.hasNextLevel()) {
        	btnNext.setVisibility(View.GONE);
        }
        
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mGameManager.setNextLevel();
            	dismiss();
            }
        });
        
        Button btnQuit = (Button)findViewById(R.id.ld_Quit);
        btnQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mGameManager.onQuit();
            	dismiss();
            }
        });
	}
}
