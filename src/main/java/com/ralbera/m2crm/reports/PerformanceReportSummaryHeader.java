/*
 * Draws the summary block at the top of a performance PDF page straight onto the writer's content
 * layer, in up to three columns: capital flows, return components and return percentages, each
 * switched on or off by a print-settings bean. getContent is the entry point; it resets the shared
 * fields shiftX and minYpos, then calls the column builders from left to right. Each builder lays
 * rows downward from fixed coordinates, skipping rows whose setting is off or whose value is blank
 * or zero. shiftX slides later columns left when earlier ones are hidden, and minYpos keeps the
 * lowest row for getHeaderHeight. Text goes through showText, while showTextNumber and
 * showTextPercentage parse the value so negatives print red.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

import java.awt.Color;
import java.util.Date;

/**
 * Performance report summary header.
 */
public class PerformanceReportSummaryHeader implements TranslationObserver {

    /**
     * Vertical distance in PDF units between rows. PDF y grows upward, so each new row subtracts
     * this from the current y.
     */
    private static final int newLineHeight = 14;
    // Translatable label definitions
    private String msContributions = "+ Contributions"; // LAB0383
    private String msWithdrawals = "- Withdrawals"; // LAB0384
    private String msNetCapitalFlows = "Net Capital Flows (Reconciled)"; // LAB1656
    private String msIncomeTaken = "Entitlement Income Included";
    private String msImbalanced = "Imbalances & Rounding"; // LAB1659
    private String msClosingValue = "Closing Value"; // LAB0048
    private String msOpeningValue = "Opening Value"; // LAB0151
    private String msFinancingFee = "- Financing and Fees"; // LAB1622
    private String msReturnForPeriod = "Return for Period"; // LAB0475
    private String msReturnComponents = "Return Components"; // LAB1626
    private String msInterestIncome = "Interest Income"; // LAB0119
    private String msDividendIncome = "Dividend Income"; // LAB0084
    private String msRealisedProfit = "Realised Profit"; // LAB0495
    private String msUnrealisedProfit = "Unrealised Profit"; // LAB0496
    private String msRealisedLoss = "Realised Loss"; // LAB1147
    private String msUnrealisedLoss = "Unrealised Loss"; // LAB1148
    private String msTotalReturn = "Total Return"; // LAB0225
    private String msPercentages = "Return Percentages"; // LAB0604
    private String msTimeWeightedForPeriod = "Time Weighted for Period"; // LAB0605
    private String msSimpleReturnForPeriod = "Simple Return for Period"; // LAB0609
    private String msAnnualised = "Annualised"; // LAB0499
    private String msCapitalFlows = "Capital Flows"; // LAB1625
    private String msAccruedInterest = "Accrued Interest"; // LAB0980
    private String msFXGain = "FX Gain"; // LAB1003
    private String msFXLoss = "FX Loss"; // LAB1004
    private String msRoundingsOther = "Roundings & Other";
    private String msUnreconciledCapitalFlows = "Unreconciled Capital Flows"; // LAB1658
    private String msExcludedReceivedIncome = "Received Income Excluded";
    private String msBuySellAccruals ="Buy/Sell Accruals Excluded";
    /**
     * X-value shift for abstraction of report components/percentages section overwriting gap
     */
    private int shiftX = 0;
    /**
     * y value of the lowest value of the summary report
     */
    private int minYpos;

    /**
     *
     * Default constructor.
     *
     */
    public PerformanceReportSummaryHeader() {
        // The English initial values above last only until this call, which overwrites every field
        // it assigns with the Translator result for that field's key.
        internationalize();
    }

    /**
     * Returns the lowest baseline y reached by the capital flows and return components columns in
     * the last getContent call, not a height measured from the top; it is 0 before any call. For
     * example, capital flows ending at 374 and return components at 388 give 374. The percentages
     * column does not change it.
     */
    public int getHeaderHeight() {
        return minYpos;
    }

