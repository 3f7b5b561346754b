/*
 * Holds private, empty lists of edges and dot views, with no accessors.
 */
package cz.jalsalin.android.entangledgame;

import java.util.ArrayList;
import java.util.List;

public class Game {
	private List<Edge> mEdges = new ArrayList<Edge>();
	private List<ItemView> mItemViews = new ArrayList<ItemView>();

}
