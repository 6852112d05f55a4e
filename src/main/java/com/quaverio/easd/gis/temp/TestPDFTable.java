/*
 * Builds a one-page landscape A4 PDF holding a two-column table: well rows on the left and an
 * image on the right. main opens the document and adds the table from buildExpDelWorkOverPages.
 * That method fills one five-column table by calling buildGroupTable once per group, then nests it
 * next to an image table. Every text cell gets its colour from getFont.
 */
package com.quaverio.easd.gis.temp;

import com.quaverio.easd.gis.domain.entity.WellBore;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TestPDFTable {
    public static void main(String[] args) throws FileNotFoundException, DocumentException {
        // Margins are left 25, right 25, top 70 and bottom 25 points, on an A4 page rotated to
        // landscape.
        Document document = new Document(PageSize.A4.rotate(), 25, 25, 70, 25);
        // The writer must be attached before open() so that the content added afterwards is
        // written to the file.
        PdfWriter.getInstance(document, new FileOutputStream("d:\\TestDoc.pdf"));

        document.open();
        TestPDFTable tpt = new TestPDFTable();
        document.add(tpt.buildExpDelWorkOverPages());

        document.close();

    }
    /**
     * Appends one group to the shared five-column table: a title row, then five sample rows of
     * five cells each. It returns the same table it was given, so callers may ignore the result.
     */
    private  PdfPTable buildGroupTable(PdfPTable wellDataTable, String grpName, String gasPlant, List<WellBore> wellList) {
        String grpTitle=grpName;
        // Only these five codes replace the title; any other code, such as "ALL_GAS_PLANTS",
        // leaves the group name as the title.
        if(gasPlant.equals("KRSN")){
               grpTitle="KHURSANIYAH GAS PLANT";
           }else if(gasPlant.equals("SDGM")){
                 grpTitle="SHEDGUM GAS PLANT";
           }else if(gasPlant.equals("UTMN")){
                 grpTitle="UTHMANIYAH GAS PLANT";
           }else if(gasPlant.equals("HWYH")){
                 grpTitle="HAWIYAH GAS PLANT";
           }else if(gasPlant.equals("HRDH")){
                 grpTitle="HARADH GAS PLANT";
           }
         PdfPCell cell = new PdfPCell(new Paragraph(grpTitle));
	 // Spanning all five columns makes the title fill exactly one row, so the data cells that
	 // follow start on a fresh row.
	 cell.setColspan(5);
         if (grpName.equals("EXPLORATION")) {
             cell.setBackgroundColor(new Color(255, 204, 153));
         } else if (grpName.equals("DELINEATION")) {
             cell.setBackgroundColor(new Color(255, 255, 0));
         } else if (grpName.equals("WORKOVER")) {
             cell.setBackgroundColor(new Color(255, 51, 0));
         } else {
            cell.setBackgroundColor(Color.LIGHT_GRAY);
         }
         wellDataTable.addCell(cell);

	// Each pass adds exactly five cells, one per column, so every index fills one full row.
	for (int index = 0; index<5;index++) {
		wellDataTable.addCell(new PdfPCell(new Paragraph("RIG: "+index,getFont("LIGHT_BRICK"))));
		wellDataTable.addCell(new PdfPCell(new Paragraph("WELLBORE: "+index,getFont("BLACK"))));
	
                // A one-column inner table stacks the objective above the current operation inside
                // the single middle cell.
                PdfPTable opObj=new PdfPTable(1);
	
                PdfPCell cellData= new PdfPCell(new Phrase("Objective: "+index,getFont("BLUE")));
                opObj.addCell(cellData);
                opObj.addCell(new PdfPCell(new Phrase("Current Operation:"+index,getFont("BLACK"))));
	
                PdfPCell wellObjOperations=new PdfPCell(opObj);
		// The wrapper cell is borderless so only the inner table's own cell borders show.
		wellObjOperations.setBorder(0);
		wellObjOperations.setBorderWidth(0);
                wellDataTable.addCell(wellObjOperations);
		
		wellDataTable.addCell(new PdfPCell(new Phrase("13325\"",getFont("BLACK"))));
		cellData= new PdfPCell(new Phrase("UNZA",getFont("BLUE")));
		wellDataTable.addCell(cellData);

	}

      return wellDataTable;
   }
    
       /**
        * Assembles the page table; any exception is printed and null is returned in place of the
        * table.
        */
       private  PdfPTable buildExpDelWorkOverPages() {
       PdfPTable mainTable=null;
       try {
            PdfPTable gpImageTable=new PdfPTable(1);
		gpImageTable.setTotalWidth(600);
		
		// These are relative widths, so the 70 share makes the third column, which holds the
		// nested objective table, by far the widest.
		float[] colWidths = {15f, 22f, 70f, 12f, 10f};
		PdfPTable wellDataTable=new PdfPTable(colWidths);
                wellDataTable.getDefaultCell().setBorder(0);
		wellDataTable.setTotalWidth(400f);
		wellDataTable.setHorizontalAlignment(Element.ALIGN_LEFT);
		
                List<WellBore> wellList= new ArrayList<WellBore>();

	        // All three groups append to the same wellDataTable in this order, so the exploration
	        // rows come first.
	        buildGroupTable(wellDataTable,"EXPLORATION","ALL_GAS_PLANTS",wellList);
                buildGroupTable(wellDataTable, "DELINEATION", "ALL_GAS_PLANTS",wellList);
                buildGroupTable(wellDataTable, "WORKOVER", "ALL_GAS_PLANTS",wellList);
                // The image load has its own catch, so a missing image leaves the right column
                // empty and the main table is still built.
                try {
                    Image img = Image.getInstance("d:\\VPMAIN.jpg");
                    img.scaleToFit(350, 350);
                    img.setAlignment(Image.RIGHT);
                    gpImageTable.addCell(img);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

		// The two 400-point columns add up to the 800-point total, which is locked so the table
		// keeps that width on the page.
		float[] colWidths1 = { 400f, 400f };
		mainTable=new PdfPTable(colWidths1);
		mainTable.setTotalWidth(800f);
		mainTable.setLockedWidth(true);
		mainTable.addCell(wellDataTable);
		mainTable.addCell(gpImageTable);
                System.out.println("Map Wells: "+wellList.size());
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return mainTable;
    }
       /**
        * Matches the colour name case-insensitively and returns a new size-8 font in that colour;
        * any unmatched name gives black.
        */
       private Font getFont(String color){
        if (color.equalsIgnoreCase("GOLD")) {
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(51, 51, 153));
        } else if(color.equalsIgnoreCase("RED")){
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(225, 51, 0));
        }else if(color.equalsIgnoreCase("blue")){
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(51, 51, 153));
        }else if(color.equalsIgnoreCase("LIGHT_BRICK")){
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(255,204,153));
        }else if(color.equalsIgnoreCase("YELLOW")){
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(255,255,0));
        }else if(color.equalsIgnoreCase("LIGHT_GREEN")){
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(204,255,204));
        }else {
            return new Font(Font.BOLD,8,Font.NORMAL,new Color(0,0,0));
        }
    }

}
