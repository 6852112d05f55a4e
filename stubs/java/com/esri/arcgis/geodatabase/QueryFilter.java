// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geodatabase;

public class QueryFilter implements IQueryFilter {
	public String whereClause;

	public static String getClsid() {
		return QueryFilter.class.getName();
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
}