    /**
     * Create summary header contents
     *
     * @param oPDFWriter
     * @param oPerformanceSearchResult
     * @param oSearchParameters
     * @throws Exception
     */
    public void getContent(final PdfWriter oPDFWriter, final PerformanceSearchResult oPerformanceSearchResult,
            final PerformanceSearchParameters oSearchParameters, final boolean includeAnnualisedPercentages,
            PerformancePrintSettingBean performancePrintSettingBean) throws Exception {
        // Both shared fields are reset on each call because the builders below read and update
        // them, so values from an earlier call must not carry over.
        shiftX = 0; // Initialise for PDF print jobs
        minYpos = 430; // Top row of the columns; lowered by whichever columns are drawn
        // Everything is drawn at absolute coordinates on the writer's direct content, not flowed
        // as document elements.
        PdfContentByte oContentByte = oPDFWriter.getDirectContent();
        // A null bean is replaced with a default-constructed one, so the column and row flags then
        // come from that bean's defaults instead of failing.
        if (performancePrintSettingBean == null) {
            performancePrintSettingBean = new PerformancePrintSettingBean();
        }
        /* If the capital flow section is not being shown then there will be no overlap. 
         * Plus shift with the Return % section to the starting x height of the Return Components section.
         */
        if (performancePrintSettingBean.isCapitalFlowsColumn())
            createCapitalFlowsSection(oContentByte, oPerformanceSearchResult, oSearchParameters, performancePrintSettingBean);
        else 
            shiftX = 280;
        // At this point shiftX is 0 if capital flows were drawn, else 280. With return components
        // shown it is kept, so that column starts at 310-280=30 when capital flows are hidden.
        // Otherwise only the percentages column moves: with the summary section flag shiftX is set
        // to 280 (percentages at 310); without it 280 is added, giving 280 if capital flows were
        // drawn or 560 if both were hidden (percentages at 590-560=30).
        if (performancePrintSettingBean.isReturnComponentsColumn()) {
            // Must run after the capital flows section, because it reads the minYpos that section
            // left and the shiftX chosen above.
            createReturnSection(oContentByte, oPerformanceSearchResult);
        } else if (performancePrintSettingBean.isSummaryReportSection()) {
        	/* Since both column sections are not being selected then overlap will not hide Range of Dates.
        	 * Then shift with the Return % section to the starting x height of the Return Components section.
        	 */
            shiftX = 280;
        } else {
        	/* Since both column sections are not being selected then there will be no overlap.
        	 * Plus shift with the Return % section to the starting x height of the Return Components section.
        	 */
            shiftX += 280;
        }
        // Runs last so shiftX is final. Labels go at 590-shiftX and values end at 810-shiftX, so
        // with shiftX 0 the column spans 590 to 810.
        if (performancePrintSettingBean.isReturnPercentagesColumn()) {
            createPercentagesSection(oContentByte, oPerformanceSearchResult, oSearchParameters,
                    includeAnnualisedPercentages, performancePrintSettingBean);
        }
        //Allows use of colour for returns to be reset if previously set
        oContentByte.setColorFill(Color.black);
    }

    /**
     * Create Capital Flows Section
     *
     * @param oContentByte
     * @param oPerformanceSearchResult
     * @param oSearchParameters
     * @param performancePrintSettingBean 
     * @throws Exception
     */
    private void createCapitalFlowsSection(final PdfContentByte oContentByte,
            final PerformanceSearchResult oPerformanceSearchResult, final PerformanceSearchParameters oSearchParameters,
            PerformancePrintSettingBean performancePrintSettingBean) throws Exception {
        // Lays out the column from y 430 downward: opening value, optional flow rows, an 8-unit
        // gap, optional return and adjustment rows, then the closing value, whose y becomes
        // minYpos. Labels start at x 30, or 35 for the indented flow rows, and amounts are
        // right-aligned to x 250.
        int yPos;

        // The heading sits above the first row at y 445 and is underlined for 100 units from its
        // left edge.
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, 445, true, false, 100, msCapitalFlows);
        // The start and end dates are parsed only to label the opening and closing rows.
        final Date oFromDate = DateUtils.parseString(oPerformanceSearchResult.getStartDate());
        final Date oToDate = DateUtils.parseString(oPerformanceSearchResult.getEndDate());

