/*
 * Turns a ReportDefinition into a PDF or XLS file through the M2 reporting classes. runReport
 * copies the titles, optional date range and output file name into an M2ReportContentProvider.
 * Each ReportSection becomes one table content with its columns converted from ReportColumnBean to
 * M2ReportColumn. Layout parameters are then built from the content provider and an optional
 * client. The builder is created with the definition's settings string, fills a report from the
 * parameters and content, and builds it. A main method runs one sample PDF report with the default
 * JSON settings.
 */
package com.ralbera.reports.generic;

import com.ralbera.reports.GenericReportRowBean;
import com.ralbera.reports.M2ReportBuilder;
import com.ralbera.reports.ReportColumnBean;
import com.ralbera.reports.ReportDefinition;
import com.ralbera.reports.ReportLayoutParams;
import com.ralbera.reports.ReportSection;
import com.ralbera.reports.data.M2ReportClient;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no instance state, so each runReport call starts from a fresh content provider and
 * builder.
 */
public class GenericReportRunner {
	
	/**
	 * Shared by the static main and the instance methods for progress and error logging.
	 */
	private static final Logger logger  = Logger.getLogger(GenericReportRunner.class);
	
	/**
	 * Side effect: the definition's file name prefix is overwritten with the absolute output path,
	 * suffix included, before the layout parameters read it back. Any exception from parsing
	 * dates, a missing section or column array, or the builder reaches the caller.
	 */
	public File runReport(ReportDefinition reportDef) throws Exception {		
		
		// Filled from the absolute path of the output file further down.
		String reportFileName = null;
		// Stays null here, so the layout step first gets no primary or secondary logo, and the
		// primary logo is set later from the definition's logo URL.
		String logoPrimaryPath = null;	
		// Collects the dates, title, subtitles, file name and one table content per section, and
		// is handed to both the layout parameters and the builder.
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		// Set the date components
		if (reportDef.getFromDate() != null && reportDef.getFromDate().length() > 0) {
			// The date pattern is the one stored on the definition. When none is set, dd/MM/yyyy is
			// used, so "31/12/2016" parses and "2016-12-31" throws a ParseException.
			String datePattern = reportDef.getDateFormatPattern();
			// A new SimpleDateFormat is built on each run, and the same instance goes to the
			// content provider with the parsed dates.
			DateFormat df = new SimpleDateFormat(datePattern != null && datePattern.length() > 0 ? datePattern : "dd/MM/yyyy");
			// The to-date is parsed only when a from-date is present. In that case it must also be
			// non-null and match the date pattern, or the whole run fails.
			reportContentProvider.setDateComponents(df.parse(reportDef.getFromDate()), df.parse(reportDef.getToDate()), df);
		}
		
		
		// Set before the layout parameters are built, because initReportLayoutParams copies the
		// title and subtitles back out of this provider.
		reportContentProvider.setReportTitle(reportDef.getTitle());
		
		String fileSuffix;
		// The match is exact and case-sensitive, so only "XLS" gives an Excel file; any other
		// value, such as the ".pdf" used in main, gives ".pdf". A null format throws a
		// NullPointerException here.
		if (reportDef.getReportFormat().equals("XLS")) {				
			fileSuffix = ".xls";		
		}
		else {				
			fileSuffix = ".pdf";		
		}
		
		// No timestamp in the file name
		File tmpFile = new File(reportDef.getFileNamePrefix() + fileSuffix);
		// The file name is resolved against the working directory, so a prefix of
		// "sample_test_report" becomes "<working dir>/sample_test_report.pdf".
		logger.info(tmpFile.getAbsolutePath());
		// From here on getFileNamePrefix returns the full path including the suffix, and that
		// value is passed to the layout step below.
		reportDef.setFileNamePrefix(tmpFile.getAbsolutePath());
		reportFileName = tmpFile.getAbsolutePath();
		
		reportContentProvider.setReportFilename(reportFileName);
		reportContentProvider.setSubTitleOne(reportDef.getSubTitle1());
		reportContentProvider.setSubTitleTwo(reportDef.getSubTitle2());
		// A null sections array throws on the length call; an empty one adds no table content at
		// all.
		ReportSection[] sections = reportDef.getSections();	
		logger.info("sections length = " + sections.length);
		
		// Sections become table contents in array order, and the provider keeps that order.
		for(ReportSection section : sections) {
			
			// The constructor takes the sub-header texts in the order left, right, centre, which
			// differs from the left, centre, right order of the zones in the settings JSON.
			GenericDataProvider dataProvider = new GenericDataProvider(section.getPageSubHeaderTextLeft(), 
					section.getPageSubHeaderTextRight(), section.getPageSubHeaderTextCenter(), section.getReportData());
			
			ReportColumnBean[] cols = section.getCols();		
			// Sized to the column count, because every column is converted one for one.
			List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>(cols.length);
			logger.info("column length = " + cols.length);
			
			for(int i=0; i < cols.length; i++) {		
			
				columns.add(convertColumn(cols[i]));
				
			}
					
			// Column spans for sub-headers, sub-totals and group headers are copied from the
			// section as given.
			GenericReportTableContent reportContent = new GenericReportTableContent(dataProvider , section.isLandscape(), columns);
			reportContent.setSubHeaderColSpan(section.getSubHeaderColSpan());
			reportContent.setSubTotalColSpan(section.getSubTotalColSpan());
			reportContent.setGroupHeaderColSpan(section.getGroupHeaderColSpan());
			reportContentProvider.addContent(reportContent);
		}		
		
		// The settings string is the JSON layout, such as the one returned by getDefaultSettings,
		// covering page size, margins, header, footer and table fonts.
		M2ReportBuilder builder = new M2ReportBuilder(reportDef.getReportSettings());	
		// No client is passed, so the layout shows an empty client id and client name.
		ReportLayoutParams params = initReportLayoutParams(reportDef.getFileNamePrefix(), logoPrimaryPath, reportContentProvider,
				null, reportDef.getReportTimestamp());
			
		// Only the XLS case sets the output type here; otherwise the type stays whatever
		// ReportLayoutParams holds by default or the settings supply.
		if (reportDef.getReportFormat().equals("XLS")) {
			params.setOutputType(M2Report.M2ReportOutputType.XLS);
		}
		// Overrides the null primary logo set during initialisation, while the secondary logo path
		// stays null. Throws a NullPointerException if initReportLayoutParams returned null after
		// an error.
		params.setLogoPrimaryPath(reportDef.getReportLogoUrl());
		
		M2Report report = builder.fillReportData(null, params, reportContentProvider);	
		
		// Set after the report is filled and before it is built. The pattern groups thousands and
		// keeps two decimals, so 1234.5 gives "1,234.50" and -0.5 gives "-0.50".
		report.setNumberFormatter(new DecimalFormat("#,##0.00;-#,##0.00"));
		builder.buildReport(report);
		
		// Returns the handle for the absolute path chosen above, whether or not the builder wrote
		// a file there.
		return tmpFile;	
	}
	
