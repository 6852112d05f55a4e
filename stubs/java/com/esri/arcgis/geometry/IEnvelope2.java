// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

public interface IEnvelope2 {
	void setXMin(double xMin);

	void setYMin(double yMin);

	void setXMax(double xMax);

	void setYMax(double yMax);

	double getXMin();

	double getYMin();

	double getXMax();

	double getYMax();

	void setLowerLeft(IPoint point);

	void setUpperRight(IPoint point);

	void setSpatialReferenceByRef(ISpatialReference spatialReference);

	ISpatialReference getSpatialReference();
}
