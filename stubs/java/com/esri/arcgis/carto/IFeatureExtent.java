// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IFIDSet;

public interface IFeatureExtent {
	void setExpandRatio(double expandRatio);

	double getExpandRatio();

	void setFeatureIDs(IFIDSet featureIDs);

	void setLayerID(int layerID);

	void setMapName(String mapName);
}
