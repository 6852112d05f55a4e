package com.quaverio.easd.gis.temp;

import com.quaverio.easd.gis.domain.entity.WellBore;
import com.quaverio.easd.gis.service.MapServiceFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class GISMapLoader.
 */
public class GISMapLoader {

	/**
	 * The main method: writes the map of the given wells, zoomed to their fields, to an image file.
	 *
	 * @param args the image file, then one well an argument: EP_A_NUM,label,primaryHoleId,longitude,latitude
	 * @throws Exception when the map service fails
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: GISMapLoader <image file> <EP_A_NUM,label,primaryHoleId,longitude,latitude>...");
			return;
		}
		List<WellBore> wells = new ArrayList<WellBore>();
		for (int i = 1; i < args.length; i++) {
			String[] fields = args[i].split(",");
			WellBore well = new WellBore(fields[0]);
			well.setWellLabel(fields[1]);
			well.setPrimaryHoleId(fields[2]);
			well.setLongitude(Double.valueOf(fields[3]));
			well.setLatitue(Double.valueOf(fields[4]));
			wells.add(well);
		}
		Files.write(Paths.get(args[0]), MapServiceFactory.getInstance().getMapService().getMap(wells));
	}
}
