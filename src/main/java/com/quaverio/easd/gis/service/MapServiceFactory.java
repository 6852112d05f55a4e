package com.quaverio.easd.gis.service;

/**
 * This is Singleton Class to get MapService Object.
 */
public class MapServiceFactory {
	private static MapServiceFactory instance = null;
	private MapServiceFactory(){}
	
	/**
	 * Gets object of this class.
	 * 
	 * @return
	 */
	public static MapServiceFactory getInstance(){
		// The single instance is created on the first call. The check and the assignment are not
		// synchronized.
		if(instance ==null){
			instance = new MapServiceFactory();	
		}
		return instance;
	}
	
	/**
	 * Returns MapService object.
	 * 
	 * @return
	 */
	public MapService getMapService(){
		// One MapServiceImpl is created on first request and handed back on every later call.
		if(mapService == null){
			mapService = new MapServiceImpl();
		}
		return mapService;
	}
	private MapService mapService = null;	
}
