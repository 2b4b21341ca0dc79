/*
 * Holds the orders area: a FancyButtonTube with Blotter, Group Order and IPO buttons sits above a
 * bevelled content panel. Button presses come back through buttonSelected. Only Group Order starts
 * enabled. Choosing it creates and opens a GroupOrdersPanel once, inside the content panel, and
 * then passes it to showPanel.
 */
package com.ralbera.m2crm.orders;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class OrdersPanel extends JPanel implements CRMApplicationPanel, TranslationObserver, FancyButtonTubeListener {

  JPanel paContents = new JPanel();
  FancyButtonTube paTopTube1 = null;

  /**
   * Width used for the content panel's minimum and preferred size, each with a fixed height of
   * 400.
   */
  private final static int MINWIDTH = 912;
  private final static int MINHEIGHT = 655;

  /**
   * These labels also act as the identifiers that buttonSelectedInternal compares against, so each
   * one must stay unique.
   */
  private String
          BLOTTER_BTN = "Blotter",
          GROUPORDER_BTN = "Group Order",
          IPOS_BTN = "IPO's";

  public OrdersPanel() {
    try {
      jbInit();
      bcInit();
    }
    catch (Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    String[] oFancyButtons1 = new String[] {BLOTTER_BTN, GROUPORDER_BTN, IPOS_BTN};
    paTopTube1 = new FancyButtonTube(oFancyButtons1, this);
    paTopTube1.enableButton(BLOTTER_BTN, false);
    paTopTube1.enableButton(IPOS_BTN, false);
    paContents.setLayout(new BorderLayout());
    paContents.setBorder(BorderFactory.createLoweredBevelBorder());
    paContents.setMinimumSize(new Dimension(MINWIDTH, 400));
    paContents.setPreferredSize(new Dimension(MINWIDTH, 400));
    this.add(paTopTube1, BorderLayout.NORTH);
    this.add(paContents, BorderLayout.CENTER);
  }

  private void bcInit() throws Exception {
    // Requests 800 by 500, less than the content panel's preferred 912 by 400 plus the tube; a
    // parent layout manager may still resize it.
    setSize(new Dimension(800, 500));
  }

  public boolean permitPanelChange() {
    return true;
  }

  public void open() throws Exception {
  }

  public void close() throws Exception {
  }

  public void shutdown() throws Exception {
  }

  public void print() throws Exception {
  }

  public boolean userIsLicensed(User currentUser) {
    return true;
  }

  public void languageSet(String newLanguage) {
  }

  public void buttonSelected(String sIdentifier) {
    buttonSelectedInternal(sIdentifier);
  }


  private GroupOrdersPanel moGroupOrderPanel = null;

  /**
   * On the first call, creates and opens the GroupOrdersPanel, adds it to the content area and
   * validates so it is laid out; later calls return the stored panel. An exception is logged, and
   * the field's current value, possibly null, is returned.
   */
  private GroupOrdersPanel getGroupOrderPanel() {
    if (moGroupOrderPanel == null) {
      try {
        moGroupOrderPanel = new GroupOrdersPanel();
        moGroupOrderPanel.open();
        paContents.add(moGroupOrderPanel, BorderLayout.CENTER);
        paContents.validate();
      } catch (Exception e) {
        moLogger.error(e.getMessage(), e);
      }
    }
    return moGroupOrderPanel;
  }

  /**
   * sIdentifier must not be null; the Blotter and IPO branches do nothing.
   */
  private final void buttonSelectedInternal(String sIdentifier) {
    if (sIdentifier.equals(BLOTTER_BTN)) {
    }
    else if (sIdentifier.equals(GROUPORDER_BTN)) {
      showPanel(getGroupOrderPanel(), GROUPORDERPANEL);
    }
    else if (sIdentifier.equals(IPOS_BTN)) {
    }
  }
  final static String
          BLOTTERPANEL = "Blotter Panel",
          GROUPORDERPANEL = "Group Order Panel",
          IPOSPANEL = "IPO Panel";

  private void showPanel(JPanel oPanel, String sName) {
  }

  private JPanel moCurrentPanel = null;

  /**
   * Closes the previous panel and opens the new one only when they are CRMPanel instances; a null
   * argument just clears the current panel. Exceptions are logged, and the method returns true in
   * every case.
   */
  private boolean setCurrentPanel(JPanel oPanel) {
    try {
      if (moCurrentPanel != null) {
        if (moCurrentPanel instanceof CRMPanel) {
          ((CRMPanel)moCurrentPanel).close();
        }
      }
      moCurrentPanel = oPanel;
      if (moCurrentPanel != null) {
        if (moCurrentPanel instanceof CRMPanel) {
          ((CRMPanel)moCurrentPanel).open();
        }
      }

    } catch (Exception e) {
      moLogger.error("Exception", e);
    }
    return true;
  }

  private JPanel getCurrentPanel() {
    return moCurrentPanel;
  }

  private final static Logger moLogger = Logger.getLogger(OrdersPanel.class);
}
