/*
 * Lays out the complaints register as a PDF table by drawing labels, text fragments and rules at
 * absolute positions through an ITextHelper built from the given document and writer.
 * generateReport first draws the column header, then handles each complaint row in turn. A row
 * gets a rule, four bold cells (date and time, client ID, and the search name and executive from
 * the client record), the complaint detail, and any notes indexed under that row's UID. A shared
 * vertical cursor, yPos and yPos2, moves down as content is drawn. checkPage starts a new page and
 * redraws the header whenever a position falls below 60.
 */
package com.ralbera.m2crm.reports.compliance;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.movement_entry.xml.SAXMgr;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.proposals.print.ITextHelper;

import java.awt.Color;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Helper class to wrap the print logic of the Complaints Register report
 * 
 */
public class ComplaintsRegisterPrintBuilder 
{
	/**
	 * Notes keyed by the UID of the row they belong to; a row with no entry prints no notes.
	 */
	private Map<Long, List<ObjectNoteBean>> notesIndex;
	private final ITextHelper iTextHelper;
	private final ClientActionBean[] reportRows;
	
	public ComplaintsRegisterPrintBuilder(Document document, PdfWriter writer, ClientActionBean[] reportRows, Map<Long, List<ObjectNoteBean>> notesIndex)
	{
		this.iTextHelper = new ITextHelper(document, writer);
		this.reportRows = reportRows;
		this.notesIndex = notesIndex;
	}
	
	/**
	 * Each column after the first starts 10 units past the previous column's width, so with the
	 * left margin of 40 the cells span 40–140, 140–210, 220–340 and 350–470.
	 */
	private final int[] WIDTHS = new int[] { 90, 70, 120, 120 };
	
	private final int DEFAULT_PAGE_LEFT_MARGIN = 40;
	/**
	 * Taken from the page height rather than the width, so the right edge suits a landscape A4
	 * page: 842 − 40 = 802. Text fragments stop 10 short of it, at 792.
	 */
	private final int DEFAULT_PAGE_RIGHT_MARGIN = (int)(PageSize.A4.getHeight() - DEFAULT_PAGE_LEFT_MARGIN);

	private final int DEFAULT_ROW_HEIGHT = 11;

	/**
	 * Both cursors always move together, with yPos kept DEFAULT_ROW_HEIGHT above yPos2, and they
	 * are passed as the two vertical bounds of each label.
	 */
	private int yPos;
	private int yPos2;

	/**
	 * With these values the header band sits at 489–500 on the first page (top margin 100) and at
	 * 509–520 after a break (top margin 80 in checkPage).
	 */
	private int DEFAULT_PAGE_HEIGHT = 600;
	private int DEFAULT_PAGE_TOP_MARGIN = 100;

	private final Font TABLE_HEADER_FONT = new Font(Font.HELVETICA, 7f, Font.BOLD);

	private final Font FONT = new Font(Font.HELVETICA, 7f, Font.NORMAL, Color.BLACK);
	
	private final Font boldFont = new Font(Font.HELVETICA, 7f, Font.BOLD, Color.BLACK);
	
	private final Font biggerFont = new Font(Font.HELVETICA, 8f, Font.BOLD, Color.BLACK);
	
	void generateReport() throws Exception 
	{
		addTableHeader(DEFAULT_PAGE_LEFT_MARGIN, DEFAULT_PAGE_HEIGHT, DEFAULT_PAGE_TOP_MARGIN);

		// Starting cursor: yPos2 = 600 − 100 − 12 = 488 and yPos = 499; both then drop two rows to
		// 466 and 477, leaving a gap below the header.
		yPos2 = DEFAULT_PAGE_HEIGHT - DEFAULT_PAGE_TOP_MARGIN - 12;
		yPos = yPos2 + DEFAULT_ROW_HEIGHT;
		yPos -= DEFAULT_ROW_HEIGHT * 2;
		yPos2 -= DEFAULT_ROW_HEIGHT * 2;
		
		// With no rows, one centred message is drawn 100 lower, between x 40 and 795, and the
		// method returns without the closing rule.
		if (reportRows.length == 0) {
			// TODO shift this to a helper method for reuse.
			yPos -= 100;
			yPos2 -= 100;
			iTextHelper.createLabel("No complaints were made during this period.", biggerFont, DEFAULT_PAGE_LEFT_MARGIN, yPos, 795, yPos2, com.lowagie.text.Element.ALIGN_CENTER, DEFAULT_ROW_HEIGHT);
			return;
		}
		
		for (ClientActionBean rowBean : reportRows) {
			printReportRow(rowBean);
		}
		
		// A 2-unit gap and a full-width rule close the table after the last row.
		yPos -= 2;
		yPos2 -= 2;
		
		drawHorizontalLine(0);
	}
		
