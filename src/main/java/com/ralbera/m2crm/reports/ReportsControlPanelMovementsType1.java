/*
 * Abstract Swing panel for movement reports that places a currency combo and a date-range block (a
 * selection combo plus from and to date fields with picker buttons) at fixed pixel positions and
 * turns those choices into a MovementSearchParameters query. The constructor lays out the
 * components in jbInit, then hands the date controls to a DateRangeSelector and fills the
 * valuation currency list. setClient later refills the currency combo and applies the client's
 * default date option. Subclass build actions call validateBuildReportData and then search, which
 * stores the query and the subclass-filtered result list in moSearchParams and moMovements for the
 * report step.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/** This class holds the common base GUI to allow entry
 *  of the All the basic report parameters
 *
 */

public abstract class ReportsControlPanelMovementsType1
    extends ReportBaseControlPanel
{
  private static final Logger moLogger = Logger.getLogger(ReportsControlPanelMovementsType1.class);
  JLabel laDateSelection = new JLabel();
  M2ComboBox cbDateSelection = new M2ComboBox();
  JLabel laFromDate = new JLabel();
  /**
   * Each date field is constructed with its own picker button, so the button must already exist;
   * field initializers run in textual order, which guarantees this.
   */
  JButton pbFromDate = new FancyButton(20);
  JTextField edFromDate = new DateTextField(pbFromDate);
  JLabel laToDate = new JLabel();
  JButton pbToDate = new FancyButton(20);
  JTextField edToDate = new DateTextField(pbToDate);

  /**
   * Null until bcInit runs; createSearchParams and setClient both dereference it, so they depend
   * on the constructor having got through bcInit.
   */
  protected DateRangeSelector moDateRangeSelector = null;

  /**
   * Set by search to whatever the subclass's parseSearchResults returns, so its element type
   * depends on the subclass.
   */
  protected List moMovements;
  /**
   * The query that produced moMovements, kept so the report step receives both from the same run.
   */
  protected MovementSearchParameters moSearchParams;

  JLabel laCurrency = new JLabel();
  M2ComboBox cbCurrency = new M2ComboBox();



  /**
   * Any exception from building or wiring the panel is logged and swallowed, so construction
   * always returns a panel, possibly only partly set up; bcInit runs second so the
   * DateRangeSelector receives controls that jbInit has already placed and labelled.
   */
  public ReportsControlPanelMovementsType1()
  {
    try
    {
      jbInit();
      bcInit();
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  /**
   * @throws Exception
   */
  void jbInit()
    throws Exception
  {
    // The base panel is set up first; this panel then switches to absolute layout, so every
    // component added below needs explicit bounds.
    super.jbInit();
    // Must run before the label texts are set, otherwise laCurrency would show the untranslated
    // default held in sCurrency.
    internationalize();
    this.setLayout(null);

    laCurrency.setText(sCurrency);
    laCurrency.setHorizontalAlignment(SwingConstants.TRAILING);
    laCurrency.setBounds(new Rectangle(40, 20, 100, 21));

    cbCurrency.setBounds(new Rectangle(160, 20, 150, 21));

    laDateSelection.setText(msDateSelection);
    laDateSelection.setHorizontalAlignment(SwingConstants.TRAILING);
    laDateSelection.setBounds(new Rectangle(380, 20, 100, 21));

    cbDateSelection.setBounds(new Rectangle(500, 20, 150, 21));


    laFromDate.setText(msFromDate);
    laFromDate.setHorizontalAlignment(SwingConstants.TRAILING);
    laFromDate.setBounds(new Rectangle(380, 50, 100, 21));

    pbFromDate.setText("...");
    pbFromDate.setBounds(new Rectangle(500, 50, 150, 21));
    pbFromDate.addActionListener(new ReportsControlPanelMovementsType1_pbFromDate_actionAdapter(this));

    // The picker button spans x 500 to 650 and the date field x 530 to 650, so they share a right
    // edge and the field starts 30 pixels in.
    edFromDate.setBounds(new Rectangle(530, 50, 120, 21));


    laToDate.setText(msToDate);
    laToDate.setHorizontalAlignment(SwingConstants.TRAILING);
    laToDate.setBounds(new Rectangle(380, 80, 100, 21));

    pbToDate.setText("...");
    pbToDate.setBounds(new Rectangle(500, 80, 150, 21));
    pbToDate.addActionListener(new ReportsControlPanelMovementsType1_pbToDate_actionAdapter(this));

    edToDate.setBounds(new Rectangle(530, 80, 120, 21));


    this.add(laCurrency);
    this.add(cbCurrency);

    this.add(laDateSelection);
    this.add(cbDateSelection);

    this.add(laFromDate);
    this.add(pbFromDate);
    this.add(edFromDate);

    this.add(laToDate);
    this.add(pbToDate);
    this.add(edToDate);

    // Covers the widest row, which ends at x 650, and the third row, which ends at y 101 (80 plus
    // a height of 21).
    this.setPreferredSize(new Dimension(725, 130));

  }

  void pbFromDate_actionPerformed(ActionEvent action)
  {
    // The cast holds because edFromDate is created as a DateTextField; the to-date handler below
    // works the same way.
    showDatePicker(pbFromDate,(DateTextField)edFromDate);
  }

  void pbToDate_actionPerformed(ActionEvent action)
  {
    showDatePicker(pbToDate,(DateTextField)edToDate);
  }


  /**
   *
   * @throws Exception
   */
  private void bcInit()
    throws Exception
  {
    //add the action command of the date selection combobox
    //to the dateRangeSelector which will control e/disabling the
    //date range text fields and their label and buttons.
    //These controls must not be used after they have
    //been added: the DateRangeSelector controls them.
    moDateRangeSelector = new DateRangeSelector(
        1,
        cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);

    // Valuation currencies come from the global configuration rather than the client, so this list
    // is filled once here and not in setClient.
    setValuationCurrencyFilter();

  }

  /** Set the report client and the filters if any */
  public void setClient(Client oClient)
  {
    super.setClient(oClient);

    // Reads moSelectedClient, so it runs after super.setClient has handled the new client.
    setCurrencyFilter();

    ///set the default date option
    DateUtils.setDateRangeSelector(oClient,moDateRangeSelector);
  }


  /**
   * Clears cbValCurrency, then adds each configured Currency in list order; an empty configuration
   * leaves the combo empty.
   */
  protected void setValuationCurrencyFilter()
  {
    cbValCurrency.clear();

    List oInstances = ReportConfig.getCurrencies();
    for (int i = 0; i < oInstances.size(); i++)
    {
      Currency oCurrency = (Currency) oInstances.get(i);
      cbValCurrency.addItem(oCurrency);
    }
  }


  /**
   * Rebuilds cbCurrency from the selected client's currencies, so moSelectedClient must be set
   * before this is called.
   */
  protected void setCurrencyFilter()
  {
    cbCurrency.clear();

    List oInstances = moSelectedClient.getCurrencies();
    for (int i = 0; i < oInstances.size(); i++)
    {
      Currency oCurrency = (Currency) oInstances.get(i);
      cbCurrency.addItem(oCurrency);
    }
  }


  /**
   * Only the explicit range option needs typed dates; for any other selection the
   * DateRangeSelector supplies the dates and the method returns true without checking the fields.
   */
  protected boolean validateBuildReportData()
  {
    // Check that dates have been specified if necessary
    String sDateSelection =
        (String) cbDateSelection.getSelectedItem();
    // The selected item is compared with this exact string, so the field checks apply only when
    // the combo holds this label.
    if (sDateSelection.equals("Specified Date Range"))
    {
      // A null from validateDate counts as a missing or invalid date; the from date is checked
      // first, and only the first failure is reported.
      if ( ( (DateTextField) edFromDate).validateDate() == null)
      {
        ReportConfig.handleMessage(translate("LAB0819"));
        return false;
      }
      if ( ( (DateTextField) edToDate).validateDate() == null)
      {
        ReportConfig.handleMessage(translate("LAB0820"));
        return false;
      }
    }

    return true;
  }



  /**
   * Builds the query from the current control state: all accounts, the INV_TYPE movement type, and
   * the client's first asset type and first asset, so both of those client lists need at least one
   * entry.
   */
  protected MovementSearchParameters createSearchParams()
  {
    MovementSearchParameters oSearchParams =
        new MovementSearchParameters();

    oSearchParams.setMovementView("search");
    oSearchParams.setClient(moSelectedClient);
    oSearchParams.setAccount(ReportConfig.getAllAccountsOption());

    oSearchParams.setMovementType(ReportConfig.getMovementTypeByCode("INV_TYPE"));
    oSearchParams.setAssetType( (AssetType) moSelectedClient.getAssetTypes().
                               get(0));
    oSearchParams.setAssetGroup(null);
    oSearchParams.setAsset( (Asset) moSelectedClient.getAssets().get(0));

    oSearchParams.setCurrency( (Currency) cbCurrency.getSelectedItem());

    oSearchParams.setDateSelection( (String) cbDateSelection.
                                   getSelectedItem());


    // Both dates come from the DateRangeSelector rather than the text fields, so preset periods
    // and typed ranges are resolved in one place.
    oSearchParams.setFromDate(moDateRangeSelector.getFromDate());

    // must sent the logical to date based on the chosen period
    oSearchParams.setToDate(moDateRangeSelector.getToDate());

    return oSearchParams;
  }

  /**
   * If performSearch or parseSearchResults throws, moSearchParams already holds the new query
   * while moMovements still holds the previous result.
   */
  protected void search()
  {
    moSearchParams = createSearchParams();
    moMovements = parseSearchResults(performSearch(moSearchParams));
  }

  /**
   * Public entry point that runs the query through ReportConfig; search uses it for the movement
   * lookup.
   */
  public List performSearch(MovementSearchParameters oSearchParams)
  {
    return ReportConfig.getMovements(oSearchParams);
  }

  /** a utility to set the data in a m2combobox a list of DataObjects*/
  private void setFilter(M2ComboBox oBox,List oInstances, DataObject oSelected)
  {
    // Replaces the combo contents with the given DataObjects and selects oSelected only when it is
    // non-null; otherwise the combo's own default selection stands.
    oBox.clear();
    for (int i = 0; i < oInstances.size(); i++)
    {
      DataObject oInstance = (DataObject) oInstances.get(i);
      oBox.addItem(oInstance);
    }
    if (oSelected != null)
    {
      oBox.setSelectedItem(oSelected);
    }
  }


  /**
   * Each subclass decides which returned movements reach the report, and in what shape; the result
   * becomes moMovements.
   */
  protected abstract List parseSearchResults(List oMovements);

  /**
   * Forwards picker-button clicks to the outer panel's handler; the from-date and to-date adapters
   * differ only in the method they call.
   */
  class ReportsControlPanelMovementsType1_pbFromDate_actionAdapter implements
                                                        java.awt.event.
                                                        ActionListener
  {
    ReportsControlPanelMovementsType1 adaptee;

    ReportsControlPanelMovementsType1_pbFromDate_actionAdapter(
        ReportsControlPanelMovementsType1 adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.pbFromDate_actionPerformed(e);
    }
  }

  class ReportsControlPanelMovementsType1_pbToDate_actionAdapter implements
                                                      java.awt.event.
                                                      ActionListener
  {
    ReportsControlPanelMovementsType1 adaptee;

    ReportsControlPanelMovementsType1_pbToDate_actionAdapter(
        ReportsControlPanelMovementsType1 adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.pbToDate_actionPerformed(e);
    }
  }

  //Internationalized strings

  private String sCurrency="Currency";

  /**
   * Runs from jbInit before any label text is set; only the currency caption is translated here.
   */
  private void internationalize()
  {

    sCurrency=translate("LAB0067");

  }


}
