/*
 * Builds a landscape A4 PDF cost base analysis report for one client using iText (com.lowagie).
 * The constructor fixes the output file from the client ID and the current time. generateReport
 * opens the document, takes the first analysis in the list as currentData, draws its header row
 * and then a rule below it. The fields yPos and yPos2 are drawing cursors shared by the methods:
 * addTableHeader places them one row below the header, drawHorizontalLine moves them down, and
 * renderAnalysis draws a row per distinct movement date at their position.
 */
package com.ralbera.m2crm.holdings.costbase;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.reports.BasePageEvents;
import com.ralbera.m2crm.reports.FooterPageEvents;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.holdings.CostBaseAnalysis;
import com.ralbera.m2web.holdings.CostBaseAnalysisChain;
import com.ralbera.m2web.holdings.CostBaseMovementBean;
import com.ralbera.proposals.print.ITextHelper;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class CostBaseAnalysisPrintBuilder {
	private final Client client;
	private final File reportFile;
	private final List<CostBaseAnalysis> analysisData;
	private CostBaseAnalysis currentData;
	private ITextHelper iTextHelper;

	public CostBaseAnalysisPrintBuilder(List<CostBaseAnalysis> data, Client client) {
		super();
		DateFormat format = new SimpleDateFormat("dd-MM-yyyy-HH-mm");
		// The timestamp has minute precision, so two reports for the same client in the same
		// minute get the same file name.
		this.reportFile = new File(EnvironmentManager.getInstance().getReportDir(), client.getClientID() + "-CostBaseAnalysis-" + format.format(new Date()) + ".pdf");
		this.analysisData = data;
		this.client = client;
	}

	private final int pageLeftMargin = 40;
	/**
	 * The page is rotated to landscape, so A4 height (842 points) is the usable width and the
	 * right edge sits at 842 - 40 = 802.
	 */
	private final int pageRightMargin = (int) (PageSize.A4.getHeight() - 40f);
	private final int rowHeight = 11;

	/**
	 * yPos is the bottom and yPos2 the top of the current row; every step moves both by the same
	 * amount so the row height stays fixed.
	 */
	private int yPos, yPos2;

	/**
	 * With these defaults the header row spans y 549 to 560 (600 - 40 - 11 and 600 - 40).
	 */
	private int pageHeight = 600;
	private int pageTopMargin = 40;

	private final Font tableHeaderFont = new Font(Font.HELVETICA, 7f, Font.BOLD);
	private final Font font = new Font(Font.HELVETICA, 7f, Font.NORMAL, new Color(0,0,0));
	private final Font boldFont = new Font(Font.HELVETICA, 7f, Font.BOLD, new Color(0,0,0));
	private final Font biggerFont = new Font(Font.HELVETICA, 8f, Font.BOLD, new Color(0,0,0));


	/**
	 * Every column, not only the first, is this wide; columns are spaced 10 points apart, so each
	 * starts 210 points after the previous one.
	 */
	private static final int FIRST_COLUMN_WIDTH = 200;

	/**
	 * Generate the cost base analysis report to <code>reportFile</code>.
	 *
	 * @throws Exception Unknown.
	 */
	public void generateReport() throws Exception {

		// Margins are 40 points on all four sides of the rotated page.
		Document document = new Document(PageSize.A4.rotate(), 40f, 40f, 40f, 40f);
		final PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(this.reportFile));
		ReportLayoutSettings layoutSettings = new ReportLayoutSettings("Cost Base Analysis", client.getClientID(),null,false,"","",null,"","",false,"",true);
		BasePageEvents oEvents = new FooterPageEvents(layoutSettings);
		oEvents.setShowValuationCurrency(false);
		oEvents.setShowSubHeadingOne(false);
		writer.setPageEvent(oEvents);
		iTextHelper = new ITextHelper(document, writer);
		// Errors after this point are logged and not rethrown, so callers cannot tell whether the
		// PDF was completed; the finally block closes the document only when it opened.
		try{
			document.open();

			// Requires a non-empty list; an empty or null list throws inside the try and is only
			// logged.
			currentData = analysisData.get(0);

			// The header must be drawn first because it sets yPos, which drawHorizontalLine reads.
			addTableHeader(pageLeftMargin, pageHeight, pageTopMargin);
			drawHorizontalLine(0);

		}catch(Exception e){
			logger.error(e.getMessage(),e);
			return;
		}finally{
			if(document.isOpen()){
				document.close();
			}
		}
	}

	private static final Logger logger = Logger.getLogger(CostBaseAnalysisPrintBuilder.class);


	//Create a horizontal line
	private void drawHorizontalLine(final int indent){ 
		// An indent of 0 draws with gray value 0; any positive indent draws with .82.
		float grayStroke = 0f;
		if(indent>0){
			grayStroke = .82f;
		}

		// The cursors drop 4 points before and after the line, so each line takes 8 points, e.g.
		// yPos 538 draws at 534 and leaves the cursor at 530.
		yPos       -= 4;
		yPos2      -= 4;
		iTextHelper.line(pageLeftMargin + indent, yPos, pageRightMargin, grayStroke);
		yPos       -= 4;
		yPos2      -= 4;

	}


	private void addTableHeader(final int pageLeftMargin, final int pageHeight, final int pageTopMargin) throws Exception{ 
		// table header
		int columnStart = 0, columnEnd = 0;
		columnStart = 0; columnEnd =210;
		int headYPos    = pageHeight - (pageTopMargin + rowHeight);      //start drawing one row down from the margin
		int headYPos2    = pageHeight - pageTopMargin;
		String labelText = currentData.getId();

		iTextHelper.createLabel(labelText, tableHeaderFont, pageLeftMargin+columnStart, headYPos, pageLeftMargin+columnEnd, headYPos2, Element.ALIGN_LEFT, rowHeight);

		// Chain columns follow the 0 to 210 ID column: the first chain spans 210 to 410 and the
		// second 420 to 620, each shifted right by the left margin.
		columnStart = columnStart + FIRST_COLUMN_WIDTH + 10;
		columnEnd = columnStart + FIRST_COLUMN_WIDTH;
		for(CostBaseAnalysisChain chain : currentData.getCostBaseData()) {
			// Each chain is labelled with the symbol of its first movement, so a chain with no
			// movements throws here.
			iTextHelper.createLabel(chain.getMovements()[0].getSymbol(), tableHeaderFont, pageLeftMargin+columnStart, headYPos, pageLeftMargin+columnEnd, headYPos2, Element.ALIGN_LEFT, rowHeight);
			columnStart = columnStart + FIRST_COLUMN_WIDTH + 10;	
			columnEnd = columnStart + FIRST_COLUMN_WIDTH;
		}
		// With the defaults the cursor ends at 538 (bottom) and 549 (top), one row below the
		// header.
		yPos       = headYPos - rowHeight;
		yPos2      = headYPos2   - rowHeight;			

	}

	private void renderAnalysis(CostBaseAnalysis data) throws Exception {


		CostBaseAnalysisChain[] chainData = data.getCostBaseData();

		// get unique list of movement dates across all chains		
		Map<Date,Integer> movementDateIndex = new HashMap<Date,Integer>();
		for(CostBaseAnalysisChain chain : chainData) {
			CostBaseMovementBean[] mvmts = chain.getMovements();
			for(CostBaseMovementBean mvmt : mvmts) {
				// Dates are parsed from the movement strings, so movements from different chains
				// with the same effective date share one key.
				Date dateKey = DateUtils.parseString(mvmt.getEffectiveDate());
				int dateCount=0;
				if(movementDateIndex.containsKey(dateKey)) {
					dateCount = movementDateIndex.get(dateKey);
				}
				dateCount++;
				movementDateIndex.put(dateKey, dateCount);
			}
		}

		int y=1;
		// Sorting the keys puts one row per distinct date in ascending order.
		List<Date> dateList = new ArrayList<Date>(movementDateIndex.keySet());
		Collections.sort(dateList);

		ImageIcon bigErrorIcon =new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/cross-20px.png"));
		ImageIcon superLeftIcon =new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/super-left.png"));
		ImageIcon superRightIcon =new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/super-right.png"));
		for(Date date : dateList) {
			String effectiveDate = DateUtils.formatDate(date);
			// The date label spans from the left margin to x 240.
			iTextHelper.createLabel(effectiveDate, pageLeftMargin, yPos, 240, yPos2, rowHeight);		
			// groupX is the 1-based position of the chain in chainData; each movement on this date
			// gets its chain's position, e.g. 3 for the third chain, and it is reset for every
			// date.
			int groupX=1;
			List<CostBaseMovementBean> renderMvmts = new ArrayList<CostBaseMovementBean>();
			for(CostBaseAnalysisChain chain : chainData) {
				CostBaseMovementBean[] mvmts = chain.getMovements();
				for(CostBaseMovementBean mvmt : mvmts) {
					if(DateUtils.parseString(mvmt.getEffectiveDate()).equals(date) ) {
						renderMvmts.add(mvmt);
						mvmt.setxPos(groupX);
					}

				}				
				groupX++;
			}
			// Movements on one date are ordered by sequence, which is the order used when choosing
			// arrow direction below.
			Collections.sort(renderMvmts, new Comparator<CostBaseMovementBean>() {
				@Override
				public int compare(CostBaseMovementBean o1,
						CostBaseMovementBean o2) {
					return new Integer(o1.getSequence()).compareTo(o2.getSequence());
				}

			});
			// build the error and supercession icons for the movements on this date
			for(int j=0;j<renderMvmts.size();j++) {
				CostBaseMovementBean renderMvmt = renderMvmts.get(j);
				JLabel errorIcon = null;
				if(renderMvmt.isError()) {
					errorIcon = new JLabel();
					errorIcon.setIcon(bigErrorIcon);
				}
				if(renderMvmt.isError()) {


				}
				if(renderMvmt.isSuperceded()) {
					JLabel superIcon = new JLabel();
					// put a pointing right arrow unless the following movement that will render
					// is to the left.
					if(j+1<renderMvmts.size()) {
						// The arrow points right only when the next movement lies in a chain
						// further right, e.g. current in chain 2 and next in chain 3; a next
						// movement in chain 1 or 2 gives a left arrow.
						if(renderMvmts.get((j+1)).getxPos()>renderMvmt.getxPos()) {
							superIcon.setIcon(superRightIcon);
						}
						else {
							superIcon.setIcon(superLeftIcon);
						}
					}
					else { // don't need to check
						superIcon.setIcon(superLeftIcon);
					}
				}




			}


			JSeparator separator = new JSeparator();




		}
	}

}
