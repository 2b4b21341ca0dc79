/*
 * Writes a glossary of performance terms onto new pages of the report PDF. createGlossary chooses
 * label and text identifier pairs from the print settings and from which result totals are
 * non-zero. GlossaryItem translates each pair, and the items are sorted by translated heading.
 * addGlossaryItem then writes each item as a bold heading paragraph followed by a body paragraph
 * parsed for '#' markers. Both fonts are created once in the constructor and shared by both
 * methods; if creation throws, the exception is printed and construction continues.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PerformanceReportGlossarySection
{

    private BaseFont bfBold;

    private BaseFont baseFont;

    public PerformanceReportGlossarySection()
    {
        try
        {
            // Both fonts use the Cp1252 encoding and are not embedded, which is the false
            // argument.
            bfBold = BaseFont.createFont("Helvetica-Bold", "Cp1252", false);
            baseFont = BaseFont.createFont("Helvetica", "Cp1252", false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the performance statistics glossary on a new page of the report
     * PDF document
     * 
     * @param document Output PDF document
     * @param pdfWriter Writer for writing PDF content
     * @param settings Users print settings selected on the screen
     * @param results Performance search results
     * @param oEvents page events, told that the glossary page is being written
     * @throws Exception
     */
    void createGlossary(Document document, PdfWriter pdfWriter,
            PerformancePrintSettingBean settings,
            PerformanceSearchResult results, BasePageEvents oEvents)
            throws Exception
    {
        PdfContentByte oContentByte = pdfWriter.getDirectContent();

        // The page count is raised to the current page plus one before newPage, so the glossary
        // page is counted.
        document.setPageCount(document.getPageNumber() + 1);
        document.newPage();

        // Opens a direct-content text block, which must be closed by endText; page breaks in the
        // loop close and reopen it.
        oContentByte.beginText();

        // The page events are told that the glossary page is being written before anything is
        // drawn on it.
        oEvents.setOnGlossaryPage(true);

        oContentByte.setFontAndSize(bfBold, 12);
        // The title is centred at x=420, y=530 in page coordinates, with no rotation.
        oContentByte.showTextAligned(PdfContentByte.ALIGN_CENTER, "Glossary",
                420, 530, 0);

        oContentByte.setFontAndSize(baseFont, 5);

        Font paraTextFont = new Font(baseFont, 5);
        Font paraHeadFont = new Font(bfBold, 5);
        Font paraUnderlineFont = new Font(baseFont, 5, Font.UNDERLINE);
        List<GlossaryItem> glossaryItems = new ArrayList<GlossaryItem>();

        // Capital-flow terms are offered only when the capital flows column is selected, and each
        // one also needs its own setting.
        if (settings.isCapitalFlowsColumn())
        {
            if (settings.isContributions())
            {
                glossaryItems.add(new GlossaryItem("LAB0060", "TXT0046"));
            }

            if (settings.isWithdrawals())
            {
                glossaryItems.add(new GlossaryItem("LAB0243", "TXT0054"));
            }

            if (settings.isFinancingFee())
            {
                glossaryItems.add(new GlossaryItem("LAB1622", "TXT0048"));
            }

            if (settings.isNetCapitalFlows())
            {
                glossaryItems.add(new GlossaryItem("LAB1670", "TXT0051"));
            }

            // Double.parseDouble throws on null or non-numeric text, so these totals must hold
            // numeric strings; a total of 0 leaves its term out even when the setting is on.
            if (Double.parseDouble(results.getUnreconciled()) != 0d
                    && settings.isUnreconciledCapitalFlows())
            {
                glossaryItems.add(new GlossaryItem("LAB1658", "TXT0053"));
            }

            if (Double.parseDouble(results.getIncomeTakenDirectly()) != 0d
                    && settings.isIncomeTakenDirectly())
            {
                glossaryItems.add(new GlossaryItem("LAB1673", "TXT0049"));
            }

            if (Double.parseDouble(results.getAdjustReceivedIncome()) != 0d
                    && settings.isReceivedIncomeExcluded())
            {
                glossaryItems.add(new GlossaryItem("LAB1674", "TXT0052"));
            }

            if (Double.parseDouble(results.getPriorAccruedAdjustment()) != 0d
                    && settings.isBuySellAccruals())
            {
                glossaryItems.add(new GlossaryItem("LAB1679", "TXT0055"));
            }
        }
        // Each return-component term needs a non-zero total, except LAB1678, which is added
        // whenever this column is selected.
        if (settings.isReturnComponentsColumn())
        {
            if (Double.parseDouble(results.getAccruedInterestTotal()) != 0d)
            {
                glossaryItems.add(new GlossaryItem("LAB0980", "TXT0044"));
            }

            if (Double.parseDouble(results.getInterestIncome()) != 0d)
            {
                glossaryItems.add(new GlossaryItem("LAB1675", "TXT0050"));
            }

            if (Double.parseDouble(results.getDividendIncome()) != 0d)
            {
                glossaryItems.add(new GlossaryItem("LAB0085", "TXT0047"));
            }

            if (Double.parseDouble(results.getRealisedProfitApportioned()) != 0d)
            {
                glossaryItems.add(new GlossaryItem("LAB1676", "TXT0040"));
            }

            if (Double.parseDouble(results.getUnrealisedProfitEndDate()) != 0d)
            {
                glossaryItems.add(new GlossaryItem("LAB1677", "TXT0057"));
            }

            if (Double.parseDouble(results.getFXGainLoss()) != 0d)
            {
                glossaryItems.add(new GlossaryItem("LAB1666", "TXT0058"));
            }

            glossaryItems.add(new GlossaryItem("LAB1678", "TXT0059"));
        }

        // These two terms are added in every case, so the glossary is never empty.
        glossaryItems.add(new GlossaryItem("LAB0151", "TXT0036"));
        glossaryItems.add(new GlossaryItem("LAB0048", "TXT0045"));

        // Sorting uses GlossaryItem.compareTo, so the order follows the translated headings in the
        // current language, not the identifiers.
        Collections.sort(glossaryItems);

        boolean firstItem = true;

        for (int i = 0; i < glossaryItems.size(); i++)
        {
            addGlossaryItem(firstItem, glossaryItems.get(i), oContentByte,
                    document, paraTextFont, paraHeadFont, paraUnderlineFont);

            // After each item, if less than 40 units remain above the bottom margin, a new page is
            // started; the next item is then treated as first on its page and gets the leading
            // blank lines.
            if (pdfWriter.getVerticalPosition(true) - document.bottomMargin() < 40)
            {
                oContentByte.endText();
                document.setPageCount(document.getPageNumber() + 1);
                document.newPage();
                oContentByte.beginText();
                firstItem = true;

            } else
            {
                firstItem = false;
            }
        }

        oContentByte.endText();

    }

    private void addGlossaryItem(boolean isFirstItemOnPage,
            GlossaryItem glossaryItem, PdfContentByte oContentByte,
            Document document, Font paraTextFont, Font paraHeadFont,
            Font paraUnderlineFont) throws Exception
    {
        String phrase, text = glossaryItem.detail;

        oContentByte.setFontAndSize(baseFont, 7);
        String headerText;

        if (isFirstItemOnPage)
        {
            // Six newlines push the first heading on a page down from the top.
            headerText = "\n\n\n\n\n\n";
        } else
        {
            headerText = "";
        }

        headerText += glossaryItem.heading;

        Paragraph para = new Paragraph(headerText, paraHeadFont);
        para.setAlignment(Element.ALIGN_LEFT);
        para.setIndentationLeft(15f);
        para.setIndentationRight(15f);
        para.setSpacingAfter(1f);
        document.add(para);

        // A paragraph with a leading of 5 that collects the body chunks.
        para = new Paragraph(5f);

        // '#' starts either an underlined section (ended by "#UN_END") or a
        // line break marker
        int index;
        // Each pass emits the text before the next '#', handles the marker, and cuts the text
        // after it. For example, plain "a", then a 9-character underline marker, then "b#UN_END",
        // then "c" yields "a", an underlined "b", and leaves "c" for the next pass.
        do
        {
            index = text.indexOf("#");

            if (index > -1)
            {
                phrase = text.substring(0, index);
                para.add(new Chunk(phrase, paraTextFont));

                // A 'U' after the '#' means underline; any other character is taken as a
                // 5-character line-break marker, so every '#' must be followed by a marker.
                if (text.charAt(index + 1) == 'U')
                {
                    // The search runs from the start of the remaining text, and the start marker
                    // sits at the first '#', so this finds the end marker after it; the underline
                    // text lies between the 9-character start marker and this end marker.
                    int endIndex = text.indexOf("#UN_END");
                    para.add(new Phrase(text.substring(index + 9, endIndex),
                            paraUnderlineFont));
                    text = text.substring(endIndex + 7);

                } else
                {
                    para.add("\n");
                    text = text.substring(index + 5);
                }
            }

        } while (index > -1);

        // Text after the last marker, or the whole detail if it has no '#', is added as plain
        // text.
        if (text.length() > 0)
        {
            para.add(new Phrase(text, paraTextFont));
        }

        para.setAlignment(Element.ALIGN_JUSTIFIED);
        para.setIndentationLeft(15f);
        para.setIndentationRight(15f);
        para.setSpacingAfter(5f);
        document.add(para);

    }

    /**
     * Translates both identifiers in its constructor, so the stored heading and detail are already
     * in the display language.
     */
    private class GlossaryItem implements Comparable<GlossaryItem>
    {
        private final String heading;
        private final String detail;

        GlossaryItem(String heading, String detail)
        {
            this.heading = translate(heading);
            this.detail = translate(detail);
        }

        @Override
        public int compareTo(GlossaryItem o)
        {
            // Items are ordered only by translated heading, using case-sensitive String.compareTo;
            // two items with equal headings compare as equal.
            return heading.compareTo(o.heading);
        }
    }

    /**
     * Get the translated value for the supplied identifier of a glossary label
     * or text.
     * 
     * @param sIdentifier identifier of the label or text
     * @return translation
     */
    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }
}
