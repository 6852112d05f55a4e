package com.quaverio.easd.gis.service;

/**
 * Failure of the map service; MapServiceImpl wraps every DAO failure in it.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, unlike DAOException, so callers of the map service must handle it.
	 */
	public ServiceException(Exception cause) {
		super(cause);
	}
}
