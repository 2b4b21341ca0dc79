package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.util.BrowserLauncher;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Handles an internet shortcut (.url file) dropped for receipt, such as a link to a Lotus Notes
 * document: the address in its "URL=" line is opened with the desktop's handler for it, so the
 * document can be seen in its own application.
 */
public class LotusNotesHandler
{
	private static Logger moLogger = Logger.getLogger(LotusNotesHandler.class);

	public void processUrl(File oUrlFile)
	{
		try {
			String sUrl = null;
			List<String> oLines = FileUtils.readLines(oUrlFile, "UTF-8");
			for (String sLine : oLines) {
				// The first line starting with "URL=" counts, in any case and with surrounding
				// spaces ignored. The address keeps its case: " url= Abc " gives "Abc".
				if (sLine.trim().toUpperCase().startsWith("URL=")) {
					sUrl = sLine.trim().substring(4).trim();
					break;
				}
			}
			if (sUrl == null || sUrl.length() == 0) {
				CRMControl.getCRMFrame().handleError("The shortcut " + oUrlFile.getName() + " holds no address.");
				return;
			}
			BrowserLauncher.browse(sUrl);
		} catch (Exception e) {
			moLogger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("The shortcut " + oUrlFile.getName() + " could not be opened.");
		}
	}
}
