/*
 * Builds a PDF tax-summary table from a list of income analysis lines. For each line flagged as a
 * total, it adds six category rows (interest, franked and unfranked dividends, fund distributions,
 * foreign income, capital gains) and a bold totals row under a 13-column header. Each category row
 * is computed by its own create...Line method from three sources: the total line's string amounts,
 * the rates and carried losses in the stored TaxSummarySettings, and sums over the list's
 * non-total detail lines. Deductions, credits and withheld tax are stored as negative numbers, so
 * adjusted income, net tax and the payable estimate are plain sums of earlier columns. createTable
 * must run first, since it stores the settings the row builders read.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.IncomeAnalysisLine;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public class IncomeTaxReportTable extends BaseReportTable {

	/**
	 * Holds the list from the last createTable call; the row builders receive the list as a
	 * parameter instead of reading this field.
	 */
	private List moSearchResult;
	/**
	 * Static, so one settings object is shared by every instance. Each createTable call replaces
	 * it, and all row builders read the marginal tax rate, CGT concession rate and capital losses
	 * from whatever was stored last.
	 */
	private static TaxSummarySettings moSettings;
	
	
	/**
	 * English defaults; the constructor's internationalize call overwrites each one with a
	 * translated label before any table can be built.
	 */
	private String msGrossTaxableIncome = 		"Gross Taxable Income";
	private String msDeductableExpenses = 		"Deductable Expenses";
	private String msCGTConcession = 			"CGT Concession";
	private String msCapitalLossesBFwd = 		"Capital Losses b/fwd";
	private String msGrossupTaxCredits = 		"Gross up Tax Credits";
	private String msAdjustedIncome = 			"Adjusted Income";
	private String msCalculatedTax = 			"Calculated Tax";
	private String msTaxCredited = 				"Tax Credited";
	private String msNetTax = 					"Net Tax";
	private String msAUTaxAlreadyWithheld = 	"AU Tax already withheld";
	private String msTaxPayableorRefundableEstimate = 	"Tax Payable or Refundable Estimate";
	private String msCapitalLossesUnusedToCFwd = 	"Capital Losses unused to c/fwd";
	
	/**
	 * Row titles for the category lines, also overwritten by internationalize.
	 */
	private String msCapitalGainsLosses = 		"Capital Gains/Losses";
	private String msForeignIncome = 			"Foreign Income";
	private String msFundDistributions = 		"Fund Distributions";
	private String msDividendsUnFranked = 		"Dividends - UnFranked";
	private String msDividendsFranked = 		"Dividends - Franked";
	
	
	/**
	 * Labels are translated only here, so this instance keeps the labels looked up at
	 * construction.
	 */
	public IncomeTaxReportTable() {
		super();
		internationalize();
	}
	
	/**
	 * Returns null when the list holds only a single total line, so callers must handle a null
	 * table. An empty list is not caught by that check and yields a table with just the header
	 * row. Any null or unparseable amount in the list or settings makes Float.parseFloat throw out
	 * of this method.
	 */
	public PdfPTable createTable(List oIncomeSearchResult, TaxSummarySettings oSettings) throws Exception {
		setFormatNoDecimals(true);
		setDisplayZeros(false);
		
		moSearchResult = oIncomeSearchResult;
		moSettings = oSettings;
		
        if (moSearchResult.size() == 1 && ((IncomeAnalysisLine)moSearchResult.get(0)).isTotal()){
        	return null;
        }else{
        	// One wide title column (weight 25) plus twelve amount columns (weight 10 each). The
        	// array length fixes the column count at 13, which must match the 13 cells added per
        	// row in createHeaderLine and createTableRow.
        	int iHeaderWidths[] = {25,10,10,10,10,10,10,10,10,10,10,10,10};
        	PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
        	setFontSize(6);
        	oTable.setTotalWidth(800);
        	oTable.setWidths( iHeaderWidths );
        	oTable.setWidthPercentage(100);
        	oTable.setSplitRows( true );
        	createHeaderLine(oTable);
        
        	// Never toggled in this loop, so every block of rows starts with the same shading.
        	boolean bLineColour = true;
        	for (int iLine = 0; iLine < oIncomeSearchResult.size(); iLine++) {         					
        		IncomeAnalysisLine oLine = (IncomeAnalysisLine)oIncomeSearchResult.get(iLine);
        			// Every total line produces its own block of seven rows. Non-total lines are
        			// not printed but feed the withheld-tax and credit sums.
        			if(oLine.isTotal()){
        				createSummaryData( oTable, oIncomeSearchResult, oLine, bLineColour);
        			
        			}
        	}
        	return oTable;

        }
		}
		
	
	/**
	 * The first header cell is blank to sit above the row titles; each cell gets a thin white
	 * right border separating the header columns.
	 */
	private void createHeaderLine(PdfPTable oTable) throws Exception {
		PdfPCell oCell;
		
		oCell = alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_LEFT);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);
		
		oCell = alignPdfCell(getHeaderPdfPCell(msGrossTaxableIncome), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);
		
		oCell = alignPdfCell(getHeaderPdfPCell(msDeductableExpenses), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);

		oCell = alignPdfCell(getHeaderPdfPCell(msCGTConcession), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);
		
		oCell = alignPdfCell(getHeaderPdfPCell(msCapitalLossesBFwd), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);
		
		oCell = alignPdfCell(getHeaderPdfPCell(msGrossupTaxCredits), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msAdjustedIncome), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msCalculatedTax), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msTaxCredited), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msNetTax), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msAUTaxAlreadyWithheld), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msTaxPayableorRefundableEstimate), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	
		oCell = alignPdfCell(getHeaderPdfPCell(msCapitalLossesUnusedToCFwd), Element.ALIGN_CENTER);
		oCell.setBorderWidthRight(0.5f);
		oCell.setBorderColorRight(Color.WHITE);
		oTable.addCell(oCell);	
	}

	/**
	 * Row order here is the printed order. createTotalsLine sums whatever lines are in oRptList,
	 * so a new category must be added to this vector to appear in both the rows and the totals.
	 */
	private void createSummaryData( PdfPTable oTable, List oIncomeSearchResult, IncomeAnalysisLine oTotalLine, boolean bLineColour) throws BadElementException {
		Vector oRptList = new Vector();
		oRptList.add(createInterestLine(oIncomeSearchResult, oTotalLine));
		oRptList.add(createDividendsFrankedLine(oIncomeSearchResult, oTotalLine));
		oRptList.add(createDividendsUnfrankedLine(oIncomeSearchResult, oTotalLine));
		oRptList.add(createFundDistributionsLine(oIncomeSearchResult, oTotalLine));
		oRptList.add(createForeignIncomeLine(oIncomeSearchResult, oTotalLine));
		oRptList.add(createCapitalGainLossesLine(oIncomeSearchResult, oTotalLine));
		
		// createTableRows flips only its own copy of bLineColour, so the totals row below gets the
		// same shading as the first category row.
		createTableRows( oTable, oRptList, bLineColour);
		createTableRow( oTable, createTotalsLine(oRptList), bLineColour, true);


	}
	
	/**
	 * Alternates shading per row: with bLineColour true, rows 1, 3 and 5 use true and rows 2, 4
	 * and 6 use false.
	 */
	private void createTableRows( PdfPTable oTable, Vector oRptList, boolean bLineColour) throws BadElementException {
		for(int i = 0;i<oRptList.size();i++){
			createTableRow(oTable, (TaxSummaryReportLine)oRptList.get(i), bLineColour );
			bLineColour = !bLineColour;
		}
	}
	
	private void createTableRow( PdfPTable oTable, TaxSummaryReportLine oRptLine, boolean bLineColour) throws BadElementException {
		createTableRow( oTable, oRptLine, bLineColour, false);
	}	
	
	/**
	 * Writes exactly 13 cells: the title left-aligned, then the twelve amounts right-aligned in
	 * header order. String.valueOf turns a float such as 1500.0f into "1500.0" before getPdfPCell
	 * receives it.
	 */
	private void createTableRow( PdfPTable oTable, TaxSummaryReportLine oRptLine, boolean bLineColour, boolean bBold) throws BadElementException {
		oTable.addCell(alignPdfCell(getPdfPCell(oRptLine.getTitle(), bLineColour, bBold), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getGrossTaxableIncome()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getDeductExpenses()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getCGTConcession()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getCapitalLossesBFwd()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getGrossUpTaxCredits()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getAdjIncome()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getCalculatedTax()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getTaxCredited()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getNetTax()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getAUTaxAlreadyHeld()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getTaxPayableRefund()), bLineColour, bBold), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell(String.valueOf(oRptLine.getCapitalLossesCFwd()), bLineColour, bBold), Element.ALIGN_RIGHT));

	}
	
	/**
	 * Adds every amount column across the category lines; the title is the only non-numeric field.
	 * For two rows with adjusted income 1000 and 950, the total's adjusted income is 1950.
	 */
	private TaxSummaryReportLine createTotalsLine(Vector oRptList){
		TaxSummaryReportLine oTotRptLine = new TaxSummaryReportLine();
		TaxSummaryReportLine oTempRptLine = new TaxSummaryReportLine();
		
		// msTotals is inherited, not declared in this class.
		oTotRptLine.setTitle(msTotals);
		
		for(int i = 0;i<oRptList.size();i++){
			oTempRptLine = (TaxSummaryReportLine)oRptList.get(i);
			oTotRptLine.setGrossTaxableIncome(oTotRptLine.getGrossTaxableIncome()+oTempRptLine.getGrossTaxableIncome());
			oTotRptLine.setDeductExpenses(oTotRptLine.getDeductExpenses()+oTempRptLine.getDeductExpenses());
			oTotRptLine.setCGTConcession(oTotRptLine.getCGTConcession()+oTempRptLine.getCGTConcession());
			oTotRptLine.setCapitalLossesBFwd(oTotRptLine.getCapitalLossesBFwd()+oTempRptLine.getCapitalLossesBFwd());
			oTotRptLine.setGrossUpTaxCredits(oTotRptLine.getGrossUpTaxCredits()+oTempRptLine.getGrossUpTaxCredits());
			oTotRptLine.setAdjIncome(oTotRptLine.getAdjIncome()+oTempRptLine.getAdjIncome());
			oTotRptLine.setCalculatedTax(oTotRptLine.getCalculatedTax()+oTempRptLine.getCalculatedTax());
			oTotRptLine.setTaxCredited(oTotRptLine.getTaxCredited()+oTempRptLine.getTaxCredited());
			oTotRptLine.setNetTax(oTotRptLine.getNetTax()+oTempRptLine.getNetTax());
			oTotRptLine.setAUTaxAlreadyHeld(oTotRptLine.getAUTaxAlreadyHeld()+oTempRptLine.getAUTaxAlreadyHeld());
			oTotRptLine.setTaxPayableRefund(oTotRptLine.getTaxPayableRefund()+oTempRptLine.getTaxPayableRefund());
			oTotRptLine.setCapitalLossesCFwd(oTotRptLine.getCapitalLossesCFwd()+oTempRptLine.getCapitalLossesCFwd());
		}
		return oTotRptLine;
	}
	
	/**
	 * Capital gains is the only row whose adjusted income is floored at zero: a negative total
	 * goes to the carried-forward losses column instead.
	 */
	private TaxSummaryReportLine createCapitalGainLossesLine(List oIncomeSearchResult, IncomeAnalysisLine oTotalLine) throws BadElementException{
		TaxSummaryReportLine oRptLine = new TaxSummaryReportLine();
		oRptLine.setTitle(msCapitalGainsLosses);
		
		// Gross gain is indexed + discounted + other gains, each parsed from the total line's
		// strings.
		oRptLine.setGrossTaxableIncome(Float.parseFloat(oTotalLine.getCapitalGainIndexed())+Float.parseFloat(oTotalLine.getCapitalGainDiscounted())+Float.parseFloat(oTotalLine.getCapitalGainOther()));
		oRptLine.setDeductExpenses(0f);
		// The concession applies only to indexed and discounted gains. With 1000 indexed, 2000
		// discounted and a rate of 50, the concession is 1500, stored as -1500.
		float fTemp = (Float.parseFloat(oTotalLine.getCapitalGainIndexed())+Float.parseFloat(oTotalLine.getCapitalGainDiscounted()))*(Float.parseFloat(moSettings.getCGTConcessionRate())/100);
		// Negating only non-zero values avoids storing -0.0f, which String.valueOf would print as
		// "-0.0".
		if(fTemp!=0f){
			fTemp = fTemp*-1;
		}
		oRptLine.setCGTConcession(fTemp);
		
		// Capital losses from settings are subtracted the same way, for example 1000 becomes
		// -1000.
		fTemp = Float.parseFloat(moSettings.getCapitalLosses());
		if(fTemp!=0f){
			fTemp =  fTemp*-1;
		}
		oRptLine.setCapitalLossesBFwd(fTemp);
		oRptLine.setGrossUpTaxCredits(0f);
		
		// Sum of the five adjustment columns, for example 3500 - 1500 - 1000 + 0 + 0 = 1000.
		fTemp = oRptLine.getGrossTaxableIncome()+oRptLine.getDeductExpenses()+oRptLine.getCGTConcession()+oRptLine.getCapitalLossesBFwd()+oRptLine.getGrossUpTaxCredits();
		
		// A positive sum becomes adjusted income. A zero or negative sum, for example -1000 when
		// losses are 3000, gives adjusted income 0 and -1000 carried forward.
		if( fTemp > 0){
			oRptLine.setAdjIncome(fTemp);
			oRptLine.setCapitalLossesCFwd(0f);
		}else{
			oRptLine.setAdjIncome(0f);
			oRptLine.setCapitalLossesCFwd(fTemp);
		}
		
		// The marginal rate is a percentage string: at 30, adjusted income 1000 gives tax 300, and
		// adjusted income 0 gives tax 0.
		oRptLine.setCalculatedTax((Float.parseFloat(moSettings.getMarginalTaxRate())/100)*oRptLine.getAdjIncome());
		oRptLine.setTaxCredited(0f);
		oRptLine.setNetTax(oRptLine.getCalculatedTax()+oRptLine.getTaxCredited());
		oRptLine.setAUTaxAlreadyHeld(0f);
		oRptLine.setTaxPayableRefund(oRptLine.getNetTax()+oRptLine.getAUTaxAlreadyHeld());
		return oRptLine;
	}
	
	/**
	 * Foreign income subtracts expenses, adds foreign tax credits as a gross-up, then takes them
	 * off again as tax credited. With gross 1000, expenses 100, credits 50 and rate 30, this gives
	 * adjusted income 950, tax 285, credited -50 and net 235.
	 */
	private TaxSummaryReportLine createForeignIncomeLine(List oIncomeSearchResult, IncomeAnalysisLine oTotalLine) throws BadElementException{
		TaxSummaryReportLine oRptLine = new TaxSummaryReportLine();
		oRptLine.setTitle(msForeignIncome);
		
		oRptLine.setGrossTaxableIncome(Float.parseFloat(oTotalLine.getForeignGross()));
		float fTemp = Float.parseFloat(oTotalLine.getForeignExpenses());
		if(fTemp!=0f){
			fTemp = fTemp*-1;
		}
		oRptLine.setDeductExpenses(fTemp);
		
		oRptLine.setCGTConcession(0f);
		oRptLine.setCapitalLossesBFwd(0f);
		// The gross-up is summed from detail lines, not taken from the total line.
		oRptLine.setGrossUpTaxCredits(getGrossUpForForeignIncome(oIncomeSearchResult));
		oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome()+oRptLine.getDeductExpenses()+oRptLine.getCGTConcession()+oRptLine.getCapitalLossesBFwd()+oRptLine.getGrossUpTaxCredits());
		oRptLine.setCalculatedTax((Float.parseFloat(moSettings.getMarginalTaxRate())/100)*oRptLine.getAdjIncome());
		// The zero test keeps a zero credit from becoming -0.0f when negated.
		if(oRptLine.getGrossUpTaxCredits() == 0f ){
			oRptLine.setTaxCredited(oRptLine.getGrossUpTaxCredits());
		}else{
			oRptLine.setTaxCredited(oRptLine.getGrossUpTaxCredits()*-1);
		}
		oRptLine.setNetTax(oRptLine.getCalculatedTax()+oRptLine.getTaxCredited());
		oRptLine.setAUTaxAlreadyHeld(0f);
		oRptLine.setTaxPayableRefund(oRptLine.getNetTax()+oRptLine.getAUTaxAlreadyHeld());
		oRptLine.setCapitalLossesCFwd(0f);
		return oRptLine;
	}
	
	/**
	 * Only the distrOther amount counts as gross income here; expenses are negated and withheld
	 * tax is attached from detail lines.
	 */
	private TaxSummaryReportLine createFundDistributionsLine(List oIncomeSearchResult, IncomeAnalysisLine oTotalLine) throws BadElementException{
		TaxSummaryReportLine oRptLine = new TaxSummaryReportLine();
		oRptLine.setTitle(msFundDistributions);
		
		oRptLine.setGrossTaxableIncome(Float.parseFloat(oTotalLine.getDistrOther()));
		float fTemp = Float.parseFloat(oTotalLine.getDistrExpenses());
		if(fTemp!=0f){
			fTemp = fTemp*-1;
		}
		oRptLine.setDeductExpenses(fTemp);
		oRptLine.setCGTConcession(0f);
		oRptLine.setCapitalLossesBFwd(0f);
		oRptLine.setGrossUpTaxCredits(0f);
		oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome()+oRptLine.getDeductExpenses()+oRptLine.getCGTConcession()+oRptLine.getCapitalLossesBFwd()+oRptLine.getGrossUpTaxCredits());
		oRptLine.setCalculatedTax((Float.parseFloat(moSettings.getMarginalTaxRate())/100)*oRptLine.getAdjIncome());
		oRptLine.setTaxCredited(0f);
		oRptLine.setNetTax(oRptLine.getCalculatedTax()+oRptLine.getTaxCredited());
		// This value is already negative or zero, so the payable estimate is net tax minus tax
		// withheld.
		oRptLine.setAUTaxAlreadyHeld(getAUTaxForFundDistribution(oIncomeSearchResult));
		oRptLine.setTaxPayableRefund(oRptLine.getNetTax()+oRptLine.getAUTaxAlreadyHeld());
		oRptLine.setCapitalLossesCFwd(0f);
		return oRptLine;
	}
	
	/**
	 * Unfranked dividends get no gross-up or credit; only withheld tax from detail lines reduces
	 * the payable estimate.
	 */
	private TaxSummaryReportLine createDividendsUnfrankedLine(List oIncomeSearchResult, IncomeAnalysisLine oTotalLine) throws BadElementException{
		TaxSummaryReportLine oRptLine = new TaxSummaryReportLine();
		oRptLine.setTitle(msDividendsUnFranked);
		
		oRptLine.setGrossTaxableIncome(Float.parseFloat(oTotalLine.getUnfrankedDividend()));
		oRptLine.setDeductExpenses(0f);
		oRptLine.setCGTConcession(0f);
		oRptLine.setCapitalLossesBFwd(0f);
		oRptLine.setGrossUpTaxCredits(0f);
		oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome()+oRptLine.getDeductExpenses()+oRptLine.getCGTConcession()+oRptLine.getCapitalLossesBFwd()+oRptLine.getGrossUpTaxCredits());
		oRptLine.setCalculatedTax((Float.parseFloat(moSettings.getMarginalTaxRate())/100)*oRptLine.getAdjIncome());
		oRptLine.setTaxCredited(0f);
		oRptLine.setNetTax(oRptLine.getCalculatedTax()+oRptLine.getTaxCredited());
		oRptLine.setAUTaxAlreadyHeld(getAUTaxForDividendsUnFranked(oIncomeSearchResult));
		oRptLine.setTaxPayableRefund(oRptLine.getNetTax()+oRptLine.getAUTaxAlreadyHeld());
		oRptLine.setCapitalLossesCFwd(0f);
		return oRptLine;
	}
	
	/**
	 * Franked dividends are grossed up by the tax credits of all detail lines without foreign
	 * amounts, and the same credits are subtracted as tax credited.
	 */
	private TaxSummaryReportLine createDividendsFrankedLine(List oIncomeSearchResult, IncomeAnalysisLine oTotalLine) throws BadElementException{
		TaxSummaryReportLine oRptLine = new TaxSummaryReportLine();
		oRptLine.setTitle(msDividendsFranked);
		
		oRptLine.setGrossTaxableIncome(Float.parseFloat(oTotalLine.getFrankedDividend()));
		oRptLine.setDeductExpenses(0f);
		oRptLine.setCGTConcession(0f);
		oRptLine.setCapitalLossesBFwd(0f);
		// A detail line's credits go either here or to the foreign row, never both, because the
		// two getters split on IsContainValueInForeignColumns.
		oRptLine.setGrossUpTaxCredits(getGrossUpForDividendsFranked(oIncomeSearchResult));
		oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome()+oRptLine.getDeductExpenses()+oRptLine.getCGTConcession()+oRptLine.getCapitalLossesBFwd()+oRptLine.getGrossUpTaxCredits());
		oRptLine.setCalculatedTax((Float.parseFloat(moSettings.getMarginalTaxRate())/100)*oRptLine.getAdjIncome());
		if(oRptLine.getGrossUpTaxCredits() == 0f ){
			oRptLine.setTaxCredited(oRptLine.getGrossUpTaxCredits());
		}else{
			oRptLine.setTaxCredited(oRptLine.getGrossUpTaxCredits()*-1);
		}
		oRptLine.setNetTax(oRptLine.getCalculatedTax()+oRptLine.getTaxCredited());
		oRptLine.setAUTaxAlreadyHeld(0f);
		oRptLine.setTaxPayableRefund(oRptLine.getNetTax()+oRptLine.getAUTaxAlreadyHeld());
		oRptLine.setCapitalLossesCFwd(0f);
		return oRptLine;
	}
	
	/**
	 * Interest has no adjustments, so adjusted income equals the interest total; its withheld tax
	 * comes from detail lines with a non-zero interest amount.
	 */
	private TaxSummaryReportLine createInterestLine(List oIncomeSearchResult, IncomeAnalysisLine oTotalLine) throws BadElementException{
		TaxSummaryReportLine oRptLine = new TaxSummaryReportLine();
		oRptLine.setTitle(msInterest);
		
		oRptLine.setGrossTaxableIncome(Float.parseFloat(oTotalLine.getInterest()));
		oRptLine.setDeductExpenses(0f);
		oRptLine.setCGTConcession(0f);
		oRptLine.setCapitalLossesBFwd(0f);
		oRptLine.setGrossUpTaxCredits(0f);
		oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome()+oRptLine.getDeductExpenses()+oRptLine.getCGTConcession()+oRptLine.getCapitalLossesBFwd()+oRptLine.getGrossUpTaxCredits());
		oRptLine.setCalculatedTax((Float.parseFloat(moSettings.getMarginalTaxRate())/100)*oRptLine.getAdjIncome());
		oRptLine.setTaxCredited(0f);
		oRptLine.setNetTax(oRptLine.getCalculatedTax()+oRptLine.getTaxCredited());
		oRptLine.setAUTaxAlreadyHeld(getAUTaxForInterest(oIncomeSearchResult));
		oRptLine.setTaxPayableRefund(oRptLine.getNetTax()+oRptLine.getAUTaxAlreadyHeld());
		oRptLine.setCapitalLossesCFwd(0f);
		return oRptLine;
	}

	/**
	 * Sums tax withheld from non-total lines with non-zero interest and returns the sum negated;
	 * withheld amounts of 20 and 30 give -50. The sum covers the whole list, not only lines near
	 * the current total.
	 */
	private float getAUTaxForInterest(List oIncomeSearchResult) {
		float fSum = 0;

		for(int i = 0; i<oIncomeSearchResult.size();i++){
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)oIncomeSearchResult.get(i);
			if(!oLine.isTotal()){
				// Interest is checked first in all three withheld-tax getters, so a line with
				// interest is never counted again under dividends or distributions.
				if(IsContainValueInInterestColumns(oLine)){
						fSum = fSum+Float.parseFloat(oLine.getTaxWithheld());
				}
			}
		}
		// Same -0.0f guard as in the row builders.
		if(fSum == 0f){
			return fSum;
		}else{
			return fSum*-1;
		}
	}
	
	/**
	 * Returns the credit sum as a positive number; the row builder negates it for the tax-credited
	 * column.
	 */
	private float getGrossUpForDividendsFranked(List oIncomeSearchResult) {
		float fSum = 0;
		

		for(int i = 0; i<oIncomeSearchResult.size();i++){
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)oIncomeSearchResult.get(i);
			if(!oLine.isTotal()){
					// Lines with any foreign amount are left to getGrossUpForForeignIncome.
					if(!IsContainValueInForeignColumns(oLine)){
						fSum = fSum+Float.parseFloat(oLine.getTaxCredits());
					}
			}
		}
		
		return fSum;
	}
	
	/**
	 * Counts a line's withheld tax only when it has unfranked dividends and no interest, keeping
	 * the priority interest, then unfranked dividends, then fund distributions.
	 */
	private float getAUTaxForDividendsUnFranked(List oIncomeSearchResult) {
		float fSum = 0;

		for(int i = 0; i<oIncomeSearchResult.size();i++){
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)oIncomeSearchResult.get(i);
			if(!oLine.isTotal()){
				if(!IsContainValueInInterestColumns(oLine)){
					if(IsContainValueInDividendsUnfrankedColumns(oLine)){
						fSum = fSum+Float.parseFloat(oLine.getTaxWithheld());
					}
				}
			}
		}
		if(fSum == 0f){
			return fSum;
		}else{
			return fSum*-1;
		}
	}
	
	/**
	 * Last in that priority: a line counts only if it has no interest, no unfranked dividend and
	 * at least one non-zero distribution field. A line with none of the three kinds adds to no
	 * withheld-tax total.
	 */
	private float getAUTaxForFundDistribution(List oIncomeSearchResult) {
		float fSum = 0;

		for(int i = 0; i<oIncomeSearchResult.size();i++){
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)oIncomeSearchResult.get(i);
			if(!oLine.isTotal()){
				if(!IsContainValueInInterestColumns(oLine)){
					if(!IsContainValueInDividendsUnfrankedColumns(oLine)){
						// Tax-free and tax-deferred amounts make a line count here, even though
						// the row's gross income uses only distrOther.
						if(IsContainValueInFundDistributionColumns(oLine)){
							fSum = fSum+Float.parseFloat(oLine.getTaxWithheld());
						}
					}
				}
			}
		}
		if(fSum == 0f){
			return fSum;
		}else{
			return fSum*-1;
		}
	}
	
	private boolean IsContainValueInInterestColumns(IncomeAnalysisLine oLine) {
		if(IsNotEmpty(oLine.getInterest())){
			return true;
		}else{
			return false;
		}
	}

	private boolean IsContainValueInDividendsUnfrankedColumns(IncomeAnalysisLine oLine) {
		if(IsNotEmpty(oLine.getUnfrankedDividend())){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean IsContainValueInFundDistributionColumns(IncomeAnalysisLine oLine) {
		if(IsNotEmpty(oLine.getDistrTaxFree())
				|| IsNotEmpty(oLine.getDistrTaxDeferred())
				|| IsNotEmpty(oLine.getDistrOther())
				|| IsNotEmpty(oLine.getDistrExpenses())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Treats zero, null, blank or non-numeric text as empty. Float.parseFloat throws on the last
	 * three and the catch returns false, so "0.00" and "" both give false while "12.5" gives true.
	 */
	private boolean IsNotEmpty(String sValue) {
		try{
			float fValue = Float.parseFloat(sValue);
			if(fValue == 0f){
				return false;
			}else{
				return true;
			}			
			
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sums the tax credits of non-total lines with a non-zero foreign gross or foreign expense
	 * amount. Unlike the withheld-tax getters, the result is not negated.
	 */
	private float getGrossUpForForeignIncome(List oIncomeSearchResult) {
		float fSum = 0;
		

		for(int i = 0; i<oIncomeSearchResult.size();i++){
			IncomeAnalysisLine oLine = (IncomeAnalysisLine)oIncomeSearchResult.get(i);
			if(!oLine.isTotal()){
				if(IsContainValueInForeignColumns(oLine)){
					fSum = fSum+Float.parseFloat(oLine.getTaxCredits());
				}
			}
		}
		
		return fSum;
	}
	
	/**
	 * A line counts as foreign when either its foreign gross or its foreign expenses parse to a
	 * non-zero number.
	 */
	private boolean IsContainValueInForeignColumns(IncomeAnalysisLine oLine) {
		if(IsNotEmpty(oLine.getForeignGross()) 
				|| IsNotEmpty(oLine.getForeignExpenses())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Each label is looked up by key through the inherited translate method, replacing the English
	 * field defaults for both the column headers and the category row titles.
	 */
	private void internationalize() {
		msGrossTaxableIncome = translate("LAB0518");
		msDeductableExpenses = translate("LAB0519");
		msCGTConcession = translate("LAB0304");
		msCapitalLossesBFwd = translate("LAB0520");
		msGrossupTaxCredits = translate("LAB0521");
		msAdjustedIncome = translate("LAB0522");
		msCalculatedTax = translate("LAB0523");
		msTaxCredited = translate("LAB0524");
		msNetTax = translate("LAB0525");
		msAUTaxAlreadyWithheld = translate("LAB0526");
		msTaxPayableorRefundableEstimate = translate("LAB0527");
		msCapitalLossesUnusedToCFwd = translate("LAB0536");
		
		msCapitalGainsLosses = translate("LAB0528");
		msForeignIncome = translate("LAB0529");
		msFundDistributions = translate("LAB0530");
		msDividendsUnFranked = translate("LAB0531");
		msDividendsFranked = translate("LAB0532");
	}
	
}
