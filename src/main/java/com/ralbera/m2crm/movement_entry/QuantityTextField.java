/*
 * Text field for quantities whose validateData accepts an empty entry only when the field is
 * optional, and otherwise rejects a zero amount unless setAllowZero(true) was called. On rejection
 * it marks the field with a red border, takes focus back and shows a message.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;

import javax.swing.JOptionPane;

public class QuantityTextField extends NumericalTextField {

    private boolean mbAllowZero = false;

    public void setAllowZero(final boolean bAllowZero) {
        mbAllowZero = bAllowZero;
    }

    public QuantityTextField(final boolean bIsMandatory) {
        super(4, bIsMandatory);
        mbIsMandatory = bIsMandatory;
    }

    public QuantityTextField() {
        super(4, false);
        mbIsMandatory = false;
    }

    @Override
    public boolean validateData() {

        boolean bResult = false;

        String sText = getText();

        if (!mbIsMandatory && sText.length() == 0) {
            bResult = true;
        } else {
            // Reached for a mandatory field or any non-empty text; for example "0" fails here when
            // zero is not allowed.
            double dQuantity = M2Formatter.parseNumber(sText);

            if (dQuantity != 0 || isAllowZero()) {
                bResult = true;
            }
        }

        if (bResult) {
            setBorder(moDefaultBorder);
        } else {

            setBorder(moRedBorder);
            String sMessage = "Invalid quantity value '" + getText() + '\'';
            requestFocusInWindow();

            JOptionPane.showMessageDialog(null, sMessage);
        }

        // Cleared whether or not the check passed.
        mbValidationRequired = false;

        return bResult;
    }

    @Override
    protected String formatText(final String sText) {
        return M2Formatter.formatQuantity(sText);
    }

    public boolean isAllowZero() {
        return mbAllowZero;
    }
}
