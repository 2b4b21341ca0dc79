/*
 * Sets the title, reason label and button texts of the inherited confirmation dialog from the
 * translator, once, in either constructor.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.dialogs.ConfirmationReasonDialog;

public class ConfirmDeleteDialog extends ConfirmationReasonDialog
{

    public ConfirmDeleteDialog(java.awt.Frame parent)
    {
        super(parent, true);
        internationalize();
    }

    public ConfirmDeleteDialog(java.awt.Dialog parent)
    {
        super(parent, true);
        internationalize();
    }

    private void internationalize()
    {
        // The title and confirm button share one key.
        setTitle(translate("LAB1069"));
        setReasonLabel(translate("LAB1193"));
        setConfirmLabel(translate("LAB1069"));
        setCancelLabel(translate("LAB0031"));
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }
}
