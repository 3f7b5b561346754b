/*
 * Shows the result screen after a generated puzzle is solved. It names the difficulty, compares
 * the elapsed time with the stored best for that difficulty, saves the time when it is a new
 * record, and offers to play again or quit. All the work happens in init, which the constructor
 * calls only after the fields are set, because init reads them.
 */
package cz.jalsalin.android.entangledgame;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cz.jalsalin.android.entangledgame.util.Tools;

public class GeneratorDoneDialog extends Dialog  {
	private GameManager mGameManager;
	private Context mContext;
	private int mTime;
	
	public GeneratorDoneDialog(Context context, GameManager gameManager, int time) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mGameManager = gameManager;
		mTime = time;
		init();
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // The dialog is not cancelable, so it closes only through its two buttons, and each button
	    // notifies the GameManager before dismissing.
	    setCancelable(false);
		setContentView(R.layout.dialog_generator_done);
		
		int difficulty = mGameManager.getDifficulty();
		TextView message = (TextView)findViewById(R.id.genDone_message);
		message.setText(mContext.getString(R.string.genDone_message, GameGenerator.getDifficultyMessage(mContext, difficulty)));
		
		int bestTime = UntangleMeApplication.getInstance().getBestTimeGen(difficulty);
		boolean newBestTime;
		// A negative stored best counts as no record, so any time wins. Otherwise only a strictly
		// smaller time wins: a best of 5000 and a time of 4200 gives a new best, but equal times
		// do not.
		if(bestTime<0 || mTime<bestTime) {
			newBestTime=true;
		} else {
			newBestTime=false;
		}		
		
		TextView txtBestTime = (TextView)findViewById(R.id.ld_bestTime);
		TextView txtBestTimeTitle = (TextView)findViewById(R.id.ld_bestTimeTitle);
		if(newBestTime) {
    		txtBestTime.setVisibility(View.GONE);
    		txtBestTimeTitle.setText(mContext.getString(R.string.levelDone_newBestTime));
    		txtBestTimeTitle.setTextColor(Color.YELLOW);
    		// The record is written while the dialog is being built, before the player presses
    		// either button.
    		UntangleMeApplication.getInstance().setBestTimeGen(difficulty, mTime);
    	} else {
    		txtBestTime.setVisibility(View.VISIBLE);
    		txtBestTime.setText(Tools.timerToString(bestTime));
    		txtBestTimeTitle.setText(mContext.getString(R.string.levelDone_bestTime));
    		txtBestTimeTitle.setTextColor(Color.WHITE);
    	}
		
		TextView txtTime = (TextView)findViewById(R.id.ld_time);
		txtTime.setText(Tools.timerToString(mTime));
		
		Button btnNew = (Button)findViewById(R.id.ld_new);
        btnNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mGameManager.onAgainGen();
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
