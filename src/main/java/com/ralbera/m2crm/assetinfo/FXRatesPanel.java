/*
 * Shows a table of foreign exchange rates for a chosen base currency and as-at date, fetched from
 * the data source on demand. jbInit lays out a heading, a scrolling FXRatesTable and a control
 * strip using fixed bounds, then applies translated labels. Nothing loads until setM2UserInterface
 * is first called: that call fills the currency combo, selects the default currency, puts today's
 * date in the date field and runs an initial search. A search checks the inputs, then runs
 * performSearchTask inside a progress dialog, which fetches the rates, sorts them and hands them
 * to the table model. The Go and date buttons reach the panel through two small adapter classes.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.ExchangeRateComparator;
import com.ralbera.m2crm.data.ExchangeRateSearchParameters;
import com.ralbera.m2crm.data.ExchangeRateSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.panel.CRMApplicationPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class FXRatesPanel
        extends JPanel
        implements CRMApplicationPanel, TranslationObserver {
    BorderLayout borderLayout1 = new BorderLayout();
    private JLabel laFXRates = new JLabel();
    private JScrollPane spFXRates = new JScrollPane();
    /**
     * Declared as JTable but always built as FXRatesTable; getFXRatesTable casts back to reach
     * setInstances.
     */
    private JTable tbFXRates = new FXRatesTable();
    private JPanel paFXHeading = new JPanel();
    private JPanel paFXControl = new JPanel();
    private JButton pbGo = new FancyButton(50);
    private JLabel laBaseCurrency = new JLabel();
    private M2ComboBox cbBaseCurrency = new M2ComboBox();
    private JLabel laAsAtDate = new JLabel();
    private JButton pbAsAtDate = new FancyButton(20);
    /**
     * The date field is tied to the ellipsis button; getAsAtDate, validateSearchCriteria and
     * showDatePicker cast it back to DateTextField and treat a null from validateDate as no usable
     * date.
     */
    private JTextField edAsAtDate = new DateTextField(pbAsAtDate);

    /**
     * Layout errors are logged and not rethrown, so a failure in jbInit still yields a panel,
     * possibly only partly built.
     */
    public FXRatesPanel() {
        try {
            jbInit();
            bcInit();
        }
        catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Both the heading and control panels use null layouts, so every child needs explicit bounds;
     * the controls span x=548 to x=869 and are clipped in a narrower panel.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        spFXRates.getViewport().setBackground(Color.white);
        paFXHeading.setPreferredSize(new Dimension(300, 30));
        paFXHeading.setLayout(null);
        laFXRates.setFont(new Font("Tahoma", Font.BOLD, 11));
        laFXRates.setText("Foreign Exchange Rates");
        laFXRates.setBounds(new Rectangle(9, 9, 181, 15));
        paFXControl.setPreferredSize(new Dimension(300, 60));
        paFXControl.setLayout(null);
        laBaseCurrency.setText("Base Currency");
        laBaseCurrency.setBounds(new Rectangle(548, 9, 86, 15));
        cbBaseCurrency.setBounds(new Rectangle(650, 6, 140, 21));
        laAsAtDate.setText("As at Date");
        laAsAtDate.setBounds(new Rectangle(548, 35, 67, 15));
        edAsAtDate.setText("");
        edAsAtDate.setBounds(new Rectangle(691, 32, 99, 21));
        pbAsAtDate.setBounds(new Rectangle(650, 33, 20, 20));
        pbAsAtDate.setText("...");
        pbAsAtDate.addActionListener(new
                                     FXRatesPanel_pbAsAsDate_actionAdapter(this));
        pbGo.setBounds(new Rectangle(819, 33, 50, 20));
        pbGo.setText("Go");
        pbGo.addActionListener(new FXRatesPanel_pbGo_actionAdapter(this));
        paFXControl.add(pbGo, null);
        paFXControl.add(edAsAtDate, null);
        paFXControl.add(cbBaseCurrency, null);
        paFXControl.add(pbAsAtDate, null);
        paFXControl.add(laBaseCurrency, null);
        paFXControl.add(laAsAtDate, null);
        spFXRates.getViewport().add(tbFXRates, null);
        this.add(paFXHeading, BorderLayout.NORTH);
        paFXHeading.add(laFXRates, null);
        this.add(spFXRates, BorderLayout.CENTER);
        this.add(paFXControl, BorderLayout.SOUTH);
        // Runs last so that translated texts replace the literal labels set above; the heading
        // label is not in internationalize and keeps its English text.
        internationalize();
    }

    private void bcInit() {
    }

    // CRMApplicationPanel interface
    //
    public boolean permitClientSelectionChange() {
        // Both checks return true unconditionally, so this panel never vetoes a client or panel
        // change.
        return true;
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

    /**
     * Set by the first call to setMUserInterface-style wiring below; being non-null also marks
     * that the combo has been filled and the first search run.
     */
    private M2UserInterface moM2UserInterface = null;

    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        // Only the first call takes effect; later calls, even with a different interface, are
        // ignored, so the combo is never filled twice.
        if (moM2UserInterface == null) {
            moM2UserInterface = oM2UserInterface;
            setBaseCurrencyFilter();
            // The initial search runs straight after the defaults are set, so the table first
            // shows rates for the default currency as of today.
            search();
        }
    }

    private void setBaseCurrencyFilter() {
        if (moM2UserInterface != null) {
            // Currencies are added in the order the data source returns them.
            List oInstances = moM2UserInterface.getDataSource().getCurrencies();

            for (int i = 0; i < oInstances.size(); i++) {
                Currency oCurrency = (Currency) oInstances.get(i);
                cbBaseCurrency.addItem(oCurrency);
            }
            // set default currency
            Currency oCurrency = moM2UserInterface.getDataSource().
                                 getDefaultCurrency();
            cbBaseCurrency.setSelectedItem(oCurrency);
            // Seeds the date field with today's date formatted by M2Formatter, which getAsAtDate
            // later parses back.
            edAsAtDate.setText(com.ralbera.asset_components.M2Formatter.formatDate(
                    new Date()));
        }
    }

    JPanel paValuationCurrency = new JPanel();
    JLabel laValuationCurrency = new JLabel();

    // non-GUI model
    private Currency getCurrency() {
        // Returns null when nothing is selected or the selected item is not a Currency; callers
        // treat that as an invalid search.
        Object obj = cbBaseCurrency.getSelectedItem();
        if (obj == null || !(obj instanceof Currency)) {
            return null;
        }
        else {
            return (Currency) obj;
        }
    }

    private Date getAsAtDate() {
        // Parses the field on each call, so a search uses whatever text is in the field at that
        // moment.
        return ((DateTextField) edAsAtDate).validateDate();
    }

    private M2DataSource getDataSource() {
        // Rates are fetched through the global CRMControl data source, while the currency list
        // came from the user interface's data source.
        return CRMControl.getDataSource();
    }

    private FXRatesTable getFXRatesTable() {
        return (FXRatesTable) tbFXRates;
    }

    /**
     * Holds the last search result; replaced by each search that reaches the data source.
     */
    ExchangeRateSearchResult moExchangeDataSearchResult = null;
    /**
     * One parameters object is reused and overwritten by every search instead of being created per
     * call.
     */
    ExchangeRateSearchParameters moExchangeDataSearchParameters = new
            ExchangeRateSearchParameters();

    /**
     * Returns null unless both a currency and a parseable date are present; otherwise writes them
     * into the shared parameters object and returns that same instance.
     */
    private ExchangeRateSearchParameters getSearchParameters() {
        Currency oCurrency = getCurrency();
        Date oDate = getAsAtDate();
        if (oCurrency == null || oDate == null) {
            return null;
        }
        moExchangeDataSearchParameters.setBaseCurrency(oCurrency);
        moExchangeDataSearchParameters.setAsAtDate(oDate);
        return moExchangeDataSearchParameters;
    }

    /**
     * Checks currency before date and reports only the first failure through the user interface,
     * with messages looked up by translation key; it uses moM2UserInterface, so it runs after
     * setM2UserInterface.
     */
    private boolean validateSearchCriteria() {
        if (getCurrency() == null) {
            moM2UserInterface.handleMessage(translate("LAB1075"));
            return false;
        }
        if ( ( (DateTextField) edAsAtDate).validateDate() == null) {
            moM2UserInterface.handleMessage(translate("LAB0731"));
            return false;
        }
        return true;
    }

    /**
     * Runs as the progress dialog's task: fetches rates for the current parameters, sorts them
     * with ExchangeRateComparator and replaces the table's rows. If the data source or the
     * parameters are missing, the table keeps its previous rows.
     */
    private void performSearchTask() {
        FXRatesTable fxRateTable = getFXRatesTable();
        if (getDataSource() != null && getSearchParameters() != null) {
            moExchangeDataSearchResult = getDataSource().getExchangeRates(
                    getSearchParameters());
            List fxRates = moExchangeDataSearchResult.getExchangeRates();
            // Sorts in place the list held by the result, so the result object sees the sorted
            // order too.
            Collections.sort(fxRates, ExchangeRateComparator.getInstance());
            fxRateTable.setInstances(fxRates);
        }
    }

    void search() {
        // Validation happens before the dialog opens, so bad input yields a message instead of an
        // empty progress run.
        if (!validateSearchCriteria()) {
            return;
        }
        String sLoadingData = translate("TIT0028");
        moM2UserInterface.showProgressDialog(sLoadingData,
                                             new LongIndeterminateTask() {
            public void start() {
                try {
                    performSearchTask();
                }
                catch (Exception e) {
                    // Exceptions from the search are logged and shown later through the CRM frame
                    // instead of escaping the task.
                    moLogger.error("Exception", e);
                    CRMControl.getCRMFrame().handleMessageLater(
                            "An unexpected error occurred: " + e.getMessage());
                }
                // Reached after both success and a caught exception, so the progress dialog is
                // told the task finished either way.
                setDone(true);
            };
        });
    }

    public boolean userIsLicensed(User oUser) {
        // The panel is licensed only to users for whom isFullCRMUser returns true.
        return oUser.isFullCRMUser();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
        // Translates the currency label, the date label and the Go button.
        laBaseCurrency.setText(translate("LAB1050"));
        laAsAtDate.setText(translate("LAB0022"));
        pbGo.setText(translate("LAB0099"));
    }

    // TranslationObserver interface
    public void languageSet(String sLanguageCode) {
        // Re-applies the translated texts when notified of a language change.
        internationalize();
    }


  /**
   * Created on first use and then reused, so the picker keeps the frame it was first built with.
   */
  private Object moPicker = null;

  private DatePickerGUI getDatePickerGUI() {
      if (moPicker == null) {
          moPicker = new DatePickerGUI(getTopLevelParentFrame());
      }
      return (DatePickerGUI) moPicker;
  }
  
  private Object moTopLevelParentFrame = null;

  private Frame getTopLevelParentFrame() {
      // Cached once found; a null result is not kept, so the next call looks again. The cast
      // expects the panel's top-level ancestor to be a Frame.
      if (moTopLevelParentFrame == null) {
          moTopLevelParentFrame = (Frame) getTopLevelAncestor();
      }
      return (Frame) moTopLevelParentFrame;
  }
  
  /**
   * Opens the picker next to the button, seeded with the field's current date, and writes a chosen
   * date back in M2Formatter format; a null choice leaves the field unchanged.
   */
  private void showDatePicker(javax.swing.JButton oDateButton, DateTextField oDateField) {
    DatePickerGUI oDatePicker = getDatePickerGUI();
    oDatePicker.setLocationRelativeTo(oDateButton);
    Date oDate = oDateField.validateDate();
    oDate = oDatePicker.selectDate(oDate);
    if (oDate != null) {
        String sDate = M2Formatter.formatDate(oDate);
        oDateField.setText(sDate);
    }
    // Focus goes to the parent container first, and back to the date field only when the picker
    // was cancelled.
    this.getParent().requestFocusInWindow();
    if (oDatePicker.cancelled()) {
        oDateField.requestFocusInWindow();
    }
}
  



    void pbAsAsDate_actionAdapter(ActionEvent e) {
      // Wired by jbInit through FXRatesPanel_pbAsAsDate_actionAdapter; opens the picker for the
      // as-at date field.
      showDatePicker(pbAsAtDate, ((DateTextField) edAsAtDate));
    }

    void pbGo_actionAdapter(ActionEvent e) {
        // Go re-runs the search with the inputs as they now stand.
        search();
    }

    private static final Logger moLogger = Logger.
                                           getLogger(FXRatesPanel.class);

}
