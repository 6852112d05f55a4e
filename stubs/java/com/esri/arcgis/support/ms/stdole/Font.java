// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.support.ms.stdole;

public interface Font {
	/** In ten-thousandths of a point: 110000 is 11 pt. */
	void setSize(long size);

	void setName(String name);

	void setBold(boolean bold);
}
