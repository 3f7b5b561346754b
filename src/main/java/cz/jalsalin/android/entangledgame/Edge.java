/*
 * Joins two dot views and keeps the crossing flag set by the last intersection pass.
 */
package cz.jalsalin.android.entangledgame;

public class Edge {
	private ItemView point1;
	private ItemView point2;
	private boolean intersection;
	
	public Edge(ItemView p1, ItemView p2) {
		this.point1 = p1;
		this.point2 = p2;
		intersection = false;
	}

	public ItemView getPoint1() {
		return point1;
	}

	public void setPoint1(ItemView point1) {
		this.point1 = point1;
	}

	public ItemView getPoint2() {
		return point2;
	}

	public void setPoint2(ItemView point2) {
		this.point2 = point2;
	}

	public boolean isIntersection() {
		return intersection;
	}

	public void setIntersection(boolean intersection) {
		this.intersection = intersection;
	}
	
	/**
	 * Compares endpoints by reference, so an edge compared with itself, or with another edge
	 * between the same dots, returns true.
	 */
	public boolean shareVertex(Edge e1) {
		boolean result = (
			point1 == e1.getPoint1() ||
			point1 == e1.getPoint2() ||
			point2 == e1.getPoint1() ||
			point2 == e1.getPoint2()
		);
		result = result || ((point1 == e1.getPoint1() ) && (point2 == e1.getPoint2()) );
		result = result || ((point2 == e1.getPoint1() ) && (point1 == e1.getPoint2()) );
		return result;
	}
	
}
