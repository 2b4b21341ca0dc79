/*
 * Lays out a PDF table of contact events with iText. It draws a four-column header, then one bold
 * summary row per ClientActionBean, followed by that row's detail lines and any notes filed under
 * its uid. Every drawing step lowers the shared cursors yPos and yPos2. checkPage starts a new
 * page and redraws the header once the cursor would fall below 60. Details beginning with "<lib>"
 * are parsed as XML to extract the subject and notes; any other detail prints in full beneath the
 * row. Callers construct it with an open document and writer, then call generateReport.
 */
package com.ralbera.m2crm.reports.compliance;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.m2crm.movement_entry.xml.SAXMgr;
import com.ralbera.proposals.print.ITextHelper;

import java.awt.Color;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ContactEventsPdfPrintBuilder {

	/**
	 * Maps an action uid to its notes; a row whose uid is not a key prints no note section.
	 */
	private Map<Long, List<ObjectNoteBean>> notesIndex;
	
	private final ITextHelper iTextHelper;
	private final ClientActionBean[] reportRows;
	/***************************************************************************
	 * CONSTRUCTOR
	 **************************************************************************/
	public ContactEventsPdfPrintBuilder(Document pdfDocument, PdfWriter pdfWriter, ClientActionBean[] reportRows, Map<Long, List<ObjectNoteBean>> notesIndex) {
		// All drawing goes through this helper, which wraps the caller's document and writer.
		this.iTextHelper = new ITextHelper(pdfDocument, pdfWriter);
		this.reportRows = reportRows;
		this.notesIndex = notesIndex;
	}

	/***************************************************************************
	 * COLUMN WIDTHS
	 **************************************************************************/
	private final int[] columnWidths = {
			90, // Action Datetime
			70, // Contact Method
			70, // Executive
			450 // Subject
	};

	/***************************************************************************
	 * Settings / Sizes
	 **************************************************************************/
	private final int pageLeftMargin = 40;
	/**
	 * A4 height minus 40, i.e. 842 - 40 = 802; rules end at this x and note text ends 10 before
	 * it.
	 */
	private final int pageRightMargin = (int)(PageSize.A4.getHeight() - 40f);
	private final int rowHeight = 11;
	/**
	 * Both cursors are always lowered by the same amount and reset together, so yPos stays
	 * rowHeight above yPos2 and both are passed as the vertical bounds of each label.
	 */
	private int yPos, yPos2;
	/**
	 * With pageTopMargin 100, the first header occupies y 489 to 500.
	 */
	private int pageHeight = 600;
	private int pageTopMargin = 100;

	/***************************************************************************
	 * Fonts
	 **************************************************************************/
	private final Font tableHeaderFont = new Font(Font.HELVETICA, 7f, Font.BOLD);

	private final Font font = new Font(Font.HELVETICA, 7f, Font.NORMAL, Color.BLACK);
	private final Font boldFont = new Font(Font.HELVETICA, 7f, Font.BOLD, Color.BLACK);
	private final Font biggerFont = new Font(Font.HELVETICA, 8f, Font.BOLD, Color.BLACK);

	/**
	 * Cursor trace: yPos2 = 600 - 100 - 12 = 488 and yPos = 499, then both drop 22 for a blank
	 * gap, giving 466 and 477 for the first row.
	 */
	void generateReport() throws Exception {
		addTableHeader(pageLeftMargin, pageHeight, pageTopMargin);
		this.yPos2 = pageHeight - pageTopMargin - 12;
		this.yPos = this.yPos2 + rowHeight;
		
		yPos -= rowHeight*2;
		yPos2 -= rowHeight*2;
		
		// Check if any rows exist
		if (reportRows.length == 0) {
			// No rows
			yPos -= 100;
			// An empty report drops a further 100 (to 366/377) and centres the message between x
			// 40 and 795.
			yPos2 -= 100;

			iTextHelper.createLabel("No contact was made during this period.", biggerFont, pageLeftMargin, yPos, 795, yPos2, com.lowagie.text.Element.ALIGN_CENTER, rowHeight);
			return;
		}
		
		// Print rows
		for (ClientActionBean rowBean : reportRows) {
			printReportRow(rowBean);
		}
		
		// The 2-unit gap plus the 4 above and 4 below inside drawHorizontalLine separate the
		// closing rule from the last text.
		yPos -= 2;
		yPos2 -= 2;
		
		// Print end of report line
		drawHorizontalLine(0);

	}

	/**
	 * The parameters shadow the fields so checkPage can redraw the header with a top margin of 80.
	 * Columns run at absolute x 40-140, 140-210, 220-290 and 300-750, each starting 10 past the
	 * previous one's width.
	 */
	private void addTableHeader(int pageLeftMargin, int pageHeight, int pageTopMargin)throws Exception {

		int columnStart = 0, columnEnd = 0;

		/* Action Datetime */
		columnStart = 0;
		// The 10-unit gap is added to the first column's end, making it 100 wide, while the later
		// columns end at their bare widths.
		columnEnd = columnStart + 10 + columnWidths[0];
		int headYPos = pageHeight - (pageTopMargin + rowHeight);
		int headYPos2 = pageHeight - pageTopMargin;
		String labelText = "Action Datetime";
		iTextHelper.createLabel(labelText, tableHeaderFont, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		/* Contact Method */
		columnStart = columnStart + columnWidths[0] + 10;
		columnEnd = columnStart + columnWidths[1];
		iTextHelper.createLabel("Contact Method", tableHeaderFont, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		/* Executive */
		columnStart = columnStart + columnWidths[1] + 10;
		columnEnd = columnStart + columnWidths[2];
		iTextHelper.createLabel("Executive", tableHeaderFont, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		/* Subject */
		columnStart = columnStart + columnWidths[2] + 10;
		columnEnd = columnStart + columnWidths[3];
		iTextHelper.createLabel("Subject", tableHeaderFont, pageLeftMargin + columnStart, headYPos, pageLeftMargin + columnEnd, headYPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

	}


	/**
	 * Step order matters: page check, black rule, bold summary line, step down one row, detail
	 * lines, then for each note an indented grey rule, a heading and its text.
	 */
	private void printReportRow(ClientActionBean rowBean) throws Exception {
		
		// Check page
		checkPage(yPos);

		int columnStart = 0, columnEnd = 0;

		
		columnStart = 0;
		columnEnd = columnStart + 10 + columnWidths[0];
		
		// Print horizontal line above
		drawHorizontalLine(0);
		
		/* Action Datetime */		
		String labelText = rowBean.getDateTime();
		iTextHelper.createLabel(labelText, boldFont, pageLeftMargin + columnStart, yPos, pageLeftMargin + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		/* Contact Method */
		columnStart = columnStart + columnWidths[0] + 10;
		columnEnd = columnStart + columnWidths[1];
		iTextHelper.createLabel(rowBean.getMethod(), boldFont, pageLeftMargin + columnStart, yPos, pageLeftMargin + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		/* Executive */
		columnStart = columnStart + columnWidths[1] + 10;
		columnEnd = columnStart + columnWidths[2];
		labelText = rowBean.getExecutiveName();
		iTextHelper.createLabel(labelText, boldFont, pageLeftMargin + columnStart, yPos, pageLeftMargin + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		/* Subject */
		columnStart = columnStart + columnWidths[2] + 10;
		columnEnd = columnStart + columnWidths[3];
		// Only a "<lib>" detail fills the Subject column; getSubject returns empty for any other
		// detail.
		String detailText = getSubject(rowBean.getDetail().trim());
		iTextHelper.createLabel(detailText, boldFont, pageLeftMargin + columnStart, yPos, pageLeftMargin + columnEnd, yPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

		// Print notes
		incrementRowHeight();
		
		detailText = getNotes(rowBean.getDetail().trim());
		
		// Each line is measured and placed separately, so a long detail can break across pages
		// between lines.
		List<String> detailLines = iTextHelper.splitByNewLines(detailText);
		
		for(String line : detailLines)
		{
			
			
			float textHeight = getLineHeight(line);
			
			// Checking against the position after the line keeps its bottom edge above the 60
			// threshold.
			checkPage(yPos-textHeight);
			
			iTextHelper.addFragmentAbsolute(line, 50f, pageRightMargin-10, yPos, font);
			
			// The int cast truncates, e.g. 466 - 8.5 = 457.5 becomes 457, so fractional heights
			// shift the cursor down by up to one unit less than measured.
			yPos = (int)(yPos - textHeight);
			yPos2 = (int)(yPos2 - textHeight);
		}
		
		
		// Print any notes
		if (notesIndex.containsKey(rowBean.getUid()))
		{
			List<ObjectNoteBean> notes = notesIndex.get(rowBean.getUid());

			for (ObjectNoteBean note : notes) {
				
				// Reserves about 15 units for the grey rule and note heading before drawing them.
				checkPage(yPos-15);
				
				// Print line
				drawHorizontalLine(10);
				
				// Print note text
				iTextHelper.createLabel("Note: " + note.getDatetime() + " - " + note.getUserName(), boldFont, 50, yPos, 740, yPos2, com.lowagie.text.Element.ALIGN_LEFT, rowHeight);

				
				incrementRowHeight();
				
				List<String> noteLines = iTextHelper.splitByNewLines(note.getText().trim());
				
				for(String noteLine : noteLines)
				{
					
					float textHeight = getLineHeight(noteLine);
					
					checkPage(yPos-textHeight);
					
					iTextHelper.addFragmentAbsolute(noteLine, 50f, pageRightMargin-10, yPos, font);
					
					yPos = (int)(yPos - textHeight);
					yPos2 = (int)(yPos2 - textHeight);
					
					
					// Rechecks after each line so the next line or note starts on a fresh page
					// when the cursor is already under 60.
					checkPage(yPos);
				}
			}
			
		}

	}
	
	
	
	/**
	 * Uses 8 units of height in total, 4 above and 4 below the rule. Note separators (indent 10)
	 * start at x 50 with stroke value 0.82; row separators use indent 0 and value 0.
	 */
	private void drawHorizontalLine(int indent) {
		
		float grayStroke = 0f;
		if (indent > 0)
			grayStroke = 0.82f;
		
		yPos -= 4;
		yPos2 -= 4;
		
		iTextHelper.line(pageLeftMargin + indent, yPos, pageRightMargin, grayStroke);
		
		yPos -= 4;
		yPos2 -= 4;

	}



	/**
	 * Moves both cursors down one 11-unit row and opens a new page if that crosses the bottom
	 * threshold.
	 */
	private void incrementRowHeight() throws Exception {
		
		yPos -= rowHeight;
		yPos2 -= rowHeight;							
		
		checkPage(yPos);
	}
	
	

	/***************************************************************************
	 * Starts a new page with a table header when the position is near the
	 * bottom margin.
	 **************************************************************************/
	private void checkPage(float minimumYPos) throws Exception {
		// After a break, the header sits at y 509 to 520 (top margin 80), and the cursor restarts
		// at yPos2 = 600 - 120 + 14 = 494 and yPos = 505.
		if (minimumYPos < 60) {
			iTextHelper.newPage();
			addTableHeader(pageLeftMargin, pageHeight, 80);
			yPos2 = (pageHeight - 120) + 14;
			yPos = yPos2 + rowHeight;
		}
	}

	/**
	 * Wrapping in "<doc>" gives the parser a single root, and notes and subject are read as its
	 * direct children. The result is "subject:  notes"; it is empty when there is no notes element
	 * or the parse throws. A non-"<lib>" text is returned unchanged.
	 */
	private String getNotes(String text) {

		if (text.startsWith("<lib>")) {
			StringReader sr = new StringReader("<doc>" + text + "</doc>");

			try {
				org.jdom.Document jdomDocument = SAXMgr.getBuilder().build(sr);
				Element rootElement = jdomDocument.getRootElement();

				Element notesElement = rootElement.getChild("notes");

				Element subjectElement = rootElement.getChild("subject");

				if (notesElement == null) {
					return "";
				} else {
					return subjectElement.getText() + ":  " + notesElement.getText();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				sr.close();
			}
		}

		// Normal field value.
		return text;
	}
	
	/**
	 * Same parse as getNotes but returns only the subject text, or empty when it is absent, the
	 * parse fails, or the text is not "<lib>" XML.
	 */
	private String getSubject(String text) {

		if (text.startsWith("<lib>")) {
			StringReader sr = new StringReader("<doc>" + text + "</doc>");

			try {
				org.jdom.Document jdomDocument = SAXMgr.getBuilder().build(sr);
				Element rootElement = jdomDocument.getRootElement();

				Element subjectElement = rootElement.getChild("subject");

				if (subjectElement == null) {
					return "";
				} else {
					return subjectElement.getText();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				sr.close();
			}
		}

		// Normal field value.
		return "";
	}
	
	/**
	 * A blank line advances only half the height of a single space, so blank lines in details and
	 * notes leave a narrower gap than text lines.
	 */
	private float getLineHeight(String line) throws Exception {
		
		if(line.isEmpty())
		{
			return iTextHelper.getFragmentHeight(" ", font)/2f;
		}else
		{
			return iTextHelper.getFragmentHeight(line, font);
		}
	}
	
	
}
