/*
 * Drives every MapService operation through the factory's instance and checks the exported images
 * pixel by pixel. Each map point becomes a pixel through Images.pixel under an extent the test
 * states, and Images.has then looks for a colour near it: blue for well markers, black for labels
 * and GOSP wells, mid grey for field outlines, and -1 for anything drawn at all. Failures below
 * the service are expected to come back as the checked ServiceException.
 */
package com.quaverio.easd.gis.service;

import static com.quaverio.easd.gis.Images.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaverio.easd.gis.Images;
import com.quaverio.easd.gis.dataaccess.MapConstants;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MapServiceTest {
	/**
	 * DRAWN is -1 because Images.has reads that value as any pixel whose channels sum below 600,
	 * not as a colour.
	 */
	static final int BLUE = 0x0000FF, BLACK = 0x000000, OUTLINE = 0x606060, DRAWN = -1;
	final MapService service = MapServiceFactory.getInstance().getMapService();

	static WellBore well(String epANum, String label, String primaryHoleId, double longitude, double latitude) {
		WellBore well = new WellBore(epANum);
		well.setWellLabel(label);
		well.setPrimaryHoleId(primaryHoleId);
		well.setLongitude(longitude);
		well.setLatitue(latitude);
		return well;
	}

	static boolean has(BufferedImage image, double[] extent, double x, double y, int rgb) {
		int[] pixel = Images.pixel(image, extent, x, y);
		return Images.has(image, pixel[0], pixel[1], rgb);
	}

	@Test
	void mapOfOneWellIsCentredOnItAtOneTo200000() throws Exception {
		BufferedImage image = Images.read(service.getMap(well("1001", "W-1001", "GHWR", 49.30, 25.40)));
		assertEquals(600, image.getWidth());
		assertEquals(700, image.getHeight());
		assertTrue(Images.has(image, 300, 350, BLUE), "the well's marker at the centre");
		// 1:200,000 on 600 pixels at 96 dpi is 0.2852 degrees: the circle of 0.03 degrees has a
		// radius of 63 pixels, and the GHWR field's south edge (25.25) lies 316 pixels below.
		double half = 200000 * 600 / 96.0 * 0.0254 / 111320 / 2;
		// The extent has zero height, so in Images.pixel only the width term sets the scale:
		// 0.2852 degrees over 600 pixels is about 0.000475 degrees a pixel, which puts 49.33 at 63
		// pixels right of centre and 25.25 at 316 pixels below it, row 666 of 700.
		double[] extent = { 49.30 - half, 25.40, 49.30 + half, 25.40 };
		assertTrue(has(image, extent, 49.33, 25.40, DRAWN), "the circle");
		assertTrue(has(image, extent, 49.30, 25.25, OUTLINE), "the field's edge");
		// Row 500 lies between the circle and the field edge, so any ink there would be an extra
		// element.
		assertFalse(Images.has(image, 300, 500, DRAWN), "nothing between");
	}

	@Test
	void mapOfWellsIsZoomedToTheirFieldsWithOneLabelEach() throws Exception {
		BufferedImage image = Images.read(service.getMap(Arrays.asList(well("1001", "W-1001", "GHWR", 49.30, 25.40),
				well("1003", "W-1003", "ABQQ", 49.75, 26.05))));
		// A map of a list of wells is exported 400 pixels wide, unlike the 600 of a single-well
		// map.
		assertEquals(400, image.getWidth());
		// the GHWR and ABQQ fields span 49.15 to 49.95 and 25.25 to 26.30; grown 1.2 times
		double[] extent = { 49.07, 25.145, 50.03, 26.405 };
		// Growing 1.2 times about the centre: 49.15 to 49.95 is 0.80 wide about 49.55, so 0.96
		// wide, 49.07 to 50.03; 25.25 to 26.30 likewise gives 25.145 to 26.405.
		assertTrue(has(image, extent, 49.15, 25.50, OUTLINE), "GHWR's west edge");
		assertTrue(has(image, extent, 49.95, 26.10, OUTLINE), "ABQQ's east edge");
		assertTrue(has(image, extent, 49.30, 25.40, BLACK), "the label of 1001");
		assertTrue(has(image, extent, 49.75, 26.05, BLACK), "the label of 1003");
		// Nothing drawn at well 1002's place shows that only the listed wells are selected.
		assertFalse(has(image, extent, 49.45, 25.62, DRAWN), "well 1002 is not asked for");
	}

	@Test
	void callOutMapShowsTheWellAndTheCallout() throws Exception {
		BufferedImage image = Images.read(service.getMapWithCallOut(well("1001", "W-1001", "GHWR", 49.30, 25.40)));
		double half = 200000 * 600 / 96.0 * 0.0254 / 111320 / 2;
		// The callout map uses the same zero-height extent, so it is drawn at the single-well
		// scale.
		double[] extent = { 49.30 - half, 25.40, 49.30 + half, 25.40 };
		assertTrue(Images.has(image, 300, 350, BLUE), "the well's marker");
		assertTrue(has(image, extent, 49.33, 25.40, DRAWN), "the circle");
		// The callout text is expected north-east of the well and its leader at 49.33, 25.43,
		// between the well and that text.
		assertTrue(has(image, extent, 49.355, 25.455, BLACK), "the callout's text");
		assertTrue(has(image, extent, 49.33, 25.43, DRAWN), "its leader to the label");
	}

	@Test
	void gospMapShowsTheListedWellsInTheGospColourAtItsBookmark() throws Exception {
		// The well is given 0, 0 yet is expected at 49.00, 24.00, so the GOSP map places wells by
		// EP_A_NUM alone.
		BufferedImage image = Images.read(service.getGOSPMap(MapConstants.HRDH_GOSP, Arrays.asList(well("79650", null, null, 0, 0))));
		// The GOSP map is drawn at the extent MAP_EXTENSTS holds for that GOSP, so the same array
		// converts points to pixels.
		double[] haradh = MapConstants.MAP_EXTENSTS[MapConstants.HRDH_GOSP];
		assertTrue(has(image, haradh, 49.00, 24.00, MapConstants.GOSP_COLOR[MapConstants.HRDH_GOSP]), "79650");
		assertFalse(has(image, haradh, 49.10, 24.60, DRAWN), "80232 is not asked for");
		assertTrue(has(image, haradh, 48.85, 24.00, OUTLINE), "HARADH's boundary");
	}

	@Test
	void gospMapByExtentShowsTheListedWellsAndTheirFieldBoundaries() throws Exception {
		BufferedImage image = Images.read(service.getGOSPMapByExtent(Arrays.asList(well("77308", null, "KHRS", 0, 0),
				well("80232", null, null, 0, 0)), MapConstants.VPMAIN));
		double[] extent = MapConstants.MAP_EXTENSTS[MapConstants.VPMAIN];
		assertTrue(has(image, extent, 48.30, 25.20, BLACK), "77308");
		assertTrue(has(image, extent, 49.10, 24.60, BLACK), "80232");
		assertFalse(has(image, extent, 48.60, 26.50, DRAWN), "70001 is not asked for");
		// Boundary groups follow the wells: KHRS brings KHURAIS / QIRDI, UTHMANIYAH's is expected
		// whatever the wells, HAWIYAH's never, and ABU JIFAN / FARHAH only when a well asks for
		// it.
		assertTrue(has(image, extent, 48.00, 25.20, OUTLINE), "KHURAIS / QIRDI, for KHRS");
		assertTrue(has(image, extent, 49.05, 25.20, OUTLINE), "UTHMANIYAH, always");
		assertFalse(has(image, extent, 48.95, 24.80, DRAWN), "HAWIYAH, in no group");
		assertFalse(has(image, extent, 47.70, 24.50, DRAWN), "ABU JIFAN / FARHAH, asked by no well");
	}

	@Test
	void gospMapByGivenExtentIsDrawnAtThatExtent() throws Exception {
		// A given extent replaces the GOSP's own, so pixels are computed from these four numbers.
		double[] extent = { 49.0, 25.0, 49.6, 26.0 };
		BufferedImage image = Images.read(service.getGOSPMapByExtent(Arrays.asList(well("80540", null, null, 0, 0)), extent,
				MapConstants.SDGM_GOSP));
		assertTrue(has(image, extent, 49.30, 25.70, BLACK), "80540");
		assertTrue(has(image, extent, 49.15, 25.70, OUTLINE), "SHEDGUM's west edge");
	}

	@Test
	void gospIdsOutsideTheArraysFailAndWasitIsInside() throws Exception {
		List<WellBore> wells = Arrays.asList(well("80540", null, null, 0, 0));
		// WASIT_GOSP's image is read with MAP_EXTENSTS[6]; ids 7 and 8 past it are expected to
		// fail.
		BufferedImage image = Images.read(service.getGOSPMap(MapConstants.WASIT_GOSP, wells));
		assertTrue(has(image, MapConstants.MAP_EXTENSTS[6], 49.30, 25.70, MapConstants.GOSP_COLOR[MapConstants.WASIT_GOSP]));
		assertThrows(ServiceException.class, () -> service.getGOSPMap(7, wells));
		assertThrows(ServiceException.class, () -> service.getGOSPMapByExtent(wells, 8));
	}

	@Test
	void filtersKeepQuotedValuesInsideTheirLiterals() throws Exception {
		// EP_A_NUM 1006'A is on the KHRS field; 1005 is there too
		BufferedImage image = Images.read(service.getMap(Arrays.asList(well("1006'A", null, "KHRS", 48.40, 25.25))));
		// The quote in 1006'A must stay inside the filter's string literal, matching that well and
		// not 1005 on the same field; the extent is KHRS grown 1.2 times.
		double[] extent = { 48.055, 24.905, 48.595, 25.445 };
		assertTrue(has(image, extent, 48.40, 25.25, BLACK), "1006'A");
		assertFalse(has(image, extent, 48.25, 25.10, DRAWN), "1005");
		// FLD_CODE='GHWR'' OR FLD_CODE=''ABQQ' matches no field, so there is nothing to zoom to
		assertThrows(ServiceException.class,
				() -> service.getMap(Arrays.asList(well("1001", "W", "GHWR' OR FLD_CODE='ABQQ", 49.30, 25.40))));
	}

	@Test
	void failuresReachTheCallerAsServiceException() {
		// A WellBore with only an id has no coordinates, and the failure must arrive as
		// ServiceException.
		assertThrows(ServiceException.class, () -> service.getMap(new WellBore("1001")), "a well without coordinates");
		assertThrows(ServiceException.class, () -> service.getMapWithCallOut(new WellBore("1001")), "the same, with a callout");
		// An extent needs four numbers, xmin, ymin, xmax and ymax; two must fail as the checked
		// ServiceException.
		assertThrows(ServiceException.class, () -> service.getGOSPMapByExtent(Arrays.asList(new WellBore("1001")),
				new double[] { 49.0, 25.0 }, MapConstants.VPMAIN), "an extent of two numbers");
	}
}
