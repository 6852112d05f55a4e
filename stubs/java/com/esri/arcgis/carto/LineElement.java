// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ILineSymbol;
import com.esri.arcgis.geometry.IGeometry;

public class LineElement implements IGraphicElement {
	IGeometry geometry;
	ILineSymbol symbol;

	public static String getClsid() {
		return LineElement.class.getName();
	}

	public void setSymbol(ILineSymbol symbol) {
		this.symbol = symbol;
	}

	public void setGeometry(IGeometry geometry) {
		this.geometry = MapServer.copy(geometry);
	}

	public IGeometry getGeometry() {
		return geometry;
	}
}
