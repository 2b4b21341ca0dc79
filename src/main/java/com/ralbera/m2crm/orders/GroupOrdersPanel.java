/*
 * Wraps a GroupOrdersGUI as a CRM application panel. Each open runs init. While no GUI has been
 * created, init shows a privilege message when the current user cannot use group orders. Otherwise
 * it creates the GUI with its close and help buttons hidden and puts it in the center. Shutdown
 * closes the GUI if one exists.
 */
package com.ralbera.m2crm.orders;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.grouporders.GroupOrdersGUI;
import com.ralbera.m2crm.panel.CRMApplicationPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class GroupOrdersPanel extends JPanel implements CRMApplicationPanel {

  /**
   * One layout instance, installed by jbInit and again by init.
   */
  BorderLayout borderLayout1 = new BorderLayout();

  public GroupOrdersPanel() {
    try {
      jbInit();
      bcInit();
    }
    catch (Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  JLabel jLabel1 = new JLabel();
  TitledBorder titledBorder1;


  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    this.setLayout(borderLayout1);
  }

  private void bcInit() throws Exception {
  }

  private GroupOrdersGUI moGroupOrdersGUI = null;

  private void init() throws Exception {
    // Sets the panel's font; the privilege message overrides it with its own 12-point font.
    this.setFont(new Font("Dialog", Font.PLAIN, 30));
    this.setLayout(borderLayout1);
    if (moGroupOrdersGUI == null) {
      // jLabel1 is added first and is replaced by whatever is added to CENTER after it; once the
      // GUI exists it keeps CENTER on later opens.
      this.add(jLabel1, BorderLayout.CENTER);
      // A denied user leaves moGroupOrdersGUI null, so this branch runs again on every later open.
      if (!CRMControl.getDataSource().getUser().canUseGroupOrders()) {
        JLabel oMessage = new JLabel("You do not have sufficient privilege to create movements.", JLabel.CENTER);
        oMessage.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.add(oMessage, BorderLayout.CENTER);
      }
      else {
        moLogger.debug("init Creating Panel");
        moGroupOrdersGUI = GroupOrdersGUI.create();
        moGroupOrdersGUI.setCloseButtonVisible(false);
        moGroupOrdersGUI.setHelpButtonVisible(false);
        this.add(moGroupOrdersGUI, BorderLayout.CENTER);
      }
    }
  }

  public boolean permitPanelChange() {
    return true;
  }

  public void open() throws Exception {
    moLogger.debug("open");
    init();
  }

  public void close() throws Exception {
  }

  public void shutdown() throws Exception {
    if (moGroupOrdersGUI != null) {
      moGroupOrdersGUI.close();
    }
  }

  public void print() {
  }

  public boolean userIsLicensed(User oUser) {
    // Only full CRM users may use this panel.
    return oUser.isFullCRMUser();
  }

  private static final Logger moLogger = Logger.getLogger(GroupOrdersPanel.class);
}
