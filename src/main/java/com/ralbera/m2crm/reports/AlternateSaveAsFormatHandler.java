package com.ralbera.m2crm.reports;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * <p>Abstract class to define methods for saving and previewing
 * report output in <code>FileFormat</code>'s other than
 * HTML, PDF and TXT.
 */
public abstract class AlternateSaveAsFormatHandler {

	/**
	 * <p>Call to save the file in the specified format.
	 * @param layoutSettings
	 * @param format
	 */
	public abstract void saveReportAsFormat(ReportLayoutSettings layoutSettings,
			FileFormat format);
	
	public void previewXLS(ReportLayoutSettings oLayoutSettings) {

		// Answering NO or closing the dialog does nothing.
		int iResult = JOptionPane.showConfirmDialog(ReportConfig.getParentFrame(),
													"Do you wish to open the spreadsheet now?", "", JOptionPane.YES_NO_OPTION);
		if (iResult == JOptionPane.YES_OPTION) {
			File oFile = new File(oLayoutSettings.getSaveFilenameWithExtension());

			System.out.println("Opening '" + oFile.getAbsoluteFile() + "' via rundll32");

			try {
				// This hands the file to the Windows shell via rundll32, so it opens in the
				// associated application on Windows only.
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + oFile.getAbsoluteFile());
			}
			catch (Exception ex) {
				// Failures are rethrown unchecked with the cause kept.
				throw new RuntimeException("Error opening spreadsheet: " + ex.getMessage(),ex);
			}
    	}
    }
}
