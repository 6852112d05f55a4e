// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ITextSymbol;
import com.esri.arcgis.geometry.IGeometry;

public class TextElement implements ITextElement, IGraphicElement {
	IGeometry geometry;
	ITextSymbol symbol;

	public static String getClsid() {
		return TextElement.class.getName();
	}

	public void setSymbol(ITextSymbol symbol) {
		this.symbol = symbol;
	}

	public void setGeometry(IGeometry geometry) {
		this.geometry = MapServer.copy(geometry);
	}

	public IGeometry getGeometry() {
		return geometry;
	}

	String text;

	public void setText(String text) {
		this.text = text;
	}
}
