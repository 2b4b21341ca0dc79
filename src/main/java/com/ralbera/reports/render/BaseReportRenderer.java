/*
 * Turns report model objects into PDF output through iText: fonts, header text, multi-line text
 * boxes, logos, address blocks and separator lines. Subclasses call these helpers while rendering,
 * and each helper takes layout values such as the margin, page size and table grid from the
 * M2Report set in the constructor or setter. Fonts pass through resolveFont, which builds each
 * iText Font once and keeps it in a static cache shared by every renderer instance. The table-line
 * resolveFont keeps per-instance state in initialBodyFont, captured on the first body line.
 */
package com.ralbera.reports.render;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportHeader;
import com.ralbera.reports.iface.M2ReportHeaderAddress;
import com.ralbera.reports.iface.M2ReportHeaderFieldLogo;
import com.ralbera.reports.iface.M2ReportHeaderFieldString;
import com.ralbera.reports.iface.M2ReportSeparator;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class BaseReportRenderer {

	/**
	 * Cache of built fonts keyed by font.hashCode() plus the override size truncated to int. For
	 * example, hash 100 with size 9.5 gives key 109.
	 */
	private final static Map<Integer, Font> pdfFontIndex = new HashMap<Integer, Font>();
	private final static Logger logger = Logger.getLogger(BaseReportRenderer.class);

	// Used to track already loaded fonts
	private final static Set<String> loadedFontSet = new HashSet<String>();

	private M2Report m2report;
	/**
	 * Copy of the grid body font taken on the first body line; its style restores the base style
	 * when no strike-through applies.
	 */
	private M2ReportFont initialBodyFont;

	/**
	 * BaseReportRenderer constructor that takes an M2Report report as a parameter.
	 * 
	 * Instantiates initialBodyFont to null.
	 * 
	 * @param report
	 */
	public BaseReportRenderer(M2Report report) {
		this.m2report = report;
		this.initialBodyFont = null;
	}

	public BaseReportRenderer() {
		this.initialBodyFont = null;
	}

	public void setM2Report(M2Report report) {
		this.m2report = report;
	}

	public M2Report getM2Report() {
		return this.m2report;
	}

	/**
	 * Returns 0 unless the column is flagged for override. Then it uses the grid's body font size,
	 * replaced by the content's table body override when that is nonzero (e.g. body 8, override 7
	 * gives 7).
	 */
	protected float getFontOverrideSize(M2ReportTableContent content, int colIndex) {
		M2ReportColumn column = content.getReportColumn(colIndex);
		float fontOverrideSize = 0.0f;
		if (column.isFontOverride()) {
			fontOverrideSize = m2report.getTableGrid()[0].getBodyFont().getFontSize();
			if (content.getTableBodyFontOverride() != 0.0f) {
				fontOverrideSize = content.getTableBodyFontOverride();
			}
		}
		return fontOverrideSize;
	}

	protected int getFontOverrideStyle(ReportDataProvider dataProvider) {
		// -1 means no style override; only strike-through lines produce one.
		int fontStyleOverride = -1;

		if (dataProvider.strikeThroughLine()) {
			fontStyleOverride = Font.STRIKETHRU;
		}

		return fontStyleOverride;
	}

    protected Font resolveFont(M2ReportFont font, float fontSize, M2Colour fontColor) {
        // Builds a fresh Font on every call, bypassing the cache, always Cp1252 and embedded, with
        // the given size and colour.
        return FontFactory.getFont(font.getFontName(), "Cp1252", BaseFont.EMBEDDED, fontSize, font.getFontStyle(), fontColor.getColor());
    }

	protected Font resolveFont(M2ReportFont font, float fontOverrideSize) {
		return resolveFont(font, fontOverrideSize, "Cp1252");
	}

	protected Font resolveFont(M2ReportFont font, float fontOverrideSize, String encoding) {
		// On a cache hit the same Font instance is returned. On a miss one of two build paths runs
		// and its result is stored.
		int fontHash = font.hashCode() + (int) fontOverrideSize;

		if (!pdfFontIndex.containsKey(fontHash)) {
			BaseFont baseFont = null;
			try {

		    	if (font.fontLoadRequired()) {
					// Registers a font file only when its path has not been seen; FontFactory then
					// finds the font by name.
					if (!loadedFontSet.contains(font.getFontFile())) {
						final String origFontFile = font.getFontFile();
						// Fix-up the font file and location
						if (!(new File(font.getFontFile())).exists()) {
							// When the configured path does not exist, the file name after the
							// last '/' is looked up under /data/fonts, e.g. "res/fonts/x.ttf"
							// becomes "/data/fonts/x.ttf". The font's path is only changed if that
							// file exists.
							final String fontFileNew = "/data/fonts/" + font.getFontFile().substring(font.getFontFile().lastIndexOf('/')+1, font.getFontFile().length());
							logger.info("Font checking data folder:" + fontFileNew);
							if ((new File(fontFileNew)).exists()) {
								font.setFontFile(fontFileNew);
							}
							final String os = System.getProperty("os.name").toLowerCase();
							if (os.startsWith("mac os")) {
								String url="com/ralbera/reports/trebuc.ttf";
								baseFont = BaseFont.createFont(url, "", BaseFont.NOT_EMBEDDED);
							}
						}

						FontFactory.register(font.getFontFile());
							// The path recorded is the one before fix-up, so later fonts that give
							// the same original path skip registration.
							loadedFontSet.add(origFontFile);
					}

					// Built at the font's own size; a positive override then replaces it, while 0
					// keeps the configured size.
					Font pdfFont = FontFactory.getFont(font.getFontName(), encoding, BaseFont.EMBEDDED, font.getFontSize(), font.getFontStyle(), font.getFontColor().getColor());
					if (fontOverrideSize > 0.0f) {
						pdfFont.setSize(fontOverrideSize);
					}
					
					pdfFontIndex.put(fontHash, pdfFont);
					return pdfFont;
				}
				else {					
					// Use system font
					baseFont = BaseFont.createFont(font.getFontName(), "", BaseFont.NOT_EMBEDDED);
				}
			}
			catch (Exception ex) {
				// Errors are logged and not rethrown; control falls through and a Font is still
				// built and cached from whatever baseFont holds.
				logger.error(ex.getMessage(),ex);
			}

	    	Font pdfFont = new Font(baseFont, font.getFontSize(), font.getFontStyle(), font.getFontColor().getColor());
			if (fontOverrideSize > 0.0f) {
				pdfFont.setSize(fontOverrideSize);
			}
			pdfFontIndex.put(fontHash, pdfFont);

            return pdfFont;
		}
		else {
			return pdfFontIndex.get(fontHash);
		}
	}

	/**
	 * This function is used to process and resolve font styles being loaded.
	 * Sub header, sub total and total lines use their configured fonts; body lines
	 * get a copy of the body font with the style and size overrides applied.
	 * 
	 * @param content
	 * @param dataProvider
	 * @param colIndex
	 * @return the font to use for the line
	 */
	protected M2ReportFont resolveFont(M2ReportTableContent content, ReportDataProvider dataProvider, int colIndex) {
		if (dataProvider.getSubHeaderLineDepth() > 0) {
			// Sub header depth wins over sub total depth, which wins over total depth. Depth n
			// picks the font at index n-1, so depth 2 uses the second configured font.
			return m2report.getTableGrid()[0].getSubHeadFonts()[dataProvider.getSubHeaderLineDepth()-1];
		}
		else if (dataProvider.getSubTotalLineDepth() > 0) {
			return m2report.getTableGrid()[0].getSubTotalFonts()[dataProvider.getSubTotalLineDepth()-1];
		}
		else if (dataProvider.getTotalLineDepth() > 0) {
			return m2report.getTableGrid()[0].getTableTotalFonts()[dataProvider.getTotalLineDepth()-1];
		}
		else {
			M2ReportFont bodyFont = m2report.getTableGrid()[0].getBodyFont();

			if (initialBodyFont == null) {
				// Captured only once, so later changes to the grid's body font style do not alter
				// the fallback style.
				initialBodyFont = bodyFont.copy();
			}

			int fontStyleOverride = getFontOverrideStyle(dataProvider);
			// Works on a copy so the grid's shared body font is never changed by per-line
			// overrides.
			M2ReportFont bodyFontCopy = bodyFont.copy();

			if (fontStyleOverride >= 0) {
				bodyFontCopy.setFontStyle(fontStyleOverride);
			}
			else {
				bodyFontCopy.setFontStyle(initialBodyFont.getFontStyle());
			}

			if (content.getTableBodyFontOverride() != 0.0f) {
				bodyFontCopy.setFontSize(content.getTableBodyFontOverride());
			}

			return bodyFontCopy;
		}

	}

	//
	// Logo Methods
	//
	public void addLogos(M2ReportHeader reportHeader, Document document) throws DocumentException, Exception {
		// The paragraph is added even without a logo; the image itself is placed absolutely, so
		// the paragraph only carries it into the document.
		Paragraph paragraph = new Paragraph();

		if (reportHeader.getLogo() != null)  {
			M2ReportHeaderFieldLogo logo = reportHeader.getLogo();
			renderImage(document, paragraph, logo);
		}
		paragraph.setSpacingAfter(0f);
		document.add(paragraph);
	}

	public void renderText(PdfWriter pdfWriter, M2ReportHeaderFieldString textString) throws Exception {
		// Null, missing or blank text draws nothing.
		if (textString != null && textString.getText() != null &&  !textString.getText().trim().isEmpty()) {
			PdfContentByte oContentByte = pdfWriter.getDirectContent();
			oContentByte.beginText();

			M2ReportFont m2Font = textString.getFont();

			// Size 0 means no override, so the font keeps its configured size.
			Font font = resolveFont(m2Font, 0);

			logger.debug("renderText: " + textString.getFieldName() + ":" + textString.getText() + ":" + font.getBaseFont() + ":" + m2Font.getFontSize());

			oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
			oContentByte.setColorFill(m2Font.getFontColor().getColor());

			float xpos = textString.getX();
			// An x of -1 acts as a marker for the report margin.
			if (xpos == -1f) {
				xpos= m2report.getMargin();
			}

			// Draws the text at its absolute position with the field's alignment and rotation
			// inside the text block opened above.
			oContentByte.showTextAligned(textString.getAlignment().value(), textString.getText(), xpos, textString.getY(), textString.getRotation());
			oContentByte.endText();
		}
	}

	/**
	 * Render multi-line text within a box
	 * @param pdfWriter
	 * @param textString
	 * @throws Exception
	 */
	public void renderMultiLineText(PdfWriter pdfWriter, M2ReportHeaderFieldString textString) throws Exception {
		if (textString != null && textString.getText() != null &&  !textString.getText().trim().isEmpty()) {
			PdfContentByte oContentByte = pdfWriter.getDirectContent();
			
			M2ReportFont m2Font = textString.getFont();

			Font font = resolveFont(m2Font, 0);
			
			float xpos = textString.getX();
			if (xpos == -1f) {
				xpos= m2report.getMargin();
			}
			
			Rectangle pageDims = m2report.getPageDimensions();
			// The box's lower edge is the page height minus the secondary header height. For
			// example, 842 - 100 puts it at y 742, and the text flows down from the field's y
			// toward that edge.
			float bottomMargin = pageDims.getHeight() - m2report.getHeaderSecondary().getHeight();
			// Width from x to the page's right border, so the box runs to that border.
			float boxWidth = pageDims.getWidth() - xpos;
			
			ColumnText ct = new ColumnText(oContentByte);
			// Leading equals the font size, so lines sit one font size apart.
			ct.setSimpleColumn(new Phrase(textString.getText(), font), xpos, bottomMargin, xpos + boxWidth, textString.getY(), m2Font.getFontSize(), textString.getAlignment().value() );
			ct.go();
		}
	}

	private void renderImage(Document document, Paragraph paragraph, M2ReportHeaderFieldLogo logo) throws Exception {
		if (logo.getLogoImage() != null) {
			Image image = logo.getLogoImage();

			float absoluteX = 0f;
			float absoluteY = 0f;

			if (logo.getAlignment() == null) {
				// Without an alignment the logo fits the configured box and takes fixed landscape
				// or portrait coordinates.
				image.scaleToFit(logo.getScaleToX(), logo.getScaleToY()); 
				if (m2report.isLandscape()) {
					absoluteX = logo.getLandscapeX();
					absoluteY = logo.getLandscapeY();
				} else {
					absoluteX = logo.getPortraitX();
					absoluteY = logo.getPortraitY();
				}

			} else {

				// scale relative to the reference pixel size of the logo type
				float factorX;
				float factorY;

				if (logo.getLogoType().equals(M2ReportUtils.M2LogoType.PRIMARY)) {
					// Scale limits grow with the image's size relative to the reference size. For
					// example, a primary image 590.5 wide gives factor 0.5, so scaleToX 200 fits
					// it within 100.
					factorX = image.getWidth() / (float) 1181;
					factorY = image.getHeight() / (float) 472;
				} else {
					factorX = image.getWidth() / (float) 591;
					factorY = image.getHeight() / (float) 236;
				}
				image.scaleToFit(logo.getScaleToX()* factorX, logo.getScaleToY()* factorY);

				float pageWidth = document.getPageSize().getWidth();
				if (M2ReportUtils.PdfAlignment.RIGHT == logo.getAlignment()) {
					// Right alignment puts the image's right edge at the margin, e.g. 595 - 36 -
					// 100 = 459.
					absoluteX = pageWidth -  m2report.getMargin()  - image.getScaledWidth();
				}
				else
				if (M2ReportUtils.PdfAlignment.CENTER == logo.getAlignment()) {
					absoluteX = pageWidth/2 -  image.getScaledWidth()/2;
				}
				if (M2ReportUtils.PdfAlignment.LEFT == logo.getAlignment()) {
					absoluteX = m2report.getMargin();
				}
				if (m2report.isLandscape()) {
					absoluteY = logo.getLandscapeY();
				} else {
					absoluteY = logo.getPortraitY();
				}
				// Raises the image by the height it leaves unused, so its top edge sits at y +
				// scaleToY. For example, a box of 80 with a scaled height of 50 moves it up 30.
				absoluteY += logo.getScaleToY() - image.getScaledHeight();
			}

			image.setAbsolutePosition(absoluteX, absoluteY);
			paragraph.add(image);

		} else logger.info("Can't render logo. Path to file is not defined");
	}

	void renderAddress(PdfWriter pdfWriter, M2ReportHeaderAddress address) throws Exception {
		if (pdfWriter != null) {
			// Nothing is drawn for a null writer, or for an address that is null, disabled or
			// empty.
			if (address != null && address.isEnabled() && !address.isEmpty()) {
				// Each per-line renderText call opens and closes its own text block.

				renderText(pdfWriter, address.getLine1());
				renderText(pdfWriter, address.getLine2());
				renderText(pdfWriter, address.getLine3());
				renderText(pdfWriter, address.getTownCity());
				renderText(pdfWriter, address.getStateProvince());
				renderText(pdfWriter, address.getZipPostcode());
				renderText(pdfWriter, address.getCountry());
			}
		}
	}

	/**
	 * Render separator
	 * @param document
	 * @param pdfWriter
	 * @param separator
	 */
	void renderSeparator(Document document, PdfWriter pdfWriter, M2ReportSeparator separator) {
		if (separator != null) {
			LineSeparator lineSeparator = new LineSeparator(separator.getLineWidth(), separator.getPercentage(), separator.getLineColor().getColor(), separator.getAlign(), separator.getOffset());
			// Spans from the document's left edge to 2 units short of its right edge, at the
			// separator's absolute y.
			lineSeparator.drawLine(pdfWriter.getDirectContent(), document.left(), document.right() -2, separator.getAbsoluteY());
		}
	}
}
