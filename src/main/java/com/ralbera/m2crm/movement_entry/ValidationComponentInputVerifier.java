package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.gui.ValidationComponent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class ValidationComponentInputVerifier
        extends InputVerifier {
    /**
     * Validates the component if required; the verifier is detached meanwhile
     * so that dialogs shown during validation do not re-enter it.
     */
    @Override
    public boolean shouldYieldFocus(final JComponent oInput) {

        boolean bResult=true;
        // Throws ClassCastException if installed on a component that is not a ValidationComponent.
        ValidationComponent oValidationComponent =
                (ValidationComponent) oInput;

        if (oValidationComponent.isValidationRequired()) {
            oInput.setInputVerifier(null);
            try {
                bResult = oValidationComponent.validateData();
            } finally {
                // Restored in finally so an exception from validateData does not leave the
                // component without its verifier.
                oInput.setInputVerifier(this);
            }
        }

        return bResult;
    }

    @Override
    public boolean verify(final JComponent oInput) {
        // Always passes; the check happens in shouldYieldFocus, and only when validation is
        // flagged as required.
        return true;
    }
}
