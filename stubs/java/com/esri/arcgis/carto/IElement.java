// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IGeometry;

public interface IElement {
	void setGeometry(IGeometry geometry);

	IGeometry getGeometry();
}
