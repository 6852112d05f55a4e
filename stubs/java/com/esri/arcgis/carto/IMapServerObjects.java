// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import java.io.IOException;

public interface IMapServerObjects {
	IMap getMap(String mapName) throws IOException;
}
