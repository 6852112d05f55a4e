package com.quaverio.easd.gis.dataaccess;

/**
 * Failure of the data-access layer. Unchecked, since VPReport.main calls getGOSPMap outside any
 * try.
 */
public class DAOException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the cause, so the underlying failure stays reachable through getCause.
	 */
	public DAOException(Exception cause) {
		super(cause);
	}
}
