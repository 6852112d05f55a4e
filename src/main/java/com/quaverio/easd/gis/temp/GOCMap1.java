package com.quaverio.easd.gis.temp;

import com.esri.arcgis.carto.FeatureExtent;
import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.IElement;
import com.esri.arcgis.carto.IFeatureExtent;
import com.esri.arcgis.carto.IGraphicElement;
import com.esri.arcgis.carto.IImageResult;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.ILayerDescriptions;
import com.esri.arcgis.carto.IMapArea;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.ITextElement;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.LineElement;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.carto.MarkerElement;
import com.esri.arcgis.carto.PolygonElement;
import com.esri.arcgis.carto.TextElement;
import com.esri.arcgis.display.ITextSymbol;
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.SimpleMarkerSymbol;
import com.esri.arcgis.display.TextSymbol;
import com.esri.arcgis.geodatabase.IFIDSet;
import com.esri.arcgis.geodatabase.IQueryFilter;
import com.esri.arcgis.geodatabase.QueryFilter;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPointCollection;
import com.esri.arcgis.geometry.IPolygon;
import com.esri.arcgis.geometry.IPolyline;
import com.esri.arcgis.geometry.IProjectedCoordinateSystem;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.server.IServerObject;
import com.esri.arcgis.server.IServerObjectManager;
import com.esri.arcgis.server.ServerConnection;
import com.esri.arcgis.support.ms.stdole.StdFont;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.ServerInitializer;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.stream.ImageOutputStream;

/**
 * The Class GOCMap1.
 */
public class GOCMap1 {
	
	/** The context. */
	static IServerContext context;
	
	/** The stream. */
	ImageOutputStream stream;
	
	/** The ige. */
	static GraphicElements ige;
	
	/** The pnt1. */
	static Point pnt1, pnt2, pnt3, pnt4;
    
    /** The p vertices. */
    static IPointCollection pVertices;
    
    /** The p polyline. */
    static IPolyline pPolyline;
    
    /** The p geometry. */
    static IGeometry pGeometry;
    
    /** The sms. */
    static SimpleMarkerSymbol sms;  
    
    /** The sls. */
    static SimpleLineSymbol sls;
    
    /** The p polygon. */
    static IPolygon pPolygon;
    
    /** The marker. */
    static MarkerElement marker;
    
    /** The line element. */
    static LineElement lineElement;
    
    /** The polygon element. */
    static PolygonElement polygonElement;
    
    /** The sfs. */
    static SimpleFillSymbol sfs;
	
	/** The p file name. */
	static String pFileName;
	
	/** The delimiter. */
	static String delimiter = ",";
	
	/** The p line arr. */
	static ArrayList<String> pLineArr = null;
	
	/** The the pattern. */
	static Pattern thePattern = Pattern.compile("\"[^\"]+\"");
	
	/** The the matcher. */
	static Matcher theMatcher = null;
	
	/** The sb. */
	static StringBuffer sb = null;
	
	/** The line scanner. */
	static Scanner lineScanner = null;
    
    /** The arl str. */
    static ArrayList<String> arlStr = null;

    /** The ao initializer. */
    static AoInitialize aoInitializer = null;
    
    /** The projected coord. */
    static IProjectedCoordinateSystem projectedCoord = null;
    
    /** The sr factory. */
    static SpatialReferenceEnvironment srFactory = null;
    
    /** The gc system. */
    static GeographicCoordinateSystem gcSystem = null;
	
	/**
	 * Gets the map server.
	 *
	 * @param som the som
	 * @param configName the config name
	 * @return the map server
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws AutomationException the automation exception
	 */
	public static  MapServer getMapServer(IServerObjectManager som, String configName) throws IOException, AutomationException {
		
		// The context is kept in a static field, so each call replaces the one from the previous
		// call, and that earlier context is no longer reachable from this class.
		context = som.createServerContext(configName, "MapServer");
		IServerObject so = context.getServerObject();
        return (MapServer)so;
	}

