/*
 * Writes a glossary of performance terms on new pages. Fonts are resolved from the footer
 * page-number font, then a list of heading/definition items is built. An entry is kept when its
 * print-settings flags allow it (every flag counts as set when settings are null) and, for some
 * entries, when the matching summary or return value is not the string "0". Opening and closing
 * position entries are always added. The list is sorted by heading and each item is written as a
 * bold heading paragraph plus a justified body paragraph through document.add. A new page starts
 * whenever less than 40 points remain above the bottom margin. Body text carries inline #PARA and
 * #UN_START/#UN_END markers, which addGlossaryItem turns into line breaks and underlined phrases.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class M2ReportPerformanceGlossaryRenderer
				extends M2ReportAdhocSectionRenderer {
	private static final Logger	logger     = Logger.getLogger(M2ReportPerformanceGlossaryRenderer.class);
	private PerformanceSearchResults performanceSearchResults;
	private PerformancePrintSettingBean printSettings;
	/**
	 * Stays false unless the three-argument constructor receives settings whose graph section is
	 * turned off.
	 */
	private boolean requiresNewPage = false;
	/**
	 * Both base fonts are filled by resolveGlossaryFont, which createGlossary calls before any
	 * text is written.
	 */
	private BaseFont bfBold;
	private BaseFont baseFont;

	/**
	 * Both fonts come from a copy of the footer page-number font. resolveFont is called twice, and
	 * only the first result has its style set to bold before its base font is taken.
	 */
	private void resolveGlossaryFont(){
		M2ReportFont m2Font = getM2Report().getFooter().getPageNumber().getFont().copy();
		Font font = resolveFont(m2Font, 0);
		font.setStyle(Font.BOLD);
		bfBold = font.getBaseFont();
		font = resolveFont(m2Font, 0);
		baseFont = font.getBaseFont();
	}
	
	
	public M2ReportPerformanceGlossaryRenderer(PerformanceSearchResults performanceSearchResults, String sectionTitle) {
		super(sectionTitle, false);
		this.performanceSearchResults = performanceSearchResults;
	}


	/**
	 * Creates a section for a report for PerformancePrintSettingBean.
	 * 
	 * @param performanceSearchResults
	 * @param sectionTitle
	 * @param performancePrintSettings
	 */
	public M2ReportPerformanceGlossaryRenderer(PerformanceSearchResults performanceSearchResults, String sectionTitle, PerformancePrintSettingBean performancePrintSettings) {
		super(sectionTitle, false);
		this.performanceSearchResults = performanceSearchResults;
		this.printSettings = performancePrintSettings;
		
		// Null settings leave requiresNewPage false.
		if(printSettings!=null){
			if(!printSettings.isGraphReportSection()){
				requiresNewPage = true;
			}
		}
		
	}

	/**
	 * Renders the glossary section.
	 * 
	 * @param writer
	 * @param document
	 */
	public void renderSection(PdfWriter writer, Document document) throws Exception {
		try {
			createGlossary(writer, document);
		} catch (Exception ex) {
			logger.error("Can't create performance summary header", ex);
			throw ex;
		}
	}

	/**
	 * Should the section require that there is following text on the last page or should it just be placed on the last page
	 * regardless
	 */
	public boolean requiresFollowingNewPage() {
		return requiresNewPage ;

	}

	public float getHeight() {
		// A fixed value that does not depend on how many entries are written.
		return 500f;
	}

	/**
	 * Entries sort with String.compareTo on the heading, which is case-sensitive; "Closing
	 * position" sorts before "Contributions" because 'l' precedes 'o'.
	 */
	private class GlossaryItem implements Comparable<GlossaryItem> {
		private final String		heading;
		private final String		detail;

		GlossaryItem(String heading, String detail) {
			this.heading = heading;
			this.detail = detail;
		}

		@Override
		public int compareTo(GlossaryItem o) {
			return this.heading.compareTo(o.heading);
		}
	}

	private void createGlossary(PdfWriter pdfWriter, Document document) throws Exception {
		
		// Must run first, because the fonts built below read bfBold and baseFont.
		resolveGlossaryFont();
		
		PerformanceSearchResults results = this.performanceSearchResults;
		PerformancePrintSettingBean performancePrintSettingBean = this.printSettings;
		PdfContentByte oContentByte = pdfWriter.getDirectContent();

		// The glossary starts on a new page
		document.setPageCount(document.getPageNumber() + 1); //new page added to provided document
		document.newPage();          
		
		
		
		
		// This text block stays open for the whole loop and is closed once after the last item.
		oContentByte.beginText();
		oContentByte.setFontAndSize(   	baseFont, 5);
		// Paragraph fonts are 5 points; the size-7 setting in addGlossaryItem only affects the
		// content byte's own text state.
		Font paraTextFont = new Font(baseFont, 5);
		Font paraHeadFont = new Font(bfBold, 5)  ;
		Font paraUnderlineFont = new Font( baseFont, 5, com.lowagie.text.Font.UNDERLINE);
		
		// Create a list of glossary items that would appear in this report
		List<GlossaryItem> glossaryItems = new ArrayList<GlossaryItem>();

		// Without print settings every column is shown, as in the summary header; an entry is listed
		// only when its column is shown and, for some, its summary value is not the string "0".
		if (performancePrintSettingBean == null || performancePrintSettingBean.isCapitalFlowsColumn()) {

			if (performancePrintSettingBean == null || performancePrintSettingBean.isContributions()) {
				glossaryItems.add(new GlossaryItem("Contributions",
								"Those movements occurring between the Start and End dates which have been classified as 'Contributions'. These are typically Cash Deposits of new investment funds or the Transfer In of Assets free of cash payments in M2."));
			}

			if (performancePrintSettingBean == null || performancePrintSettingBean.isWithdrawals()) {
				glossaryItems.add(new GlossaryItem("Withdrawals",
								"Those movements occurring between the Start and End dates which have been classified as 'Withdrawals'. These are typically Cash Withdrawals or the Transfer Out of Assets free of payment from the M2 portfolio."));
			}

			if (performancePrintSettingBean == null || performancePrintSettingBean.isFinancingFee()) {
				glossaryItems
								.add(new GlossaryItem(
												"Financing/Fees",
												"Management Fees charged for Advice etc, Bank Fees charged for custody and Administration and Interest Charged on Investment or Cash Management accounts (excludes Accrued Interest adjustments on Buy/Sell transactions)."));
			}

			if (performancePrintSettingBean == null || performancePrintSettingBean.isNetCapitalFlows()) {
				glossaryItems
								.add(new GlossaryItem(
												"Net Capital Flows",
												"The sum of the Contributions, Withdrawals, Financing and Fees which represent the Net Capital Flow contributed or withdrawn from the Portfolio and therefore not contributing to the 'Return'."));
			}

			// These are string comparisons, so a value formatted as "0.00" does not equal "0" and
			// the entry is still listed.
			if (!results.getPerformanceSummary().getUnreconciledCapitalFlows().equals("0")
							&& (performancePrintSettingBean == null || performancePrintSettingBean.isUnreconciledCapitalFlows())) {
				glossaryItems.add(new GlossaryItem(
								"Unreconciled Capital FLows",
								"Movements of Assets into or out of the Portfolio free of payment, which are not classified as a Capital Flow (e.g. Contribution or Withdrawal). These are essentially 'one-sided' movements and occur as a result of Corporate Actions where one Asset is transformed into another Asset but the net effect should typically cancel out any differences."));
			}

			if (!results.getPerformanceSummary().getIncomeTakenDirectly().equals("0") 
							&& (performancePrintSettingBean == null || performancePrintSettingBean.isIncomeTakenDirectly())) {
				glossaryItems
								.add(new GlossaryItem(
												"Income Taken/Paid Directly",
												"Entitlement Income included in the Return calculation which will have been paid directly to you and not receipted into the M2 Cash Balances. This amount may also include the value of the Accrued Interest adjustments applied to Buy/Sell transactions with no Cash Postings as any such adjustment will have been receipted outside of M2."));
			}

			if (!results.getPerformanceSummary().getReceivedIncomeExcluded().equals("0")
							&& (performancePrintSettingBean == null || performancePrintSettingBean.isReceivedIncomeExcluded())) {
				glossaryItems
								.add(new GlossaryItem("Received Income Excluded",
												"The total of all Dividend and Bond Interest Income (except Cash Interest on bank accounts) receipted into M2 which has been excluded from the Return calculation in favour of using 'Entitlement Income' instead. This needs to be shown to achieve reconciliation with the Closing Value."));
			}

			if (!results.getPerformanceSummary().getBuySellAccrualsExcluded().equals("0")
							&& (performancePrintSettingBean == null || performancePrintSettingBean.isBuySellAccruals())) {
				glossaryItems
								.add(new GlossaryItem(
												"Buy/Sell Accruals Excluded",
												"The total of Accrued Interest adjustments (+ or -) receipted in M2 which apply within the Performance Period but which are dated after the last interest payment date - such accruals are excluded from the Return calculation as the total applicable Accrued Interest for the period of the holding is calculated on actual days. This amount needs to be shown to achieve reconciliation with the closing value."));
			}
		}

		//
		// Returns 
		//
		if (performancePrintSettingBean == null || performancePrintSettingBean.isReturnComponentsColumn()) {

			// Return-component entries have no per-item setting; only a non-"0" value decides
			// whether they appear.
			if (!results.getPerformanceReturn().getAccruedInterest().equals("0")) {
				glossaryItems.add(new GlossaryItem("Accrued Interest",
								"Interest accrued on Fixed Interest Securities since the last interest payment date."));
			}

			if (!results.getPerformanceReturn().getInterestIncome().equals("0")) {
				glossaryItems
								.add(new GlossaryItem(
												"Interest Income",
												"Cash Interest on Credit Balances receipted in M2 during the Performance Period#PARAplus#PARABond Interest receipted or Bond Interest Entitlements applicable for the Performance Period#PARAplus#PARAAccrued Interest adjustments (+ or -) applied to Buy/Sell transactions prior to the last interest date within the Performance Period."));
			}

			if (!results.getPerformanceReturn().getDividendIncome().equals("0")) {
				glossaryItems
								.add(new GlossaryItem(
												"Dividend Income",
												"Stock Dividends or Fund Distributions either receipted in M2 on your behalf or Entitlements to the same which you will have received directly from the issuer."));
			}

			if (!results.getPerformanceReturn().getRealisedProfit().equals("0")) {
				glossaryItems
								.add(new GlossaryItem(
												"Realised Profit/Loss",
												"This is the total of all Gains and Loss Realised during the Performance Period attributable to the Performance Period. This is the difference between the amount of a 'closing transaction' (such as a Sell of a long position or a Buy of a short position etc) and the 'Average Accumulated Cost' for that holding. Where the Realised Gain/Loss has been generated from a holding which existed in a period prior to the Start Date of the Performance Period, a proportion of the Gain/Loss is deducted for the Prior Period as that portion of the Gain/Loss will have already been 'taken' in the Prior Period as 'Unrealised' Gains/Loss."));
			}

			if (!results.getPerformanceReturn().getUnrealisedProfit().equals("0")) {
				glossaryItems
								.add(new GlossaryItem(
												"Unrealised Profit/Loss",
												"This is the total of the Unrealised Gains/Losses for each position still held at the end of the Performance Period which is attributable to the Performance Period. It is calculated by deducting the difference between the Holding Cost and Market Value as at the Start Date, from the difference between the Holding Cost and Market Value as at the End Date. Where a portion of any prior-period Unrealised Gains/Loss has been used to adjust the Realised Gains/Loss for the Performance Period, then this will be added back into the Unrealised Gains/Loss for the Performance Period."));
			}

			if (!results.getPerformanceReturn().getFxGainLoss().equals("0")) {
				glossaryItems
								.add(new GlossaryItem(
												"FX Gains/Loss",
												"This is the accumulation of the Holding Cost value for an asset during the Performance Period converted to the Valuation Currency at the appropriate FX rate as at the date of each balance/movement, starting from the Opening Cost Amount and including each subsequent movement during the Period, including any Gains/Loss realised. This accumulated Cost (converted) is then compared to the Closing Cost Amount converted to the Valuation Currency as at the End Date and this difference is the FX Gains or Loss."));
			}

			// Total Return is listed whenever the return components column is shown, whatever its
			// value.
			glossaryItems
							.add(new GlossaryItem("Total Return",
											"The total of all the Return Components. i.e. Interest + Dividends + Accrued Interest + Realised Profit + Unrealised Profit + FX Gains/Loss"));

		}

		// Opening and closing positions are listed in every glossary, whatever the settings.
		glossaryItems.add(new GlossaryItem("Opening position",
						"The Portfolio Market Value excluding 'Accrued Interest' as at the #UN_STARTstart of day#UN_END of the Start Date."));
		glossaryItems.add(new GlossaryItem("Closing position",
						"The Portfolio Value as at the #UN_STARTend of day#UN_END of the End Date plus the Accrued Interest shown under Return Components."));
		// Sort the combined list in alphabetical order
		Collections.sort(glossaryItems);

		// Write out the glossary items
		boolean firstItem = true;
		for (int i = 0; i < glossaryItems.size(); i++) {

			addGlossaryItem(firstItem, glossaryItems.get(i), oContentByte, document, paraTextFont, paraHeadFont, paraUnderlineFont);
			// Y of the next line after the item just added. With a 36-point bottom margin and a
			// position of 70, the gap is 34 and a new page starts.
			float verticalPosition = pdfWriter.getVerticalPosition(true);

			if ((verticalPosition - document.bottomMargin()) < 40) {

				//start a new page
				document.setPageCount(document.getPageNumber() + 1); //new page added to provided document
				document.newPage();
				// Marks the next item as first on its page, so it gets the leading blank lines.
				firstItem = true;
			} else {
				firstItem = false;
			}
		}
		oContentByte.endText();
	}

	private void addGlossaryItem(boolean isFirstItemOnPage, GlossaryItem glossaryItem, PdfContentByte oContentByte, Document document,
					Font paraTextFont, Font paraHeadFont, Font paraUnderlineFont) throws Exception {

		String headerText;
		String text = glossaryItem.detail;
		String phrase;
		
		oContentByte.setFontAndSize(baseFont, 7);

		if (isFirstItemOnPage) {
			// Six blank lines push the first heading on each page below the page header area.
			headerText = "\n\n\n\n\n\n";
		} else {
			headerText = "";
		}

		headerText = headerText + glossaryItem.heading;
		Paragraph para = new Paragraph(headerText, paraHeadFont);

		para.setAlignment(Paragraph.ALIGN_LEFT);
		para.setIndentationLeft(15f);
		para.setIndentationRight(15f);
		para.setSpacingAfter(1f);
		
		document.add(para);
		
		// #PARA is custom tag used for displaying list items, #UN_START/#UN_END mark underlined text. They split the string.
		int index;
		// The body paragraph is built with a leading of 5, matching the 5-point fonts.
		para = new Paragraph(5f);

		// Each '#' ends a plain chunk. If 'U' follows it, the code skips the 9-character
		// #UN_START, underlines up to #UN_END and resumes 7 characters after that marker. Any
		// other character after '#' adds a newline and skips 5 characters. So "x#PARAplus#PARAy"
		// gives "x", a newline, "plus", a newline, then "y". And "at the #UN_STARTstart of
		// day#UN_END of" underlines only "start of day".
		while ((index = text.indexOf("#")) > -1) {

			phrase = text.substring(0, index);
			// Now draw the text
			
			
			para.add(new Chunk(phrase , paraTextFont));
			
			// Check next char for the underline tag
			if (text.charAt(index + 1) == 'U') {
				//now print the underline
				int endIndex = text.indexOf("#UN_END");
				para.add(new Phrase(text.substring(index + 9, endIndex), paraUnderlineFont));
				text = text.substring(endIndex + 7);
			} else {
				//Just add a new line
				para.add("\n");
				text = text.substring(index + 5);
			}
		}

		// Adds the text after the last marker, or the whole definition when it has no markers.
		if (text.length() > 0) {
			para.add(new Phrase(text, paraTextFont));
		}
		
		// Body paragraphs are justified, while headings above them stay left-aligned.
		para.setAlignment(Paragraph.ALIGN_JUSTIFIED);
		para.setIndentationLeft(15f);
		para.setIndentationRight(15f);			
		para.setSpacingAfter(5f);
		
		document.add(para);				
		
	}
	
	@Override
	public String getPageSubHeaderText(int width, int horizontalAlignment) {

		// Only the left side of the page has the "Glossary" text
		if (M2ReportUtils.PdfAlignment.LEFT.value() == horizontalAlignment) {
			return "Glossary";
		}

		return "";
	}
}
