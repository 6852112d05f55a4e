/*
 * Checks three older map exporters, MapDaoImpl1, GOCMap1 and DeleteMe, against the same WDRS data,
 * so one set of pixel checks serves all three. MapDaoImpl1 takes WellBore objects while the other
 * two take rows keyed by column name; WELLS and ROWS describe the same two wells in each form.
 * GOCMap1 and DeleteMe keep a server context in a static field, set through their own
 * connectServer and getMapServer before exportImage runs. Expected extents are the fields' boxes
 * grown 1.2 times about their centres.
 */
package com.quaverio.easd.gis.temp;

import static com.quaverio.easd.gis.Images.has;
import static com.quaverio.easd.gis.Images.pixel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaverio.easd.gis.Images;
import com.quaverio.easd.gis.dataaccess.DAOException;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** MapDaoImpl1, GOCMap1 and DeleteMe against the WDRS service of the stand-in. */
class OlderDataAccessTest implements MapConstants {
	static final int BLACK = 0x000000, OUTLINE = 0x606060, DRAWN = -1;
	// GHWR and ABQQ span 49.15 to 49.95 E, 25.25 to 26.30 N; KHRS 48.10 to 48.55 E, 24.95 to
	// 25.40 N; all three 48.10 to 49.95 E, 24.95 to 26.30 N: each grown 1.2 times about its centre.
	static final double[] GHWR_ABQQ = { 49.07, 25.145, 50.03, 26.405 }, KHRS = { 48.055, 24.905, 48.595, 25.445 },
			ALL = { 47.915, 24.815, 50.135, 26.435 };
	/**
	 * JUnit makes a new test-class instance for each test by default, so each test gets its own
	 * dao.
	 */
	final MapDaoImpl1 dao = new MapDaoImpl1();

	/**
	 * Coordinates are boxed Double so a well can be built without them, as the failure test does.
	 */
	static WellBore well(String epANum, String primaryHoleId, Double longitude, Double latitude) {
		WellBore well = new WellBore(epANum);
		well.setWellLabel("W-" + epANum);
		well.setPrimaryHoleId(primaryHoleId);
		well.setLongitude(longitude);
		well.setLatitue(latitude);
		return well;
	}

	/**
	 * Latitude comes before longitude in the parameters, the order ROWS is written in; the keys
	 * are the column names the rows carry.
	 */
	static Map<String, String> row(String primaryHoleId, String epANum, String latitude, String longitude) {
		return Map.of("W_PRIM_HID", primaryHoleId, "EP_A_NUM", epANum, "EXPL_WB_NAME", "W-" + epANum, "SV_DD_LAT_CORD", latitude,
				"SV_DD_LON_CORD", longitude);
	}

	static final List<WellBore> WELLS = List.of(well("1001", "GHWR", 49.30, 25.40), well("1004", "ABQQ", 49.85, 26.18));
	static final List<Map<String, String>> ROWS = List.of(row("GHWR", "1001", "25.40", "49.30"), row("ABQQ", "1004", "26.18", "49.85"));

	/** A label right of the well's centre, past its 5 pixel marker. */
	static boolean labelled(BufferedImage image, double[] extent, double x, double y) {
		int[] p = pixel(image, extent, x, y);
		// 9 pixels right with the 2 pixel search window probes 7 to 11 pixels from the centre,
		// clear of the 5 pixel marker, so a hit is the label's ink.
		return has(image, p[0] + 9, p[1], DRAWN);
	}

	static boolean drawn(BufferedImage image, double[] extent, double x, double y, int rgb) {
		int[] p = pixel(image, extent, x, y);
		return has(image, p[0], p[1], rgb);
	}

	/** Wells 1001 and 1004 labelled in their fields grown 1.2 times; 1002, not asked for, left out. */
	static void showsWellsInTheirFields(BufferedImage image) {
		// GHWR and ABQQ together run 49.15 to 49.95, 0.80 wide about 49.55; grown 1.2 times that
		// is 0.96, so the extent runs 49.07 to 50.03.
		assertTrue(labelled(image, GHWR_ABQQ, 49.30, 25.40), "1001's label");
		assertTrue(labelled(image, GHWR_ABQQ, 49.85, 26.18), "1004's label");
		assertTrue(drawn(image, GHWR_ABQQ, 49.15, 25.50, OUTLINE), "GHWR's west edge");
		assertFalse(drawn(image, GHWR_ABQQ, 49.45, 25.62, DRAWN), "1002");
	}

