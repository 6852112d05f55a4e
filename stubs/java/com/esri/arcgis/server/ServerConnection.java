// Part of the stand-in for the map server's client library (stubs/, see README).
package com.esri.arcgis.server;

import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/**
 * Opens no connection: each server context reads its map service from the service files that
 * stubs/ ships (MapServer).
 */
public class ServerConnection {
	public void connect(String host) {
	}

	public IServerObjectManager getServerObjectManager() {
		return (name, type) -> new Context(new MapServer(name));
	}

	private static final class Context implements IServerContext {
		private MapServer server;

		Context(MapServer server) {
			this.server = server;
		}

		/**
		 * Builds the class named by clsid; ArcObjects clsids are COM GUIDs.
		 */
		public Object createObject(String clsid) throws IOException {
			getServerObject();
			try {
				return Class.forName(clsid).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new AutomationException("cannot create " + clsid + ": " + e);
			}
		}

		public IServerObject getServerObject() throws IOException {
			if (server == null) {
				throw new AutomationException("the server context has been released");
			}
			return server;
		}

		public void releaseContext() {
			server = null;
		}
	}
}
