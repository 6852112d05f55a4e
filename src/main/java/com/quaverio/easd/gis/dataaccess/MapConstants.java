/*
 * Shared constants for the map code: the ArcGIS Server host and login, layer positions for the
 * WDRS and VPR map services, tables of four-number map extents, and GOSP ids that index a colour
 * table and a bookmark-name table. MapHelper and VPReport implement this interface so that they
 * can use these names without qualifying them.
 */
package com.quaverio.easd.gis.dataaccess;

public interface MapConstants {

	/**
	 * Used twice by MapHelper.getConnection: first to initialize the server with the login below,
	 * then as the host to connect to.
	 */
	final String MAP_SERVER = "gis-server.example";
	final String MAP_USER = "MAP_USER_PLACEHOLDER";
	final String MAP_PASS = "MAP_PASS_PLACEHOLDER";

	final int WDRS_WELL_LAYER = 0;

	final int WDRS_LATERAL_LAYER = 1;

	final int WDRS_RSVR_LIMIT_LAYER = 2;

	final int WDRS_FIELD_LAYER = 3;

	final int WDRS_DEFAULT_LAYER = 4;

	/**
	 * VPReport uses this one value to index both the map description's layer descriptions and the
	 * map's own layer list, so the position must be right in both.
	 */
	final int VPR_WELL_LAYER = 0;

	/**
	 * This is the layer that VPReport filters with getFilterCriteriaByFieldBoundary.
	 */
	final int VPR_FIELD_BOUNDARY_LAYER = 30;

	final int VPR_RSVR_LIMIT_LAYER = 31;

	final int VPR_FIELD_LAYER = 32;

	final int VPR_DEFAULT_LAYER = 33;

	final double[][] MAP_EXTENSTS1 = new double[][] {
			{ 46.50586, 22.40924, 52.16096, 28.6441 },
			{ 49.12364, 25.43093, 50.18703, 26.39421 },
			{ 48.97122, 24.84517, 49.60068, 25.62741 },
			{ 48.95641, 24.51082, 49.56506, 25.01052 },
			{ 48.63426, 23.62435, 49.58227, 24.66441 },
			{ 49.14861, 27.12939, 50.10857, 27.83432 } };

	final double[][] MAP_EXTENSTS = new double[][] {
			{ 45.972, 23.11251, 50.79793, 28.92838 },
			{ 48.78116, 24.7945, 49.88036, 26.48663 },
			{ 48.78116, 24.7945, 49.88036, 26.48663 },
			{ 47.97843, 23.38258, 49.616126, 24.94244 },
			{ 47.97843, 23.38258, 49.616126, 24.94244 },
			{ 49.14861, 27.12939, 50.10857, 27.83432 },
			{ 45.972, 23.11251, 50.79793, 28.92838 },
			{ 49.696309, 27.732478, 50.514241, 28.351613 } };

	/**
	 * Indexed by the GOSP id constants below; index 6 repeats the colour of index 0.
	 */
	final int[] GOSP_COLOR = { 0xC80000, 0xFF8040, 0x0080, 0x008000,
			0xFF00FF, 0x800080, 0xC80000 };

	
	/**
	 * Matched against bookmark names on the VPR service with a case-sensitive equals, so each
	 * entry must match a bookmark name exactly.
	 */
	final String[] GOSP_BOOKMARKS = {
			"VPMAIN", "SHEDGUM", "UTHMANIYAH", "HAWIYAH", "HARADH", "KARAN", "WASIT" };
			
	/**
	 * The ids 0 to 6 index both GOSP_COLOR and GOSP_BOOKMARKS, so adding a GOSP needs a matching
	 * entry in each array.
	 */
	final int VPMAIN = 0;
	final int SDGM_GOSP = 1;
	final int UTMN_GOSP = 2;
	final int HWYH_GOSP = 3;
	final int HRDH_GOSP = 4;
	final int KARN_GOSP = 5;
	final int WASIT_GOSP = 6;

	/**
	 * These service names are passed to createServerContext with the type "MapServer".
	 */
	final String WDRS_MAPSERVICE_NAME = "WDRS";

	final String VPR_MAPSERVICE_NAME = "VPR";

}
