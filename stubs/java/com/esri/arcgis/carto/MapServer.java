// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import com.esri.arcgis.display.RgbColor;
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.SimpleMarkerSymbol;
import com.esri.arcgis.display.TextSymbol;
import com.esri.arcgis.geodatabase.IFIDSet;
import com.esri.arcgis.geodatabase.IQueryFilter;
import com.esri.arcgis.geodatabase.QueryFilter;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IEnvelope2;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.geometry.Polyline;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerObject;
import com.esri.arcgis.support.ms.stdole.StdFont;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * One map service of the stand-in, read from stubs/resources/services/NAME.txt: its full extent
 * in decimal degrees, its layers with their features, and its bookmarks. It answers the where
 * clauses the project writes and draws the map descriptions it is given into JPEG images.
 */
public class MapServer implements IServerObject, IMapServerObjects {
	private static final String MAP_NAME = "Layers";
	private static final Pattern TERM = Pattern.compile("(\\w+)\\s*(=|LIKE)\\s*'((?:[^']|'')*)'");
	private static final Color OUTLINE = new Color(0x606060), SELECTED = Color.CYAN;

	private final double[] fullExtent = new double[4];
	private final List<Layer> layers = new ArrayList<>();
	private final List<Bookmark> bookmarks = new ArrayList<>();
	private final ISpatialReference spatialReference = new SpatialReferenceEnvironment().createGeographicCoordinateSystem(4326);
	private final LiveMap map = new LiveMap();

