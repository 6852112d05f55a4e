/*
 * Builds map images of well bores by driving an ArcGIS map server. Each public method opens a
 * server context for a named map service and reads the default map description. It then narrows or
 * re-centres the visible area, adds custom graphics, layer filters or a renderer, exports the
 * picture and returns the image's MIME bytes. Every server object is created through that context,
 * so each method releases it in a finally block and wraps failures in a DAOException. The private
 * builders turn the wells into OR-joined attribute clauses, which are used both as query filters
 * and as layer definition expressions.
 */
package com.quaverio.easd.gis.dataaccess;

import com.quaverio.easd.gis.domain.entity.WellBore;
import com.esri.arcgis.carto.CenterAndScale;
import com.esri.arcgis.carto.CircleElement;
import com.esri.arcgis.carto.FeatureExtent;
import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.IActiveView;
import com.esri.arcgis.carto.ICenterAndScale;
import com.esri.arcgis.carto.IElement;
import com.esri.arcgis.carto.IFeatureExtent;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.IFeatureRenderer;
import com.esri.arcgis.carto.IFeatureSelection;
import com.esri.arcgis.carto.IGeoFeatureLayer;
import com.esri.arcgis.carto.IGraphicElement;
import com.esri.arcgis.carto.IGraphicElements;
import com.esri.arcgis.carto.IImageResult;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.ILayerDescriptions;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapArea;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.IMapExtent;
import com.esri.arcgis.carto.IMapServerBookmark;
import com.esri.arcgis.carto.IMapServerBookmarks;
import com.esri.arcgis.carto.IMapServerInfo;
import com.esri.arcgis.carto.IMarkerElement;
import com.esri.arcgis.carto.ISimpleRenderer;
import com.esri.arcgis.carto.ITextElement;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.MapExtent;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.carto.MarkerElement;
import com.esri.arcgis.carto.SimpleRenderer;
import com.esri.arcgis.carto.TextElement;
import com.esri.arcgis.display.BalloonCallout;
import com.esri.arcgis.display.ILineSymbol;
import com.esri.arcgis.display.IRgbColor;
import com.esri.arcgis.display.ISimpleFillSymbol;
import com.esri.arcgis.display.ISimpleMarkerSymbol;
import com.esri.arcgis.display.ITextSymbol;
import com.esri.arcgis.display.RgbColor;
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.SimpleMarkerSymbol;
import com.esri.arcgis.display.TextSymbol;
import com.esri.arcgis.geodatabase.IFIDSet;
import com.esri.arcgis.geodatabase.IQueryFilter;
import com.esri.arcgis.geodatabase.QueryFilter;
import com.esri.arcgis.geometry.CircularArc;
import com.esri.arcgis.geometry.ICircularArc;
import com.esri.arcgis.geometry.IConstructCircularArc;
import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.ISegment;
import com.esri.arcgis.geometry.ISegmentCollection;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.support.ms.stdole.Font;
import com.esri.arcgis.support.ms.stdole.StdFont;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

/**
 * The class holds no fields, so calls share no state apart from the constants inherited from
 * MapConstants. Each call gets and releases its own server context.
 */
public class MapDaoImpl implements MapDao, MapConstants{

