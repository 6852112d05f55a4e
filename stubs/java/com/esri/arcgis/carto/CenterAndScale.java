// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.IPoint;

public class CenterAndScale implements ICenterAndScale, IMapArea {
	double centerX, centerY, mapScale;

	public static String getClsid() {
		return CenterAndScale.class.getName();
	}

	public void setCenter(IPoint center) {
		centerX = center.getX();
		centerY = center.getY();
	}

	public void setMapScale(double mapScale) {
		this.mapScale = mapScale;
	}

	public double getMapScale() {
		return mapScale;
	}

	/** The extent depends on the image: the map server works it out when it draws. */
	public IEnvelope2 getExtent() {
		return null;
	}
}
