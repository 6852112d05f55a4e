// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.ISimpleMarkerSymbol;

public interface IMarkerElement {
	void setSymbol(ISimpleMarkerSymbol symbol);
}
