// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

public class ImageDescription {
	ImageDisplay display;
	ImageType type;

	public static String getClsid() {
		return ImageDescription.class.getName();
	}

	public void setDisplay(ImageDisplay display) {
		this.display = display;
	}

	public void setType(ImageType type) {
		this.type = type;
	}
}
