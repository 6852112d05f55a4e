// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.interop;

import java.io.IOException;

/** A failure reported by the map server. */
public class AutomationException extends IOException {
	private static final long serialVersionUID = 1L;

	public AutomationException(String message) {
		super(message);
	}
}
