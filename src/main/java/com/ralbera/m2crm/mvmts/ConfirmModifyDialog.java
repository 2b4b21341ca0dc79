/*
 * Specializes the reason-capture confirmation dialog for modifying a movement. Both constructors
 * pass true to the base constructor and then fill the title, reason label and button labels
 * through the shared Translator.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.dialogs.ConfirmationReasonDialog;

/**
 * A simple dialog for capturing a reason for movement modification.
 *
 */
public class ConfirmModifyDialog extends ConfirmationReasonDialog {

    public ConfirmModifyDialog(java.awt.Frame parent) {
        super(parent, true);

        internationalize();
    }

    public ConfirmModifyDialog(java.awt.Dialog parent) {
        super(parent, true);

        internationalize();
    }

    private void internationalize() {
        setTitle(translate("LAB1200"));
        setReasonLabel(translate("LAB1201"));
        // The confirm button reuses the title's identifier, so both show the same text.
        setConfirmLabel(translate("LAB1200"));
        setCancelLabel(translate("LAB0031"));
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

}
