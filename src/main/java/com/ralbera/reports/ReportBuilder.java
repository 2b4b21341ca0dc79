package com.ralbera.reports;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.RowGroupingBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.reports.ReportBean;
import com.ralbera.m2web.client.reports.ReportHeaderBean;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Writes one dynamic table report: the header texts of the report header bean, one column per
 * visible table column of the report bean (in column order), the report rows with their
 * groupings and expanded consolidations, the total row, the trailer, disclaimer and footer. The
 * file format follows the extension of the report file name: PDF (iText), XLS (JExcelApi), CSV
 * or tab separated text. Each report type extends this class and says how a row gives the value
 * of a column; by default the value is read from the row's bean property named for the column
 * index in getColumnProperties.
 */
public abstract class ReportBuilder {

	private static Logger moLogger = Logger.getLogger(ReportBuilder.class);

	/** Row kinds, which decide the font and the borders of a row. */
	protected static final int ROW_DETAIL = 0;
	/**
	 * Every line is an Object[] of { Integer kind, RowBean row }.
	 */
	protected static final int ROW_GROUP = 1;
	protected static final int ROW_GROUP_TOTAL = 2;
	protected static final int ROW_TOTAL = 3;

	/**
	 * 1234.5 gives "1,234.50" and -3 gives "-3.00". DecimalFormat rounds half-even, so 0.125 gives
	 * "0.12". Neither format is thread-safe, so one builder writes one report at a time.
	 */
	private final DecimalFormat moAmountFormat = new DecimalFormat("#,##0.00;-#,##0.00");
	private final SimpleDateFormat moDateFormat = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Builds the report described by the two beans and writes it to the report bean's file name.
	 *
	 * @param reportBean     columns, rows, totals and output file of the report
	 * @param reportHeaderBean titles, client details, trailer, disclaimer and footer texts
	 * @param headerTemplate the header layout asked for; a "_plain" layout (used for every format
	 *                       but PDF) writes the table without page decoration
	 */
	public void buildDynamicReport(ReportBean reportBean, ReportHeaderBean reportHeaderBean, String headerTemplate)
			throws Exception {
		List<TableColumn> columns = getVisibleColumns(reportBean.getTableColumns());
		List<Object[]> lines = new ArrayList<Object[]>();
		// A summary-only report has no table lines and no total line.
		if (!isSummaryOnly(reportBean)) {
			addGroupedRows(lines, reportBean.getReportData(), columns);
			// The total line needs both the flag and a row, and always comes last.
			if (reportBean.isTotalsLine() && reportBean.getTotalRow() != null) {
				lines.add(new Object[] { Integer.valueOf(ROW_TOTAL), reportBean.getTotalRow() });
			}
		}

		String sFileName = reportBean.getReportFileName();
		// Case is ignored, so "R.XLS" is XLS. Any other extension, or none, gives PDF.
		String sLowerName = sFileName.toLowerCase();
		// Only the PDF output reads bPlain.
		boolean bPlain = headerTemplate != null && headerTemplate.indexOf("_plain") >= 0;
		moLogger.info("Building dynamic report " + sFileName + " from " + lines.size() + " lines");

		if (sLowerName.endsWith(".xls")) {
			writeXls(sFileName, reportBean, reportHeaderBean, columns, lines);
		} else if (sLowerName.endsWith(".csv")) {
			writeDelimited(sFileName, ',', reportBean, reportHeaderBean, columns, lines);
		} else if (sLowerName.endsWith(".txt")) {
			writeDelimited(sFileName, '\t', reportBean, reportHeaderBean, columns, lines);
		} else {
			writePdf(sFileName, bPlain, reportBean, reportHeaderBean, columns, lines);
		}
	}

	/**
	 * The bean property of the row that holds the value of each column index, or null where the
	 * report type works the value out itself in getColumnValue.
	 */
	protected abstract String[] getColumnProperties();

	/**
	 * The value of one column of a detail or total row. By default the bean property named in
	 * getColumnProperties for the column index; a missing property gives an empty cell.
	 */
	protected Object getColumnValue(RowBean row, TableColumn column) {
		String[] properties = getColumnProperties();
		int iIndex = column.getIndex();
		// A null property list, an out-of-range index or a null entry all give an empty cell.
		if (properties == null || iIndex < 0 || iIndex >= properties.length || properties[iIndex] == null) {
			return "";
		}
		return getProperty(row, properties[iIndex]);
	}

