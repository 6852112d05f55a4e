// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

public class GeographicCoordinateSystem implements ISpatialReference {
	/** The EPSG code. */
	final int code;

	GeographicCoordinateSystem(int code) {
		this.code = code;
	}
}
