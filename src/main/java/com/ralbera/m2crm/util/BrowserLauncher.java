package com.ralbera.m2crm.util;

import java.awt.Desktop;
import java.net.URI;

import org.apache.log4j.Logger;

/**
 * Opens an address in the user's default web browser (java.awt.Desktop).
 */
public class BrowserLauncher
{
	private static Logger moLogger = Logger.getLogger(BrowserLauncher.class);

	private BrowserLauncher()
	{
	}

	/**
	 * Opens the address in the browser.
	 *
	 * @throws Exception when the address is no URI or the desktop has no browser
	 */
	public static void browse(String sUrl) throws Exception
	{
		moLogger.info("Opening in browser: " + sUrl);
		// Checked first so the caller gets one clear UnsupportedOperationException on a headless
		// desktop, or where the desktop has no browse action.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			throw new UnsupportedOperationException("No web browser can be opened on this desktop");
		// An address with illegal characters, such as spaces, throws URISyntaxException; nothing
		// is encoded here.
		Desktop.getDesktop().browse(new URI(sUrl));
	}
}
