/*
 * Turns a comma-separated file of id, X, Y rows into ArcGIS graphic elements added to the caller's
 * collection. drawGraphics reads the rows one at a time, splits each with parseLine and projects
 * each point from projectedCoord to gcSystem. Depending on shapeType, it then joins runs of rows
 * sharing an id into one polyline or polygon, or makes one marker per row. parseLine first calls
 * replaceCommma so that commas inside quoted values do not split a field. The scanner, matcher,
 * parsed row and current geometry live in instance fields that each call overwrites.
 */
package com.quaverio.easd.gis.temp;

import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.LineElement;
import com.esri.arcgis.carto.MarkerElement;
import com.esri.arcgis.carto.PolygonElement;
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.SimpleMarkerSymbol;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPointCollection;
import com.esri.arcgis.geometry.IPolygon;
import com.esri.arcgis.geometry.IPolyline;
import com.esri.arcgis.geometry.IProjectedCoordinateSystem;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.geometry.Polyline;
import com.esri.arcgis.server.IServerContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.stream.ImageOutputStream;

public class DrawGraphics {

	private ImageOutputStream stream;
    private Point pnt1;
    private IPointCollection pVertices;
    private IPolyline pPolyline;
    private IGeometry pGeometry;
    private SimpleMarkerSymbol sms;
    private SimpleLineSymbol sls;
    private IPolygon pPolygon;
    private MarkerElement marker;
    private LineElement lineElement;
    private PolygonElement polygonElement;
    private SimpleFillSymbol sfs; 
    private String pFileName;
    private String delimiter = ",";
    private ArrayList<String> pLineArr=null;
    private Pattern thePattern = Pattern.compile("\"[^\"]+\"");
    private Matcher theMatcher = null;
    private StringBuffer sb= null;
    private Scanner lineScanner=null;
    private ArrayList<String> arlStr=null;
    
    
	  /** 
	   * Reads vertices from a delimited text file and adds them to the graphic elements
	   * as lines, polygons or points.
	   */
		public GraphicElements drawGraphics(String pFilePath,String shapeType,GraphicElements ige,IProjectedCoordinateSystem projectedCoord,GeographicCoordinateSystem gcSystem,IServerContext context) throws Exception{
			// The name keeps only the text after the last backslash
			// and drops the last four characters, so C:\data\roads.csv gives roads. With no
			// backslash the whole path, minus four characters, is kept.
			pFileName = pFilePath.substring(pFilePath.lastIndexOf("\\")+1, pFilePath.length()-4);
			// If the last path segment is shorter than four characters, substring throws before
			// the file is opened, outside the catches below.
			try (BufferedReader bufRead = new BufferedReader(new FileReader(pFilePath))) { 
				String line = bufRead.readLine();
				System.out.println("..line.."+line);
				// An empty file raises an exception. The outer catch prints it and throws it on.
				if (line == null){
					throw new Exception("The data is not right.Please upload correct data");
				}
				// A header is assumed when the first field of the first line is not an integer.
				// ID,X,Y is skipped, but 1,500.5,2600.0 is read as data, because line is advanced
				// only when a header is found.
				boolean pHeaderFound;
				System.out.println("if line not null");
				pLineArr = parseLine(line);
				// An empty first line gives an empty list, so get(0) throws, and the outer catch
				// prints and rethrows it.
				String pFirstElemntStr = pLineArr.get(0);
				try{
					Integer.parseInt(pFirstElemntStr);
					System.out.println("e");
					pHeaderFound =false;
				}catch (NumberFormatException e){
					pHeaderFound =true;
				}
				try{
					if (shapeType.equalsIgnoreCase("line")){
						System.out.println("in line....");
						String pLineVertexID = null;
						String pPrevLineVertexID = null;
						pnt1 = (Point) context.createObject(Point.getClsid());	
						pVertices = (IPointCollection) context.createObject(Polyline.getClsid());
						int pCount = 0;
						if(pHeaderFound){
							line = bufRead.readLine();
						}
						while (line != null){
							pCount+=1;		
							pLineArr = parseLine(line);
							pLineVertexID = pLineArr.get(0);								
							// Column 1 is X and column 2 is Y. A row with fewer than three fields
							// or a non-numeric coordinate throws, and the inner catch rethrows it
							// with only its message.
							pnt1.setY(Double.parseDouble(pLineArr.get(2)));
							pnt1.setX(Double.parseDouble(pLineArr.get(1)));
							pnt1.setSpatialReferenceByRef(projectedCoord);
							pnt1.project(gcSystem);
							if (pCount == 1){
								pPrevLineVertexID = pLineVertexID;
							}
							// When the id changes, the vertices gathered so far become one line
							// element and a fresh collection starts. Ids 1,1,2,2 give two lines,
							// and the second is added after the loop.
							if (!pLineVertexID.equals(pPrevLineVertexID)){
								pPolyline = (Polyline) pVertices;
								pGeometry = (IGeometry) pVertices;
								sls = (SimpleLineSymbol) context.createObject(SimpleLineSymbol.getClsid());
								// solid line
								sls.setStyle(0);
								sls.setWidth(.5);
								lineElement = (LineElement) context.createObject(LineElement.getClsid());
								lineElement.setSymbol(sls);
								lineElement.setGeometry(pGeometry);
								ige.add(lineElement);
								System.out.println("in line......"+pPrevLineVertexID);
								pVertices = (IPointCollection) context.createObject(Polyline.getClsid());
							} 
							// The current row's point joins the collection after any id change, so
							// it starts the next line rather than ending the last one.
							pVertices.addPoint(pnt1, null, null); 
							pPrevLineVertexID = pLineVertexID;
							line = bufRead.readLine();
						}
						// The last run is added here even when no data rows followed the header,
						// and then the element has an empty geometry.
						pPolyline = (Polyline) pVertices;
						pGeometry = (IGeometry) pVertices;
						sls = (SimpleLineSymbol) context.createObject(SimpleLineSymbol.getClsid());
						// solid line
						sls.setStyle(0);
						sls.setWidth(.5);
						lineElement = (LineElement) context.createObject(LineElement.getClsid());
						lineElement.setSymbol(sls);
						lineElement.setGeometry(pGeometry);
						ige.add(lineElement);
						return (ige);
						
					} else if (shapeType.equalsIgnoreCase("polygon")){
						System.out.println("in poly....");
						String pLineVertexID = null;
						String pPrevLineVertexID = null;
						pnt1 = (Point) context.createObject(Point.getClsid());
						pVertices = (IPointCollection) context.createObject(Polygon.getClsid()); 
						int pCount = 0;
						if(pHeaderFound){	
							line = bufRead.readLine();
						}
						while (line != null){
							pCount+=1;				
							pLineArr = parseLine(line);
							pLineVertexID = pLineArr.get(0);									
							pnt1.setY(Double.parseDouble(pLineArr.get(2)));
							pnt1.setX(Double.parseDouble(pLineArr.get(1)));
							pnt1.setSpatialReferenceByRef(projectedCoord);		
							pnt1.project(gcSystem);
							if (pCount == 1) {
								pPrevLineVertexID = pLineVertexID;
							}
							// Grouping works as for lines. Each polygon is closed before it is
							// wrapped in an element, and the final run is closed and added after
							// the loop.
							if (!pLineVertexID.equals(pPrevLineVertexID)){							
								pPolygon = (Polygon) pVertices;
								pPolygon.close();
								pGeometry = (IGeometry) pVertices;
								sfs = (SimpleFillSymbol) context.createObject(SimpleFillSymbol.getClsid());
								// solid fill
								sfs.setStyle(0);
								polygonElement = (PolygonElement) context.createObject(PolygonElement.getClsid());
								polygonElement.setSymbol(sfs);
								polygonElement.setGeometry(pGeometry);
								ige.add(polygonElement);
								System.out.println("in polygon......"+pPrevLineVertexID);
								pVertices = (IPointCollection) context.createObject(Polygon.getClsid());
							}
							pVertices.addPoint(pnt1, null, null);
							pPrevLineVertexID = pLineVertexID;
							line = bufRead.readLine();
						} 
						pPolygon = (Polygon) pVertices;
						pPolygon.close();
						pGeometry = (IGeometry) pVertices;
						sfs = (SimpleFillSymbol) context.createObject(SimpleFillSymbol.getClsid());
						// solid fill
						sfs.setStyle(0);
						polygonElement = (PolygonElement) context.createObject(PolygonElement.getClsid());
						polygonElement.setSymbol(sfs);
						polygonElement.setGeometry(pGeometry);
						ige.add(polygonElement);
						return (ige);
						
					} else if (shapeType.equalsIgnoreCase("point")){
						// Each point row gets its own marker symbol and element with no grouping
						// by id, and column 0 is not read.
						if(pHeaderFound){
							line = bufRead.readLine();
						}
						pnt1 = (Point) context.createObject(Point.getClsid());
						System.out.println (".................."+line);
						while (line != null){
							pLineArr = parseLine(line);
							pnt1.setY(Double.parseDouble(pLineArr.get(2)));
							pnt1.setX(Double.parseDouble(pLineArr.get(1)));
							pnt1.setSpatialReferenceByRef(projectedCoord);
							pnt1.project(gcSystem); 
							sms = (SimpleMarkerSymbol) context.createObject(SimpleMarkerSymbol.getClsid());
							sms.setStyle(0);
							sms.setSize(1);
							marker = (MarkerElement) context.createObject(MarkerElement.getClsid());
							marker.setSymbol(sms);
							marker.setGeometry(pnt1);
							ige.add(marker);
							line = bufRead.readLine();
						}
						return (ige);
						
					}
				} catch (Exception e){
					// Rethrows with the message only. The outer catch prints it and throws it on to the
					// caller. An unknown shapeType adds nothing.
					throw new Exception(e.getMessage());
				}
			} catch (Exception e){
				// Reached for the empty-file exception, for parse errors and for exceptions
				// rethrown by the inner catch. The reader is already closed by then.
				e.printStackTrace();
				throw e;
			}
			// Reached only for a shapeType other than line, polygon or point, and returns ige
			// unchanged.
			return (ige);
		}
	
