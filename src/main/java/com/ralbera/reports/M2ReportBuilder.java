/*
 * Turns layout parameters and a JSON report template into a filled report definition, then writes
 * that definition to a PDF or XLS file. fillReportData first gets a template from
 * getReportTemplate: a built-in default, a named alternative, or the JSON passed to the
 * constructor. It then copies titles, subtitles, the portfolio name, logo images, footer text and
 * disclaimer lines into the template's header and footer fields. buildReport takes the filled
 * M2Report, chooses PDF or XLS from its output type, and gives the file to the matching renderer.
 * The report object is changed in place throughout, including its filename extension, so
 * fillReportData must run before buildReport.
 */
package com.ralbera.reports;

import com.google.gson.Gson;
import com.javamonkey.charts.DataPoint;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.data.M2ReportClient;
import com.ralbera.reports.event.FooterPageEvents;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportDisclaimer;
import com.ralbera.reports.iface.M2ReportFooter;
import com.ralbera.reports.iface.M2ReportHeader;
import com.ralbera.reports.iface.M2ReportHeaderFieldLogo;
import com.ralbera.reports.iface.M2ReportHeaderFieldString;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportRenderer;
import com.ralbera.reports.render.M2ReportXlsRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class M2ReportBuilder {
	
	/**
	 * Margin in points. It equals the "margin":30 value in both built-in JSON templates.
	 */
	public static final float REPORT_MARGIN = 30f;
	/**
	 * Height of a landscape A4 page in points: A4 is 595 by 842, and rotating it makes the height
	 * 595.
	 */
	public static final float PAGE_HEIGHT = PageSize.A4.rotate().getHeight();
	
	
	/**
	 * Either null or blank (use the built-in default template), the literal "pwc" (use the
	 * alternative built-in template), or a full JSON report definition that Gson parses into
	 * M2Report.
	 */
	private String reportSettings;
	
	
	/**
	 * Only stores the settings string. No JSON is parsed until fillReportData calls
	 * getReportTemplate, so invalid JSON only shows up there.
	 */
	public M2ReportBuilder(String reportSettings) {
		
		this.reportSettings = reportSettings;
	}

	/**
	 * Builds a fresh M2Report from the template and overwrites its header, footer and disclaimer
	 * fields with values from reportLayoutParams. Template fields that are absent (null) are
	 * skipped, so a template decides which fields appear. Logo loading failures are logged and the
	 * report is still returned. Any other failure is logged and rethrown as a RuntimeException.
	 */
	public M2Report fillReportData(M2ReportClient reportClient, ReportLayoutParams reportLayoutParams, M2ReportContentProvider reportContentProvider) {
		
		// Example: client id "123" and name "Acme", both shown, give "123 Acme". With only the id
		// shown the result is "123 " with a trailing space. With neither shown it stays an empty
		// string.
		String portfolioName = "";
		if (reportLayoutParams.isShowClientId()) {
			portfolioName += reportLayoutParams.getClientId() + " ";
		}
		if (reportLayoutParams.isShowClientName()) {
			portfolioName += reportLayoutParams.getClientName();
		}
		
		String reportTitle = reportLayoutParams.getReportTitle();
		String reportSubtitleOne = reportLayoutParams.getSubtitleOne();
		String reportSubtitleTwo = reportLayoutParams.getSubtitleTwo();
		
		String logoFilePath = reportLayoutParams.getLogoPrimaryPath();
		String logoFilePath2 = reportLayoutParams.getLogoSecondaryPath();
		
		String footerDateTime = reportLayoutParams.getFooterFormattedDate();
		
		// If getReportTemplate returns null because the settings could not be parsed, the first
		// setter call below throws. That exception is caught at the end of this block and rethrown
		// as a RuntimeException.
		try {
			
			M2Report m2Report = getReportTemplate();
			m2Report.setContentProvider(reportContentProvider);
			m2Report.setFilename(reportLayoutParams.getReportFileName());
			m2Report.setOutputType(reportLayoutParams.getOutputType());
			
			Image logoImage = null;
			Image logoImage2 = null;
			
			//update primary header values
			M2ReportHeader m2ReportHeader = m2Report.getHeaderPrimary();
			
			M2ReportHeaderFieldLogo logo = m2ReportHeader.getLogo();
			// The logo type decides which path this header's logo uses. PRIMARY takes the primary
			// logo path and SECONDARY takes the secondary one. Any other type leaves the logo
			// untouched.
			if (logo != null) {
				try {
					if (logo.getLogoType() == M2ReportUtils.M2LogoType.PRIMARY) {
						// The path is stored before the image is loaded. If Image.getInstance
						// fails, the field keeps the new path but not a new image.
						logo.setLogoPath(logoFilePath);					
						logoImage = Image.getInstance(logoFilePath);
						logo.setLogoImage(logoImage);
						
					} else if (logo.getLogoType() == M2ReportUtils.M2LogoType.SECONDARY) {
						logo.setLogoPath(logoFilePath2);
						logoImage2 = Image.getInstance(logoFilePath2);
						logo.setLogoImage(logoImage2);
					}
				} catch (Exception e) {
				  // A missing or unreadable logo file is logged and not rethrown, so the rest of
				  // the header is still filled in.
				  logger.error("Failed to load logo: " + e.getMessage(), e);
				}
			}
			
			// Only the primary header gets the portfolio name. The secondary header block below
			// sets only the title, subtitles and logo.
			M2ReportHeaderFieldString portfolioNameString = m2ReportHeader.getPortfolioName();
			if (portfolioNameString != null) {
			  portfolioNameString.setText(portfolioName);
			}
			
			M2ReportHeaderFieldString reportTitleString = m2ReportHeader.getReportTitle();
			if (reportTitleString != null) {
			  reportTitleString.setText(reportTitle);
			}
			
			M2ReportHeaderFieldString reportSubtitleOneString = m2ReportHeader.getSubtitleOne();
			if (reportSubtitleOneString != null) {
			  reportSubtitleOneString.setText(reportSubtitleOne);
			}
			
			M2ReportHeaderFieldString reportSubtitleTwoString = m2ReportHeader.getSubtitleTwo();
			if (reportSubtitleTwoString != null) {
			  reportSubtitleTwoString.setText(reportSubtitleTwo);
			}
			
			m2Report.setHeaderPrimary(m2ReportHeader);
			
			//update secondary header values
			M2ReportHeader m2ReportHeader2 = m2Report.getHeaderSecondary();
			// When the template has no secondary header, the primary header object is reused. The
			// title and subtitles below are then written a second time to the same fields, and
			// setHeaderSecondary stores the primary header as the secondary one.
			if (m2ReportHeader2 == null) {
			  m2ReportHeader2 = m2Report.getHeaderPrimary();
			}
			
			reportTitleString = m2ReportHeader2.getReportTitle();
			if (reportTitleString != null) {
			  reportTitleString.setText(reportTitle);
			}
			
			reportSubtitleOneString = m2ReportHeader2.getSubtitleOne();
			if (reportSubtitleOneString != null) {
			  reportSubtitleOneString.setText(reportSubtitleOne);
			}
			
			reportSubtitleTwoString = m2ReportHeader2.getSubtitleTwo();
			if (reportSubtitleTwoString != null) {
			  reportSubtitleTwoString.setText(reportSubtitleTwo);
      }
			
			
			// Logo handling repeats the primary header's rules. An image already loaded for the
			// same logo type is reused instead of being read from disk again, which also happens
			// whenever the secondary header is the primary one.
			logo = m2ReportHeader2.getLogo();
			if (logo != null) {
				try {
					if (logo.getLogoType() == M2ReportUtils.M2LogoType.PRIMARY) {
						logo.setLogoPath(logoFilePath);
						if (logoImage == null) {
							logoImage = Image.getInstance(logoFilePath);
						}
						logo.setLogoImage(logoImage);
						
					} else if (logo.getLogoType() == M2ReportUtils.M2LogoType.SECONDARY) {
						logo.setLogoPath(logoFilePath2);
						if (logoImage2 == null) {
							logoImage2 = Image.getInstance(logoFilePath2); 
						}
						logo.setLogoImage(logoImage2);
					}
				} catch (Exception e) {
				  logger.error("Failed to load logo: " + e.getMessage(), e);
				}
			}
			
			// Stores the secondary header, which may be the fallback primary object, so that later
			// rendering always has a secondary header to use.
			m2Report.setHeaderSecondary(m2ReportHeader2);
			
			//setup the initial page number
			m2Report.setInitialPageNumber(reportLayoutParams.getInitialPageNumber());
			
			
			//update footer fields values
			M2ReportFooter m2ReportFooter = m2Report.getFooter();
			// The footer itself is assumed present. Only its date field is optional, and its
			// template text (for example "DATETIME") is replaced by the preformatted date.
			if (m2ReportFooter.getDate() != null) {
				m2ReportFooter.getDate().setText(footerDateTime);
			}
			//update footer message and disclamer from ReportLayoutParams
			if ((reportLayoutParams.getFooterMessage() != null) && (!reportLayoutParams.getFooterMessage().isEmpty())) {
				// An empty or null footer message keeps whatever text the template already holds,
				// which is "" in both built-in templates.
				m2Report.getFooter().getFooterMessage().setText(reportLayoutParams.getFooterMessage());
			}
			// The disclaimer is optional in the template. If the layout provides disclaimer text
			// but the template has no disclaimer, the text is dropped and only a warning is
			// logged.
			if ((reportLayoutParams.getDisclamerText() != null) && (!reportLayoutParams.getDisclamerText().isEmpty())) {
			  //if we have disclamer defined in report template, apply disclamer text otherwise only warn
				M2ReportDisclaimer m2ReportDisclamer = m2Report.getDisclaimer();
				if (m2ReportDisclamer != null ) {
				  // The disclaimer is stored as separate lines, split by getTextLines, rather than
				  // as one string.
				  m2ReportDisclamer.setTextLines(getTextLines(reportLayoutParams.getDisclamerText()));
				} else {
				  logger.warn("Report disclamer can't be found in report definition");
				}
			}
			
			return m2Report;
			
		} catch (Exception e) {
			// Covers everything after the portfolio name is built, including a null template and a
			// missing footer message field. The original exception is kept as the cause.
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Splits text on "\n" and removes any "\r", so both Unix and Windows line endings give the
	 * same lines. Example: "a\r\nb" gives ["a", "b"]. Because String.split drops trailing empty
	 * strings, "a\n\n" gives ["a"], while "" gives [""].
	 */
	private List<String> getTextLines(String disclamerText) {
		List<String> textLines = new ArrayList<String>();
		String[] lines = disclamerText.split("\n");
		for (String line : lines) {
			textLines.add(line.replace("\r", ""));
		}
		return textLines;
	}
	

	/**
	 * Log4j logger shared by all instances. Every caught failure in this class is logged through
	 * it before being rethrown or swallowed.
	 */
	private static final Logger logger = Logger.getLogger(M2ReportBuilder.class);
	
	/**
	 * @param m2ReportDefinition
	 * @return last page number
	 * @throws Exception
	 */
	public int buildReport(M2Report m2ReportDefinition) throws Exception {
		
		// Stays 0 for XLS output. Only the PDF branch reads a page count from the writer.
		int pageNumber = 0;
		
		//generate pdf
		if (M2Report.M2ReportOutputType.PDF.equals(m2ReportDefinition.getOutputType())) {
		
			//get page property settings from m2ReportDefinition
			Rectangle rec = PageSize.A4;
			// The page is portrait A4 unless the definition asks for landscape, in which case
			// width and height are swapped.
			if (m2ReportDefinition.isLandscape()) {
				rec = rec.rotate();
			}
			
			// Margins are left, right, top and bottom, in that order. The bottom margin is
			// doubled, so a margin of 30 gives a bottom margin of 60 points.
			Document dpdf = new Document(
					rec, 
					m2ReportDefinition.getMargin(), 
					m2ReportDefinition.getMargin(), 
					m2ReportDefinition.getMargin(), 
					m2ReportDefinition.getMargin() * 2);
			
			// An empty or null output folder leaves the path relative to the working directory,
			// with no leading separator.
			String reportFile = "";
			if ((m2ReportDefinition.getOutputFolder() != null) && (!m2ReportDefinition.getOutputFolder().isEmpty())) {
				reportFile = m2ReportDefinition.getOutputFolder() + File.separator;
			}
			//add file extension if needed
			if (!m2ReportDefinition.getFilename().toLowerCase().endsWith("pdf")) {
				// The check is a case-insensitive suffix test, so "Report.PDF" is kept as it is
				// and "summary" becomes "summary.pdf". The new name is written back into the
				// definition, so the caller sees it afterwards.
				m2ReportDefinition.setFilename(m2ReportDefinition.getFilename() + ".pdf");
			}
			
			// Example: folder "out" and filename "r1" give "out" + File.separator + "r1.pdf".
			reportFile += m2ReportDefinition.getFilename();
			
			// The writer has to be attached to the document before open(), so that page content
			// and page events go to this file.
			PdfWriter pdfWriter = PdfWriter.getInstance(dpdf, 
					new FileOutputStream(reportFile));
			
			//set footer event						
			pdfWriter.setPageEvent(new FooterPageEvents(m2ReportDefinition));
			
			// The footer event is registered before open(), so it is active for the first page
			// too.
			dpdf.open();
			
			// Header heights and coordinate translation are done after the document is open and
			// before any content is rendered. They depend on the orientation chosen above.
			m2ReportDefinition.calculatePageHeaderHeights();
			
			m2ReportDefinition.translateCoordinates(m2ReportDefinition.isLandscape());
			
			createReportContent(dpdf, pdfWriter, m2ReportDefinition);
			
			// The page number is read before close(), while the writer still reports the page that
			// was being written last. This is the value buildReport returns.
			pageNumber = pdfWriter.getPageNumber();
			dpdf.close();
			
			pdfWriter.close();

		} else { //generate Excell
			// Any output type other than PDF, including a null one, goes to the XLS path.
			createXlsReportContent(m2ReportDefinition);
			
		}
		
		return pageNumber;
	}
	
	private void createReportContent(Document dpdf, PdfWriter pdfWriter, M2Report m2ReportDefinition) throws Exception {

		M2ReportRenderer m2ReportRender = new M2ReportRenderer(m2ReportDefinition);
		
		m2ReportRender.render(dpdf, pdfWriter, m2ReportDefinition);

	}
	
	/**
	 * Chooses the template source from reportSettings and parses it with Gson into a new M2Report
	 * each time it is called. Each call therefore returns an independent object that
	 * fillReportData can change. On any parse error or other Throwable it logs the problem and
	 * returns null.
	 */
	private M2Report getReportTemplate() {
	  
	  try {
	    
	    Gson gson = new Gson();
	  
      // A null, empty or whitespace-only settings string counts as not defined, and the hardcoded
      // default template is used.
      if ((reportSettings == null) || (reportSettings.trim().isEmpty())) {
        logger.warn("JSON with report settings is not defined, using hardcoded default values!");
        
        // Built-in default template: margin 30, A4, PDF output, two page headers with logos, two
        // page sub-headers, a footer with page number, date and message fields, one table grid
        // style, and a disclaimer font.
        String jsonFileString = "{\"margin\":30,\"pageSize\":\"A4\",\"outputType\":\"PDF\",\"headerPrimary\":{\"componentName\":\"rptPageHead(1)\",\"reportTitle\":{\"fieldName\":\"rptTitle\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":65.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":14.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleOne\":{\"fieldName\":\"rptSubTitle1\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":80.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleTwo\":{\"fieldName\":\"rptSubTitle2\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":90.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"portfolioName\":{\"fieldName\":\"pfID+Name\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":45.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":14.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"logo\":{\"landscapeX\":730.0,\"portraitX\":483.0,\"landscapeY\":93.0,\"portraitY\":93.0,\"alignment\":\"RIGHT\",\"scaleToX\":141.0,\"scaleToY\":56.0,\"logoType\":\"PRIMARY\",\"logoPath\":\"\"},\"height\":0.0},\"headerSecondary\":{\"componentName\":\"rptPageHead(2)\",\"reportTitle\":{\"fieldName\":\"rptTitle\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":25.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleOne\":{\"fieldName\":\"rptSubTitle1\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":35.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleTwo\":{\"fieldName\":\"rptSubTitle2\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":45.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"logo\":{\"landscapeX\":770.0,\"portraitX\":523.0,\"landscapeY\":45.0,\"portraitY\":45.0,\"alignment\":\"RIGHT\",\"scaleToX\":70.0,\"scaleToY\":28.0,\"logoType\":\"SECONDARY\",\"logoPath\":\"\"},\"height\":0.0},\"pageHeaderPrimary\":{\"componentName\":\"pageSubHead(1)\",\"zoneLeftText\":{\"fieldName\":\"pageSubHeadZoneLeft\",\"alignment\":\"LEFT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneCenterText\":{\"fieldName\":\"pageSubHeadZoneCentre\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneRightText\":{\"fieldName\":\"pageSubHeadZoneRight\",\"alignment\":\"RIGHT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0}},\"pageHeaderSecondary\":{\"componentName\":\"pageSubHead(2)\",\"zoneLeftText\":{\"fieldName\":\"pageSubHeadZoneLeft\",\"alignment\":\"LEFT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneCenterText\":{\"fieldName\":\"pageSubHeadZoneCentre\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneRightText\":{\"fieldName\":\"pageSubHeadZoneRight\",\"alignment\":\"RIGHT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0}},\"footer\":{\"pageNumber\":{\"fieldName\":\"\",\"alignment\":\"LEFT\",\"x\":30.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"Page N\",\"rotation\":0.0},\"date\":{\"fieldName\":\"\",\"alignment\":\"RIGHT\",\"x\":810.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"DATETIME\",\"rotation\":0.0},\"footerMessage\":{\"fieldName\":\"\",\"alignment\":\"CENTER\",\"x\":390.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"\",\"rotation\":0.0},\"separator\":{\"lineWidth\":0.5,\"percentage\":100.0,\"lineColor\":{\"red\":0,\"green\":0,\"blue\":0},\"align\":1,\"offset\":0.0,\"absoluteY\":44.0},\"height\":55.0},\"notes\":{\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":7.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"fieldName\":\"notes\"},\"tableGrid\":[{\"colHeadFont\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"backgroundColor\":{\"red\":215,\"green\":215,\"blue\":215},\"fontStyle\":0},\"bodyFont\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},\"subHeadFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}],\"subTotalFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"pageLineBottom\":\"MEDIUM\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"overlineColumn\":\"COLUMN_WIDTH\",\"underlineColumn\":\"COLUMN_WIDTH\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}],\"tableTotalFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"pageLineTop\":\"HEAVY\",\"pageLineBottom\":\"MEDIUM\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}]}],\"initialPageNumber\":1,\"outputFolder\":\"\",\"filename\":\"\",\"disclaimer\":{\"font\":{\"fontName\":\"trebuchetms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"fieldName\":\"disclaimer\"}}";
        
        
        return gson.fromJson(jsonFileString, M2Report.class);          
        
      } else if (reportSettings.equals("pwc")) {
        //use the alternative built-in default values
        String jsonFileString = "{\"margin\":30,\"pageSize\":\"A4\",\"outputType\":\"PDF\",\"headerPrimary\":{\"componentName\":\"rptPageHead(1)\",\"reportTitle\":{\"fieldName\":\"rptTitle\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":65.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":14.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleOne\":{\"fieldName\":\"rptSubTitle1\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":80.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleTwo\":{\"fieldName\":\"rptSubTitle2\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":90.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"portfolioName\":{\"fieldName\":\"pfID+Name\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":45.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":14.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"logo\":{\"landscapeX\":670.0,\"portraitX\":433.0,\"landscapeY\":75.0,\"portraitY\":75.0,\"scaleToX\":141.0,\"scaleToY\":56.0,\"logoType\":\"PRIMARY\",\"logoPath\":\"\"},\"height\":0.0},\"headerSecondary\":{\"componentName\":\"rptPageHead(2)\",\"reportTitle\":{\"fieldName\":\"rptTitle\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":25.0,\"font\":{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleOne\":{\"fieldName\":\"rptSubTitle1\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":35.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"subtitleTwo\":{\"fieldName\":\"rptSubTitle2\",\"alignment\":\"LEFT\",\"x\":-1.0,\"y\":45.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"logo\":{\"landscapeX\":730.0,\"portraitX\":483.0,\"landscapeY\":45.0,\"portraitY\":45.0,\"scaleToX\":70.0,\"scaleToY\":28.0,\"logoType\":\"SECONDARY\",\"logoPath\":\"\"},\"height\":0.0},\"pageHeaderPrimary\":{\"componentName\":\"pageSubHead(1)\",\"zoneLeftText\":{\"fieldName\":\"pageSubHeadZoneLeft\",\"alignment\":\"LEFT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneCenterText\":{\"fieldName\":\"pageSubHeadZoneCentre\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneRightText\":{\"fieldName\":\"pageSubHeadZoneRight\",\"alignment\":\"RIGHT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0}},\"pageHeaderSecondary\":{\"componentName\":\"pageSubHead(2)\",\"zoneLeftText\":{\"fieldName\":\"pageSubHeadZoneLeft\",\"alignment\":\"LEFT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneCenterText\":{\"fieldName\":\"pageSubHeadZoneCentre\",\"alignment\":\"CENTER\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0},\"zoneRightText\":{\"fieldName\":\"pageSubHeadZoneRight\",\"alignment\":\"RIGHT\",\"x\":0.0,\"y\":0.0,\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"rotation\":0.0}},\"footer\":{\"pageNumber\":{\"fieldName\":\"\",\"alignment\":\"LEFT\",\"x\":30.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"Page N\",\"rotation\":0.0},\"date\":{\"fieldName\":\"\",\"alignment\":\"RIGHT\",\"x\":810.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"DATETIME\",\"rotation\":0.0},\"footerMessage\":{\"fieldName\":\"\",\"alignment\":\"CENTER\",\"x\":390.0,\"y\":33.0,\"font\":{\"fontName\":\"Helvetica\",\"fontEncoding\":\"Cp1252\",\"embedded\":false,\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"text\":\"\",\"rotation\":0.0},\"separator\":{\"lineWidth\":0.5,\"percentage\":100.0,\"lineColor\":{\"red\":0,\"green\":0,\"blue\":0},\"align\":1,\"offset\":0.0,\"absoluteY\":44.0},\"height\":55.0},\"notes\":{\"font\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":7.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"fieldName\":\"notes\"},\"tableGrid\":[{\"colHeadFont\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":9.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"backgroundColor\":{\"red\":215,\"green\":215,\"blue\":215},\"fontStyle\":0},\"bodyFont\":{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},\"subHeadFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},{\"fontName\":\"trebuchet ms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0}],\"subTotalFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":10.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"pageLineBottom\":\"MEDIUM\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}},{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"overlineColumn\":\"COLUMN_WIDTH\",\"underlineColumn\":\"COLUMN_WIDTH\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}],\"tableTotalFonts\":[{\"fontName\":\"trebuchet ms bold\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUCBD.TTF\",\"fontSize\":12.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0,\"pageLineTop\":\"HEAVY\",\"pageLineBottom\":\"MEDIUM\",\"negativeTableColor\":{\"red\":255,\"green\":0,\"blue\":0}}]}],\"initialPageNumber\":1,\"outputFolder\":\"\",\"filename\":\"\",\"disclaimer\":{\"font\":{\"fontName\":\"trebuchetms\",\"fontEncoding\":\"Cp1252\",\"embedded\":true,\"fontFile\":\"C:/Windows/Fonts/TREBUC.TTF\",\"fontSize\":8.0,\"fontColor\":{\"red\":0,\"green\":0,\"blue\":0},\"fontStyle\":0},\"fieldName\":\"disclaimer\"}}";
        // Alternative built-in template, chosen only when the setting is exactly "pwc"
        // (case-sensitive). It differs from the default in the logo positions, has no alignment on
        // the logos, and has no negative colour on the sub-heading fonts.
        return gson.fromJson(jsonFileString, M2Report.class);
      }
      
      //apply json as a param
      return gson.fromJson(reportSettings, M2Report.class);
      
    } catch (Throwable th) {
      // Catches Throwable, so malformed JSON as well as errors during parsing are logged here
      // instead of reaching the caller.
      logger.error(th.getMessage(), th);
    }
	  
	  // Reached only after a failure. Callers get null instead of an exception.
	  return null;
	
	}
	
	/**
	 * Standalone routine that builds a list of nine labelled chart data points, rearranges it and
	 * prints it. It does not touch the report builder.
	 */
	public static void main(String[] args) {
		
		// Points are added in ascending order of value, from 0.11 up to 26.93.
		List<DataPoint> dpList = new ArrayList<DataPoint>();
        
        dpList.add(new DataPoint("Remaining 0.11%", 0.11));
        dpList.add(new DataPoint("Funds 1.03%", 1.03));
        dpList.add(new DataPoint("Money Market 2.46%", 2.46));
        dpList.add(new DataPoint("Fixed Income 11.90%", 11.90));
        dpList.add(new DataPoint("Other 12.62%", 12.62));
        
        
        dpList.add(new DataPoint("Equities 14.69%", 14.69));
        dpList.add(new DataPoint("Property 15.03%", 15.03));
        dpList.add(new DataPoint("Alternates 15.23%", 15.23));
        dpList.add(new DataPoint("Cash 26.93%", 26.93));
        
        
        // Steps through the odd indices and swaps each point with its mirror at size-1-i. With
        // nine points, i takes the values 1, 3, 5 and 7, paired with 7, 5, 3 and 1.
        for (int i = 1; i < dpList.size(); i = i+2) {
            DataPoint pFirst = dpList.get(i);
            DataPoint pLast = dpList.get(dpList.size() - 1 - i);
            
            dpList.set(i, pLast);
            dpList.set(dpList.size() - i - 1, pFirst);
        }
        
        // Prints each point as its name followed by its value, for example "Cash 26.93% 26.93".
        for (DataPoint dp : dpList) {
            System.out.println(dp.getName() + " " + dp.getValue());
        }
        
        
		
	}

	/**
	 * @param m2ReportDefinition
	 * @throws Exception
	 */
	private void createXlsReportContent(M2Report m2ReportDefinition) throws Exception {
		
		//calculate file path
		String reportFile = "";
		// Builds the output path the same way as the PDF branch: the folder plus a separator only
		// when the folder is set.
		if ((m2ReportDefinition.getOutputFolder() != null) && (!m2ReportDefinition.getOutputFolder().isEmpty())) {
			reportFile = m2ReportDefinition.getOutputFolder() + File.separator;
		}
		//add file extension if needed
		if (!m2ReportDefinition.getFilename().toLowerCase().endsWith("xls")) {
			// Same suffix rule as for PDF, using "xls". The new name is written back into the
			// definition.
			m2ReportDefinition.setFilename(m2ReportDefinition.getFilename() + ".xls");
		}
		
		//apply file name
		reportFile += m2ReportDefinition.getFilename();
		
		// create a new workbook
		HSSFWorkbook wb = new HSSFWorkbook();
		
		// render report content
		M2ReportXlsRenderer m2ReportXlsRenderer = new M2ReportXlsRenderer();
		// The renderer fills the in-memory workbook completely before anything is written to disk.
		m2ReportXlsRenderer.render(wb, m2ReportDefinition);
		
		// Save report to file
		FileOutputStream fileOut = new FileOutputStream(reportFile);
		// HSSFWorkbook writes the legacy binary .xls format, which matches the extension forced
		// above.
		wb.write(fileOut);
        fileOut.close();
        
	}
	
}