	@Test
	void mapDaoImpl1MapOfOneWellIsCentredOnItAtOneTo2500000() throws Exception {
		BufferedImage image = Images.read(dao.getMap(well("1001", "GHWR", 49.30, 25.40)));
		assertEquals(400, image.getWidth());
		assertEquals(700, image.getHeight());
		// The well is expected at the centre pixel of the 400 by 700 image.
		assertTrue(has(image, 200, 350, BLACK), "the well at the centre");
		// 1:2,500,000 on 400 pixels at 1200 dpi is 0.19 degrees: GHWR's south edge lies 316 pixels below.
		double half = 2500000 * 400 / 1200.0 * 0.0254 / 111320 / 2;
		// With zero height only the width sets the scale: 0.19014 degrees over 400 pixels is about
		// 0.000475 degrees a pixel, so 0.15 degrees south is 316 pixels down.
		double[] extent = { 49.30 - half, 25.40, 49.30 + half, 25.40 };
		assertTrue(drawn(image, extent, 49.30, 25.25, OUTLINE), "GHWR's south edge");
	}

	@Test
	void mapDaoImpl1MapOfWellsIsZoomedToTheirFields() throws Exception {
		BufferedImage image = Images.read(dao.getMap(WELLS));
		assertEquals(400, image.getWidth());
		showsWellsInTheirFields(image);
	}

	@Test
	void gocMap1ShowsTheRowsInTheirFields() throws Exception {
		// The server object kept here is compared below with the one in GOCMap1's static context,
		// so exportImage must reuse that context and leave it open.
		Object kept = GOCMap1.getMapServer(GOCMap1.connectServer(MAP_SERVER, MAP_USER, MAP_PASS, MAP_SERVER), WDRS_MAPSERVICE_NAME);
		BufferedImage image = Images.read(new GOCMap1().exportImage(ROWS));
		assertEquals(400, image.getWidth());
		showsWellsInTheirFields(image);
		assertSame(kept, GOCMap1.context.getServerObject(), "the context getMapServer keeps, still open");
	}

	@Test
	void deleteMeLabelsTheRowsAtTheirLongitudeAndLatitude() throws Exception {
		Object kept = DeleteMe.getMapServer(DeleteMe.connectServer(MAP_SERVER, MAP_USER, MAP_PASS, MAP_SERVER), WDRS_MAPSERVICE_NAME);
		BufferedImage image = Images.read(new DeleteMe().exportImage(ROWS));
		// DeleteMe exports 1000 pixels wide, but the checks work in map units through
		// Images.pixel, so the same helper applies.
		assertEquals(1000, image.getWidth());
		showsWellsInTheirFields(image);
		assertSame(kept, DeleteMe.context.getServerObject(), "the context getMapServer keeps, still open");
	}

	@Test
	void aValueWithAQuoteIsMatched() throws Exception {
		// For the single well the quoted id is checked at the centre; for the lists, by its label
		// and by 1005, another KHRS well, staying absent.
		assertTrue(has(Images.read(dao.getMap(well("1006'A", "KHRS", 48.40, 25.25))), 200, 350, BLACK), "the well 1006'A");
		for (byte[] bytes : List.of(dao.getMap(List.of(well("1006'A", "KHRS", 48.40, 25.25))),
				new GOCMap1().exportImage(List.of(row("KHRS", "1006'A", "25.25", "48.40"))),
				new DeleteMe().exportImage(List.of(row("KHRS", "1006'A", "25.25", "48.40"))))) {
			BufferedImage image = Images.read(bytes);
			assertTrue(labelled(image, KHRS, 48.40, 25.25), "1006'A's label");
			assertFalse(drawn(image, KHRS, 48.25, 25.10, DRAWN), "1005");
		}
	}

	@Test
	void anEmptyListGivesEveryFieldAndWell() throws Exception {
		// An empty list is expected to select everything: ALL spans 48.10 to 49.95, 1.85 wide
		// about 49.025, grown to 2.22, so 47.915 to 50.135.
		for (byte[] bytes : List.of(dao.getMap(List.of()), new GOCMap1().exportImage(List.of()), new DeleteMe().exportImage(List.of()))) {
			BufferedImage image = Images.read(bytes);
			assertTrue(drawn(image, ALL, 48.25, 25.10, BLACK), "1005");
			assertTrue(drawn(image, ALL, 49.85, 26.18, BLACK), "1004");
		}
	}

	@Test
	void mapDaoImpl1FailuresReachTheCallerAsDAOException() {
		WellBore withoutCoordinates = well("1001", "GHWR", null, null);
		// Both the single-well and the list form must report missing coordinates as DAOException.
		assertThrows(DAOException.class, () -> dao.getMap(withoutCoordinates));
		assertThrows(DAOException.class, () -> dao.getMap(List.of(withoutCoordinates)));
	}
}
