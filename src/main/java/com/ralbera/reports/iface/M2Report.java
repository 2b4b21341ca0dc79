package com.ralbera.reports.iface;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * This class provides a container for all the elements of a report layout:
 * headers, page headers, footer, notes, disclaimer and the content provider
 * that supplies the report content.
 * <p>
 *
 * @see M2ReportContent
 */
public class M2Report implements Serializable {

	/**
	 * Size of the report margins in points.
	 */
	private int margin = 30;

	/**
	 * Page size - either A4 or US Letter
	 */
	private M2ReportUtils.M2PageSize pageSize;

	/**
	 * This enum set lists the supported output formats of the report.
	 */
	public static enum M2ReportOutputType {

		/**
		 * Output the report as PDF.
		 */
		PDF,

		/**
		 * Output the report as XLS (Excel).
		 */
		XLS,

		/**
		 * Output the report as CSV (comma separated values)
		 */
		CSV,

		/**
		 * Output the report as HTML.
		 */
		HTML;

	}

	/**
	 * OutputType of the report.
	 */
	private M2ReportOutputType outputType = M2ReportOutputType.PDF;

	/**
	 * First header to be written to the output document
	 */
	private M2ReportHeader headerPrimary;

	/**
	 * Second header to be written to the output document
	 */
	private M2ReportHeader headerSecondary;

	/**
	 * Page header used with the first header
	 */
	private M2PageHeader pageHeaderPrimary;

	/**
	 * Page header used with the second header
	 */
	private M2PageHeader pageHeaderSecondary;

    /**
     * Provider of the report content (set per run, not read from the JSON settings)
     */
    private transient M2ReportContentProvider reportContentProvider;

    public M2ReportTableGrid[] getTableGrid() {
        return tableGrid;
    }

    public void setTableGrid(M2ReportTableGrid[] tableGrid) {
        this.tableGrid = tableGrid;
    }

	// list of content
	private M2ReportTableGrid [] tableGrid;

	/**
	 * Footer for the output document.
	 */
	private M2ReportFooter footer;

	/**
	 * Notes to be written to the report or dynamically inserted into a cover
	 * page.
	 */
	private M2ReportNotes notes;

	/**
	 * The number of the first page in the output document. By default numbering
	 * begins from 1.
	 */
	private int initialPageNumber = 1;

	/**
	 * Folder where the output document will be saved.
	 */
	private String outputFolder = "";

	/**
	 * Filename to use to output the document.
	 */
	private String filename = "";

	/**
	 * Localisation support. A <code>DecimalFormat</code> object can be
	 * provided by the report that can be used to format numbers according to the
	 * standard of the locale of the report.
	 */
	private transient DecimalFormat numberFormatter;

	/**
	 * The current vertical position on the page when content is being inserted
	 * into the document.
	 */
	private float currentVerticalPosition;

	private M2ReportDisclaimer disclaimer;

	/**
	 * Provides optional adhoc sections that understand how to rendering a variety of adhoc content
	 * some of which may be graphical in origin.
	 */
	private List<M2ReportAdhocSectionRenderer> adhocRenderers;

	/**
	 * Get the pageSize
	 *
	 * @return
	 */
	public M2ReportUtils.M2PageSize getPageSize() {
		return pageSize;
	}

