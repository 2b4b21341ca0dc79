/*
 * Builds a Swing panel where the user sets optional From/To dates, all assets or one asset, and
 * executive and client filters, then saves an advice-event extract to a file chosen in a save
 * dialog. jbInit lays out the controls and bcInit wires the asset search component, while the
 * executive and client combos are filled only the first time the panel is shown. Pressing Extract
 * runs generateReport, which may re-run the asset search, validates the criteria into moFromDate
 * and moToDate, asks for the target file and then calls getAdviceEvents. getAdviceEvents runs the
 * data source call inside a progress dialog and handles the returned status string.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.ToStringComparator;
import com.ralbera.m2crm.compliance.CompliancePanel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;

/**
 * Uses absolute positioning (null layout); the implemented interfaces let the translator refresh
 * the texts and let the asset search component report the chosen asset through assetSelected.
 */
public class DataExtractPanel extends JPanel implements TranslationObserver, AssetSearchListener, AssetSearchParent {
    JLabel laExtractFilters = new JLabel();
    JLabel laFromDate = new JLabel();
    JLabel laToDate = new JLabel();
    JRadioButton rbAllAssets = new JRadioButton();
    JRadioButton rbSpecificAsset = new JRadioButton();
    JLabel laExecutive = new JLabel();
    JLabel laClient = new JLabel();
    JButton pbFromDate = new FancyButton(20);
    JButton pbToDate = new FancyButton(20);
    JTextField edFromDate = new DateTextField(pbFromDate);
    JTextField edToDate = new DateTextField(pbToDate);
    ButtonGroup bgAssetsSelection = new ButtonGroup();
    JComboBox cbExchange = new JComboBox();
    JButton pbSearchByName = new FancyButton(50);
    JButton pbSearchByCode = new FancyButton(50);
    JTextField edSymbol = new JTextField();
    JTextField edAssetDescription = new JTextField();
    JLabel laSearch = new JLabel();
    JComboBox cbExecutive = new JComboBox();
    JComboBox cbClient = new JComboBox();
    JButton pbExtractNow = new FancyButton(100);

    private boolean mbAssetChanged = false;

    // A reference to the asset selected by the current search. Null if no
    // asset is selected. Set by the assetSelected() method.
    private AssetData moAsset = null;

    /**
     * Both are held as Object, created lazily by getDatePickerGUI and getTopLevelParentFrame, and
     * cast back on every use.
     */
    private Object moPicker = null;
    private Object moTopLevelParentFrame = null;
    /**
     * Parsed by validateSearchCriteria and reset to null on each call, where null means no bound
     * on that side; the progress task in getAdviceEvents reads them.
     */
    Date moFromDate = null;
    Date moToDate = null;

    /**
     * One chooser is reused for every extract, with moLastFile preselected each time.
     */
    JFileChooser moFileChooser = new JFileChooser();

    /**
     * English defaults for the message shown on a "tooBig:" result, which internationalize
     * replaces; for "tooBig:70000" the first line reads "The extract has returned 70000 rows."
     */
    String sTooBigMsg1 = "The extract has returned";
    String sTooBigMsg2 = "rows.";
    String sTooBigMsg3 = "The maximum size that Microsoft Excel can handle is";
    String sTooBigMsg4 = "Please refine your search criteria.";

