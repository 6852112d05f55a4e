/*
 * Exercises the ZMAP drawing code of ServerApp, ViewService and DrawGraphics, which read
 * comma-separated point files, project UTM coordinates to longitude and latitude, and add lines,
 * polygons or points to a GraphicElements collection. Points A to H go into the files and a to h
 * are where the same points should land, so a pixel probe at a midpoint shows whether a segment
 * was drawn. ServerApp keeps its context, coordinate systems and element collection in static
 * fields: gds() must run before draw, and both draw paths share ServerApp.context. Inputs and
 * images use fixed names and are deleted first, so each read sees this run's output.
 */
package com.quaverio.easd.gis.temp;

import static com.quaverio.easd.gis.Images.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.carto.GraphicElements;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.ImageDescription;
import com.esri.arcgis.carto.ImageDisplay;
import com.esri.arcgis.carto.ImageType;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IProjectedCoordinateSystem;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.quaverio.easd.gis.Images;

import com.sun.management.UnixOperatingSystemMXBean;

import java.awt.image.BufferedImage;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** ServerApp, ViewService and DrawGraphics on small ZMAP files in the working directory. */
class GdsMapTest {
	static final int BLACK = 0x000000, DRAWN = -1;
	/**
	 * DIR is where the main programs read their four input files, IMAGE where they write the
	 * finished map.
	 */
	static final String DIR = "D:\\temp\\uploadedFiles\\", IMAGE = "c:\\deleteMe\\compeleteImage.jpg";
	// UTM 39N points (x,y) and where EPSG 4204 puts them (longitude, latitude)
	static final String A = "300000,3050000", B = "340000,3050000", C = "340000,3100000", D = "300000,3100000",
			E = "280000,3025000", F = "340000,3025000", G = "280000,3100000", H = "300000,3075000";
	static final double[] a = { 48.97478, 27.55859 }, b = { 49.37975, 27.56390 }, c = { 49.37305, 28.01509 },
			d = { 48.96641, 28.00967 }, e = { 48.77687, 27.32997 }, f = { 49.38305, 27.33830 }, g = { 48.76313, 28.00652 },
			h = { 48.97062, 27.78414 };
	/**
	 * FULL is the extent the tests assume for a 400 by 400 export of the GDS default map; every
	 * point a to h lies inside it.
	 */
	static final double[] FULL = { 48, 26.75, 50, 28.75 };
	/**
	 * Built when the class initialises, so a failure to create these coordinate systems fails
	 * every test here.
	 */
	static final SpatialReferenceEnvironment SR = new SpatialReferenceEnvironment();
	static final IProjectedCoordinateSystem UTM = SR.createProjectedCoordinateSystem(32639);
	static final GeographicCoordinateSystem GEO = (GeographicCoordinateSystem) SR.createGeographicCoordinateSystem(4204);

	static double[] mid(double[] p, double[] q) {
		return new double[] { (p[0] + q[0]) / 2, (p[1] + q[1]) / 2 };
	}

	static boolean drawn(BufferedImage image, double[] extent, double[] p, int rgb) {
		int[] pixel = Images.pixel(image, extent, p[0], p[1]);
		return has(image, pixel[0], pixel[1], rgb);
	}

	/** The four files: two faults (a header row), a phih line, a well (a quoted id) and the "poly" line. */
	static void writeFourFiles() throws Exception {
		// The header row and the change of id from 1 to 2 must give two separate segments, A to B
		// and D to C, not one polyline through B and D.
		Files.writeString(Paths.get(DIR + "Line_zmapFault.dat"),
				"id,x,y\n1," + A + "\n1," + B + "\n2," + D + "\n2," + C + "\n");
		Files.writeString(Paths.get(DIR + "Line_zmapPhih.dat"), "5," + E + "\n5," + F + "\n");
		// The quoted id "W,1" holds a comma, so the point only lands at H if the parser keeps
		// quoted fields whole.
		Files.writeString(Paths.get(DIR + "Point_zmapWells.dat"), "id,x,y\n\"W,1\"," + H + "\n");
		Files.writeString(Paths.get(DIR + "Line_zmapPoly.dat"), "7," + E + "\n7," + G + "\n");
		// Deleting the image ensures checkImage reads what this run writes.
		Files.deleteIfExists(Paths.get(IMAGE));
	}

