package com.quaverio.easd.gis.service;

import static com.quaverio.easd.gis.Images.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaverio.easd.gis.Images;
import com.quaverio.easd.gis.domain.entity.WellBore;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class MapServiceTest {
	static final int BLUE = 0x0000FF, OUTLINE = 0x606060, DRAWN = -1;
	final MapService service = MapServiceFactory.getInstance().getMapService();

	static WellBore well(String epANum, String label, String primaryHoleId, double longitude, double latitude) {
		WellBore well = new WellBore(epANum);
		well.setWellLabel(label);
		well.setPrimaryHoleId(primaryHoleId);
		well.setLongitude(longitude);
		well.setLatitue(latitude);
		return well;
	}

	@Test
	void mapOfOneWellIsCentredOnItAtOneTo200000() throws Exception {
		BufferedImage image = Images.read(service.getMap(well("1001", "W-1001", "GHWR", 49.30, 25.40)));
		assertEquals(600, image.getWidth());
		assertEquals(700, image.getHeight());
		assertTrue(has(image, 300, 350, BLUE), "the well's marker at the centre");
		// 1:200,000 on 600 pixels at 96 dpi is 0.2852 degrees: the circle of 0.03 degrees has a
		// radius of 63 pixels, and the GHWR field's south edge (25.25) lies 316 pixels below.
		double half = 200000 * 600 / 96.0 * 0.0254 / 111320 / 2;
		double[] extent = { 49.30 - half, 25.40, 49.30 + half, 25.40 };
		assertTrue(has(image, Images.pixel(image, extent, 49.33, 25.40)[0], 350, DRAWN), "the circle");
		assertTrue(has(image, 300, Images.pixel(image, extent, 49.30, 25.25)[1], OUTLINE), "the field's edge");
		assertFalse(has(image, 300, 500, DRAWN), "nothing between");
	}
}
