// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

import com.esri.arcgis.support.ms.stdole.Font;

public interface ITextSymbol {
	void setFont(Font font);

	void setColor(IRgbColor color);
}
