/*
 * Writes six labelled filter values as fixed lines of text on the PDF page, reading them by
 * position from the list given to the constructor. renderSection takes the page size and direct
 * content and passes them to createText, which also sets the height that getHeight reports.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.util.List;

public class M2ReportAumAgentBankRenderer extends M2ReportAdhocSectionRenderer {

  public M2ReportAumAgentBankRenderer(String sectionLabel,
      List<String> filtersList) {
    super(sectionLabel, false);

    this.filtersList = filtersList;

  }

  private float verticalHeight = 0f;

  @Override
  public float getHeight() {
    return verticalHeight;
  }

  @Override
  public void renderSection(PdfWriter writer, Document document) throws Exception {

    float pageWidth = document.getPageSize().getWidth();
    float pageHeight = document.getPageSize().getHeight();

    PdfContentByte oContentByte = writer.getDirectContent();

    createText(oContentByte, pageWidth, pageHeight, writer, document);

  }

  /**
   * filtersList needs at least six entries, because indices 0 to 5 are read; a shorter list makes
   * List.get throw IndexOutOfBoundsException.
   */
  private void createText(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer, Document document) {
    // Writing the filter summary
    verticalHeight = super.getM2Report().getHeaderPrimary().getHeight();
    M2ReportFont m2Font = getM2Report().getHeaderSecondary().getSubtitleOne().getFont();
    Font font = resolveFont(m2Font, 0f);
    oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
    oContentByte.setColorFill(m2Font.getFontColor().getColor());
    
    oContentByte.beginText();

    // Lines start at x 30 and step down 12 points each, from y 467 to 407, whatever the page size.
    oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Agent Bank Filter: "+ filtersList.get(0), 30f, 467f, 0f);
    oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Branch Office Filter: "+ filtersList.get(1), 30f, 455f, 0f);
    oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Executive Filter: "+ filtersList.get(2), 30f, 443f, 0f);
    oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Client Status: "+ filtersList.get(3), 30f, 431f, 0f);

    oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Short Positions: "+ filtersList.get(4), 30f, 419f, 0f);
    oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Sort By: "+ filtersList.get(5), 30f, 407f, 0f);

    oContentByte.endText();

  }

  private final List<String> filtersList;

}
