// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.system;

/** Named by the project's fields only. */
public class AoInitialize {
}
