/*
 * Holds report-wide layout settings as plain fields, each read and written through its own getter
 * and setter: client identity, titles and subtitles, footer text and date, disclaimer text, file
 * names, logo paths, starting page number and output type. No method touches more than its own
 * field, so there is no required call order. Nothing is validated: any value, null included, is
 * stored as given. Only the initial page number and the output type have explicit starting values.
 */
package com.ralbera.reports;

import com.ralbera.reports.iface.M2Report.M2ReportOutputType;

public class ReportLayoutParams {
	/**
	 * The client id and name are stored whether or not the matching show flag is set; nothing in
	 * this class links a value to its flag.
	 */
	private String clientId;
	private String clientName;
	private	String		reportTitle;
	private	String		subtitleOne;
	private	String 		subtitleTwo;
	private String 		secondarySubtitleOne;
	private String 		secondarySubtitleTwo;
	private	String		footerMessage;
	/**
	 * Both show flags start false, Java's default for boolean fields, until a setter turns them
	 * on.
	 */
	private	boolean		showClientId;
	private	boolean		showClientName;
	private String		disclamerText;
	private String		reportFileName;
	/**
	 * Kept apart from reportFileName; setting either file name leaves the other untouched.
	 */
	private String		reportFileNameOriginal;
	private String		reportName;
	private String		reportSaveAsName;
	private String		logoPrimaryPath;
	/**
	 * Page numbering starts at 1 unless setInitialPageNumber replaces it; any int, zero or
	 * negative included, is accepted.
	 */
	private	int			initialPageNumber=1;
	/**
	 * Defaults to the PDF constant of M2ReportOutputType, so a caller that never sets it gets PDF
	 * rather than null.
	 */
	private M2ReportOutputType outputType=M2ReportOutputType.PDF;;
	/**
	 * Public, so it can be written directly as well as through setLogoSecondaryPath; both routes
	 * change this same field.
	 */
	public String logoSecondaryPath;
	/**
	 * Held as text already formatted by the caller; this class neither parses nor formats dates.
	 */
	private String footerFormattedDate;

	public String getFooterFormattedDate() {
		return footerFormattedDate;
	}

	public void setFooterFormattedDate(String footerFormattedDate) {
		this.footerFormattedDate = footerFormattedDate;
	}

	public String getLogoSecondaryPath() {
		return logoSecondaryPath;
	}

	public void setLogoSecondaryPath(String logoSecondaryPath) {
		this.logoSecondaryPath = logoSecondaryPath;
	}

	public String getReportFileName() {
		return reportFileName;
	}
	public String getLogoPrimaryPath() {
		return logoPrimaryPath;
	}
	public void setReportFileName(String ReportFileName) {
		this.reportFileName = ReportFileName;
	}
	public void setLogoPrimaryPath(String LogoPrimaryPath) {
		this.logoPrimaryPath = LogoPrimaryPath;
	}
	public String getReportTitle() {
		return reportTitle;
	}
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	public String getSubtitleOne() {
		return subtitleOne;
	}
	public void setSubtitleOne(String sutbtitleOne) {
		this.subtitleOne = sutbtitleOne;
	}
	public String getSubtitleTwo() {
		return subtitleTwo;
	}
	public void setSubtitleTwo(String subtitleTwo) {
		this.subtitleTwo = subtitleTwo;
	}
	public String getFooterMessage() {
		return footerMessage;
	}
	public void setFooterMessage(String footerMessage) {
		this.footerMessage = footerMessage;
	}
	public boolean isShowClientId() {
		return showClientId;
	}
	public void setShowClientId(boolean showClientId) {
		this.showClientId = showClientId;
	}
	public boolean isShowClientName() {
		return showClientName;
	}
	public void setShowClientName(boolean showClientName) {
		this.showClientName = showClientName;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getReportSaveAsName() {
		return reportSaveAsName;
	}
	public void setReportSaveAsName(String reportSaveAsName) {
		this.reportSaveAsName = reportSaveAsName;
	}
	public String getSecondarySubtitleOne() {
		return secondarySubtitleOne;
	}
	public void setSecondarySubtitleOne(String secondarySubtitleOne) {
		this.secondarySubtitleOne = secondarySubtitleOne;
	}
	public String getSecondarySubtitleTwo() {
		return secondarySubtitleTwo;
	}
	public void setSecondarySubtitleTwo(String secondarySubtitleTwo) {
		this.secondarySubtitleTwo = secondarySubtitleTwo;
	}
	public String getReportFileNameOriginal() {
		return reportFileNameOriginal;
	}
	public void setReportFileNameOriginal(String reportFileNameOriginal) {
		this.reportFileNameOriginal = reportFileNameOriginal;
	}
	public int getInitialPageNumber() {
		return initialPageNumber;
	}
	public void setInitialPageNumber(int initialPageNumber) {
		this.initialPageNumber = initialPageNumber;
	}
	public M2ReportOutputType getOutputType() {
		return outputType;
	}
	/**
	 * Passing null here stores null and replaces the PDF default.
	 */
	public void setOutputType(M2ReportOutputType outputType) {
		this.outputType = outputType;
	}
	public String getDisclamerText() {
		return disclamerText;
	}
	public void setDisclamerText(String disclamerText) {
		this.disclamerText = disclamerText;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	

}
