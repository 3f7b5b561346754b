/*
 * A view for one puzzle point. It keeps its name and its coordinates from the level data
 * separately from where the layout has placed it, and it can be shifted by a drag offset.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.widget.ImageView;

import cz.jalsalin.android.entangledgame.util.Tools;

public class ItemView extends ImageView {
	private static final String TAG="ITEM";
	private String mName;
	private int myX;
	private int myY;
	private Tools mTools;

	private Paint mTextPaint;
	private Paint mCirclePaint;
	
	public ItemView(Context context, String name, int x, int y) {
		super(context);
		// Clears the no-draw flag so that onDraw is called for this view.
		setWillNotDraw(false);
		
		mName=name;
		myX=x;
		myY=y;

		mTools = UntangleMeApplication.getInstance().getTools();
		
    	mTextPaint = new Paint();
    	mTextPaint.setTextSize(mTools.getItemTextHeightInDIP());
    	mTextPaint.setColor(Color.BLACK);
    	mTextPaint.setTextSize(20);
    	
    	mCirclePaint = new Paint();
    	mCirclePaint.setColor(Color.GREEN);
    	mCirclePaint.setStyle(Style.FILL);
	}
	
	public int getMyX() {
		return myX;
	}
	
	public int getMyY() {
		return myY;
	}
	
	/**
	 * Gives the centre in parent coordinates from the current layout bounds; integer division
	 * drops the half pixel on odd widths.
	 */
	public float getCenterX() {
		return getLeft() + getWidth()/2;
	}

	public float getCenterY() {
		return getTop() + getHeight()/2;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    }
    
    void move(int left, int top) {
    	// The cast requires the view to sit in a MyAbsoluteLayout. The offsets are added to the
    	// current position, so a view at left 100 moved by 15 gets x 115.
    	MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) getLayoutParams();
        lp.x = getLeft() + left;
        lp.y = getTop() + top;
        setLayoutParams(lp);
    }
}
