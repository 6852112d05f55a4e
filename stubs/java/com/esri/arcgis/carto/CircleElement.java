// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ISimpleFillSymbol;
import com.esri.arcgis.geometry.IGeometry;

public class CircleElement implements IGraphicElement {
	IGeometry geometry;
	ISimpleFillSymbol symbol;

	public static String getClsid() {
		return CircleElement.class.getName();
	}

	public void setSymbol(ISimpleFillSymbol symbol) {
		this.symbol = symbol;
	}

	public void setGeometry(IGeometry geometry) {
		this.geometry = MapServer.copy(geometry);
	}

	public IGeometry getGeometry() {
		return geometry;
	}
}
