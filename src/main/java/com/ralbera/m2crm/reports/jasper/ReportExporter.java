package com.ralbera.m2crm.reports.jasper;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.reports.FileFormat;

import java.io.FileNotFoundException;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.type.WhenResourceMissingTypeEnum;

import org.apache.log4j.Logger;

/**
 *  Handles the generation and writing of the JaperReports report in requires formats.
 *  Currently supports PDF, XLS, CSV and TabSV, the Delimited Text version is sub-component
 *  of the CSV format
 */
public class ReportExporter {
	private static final Logger moLogger = Logger.getLogger(ReportExporter.class);

	/**
	 *  Generate and export the named report using the supplied public API
	 *  to extract the required data from resource file.
	 * 
	 *  Will not check for parrent directories
	 * 
	 *  @param  sReportLocation  location of the Report File within the resource path
	 *  @param  oDataSource the data source to loop over and extract the all the report values
	 *  @param  oParameters to be passed to the report, normally stored in it's data source
	 *  @param  sFileName to write the report to ons system
	 *  @param  oFileFormat file format to write the report in
	 */
	public static void export(
			String sReportLocation
		, JRDataSource oDataSource
		, Map oParameters
		, String sFileName
		, FileFormat oFileFormat )
	throws JRException {
		JasperReport oReport;
		JasperPrint oJasperPrint;
		JRExporter oExporter;

		// Load the Jasper Report
		try {
			oReport = ResourceLoader.findJasperReport(sReportLocation);
		} catch(FileNotFoundException ex) {
			throw new JRException("Error loading jasper report", ex);
		}

		// Resze all the available images (DPI Support)
		new ImageResizer(oReport, oParameters).resize();

		// So report prints ok if have missing images
		oReport.setWhenResourceMissingType(WhenResourceMissingTypeEnum.KEY);


		// If the file format is XLS, CSV or TabSV disable pagination so that there is a
		// continuous stream of record without page breaks between them
		if (oFileFormat==FileFormat.XLS || oFileFormat==FileFormat.CSV || oFileFormat==FileFormat.TabSV) {
			// This writes into the caller's map, so the caller sees the added entries afterwards.
			oParameters.put(JRParameter.IS_IGNORE_PAGINATION, Boolean.TRUE);
		}

		// If the report needs to be Localised give it Translator instance
		oParameters.put(JRParameter.REPORT_RESOURCE_BUNDLE,Translator.getCurrentResourceBundle());
                // Locale comes from the current resource bundle, so the report's formatting and
                // translations use the same locale.
                oParameters.put(JRParameter.REPORT_LOCALE,Translator.getCurrentResourceBundle().getLocale());

		// Fill the generated report with the data
		oJasperPrint = JasperFillManager.fillReport
			(oReport, oParameters, oDataSource);
		oExporter = createJRExporter(oFileFormat);
		oExporter.setParameter(JRExporterParameter.JASPER_PRINT, oJasperPrint);
		oExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, sFileName);
		moLogger.info("Exporting report to '" + sFileName + "'");
		oExporter.exportReport();

	}

	/**
	 *  Extract the JRExport instance required for the named report
	 * 
	 *  @param  oFileFormat to create exporter for
	 *  @return JRExporter instance for the file format
	 */
	public static JRExporter createJRExporter(FileFormat oFileFormat) {
		JRExporter oExporter;

		if (oFileFormat == FileFormat.XLS) {
			oExporter = new JExcelApiExporter();
			oExporter.setParameter(
					  JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS
					, Boolean.TRUE);
			oExporter.setParameter(
					  JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND
					, Boolean.FALSE);
			oExporter.setParameter(
			  JExcelApiExporterParameter.IS_DETECT_CELL_TYPE
			, Boolean.TRUE);
			// The Excel output always has a single sheet with this name.
			oExporter.setParameter(
			  JExcelApiExporterParameter.SHEET_NAMES
			, new String[] {"Sheet1"});
		} else if (oFileFormat == FileFormat.CSV) {
			oExporter = new JRCsvExporter();
		} else if (oFileFormat == FileFormat.TabSV) {
			oExporter = new JRCsvExporter();
			oExporter.setParameter(
					  JRCsvExporterParameter.FIELD_DELIMITER
					, "\t");
		} else if (oFileFormat == FileFormat.PDF) {
			oExporter = new JRPdfExporter();
		} else {
			// A null format ends up here as well.
			throw new IllegalArgumentException("Unsupported File Format: "
					+ oFileFormat);
		}
		return oExporter;
	}
}
