package com.ralbera.reports.iface;

import com.ralbera.reports.M2ReportUtils;

/** The header defines header fields against an alignment relative to the page.<br><br>
	setX and setY represent a page alignment of LEFT TOP and if alignment of field is RIGHT X then pageWidth - X.
*/
public class M2ReportHeader {
	/**
	 * Name used to identify this header; nothing in this class reads it.
	 */
	private String componentName;
	private M2ReportHeaderFieldString reportTitle;
	private M2ReportHeaderFieldString subtitleOne;
	private M2ReportHeaderFieldString subtitleTwo;
	private M2ReportHeaderFieldString portfolioName;
	private M2ReportHeaderFieldString advisorName;		
	private M2ReportHeaderFieldLogo logo;
	private M2ReportHeaderAddress address;
	private M2ReportSeparator separator;

	// height of the header section of the page.
	private float height = 0;

	public M2ReportHeader() {
		super();
	}

	/**
	 * Gets the separator for this M2Report.
	 * @return The Separator.
	 */
	public M2ReportSeparator getSeparator() {
		return separator;
	}

	/**
	 * Sets the separator for this M2Report.
	 * @param separator The separator to set.
	 */
	public void setSeparator(M2ReportSeparator separator) {
		this.separator = separator;
	}

	/**
	 * Access method for everything to do with the address.
	 * @return address
	 */
	public M2ReportHeaderAddress getAddress() {
		return address;
	}

	/**
	 * Rewrites the address entirely.
	 * @param address
	 */
	public void setAddress(M2ReportHeaderAddress address) {
		this.address = address;
	}

	/**
	 * Access method for the reportTitle field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getReportTitle() {
		return reportTitle;
	}

	/**
	 * Rewrites the reportTitle field.
	 * @param reportTitle The reportTitle to set
	 */
	public void setReportTitle(M2ReportHeaderFieldString reportTitle) {
		this.reportTitle = reportTitle;
	}

	/**
	 * Access method for the subTitleOne field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getSubtitleOne() {
		return subtitleOne;
	}

	/**
	 * Rewrites the subtitleOne field.
	 * @param subtitleOne The subtitleOne to set
	 */
	public void setSubtitleOne(M2ReportHeaderFieldString subtitleOne) {
		this.subtitleOne = subtitleOne;
	}

	/**
	 * Access method for the subTitleTwo field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getSubtitleTwo() {
		return subtitleTwo;
	}

	/**
	 * Rewrites the subtitleTwo field.
	 * @param subtitleTwo The subtitleTwo to set
	 */
	public void setSubtitleTwo(M2ReportHeaderFieldString subtitleTwo) {
		this.subtitleTwo = subtitleTwo;
	}

	/**
	 * Access method for the portfolioName field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getPortfolioName() {
		return portfolioName;
	}

	/**
	 * Rewrites the portfolioName field.
	 * @param portfolioName The portfolioName to set
	 */
	public void setPortfolioName(M2ReportHeaderFieldString portfolioName) {
		this.portfolioName = portfolioName;
	}

	/**
	 * Access method for the advisorName field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getAdvisorName() {
		return advisorName;
	}

	/**
	 * Rewrites the advisorName field.
	 * @param advisorName The advisorName to set
	 */
	public void setAdvisorName(M2ReportHeaderFieldString advisorName) {
		this.advisorName = advisorName;
	}


	/**
	 * Gets the height of the header section.
	 * @return float
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * Sets the height of the header section.
	 * @param height
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * Returns the associated componentName.
	 * @return componentName
	 */
	public String getComponentName() {
		return componentName;
	}

	/**
	 * Sets the associated componentName.
	 * @param string
	 */
	public void setComponentName(String string) {
		componentName = string;
	}

	/**
	 * This method returns the X coordinate translated to in-line with the specified alignment.
	 * The x coordinate returned is the x origin for this equivalent position on the page with respect to this alignment.
	 * For example, PdfAlignment.LEFT returns the side margin, PdfAlignment.RIGHT returns the page width less the side margin
	 * and any other alignment returns the centre of the area between the margins.
	 * @param alignment The alignment method that we are using.
	 * @param sideMargin The size of the page margin
	 * @param pageWidth
	 * @return float The x coordinate adjusted to reflect this alignment approach. Can take PdfAlignment.LEFT, PdfAlignment.RIGHT or PdfAlignment.CENTER.
	 */
	private float translateXCoord(M2ReportUtils.PdfAlignment alignment, float sideMargin, float offset, float pageWidth) {
		if (alignment == M2ReportUtils.PdfAlignment.LEFT) {
			return sideMargin;
		} else if (alignment == M2ReportUtils.PdfAlignment.RIGHT) {
			return pageWidth - sideMargin;
		} else {
			return sideMargin + ((pageWidth - (2 * sideMargin)) / 2);
		}
	}

	/**
	 * Replaces each text field's x with a margin-based origin, so any x set earlier is lost. Null
	 * fields are skipped, and the logo and address are never moved here.
	 */
	void translateXCoordinates(float sideMargin, float offset, float pageWidth) {
		if (reportTitle != null) {
			reportTitle.setX(translateXCoord(reportTitle.getAlignment(), sideMargin, offset, pageWidth));
		}
		if (subtitleOne != null) {
			subtitleOne.setX(translateXCoord(subtitleOne.getAlignment(), sideMargin, offset, pageWidth));
		}
		if (subtitleTwo != null) {
			subtitleTwo.setX(translateXCoord(subtitleTwo.getAlignment(), sideMargin, offset, pageWidth));
		}
		if (portfolioName != null) {
			portfolioName.setX(translateXCoord(portfolioName.getAlignment(), sideMargin, offset, pageWidth));
		}
		if (advisorName != null) {
			advisorName.setX(translateXCoord(advisorName.getAlignment(), sideMargin, offset, pageWidth));
		}
	}

	/**
	 * Turns each y, measured down from the top, into offset minus y, so it is measured up from the
	 * bottom. Example: offset 792, y 50 gives 742. The step is not idempotent, because a second
	 * call restores the old value, so call it once per layout.
	 */
	void translateYCoordinates(float offset) {

		if (reportTitle != null) {
			reportTitle.setY(offset - reportTitle.getY());
		}
		if (subtitleOne != null) {
			subtitleOne.setY(offset - subtitleOne.getY());
		}
		if (subtitleTwo != null) {
			subtitleTwo.setY(offset - subtitleTwo.getY());
		}
		if (portfolioName != null) {
			portfolioName.setY(offset - portfolioName.getY());
		}
		if (advisorName != null) {
			advisorName.setY(offset - advisorName.getY());
		}
		// The logo getters return Float, so a logo Y that was never set is left unset rather than
		// unboxed for the subtraction. Both orientations are flipped because either
		// may be used.
		if (logo != null) {
			if (logo.getLandscapeY() != null) {
				logo.setLandscapeY(offset - logo.getLandscapeY());
			}
			if (logo.getPortraitY() != null) {
				logo.setPortraitY(offset - logo.getPortraitY());
			}
		}
	}

	/**
	 * @return Returns the M2ReportHeaderFieldLogo
	 */
	public M2ReportHeaderFieldLogo getLogo() {
		return logo;
	}

	/**
	 * @param logo to set
	 */
	public void setLogo(M2ReportHeaderFieldLogo logo) {
		this.logo = logo;
	}
}
