// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

public class tagRECT {
	public int top;
	public int left;
	public int bottom;
	public int right;
}