	/**
	 * Draws the four column titles in one band from pageHeight − pageTopMargin − 11 up to
	 * pageHeight − pageTopMargin. It uses the same column arithmetic as printReportRow, so the
	 * titles line up with the cells.
	 */
	private void addTableHeader(int pageLeftMargin, int pageHeight, int pageTopMargin) throws Exception
	{
		String labelText;

		int columnStart = 0, columnEnd = 0;

		columnStart = 0;
		columnEnd = 10 + WIDTHS[0];
		int headYPos = pageHeight - (pageTopMargin+DEFAULT_ROW_HEIGHT);
		int headYPos2 = pageHeight - pageTopMargin;
		
		labelText = "Complaint Datetime";
		iTextHelper.createLabel(labelText, TABLE_HEADER_FONT, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);

		columnStart = columnStart + WIDTHS[0] + 10;
		columnEnd = columnStart + WIDTHS[1];
		iTextHelper.createLabel("Client ID", TABLE_HEADER_FONT, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);

		columnStart = columnStart + WIDTHS[1] + 10;
		columnEnd = columnStart + WIDTHS[2];
		iTextHelper.createLabel("Search Name", TABLE_HEADER_FONT, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);
		
		columnStart = columnStart + WIDTHS[2] + 10;
		columnEnd = columnStart + WIDTHS[3];
		iTextHelper.createLabel("Executive", TABLE_HEADER_FONT, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);
	}
	
	/**
	 * Prints one complaint: a rule, the four cells on one line, then the detail text and each
	 * attached note. Each text block is checked against its measured height first, so a block that
	 * would end below 60 starts on a new page instead.
	 */
	private void printReportRow(ClientActionBean rowBean) throws Exception
	{
		String labelText;

		// Checking before the rule makes a row that would start too low begin on a fresh page
		// under a new header.
		checkPage(yPos);

		int columnStart = 0, columnEnd = 0;

		columnStart = 0;
		columnEnd = 10 + WIDTHS[0];

		drawHorizontalLine(0);

		labelText = M2Formatter.formatDateTime(DateUtils.parseDateTimeString(rowBean.getDateTime()));
		iTextHelper.createLabel(labelText, boldFont, DEFAULT_PAGE_LEFT_MARGIN + columnStart, yPos, DEFAULT_PAGE_LEFT_MARGIN + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);
		
		columnStart = columnStart + WIDTHS[0] + 10;
		columnEnd = columnStart + WIDTHS[1];
		iTextHelper.createLabel(rowBean.getClientId(), boldFont, DEFAULT_PAGE_LEFT_MARGIN + columnStart, yPos, DEFAULT_PAGE_LEFT_MARGIN + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);

		// Obtain the client data
		columnStart = columnStart + WIDTHS[1] + 10;
		columnEnd = columnStart + WIDTHS[2];
		// TODO: use SearchName as part of the contact action bean too
		ClientProxy client = ClientProxyImpl.getByCRMUID("" + rowBean.getOwnerId(), true);
		labelText = client.getSearchName();
		iTextHelper.createLabel(labelText, boldFont, DEFAULT_PAGE_LEFT_MARGIN + columnStart, yPos, DEFAULT_PAGE_LEFT_MARGIN + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);

		columnStart = columnStart + WIDTHS[2] + 10;
		columnEnd = columnStart + WIDTHS[3];
		labelText = client.getExecutive().toString();
		iTextHelper.createLabel(labelText, boldFont, DEFAULT_PAGE_LEFT_MARGIN + columnStart, yPos, DEFAULT_PAGE_LEFT_MARGIN + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);

		incrementRowHeight();
		
		// The detail may be plain text or an XML fragment; getNotes turns it into the text that is
		// printed.
		String detailText = getNotes(rowBean.getDetail().trim());
		float result = iTextHelper.getFragmentHeight(detailText, FONT);
		// The check uses the projected bottom of the text, so the whole fragment moves to a new
		// page if it would end below 60.
		checkPage(yPos - result);
		iTextHelper.addFragmentAbsolute(detailText, 50f, DEFAULT_PAGE_RIGHT_MARGIN - 10, yPos, FONT);
		
		// yPos is an int, so this compound subtraction truncates the fractional part of the
		// height, e.g. 499 − 22.5 leaves 476.
		yPos -= result; yPos2 -= result;
		
		// Add object notes
		if (notesIndex.containsKey(rowBean.getUid()))
		{
			List<ObjectNoteBean> notes = notesIndex.get(rowBean.getUid());
			
			for (ObjectNoteBean note : notes)
			{
				// The 15-unit allowance means a note that would start below 75 moves to a new page
				// along with its rule.
				checkPage(yPos - 15);
				// Note separators are indented by 10 and use the 0.82 gray level, so they differ
				// from the full-width rule between complaints.
				drawHorizontalLine(10);
				
				iTextHelper.createLabel("Note: " + note.getDatetime() + " - " + note.getUserName(), boldFont, 50, yPos, 740, yPos2, com.lowagie.text.Element.ALIGN_LEFT, DEFAULT_ROW_HEIGHT);
				incrementRowHeight();
				
				result = iTextHelper.getFragmentHeight(note.getText().trim(), FONT);
				checkPage(yPos - result);
				iTextHelper.addFragmentAbsolute(note.getText().trim(), 50f, DEFAULT_PAGE_RIGHT_MARGIN - 10, yPos, FONT);
				
				yPos -= result; yPos2 -= result;
				// Re-checking after each note lets the next note or row start on a fresh page if
				// the cursor has fallen below 60.
				checkPage(yPos);
			}
		}
	}
	
