/*
 * Renders a GOSP map image from the VPR service. The well layer is filtered to the given wells and
 * drawn in the GOSP's colour, the field-boundary layer is filtered to field groups derived from
 * the wells, and the view is set to the GOSP's bookmark before the image is exported as bytes.
 * getGOSPMap builds both layer filters through the two private builders and releases the server
 * context it opened in its finally block. main builds a sample list of wells, requests the VPMAIN
 * map and writes the returned bytes to a file.
 */
package com.quaverio.easd.gis.dataaccess;

import com.quaverio.easd.gis.domain.entity.WellBore;
import com.esri.arcgis.carto.IActiveView;
import com.esri.arcgis.carto.IFeatureRenderer;
import com.esri.arcgis.carto.IGeoFeatureLayer;
import com.esri.arcgis.carto.IImageResult;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.ILayerDescriptions;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapArea;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.IMapServerBookmark;
import com.esri.arcgis.carto.IMapServerBookmarks;
import com.esri.arcgis.carto.IMapServerInfo;
import com.esri.arcgis.carto.ISimpleRenderer;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.carto.SimpleRenderer;
import com.esri.arcgis.display.IRgbColor;
import com.esri.arcgis.display.RgbColor;
import com.esri.arcgis.display.SimpleMarkerSymbol;
import com.esri.arcgis.server.IServerContext;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class VPReport implements MapConstants{

		
	
	/**
	 * Sample run: only EP A numbers are set on the wells, so the well filter is built from those
	 * values.
	 */
	public static void main(String[] args) {
		
		VPReport vpr  = new VPReport();
		
		List<WellBore> wells = new ArrayList<WellBore>();		
		
		WellBore well = new WellBore();
		well.setEpANum("80540");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("79406");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("80232");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("79650");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("80286");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("77308");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("75929");
		wells.add(well);
		
		well = new WellBore();
		well.setEpANum("76288");
		wells.add(well);		
		
		byte[] gisMapByte = vpr.getGOSPMap(VPMAIN, wells);
		System.out.println("Image Bytes Length:"+gisMapByte.length);
		
		
		FileOutputStream fos = null;
		DataOutputStream dos = null;

		try {
			fos = new FileOutputStream("d:\\VPMAIN.jpg");
			// The buffered stream wraps fos, so closing dos first flushes the buffered bytes into
			// fos before fos is closed.
			dos = new DataOutputStream(new BufferedOutputStream(fos));
			dos.write(gisMapByte);
		} catch (IOException ioe) {
			System.err.println("IOException...2");
			ioe.printStackTrace();
		} finally {
			// If the FileOutputStream constructor throws, dos and fos are still null.
			try {
				if (dos != null) dos.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			try {
				if (fos != null) fos.close();
			} catch (IOException ioe2) {
				ioe2.printStackTrace();
			}
		}
		
	
			
	}
	

	
	/**
	 * gospType indexes both GOSP_COLOR and GOSP_BOOKMARKS, so it must be 0 to 6. Any failure is
	 * printed and thrown as DAOException.
	 */
	public byte[] getGOSPMap(int gospType, List<WellBore> wells)
			throws DAOException {
		byte[] imageBytes = null;
		IServerContext serverContext = null;
		try {
			
	
	
			// The context is stored before any other step, so the finally block can release it
			// even when a later call throws.
			serverContext = MapHelper.getServerContext(VPR_MAPSERVICE_NAME);
			MapServer mapServer = MapHelper.getMapServer(serverContext);
			IMapServerInfo mapServerInfo =  mapServer.getServerInfo(mapServer.getDefaultMapName());
			// The default map description is changed below (layer filters, map area) and then
			// passed to exportMapImage, so those changes reach the image.
			IMapDescription mapDescription = mapServerInfo.getDefaultMapDescription();
			IMap map = mapServer.getMap(mapServer.getDefaultMapName());	
			for(int i=0;i<map.getLayerCount();i++){
				System.out.println("map Name: "+map.getLayer(i).getName());
			}
			
			//Layers Description
			ILayerDescriptions layerDescriptions = mapDescription.getLayerDescriptions();
			ILayerDescription wellLayerDescrption  = layerDescriptions.getElement(VPR_WELL_LAYER);	
			
			
			wellLayerDescrption.setVisible(true);
			// For example, wells 80540 and 79406 give "EP_A_NUM='80540' OR EP_A_NUM='79406'"; an
			// empty list gives null.
			wellLayerDescrption.setDefinitionExpression(getFilterCriteria(wells, "EP_A_NUM"));
			
			ILayerDescription fieldBoundaryLayerDescrption  = layerDescriptions.getElement(VPR_FIELD_BOUNDARY_LAYER);	
			// A well without a primary hole id adds no boundary.
			fieldBoundaryLayerDescrption.setDefinitionExpression(getFilterCriteriaByFieldBoundary(wells));
			System.out.println(getFilterCriteria(wells, "EP_A_NUM"));
			
			//Color for Well Symbol as per GOSP
			IRgbColor symbolColor = (IRgbColor)serverContext.createObject(RgbColor.getClsid());			
			// The colour comes from GOSP_COLOR[gospType]; for example, HWYH_GOSP (3) gives
			// 0x008000.
			symbolColor.setRGB(GOSP_COLOR[gospType]);
			
			System.out.println("Font Color: "+GOSP_COLOR[gospType]);
			
			SimpleMarkerSymbol sms = (SimpleMarkerSymbol)serverContext.createObject(SimpleMarkerSymbol.getClsid());
			sms.setStyle(0);
			sms.setColor(symbolColor);			
			sms.setOutlineColor(symbolColor);
			sms.setSize(6);
			
			// A single-symbol renderer draws every well with the same marker, so the GOSP colour
			// applies to all wells shown.
			ISimpleRenderer isr = (SimpleRenderer)serverContext.createObject(SimpleRenderer.getClsid());
			isr.setSymbolByRef(sms);			
					
			// The renderer is set on the map's layer object, while the filter was set on the layer
			// description; both use position VPR_WELL_LAYER.
			IGeoFeatureLayer wellsLayer = (IGeoFeatureLayer)map.getLayer(VPR_WELL_LAYER);					
			wellsLayer.setRendererByRef((IFeatureRenderer)isr);

			
			
			//Book Marks
			IMapServerBookmarks mapBookMarks  = mapServerInfo.getBookmarks();
			IMapServerBookmark msBookMark = null;
			// Every bookmark is scanned and the last one whose name equals
			// GOSP_BOOKMARKS[gospType] is kept.
			for(int i=0;i<mapBookMarks.getCount(); i++){
				System.out.println(i+"\t"+mapBookMarks.getElement(i).getName());
				if(mapBookMarks.getElement(i).getName().equals(GOSP_BOOKMARKS[gospType])){
					msBookMark = mapBookMarks.getElement(i);
				}
			}
			
			System.out.println("Book Mark: "+msBookMark.getName());

			// The bookmark serves as the map area, so the exported image covers that bookmark's
			// extent.
			mapDescription.setMapArea((IMapArea)msBookMark);
			
			IActiveView activeView = (IActiveView)map;
			activeView.refresh();
			
			// Export Map Image
			ImageType imageType = (ImageType)serverContext.createObject(ImageType.getClsid()); 
			imageType.setFormat(4);
			imageType.setReturnType(1);
			
			ImageDisplay imgDisplay = (ImageDisplay)serverContext.createObject(ImageDisplay.getClsid());
			
			// The image is 700 pixels high and 600 pixels wide.
			imgDisplay.setHeight(700);
			imgDisplay.setWidth(600);
			
			ImageDescription imgDescription = (ImageDescription)serverContext.createObject(ImageDescription.getClsid());
			imgDescription.setDisplay(imgDisplay);
			imgDescription.setType(imageType);
			
			IImageResult expImage = mapServer.exportMapImage(
					mapDescription, imgDescription);

			imageBytes = expImage.getMimeData();
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new DAOException(e);
		} finally {
			try {
				// An IOException from releaseContext is ignored, so it cannot replace the result
				// or a DAOException already being thrown.
				if (serverContext != null) serverContext.releaseContext();
			} catch (IOException e) {
			}
		}

		return imageBytes;
	}

	
	
	

	/**
	 * Returns null for a null or empty list; otherwise builds one equality clause per well joined
	 * by OR. A paramType of "PrimaryHoleId", compared without regard to case, tests FLD_CODE
	 * against the primary hole id; any other value tests EP_A_NUM.
	 */
	private String getFilterCriteria(List<WellBore> wells, String paramType) {
		String qFilter = null;
		String joinFunction = "";
		if (wells == null || wells.size() <= 0) {
			return qFilter;
		}

		qFilter = "";
		ListIterator<WellBore> lIterator = wells.listIterator();
		while (lIterator.hasNext()) {
			// Single quotes are doubled so values cannot break out of the literal
			if (paramType.equalsIgnoreCase("PrimaryHoleId")) {
				qFilter = qFilter + joinFunction + "FLD_CODE='"
						+ String.valueOf(lIterator.next().getPrimaryHoleId()).replace("'", "''") + "'";
			} else {
				qFilter = qFilter + joinFunction + "EP_A_NUM='"
						+ String.valueOf(lIterator.next().getEpANum()).replace("'", "''") + "'";
			}

			// The separator is set only after the first clause, so the filter never starts with
			// OR.
			joinFunction = " OR ";
		}

		return qFilter;
	}
	
	/**
	 * Always includes the four fixed field names, then appends one clause per matching well, so
	 * repeated ids repeat the clause. A null primary hole id reads as "null" and adds nothing.
	 */
	private String getFilterCriteriaByFieldBoundary(List<WellBore> wells) {
		String qFilter = null;	
		String primaryHoleId = "";
		System.out.println("Wells Size:"+(wells != null ? wells.size() : 0));
		if (wells == null || wells.size() <= 0) {
			return qFilter;
		}
		// These four name patterns are always present, whatever wells are passed.
		qFilter = "(NAME LIKE '%UTHMANIYA%' OR NAME LIKE '%HARADH%' OR NAME LIKE '%SHEDGUM%' OR NAME LIKE '%FAZRAN%') ";
		ListIterator<WellBore> lIterator = wells.listIterator();
		while (lIterator.hasNext()) {
			primaryHoleId = String.valueOf(lIterator.next().getPrimaryHoleId());
			// Each branch maps one or two field codes to a single boundary name; for example, one
			// well with KHRS and one with QRDI each add the KHURAIS / QIRDI clause, so it appears
			// twice.
			if(primaryHoleId.equals("KHRS") || primaryHoleId.equals("QRDI")){//Khurais-Qirdi
				qFilter = qFilter+" OR (NAME = 'KHURAIS / QIRDI') ";								
			}
			else if(primaryHoleId.equals("ABJF") || primaryHoleId.equals("FRHH")){//ABU JIFAN - Farah
				qFilter = qFilter+" OR (NAME = 'ABU JIFAN / FARHAH') ";
			}
			else if(primaryHoleId.equals("GHZL") || primaryHoleId.equals("MZLJ")){// Ghazal
				qFilter = qFilter+" OR (NAME = 'GHAZAL / MAZALIJ') ";
			}
			else if(primaryHoleId.equals("NJYN") || primaryHoleId.equals("MDRK")){//NUJAYMAN - MIDRIKAH 
				qFilter = qFilter+" OR (NAME = 'NUJAYMAN / MIDRIKAH') ";
			}
			else if(primaryHoleId.equals("TINT")){//TINAT
				qFilter = qFilter+" OR (NAME = 'TINAT / TINAT SOUTH') ";
			}
			else if(primaryHoleId.equals("HMUR") || primaryHoleId.equals("MHRH") || primaryHoleId.equals("LWHH")|| primaryHoleId.equals("MRJN")){//MARJAN -MAHARAH 
				// Four codes share this clause; the second pattern has no trailing %, so it
				// matches only names ending in MARJAN.
				qFilter = qFilter+" OR (NAME LIKE '%MAHARAH%' OR NAME LIKE '%MARJAN') ";
			}
			else if(primaryHoleId.equals("GHNH") || primaryHoleId.equals("UMJF")){// GHINAH / UMM JURF 
				qFilter = qFilter+" OR (NAME = 'GHINAH / UMM JURF') ";
				
			}
		}
		
		// Any code not listed in the branches above adds no clause, leaving only the four fixed
		// patterns plus the matched groups.
		System.out.println("getFilterCriteriaByFieldBoundary:"+qFilter);
		
		return qFilter;
	}
}
