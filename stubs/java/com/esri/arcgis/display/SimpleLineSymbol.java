// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

public class SimpleLineSymbol implements ILineSymbol {
	public int style;
	public double width;
	public IRgbColor color;

	public static String getClsid() {
		return SimpleLineSymbol.class.getName();
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setColor(IRgbColor color) {
		this.color = color;
	}
}
