package com.quaverio.easd.gis.temp;

import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapServerObjects;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.server.IServerObjectManager;
import com.esri.arcgis.server.ServerConnection;
import com.esri.arcgis.system.ServerInitializer;

/**
 * The Class MapHelper.
 */
public class MapHelper implements MapConstants {
	
	/**
	 * Gets the connection.
	 *
	 * @return the connection
	 * @throws Exception the exception
	 */
	public static ServerConnection getConnection() throws Exception {
		ServerConnection sConnection = null;
		ServerInitializer sInitializer = null;
		
		sInitializer = new ServerInitializer();
		// Initialization comes before connect and always uses the fixed credentials from
		// MapConstants.
		sInitializer.initializeServer(MAP_SERVER, MAP_USER, MAP_PASS);
		sConnection = new ServerConnection();
		sConnection.connect(MAP_SERVER);

		return sConnection;
	}
	
	/**
	 * Gets the server context.
	 *
	 * @param sConnection the s connection
	 * @param mapServiceName the map service name
	 * @return the server context
	 * @throws Exception the exception
	 */
	public static IServerContext getServerContext(ServerConnection sConnection, String mapServiceName) throws Exception {
		IServerContext sContext = null;
		IServerObjectManager sObjManager = sConnection.getServerObjectManager();
		sContext = sObjManager.createServerContext(mapServiceName, "MapServer");
		return sContext;
	}

	/**
	 * Gets the server context.
	 *
	 * @param mapServiceName the map service name
	 * @return the server context
	 * @throws Exception the exception
	 */
	public static IServerContext getServerContext(String mapServiceName) throws Exception {
		IServerContext sContext = null;
		// A new connection is made on every call. Only the context is returned, so the connection
		// itself is never reused or closed here.
		IServerObjectManager sObjManager = getConnection().getServerObjectManager();
		sContext = sObjManager.createServerContext(mapServiceName, "MapServer");
		return sContext;
	}

	
	/**
	 * Gets the map server.
	 *
	 * @param mapServiceName the map service name
	 * @return the map server
	 * @throws Exception the exception
	 */
	public static MapServer getMapServer(String mapServiceName) throws Exception {
		
		MapServer mapServer = null;
		IServerContext sContext = getServerContext(mapServiceName);
		// The server object is cast to MapServer; a service of another type throws
		// ClassCastException.
		mapServer = (MapServer)sContext.getServerObject();
		return mapServer;	
	}	

	/**
	 * Gets the map server.
	 *
	 * @param sContext the s context
	 * @return the map server
	 * @throws Exception the exception
	 */
	public static MapServer getMapServer(IServerContext sContext) throws Exception {
		
		MapServer mapServer = null;
		mapServer = (MapServer)sContext.getServerObject();
		// A null server is only logged and then returned, so callers must check for null
		// themselves.
		if(mapServer == null)
			System.out.println("MapServer is Null.....");
		return mapServer;
	}

	
	/**
	 * Gets the map server.
	 *
	 * @param sConnection the s connection
	 * @param mapServiceName the map service name
	 * @return the map server
	 * @throws Exception the exception
	 */
	public static MapServer getMapServer(ServerConnection sConnection, String mapServiceName) throws Exception {
		MapServer mapServer = null;
		IServerContext sContext = getServerContext(sConnection, mapServiceName);
		mapServer = (MapServer)sContext.getServerObject();
		return mapServer;
	}
	
	/**
	 * Gets the map layers.
	 *
	 * @param sConnection the s connection
	 * @param mapServiceName the map service name
	 * @return the map layers
	 * @throws Exception the exception
	 */
	public static IMap getMapLayers(ServerConnection sConnection, String mapServiceName) throws Exception {
		IMap mapLayers = null;
		
		IMapServerObjects mapServerObjects = getMapServer(sConnection, mapServiceName);
		// "Layers" is passed as the map name, so this looks up a map frame by that exact name.
		mapLayers = mapServerObjects.getMap("Layers");
		return mapLayers;
	}
}
