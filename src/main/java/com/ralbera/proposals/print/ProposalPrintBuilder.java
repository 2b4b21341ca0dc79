/*
 * Draws an investment proposal into a PDF through ITextHelper, placing each label and line at
 * absolute page coordinates. Part one prints two pie charts, read as images from chart URLs built
 * from the grouping percentages of two proposals, then a table of every grouping row with a
 * non-zero proposed quantity or amount, plus grouping totals. Part two, drawn only when the
 * current portfolio market value is non-zero, lists rows whose action quantity is at least one
 * unit either way, with estimated action amounts and a funds summary. Both parts walk the
 * groupings top to bottom, lowering yPos and yBottom by one row height per line, and start a new
 * page with a repeated column header once yPos drops under 50. The pageCount field carries the
 * page number from part one into part two, and completeReport decides whether the header section
 * and page footers are drawn.
 */
package com.ralbera.proposals.print;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.proposals.calculation.AdjustProposalAmountsCalculator;
import com.ralbera.proposals.calculation.ProposalsCalculator;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.Color;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class ProposalPrintBuilder {

	/**
	 * Created by the document constructor or by the file-path generatePdf; the complete-report
	 * constructor leaves it unset, so with that constructor the file-path generatePdf must run
	 * before anything is drawn.
	 */
	private ITextHelper iTextHelper;
	/**
	 * Eight income-table widths; with 10-point gaps and the 5-point row indent, the data columns
	 * sit at 5..100, 100..240, 250..315, 325..400, 410..485, 495..570, 580..655 and 665..740 from
	 * the left margin.
	 */
	private int[] proposalColumnWidths = new int[]{90, 140, 65, 75, 75, 75, 75, 75};
	/**
	 * Six widths used when income is hidden; the same stepping gives 5..120, 120..300, 310..410,
	 * 420..520, 530..630 and 640..740, so the table keeps the same right edge as the income
	 * layout.
	 */
	private int[] proposalColumnWidthsNoIncome = new int[]{110, 180, 100, 100, 100, 100};
	/**
	 * Nine adjustment-table widths; the header lays them out at 0..100, 100..240, 250..320,
	 * 330..380, 390..435, 445..525, 535..580, 590..665 and 675..755.
	 */
	private int[] adjustmentColumnWidths = new int[]{90, 140, 70, 50, 45, 80, 45, 75, 80};
	/**
	 * True only through the first constructor; it turns on the page header section and the "Page
	 * n" footers, and selects the 55-point continuation margin instead of 80.
	 */
	private final boolean completeReport;
	
	/**
	 * Builds a complete report, with page header section and page numbers.
	 * @param isRebalancedProposal
	 * @param model
	 */
	public ProposalPrintBuilder(boolean isRebalancedProposal, ModelBean model){
		// No helper is created here; generatePdf with a path creates one.
		completeReport = true;
		this.isRebalancedProposal = isRebalancedProposal;
		this.model = model;
	}
	
	// Amount formatter with thousands grouping
	private final DecimalFormat formatter = new DecimalFormat("#,###");
	/**
	 * Chooses the larger space reserved before the adjustment totals, and turns on the model
	 * message under them.
	 */
	private final boolean isRebalancedProposal;
	/**
	 * Read only for its name and padVersion in the rebalance message.
	 */
	private final ModelBean model;
	
	/**
	 * Renders into an existing document, without page header section or page numbers.
	 * @param document
	 * @param writer
	 * @param isRebalancedProposal
	 * @param model
	 */
	public ProposalPrintBuilder(Document document, PdfWriter writer, boolean isRebalancedProposal, ModelBean model){
		// Wraps the caller's document and writer; the four-argument generatePdf never closes it,
		// so finishing the document is left to the caller.
		this.iTextHelper = new ITextHelper(document, writer);
		completeReport = false;
		this.isRebalancedProposal = isRebalancedProposal;
		this.model = model;
	}

	/**
	 * Opens a new document at reportPath/reportFileName, draws part one and, when applicable, part
	 * two, then closes the document; imageURI is the logo used by the header section, and the
	 * returned string is only a fixed prefix followed by the file name.
	 */
	public String generatePdf(ProposalBean proposal, ProposalBean secondaryProposal, 
			String reportPath, String reportFileName, String imageURI, String typeOne, String typeTwo) throws Exception {

		System.out.println(reportPath + "/" + reportFileName);
		System.out.println(imageURI);

		// Replaces any helper already held, so each call writes a separate file.
		iTextHelper = new ITextHelper(reportPath + "/" + reportFileName);
		generateReportPartOne(proposal, secondaryProposal, imageURI, typeOne, typeTwo);

		// Exact comparison with zero: any non-zero current value, including a negative one, adds
		// the adjustment part.
		if(proposal.getCurrentPortfolioMarketValue() !=0){
			generateReportPartTwo(proposal, imageURI);
		}
		
		// Must follow both parts, because anything drawn after closing would not reach the file.
		iTextHelper.closeDocument();
		
		return "http://localhost:8080/m2proposals/reports/"+reportFileName;
	}
	
	/**
	 * Pairs with the document constructor: completeReport is false there, so the null image URI
	 * never reaches addPageHeaderSection, and the document stays open for the caller.
	 */
	public void generatePdf(ProposalBean proposal, ProposalBean secondaryProposal, String typeOne, String typeTwo) throws Exception {
			
		generateReportPartOne(proposal, secondaryProposal, null, typeOne, typeTwo);

		if(proposal.getCurrentPortfolioMarketValue() !=0){
			generateReportPartTwo(proposal, null);
		}
		
	}	

	/**
	 * Added to each table-relative x offset, so the column positions above are measured from x 40.
	 */
	private final int pageLeftMargin = 40;		
	/**
	 * Reset to 1 when part one starts and incremented at each page break; part two continues from
	 * the value part one stopped at.
	 */
	private int pageCount =0;
	
	/**
	 * Draws the first-page header section (complete report only), the column header at top margin
	 * 292, the two chart titles and charts, then the proposal table, breaking pages as rows run
	 * out.
	 */
	private void generateReportPartOne(ProposalBean proposal, ProposalBean secondaryProposal, 
			String imageURI, String typeOne, String typeTwo) throws Exception {

		// variables used to page breaks
		int pageHeight =600;
		// Used only to derive the first yBottom; continuation pages take getTopPageMargin instead.
		int pageTopMargin = 140;
		pageCount=1;
				
		String ccyCode = proposal.getValuationCurrency();

		if(completeReport){
			addPageHeaderSection(pageLeftMargin, pageHeight, 30, proposal, imageURI);
		}

		// Top margin 292 puts the header labels at y 298..308 and the currency line one row lower,
		// just above the first data row at 289.
		addProposalTableHeader(pageLeftMargin, pageHeight, 292, ccyCode, proposal.isShowIncome());

		List<PortfolioGroupingBean> groupings = proposal.getPortfolioData();
		
		// With the first-page values, yBottom = 600 - 140 - 12 = 448 and yPos = 459; the charts go
		// 130 lower, at y 329.
		int yBottom = pageHeight - pageTopMargin - 12;
		int rowHeight = 11;
		int yPos = yBottom + rowHeight;
		
		int textYPos = yPos-35;
		
		// Chart titles use fixed coordinates, independent of yPos.
		iTextHelper.createLabel("Proposal by " + typeOne, subHeaderFont, pageLeftMargin, 490, 240, 470, Element.ALIGN_LEFT, 15); 
		iTextHelper.createLabel("Proposal by " + typeTwo, subHeaderFont, 440, 490, 640, 470, Element.ALIGN_LEFT, 15);
		
		// Add the two pie charts side by side, scaled to 75%
		String imageUrl = getChartURL(proposal, chartColorsOne);
		System.out.println("[" + imageUrl + "]");
		// Image.getInstance with a URL reads the chart over the network; if it cannot be read, the
		// exception leaves generatePdf and nothing more is drawn.
		Image image = Image.getInstance(new URL(imageUrl));
		// At 75% the 500 x 170 chart becomes 375 x 127.5 points, so the second chart, placed at x
		// 400, sits beside the first without overlapping.
		image.scalePercent(75);
		iTextHelper.addImage(image, 15, yPos-130);

		imageUrl = getChartURL(secondaryProposal, chartColorsTwo);
		System.out.println("[" + imageUrl + "]");
		image = Image.getInstance(new URL(imageUrl));
		image.scalePercent(75);
		iTextHelper.addImage(image, 400, yPos-130);
		
		
		// The table starts 170 below the chart row: yPos becomes 459 - 170 = 289 and yBottom 448 -
		// 170 = 278, keeping the 11-point row gap between them.
		int originalYPos = yPos-170;
		yPos = originalYPos;
		yBottom = yBottom - 170;
		
		int columnStart =0;
		int columnEnd =0;

		// Chosen once per report from showIncome; addProposalTableHeader makes the same choice, so
		// the header and rows line up.
		int[] columnWidths = proposalColumnWidths;
		if(!proposal.isShowIncome()){
			columnWidths = proposalColumnWidthsNoIncome;
		}
				
		// Hold the x range of the amount column from the last drawn detail row (extended through
		// the yield column when income is shown), for the totals underline.
		int totalsStart= 0;
		int totalsEnd = 0;
					
		// Groupings are processed in list order; a total row, handled in the else branch, draws
		// its totals under whatever rows came before it.
		for(int i=0; i < groupings.size(); i++){
			PortfolioGroupingBean grouping = groupings.get(i);
			if( ! grouping.isTotalRow()){
				List<PortfolioBean> portfolioRows = grouping.getPortfolioData();
				
				// Only include group if there is a non-zero quantity or proposal amount
				boolean hasData = false;
				// A group is printed only if some row has a non-zero proposed quantity or amount;
				// a group whose rows are all zero, or that has no rows, prints nothing, not even
				// its name.
				for(int j=0; j< portfolioRows.size(); j++){
					PortfolioBean bean = portfolioRows.get(j);
					if( (bean.getProposalQuantity() !=0) || (bean.getProposalAmount() !=0)){
						hasData = true;
						break;						
					}
				}
						
				if(hasData){	
					// Add group line
					columnStart = 0;
					// The group heading spans the code and name columns together, x 0..240.
					columnEnd = 10 + columnWidths[0] + columnWidths[1];

					iTextHelper.createLabel(grouping.getAssetName(), boldFont, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);
					yPos = yPos-rowHeight;
					yBottom = yBottom - rowHeight;
		
					// A break after a heading writes the current footer, then starts a page whose
					// header sits at top margin 60 (55 + 5 for a complete report), with rows
					// resuming at yPos 541 and yBottom 530; the figures are 516 and 505 when the
					// report is not complete.
					if(yPos < 50){
						if(completeReport){
							iTextHelper.createLabel("Page " + pageCount, font, 390, 5, 440, 25, Element.ALIGN_CENTER, rowHeight);
						}
		
						pageCount++;
						iTextHelper.newPage();			
						pageHeight = 625;	
						pageTopMargin = getTopPageMargin();
						addProposalTableHeader(pageLeftMargin, pageHeight, pageTopMargin+5, ccyCode, proposal.isShowIncome());
		
						// The 40 points leave room for the repeated header and its currency line,
						// which sits at y 545..555 on a complete-report page.
						yBottom = pageHeight- pageTopMargin - 40;
						yPos = yBottom + rowHeight;
					}
			
					for(int j=0; j< portfolioRows.size(); j++){
						PortfolioBean portfolioRow = portfolioRows.get(j);
						// Only include rows where there is some change
						if( (portfolioRow.getProposalQuantity() != 0) || (portfolioRow.getProposalAmount() !=0)){
							columnStart = 5;
							columnEnd = 10 + columnWidths[0];
							// The code column is indented 5 points from the header's "Code";
							// getAssetCode can append an exchange suffix.
							iTextHelper.createLabel(getAssetCode(portfolioRow), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);  
			
							// Adding 10 and removing the 5-point indent starts the name column at
							// 100, the same x as the header's "Asset Name".
							columnStart = columnStart + columnWidths[0]+10-5;
							columnEnd = columnStart + columnWidths[1];
							iTextHelper.createLabel(portfolioRow.getAssetName(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight); 
		
							
							columnStart = columnStart + columnWidths[1]+10;
							columnEnd = columnStart + columnWidths[2];
							iTextHelper.createLabel(portfolioRow.getProposalPortfolioPercentageFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
			
							columnStart = columnStart + columnWidths[2]+10;
							columnEnd = columnStart + columnWidths[3];
		
							// Cash rows leave the quantity cell blank but still show price and
							// amount.
							if( ! portfolioRow.isCashRow() ){
								iTextHelper.createLabel(portfolioRow.getProposalQuantityFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
							}
					
							columnStart = columnStart + columnWidths[3]+10;
							columnEnd = columnStart + columnWidths[4];
							iTextHelper.createLabel(portfolioRow.getMarketPriceFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		
							columnStart = columnStart + columnWidths[4]+10;
							columnEnd = columnStart + columnWidths[5];
		
							// Remember the amount column so the total row can draw under it later.
							totalsStart = columnStart;
							totalsEnd = columnEnd;

							iTextHelper.createLabel(portfolioRow.getProposalAmountFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		
							// When income is shown, totalsEnd moves on to the end of the yield
							// column (740), so the totals rules span all three totals columns.
							if(proposal.isShowIncome()){
								columnStart = columnStart + columnWidths[5]+10;
								columnEnd = columnStart + columnWidths[6];
								iTextHelper.createLabel(portfolioRow.getProposalIncomePerAnnumFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		
								columnStart = columnStart + columnWidths[6] + 10;
								columnEnd = columnStart + columnWidths[7];
								iTextHelper.createLabel(portfolioRow.getProposalIncomeYieldFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
								
								totalsEnd = columnEnd;
							}

							yPos = yPos-rowHeight;
							yBottom = yBottom - rowHeight;
														
							// The same break test after each detail row, so a group can continue
							// on the next page under a repeated header.
							if(yPos < 50){

								if(completeReport){
									iTextHelper.createLabel("Page " + pageCount, font, 390, 5, 440, 25, Element.ALIGN_CENTER, rowHeight);
								}
								
								pageCount++;
								iTextHelper.newPage();			
								pageHeight = 625;			
								pageTopMargin = getTopPageMargin();
								addProposalTableHeader(pageLeftMargin, pageHeight, pageTopMargin+5, ccyCode, proposal.isShowIncome());
		
								yBottom = pageHeight- pageTopMargin - 40;
								yPos = yBottom + rowHeight;
							}
						}
					}			
				}
			}else{
				
				// Underline only the totals columns
				iTextHelper.line(pageLeftMargin+totalsStart, yBottom, pageLeftMargin+totalsEnd, 0);
				// The second rule lies 12 points under the first, and the total value is drawn
				// between them, 9 points lower.
				iTextHelper.line(pageLeftMargin+totalsStart, yBottom-12, pageLeftMargin+totalsEnd, 0);
				
				// Totals reuse the amount column's start; index 5 is the amount width in both
				// width arrays.
				columnStart = totalsStart;
				columnEnd = columnStart + columnWidths[5];

				// The total row moves down 9 points without a page-break check.
				yPos = yPos-9;
				yBottom = yBottom - 9;
				
				iTextHelper.createLabel(grouping.getProposalAmountFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);

				if(proposal.isShowIncome()){
					columnStart = columnStart + columnWidths[5]+10;
					columnEnd = columnStart + columnWidths[6];
					iTextHelper.createLabel(grouping.getProposalIncomePerAnnumFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);

					columnStart = columnStart + columnWidths[6] + 10;
					columnEnd = columnStart + columnWidths[7];
					iTextHelper.createLabel(grouping.getProposalIncomeYieldFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
				}
			}										
		}

		// Footer for the last page of part one.
		if(completeReport){
			iTextHelper.createLabel("Page " + pageCount, font, 390, 5, 440, 25, Element.ALIGN_CENTER, rowHeight);
		}
				
	}

		
	/**
	* Adds the column headers of the proposal table; the income columns only when showIncome is set.
	*/
	private void addProposalTableHeader(int pageLeftMargin, int pageHeight, int pageTopMargin, String ccyCode, boolean showIncome) throws Exception {

		// Header rows are 10 points high, against 11 for data rows.
		int rowHeight = 10;

		int columnStart =0;
		int columnEnd = 0;

		int[] columnWidths = proposalColumnWidths;
		if(!showIncome){
			columnWidths = proposalColumnWidthsNoIncome;
		}

		// The local font hides the static field of the same name and has the same style as
		// tableHeaderFont.
		Font font = new Font(Font.HELVETICA, 8, Font.BOLD);
	
		columnStart = 0;
		columnEnd = 10 + columnWidths[0];
		// Here yBottom is rowHeight above yPos, the reverse of the data rows; at top margin 292,
		// yPos is 298 and yBottom is 308.
		int yPos = pageHeight - (pageTopMargin + rowHeight);
		int yBottom = pageHeight- pageTopMargin;
					
		// "Code" starts at x 0, aligned with the group headings, while the codes in the rows start
		// 5 points in.
		iTextHelper.createLabel("Code", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);
		columnStart = columnStart + columnWidths[0]+10;
		columnEnd = columnStart + columnWidths[1];
		
		iTextHelper.createLabel("Asset Name", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);
		columnStart = columnStart + columnWidths[1]+10;
		columnEnd = columnStart + columnWidths[2];

		iTextHelper.createLabel("Portfolio %", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		columnStart = columnStart + columnWidths[2] + 10;
		columnEnd = columnStart + columnWidths[3];

		iTextHelper.createLabel("Quantity", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		columnStart = columnStart + columnWidths[3] + 10;
		columnEnd = columnStart + columnWidths[4];

		iTextHelper.createLabel("Market Price", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		// The currency code goes on a second line, one row lower in the same column.
		iTextHelper.createLabel("(" + ccyCode + ")", font, pageLeftMargin+columnStart, yPos-rowHeight, pageLeftMargin+columnEnd, yBottom-rowHeight, Element.ALIGN_RIGHT, rowHeight);
	
		columnStart = columnStart + columnWidths[4] + 10;
		columnEnd = columnStart + columnWidths[5];

		iTextHelper.createLabel("Market Value", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel("(" + ccyCode + ")", font, pageLeftMargin+columnStart, yPos-rowHeight, pageLeftMargin+columnEnd, yBottom-rowHeight, Element.ALIGN_RIGHT, rowHeight);
	
		if(showIncome){
			columnStart = columnStart + columnWidths[5] + 10;
			columnEnd = columnStart + columnWidths[6];

			iTextHelper.createLabel("Annual Income", font, pageLeftMargin+columnStart,yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
			iTextHelper.createLabel("(" + ccyCode + ")", font, pageLeftMargin+columnStart,yPos-rowHeight, pageLeftMargin+columnEnd, yBottom-rowHeight, Element.ALIGN_RIGHT, rowHeight);

			columnStart = columnStart + columnWidths[6] + 10;
			columnEnd = columnStart + columnWidths[7];
			iTextHelper.createLabel("Annual Yield %", font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		}

	}


// Fonts
	
	private static final Font tableHeaderFont = new Font(Font.HELVETICA, 8, Font.BOLD);
	private static final Font boldFont = new Font(Font.HELVETICA, 8, Font.BOLD, Color.BLACK);
	private static final Font subHeaderFont = new Font(Font.HELVETICA, 10, Font.BOLD, Color.BLACK);
	private static final Font font = new Font(Font.HELVETICA, 8, Font.NORMAL, Color.BLACK);


	/**
	 * Stacks up to three lines downward, rowHeight apart, skipping null lines; the left margin is
	 * added here, so callers pass table-relative x values.
	 */
	private void createTableHeaderLabel(int columnStart, int yPos, int rowHeight, int columnEnd, String textLineOne, String textLineTwo, String textLineThree, int textAlignment) throws Exception{

		iTextHelper.createLabel(textLineOne, tableHeaderFont, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yPos+rowHeight, textAlignment, rowHeight);
		if(textLineTwo != null){
			iTextHelper.createLabel(textLineTwo, tableHeaderFont, pageLeftMargin+columnStart, yPos-rowHeight, pageLeftMargin+columnEnd, yPos, textAlignment, rowHeight);
		}
		if(textLineThree != null){
			iTextHelper.createLabel(textLineThree, tableHeaderFont, pageLeftMargin+columnStart, yPos-(2*rowHeight), pageLeftMargin+columnEnd, yPos-rowHeight, textAlignment, rowHeight);
		}		
	}


	/**
	 * With part two's top margin of 100 the header's first line sits at y 490..500; on
	 * continuation pages, margin 60 puts it at 555..565.
	 */
	private void addAdjustmentTableHeader(int pageHeight, int pageTopMargin, String ccyCode) throws Exception {

		int rowHeight = 10;

		int columnStart =0;
		int columnEnd = 0;

		int[] columnWidths = adjustmentColumnWidths;

		columnStart = 0 ;
		columnEnd = 10 + columnWidths[0];
		int yPos = pageHeight - (pageTopMargin + rowHeight);
		
		// One currency caption, shared by the two money columns.
		String ccyText = "("+ccyCode+")";
		
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Code", null, null, Element.ALIGN_LEFT);

		columnStart = columnStart + columnWidths[0]+10;
		columnEnd = columnStart + columnWidths[1];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Asset Name", null, null, Element.ALIGN_LEFT);
		
		columnStart = columnStart + columnWidths[1]+10;
		columnEnd = columnStart + columnWidths[2];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Current", "Quantity", null, Element.ALIGN_RIGHT);

		columnStart = columnStart + columnWidths[2]+10;
		columnEnd = columnStart + columnWidths[3];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Current", "Portfolio %", null, Element.ALIGN_RIGHT);

		columnStart = columnStart + columnWidths[3]+10;
		columnEnd = columnStart + columnWidths[4];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Account", null, null, Element.ALIGN_RIGHT);

		columnStart = columnStart + columnWidths[4]+10;
		columnEnd = columnStart + columnWidths[5];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Current", "Market Value", ccyText, Element.ALIGN_RIGHT);

		columnStart = columnStart + columnWidths[5]+10;
		columnEnd = columnStart + columnWidths[6];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Action", null, null, Element.ALIGN_RIGHT);

		columnStart = columnStart + columnWidths[6]+10;
		columnEnd = columnStart + columnWidths[7];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Action", "Quantity", null, Element.ALIGN_RIGHT);

		columnStart = columnStart + columnWidths[7]+10;
		columnEnd = columnStart + columnWidths[8];
		createTableHeaderLabel(columnStart, yPos, rowHeight, columnEnd, "Estimated", "Action Amount", ccyText, Element.ALIGN_RIGHT);
	
	}

	/**
	* Adds the logo, report title, date, funds to invest, client name and valuation currency.
	*/
	private void addPageHeaderSection(int pageLeftMargin, int pageHeight, int pageTopMargin, ProposalBean proposal, String imageURI) throws Exception {
		
		// 25-point rows for the title block; the client block below uses 15.
		int rowHeight = 25;
		
		Font font = new Font(Font.HELVETICA, 9, Font.NORMAL);
		Font bigFont = new Font(Font.HELVETICA, 19, Font.NORMAL);

		// Image.getInstance with a string loads the logo from imageURI, so a complete report needs
		// a readable image there.
		Image image = Image.getInstance(imageURI);
		String effectiveDate = iTextHelper.format(new Date());

		String fundText = "Funds to Invest " + proposal.getValuationCurrency();
		// The amount is appended straight after the currency code; for example "EUR" and 1250000.4
		// give "Funds to Invest EUR1,250,000", because "#,###" drops decimals with half-even
		// rounding.
		fundText = fundText + formatter.format(proposal.getProposalAmount());
		
		// Top-aligns the logo at margin 30: a 50-point-high logo gets y 600 - (30 + 50) = 520, and
		// the cast truncates any fraction.
		iTextHelper.addImage(image, pageLeftMargin, (int)(pageHeight - (pageTopMargin + image.getHeight())));
		 
		// Title, date and funds are centred in x 290..540, at y 545..570, 520..545 and 505..530.
		iTextHelper.createLabel("Investment Proposal", bigFont, pageLeftMargin+250, (pageHeight - (pageTopMargin + rowHeight)), pageLeftMargin+500, (pageHeight - (pageTopMargin)), Element.ALIGN_CENTER, rowHeight);
		iTextHelper.createLabel("As at " + effectiveDate, font, pageLeftMargin+250, (pageHeight - (pageTopMargin + rowHeight*2)), pageLeftMargin+500, (pageHeight - (pageTopMargin+rowHeight)), Element.ALIGN_CENTER, rowHeight);			
		iTextHelper.createLabel(fundText, font, pageLeftMargin+250, (pageHeight- (pageTopMargin + rowHeight*2))-15, pageLeftMargin+500, (pageHeight - (pageTopMargin+rowHeight))-15, Element.ALIGN_CENTER, rowHeight);

		font = new Font(Font.HELVETICA, 9, Font.NORMAL);
		rowHeight = 15;

		String clientName = proposal.getClientName();
		String ccy = "Valuation Currency: " + proposal.getValuationCurrency();
				
		// Client name and currency are right-aligned in x 640..790, at y 518..533 and 505..520.
		iTextHelper.createLabel(clientName, font, pageLeftMargin+600, (pageHeight - (pageTopMargin + rowHeight))-37, pageLeftMargin+750, (pageHeight - (pageTopMargin))-37, Element.ALIGN_RIGHT, rowHeight);
		iTextHelper.createLabel(ccy, font, pageLeftMargin+600, (pageHeight- (pageTopMargin + rowHeight*2))-35, pageLeftMargin+750, (pageHeight- (pageTopMargin+rowHeight))-35, Element.ALIGN_RIGHT, rowHeight);

	}	
	
	
	/**
	 * Builds a Google Chart pie chart URL from the proposal percentages of all groupings but the last.
 	 */
	public String getChartURL(ProposalBean proposal, String[] chartColors) throws Exception {
		String url = null;
		DecimalFormat percentFormat = new DecimalFormat("#0.0");
		int width = 500;
		int height = 170;

		// Fixed chart type, size 500x170 and legend position; data, labels, colours and axis style
		// are appended after the loop.
		url = "http://chart.apis.google.com/chart?cht=p&chs=" + width + "x" + height + "&chdlp=l";

		String chdlParam = "&chdl=";
		String chcoParam = "&chco=";
		String chlParam = "&chl=";
		String fontParam = "&chxs=0,000000,10.5&chxt=x";
		String chdParam = "&chd=t:";

		List<PortfolioGroupingBean> groupings = proposal.getPortfolioData();		
		String barSeparator = "";
		String commaSeparator = "";

		// Stops before the last grouping; with an empty list the bound is -1 and the loop does not
		// run.
		for(int i=0;i<(groupings.size()-1);i++){
			PortfolioGroupingBean grouping = groupings.get(i);
			double percentage = getPortfolioProposalPercentage(grouping);

			// Groupings under 0.1 are left out, and they consume no separator, so the lists stay
			// aligned with one another.
			if(percentage >= 0.1){
				// For example, a grouping named "Equities" at 12.34 becomes the label "Equities
				// 12.3%", URL-encoded, while the data list gets the raw 12.34.
				chlParam = chlParam + barSeparator + URLEncoder.encode(grouping.getAssetName() + " " + percentFormat.format(percentage) + "%", "UTF-8");
				// The colour is picked by grouping index i, not by slice count, so a skipped
				// grouping also skips its colour; the index wraps modulo 17 for chartColorsOne and
				// 12 for chartColorsTwo.
				chcoParam = chcoParam + barSeparator + chartColors[i % chartColors.length];
				chdParam = chdParam + commaSeparator + percentage;
				// Separators become non-empty only after the first included slice, so no list
				// starts with a separator.
				barSeparator = "|";
				commaSeparator = ",";
			}
		}

		// If no grouping qualifies, each parameter is appended with an empty value.
		url = url + chdParam + chlParam + chcoParam + fontParam;

		return url;
	}


	/**
	 * Sums the rows' proposal percentages; a grouping with no rows gives 0 and is then dropped
	 * from the chart.
	 */
	private double getPortfolioProposalPercentage(PortfolioGroupingBean grouping) {
		List<PortfolioBean> data = grouping.getPortfolioData();
		double result = 0;

		for(PortfolioBean portfolioBean: data){
			result = result + portfolioBean.getProposalPortfolioPercentage();
		}
			
		return result;
	}

	/**
	 * Twelve colours for the secondary proposal's chart.
	 */
	private String[] chartColorsTwo = {"A9D331", "184A7D", "8A2585", "54C5E5", "ED302E", "6B8E23", "008080", "800080", "FFCE08", "FFB6C1", "00FF00", "808080"};  
	
	/**
	 * Seventeen colours for the main chart: five of its own, followed by the twelve of
	 * chartColorsTwo in the same order.
	 */
	private String[] chartColorsOne = {"2A87F8", "5937BD", "B41E43", "B0F131", "D44C18", "A9D331", "184A7D", "8A2585", "54C5E5", "ED302E", "6B8E23", "008080", "800080", "FFCE08", "FFB6C1", "00FF00", "808080"};  

	/**
	 * Read only on continuation pages; the table header is drawn 5 points lower than the value
	 * returned.
	 */
	private int getTopPageMargin() {
		if(this.completeReport){
			return 55;
		}else{
			return 80;
		}
	}

	/**
	 * Starts part two on a new page without changing pageCount; the section title is placed at
	 * fixed coordinates, and the table header goes at top margin 100.
	 */
	private void generateReportPartTwo(ProposalBean proposal, String imageURI) throws Exception {

		iTextHelper.newPage();

		// variables used to page breaks
		int pageHeight =600;
		int pageTopMargin = 100;
		
		iTextHelper.createLabel("Changes to Current Portfolio", subHeaderFont, pageLeftMargin, 535, 240, 490, Element.ALIGN_LEFT, 15); 
		
		String ccyCode = proposal.getValuationCurrency();

		if (completeReport){
			addPageHeaderSection(pageLeftMargin, pageHeight, 30, proposal, imageURI);
		}
		
		addAdjustmentTableHeader(pageHeight, pageTopMargin, ccyCode);
		// The detail rows start at their own fixed yPos, just under the header drawn at y 490.
		addAdjustmentTableDetail(proposal);
	}

	
	/**
	 * Prints qualifying groups and rows at fixed column positions, adds up each printed row's
	 * estimated value, and draws a funds summary at each total row.
	 */
	private void addAdjustmentTableDetail(ProposalBean proposal) throws Exception {
		
		// variables used to page breaks
		int pageTopMargin = 135;
		int pageHeight = 600;
		
		// First detail row: yPos 480 and yBottom 469.
		int yPos = 480;
		int rowHeight = 11;
		int yBottom = yPos - rowHeight;
		
		double totalEstValueAmount = 0;
		
		int columnStart =0;
		int columnEnd = 0;
		// Set to the current-quantity column start, 250, which is the left edge of the totals
		// captions.
		int totalsTextColumnStart =0;
		
		String ccyCode = proposal.getValuationCurrency();
		int[] columnWidths = adjustmentColumnWidths;
		
		int totalsStart= 0;
		int totalsEnd = 0;
		
		List<PortfolioGroupingBean> groupings = proposal.getPortfolioData();		
		for(int i=0; i < groupings.size(); i++){
			PortfolioGroupingBean grouping = groupings.get(i);
			if( ! grouping.isTotalRow()){
				List<PortfolioBean> portfolioRows = grouping.getPortfolioData();
				
				// Only include group if there is an adjustment of at least one unit
				boolean hasData = false;
				for(int j=0; j< portfolioRows.size(); j++){
					PortfolioBean bean = portfolioRows.get(j);
					// A group qualifies when some action quantity is at least one whole unit
					// either way: 0.4 and -0.9 do not count, while -1 and 2.5 do.
					if( (bean.getProposalActionQuantity() <= -1) || (bean.getProposalActionQuantity() >= 1) ){
						hasData = true;
						break;						
					}
				}
						
				if(hasData){	
					columnStart = 0;
					columnEnd = 10 + columnWidths[0] + columnWidths[1];

					iTextHelper.createLabel(grouping.getAssetName(), boldFont, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);

					yPos = yPos-rowHeight;
					yBottom = yBottom - rowHeight;
		
					if(yPos < 50){

						if(completeReport){
							iTextHelper.createLabel("Page " + pageCount, font, 390, 5, 440, 25, Element.ALIGN_CENTER, rowHeight);
						}
						
						pageCount++;
						iTextHelper.newPage();			
						pageHeight = 625;			
						pageTopMargin = getTopPageMargin();
						addAdjustmentTableHeader(pageHeight, pageTopMargin+5, ccyCode);
		
						// On a complete report this gives yBottom = 625 - 55 - 40 - 11 = 519 and
						// yPos 530, below the three header lines at 535..565; otherwise it gives
						// 494 and 505.
						yBottom = pageHeight- pageTopMargin - 40 - rowHeight;
						yPos = yBottom + rowHeight;
					}

					// A new calculator is created for each printed group and is used only by
					// getEstimatedMarketValue.
					ProposalsCalculator calculator = new AdjustProposalAmountsCalculator();
							
					for(int j=0; j< portfolioRows.size(); j++){

						PortfolioBean portfolioRow = portfolioRows.get(j);
						// Only include rows where there is some adjustment
						if( (portfolioRow.getProposalActionQuantity() > -1) && (portfolioRow.getProposalActionQuantity() < 1)){
							// do nothing
						}else{

							// Computed before drawing and added to the running total, so the
							// totals line covers every printed row across all groups.
							double estimatedMarketValue = getEstimatedMarketValue(portfolioRow, calculator);							
							totalEstValueAmount = totalEstValueAmount + estimatedMarketValue;
							
							columnStart = 5;
							columnEnd = 10 + columnWidths[0];

							iTextHelper.createLabel(getAssetCode(portfolioRow), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);
							columnStart = columnStart + columnWidths[0]+10-5;
							columnEnd = columnStart + columnWidths[1];

							iTextHelper.createLabel(portfolioRow.getAssetName(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_LEFT, rowHeight);

							columnStart = columnStart + columnWidths[1]+10;
							columnEnd = columnStart + columnWidths[2];
					
							totalsTextColumnStart = columnStart;

							// Cash rows leave current quantity blank.
							if( ! portfolioRow.isCashRow() ){
								iTextHelper.createLabel(portfolioRow.getCurrentQuantityFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
							}

							columnStart = columnStart + columnWidths[2]+10;
							columnEnd = columnStart + columnWidths[3];

							iTextHelper.createLabel(portfolioRow.getCurrentPortfolioPercentageFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);						

							columnStart = columnStart + columnWidths[3]+10;
							columnEnd = columnStart + columnWidths[4];
							
							// The account column, x 390..435, is also where the totals block
							// places its figures.
							totalsStart = columnStart;
							
							iTextHelper.createLabel(portfolioRow.getAccountNameFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);							
							
							
							columnStart = columnStart + columnWidths[4]+10;
							columnEnd = columnStart + columnWidths[5];
							iTextHelper.createLabel(portfolioRow.getMarketValueFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
		
							columnStart = columnStart + columnWidths[5]+10;
							columnEnd = columnStart + columnWidths[6];
							iTextHelper.createLabel(getProposalActionText(portfolioRow), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
							
							columnStart = columnStart + columnWidths[6]+10;
							columnEnd = columnStart + columnWidths[7];

							iTextHelper.createLabel(portfolioRow.getProposalActionQuantityFormatted(), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
							
							columnStart = columnStart + columnWidths[7]+10;
							columnEnd = columnStart + columnWidths[8];
							
							// End of the estimated-amount column, 755, which is the right end of
							// the first totals rule.
							totalsEnd = columnEnd ;
							
							// Uses the "#,###" field formatter; for example, -5000.4 prints as
							// "-5,000".
							iTextHelper.createLabel(formatter.format(estimatedMarketValue), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);

							yPos = yPos-rowHeight;
							yBottom = yBottom - rowHeight;
							
							if(yPos < 50){

								if(completeReport){
									iTextHelper.createLabel("Page " + pageCount, font, 390, 5, 440, 25, Element.ALIGN_CENTER, rowHeight);
								}
									
								pageCount++;
								iTextHelper.newPage();			
								pageHeight = 625;			
								pageTopMargin = getTopPageMargin();
								addAdjustmentTableHeader(pageHeight, pageTopMargin+5, ccyCode);
		
								// As in the other page breaks in this method, a 40-point gap is
								// subtracted here, so rows after a mid-group break start below the
								// repeated column header.
								yBottom = pageHeight- pageTopMargin - 40 - rowHeight;
								yPos = yBottom + rowHeight;
							}
						}
					}		
				}
			}else{
				// total row - leave enough room if sub row was last on prior page
				int minHeightRequired = 70; // extra lines
				// Measured from yPos, the totals block reaches about 49 points down, and the two
				// rebalance message lines reach 75; so 70 keeps a plain block above y 21, and 90
				// keeps a rebalanced one above y 15.
				if(this.isRebalancedProposal){
					minHeightRequired = 90;
				}
				
				if(yPos < minHeightRequired){
					
					if(completeReport){
						iTextHelper.createLabel("Page " + pageCount, font, 390, 5, 440, 25, Element.ALIGN_CENTER, rowHeight);
					}
					
					pageCount++;
					iTextHelper.newPage();			
					pageHeight = 625;			
					pageTopMargin = getTopPageMargin();
					addAdjustmentTableHeader(pageHeight, pageTopMargin+5, ccyCode);
					
					yBottom = pageHeight- pageTopMargin - 40 - rowHeight;
					yPos = yBottom + rowHeight;
				}
					
				// Underline only the totals columns
				iTextHelper.line(pageLeftMargin+totalsStart, yBottom, pageLeftMargin+totalsEnd, 0);
				
				// The funds figures are right-aligned in the account column, 390..435.
				columnStart = totalsStart;
				columnEnd = columnStart + columnWidths[4];
				
				yPos = yPos-9;
				yBottom = yBottom - 9;
				
				// A local formatter with the same pattern as the field it hides.
				DecimalFormat formatter = new DecimalFormat("#,###");
				// line 1 - Current Market Value
				iTextHelper.createLabel(formatter.format(proposal.getCurrentPortfolioMarketValue()), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);
				
				String fundsText;
				// Zero counts as a deposit; for a negative amount the sign stays in the figure, so
				// -20000 shows "Funds to Withdraw" beside "-20,000".
				if(proposal.getAnticipatedFunds()  >= 0){
					fundsText = "Additional Funds to Deposit";
				}else{
					fundsText = "Funds to Withdraw"; 
				}
				
				// line 2 - deposit/withdrawal
				iTextHelper.createLabel(fundsText, font, pageLeftMargin+totalsTextColumnStart, yPos-rowHeight, pageLeftMargin+columnStart-10, yBottom-rowHeight, Element.ALIGN_RIGHT, rowHeight);
				// Captions run from x 250 to 10 points left of the figures, 380.
				iTextHelper.createLabel(formatter.format(proposal.getAnticipatedFunds()), font, pageLeftMargin+columnStart, yPos-rowHeight, pageLeftMargin+columnEnd, yBottom-rowHeight, Element.ALIGN_RIGHT, rowHeight);
				
				
				// line 3 - Total funds to invest
				iTextHelper.createLabel("Total Funds to Invest", font, pageLeftMargin+totalsTextColumnStart, yPos-rowHeight-rowHeight-2, pageLeftMargin+columnStart-10, yBottom-rowHeight-rowHeight-2, Element.ALIGN_RIGHT, rowHeight);
				// The total to invest shown is the proposal amount, not a sum computed here.
				iTextHelper.createLabel(formatter.format(proposal.getProposalAmount()), font, pageLeftMargin+columnStart, yPos-rowHeight-rowHeight-2, pageLeftMargin+columnEnd, yBottom-rowHeight-rowHeight-2, Element.ALIGN_RIGHT, rowHeight);

				// Lines above and below the total funds to invest
				iTextHelper.line(pageLeftMargin+totalsStart, yBottom-rowHeight-4, pageLeftMargin+columnEnd, 0);
				iTextHelper.line(pageLeftMargin+totalsStart, yBottom-rowHeight-16, pageLeftMargin+columnEnd, 0);
				iTextHelper.line(pageLeftMargin+totalsStart, yBottom-rowHeight-18, pageLeftMargin+columnEnd, 0);
				
				// Steps through columns five to eight without drawing, to reach the
				// estimated-amount column at 675..755.
				columnStart = columnStart + columnWidths[4]+10;
				columnEnd = columnStart + columnWidths[5];

				columnStart = columnStart + columnWidths[5]+10;
				columnEnd = columnStart + columnWidths[6];

				columnStart = columnStart + columnWidths[6]+10;
				columnEnd = columnStart + columnWidths[7];

				columnStart = columnStart + columnWidths[7]+10;
				columnEnd = columnStart + columnWidths[8];
				
				// The grand total of estimated amounts goes on the first totals line, level with
				// the current market value.
				iTextHelper.createLabel(formatter.format(totalEstValueAmount), font, pageLeftMargin+columnStart, yPos, pageLeftMargin+columnEnd, yBottom, Element.ALIGN_RIGHT, rowHeight);

				// Rebalanced Message
				yPos = yPos -3*rowHeight;
				yBottom = yBottom - 3*rowHeight;

				// Shows the model name and padded version; the second line is added only when the
				// proposal has manual changes.
				if(isRebalancedProposal){
					iTextHelper.createLabel("Rebalance based on Model '" + model.getName() + " - " + model.padVersion()+ "'", font, pageLeftMargin, yPos-rowHeight, 300, yBottom-rowHeight, Element.ALIGN_LEFT, rowHeight);
					if(proposal.isManualChanges()){
						iTextHelper.createLabel("with manual adjustments.", font, pageLeftMargin, yPos-rowHeight-rowHeight, 340, yBottom-rowHeight-rowHeight, Element.ALIGN_LEFT, rowHeight);
					}
				}				
			}					
		}
	}

	/**
	 * Asset code, followed by ':' and the exchange code when one is set.
	 * @param portfolioRow
	 * @return
	 */
	private String getAssetCode(PortfolioBean portfolioRow) {
		// For example, asset code "ABC" with exchange code "XYZ" gives "ABC:XYZ"; a null or empty
		// exchange code leaves "ABC".
		StringBuilder result = new StringBuilder();
		result.append(portfolioRow.getAssetCode());
		
		String fxCode = portfolioRow.getExchangeCode();
		if( (fxCode != null) && (fxCode.length() > 0)){
			result.append(":");
			result.append(portfolioRow.getExchangeCode());
		}		
		return result.toString();
	}


	/**
	 * Cash rows read as INCREASE for a buy and DECREASE otherwise; other rows read blank for
	 * anything but a buy or a sell.
	 */
	private String getProposalActionText(PortfolioBean portfolioRow) {
		// This tests isDefaultCashBean, unlike the isCashRow checks in the tables; for cash, any
		// action other than buy, including no action, reads DECREASE.
		if(portfolioRow.isDefaultCashBean()){
			if(portfolioRow.getProposalAction() == PortfolioBean.ACTION_BUY){
				return "INCREASE";
			}else{
				return "DECREASE";
			}

		}else{
			if(portfolioRow.getProposalAction() == PortfolioBean.ACTION_BUY){
				return "BUY";
			}else if(portfolioRow.getProposalAction() == PortfolioBean.ACTION_SELL){		
				return "SELL";
			}else{
				return "";
			}

		}
	}


	/**
	 * When the consideration type is "N" and the action sells exactly the current quantity, the
	 * row's value is simply negated: a current quantity of 200, an action quantity of -200 and a
	 * market value of 5000 give -5000. Any other row goes through the calculator with its action
	 * quantity, and the quantity match is an exact double comparison.
	 */
	private double getEstimatedMarketValue(PortfolioBean portfolioRow, ProposalsCalculator calculator) {

		if(portfolioRow.getConsiderationType().equals("N") && 
			(portfolioRow.getProposalActionQuantity() == -1 * portfolioRow.getCurrentQuantity()) ){
			
			return portfolioRow.getMarketValue() * -1;
		}else{
			return calculator.calculateMarketValue(portfolioRow, portfolioRow.getProposalActionQuantity());			
		}
	}

	

}
