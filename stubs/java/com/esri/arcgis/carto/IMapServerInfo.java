// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IEnvelope2;

public interface IMapServerInfo {
	IMapDescription getDefaultMapDescription();

	IMapServerBookmarks getBookmarks();

	IEnvelope2 getFullExtent();

	int getMapUnits();
}
