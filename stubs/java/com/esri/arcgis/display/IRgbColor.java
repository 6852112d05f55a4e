// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

public interface IRgbColor {
	void setBlue(int blue);

	void setRGB(int rgb);
}
