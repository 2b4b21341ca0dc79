/*
 * Builds the iText PdfPTable for the movements reports: one header row, an optional
 * opening-balance row, then one row per Movement. The view flag picks the last three columns: net
 * amount, currency and cash amount, or cash amount, currency and running balance. A data-source
 * setting read at the start of createTable can drop the reference column, so the header, opening
 * row and data rows must all agree on seven or eight columns.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Movement;

import java.math.BigDecimal;
import java.util.List;

/**
 * MvmtsReportTable class that contains the data for the MvmtsReports.
 */

public class MvmtsReportTable extends BaseReportTable {
	
	/**
	 * English defaults, replaced in the constructor by translated labels.
	 */
	private String sType = "Type";
	private String sDescription = "Description";
	private String sReference = "Reference";
	private String sCurrency = "Currency";
	private String sAssetCost = "Asset Cost";
	private String sCashAmount = "Cash Amount";
	private String sCashBalance = "Cash Balance";
			
	public MvmtsReportTable() {
		internationalize();
	}

	/**
	 * Assigned in createTable before any row is built; createHeader and createOpeningBalance read
	 * it, so they must run after that assignment.
	 */
	private boolean refColVisible = true;
	
	public PdfPTable createTable(List oMovementsList, boolean bTxView) throws Exception {

		// Read again on every call, so the next table built picks up a changed setting.
		refColVisible = CRMControl.getDataSource().movementsCashStatementReferenceVisible();
		
		setFormatNoDecimals(false);
		
		// Relative weights that sum to 121 in both layouts; with the 780 total width the
		// description column gets 780*48/121 ≈ 309.4 points, or 780*60/121 ≈ 386.8 when the
		// reference column is dropped.
		int[] iHeaderWidths = {8, 8, 8, 48, 12, 15, 7, 15};
		if (!refColVisible) {
			iHeaderWidths = new int[] {8, 8, 8, 60, 15, 7, 15};
		}
		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		oTable.setTotalWidth(780);
		oTable.setWidths(iHeaderWidths);
		oTable.setWidthPercentage(100);
		oTable.setSplitRows(true);
		
		
		createHeader(oTable, bTxView);
		
		//If called for cash movements report create a opening balance row
		if (!bTxView && !oMovementsList.isEmpty()) {
			createOpeningBalance(oTable, (Movement) oMovementsList.get(0), bTxView);
		}
		
	    // Index 3 is the description column and index 4 the reference column whenever that column
	    // is shown.
	    float[] fWidths = oTable.getAbsoluteWidths(); 
	    

		for (int i = 0; i < oMovementsList.size(); i++) {
			// Alternate rows are shaded: i=0 gives false and i=1 gives true.
			boolean bLineColour = (i%2 > 0);
			Movement oMov = (Movement) oMovementsList.get(i);
			
			oTable.addCell(getPdfPCell(oMov.getDate(), bLineColour, false));
			oTable.addCell(getPdfPCell(oMov.getType(), bLineColour, false));
			// Uses the linked account's short name when there is one, otherwise the account name
			// stored on the movement.
			Account oAcct = oMov.getAccount();
			String sAccount = "";
			if (oAcct != null) {
				sAccount = oMov.getAccount().getShortName();
			}
			else {
				sAccount = oMov.getAccountName();
			}
			oTable.addCell(getPdfPCell(sAccount, bLineColour, false));
			oTable.addCell(getPdfPCell(oMov.getDescription(), bLineColour, false,fWidths[3]));
			PdfPCell cell;
			// Cell order must match createHeader for the same view.
			if (bTxView) {
				if (refColVisible) {
					oTable.addCell(getPdfPCell(oMov.getReference(), bLineColour, false, fWidths[4]));
				}
				cell = getPdfPCell(oMov.getNetAmtAsString(), bLineColour, false);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				oTable.addCell(cell);
				cell = getPdfPCell(oMov.getCurrency(), bLineColour, false);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				oTable.addCell(cell);
				cell = getPdfPCell(oMov.getCashAmt(), bLineColour, false);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				oTable.addCell(cell);
			}
			else {
				
				if (refColVisible) {
					oTable.addCell(getPdfPCell(oMov.getReference(), bLineColour, false, fWidths[4]));	
				}
				
				cell = getPdfPCell(oMov.getCashAmt(), bLineColour, false);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				oTable.addCell(cell);
				cell = getPdfPCell(oMov.getCurrency(), bLineColour, false);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				oTable.addCell(cell);
				cell = getPdfPCell(oMov.getBalance(), bLineColour, false);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				oTable.addCell(cell);
			}
		}
		return oTable;
	}
	
