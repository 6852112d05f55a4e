// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

import com.esri.arcgis.interop.AutomationException;

public class Point implements IPoint {
	private double x;
	private double y;
	private ISpatialReference spatialReference;

	public static String getClsid() {
		return Point.class.getName();
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setSpatialReferenceByRef(ISpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	/** Converts the coordinates from the point's own spatial reference to the given one. */
	public void project(ISpatialReference target) throws AutomationException {
		double[] xy = SpatialReferenceEnvironment.transform(spatialReference, target, x, y);
		x = xy[0];
		y = xy[1];
		spatialReference = target;
	}

	public IEnvelope2 getEnvelope() {
		return Envelope.around(x, y, x, y);
	}
}
