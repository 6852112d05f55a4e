/*
 * Produces a map image of selected wells from a map service. exportImage builds an OR-joined
 * FLD_CODE filter from the rows' W_PRIM_HID values, which finds features in layer 1 and zooms the
 * map to them, and an OR-joined EP_A_NUM filter that limits what the well layer draws. It then
 * places each row's EXPL_WB_NAME as a text label at its coordinates and returns the exported image
 * bytes. connectServer and getMapServer are separate static helpers: the manager the first returns
 * is what the second needs to open a context for a named map service.
 */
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
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.SimpleMarkerSymbol;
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

public class DeleteMe {
	/**
	 * The context is static, so each call to getMapServer replaces it for every instance of this
	 * class; exportImage keeps its own.
	 */
	static IServerContext context;
	ImageOutputStream stream;
    static GraphicElements ige;
    static Point pnt1;
    static Point pnt2;
    static Point pnt3;
    static Point pnt4;
    static IPointCollection pVertices;
    static IPolyline pPolyline;
    static IGeometry pGeometry;
    static SimpleMarkerSymbol sms;
    static SimpleLineSymbol sls;
    static IPolygon pPolygon;
    static MarkerElement marker;
    static LineElement lineElement;
    static PolygonElement polygonElement;
    static SimpleFillSymbol sfs; 
    static String pFileName;
    /** Delimiter used in CSV file */
    static  String delimiter = ",";
    static ArrayList<String> pLineArr=null;
    /** Pattern used to find a quoted value.*/
    static Pattern thePattern = Pattern.compile("\"[^\"]+\"");
    static Matcher theMatcher = null;
    static StringBuffer sb= null;
    static Scanner lineScanner=null;
    static ArrayList<String> arlStr=null;
    
    static AoInitialize aoInitializer = null;
    static IProjectedCoordinateSystem projectedCoord = null; 
    static SpatialReferenceEnvironment srFactory = null;
    static GeographicCoordinateSystem gcSystem =null;
	 
	  /**												
	   * connection with Server	
	   *   */
	  public static MapServer getMapServer(IServerObjectManager som, String configName) throws IOException, AutomationException {

	     // Create a context based on a MapServer name
	    context = som.createServerContext(configName, "MapServer");
	
	     // Get the MapServer definition interface from the server object
	     IServerObject so = context.getServerObject();
	     MapServer mapServer = (MapServer) so;
	     return mapServer;
	  }
	  