	/** The image file the programs write: its size, every line and the well drawn, and no line across the fault ids. */
	static void checkImage(int width, int height, double[] extent) throws Exception {
		BufferedImage image = Images.read(Files.readAllBytes(Paths.get(IMAGE)));
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		// The midpoint of each two-point line and the well's point must show ink; -1 accepts any
		// non-white colour since JPEG greys thin lines.
		for (double[] p : new double[][] { mid(a, b), mid(d, c), mid(e, f), mid(e, g), h }) {
			assertTrue(drawn(image, extent, p, DRAWN), p[0] + " " + p[1]);
		}
		// B ends fault 1 and D starts fault 2, so ink at their midpoint would mean the two ids
		// were joined.
		assertFalse(drawn(image, extent, mid(b, d), DRAWN), "a new line where the id changes");
	}

	@Test
	void serverAppMainDrawsTheFourFilesInItsBox() throws Exception {
		writeFourFiles();
		ServerApp.main(new String[0]);
		// ServerApp.main is expected to export 1000 by 1000 pixels of a one-degree box, 48.5 to
		// 49.5 and 27.25 to 28.25.
		checkImage(1000, 1000, new double[] { 48.5, 27.25, 49.5, 28.25 });
	}

	@Test
	void viewServiceGetZoomsToTheFirstLineGrownByPointSix() throws Exception {
		writeFourFiles();
		// Both request and response are null, and doGet must complete without them for the test to
		// pass.
		new ViewService().doGet(null, null);
		// The extent is the first fault line A to B widened 0.6 degrees on every side: 48.37478 to
		// 49.97975 and 26.95859 to 28.16390, exported at 700 by 600.
		checkImage(700, 600, new double[] { a[0] - 0.6, a[1] - 0.6, b[0] + 0.6, b[1] + 0.6 });
	}

	/** A GDS map server through ServerApp's connectServer and getMapServer, which keep its context. */
	static MapServer gds() throws Exception {
		MapServer server = ServerApp.getMapServer(ServerApp.connectServer("gis-server.example", "admin", "<password>",
				"gis-server.example"), "GDS");
		// ServerApp's static coordinate systems get the same UTM and geographic pair that draw
		// passes to DrawGraphics as arguments.
		ServerApp.projectedCoord = UTM;
		ServerApp.gcSystem = GEO;
		return server;
	}

	/** Writes the file (none if null) and draws it into ige with DrawGraphics (in ServerApp's context) or ServerApp. */
	static GraphicElements draw(boolean serverApp, String content, String shape, GraphicElements ige) throws Exception {
		// Deleting first makes a null content mean a missing file rather than one left by an
		// earlier call.
		Files.deleteIfExists(Paths.get("zmap.dat"));
		if (content != null) {
			Files.writeString(Paths.get("zmap.dat"), content);
		}
		if (!serverApp) {
			// DrawGraphics takes the coordinate systems and server context as arguments and
			// returns the collection it drew into.
			return new DrawGraphics().drawGraphics("zmap.dat", shape, ige, UTM, GEO, ServerApp.context);
		}
		// ServerApp reads the collection from its static ige field instead, so that is set before
		// each call; "39" and null are passed as they stand.
		ServerApp.ige = ige;
		return ServerApp.StartProcessing_File("zmap.dat", "39", shape, null);
	}

	static BufferedImage export(MapServer server, GraphicElements ige) throws Exception {
		// The elements are attached as custom graphics of the default map description, so one
		// export combines the default map with them.
		IMapDescription description = server.getServerInfo(server.getDefaultMapName()).getDefaultMapDescription();
		description.setCustomGraphics(ige);
		ImageDisplay display = new ImageDisplay();
		display.setWidth(400);
		display.setHeight(400);
		ImageDescription image = new ImageDescription();
		image.setDisplay(display);
		image.setType(new ImageType());
		return Images.read(server.exportMapImage(description, image).getMimeData());
	}

