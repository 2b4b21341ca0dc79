/*
 * Builds a tabbed container that holds an AlertStatisticsPanel and a DataExtractPanel at fixed
 * pixel bounds. Construction runs jbInit and then bcInit, and any exception is logged rather than
 * rethrown. setCompliancePanel stores the CompliancePanel and hands it to both child panels.
 * languageSet re-runs internationalize, so the tab titles follow the current language.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.compliance.CompliancePanel;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class MonitorPanel extends JPanel implements TranslationObserver{
  AlertStatisticsPanel paAlertStatisticsPanel = new AlertStatisticsPanel();
  DataExtractPanel paDataExtract = new DataExtractPanel();
  JTabbedPane paTabbedPane = new JTabbedPane();
  
  public MonitorPanel() {
    // If either init step fails, the exception is only logged, so the panel can be left partly
    // built instead of construction failing.
    try {
      jbInit();
        bcInit();
    }
    catch (Exception e) {
      moLogger.error("Exception", e);
    }
  }
  void jbInit() throws Exception {
    // With a null layout, the tabbed pane's size and position come only from the setBounds call
    // below.
    this.setLayout(null);
    paTabbedPane.setBounds(new Rectangle(5, 5, 656, 471));
    paTabbedPane.add("Alert Statistics",paAlertStatisticsPanel);
    paTabbedPane.add("Data Extracts",paDataExtract);
    this.add(paTabbedPane,null);
    // This must follow the two add calls. setTitleAt replaces the titles of tabs 0 and 1, which
    // must already exist, and overwrites the English placeholder titles.
    internationalize();
  }
  private void bcInit() throws Exception {
  }
  public void setCompliancePanel(CompliancePanel oCompliancePanel) {
    moCompliancePanel = oCompliancePanel;
    paAlertStatisticsPanel.setCompliancePanel(oCompliancePanel);
    paDataExtract.setCompliancePanel(oCompliancePanel);
  }
  
  private Object moCompliancePanel = null;
  private CompliancePanel getCompliancePanel() { 
    return (CompliancePanel)moCompliancePanel;
  }

  public void languageSet(String sLanguageCode) {
    internationalize();
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  private void internationalize() {
    paTabbedPane.setTitleAt(0,translate("LAB0838")); 
    paTabbedPane.setTitleAt(1,translate("LAB0839")); 
  }

  private void showMessage(Component oParent, String sMessage) {JOptionPane.showMessageDialog(oParent,sMessage);}
  private void showMessage(String sMessage) {showMessage(this, sMessage);}
  // Logging and debuging
  private static final Logger moLogger = Logger.getLogger(com.ralbera.m2crm.compliance.monitor.MonitorPanel.class);
}
