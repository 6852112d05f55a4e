// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

/** A full circle, the only arc the project builds. */
public class CircularArc implements ICircularArc, IConstructCircularArc, ISegment {
	double centerX, centerY, radius;

	public static String getClsid() {
		return CircularArc.class.getName();
	}

	public void constructCircle(IPoint center, double radius, boolean counterClockwise) {
		centerX = center.getX();
		centerY = center.getY();
		this.radius = radius;
	}
}
