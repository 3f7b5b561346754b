/*
 * Builds the level chooser's pages for a ViewPager. Each page is inflated, titled with its volume
 * and filled with a LevelGridAdapter grid. A tile tap starts GameActivity for that volume and
 * level, or shows a toast while the level is locked. The view that instantiateItem returns is the
 * page's key: isViewFromObject matches it, and destroyItem removes it.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cz.jalsalin.android.entangledgame.ui.GameActivity;
import cz.jalsalin.android.entangledgame.ui.LevelChooserActivity;

/**
 * One page per volume, each with the volume's title and a grid of its level tiles. Page positions
 * start at 0, and volume numbers start at 1.
 */
public class WorldPageAdapter extends PagerAdapter {
	private Context mContext;

	public WorldPageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Read on each call, so the page count follows the application's volume count.
		return UntangleMeApplication.getInstance().getVolumeCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener can capture it; position 0 is volume 1.
		final int volume = position + 1;
		// Inflated unattached, because the page is added to the container explicitly below.
		View page = LayoutInflater.from(mContext).inflate(R.layout.level_chooser_page, container, false);
		TextView title = (TextView) page.findViewById(R.id.world_title);
		title.setText(mContext.getString(R.string.volume_name) + " " + volume);
		GridView grid = (GridView) page.findViewById(R.id.world_gridview);
		grid.setAdapter(new LevelGridAdapter(mContext, volume));
		// Locked tiles are only drawn differently by the grid adapter, so the lock is checked here.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tile position 0 is level 1, so the third tile opens level 3.
				int level = position + 1;
				if (UntangleMeApplication.getInstance().isLevelOpened(volume, level)) {
					Intent intent = new Intent(mContext, GameActivity.class);
					intent.putExtra(LevelChooserActivity.VOLUME_ID_KEY, volume);
					intent.putExtra(LevelChooserActivity.LEVEL_ID_KEY, level);
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, R.string.level_chooser_level_locked, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The pager expects instantiateItem to add the page itself.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
