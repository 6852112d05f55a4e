// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

import com.esri.arcgis.geometry.IPoint;

/** A box round the text of its symbol, with a leader to the anchor point. */
public class BalloonCallout {
	public int style;
	public double anchorX, anchorY;

	public static String getClsid() {
		return BalloonCallout.class.getName();
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setAnchorPoint(IPoint anchor) {
		anchorX = anchor.getX();
		anchorY = anchor.getY();
	}
}
