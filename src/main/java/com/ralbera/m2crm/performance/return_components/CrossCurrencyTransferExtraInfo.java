/*
 * Builds an HTML fragment that explains a cross-currency cash transfer: a heading, then a
 * four-column table with a header row, the actual movement, the same movement at the revalued
 * rate, their difference marked Gain or Loss, and that difference converted to the valuation
 * currency. renderExtraInfo reads every figure from the bean and turns it into text before passing
 * it to M2Formatter. addNonBreakingSpaces pads the underlined valuation cells to a common width so
 * they line up. The class has no fields, so each call stands alone and returns one finished
 * string.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.CrossCurrencyTransferInfoBean;

public class CrossCurrencyTransferExtraInfo {

    /**
     * extraInfo and both of its amount beans must be non-null, because their getters are called
     * without checks. valCcyCode is inserted into the last row exactly as given. Each number
     * becomes text through + "" before it is formatted.
     */
    public String renderExtraInfo(CrossCurrencyTransferInfoBean extraInfo, String valCcyCode) {
        StringBuilder result = new StringBuilder();
        result.append("<p><u><strong>");
        result.append("Cross Currency Cash Transfer");
        result.append("</strong></u></p>");
        result.append("<table width=460>");
        result.append("<tr><td>Cash Transfer ");
        result.append(M2Formatter.formatDate(DateUtils.parseString(extraInfo.getEffectiveDate())));
        result.append("</td><td align=\"right\">From (" + extraInfo.getFromCurrencyIsoCode() + ")");
        result.append("</td><td align=\"right\">To (" + extraInfo.getToCurrencyIsoCode() + ")");
        result.append("</td><td style=\"padding-right:15px\" align=\"right\">" + "Rate" + "</td></tr>");

        // The header row puts the from currency above the holding amount and the to currency above
        // the valuation amount, so each data row keeps that column order.
        result.append("<tr style=\"padding-top:9px\"><td>Actual Movement</td>" +
                      "<td align=\"right\">" + M2Formatter.formatAmount(extraInfo.getActualMovementAmount().getHoldingAmount() + "") + "</td>" +
                      "<td align=\"right\">" + M2Formatter.formatAmount(extraInfo.getActualMovementAmount().getValuationAmount() + "") + "</td>" +
                      "<td style=\"padding-right:15px\" align=\"right\">" + M2Formatter.formatRate(extraInfo.getActualMovementAmount().getFxRate() + "") + "</td></tr>");

        // The revalued valuation amount is underlined and padded to 15 characters, the same width
        // as the Diff and converted cells below it, so the three underlines match in length.
        result.append("<tr><td>Revalued FX Rate</td>" +
                      "<td align=\"right\">" + M2Formatter.formatAmount(extraInfo.getFxMovementAmount().getHoldingAmount() + "") + "</td>" +
                      "<td align=\"right\" style=\"text-decoration:underline\">" + addNonBreakingSpaces(M2Formatter.formatAmount(extraInfo.getFxMovementAmount().getValuationAmount() + ""), 15) + "</td>" +
                      "<td style=\"padding-right:15px\" align=\"right\">" + M2Formatter.formatRate(extraInfo.getFxMovementAmount().getFxRate() + "") + "</td></tr>");

        result.append("<tr><td>&nbsp;</td>" +
                      "<td align=\"right\">" + "Diff" + "</td>" +
                      "<td align=\"right\" style=\"text-decoration:underline\">" + addNonBreakingSpaces(M2Formatter.formatAmount(extraInfo.getFxDifference() + ""), 15) + "</td>" +
                      "<td style=\"padding-right:15px\" align=\"left\">");

        // display whether this is a gain or a loss
        if (extraInfo.getFxDifference() > 0) {
            // A difference of exactly zero falls to the else branch and reads "Loss". Only a
            // strictly positive value reads "Gain".
            result.append("Gain");
        }
        else {
            result.append("Loss");
        }

        result.append("</td></tr>");
        // The label spans two columns so the converted figure lands in the third column, under the
        // underlined values above it. The fourth cell is left blank.
        result.append("<tr style=\"padding-top:8px\">" +
                      "<td colspan=\"2\">Convert to Valuation Currency ("+valCcyCode+")</td>" +
                      "<td align=\"right\" style=\"text-decoration:underline\">" + addNonBreakingSpaces(M2Formatter.formatAmount(extraInfo.getFxValuedDifference() + ""), 15) + "</td>" +
                      "<td align=\"right\">&nbsp;</td></tr>");

        result.append("</table>");
        return result.toString();
    }

    /**
     * Left-pads the input with one "&nbsp;" per missing character up to totalChars, so the
     * underline also runs under the padding and the underlined cells line up. Input "1,234.50" (8
     * chars) at 15 gets 7 entities in front. Input that is already 15 or more characters long gets
     * no padding and is never cut.
     */
    private String addNonBreakingSpaces(String input, int totalChars) {
        StringBuffer result = new StringBuffer();
        result.append(input);
        int count = totalChars - input.length();
        for (int i = 0; i < count; i++) {
            result.insert(0, "&nbsp;");
        }

        return result.toString();
    }
}
