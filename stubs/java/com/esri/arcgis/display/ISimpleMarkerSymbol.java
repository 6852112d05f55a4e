// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

public interface ISimpleMarkerSymbol {
	void setStyle(int style);

	void setSize(double size);

	void setColor(IRgbColor color);
}