	/**
	 * Reads a bean property of the row; an unreadable property is logged and gives null.
	 */
	protected Object getProperty(Object row, String sProperty) {
		try {
			return PropertyUtils.getProperty(row, sProperty);
		} catch (Exception ex) {
			moLogger.warn("Cannot read " + sProperty + " of " + row.getClass().getName() + ": " + ex.getMessage());
			// Null is formatted as an empty cell.
			return null;
		}
	}

	/**
	 * The label shown for a grouping row; by default the grouping text.
	 */
	protected String getGroupText(RowBean row) {
		if (row instanceof RowGroupingBean) {
			return ((RowGroupingBean) row).getGroupingText();
		}
		return "";
	}

	/**
	 * The key a report groups its plain rows by (a month, an asset, an account), or null when the
	 * report does not group them. A heading line with the key goes before each run of rows with
	 * the same key.
	 */
	protected String getGroupKey(RowBean row) {
		return null;
	}

	/**
	 * Whether only the summary is printed, without the report rows.
	 */
	protected boolean isSummaryOnly(ReportBean reportBean) {
		return reportBean.isDisplaySummaryPageOnly();
	}

	/**
	 * Rows of a second table printed after the main one (a summary), or null for none.
	 */
	protected RowBean[] getSummaryRows() {
		return null;
	}

	/**
	 * The total row of the summary table, or null.
	 */
	protected RowBean getSummaryTotalRow() {
		return null;
	}

	/**
	 * The columns of the summary table; only read when getSummaryRows gives rows.
	 */
	protected List<TableColumn> getSummaryColumns() {
		return new ArrayList<TableColumn>();
	}