	/**
	 * Connect server.
	 *
	 * @param domain the domain
	 * @param user the user
	 * @param password the password
	 * @param host the host
	 * @return the i server object manager
	 * @throws UnknownHostException the unknown host exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static IServerObjectManager connectServer(String domain,String user,String password,String host) throws UnknownHostException, IOException {

		// Server initialization must run before connect; the domain, user and password given here
		// are the ones the connection uses.
		new ServerInitializer().initializeServer(domain, user, password);
		IServerObjectManager som=null;
		
		ServerConnection connection=new ServerConnection();
		System.out.println("host..." + host);
		connection.connect(host);
		som = connection.getServerObjectManager();
		return som;
	}
	
	/**
	 * Export image.
	 *
	 * @param args the args
	 * @return the byte[]
	 */
	public byte[] exportImage(List args) { 
	
	// This stays null when a connection or I/O error is caught, so callers must handle a null
	// return.
	byte[] strm = null;
	// This call's own context, graphics and label point: calls on other threads keep theirs.
	IServerContext context = null;
	try {
		
		int size = 0;
		// A null list is treated as empty: both filters stay empty strings and no labels are
		// drawn.
		if (args != null)
			size = args.size();
		
		String whereClause = "";
		// This builds one OR-joined clause, and only the last entry has no trailing " OR ". For
		// two rows with W_PRIM_HID values A and B it gives FLD_CODE='A' OR FLD_CODE='B'.
		for (int i = 0; i < size; i++) {
			Map dataMap = (Map) args.get(i);
			if (i < size - 1) {
				// A missing W_PRIM_HID key gives a null value, and calling toString on it throws
				// NullPointerException. That exception is not caught by the handlers below.
				whereClause += "FLD_CODE=" + sqlLiteral(((String) dataMap.get("W_PRIM_HID")).toString()) + " OR ";
			} else {
				whereClause += "FLD_CODE=" + sqlLiteral(((String) dataMap.get("W_PRIM_HID")).toString());
			}
		}
		
		System.out.println("..whereClause.." + whereClause);
		
		String queryExpression = null;
		
		new ServerInitializer().initializeServer(MapConstants.MAP_SERVER, MapConstants.MAP_USER, MapConstants.MAP_PASS);
		ServerConnection connection = new ServerConnection();
		connection.connect(MapConstants.MAP_SERVER);
		IServerObjectManager som = connection.getServerObjectManager();

		context = som.createServerContext(MapConstants.WDRS_MAPSERVICE_NAME, "MapServer");
		MapServer mapServer = (MapServer) context.getServerObject();
		
		IMapDescription pMD = mapServer.getServerInfo(mapServer.getDefaultMapName()).getDefaultMapDescription();
		IMapArea mapArea = pMD.getMapArea();
		
		int layerId = 1;
		String mapName = pMD.getName();
		 
		// Perform feature selection based on a specified query
		IQueryFilter iqf  = (IQueryFilter)context.createObject(QueryFilter.getClsid());
		iqf.setWhereClause(whereClause);
		// Layer 1 is queried here, but the label definition expression below is set on layer
		// description 0.
		IFIDSet ifids = mapServer.queryFeatureIDs(mapName, layerId, iqf);
		
		// Map Coordinates and Scale based on feature selection
		IFeatureExtent featExt = (IFeatureExtent)context.createObject(FeatureExtent.getClsid());
		// An expand ratio of 1.2 widens the extent around the selected features, so labels at the
		// edges stay inside the image.
		featExt.setExpandRatio(1.2);
		featExt.setFeatureIDs(ifids);
		featExt.setLayerID(layerId);
		featExt.setMapName(mapName);
		
		// Replacing the map area with the feature extent makes the selected fields decide the
		// visible area, not the default extent.
		mapArea = (IMapArea)featExt;
		pMD.setMapArea(mapArea);
		
		GraphicElements ige = (GraphicElements)context.createObject(GraphicElements.getClsid());
		
			ILayerDescriptions layerDescs = pMD.getLayerDescriptions();
			ILayerDescription pLD = layerDescs.getElement(MapConstants.WDRS_WELL_LAYER);
			
			queryExpression = "";
			
			// The same OR pattern is used on EP_A_NUM, so the well layer shows only the wells that
			// were passed in.
			for (int i = 0; i < size; i++) {
				Map dataMap = (Map) args.get(i);
				if (i < size - 1) {
					queryExpression += "EP_A_NUM=" + sqlLiteral(((String) dataMap.get("EP_A_NUM")).toString()) + " OR ";
				} else {
					queryExpression += "EP_A_NUM=" + sqlLiteral(((String) dataMap.get("EP_A_NUM")).toString());
				}
			}
			
			System.out.println("queryExpression.." + queryExpression);
			
			pLD.setDefinitionExpression(queryExpression);
			// A single point object is reused for every label. Each element gets this same point,
			// so if the element keeps a reference rather than a copy, all labels end up at the
			// last coordinates.
			Point pnt1 = (Point)context.createObject(Point.getClsid());
			
			ITextSymbol its = (ITextSymbol)context.createObject(TextSymbol.getClsid());
			
			StdFont fntp = new StdFont(context.createObject(StdFont.getClsid()));
			// This is a very large font size; the multi-well map in MapDaoImpl1 uses the same
			// value.
			fntp.setSize(110000);
			fntp.setName("Verdana");
			fntp.setBold(true);
			
			
			for (int i = 0; i < size; i++) {
				Map dataMap = (Map) args.get(i);
				ITextElement itxt = (ITextElement)context.createObject(TextElement.getClsid());
				String label = ((String) dataMap.get("EXPL_WB_NAME")).toString();
				its.setFont(fntp);
				itxt.setSymbol(its);
				itxt.setText(label);
				// Coordinates are parsed from strings, so a missing or non-numeric value throws an
				// unchecked exception that the handlers below do not catch.
				pnt1.setX(Double.parseDouble((String) dataMap.get("SV_DD_LON_CORD")));
				pnt1.setY(Double.parseDouble((String) dataMap.get("SV_DD_LAT_CORD")));

				IElement ielem = (IElement) itxt;
				ielem.setGeometry(pnt1);

				IGraphicElement igele = (IGraphicElement) ielem;
				ige.add(igele);
			}
			
			
			pMD.setCustomGraphics(ige);
		ImageType it = (ImageType)context.createObject(ImageType.getClsid());
		it.setFormat(1);
		it.setReturnType(1);
		
	    ImageDisplay idisp = (ImageDisplay)context.createObject(ImageDisplay.getClsid());
	    idisp.setHeight(400);
	    idisp.setWidth(400);
	    idisp.setDeviceResolution(1200.0);//1200 dpi
	    
	    ImageDescription pID = (ImageDescription)context.createObject(ImageDescription.getClsid());
	    pID.setDisplay(idisp);
	    pID.setType(it);
		IImageResult pMI = mapServer.exportMapImage(pMD,pID);
    	strm = pMI.getMimeData();
	} catch (UnknownHostException e) {
		e.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	} finally {
		// The context is released, also after a failure.
		try {
			if (context != null) context.releaseContext();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return strm; 
	}

	/**
	 * Quotes a value as a string literal for a where clause.
	 *
	 * @param value the value
	 * @return the quoted literal
	 */
	private static String sqlLiteral(Object value) {
		// Single quotes are doubled so a value like O'Neil becomes 'O''Neil' and cannot end the
		// literal early. A null value becomes the text 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
