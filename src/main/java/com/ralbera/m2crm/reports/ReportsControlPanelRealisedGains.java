/*
 * Abstract Swing panel that collects the Realised Gains report options: valuation currency,
 * account, a date range, and two checkboxes for grouping by account and for showing closing
 * positions with zero gains. The constructor places the components at fixed positions. It then
 * joins the date combo, the date fields and their buttons into one DateRangeSelector and loads the
 * currency list. setClient refreshes the currencies, accounts and date range for a new client.
 * Subclasses implement the build button and read the chosen values through the public getters and
 * validateBuildReportData.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 Handles all control panels for the Realised Gains report
 */
public abstract class ReportsControlPanelRealisedGains
    extends ReportBaseControlPanel {

  private static final Logger moLogger =
     Logger.getLogger(ReportsControlPanelRealisedGains.class);

  private JButton pbBuildReportNow = new FancyButton(100);
  private JLabel laValCurrency = new JLabel();
  private M2ComboBox cbValCurrency = new M2ComboBox();
  private JLabel laAccount = new JLabel();
  private M2ComboBox cbAccount = new M2ComboBox();
  private JLabel laDateSelection = new JLabel();
  private M2ComboBox cbDateSelection = new M2ComboBox();
  private JLabel laFromDate = new JLabel();
  private JButton pbFromDate = new FancyButton(20);
  private JTextField edFromDate = new DateTextField(pbFromDate);
  private JLabel laToDate = new JLabel();
  private JButton pbToDate = new FancyButton(20);
  private JTextField edToDate = new DateTextField(pbToDate);
  private JCheckBox ckGroupByAccount = new JCheckBox();
  private JCheckBox ckShowZeroGains = new JCheckBox();

  /**
   * Built in bcInit; getFromDate and getToDate read the dates through it rather than from the text
   * fields.
   */
  private DateRangeSelector moDateRangeSelector = null;
  private Client moSelectedClient = null;
  /**
   * Default English texts; internationalize replaces them with translations before jbInit uses
   * them as label text.
   */
  private String msAsAtDate = "As At Date";
  private String msToDate = "To Date";
  private String msFromDate = "From Date";
  private String msDateSelection = "Date Selection";
  private String msValCurrency = "Valuation Currency";
  private String msBuildReportNow = "Build Report Now";
  private String msShowZeroGains =
      "Show 'closing' positions with zero Gains";
   private String msGroupByAccount = "Group by Account";


  /**
   * jbInit runs before bcInit because the selector is given the components that jbInit has set up.
   * An exception from either one is only logged, and the panel is still created, possibly without
   * its selector or currency list.
   */
  public ReportsControlPanelRealisedGains() {
    try {
      jbInit();
      bcInit();
    } catch (Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  void jbInit() throws Exception {

    // Translations are loaded first so that the label and button texts set below use them.
    internationalize();

    // With a null layout, each component is placed only by its setBounds rectangle, so moving one
    // means editing its coordinates.
    setLayout(null);

    laValCurrency.setText("Currency");
    laValCurrency.setHorizontalAlignment(SwingConstants.TRAILING);
    laValCurrency.setBounds(new Rectangle(40, 20, 100, 21));
    cbValCurrency.setBounds(new Rectangle(160, 20, 150, 21));

     laAccount.setText("Account");
     laAccount.setHorizontalAlignment(SwingConstants.TRAILING);
     laAccount.setBounds(new Rectangle(40, 50, 100, 21));
     cbAccount.setBounds(new Rectangle(160, 50, 150, 21));

     ckGroupByAccount.setText("Group by Account");
     ckGroupByAccount.setBounds(new Rectangle(157, 80, 250, 21));
     ckShowZeroGains.setText("Show 'closing' positions with zero Gains");
     ckShowZeroGains.setBounds(new Rectangle(157, 110, 250, 21));

    laDateSelection.setText(msDateSelection);
    laDateSelection.setHorizontalAlignment(SwingConstants.TRAILING);
    laDateSelection.setBounds(new Rectangle(380, 20, 100, 21));
    cbDateSelection.setBounds(new Rectangle(500, 20, 150, 21));

    laFromDate.setText(msFromDate);
    laFromDate.setHorizontalAlignment(SwingConstants.TRAILING);
    laFromDate.setBounds(new Rectangle(380, 50, 100, 21));
    pbFromDate.setText("...");
    pbFromDate.setBounds(new Rectangle(500, 50, 150, 21));
    pbFromDate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbFromDate_actionPerformed();
      }
    });
    edFromDate.setBounds(new Rectangle(530, 50, 120, 21));

    laToDate.setText(msToDate);
    laToDate.setHorizontalAlignment(SwingConstants.TRAILING);
    laToDate.setBounds(new Rectangle(380, 80, 100, 21));
    pbToDate.setText("...");
    pbToDate.setBounds(new Rectangle(500, 80, 150, 21));
    pbToDate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbToDate_actionPerformed();
      }
    });
    edToDate.setBounds(new Rectangle(530, 80, 120, 21));

    pbBuildReportNow.setText(msBuildReportNow);
    pbBuildReportNow.setBounds(new Rectangle(550, 120, 150, 21));
    pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbBuildReportNow_actionPerformed(e);
      }
    });
    pbBuildReportNow.setEnabled(true);

    add(laValCurrency);
    add(cbValCurrency);
    add(laAccount);
    add(cbAccount);
    add(ckGroupByAccount);
    add(ckShowZeroGains);
    add(laDateSelection);
    add(cbDateSelection);
    add(laFromDate);
    add(pbFromDate);
    add(edFromDate);
    add(laToDate);
    add(pbToDate);
    add(edToDate);


    add(pbBuildReportNow);
    // The preferred size is set by hand because a null layout cannot work one out.
    setPreferredSize(new Dimension(725, 130));
  }

  private void bcInit() throws Exception {
    // One selector ties the date selection combo to both date fields and both picker buttons, so
    // changing the selection and reading the dates go through the same object.
    moDateRangeSelector =
        new DateRangeSelector(1,
                              cbDateSelection,
                              edFromDate,
                              edToDate,
                              pbFromDate,
                              pbToDate);

    setCurrencyFilter();
  }

  /**
   * Each concrete report panel supplies its own build action; jbInit binds the button to it.
   */
  protected abstract void pbBuildReportNow_actionPerformed(ActionEvent e);

  /**
   * The order matters. The client is stored first, because the currency default reads it. The
   * currency list is rebuilt before the default is chosen, because rebuilding clears the
   * selection.
   */
  public void setClient(Client oClient) {
    moSelectedClient = oClient;
    setCurrencyFilter();
    setDefaultValuationCurrency();
    setAccountsFilter(oClient);
    DateUtils.setDateRangeSelector(oClient, moDateRangeSelector);
  }

  protected void setCurrencyFilter() {
    // Clearing first stops repeated calls, one per setClient, from adding the same currencies
    // twice.
    cbValCurrency.clear();

    Currency oCurrency;

    List oInstances = ReportConfig.getCurrencies();
    for (int i = 0; i < oInstances.size(); i++) {
      oCurrency = (Currency) oInstances.get(i);
      cbValCurrency.addItem(oCurrency);
    }
  }
  /**
   * Rebuilds the account combo for the given client and keeps the earlier choice when the new list
   * has an account with the same CRM ID. For example, if the account with CRM ID A1 was selected
   * and the new client also has an A1 account, that account is selected again. With a null client
   * the combo is left empty.
   */
  private void setAccountsFilter(Client oClient) {
          String sSelectedUID;
          Account oAccount;
          sSelectedUID = "";
          //save selected account ID
          oAccount = (Account) cbAccount.getSelectedItem();
          if (oAccount != null) {
                  sSelectedUID = oAccount.getCRMID();
          }
          //set Account list
          cbAccount.clear();
          if (oClient != null) {
                  //add All Accounts option
                  cbAccount.addItem(getDataSource().getAllAccountsOption());

                  //add client's accounts
                  List oInstances;
                  oInstances = oClient.getAccounts();
                  for (int i = 0; i < oInstances.size(); i++) {
                          oAccount = (Account) oInstances.get(i);
                          // Accounts with an empty UID are skipped, so they can be neither chosen
                          // nor reselected.
                          if (oAccount.getUID().length() != 0) {
                                  cbAccount.addItem(oAccount);
                                  if (oAccount.getCRMID().equals(sSelectedUID)) {
                                          cbAccount.setSelectedItem(oAccount);
                                  }
                          }
                  }
          }
  }

  private M2DataSource getDataSource() {
          return CRMControl.getDataSource();
  }

  public Client getSelectedClient() {
          return moSelectedClient;
  }
  /**
   * Can return the all-accounts option, since it is an item of the same combo.
   */
  public Account getAccount() {
     return (Account) cbAccount.getSelectedItem();
  }
  public Currency getValCurrency() {
    return (Currency) cbValCurrency.getSelectedItem();
  }
  public String getDateSelection() {
    return (String) cbDateSelection.getSelectedItem();
  }
  public Date getFromDate() {
    return moDateRangeSelector.getFromDate();
  }
  public Date getToDate() {
    return moDateRangeSelector.getToDate();
  }
  public boolean isGroupByAccount(){
          return ckGroupByAccount.isSelected();
  }
  public boolean isShowZeroGainClosingPositions(){
		return ckShowZeroGains.isSelected();
  }
  
  /**
   * Only the "Specified Date Range" choice checks the two text fields; any other selection passes
   * without reading them. A null from validateDate counts as invalid. The from date is checked
   * first, so when both dates are bad only its message appears.
   */
  protected boolean validateBuildReportData() {
    String sDateSelection = (String) cbDateSelection.getSelectedItem();

    if (sDateSelection.equals("Specified Date Range")) {
      if ( ( (DateTextField)edFromDate).validateDate() == null) {
        ReportConfig.handleMessage(translate("LAB0819"));
        return false;
      }
      if ( ( (DateTextField)edToDate).validateDate() == null) {
        ReportConfig.handleMessage(translate("LAB0820"));
        return false;
      }
    }
    return true;
  }

  /**
   * Matches by currency code, not by object, and selects the first entry whose code equals the
   * client's reporting currency code. If no code matches, the current selection stays. It reads
   * moSelectedClient, so setClient must store the client first.
   */
  protected void setDefaultValuationCurrency() {
    Currency oCurr = moSelectedClient.getReportingCurrency();
    for (int i = 0; i < cbValCurrency.getItemCount(); i++) {
      Currency oCurr2 = (Currency) cbValCurrency.getItemAt(i);
      if (oCurr.getCode().equals(oCurr2.getCode())) {
        cbValCurrency.setSelectedIndex(i);
        break;
      }
    }
  }

  /**
   * Passes the from-date button and its paired field to showDatePicker.
   */
  private void pbFromDate_actionPerformed() {
    showDatePicker(pbFromDate, (DateTextField) edFromDate);
  }

  private void pbToDate_actionPerformed() {
    showDatePicker(pbToDate, (DateTextField) edToDate);
  }

  /**
   * Replaces each default text with the translation of its label key.
   */
  private void internationalize() {
    msValCurrency = translate("LAB0540");
    msBuildReportNow = translate("LAB0581");
    msAsAtDate = translate("LAB0022");
    msToDate = translate("LAB0223");
    msFromDate = translate("LAB0098");
    msDateSelection = translate("LAB0071");
    msGroupByAccount = translate("LAB1404");
    msShowZeroGains = translate("LAB1405");
  }
}
