// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IQueryFilter;

import java.io.IOException;

public interface IFeatureSelection {
	void clear();

	void selectFeatures(IQueryFilter filter, int method, boolean justOne) throws IOException;
}
