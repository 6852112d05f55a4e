/*
 * Lazily creates one shared factory, and on the first getMapDao call one MapDaoImpl, which every
 * later call returns again.
 */
package com.quaverio.easd.gis.dataaccess;

public class MapDaoFactory {

	private MapDao mapDao = null;
	
	private static MapDaoFactory instance = null;
	
	private MapDaoFactory(){
		
	}
	
	public static MapDaoFactory getInstance(){
		if(instance ==null){
			instance = new MapDaoFactory();
		}
		return instance;
	}
	
	public MapDao getMapDao(){
		if(mapDao==null){
			mapDao = new MapDaoImpl();
		}
		return mapDao;
	}
}
