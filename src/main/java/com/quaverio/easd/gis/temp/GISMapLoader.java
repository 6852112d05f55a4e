package com.quaverio.easd.gis.temp;

/**
 * The Class GISMapLoader.
 */
public class GISMapLoader {

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
	}
}
