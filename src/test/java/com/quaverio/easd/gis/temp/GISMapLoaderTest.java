/*
 * Runs GISMapLoader's entry point with an output path and one well written as comma-separated id,
 * label, primary hole id, longitude and latitude, then finds the well's label in the written JPEG.
 * A second run with the path alone must leave that file in place.
 */
package com.quaverio.easd.gis.temp;

import static com.quaverio.easd.gis.Images.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaverio.easd.gis.Images;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class GISMapLoaderTest {

	@Test
	void writesTheMapOfTheWellsToTheFile() throws Exception {
		// Deleting first ensures the read below sees this run's output.
		Files.deleteIfExists(Paths.get("loader.jpg"));
		GISMapLoader.main(new String[] { "loader.jpg", "1005,W-1005,KHRS,48.25,25.10" });
		BufferedImage image = Images.read(Files.readAllBytes(Paths.get("loader.jpg")));
		assertEquals(400, image.getWidth());
		// the KHRS field, 48.10 to 48.55 and 24.95 to 25.40, grown 1.2 times
		int[] label = Images.pixel(image, new double[] { 48.055, 24.905, 48.595, 25.445 }, 48.25, 25.10);
		assertTrue(has(image, label[0], label[1], 0x000000), "the label");
		GISMapLoader.main(new String[] { "loader.jpg" });
		// Relies on the first call having written the file: a non-zero size shows the one-argument
		// run did not truncate it.
		assertFalse(Files.size(Paths.get("loader.jpg")) == 0, "a usage line, the file untouched");
	}
}
