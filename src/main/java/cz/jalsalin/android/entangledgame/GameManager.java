/*
 * Holds one game session: the dot views placed in the drag layer, the edges between them, the
 * current volume and level or the difficulty, and the flags for completion. Campaign levels are
 * loaded synchronously by GameParser inside setNewGame. Generated levels are built in a background
 * AsyncTask and attached on the UI thread when it finishes. DragLayer's onDraw calls
 * findIntersections and then levelDone, which turns the elapsed time into stars and shows a
 * dialog. setDragLayer and setDragController must be called before any dot is created, because
 * adding views and the touch listener use them.
 */
package cz.jalsalin.android.entangledgame;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameManager {
	public static final int GAME_CAMPAIGN = 0;
	public static final int GAME_GENERATED = 1;
	
	private static final String TAG = "GameManager";
	
	private int mGameType;
	
	private GameActivity mGameActivity;
	
	private DragLayer mDragLayer;
	private DragController mDragController;
	private List<Edge> mEdges;
	private List<ItemView> mItemViews;
	
	private int mLevel;
	private int mVolume;
	private int mVolumeCount;
	private boolean mLevelDone;
	private Tools mTools;
	
	private Map<Integer, Integer> mLevelCountMap;
	
	private int mTwoStarLimit = 0;
	private int mThreeStarLimit = 0;
	
	private boolean mGameCreated = false;

	
	public GameManager(GameActivity context){
		this.mGameActivity = context;
		mEdges = new ArrayList<Edge>();
		mItemViews = new ArrayList<ItemView>();
		// The tools and the volume and level counts are read once from the application singleton.
		mTools = UntangleMeApplication.getInstance().getTools();
		mVolumeCount = UntangleMeApplication.getInstance().getVolumeCount();
		mLevelCountMap = UntangleMeApplication.getInstance().getLevelCountMap();
	}
	
	public DragLayer getDragLayer() {
		return mDragLayer;
	}

	public GameActivity getGameActivity(){
		return this.mGameActivity;
	}
	
	public void setDragLayer(DragLayer dragLayer) {
		this.mDragLayer = dragLayer;
	}

	public void setDragController(DragController dragController) {
		this.mDragController = dragController;
	}

	public DragController getDragController() {
		return mDragController;
	}

    /**
     * True while the current volume has later levels or a later volume exists. For example, level
     * 20 of 20 in volume 2 of 3 still returns true.
     */
    public boolean hasNextLevel(){
    	int lc = mLevelCountMap.get(mVolume);
    	boolean hasNext = mLevel < lc || mVolume < mVolumeCount;
    	return hasNext;
    }
	
	public Tools getTools() {
		return this.mTools;
	}
	
    public int getCurrentLevel(){
    	return this.mLevel;
    }

    public int getCurrentVolume(){
    	return this.mVolume;
    }
    
	public void setLevelDone(boolean levelDone) {
		this.mLevelDone = levelDone;
	}

	public boolean isLevelDone() {
		return mLevelDone;
	}

	public void addItemView(ItemView itemView) {
		this.mItemViews.add(itemView);
		this.mDragLayer.addView(itemView);
	}

	public List<ItemView> getItemViews() {
		return mItemViews;
	}

	public void removeItemView(ItemView itemView) {
		this.mItemViews.remove(itemView);
		this.mDragLayer.removeView(itemView);
	}

	/**
	 * Each view is detached from the layer before the list is cleared, because the list is the
	 * only record of which children were added.
	 */
	public void removeAllItems(){
		for(ItemView itemView : mItemViews){
			mDragLayer.removeView(itemView);
		}
		mItemViews.clear();
	}
	
	/**
	 * Reapplies the current size and padding from Tools to every existing dot and leaves its
	 * position unchanged.
	 */
	public void refreshDotSize(){
		for (ItemView itemView : mItemViews){
			int width = mTools.getItemWidthInDIP();
			int height = mTools.getItemHeightInDIP();
			int inner_margin = mTools.getPixelInDip(Tools.ITEM_PADDING);
			MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) itemView.getLayoutParams();
			lp.height = height;
			lp.width = width;
			itemView.setAdjustViewBounds(true);
			itemView.setLayoutParams(lp);
			itemView.setPadding(inner_margin, inner_margin, inner_margin, inner_margin);
		}
	}
	
	public ItemView createItemView(String name, int x, int y){
		ItemView itemView = new ItemView(mGameActivity, name, x, y);
		int width = mTools.getItemWidthInDIP();
		int height = mTools.getItemHeightInDIP();
		int inner_margin = mTools.getPixelInDip(Tools.ITEM_PADDING);
		// x and y are logical coordinates that Tools scales to physical pixels.
		int scaledX = mTools.getPhisicalX(x);
		int scaledY = mTools.getPhisicalY(y);
		MyAbsoluteLayout.LayoutParams lp = new MyAbsoluteLayout.LayoutParams(width, height, scaledX, scaledY);
		itemView.setAdjustViewBounds(true);
		
		itemView.setLayoutParams(lp);
		itemView.setPadding(inner_margin, inner_margin, inner_margin, inner_margin);
		itemView.setImageResource( R.drawable.circle);
		// A move event starts a drag of the touched dot. Returning true for a down event keeps the
		// following moves coming to this listener, and other actions return false.
		itemView.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				boolean result = true;
				switch (action){
					case MotionEvent.ACTION_MOVE:
						ItemView iv = (ItemView) v;
						mDragController.startDrag(iv, mDragLayer, DragController.DRAG_ACTION_MOVE);
						break;
					case MotionEvent.ACTION_DOWN:
						break;
					default:
						result = false;
						break;
				}
				return result;
			}});
		
		this.addItemView(itemView);
				
		return itemView;
	}
	
	/**
	 * Restarts the same campaign level by reloading it from the parser.
	 */
	public void onAgain(){
		mGameActivity.onGameAgain();
		this.setNewGame(mVolume, mLevel);
	}

	public void onAgainGen(){
		mGameActivity.onGameAgain();
		this.generateGame(mDifficulty);
	}
	
	public void onQuit(){
		mGameActivity.onGameQuit();
	}
	
	public void assignBitmap(){
    	for(ItemView view : mItemViews){
    		view.setImageResource(R.drawable.circle);
    	}			
	}
	
	public void setNewGame(int volumeId, int level){
		mGameType = GAME_CAMPAIGN;
		mLevelDone = false;
		// Dots and edges are cleared before loading, because the parser adds the new ones through
		// this manager.
		this.removeAllItems();
		mEdges.clear();
		
		GameParser.loadLevel(mGameActivity, this, volumeId, level);
		
		mLevel = level;
		mVolume = volumeId;

		// levelDone does nothing until this flag is set.
		mGameCreated = true;
		mGameActivity.onStartGame();
	}
	
	private int mDifficulty;
	
	public void generateGame(int difficulty){
		// With no edges yet, findIntersections reports no crossing. Clearing this flag stops a
		// redraw during generation from declaring an empty level done.
		mGameCreated = false;
		mGameType = GAME_GENERATED;
		this.removeAllItems();
		mEdges.clear();
		
		mDifficulty = difficulty;
		
		mGameActivity.onStartGenerating();
		GeneratorTask task = new GeneratorTask(mDifficulty);
		task.execute();
	}
	
	/**
	 * Runs on the UI thread through onPostExecute, so creating views here is allowed.
	 */
	private void onGenerationCompleted(GameGenerator.Level result){
		GameGenerator.assign(this, result.edges, result.points);
		mLevelDone = false;
		mGameCreated = true;
		mGameActivity.onStartGame();
	}


	public boolean isGameCreated() {
		return mGameCreated;
	}

	
	public int getDifficulty() {
		return mDifficulty;
	}

	/**
	 * Moves to the next level in the current volume, or to level 1 of the next volume. It does
	 * nothing when neither exists.
	 */
	public void setNextLevel(){
		if (this.hasNextLevel()){
			this.mGameActivity.onNextLevel();
			int lc = mLevelCountMap.get(mVolume);
			if (mLevel < lc)
				this.setNewGame(mVolume, mLevel+1);
			else if (this.mVolume < mVolumeCount)
				this.setNewGame(mVolume+1, 1);
		}
	}
	
	/**
	 * Applies the same rule as setNextLevel and returns {-1, -1} when there is nothing next.
	 */
	public int[] getNextVolumeAndLeve(){
		int[] result;
    	int lc = mLevelCountMap.get(mVolume);
    	result = (mLevel < lc) ? new int[]{mVolume, mLevel+1} : (mVolume < mVolumeCount ? new int[]{mVolume+1, 1} : new int[]{-1, -1});
    	return result;
	}
	
	/**
	 * Stars start at 1 and rise to 2 or 3 when the time is strictly below the matching limit. For
	 * example, with limits of 60 and 30, a time of 45 earns 2 stars and a time of 25 earns 3.
	 */
	public void levelDone(){
		if (mGameCreated){
			mLevelDone = true;
			int time = mGameActivity.onLevelDone();
			if (mGameType == GAME_CAMPAIGN){
				int stars = 1;
				if (time < this.getTwoStarLimit()){
					stars = 2;
				}
				if (time < this.getThreeStarLimit()){
					stars = 3;
				}
				LevelDoneDialog dialog = new LevelDoneDialog(this.mGameActivity, this, time, stars);
				dialog.show();
			} else {
				GeneratorDoneDialog dialog = new GeneratorDoneDialog(this.mGameActivity, this, time);
				dialog.show();
			}
		}
	}
	
	public void addEdge(Edge edge){
		this.mEdges.add(edge);
	}
	
	/**
	 * All flags are reset before testing. Each pair is tested in both orders, and an edge paired
	 * with itself is skipped because shareVertex is true for it.
	 */
	public boolean findIntersections(){
		for(Edge edge : mEdges){
			edge.setIntersection(false);
		}
		
		boolean anyIntersection = false;
		for(Edge edge : mEdges){
			for(Edge edge2 : mEdges){
				if (!edge.shareVertex(edge2)){
					boolean intersects = Tools.intersect(
							edge.getPoint1().getCenterX(), 
							edge.getPoint1().getCenterY(), 
							edge.getPoint2().getCenterX(), 
							edge.getPoint2().getCenterY(), 
							edge2.getPoint1().getCenterX(), 
							edge2.getPoint1().getCenterY(), 
							edge2.getPoint2().getCenterX(), 
							edge2.getPoint2().getCenterY()
							);
					if (intersects){
						edge.setIntersection(true);
						edge2.setIntersection(true);
						anyIntersection = true;
					}
				}
			}
		}
		return anyIntersection;
	}
	
	public List<Edge> getEdges(){
		return this.mEdges;
	}

	public int getTwoStarLimit() {
		return mTwoStarLimit;
	}

	public void setTwoStarLimit(int twoStarLimit) {
		this.mTwoStarLimit = twoStarLimit;
	}

	public int getThreeStarLimit() {
		return mThreeStarLimit;
	}

	public void setThreeStarLimit(int threeStarLimit) {
		this.mThreeStarLimit = threeStarLimit;
	}
	
	/**
	 * Generates the level off the UI thread and hands the result back on the UI thread. The
	 * difficulty is captured at construction.
	 */
	class GeneratorTask extends AsyncTask<Void, Void, GameGenerator.Level>{

		private int mDifficulty;
		
		public GeneratorTask (int difficulty){
			mDifficulty = difficulty;
		}
		
		@Override
		protected GameGenerator.Level doInBackground(Void... params) {
			return GameGenerator.generateLevel(mDifficulty);
		}
		
		@Override
		protected void onPostExecute(GameGenerator.Level result) {
			onGenerationCompleted(result);
		}
		
	}

}
