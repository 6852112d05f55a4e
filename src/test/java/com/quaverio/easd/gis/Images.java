package com.quaverio.easd.gis;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reads map images back for the tests. */
public final class Images {
	private Images() {
	}

	public static BufferedImage read(byte[] bytes) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	/**
	 * Whether a pixel within two of x, y is near the colour (0xRRGGBB), as JPEG keeps a solid
	 * area; with -1, whether one is drawn at all (JPEG greys thin coloured lines).
	 */
	public static boolean has(BufferedImage image, int x, int y, int rgb) {
		// Searches a 5 by 5 window clamped to the image, so a point near a border checks fewer
		// pixels.
		for (int i = Math.max(0, x - 2); i <= Math.min(image.getWidth() - 1, x + 2); i++) {
			for (int j = Math.max(0, y - 2); j <= Math.min(image.getHeight() - 1, y + 2); j++) {
				int p = image.getRGB(i, j);
				// With -1, any pixel darker than near-white matches: a channel sum under 600 of
				// 765. Otherwise each channel must lie within 69 of the target.
				if (rgb == -1 ? (p >> 16 & 255) + (p >> 8 & 255) + (p & 255) < 600
						: Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) < 70 && Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) < 70
								&& Math.abs((p & 255) - (rgb & 255)) < 70) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The pixel of a map point in an image of the extent {xmin, ymin, xmax, ymax}, fitted to the
	 * image keeping its shape.
	 */
	public static int[] pixel(BufferedImage image, double[] extent, double x, double y) {
		// One map unit per pixel, from the tighter axis. For example, an extent 0.6 by 1.0 in 600
		// by 700 pixels gives max(0.001, 0.00143) = 0.00143, so more than the extent shows across.
		double unit = Math.max((extent[2] - extent[0]) / image.getWidth(), (extent[3] - extent[1]) / image.getHeight());
		// Y is subtracted because pixel rows grow downward while latitude grows north.
		return new int[] { (int) Math.round(image.getWidth() / 2.0 + (x - (extent[0] + extent[2]) / 2) / unit),
				(int) Math.round(image.getHeight() / 2.0 - (y - (extent[1] + extent[3]) / 2) / unit) };
	}
}
