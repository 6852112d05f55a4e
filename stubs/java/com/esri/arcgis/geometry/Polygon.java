// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

/** A ring of points: added one by one, or from a circle. */
public class Polygon extends Polyline implements IPolygon, ISegmentCollection {
	public static String getClsid() {
		return Polygon.class.getName();
	}

	public void close() {
		if (points.isEmpty()) {
			return;
		}
		IPoint first = points.get(0), last = points.get(points.size() - 1);
		if (first.getX() != last.getX() || first.getY() != last.getY()) {
			addPoint(first, null, null);
		}
	}

	public void addSegment(ISegment segment, Object before, Object after) {
		CircularArc circle = (CircularArc) segment;
		Point point = new Point();
		// 73 points 5° apart; ArcObjects keeps a true arc.
		for (int step = 0; step <= 72; step++) {
			point.setX(circle.centerX + circle.radius * Math.cos(step * Math.PI / 36));
			point.setY(circle.centerY + circle.radius * Math.sin(step * Math.PI / 36));
			addPoint(point, null, null);
		}
	}
}
