// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geodatabase;

public interface IQueryFilter {
	void setWhereClause(String whereClause);
}
