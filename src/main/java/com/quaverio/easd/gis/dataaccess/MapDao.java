/*
 * Contract for rendering maps as image bytes for one well, a list of wells, a well with a callout,
 * or a GOSP area chosen by id or by an explicit extent, with failures reported as DAOException.
 */
package com.quaverio.easd.gis.dataaccess;

import com.quaverio.easd.gis.domain.entity.WellBore;

import java.util.List;

public interface MapDao {
	
	public byte[] getMap(List<WellBore> wells)  throws DAOException;
	
	public byte[] getMap(WellBore well)  throws DAOException;
	
	public byte[] getMapWithCallOut(WellBore well) throws DAOException;
	
	public byte[] getGOSPMap(int gospId, List<WellBore> wells)  throws DAOException;
	
	public byte[] getGOSPMapByExtent(List<WellBore> wells, int gospId) throws DAOException;
	
	public byte[] getGOSPMapByExtent(List<WellBore> wells, double[] mapExtent, int gospId) throws DAOException;
}
