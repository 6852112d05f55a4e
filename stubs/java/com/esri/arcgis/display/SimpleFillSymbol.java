// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

/** Style 0 fills the shape; any other style draws its outline only. */
public class SimpleFillSymbol implements ISimpleFillSymbol {
	public int style;
	public ILineSymbol outline;
	public IRgbColor color;

	public static String getClsid() {
		return SimpleFillSymbol.class.getName();
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setOutline(ILineSymbol outline) {
		this.outline = outline;
	}

	public void setColor(IRgbColor color) {
		this.color = color;
	}
}
