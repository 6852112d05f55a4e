// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.ISpatialReference;

public interface IMapDescription {
	IMapArea getMapArea();

	void setMapArea(IMapArea mapArea);

	ILayerDescriptions getLayerDescriptions();

	void setCustomGraphics(IGraphicElements customGraphics);

	IGraphicElements getCustomGraphics();

	String getName();

	ISpatialReference getSpatialReference();
}