	/**
	 * Copies the column settings field by field into a new M2ReportColumn and reads the source
	 * bean only.
	 */
	private M2ReportColumn convertColumn(ReportColumnBean col) {
		
		M2ReportColumn result = new M2ReportColumn();
		result.setColType(col.getColType());
		result.setActualWidth(col.getActualWidth());
		result.setAlignment(col.getAlignment());
				
		// Header lines are taken in order and stop at the first null after line one. Line one is
		// always added, even when null. Line three is checked only when line two is present, so
		// "Average", null, "Cost" gives just ["Average"].
		List<String> names = new ArrayList<String>();
		names.add(col.getColumnNameTextLine1());
		if (col.getColumnNameTextLine2() != null) {
			names.add(col.getColumnNameTextLine2());
			if(col.getColumnNameTextLine3() != null) {
				names.add(col.getColumnNameTextLine3());
			}
		}
		result.setColumnNameText(names.toArray(new String[0]));
		result.setFixedWidth(col.isFixedWidth());
		result.setFontOverride(col.isFontOverride());
		result.setInitialWidth(col.getInitialWidth());
		result.setNumericData(col.isNumericData());
		result.setTotal(col.isTotal());
		result.setVisible(col.isVisible());
		result.setWidthPriorityColumn(col.isWidthPriorityColumn());
		
		return result;
	}