	/**
	 * Lines of the service file, fields split by '|': "extent|xmin|ymin|xmax|ymax",
	 * "layer|index|name", "point|layer|x y|KEY=value..." and "ring|layer|x y x y ...|KEY=value...",
	 * "bookmark|name|xmin|ymin|xmax|ymax"; others are comments.
	 */
	public MapServer(String serviceName) throws AutomationException {
		InputStream in = MapServer.class.getResourceAsStream("/services/" + serviceName + ".txt");
		if (in == null) {
			throw new AutomationException("no map service named " + serviceName);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] f = line.split("\\|");
				if (f[0].equals("extent")) {
					System.arraycopy(numbers(f[1] + " " + f[2] + " " + f[3] + " " + f[4]), 0, fullExtent, 0, 4);
				} else if (f[0].equals("layer")) {
					layers.add(new Layer(f[2]));
				} else if (f[0].equals("point") || f[0].equals("ring")) {
					layers.get(Integer.parseInt(f[1])).features.add(new Feature(f));
				} else if (f[0].equals("bookmark")) {
					bookmarks.add(new Bookmark(f[1], numbers(f[2] + " " + f[3] + " " + f[4] + " " + f[5])));
				}
			}
		} catch (IOException | RuntimeException e) {
			throw new AutomationException("cannot read map service " + serviceName + ": " + e);
		}
	}

	public String getDefaultMapName() {
		return MAP_NAME;
	}

	public IMapServerInfo getServerInfo(String mapName) throws AutomationException {
		checkMapName(mapName);
		return new ServerInfo();
	}

	public IMap getMap(String mapName) throws AutomationException {
		checkMapName(mapName);
		return map;
	}

	public IFIDSet queryFeatureIDs(String mapName, int layerID, IQueryFilter filter) throws AutomationException {
		checkMapName(mapName);
		return new FIDSet(layer(layerID).find(((QueryFilter) filter).whereClause));
	}

	/** Draws the map description into a JPEG image of the size the image description asks for. */
	public IImageResult exportMapImage(IMapDescription mapDescription, ImageDescription imageDescription) throws IOException {
		Description description = (Description) mapDescription;
		int width = imageDescription.display.width, height = imageDescription.display.height;
		double dpi = imageDescription.display.deviceResolution > 0 ? imageDescription.display.deviceResolution : 96;
		double[] e = area(description.mapArea, width, dpi);
		// map units a pixel, so that the whole area fits the image and keeps its shape
		double unit = Math.max((e[2] - e[0]) / width, (e[3] - e[1]) / height);
		AffineTransform toImage = new AffineTransform(1 / unit, 0, 0, -1 / unit, width / 2.0 - (e[0] + e[2]) / 2 / unit,
				height / 2.0 + (e[1] + e[3]) / 2 / unit);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		for (int index = layers.size() - 1; index >= 0; index--) {
			LayerDescription layerDescription = description.layerDescriptions.get(index);
			if (layerDescription.visible) {
				drawLayer(g, toImage, layers.get(index), layers.get(index).find(layerDescription.definitionExpression));
			}
		}
		if (description.customGraphics != null) {
			for (IElement element : ((GraphicElements) description.customGraphics).elements) {
				drawElement(g, toImage, element);
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		// Unlike the real server, which writes the image in the format set on the image type, this
		// stub always encodes JPEG and ignores that format.
		byte[] bytes = out.toByteArray();
		return new IImageResult() {
			public byte[] getMimeData() {
				return bytes;
			}

			public String getURL() {
				// Gives null in this stub because the image always comes back as bytes, whatever
				// return type was set. The real server fills in a URL when the image type asks for
				// one.
				return null;
			}

			public int getWidth() {
				return width;
			}
		};
	}

	/** A copy of a point, since the callers reuse one point for many elements. */
	static IGeometry copy(IGeometry geometry) {
		if (!(geometry instanceof IPoint)) {
			return geometry;
		}
		Point copy = new Point();
		copy.setX(((IPoint) geometry).getX());
		copy.setY(((IPoint) geometry).getY());
		return copy;
	}

	private void checkMapName(String mapName) throws AutomationException {
		if (!MAP_NAME.equals(mapName)) {
			throw new AutomationException("no map named " + mapName);
		}
	}

	private Layer layer(int index) throws AutomationException {
		if (index < 0 || index >= layers.size()) {
			throw new AutomationException("no layer " + index);
		}
		return layers.get(index);
	}

	private IEnvelope2 envelope(double[] e) {
		Envelope envelope = new Envelope();
		envelope.setXMin(e[0]);
		envelope.setYMin(e[1]);
		envelope.setXMax(e[2]);
		envelope.setYMax(e[3]);
		envelope.setSpatialReferenceByRef(spatialReference);
		return envelope;
	}

	private static double[] numbers(String text) {
		return Arrays.stream(text.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
	}

	/** The area to draw as {xmin, ymin, xmax, ymax}; a zero height means "as wide as given". */
	private double[] area(IMapArea mapArea, int width, double dpi) throws AutomationException {
		if (mapArea instanceof MapExtent || mapArea instanceof Bookmark) {
			IEnvelope2 e = mapArea.getExtent();
			return new double[] { e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax() };
		}
		if (mapArea instanceof CenterAndScale) {
			CenterAndScale c = (CenterAndScale) mapArea;
			// the image's width on paper, in metres, times the scale, at 111,320 m to a degree
			double half = c.mapScale * width / dpi * 0.0254 / 111320 / 2;
			return new double[] { c.centerX - half, c.centerY, c.centerX + half, c.centerY };
		}
		if (mapArea instanceof FeatureExtent) {
			FeatureExtent f = (FeatureExtent) mapArea;
			Layer layer = layer(f.layerID);
			double[] e = null;
			for (int id : ((FIDSet) f.featureIDs).ids) {
				double[] b = layer.features.get(id).bounds();
				e = e == null ? b : new double[] { Math.min(e[0], b[0]), Math.min(e[1], b[1]), Math.max(e[2], b[2]), Math.max(e[3], b[3]) };
			}
			if (e == null) {
				throw new AutomationException("the feature extent holds no features");
			}
			double halfWidth = (e[2] - e[0]) * f.expandRatio / 2, halfHeight = (e[3] - e[1]) * f.expandRatio / 2;
			double x = (e[0] + e[2]) / 2, y = (e[1] + e[3]) / 2;
			return new double[] { x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight };
		}
		throw new AutomationException("no map area to draw");
	}

	private void drawLayer(Graphics2D g, AffineTransform toImage, Layer layer, List<Integer> ids) {
		SimpleMarkerSymbol symbol = layer.renderer == null ? null : (SimpleMarkerSymbol) layer.renderer.symbol;
		for (int id : ids) {
			Feature feature = layer.features.get(id);
			boolean selected = layer.selection.contains(id);
			// Polygon features are always drawn here as an unfilled outline, grey or cyan when
			// selected, and any renderer is ignored. The real server draws them with the layer's
			// own symbology.
			if (feature.polygon) {
				g.setColor(selected ? SELECTED : OUTLINE);
				g.draw(toImage.createTransformedShape(path(feature.xy, true)));
				continue;
			}
			Point2D p = toImage.transform(new Point2D.Double(feature.xy[0], feature.xy[1]), null);
			double size = symbol == null ? 5 : symbol.size;
			if (selected) {
				marker(g, p, SELECTED, size + 8);
			}
			marker(g, p, symbol == null ? Color.BLACK : color(symbol.color), size);
		}
	}

	private void drawElement(Graphics2D g, AffineTransform toImage, IElement element) {
		if (element instanceof MarkerElement) {
			MarkerElement marker = (MarkerElement) element;
			SimpleMarkerSymbol symbol = (SimpleMarkerSymbol) marker.symbol;
			marker(g, toImage.transform(point(marker.geometry), null), color(symbol.color), symbol.size);
		} else if (element instanceof TextElement) {
			drawText(g, toImage, (TextElement) element);
		} else if (element instanceof LineElement) {
			LineElement line = (LineElement) element;
			SimpleLineSymbol symbol = (SimpleLineSymbol) line.symbol;
			g.setColor(color(symbol.color));
			g.setStroke(new BasicStroke((float) symbol.width));
			g.draw(toImage.createTransformedShape(path(coordinates(line.geometry), false)));
			g.setStroke(new BasicStroke());
		} else if (element instanceof PolygonElement) {
			drawFill(g, toImage, ((PolygonElement) element).geometry, (SimpleFillSymbol) ((PolygonElement) element).symbol);
		}
	}

	private void drawText(Graphics2D g, AffineTransform toImage, TextElement element) {
		if (element.text == null) {
			return;
		}
		TextSymbol symbol = (TextSymbol) element.symbol;
		StdFont font = symbol == null ? null : (StdFont) symbol.font;
		g.setFont(font == null ? new Font(Font.SANS_SERIF, Font.PLAIN, 10)
				: new Font(font.name, font.bold ? Font.BOLD : Font.PLAIN, 1).deriveFont(font.size / 10000f));
		FontMetrics metrics = g.getFontMetrics();
		Point2D at = toImage.transform(point(element.geometry), null);
		int x = (int) at.getX() - metrics.stringWidth(element.text) / 2, y = (int) at.getY() + metrics.getAscent() / 2;
		if (symbol != null && symbol.background != null) {
			Rectangle box = new Rectangle(x - 4, y - metrics.getAscent() - 4, metrics.stringWidth(element.text) + 8, metrics.getHeight() + 8);
			Point2D anchor = toImage.transform(new Point2D.Double(symbol.background.anchorX, symbol.background.anchorY), null);
			g.setColor(Color.BLACK);
			g.drawLine((int) box.getCenterX(), (int) box.getCenterY(), (int) anchor.getX(), (int) anchor.getY());
			g.setColor(Color.WHITE);
			g.fill(box);
			g.setColor(Color.BLACK);
			g.draw(box);
		}
		g.setColor(symbol == null ? Color.BLACK : color(symbol.color));
		g.drawString(element.text, x, y);
	}

	private void drawFill(Graphics2D g, AffineTransform toImage, IGeometry geometry, SimpleFillSymbol symbol) {
		Shape shape = toImage.createTransformedShape(path(coordinates(geometry), true));
		if (symbol.style == 0) {
			g.setColor(color(symbol.color));
			g.fill(shape);
		}
		g.setColor(color(symbol.outline == null ? symbol.color : ((SimpleLineSymbol) symbol.outline).color));
		g.draw(shape);
	}

	private static void marker(Graphics2D g, Point2D at, Color color, double size) {
		int diameter = Math.max(1, (int) Math.round(size));
		int x = (int) Math.round(at.getX() - diameter / 2.0), y = (int) Math.round(at.getY() - diameter / 2.0);
		g.setColor(color);
		if (diameter < 3) {
			// Java2D fills no pixel of an oval this small
			g.fillRect(x, y, diameter, diameter);
		} else {
			g.fillOval(x, y, diameter, diameter);
		}
	}

	private static Color color(Object rgbColor) {
		return rgbColor == null ? Color.BLACK : new Color(((RgbColor) rgbColor).rgb);
	}

	private static Point2D point(IGeometry geometry) {
		return new Point2D.Double(((IPoint) geometry).getX(), ((IPoint) geometry).getY());
	}

	private static double[] coordinates(IGeometry geometry) {
		List<IPoint> points = ((Polyline) geometry).points;
		double[] xy = new double[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			xy[2 * i] = points.get(i).getX();
			xy[2 * i + 1] = points.get(i).getY();
		}
		return xy;
	}

	private static Path2D path(double[] xy, boolean closed) {
		Path2D path = new Path2D.Double();
		for (int i = 0; i + 1 < xy.length; i += 2) {
			if (i == 0) {
				path.moveTo(xy[0], xy[1]);
			} else {
				path.lineTo(xy[i], xy[i + 1]);
			}
		}
		if (closed && xy.length > 0) {
			path.closePath();
		}
		return path;
	}

	/**
	 * The where clauses the project writes: OR-chains, with or without parentheses, of
	 * FIELD='value', FIELD = 'value' and FIELD LIKE 'pattern' ('%' any run, '' a quote). Null or
	 * empty gives null, which every feature matches.
	 */
	static List<String[]> terms(String where) throws AutomationException {
		// Unlike the real server, which hands the whole clause to its data source's SQL, this stub
		// reads only the OR-chain subset described above. Any other clause throws "invalid where
		// clause", including AND, NOT, other comparison operators, unquoted numbers and text after
		// the last term. For example, NAME='A' OR NAME LIKE 'B%' gives two terms, but NAME='A' AND
		// X='B' stops at AND and throws.
		if (where == null || where.trim().isEmpty()) {
			return null;
		}
		List<String[]> terms = new ArrayList<>();
		Matcher term = TERM.matcher(where);
		int end = 0;
		while (term.find()) {
			if (!where.substring(end, term.start()).matches(terms.isEmpty() ? "[\\s(]*" : "[\\s()]*OR[\\s()]*")) {
				break;
			}
			String value = term.group(3).replace("''", "'");
			terms.add(new String[] { term.group(1), term.group(2).equals("=") ? Pattern.quote(value)
					: Arrays.stream(value.split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*")) });
			end = term.end();
		}
		if (terms.isEmpty() || !where.substring(end).matches("[\\s)]*")) {
			throw new AutomationException("invalid where clause: " + where);
		}
		return terms;
	}

	private static final class Feature {
		final boolean polygon;
		final double[] xy;
		final Map<String, String> attributes = new HashMap<>();

		Feature(String[] f) {
			polygon = f[0].equals("ring");
			xy = numbers(f[2]);
			for (int i = 3; i < f.length; i++) {
				attributes.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
			}
		}

		boolean matches(List<String[]> terms) {
			if (terms == null) {
				return true;
			}
			for (String[] term : terms) {
				String value = attributes.get(term[0]);
				if (value != null && value.matches(term[1])) {
					return true;
				}
			}
			return false;
		}

		double[] bounds() {
			double[] b = { xy[0], xy[1], xy[0], xy[1] };
			for (int i = 2; i + 1 < xy.length; i += 2) {
				b = new double[] { Math.min(b[0], xy[i]), Math.min(b[1], xy[i + 1]), Math.max(b[2], xy[i]), Math.max(b[3], xy[i + 1]) };
			}
			return b;
		}
	}

	/** A layer of the live map: its features, the renderer set on it and its selection. */
	private static final class Layer implements IFeatureLayer, IGeoFeatureLayer, IFeatureSelection {
		final String name;
		final List<Feature> features = new ArrayList<>();
		final Set<Integer> selection = new HashSet<>();
		SimpleRenderer renderer;

		Layer(String name) {
			this.name = name;
		}

		List<Integer> find(String where) throws AutomationException {
			List<String[]> terms = terms(where);
			List<Integer> ids = new ArrayList<>();
			for (int id = 0; id < features.size(); id++) {
				if (features.get(id).matches(terms)) {
					ids.add(id);
				}
			}
			return ids;
		}

		public String getName() {
			return name;
		}

		public void setRendererByRef(IFeatureRenderer renderer) {
			this.renderer = (SimpleRenderer) renderer;
		}

		public void clear() {
			selection.clear();
		}

		public void selectFeatures(IQueryFilter filter, int method, boolean justOne) throws AutomationException {
			List<Integer> ids = find(((QueryFilter) filter).whereClause);
			// The selection method argument is ignored here, so matches are always added to the
			// current selection. The real library uses it to choose between replacing, adding,
			// subtracting, intersecting or XOR-ing. With justOne, only the lowest matching feature
			// index is added.
			selection.addAll(justOne && !ids.isEmpty() ? ids.subList(0, 1) : ids);
		}
	}

	private final class LiveMap implements IMap, IActiveView {
		public IFeatureLayer getLayer(int index) {
			return layers.get(index);
		}

		public int getLayerCount() {
			return layers.size();
		}

		/** Every export draws the live map as it is now, so there is nothing to refresh. */
		public void refresh() {
		}
	}

	private static final class FIDSet implements IFIDSet {
		final List<Integer> ids;

		FIDSet(List<Integer> ids) {
			this.ids = ids;
		}
	}

	private final class Bookmark implements IMapServerBookmark, IMapArea {
		final String name;
		final double[] extent;

		Bookmark(String name, double[] extent) {
			this.name = name;
			this.extent = extent;
		}

		public String getName() {
			return name;
		}

		public IEnvelope2 getExtent() {
			return envelope(extent);
		}
	}

	private static final class LayerDescription implements ILayerDescription {
		boolean visible = true, showLabels = true;
		String definitionExpression;

		/**
		 * The flag is stored but never read when drawing, so this stub draws no labels whatever it
		 * is set to. The real server shows a layer's labels when this is on.
		 */
		public void setShowLabels(boolean showLabels) {
			this.showLabels = showLabels;
		}

		public void setDefinitionExpression(String definitionExpression) {
			this.definitionExpression = definitionExpression;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	/** A fresh default map description: the full extent, every layer visible, no graphics. */
	private final class Description implements IMapDescription {
		final List<LayerDescription> layerDescriptions = new ArrayList<>();
		IMapArea mapArea;
		IGraphicElements customGraphics;

		Description() {
			MapExtent extent = new MapExtent();
			extent.setExtent(envelope(fullExtent));
			mapArea = extent;
			for (int i = 0; i < layers.size(); i++) {
				layerDescriptions.add(new LayerDescription());
			}
		}

		public IMapArea getMapArea() {
			return mapArea;
		}

		public void setMapArea(IMapArea mapArea) {
			this.mapArea = mapArea;
		}

		public ILayerDescriptions getLayerDescriptions() {
			return layerDescriptions::get;
		}

		public void setCustomGraphics(IGraphicElements customGraphics) {
			this.customGraphics = customGraphics;
		}

		public IGraphicElements getCustomGraphics() {
			return customGraphics;
		}

		public String getName() {
			return MAP_NAME;
		}

		public ISpatialReference getSpatialReference() {
			return spatialReference;
		}
	}

	private final class ServerInfo implements IMapServerInfo {
		final Description description = new Description();

		public IMapDescription getDefaultMapDescription() {
			return description;
		}

		public IMapServerBookmarks getBookmarks() {
			return new IMapServerBookmarks() {
				public int getCount() {
					return bookmarks.size();
				}

				public IMapServerBookmark getElement(int index) {
					return bookmarks.get(index);
				}
			};
		}

		public IEnvelope2 getFullExtent() {
			return envelope(fullExtent);
		}

		/** Decimal degrees, the only unit of the services. */
		public int getMapUnits() {
			return 0;
		}
	}
}
