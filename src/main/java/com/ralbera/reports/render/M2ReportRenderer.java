package com.ralbera.reports.render;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class M2ReportRenderer extends BaseReportRenderer {
	public M2ReportRenderer(M2Report report) {
		super(report);
	}

	private static final Logger logger = Logger.getLogger(M2ReportRenderer.class);
	private M2Report report;
	private Map<Integer, String> subheaderRows = new TreeMap<Integer, String>();

	public void render(Document document, PdfWriter pdfWriter, M2Report report) throws Exception {
		this.report = report;
		float verticalPadding = 0;
		List<Integer> forcePageBreakRows = new ArrayList<Integer>();
		List<M2ReportAdhocSectionRenderer> adhocSectionsAfterMainContent = null;

		if (report.hasAdhocSections()) {
			List<M2ReportAdhocSectionRenderer> sections = report.getAdhocSectionRenderers();

			for (M2ReportAdhocSectionRenderer section : sections) {
				if (section.isRenderAfterMainContent()) {
					// Can't process these until after all the main content.
					if (adhocSectionsAfterMainContent == null) {
						adhocSectionsAfterMainContent = new ArrayList<M2ReportAdhocSectionRenderer>();
					}
					adhocSectionsAfterMainContent.add(section);
				} else {
					section.renderSection(pdfWriter, document);

					if (section.requiresFollowingNewPage()) {
						document.newPage();
						document.setPageCount(document.getPageNumber() + 1);
						verticalPadding = 0;
					} else {
						verticalPadding = section.getHeight();
					}
				}
			}
		}
		float currentVertPos = 0;
		if (report.getContentCount() > 0) {
			for (int i = 0; i < report.getContentCount(); i++) {
				if (report.getContent(i) != null) {
					M2ReportTableContent content = report.getContent(i);
					// Any report level overrides to take precedence, set
					// content now.
					content.setReportOverrides(report);

					// A content asking for a new page is placed at the top, unless nothing has
					// been written yet (page 0 of the document and page 1 of the writer).
					if (content.requiresFollowingNewPage() && (document.getPageNumber() != 0 || pdfWriter.getPageNumber() != 1)) {
						verticalPadding = 0;
						currentVertPos = 0;
					} else if (i > 0) {
						// The padding is the space already used down the page: page height minus
						// the last bottom position, plus a 20 pt gap.
						verticalPadding = document.getPageSize().getHeight() - currentVertPos - 20;
					}

					float[] columnWidths = content.getColumnWidths();

					if (columnWidths != null) {
						// The table width is 780 in landscape and 533 in portrait.
						// updateColumnWidth is given it before the table is built.
						float totalWidth = 780f;

						if (!report.isLandscape()) {
							totalWidth = 533f;
						}
						report.getContent(i).updateColumnWidth(totalWidth);

						PdfPTable pdfTable = new PdfPTable(columnWidths);

						pdfTable.setTotalWidth(totalWidth);
						createTableHeader(pdfTable, content);
						forcePageBreakRows.clear();
						createTableBody(pdfTable, content, forcePageBreakRows);
						currentVertPos = renderTable(document, pdfWriter, pdfTable, content, i, verticalPadding, forcePageBreakRows);

						// When a content has no rows, a notice takes the place of the notes. Notes
						// are rendered only when rows exist.
						if (content.getTotalReportRows() < 1) {
							float noDataPos = currentVertPos - 40;

							currentVertPos = addNoDataContent(document, pdfWriter, noDataPos);
						} else if (content.getReportNotes() != null) {
							float notesPos = currentVertPos - 10;

							currentVertPos = renderReportText(document, pdfWriter, content.getReportNotes(), notesPos, report,
									report.getNotes().getFont());
						}
					}
					// The last bottom position is stored on the report after each content, even
					// when no table was drawn for it.
					report.setCurrentVerticalPosition(currentVertPos);

					// Remove any overridden content
					content.clearReportOverrides(report);
				}
			}
		}

		// Adhoc sections marked to render after the main content draw only after every content.
		// Their non-null page sub-header texts then replace the zones of the primary and secondary
		// page headers.
		if (report.hasAdhocSections() && adhocSectionsAfterMainContent != null) {
			List<M2ReportAdhocSectionRenderer> sections = adhocSectionsAfterMainContent;

			// Collect together the page header info supplied by the adhoc sections.
			for (M2ReportAdhocSectionRenderer section : sections) {

				if (section != null) {
					section.renderSection(pdfWriter, document);

					if (section.requiresFollowingNewPage()) {
						document.newPage();
						document.setPageCount(document.getPageNumber() + 1);
						verticalPadding = 0;
					} else {
						verticalPadding = section.getHeight();
					}

					if (report.getPageHeaderPrimary() != null) {
						if (section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value()) != null) {
							report.getPageHeaderPrimary().getZoneLeftText()
									.setText(section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value()));
						}
						if (section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value()) != null) {
							report.getPageHeaderPrimary().getZoneCenterText()
									.setText(section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value()));
						}
						if (section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.RIGHT.value()) != null) {
							report.getPageHeaderPrimary().getZoneRightText()
									.setText(section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.RIGHT.value()));
						}
					}
					if (report.getPageHeaderSecondary() != null) {
						if (section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value()) != null) {
							report.getPageHeaderSecondary().getZoneLeftText()
									.setText(section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value()));
						}
						if (section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value()) != null) {
							report.getPageHeaderSecondary().getZoneCenterText()
									.setText(section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value()));
						}
						if (section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.RIGHT.value()) != null) {
							report.getPageHeaderSecondary().getZoneRightText()
									.setText(section.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.RIGHT.value()));
						}
					}
				}
			}
		}

		// Add the disclaimer
		if ((report.hasAdhocSections() || report.getContentCount() > 0) && report.getDisclaimer() != null
				&& report.getDisclaimer().getFont() != null) {
			float disclamerPos = currentVertPos - 20;
			List<String> disclamerTextLines = report.getDisclaimer().getTextLines();

			currentVertPos = renderReportText(document, pdfWriter, disclamerTextLines, disclamerPos, report, report.getDisclaimer().getFont());
		}
	}

	private float addNoDataContent(Document document, PdfWriter pdfWriter, float yPos) throws Exception {
		float finalVerticalPos = yPos;
		float fontSize = 12;

		// If the notice line plus a 2 pt gap would reach the footer, a new page is started below
		// the secondary header.
		if ((finalVerticalPos - fontSize - 2) <= report.getFooter().getHeight()) {
			document.newPage();
			document.setPageCount(document.getPageNumber() + 1);
			finalVerticalPos = document.getPageSize().getHeight() - getSecondaryHeaderHeight() - 10;
		}

		PdfContentByte oCB = pdfWriter.getDirectContent();
		BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);

		oCB.beginText();
		oCB.setFontAndSize(oBF, fontSize);
		// The notice is centred at x = 420 whatever the page orientation.
		oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, "No applicable data for this period", 420, finalVerticalPos, 0);
		oCB.endText();
		finalVerticalPos -= fontSize + 2;
		return finalVerticalPos;
	}

	/**
	 * 
	 * @param contentId
	 *            The index of the content within the report
	 * @param verticalPadding
	 *            The amount of vertical padding required by adhoc sections
	 * @param forcePageBreakRows
	 *            List of rows where pagebreak is required.
	 * @return The vertical position after the last row has been written.
	 */
	private float renderTable(Document document, PdfWriter oPDFWriter, PdfPTable pdfPTable, M2ReportTableContent content, int contentId,
			float verticalPadding, List<Integer> forcePageBreakRows) throws Exception {
		int miMargin = report.getMargin();
		int iLastRow = 0;
		int iFirstRow = 0;

		/*
		 * Add 1.5 to the header height to allow a border or it gets chopped
		 * off
		 */
		float headerHeight1 = report.getHeaderPrimary().getHeight() + 1.5f;
		float footerHeight1 = report.getFooter().getHeight();
		float headerHeight2 = 30;

		if (report.getHeaderSecondary() != null) {
			headerHeight2 = report.getHeaderSecondary().getHeight() + 1.5f;
		}

		float footerHeight2 = footerHeight1;
		int iH = (int) document.getPageSize().getHeight();
		int iTableSize = 0;
		float finalVerticalPos = 0.0f;
		boolean skipNewPage = false;
		int tableHeaderRowCount = report.getContent(contentId).getTableHeaderRowCount();

		while (iLastRow < pdfPTable.getRows().size()) {
			// first page
			if (document.getPageNumber() == 0 && oPDFWriter.getPageNumber() == 1) {
				// Only the first page takes the primary header height and any adhoc-section
				// padding out of the usable height.
				iTableSize = iH - (int) (headerHeight1 + footerHeight1 + verticalPadding);

				ReportDataProvider provider = report.getContent(contentId).getDataProvider();

				if (provider != null && report.getPageHeaderPrimary() != null) {
					report.getPageHeaderPrimary().getZoneLeftText()
							.setText(provider.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value()));
					report.getPageHeaderPrimary().getZoneCenterText()
							.setText(provider.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value()));
					report.getPageHeaderPrimary().getZoneRightText()
							.setText(provider.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.RIGHT.value()));
				}

				// Rows are taken while they still fit in iTableSize; each accepted row's height is
				// subtracted (truncated to int), so the budget shrinks a little slower than the
				// true heights.
				while (((iTableSize - pdfPTable.getRowHeight(iLastRow)) >= 0.0f) && (iLastRow <= pdfPTable.getRows().size())) {
					iTableSize -= (int) pdfPTable.getRowHeight(iLastRow);

					// If a subheader row cannot fit in this page of the
					// report with four further lines, the row is pushed to
					// the next page.
					if ((subheaderRows.containsKey(iLastRow)) && (((iTableSize - pdfPTable.getRowHeight(iLastRow) * 4)) <= 0.0f)) {
						break;
					} else {
						iLastRow++;
						boolean forcePageBreak = false;

						for (Integer forcePageBreakRow : forcePageBreakRows) {
							// forcePageBreakRows holds the index of the first row of the next
							// page, so the page ends just before it. The comparison unboxes the
							// Integer, so equal indexes match.
							if (forcePageBreakRow == iLastRow) {
								forcePageBreak = true;
								break;
							}
						}
						if (forcePageBreak) {
							break;
						}
					}
				}

				// Write the selected rows and return the position of the bottom
				// of this row which will need to be used for checking if
				// sufficient room exists to print further content after this
				// table.
				finalVerticalPos = pdfPTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, iH - headerHeight1 - verticalPadding,
						oPDFWriter.getDirectContent());
				// The first page is now counted, and its padding must not be applied again on
				// later pages.
				document.setPageCount(1);
				verticalPadding = 0f;
			} else { // Remaining pages
				if (content.requiresFollowingNewPage()) {
					// Page break required for the content
					document.newPage();
					document.setPageCount(document.getPageNumber() + 1);
					verticalPadding = 0f;
				}
				// Room is held back for two rows the height of row 0, covering the repeated table
				// header. For example, with a page height of 595, a secondary header of 31.5, a
				// footer of 30 and row 0 at 14, the budget is 595 - (31.5 + 30 + 28) truncated,
				// which is 505.
				iTableSize = iH - (int) (headerHeight2 + footerHeight2 + 2 * pdfPTable.getRowHeight(0) + verticalPadding);

				if (!content.requiresFollowingNewPage()) {
					/*
					 * Stops a whole new page being generated if first box
					 * placement fails and there is >= 20% of the page
					 * remaining. If permissable then write at least parts of
					 * the table first time, otherwise start new page for first
					 * body row.
					 */
					if ((iTableSize < (iH * .20)) || skipNewPage) {
						// need a page break
						document.newPage();
						document.setPageCount(document.getPageNumber() + 1);
						// The adhoc padding moves back into the row budget, because the new page
						// starts at the top.
						iTableSize += verticalPadding;
						verticalPadding = 0f;
					} else {
						skipNewPage = true;
					}
				}

				ReportDataProvider provider = report.getContent(contentId).getDataProvider();

				if (provider != null && report.getPageHeaderSecondary() != null) {
					report.getPageHeaderSecondary().getZoneLeftText()
							.setText(provider.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value()));
					report.getPageHeaderSecondary().getZoneCenterText()
							.setText(provider.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value()));
					report.getPageHeaderSecondary().getZoneRightText()
							.setText(provider.getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.RIGHT.value()));
				}

				// Each later page continues from the row where the last page stopped.
				iFirstRow = iLastRow;

				// Write the table header row(s) on the next page
				pdfPTable.writeSelectedRows(0, tableHeaderRowCount, miMargin, iH - headerHeight2 - verticalPadding,
						oPDFWriter.getDirectContent());

				// Skip the table header rows, which have already been written
				// above.
				if (iFirstRow == 0) {
					iFirstRow += tableHeaderRowCount;
				}

				// Work out the number of rows that can be taken from the
				// current page (i.e the last row that can be written before
				// overflow occurs).
				while (((iTableSize - pdfPTable.getRowHeight(iLastRow)) >= 0.0f) && (iLastRow <= pdfPTable.getRows().size())) {
					iTableSize -= (int) pdfPTable.getRowHeight(iLastRow);

					// If a subheader row cannot fit in this page of the
					// report with four further lines, the row is pushed to
					// the next page.
					if ((subheaderRows.containsKey(iLastRow)) && (((iTableSize - pdfPTable.getRowHeight(iLastRow) * 4)) <= 0.0f)) {
						break;
					} else {
						iLastRow++;
						boolean forcePageBreak = false;

						for (Integer forcePageBreakRow : forcePageBreakRows) {
							if (forcePageBreakRow == iLastRow) {
								forcePageBreak = true;
								break;
							}
						}
						if (forcePageBreak) {
							break;
						}
					}
				}

				// Sum the height of the table header
				float headerHeight = 0;

				for (int i = 0; i < tableHeaderRowCount; i++) {
					headerHeight += pdfPTable.getRowHeight(i);
				}

				// Write the selected rows for the current page, adjusting for
				// the table header height
				finalVerticalPos = pdfPTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, iH - headerHeight2 - headerHeight
						- verticalPadding, oPDFWriter.getDirectContent());
			}
		}

		return finalVerticalPos;
	}

	private void createTableHeader(PdfPTable pdfTable, M2ReportTableContent content) throws BadElementException {
		ReportDataProvider dataProvider = content.getDataProvider();

		for (int row = 0; row < content.getTableHeaderRowCount(); row++) {
			for (int col = 0; col < content.getTotalReportColumns(); col++) {
				if (content.isColumnVisible(col)) {
					int align = content.getCellAlignment(col);
					int colspan = content.getTableHeaderCellColSpan(row, col);

					// A header cell that spans columns is centred unless it starts in column 0.
					if (colspan > 1 && col > 0) {
						align = PdfPCell.ALIGN_CENTER;
					}

					M2ReportColumn column = content.getReportColumn(col);
					M2ReportFont unicodeFont = column.getUnicodeFont();
					float overrideFontSize = (content.getTableHeaderFontOverride() > 0.0f) ? content.getTableHeaderFontOverride()
							: getFontOverrideSize(content, col);
					M2ReportFont m2Font = resolveFont(content, dataProvider, col);
					M2Colour bgColor = content.getTableHeaderFontBackgroundColor(row, col);

					if (bgColor != null) {
						m2Font.setFontColor(bgColor);
					}

					Font font;

					if (unicodeFont != null) {
						m2Font.setFontFile(unicodeFont.getFontFile());
						m2Font.setFontName(unicodeFont.getFontName());
						font = resolveFont(m2Font, overrideFontSize, BaseFont.IDENTITY_H);
					} else {
						font = resolveFont(m2Font, overrideFontSize);
					}

					// The background colour of the column header comes from the first table grid
					// for every content.
					M2ReportFont tableHeaderFont = report.getTableGrid()[0].getColHeadFont();

					insertCell(pdfTable, content.getTableHeaderColumnName(row, col), align, colspan, font, m2Font,
							tableHeaderFont.getBackgroundColor(), -1, null, true, null, false, dataProvider);
					// The loop skips the columns this cell spans, so each spanned column gets
					// exactly one cell.
					col += (colspan - 1);
				}
			}
		}
	}

	private void createTableBody(PdfPTable pdfTable, M2ReportTableContent content, List<Integer> forcePageBreakRows) {
		ReportDataProvider dataProvider = content.getDataProvider();
		int reportRowCount = content.getTotalReportRows();
		M2ReportFont priorRowFont = null;

		for (int row = 0; row < reportRowCount; row++) {
			boolean isFirstColumn = true;

			for (int col = 0; col < content.getTotalReportColumns(); col++) {
				if (content.isColumnVisible(col)) {
					int align = content.getCellAlignment(col);

					// When sub-header lines are in use, column 0 is always left-aligned.
					if (col == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
						align = PdfPCell.ALIGN_LEFT;
					}

					String value = content.getFormattedCellValue(col);

					if (value == null) {
						value = "";
					}

					int colspan = content.getCellColSpan(col);

					if (content.isRowSubHeader() && (!value.equals(""))) {
						int headerRows = content.getTableHeaderRowCount();

						// Sub-header rows are keyed by their table row index, counting the header
						// rows, so renderTable can check them against PdfPTable row indexes. The
						// map is an instance field, so entries stay from earlier contents.
						subheaderRows.put(row + headerRows, value);
					}

					// value was made non-null above, so this branch always runs.
					if (value != null) {
						M2ReportColumn column = content.getReportColumn(col);
						M2ReportFont m2Font = resolveFont(content, dataProvider, col);
						float overrideFontSize = getFontOverrideSize(content, col);
						M2ReportFont unicodeFont = column.getUnicodeFont();
						int fontStyleOverride = getFontOverrideStyle(dataProvider);
						M2Colour bgColor = content.getTableBodyFontBackgroundColor(row, col);

						if (bgColor != null) {
							m2Font.setFontColor(bgColor);
						}

						Font font;

						if (unicodeFont != null) {
							m2Font.setFontFile(unicodeFont.getFontFile());
							m2Font.setFontName(unicodeFont.getFontName());
							font = resolveFont(m2Font, overrideFontSize, BaseFont.IDENTITY_H);
						} else {
							font = resolveFont(m2Font, overrideFontSize);
						}
						insertCell(pdfTable, value, align, colspan, font, m2Font, null, fontStyleOverride, column, false, priorRowFont,
								isFirstColumn, dataProvider);
					}
					col += (colspan - 1);
					isFirstColumn = false;

					// The provider can end a row early, leaving the remaining columns without
					// cells.
					if (dataProvider.isEndOfLine()) {
						break;
					}
				}
			}
			// The font of column 0 for this row is passed to the next row so that it can thin its
			// top border.
			priorRowFont = resolveFont(content, dataProvider, 0);

			if (dataProvider.forcePageBreak()) {
				// Header plus the current row
				int rowPageBreak = row + content.getTableHeaderRowCount() + 1;
				forcePageBreakRows.add(rowPageBreak);
			}
		}
		// The provider is told the content is finished only after every row has been read.
		dataProvider.finishContent();
	}

	/**
	 * 
	 * @param table
	 *            The PdfPTable into which the cell will be added.
	 * @param text
	 *            The cell contents.
	 * @param align
	 *            The horizontal alignment of the cell contents
	 * @param colspan
	 *            The number of columns that the cell overlaps
	 * @param font
	 *            The font object that is to define the font settings for
	 *            the cell content
	 * @param m2Font
	 *            The M2ReportFont object that is to define the font settings
	 *            for the cell content
	 * @param bgColor
	 *            The background colour for the cell.
	 * @param fontStyleOverride
	 *            Value, if > -1, is the new style for the font
	 * @param column
	 *            The M2ReportColumn for the content. Can be null
	 * @param priorRowFont
	 *            The font for the prior row. Can be null.
	 * @param isFirstColumn
	 *            Indicates if this is the first column in the row.
	 */
	private void insertCell(PdfPTable table, String text, int align, int colspan, Font font, M2ReportFont m2Font, M2Colour bgColor,
			int fontStyleOverride, M2ReportColumn column, boolean nowrap, M2ReportFont priorRowFont, boolean isFirstColumn,
			ReportDataProvider dataProvider) {
		// A value counts as negative only in numeric columns and when it is more than just "-". An
		// explicit column font colour below overrides the negative colour.
		if (column != null && column.isNumericData() && text.startsWith("-") && text.length() > 1
				&& m2Font.getNegativeTableColor() != null) {
			font = resolveFont(m2Font, font.getSize(), m2Font.getNegativeTableColor());
		}
		if (column != null && column.getFontColor() != null) {
			font = resolveFont(m2Font, font.getSize(), column.getFontColor());
		}

		if (fontStyleOverride >= 0) {
			font.setStyle(fontStyleOverride);
		}

		PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));

		cell.setHorizontalAlignment(align);
		cell.setColspan(colspan);
		cell.setNoWrap(nowrap);
		// The cell height is fixed at the font size plus 4 pt.
		cell.setFixedHeight(font.getSize() + 4);

		if (bgColor != null) {
			cell.setBackgroundColor(bgColor.getColor());
		} else if (m2Font.getBackgroundColor() != null) {
			cell.setBackgroundColor(m2Font.getBackgroundColor().getColor());
		}

		if (text.trim().equalsIgnoreCase("")) {
			// A blank cell is given a 10 pt minimum height.
			cell.setMinimumHeight(10);
		}
		if (m2Font.getCellBorder() != null) {
			cell.setBorder(PdfPCell.TOP);
			cell.setBorderColor(m2Font.getCellBorder().getColor());
			if (isFirstColumn) {
				cell.setBorderColorLeft(m2Font.getCellBorder().getColor());
				cell.setBorderWidthLeft(1);
			}
			cell.setBorderColorRight(m2Font.getCellBorder().getColor());
			cell.setBorderWidthRight(1);
		} else {
			cell.setBorder(PdfPCell.NO_BORDER);
		}

		// A bottom page line replaces any cell borders set above with a bottom-only border.
		if (m2Font.getPageLineBottom() != null) {
			cell.setBorder(PdfPCell.BOTTOM);
			cell.setBorderWidthBottom(getLineWidth(m2Font.getPageLineBottom()));

			if (m2Font.getPageLineBottomColor() != null) {
				cell.setBorderColorBottom(m2Font.getPageLineBottomColor().getColor());
				cell.setBorderColor(m2Font.getPageLineBottomColor().getColor());
			}
		}

		if (m2Font.getPageLineTop() != null) {
			// The overline test reads column.isTotal() when the overline is COLUMN_WIDTH, and
			// header cells pass a null column.
			if ((m2Font.getOverlineColumn() != M2ReportUtils.CellLine.COLUMN_WIDTH) || (column != null && column.isTotal())) {
				// The line should be drawn across the entire cell width
				cell.setBorder(cell.getBorder() | PdfPCell.TOP);
				cell.setPaddingTop(0);

				if (m2Font.getPageLineTopColor() != null) {
					cell.setBorderColorTop(m2Font.getPageLineTopColor().getColor());
					cell.setBorderColor(m2Font.getPageLineTopColor().getColor());
				}

				if (priorRowFont != null && priorRowFont.getPageLineBottom() != null) {
					/*
					 * The prior row has a bottom border which combines with
					 * this top border, so reduce the width of this top border
					 * by 0.3.
					 */
					cell.setBorderWidthTop(getLineWidth(m2Font.getPageLineTop()) - 0.3F);
				} else {
					cell.setBorderWidth(getLineWidth(m2Font.getPageLineTop()));
				}
			}
		}
		// For total columns with column-width overlines, all borders are replaced by a top-only
		// border, dropping the settings above.
		if (m2Font.getOverlineColumn() == M2ReportUtils.CellLine.COLUMN_WIDTH && column != null && column.isTotal()) {
			cell.setBorder(PdfPCell.TOP);
		}

		if (m2Font.getUnderlineColumn() == M2ReportUtils.CellLine.COLUMN_WIDTH && column != null && column.isTotal()) {
			cell.setBorder(cell.getBorder() | PdfPCell.BOTTOM);
		}
		table.addCell(cell);
	}

	/**
	 * Render the report notes text further down the page.
	 * 
	 * @deprecated Replaced by renderReportText(...)
	 */
	@SuppressWarnings("unused")
	private float renderReportNotes(Document document, PdfWriter pdfWriter, List<String> reportNotes, float tableVertPos, M2Report report)
			throws Exception {
		float finalVerticalPos = tableVertPos;

		if (reportNotes != null) {
			PdfContentByte oCB = pdfWriter.getDirectContent();
			Font f = resolveFont(report.getNotes().getFont(), (float) 0);
			BaseFont oBF = f.getBaseFont();

			oCB.beginText();
			oCB.setFontAndSize(oBF, report.getNotes().getFont().getFontSize());

			for (String reportNote : reportNotes) {
				if ((finalVerticalPos - f.getSize() - 2) <= report.getFooter().getHeight()) {
					// At footer level: need a page, close the PDFTXT object.
					oCB.endText();
					document.newPage();
					oCB.beginText();
					oCB.setFontAndSize(oBF, report.getNotes().getFont().getFontSize());
					document.setPageCount(document.getPageNumber() + 1);
					finalVerticalPos = document.getPageSize().getHeight() - report.getHeaderSecondary().getHeight() - 10;
				}
				oCB.showTextAligned(PdfContentByte.ALIGN_LEFT, reportNote, report.getMargin(), finalVerticalPos, 0);
				finalVerticalPos -= (f.getSize() + 2);
			}
			oCB.endText();
		}
		return finalVerticalPos;
	}

	/**
	 * Render the report text further down the page. Text will be aligned
	 * according to M2Report.getMargin, and lines wider than the page are
	 * wrapped. New pages taken as required for unwrapped lines.
	 * 
	 * @param textLines
	 *            The text to be displayed.
	 * @param textStartVerticalPosition
	 *            The vertical position in the page to start writing the text
	 * @return The vertical position at the end of the text.
	 */
	private float renderReportText(Document document, PdfWriter pdfWriter, List<String> textLines, float textStartVerticalPosition,
			M2Report report, M2ReportFont font) throws Exception {
		float finalVerticalPos = textStartVerticalPosition;

		if (textLines != null && !textLines.isEmpty()) {
			PdfContentByte oCB = pdfWriter.getDirectContent();
			Font f = resolveFont(font, (float) 0);
			BaseFont oBF = f.getBaseFont();

			for (String txt : textLines) {
				/*
				 * Calculate the required number of lines based on how much
				 * of the text exceeds the documents width. If the text is
				 * wider than the document, wrap it; otherwise write it as a
				 * single line.
				 */
				float lineWidth = oBF.getWidthPoint(txt, font.getFontSize());
				float documentWidth = (document.getPageSize().getWidth()) - (2 * report.getMargin());

				if (lineWidth > documentWidth) {

					// The line count is rounded up: a 1200 pt line on 500 pt of width needs 2
					// whole lines plus a remainder, so 3.
					int numberOfLines = (int) (lineWidth / documentWidth);

					if ((lineWidth % documentWidth) > 0) {
						numberOfLines++;
					}

					ColumnText ct = new ColumnText(oCB);

					// The wrapped text is placed by ColumnText from just above the current
					// position down to the footer. It never starts a new page.
					ct.setSimpleColumn(new Phrase(txt, f), report.getMargin(), report.getFooter().getHeight(), documentWidth,
							finalVerticalPos + f.getSize() + 2, font.getFontSize(), Element.ALIGN_LEFT);

					ct.go();

					// Wrapped lines move the position by the font size only, without the 2 pt gap
					// used for single lines.
					finalVerticalPos -= (numberOfLines * f.getSize());
				} else {
					if ((finalVerticalPos - f.getSize() - 2) <= report.getFooter().getHeight()) {
						// At footer level: need a page
						document.newPage();
						document.setPageCount(document.getPageNumber() + 1);
						// A new page resumes 10 pt below the secondary header.
						finalVerticalPos = document.getPageSize().getHeight() - getSecondaryHeaderHeight() - 10;
					}

					oCB.beginText();
					oCB.setFontAndSize(oBF, font.getFontSize());
					oCB.showTextAligned(PdfContentByte.ALIGN_LEFT, txt, report.getMargin(), finalVerticalPos, 0);
					finalVerticalPos -= (f.getSize() + 2);
					oCB.endText();
				}
			}
		}
		return finalVerticalPos;
	}

	/**
	 * Unknown line kinds get a width of 0.
	 */
	private float getLineWidth(M2ReportUtils.PageLine pageLine) {
		switch (pageLine) {
		case FINE:
			return 0.25f;
		case MEDIUM:
			return 0.8f;
		case HEAVY:
			return 1.3f;
		default:
			return 0.0f;
		}
	}

	/**
	 * Height of the secondary header, or the default header space used by
	 * renderTable when there is no secondary header.
	 */
	private float getSecondaryHeaderHeight() {
		if (report.getHeaderSecondary() != null) {
			return report.getHeaderSecondary().getHeight();
		}
		return 30;
	}
}