	/**
	 * Builds a five-column, ten-row sample definition and runs it with the default settings.
	 * Because the format is ".pdf", not "XLS", the output is "sample_test_report.pdf" in the
	 * working directory.
	 */
	public static void main(String args[]) {
		
		try {
		
			String fromDate = "01/01/2016";
			String toDate = "31/12/2016";
			String reportTitle = "Sample Test";
			String reportFileName = "sample_test_report";
			String subTitle = "SubTitle test";
			String pageSubHeaderText = "Page subheader text";
			boolean isLandscape = true;
			String valCcyCode = "AUD";
			String valCcyName = "Australian Dollar";
		
			GenericReportRunner runner = new GenericReportRunner();
					
			// Each column is left as constructed except for alignment, initial width and the first
			// header line, plus the font override and numeric flags on the two price columns.
			ReportColumnBean[] cols = new ReportColumnBean[5];
		
			cols[0] = new ReportColumnBean();
			cols[0].setAlignment(0);
			cols[0].setInitialWidth(12);
			cols[0].setColumnNameTextLine1("Code");
		
			cols[1] = new ReportColumnBean();
			cols[1].setAlignment(0);
			cols[1].setInitialWidth(24);
			cols[1].setColumnNameTextLine1("Asset Name");
		
			cols[2] = new ReportColumnBean();
			cols[2].setAlignment(0);
			cols[2].setInitialWidth(3);
			cols[2].setColumnNameTextLine1("Ccy");
		
			cols[3] = new ReportColumnBean();
			cols[3].setAlignment(0);
			cols[3].setInitialWidth(11);
			cols[3].setColumnNameTextLine1("Average Cost Price");
			cols[3].setFontOverrideCol(true);
			cols[3].setNumericData(true);
		
			cols[4] = new ReportColumnBean();
			cols[4].setAlignment(0);
			cols[4].setInitialWidth(11);
			cols[4].setColumnNameTextLine1("Market Price");
			cols[4].setFontOverrideCol(true);
			cols[4].setNumericData(true);
		
			List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>(cols.length);
			for(int i=0; i < cols.length; i++) {
				columns.add(runner.convertColumn(cols[i]));
			}
		
			ReportDefinition reportDefinition = new ReportDefinition();
			
			reportDefinition.setFileNamePrefix(reportFileName);
			// Any value other than "XLS" selects PDF output in runReport.
			reportDefinition.setReportFormat(".pdf");
			
			reportDefinition.setFromDate(fromDate);
			reportDefinition.setToDate(toDate);
			// Matches the "dd/MM/yyyy" strings above, so both dates parse.
			reportDefinition.setDateFormatPattern("dd/MM/yyyy");
		
			reportDefinition.setTitle(reportTitle);
			reportDefinition.setSubTitle1("xxx");
			reportDefinition.setSubTitle2(subTitle);
		
		
			// Every row has five cells, one for each column defined above.
			GenericReportRowBean[] reportData = new GenericReportRowBean[10];
		
			GenericReportRowBean row = new GenericReportRowBean();
			row.setCellData(new String[] {"", "", "", "", ""});
			reportData[0] = row;
			
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"BHP", "BHP BILLITON LTD", "AUD", "22.34", "30.45"});
			reportData[1] = row;
		
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"CBA", "CBA BANK", "AUD", "48.00", "94.21"});
			reportData[2] = row;
		
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"SNE", "SONY CORP", "AUD", "127.42", "25.30"});
			reportData[3] = row;
		
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"TLS", "TELSTRA LTD", "AUD", "15.75", "23.32"});
			reportData[4] = row;
		
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"NAB", "NATIONAL AUSTRALIA BANK", "AUD", "20.10", "37.33"});
			reportData[5] = row;
		
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"BHP", "BHP BILLITON LTD", "AUD", "22.34", "30.45"});
			reportData[6] = row;
		
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"BHP", "BHP BILLITON LTD", "AUD", "22.34", "30.45"});
			reportData[7] = row;
						
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"BHP", "BHP BILLITON LTD", "AUD", "22.34", "30.45"});
			reportData[8] = row;
						
			row = new GenericReportRowBean();
			row.setCellData(new String[] {"", "", "", "300.56", "320.43"});
			reportData[9] = row;
		
			ReportSection reportSection = new ReportSection();
			
			reportSection.setLandscape(false);		
			reportSection.setReportData(reportData);
			reportSection.setCols(cols);
		
			// A single section, so the report holds one table.
			ReportSection[] sections = {reportSection};
			reportDefinition.setSections(sections);
		
			reportDefinition.setReportSettings(getDefaultSettings());

			// The returned File is not used here.
			runner.runReport(reportDefinition);
		
		}
		catch(Exception e) {
			
			// Errors are logged with their stack trace rather than rethrown, so the sample run
			// ends normally even after a failure.
			logger.error(e.getMessage(), e);
			
		}
		
	}
	
	/**
	 * Returns null if the three-argument overload throws, and returns a partly filled object if a
	 * later setter throws, since the catch block only logs.
	 */
	private ReportLayoutParams initReportLayoutParams(String reportFileName, String logoPrimaryPath, 
			M2ReportContentProvider reportContentProvider, M2ReportClient reportClient, String reportTimestamp) {		
		
		ReportLayoutParams params = null;
		
		try {			
			
			params = initReportLayoutParams(reportClient, reportFileName, reportTimestamp);			
			// The same absolute path is stored as both the original and the current file name.
			params.setReportFileNameOriginal(reportFileName);
			params.setReportFileName(reportFileName);
			params.setLogoPrimaryPath(logoPrimaryPath);

			String logoSecondary = null;
			if (logoPrimaryPath != null) {
				// The secondary logo path is derived from the primary one by swapping the first...
				// actually every "type=2" for "type=3", so "logo?type=2" becomes "logo?type=3"; a
				// path without "type=2" stays the same.
				logoSecondary = logoPrimaryPath.replace("type=2", "type=3");
			}
			params.setLogoSecondaryPath(logoSecondary);
			
			// These values must already be on the content provider, which runReport ensures by
			// setting them first.
			params.setReportTitle(reportContentProvider.getReportTitle());
			params.setSubtitleOne(reportContentProvider.getSubTitleOne());
			params.setSubtitleTwo(reportContentProvider.getSubTitleTwo());
			
		} catch (Exception ex) {
			
			logger.error("Error initialising report layout dialog", ex);
			
		}
		
		return params;
	}
	
	/**
	 * Creates a fresh ReportLayoutParams with the client details, save-as name and footer date;
	 * the caller fills in the rest.
	 */
	private ReportLayoutParams initReportLayoutParams(M2ReportClient client, String saveFileName, String reportTimestamp) {
		
		ReportLayoutParams params = new ReportLayoutParams();
		
		String sAcctName = "";
		if (client != null) {
			// The client name is the fallback; a non-empty report name on the client takes its
			// place.
			sAcctName = client.getName();
			
			if (client.getReportName().length() > 0) {
				sAcctName = client.getReportName();
			}
			
			params.setClientId(client.getClientID());
		}
		else {
			// No client, so clear the client id
			params.setClientId("");
		}
		
		params.setClientName(sAcctName);
		
		// Both flags are set even when there is no client, in which case the id and name shown are
		// empty strings.
		params.setShowClientId(true);
    	params.setShowClientName(true);
    	
    	params.setReportSaveAsName(saveFileName);
    	
    	// Use the formatted timestamp if passed in, otherwise format the current time
    	if (reportTimestamp == null || reportTimestamp.trim().length() == 0) {
        	// The pattern gives the weekday name, then day/month/year, then a 12-hour time with an
        	// AM/PM marker, in the default locale.
        	String timePattern = "EEEE, dd/MM/yyyy h:mm a";
        	SimpleDateFormat footerDateFormat = new SimpleDateFormat(timePattern);
        	// A blank or whitespace-only timestamp is treated as missing and replaced by the
        	// current time.
        	reportTimestamp = footerDateFormat.format(new Date());
    	}
    	
		params.setFooterFormattedDate(reportTimestamp);
		
		return params;
	}
	
	/**
	 * Utility to determine the default JSON report format settings
	 */
	public static String getDefaultSettings() {
		
		// Returns a fixed JSON document describing an A4 PDF with a 30-point margin. It covers the
		// primary and secondary page headers with title, subtitles and logo positions, left,
		// centre and right page sub-header zones, and a footer with the "Page N" and "DATETIME"
		// text fields and a separator line. It also sets the table column head, body, sub-total
		// and total fonts, with red as the colour for negative values, starting at page number 1.
		return "{\"margin\":30,\"pageSize\":\"A4\",\"outputType\":\"PDF\",\"headerPrimary\":{\"componentName\":\"rptPageHead(1)\",\"reportTitle\":{\"fieldName\":\"rptTitle\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":65.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":14.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleOne\":{\"fieldName\":\"rptSubTitle1\",\"alignment\":\"CENTER\",\"x\":-1.0,\"y\":80.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleTwo\":{\"fieldName\":\"rptSubTitle2\",\"alignment\":\"CENTER\",\"x\":-1.0,\"y\":90.0,\"font\":{\"fontName\":\"trebuchetms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"portfolioName\":{\"fieldName\":\"pfID+Name\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":45.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"logo\":{\"landscapeX\":25.0,\"portraitX\":423.0,\"landscapeY\":65.0,\"portraitY\":75.0,\"scaleToX\":141.0,\"scaleToY\":56.0,\"logoType\":\"PRIMARY\",\"logoPath\":\"\"},\"height\":0.0},\"headerSecondary\":{\"componentName\":\"rptPageHead(2)\",\"reportTitle\":{\"fieldName\":\"rptTitle\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":25.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleOne\":{\"fieldName\":\"rptSubTitle1\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":35.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleTwo\":{\"fieldName\":\"rptSubTitle2\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":45.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"logo\":{\"landscapeX\":740.0,\"portraitX\":493.0,\"landscapeY\":38.0,\"portraitY\":38.0,\"scaleToX\":70.0,\"scaleToY\":28.0,\"logoType\":\"SECONDARY\",\"logoPath\":\"\"},\"height\":0.0},\"pageHeaderPrimary\":{\"componentName\":\"pageSubHead(1)\",\"zoneLeftText\":{\"fieldName\":\"pageSubHeadZoneLeft\",\"alignment\":\"LEFT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneCenterText\":{\"fieldName\":\"pageSubHeadZoneCentre\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneRightText\":{\"fieldName\":\"pageSubHeadZoneRight\",\"alignment\":\"RIGHT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0}},\"pageHeaderSecondary\":{\"componentName\":\"pageSubHead(2)\",\"zoneLeftText\":{\"fieldName\":\"pageSubHeadZoneLeft\",\"alignment\":\"LEFT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneCenterText\":{\"fieldName\":\"pageSubHeadZoneCentre\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneRightText\":{\"fieldName\":\"pageSubHeadZoneRight\",\"alignment\":\"RIGHT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0}},\"footer\":{\"pageNumber\":{\"fieldName\":\"\",\"alignment\":\"LEFT\",\"x\":30.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"Page N\",\"rotation\":0.0},\"date\":{\"fieldName\":\"\",\"alignment\":\"RIGHT\",\"x\":810.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"DATETIME\",\"rotation\":0.0},\"footerMessage\":{\"fieldName\":\"\",\"alignment\":\"CENTER\",\"x\":390.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"\",\"rotation\":0.0},\"separator\":{\"lineWidth\":0.5,\"percentage\":100.0,\"lineColor\":{\"red\":0,\"green\":0,\"blue\":0},\"align\":1,\"offset\":0.0,\"absoluteY\":44.0},\"height\":55.0},\"notes\":{\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":7.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"fieldName\":\"notes\"},\"tableGrid\":[{\"colHeadFont\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"backgroundColor\":{\"red\":215,\"green\":215,\"blue\":215},\"fontStyle\":0},\"bodyFont\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},\"subHeadFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0}],\"subTotalFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"pageLineBottom\":\"MEDIUM\",\"pageLineTop\":\"FINE\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"overlineColumn\":\"COLUMN_WIDTH\",\"underlineColumn\":\"COLUMN_WIDTH\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}],\"tableTotalFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"pageLineTop\":\"HEAVY\",\"pageLineBottom\":\"MEDIUM\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}]}],\"initialPageNumber\":1,\"outputFolder\":\"\",\"filename\":\"\",\"disclaimer\":{\"font\":{\"fontName\":\"trebuchetms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"fieldName\":\"disclaimer\"}}";		
	}	
}
