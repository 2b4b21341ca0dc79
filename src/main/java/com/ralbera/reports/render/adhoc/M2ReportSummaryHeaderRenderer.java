/*
 * Draws a performance summary header straight onto the PDF page's direct content, in up to three
 * columns: capital flows on the left, return components in the middle and return percentages on
 * the right. renderSection hands the stored search results to createPerfSummaryHeader, which picks
 * the columns from the print settings and calls one builder per column. When the settings are
 * null, every column and optional row is shown. The shared shiftX field, set before the middle and
 * right columns are drawn, slides those columns left when earlier ones are hidden. Each builder
 * steps rows down from fixed page coordinates and draws text through the showText family.
 */
package com.ralbera.reports.render.adhoc;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.m2web.client.performance.PerformanceSummary;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * Adhoc report section built from performance search results; both constructors pass the title and
 * false to the base renderer.
 */
public class M2ReportSummaryHeaderRenderer extends M2ReportAdhocSectionRenderer {

    /**
     * Source of every figure: getPerformanceSummary feeds the left and right columns and the
     * Roundings row, and getPerformanceReturn feeds the middle column.
     */
    private PerformanceSearchResults performanceSearchResults;
    /**
     * May be null. Each column and row check treats null as shown, except Return Target, which
     * then depends on the value being above zero.
     */
    private PerformancePrintSettingBean printSettings;
    /**
     * Chooses between the time weighted and the simple rows in the percentages column; the
     * two-argument constructor leaves it true.
     */
    private boolean showTWR = true;

    private static final Logger logger = Logger.getLogger(M2ReportSummaryHeaderRenderer.class);
    /**
     * Vertical step in PDF points between rows. PDF y grows upward, so each new row subtracts this
     * from y.
     */
    private static final int newLineHeight = 14;


    /**
     * Captions drawn beside each value. Some are changed at draw time: Financing and Fees gets a
     * "- " prefix, and the profit and loss pairs are picked by the sign of the value.
     */
    private String msContributions = "+ Contributions";
    private String msWithdrawals = "- Withdrawals";
    private String msNetCapitalFlows = "Net Capital Flows";
    private String msIncomeTaken = "Income Taken/Paid Directly";
    private String msImbalanced = "Imbalances & Rounding";
    private String msClosingValue = "Closing Value";
    private String msOpeningValue = "Opening Value";
    private String msFinancingFee = "Financing and Fees";
    private String msReturnForPeriod = "Return for Period";
    private String msReturnComponents = "Return Components";
    private String msInterestIncome = "Interest Income";
    private String msDividendIncome = "Dividend Income";
    private String msRealisedProfit = "Realised Profit";
    private String msUnrealisedProfit = "Unrealised Profit";
    private String msRealisedLoss = "Realised Loss";
    private String msUnrealisedLoss = "Unrealised Loss";
    private String msTotalReturn = "Total Return";
    private String msPercentages = "Return Percentages";
    private String msTimeWeightedForPeriod = "Time Weighted for Period";
    private String msSimpleReturnForPeriod = "Simple Return for Period";
    private String msAnnualised = "Annualised";
    private String msCapitalFlows = "Capital Flows";
    private String msAccruedInterest = "Accrued Interest";

    private String msFXGain = "FX Gain";
    private String msFXLoss = "FX Loss";
    private String msRoundingsOther = "Roundings & Other";
    private String msUnreconciledCapitalFlows = "Unreconciled Capital Flows";

    private String msExcludedReceivedIncome = "Received Income Excluded";
    private String msBuySellAccruals = "Buy/Sell Accruals Excluded";

    private String msReturnTarget = "Return Target";

    // Horizontal offset applied to the middle and right columns when earlier columns are hidden
    private int shiftX = 0;

    // ----------------------------------------------------------------------------------------------------------------
    // Misc. variables
    // ----------------------------------------------------------------------------------------------------------------
    private int minYpos;

    /**
     * Set only by the four-argument constructor, when settings exist and the graph section is off,
     * and reported through requiresFollowingNewPage.
     */
    private boolean requiresNewPage = false;



    private float verticalHeight;

    /**
     * Leaves printSettings null, so every optional row is governed only by its data, TWR rows are
     * used and no new page follows.
     */
    public M2ReportSummaryHeaderRenderer(PerformanceSearchResults performanceSearchResults, String sectionTitle) {
        super(sectionTitle, false);
        this.performanceSearchResults = performanceSearchResults;
    }


