// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

public interface IFeatureLayer {
	String getName();
}
