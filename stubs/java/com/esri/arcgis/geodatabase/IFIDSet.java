// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.geodatabase;

/** The IDs of features; MapServer.queryFeatureIDs makes them. */
public interface IFIDSet {
}
