/*
 * Builds a twelve-column PDF table of purchase and sale movements, using cell helpers inherited
 * from BaseReportTable. createTable writes two header rows, then walks the movement list once and
 * turns each entry into a sub-heading, total, sub-total or data row according to its flags. A
 * boolean flips after every entry so that row shading alternates. A counter of data rows since the
 * last heading, total or sub-total decides whether a sub-total is printed or replaced by a blank
 * row. Column labels are held in fields, and the constructor replaces only the currency label with
 * a translated text.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.PurchasesAndSalesMovement;

import java.util.List;

public class MvmtsReportType3Table extends BaseReportTable {

	private String msQuantity = "Quantity";
	private String msTrade = "Trade";
	private String msSettle = "Settle";
	private String msCurrency = "Currency";
	private String msGross = "Gross";
	/**
	 * The dashes stretch this label across the three charge columns it heads, since its header
	 * cell spans three columns.
	 */
	private String msCharges = "----------------------- Charges ---------------------";
	private String msPrice = "Price";
	private String msSecurity = "Security";
	private String msNet = "Net";
	private String msComm = "Commission";
	private String msTax = "Tax";

	
/**
 * Runs before any table is built so the header uses the translated label.
 */
public MvmtsReportType3Table() {
	internationalize();
}

/**
 * @param oMovementsList
 * @return PDF table
 */
public PdfPTable createTable(List oMovementsList) throws Exception {
		
	setFormatNoDecimals(false);
	
	// Twelve relative weights summing to 146, and every row builder below must fill exactly twelve
	// columns. At the 780-point total width the security column gets 30/146 × 780 ≈ 160 points.
	int iHeaderWidths[] = {9, 9, 9, 12, 30, 8, 9, 12, 12, 12, 12, 12};
	
    PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
    // A fixed total width lets getAbsoluteWidths in createDataLine return point widths before the
    // table is laid out on a page.
    oTable.setTotalWidth(780);
    oTable.setWidths(iHeaderWidths);
    oTable.setWidthPercentage(100);
    // A row taller than the space left on a page is broken across pages instead of being moved
    // whole.
    oTable.setSplitRows(true);

    createHeader(oTable);

    // Used for the current entry and flipped at the end of each pass, so neighbouring rows get
    // opposite shades.
    boolean bLineColour = true; 
    // Counts data rows in the current group. It is reset by headings, totals and sub-totals.
    int dataLineCount = 0;
    
    for (int i=0; i<oMovementsList.size(); i++) {
    	PurchasesAndSalesMovement oMov = (PurchasesAndSalesMovement)oMovementsList.get(i);
	
    	if ( oMov.isHeading() ) {
    		createSubHeadingLine(oTable, oMov, bLineColour);
    		dataLineCount = 0;
    	}
    	else if ( oMov.isTotal() ) {
    		createTotalLine(oTable, oMov, bLineColour);
    		dataLineCount = 0;
    	}
    	else if ( oMov.isSubTotal() ) {
    		// A sub-total is drawn only for groups of two or more data rows. For example, heading,
    		// one data row, sub-total gives the heading, the data row and then a blank row. With
    		// two data rows, a sub-total row is followed by a blank row.
    		if ( dataLineCount > 1 ) {
    			createSubTotalLine(oTable, oMov, bLineColour);
    			// This extra flip gives the blank row the other shade. The flip at the end of the
    			// loop then brings the next entry back to the sub-total's shade.
    			bLineColour = !bLineColour;
    			createBlankLine(oTable, bLineColour);
    		}
    		else {
    			// Skip
    			createBlankLine(oTable, bLineColour);
    		}
    		
    		dataLineCount = 0;
    	}
    	else {
    		dataLineCount++;
    		createDataLine(oTable, oMov, bLineColour);
    	}
	    	
    	bLineColour = !bLineColour;
    }
    
    return oTable;
}

/**
 * @param oTable
 * @param oMov
 * @param bLineColour
 * @throws BadElementException
 */
