/*
 * Base data provider that turns numeric strings into display text using fixed DecimalFormat
 * patterns. Each formatter parses its input with one shared eight-decimal pattern after stripping
 * plus signs, and unparseable text counts as 0. It also gives fixed answers for several
 * ReportDataProvider options.
 */
package com.ralbera.reports.generic;

import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;

import java.awt.Image;
import java.text.DecimalFormat;
import java.text.ParseException;

public abstract class NewGenReportDataProvider implements ReportDataProvider {

    /**
     * Two decimals with grouping: 1234.5 prints as 1,234.50 where the locale uses comma grouping
     * and a point decimal.
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,##0.00;-#,##0.00");
    /**
     * Up to eight decimals with trailing zeros dropped: 1234.5 prints as 1,234.5.
     */
    private DecimalFormat quantityFormat = new DecimalFormat("#,##0.########;-#,##0.########");
    /**
     * No grouping, two to eight decimals and no required integer digit: 0.5 prints as .50, and
     * 12.3456 as 12.3456.
     */
    private DecimalFormat priceFormat = new DecimalFormat(".00######");
    private DecimalFormat parseFormat = new DecimalFormat("#,##0.00000000;-#,##0.00000000");

    private DecimalFormat percentFormat = new DecimalFormat("#,##0.0");

    /**
     * @param qty
     * @return String value to print out
     */
    public String formatQuantity(String qty) {
        // Blank input gives an empty cell rather than a formatted zero.
        if (qty.trim().length() == 0) {
            return "";
        }
        return quantityFormat.format(parseNumber(qty));
    }

    /**
     * @param price
     * @return String value to print out
     */
    public String formatPrice(String price) {
        if (price.trim().length() == 0) {
            return "";
        }
        return priceFormat.format(parseNumber(price));
    }

    /**
     * @param value
     * @return String value to print out
     */
    public String formatValue(String value) {
        // Unlike quantity and price, only null gives an empty string; a blank or unparseable
        // string prints as 0.00.
        if (value != null) {
            return amountFormat.format(parseNumber(value));
        }
        return "";
    }

    private double parseNumber(String sNumber) {

        // A "+" is not part of the parse pattern's prefixes, so every "+" is removed before
        // parsing.
        sNumber = replaceAll(sNumber, "+", "");

        try {
            return parseFormat.parse(sNumber).doubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * @param percent
     * @return String value to print out
     */
    public String formatPercent(String percent) {
        // No blank check here, so an empty string prints as 0.0.
        return percentFormat.format(parseNumber(percent));
    }

    /**
     * @return Image
     */
    public Image getImage() {
        return null;
    }

    /**
     * @param string
     * @return String value to print out
     */
    public String getStringValue(String string) {
        if (string == null || string.trim().length() == 0) {
            return "";
        }
        return string;
    }

    /**
     * Fixed defaults: no support user, no forced page breaks, no strike-through and no skipped
     * rows.
     */
    @Override
    public boolean isM2SupportUser() {
        return false;
    }

    @Override
    public boolean forcePageBreak() {
        return false;
    }

    @Override
    public boolean strikeThroughLine() {
        return false;
    }

    @Override
    public boolean skipRowIfInvisibleForOutputType(M2Report.M2ReportOutputType outputType, int rowNumber) {
        return false;
    }

    /**
     * replaceAll.
     * 
     * @param sValue
     *            String
     * @param sReplaceThis
     *            String
     * @param sWithThis
     *            String
     * @return String
     */
    private static final String replaceAll(String sValue, String sReplaceThis, String sWithThis) {

        if (sValue.indexOf(sReplaceThis) == -1) {
            return sValue;
        }

        // Literal, non-regex replacement: each match is found in the original string and shifted
        // by the length change so far. For example, removing "+" from "+1+2" edits buffer index 0,
        // then original index 2 shifted by -1 to 1, giving "12".
        int iPos = 0;
        int iDiff = sWithThis.length() - sReplaceThis.length();
        int iChanges = 0;

        StringBuilder oResultBuffer = new StringBuilder(sValue);

        int i = 0;

        while ((iPos = sValue.indexOf(sReplaceThis, i)) != -1) {
            int iIndex = iPos + (iDiff * iChanges++);
            oResultBuffer.replace(iIndex, iIndex + sReplaceThis.length(), sWithThis);

            i = iPos + sReplaceThis.length();
        }

        return oResultBuffer.toString();
    }

}
