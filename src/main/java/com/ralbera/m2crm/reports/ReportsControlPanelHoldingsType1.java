/*
 * Holds the shared base panel for holdings reports: a valuation currency combo and an as-at date
 * field with a picker button, placed at fixed pixel positions. Construction runs jbInit to place
 * the components, then bcInit to set the date to today and fill the currency combo from
 * ReportConfig. A subclass's build action calls validateBuildReportData and then search. search
 * asks the subclass's createSearchParams for the criteria, passes them to
 * ReportConfig.getHoldings, and keeps both the criteria and the result in the protected fields
 * that the subclass hands on to report generation.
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
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Define a base class for reports represented by a 'tree' item.
 * 
 * <p>Title: ReportsControlPanelHoldingsType1.java</p>
 * <p>Description: Abstract class definition</p>
 */

public abstract class ReportsControlPanelHoldingsType1 extends
        ReportBaseControlPanel {
    JLabel laAsAtDate = new JLabel();
    JButton pbAsAtDate = new FancyButton(20);
    /**
     * Java initialises instance fields in declaration order, so pbAsAtDate already exists when it
     * is passed to the DateTextField here; declaring this field above the button would pass null.
     */
    JTextField edAsAtDate = new DateTextField(pbAsAtDate);
    /**
     * search() fills these two fields, the result after the parameters; they stay null until a
     * search has completed.
     */
    protected HoldingSearchResult moHoldingSearchResult = null;
    protected HoldingSearchParameters moSearchParameters = null;

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Construct the object.
     */
    public ReportsControlPanelHoldingsType1() {
        // jbInit must run before bcInit, because bcInit writes into edAsAtDate and cbValCurrency
        // after they have been set up; an exception from either is logged and leaves a partly set
        // up panel rather than failing construction.
        try {
            jbInit();
            bcInit();
        }
        catch (Exception ex) {
            // moLogger is static, so it is initialised when the class loads and is usable here
            // even though it is declared at the end of the class.
            moLogger.error("Exception", ex);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * GUI initialisation.
     * @throws Exception on error
     */
    @Override
    void jbInit() throws Exception {
        // The base initialisation runs first; laValCurrency, cbValCurrency and msAsAtDate used
        // below are inherited from it.
        super.jbInit();
        ////////////////////////////////////////////////////////////////////////
        setLayout(null);
        ////////////////////////////////////////////////////////////////////////
        laValCurrency.setHorizontalAlignment(SwingConstants.TRAILING);
        // With the null layout set above, every component needs explicit bounds, or it would have
        // zero size and not show.
        laValCurrency.setBounds(new Rectangle(40, 20, 100, 21));
        cbValCurrency.setBounds(new Rectangle(160, 20, 150, 21));
        ////////////////////////////////////////////////////////////////////////
        laAsAtDate.setText(msAsAtDate);
        laAsAtDate.setHorizontalAlignment(SwingConstants.TRAILING);
        laAsAtDate.setBounds(new Rectangle(380, 20, 100, 21));
        pbAsAtDate.setText("...");
        pbAsAtDate.setBounds(new Rectangle(500, 20, 150, 21));
        // Clicks on the "..." button go through the inner adapter to pbAsAtDate_actionPerformed,
        // which opens the date picker.
        pbAsAtDate.addActionListener(new ReportsControlPanelType1_pbAsAtDate_actionAdapter(this));
        edAsAtDate.setBounds(new Rectangle(530, 20, 120, 21));
        ////////////////////////////////////////////////////////////////////////
        add(laValCurrency);
        add(cbValCurrency);
        add(laAsAtDate);
        add(pbAsAtDate);
        add(edAsAtDate);
        ////////////////////////////////////////////////////////////////////////
        setPreferredSize(new Dimension(725, 130));
    }
    //------------------------------------------------------------------------------------------------------------------
    void pbAsAtDate_actionPerformed(ActionEvent e) {
        // Opens the inherited date picker anchored on the button; the picked date is written into
        // the as-at date field.
        showDatePicker(pbAsAtDate, (DateTextField) edAsAtDate);
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Initialise some of the components.
     * <p><lu>
     *   <li>Initialise the date to be 'Today's date'</li>
     *   <li>Initialise the valuation currency filter.</li>
     * </lu></p>
     */
    private void bcInit() {
        ////////////////////////////////////////////////////////////////////////
        edAsAtDate.setText(M2Formatter.formatDate(new Date()));
        ////////////////////////////////////////////////////////////////////////
        setValuationCurrencyFilter();
        ////////////////////////////////////////////////////////////////////////
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Sets the filter for this report panel.
     */
    protected void setValuationCurrencyFilter() {
        // Clearing first lets this method be called again without duplicating currencies; an empty
        // list from ReportConfig leaves the combo empty.
        cbValCurrency.clear();
        List oInstances = ReportConfig.getCurrencies();
        for (int i = 0; i < oInstances.size(); i++) {
            // Each element is cast to Currency, so the combo holds Currency objects in the order
            // ReportConfig returns them; subclasses cast the selected item back to Currency.
            Currency oCurrency = (Currency) oInstances.get(i);
            cbValCurrency.addItem(oCurrency);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Create an HoldingSearchParameters object that describes the search criteria for this report
     * @return the search parameters
     */
    protected abstract HoldingSearchParameters createSearchParams();
    /**
     * Perform the holdings search.
     * @param oSearchParams the search parameters
     * @return the search result
     */
    public HoldingSearchResult performSearch(HoldingSearchParameters oSearchParams) {
        // Only delegates to ReportConfig; subclasses can override it to change where the result
        // comes from.
        return ReportConfig.getHoldings(oSearchParams);
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * The default search implementation for this panel.
     */
    protected void search() {
        // The parameters are built first because the search consumes them; both fields are
        // assigned only if createSearchParams and performSearch do not throw.
        moSearchParameters = createSearchParams();
        moHoldingSearchResult = performSearch(moSearchParameters);
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected boolean validateBuildReportData() {
        // validateDate returning null means the text is not a valid date; the user gets the
        // translated message and the build stops before any search.
        if (((DateTextField) edAsAtDate).validateDate() == null) {
            ReportConfig.handleMessage(translate("LAB0731"));
            return (false);
        }
        else {
            return (true);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Implemented by the child class.
     * @param e ActionEvent
     */
    @Override
    abstract void pbBuildReportNow_actionPerformed(ActionEvent e);
    //------------------------------------------------------------------------------------------------------------------
    class ReportsControlPanelType1_pbAsAtDate_actionAdapter implements java.awt.event.ActionListener {
        /**
         * Keeps the panel whose pbAsAtDate_actionPerformed each click is forwarded to; jbInit
         * always passes the enclosing panel.
         */
        ReportsControlPanelHoldingsType1 adaptee;

        ReportsControlPanelType1_pbAsAtDate_actionAdapter(ReportsControlPanelHoldingsType1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.pbAsAtDate_actionPerformed(e);
        }
    }
    //------------------------------------------------------------------------------------------------------------------

    private static final Logger moLogger = Logger.getLogger(ReportsControlPanelHoldingsType1.class);
}
