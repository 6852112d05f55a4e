// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.support.ms.stdole;

public class StdFont implements Font {
	public long size;
	public String name;
	public boolean bold;

	public StdFont() {
	}

	/** Takes over the settings of the font object the server context made. */
	public StdFont(Object font) {
		// Copies; ArcObjects wraps the same font object.
		StdFont from = (StdFont) font;
		size = from.size;
		name = from.name;
		bold = from.bold;
	}

	public static String getClsid() {
		return StdFont.class.getName();
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}
}
