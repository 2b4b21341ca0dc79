/*
 * Provides the shared panel for the format 1 Australian valuation-by-asset-group reports: a
 * valuation currency combo, an as-at date field with a picker button and an exclude-cash-balances
 * check box at fixed pixel positions. The constructor lays out the controls, then defaults the
 * date to today and loads the currencies. Subclasses supply createSearchParams and the build
 * action. search() stores the parameters and then the holdings from ReportConfig in two protected
 * fields, which the build action passes to ReportMgr.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.gui.DateTextField;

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
 *
 * <p>Title: ReportsControlPanelValuationByAssetGroupAusFormat1</p>
 * <p>Description: implementation of Australian valuation report format 1</p>
 */
public abstract class ReportsControlPanelValuationByAssetGroupAusFormat1 extends ReportBaseControlPanel
{

 /******************************************************************
  * private/protected members
  ******************************************************************/
  JLabel laAsAtDate = new JLabel();

  JButton  pbAsAtDate = new FancyButton(20);
  /**
   * pbAsAtDate must be declared above this line: field initialisers run in order, so the date
   * field receives the already created button.
   */
  JTextField   edAsAtDate = new DateTextField(pbAsAtDate);

  JCheckBox  ckExcludeCashBalances = new JCheckBox();

  protected HoldingSearchResult moHoldingSearchResult = null;
  protected HoldingSearchParameters moSearchParameters = null;

  public ReportsControlPanelValuationByAssetGroupAusFormat1()
  {

    // If createLayout throws, bcInit is skipped and the error only logged, leaving the date empty
    // and the currency combo unfilled.
    try
    {
      createLayout();
      bcInit();
    }
    catch (Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  void createLayout() throws Exception
  {
    // Runs the base panel's own initialisation before this method repositions the inherited
    // currency label and combo.
    super.jbInit();

    // With no layout manager every control needs explicit bounds, and the panel's size comes from
    // the fixed preferred size set at the end.
    setLayout(null);

    laValCurrency.setHorizontalAlignment(SwingConstants.LEFT);
    laValCurrency.setBounds(new Rectangle(40, 20, 100, 21));

    cbValCurrency.setBounds(new Rectangle(150, 20, 150, 21));

    laAsAtDate.setText(msAsAtDate);
    // set alignment
    laAsAtDate.setHorizontalAlignment(SwingConstants.TRAILING);
    laAsAtDate.setBounds(new Rectangle(380, 20, 100, 21));

    pbAsAtDate.setText("...");
    pbAsAtDate.setBounds(new Rectangle(500, 20, 150, 21));
    pbAsAtDate.addActionListener(new ReportsControlPanelType1_pbAsAtDate_actionAdapter(this));

    edAsAtDate.setBounds(new Rectangle(530, 20, 120, 21));

    ckExcludeCashBalances.setHorizontalAlignment(SwingConstants.LEFT);
    ckExcludeCashBalances.setText(msExcludeCashBalances);
    ckExcludeCashBalances.setBounds(new Rectangle(36, 50, 250, 21));

    add(laValCurrency);
    add(cbValCurrency);

    add(laAsAtDate);
    add(pbAsAtDate);
    add(edAsAtDate);
    add(ckExcludeCashBalances);

    setPreferredSize(new Dimension(725, 130));
  }

  void pbAsAtDate_actionPerformed(ActionEvent e)
  {
    showDatePicker(pbAsAtDate, (DateTextField)edAsAtDate);
  }

 /*
  * Business logic initialisation
  */
  private void bcInit()
  {
    // now
    Date oNow = new Date();

    edAsAtDate.setText(M2Formatter.formatDate(oNow));

    setValuationCurrencyFilter();
  }


  protected void setValuationCurrencyFilter()
  {
    // Cleared first so repeated calls do not duplicate currencies; items keep the order
    // ReportConfig returns them in.
    cbValCurrency.clear();
    List oInstances = ReportConfig.getCurrencies();
    for (int i = 0; i < oInstances.size(); i++)
    {
      Currency oCurrency = (Currency)oInstances.get(i);
      cbValCurrency.addItem(oCurrency);
    }
  }

  protected abstract HoldingSearchParameters createSearchParams();

  /*
   * perform database search and return the holdings found
   */
  public HoldingSearchResult performSearch(HoldingSearchParameters oSearchParams)
  {
    return ReportConfig.getHoldingsAusFormat(oSearchParams);
  }

  protected void search()
  {
    // The parameters are stored before searching so the build action can pass the same object to
    // ReportMgr. If performSearch throws, moHoldingSearchResult keeps whatever an earlier run
    // left, so subclasses track failure with their own flag.
    moSearchParameters = createSearchParams();
    moHoldingSearchResult = performSearch(moSearchParameters);
  }

  /**
   * overrided to ensure validation of date
   */
  protected boolean validateBuildReportData()
  {
    // A null from validateDate means the field holds no valid date; the user gets the translated
    // message and no search runs.
    if ( ((DateTextField)edAsAtDate).validateDate() == null)
    {
      ReportConfig.handleMessage( translate("LAB0731"));
      return false;
    }

    return true;
  }
  /*
   * abstract method needs to be overriden to define actual report and report data
   */
  abstract void pbBuildReportNow_actionPerformed(ActionEvent e);

  class ReportsControlPanelType1_pbAsAtDate_actionAdapter implements ActionListener
  {
    ReportsControlPanelValuationByAssetGroupAusFormat1 adaptee;

    ReportsControlPanelType1_pbAsAtDate_actionAdapter(ReportsControlPanelValuationByAssetGroupAusFormat1 adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.pbAsAtDate_actionPerformed(e);
    }
  }

 /*****************************************************************************************
  * private constants
  *****************************************************************************************/
  private static final Logger moLogger = Logger.getLogger(ReportsControlPanelValuationByAssetGroupAusFormat1.class);
}
