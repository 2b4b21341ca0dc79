package com.ralbera.m2crm.revenue;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMApplicationPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Revenue screen of the main window (card "Revenue Panel"). Like the Market screen it shows only
 * a centred notice, in the current language; open, close, shutdown and print do nothing.
 */
public class RevenuePanel extends JPanel implements CRMApplicationPanel, TranslationObserver
{
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel laNotice = new JLabel();

	public RevenuePanel()
	{
		try
		{
			jbInit();
			Translator.addObserver(this);
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		this.setBorder(BorderFactory.createLoweredBevelBorder());
		// Style 0 is Font.PLAIN, at size 30.
		laNotice.setFont(new Font("Dialog", 0, 30));
		laNotice.setHorizontalAlignment(SwingConstants.CENTER);
		languageSet(null);
		this.add(laNotice, BorderLayout.CENTER);
	}

	public void languageSet(String sNewLanguage)
	{
		laNotice.setText(Translator.translate("LAB1950"));
	}

	/**
	 * Never blocks switching away from this panel.
	 */
	public boolean permitPanelChange()
	{
		return true;
	}

	public void open() throws Exception
	{
	}

	public void close() throws Exception
	{
	}

	public void shutdown() throws Exception
	{
	}

	public void print() throws Exception
	{
	}

	/**
	 * Full CRM users are licensed. oUser must not be null.
	 */
	public boolean userIsLicensed(User oUser)
	{
		return oUser.isFullCRMUser();
	}

	private static final Logger moLogger = Logger.getLogger(RevenuePanel.class);
}
