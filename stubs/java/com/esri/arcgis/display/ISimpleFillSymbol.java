// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

public interface ISimpleFillSymbol {
	void setStyle(int style);

	void setOutline(ILineSymbol outline);

	void setColor(IRgbColor color);
}
