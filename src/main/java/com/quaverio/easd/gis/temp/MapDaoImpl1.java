/*
 * Renders well-bore maps as image bytes from the map service named by WDRS_MAPSERVICE_NAME,
 * reached through MapHelper. Both getMap overloads run in the same order: open a server context,
 * take the default map description, replace its map area, limit the well layer with a definition
 * expression, add text labels as custom graphics, then export the image and return its MIME bytes.
 * The single-well version centres the map on the well at a fixed scale. The list version zooms to
 * the field features that match the wells' primary hole ids. getFilterCriteria and sqlLiteral
 * build the where clauses, failures surface as DAOException, and a context that was opened is
 * released in finally.
 */
package com.quaverio.easd.gis.temp;

import com.quaverio.easd.gis.dataaccess.DAOException;
import com.quaverio.easd.gis.domain.entity.WellBore;
import com.esri.arcgis.carto.CenterAndScale;
import com.esri.arcgis.carto.FeatureExtent;
import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.ICenterAndScale;
import com.esri.arcgis.carto.IElement;
import com.esri.arcgis.carto.IFeatureExtent;
import com.esri.arcgis.carto.IGraphicElement;
import com.esri.arcgis.carto.IGraphicElements;
import com.esri.arcgis.carto.IImageResult;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.ILayerDescriptions;
import com.esri.arcgis.carto.IMapArea;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.ITextElement;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.carto.TextElement;
import com.esri.arcgis.display.ITextSymbol;
import com.esri.arcgis.display.TextSymbol;
import com.esri.arcgis.geodatabase.IFIDSet;
import com.esri.arcgis.geodatabase.IQueryFilter;
import com.esri.arcgis.geodatabase.QueryFilter;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.support.ms.stdole.Font;
import com.esri.arcgis.support.ms.stdole.StdFont;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

/**
 * The Class MapDaoImpl1.
 */
public class MapDaoImpl1 implements MapDao, MapConstants {

