// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.carto;

import java.util.ArrayList;
import java.util.List;

/** Custom graphics, drawn over the map in the order they are added. */
public class GraphicElements implements IGraphicElements {
	final List<IElement> elements = new ArrayList<>();

	public static String getClsid() {
		return GraphicElements.class.getName();
	}

	public void add(IElement element) {
		elements.add(element);
	}

	public IElement getElement(int index) {
		return elements.get(index);
	}
}
