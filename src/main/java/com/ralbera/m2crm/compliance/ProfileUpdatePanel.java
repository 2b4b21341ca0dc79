/*
 * Shows one label centred in a border layout and implements TranslationObserver. jbInit calls
 * internationalize once after placing the label, and every later language change calls it again
 * through languageSet.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.ComplianceEvent;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ProfileUpdatePanel extends JPanel implements TranslationObserver {
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();

	public ProfileUpdatePanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception {
		jLabel1.setText("ProfileUpdate");
		this.setLayout(borderLayout1);
		this.add(jLabel1, BorderLayout.CENTER);
		internationalize();
	}

	public void setM2UserInterface(M2UserInterface oM2UserInterface) {

	}

	public void setEvent(ComplianceEvent oEvent) {

	}

	/**
	 * As a TranslationObserver this delegates to internationalize, so startup and language changes
	 * share one code path.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
	}
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
	private void internationalize() {

	}
	private static final Logger moLogger = Logger.getLogger(ProfileUpdatePanel.class);
}
