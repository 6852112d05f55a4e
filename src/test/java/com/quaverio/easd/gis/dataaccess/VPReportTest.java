/*
 * Runs VPReport's entry point and getGOSPMap, then locates wells and field boundaries in the
 * result by projecting longitude and latitude through the VPMAIN extent. Implementing MapConstants
 * brings VPMAIN, MAP_EXTENSTS and GOSP_COLOR into scope unqualified.
 */
package com.quaverio.easd.gis.dataaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaverio.easd.gis.Images;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VPReportTest implements MapConstants {
	static final double[] EXTENT = MAP_EXTENSTS[VPMAIN];

	/**
	 * Turns a map point into its pixel under the fixed VPMAIN extent, then searches the 5 by 5
	 * window around that pixel.
	 */
	static boolean has(BufferedImage image, double x, double y, int rgb) {
		int[] pixel = Images.pixel(image, EXTENT, x, y);
		return Images.has(image, pixel[0], pixel[1], rgb);
	}

	@Test
	void mainWritesTheVpmainMapOfItsEightWells() throws Exception {
		// Deleting the file first means a successful read below can only come from this run of
		// main.
		Files.deleteIfExists(Paths.get("d:\\VPMAIN.jpg"));
		VPReport.main(new String[0]);
		BufferedImage image = Images.read(Files.readAllBytes(Paths.get("d:\\VPMAIN.jpg")));
		assertEquals(600, image.getWidth());
		assertEquals(700, image.getHeight());
		// the eight wells of main, where the VPR service has them
		double[] wells = { 49.30, 25.70, 49.20, 25.30, 49.10, 24.60, 49.00, 24.00, 49.50, 26.10, 48.30, 25.20, 49.70, 27.40, 50.10, 28.00 };
		// The array holds longitude, latitude pairs, so i steps by 2 and i / 2 numbers the wells 0
		// to 7.
		for (int i = 0; i < wells.length; i += 2) {
			assertTrue(has(image, wells[i], wells[i + 1], GOSP_COLOR[VPMAIN]), "well " + i / 2);
		}
		// -1 asks whether anything non-white is drawn there, which covers a well of any colour.
		assertFalse(has(image, 48.60, 26.50, -1), "70001 is not one of them");
		assertTrue(has(image, 49.05, 25.20, 0x606060), "UTHMANIYAH's boundary");
		assertFalse(has(image, 48.95, 24.80, -1), "HAWIYAH's is filtered out");
	}

	@Test
	void boundaryGroupsFollowThePrimaryHoleIdsAndFailuresAreThrown() throws Exception {
		List<WellBore> wells = new ArrayList<WellBore>();
		// The null primary hole id sits between two valid ones, so a well without one must not
		// stop the other wells' boundary groups.
		for (String id : new String[] { "QRDI", null, "UMJF" }) {
			WellBore well = new WellBore("80540");
			well.setPrimaryHoleId(id);
			wells.add(well);
		}
		BufferedImage image = Images.read(new VPReport().getGOSPMap(VPMAIN, wells));
		assertTrue(has(image, 48.00, 25.20, 0x606060), "KHURAIS / QIRDI");
		assertTrue(has(image, 50.00, 26.60, 0x606060), "GHINAH / UMM JURF");
		assertFalse(has(image, 47.70, 24.50, -1), "ABU JIFAN / FARHAH");
		// GOSP id 7 is expected to fail inside getGOSPMap, and the DAOException must reach the
		// caller rather than be swallowed.
		assertThrows(DAOException.class, () -> new VPReport().getGOSPMap(7, wells), "a failure reaches the caller");
	}
}
