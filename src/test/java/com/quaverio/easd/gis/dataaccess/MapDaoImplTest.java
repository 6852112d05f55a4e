/*
 * Checks MapDaoImpl.getMap1 and the map helpers against a live map service, reading the exported
 * bytes back as an image and probing pixels with Images.has. The helper test opens one
 * ServerConnection and passes it to several lookups, so the overloads that take a connection and
 * those that take only a service name are exercised side by side.
 */
package com.quaverio.easd.gis.dataaccess;

import static com.quaverio.easd.gis.Images.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.ServerConnection;
import com.quaverio.easd.gis.Images;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class MapDaoImplTest {

	@Test
	void getMap1SelectsTheWellAtTheCentre() throws Exception {
		WellBore well = new WellBore("1001");
		well.setLongitude(49.30);
		well.setLatitue(25.40);
		BufferedImage image = Images.read(new MapDaoImpl().getMap1(well));
		assertEquals(600, image.getWidth());
		// The well is expected at the centre pixel, so getMap1 centres the map on the well's
		// longitude and latitude.
		assertTrue(has(image, 300, 350, 0x000000), "the well");
		// The cyan selection is probed 6 pixels right of the centre, clear of the black marker.
		assertTrue(has(image, 300 + 6, 350, 0x00FFFF), "its selection");
		// A WellBore built with only an id has no coordinates, and that must surface as the
		// unchecked DAOException.
		assertThrows(DAOException.class, () -> new MapDaoImpl().getMap1(new WellBore("1001")), "a well without coordinates");
	}

	@Test
	void helpersOpenTheNamedServiceAndItsLayers() throws Exception {
		ServerConnection connection = MapHelper.getConnection();
		assertEquals("Layers", MapHelper.getMapServer(MapHelper.getServerContext(connection, "WDRS")).getDefaultMapName());
		assertEquals("Layers", MapHelper.getMapServer("GDS").getDefaultMapName());
		assertEquals(34, MapHelper.getMapLayers(connection, "VPR").getLayerCount());
		assertEquals("Wells", com.quaverio.easd.gis.temp.MapHelper.getMapLayers(connection, "WDRS").getLayer(0).getName());
		// An unknown service name raises the library's AutomationException unwrapped.
		assertThrows(AutomationException.class, () -> MapHelper.getServerContext("NONE"));
		assertThrows(AutomationException.class, () -> com.quaverio.easd.gis.temp.MapHelper.getMapServer("NONE"));
		assertEquals(4, MapHelper.getMapServer(connection, "WDRS").getMap("Layers").getLayerCount());
	}
}
