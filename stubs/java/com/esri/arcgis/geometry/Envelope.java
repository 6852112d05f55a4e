// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

public class Envelope implements IEnvelope2 {
	/**
	 * A new envelope reads as 0, 0, 0, 0 here, whereas ArcObjects gives an empty envelope whose
	 * coordinates are NaN.
	 */
	private double xMin, yMin, xMax, yMax;
	private ISpatialReference spatialReference;

	static Envelope around(double xMin, double yMin, double xMax, double yMax) {
		Envelope envelope = new Envelope();
		envelope.xMin = xMin;
		envelope.yMin = yMin;
		envelope.xMax = xMax;
		envelope.yMax = yMax;
		return envelope;
	}

	public void setXMin(double xMin) {
		this.xMin = xMin;
	}

	public void setYMin(double yMin) {
		this.yMin = yMin;
	}

	public void setXMax(double xMax) {
		this.xMax = xMax;
	}

	public void setYMax(double yMax) {
		this.yMax = yMax;
	}

	public double getXMin() {
		return xMin;
	}

	public double getYMin() {
		return yMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getYMax() {
		return yMax;
	}

	public void setLowerLeft(IPoint point) {
		xMin = point.getX();
		yMin = point.getY();
	}

	public void setUpperRight(IPoint point) {
		xMax = point.getX();
		yMax = point.getY();
	}

	public void setSpatialReferenceByRef(ISpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public ISpatialReference getSpatialReference() {
		return spatialReference;
	}
}
