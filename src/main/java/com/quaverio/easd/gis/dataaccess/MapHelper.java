/*
 * Static helpers that connect to ArcGIS Server and turn a map service name into a server context,
 * a MapServer or a map. getConnection initializes the server with the host and login from
 * MapConstants and then connects. Each lookup overload either takes a connection or context from
 * the caller or opens a new connection itself. VPReport obtains a context here and releases it
 * itself.
 */
package com.quaverio.easd.gis.dataaccess;

import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapServerObjects;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.server.IServerObjectManager;
import com.esri.arcgis.server.ServerConnection;
import com.esri.arcgis.system.ServerInitializer;

public class MapHelper implements MapConstants { 
	public static ServerConnection getConnection() throws Exception {
		ServerConnection sConnection = null;
		ServerInitializer sInitializer = null;

		// Create and initialize an instance of the ServerInitializer.
		sInitializer = new ServerInitializer();

		// Initialize the ArcGIS Server connection singleton object.
		sInitializer.initializeServer(MAP_SERVER, MAP_USER, MAP_PASS);

		// Create a ServerConnection object.
		sConnection = new ServerConnection();

		// Connect to the ArcGIS Server.
		sConnection.connect(MAP_SERVER);

		return sConnection;
	}

	public static IServerContext getServerContext(ServerConnection sConnection,
			String mapServiceName) throws Exception {
		IServerContext sContext = null;

		// Get the application server object manager.
		IServerObjectManager sObjManager = sConnection
				.getServerObjectManager();

		// Create a ServerContext object for the given map service.
		sContext = sObjManager.createServerContext(mapServiceName,
				"MapServer");
		return sContext;
	}

	/**
	 * Opens a new connection on every call; only the context built from it is returned to the
	 * caller.
	 */
	public static IServerContext getServerContext(String mapServiceName)
			throws Exception {
		IServerContext sContext = null;
		IServerObjectManager sObjManager = getConnection()
				.getServerObjectManager();
		sContext = sObjManager.createServerContext(mapServiceName,
				"MapServer");
		return sContext;
	}

	public static MapServer getMapServer(String mapServiceName)
			throws Exception {
		MapServer mapServer = null;
		IServerContext sContext = getServerContext(mapServiceName);
		// The cast relies on the context having been created with the "MapServer" type in
		// getServerContext.
		mapServer = (MapServer) sContext.getServerObject();
		return mapServer;
	}

	public static MapServer getMapServer(IServerContext sContext)
			throws Exception {
		MapServer mapServer = null;
		mapServer = (MapServer) sContext.getServerObject();		
		return mapServer;
	}

	public static MapServer getMapServer(ServerConnection sConnection,
			String mapServiceName) throws Exception {
		MapServer mapServer = null;
		// This overload reuses the caller's connection instead of opening a new one as the
		// single-argument version does.
		IServerContext sContext = getServerContext(sConnection, mapServiceName);
		mapServer = (MapServer) sContext.getServerObject();
		return mapServer;
	}

	public static IMap getMapLayers(ServerConnection sConnection,
			String mapServiceName) throws Exception {
		IMap mapLayers = null;
		IMapServerObjects mapServerObjects;		
		// The MapServer is used through its IMapServerObjects view so that the map named "Layers"
		// can be fetched from the service.
		mapServerObjects = MapHelper.getMapServer(sConnection,
				mapServiceName);		
		mapLayers = mapServerObjects.getMap("Layers");
		return mapLayers;
	}
}