    /**
     * Exceptions from building the controls are only logged, so a partly built panel can still be
     * returned.
     */
    public DataExtractPanel() {
        try {
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * The date buttons are passed to the DateTextFields, and "All Assets" starts selected, so the
     * asset controls begin disabled once updateAssetControls runs.
     */
    void jbInit() throws Exception {
        this.setLayout(null);
        this.setBounds(new Rectangle(27, 22, 470, 500));
        laExtractFilters.setText("Extract filters 'Advice Events'");
        laExtractFilters.setBounds(new Rectangle(5, 5, 212, 25));
        this.add(laExtractFilters, null);
        laFromDate.setText("From Date");
        laFromDate.setBounds(new Rectangle(5, 35, 65, 25));
        this.add(laFromDate, null);
        pbFromDate.setText("...");
        pbFromDate.setBounds(new Rectangle(70, 35, 20, 20));
        pbFromDate.addActionListener(
                new DataExtractPanel_pbFromDate_actionAdapter(this));
        this.add(pbFromDate, null);
        edFromDate.setBounds(new Rectangle(95, 35, 84, 21));
        this.add(edFromDate, null);
        laToDate.setText("To Date");
        laToDate.setBounds(new Rectangle(190, 35, 53, 25));
        pbToDate.setText("...");
        pbToDate.setBounds(new Rectangle(243, 35, 20, 20));
        pbToDate.addActionListener(
                new DataExtractPanel_pbToDate_actionAdapter(this));
        edToDate.setBounds(new Rectangle(268, 35, 84, 21));
        this.add(laToDate, null);
        this.add(pbToDate, null);
        this.add(edToDate, null);
        rbAllAssets.setBounds(new Rectangle(0, 65, 90, 23));
        rbAllAssets.setText("All Assets");
        rbAllAssets.setSelected(true);
        rbAllAssets.addActionListener(
                new DataExtractPanel_rbAllAssets_actionAdapter(this));
        this.add(rbAllAssets, null);
        rbSpecificAsset.setBounds(new Rectangle(92, 65, 100, 23));
        rbSpecificAsset.setText("Specific Asset");
        rbSpecificAsset.addActionListener(
                new DataExtractPanel_rbSpecificAsset_actionAdapter(this));
        this.add(rbSpecificAsset, null);
        cbExchange.setBounds(new Rectangle(268, 65, 160, 22));
        this.add(cbExchange, null);
        laSearch.setBounds(new Rectangle(433, 65, 45, 25));
        laSearch.setText("Search");
        this.add(laSearch, null);
        pbSearchByName.setText("By Name");
        pbSearchByName.setName("Name");
        pbSearchByName.setBounds(new Rectangle(478, 65, 50, 22));
        this.add(pbSearchByName, null);
        pbSearchByCode.setText("By Code");
        pbSearchByCode.setName("Code");
        pbSearchByCode.setBounds(new Rectangle(538, 65, 50, 22));
        this.add(pbSearchByCode, null);
        edSymbol.setBounds(new Rectangle(268, 95, 160, 22));
        this.add(edSymbol, null);
        edAssetDescription.setBounds(new Rectangle(433, 95, 215, 22));
        edAssetDescription.setEnabled(false);
        this.add(edAssetDescription, null);
        laExecutive.setBounds(new Rectangle(5, 125, 80, 25));
        laExecutive.setText("Executive");
        this.add(laExecutive, null);
        laClient.setBounds(new Rectangle(5, 155, 80, 25));
        laClient.setText("Client");
        this.add(laClient, null);
        cbExecutive.setBounds(new Rectangle(70, 125, 165, 22));
        cbExecutive.setName("cbExecutive");
        cbExecutive.addActionListener(
                new DataExtractPanel_cbExecutive_actionAdapter(this));
        this.add(cbExecutive, null);
        cbClient.setBounds(new Rectangle(70, 155, 165, 22));
        this.add(cbClient, null);
        pbExtractNow.setBounds(new Rectangle(547, 195, 100, 20));
        pbExtractNow.setText("EXTRACT NOW");
        pbExtractNow.setName("Extract");
        pbExtractNow.addActionListener(
                new DataExtractPanel_pbExtractNow_actionAdapter(this));
        this.add(pbExtractNow, null);

        // Replaces every literal text set above with its translation.
        internationalize();
    }


    /**
     * Local initialisation that can't be done in the designer generated
     * jbInit method: sets up the asset search component.
     */
    private void bcInit() throws Exception {
        // Takes the user's default exchange code from the data source, so the data source and
        // current user must be available when the panel is constructed.
        moAssetSearchComponent = new AssetSearchComponent(this, cbExchange, pbSearchByName, pbSearchByCode, edSymbol, edAssetDescription, cbExecutive, getExchangeCode());
        moAssetSearchComponent.addListener(this);
    }

    /**
     * Guards setVisible so the data-source loading happens once.
     */
    private boolean mbInitialised = false;

    // Initialises the controls the first time the panel is shown
    public void setVisible(boolean bVisible) {
        super.setVisible(bVisible);

        // The combos keep the data loaded on the first showing; later showings do not reload them,
        // and only the client combo is rebuilt, on each executive change.
        if (bVisible && (!mbInitialised)) {
            // Executives must be filled first, because populateClientsCombo reads the executive
            // combo's selected index.
            initExecutives();
            populateClientsCombo();
            updateAssetControls();
            initFilters();
            mbInitialised = true;
        }

    }

    /**
     * This method is used to set up any filters required for the text fields
     */
    private void initFilters() {
        // Makes the symbol field upper-case what the user types.
        GenericFilter oFilter = new GenericFilter(edSymbol);
        oFilter.setUpperCase(true);
    }

    public void setCompliancePanel(CompliancePanel oCompliancePanel) {
        moCompliancePanel = oCompliancePanel;
    }

    /**
     * Stored as Object and cast back by getCompliancePanel; set through setCompliancePanel.
     */
    private Object moCompliancePanel = null;

    private CompliancePanel getCompliancePanel() {
        return (CompliancePanel) moCompliancePanel;
    }


    /**
     * Runs on a language change and re-applies every translated text, including the parts of the
     * too-big message.
     */
    public void languageSet(String sLanguageCode) {
        this.internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
        laExtractFilters.setText(translate("LAB0842"));
        laFromDate.setText(translate("LAB0098"));
        laToDate.setText(translate("LAB0223"));
        rbAllAssets.setText(translate("LAB0840"));
        rbSpecificAsset.setText(translate("LAB0841"));
        laSearch.setText(translate("LAB0189"));
        pbSearchByName.setText(translate("LAB0376"));
        pbSearchByCode.setText(translate("LAB0375"));
        laExecutive.setText(translate("LAB0091"));
        laClient.setText(translate("LAB0038"));
        pbExtractNow.setText(translate("LAB0844"));

        // The message parts are translated too, so a later too-big message uses the current
        // language.
        sTooBigMsg1 = translate("LAB0845");
        sTooBigMsg2 = translate("LAB0846");
        sTooBigMsg3 = translate("LAB0847");
        sTooBigMsg4 = translate("LAB0848");
    }

    /**
     * Shared sentinel that stands for clients with no executive; populateClientsCombo recognises
     * it by identity, and its toString gives the name used for display and sorting.
     */
    private static final ExecutiveImpl unknownExec =
            new ExecutiveImpl("-1", "Unknown Executive", null, null) {
                public String toString() {
                    return getFirstName();

                }
            };

    /**
     * Fills the executive combo only with executives who have at least one client proxy, plus the
     * sentinel if any client has none, sorted by toString after the "All Executives" entry.
     */
    private void initExecutives() {
        List oProxyList = CRMControl.getDataSource().getClientProxies();
        CRMControl.getDataSource().getExecutiveList();
        // A set, so an executive shared by several clients is added once when the proxies return
        // equal objects, and the sentinel is added at most once.
        Set oAddExecutives = new HashSet();
        for (int i = 0; (i < oProxyList.size()); i++) {
            ClientProxy oProxy = (ClientProxy) oProxyList.get(i);
            Executive oClientExecutive = oProxy.getExecutive();
            if (oClientExecutive == null) {
                oAddExecutives.add(unknownExec);
            } else {
                oClientExecutive.getUID();
                oAddExecutives.add(oClientExecutive);
            }
        }

        List oAddExecsList = new ArrayList(oAddExecutives);
        // Index 0 is a plain string placeholder; getSelectedExecutive and populateClientsCombo
        // treat index 0 as "no executive filter".
        cbExecutive.addItem("All Executives");
        addInstances(cbExecutive, oAddExecsList);
    }

    /**
     * Rebuilds the client list from scratch with "All Clients" at index 0, so any earlier client
     * choice is lost. With no executive filter, every proxy is added sorted; otherwise matching
     * proxies are added unsorted, in the order the data source returns them.
     */
    private void populateClientsCombo() {
        cbClient.removeAllItems();
        cbClient.addItem("All Clients");
        if (cbExecutive.getSelectedIndex() == 0) {
            List oProxyList = CRMControl.getDataSource().getClientProxies();
            addInstances(cbClient, oProxyList);
        } else {
            List oProxyList = CRMControl.getDataSource().getClientProxies();
            // Safe cast, because every entry past index 0 is an Executive or the sentinel.
            Executive oSelectedExec = (Executive) cbExecutive.getSelectedItem();
            String sExecUid = oSelectedExec.getUID();
            for (int i = 0; (i < oProxyList.size()); i++) {
                ClientProxy oProxy = (ClientProxy) oProxyList.get(i);
                if (oProxy.getExecutive() == null) {
                    // The sentinel's UID never comes from a real client, so clients without an
                    // executive are matched by identity with the sentinel instead.
                    if (oSelectedExec == unknownExec) {
                        cbClient.addItem(oProxy);
                    }
                } else {
                    String sClientExecUid = oProxy.getExecutive().getUID();
                    // UIDs are compared ignoring case; a client whose executive UID differs only
                    // in letter case still matches.
                    if (sExecUid.equalsIgnoreCase(sClientExecUid)) {
                        cbClient.addItem(oProxy);
                    }
                }
            }
        }
    }

    /**
     * Sorts the passed list itself, not a copy, by each item's toString, then appends the items
     * after any entries already in the combo.
     */
    private void addInstances(JComboBox oBox, List oInstances) {
        Collections.sort(oInstances, ToStringComparator.getInstance());
        for (int i = 0; (i < oInstances.size()); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /**
     * Callback from the asset search component; generateReport and validateSearchCriteria read the
     * stored asset.
     */
    public void assetSelected(AssetData oAssetData) {
        moAsset = oAssetData;
    }


    /**
     * Places the picker next to the button and seeds it with the field's current date, or with
     * null when the field is empty or invalid. A date picked in the dialog is written back
     * formatted, and a cancel leaves the field's text unchanged.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);

// extract date within date field
// if invalid or empty then simply null

        Date oDate = oDateField.validateDate();

// pass this date to the pickup GUI

        oDate = getDatePickerGUI().selectDate(oDate);
        // if a date has been returned then update field (cancel will give null)
        if (oDate != null)
            oDateField.setText(M2Formatter.formatDate(oDate));
        // Focus first moves to the parent and goes back to the date field only when the picker was
        // cancelled.
        this.getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled())
            oDateField.requestFocusInWindow();
    }


    private DatePickerGUI getDatePickerGUI() {
        if (moPicker == null) {
            // The owner frame comes from the top-level ancestor, so the panel must be inside a
            // Frame on first use; the picker is then reused.
            moPicker = new DatePickerGUI(getTopLevelParentFrame());
        }
        return (DatePickerGUI) moPicker;
    }

    private Frame getTopLevelParentFrame() {
        if (moTopLevelParentFrame == null)
            moTopLevelParentFrame = ((Frame) getTopLevelAncestor());

        return (Frame) moTopLevelParentFrame;
    }

    // This method returns false if either the From or To dates are entered and
    // not valid, if the From date is after the To date, or if a specific asset
    // is requested but none is selected. Both dates are optional.
    private boolean validateSearchCriteria() {
        String sFromDate = getFromDate();
        String sToDate = getToDate();

        // Cleared first, so dates from an earlier extract don't remain when a field is now empty.
        moFromDate = null;
        moToDate = null;

        // An empty or null field means no bound; with a non-lenient parse "31/12/24" is accepted
        // and "31/02/24" is rejected with a message.
        if ((sFromDate != null) && (!sFromDate.equals(""))) {
            try {
                moFromDate = validateDate(sFromDate);
            } catch (ParseException oExc) {
                this.showMessage("'" + edFromDate.getText() + "' " + Translator.translate("LAB0733"));
                return false;
            }
        }

        if ((sToDate != null) && (!sToDate.equals(""))) {
            try {
                moToDate = validateDate(sToDate);
            } catch (ParseException oExc) {
                this.showMessage("'" + edToDate.getText() + "' " + Translator.translate("LAB0734"));
                return false;
            }
        }

        // Equal dates pass; only a From date strictly after the To date is rejected.
        if (moFromDate != null && moToDate != null) {
            if (moFromDate.after(moToDate)) {
                this.showMessage(Translator.translate("LAB0735"));
                return false;
            }
        }

        // An asset is required only in specific-asset mode.
        if (this.rbSpecificAsset.isSelected()) {
            // Make sure that an asset has been selected
            if (moAsset == null) {
                this.showMessage("Please select a valid Asset");
                return false;
            }
        }


        return true;
    }


    private String getFromDate() {
        return edFromDate.getText();
    }

    private String getToDate() {
        return edToDate.getText();
    }

    /**
     * Parses dd/MM/yy without leniency, so out-of-range days or months fail. A two-digit year is
     * placed within the window SimpleDateFormat uses around the current date, a four-digit year
     * such as "01/02/2024" is taken literally, and trailing text after the date is ignored.
     */
    private Date validateDate(String sDate) throws ParseException {
        SimpleDateFormat oSimpDtForm = new SimpleDateFormat("dd/MM/yy");
        oSimpDtForm.setLenient(false);
        return oSimpDtForm.parse(sDate);
    }


    private void showMessage(Component oParent, String sMessage) {
        JOptionPane.showMessageDialog(oParent, sMessage);
    }

    private void showMessage(String sMessage) {
        showMessage(this, sMessage);
    }

    /**
     * The search controls are enabled only in specific-asset mode; the description field stays
     * disabled in both modes.
     */
    private void updateAssetControls() {
        cbExchange.setEnabled(rbSpecificAsset.isSelected());
        pbSearchByName.setEnabled(rbSpecificAsset.isSelected());
        pbSearchByCode.setEnabled(rbSpecificAsset.isSelected());
        edSymbol.setEnabled(rbSpecificAsset.isSelected());
    }

    void pbExtractNow_actionPerformed(ActionEvent e) {
        generateReport();
    }


    /**
     * Written by the progress task and read once showProgressDialog returns; null marks a failed
     * extract and holds a status string otherwise.
     */
    private String msResult = "";
    private String msAssetId = "";

    /**
     * Index 0 is the "All Executives" placeholder, so null means no executive filter.
     */
    private Executive getSelectedExecutive() {
        if (cbExecutive.getSelectedIndex() == 0) {
            return null;
        } else {
            return (Executive) cbExecutive.getSelectedItem();
        }
    }

    /**
     * Index 0 is the "All Clients" placeholder, so null means no client filter.
     */
    private ClientProxy getSelectedClient() {
        if (cbClient.getSelectedIndex() == 0) {
            return null;
        } else {
            return (ClientProxy) cbClient.getSelectedItem();
        }
    }

    /**
     * Runs the extract into moLastFile under a progress dialog and then reports the result: too
     * many rows, a failure text, or success with an offer to open the file.
     */
    private void getAdviceEvents() {
        msAssetId = "";
        // The asset id is sent only when an asset is held and specific mode is on; otherwise it
        // stays an empty string.
        if ((moAsset != null) && (rbSpecificAsset.isSelected())) {
            msAssetId = moAsset.getUID();
        }

        // Declared final so the anonymous task can capture them.
        final ClientProxy oClient = getSelectedClient();
        final Executive oExecutive = getSelectedExecutive();

        String sLoadingData = translate("TIT0028");

        CRMControl.getM2UserInterface().showProgressDialog(sLoadingData,
                new LongIndeterminateTask() {

                    public void start() {
                        try {
                            moLogger.debug("Inside progress stuff");
                            // moLastFile is passed as the extract's target, and the returned
                            // string decides which message follows.
                            msResult = CRMControl.getDataSource().getAdviceDataExtract(
                                    moFromDate,
                                    moToDate,
                                    oClient,
                                    oExecutive,
                                    msAssetId,
                                    moLastFile);

                        } catch (Exception e) {
                            moLogger.error("Exception", e);
                            CRMControl.getCRMFrame().handleMessageLater("Data extract failed : " + e.getMessage());
                            msResult = null;
                        }
                        // Called after both success and failure, so the progress dialog can finish
                        // in either case.
                        setDone(true);
                    }

                }
        );
        moLogger.debug("After progress stuff");
        if (msResult != null) {
            // For example "tooBig:70000" gives substring(7) = "70000"; anything other than an
            // integer after the prefix throws NumberFormatException.
            if (msResult.startsWith("tooBig:")) {
                int iResultSize = Integer.parseInt(msResult.substring(7));
                String sMessage = sTooBigMsg1 + " " + iResultSize + " " + sTooBigMsg2 + "\n" +
                        sTooBigMsg3 + "\n" +
                        sTooBigMsg4;

                CRMControl.getM2UserInterface().handleMessage(sMessage);
            } else if (msResult.startsWith("failure:")) {
                // Strips the 8-character "failure:" prefix and shows the remaining text as it is.
                String sMessage = msResult.substring(8);
                CRMControl.getM2UserInterface().handleMessage(sMessage);
            } else {
                // Any other result string counts as success.
                String sMessage = "Data extract saved to file " +
                        moLastFile.getAbsolutePath() + ".\n" +
                        "Would you like to open the file now?";

                if (CRMControl.getM2UserInterface().showYesNoDialog(sMessage)) {
                    try {
                        Desktop.open(moLastFile);
                    } catch (Exception e) {
                        // getMessage can be null, so toString is used instead in that case.
                        sMessage = e.getMessage();
                        if (sMessage == null)
                            sMessage = e.toString();
                        CRMControl.getM2UserInterface().handleMessage(sMessage);
                    }
                }
            }
        }
    }

    private File moLastDirectory = null;
    /**
     * The last chosen target is remembered and preselected next time; it starts as a default name
     * relative to the working directory.
     */
    private File moLastFile = null;


    /**
     * Returns null when the combo's selection is not an ExchangeData, for example when nothing is
     * selected.
     */
    private ExchangeData getSelectedExchange() {
        ExchangeData oExchange = null;
        if (cbExchange.getSelectedItem() instanceof ExchangeData) {
            oExchange = (ExchangeData) cbExchange.getSelectedItem();
        }
        return oExchange;
    }


    /**
     * Place holder.
     */
    public List privateAssetSearchInvoked(String criteria) {
        return null;
    }

    /**
     * Place holder.
     */
    public void privateAssetSearchDisplayInvoked(String uid) {
    }

    /**
     * In specific-asset mode the asset search runs again before validation when no asset is held,
     * when the held asset's exchange is a different object from the selected exchange, or when its
     * code differs from the typed symbol.
     */
    private void generateReport() {
        if (rbSpecificAsset.isSelected()) {
            if (moAsset != null) {
                ExchangeData oAssetExchage = moAsset.getExchange();
                ExchangeData oExchange = getSelectedExchange();
                // Exchanges are compared by reference, not by equals.
                if (oAssetExchage != oExchange) {
                    moAssetSearchComponent.doSimpleAssetSearch();
                    moLogger.debug("generateReport 1");
                } else {
                    if (!moAsset.getCode().equals(edSymbol.getText())) {
                        moAssetSearchComponent.doSimpleAssetSearch();
                        moLogger.debug("generateReport 1");
                    }
                }
            } else {
                moAssetSearchComponent.doSimpleAssetSearch();
                moLogger.debug("generateReport 2");
            }
        }
        moLogger.debug("generateReport 3");

        // Validation comes after the optional search and before the file dialog, so invalid
        // criteria never open the chooser.
        if (validateSearchCriteria()) {

            moFileChooser.setDialogTitle("Save Data Extract");

            if (moLastDirectory != null) {
                moFileChooser.setCurrentDirectory(moLastDirectory);
            }

            if (moLastFile == null) {
                moLastFile = new File("M2Compl-extract.csv");
            }

            moFileChooser.setSelectedFile(moLastFile);

            int iAnswer = moFileChooser.showSaveDialog(getTopLevelParentFrame());

            if (iAnswer == JFileChooser.APPROVE_OPTION) {
                moLastFile = moFileChooser.getSelectedFile();

                // An existing file is deleted before the extract runs. If the user declines, or
                // the deletion fails (for example while the file is open), the extract is
                // abandoned.
                if (moLastFile.exists()) {
                    String sMessage = "File " + moLastFile.getAbsolutePath() +
                            " already exists.\n" +
                            "Are you sure you want to replace the existing file?";

                    if (CRMControl.getM2UserInterface().showYesNoDialog(sMessage)) {
                        moLogger.debug("Deleting file: " + moLastFile.getAbsolutePath());
                        if (!moLastFile.delete()) {
                            String sDeleteError = "Unable to replace File " + moLastFile.getAbsolutePath() + "\n" +
                                    "Please ensure that the file is not currently open in Excel";
                            CRMControl.getM2UserInterface().handleMessage(sDeleteError);
                            return;
                        }
                    } else {
                        // The user chose not to replace the existing file
                        return;
                    }
                }

                // Reached only when the save was approved and the target file did not exist or was
                // deleted.
                getAdviceEvents();

            }
        }

    }

    /**
     * Both radio buttons are set explicitly here, which keeps them mutually exclusive, and the
     * asset controls are refreshed to match.
     */
    void rbAllAssets_actionPerformed(ActionEvent e) {
        rbAllAssets.setSelected(true);
        rbSpecificAsset.setSelected(false);
        updateAssetControls();
    }

    void rbSpecificAsset_actionPerformed(ActionEvent e) {
        rbSpecificAsset.setSelected(true);
        rbAllAssets.setSelected(false);
        updateAssetControls();
    }

    void pbFromDate_actionPerformed(ActionEvent e) {
        // Safe cast, because jbInit creates edFromDate as a DateTextField.
        showDatePicker(pbFromDate, (DateTextField) edFromDate);
    }

    void pbToDate_actionPerformed(ActionEvent e) {
        // Safe cast, because jbInit creates edToDate as a DateTextField.
        showDatePicker(pbToDate, (DateTextField) edToDate);
    }

    void cbExecutive_actionPerformed(ActionEvent e) {
        // Refilters the clients for the new executive and resets the client choice to "All
        // Clients".
        populateClientsCombo();
    }

    // Returns a reference to the M2UserInterface
    private M2UserInterface getM2UserInterface() {
        return CRMControl.getM2UserInterface();
    }

    // Returns a reference to the DataSource.
    private M2DataSource getDataSource() {
        return CRMControl.getDataSource();
    }

    private String getExchangeCode() {
        // The current user's default exchange, whose code bcInit passes to the asset search
        // component as its starting exchange.
        Exchange oExchange = this.getDataSource().getUser().getDefaultExchange();
        return oExchange.getCode();
    }

    public void handleMessage(String sMessage) {
        // Passes messages from the asset search component to the main user interface.
        this.getM2UserInterface().handleMessage(sMessage);
    }


    private AssetSearchComponent moAssetSearchComponent = null;
    private static final Logger moLogger =
            Logger.getLogger(DataExtractPanel.class);

    public void currencySearched(String code) {

    }

}
