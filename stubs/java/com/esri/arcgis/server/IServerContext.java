// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.server;

import java.io.IOException;

public interface IServerContext {
	Object createObject(String clsid) throws IOException;

	IServerObject getServerObject() throws IOException;

	void releaseContext() throws IOException;
}
