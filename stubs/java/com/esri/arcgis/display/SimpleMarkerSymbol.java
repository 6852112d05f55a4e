// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

/** A round marker; its size is its diameter in pixels. */
public class SimpleMarkerSymbol implements ISimpleMarkerSymbol {
	public int style;
	public double size;
	public IRgbColor color;
	public IRgbColor outlineColor;
	public double outlineSize;
	public double yOffset;

	public static String getClsid() {
		return SimpleMarkerSymbol.class.getName();
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public void setColor(IRgbColor color) {
		this.color = color;
	}

	public void setOutlineColor(IRgbColor outlineColor) {
		this.outlineColor = outlineColor;
	}

	public void setOutlineSize(double outlineSize) {
		this.outlineSize = outlineSize;
	}

	public void setYOffset(double yOffset) {
		this.yOffset = yOffset;
	}
}
