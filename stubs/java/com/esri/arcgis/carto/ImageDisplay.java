// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

public class ImageDisplay {
	int width, height;
	double deviceResolution;

	public static String getClsid() {
		return ImageDisplay.class.getName();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDeviceResolution(double deviceResolution) {
		this.deviceResolution = deviceResolution;
	}

	public double getDeviceResolution() {
		return deviceResolution;
	}
}
