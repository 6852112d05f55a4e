// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.server;

import java.io.IOException;

public interface IServerObjectManager {
	IServerContext createServerContext(String name, String type) throws IOException;
}
