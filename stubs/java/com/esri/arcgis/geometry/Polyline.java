// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polyline implements IPolyline, IPointCollection {
	/** Copies of the points added, in order; read by the map server's drawing. */
	public final List<IPoint> points = new ArrayList<>();

	public static String getClsid() {
		return Polyline.class.getName();
	}

	/**
	 * Always appends, ignoring before and after, unlike ArcObjects.
	 */
	public void addPoint(IPoint point, Object before, Object after) {
		Point copy = new Point();
		copy.setX(point.getX());
		copy.setY(point.getY());
		points.add(copy);
	}

	public IEnvelope2 getEnvelope() {
		Envelope envelope = null;
		for (IPoint p : points) {
			envelope = envelope == null ? Envelope.around(p.getX(), p.getY(), p.getX(), p.getY())
					: Envelope.around(Math.min(envelope.getXMin(), p.getX()), Math.min(envelope.getYMin(), p.getY()),
							Math.max(envelope.getXMax(), p.getX()), Math.max(envelope.getYMax(), p.getY()));
		}
		return envelope == null ? new Envelope() : envelope;
	}
}
