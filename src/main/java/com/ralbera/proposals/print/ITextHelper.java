package com.ralbera.proposals.print;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Draws the parts of the PDF print-outs (labels in boxes, lines, images, wrapped text) at absolute
 * positions of the page of an iText document.
 */
public class ITextHelper {
	private static Logger moLogger = Logger.getLogger(ITextHelper.class);

	/**
	 * Right margin kept by wrapped text fragments, in points.
	 */
	private static final float FRAGMENT_RIGHT_MARGIN = 10f;
	/**
	 * getFragmentHeight measures from this left edge, so its height only holds for text drawn over
	 * the same width.
	 */
	private static final float FRAGMENT_LEFT = 50f;

	private final Document document;
	private final PdfWriter writer;
	/**
	 * SimpleDateFormat is not thread-safe, so one helper must not be used by several threads at
	 * once. Month names follow the default locale.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

	/**
	 * Draws on a document the caller has opened and closes itself.
	 */
	public ITextHelper(Document document, PdfWriter writer) {
		this.document = document;
		this.writer = writer;
	}

	/**
	 * Creates and opens a new landscape A4 document written to the given file.
	 */
	public ITextHelper(String fileName) throws IOException, DocumentException {
		// A4 rotated is 842 x 595 points, with iText's default margins.
		this.document = new Document(PageSize.A4.rotate());
		this.writer = PdfWriter.getInstance(document, new FileOutputStream(fileName));
		// Opened here, so drawing can start at once; the other constructor expects the caller to
		// open the document.
		this.document.open();
	}

	public void closeDocument() {
		document.close();
	}

	public void newPage() {
		document.newPage();
	}

	/**
	 * Writes the text inside the box (x1, y1)-(x2, y2), wrapped and aligned as asked
	 * (Element.ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT), and returns the width of the text in points.
	 */
	public float createLabel(String text, Font font, int x1, int y1, int x2, int y2, int alignment, int leading) {
		// Null text draws nothing and measures 0 wide.
		String label = text == null ? "" : text;
		ColumnText column = new ColumnText(writer.getDirectContent());
		column.setSimpleColumn(new Phrase(label, font), x1, y1, x2, y2, leading, alignment);
		try {
			column.go();
		} catch (DocumentException e) {
			throw new ExceptionConverter(e);
		}
		// Measured as one unwrapped line, so for wrapped text the width can exceed x2 - x1.
		return font.getCalculatedBaseFont(false).getWidthPoint(label, font.getCalculatedSize());
	}

	/**
	 * As createLabel, and when underline is true a line is drawn under the whole box.
	 */
	public void createLabel(String text, Font font, int x1, int y1, int x2, int y2, int alignment, int leading,
			boolean underline) {
		createLabel(text, font, x1, y1, x2, y2, alignment, leading);
		if (underline) {
			// The lower of y1 and y2, so the box corners may be given in either order; gray 0 is
			// black.
			line(x1, Math.min(y1, y2), x2, 0f);
		}
	}

	/**
	 * Writes the text left aligned in the box with the default font.
	 */
	public void createLabel(String text, int x1, int y1, int x2, int y2, int leading) {
		createLabel(text, new Font(), x1, y1, x2, y2, Element.ALIGN_LEFT, leading);
	}

	/**
	 * Draws a horizontal line at y from x1 to x2; gray is the gray level of the line (0 is black).
	 */
	public void line(int x1, int y, int x2, float gray) {
		PdfContentByte content = writer.getDirectContent();
		// Save and restore keep this gray and line width from leaking into later drawing.
		content.saveState();
		content.setGrayStroke(gray);
		content.setLineWidth(0.5f);
		content.moveTo(x1, y);
		content.lineTo(x2, y);
		content.stroke();
		content.restoreState();
	}

	/**
	 * setGrayStroke takes 0 to 1, so an int gray only gives black (0) or white (1).
	 */
	public void line(int x1, int y, int x2, int gray) {
		line(x1, y, x2, (float) gray);
	}

	/**
	 * Places the image with its lower left corner at (x, y).
	 */
	public void addImage(Image image, int x, int y) {
		// Absolute positions count from the page's lower left corner, with y growing upwards.
		image.setAbsolutePosition(x, y);
		try {
			document.add(image);
		} catch (DocumentException e) {
			throw new ExceptionConverter(e);
		}
	}

	public String format(Date date) {
		// A null date throws NullPointerException.
		return dateFormat.format(date);
	}

	/**
	 * Writes the text from x to urx, wrapped, its first line starting at top.
	 */
	public void addFragmentAbsolute(String text, float x, int urx, int top, Font font) {
		ColumnText column = new ColumnText(writer.getDirectContent());
		// Lower edge 0 lets the text run down to the page bottom. Leading is 1.2 x font size: 10pt
		// text gives 12pt lines.
		column.setSimpleColumn(new Phrase(text == null ? "" : text, font), x, 0, urx, top, font.getCalculatedLeading(1.2f), Element.ALIGN_LEFT);
		try {
			column.go();
		} catch (DocumentException e) {
			throw new ExceptionConverter(e);
		}
	}

	/**
	 * The height the text takes when written wrapped as a fragment across the page (from the
	 * fragment left edge to the page's right margin).
	 */
	public float getFragmentHeight(String text, Font font) {
		// On landscape A4 with the default 36pt margin: 842 - 36 - 10 = 796.
		float right = document.getPageSize().getWidth() - document.rightMargin() - FRAGMENT_RIGHT_MARGIN;
		float top = document.getPageSize().getHeight();
		// No content byte and go(true) only lay the text out: nothing is drawn, only the y line
		// moves.
		ColumnText column = new ColumnText(null);
		column.setSimpleColumn(new Phrase(text == null ? "" : text, font), FRAGMENT_LEFT, 0, right, top, font.getCalculatedLeading(1.2f), Element.ALIGN_LEFT);
		try {
			column.go(true);
		} catch (DocumentException e) {
			// On failure the height laid out so far is returned.
			moLogger.error(e.getMessage(), e);
		}
		// Height from the top to where the last line ended.
		return top - column.getYLine();
	}

	/**
	 * The lines of the text, split at its line breaks.
	 */
	public List<String> splitByNewLines(String text) {
		List<String> lines = new ArrayList<String>();
		if (text != null) {
			// Trailing empty lines are dropped, so "a\n\n" gives ["a"]. An empty text gives one
			// empty line; null gives none.
			for (String line : text.split("\r?\n")) {
				lines.add(line);
			}
		}
		return lines;
	}
}
