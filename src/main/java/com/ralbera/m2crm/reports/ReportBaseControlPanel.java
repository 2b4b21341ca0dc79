/*
 * A shared base for report option panels that holds a valuation-currency selector, a back button
 * that hides the panel, and a build button. Clicks on the build button are forwarded to the
 * subclass's pbBuildReportNow_actionPerformed. Labels are translated and applied, and both buttons
 * are wired, only when jbInit runs. setClient stores the client and selects its reporting currency
 * in the combo box. showDatePicker fills a DateTextField from a DatePickerGUI that is created on
 * first use and reused. Subclasses supply validation, the build action and the print type, and
 * validateIndividualReport defers to an attached IndividualReportsPanel when one is set.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

abstract public class ReportBaseControlPanel extends JPanel implements TranslationObserver {


    protected M2ComboBox cbValCurrency = new M2ComboBox();
    protected JLabel laValCurrency = new JLabel();
    protected IndividualReportsPanel indivReportsPanel;
    protected Client moSelectedClient = null;
    JButton pbBack = new FancyButton(50);
    JButton pbBuildReportNow = new FancyButton(100);


    protected String msRetrievingResults = "Retrieving Results...Please Wait";
    protected String msAsAtDate = "As At Date";
    protected String msToDate = "To Date";
    protected String msFromDate = "From Date";
    protected String msDateSelection = "Date Selection";

    private String msValCurrency = "Valuation Currency";
    private String msBuildReportNow = "Build Report Now";
    protected String msExcludeCashBalances = "Exclude Cash balances from the Report";

    /**
     * internationalize runs first so that setText receives translated strings rather than the
     * English defaults.
     */
    void jbInit() throws Exception {
        this.internationalize();

        laValCurrency.setText(msValCurrency);
        pbBuildReportNow.setText(msBuildReportNow);
        pbBuildReportNow.setBounds(new Rectangle(550, 120, 150, 21));
        pbBuildReportNow.addActionListener(new ReportBaseControlPanel_pbBuildReportNow_actionAdapter(this));
        pbBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbBack_actionPerformed(e);
            }
        });
        pbBuildReportNow.setEnabled(true);

        this.add(pbBack);
        this.add(pbBuildReportNow);

    }

    public void languageSet(String sLanguageCode) {
        //No Implementation
    }

    /**
     * This returns the translation of the specified label
     */
    protected String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {

        msRetrievingResults = translate("TIT0027");
        msValCurrency = translate("LAB0540");
        msBuildReportNow = translate("LAB0581");
        msAsAtDate = translate("LAB0022");
        msToDate = translate("LAB0223");
        msFromDate = translate("LAB0098");
        msDateSelection = translate("LAB0071");
        msExcludeCashBalances = translate("LAB1240");
    }

    /**
     * Requires moSelectedClient to be set and every combo item to be a Currency. It selects the
     * first item whose code equals the reporting currency code; with no match, the selection stays
     * unchanged.
     */
    protected void setDefaultValuationCurrency(){

        Currency oCurr =  moSelectedClient.getReportingCurrency();
        for(int i=0;i<cbValCurrency.getItemCount();i++){
            Currency oCurr2 = (Currency) cbValCurrency.getItemAt(i);
            if(oCurr.getCode().equals(oCurr2.getCode())){
                cbValCurrency.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Opens the picker beside the button, seeded with the field's current parsed date. A chosen
     * date is written back formatted; a null result leaves the text as it was. Focus then moves to
     * the parent, and back to the date field if the picker was cancelled.
     */
    protected void showDatePicker(JButton oDateButton, DateTextField oDateField) {
        this.getDatePickerGUI().setLocationRelativeTo(oDateButton);
        Date oDate = oDateField.validateDate();
        oDate = this.getDatePickerGUI().selectDate(oDate);
        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        this.getParent().requestFocusInWindow();
        if (this.getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }

    /**
     * The picker is built on the first call, owned by the top-level frame, and reused after that.
     */
    private Object moPicker = null;
    private DatePickerGUI getDatePickerGUI() {
        if (moPicker == null) {
            moPicker = new DatePickerGUI(this.getTopLevelParentFrame());
        }
        return (DatePickerGUI)moPicker;
    }

    /**
     * Cached on the first call; the cast requires the panel's top-level ancestor to be a Frame.
     */
    private Object moTopLevelParentFrame = null;
    private Frame getTopLevelParentFrame() {
        if (moTopLevelParentFrame == null) {
            moTopLevelParentFrame = (Frame)this.getTopLevelAncestor();
        }
        return (Frame)moTopLevelParentFrame;
    }


    /**
     * The client must be non-null, because setDefaultValuationCurrency reads its reporting
     * currency straight away.
     */
    public void setClient(Client oClient){
        moSelectedClient = oClient;

        setDefaultValuationCurrency();

    }

    void pbBack_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

    protected abstract boolean validateBuildReportData();

    abstract void pbBuildReportNow_actionPerformed(ActionEvent e);

    public abstract String getPrintType();


    /**
     * Forwards build-button clicks to the abstract handler, so each subclass defines what building
     * the report does.
     */
    class ReportBaseControlPanel_pbBuildReportNow_actionAdapter implements ActionListener {
        ReportBaseControlPanel adaptee;

        ReportBaseControlPanel_pbBuildReportNow_actionAdapter(ReportBaseControlPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.pbBuildReportNow_actionPerformed(e);
        }
    }

    /**
     * Returns true when no individual-reports panel is attached; otherwise returns that panel's
     * validateBuildReport result.
     */
    public boolean validateIndividualReport(){

        if (indivReportsPanel != null){
            return indivReportsPanel.validateBuildReport();
        }

        return true;
    }

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

}