	/**
	 * Text of one cell, formatted for the column type: amounts with two decimals, dates as
	 * dd/MM/yyyy, the price pattern of the report for prices.
	 */
	protected String formatValue(Object value, TableColumn column, ReportBean reportBean) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number) {
			// The price pattern is compiled on every call; an invalid pattern throws
			// IllegalArgumentException.
			if (column.getColumnType() == TableColumn.PRICE_RATE_COLUMN && reportBean.getPriceFormatPattern() != null) {
				return new DecimalFormat(reportBean.getPriceFormatPattern()).format(((Number) value).doubleValue());
			}
			if (column.getColumnType() == TableColumn.QUANTITY_COLUMN) {
				// Up to four decimals with trailing zeros dropped: 1500 gives "1,500", 2.5 gives
				// "2.5".
				return new DecimalFormat("#,##0.####;-#,##0.####").format(((Number) value).doubleValue());
			}
			return moAmountFormat.format(((Number) value).doubleValue());
		}
		if (value instanceof Date) {
			return moDateFormat.format((Date) value);
		}
		// Other types use toString, so a Boolean prints "true".
		return value.toString();
	}

	/**
	 * The visible columns in their display order.
	 */
	protected List<TableColumn> getVisibleColumns(List tableColumns) {
		List<TableColumn> columns = new ArrayList<TableColumn>();
		if (tableColumns != null) {
			for (Object oColumn : tableColumns) {
				// Any element that is not a TableColumn throws ClassCastException.
				TableColumn column = (TableColumn) oColumn;
				if (column.isIsVisible()) {
					columns.add(column);
				}
			}
		}
		// TableColumn's natural order decides the display order.
		Collections.sort(columns);
		return columns;
	}

	/**
	 * The top level rows, with a heading line before each run of rows sharing a group key.
	 */
	private void addGroupedRows(List<Object[]> lines, RowBean[] rows, List<TableColumn> columns) {
		if (rows == null) {
			return;
		}
		String sLastKey = null;
		for (RowBean row : rows) {
			if (row == null) {
				continue;
			}
			// Total rows get no heading and leave sLastKey as it was. Keys A, A, total, A give one
			// heading only.
			String sKey = isTotalRow(row) ? null : getGroupKey(row);
			// Only a change of key adds a heading: A, B, A gives three headings. Rows without a
			// key leave sLastKey as it was.
			if (sKey != null && !sKey.equals(sLastKey)) {
				RowGroupingBean heading = new RowGroupingBean(sKey);
				lines.add(new Object[] { Integer.valueOf(ROW_GROUP), heading });
				sLastKey = sKey;
			}
			// Each row goes through addRows, so groupings and consolidations expand as in
			// ungrouped reports.
			addRows(lines, new RowBean[] { row }, columns);
		}
	}

	/**
	 * Whether a row of the report data is a total row; such rows are never grouped. By default
	 * the row's totalRow property when it has one.
	 */
	protected boolean isTotalRow(RowBean row) {
		// Checked first so rows without the property are not logged as unreadable.
		if (PropertyUtils.isReadable(row, "totalRow")) {
			Object value = getProperty(row, "totalRow");
			// Null or non-Boolean values count as not a total.
			return value instanceof Boolean && ((Boolean) value).booleanValue();
		}
		return false;
	}

	/**
	 * Flattens the rows: a grouping gives its label line, its rows and its total; an expanded
	 * consolidation row is followed by the rows it consolidates.
	 */
	private void addRows(List<Object[]> lines, RowBean[] rows, List<TableColumn> columns) {
		if (rows == null) {
			return;
		}
		for (RowBean row : rows) {
			if (row == null) {
				continue;
			}
			if (row instanceof RowGroupingBean) {
				RowGroupingBean group = (RowGroupingBean) row;
				lines.add(new Object[] { Integer.valueOf(ROW_GROUP), row });
				// Nested groupings flatten depth first: label, rows, then the group's total.
				addRows(lines, group.getGroupingRows(), columns);
				if (group.getTotalRow() != null) {
					lines.add(new Object[] { Integer.valueOf(ROW_GROUP_TOTAL), group.getTotalRow() });
				}
			} else {
				lines.add(new Object[] { Integer.valueOf(ROW_DETAIL), row });
				// A collapsed consolidation prints only its own line.
				if (row instanceof ConsolidationRowBean && ((ConsolidationRowBean) row).isExpanded()) {
					addRows(lines, ((ConsolidationRowBean) row).getConsolidatedRows(), columns);
				}
			}
		}
	}

	/**
	 * Column heading as plain text: the HTML line breaks of the table builders become new lines,
	 * other markup is dropped, and an alternate title text is added below.
	 */
	protected String getColumnTitle(TableColumn column) {
		String sTitle = column.getColumnName() == null ? "" : column.getColumnName();
		// Breaks become new lines before other tags are stripped, or they would be lost:
		// "Market<br/>Value" gives "Market\nValue". The "&nbsp;" match is case-sensitive.
		sTitle = sTitle.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("&nbsp;", " ").replaceAll("<[^>]*>", "");
		if (column.getAlternateColumnTitleText() != null) {
			// Appended with no separator; the two-character text backslash-n becomes a line break.
			sTitle = sTitle + column.getAlternateColumnTitleText().replaceAll("\\\\n", "\n");
		}
		// Trimming also removes leading and trailing line breaks.
		return sTitle.trim();
	}

	private boolean isRightAligned(TableColumn column) {
		// Alignment 1 means right; every other value is left.
		return column.getColumnAlignment() == 1;
	}

	/**
	 * Relative width of a column, from its column type.
	 */
	protected float getRelativeWidth(TableColumn column) {
		// Widths are relative: columns of 30, 10 and 10 take 60%, 20% and 20% of the table.
		switch (column.getColumnType()) {
		case TableColumn.HUGE_TEXT_COLUMN:
			return 30f;
		case TableColumn.LARGE_TEXT_COLUMN:
		case TableColumn.LARGE_TEXT_RESIZED_FONT_COLUMN:
			return 22f;
		case TableColumn.TEXT_200_COLUMN:
			return 20f;
		case TableColumn.BIG_MEDIUM_TEXT_COLUMN:
		case TableColumn.TEXT_150_COLUMN:
			return 16f;
		case TableColumn.MEDIUM_TEXT_COLUMN:
		case TableColumn.MEDIUM_TEXT_RESIZED_FONT_COLUMN:
		case TableColumn.ACCOUNT_TEXT_COLUMN:
			return 12f;
		case TableColumn.FULL_VALUE_COLUMN:
		case TableColumn.CLIENT_ID_COLUMN:
		case TableColumn.QUANTITY_COLUMN:
			return 11f;
		case TableColumn.MEDIUM_VALUE_COLUMN:
		case TableColumn.PRICE_RATE_COLUMN:
		case TableColumn.DATE_VALUE_COLUMN:
			return 9f;
		case TableColumn.SMALL_TEXT_COLUMN:
		case TableColumn.SMALL_TEXT_RESIZED_FONT_COLUMN:
		case TableColumn.PERCENTAGE_VALUE_COLUMN:
			return 8f;
		case TableColumn.CURRENCY_TEXT_COLUMN:
		case TableColumn.TINY_TEXT_COLUMN:
		case TableColumn.TEXT_50_COLUMN:
		case TableColumn.CURRENCY_CODE_COLUMN:
			return 6f;
		case TableColumn.ONE_CHAR_COLUMN:
			return 3f;
		default:
			return 10f;
		}
	}

	/**
	 * The cell texts of one line.
	 */
	private String[] getLineTexts(Object[] line, List<TableColumn> columns, ReportBean reportBean) {
		int iKind = ((Integer) line[0]).intValue();
		RowBean row = (RowBean) line[1];
		String[] texts = new String[columns.size()];
		// A group line has its label in the first column and blanks elsewhere.
		if (iKind == ROW_GROUP) {
			for (int i = 0; i < texts.length; i++) {
				texts[i] = "";
			}
			if (texts.length > 0) {
				texts[0] = getGroupText(row);
			}
			return texts;
		}
		for (int i = 0; i < columns.size(); i++) {
			texts[i] = getCellText(iKind, row, columns.get(i), reportBean);
		}
		// The label goes in only when the total row leaves its first visible cell empty.
		if (iKind == ROW_TOTAL && texts.length > 0 && texts[0].length() == 0) {
			texts[0] = getTotalLabel(reportBean);
		}
		return texts;
	}

	/**
	 * Text of one cell of a detail, group total or total line.
	 */
	protected String getCellText(int iKind, RowBean row, TableColumn column, ReportBean reportBean) {
		return formatValue(getColumnValue(row, column), column, reportBean);
	}

	/**
	 * Text put in the first cell of the total line when the total row leaves it empty.
	 */
	protected String getTotalLabel(ReportBean reportBean) {
		return reportBean.getTotalText() == null ? "" : reportBean.getTotalText();
	}

	/**
	 * Whether group total lines are drawn with a rule above them, as the report total is.
	 */
	protected boolean isRuleAboveGroupTotals() {
		return true;
	}

	/**
	 * The header lines above the table, in order, skipping empty ones.
	 */
	private List<String> getHeaderLines(ReportBean reportBean, ReportHeaderBean header) {
		List<String> headerLines = new ArrayList<String>();
		addLine(headerLines, header.getClientIdentifier());
		addLine(headerLines, header.getClientName());
		addLine(headerLines, header.getAdvisorName());
		addLine(headerLines, header.getAddressDetails());
		addLine(headerLines, header.getSubHeaaderLine1());
		addLine(headerLines, header.getSubHeaaderLine2());
		addLine(headerLines, header.getSubHeaderLine3());
		addLine(headerLines, reportBean.getReportSubHeadingOne());
		addLine(headerLines, reportBean.getReportSubHeadingTwo());
		addLine(headerLines, reportBean.getReportSubHeadingThree());
		// Appended untrimmed, but only when it is not blank.
		if (header.getValuationCurrency() != null && header.getValuationCurrency().trim().length() > 0) {
			headerLines.add("Valuation Currency: " + header.getValuationCurrency());
		}
		return headerLines;
	}

	private void addLine(List<String> lines, String sText) {
		if (sText != null && sText.trim().length() > 0) {
			lines.add(sText.trim());
		}
	}

	private String getTitle(ReportBean reportBean, ReportHeaderBean header) {
		// The header text wins over the report name when not empty; "" when both are missing.
		if (header.getHeaderText() != null && header.getHeaderText().length() > 0) {
			return header.getHeaderText();
		}
		return reportBean.getReportName() == null ? "" : reportBean.getReportName();
	}

	// ------------------------------------------------------------------ PDF

	private void writePdf(String sFileName, boolean bPlain, ReportBean reportBean, final ReportHeaderBean header,
			List<TableColumn> columns, List<Object[]> lines) throws Exception {
		// Landscape when either table has more than 7 columns, as 8 columns do.
		boolean bLandscape = columns.size() > 7 || getSummaryColumns().size() > 7;
		Rectangle pageSize = bLandscape ? PageSize.A4.rotate() : PageSize.A4;
		// The 45pt bottom margin leaves room for the footer line at bottom - 20, which is y = 25.
		Document document = new Document(pageSize, 30, 30, 30, 45);
		// Closed in finally so a failure part-way still releases the file.
		FileOutputStream out = new FileOutputStream(sFileName);
		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			// The header's timestamp is preferred over the report bean's.
			final String sTimestamp = header.getTimestampString() != null ? header.getTimestampString()
					: reportBean.getTimestampString();
			final String sFooter = header.getFooterText();
			// A plain layout has no page numbers, footer or timestamp.
			if (!bPlain) {
				writer.setPageEvent(new PdfPageEventHelper() {
					@Override
					public void onEndPage(PdfWriter pdfWriter, Document doc) {
						Font footerFont = FontFactory.getFont(FontFactory.HELVETICA, 7);
						float y = doc.bottom() - 20;
						ColumnText.showTextAligned(pdfWriter.getDirectContent(), Element.ALIGN_LEFT,
								new Phrase("Page " + pdfWriter.getPageNumber(), footerFont), doc.left(), y, 0);
						if (sFooter != null) {
							ColumnText.showTextAligned(pdfWriter.getDirectContent(), Element.ALIGN_CENTER,
									new Phrase(sFooter, footerFont), (doc.left() + doc.right()) / 2, y, 0);
						}
						if (sTimestamp != null) {
							ColumnText.showTextAligned(pdfWriter.getDirectContent(), Element.ALIGN_RIGHT,
									new Phrase(sTimestamp, footerFont), doc.right(), y, 0);
						}
					}
				});
			}
			document.open();

			Font titleFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14);
			Font textFont = FontFactory.getFont(FontFactory.HELVETICA, 8);
			Font boldFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 8);
			Font headFont = header.isBoldTableHeaderText() ? boldFont : textFont;

			if (!bPlain) {
				addLogo(document, header.getLogoImagePath());
			}
			document.add(new Paragraph(getTitle(reportBean, header), titleFont));
			for (String sLine : getHeaderLines(reportBean, header)) {
				document.add(new Paragraph(sLine, textFont));
			}
			// Blank paragraph as a spacer before the table.
			document.add(new Paragraph(" ", textFont));

			Color headColour = getHeaderColour(reportBean);
			// Reports that are summary-only or have no visible columns skip the main table but
			// still print the summary.
			if (!columns.isEmpty() && !isSummaryOnly(reportBean)) {
				document.add(buildPdfTable(columns, lines, reportBean, headFont, textFont, boldFont, headColour));
			}

			RowBean[] summaryRows = getSummaryRows();
			if (summaryRows != null && summaryRows.length > 0 && !getSummaryColumns().isEmpty()) {
				List<Object[]> summaryLines = new ArrayList<Object[]>();
				// Summary rows are flattened without group-key headings.
				addRows(summaryLines, summaryRows, getSummaryColumns());
				if (getSummaryTotalRow() != null) {
					summaryLines.add(new Object[] { Integer.valueOf(ROW_TOTAL), getSummaryTotalRow() });
				}
				document.add(new Paragraph(" ", textFont));
				// Unlike the list given to addRows, the summary columns are filtered and sorted
				// here.
				document.add(buildPdfTable(getVisibleColumns(getSummaryColumns()), summaryLines, reportBean, headFont,
						textFont, boldFont, headColour));
			}

			if (header.getTrailerMessage() != null) {
				document.add(new Paragraph(" ", textFont));
				document.add(new Paragraph(header.getTrailerMessage(), textFont));
			}
			if (header.getDisclaimer() != null) {
				document.add(new Paragraph(" ", textFont));
				document.add(new Paragraph(header.getDisclaimer(), FontFactory.getFont(FontFactory.HELVETICA, 7)));
			}
			document.close();
		} finally {
			out.close();
		}
	}

	private PdfPTable buildPdfTable(List<TableColumn> columns, List<Object[]> lines, ReportBean reportBean,
			Font headFont, Font textFont, Font boldFont, Color headColour) throws Exception {
		float[] widths = new float[columns.size()];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = getRelativeWidth(columns.get(i));
		}
		PdfPTable table = new PdfPTable(widths);
		table.setWidthPercentage(100f);
		// The heading row repeats at the top of each page.
		table.setHeaderRows(1);

		for (TableColumn column : columns) {
			PdfPCell cell = new PdfPCell(new Phrase(getColumnTitle(column), headFont));
			cell.setBackgroundColor(headColour);
			cell.setBorder(Rectangle.BOTTOM);
			cell.setHorizontalAlignment(isRightAligned(column) ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT);
			cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			table.addCell(cell);
		}

		for (Object[] line : lines) {
			int iKind = ((Integer) line[0]).intValue();
			String[] texts = getLineTexts(line, columns, reportBean);
			if (iKind == ROW_GROUP) {
				// The group label spans every column.
				PdfPCell cell = new PdfPCell(new Phrase(texts.length > 0 ? texts[0] : "", boldFont));
				cell.setColspan(columns.size());
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setPaddingTop(6f);
				table.addCell(cell);
				continue;
			}
			Font font = iKind == ROW_DETAIL ? textFont : boldFont;
			for (int i = 0; i < texts.length; i++) {
				PdfPCell cell = new PdfPCell(new Phrase(texts[i], font));
				// Totals always get a rule above; group totals only when isRuleAboveGroupTotals
				// says so.
				boolean bRule = iKind == ROW_TOTAL || (iKind == ROW_GROUP_TOTAL && isRuleAboveGroupTotals());
				cell.setBorder(bRule ? Rectangle.TOP : Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(isRightAligned(columns.get(i)) ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT);
				table.addCell(cell);
			}
		}
		return table;
	}

	private Color getHeaderColour(ReportBean reportBean) {
		try {
			// Only values starting with "#" are decoded; anything else, or bad hex, gives the grey
			// 215, 215, 215.
			if (reportBean.getColourScheme() != null && reportBean.getColourScheme().startsWith("#")) {
				return Color.decode(reportBean.getColourScheme());
			}
		} catch (NumberFormatException ex) {
			moLogger.warn("Unknown colour scheme " + reportBean.getColourScheme());
		}
		return new Color(215, 215, 215);
	}

	/**
	 * Places the logo at the top right; a logo that cannot be read is left out.
	 */
	private void addLogo(Document document, String sLogoPath) {
		if (sLogoPath == null || sLogoPath.trim().length() == 0) {
			return;
		}
		try {
			Image logo = Image.getInstance(sLogoPath);
			// Scaled to fit 141 x 56 points, keeping its proportions.
			logo.scaleToFit(141f, 56f);
			logo.setAlignment(Image.RIGHT);
			document.add(logo);
		} catch (Exception ex) {
			// Any failure, a missing file included, is only logged; the report goes on without the
			// logo.
			moLogger.warn("Report logo " + sLogoPath + " could not be added: " + ex.getMessage());
		}
	}

	/** The summary table's lines, its total last, or null when the report has no summary. */
	private List<Object[]> getSummaryLines() {
		// Used by XLS and delimited output; writePdf builds the same lines itself.
		RowBean[] summaryRows = getSummaryRows();
		if (summaryRows == null || summaryRows.length == 0 || getSummaryColumns().isEmpty()) {
			return null;
		}
		List<Object[]> summaryLines = new ArrayList<Object[]>();
		addRows(summaryLines, summaryRows, getSummaryColumns());
		if (getSummaryTotalRow() != null) {
			summaryLines.add(new Object[] { Integer.valueOf(ROW_TOTAL), getSummaryTotalRow() });
		}
		return summaryLines;
	}

	// ------------------------------------------------------------------ XLS

	private void writeXls(String sFileName, ReportBean reportBean, ReportHeaderBean header, List<TableColumn> columns,
			List<Object[]> lines) throws Exception {
		WritableWorkbook workbook = Workbook.createWorkbook(new File(sFileName));
		try {
			WritableSheet sheet = workbook.createSheet("Sheet1", 0);
			WritableCellFormat boldFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
			int iRow = 0;
			sheet.addCell(new Label(0, iRow++, getTitle(reportBean, header), boldFormat));
			for (String sLine : getHeaderLines(reportBean, header)) {
				sheet.addCell(new Label(0, iRow++, sLine));
			}
			// Leaves a blank row between the header and the table.
			iRow++;
			iRow = writeXlsTable(sheet, iRow, columns, lines, reportBean, boldFormat);

			List<Object[]> summaryLines = getSummaryLines();
			if (summaryLines != null) {
				// One blank row between the two tables.
				iRow = writeXlsTable(sheet, iRow + 1, getVisibleColumns(getSummaryColumns()), summaryLines, reportBean, boldFormat);
			}
			if (header.getTrailerMessage() != null) {
				// The pre-increment leaves a blank row before the trailer.
				sheet.addCell(new Label(0, ++iRow, header.getTrailerMessage()));
			}
			workbook.write();
		} finally {
			// Closed in finally so a failed cell still releases the file.
			workbook.close();
		}
	}

	private int writeXlsTable(WritableSheet sheet, int iRow, List<TableColumn> columns, List<Object[]> lines,
			ReportBean reportBean, WritableCellFormat boldFormat) throws Exception {
		for (int i = 0; i < columns.size(); i++) {
			// XLS headings are kept on one line.
			sheet.addCell(new Label(i, iRow, getColumnTitle(columns.get(i)).replace('\n', ' '), boldFormat));
		}
		iRow++;
		for (Object[] line : lines) {
			int iKind = ((Integer) line[0]).intValue();
			String[] texts = getLineTexts(line, columns, reportBean);
			for (int i = 0; i < texts.length; i++) {
				// Numbers go in as raw values so the sheet can compute with them. Group lines and
				// cells whose text is empty read no value.
				Object value = (iKind == ROW_GROUP || texts[i].length() == 0) ? null : getColumnValue((RowBean) line[1], columns.get(i));
				if (value instanceof Number) {
					sheet.addCell(new jxl.write.Number(i, iRow, ((Number) value).doubleValue()));
				} else if (iKind == ROW_DETAIL) {
					sheet.addCell(new Label(i, iRow, texts[i]));
				} else {
					// Group, group total and total lines are bold.
					sheet.addCell(new Label(i, iRow, texts[i], boldFormat));
				}
			}
			iRow++;
		}
		return iRow;
	}

	// ------------------------------------------------------------------ CSV / tab separated

	private void writeDelimited(String sFileName, char cDelimiter, ReportBean reportBean, ReportHeaderBean header,
			List<TableColumn> columns, List<Object[]> lines) throws Exception {
		// Written as UTF-8 whatever the platform default is.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(sFileName), "UTF-8"));
		try {
			writeDelimitedTable(writer, cDelimiter, columns, lines, reportBean);
			List<Object[]> summaryLines = getSummaryLines();
			if (summaryLines != null) {
				// Blank line between the two tables.
				writer.println();
				writeDelimitedTable(writer, cDelimiter, getVisibleColumns(getSummaryColumns()), summaryLines, reportBean);
			}
		} finally {
			writer.close();
		}
	}

	private void writeDelimitedTable(PrintWriter writer, char cDelimiter, List<TableColumn> columns, List<Object[]> lines,
			ReportBean reportBean) {
		String[] titles = new String[columns.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getColumnTitle(columns.get(i)).replace('\n', ' ');
		}
		writer.println(joinCells(titles, cDelimiter));
		for (Object[] line : lines) {
			writer.println(joinCells(getLineTexts(line, columns, reportBean), cDelimiter));
		}
	}

	private String joinCells(String[] texts, char cDelimiter) {
		StringBuilder sbLine = new StringBuilder();
		for (int i = 0; i < texts.length; i++) {
			if (i > 0) {
				sbLine.append(cDelimiter);
			}
			// Line breaks become spaces so each line stays one record.
			String sText = texts[i] == null ? "" : texts[i].replace('\n', ' ');
			// Only CSV is quoted, and only cells holding a comma or a quote: "1,234.50" is written
			// with quotes around it, and each quote inside is doubled.
			if (cDelimiter == ',' && (sText.indexOf(',') >= 0 || sText.indexOf('"') >= 0)) {
				sText = "\"" + sText.replaceAll("\"", "\"\"") + "\"";
			}
			sbLine.append(sText);
		}
		return sbLine.toString();
	}
}