        // Rows start at 430, one row below the heading at 445.
        yPos = 430;
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msOpeningValue + " ("
                + M2Formatter.formatDate(oFromDate) + ")");
        // Right-aligned at 250 through showTextNumber, which prints a negative amount in red.
        showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult
                .getOpeningTotal());

        // Each drawn row lowers yPos by one row height, and a row switched off does not, so no
        // blank gap is left for it.
        yPos -= newLineHeight;

        if (performancePrintSettingBean.isContributions()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, msContributions);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult
                    .getContributions());
            yPos -= newLineHeight;
        }

        if (performancePrintSettingBean.isWithdrawals()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, msWithdrawals);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult
                    .getWithdrawals());
            yPos -= newLineHeight;
        }
        if (performancePrintSettingBean.isFinancingFee()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, "- " + msFinancingFee);
            // Passing true with 80 underlines the amount for 80 units to the left of its right
            // edge, from x 170 to 250.
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, true, 80, oPerformanceSearchResult
                    .getFinanceFees());
            yPos -= newLineHeight;
        }
        if (performancePrintSettingBean.isNetCapitalFlows()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 35, yPos, false, msNetCapitalFlows);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, true, 80, oPerformanceSearchResult
                    .getNetCapitalFlows());
            yPos -= newLineHeight;
        }
        // Needs both the setting and a nonzero value, so a zero unreconciled amount is left out
        // rather than printed as 0.
        if (performancePrintSettingBean.isUnreconciledCapitalFlows() && hasValue(oPerformanceSearchResult.getUnreconciled())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msUnreconciledCapitalFlows);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult
                    .getUnreconciled());
            yPos -= newLineHeight;
        }

        // Worked example: opening at 430, then contributions at 416 and withdrawals at 402, leave
        // yPos at 388. This gap lowers it to 380 for the next row, separating the flow rows from
        // the return rows.
        yPos -= 8;
        // The return row is bold in both label and amount and uses the same
        // getReturnReturnComponents value that the return components column prints as its total.
        if (performancePrintSettingBean.isReturnCapitalFlows()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, true, msReturnForPeriod);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, true, oPerformanceSearchResult
                    .getReturnReturnComponents());
            yPos -= newLineHeight;
        }
        // In these three adjustment rows the value is parsed by hasValue before the setting flag
        // is checked, so the value must be numeric or blank even when the row is switched off.
        final String incomeTaken = oPerformanceSearchResult.getIncomeTakenDirectly();
        if (hasValue(incomeTaken) && performancePrintSettingBean.isIncomeTakenDirectly()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msIncomeTaken);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, oPerformanceSearchResult
                    .getIncomeTakenDirectly());
            yPos -= newLineHeight;
        }
        final String excluded = oPerformanceSearchResult.getAdjustReceivedIncome();
        if (hasValue(excluded) && performancePrintSettingBean.isReceivedIncomeExcluded()) {
        	showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msExcludedReceivedIncome);
        	// Underline is off here, so the length 100 passed along has no effect.
        	showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, false, 100, excluded);
        	yPos -= newLineHeight;
        }
        final String buySellAccruals = oPerformanceSearchResult.getPriorAccruedAdjustment();
        if (hasValue(buySellAccruals) && performancePrintSettingBean.isBuySellAccruals()) {
        	showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msBuySellAccruals);
        	showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, false, 100, buySellAccruals);
        	yPos -= newLineHeight;
        }       
        final String imbalanced = oPerformanceSearchResult.getImbalance();
        if (hasValue(imbalanced) && performancePrintSettingBean.isImbalancesAndRounding()) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, false, msImbalanced);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, false, false, 100, oPerformanceSearchResult
                    .getImbalance());
            yPos -= newLineHeight;
        }
        // The closing row is always drawn, bold, at the current yPos. No step follows it, so
        // minYpos below is this row's baseline.
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 30, yPos, true, msClosingValue + " ("
                + M2Formatter.formatDate(oToDate) + ")");
        showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 250, yPos, true, oPerformanceSearchResult
                .getClosingValue());
        minYpos = yPos;
    }

    /**
     * Returns true if the argument value is not null, blank or equal to zero.
     * @param value the value to check.
     * @return true if value has length and is not zero.
     */
    private boolean hasValue(String value) {
    	// Examples: null, "" and "  " give false without parsing; "0" and "0.00" parse to zero and
    	// give false; "-12.5" gives true. Text that is not a number makes Float.parseFloat throw
    	// NumberFormatException.
    	return value != null && value.trim().length() > 0 && Float.parseFloat(value) != 0;
    }

    /**
     * create Return Section
     *
     * @param oContentByte
     * @param oPerformanceSearchResult
     * @throws Exception
     */
    private void createReturnSection(final PdfContentByte oContentByte,
            final PerformanceSearchResult oPerformanceSearchResult) throws Exception {
        // Lays the column out with labels at 310-shiftX and bold amounts right-aligned to
        // 530-shiftX. Each component row is drawn only when hasValue finds it nonzero.
        int yPos;

        // The heading is underlined for 120 units, wider than the 100 used for the capital flows
        // heading.
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, 445, true, false, 120, msReturnComponents);

        // Rows start at 430, level with the capital flows rows, so both columns line up row by
        // row.
        yPos = 430;
        if (hasValue(oPerformanceSearchResult.getAccruedInterestTotal())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, msAccruedInterest);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true, oPerformanceSearchResult
                    .getAccruedInterestTotal());
            yPos -= newLineHeight;
        }
        if (hasValue(oPerformanceSearchResult.getInterestIncome())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, msInterestIncome);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true, oPerformanceSearchResult
                    .getInterestIncome());
            yPos -= newLineHeight;
        }
        if (hasValue(oPerformanceSearchResult.getDividendIncome())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, msDividendIncome);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true, oPerformanceSearchResult
                    .getDividendIncome());
            yPos -= newLineHeight;
        }
        
        // The label is chosen from the sign of the raw text: a leading minus picks the loss label.
        // The amount itself is printed as given and turns red in showTextNumber. Both getters are
        // called here before hasValue, so they must return non-null text.
        String realised = msRealisedProfit;
        if (oPerformanceSearchResult.getRealisedProfitApportioned().startsWith("-")) {
            realised = msRealisedLoss;
        }
        String unrealised = msUnrealisedProfit;
        if (oPerformanceSearchResult.getUnrealisedProfitEndDate().startsWith("-")) {
            unrealised = msUnrealisedLoss;
        }
        // Only the label depends on the sign; a zero value skips the row whatever label was chosen
        // above.
        if (hasValue(oPerformanceSearchResult.getRealisedProfitApportioned())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, realised);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true,oPerformanceSearchResult
                    .getRealisedProfitApportioned());
            yPos -= newLineHeight;
        }
        if (hasValue(oPerformanceSearchResult.getUnrealisedProfitEndDate())) {
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, unrealised);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true,
                    oPerformanceSearchResult.getUnrealisedProfitEndDate());
            yPos -= newLineHeight;
        }
        // The same sign test picks between the gain and loss labels. The string is fetched once
        // and reused for both the label test and the amount.
        if (hasValue(oPerformanceSearchResult.getFXGainLoss())) {
            String sFXGainLoss = oPerformanceSearchResult.getFXGainLoss();
            if (sFXGainLoss.startsWith("-")) {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, msFXLoss);
            } else {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, msFXGain);
            }
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true, sFXGainLoss);
            yPos -= newLineHeight;
        }
        // The getUnknown amount is printed under the roundings label, using the same nonzero rule
        // as the other rows.
        if (hasValue(oPerformanceSearchResult.getUnknown())) {
            String sUnknown = oPerformanceSearchResult.getUnknown();
            showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos, false, msRoundingsOther);
            showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos, true, sUnknown);
            yPos -= newLineHeight;
        }
        // The total is drawn one row below the last component, leaving a blank row above it, and
        // yPos is not lowered for it. For example, with only interest income shown: 430 becomes
        // 416, the total sits at 402, and 416 is what gets compared into minYpos.
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 310-shiftX, yPos-newLineHeight, true, msTotalReturn);
        showTextNumber(oContentByte, PdfContentByte.ALIGN_RIGHT, 530-shiftX, yPos-newLineHeight, true,
                oPerformanceSearchResult.getReturnReturnComponents());
        // Takes the lower of the two columns. If the capital flows section was not drawn, minYpos
        // still holds the top row value set in getContent, so this column's bottom is used.
        minYpos = Math.min(minYpos, yPos);
    }

    /**
     * Create Percentages Section
     *
     * @param oContentByte
     * @param oPerformanceSearchResult
     * @param oSearchParameters
     * @throws Exception
     */
    private void createPercentagesSection(final PdfContentByte oContentByte,
            final PerformanceSearchResult oPerformanceSearchResult, final PerformanceSearchParameters oSearchParameters,
            final boolean includeAnnualisedPercentages, PerformancePrintSettingBean performancePrintSettingBean) throws Exception {
        // Unlike the other columns, rows here are measured from the heading at 445, so the first
        // row lands at 431 and the annualised row at 417. If the return row is switched off, the
        // annualised row moves up to 431.
        int ypos = 445;

        // Return Percentages
        showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590-shiftX, ypos, true, false, 70, msPercentages);
        ypos -= newLineHeight;
        // getTWR is dereferenced with equals, so it must not be null. Exactly "twr" selects the
        // time-weighted figures; any other value selects the simple return figures.
        if (oSearchParameters.getTWR().equals("twr")) {
            if (performancePrintSettingBean.isReturnPercent()) {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590-shiftX, ypos, false, msTimeWeightedForPeriod);
                showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810-shiftX, ypos, true,
                        oPerformanceSearchResult.getTWRPercentTotal());
                ypos -= newLineHeight;
            }
            // The annualised row needs both the caller's flag and the bean's flag. No step follows
            // it because it is the last row of the column.
            if (includeAnnualisedPercentages) {
                if (performancePrintSettingBean.isAnnualisedPercentage()) {
                    showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590-shiftX, ypos, false, msAnnualised);
                    showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810-shiftX, ypos, true,
                            oPerformanceSearchResult.getTWRAnnualised());
                }
            }
        } else {
            if (performancePrintSettingBean.isReturnPercent()) {
                showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590-shiftX, ypos, false, msSimpleReturnForPeriod);
                showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810-shiftX, ypos, true,
                        oPerformanceSearchResult.getPerformanceForPeriod());
                ypos -= newLineHeight;
            }
            if (includeAnnualisedPercentages) {
                if (performancePrintSettingBean.isAnnualisedPercentage()) {
                    showText(oContentByte, PdfContentByte.ALIGN_LEFT, 590-shiftX, ypos, false, msAnnualised);
                    showTextPercentage(oContentByte, PdfContentByte.ALIGN_RIGHT, 810-shiftX, ypos, true, oPerformanceSearchResult
                            .getAnnualised());
                }
            }
        }
    }

    /**
     * Method showText.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     *
     * @throws Exception
     */
    private void showText(final PdfContentByte oContentByte, final int iAlignment, final float x, final float y,
            final boolean bBold, final String sText) throws Exception {

        // Plain text: no underline, black fill.
        showText(oContentByte, iAlignment, x, y, bBold, false, 0, Color.BLACK, sText);
    }

    /**
     * Method showText.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     *
     * @throws Exception
     */
    private void showText(final PdfContentByte oContentByte, final int iAlignment, final float x, final float y,
            final boolean bBold, final boolean bULine, final int iULength, final String sText) throws Exception {

        // Adds the underline option while keeping the fill black.
        showText(oContentByte, iAlignment, x, y, bBold, bULine, iULength, Color.BLACK, sText);
    }

    /**
     * Method showText.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     * @param oColor
     *
     * @throws Exception
     */
    private void showText(final PdfContentByte oContentByte, final int iAlignment, final float x, final float y,
            final boolean bBold, final boolean bULine, final int iULength, final Color oColor, final String sText)
            throws Exception {
        // Both standard Helvetica fonts are created on every call, in Cp1252 encoding and not
        // embedded; only one of them is used per call.
        final BaseFont oBaseFont = BaseFont.createFont("Helvetica", "Cp1252", false);
        final BaseFont oBaseFontBold = BaseFont.createFont("Helvetica-Bold", "Cp1252", false);
        // Font, size and text placement must sit between beginText and endText. The size is fixed
        // at 10 for every label and value.
        oContentByte.beginText();
        if (bBold) {
            oContentByte.setFontAndSize(oBaseFontBold, 10);
        } else {
            oContentByte.setFontAndSize(oBaseFont, 10);
        }

        // The fill colour stays set on the content byte after this call, which is why getContent
        // resets it to black at the end.
        oContentByte.setColorFill(oColor);

        // Alignment is measured from x: left-aligned text starts at x and right-aligned text ends
        // at x. Rotation is 0.
        oContentByte.showTextAligned(iAlignment, sText, x, y, 0);
        oContentByte.endText();

        // The underline is a stroked path 3 units below the baseline, built after endText because
        // path operators do not belong inside a text object.
        if (bULine) {
            // For right-aligned text the line runs left from x to cover the text that ends there.
            // For example, x 250 with length 80 runs from 170 to 250, while left-aligned text at
            // 30 with length 100 runs from 30 to 130.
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
     * Method showTextNumber.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     *
     * @throws Exception
     */
    private void showTextNumber(final PdfContentByte oContentByte, final int iAlignment, final float x, final float y,
            final boolean bBold, final String sText) throws Exception {

        // Same as the full form without an underline.
        showTextNumber(oContentByte, iAlignment, x, y, bBold, false, 0, sText);
    }

    /**
     * Method showTextNumber.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     *
     * @throws Exception
     */
    private void showTextNumber(final PdfContentByte oContentByte, final int iAlignment, final float x, final float y,
            final boolean bBold, final boolean bUnderline, final int bULength, String sText) throws Exception {

        // A null or empty amount is printed as the formatted form of "0", in black.
        if (sText == null || sText.length() == 0) {
            sText = "0";
        }

        // The sign is read from the raw value before sText is replaced by its formatted form.
        float fAmount = Float.parseFloat(sText);

        // The displayed string comes from M2Formatter; only the colour depends on fAmount.
        sText = M2Formatter.formatAmountNoDecimals(sText);

        // Only amounts below zero are red. For example, "-250.4" prints red, while "0" and "12"
        // print black.
        if (fAmount < 0) {
            showText(oContentByte, iAlignment, x, y, bBold, bUnderline, bULength, java.awt.Color.RED, sText);
        } else {
            showText(oContentByte, iAlignment, x, y, bBold, bUnderline, bULength, Color.BLACK, sText);
        }
    }

    /**
     * Method showTextPercentage.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     *
     * @throws Exception
     */
    private void showTextPercentage(final PdfContentByte oContentByte, final int iAlignment, final float x,
            final float y, final boolean bBold, final String sText) throws Exception {

        // Same as the full form without an underline.
        showTextPercentage(oContentByte, iAlignment, x, y, bBold, false, 0, sText);
    }

    /**
     * Method showTextPercentage.
     *
     * @param oContentByte
     * @param iAlignment
     * @param x
     * @param y
     * @param bBold
     * @param sText
     *
     * @throws Exception
     */
    private void showTextPercentage(final PdfContentByte oContentByte, final int iAlignment, final float x,
            final float y, final boolean bBold, final boolean bUnderLine, final int iULength, String sText)
            throws Exception {

        // There is no null or empty fallback here, unlike showTextNumber, so sText must be numeric
        // text or parsing throws.
        float fAmount = Float.parseFloat(sText);

        // The value is formatted first and the percent sign appended after, so the sign appears
        // after whatever the formatter returns.
        sText = M2Formatter.formatAmountOptionalDecimals(sText);
        sText += "%";

        // As with amounts, only values below zero are red, so a negative return percentage stands
        // out in the column.
        if (fAmount < 0) {
            showText(oContentByte, iAlignment, x, y, bBold, bUnderLine, iULength, java.awt.Color.RED, sText);
        } else {
            showText(oContentByte, iAlignment, x, y, bBold, bUnderLine, iULength, Color.BLACK, sText);
        }
    }

    /**
     *
     * @see com.ralbera.i18n.TranslationObserver#languageSet(String)
     */
    public void languageSet(final String sLanguageCode) {
        // Re-reads every label that internationalize assigns, so text drawn by later getContent
        // calls uses the newly set language. Content already drawn is not changed.
        internationalize();
    }

    /**
     *
     * Method translate.
     */
    private String translate(String sIdentifier) {
        // A single call to Translator's static translate, keyed by the label identifier.
        return Translator.translate(sIdentifier);
    }

    /**
     *
     * Method internationalize.
     */
    private void internationalize() {
        // Called from both the constructor and languageSet. Each assignment stands alone, so their
        // order does not matter.
        msContributions = translate("LAB0383"); // "+ Contributions"
        msWithdrawals = translate("LAB0384"); // "- Withdrawals"
        msNetCapitalFlows = translate("LAB1656"); // "Net Capital Flows (Reconciled)"
        msClosingValue = translate("LAB0048"); // "Closing Value"
        msOpeningValue = translate("LAB0151"); // "Opening Value"
        msFinancingFee = translate("LAB1622"); // "- Financing and Fees"
        msReturnForPeriod = translate("LAB0475"); // "Return for Period"
        msReturnComponents = translate("LAB1626"); // "Return Components"
        msInterestIncome = translate("LAB0119"); // "Interest Income"
        msImbalanced = translate("LAB1659"); // "Imbalances & Rounding"
        msUnreconciledCapitalFlows = translate("LAB1658"); // "Unreconciled Capital Flows"
        msDividendIncome = translate("LAB0084"); // "Dividend Income"
        msRealisedProfit = translate("LAB0495"); // "Realised Profit"
        msUnrealisedProfit = translate("LAB0496"); // "Unrealised Profit"
        msRealisedLoss = translate("LAB1147"); // "Realised Loss"
        msUnrealisedLoss = translate("LAB1148"); // "Unrealised Loss"
        msTotalReturn = translate("LAB0225"); // "Total Return"
        msPercentages = translate("LAB0604"); // "Return Percentages"
        msTimeWeightedForPeriod = translate("LAB0605"); // "Time Weighted for Period"
        msSimpleReturnForPeriod = translate("LAB0609"); // "Simple Return for Period"
        msAnnualised = translate("LAB0499"); // "Annualised"
        msCapitalFlows = translate("LAB1625"); // "Capital Flows"
        msAccruedInterest = translate("LAB0980"); // "Accrued Interest"
        msFXGain = translate("LAB1003"); // "FX Gain"
        msFXLoss = translate("LAB1004"); // "FX Loss"
    }
}
