/*
 * Connects to a map server, narrows the default map's visible extent to a fixed box, and loads
 * four delimited coordinate files as custom graphics on that map. It then exports the map as an
 * image and writes the returned bytes to a local file. Each row's X and Y are projected from one
 * coordinate system into another before they become line, polygon or marker elements. All server
 * objects are created through the shared static context, so main must create it, and the two
 * coordinate systems, before StartProcessing_File runs. Graphics from every file build up in the
 * one static GraphicElements collection.
 */
package com.quaverio.easd.gis.temp;

import com.esri.arcgis.carto.CenterAndScale;
import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.ICenterAndScale;
import com.esri.arcgis.carto.IImageResult;
import com.esri.arcgis.carto.IMapArea;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.IMapExtent;
import com.esri.arcgis.carto.IMapServerInfo;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.LineElement;
import com.esri.arcgis.carto.MapExtent;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.carto.MarkerElement;
import com.esri.arcgis.carto.PolygonElement;
import com.esri.arcgis.display.DisplayTransformation;
import com.esri.arcgis.display.IDisplayTransformation;
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.SimpleMarkerSymbol;
import com.esri.arcgis.display.tagRECT;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IPointCollection;
import com.esri.arcgis.geometry.IPolygon;
import com.esri.arcgis.geometry.IPolyline;
import com.esri.arcgis.geometry.IProjectedCoordinateSystem;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.geometry.Polyline;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.server.IServerObject;
import com.esri.arcgis.server.IServerObjectManager;
import com.esri.arcgis.server.ServerConnection;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.ServerInitializer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.stream.ImageOutputStream;

/**
 * Holds all working state in static fields, so only one export can run at a time in a process, and
 * helper methods rely on main having set context, projectedCoord and gcSystem first.
 */
public class ServerApp {

	/**
	 * Set by getMapServer or main and used for every createObject call; main releases it in its
	 * finally block.
	 */
	static IServerContext context;
	ImageOutputStream stream;

	// File variables
	static GraphicElements ige;
	/**
	 * A single Point object is recreated once per file and then refilled for every row of that
	 * file.
	 */
	static Point pnt1;
	/**
	 * The vertex collection being filled for the current line or polygon; after each finished
	 * element it is replaced by a fresh collection.
	 */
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

	// File variables--- end

	static String delimiter = ",";

	static ArrayList<String> pLineArr = null;
	/**
	 * Matches a double-quoted run with at least one character inside, so in a,"b,c",d it matches
	 * "b,c"; a pair of quotes with nothing between them is not matched.
	 */
	static Pattern thePattern = Pattern.compile("\"[^\"]+\"");
	static Matcher theMatcher = null;
	static StringBuffer sb = null;
	static Scanner lineScanner = null;
	static ArrayList<String> arlStr = null;

	static AoInitialize aoInitializer = null;
	/**
	 * Source coordinate system assigned to every parsed point before it is projected into
	 * gcSystem; both are set in main.
	 */
	static IProjectedCoordinateSystem projectedCoord = null;
	static SpatialReferenceEnvironment srFactory = null;
	static GeographicCoordinateSystem gcSystem = null;

	/**
	 * The new context replaces the static one without releasing the earlier context, and the
	 * server object is cast straight to MapServer.
	 */
	public static MapServer getMapServer(IServerObjectManager som, String configName) throws IOException,
			AutomationException {
		context = som.createServerContext(configName, "MapServer");
		IServerObject so = context.getServerObject();
		return (MapServer) so;
	}