	  /**
	   * Initialises the server session with the given credentials before connecting to the host,
	   * then returns the object manager that getMapServer takes to create a context.
	   */
	  public static IServerObjectManager connectServer(String domain,String user,String password,String host) throws UnknownHostException, IOException{
			
		  new ServerInitializer().initializeServer(domain, user, password);
	      ServerConnection connection = new ServerConnection();
	      System.out.println("host..."+host);
	      connection.connect(host);
	
	      // Get the server object manager
	      IServerObjectManager som = connection.getServerObjectManager();
	      return som;	
   }  

	  
	/**
	 * Each element of args must be a Map whose W_PRIM_HID, EP_A_NUM, EXPL_WB_NAME, SV_DD_LON_CORD
	 * and SV_DD_LAT_CORD values are Strings. A null or empty list leaves both filter strings null
	 * and adds no labels. An IOException is caught and gives null. Other exceptions, such as a
	 * missing key or a non-numeric coordinate, go to the caller, and the context is released
	 * either way.
	 */
	public byte[] exportImage(List args){
		byte[] strm=null;
		// This call's own context, graphics and label point: calls on other threads keep theirs.
		IServerContext context=null;
		try {
			
		    String whereClause=null;
			int size=0;
			if(args!=null)
				size=args.size();

			//Create where clause.
			for(int i=0;i<size;i++){
				Map dataMap = (Map)args.get(i);
				// In each value every single quote is doubled, the value is wrapped in quotes, and
				// the terms are joined with OR. Rows A1 and O'K give FLD_CODE='A1' OR
				// FLD_CODE='O''K'.
				whereClause=(whereClause==null ? "" : whereClause)+"FLD_CODE=";
				if(i<(size-1)){
					whereClause =whereClause+"'"+((String)dataMap.get("W_PRIM_HID")).toString().replace("'", "''")+"' OR ";
				}
				else{
					whereClause=whereClause+"'"+((String)dataMap.get("W_PRIM_HID")).toString().replace("'", "''")+"'";
				}
			}
			System.out.println("..whereClause.." + whereClause);
			
			// Now let's try to export it as an image
			String queryExpression=null;	
			
			
			// A new session and connection are made on each call from the MapConstants settings,
			// so nothing from connectServer or getMapServer is reused here.
			ServerInitializer si = new ServerInitializer();
			si.initializeServer(MapConstants.MAP_SERVER, MapConstants.MAP_USER, MapConstants.MAP_PASS);
	   	    ServerConnection connection = new ServerConnection();
		    connection.connect(MapConstants.MAP_SERVER);
		    IServerObjectManager som = connection.getServerObjectManager();
		    context = som.createServerContext(MapConstants.WDRS_MAPSERVICE_NAME,"MapServer");
		    MapServer mapServer = (MapServer) context.getServerObject();

		    System.out.println("connection done to server...");
		    // The map area, layer definition and custom graphics are changed on this description
		    // below, and exportMapImage draws what it then holds.
		    IMapDescription pMD = mapServer.getServerInfo(mapServer.getDefaultMapName()).getDefaultMapDescription();
		    IMapArea ma =pMD.getMapArea();
		    
		    int layerId=1;
		    final String mapName = pMD.getName();
			 
		    IQueryFilter iqf = (IQueryFilter) context.createObject(QueryFilter.getClsid());
			iqf.setWhereClause(whereClause);
		    // IDs of the features in that layer that match the FLD_CODE filter. They feed only the
		    // feature extent below.
		    IFIDSet ifids = mapServer.queryFeatureIDs(mapName,layerId,iqf);
		    
			
			IFeatureExtent featExt = (IFeatureExtent) context.createObject(FeatureExtent.getClsid());
			// Scales the extent around the matched features by 1.2, leaving a margin around them.
			featExt.setExpandRatio(1.2D);
			featExt.setFeatureIDs(ifids);
			featExt.setLayerID(layerId);
			featExt.setMapName(mapName);
			  
			// Replacing the map area with the feature extent makes the exported image zoom to the
			// matched features. The area read into ma earlier is discarded.
			ma = (IMapArea) featExt; 
			pMD.setMapArea(ma);
			
			// This local collection, not the static field of the same name, gathers the labels for
			// this call.
			GraphicElements ige = (GraphicElements) context.createObject(GraphicElements.getClsid());
	        
			mapServer.getServerInfo(mapServer.getDefaultMapName());
		
			ILayerDescriptions pLayDecs = pMD.getLayerDescriptions();
	           
		    // The well layer is picked by the MapConstants index, which need not equal the layerId
		    // used for the extent query.
		    ILayerDescription pLD = pLayDecs.getElement(MapConstants.WDRS_WELL_LAYER);
				
		    //Create definition expression.
		    for(int i=0;i<size;i++){
		    	Map dataMap = (Map)args.get(i);
		    	queryExpression=(queryExpression==null ? "" : queryExpression)+"EP_A_NUM=";
		    	if(i<(size-1)){
		    		queryExpression =queryExpression+"'"+((String)dataMap.get("EP_A_NUM")).toString().replace("'", "''")+"' OR ";
				}
		    	else{
		    		queryExpression=queryExpression+"'"+((String)dataMap.get("EP_A_NUM")).toString().replace("'", "''")+"'";
		    	}
		    }
		    System.out.println("queryExpression.." + queryExpression);
		    // Limits the drawn wells to the rows' EP_A_NUM values. The expression is built the
		    // same way as the FLD_CODE filter.
		    pLD.setDefinitionExpression(queryExpression);
		    
		    // One Point is created, and its X and Y are reset for each row before it is set as
		    // that label's geometry.
		    Point pnt1 = (Point) context.createObject(Point.getClsid());
			
		    
		    for(int i=0;i<size;i++)
		    {
				Map dataMap = (Map)args.get(i);
				ITextElement itxt = (ITextElement) context.createObject(TextElement.getClsid());
				
				String label=((String)dataMap.get("EXPL_WB_NAME")).toString();
				itxt.setText(label);	
				
				
				// X is taken from SV_DD_LON_CORD and Y from SV_DD_LAT_CORD.
				pnt1.setX(Double.parseDouble((String)dataMap.get("SV_DD_LON_CORD")));
				pnt1.setY(Double.parseDouble((String)dataMap.get("SV_DD_LAT_CORD")));
				
				IElement ielem = (IElement) itxt;
		        ielem.setGeometry(pnt1);
		        
		        IGraphicElement igele = (IGraphicElement) ielem;
		        ige.add(igele);
			}
		       
		    pMD.setCustomGraphics(ige);
		    
			ImageType it = (ImageType) context.createObject(ImageType.getClsid());
			// Type of image
			it.setFormat(1);
			// Return format of image
			it.setReturnType(1);
		    
			// The image is 1000 by 1000 pixels at a device resolution of 400.
			ImageDisplay idisp = (ImageDisplay) context.createObject(ImageDisplay.getClsid());
			// Height of image
			idisp.setHeight(1000);
			// Width of image
			idisp.setWidth(1000);
			// Resolution of image
			idisp.setDeviceResolution(400);
					
			ImageDescription pID = (ImageDescription) context.createObject(ImageDescription.getClsid());
			pID.setDisplay(idisp);
			pID.setType(it);
			
			// Renders the map with the area, layer filter and labels set above. getMimeData gives
			// the bytes in the format chosen by the image type.
			IImageResult pMI = mapServer.exportMapImage(pMD, pID);
			strm = pMI.getMimeData();
			
		} catch (UnknownHostException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();	
		} finally {
			//releases the context from the server object manager, also after a failure
			try {
				// context is still null when connecting or creating it failed, so there is nothing
				// to release.
				if (context != null) context.releaseContext();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strm;		
	
		  
	}	
	
}
