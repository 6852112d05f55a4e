// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

import com.esri.arcgis.support.ms.stdole.Font;

public class TextSymbol implements ITextSymbol {
	public Font font;
	public IRgbColor color;
	public BalloonCallout background;

	public static String getClsid() {
		return TextSymbol.class.getName();
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setColor(IRgbColor color) {
		this.color = color;
	}

	public void setBackgroundByRef(BalloonCallout background) {
		this.background = background;
	}
}