    public M2ReportSummaryHeaderRenderer(PerformanceSearchResults performanceSearchResults, String sectionTitle, PerformancePrintSettingBean performancePrintSettings, boolean showTWR) {
        super(sectionTitle, false);
        this.performanceSearchResults = performanceSearchResults;
        this.printSettings = performancePrintSettings;
        this.showTWR = showTWR;
        // Without settings the flag stays false, so a following new page is requested only when a
        // setting turns the graph section off.
        if (printSettings != null && !printSettings.isGraphReportSection())
            requiresNewPage = true;
    }


    /**
     * Draws through the writer's direct content at absolute positions and does not use pdfDoc.
     */
    @Override
    public void renderSection(PdfWriter pdfWriter, Document pdfDoc) throws Exception {
        try {
            createPerfSummaryHeader(pdfWriter, performanceSearchResults);

        } catch (Exception ex) {
            // Logs with the stack trace and then rethrows the same exception, so the caller still
            // sees the failure.
            logger.error("Can't create performance summary header", ex);
            throw ex;
        }
    }

    /**
     * Order matters: shiftX must be settled before the middle and right columns use it. Traced:
     * capital flows hidden and returns shown gives shiftX 280, so the middle labels start at
     * 310-280=30, where the left column would start. Both hidden gives 560, so percentages start
     * at 590-560=30 with values ending at 810-560=250. Capital flows shown and returns hidden
     * gives 280, so percentages sit at 310 to 530.
     */
    public void createPerfSummaryHeader(PdfWriter oPDFWriter, PerformanceSearchResults oPerformanceSearchResult) throws Exception {
        PdfContentByte oContentByte = oPDFWriter.getDirectContent();

        // shiftX is a field that persists between calls, so it is reset here to keep an earlier
        // render from shifting this one.
        shiftX = 0;

        if (printSettings != null && !printSettings.isCapitalFlowsColumn()) {
            // If capital flows was unselected, then shift layout to the left
            shiftX = 280;
        } else {
            createCapitalFlowsSection(oContentByte, oPerformanceSearchResult);
        }

        if (printSettings != null && !printSettings.isReturnComponentsColumn()) {
            // return components was unselected, then shift layout more to the left
            // If capital flows was selected, then indent to the right
            if (printSettings != null && !printSettings.isCapitalFlowsColumn()) {
                shiftX = 560;
            } else {
                shiftX = 280;
            }
        } else {
            createReturnSection(oContentByte, oPerformanceSearchResult);
        }

        // The percentages column draws for any shiftX; only this flag or null settings decide it.
        if (printSettings == null || printSettings.isReturnPercentagesColumn()) {
            createPercentagesSection(oContentByte, oPerformanceSearchResult);
        }

        // showText leaves the fill colour set to the last font's colour, so black is restored for
        // whatever draws after this section.
        oContentByte.setColorFill(Color.black);
    }


    /**
     * Left column: labels start at x 30 (35 for the indented flow rows) and values are right
     * aligned at 250, under a header at y 445. Opening and Closing Value always draw. Every other
     * row depends on its setting, and some also on hasValue.
     */
    private void createCapitalFlowsSection(PdfContentByte oContentByte, PerformanceSearchResults oPerformanceSearchResult) throws Exception {
        String excluded;
        String buySellAccruals;


        // LEFT SIDE - START => Capital Flows
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, 445, true, false, 100, msCapitalFlows);
        // First data row sits one step below the header; each drawn row then moves yPos down by
        // newLineHeight, so skipped rows leave no gap.
        int yPos = 430;

