/*
 * Supplies a grid of level tiles for one volume. The level count comes from the application's map
 * when the adapter is built. Each tile shows its 1-based number, a locked or open background, and
 * the best stars recorded for that level. Items and ids are just positions, and tiles are recycled
 * through a ViewHolder stored as the view's tag.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LevelGridAdapter extends BaseAdapter {
    private Context mContext;
    private int mVolume;
    private int mLevelCount;

    public LevelGridAdapter(Context c, int volume) {
        mContext = c;
        mVolume = volume;
        // Unboxes the map entry, so a volume with no entry throws NullPointerException here.
        mLevelCount = UntangleMeApplication.getInstance().getLevelCountMap().get(volume);
    }

    public int getCount() {
        return mLevelCount;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    // inflate or reuse a level tile and fill in its number, lock state and stars
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if(convertView == null){
            holder= new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.level, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.level_bg);
            holder.textview= (TextView) convertView.findViewById(R.id.level_title);
            holder.star1 = (ImageView) convertView.findViewById(R.id.level_star1);
            holder.star2 = (ImageView) convertView.findViewById(R.id.level_star2);
            holder.star3 = (ImageView) convertView.findViewById(R.id.level_star3);
            // Storing the holder as the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        
        // Positions start at 0 while level numbers start at 1, so position 4 shows and queries
        // level 5.
        int level = position+1;
        
        holder.textview.setText(""+(level));
        int score = UntangleMeApplication.getInstance().getBestStar(mVolume, level);
        
        // Both branches set a background, so a recycled tile never keeps the previous level's lock
        // state.
        if(UntangleMeApplication.getInstance().isLevelOpened(mVolume, level)) {
        	holder.layout.setBackgroundResource(R.drawable.level_background);
        } else {
        	holder.layout.setBackgroundResource(R.drawable.level_locked_background);
        }

        // Each case sets all three stars, which matters because a recycled tile still carries the
        // previous level's visibility. A best of 2 shows stars one and two.
        switch(score) {
        case 0:
            holder.star1.setVisibility(View.GONE);
            holder.star2.setVisibility(View.GONE);
            holder.star3.setVisibility(View.GONE);
            break;
        case 1:
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.GONE);
            holder.star3.setVisibility(View.GONE);      
        	break;
        case 2:
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);
            holder.star3.setVisibility(View.GONE);      	
        	break;
        case 3:
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);
            holder.star3.setVisibility(View.VISIBLE);      	
        	break;        	
        }

        return convertView;
    }

    /**
     * Caches a tile's child views so that getView looks them up only once per inflated tile.
     */
    static class ViewHolder {
    	LinearLayout layout;
        TextView textview;  
        ImageView star1;
        ImageView star2;
        ImageView star3;        
    }

}