	@ParameterizedTest(name = "serverApp {0}")
	@ValueSource(booleans = { false, true })
	void drawsLinePolygonAndPointFilesAndDeletes(boolean serverApp) throws Exception {
		MapServer server = gds();
		// Each draw returns the collection that is passed to the next, so line, polygon and point
		// build up in one collection for a single export.
		GraphicElements ige = draw(serverApp, "1," + E + "\n1," + F + "\n", "line", new GraphicElements());
		ige = draw(serverApp, "id,x,y\n2," + A + "\n2," + B + "\n2," + C + "\n", "polygon", ige);
		ige = draw(serverApp, "3," + H + "\n", "point", ige);
		BufferedImage image = export(server, ige);
		assertTrue(drawn(image, FULL, mid(e, f), DRAWN), "the line");
		// The centroid of triangle A, B, C lies inside it, so black there shows the polygon was
		// filled, not only outlined.
		double[] inside = { (a[0] + b[0] + c[0]) / 3, (a[1] + b[1] + c[1]) / 3 };
		assertTrue(drawn(image, FULL, inside, BLACK), "the filled polygon");
		assertTrue(drawn(image, FULL, h, DRAWN), "the well");
		// Corner d belongs to none of the three files, so it must stay blank.
		assertFalse(drawn(image, FULL, d, DRAWN), "nothing else");
		if (serverApp) {
			ServerApp.delete("zmap.dat");
		} else {
			new DrawGraphics().delete("zmap.dat");
		}
		assertFalse(Files.exists(Paths.get("zmap.dat")));
	}

	@ParameterizedTest(name = "serverApp {0}")
	@ValueSource(booleans = { false, true })
	void parsingRules(boolean serverApp) throws Exception {
		MapServer server = gds();
		// a header row or none: the first row is data unless its first field is not an integer
		GraphicElements ige = null;
		// The same two rows run once after the header "id,x,y" and once with no header.
		for (String header : new String[] { "id,x,y\n", "" }) {
			ige = draw(serverApp, header + "1," + A + "\n1," + B + "\n", "line", new GraphicElements());
			assertTrue(drawn(export(server, ige), FULL, mid(a, b), DRAWN), header);
		}
		// an empty file and a missing file: reported; ServerApp gives the elements back as they
		// were, DrawGraphics throws the error on to its caller
		GraphicElements before = ige;
		for (String content : new String[] { "", null }) {
			if (serverApp) {
				// assertSame checks ServerApp hands back the very collection it was given when the
				// file is empty or absent.
				assertSame(ige, draw(serverApp, content, "line", ige));
			} else {
				assertThrows(Exception.class, () -> draw(serverApp, content, "line", before));
			}
		}
		// The line drawn before the failed reads must still be in the collection.
		assertTrue(drawn(export(server, ige), FULL, mid(a, b), DRAWN));
		// a quoted field with a comma in it stays one field: two lines, none between them
		String quoted = "id,x,y\n\"F,1\"," + A + "\n\"F,1\"," + B + "\n\"F,2\"," + D + "\n\"F,2\"," + C + "\n";
		BufferedImage image = export(server, draw(serverApp, quoted, "line", new GraphicElements()));
		assertTrue(drawn(image, FULL, mid(a, b), DRAWN) && drawn(image, FULL, mid(d, c), DRAWN));
		// Ink between B and D would mean the quoted ids were cut at their inner comma, so both
		// read alike and the four rows joined into one line.
		assertFalse(drawn(image, FULL, mid(b, d), DRAWN));
	}

	@Test
	void drawGraphicsClosesTheFileItReads() throws Exception {
		gds();
		// The cast needs a JVM whose operating-system bean implements the Unix interface;
		// otherwise it throws ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 20; i++) {
			draw(false, "1," + A + "\n1," + B + "\n", "line", new GraphicElements());
		}
		// Twenty reads each leaving a descriptor open would add 20; the bound of 10 leaves slack
		// for descriptors the JVM opens for other reasons.
		assertTrue(os.getOpenFileDescriptorCount() < open + 10);
	}
}
