// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IPoint;

public interface ICenterAndScale {
	void setCenter(IPoint center);

	void setMapScale(double mapScale);

	double getMapScale();
}
