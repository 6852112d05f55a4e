// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.system;

/** The stand-in runs in process: there is no server to sign in to. */
public class ServerInitializer {
	public void initializeServer(String domain, String user, String password) {
	}
}
