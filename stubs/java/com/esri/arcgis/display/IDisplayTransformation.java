// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.display;

import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.ISpatialReference;

public interface IDisplayTransformation {
	void setBounds(IEnvelope2 bounds);

	void setVisibleBounds(IEnvelope2 visibleBounds);

	void setSpatialReferenceByRef(ISpatialReference spatialReference);

	void setUnits(int units);

	void setDeviceFrame(tagRECT deviceFrame);

	void setResolution(double resolution);

	void setScaleRatio(double scaleRatio);

	IEnvelope2 getFittedBounds();
}
