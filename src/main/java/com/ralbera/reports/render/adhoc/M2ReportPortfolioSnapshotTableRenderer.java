/*
 * Draws a small three-column table and a footnote at fixed page coordinates on the PDF direct
 * content. It uses a copy of the footer's page-number font. A header row comes first, then one row
 * per holding bean 10 points lower each time, then the note below the rows or at least 140 points
 * under the header. The reported height stays fixed at 20 whatever the number of rows.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2web.holdings.HoldingBean;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;
import java.util.List;

import org.apache.log4j.Logger;

public class M2ReportPortfolioSnapshotTableRenderer extends M2ReportAdhocSectionRenderer {

    private static final Logger logger = Logger.getLogger(M2ReportPortfolioSnapshotTableRenderer.class);

    private final List<HoldingBean> holdingBeans;


    public M2ReportPortfolioSnapshotTableRenderer(List<HoldingBean> holdingBeans, String sectionTitle, boolean requiresFollowingNewPage) {
        super(sectionTitle, requiresFollowingNewPage);
        this.holdingBeans = holdingBeans;

    }

    /**
     * Fixed value; it does not grow with the number of rows drawn.
     */
    public float getHeight() {
        return 20f;

    }

    public void renderSection(PdfWriter writer, Document document) throws Exception {
        M2ReportFont m2Font = getM2Report().getFooter().getPageNumber().getFont().copy();
        Font font = resolveFont(m2Font, 0f);
        // Header baseline at 701 points from the page bottom; the rows are drawn below it.
        float yStart = 807 - 106;
        float xAdd = 50;

        // The text is empty, so these calls only stroke rules 9 points above the header baseline
        // across each column.
        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_LEFT, 300 + xAdd, yStart + 12, true, true, 150, Color.black, "");
        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 450 + xAdd, yStart + 12, true, true, 150, Color.black, "");
        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 500 + xAdd, yStart + 12, true, true, 75, Color.black, "");

        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_LEFT, 300 + xAdd, yStart, true, true, 150, Color.black, "Sector");
        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 450 + xAdd, yStart, true, true, 150, Color.black, "Portfolio Value");
        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 500 + xAdd, yStart, true, true, 75, Color.black, "%");



        int yDecrement = 0;

        // Row x is drawn (x + 1) * 10 points below the header. With no beans the loop is skipped
        // and yDecrement stays 0.
        for (int x = 0; x < holdingBeans.size(); x++) {
            yDecrement = (x+ 1) * 10;
            HoldingBean bean = holdingBeans.get(x);
            float y = yStart - yDecrement;
            boolean drawUnderline = false;
            // Only the last two rows are underlined.
            if (x >= holdingBeans.size() - 2) {
                drawUnderline = true;
            }
            // The last row is drawn in black at size 7; every other row is dark grey at size 6.
            if (x == holdingBeans.size()-1) {
                showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_LEFT, 300 + xAdd, y, false, drawUnderline, 150, Color.black, bean.getAssetName(), 7);
                showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 450 + xAdd, y, false, drawUnderline, 150, Color.black, bean.getExchangeCode(), 7);
                showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 500 + xAdd, y, false, drawUnderline, 75, Color.black, bean.getAssetCode(), 7);
            } else {
                showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_LEFT, 300 + xAdd, y, false, drawUnderline, 150, new Color(65,65,65), bean.getAssetName(), 6);
                showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 450 + xAdd, y, false, drawUnderline, 150, new Color(65,65,65), bean.getExchangeCode(), 6);
                showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_RIGHT, 500 + xAdd, y, false, drawUnderline, 75, new Color(65,65,65), bean.getAssetCode(), 6);
            }


        }

        // The note goes 25 points below the last row, but never less than 140 below the header.
        // Five rows give 50 + 25 = 75, raised to 140. Fourteen rows give 140 + 25 = 165.
        int minNoteY = yDecrement + 25;
        int minPieChartHeight = 140;

        if (minNoteY <= minPieChartHeight) {
            minNoteY = minPieChartHeight;
        }

        showText(writer.getDirectContent(), font, PdfContentByte.ALIGN_LEFT, 30, yStart - minNoteY, false, false, 75, Color.black, "Note: The asset allocation displayed above is for Total Portfolio (i.e-including any Retail Managed Fund holdings and Other Assets)", 5);

    }

    /**
     * Draws one line of aligned text at an explicit font size. The optional underline sits 3
     * points below the baseline and spans iULength: leftward from x for right-aligned text,
     * rightward otherwise.
     */
    private void showText(PdfContentByte oContentByte, Font font, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, Color oColor, String sText, int fontSize) throws Exception {
        oContentByte.setFontAndSize(font.getBaseFont(), fontSize);
        oContentByte.setColorFill(oColor);
        oContentByte.beginText();
        oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
        oContentByte.endText();
        if (bULine) {
            if (iAlignment == PdfContentByte.ALIGN_RIGHT) {
                oContentByte.moveTo(x - iULength, y - 3);
                oContentByte.lineTo(x, y - 3);
                oContentByte.stroke();
            } else {
                oContentByte.moveTo(x, y - 3);
                oContentByte.lineTo(x + iULength, y - 3);
                oContentByte.stroke();
            }

        }
    }

    /**
     * Uses a fixed size of 8. When bBold is set, the font's style is changed to bold for the call
     * and the saved style is put back at the end, so the shared font object keeps its original
     * style for later calls.
     */
    private void showText(PdfContentByte oContentByte, Font font, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, Color oColor, String sText) throws Exception {
        int fontStyle = font.getStyle();
        if (bBold) {
            font.setStyle(Font.BOLD);
        }
        oContentByte.setFontAndSize(font.getBaseFont(), 8);
        oContentByte.setColorFill(oColor);
        oContentByte.beginText();
        oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
        oContentByte.endText();
        if (bULine) {
            if (iAlignment == PdfContentByte.ALIGN_RIGHT) {
                oContentByte.moveTo(x - iULength, y - 3);
                oContentByte.lineTo(x, y - 3);
                oContentByte.stroke();
            } else {
                oContentByte.moveTo(x, y - 3);
                oContentByte.lineTo(x + iULength, y - 3);
                oContentByte.stroke();
            }

        }
        font.setStyle(fontStyle);
    }

}
