// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

/** A colour as 0xRRGGBB; black until set. */
public class RgbColor implements IRgbColor {
	public int rgb;

	public static String getClsid() {
		return RgbColor.class.getName();
	}

	public void setBlue(int blue) {
		// Blue is the low byte here; ArcObjects keeps red there.
		rgb = rgb & 0xFFFF00 | blue & 0xFF;
	}

	public void setRGB(int rgb) {
		this.rgb = rgb;
	}
}
