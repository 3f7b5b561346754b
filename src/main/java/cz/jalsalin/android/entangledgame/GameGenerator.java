/*
 * Builds random untangle puzzles. It places random points, joins each new point to every earlier
 * point whose segment crosses no existing segment, and restarts from nothing until the edge count
 * reaches the target. It then moves the points onto shuffled grid cells, which usually tangles the
 * graph, and returns them as a Level. assign later turns that Level into dot views and edges
 * through GameManager. It also maps the difficulty constants to point counts, codes and string
 * resources.
 */
package cz.jalsalin.android.entangledgame;

import android.content.Context;

import cz.jalsalin.android.entangledgame.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameGenerator {
	public static final int MIN_DIST = 5;
	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_MEDIUM = 1;
	public static final int DIFFICULTY_HARD = 2;
	public static final int DIFFICULTY_EXTREME= 3;
	
	public static Level generateLevel(int difficulty){
		int numPoints = getNumberOfPoints(difficulty);
		// Equals 3n - 7, one below the 3n - 6 edges of a maximal planar graph. For easy, with 7
		// points, this gives 3 + 12 - 1 = 14.
		int maxEdges = 3 + (numPoints-3)*3 - 1;
		Random r = new Random();
		List<Point> points = new ArrayList<Point>();
		List<Segment> edges = new ArrayList<Segment>();
		
		// Each pass discards all points and edges, so the loop repeats until one random layout
		// triangulates densely enough.
		while (edges.size() < maxEdges){
			edges.clear();
			points.clear();
			while (points.size() < numPoints){
				Point p = getNewPoint(r);
				boolean add = true;
				for(int i=0; i<points.size(); i++){
					Point p2 = points.get(i);
					// Both dx and dy must be at least MIN_DIST, so a candidate with the same x as
					// an existing point is rejected however far apart the two are in y.
					if (!checkDist(p, p2)){
						add = false;
						break;
					}
				}
				if (add){
					points.add(p);
					for (int i=0; i<points.size(); i++){
						Point cp = points.get(i);
						// Skips the new point itself, which was just appended.
						if (p == cp) continue;
						boolean intersect = false;
						Segment e1 = new Segment(p, cp);
						for (int k=0; k<edges.size(); k++){
							Segment ip = edges.get(k);
							// Segments that share an endpoint with the candidate meet only at that
							// point, so they are not tested.
							if (shareVertex(e1, ip))
								continue;
							intersect = Tools.intersect(e1.p1.x, e1.p1.y, e1.p2.x, e1.p2.y, ip.p1.x, ip.p1.y, ip.p2.x, ip.p2.y);
							if (intersect)
								break;
						}
						if (!intersect){
							edges.add(e1);
						}
					}
				}
			}
		}
		// The edges hold the same Point objects, so they follow the moved coordinates.
		rearange(points, r);
		return new Level(points, edges);
	}
	
	/**
	 * Any value that is not a known difficulty falls back to 10 points.
	 */
	public static int getNumberOfPoints(int difficulty){
		int numPoints = 10;
		switch (difficulty) {
			case DIFFICULTY_EASY:
				numPoints = 7;
				break;

			case DIFFICULTY_MEDIUM:
				numPoints = 12;
				break;

			case DIFFICULTY_HARD:
				numPoints = 19;
				break;

			case DIFFICULTY_EXTREME:
				numPoints = 25;
				break;
		}
		return numPoints;
	}
	
	public static String getDifficultyCode(int difficulty){
		String code = "unknown";
		switch (difficulty){
			case DIFFICULTY_EASY:
				code = "easy";
				break;
				
			case DIFFICULTY_MEDIUM:
				code = "medium";
				break;
				
			case DIFFICULTY_HARD:
				code = "hard";
				break;
				
			case DIFFICULTY_EXTREME:
				code = "extreme";
				break;
		}
		return code;
	}
	
	/**
	 * Expects one of the four difficulty constants. Any other value leaves the resource id at 0.
	 */
	public static String getDifficultyName(Context ctx, int difficulty){
		int r = 0;
		switch (difficulty){
			case DIFFICULTY_EASY:
				r = R.string.generator_easy;
				break;
				
			case DIFFICULTY_MEDIUM:
				r = R.string.generator_medium;
				break;
				
			case DIFFICULTY_HARD:
				r = R.string.generator_hard;
				break;
				
			case DIFFICULTY_EXTREME:
				r = R.string.generator_extreme;
				break;

			default:
				break;
		}
		return ctx.getString(r);
	}
	
	public static String getDifficultyMessage(Context ctx, int difficulty){
		int r = 0;
		switch (difficulty){
			case DIFFICULTY_EASY:
				r = R.string.genDone_easy;
				break;
				
			case DIFFICULTY_MEDIUM:
				r = R.string.genDone_medium;
				break;
				
			case DIFFICULTY_HARD:
				r = R.string.genDone_hard;
				break;
				
			case DIFFICULTY_EXTREME:
				r = R.string.genDone_extreme;
				break;

			default:
				break;
		}
		return ctx.getString(r);
	}
	
	/**
	 * Builds n columns by n+1 rows, with n = floor(sqrt(numPoints) + 1), spanning x 50..450 and y
	 * 50..600. Since n² > numPoints, there are always enough cells. For example, 7 points give n =
	 * 3 and 3×4 = 12 cells with dx 200 and dy 183.
	 */
	private static List<Point> getPositions(int numPoints){
		List<Point> list = new ArrayList<GameGenerator.Point>();	
		int n = (int) (Math.sqrt(numPoints) + 1);
		int m = n+1;		
		int dx = 400 / (n-1);
		int dy = 550 / (m-1);
		for(int i=0; i<n; i++){
			for (int j=0; j<m; j++){
				list.add(new Point(i*dx+50, j*dy+50));
			}
		}
		return list;
	}
	
	/**
	 * Removing each chosen cell from the list means no two points land on the same cell.
	 */
	private static void rearange(List<Point> points, Random r){
		List<Point> list = getPositions(points.size());
		for(int i=0;i<points.size();i++){
			int loc = r.nextInt(list.size());
			Point p = list.get(loc);
			list.remove(loc);
			points.get(i).x = p.x;
			points.get(i).y = p.y;
		}
	}
	
	/**
	 * Labels the dots 1..n in list order. Point does not override equals, so the map looks views
	 * up by object identity, matching the segment endpoints.
	 */
	public static void assign(GameManager gm, List<Segment> edges, List<Point> points){
		int c = 1;		
		Map<Point, ItemView> map = new HashMap<Point, ItemView>();
		for(Point p : points){
			map.put(p, gm.createItemView(String.valueOf(c++), p.x, p.y));
		}
		for(Segment e : edges){
			gm.addEdge(new Edge(map.get(e.p1), map.get(e.p2)));
		}
	}
	
	private static Point getNewPoint(Random r){
		// Logical coordinates, with x in 50..449 and y in 50..699.
		return new Point(r.nextInt(400)+50, r.nextInt(650)+50);
	}
	
	/**
	 * Creates a labelled dot at a random logical position and adds it through the manager.
	 */
	private static ItemView getNewItemView(GameManager gm, Random r, int count){
		ItemView p = gm.createItemView(String.valueOf(count), r.nextInt(400)+50, r.nextInt(650)+50);
		return p;
	}
	
	private static boolean checkDist(Point p1, Point p2){
		int dx = Math.abs(p1.x-p2.x);
		int dy = Math.abs(p1.y-p2.y);
		boolean r = false;
		if ((dx>=MIN_DIST) && (dy>=MIN_DIST))
			r = true;
		return r;
	}
	
	/**
	 * Endpoints are compared by reference, not by coordinates.
	 */
	public static boolean shareVertex(Segment e1, Segment e2) {
		return (
				 e1.p1 == e2.p1 ||
				 e1.p1 == e2.p2 ||
				 e1.p2 == e2.p1 ||
				 e1.p2 == e2.p2
			);
	}
		
	/**
	 * Keeps the lists exactly as passed in.
	 */
	static class Level {
		List<Point> points;
		List<Segment> edges;
		public Level(List<Point> p, List<Segment> e){
			this.points = p;
			this.edges = e;
		}
	}
	
	static class Point {
		public int x;
		public int y;

		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
	
	static class Segment {
		public Point p1;
		public Point p2;
		
		public Segment(Point p1, Point p2){
			this.p1 = p1;
			this.p2 = p2;
		}
	}

}