        // Opening Value
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msOpeningValue + " (" + oPerformanceSearchResult.getPerformanceSummary().getOpeningDateString() + ")");
        showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult.getPerformanceSummary().getOpeningValue());

        yPos -= newLineHeight;

        // Contributions
        if (printSettings == null || printSettings.isContributions()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, msContributions);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult.getPerformanceSummary().getContributions());
            yPos -= newLineHeight;
        }

        // Withdrawals
        if (printSettings == null || printSettings.isWithdrawals()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, msWithdrawals);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult.getPerformanceSummary().getWithdrawals());
            yPos -= newLineHeight;
        }

        // Financing and Fees
        if (printSettings == null || printSettings.isFinancingFee()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, "- " + msFinancingFee);
            // Underlined 80 points wide, so a line runs from x 170 to 250, three points below the
            // figure.
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, true, 80, oPerformanceSearchResult.getPerformanceSummary().getFinancingAndFees());
            yPos -= newLineHeight;
        }


        // Net Capital Flows
        if (printSettings == null || printSettings.isNetCapitalFlows()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, msNetCapitalFlows);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, true, 80, oPerformanceSearchResult.getPerformanceSummary().getNetCapitalFlows());
            yPos -= newLineHeight;
        }

        // Unreconciled Capital Flows
        if (printSettings == null || printSettings.isUnreconciledCapitalFlows()) {
            // Needs both the setting and a non-zero value; a "0" amount is hidden even when
            // selected.
            if (hasValue(oPerformanceSearchResult.getPerformanceSummary().getUnreconciledCapitalFlows())) {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msUnreconciledCapitalFlows);
                showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult.getPerformanceSummary().getUnreconciledCapitalFlows());
                yPos -= newLineHeight;
            }
        }

        // Extra 8-point gap separating the flow rows from the return and closing rows.
        yPos -= 8;

        // Return for Period
        if (printSettings == null || printSettings.isReturnCapitalFlows()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, true, msReturnForPeriod);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, true, oPerformanceSearchResult.getPerformanceSummary().getReturnForPeriod());
            yPos -= newLineHeight;
        }

        // Income Taken Directly
        String incomeTaken = oPerformanceSearchResult.getPerformanceSummary().getIncomeTakenDirectly();
        // Hidden when the amount is null, blank or "0", whatever the setting says.
        if (hasValue(incomeTaken) && (printSettings == null || printSettings.isIncomeTakenDirectly())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msIncomeTaken);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult.getPerformanceSummary().getIncomeTakenDirectly());
            yPos -= newLineHeight;
        }


        // Received Income Excluded
        excluded = oPerformanceSearchResult.getPerformanceSummary().getReceivedIncomeExcluded();
        if (hasValue(excluded) && (printSettings == null || printSettings.isReceivedIncomeExcluded())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msExcludedReceivedIncome);
            // Underline is off here, so the 100-point width has no effect.
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, false, 100, excluded);
            yPos -= newLineHeight;
        }


        // Buy/Sell Accruals Excluded
        buySellAccruals = oPerformanceSearchResult.getPerformanceSummary().getBuySellAccrualsExcluded();
        if (hasValue(buySellAccruals) && (printSettings == null || printSettings.isBuySellAccruals())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msBuySellAccruals);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, false, 100, buySellAccruals);
            yPos -= newLineHeight;
        }


        // Imbalances
        String imbalanced = oPerformanceSearchResult.getPerformanceSummary().getImbalance();
        if (hasValue(imbalanced) && (printSettings == null || printSettings.isImbalancesAndRounding())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msImbalanced);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, false, 100, oPerformanceSearchResult.getPerformanceSummary().getImbalance());
            yPos -= newLineHeight;
        }

        // Closing Value
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, true, msClosingValue + " (" + oPerformanceSearchResult.getPerformanceSummary().getClosingDateString() + ")");
        // yPos is not lowered after the closing row, so the next line records this row's baseline.
        showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, true, oPerformanceSearchResult.getPerformanceSummary().getClosingValue());

        // LEFT SIDE - FINIS - Capital Flows

        minYpos = yPos;
    }


    /**
     * Examples: null, "  ", "0" and " 0 " give false; "0.00" and "-5" give true, since only an
     * exact "0" after trimming counts as empty.
     */
    private boolean hasValue(String value) {
        return value != null && value.trim().length() > 0 && !"0".equals(value.trim());
    }


    /**
     * Middle column: labels at 310-shiftX, values right aligned at 530-shiftX, rows from y 430
     * down. Each component row is skipped when hasValue is false, but Total Return always draws.
     */
    private void createReturnSection(PdfContentByte oContentByte, PerformanceSearchResults oPerformanceSearchResult) throws Exception {

        String unrealised;
        String realised;

        // MIDDLE SIDE - START => Return Components
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, 445, true, false, 120, msReturnComponents);

        int yPos = 430;


        // Accrued Interest
        if (hasValue(oPerformanceSearchResult.getPerformanceReturn().getAccruedInterest())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, msAccruedInterest);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, oPerformanceSearchResult.getPerformanceReturn().getAccruedInterest());
            yPos -= newLineHeight;
        }

        // Interest Income
        if (hasValue(oPerformanceSearchResult.getPerformanceReturn().getInterestIncome())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, msInterestIncome);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, oPerformanceSearchResult.getPerformanceReturn().getInterestIncome());
            yPos -= newLineHeight;
        }


        // Dividend Income
        if (hasValue(oPerformanceSearchResult.getPerformanceReturn().getDividendIncome())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, msDividendIncome);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, oPerformanceSearchResult.getPerformanceReturn().getDividendIncome());
            yPos -= newLineHeight;
        }

        // The caption follows the leading sign of the text: "-125.00" selects Realised Loss,
        // "125.00" keeps Realised Profit. The value itself is printed unchanged.
        realised = msRealisedProfit;
        if (oPerformanceSearchResult.getPerformanceReturn().getRealisedProfit().startsWith("-")) {
            realised = msRealisedLoss;
        }

        unrealised = msUnrealisedProfit;
        if (oPerformanceSearchResult.getPerformanceReturn().getUnrealisedProfit().startsWith("-")) {
            unrealised = msUnrealisedLoss;
        }


        // Realised Profit
        if (hasValue(oPerformanceSearchResult.getPerformanceReturn().getRealisedProfit())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, realised);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, oPerformanceSearchResult.getPerformanceReturn().getRealisedProfit());
            yPos -= newLineHeight;
        }


        // Unrealised Profit
        if (hasValue(oPerformanceSearchResult.getPerformanceReturn().getUnrealisedProfit())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, unrealised);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, oPerformanceSearchResult.getPerformanceReturn().getUnrealisedProfit());
            yPos -= newLineHeight;
        }


        // FX Gain/Loss
        if (hasValue(oPerformanceSearchResult.getPerformanceReturn().getFxGainLoss())) {
            // Like the profit rows, a leading "-" switches the caption to FX Loss; the signed
            // figure is shown as given.
            String sFXGainLoss = oPerformanceSearchResult.getPerformanceReturn().getFxGainLoss();

            if (sFXGainLoss.startsWith("-")) {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, msFXLoss);
            } else {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, msFXGain);
            }
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, sFXGainLoss);
            yPos -= newLineHeight;
        }

        // Roundings & Other
        if (hasValue(oPerformanceSearchResult.getPerformanceSummary().getBalancingItems())) {
            String sUnknown = oPerformanceSearchResult.getPerformanceSummary().getBalancingItems();
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, yPos, false, msRoundingsOther);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, yPos, false, sUnknown);
            yPos -= newLineHeight;
        }

        // Placed one extra row below yPos, leaving a blank line. With no component rows drawn,
        // yPos stays 430 and the total lands at 416.
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310 - shiftX, (yPos - newLineHeight), true, msTotalReturn);
        showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530 - shiftX, (yPos - newLineHeight), true, oPerformanceSearchResult.getPerformanceReturn().getTotalReturn());

        // yPos here is one row above the Total Return baseline, since the total is drawn below it
        // without moving yPos.
        minYpos = Math.min(minYpos, yPos);
    }


    /**
     * Right column: header underlined 70 points at y 445, labels at 590-shiftX, values right
     * aligned at 810-shiftX. Unlike the other columns, ypos is lowered before each row, so the
     * first row lands at 431.
     */
    private void createPercentagesSection(PdfContentByte oContentByte, PerformanceSearchResults oPerformanceSearchResult) throws Exception {

        PerformanceSummary summary = oPerformanceSearchResult.getPerformanceSummary();

        int ypos = 445;

        // RIGHT SIDE - START => Return Percentages
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, true, false, 70, msPercentages);

        // Only the source of the two figures changes: TWR total and annualised, or simple period
        // and annualised performance.
        if (showTWR) {
            if (printSettings == null || printSettings.isReturnPercent()) {
                ypos -= newLineHeight;
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, msTimeWeightedForPeriod);
                showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getTwrPercentTotal());
            }

            if (printSettings == null || printSettings.isAnnualisedPercentage()) {
                ypos -= newLineHeight;
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, msAnnualised);
                showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getTwrAnnualisedPerformance());
            }

        } else {
            if (printSettings == null || printSettings.isReturnPercent()) {
                ypos -= newLineHeight;
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, msSimpleReturnForPeriod);
                showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getPerformanceForPeriod());
            }

            if (printSettings == null || printSettings.isAnnualisedPercentage()) {
                ypos -= newLineHeight;
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, msAnnualised);
                showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getAnnualisedPerformance());
            }
        }

        // Leaves a blank row between the return rows and the benchmark rows.
        ypos -= newLineHeight;

        // A benchmark draws only when selected and its name is non-blank; the name is the caption
        // and its value is printed as given.
        if ((printSettings == null || printSettings.isBenchmarkOne()) && summary.getMarketBenchmarkName1() != null && !summary.getMarketBenchmarkName1().trim().isEmpty()) {
            ypos -= newLineHeight;
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, summary.getMarketBenchmarkName1());
            showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getMarketBenchmarkValue1());
        }

        if ((printSettings == null || printSettings.isBenchmarkTwo()) && summary.getMarketBenchmarkName2() != null && !summary.getMarketBenchmarkName2().trim().isEmpty()) {
            ypos -= newLineHeight;
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, summary.getMarketBenchmarkName2());
            showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getMarketBenchmarkValue2());
        }

        // With settings, the flag alone decides, so a zero target can still be shown. Without
        // settings, only a target above zero is shown. A percent sign is appended here to the
        // number.
        if ((printSettings != null && printSettings.isReturnTarget()) || (printSettings == null && summary.getReturnTarget() > 0.0)) {
            ypos -= newLineHeight;
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590 - shiftX, ypos, false, msReturnTarget);
            showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810 - shiftX, ypos, false, summary.getReturnTarget() + "%");
        }
    }


    /**
     * Plain black text with no underline; delegates to the full showText.
     */
    private void showText(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, String sText) throws Exception {
        showText(oContentByte, iAlignment, x, y, bBold, false, 0, Color.BLACK, sText);
    }

    private void showText(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, String sText) throws Exception {
        showText(oContentByte, iAlignment, x, y, bBold, bULine, iULength, Color.BLACK, sText);
    }

    /**
     * Every string in the header passes through here. The font size is fixed at 10 whatever the
     * report font says. The fill colour comes from the chosen report font, not from the colour
     * argument.
     */
    private void showText(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, Color oColor, String sText) throws Exception {
        M2ReportFont m2Font;
        Font font;

        // Bold text uses a copy of the report title font, so setting the style here does not change
        // the shared report font. Plain text uses a copy of the page header left-zone font.
        if (bBold) {
            m2Font = getM2Report().getHeaderPrimary().getReportTitle().getFont().copy();
            m2Font.setFontStyle(Font.BOLD);
        } else {
            m2Font = getM2Report().getPageHeaderPrimary().getZoneLeftText().getFont().copy();
        }

        font = resolveFont(m2Font, 0);

        // The size must be set before beginText, since showTextAligned uses the current font and
        // size.
        oContentByte.setFontAndSize(font.getBaseFont(), 10);
        oContentByte.setColorFill(m2Font.getFontColor().getColor());

        // iText needs showTextAligned inside a beginText/endText pair; the rotation of 0 keeps the
        // text horizontal.
        oContentByte.beginText();
        oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
        oContentByte.endText();

        // Underline sits 3 points below the baseline. Right-aligned text draws leftward from x, so
        // x 250 with length 80 spans 170 to 250. Otherwise it runs rightward, so a header at 30
        // with length 100 spans 30 to 130.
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
     * Short form without underline, always black.
     */
    private void showTextNumber(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, String sText) throws Exception {
        showTextNumber(oContentByte, iAlignment, x, y, bBold, false, 0, sText);
    }

    /**
     * Null or empty text becomes "0", so a value slot is never left blank. Other text, including
     * "0.00", is printed unchanged.
     */
    private void showTextNumber(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, String sText) throws Exception {
        if (sText == null || sText.length() == 0) {
            sText = "0";
        }

        showText(oContentByte, iAlignment, x, y, bBold, bULine, iULength, Color.BLACK, sText);
    }

    private void showTextPercentage(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, String sText) throws Exception {
        showTextPercentage(oContentByte, iAlignment, x, y, bBold, false, 0, sText);
    }

    /**
     * Applies no formatting; any percent sign must already be part of sText.
     */
    private void showTextPercentage(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, String sText) throws Exception {
        showText(oContentByte, iAlignment, x, y, bBold, bULine, iULength, Color.BLACK, sText);
    }

    @Override
    public float getHeight() {
        return verticalHeight;
    }


    /**
     * Tells the report whether a new page should follow this section, as decided in the
     * four-argument constructor.
     */
    @Override
    public boolean requiresFollowingNewPage() {
        return requiresNewPage;
    }

}
