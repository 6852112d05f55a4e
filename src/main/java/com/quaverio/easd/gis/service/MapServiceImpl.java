/*
 * Forwards each map request unchanged to the matching method of the map DAO, which it looks up
 * through MapDaoFactory on every call, and returns the DAO's image bytes as they come. No state is
 * kept between calls. Any exception raised on the way, checked or not, reaches the caller as a
 * ServiceException built from it.
 */
package com.quaverio.easd.gis.service;

import com.quaverio.easd.gis.dataaccess.MapDaoFactory;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.util.List;

/**
 * This is EASD Service Implementation for Arc GIS.
 */
public class MapServiceImpl implements MapService{
	
	@Override
	public byte[] getGOSPMapByExtent(List<WellBore> wellBoreList , int gospId)
			throws ServiceException {
		byte[] imageStream = null;
		try {
			// A null from the DAO is returned as is, and null or empty lists are passed on with no
			// checks here.
			imageStream = MapDaoFactory.getInstance().getMapDao().getGOSPMapByExtent(wellBoreList, gospId);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return imageStream;
	}

	
	@Override
	public byte[] getGOSPMapByExtent(List<WellBore> wellBoreList, double[] mapExtent, int gospId) throws ServiceException {
		byte[] imageStream = null;
		try {
			// The extent array goes through unchecked, so its length and the order of its values
			// are whatever the DAO expects.
			imageStream = MapDaoFactory.getInstance().getMapDao().getGOSPMapByExtent(wellBoreList, mapExtent, gospId);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return imageStream;		
	}

	
	@Override
	public byte[] getGOSPMap(int gospId, List<WellBore> wellBoreList) throws ServiceException {
		byte[] imageStream = null;
		try {
			// gospId is an int, passed straight through to the DAO.
			imageStream = MapDaoFactory.getInstance().getMapDao().getGOSPMap(gospId, wellBoreList);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return imageStream;
	}

	
	@Override
	public byte[] getMap(WellBore wellBore) throws ServiceException {
		byte[] imageStream = null;
		try {
			imageStream = MapDaoFactory.getInstance().getMapDao().getMap(wellBore);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return imageStream;
	}

	@Override
	public byte[] getMap(List<WellBore> wellBoreList) throws ServiceException {
		byte[] imageStream = null;
		try {
			imageStream = MapDaoFactory.getInstance().getMapDao().getMap(wellBoreList);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return imageStream;
	}

	@Override
	public byte[] getMapWithCallOut(WellBore wellBore) throws ServiceException {
		byte[] imageStream = null;
		try {
			imageStream = MapDaoFactory.getInstance().getMapDao().getMapWithCallOut(wellBore);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return imageStream;
	}
}
