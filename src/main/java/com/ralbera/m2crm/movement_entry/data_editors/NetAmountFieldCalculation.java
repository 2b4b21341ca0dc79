/*
 * Adds up the numbers typed into every source field and formats the sum as an amount for the
 * result field. Blank fields are skipped, and if any non-blank field fails to parse, the result is
 * empty.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.DebugPrinter;
import com.ralbera.m2crm.movement_entry.FieldCalculation;

import javax.swing.JTextField;

public class NetAmountFieldCalculation extends FieldCalculation {

    public NetAmountFieldCalculation(JTextField oResultField) {
        super(oResultField);
    }

    protected String getCalculationResult() {
        double dTotal = 0.0;
        for (int i = 0; i < getSourceCount(); i++) {
            JTextField oField = getSourceField(i);
            try {
                String sText = oField.getText();
                // Blank text counts as zero, so the sources "100", "" and "25.5" sum to 125.5,
                // which is then formatted as an amount.
                if (sText.length() > 0) {
                    double dValue = M2Formatter.parseNumber(sText);
                    DebugPrinter.print("Adding [" + i + "] = " + dValue);
                    dTotal += dValue;
                }
            } catch (NumberFormatException oException) {
                return ""; // No result if even only one source field has
                // invalid numeric format.
            }
        }
        DebugPrinter.print("dTotal = " + dTotal);
        // The double is turned into its string form first, and that string is passed to the amount
        // formatter.
        return M2Formatter.formatAmount("" + dTotal);
    }
}