		/**
		 * Parse each line
		 *
		 * @param line
		 * @return 
		 * @throws Exception
		 */
		@SuppressWarnings("resource")
		private ArrayList<String>parseLine(String line) throws Exception{
			// Commas inside quoted values are removed before splitting.
			lineScanner= new Scanner(replaceCommma(line));
		
			arlStr = new ArrayList<String>();
			// The delimiter pattern also drops spaces around each comma, so 1 , 2.5,3 splits into
			// 1, 2.5 and 3.
			lineScanner.useDelimiter("\\s*" + delimiter + "\\s*");
			while(lineScanner.hasNext()){
				arlStr.add(lineScanner.next().trim());
			}
		return(arlStr);	
		}
	
	/**
	 * Replace the commma
	 *
	 * @param searchString
	 * @return
	 * @throws Exception
	 */
	private String replaceCommma(String searchString) throws Exception{
		// Matches each quoted run that has no inner quotes. appendReplacement with an empty
		// replacement copies the text before the run, then the run is appended with its commas
		// removed and its quotes kept, so 1,"a,b",3 becomes 1,"ab",3.
		theMatcher = thePattern.matcher(searchString);
		sb = new StringBuffer();
		while(theMatcher.find()){
			theMatcher.appendReplacement(sb, "");
			sb.append(theMatcher.group().replaceAll(",", ""));
		}
		// Copies the text after the last quoted run, or the whole line when there is none.
		theMatcher.appendTail(sb);
		return(sb.toString());
	}
	
	 /**
	   * Deletes the given file.
	   */
	public void delete(String pFilePath) throws Exception{
        try {
            System.out.println("called.....delete");
        	File target = new File(pFilePath);
            // A missing file is reported and the method returns without an error.
            if (!target.exists()) {
                System.err.println("File " + pFilePath + " not present to begin with!");
                return;
            }
            // Attempt to delete.
            if (target.delete()){
                System.err.println("** Deleted " + pFilePath + " **");
            }else{
                // A failed delete is only reported, not thrown, so callers cannot tell it from
                // success.
                System.err.println("Failed to delete " + pFilePath);    
            }
        } catch (SecurityException e) {

            // A SecurityException is the only error rethrown, as a plain Exception carrying its
            // message.
            System.err.println("Unable to delete " + pFilePath + "("+ e.getMessage() + ")");
            throw new Exception(e.getMessage());
        }
    }
	
}
