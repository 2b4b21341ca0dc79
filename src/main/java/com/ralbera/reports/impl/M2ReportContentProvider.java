/*
 * Holds everything a report run needs apart from the rows: the content blocks, title, filename,
 * subtitles, date settings, orientation, output types and the texts and renderers for ad hoc
 * sections. Callers fill it through setters or the public fields, then read back the date captions
 * built from the stored dates. The two setDateComponents overloads choose between a date range and
 * a single as-at date, and each also replaces the date format used by both caption methods.
 * Defaults are landscape, a dd/MM/yyyy format and PDF as the one output type.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A holder for metadata about the content of a report.
 * Includes the actual report content, titles, etc
 *
 */
public final class M2ReportContentProvider {

	/**
	 * Starts as an empty list, so addContent works without a prior setContentList.
	 */
	private List<M2ReportContent> contentList = new ArrayList<M2ReportContent>();	
	private String adhocSectionHeaderZoneRightText;
	private String adhocSectionHeaderZoneLeftText;
	private String adhocSectionHeaderZoneCenterText;
	/**
	 * Stays null until setAdhocSectionRenderers is called; hasAdhocSections treats null the same
	 * as an empty list.
	 */
	private List<M2ReportAdhocSectionRenderer> adhocRenderers;
	
	private boolean landscape = true;
	protected Date fromDate;
	protected Date toDate;
	protected Date asAtDate;
	protected DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Final list that the initializer fills with PDF; getOutputTypes hands out this same list, so
	 * callers add or remove types on it directly.
	 */
	private final List<M2Report.M2ReportOutputType> outputTypes = new ArrayList<M2Report.M2ReportOutputType>();
	/** The title to be put at the top of the report */
	public String reportTitle;
	/** The filename (without extension) to generate */
	public String reportFilename;
	/** Any subtitle text to be displayed under the report title */
	public String subTitleOne;
	/** Any second subtitle text to be displayed under the first */
	public String subTitleTwo;
	
	{
		outputTypes.add(M2Report.M2ReportOutputType.PDF);
	}
	
	/**
	 * Range form: sets the from and to dates and the format used by getDateRangeText, leaving
	 * asAtDate as it was.
	 */
	public void setDateComponents(Date fromDate, Date toDate, DateFormat dateFormat) {
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.dateFormat = dateFormat;
	}
	
	public boolean isLandscape() {
		return landscape;
	}

	/**
	 * As-at form: sets only asAtDate and the format, leaving any from and to dates in place.
	 */
	public void setDateComponents(Date endDate, DateFormat dateFormat) {
		this.asAtDate = endDate;
		this.dateFormat = dateFormat;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it are what the report sees.
	 */
	public List<M2ReportContent> getContentList() {
		return contentList;
	}
	
	/**
	 * The given list replaces the current one and later addContent calls append to it, so it must
	 * be non-null and allow adding.
	 */
	public void setContentList(List<M2ReportContent> contentList) {
		this.contentList = contentList;
	}
	public String getReportTitle() {
		return reportTitle;
	}
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	public String getReportFilename() {
		return this.reportFilename;
	}
	public void setReportFilename(String reportFilename) {
		this.reportFilename = reportFilename;
	}
	public String getSubTitleOne() {
		return this.subTitleOne;
	}
	public void setSubTitleOne(String subTitleOne) {
		this.subTitleOne = subTitleOne;
	}
	public String getSubTitleTwo() {
		return this.subTitleTwo;
	}
	public void setSubTitleTwo(String subTitleTwo) {
		this.subTitleTwo = subTitleTwo;
	}
	public String getDateRangeText() {
		// A null fromDate means no range was set and gives "All Dates"; toDate is not checked, so
		// it must be set whenever fromDate is.
		if (this.fromDate == null) {
			return "All Dates";
		}
		StringBuilder result = new StringBuilder();
		result.append("From ");
		// With the default format the result has the shape "From dd/MM/yyyy to dd/MM/yyyy", both
		// parts coming from the same format.
		result.append(this.dateFormat.format(this.fromDate));
		result.append(" to ");
		result.append(this.dateFormat.format(this.toDate));
		return result.toString();
	}
	
	/**
	 * asAtDate must have been set through the two-argument setDateComponents first; the result is
	 * "As At " followed by the formatted date.
	 */
	public String getAsAtDateText() {
		StringBuilder result = new StringBuilder();
		result.append("As At ");
		result.append(this.dateFormat.format(this.asAtDate));
		return result.toString();
	}
	
	public void addContent(M2ReportContent reportContent) {
		this.contentList.add(reportContent);
	}

	/**
	 * @return the adhocRenderers
	 */
	public final List<M2ReportAdhocSectionRenderer> getAdhocSectionRenderers() {
		return adhocRenderers;
	}

	/**
	 * @param adhocRenderers the adhocRenderers to set
	 */
	public final void setAdhocSectionRenderers(List<M2ReportAdhocSectionRenderer> adhocRenderers) {
		this.adhocRenderers = adhocRenderers;
	}
	
	public final boolean hasAdhocSections() {
		// Null and empty both count as having no ad hoc sections, so callers can test this before
		// touching the renderer list.
		return (this.adhocRenderers != null && this.adhocRenderers.size() > 0);
	}

	public void setLandscape(boolean status) {
		this.landscape = status;
	}
	
	public List<M2Report.M2ReportOutputType> getOutputTypes() {
		return outputTypes;
	}

	public String getAdhocSectionHeaderZoneRightText() {
		return adhocSectionHeaderZoneRightText;
	}

	public void setAdhocSectionHeaderZoneRightText(
			String adhocSectionHeaderZoneRightText) {
		this.adhocSectionHeaderZoneRightText = adhocSectionHeaderZoneRightText;
	}

	public String getAdhocSectionHeaderZoneLeftText() {
		return adhocSectionHeaderZoneLeftText;
	}

	public void setAdhocSectionHeaderZoneLeftText(
			String adhocSectionHeaderZoneLeftText) {
		this.adhocSectionHeaderZoneLeftText = adhocSectionHeaderZoneLeftText;
	}

	public String getAdhocSectionHeaderZoneCenterText() {
		return adhocSectionHeaderZoneCenterText;
	}

	public void setAdhocSectionHeaderZoneCenterText(
			String adhocSectionHeaderZoneCenterText) {
		this.adhocSectionHeaderZoneCenterText = adhocSectionHeaderZoneCenterText;
	}

}
