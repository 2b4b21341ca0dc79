/*
 * Shows a single label centred in a BorderLayout. Its text starts as "Advice Given" and is
 * replaced by a translation whenever languageSet is called. Exceptions while building are logged
 * rather than thrown, and setEvent and setM2UserInterface leave the panel unchanged.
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

public class AdviceGivenPanel extends JPanel implements TranslationObserver{

    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();

    public AdviceGivenPanel() {

        try {
            jbInit();
        }
        catch(Exception ex) {
            moLogger.error("exception in constructor", ex);
        }

    }

    /**
     * Unlike the display panel, this jbInit does not call internationalize, so the English text
     * stays until the first languageSet call.
     */
    void jbInit() throws Exception {

        jLabel1.setText("Advice Given");
        this.setLayout(borderLayout1);
        this.add(jLabel1, BorderLayout.CENTER);

    }

    public void setM2UserInterface(M2UserInterface oM2UserInterface) {

    }

    public void setEvent(ComplianceEvent oEvent) {

    }

    public void languageSet(String sLanguageCode){
        internationalize();
    }

    private String translate(String sIdentifier){
            return Translator.translate(sIdentifier);
    }

    private void internationalize(){
        jLabel1.setText(translate("LAB0772"));
    }

    private static final Logger moLogger = Logger.getLogger(AdviceGivenPanel.class);
}
