// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ITextSymbol;

public interface ITextElement {
	void setText(String text);

	void setSymbol(ITextSymbol symbol);
}
