/*
 * Builds the PDF report through TestPDFTable's entry point and inspects it with a PDF reader: page
 * count, landscape size, section text and the number of embedded images. The report embeds the
 * image VPReport writes, so VPReport.main runs first, and deleting that image afterwards shows the
 * report still builds without it.
 */
package com.quaverio.easd.gis.temp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.quaverio.easd.gis.dataaccess.VPReport;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class TestPDFTableTest {

	static PdfReader report() throws Exception {
		TestPDFTable.main(new String[0]);
		return new PdfReader("d:\\TestDoc.pdf");
	}

	static int images(PdfReader reader) {
		// Counts the XObject entries in page 1's resources; a page with no XObject dictionary
		// gives 0.
		PdfDictionary images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		return images == null ? 0 : images.size();
	}

	@Test
	void writesTheLandscapeReportWithTheGroupsAndTheVpmainImage() throws Exception {
		VPReport.main(new String[0]);
		PdfReader reader = report();
		assertEquals(1, reader.getNumberOfPages());
		// 842 by 595 points is A4 turned landscape; the delta of 1 allows for rounding.
		assertEquals(842, reader.getPageSizeWithRotation(1).getWidth(), 1);
		assertEquals(595, reader.getPageSizeWithRotation(1).getHeight(), 1);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(text.contains("EXPLORATION") && text.contains("DELINEATION") && text.contains("WORKOVER"), text);
		assertEquals(1, images(reader));

		Files.delete(Paths.get("d:\\VPMAIN.jpg"));
		assertEquals(0, images(report()), "without the image the report still builds");
	}
}
