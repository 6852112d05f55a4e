// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

public interface IPolygon extends IGeometry {
	void close();
}
