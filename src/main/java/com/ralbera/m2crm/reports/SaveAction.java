/*
 * Menu action, labelled with the translated long name of its file format, that stores that format
 * on the dialog's layout settings and then calls saveAs.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.i18n.Translator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction extends AbstractAction {
    private final FileFormat moFileFormat;
    private final ReportLayoutDialog moDialog;

    public SaveAction(ReportLayoutDialog oDialog, FileFormat oFileFormat) {
        super( Translator.translate( oFileFormat.getLongName()) );
        moDialog = oDialog;
        moFileFormat = oFileFormat;
    }

    public void actionPerformed(ActionEvent e) {
        moDialog.moLayoutSettings.setSaveFormat(moFileFormat);
        moDialog.saveAs();
    }
}
