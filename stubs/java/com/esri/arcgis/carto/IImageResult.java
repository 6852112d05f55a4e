// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

public interface IImageResult {
	byte[] getMimeData();

	String getURL();

	int getWidth();
}