	/**
	 * Initializes server access with the given domain and credentials, then connects to host; main
	 * repeats these steps inline using the values from MapConstants.
	 */
	public static IServerObjectManager connectServer(String domain, String user, String password, String host)
			throws UnknownHostException, IOException {
		new ServerInitializer().initializeServer(domain, user, password);
		ServerConnection connection = new ServerConnection();
		System.out.println("host..." + host);
		connection.connect(host);
		IServerObjectManager som = connection.getServerObjectManager();
		return som;
	}

public static void main(String[] args) {
	
				
		try {
			new ServerInitializer().initializeServer(MapConstants.MAP_SERVER, MapConstants.MAP_USER, MapConstants.MAP_PASS);
			ServerConnection connection = new ServerConnection();
			connection.connect(MapConstants.MAP_SERVER);
			IServerObjectManager som = connection.getServerObjectManager();
			context = som.createServerContext("GDS", "MapServer");
			MapServer mapServer = (MapServer) context.getServerObject();
			System.out.println("connection done to server...");

			// This default map description is edited in place (extent and graphics) and later
			// handed to exportMapImage.
			IMapDescription pMD = mapServer.getServerInfo(mapServer.getDefaultMapName()).getDefaultMapDescription();

			srFactory = (SpatialReferenceEnvironment) context.createObject(SpatialReferenceEnvironment.getClsid());
			// The factory codes here and on the next statement select the source and target
			// coordinate systems used by every file row.
			projectedCoord = srFactory.createProjectedCoordinateSystem(32639);

			gcSystem = (GeographicCoordinateSystem) srFactory.createGeographicCoordinateSystem(4204);

			mapServer.getServerInfo(mapServer.getDefaultMapName());
			IMapArea mapArea = pMD.getMapArea();

			// The map area's extent is taken as an envelope whose corners are overwritten below,
			// rather than building a new one.
			IEnvelope2 env = (IEnvelope2) mapArea.getExtent();

			IPoint ipointL = (IPoint) context.createObject(Point.getClsid());
			IPoint ipointU = (IPoint) context.createObject(Point.getClsid());

			// The box runs from X 48.50 to 49.50 and Y 27.25 to 28.25, one unit wide in each
			// direction.
			ipointL.setY(27.25);
			ipointL.setX(48.50);
			ipointU.setY(28.25);
			ipointU.setX(49.50);
			
			env.setLowerLeft(ipointL);
			env.setUpperRight(ipointU);
			// The box gets the spatial reference reported by the description's own extent, so its
			// corner values are read in that system.
			env.setSpatialReferenceByRef(pMD.getMapArea().getExtent().getSpatialReference());
			

			// The envelope is wrapped in a MapExtent and set as the map area so the export draws
			// only this box.
			IMapExtent mapExtent = (IMapExtent) context.createObject(MapExtent.getClsid());
			mapExtent.setExtent(env);

			mapArea = (IMapArea) mapExtent;
			pMD.setMapArea(mapArea);
			

			String fileNameTmp = "";
			String shapeTypeTmp = "";

			// Created once; StartProcessing_File adds to this same static collection and returns
			// it, so reassigning ige in the loop keeps one collection holding the elements of all
			// four files.
			ige = (GraphicElements) context.createObject(GraphicElements.getClsid());

			// Each index picks one fixed file name and its shape type: indexes 0, 1 and 3 are
			// lines and index 2 is points.
			for (int i = 0; i < 4; i++) {
				if (i == 0) {
					fileNameTmp = "Line_zmapFault.dat";
					shapeTypeTmp = "line";
				}
				if (i == 1) {
					fileNameTmp = "Line_zmapPhih.dat";
					shapeTypeTmp = "line";
				}
				if (i == 2) {
					fileNameTmp = "Point_zmapWells.dat";
					shapeTypeTmp = "point";
				}
				if (i == 3) {
					fileNameTmp = "Line_zmapPoly.dat";
					shapeTypeTmp = "line";
				}

				// Failures inside StartProcessing_File are printed, not thrown, so the loop
				// continues with the next file.
				ige = StartProcessing_File("D:\\temp\\uploadedFiles\\" + fileNameTmp, "39", shapeTypeTmp,pMD);

			}

			pMD.setCustomGraphics(ige);

			// New image
			
			ImageType it = (ImageType) context.createObject(ImageType.getClsid());
			it.setFormat(1);
			it.setReturnType(1);

			ImageDisplay idisp = (ImageDisplay) context.createObject(ImageDisplay.getClsid());
			// Output is 1000 by 1000 pixels at a device resolution of 400.
			idisp.setHeight(1000);

			idisp.setWidth(1000);
			idisp.setDeviceResolution(400.0);

			ImageDescription pID = (ImageDescription) context.createObject(ImageDescription.getClsid());

			pID.setDisplay(idisp);
			pID.setType(it);

			// Renders the description, with its narrowed extent and custom graphics, using the
			// size and type set on pID.
			IImageResult pMI = mapServer.exportMapImage(pMD, pID);
			
			byte strm[] = pMI.getMimeData();
			FileOutputStream fos = null;
			DataOutputStream dos = null;
			try {
				// If the directory in this fixed path is missing, the constructor throws
				// IOException, which is printed by the catch below.
				fos = new FileOutputStream("c:\\deleteMe\\compeleteImage.jpg");
				dos = new DataOutputStream(new BufferedOutputStream(fos));

				dos.write(strm);

			} catch (IOException e) {
				System.err.println("IOException...2");
				e.printStackTrace();
			} finally {
				// Closing the DataOutputStream flushes the BufferedOutputStream; without it, bytes
				// still in the buffer would not reach the file.
				if (dos != null)
					dos.close();
				if (fos != null)
					fos.close();
			}
			System.out.println("image data.." + pMI.getURL());
			System.out.println("image data.1." + pMI.getWidth());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The server context is released, also after a failure.
			try {
				// Runs on success and on failure, releasing the server context created above.
				if (context != null) context.releaseContext();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		/**
		 * Reads one delimited file and adds graphic elements to the shared ige according to
		 * shapeType ("line", "polygon" or "point", any case); each row is ID, X, Y. Any failure is
		 * caught and printed, and ige is returned holding whatever had been added before the
		 * failure.
		 */
		public static GraphicElements StartProcessing_File(String pFilePath, String pInputSpatialReference,
			String shapeType,IMapDescription pMD) {
		System.out.println("Starting application == CreateLines:" + new Date().toString());

		System.out.println("Starting application == CreateLines:" + new Date().toString());

		pFileName = pFilePath.substring(pFilePath.lastIndexOf("\\") + 1, pFilePath.length() - 4);
		try (BufferedReader bufRead = new BufferedReader(new FileReader(pFilePath))) {

			String line = bufRead.readLine();

			System.out.println("..line.." + line);
			// An empty file lands in the outer catch and adds nothing.
			if (line == null)
				throw new Exception("The data is not right.Please upload correct data");

			System.out.println("if line not null");
			pLineArr = parseLine(line);

			String pFirstElemntStr = pLineArr.get(0);

			// For number validation
			boolean pHeaderFound;
			// The first line is a header only when its first field is not an integer: ID,X,Y is a
			// header, but 7,512000.5,3015000.2 is data. A first field such as 7.0 also counts as a
			// header, so that row is skipped.
			try {
				Integer.parseInt(pFirstElemntStr);
				System.out.println("e");
				pHeaderFound = false;
			} catch (NumberFormatException e) {
				pHeaderFound = true;
			}

			try {
				if (shapeType.equalsIgnoreCase("line")) {
					System.out.println("in line....");

					// When no header was found, line still holds the first row, so the loop below
					// processes it too.
					pnt1 = (Point) context.createObject(Point.getClsid());

					pVertices = (IPointCollection) context.createObject(Polyline.getClsid());

					// A new line element is started every time the vertex ID changes
					int pCount = 0;
					String pLineVertexID = null;
					String pPrevLineVertexID = null;
					// skip the header row
					if (pHeaderFound)
						line = bufRead.readLine();
					while (line != null) {
						// Set the current line first
						pCount++;
						pLineArr = parseLine(line);
						pLineVertexID = pLineArr.get(0);

						// Write the geometry
						pnt1.setY(Double.parseDouble(pLineArr.get(2)));
						pnt1.setX(Double.parseDouble(pLineArr.get(1)));
						pnt1.setSpatialReferenceByRef(projectedCoord);
						// The point is tagged with the projected system and then projected in
						// place into the geographic system.
						pnt1.project(gcSystem);
						// On the first row the previous ID is set to the current one so that no
						// empty element is produced.
						if (pCount == 1)
							pPrevLineVertexID = pLineVertexID;

						// When the ID changes, the finished group becomes a line element and a new
						// collection starts; the current row's point goes into that new group.
						// With IDs 1,1,2, row three emits a two-point line and opens a new one.
						if (!(pLineVertexID.equals(pPrevLineVertexID))) {

							pPolyline = (IPolyline) pVertices;

							pGeometry = (IGeometry) pVertices;

							sls = (SimpleLineSymbol) context.createObject(SimpleLineSymbol.getClsid());
							sls.setStyle(0);
							sls.setWidth(0.5);

							lineElement = (LineElement) context.createObject(LineElement.getClsid());
							lineElement.setSymbol(sls);

							lineElement.setGeometry(pGeometry);
							ige.add(lineElement);

							System.out.println("in polygon......" + pPrevLineVertexID);

							pVertices = (IPointCollection) context.createObject(Polyline.getClsid());

						}
						pVertices.addPoint(pnt1, null, null);
						// set the prev geometry
						pPrevLineVertexID = pLineVertexID;
						line = bufRead.readLine();
					} // While End
					// The last group is emitted after the loop; a file holding only a header adds
					// one element with no points.
					pPolyline = (IPolyline) pVertices;

					pGeometry = (IGeometry) pVertices;

					sls = (SimpleLineSymbol) context.createObject(SimpleLineSymbol.getClsid());
					sls.setStyle(0);
					sls.setWidth(0.5);

					lineElement = (LineElement) context.createObject(LineElement.getClsid());
					lineElement.setSymbol(sls);

					lineElement.setGeometry(pGeometry);
					ige.add(lineElement);

				} // if line

				/************************
				 * ****if polygone
				 ***********/
				else if (shapeType.equalsIgnoreCase("polygon")) {
					System.out.println("in poly....");

					pnt1 = (Point) context.createObject(Point.getClsid());

					pVertices = (IPointCollection) context.createObject(Polygon.getClsid());

					// A new polygon element is started every time the vertex ID changes
					int pCount = 0;
					String pLineVertexID = null;
					String pPrevLineVertexID = null;
					// skip the header row
					if (pHeaderFound)
						line = bufRead.readLine();
					while (line != null) {

						// Set the current line first
						pCount++;
						pLineArr = parseLine(line);
						pLineVertexID = pLineArr.get(0);

						// Write the geometry
						pnt1.setY(Double.parseDouble(pLineArr.get(2)));
						pnt1.setX(Double.parseDouble(pLineArr.get(1)));
						pnt1.setSpatialReferenceByRef(projectedCoord);
						pnt1.project(gcSystem);
						if (pCount == 1)
							pPrevLineVertexID = pLineVertexID;

						if (!(pLineVertexID.equals(pPrevLineVertexID))) {

							pPolygon = (IPolygon) pVertices;
							// Closing the ring before use makes the last vertex join back to the
							// first, just as the final group below is closed.
							pPolygon.close();

							pGeometry = (IGeometry) pVertices;

							sfs = (SimpleFillSymbol) context.createObject(SimpleFillSymbol.getClsid());
							sfs.setStyle(0);

							polygonElement = (PolygonElement) context.createObject(PolygonElement.getClsid());
							polygonElement.setSymbol(sfs);

							polygonElement.setGeometry(pGeometry);
							 ige.add(polygonElement);

							System.out.println("in polygon......" + pPrevLineVertexID);

							pVertices = (IPointCollection) context.createObject(Polygon.getClsid());

						}
						pVertices.addPoint(pnt1, null, null);
						// set the prev geometry
						pPrevLineVertexID = pLineVertexID;
						line = bufRead.readLine();
					} // While End

					pPolygon = (IPolygon) pVertices;
					pPolygon.close();

					pGeometry = (IGeometry) pVertices;

					sfs = (SimpleFillSymbol) context.createObject(SimpleFillSymbol.getClsid());
					sfs.setStyle(0);

					polygonElement = (PolygonElement) context.createObject(PolygonElement.getClsid());
					polygonElement.setSymbol(sfs);

					polygonElement.setGeometry(pGeometry);

					ige.add(polygonElement);

				} // if poly

				/***************************************************************************
				 * ********* if point *
				 **********************************************/
				else if (shapeType.equalsIgnoreCase("point")) {

					// In point mode each row becomes its own marker element of size 1.0, and no ID
					// grouping is done.
					if (pHeaderFound)
						line = bufRead.readLine();
					pnt1 = (Point) context.createObject(Point.getClsid());
					System.out.println(".................." + line );

					while (line != null) {

						pLineArr = parseLine(line);

						pnt1.setY(Double.parseDouble(pLineArr.get(2)));
						pnt1.setX(Double.parseDouble(pLineArr.get(1)));
						pnt1.setSpatialReferenceByRef(projectedCoord);
						pnt1.project(gcSystem);

						sms = (SimpleMarkerSymbol) context.createObject(SimpleMarkerSymbol.getClsid());
						sms.setStyle(0);

						sms.setSize(1.0);

						marker = (MarkerElement) context.createObject(MarkerElement.getClsid());
						marker.setSymbol(sms);
						marker.setGeometry(pnt1);

						ige.add(marker);
						line = bufRead.readLine();

					} // while end
				} // if point loop

			} catch (Exception e) {
				// Any failure is rethrown as a plain Exception carrying only its message, which
				// the outer catch prints.
				throw new Exception(e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ige;
	}

	/**
	 * Commas inside quotes are removed first, then the text is split on the delimiter and the
	 * spaces around it. For 5, 1.5 ,"a,b" the tokens are 5, 1.5 and "ab", with the quotes kept. A
	 * blank line gives an empty list, so the caller's get(0) throws.
	 */
	private static ArrayList<String> parseLine(String line) throws Exception {

		lineScanner = new Scanner(replaceCommma(line));
		arlStr = new ArrayList<String>();
		lineScanner.useDelimiter("\\s*" + delimiter + "\\s*");
		while (lineScanner.hasNext()) {
			// Get the remaining tokens
			arlStr.add(lineScanner.next().trim());
		}
		return arlStr;

	}

	// Removes commas that appear inside double-quoted values
	private static String replaceCommma(String searchString) throws Exception {

		theMatcher = thePattern.matcher(searchString);
		sb = new StringBuffer();

		while (theMatcher.find()) {
			// Appending the match directly instead of passing it as the replacement string stops $
			// or a backslash in the data from being read as a group reference.
			theMatcher.appendReplacement(sb, "");
			sb.append(theMatcher.group().replaceAll(",", ""));
		}
		// Copies the text after the last quoted run, or the whole line if nothing matched.
		theMatcher.appendTail(sb);
		return sb.toString();

	}

	/**
	 * A missing file or a failed delete is only reported. A SecurityException is rethrown as an
	 * Exception carrying its message.
	 */
	public static void delete(String pFilePath) throws Exception {
		try {

			System.out.println("called.....delete");
			File target = new File(pFilePath);
			if (!target.exists()) {
				System.err.println("File " + pFilePath + " not present to begin with!");
				return;
			}
			// Attempt to delete it
			boolean result = target.delete();
			if (result) {
				System.err.println("** Deleted " + pFilePath + " **");
			} else {
				System.err.println("Failed to delete " + pFilePath);
			}
		} catch (SecurityException e) {
			System.err.println("Unable to delete " + pFilePath + "(" + e.getMessage() + ")");
			throw new Exception(e.getMessage());

		}
	}

	/**
	 * Builds a display transformation from the server's full extent, the default description's
	 * extent, units and spatial reference, and the display's resolution, then returns the fitted
	 * bounds. Any exception is printed and null is returned.
	 */
	private static Envelope ComputeExtent(IMapServerInfo pMapServerInfo, ImageDisplay pImageDisplay,
			IServerContext pServerContex) {
		try {
			tagRECT aRect = new tagRECT();
			aRect.top = 0;
			aRect.left = 0;
			pImageDisplay.setHeight(aRect.bottom);
			pImageDisplay.setWidth(aRect.right);
			System.out.println("..1...");

			// The CenterAndScale comes from the static context while the transformation comes from
			// the pServerContex argument.
			ICenterAndScale pCenterAndScale = (ICenterAndScale) context.createObject(CenterAndScale.getClsid());
			IDisplayTransformation pDT = (IDisplayTransformation) pServerContex
					.createObject(DisplayTransformation.getClsid());

			System.out.println("..2...");

			pDT.setBounds(pMapServerInfo.getFullExtent());

			Envelope pMDscExtent = (Envelope) pMapServerInfo.getDefaultMapDescription().getMapArea().getExtent();

			System.out.println("..3..." + pCenterAndScale + "0000Y0000" + pCenterAndScale);

			System.out.println("..4...");

			pDT.setVisibleBounds(pMDscExtent);
			pDT.setSpatialReferenceByRef(pMapServerInfo.getDefaultMapDescription().getSpatialReference());
			System.out.println("..5...");

			pDT.setUnits(pMapServerInfo.getMapUnits());
			pDT.setDeviceFrame(aRect);
			System.out.println("..6...");

			pDT.setResolution(pImageDisplay.getDeviceResolution());
			// The scale ratio is read from a newly created CenterAndScale object.
			pDT.setScaleRatio(pCenterAndScale.getMapScale());
			System.out.println("..7...");

			System.out.println("New Map Extent - After ScaleRatio: " + pDT.getFittedBounds().getXMin() + ", "
					+ pDT.getFittedBounds().getYMin() + ", " + pDT.getFittedBounds().getXMax() + ", "
					+ pDT.getFittedBounds().getYMax());
			// The fitted bounds are cast to Envelope; if the cast fails, the catch returns null.
			return (Envelope) pDT.getFittedBounds();

		} catch (Exception exp) {
			System.out.println("Error in compute extent");
			return null;
		}

	}
}
