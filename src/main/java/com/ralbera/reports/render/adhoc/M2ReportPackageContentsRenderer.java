/*
 * Draws a contents page listing each report entry's page number and name, wrapping into further
 * columns when the list runs towards the bottom margin. The constructor stores the list and
 * orientation flag. renderSection delegates to createContents, which logs and rethrows any
 * failure. The text is written straight to the writer's direct content at computed coordinates.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportPackageContentsContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.List;

import org.apache.log4j.Logger;

public class M2ReportPackageContentsRenderer extends
M2ReportAdhocSectionRenderer {
    private List<M2ReportPackageContentsContent> oContentsList;
    private static final Logger logger = Logger.getLogger(M2ReportPackageContentsRenderer.class);
    private final boolean isLandscape;
    
    // M2Report renderer for creating contents page
    public M2ReportPackageContentsRenderer(List<M2ReportPackageContentsContent> oContentsList, String sectionTitle, final boolean isLandscape){
	    super(sectionTitle, false);
        this.isLandscape = isLandscape;	    
        this.oContentsList = oContentsList;
	}

	@Override
	public void renderSection(PdfWriter writer, Document document) throws Exception {

		try {
			this.createContents(writer, document);
		} catch (Exception ex) {
			logger.error("Can't create performance summary header",ex);
			throw ex;
		}
	}

    private void createContents(PdfWriter oPDFWriter, Document document) throws Exception {
    	int miMargin = 30;
    	int textMarginLeft = 0;
    	int textMarginTop = 0;
        // The flag picks both the page size of a fresh Document, which replaces the parameter and
        // is opened and closed around the drawing, and the top and left text limits used for
        // positions.
        if(isLandscape) { 
        	document = new Document(PageSize.A4, miMargin, miMargin, miMargin, miMargin);
        	textMarginLeft = 750;
        	textMarginTop = 500;
        } else {
        	document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
        	textMarginLeft = 500;
        	textMarginTop = 750;
        }
          
        document.open();
    	PdfContentByte oCB = oPDFWriter.getDirectContent();
        BaseFont oBF = BaseFont.createFont("Helvetica", "Cp1252",  false);
        int iOffset = 0;
        oCB.beginText();
        oCB.setFontAndSize(oBF, 28);
        oCB.showTextAligned(PdfContentByte.ALIGN_LEFT, "Contents Page", (miMargin*2), textMarginTop-35, 0);
        oCB.endText();
    	int iIndex = 65;
    	
    	float x = (float)(miMargin*2);
    	int rows = 0;
    	for(int i=0; i< oContentsList.size(); i++){
			String sTitle = oContentsList.get(i).getReportName();
			oCB.beginText();
	        oCB.setFontAndSize(oBF, 12);
	    	// Entries are 30 points apart, starting 130 below the top. With a top of 750 this
	    	// gives 620, 590 and so on, and entry 19 reaches 50.
	    	float y = textMarginTop-100-(30*(i-rows + 1)); // lines spacing for text
	    	
	    	// When an entry's y falls between 30 and 60, the column restarts. rows becomes the
	    	// current index, so y returns to the top row (620 in the example), and x shifts 200
	    	// points right.
	    	if(y <= (miMargin*2) && y >= (miMargin)) {
	    		rows = i;
	    		y = textMarginTop-100-(30*(i-rows + 1));
	    		x += 200.0F;
	    	}
	        // Each line reads as the page number, a dash separator, then the entry's report name.
	        oCB.showTextAligned(PdfContentByte.ALIGN_LEFT, oContentsList.get(i).getPageNumber()+"   -    "+sTitle, x, y , 0);
	        oCB.endText();
	    	iIndex = iIndex + 1;			
    	}
    	document.close();
    }
    @Override
    public boolean requiresFollowingNewPage() {
    	return false;
    }
    
    @Override
    public float getHeight() {
    	return 500;
    }
}
