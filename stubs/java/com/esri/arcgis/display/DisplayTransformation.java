// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.ISpatialReference;

/** Only ServerApp's unused ComputeExtent names it: it keeps what it is given. */
public class DisplayTransformation implements IDisplayTransformation {
	private IEnvelope2 bounds, visibleBounds;
	private ISpatialReference spatialReference;
	private int units;
	private tagRECT deviceFrame;
	private double resolution, scaleRatio;

	public static String getClsid() {
		return DisplayTransformation.class.getName();
	}

	public void setBounds(IEnvelope2 bounds) {
		this.bounds = bounds;
	}

	public void setVisibleBounds(IEnvelope2 visibleBounds) {
		this.visibleBounds = visibleBounds;
	}

	public void setSpatialReferenceByRef(ISpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public void setUnits(int units) {
		this.units = units;
	}

	public void setDeviceFrame(tagRECT deviceFrame) {
		this.deviceFrame = deviceFrame;
	}

	public void setResolution(double resolution) {
		this.resolution = resolution;
	}

	public void setScaleRatio(double scaleRatio) {
		this.scaleRatio = scaleRatio;
	}

	/**
	 * Unfitted visible bounds; ArcObjects fits them to the device frame.
	 */
	public IEnvelope2 getFittedBounds() {
		return visibleBounds;
	}
}
