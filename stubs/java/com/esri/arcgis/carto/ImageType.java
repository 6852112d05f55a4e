// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

/** The stand-in always returns the image itself, as JPEG. */
public class ImageType {
	int format, returnType;

	public static String getClsid() {
		return ImageType.class.getName();
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}
}