	/**
	 * Returns a filled circle element centred on the well point. The element is not yet attached
	 * to anything; the caller must add it to a graphics collection before setting that collection
	 * on a map description.
	 */
	private CircleElement getCircle(IServerContext serverContext,IPoint wbPoint) throws Exception{
	// Only the blue channel is set on this colour, and the same colour object serves both the fill
	// and its outline line symbol.
	IRgbColor symbolColor = (IRgbColor) serverContext.createObject(RgbColor.getClsid());
	symbolColor.setBlue(255);
	
	SimpleMarkerSymbol sms=(SimpleMarkerSymbol)serverContext.createObject(SimpleMarkerSymbol.getClsid());
	sms.setStyle(0);
	sms.setOutlineColor(symbolColor);
	sms.setOutlineSize(40.0);
	sms.setSize(100);
	sms.setYOffset(-5);

	ISimpleFillSymbol sfs=(ISimpleFillSymbol)serverContext.createObject(SimpleFillSymbol.getClsid());
	sfs.setStyle(1);
	ILineSymbol ls=(ILineSymbol)serverContext.createObject(SimpleLineSymbol.getClsid());
	ls.setColor(symbolColor);
	sfs.setOutline(ls);
	sfs.setColor(symbolColor);
	
	// The circle is one closed circular arc of radius .030, measured in the same units as the
	// point's X and Y. The false argument builds it clockwise rather than counter-clockwise.
	IConstructCircularArc constructCircularArc=(IConstructCircularArc)serverContext.createObject(CircularArc.getClsid());
	constructCircularArc.constructCircle(wbPoint,.030,false);
	ICircularArc circularArc=(ICircularArc)constructCircularArc;
	
	ISegment segment=(ISegment)circularArc;
	// Putting the single arc into a polygon gives the element a closed area that the fill symbol
	// can paint.
	ISegmentCollection polygon=(ISegmentCollection)serverContext.createObject(Polygon.getClsid());
	polygon.addSegment(segment,null,null);
	
	CircleElement circleElement=(CircleElement)serverContext.createObject(CircleElement.getClsid());
	circleElement.setSymbol(sfs);
	circleElement.setGeometry((IGeometry)polygon);
	
	return circleElement;
	}
	
	
	/**
	 * Puts calloutText at textPosPoint with a balloon callout anchored at anchorPoint, and adds it
	 * to the map description's custom graphics.
	 */
	protected BalloonCallout getFieldBalloonCallout(IServerContext serverContext, IPoint textPosPoint,IPoint anchorPoint,String calloutText,IMapDescription mapDescription) throws Exception{
		// The anchor point is where the balloon's pointer ends, while the text itself is placed at
		// textPosPoint further below.
		BalloonCallout bCallout=(BalloonCallout)serverContext.createObject(BalloonCallout.getClsid());
		bCallout.setStyle(1);
		bCallout.setAnchorPoint(anchorPoint);	
		TextSymbol textSymbol=(TextSymbol)serverContext.createObject(TextSymbol.getClsid());
		
		Font labelFont = new StdFont(serverContext.createObject(StdFont.getClsid()));
		labelFont.setSize(110000L);
		labelFont.setName("Verdana");
		labelFont.setBold(true);

		textSymbol.setFont(labelFont);
		// Setting the callout as the text symbol's background draws the balloon behind the text,
		// so the balloon needs no graphic element of its own.
		textSymbol.setBackgroundByRef(bCallout);

		ITextElement textElement=(ITextElement)serverContext.createObject(TextElement.getClsid());
		textElement.setText(calloutText);
		
		IElement element=(IElement)textElement;
		element.setGeometry(textPosPoint);
		textElement.setSymbol(textSymbol);
		// The text is appended to the collection the description holds at this moment. A caller
		// must therefore set its own custom graphics first, or a later setCustomGraphics call will
		// replace this collection.
		mapDescription.getCustomGraphics().add((IGraphicElement)textElement);
		return bCallout;
		
	}		
	
	
	@Override
	public byte[] getMapWithCallOut(WellBore well) throws DAOException{
		byte[] imageBytes=null;
		
		IServerContext serverContext=null;
		try{
			
			serverContext=MapHelper.getServerContext(WDRS_MAPSERVICE_NAME);
			
			MapServer mapServer=MapHelper.getMapServer(serverContext);
			 IMapServerInfo mapServerInfo=mapServer.getServerInfo(mapServer.getDefaultMapName());
			 IMapDescription mapDescription=mapServerInfo.getDefaultMapDescription();
			 IMapArea mapArea=mapDescription.getMapArea();
		
			 mapDescription.getLayerDescriptions().getElement(WDRS_FIELD_LAYER).setShowLabels(false);
			 
			 // X takes the longitude and Y the latitude, so every offset below is added in the
			 // units of those coordinates.
			 IPoint wbPoint=(IPoint)serverContext.createObject(Point.getClsid());
			 wbPoint.setX(well.getLongitude());
			 wbPoint.setY(well.getLatitue());
			 
			 IMarkerElement markerElement=(IMarkerElement)serverContext.createObject(MarkerElement.getClsid());
			 ISimpleMarkerSymbol markerSymbol=(ISimpleMarkerSymbol)serverContext.createObject(SimpleMarkerSymbol.getClsid());
			 IRgbColor symbolColor=(IRgbColor)serverContext.createObject(RgbColor.getClsid());
			 symbolColor.setBlue(255);
			 markerSymbol.setStyle(0);
			 markerSymbol.setSize(15);
			 markerSymbol.setColor(symbolColor);
			 
			 markerElement.setSymbol(markerSymbol);
			 IElement element=(IElement)markerElement;
			 element.setGeometry(wbPoint);
			 
			 // Centring on the well at map scale 200000 replaces the default map area, so the
			 // frame follows the well rather than the service's default extent.
			 ICenterAndScale mapCenter=(ICenterAndScale)serverContext.createObject(CenterAndScale.getClsid());
			 mapCenter.setCenter(wbPoint);
			 mapCenter.setMapScale(200000.0);
			 
			 mapArea=(IMapArea)mapCenter;
			 mapDescription.setMapArea(mapArea);

			 // The ring shares the marker's centre point, so both are drawn around the same spot.
			 CircleElement circleElement=getCircle(serverContext,wbPoint);
			 
			 ITextSymbol textSymbol=(ITextSymbol)serverContext.createObject(TextSymbol.getClsid());
			 Font labelFont = new StdFont(serverContext.createObject(StdFont.getClsid()));
			 labelFont.setSize(110000L);
			 labelFont.setName("Verdana");
			 labelFont.setBold(true);
			ITextElement textElement= (ITextElement)serverContext.createObject(TextElement.getClsid());
			textElement.setText(well.getWellLabel());
			textSymbol.setFont(labelFont);
			textSymbol.setColor(symbolColor);
		    textElement.setSymbol(textSymbol);
			
			IElement wBoreElement=(IElement)textElement;

			IPoint labelPoint=(IPoint)serverContext.createObject(Point.getClsid());
			// The label sits .005 right of and above the well. For a well at (50.000, 25.000) the
			// label point is (50.005, 25.005).
			labelPoint.setX(well.getLongitude()+.005);
			labelPoint.setY(well.getLatitue()+.005);

			wBoreElement.setGeometry(labelPoint);
			
			IGraphicElements graphicElements=(IGraphicElements)serverContext.createObject(GraphicElements.getClsid());
			graphicElements.add((IGraphicElement)markerElement);
			graphicElements.add((IGraphicElement)wBoreElement);
			graphicElements.add(circleElement);
			
			// The callout text is a fixed string, the same for every well passed in.
			String calloutText="ALEX MORGAN REED";
			
			
			IPoint textPosPoint=(IPoint)serverContext.createObject(Point.getClsid());
			// The callout text goes .05 further right and up from the label. With the label at
			// (50.005, 25.005) the text lands at (50.055, 25.055), and the balloon's anchor is the
			// label point itself.
			textPosPoint.setX(labelPoint.getX()+.05);
			textPosPoint.setY(labelPoint.getY()+.05);
			
			// This call must come before getFieldBalloonCallout, which appends to the collection
			// set here. In the opposite order, this call would replace the collection that holds
			// the callout text.
			mapDescription.setCustomGraphics(graphicElements);
			getFieldBalloonCallout(serverContext,textPosPoint,labelPoint,calloutText,mapDescription);
			 
			
			ImageType imageType=(ImageType)serverContext.createObject(ImageType.getClsid());
			imageType.setFormat(4);
			imageType.setReturnType(1);
			
			// The exported image is 600 pixels wide and 700 high, the same size used by the other
			// single-well and GOSP exports.
			ImageDisplay imgDisplay=(ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
			imgDisplay.setHeight(700);
			imgDisplay.setWidth(600);
			

			ImageDescription imgDescription=(ImageDescription)serverContext.createObject(ImageDescription.getClsid());
			imgDescription.setDisplay(imgDisplay);
			imgDescription.setType(imageType);
		
			IImageResult expImage=mapServer.exportMapImage(mapDescription,imgDescription);
		
			imageBytes=expImage.getMimeData();   			
			
			
			} catch (Exception ex) {
			// A failure at any step, including getting the context, reaches the caller as a
			// DAOException that wraps the cause. The finally block runs before it propagates.
			throw new DAOException(ex);
		} finally{
			// Release failures of the two checked kinds are swallowed, so they cannot replace the
			// returned image or the DAOException already in flight.
			try{
				// The context is always released, even after a failure. If getServerContext itself
				// threw, there is none to release.
				if(serverContext!=null) serverContext.releaseContext();
				serverContext=null;
				
			} catch(AutomationException e){
				
			}catch(IOException e){
			}
		}
		 
		 return imageBytes;
 }
	
	
@Override
public byte[] getMap(WellBore well) throws DAOException {
	 byte[] imageBytes=null;
	 IServerContext serverContext =null;
	 
	 try{
		 serverContext=MapHelper.getServerContext(WDRS_MAPSERVICE_NAME);
		
		 MapServer mapServer=MapHelper.getMapServer(serverContext);
		 IMapServerInfo mapServerInfo=mapServer.getServerInfo(mapServer.getDefaultMapName());
		 IMapDescription mapDescription=mapServerInfo.getDefaultMapDescription();
		 IMapArea mapArea=mapDescription.getMapArea();
		 
			 IPoint wbPoint=(IPoint)serverContext.createObject(Point.getClsid());
			 wbPoint.setX(well.getLongitude());
			 wbPoint.setY(well.getLatitue());
			 
			 IMarkerElement markerElement=(IMarkerElement)serverContext.createObject(MarkerElement.getClsid());
			 ISimpleMarkerSymbol markerSymbol=(ISimpleMarkerSymbol)serverContext.createObject(SimpleMarkerSymbol.getClsid());
			 IRgbColor symbolColor=(IRgbColor)serverContext.createObject(RgbColor.getClsid());
			 symbolColor.setBlue(255);
			 markerSymbol.setStyle(0);
			 markerSymbol.setSize(15);
			 markerSymbol.setColor(symbolColor);
			 
			 markerElement.setSymbol(markerSymbol);
			 IElement element=(IElement)markerElement;
			 element.setGeometry(wbPoint);
			 
			 ICenterAndScale mapCenter=(ICenterAndScale)serverContext.createObject(CenterAndScale.getClsid());
			 mapCenter.setCenter(wbPoint);
			 mapCenter.setMapScale(200000.0);

			 // The centre-and-scale object becomes the map area, which discards the default extent
			 // read above.
			 mapArea=(IMapArea)mapCenter;
			 mapDescription.setMapArea(mapArea);

			 CircleElement circleElement=getCircle(serverContext,wbPoint);
			 
			 ITextSymbol textSymbol=(ITextSymbol)serverContext.createObject(TextSymbol.getClsid());
			 Font labelFont = new StdFont(serverContext.createObject(StdFont.getClsid()));
			 labelFont.setSize(110000L);
			 labelFont.setName("Verdana");
			 labelFont.setBold(true);
			 ITextElement textElement= (ITextElement)serverContext.createObject(TextElement.getClsid());
			 textElement.setText(well.getWellLabel());
			 textSymbol.setFont(labelFont);
			 textSymbol.setColor(symbolColor);
			 textElement.setSymbol(textSymbol);
			 IElement wBoreElement=(IElement)textElement;

			 IPoint labelPoint=(IPoint)serverContext.createObject(Point.getClsid());
			 labelPoint.setX(well.getLongitude()+.005);
			 labelPoint.setY(well.getLatitue()+.005);

			 wBoreElement.setGeometry(labelPoint);
			 IGraphicElements graphicElements=(IGraphicElements)serverContext.createObject(GraphicElements.getClsid());
			 graphicElements.add((IGraphicElement)markerElement);
			 graphicElements.add((IGraphicElement)wBoreElement);
			 graphicElements.add(circleElement);
			 
			 // The collection holds exactly three elements, in the order marker, label text, ring.
			 mapDescription.setCustomGraphics(graphicElements);
			 
			 ImageType imageType=(ImageType)serverContext.createObject(ImageType.getClsid());
			 imageType.setFormat(4);
			 imageType.setReturnType(1);
			 
			 ImageDisplay imgDisplay=(ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
			 imgDisplay.setHeight(700);
			 imgDisplay.setWidth(600);
			 

			 ImageDescription imgDescription=(ImageDescription)serverContext.createObject(ImageDescription.getClsid());
			 imgDescription.setDisplay(imgDisplay);
			 imgDescription.setType(imageType);
		
			 IImageResult expImage=mapServer.exportMapImage(mapDescription,imgDescription);
		
			 imageBytes=expImage.getMimeData();   
				  
		} catch (Exception ex) {
			throw new DAOException(ex);
		} finally{
			// Unlike the other methods, this one swallows every exception raised while releasing
			// the context, not only AutomationException and IOException.
			try{
				serverContext.releaseContext();
				serverContext=null;
			} catch(AutomationException e){
				
			}catch(Exception e){
				
			}
		}
		 
		 return imageBytes;

}

/**
 * Marks a well by selecting its feature in the wells layer rather than by adding graphics. It then
 * centres the export on the well's coordinates at scale 200000 with the same 600 by 700 image.
 */
public byte[] getMap1(WellBore well) throws DAOException {
	 byte[] imageBytes=null;
	 IServerContext serverContext =null;
	 
	 try{
		 serverContext=MapHelper.getServerContext(WDRS_MAPSERVICE_NAME);
		
		 MapServer mapServer=MapHelper.getMapServer(serverContext);
		 IMapServerInfo mapServerInfo=mapServer.getServerInfo(mapServer.getDefaultMapName());
		 IMapDescription mapDescription=mapServerInfo.getDefaultMapDescription();
		 IMapArea mapArea=mapDescription.getMapArea();

		 	IQueryFilter qFilter=(IQueryFilter)serverContext.createObject(QueryFilter.getClsid());
		 	// Single quotes in the number are doubled so the value stays inside the SQL string
		 	// literal, so O'1 becomes EP_A_NUM='O''1'. String.valueOf turns a null number into the
		 	// text null.
		 	String whereClause="EP_A_NUM='"+String.valueOf(well.getEpANum()).replace("'","''")+"'";
		 	qFilter.setWhereClause(whereClause);
		 	
		 	IMap map=mapServer.getMap(mapServer.getDefaultMapName());
		 	IFeatureLayer wellsLayer=(IFeatureLayer)map.getLayer(WDRS_WELL_LAYER);
		 	IFeatureSelection wellSelection=(IFeatureSelection)wellsLayer;
		 	// Clearing first means that after the next call the selection holds only the features
		 	// matching this well, not the ones left from an earlier selection.
		 	wellSelection.clear();
			// Passing false for the last argument selects every matching feature rather than just
			// the first one.
			wellSelection.selectFeatures(qFilter, 0, false);
			IActiveView activeView=(IActiveView)map;
			// The selection is made on the server's map object, not on the exported description,
			// and the view is refreshed before the export runs.
			activeView.refresh();
			IPoint wbPoint=(IPoint)serverContext.createObject(Point.getClsid());
			 wbPoint.setX(well.getLongitude());
			 wbPoint.setY(well.getLatitue());
			 
			 ICenterAndScale mapCenter=(ICenterAndScale)serverContext.createObject(CenterAndScale.getClsid());
			 mapCenter.setCenter(wbPoint);
			 mapCenter.setMapScale(200000.0);

			 mapArea=(IMapArea)mapCenter;
			 mapDescription.setMapArea(mapArea);
		
			 
			 ImageType imageType=(ImageType)serverContext.createObject(ImageType.getClsid());
			 imageType.setFormat(4);
			 imageType.setReturnType(1);
			
			 ImageDisplay imgDisplay=(ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
			 imgDisplay.setHeight(700);
			 imgDisplay.setWidth(600);
			
			
			 ImageDescription imgDescription=(ImageDescription)serverContext.createObject(ImageDescription.getClsid());
			 imgDescription.setDisplay(imgDisplay);
			 imgDescription.setType(imageType);
			 
			 IImageResult expImage=mapServer.exportMapImage(mapDescription,imgDescription);
		
			 imageBytes=expImage.getMimeData();   
  
		} catch (Exception ex) {
			throw new DAOException(ex);
		} finally{
			try{
				if(serverContext!=null) serverContext.releaseContext();
				serverContext=null;
				
			} catch(AutomationException e){
				
			}catch(IOException e){
			}
		}
		 return imageBytes;

}



@Override
public byte[] getMap(List<WellBore> wells) throws DAOException{
	byte[] imageBytes=null;	
	IServerContext serverContext=null;
	
	try{
		serverContext=MapHelper.getServerContext(WDRS_MAPSERVICE_NAME);
		
		MapServer mapServer=MapHelper.getMapServer(serverContext);
		 IMapServerInfo mapServerInfo=mapServer.getServerInfo(mapServer.getDefaultMapName());
		 IMapDescription mapDescription=mapServerInfo.getDefaultMapDescription();
		 IMapArea mapArea=mapDescription.getMapArea();
		 String mapName=mapDescription.getName();
		 
		 	IQueryFilter qFilter=(IQueryFilter)serverContext.createObject(QueryFilter.getClsid());
		 	// The clause matches FLD_CODE against each well's primary hole id. Only the ids of the
		 	// matching features are fetched, and they define the extent below.
		 	qFilter.setWhereClause(getFilterCriteria(wells,"PrimaryHoleId"));
		 	IFIDSet featureIds=mapServer.queryFeatureIDs(mapName,WDRS_FIELD_LAYER,qFilter);
		 	
		 	IFeatureExtent featureExt=(IFeatureExtent)serverContext.createObject(FeatureExtent.getClsid());
		 	// The expand ratio of 1.2 enlarges the combined envelope of those features, so a group
		 	// 10 units wide is framed 12 units wide.
		 	featureExt.setExpandRatio(1.2);
		 	featureExt.setFeatureIDs(featureIds);
		 	featureExt.setLayerID(WDRS_FIELD_LAYER);
		 	featureExt.setMapName(mapName);
		 	mapArea=(IMapArea)featureExt;
		 	mapDescription.setMapArea(mapArea);
		
		 	IGraphicElements graphicElements=(IGraphicElements)serverContext.createObject(GraphicElements.getClsid());
		 	
		 	ILayerDescriptions layerDescriptions=mapDescription.getLayerDescriptions();
		 	
		 	ILayerDescription wellLayerDescrption=layerDescriptions.getElement(WDRS_WELL_LAYER);
		 	// For an empty list getFilterCriteria returns null for both this expression and the
		 	// query above, and the loop adds no labels.
		 	wellLayerDescrption.setDefinitionExpression(getFilterCriteria(wells,"EP_A_NUM"));
		 	 
			 // One point object is reused across the loop: each pass sets its X and Y to the
			 // current well, then assigns it as that label's geometry.
			 IPoint wbPoint=(IPoint)serverContext.createObject(Point.getClsid());

			 ITextSymbol textSymbol=(ITextSymbol)serverContext.createObject(TextSymbol.getClsid());
			 Font labelFont = new StdFont(serverContext.createObject(StdFont.getClsid()));
			 labelFont.setSize(110000L);
			 labelFont.setName("Verdana");
			 labelFont.setBold(true);

			 
			 
			 // Adds one text element per well, holding the well's label. Every element is given
			 // the same text symbol and font created above.
			 for(WellBore wbore:wells){
					ITextElement textElement=(ITextElement)serverContext.createObject(TextElement.getClsid());
					textElement.setText(wbore.getWellLabel());
					
					textSymbol.setFont(labelFont);
					textElement.setSymbol(textSymbol);
					IElement wBoreElement=(IElement)textElement;

					wbPoint.setX(wbore.getLongitude());
					wbPoint.setY(wbore.getLatitue());

					wBoreElement.setGeometry(wbPoint);
					IGraphicElement graphicElement=(IGraphicElement)wBoreElement;
					
					graphicElements.add(graphicElement);
			 }
					
			 mapDescription.setCustomGraphics(graphicElements);
			 
			 ImageType imageType=(ImageType)serverContext.createObject(ImageType.getClsid());
			 // This export differs from the others: it uses another format code, a 400 by 400
			 // pixel display and a device resolution of 1200.
			 imageType.setFormat(1);
			 imageType.setReturnType(1);
			
			 ImageDisplay imgDisplay=(ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
			 imgDisplay.setHeight(400);
			 imgDisplay.setWidth(400);
			 imgDisplay.setDeviceResolution(1200.0);
			
			
			 ImageDescription imgDescription=(ImageDescription)serverContext.createObject(ImageDescription.getClsid());
			 imgDescription.setDisplay(imgDisplay);
			 imgDescription.setType(imageType);
			 
			 IImageResult expImage=mapServer.exportMapImage(mapDescription,imgDescription);
		
			 imageBytes=expImage.getMimeData();  		
		
	}catch (Exception ex) {
		throw new DAOException(ex);
	} finally{
		try{
			if(serverContext!=null) serverContext.releaseContext();
			serverContext=null;
			
		} catch(AutomationException e){
			
		}catch(IOException e){
		}
	}

	return imageBytes;
}


@Override
public byte[] getGOSPMapByExtent(List<WellBore> wells, int gospType)throws DAOException {
	return getGOSPMapByExtent(wells,MAP_EXTENSTS[gospType], gospType);
}


@Override
public byte[] getGOSPMapByExtent(List<WellBore> wells,double[] coords, int gospType)throws DAOException {

	byte[] imageBytes = null;
	IServerContext serverContext = null;

	try {
		serverContext = MapHelper.getServerContext(VPR_MAPSERVICE_NAME);
		MapServer mapServer = MapHelper.getMapServer(serverContext);
		IMapServerInfo mapServerInfo = mapServer.getServerInfo(mapServer
				.getDefaultMapName());
		IMapDescription mapDescription = mapServerInfo.getDefaultMapDescription();
		IMapArea mapArea = mapDescription.getMapArea();

		IMap map = mapServer.getMap(mapServer.getDefaultMapName());
		
		// Adding or setting well Layers
		ILayerDescriptions layerDescriptions = mapDescription.getLayerDescriptions();
		ILayerDescription wellLayerDescrption = layerDescriptions.getElement(VPR_WELL_LAYER);
		 wellLayerDescrption.setVisible(true);
		// Only wells whose EP_A_NUM is in the list are drawn on the layer, which is also forced
		// visible.
		wellLayerDescrption.setDefinitionExpression(getFilterCriteria(wells,"EP_A_NUM"));
		
		// Adding or setting  Field Boundaries Layers
		ILayerDescription fieldBoundaryLayerDescrption = layerDescriptions.getElement(VPR_FIELD_BOUNDARY_LAYER);
		// The boundary layer is limited by the NAME clause built from the wells' primary hole ids.
		fieldBoundaryLayerDescrption.setDefinitionExpression(getFilterCriteriaByFieldBoundary(wells));

		
		// Well marker symbol
		SimpleMarkerSymbol sms=(SimpleMarkerSymbol)serverContext.createObject(SimpleMarkerSymbol.getClsid());
		sms.setStyle(0);
		
		// Wells are drawn as size 6 markers through a simple renderer. No colour is set here,
		// unlike getGOSPMap.
		sms.setSize(6);
		 ISimpleRenderer isr= (SimpleRenderer)serverContext.createObject(SimpleRenderer.getClsid());
		 isr.setSymbolByRef(sms);
		  
		 IGeoFeatureLayer wellsLayer=(IGeoFeatureLayer)map.getLayer(VPR_WELL_LAYER);
		 // The renderer is set on the server's map layer rather than on the description, which is
		 // why the view is refreshed before the export.
		 wellsLayer.setRendererByRef((IFeatureRenderer)isr);
			
			// The envelope taken from the current map area is overwritten in place. For coords
			// {10, 20, 30, 40} it spans x from 10 to 30 and y from 20 to 40.
			IEnvelope2 envelope=(IEnvelope2)mapArea.getExtent();
			envelope.setXMin(coords[0]);
			envelope.setYMin(coords[1]);
			envelope.setXMax(coords[2]);
			envelope.setYMax(coords[3]);
			
			// Wrapping the envelope in a MapExtent makes the export use exactly that rectangle as
			// its area.
			IMapExtent mapExtent=(IMapExtent)serverContext.createObject(MapExtent.getClsid());
			mapExtent.setExtent(envelope);
			mapArea=(IMapArea)mapExtent;
			mapDescription.setMapArea(mapArea);
			IActiveView activeView=(IActiveView)map;
			
			activeView.refresh();

		ImageType imageType = (ImageType) serverContext
				.createObject(ImageType.getClsid());
		imageType.setFormat(4);
		imageType.setReturnType(1);

		ImageDisplay imgDisplay = (ImageDisplay) serverContext
				.createObject(ImageDisplay.getClsid());
		imgDisplay.setHeight(700);
		imgDisplay.setWidth(600);

		ImageDescription imgDescription = (ImageDescription) serverContext
				.createObject(ImageDescription.getClsid());
		imgDescription.setDisplay(imgDisplay);
		imgDescription.setType(imageType);

		IImageResult expImage = mapServer.exportMapImage(mapDescription,imgDescription);

		imageBytes = expImage.getMimeData();

	} catch (Exception ex) {
		// The trace is printed here before wrapping, so this failure is also logged to standard
		// error.
		ex.printStackTrace();
		throw new DAOException(ex);
	} finally {
		try {
			if (serverContext != null) serverContext.releaseContext();
			serverContext = null;

		} catch (AutomationException e) {

		} catch (IOException e) {
		}
	}

	return imageBytes;

}


	
	
	@Override
	public byte[] getGOSPMap(int gospType, List<WellBore> wells) throws DAOException{
		byte[] imageBytes=null;
		IServerContext serverContext=null;
		
		try{
			
			serverContext=MapHelper.getServerContext(VPR_MAPSERVICE_NAME);
			MapServer mapServer=MapHelper.getMapServer(serverContext);
			IMapServerInfo mapServerInfo=mapServer.getServerInfo(mapServer.getDefaultMapName());
			IMapDescription mapDescription=mapServerInfo.getDefaultMapDescription();
			 
			IMap map=mapServer.getMap(mapServer.getDefaultMapName());

			 ILayerDescriptions layerDescriptions=mapDescription.getLayerDescriptions();
			 ILayerDescription wellLayerDescrption=layerDescriptions.getElement(VPR_WELL_LAYER);
			 wellLayerDescrption.setVisible(true);
			 wellLayerDescrption.setDefinitionExpression(getFilterCriteria(wells,"EP_A_NUM"));
			 
			 IRgbColor symbolColor = (IRgbColor) serverContext.createObject(RgbColor.getClsid());
			 // setRGB takes the whole colour as one packed integer from the table, so the marker
			 // fill and its outline share that colour.
			 symbolColor.setRGB(GOSP_COLOR[gospType]);
			 
			 SimpleMarkerSymbol sms=(SimpleMarkerSymbol)serverContext.createObject(SimpleMarkerSymbol.getClsid());
				sms.setStyle(0);
				sms.setColor(symbolColor);
				sms.setOutlineColor(symbolColor);
				sms.setSize(6);
				 ISimpleRenderer isr= (SimpleRenderer)serverContext.createObject(SimpleRenderer.getClsid());
				 isr.setSymbolByRef(sms);
				  
				 IGeoFeatureLayer wellsLayer=(IGeoFeatureLayer)map.getLayer(VPR_WELL_LAYER);
				 wellsLayer.setRendererByRef((IFeatureRenderer)isr);
				
			IMapServerBookmarks mapBookMarks=mapServerInfo.getBookmarks();
			
			// The last bookmark with the matching name is used
			IMapServerBookmark msBookMark=null;
			// Names are compared with equals, so the match is exact and case-sensitive. If no
			// bookmark matches, msBookMark is still null when it is passed to setMapArea.
			for(int index=0;index<mapBookMarks.getCount();index++){
				if(mapBookMarks.getElement(index).getName().equals(GOSP_BOOKMARKS[gospType])){
				
					msBookMark=mapBookMarks.getElement(index);
				}
			}
		
			 // The matched bookmark itself serves as the map area, so the image shows the
			 // bookmarked extent.
			 mapDescription.setMapArea((IMapArea)msBookMark);
			 IActiveView activeView=(IActiveView)map;
			 activeView.refresh();
			 
			 ImageType imageType=(ImageType)serverContext.createObject(ImageType.getClsid());
			 imageType.setFormat(4);
			 imageType.setReturnType(1);
			
			 ImageDisplay imgDisplay=(ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
			 imgDisplay.setHeight(700);
			 imgDisplay.setWidth(600);
			
			
			 ImageDescription imgDescription=(ImageDescription)serverContext.createObject(ImageDescription.getClsid());
			 imgDescription.setDisplay(imgDisplay);
			 imgDescription.setType(imageType);
			 
			 IImageResult expImage=mapServer.exportMapImage(mapDescription,imgDescription);
		
			 imageBytes=expImage.getMimeData();  		
		
		}catch (Exception ex) {
			throw new DAOException(ex);
		} finally{
			try{
				if(serverContext!=null) serverContext.releaseContext();
				serverContext=null;
				
			} catch(AutomationException e){
				
			}catch(IOException e){
			}
		}

		return imageBytes;
	}

	/**
	 * Joins one equality test per well with OR. When paramType equals PrimaryHoleId, ignoring
	 * case, each test compares FLD_CODE with the well's primary hole id; any other value compares
	 * EP_A_NUM with the well's number. A null or empty list returns null. For numbers 12 and 34
	 * the result is EP_A_NUM='12' OR EP_A_NUM='34', and duplicate wells repeat their term.
	 */
	private String getFilterCriteria(List<WellBore> wells, String paramType){
	String qFilter=null;
	String joinFunction="";
	if(null!=wells && wells.size()>0){
		qFilter="";
		ListIterator<WellBore> lIterator=wells.listIterator();
		while(lIterator.hasNext()){
			if(paramType.equalsIgnoreCase("PrimaryHoleId")){
				// Quotes are doubled so each value stays a single SQL literal. A null id becomes
				// the text null.
				qFilter+=joinFunction+"FLD_CODE='"+String.valueOf(lIterator.next().getPrimaryHoleId()).replace("'","''")+"'";
			}else {
				qFilter+=joinFunction+"EP_A_NUM='"+String.valueOf(lIterator.next().getEpANum()).replace("'","''")+"'";
			}
			// The separator is empty only for the first term, so the clause never starts with OR.
			joinFunction=" OR ";
		}
	} 
	return qFilter;
}
	 /**
	  * Builds an FLD_CODE clause that always starts with one fixed field code, then ORs in each
	  * well's primary hole id with its quotes doubled. A single well with id AB gives
	  * FLD_CODE='GHWR' OR FLD_CODE='AB'. A null or empty list returns null.
	  */
	 private String getFilterCriteriaByFields(List<WellBore> wells){
	String qFilter=null;
	if(null!=wells && wells.size()>0){
		qFilter="FLD_CODE='GHWR'";
		ListIterator<WellBore> lIterator=wells.listIterator();
		while(lIterator.hasNext()){
				qFilter+=" OR FLD_CODE='"+String.valueOf(lIterator.next().getPrimaryHoleId()).replace("'","''")+"'";
		}
	} 
	return qFilter;
	 }
	 
	/**
	 * Builds the NAME filter for the field boundary layer. For a non-empty list it always holds
	 * four fixed LIKE patterns. Each well whose primary hole id is in one of seven code groups
	 * adds an OR term for that group's boundary name. Ids match exactly and case-sensitively, ids
	 * in no group add nothing, and repeated ids add the same term again. A null or empty list
	 * returns null.
	 */
	private String getFilterCriteriaByFieldBoundary(List<WellBore> wells){
		String qFilter=null;
		String primaryHoleId="";
		try{
		if(null!=wells && wells.size()>0){
			qFilter="(NAME LIKE '%UTHMANIYA%' OR NAME LIKE '%HARADH%' OR NAME LIKE '%SHEDGUM%' OR NAME LIKE '%FAZRAN%') ";
			ListIterator<WellBore> lIterator=wells.listIterator();
			while(lIterator.hasNext()){
					// A null primary hole id reads as "null" and adds nothing.
					primaryHoleId=String.valueOf(lIterator.next().getPrimaryHoleId());
					// Both codes of a pair map to the same term, so wells with ids KHRS and QRDI
					// append the same OR clause twice.
					if(primaryHoleId.equals("KHRS") || primaryHoleId.equals("QRDI")){
						qFilter+=" OR (NAME = 'KHURAIS / QIRDI') ";
					}else if(primaryHoleId.equals("ABJF") || primaryHoleId.equals("FRHH")){
						qFilter+=" OR (NAME = 'ABU JIFAN / FARHAH') ";
					}else if(primaryHoleId.equals("GHZL") || primaryHoleId.equals("MZLJ")){
						qFilter+=" OR (NAME = 'GHAZAL / MAZALIJ') ";
					}else if(primaryHoleId.equals("NJYN") || primaryHoleId.equals("MDRK")){
						qFilter+=" OR (NAME = 'NUJAYMAN / MIDRIKAH') ";
					}else if(primaryHoleId.equals("TINT")){
						qFilter+=" OR (NAME = 'TINAT / TINAT SOUTH') ";
					}else if(primaryHoleId.equals("HMUR") || primaryHoleId.equals("MHRH") || primaryHoleId.equals("LWHH") || primaryHoleId.equals("MRJN")){
						qFilter+=" OR (NAME LIKE '%MAHARAH%' OR NAME LIKE '%MARJAN') ";
					}else if(primaryHoleId.equals("GHNH") || primaryHoleId.equals("UMJF")){
						qFilter+=" OR (NAME = 'GHINAH / UMM JURF') ";
					}
			}
		} 
		}catch(Exception ex){
			// The exception is printed and not rethrown, so the caller receives the clause as far
			// as it was built, or null if the list check itself failed.
			ex.printStackTrace();
		}
		return qFilter;
	}

}