private void createSubHeadingLine(PdfPTable oTable, PurchasesAndSalesMovement oMov, boolean bLineColour) throws BadElementException {
	// The trade-date value is underlined over the first two columns. One empty cell spans the
	// other ten so that the row has twelve columns.
	PdfPCell oCell = getPdfPCellUnderlined(oMov.getTradeDate(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
	oCell.setColspan(2);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell("", bLineColour, true);
	oCell.setColspan(10);
	oTable.addCell(oCell);
}

/**
 * @param oTable
 * @param oMov
 * @param bLineColour
 * @throws BadElementException
 */
private void createTotalLine(PdfPTable oTable, PurchasesAndSalesMovement oMov, boolean bLineColour) throws BadElementException {
	// The trade-date value spans the first seven columns, so the currency sits under Gross, the
	// three charges sit under their own headings, and an empty cell fills the Net column.
	PdfPCell oCell = getPdfPCell(oMov.getTradeDate(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
	oCell.setColspan(7);
	oTable.addCell(oCell);
		
	oCell = getPdfPCell(oMov.getSettleCcy(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getCommission(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	// Draws lines above and below the figure only, without side borders.
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getTax(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);

	oCell = getPdfPCell(oMov.getOtherCharges(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);
	
	oTable.addCell(getPdfPCell("", bLineColour, true));
}

/**
 * @param oTable
 * @param oMov
 * @param bLineColour
 * @throws BadElementException
 */
private void createSubTotalLine(PdfPTable oTable, PurchasesAndSalesMovement oMov, boolean bLineColour) throws BadElementException {
	// Five empty columns push the currency under the Currency heading. The empty cell that follows
	// fills the Price column, so gross, charges and net line up with data rows.
	PdfPCell oCell = getPdfPCell("", bLineColour, false);
	oCell.setColspan(5);
	oTable.addCell(oCell);
		
	oCell = getPdfPCell(oMov.getSettleCcy(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	oTable.addCell(oCell);
	
	oTable.addCell(getPdfPCell("", bLineColour, true));
	
	oCell = getPdfPCell(oMov.getSettleCcyGrossValue(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getCommission(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getTax(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);

	oCell = getPdfPCell(oMov.getOtherCharges(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getNetAmount(), bLineColour, true);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
	oTable.addCell(oCell);
}

/**
 * @param oTable
 * @param bLineColour
 * @throws BadElementException
 */
private void createBlankLine(PdfPTable oTable, boolean bLineColour) throws BadElementException {
	PdfPCell oCell = getPdfPCell("", bLineColour, true);
	oCell.setColspan(12);
	oTable.addCell(oCell);
}

/**
 * @param oTable
 * @param oMov
 * @param bLineColour
 * @throws BadElementException
 */
private void createDataLine(PdfPTable oTable, PurchasesAndSalesMovement oMov, boolean bLineColour) throws BadElementException {
	
	// Index 4 is the security column. Its point width goes to the helper together with the name.
	float[] fWidths = oTable.getAbsoluteWidths();
	
	PdfPCell oCell = getPdfPCell(oMov.getTradeDate(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
	oTable.addCell(oCell);
	oCell = getPdfPCell(oMov.getSettleDate(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
	oTable.addCell(oCell);
	oCell = getPdfPCell(oMov.getDisplayMovementType(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
	oTable.addCell(oCell);
	
	oCell = getQtyPdfPCell(oMov.getQty(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);

	oCell = getPdfPCell(oMov.getName(), bLineColour, false, fWidths[4]);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getSettleCcy(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_CENTER);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getSettleCcyUnitPrice(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getSettleCcyGrossValue(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);
	
	// The three charge columns use the hide-zero helper, while gross and net use the plain one.
	oCell = getPdfPCellHideZeroValues(oMov.getCommission(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);
	
	oCell = getPdfPCellHideZeroValues(oMov.getTax(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);

	oCell = getPdfPCellHideZeroValues(oMov.getOtherCharges(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);
	
	oCell = getPdfPCell(oMov.getNetAmount(), bLineColour, false);
	oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	oTable.addCell(oCell);
}

/**
 * @param oTable
 * @throws BadElementException
 */
private void createHeader(PdfPTable oTable) throws BadElementException {
    
	// 1st Row
    oTable.addCell(createHeaderCell(msTrade));
    oTable.addCell(createHeaderCell(msSettle));
    oTable.addCell(createHeaderCell(""));
    oTable.addCell(createHeaderCell(""));
    oTable.addCell(createHeaderCell(""));
    
    // The first row puts one Settle label over the currency and price columns together, so this
    // cell spans two.
    PdfPCell oCell = getHeaderPdfPCell("----------- " + msSettle + " -----------");
    oCell.setColspan(2);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);
    
    oCell = getHeaderPdfPCell(msGross);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);

    // A three-column span over commission, tax and other charges keeps this row at twelve columns.
    oCell = getHeaderPdfPCell(msCharges);
    oCell.setColspan(3);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);

    oCell = getHeaderPdfPCell(msNet);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);
    
    // 2nd row
    
    oTable.addCell(createHeaderCell(msDate));
    // The second row sits under the first, so the first two headings read as Trade/date and
    // Settle/date.
    oTable.addCell(createHeaderCell(msDate));

    oCell = getHeaderPdfPCell("Type");
    oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
    oTable.addCell(oCell);
    
    oCell = getHeaderPdfPCell(msQuantity);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);
    
    oCell = getHeaderPdfPCell(msSecurity);
    oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
    oTable.addCell(oCell);
    
    oTable.addCell(createHeaderCell(msCurrency));

    oCell = getHeaderPdfPCell(msPrice);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);

    oCell = getHeaderPdfPCell(msAmount);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);

    oCell = getHeaderPdfPCell(msComm);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);
    
    oCell = getHeaderPdfPCell(msTax);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);

    oCell = getHeaderPdfPCell(msOther);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);

    oCell = getHeaderPdfPCell(msAmount);
    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
    oTable.addCell(oCell);
    
    // Only the first of the two header rows is marked to repeat, because setHeaderRows counts rows
    // from the top of the table.
    oTable.setHeaderRows(1);

}

/**
 * @param sText
 * @return centred header cell
 * @throws BadElementException
 */
private PdfPCell createHeaderCell(String sText) throws BadElementException {
	// Header cells built with this helper are centred. Cells built with getHeaderPdfPCell directly
	// get their alignment set by the caller.
	PdfPCell oCell = getHeaderPdfPCell(sText);
    oCell.setHorizontalAlignment(Element.ALIGN_CENTER);
    return oCell;
}

private void internationalize() {
	// Only the currency label is translated here; every other label keeps its text.
	msCurrency = translate("LAB0067");
}
}
