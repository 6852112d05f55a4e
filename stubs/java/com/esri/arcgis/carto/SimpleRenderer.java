// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ISimpleMarkerSymbol;

/** Draws every point of a layer with one marker symbol. */
public class SimpleRenderer implements ISimpleRenderer, IFeatureRenderer {
	ISimpleMarkerSymbol symbol;

	public static String getClsid() {
		return SimpleRenderer.class.getName();
	}

	public void setSymbolByRef(ISimpleMarkerSymbol symbol) {
		this.symbol = symbol;
	}
}
