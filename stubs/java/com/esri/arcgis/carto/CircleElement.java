// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

/** A polygon element whose polygon is a circle. */
public class CircleElement extends PolygonElement {
	public static String getClsid() {
		return CircleElement.class.getName();
	}
}