	/**
	 * Set the pageSize
	 *
	 * @param pageSize
	 */
	public void setPageSize(
			M2ReportUtils.M2PageSize pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Throws a NullPointerException if pageSize was never set. Any size other than A4 falls back
	 * to US Letter, and landscape swaps width and height.
	 */
	public Rectangle getPageDimensions() {
		Rectangle pageDims;
		if (this.pageSize.equals(M2ReportUtils.M2PageSize.A4)) {
			pageDims = PageSize.A4;
		} else {
			pageDims = PageSize.LETTER;
		}
		if (this.isLandscape()) {
			pageDims = pageDims.rotate();
		}
		return pageDims;
	}

	/**
	 * The landscape argument is not read; orientation comes from the content provider. Heights
	 * must be calculated before this runs, because the page headers turn their zone Y into page
	 * coordinates here.
	 */
	public void translateCoordinates(boolean landscape) {

		// Coordinates are measured from the top of the page, so the page height is the offset that
		// each Y is subtracted from.
		Rectangle pageDims = this.getPageDimensions();
		float offset = pageDims.getHeight();

		if (this.headerPrimary != null) {
			headerPrimary.translateYCoordinates(offset);
			headerPrimary.translateXCoordinates(margin, offset,
					pageDims.getWidth());
		}
		if (this.headerSecondary != null) {
			headerSecondary.translateYCoordinates(offset);
			headerSecondary.translateXCoordinates(margin, offset,
					pageDims.getWidth());
		}
		if (this.pageHeaderPrimary != null) {
			pageHeaderPrimary.translateCoordinates(margin, offset,
					pageDims.getWidth());
		}
		if (this.pageHeaderSecondary != null) {
			pageHeaderSecondary.translateCoordinates(margin, offset,
					pageDims.getWidth());
		}

	}

	/**
	 * Calculate the height of the page headers depending on the size of the
	 * fonts provided.
	 */
	public void calculatePageHeaderHeights() {
		// Keeps the margin only when there is no primary header. If headerSecondary is also null,
		// no height is ever set.
		float height = this.getMargin();
		if (this.headerPrimary != null) {
			height = calculateHeaderHeight(headerPrimary);
			if (this.pageHeaderPrimary != null) {
				// The left zone and its font must be non-null whenever a page header is present;
				// its font size plus 2 points of spacing sets the row height. For a bottom field
				// at Y 40 and a 10pt font, the height is 42 + 12 = 54, and the header gets 58.
				height += this.pageHeaderPrimary.getZoneLeftText().getFont()
						.getFontSize()
						+ 2f;
				this.pageHeaderPrimary.setZoneHeight(height);
			}
			headerPrimary.setHeight(height + 2f + 2f);
		}
		if (this.headerSecondary != null) {
			height = calculateHeaderHeight(headerSecondary);
			if (this.pageHeaderSecondary != null) {
				height += this.pageHeaderSecondary.getZoneLeftText().getFont()
						.getFontSize()
						+ 2f;
				this.pageHeaderSecondary.setZoneHeight(height);
			} else if (this.pageHeaderPrimary != null) {
				height += this.pageHeaderPrimary.getZoneLeftText().getFont()
						.getFontSize()
						+ 2f;
			}
			headerSecondary.setHeight(height + 2f + 2f);
		}
	}

	/**
	 * Returns the lowest field's Y plus 2. This throws a NullPointerException if all five fields
	 * are null.
	 */
	private float calculateHeaderHeight(M2ReportHeader header) {
		M2ReportHeaderFieldString[] headerFields = new M2ReportHeaderFieldString[] {
				header.getAdvisorName(), header.getPortfolioName(),
				header.getReportTitle(), header.getSubtitleOne(),
				header.getSubtitleTwo() };
		M2ReportHeaderFieldString bottomField = getBottomHeaderField(headerFields);
		return bottomField.getY() + 2f;
	}

	private M2ReportHeaderFieldString getBottomHeaderField(
			M2ReportHeaderFieldString[] headerFields) {
		// Starting at -10 means any field with Y above -10 can be chosen. On equal Y values the
		// earlier field in the array wins.
		float bottomHeaderValue = -10f;
		M2ReportHeaderFieldString result = null;
		for (M2ReportHeaderFieldString headerField : headerFields) {
			if (headerField != null) {
				if (headerField.getY() > bottomHeaderValue) {
					result = headerField;
					bottomHeaderValue = result.getY();
				}
			}
		}
		return result;
	}

	/**
	 * Get the landscape
	 *
	 * @return
	 */
	public boolean isLandscape() {
		// Throws a NullPointerException if no content provider has been set.
		return getReportContentProvider().isLandscape();
	}

	/**
	 * Get the disclaimer
	 *
	 * @return
	 */
	public M2ReportDisclaimer getDisclaimer() {
		return disclaimer;
	}

	/**
	 * Set the disclaimer
	 *
	 * @param disclaimer
	 */
	public void setDisclaimer(M2ReportDisclaimer disclaimer) {
		this.disclaimer = disclaimer;
	}

	/**
	 * Get the content provider
	 *
	 * @return
	 */
	public M2ReportContentProvider getReportContentProvider() {
		return this.reportContentProvider;
	}

	/**
	 * Set the content provider
	 *
	 * @param reportContentProvider
	 */
	public void setReportContentProvider(M2ReportContentProvider reportContentProvider) {
        this.reportContentProvider = reportContentProvider;
	}

	/**
	 * Get the currentVerticalPosition
	 *
	 * @return
	 */
	public float getCurrentVerticalPosition() {
		return currentVerticalPosition;
	}

	/**
	 * Set the currentVerticalPosition
	 *
	 * @param currentVerticalPosition
	 */
	public void setCurrentVerticalPosition(float currentVerticalPosition) {
		this.currentVerticalPosition = currentVerticalPosition;
	}

	/**
	 * Get the outputType
	 *
	 * @return
	 */
	public M2ReportOutputType getOutputType() {
		return outputType;
	}

	/**
	 * Set the outputType
	 *
	 * @param outputType
	 */
	public void setOutputType(M2ReportOutputType outputType) {
		this.outputType = outputType;
	}

	/**
	 * Constructs a new empty report with no header or content.
	 */
	public M2Report() {
	}

	/**
	 * Retrieves the first header.
	 *
	 * @return
	 */
	public M2ReportHeader getHeaderPrimary() {
		return this.headerPrimary;
	}

	/**
	 * Retrieves the second header.
	 *
	 * @return
	 */
	public M2ReportHeader getHeaderSecondary() {
		return this.headerSecondary;
	}

	/**
	 * Sets the first header.
	 *
	 * @param header
	 */
	public void setHeaderPrimary(M2ReportHeader header) {
		this.headerPrimary = header;
	}

	/**
	 * Set the second header.
	 *
	 * @param header
	 */
	public void setHeaderSecondary(M2ReportHeader header) {
		this.headerSecondary = header;
	}

	/**
	 * Get the pageHeader
	 *
	 * @return
	 */
	public M2PageHeader getPageHeaderPrimary() {
		return pageHeaderPrimary;
	}

	/**
	 * Get the secondary pageHeader
	 *
	 * @return
	 */
	public M2PageHeader getPageHeaderSecondary() {
		// Falls back to the primary page header, so callers get null only when neither has been
		// set.
		if (pageHeaderSecondary != null) {
			return pageHeaderSecondary;
		}
		return pageHeaderPrimary;
	}

    public int getContentCount() {
        return getReportContentProvider().getContentList().size();
    }

	/**
	 * Returns null for content that is not table content. Throws IndexOutOfBoundsException for an
	 * index outside the content list.
	 */
	public M2ReportTableContent getContent(int index) {
        if (this.getReportContentProvider().getContentList().get(index) instanceof M2ReportTableContent){
            return (M2ReportTableContent)this.getReportContentProvider().getContentList().get(index);
        } else {
            return null;
        }
	}

    /**
     * Alias of setReportContentProvider.
     */
    public void setContentProvider(M2ReportContentProvider contentProvider) {
		setReportContentProvider(contentProvider);
	}

	/**
	 * Get the footer
	 *
	 * @return
	 */
	public M2ReportFooter getFooter() {
		return footer;
	}

	/**
	 * Set the footer
	 *
	 * @param footer
	 */
	public void setFooter(M2ReportFooter footer) {
		this.footer = footer;
	}

	/**
	 * Set the notes
	 *
	 * @param notes
	 */
	public void setNotes(M2ReportNotes notes) {
		this.notes = notes;
	}

	/**
	 * Get the notes
	 *
	 * @return
	 */
	public M2ReportNotes getNotes() {
		return notes;
	}

	/**
	 * Get the outputFolder
	 *
	 * @return
	 */
	public String getOutputFolder() {
		return outputFolder;
	}

	/**
	 * Set the outputFolder
	 *
	 * @param outputFolder
	 */
	public void setOutputFolder(String outputFolder) {
		this.outputFolder = outputFolder;
	}

	/**
	 * Get the filename
	 *
	 * @return
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * Set the filename
	 *
	 * @param filename
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Get the margin
	 *
	 * @return
	 */
	public int getMargin() {
		return margin;
	}

	/**
	 * Set the pageHeader
	 *
	 * @param subHeader
	 */
	public void setPageHeaderPrimary(M2PageHeader subHeader) {
		this.pageHeaderPrimary = subHeader;
	}

	/**
	 * Set the second pageHeader
	 *
	 * @param subHeader
	 */
	public void setPageHeaderSecondary(M2PageHeader subHeader) {
		this.pageHeaderSecondary = subHeader;
	}

	/**
	 * Return the list of {@link com.ralbera.reports.render.M2ReportAdhocSectionRenderer}'s
	 * specified for the report.  Each of these objects is significant in knowing how to render content into a section
	 * of the report when maximum flexibility is required.
	 *
	 * @return which could be null or empty
     */
	public final List<M2ReportAdhocSectionRenderer> getAdhocSectionRenderers() {
		return this.adhocRenderers;
	}

	/**
	 * Populate the adhocSectionRenderers list.
	 * Each of these objects is significant in knowing how to render content into a section
	 * of the report when maximum flexibility is required.
	 * Passing null will clear the adhocRenderers list.
	 *
	 * @param adhocRenderers to set which may be null or empty.
     */
	public final void setAdhocSectionRenderers(final List<M2ReportAdhocSectionRenderer> adhocRenderers) {
		this.adhocRenderers = adhocRenderers;
	}

	/**
	 * Returns true if this report provides adhoc sections
	 * @return boolean
     */
	public final boolean hasAdhocSections() {
		// Null and empty are both treated as having no adhoc sections.
		return this.adhocRenderers != null && adhocRenderers.size() > 0;
	}

	/**
	 * @return the initialPageNumber
	 */
	public int getInitialPageNumber() {
		return initialPageNumber;
	}

	/**
	 * @param initialPageNumber the initialPageNumber to set
	 */
	public void setInitialPageNumber(int initialPageNumber) {
		this.initialPageNumber = initialPageNumber;
	}

	/**
	 * @return the numberFormatter
	 */
	public DecimalFormat getNumberFormatter() {
		return numberFormatter;
	}

	/**
	 * @param numberFormatter the numberFormatter to set
	 */
	public void setNumberFormatter(DecimalFormat numberFormatter) {
		this.numberFormatter = numberFormatter;
	}

}
