package com.quaverio.easd.gis.temp;

import com.quaverio.easd.gis.dataaccess.DAOException;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.util.List;

/**
 * The Interface MapDao.
 */
public interface MapDao {
	
	/**
	 * Gets the map.
	 *
	 * @param wellBore the well bore
	 * @return the map
	 * @throws DAOException the DAO exception
	 */
	byte[] getMap(WellBore wellBore) throws DAOException;
	
	/**
	 * Gets the map.
	 *
	 * @param wells the wells
	 * @return the map
	 * @throws DAOException the DAO exception
	 */
	byte[] getMap(List<WellBore> wells) throws DAOException;
	
}
