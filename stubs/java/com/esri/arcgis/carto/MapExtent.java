// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IEnvelope2;

public class MapExtent implements IMapExtent, IMapArea {
	private IEnvelope2 extent;

	public static String getClsid() {
		return MapExtent.class.getName();
	}

	public void setExtent(IEnvelope2 extent) {
		this.extent = extent;
	}

	public IEnvelope2 getExtent() {
		return extent;
	}
}
