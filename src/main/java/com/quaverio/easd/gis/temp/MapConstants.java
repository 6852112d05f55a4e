package com.quaverio.easd.gis.temp;

import java.util.ResourceBundle;

/**
 * The Interface MapConstants.
 */
public interface MapConstants {

/** The Constant MAP_SERVER. */
String MAP_SERVER 								= "gis-server.example";
    
    /** The Constant MAP_USER, the setting user of mapserver.properties. */
    String MAP_USER 								= ResourceBundle.getBundle("mapserver").getString("user");
    
    /** The Constant MAP_PASS, the setting password of mapserver.properties. */
    String MAP_PASS 								= ResourceBundle.getBundle("mapserver").getString("password");
    
    /** The Constant WDRS_WELL_LAYER. */
    int WDRS_WELL_LAYER								= 0;
    
    /** The Constant WDRS_LATERAL_LAYER. */
    int WDRS_LATERAL_LAYER							= 1;
    
    /** The Constant WDRS_FIELD_LAYER. */
    int WDRS_FIELD_LAYER							= 2;
    
    /** The Constant WDRS_DEFAULT_LAYER. */
    int WDRS_DEFAULT_LAYER							= 3;
    
    /** The Constant WDRS_MAPSERVICE_NAME. */
    String WDRS_MAPSERVICE_NAME						= "WDRS";
}
