// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IFIDSet;
import com.esri.arcgis.geometry.IEnvelope2;

public class FeatureExtent implements IFeatureExtent, IMapArea {
	double expandRatio = 1;
	IFIDSet featureIDs;
	int layerID;
	String mapName;

	public static String getClsid() {
		return FeatureExtent.class.getName();
	}

	public void setExpandRatio(double expandRatio) {
		this.expandRatio = expandRatio;
	}

	public double getExpandRatio() {
		return expandRatio;
	}

	public void setFeatureIDs(IFIDSet featureIDs) {
		this.featureIDs = featureIDs;
	}

	public void setLayerID(int layerID) {
		this.layerID = layerID;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	/** The extent depends on the features: the map server works it out when it draws. */
	public IEnvelope2 getExtent() {
		return null;
	}
}
