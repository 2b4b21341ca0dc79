/*
 * Base for reports produced from Jasper templates: it limits save formats to PDF, XLS, CSV and
 * tab-separated, and rejects the inherited header, content and table hooks with
 * UnsupportedOperationException. Subclasses supply the layout settings and generateReport. save
 * runs generateReport and then renames the written file to its save name.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

public abstract class BaseJasperReport extends BaseReport {

	public BaseJasperReport() {
		super();
		setAvailableFileFormats(new FileFormatList(new FileFormat[]{FileFormat.PDF, FileFormat.XLS, FileFormat.CSV, FileFormat.TabSV}));
	}

	public void createReport() throws Exception {
		showReportDialog();		
	}

	/**
	 * Report headers are not supported by Jasper reports.
	 */
	public void setHeader(BaseReportHeader oReportHeader) {
		throw new UnsupportedOperationException("Not supported by Jasper Report reports.");
	}

	/**
	 * Report content is not supported by Jasper reports.
	 */
	public void addContent(BaseReportContent oReportContent) {
		throw new UnsupportedOperationException("Not supported by Jasper Report reports.");
	}

	/**
	 * Table creation is not supported by Jasper reports.
	 */
	protected void createTable(Document document, PdfWriter oPDFWriter) {
		throw new UnsupportedOperationException("Not supported by Jasper Report reports.");
	}

	/**
	 * Always calls generateReport with isPreview false. Any failure is wrapped in a
	 * RuntimeException before the rename runs, so a failed export is never renamed.
	 */
	public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException {
		try {
			generateReport(oLayoutSettings, false);
		} catch (Exception ex) {
			throw new RuntimeException("Error generating Jasper Reportt: " + ex.getMessage(), ex);
		}
		// Uses the inherited moLayoutSettings field, not the argument, to find the written file
		// and its save name.
		renameFile(moLayoutSettings.getFilenameWithExtension(), moLayoutSettings.getSaveFilenameWithExtension());
	}

	public abstract ReportLayoutSettings createReportLayoutSettings();

	protected abstract void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview)
	throws DocumentException, IOException;

}