	/**
	 * Adds one row whose spans fill the table: 3 empty columns, then the label over 3 columns (or
	 * 2 without the reference column), then currency and the computed balance. That gives 8 or 7
	 * columns in total.
	 */
	private void createOpeningBalance(PdfPTable oTable, Movement oMov, boolean bTxView) throws Exception {
		
		String sOpenBal = "0";
		String sDesc = "Opening Balance";
		
		float fBal = 0;
		float fAmt = 0;
		
		// Opening balance is the first row's balance minus its cash amount, for example 1500 - 200
		// = "1300". Unparseable values give "0".
		try {
			// Non-numeric text in either field makes parseFloat throw, which sends control to the
			// catch; the result itself is computed with BigDecimal on the trimmed strings.
			fBal = Float.parseFloat(oMov.getBalance());
			fAmt = Float.parseFloat(oMov.getCashAmt());
			sOpenBal = new BigDecimal(oMov.getBalance().trim()).subtract(new BigDecimal(oMov.getCashAmt().trim())).toPlainString();
		} catch (Exception ex) {
			sOpenBal = "0";
		}
		
		boolean bLineColour = true;
		PdfPCell cell;
		cell = getPdfPCell("", bLineColour, false);
		cell.setColspan(3);
		oTable.addCell(cell);
		cell = getPdfPCell(sDesc, bLineColour, false);
		if (refColVisible) {
			cell.setColspan(3);	
		}
		else {
			cell.setColspan(2);
		}
		
		oTable.addCell(cell);
		cell = getPdfPCell(oMov.getCurrency(), bLineColour, false);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(cell);
		cell = getPdfPCell(sOpenBal, bLineColour, false);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		oTable.addCell(cell);	
		
	}
	
	/**
	 * Writes the single header row, then marks it as the table's header row so it counts as row 0.
	 */
	private void createHeader(PdfPTable oTable, boolean bTxView) throws Exception {
		oTable.addCell(getHeaderPdfPCell(msDate));
		oTable.addCell(getHeaderPdfPCell(sType));
		oTable.addCell(getHeaderPdfPCell(msAccount));
		oTable.addCell(getHeaderPdfPCell(sDescription));
		PdfPCell cell;
		if (bTxView) {
			if (refColVisible) {
				oTable.addCell(getHeaderPdfPCell(sReference));
			}
			cell = getHeaderPdfPCell(sAssetCost);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			oTable.addCell(cell);
			cell = getHeaderPdfPCell(sCurrency);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			oTable.addCell(cell);
			cell = getHeaderPdfPCell(sCashAmount);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			oTable.addCell(cell);	
		}
		else {
			
			if (refColVisible) {
				oTable.addCell(getHeaderPdfPCell(sReference));
			}
			cell = getHeaderPdfPCell(sCashAmount);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			oTable.addCell(cell);
			cell = getHeaderPdfPCell(sCurrency);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			oTable.addCell(cell);
			cell = getHeaderPdfPCell(sCashBalance);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			oTable.addCell(cell);
		}
		oTable.setHeaderRows(1);
	}
	
	/**
	 * Replaces each default label with the translation looked up by its identifier.
	 */
	private void internationalize() 
	{
		sType = translate("LAB0228");
		sDescription = translate("LAB0080");
		sReference = translate("LAB0476");
		sCurrency = translate("LAB0067");
		sAssetCost = translate("LAB0477");
		sCashAmount = translate("LAB0478");
		sCashBalance = translate("LAB0327");
	}
}
