// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geometry;

import com.esri.arcgis.interop.AutomationException;

import java.util.HashMap;
import java.util.Map;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/** Coordinate systems by EPSG code; proj4j converts between them. */
public class SpatialReferenceEnvironment {
	private static final Map<String, CoordinateTransform> TRANSFORMS = new HashMap<>();

	public static String getClsid() {
		return SpatialReferenceEnvironment.class.getName();
	}

	/**
	 * Any code is accepted here, and an unknown one fails only later, when proj4j is asked to
	 * project a point; ArcObjects rejects an unknown factory code as soon as the coordinate system
	 * is created.
	 */
	public IProjectedCoordinateSystem createProjectedCoordinateSystem(int code) {
		return new Projected(code);
	}

	public ISpatialReference createGeographicCoordinateSystem(int code) {
		return new GeographicCoordinateSystem(code);
	}

	static synchronized double[] transform(ISpatialReference from, ISpatialReference to, double x, double y)
			throws AutomationException {
		if (from == null || to == null) {
			throw new AutomationException("the point has no spatial reference to project from");
		}
		String source = "EPSG:" + code(from), target = "EPSG:" + code(to);
		CoordinateTransform transform = TRANSFORMS.computeIfAbsent(source + ">" + target, key -> {
			CRSFactory crs = new CRSFactory();
			return new CoordinateTransformFactory().createTransform(crs.createFromName(source), crs.createFromName(target));
		});
		ProjCoordinate result = transform.transform(new ProjCoordinate(x, y), new ProjCoordinate());
		return new double[] { result.x, result.y };
	}

	private static int code(ISpatialReference reference) {
		return reference instanceof Projected ? ((Projected) reference).code : ((GeographicCoordinateSystem) reference).code;
	}

	private static final class Projected implements IProjectedCoordinateSystem {
		final int code;

		Projected(int code) {
			this.code = code;
		}
	}
}