	@Override
	public byte[] getMap(WellBore well) throws DAOException {
		// Stays null until exportMapImage returns, because any failure throws a DAOException
		// rather than returning.
		byte[] imageBytes = null;
		IServerContext serverContext = null;
		try {
			// Each call opens a new connection and server context, and that context is released
			// in the finally block, also after a failure.
			serverContext = MapHelper.getServerContext(WDRS_MAPSERVICE_NAME);
			MapServer mapServer = MapHelper.getMapServer(serverContext);
			
			// The setters that follow (map area, definition expression, custom graphics) all
			// change this one description object, and exportMapImage then draws from it.
			IMapDescription mapDescription = mapServer.getServerInfo(mapServer.getDefaultMapName()).getDefaultMapDescription();
			IMapArea mapArea = mapDescription.getMapArea();
			
			String mapName = mapDescription.getName();
			
			IPoint wbPoint = (IPoint)serverContext.createObject(Point.getClsid());
			// X takes longitude and Y latitude, so longitude 50.1 and latitude 26.3 give the point
			// (50.1, 26.3).
			wbPoint.setX(well.getLongitude());
			wbPoint.setY(well.getLatitue());
			
			// Perform feature selection based on a specified query
			IQueryFilter qFilter = (IQueryFilter)serverContext.createObject(QueryFilter.getClsid());
			// sqlLiteral quotes the primary hole id, so an id of AB'1 yields FLD_CODE='AB''1'.
			String whereClause = "FLD_CODE=" + sqlLiteral(well.getPrimaryHoleId());
			qFilter.setWhereClause(whereClause);
			mapServer.queryFeatureIDs(mapName, WDRS_FIELD_LAYER, qFilter);
			
			IFeatureExtent featureExt = (IFeatureExtent)serverContext.createObject(FeatureExtent.getClsid());
			
			// Map centered on the well bore at a fixed scale
			ICenterAndScale mapCenter = (ICenterAndScale)serverContext.createObject(CenterAndScale.getClsid());
			mapCenter.setCenter(wbPoint);
			// The center-and-scale area replaces the default map area, so the view is set only by
			// the well's position and this scale.
			mapCenter.setMapScale(2500000);
			mapArea = (IMapArea)mapCenter;
			System.out.println(well.getWellLabel() + "\t" + featureExt.getExpandRatio());
			
			
			mapDescription.setMapArea(mapArea);
			
			IGraphicElements graphicElements = (IGraphicElements)serverContext.createObject(GraphicElements.getClsid());
			ILayerDescriptions layerDescriptions = mapDescription.getLayerDescriptions();
			// The definition expression set on this layer limits it to features whose EP_A_NUM
			// equals this well's value.
			ILayerDescription wellLayerDescrption = layerDescriptions.getElement(WDRS_WELL_LAYER);
				
			String defExpression ="EP_A_NUM=" + sqlLiteral(well.getEpANum());
			
			wellLayerDescrption.setDefinitionExpression(defExpression);
			
			ITextSymbol textSymbol = (ITextSymbol)serverContext.createObject(TextSymbol.getClsid());
			// The font is created inside the same server context as the symbol it is set on; its
			// size, name and weight are set before it is attached.
			Font labelFont = new StdFont(serverContext.createObject(StdFont.getClsid()));
			labelFont.setSize(10000);
			labelFont.setName("Verdana");
			labelFont.setBold(true);
	
			ITextElement textElement = (ITextElement)serverContext.createObject(TextElement.getClsid());
			textElement.setText(well.getWellLabel());
			textSymbol.setFont(labelFont);
			textElement.setSymbol(textSymbol);
			
			IElement wBoreElement = (IElement)textElement;
			// The label's geometry is the well point, so the text is drawn at the well's location.
			wBoreElement.setGeometry(wbPoint);
			
			IGraphicElement graphicElement = (IGraphicElement)wBoreElement;
			graphicElements.add(graphicElement);
			
			
			// Custom graphics are drawn over the map layers when the image is exported.
			mapDescription.setCustomGraphics(graphicElements);
			
			ImageType imageType = (ImageType)serverContext.createObject(ImageType.getClsid());
			imageType.setFormat(4);
			imageType.setReturnType(1);
			 
			ImageDisplay imgDisplay = (ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
		    // This image is 700 high by 400 wide; the list version uses 400 by 400. Both use 1200
		    // dpi.
		    imgDisplay.setHeight(700);
		    imgDisplay.setWidth(400);
		    imgDisplay.setDeviceResolution(1200.0);
		    
		    ImageDescription imgDescription = (ImageDescription)serverContext.createObject(ImageDescription.getClsid());
		    imgDescription.setDisplay(imgDisplay);
		    imgDescription.setType(imageType);
			IImageResult expImage = mapServer.exportMapImage(mapDescription,imgDescription);
	    	imageBytes = expImage.getMimeData();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Every failure, whether in the connection, the server or the export, reaches callers
			// as one checked DAOException.
			throw new DAOException(ex);
		} finally {
			try {
				// An IOException raised while releasing is dropped, so it cannot replace the
				// returned bytes or a DAOException that is already being thrown.
				if (serverContext != null) serverContext.releaseContext();
			} catch (IOException e) {
			}
		}
		return imageBytes;
	}

	@Override
	public byte[] getMap(List<WellBore> wells) throws DAOException {
		byte[] imageBytes = null;
		IServerContext serverContext = null;
		try {
			serverContext = MapHelper.getServerContext(WDRS_MAPSERVICE_NAME);
			MapServer mapServer = MapHelper.getMapServer(serverContext);
			
			IMapDescription mapDescription = mapServer.getServerInfo(mapServer.getDefaultMapName()).getDefaultMapDescription();
			IMapArea mapArea = mapDescription.getMapArea();
			
			String mapName = mapDescription.getName();
			 
			// Perform feature selection based on a specified query
			IQueryFilter qFilter = (IQueryFilter)serverContext.createObject(QueryFilter.getClsid());
			// For an empty list getFilterCriteria returns null, and that null becomes the where
			// clause.
			qFilter.setWhereClause(getFilterCriteria(wells, "PrimaryHoleId"));
			IFIDSet featureIds = mapServer.queryFeatureIDs(mapName, WDRS_FIELD_LAYER, qFilter);
			
			// Map Coordinates and Scale based on feature selection
			IFeatureExtent featureExt = (IFeatureExtent)serverContext.createObject(FeatureExtent.getClsid());
			// An expand ratio of 1.2 widens the extent of the selected features, so fields
			// spanning 10 km are shown across about 12 km.
			featureExt.setExpandRatio(1.2);
			featureExt.setFeatureIDs(featureIds);
			// The layer id must be the layer the feature ids were queried from, WDRS_FIELD_LAYER,
			// for the extent to resolve them.
			featureExt.setLayerID(WDRS_FIELD_LAYER);
			featureExt.setMapName(mapName);
			mapArea = (IMapArea)featureExt;
			mapDescription.setMapArea(mapArea);
			
			IGraphicElements graphicElements = (IGraphicElements)serverContext.createObject(GraphicElements.getClsid());
			ILayerDescriptions layerDescriptions = mapDescription.getLayerDescriptions();
			ILayerDescription wellLayerDescrption = layerDescriptions.getElement(WDRS_WELL_LAYER);
				
			String defExpression = getFilterCriteria(wells, "EP_A_NUM");
			wellLayerDescrption.setDefinitionExpression(defExpression);
			
			// One point is created here, and its X and Y are reset for each well in the loop
			// below.
			IPoint wbPoint = (IPoint)serverContext.createObject(Point.getClsid());
			
			ITextSymbol textSymbol = (ITextSymbol)serverContext.createObject(TextSymbol.getClsid());
			Font labelFont = new StdFont(serverContext.createObject(StdFont.getClsid()));
			labelFont.setSize(110000);
			labelFont.setName("Verdana");
			labelFont.setBold(true);
					
			// A null list throws NullPointerException here, which reaches the caller as a
			// DAOException.
			for(WellBore wbore:wells){
				
				ITextElement textElement = (ITextElement)serverContext.createObject(TextElement.getClsid());
				textElement.setText(wbore.getWellLabel());
				// Every label shares one text symbol and one font, so all labels look the same.
				textSymbol.setFont(labelFont);
				textElement.setSymbol(textSymbol);
				
				IElement wBoreElement = (IElement)textElement;
				wbPoint.setX(wbore.getLongitude());
				wbPoint.setY(wbore.getLatitue());
				wBoreElement.setGeometry(wbPoint);
				
				IGraphicElement graphicElement = (IGraphicElement)wBoreElement;
				graphicElements.add(graphicElement);
			}
			
			mapDescription.setCustomGraphics(graphicElements);
			
			ImageType imageType = (ImageType)serverContext.createObject(ImageType.getClsid());
			imageType.setFormat(4);
			imageType.setReturnType(1);
			 
			ImageDisplay imgDisplay = (ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
		    imgDisplay.setHeight(400);
		    imgDisplay.setWidth(400);
		    imgDisplay.setDeviceResolution(1200.0);
		    
		    ImageDescription imgDescription = (ImageDescription)serverContext.createObject(ImageDescription.getClsid());
		    imgDescription.setDisplay(imgDisplay);
		    imgDescription.setType(imageType);
			IImageResult expImage = mapServer.exportMapImage(mapDescription,imgDescription);
	    	imageBytes = expImage.getMimeData();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DAOException(ex);
		} finally {
			try {
				if (serverContext != null) serverContext.releaseContext();
			} catch (IOException e) {
			}
		}
		return imageBytes;
	}
	
		
	/**
	 * Builds an OR-joined filter on FLD_CODE or EP_A_NUM for the given wells.
	 *
	 * @param wells the wells
	 * @param paramType "PrimaryHoleId" for FLD_CODE, anything else for EP_A_NUM
	 * @return the filter, or null when there are no wells
	 */
	private String getFilterCriteria(List<WellBore> wells ,String paramType){
		
		// qFilter stays null unless the list has at least one well, so both a null list and an
		// empty list return null.
		String qFilter = null;
		String joinFunction = "";
		if(wells != null && wells.size() > 0){
			qFilter = "";
			ListIterator<WellBore> lIterator = wells.listIterator();
				
			while(lIterator.hasNext()){
				
			    if(paramType.equalsIgnoreCase("PrimaryHoleId")){
			    	// Each pass calls next() in only one branch, so every well adds exactly one
			    	// term. For ids A and B the result is FLD_CODE='A' OR FLD_CODE='B'.
			    	qFilter += joinFunction + "FLD_CODE=" + sqlLiteral(lIterator.next().getPrimaryHoleId());
			    }else{
			    	qFilter += joinFunction + "EP_A_NUM=" + sqlLiteral(lIterator.next().getEpANum());
			    }
			    	
				// joinFunction is empty for the first term and " OR " for each later term, so the
				// result never starts with OR.
				joinFunction = " OR ";
			}
		}
		return qFilter;
	}

	/**
	 * Quotes a value as a string literal for a where clause.
	 *
	 * @param value the value
	 * @return the quoted literal
	 */
	private static String sqlLiteral(Object value) {
		// Single quotes inside the value are doubled. A null value becomes the text 'null' through
		// String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
}
