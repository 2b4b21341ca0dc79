/*
 * Produces a report cover by copying a template cover PDF into the report directory and stamping
 * the title, client ID, client name and date onto its first page. Positions, fonts and alignment
 * come from the styles object. renderSection ignores the writer and document it is given and
 * records the new file, which callers read through getOutputFile after rendering.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2ReportCoverPage;
import com.ralbera.reports.iface.M2ReportHeaderFieldString;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

public class M2ReportPackageCoverRenderer extends M2ReportAdhocSectionRenderer {
	private static final Logger logger = Logger.getLogger(M2ReportPackageCoverRenderer.class);
	private final File coverPagePdf;
	private final String clientId;
	private final String clientName;
	private final String reportTitle;
	private final String coverDate;
	private final M2ReportCoverPage coverStyles;
	private final boolean isLandscape;
	private final File reportDir;
	
	public M2ReportPackageCoverRenderer(final File coverPagePdf, 
										final String clientId, 
										final String clientName,
										final String reportTitle, 
										final String sectionTitle, 
										final String coverDate,
										final M2ReportCoverPage coverStyles, 
										final File reportDir,  
										final boolean isLandscape){
	    super(sectionTitle, false);
	    this.clientId = clientId;
	    this.clientName = clientName;
	    this.coverPagePdf = coverPagePdf;
	    this.reportTitle = reportTitle;
	    this.coverDate = coverDate;
	    this.coverStyles = coverStyles;
	    this.reportDir = reportDir;
	    this.isLandscape = isLandscape;
	}
		
	/**
	 * Null until renderSection succeeds; it then holds the stamped copy of the template.
	 */
	private File outputFile = null;

	@Override
	public void renderSection(PdfWriter writer, Document document) throws Exception {
		try {
			outputFile = this.createContents();
		} catch (Exception ex) {
			logger.error("Error while rendering report cover page", ex);
			throw ex;
		}
	}
	
	public File getOutputFile() {
		return outputFile;
	}

	private File createContents() throws Exception {
		// The name is the template's name in lower case with ".pdf" replaced by the current millis
		// plus ".pdf". For example, "Cover.PDF" with millis 123 becomes "cover123.pdf", which
		// keeps repeated renders from reusing one file name.
		File outputFile = new File(reportDir, coverPagePdf.getName().toLowerCase().replace(".pdf", System.currentTimeMillis()+".pdf"));
		
		PdfReader pdfReader = new PdfReader(coverPagePdf.getAbsolutePath());
		PdfStamper pdfStamper = new PdfStamper(pdfReader, new FileOutputStream(outputFile));
		// Text is stamped over the existing content of page 1 only.
		PdfContentByte content = pdfStamper.getOverContent(1);
		
		// Without styles, no text is written and the output is a plain copy of the template.
		if (coverStyles != null) {
			content.beginText();
			
			this.renderText(reportTitle, coverStyles.getTitle(), content);
			this.renderText(clientId, coverStyles.getClientID(), content);
			this.renderText(clientName, coverStyles.getClientName(), content);
			this.renderText(coverDate, coverStyles.getReportDate(), content);
			
			content.endText();
		}

		// Closing the stamper writes the output file, so the returned file is complete only after
		// this call.
		pdfStamper.close();
		
		return outputFile;
	}
	
	@Override
	public boolean requiresFollowingNewPage() {
		return false;
	}
	
	@Override
	public float getHeight() {
		return 500;
	}
	
	private void renderText(String text, M2ReportHeaderFieldString headerField, PdfContentByte content) {
		// Null or empty values and missing style fields are skipped, so a partially styled cover
		// still renders.
		if (text == null || text.length() == 0) {
			return;
		}

		if (headerField == null) {
			return;
		}

		Font f = resolveFont(headerField.getFont(), 30);
		BaseFont baseFont = f.getBaseFont();
		
		// The size comes straight from the style's font size, not from the resolved Font.
		content.setFontAndSize(baseFont, headerField.getFont().getFontSize());
		content.setColorFill(f.getColor());

		// Centred text is converted to a left-aligned position: x = pageWidth / 2 - textWidth / 2.
		// For a 595-point page and 100-point text this gives 247.5. That x is written back into
		// the style field before drawing.
		if (headerField.getAlignment() == M2ReportUtils.PdfAlignment.CENTER) {
			float pageWidth = content.getPdfDocument().getPageSize().getWidth();
			
			// If a landscape cover is requested but the page reports a portrait shape, the rotated
			// width is used so the text centres across the longer side.
			if (isLandscape && content.getPdfDocument().getPageSize().getWidth() < content.getPdfDocument().getPageSize().getHeight()) {
				pageWidth = content.getPdfDocument().getPageSize().rotate().getWidth();
			}
			headerField.setX((pageWidth / 2) - (baseFont.getWidthPoint(text, headerField.getFont().getFontSize()) / 2));
			content.showTextAligned(M2ReportUtils.PdfAlignment.LEFT.value(), text, headerField.getX(), headerField.getY(), 0);
		} else {
			content.showTextAligned(headerField.getAlignment().value(), text, headerField.getX(), headerField.getY(), 0);
		}
	}
}
