package com.quaverio.easd.gis.service;

import com.quaverio.easd.gis.domain.entity.WellBore;

import java.util.List;

/**
 * This is EASD Service Interface for Arc GIS.
 */
public interface MapService {
	
	/**
	 * Returns the map image with all well bore locations plotted in the map.
	 * 
	 * @param wellBoreList
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getMap(List<WellBore> wellBoreList) throws ServiceException;
	
	
	/**
	 * Returns the map image with a well bore locations plotted in the map.
	 * 
	 * @param wellBore
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getMap(WellBore wellBore) throws ServiceException;

	
	/**
	 * Returns the map image with a well bore location plotted in the map and its details 
	 * shown in a map callout.
	 * 
	 * @param wellBore
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getMapWithCallOut(WellBore wellBore) throws ServiceException;

	
	/**
	 * Returns thematic map image with well bores plotted in the map.
	 * The map is colored based on GOSP name. 
	 * 
	 * @param gospId
	 * @param wellBoreList
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getGOSPMap(int gospId, List<WellBore> wellBoreList) throws ServiceException;
	
	
	/**
	 * Returns thematic map image with well bores plotted in the map.
	 * Map extent is determined from the spatial locations of the wells.
	 * The map is colored based on GOSP name. 
	 * 
	 * @param wellBoreList
	 * @param gospId
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getGOSPMapByExtent(List<WellBore> wellBoreList , int gospId) throws ServiceException;
	
	
	/**
	 * Returns thematic map image with well bores plotted in the map.
	 * Map extent is determined from the given coordinates.
	 * The map is colored based on GOSP name. 
	 * 
	 * @param wellBoreList
	 * @param mapExtent
	 * @param gospId
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getGOSPMapByExtent(List<WellBore> wellBoreList, double[] mapExtent, int gospId) throws ServiceException;
}
