// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ISimpleMarkerSymbol;
import com.esri.arcgis.geometry.IGeometry;

public class MarkerElement implements IMarkerElement, IGraphicElement {
	IGeometry geometry;
	ISimpleMarkerSymbol symbol;

	public static String getClsid() {
		return MarkerElement.class.getName();
	}

	public void setSymbol(ISimpleMarkerSymbol symbol) {
		this.symbol = symbol;
	}

	public void setGeometry(IGeometry geometry) {
		this.geometry = MapServer.copy(geometry);
	}

	public IGeometry getGeometry() {
		return geometry;
	}
}
