/*
 * A servlet GET handler that renders a map image to a file on disk. It connects to the map server,
 * takes the default map description, and draws lines and points from four data files into one
 * graphics collection. It then sets the map extent to the first element's envelope widened on each
 * side and exports a 700 by 600 image. The server context is kept in a field: getMapServer sets
 * it, doGet uses it to create every server-side object, and the finally block releases it.
 */
package com.quaverio.easd.gis.temp;

import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.IImageResult;
import com.esri.arcgis.carto.IMapArea;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.IMapExtent;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.LineElement;
import com.esri.arcgis.carto.MapExtent;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IProjectedCoordinateSystem;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.server.IServerObject;
import com.esri.arcgis.server.IServerObjectManager;
import com.esri.arcgis.server.ServerConnection;
import com.esri.arcgis.system.ServerInitializer;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewService extends HttpServlet {
  private static final long serialVersionUID = 1L;
  /**
   * getMapServer assigns this on each request, so it must be called before any createObject call
   * on it.
   */
  private IServerContext context;
  // creating drawing graphics object
  private GraphicElements ige;


  //Define coordinate system details
  private IProjectedCoordinateSystem projectedCoord=null;
  private SpatialReferenceEnvironment srFactory = null;
  private GeographicCoordinateSystem gcSystem=null;

  // One request at a time: the context and the graphics are fields of the one servlet instance.
  protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

      try {
        // The server is initialised and the connection made on every request; connectServer runs
        // the same sequence but returns only the object manager.
        new ServerInitializer().initializeServer(MapConstants.MAP_SERVER,MapConstants.MAP_USER,MapConstants.MAP_PASS);
        ServerConnection connection = new ServerConnection();
        connection.connect(MapConstants.MAP_SERVER);
        IServerObjectManager som = connection.getServerObjectManager();
        // This call also stores the server context in the field, and the createObject calls below
        // depend on that.
        MapServer mapServer = getMapServer(som,"GDS");

        System.out.println("connection done to server...");

        //Get Default mapdescription
        IMapDescription pMD = mapServer.getServerInfo(mapServer.getDefaultMapName()).getDefaultMapDescription();
        //Create SpatialReferenceEnvironment object
        srFactory = (SpatialReferenceEnvironment) context.createObject(SpatialReferenceEnvironment.getClsid());

        // These two coordinate systems are passed to drawGraphics with each data file.
        projectedCoord = srFactory.createProjectedCoordinateSystem(32639);
        gcSystem = (GeographicCoordinateSystem) srFactory.createGeographicCoordinateSystem(4204);

        String fileNameTmp = "";
        String shapeTypeTmp="";

        // One graphics collection is shared by all four files: each drawGraphics call receives the
        // current collection and its result replaces it.
        ige = (GraphicElements) context.createObject(GraphicElements.getClsid());
        DrawGraphics dgrs=new DrawGraphics();
        // Each index picks one file name and its shape type, so the four files are drawn in the
        // fixed order fault, phih, wells, poly.
        for(int i=0;i<4;i++){
            if (i==0){
                fileNameTmp ="Line_zmapFault.dat";
                shapeTypeTmp ="line";
            }
            if (i==1){
                fileNameTmp ="Line_zmapPhih.dat";shapeTypeTmp ="line";
            }
            if (i==2){
                fileNameTmp ="Point_zmapWells.dat";shapeTypeTmp ="point";
            }
            if (i==3){
                fileNameTmp ="Line_zmapPoly.dat";shapeTypeTmp ="line";
            }
            ige =  dgrs.drawGraphics("D:\\temp\\uploadedFiles\\"+fileNameTmp,shapeTypeTmp,ige,projectedCoord,gcSystem,context);

        }

        // The drawn graphics are attached to the map description, so the export below renders them
        // over the map.
        pMD.setCustomGraphics(ige);
        IMapArea mapArea = pMD.getMapArea();

        // This cast expects element 0 to be a LineElement; an element of any other type makes it
        // throw ClassCastException, which is caught below.
        LineElement pll=(LineElement)ige.getElement(0);
        IGeometry geo =pll.getGeometry();

	// widen the first element's envelope by 0.6 on every side
	IEnvelope2 env1 = (IEnvelope2)geo.getEnvelope();
	IPoint ipointL = (IPoint) context.createObject(Point.getClsid());
	IPoint ipointU = (IPoint) context.createObject(Point.getClsid());

	// Each bound moves outward by 0.6 map units; for example, x running from 10 to 20 becomes 9.4
	// to 20.6.
	ipointL.setY(env1.getYMin() - 0.6D);
	ipointL.setX(env1.getXMin() - 0.6D);
	ipointU.setY(env1.getYMax() + 0.6D);
	ipointU.setX(env1.getXMax() + 0.6D);
	env1.setLowerLeft(ipointL);
	env1.setUpperRight(ipointU);
        // The envelope takes the spatial reference of the map's current extent so the new extent
        // is in the map's own coordinates.
        env1.setSpatialReferenceByRef(pMD.getMapArea().getExtent().getSpatialReference());

	IMapExtent mapExtent = (IMapExtent) context.createObject(MapExtent.getClsid());
         // set the extent for the map page
	mapExtent.setExtent(env1);
        // Replacing the map area with the new extent makes the export show the widened envelope
        // rather than the default view.
        mapArea = (IMapArea)mapExtent;
        pMD.setMapArea(mapArea);

        // create imagetype object and set its properties
        ImageType it = (ImageType) context.createObject(ImageType.getClsid());
		it.setFormat(1);
		it.setReturnType(1);

		// create display object and set its properties
		ImageDisplay idisp = (ImageDisplay) context.createObject(ImageDisplay.getClsid());
		// The exported image is 700 pixels wide and 600 high, rendered at a device resolution of
		// 400.
		idisp.setHeight(600);
		idisp.setWidth(700);
		idisp.setDeviceResolution(400D);

		// create image description and set its properties
		ImageDescription pID = (ImageDescription) context.createObject(ImageDescription.getClsid());
		pID.setDisplay(idisp);
		pID.setType(it);

		// export map to image

		IImageResult pMI = mapServer.exportMapImage(pMD, pID);

                // The image bytes are taken from the result and written straight to a fixed file.
                byte[] strm = pMI.getMimeData();

                FileOutputStream fos = null;
                DataOutputStream dos = null;

                try{
                    fos = new FileOutputStream("c:\\deleteMe\\compeleteImage.jpg");
                    dos = new DataOutputStream(new BufferedOutputStream(fos));
                    dos.write(strm);
                }catch(IOException e) {
                    System.err.println("IOException...2");
                    e.printStackTrace();
                    throw e;
                }finally{
                    // Closing the buffered stream flushes its buffer into the file; without this
                    // close, buffered bytes may never reach it.
                    if (dos != null) {
                        dos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    }

                System.out.println("image data.."+pMI.getURL());
                System.out.println("image data.1."+pMI.getWidth());

     }catch (UnknownHostException e) {
          // UnknownHostException is an IOException, so this catch must come before the broader
          // IOException one or it would not compile.
          e.printStackTrace();
          throw e;
      }
      catch (IOException e) {
          e.printStackTrace();
          throw e;
      }
      catch (Exception e) {
          // a data file drawGraphics could not read
          e.printStackTrace();
          // Every other checked exception is wrapped so that doGet throws only the exception types
          // it declares.
          throw new ServletException(e);
      } finally {
         // Releases the server context, also after a failure.
         if (context != null) {
           context.releaseContext();
		}
      }
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {  }

  /**
   * Initialises the server for the given domain and user, connects to the host and returns that
   * connection's object manager.
   */
  private IServerObjectManager connectServer(String domain, String user, String password, String host)
      throws UnknownHostException, IOException {
    ServerInitializer si = new ServerInitializer();
    si.initializeServer(domain, user, password);
    ServerConnection connection = new ServerConnection();
    System.out.println("host..." + host);
    connection.connect(host);
    IServerObjectManager som = connection.getServerObjectManager();

   return som;
  }

  private MapServer getMapServer(IServerObjectManager som, String configName)
      throws IOException, AutomationException {
    // The context is stored in the field rather than returned, so callers reach it only through
    // that field.
    context = som.createServerContext(configName, "MapServer");
    IServerObject so = context.getServerObject();
    MapServer mapServer = (MapServer) so;
    return mapServer;
  }

}