	/**
	 * Each rule uses 8 units of height, 4 above and 4 below the line. The stroke is 0 for indent 0
	 * and 0.82 otherwise, and the line runs from the left margin plus the indent to 802.
	 */
	private void drawHorizontalLine(int indent)
	{
		float grayStroke = 0f;
		if (indent > 0)
		{
			grayStroke = 0.82f;
		}
				
		yPos -= 4; yPos2 -= 4;
		iTextHelper.line(DEFAULT_PAGE_LEFT_MARGIN+indent, yPos, DEFAULT_PAGE_RIGHT_MARGIN, grayStroke);	
		yPos -= 4; yPos2 -= 4;
	}
	
	/**
	 * Advances one 11-unit row and breaks the page if needed; it is used after the cell line and
	 * after each note header.
	 */
	private void incrementRowHeight() throws Exception
	{
		yPos -= DEFAULT_ROW_HEIGHT; yPos2 -= DEFAULT_ROW_HEIGHT;
		checkPage(yPos);
	}
	
	/**
	 * On a break the header is redrawn at top margin 80 and the cursor is reset to yPos2 = 600 −
	 * 120 + 14 = 494 and yPos = 505. The parameter is a float so callers can pass a projected
	 * position such as yPos − height.
	 */
	private void checkPage(float pos) throws Exception
	{
		if (pos < 60)
		{
			iTextHelper.newPage();
			addTableHeader(DEFAULT_PAGE_LEFT_MARGIN, DEFAULT_PAGE_HEIGHT, 80);
			yPos2 = DEFAULT_PAGE_HEIGHT - 120 + 14;
			yPos = yPos2 + DEFAULT_ROW_HEIGHT;
		}
	}
	
	/**
	 * Plain text is returned unchanged. Text starting with "<lib>" is wrapped in a <doc> root so
	 * sibling elements parse as one document, and the method returns the text of the root's
	 * subject child, two spaces after a colon, then the notes text. It returns "" when there is no
	 * notes child. Any exception during parsing or extraction, including a missing subject child,
	 * is printed and also yields "".
	 */
	private String getNotes(String text)
	{
		if (text.startsWith("<lib>"))
		{
			StringReader reader = new StringReader("<doc>" + text + "</doc>");
			try 
			{
				org.jdom.Document doc = SAXMgr.getBuilder().build(reader);
		
				Element root = doc.getRootElement();
				
				Element notesEl = root.getChild("notes");
				
				Element subjectEl = root.getChild("subject");
				
				if (notesEl == null)
				{
					return "";
				}
				
				return subjectEl.getText() +":  "+notesEl.getText();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				// The reader is closed whether the parse succeeded or failed.
				reader.close();
			}
			return "";
		}
		else
		{
			return text;
		}
	}
}
