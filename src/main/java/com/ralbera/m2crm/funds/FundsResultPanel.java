/*
 * Shows the selected client's fund holdings and derives an adjusted net asset value and a NAV per
 * share from them. Selecting a client calls setClient, which enables the controls and may start
 * one automatic search; search validates the input and passes performSearchTask to the frame's
 * task runner. performSearchTask loads the holdings, keeps the total line in moTotalLine and calls
 * recalculate. recalculate adds the adjustment rows in tbFundCosts to that total and divides by
 * the share count. Inserting, editing or deleting an adjustment, leaving the share field and
 * pressing NAV/Share all run recalculate again against the shared moTotalLine.
 */
package com.ralbera.m2crm.funds;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.panel.CRMPanel;
import com.ralbera.m2crm.util.UpdateUI;
import com.ralbera.m2crm.view_movement.ViewMovementListDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

/**
 * A single panel acting as its own listener for client selection, translation, mouse and key
 * events; only the mouse handlers and client selection do any work here.
 */
public class FundsResultPanel extends JPanel implements CRMPanel, ClientSelectionListener, ModificationListener, TranslationObserver, MouseListener, KeyListener, UpdateUI {

    BorderLayout borderLayout1 = new BorderLayout();
    JLabel laFundHoldings = new JLabel();
    JPanel paFundNorthPanel = new JPanel();
    JPanel paFundHoldings = new JPanel();
    JPanel paCalcPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel paHoldingsNorth = new JPanel();
    JPanel paHoldingsSouth = new JPanel();

    JTabbedPane paTabbedCalc = new JTabbedPane();

    BorderLayout borderLayout3 = new BorderLayout();
    JPanel paFundCenterPanel = new JPanel();
    JLabel laValuationCurrency = new JLabel();
    M2ComboBox cbValuationCurrency = new M2ComboBox();
    JLabel laAsAtDate = new JLabel();
    JButton pbAsAtDate = new FancyButton(20);
    JTextField edAsAtDate = new DateTextField(pbAsAtDate);
    JButton pbRefreshHoldings = new FancyButton(75);
    JLabel laFundHoldingsTotal = new JLabel();
    JScrollPane spHoldings = new JScrollPane();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel paMaintainNorth = new JPanel();
    JPanel paMaintainCenter = new JPanel();
    JScrollPane spMaintain = new JScrollPane();
    JPanel paMaintainDetail = new JPanel();
    JLabel laMaintainFunds = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Line border; border2 is the one applied, to the lower centre panel, in jbInit.
     */
    Border border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
    Border border2 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(165, 163, 151));
    Border border3 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(165, 163, 151));

    /**
     * A Table to display the Fund Holdings.
     */
    FundHoldingsTable tbFundHoldings = new FundHoldingsTable();

    /**
     * A Table to display the maintainable Fund Items.
     */
    MaintainFundsTable tbMaintainFunds = new MaintainFundsTable();
    /**
     * Holds the NAV calculation on the first tab; it uses absolute bounds, so every child needs
     * the setBounds call made in jbInit.
     */
    JPanel moCalcNAVPanel = new JPanel();
    JPanel moCalcHistoryPanel = new JPanel();
    JLabel laFundID = new JLabel();
    JTextField edFundID = new JTextField();
    JLabel laSearchName = new JLabel();
    JTextField edSearchName = new JTextField();
    JLabel laFundName = new JLabel();
    JTextField edFundName = new JTextField();
    JLabel laStatus = new JLabel();
    JComboBox cbStatus = new JComboBox();
    JLabel laExchange = new JLabel();
    JComboBox jComboBox1 = new JComboBox();
    JButton pbSearchByName = new FancyButton(100);
    JButton pbSearchByCode = new FancyButton(100);
    JLabel laSymbol = new JLabel();
    JTextField edSymbol = new JTextField();
    JLabel laDescription = new JLabel();
    JButton pbDeleteFund = new FancyButton(100);
    JButton pbUpdateFund = new FancyButton(100);
    JButton pbClear = new FancyButton(100);
    JButton pbAddFund = new FancyButton(100);
    JLabel laMarketValue = new JLabel();
    JLabel laFundCosts = new JLabel();
    JScrollPane spFundCosts = new JScrollPane();
    FundCostsTable tbFundCosts = new FundCostsTable();
    JButton pbInsertCost = new FancyButton(100);
    JLabel laTotalCosts = new JLabel();
    JLabel laFundNetAssetValue = new JLabel();
    JLabel laNumberOfSharesOnIssue = new JLabel();
    JLabel laNAVShare = new JLabel();
    JCheckBox ckRecordasPrice = new JCheckBox();
    JButton pbSave = new FancyButton(75);
    JTextField edNumberofShares = new JTextField();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel laNetAssetValue = new JLabel();
    JLabel laNAVShareValue = new JLabel();
    JLabel laTotalCostsValue = new JLabel();

    /**
     * The selected client.
     */
    private Client moSelectedClient = null;

    /**
     * The total line for the current holdings.
     */
    private HoldingLine moTotalLine = null;


    /**
     * Exceptions from building the panel are logged, not rethrown, so a failure leaves a partly
     * built panel rather than a failed constructor.
     */
    public FundsResultPanel() {
        try {

            // Fields declared further down, such as laMktValueVal, pbNavShare and moLogger, are
            // already set here because all field initialisers run before the constructor body.
            jbInit();
            bcInit();
            // jbInit translates first and then overwrites many texts with English literals, so
            // this second pass is what leaves the translated labels showing.
            internationalize();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Builds the component tree: the holdings table with its currency strip above and date,
     * refresh and total strip below, the NAV tab panel to the east, and a bordered panel to the
     * south.
     */
    void jbInit() throws Exception {
        internationalize();
        this.setLayout(borderLayout1);
        this.setPreferredSize(new Dimension(350, 670));
        laFundHoldings.setText("Fund Holdings");
        laFundHoldings.setBounds(new Rectangle(5, 6, 68, 15));
        paFundNorthPanel.setLayout(borderLayout5);
        paFundHoldings.setLayout(borderLayout2);
        // Null layouts here and in the other strip panels mean positions come only from the
        // Rectangle bounds below; the preferred heights of 25 and 28 are what the BorderLayout
        // gives each strip.
        paHoldingsNorth.setLayout(null);
        paHoldingsNorth.setPreferredSize(new Dimension(1, 25));
        paCalcPanel.setLayout(borderLayout3);
        paFundCenterPanel.setBorder(border2);
        paFundCenterPanel.setPreferredSize(new Dimension(10, 160));
        paFundCenterPanel.setLayout(borderLayout4);
        laValuationCurrency.setText("Valuation Currency");
        laValuationCurrency.setBounds(new Rectangle(182, 5, 99, 17));
        cbValuationCurrency.setMinimumSize(new Dimension(24, 21));
        cbValuationCurrency.setPreferredSize(new Dimension(170, 20));
        cbValuationCurrency.setBounds(new Rectangle(285, 3, 175, 20));
        laAsAtDate.setText("As at Date");
        laAsAtDate.setBounds(new Rectangle(10, 8, 62, 15));
        paHoldingsSouth.setLayout(null);
        paHoldingsSouth.setPreferredSize(new Dimension(1, 28));
        edAsAtDate.setBounds(new Rectangle(73, 5, 79, 21));
        pbAsAtDate.setBounds(new Rectangle(153, 5, 20, 20));
        pbAsAtDate.setText("...");
        pbAsAtDate.addActionListener(new FundsResultPanel_pbAsAtDate_actionAdapter(this));
        pbRefreshHoldings.setBounds(new Rectangle(191, 5, 75, 20));
        pbRefreshHoldings.setMargin(new Insets(2, 1, 2, 1));
        pbRefreshHoldings.setText("Refresh");
        pbRefreshHoldings.addActionListener(new FundsResultPanel_pbRefreshHoldings_actionAdapter(this));
        laFundHoldingsTotal.setText("Total Value");
        laFundHoldingsTotal.setBounds(new Rectangle(319, 5, 61, 20));

        paMaintainCenter.setLayout(null);
        laMaintainFunds.setText("Maintain Funds");
        paMaintainNorth.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        paMaintainDetail.setLayout(null);
        laFundID.setPreferredSize(new Dimension(36, 21));
        laFundID.setHorizontalTextPosition(SwingConstants.LEFT);
        laFundID.setText("Fund ID");
        laFundID.setBounds(new Rectangle(4, 6, 36, 21));
        edFundID.setMinimumSize(new Dimension(100, 20));
        edFundID.setPreferredSize(new Dimension(100, 20));
        edFundID.setBounds(new Rectangle(72, 6, 100, 20));
        laSearchName.setPreferredSize(new Dimension(65, 21));
        laSearchName.setText("Search Name");
        laSearchName.setBounds(new Rectangle(219, 6, 65, 21));
        edSearchName.setMinimumSize(new Dimension(130, 20));
        edSearchName.setPreferredSize(new Dimension(130, 20));
        edSearchName.setBounds(new Rectangle(300, 6, 107, 20));
        laFundName.setHorizontalTextPosition(SwingConstants.LEFT);
        laFundName.setText("Fund Name");
        laFundName.setBounds(new Rectangle(4, 33, 54, 15));
        edFundName.setMinimumSize(new Dimension(200, 100));
        edFundName.setPreferredSize(new Dimension(170, 19));
        edFundName.setToolTipText("");
        edFundName.setBounds(new Rectangle(72, 31, 170, 19));
        laStatus.setText("Status");
        laStatus.setBounds(new Rectangle(253, 33, 31, 15));
        cbStatus.setMinimumSize(new Dimension(130, 19));
        cbStatus.setPreferredSize(new Dimension(130, 19));
        cbStatus.setBounds(new Rectangle(301, 31, 107, 19));
        paMaintainDetail.setMinimumSize(new Dimension(0, 0));
        paMaintainDetail.setPreferredSize(new Dimension(339, 101));
        paMaintainDetail.setBounds(new Rectangle(303, 0, 483, 131));
        laExchange.setText("Exchange");
        laExchange.setBounds(new Rectangle(4, 59, 48, 15));
        jComboBox1.setMinimumSize(new Dimension(130, 19));
        jComboBox1.setPreferredSize(new Dimension(130, 19));
        jComboBox1.setBounds(new Rectangle(72, 55, 130, 19));
        pbSearchByName.setBounds(new Rectangle(207, 54, 100, 20));
        pbSearchByName.setText("Search By Name");
        pbSearchByCode.setBounds(new Rectangle(309, 54, 100, 20));
        pbSearchByCode.setText("Search by Code");
        laSymbol.setText("Symbol");
        laSymbol.setBounds(new Rectangle(4, 82, 35, 15));
        edSymbol.setMinimumSize(new Dimension(100, 20));
        edSymbol.setPreferredSize(new Dimension(100, 20));
        edSymbol.setBounds(new Rectangle(72, 79, 100, 20));
        laDescription.setToolTipText("");
        laDescription.setText("------");
        laDescription.setBounds(new Rectangle(202, 82, 235, 15));
        pbDeleteFund.setBounds(new Rectangle(2, 104, 100, 20));
        pbDeleteFund.setText("Delete Fund");
        pbUpdateFund.setBounds(new Rectangle(104, 104, 100, 20));
        pbUpdateFund.setText("Update Fund");
        pbClear.setBounds(new Rectangle(206, 104, 100, 20));
        pbClear.setText("Clear");
        pbAddFund.setBounds(new Rectangle(309, 104, 100, 20));
        pbAddFund.setText("Add Fund");
        moCalcNAVPanel.setLayout(null);
        laMarketValue.setText("Market Value");
        laMarketValue.setBounds(new Rectangle(9, 4, 149, 20));
        laFundCosts.setText("NAV Adjustments");
        laFundCosts.setBounds(new Rectangle(9, 25, 111, 18));
        spFundCosts.setBounds(new Rectangle(8, 45, 215, 130));
        pbInsertCost.setBounds(new Rectangle(9, 178, 100, 20));
        // Insert Adjustment, Save and the share count field start disabled; setClient enables the
        // first and the share field once a client with a UID is chosen.
        pbInsertCost.setEnabled(false);
        pbInsertCost.setMargin(new Insets(2, 10, 2, 10));
        pbInsertCost.setText("Insert Adjustment");
        pbInsertCost.addActionListener(new FundsResultPanel_pbInsertCost_actionAdapter(this));
        laTotalCosts.setText("Total Adjs");
        laTotalCosts.setBounds(new Rectangle(9, 201, 57, 18));
        laFundNetAssetValue.setText("Adjusted NET ASSET Value");
        laFundNetAssetValue.setBounds(new Rectangle(9, 218, 121, 22));
        laNumberOfSharesOnIssue.setText("Number Shares on Issue");
        laNumberOfSharesOnIssue.setBounds(new Rectangle(9, 240, 125, 23));
        laNAVShare.setText("()");
        laNAVShare.setBounds(new Rectangle(86, 264, 35, 21));
        ckRecordasPrice.setMargin(new Insets(2, 0, 2, 2));
        ckRecordasPrice.setText("Record as M2 Price");
        ckRecordasPrice.setBounds(new Rectangle(9, 286, 118, 17));
        pbSave.setBounds(new Rectangle(149, 285, 75, 20));
        pbSave.setEnabled(false);
        pbSave.setText("Save");
        edNumberofShares.setHorizontalAlignment(SwingConstants.RIGHT);
        edNumberofShares.setEnabled(false);
        edNumberofShares.setBounds(new Rectangle(151, 240, 73, 22));
        // Leaving the share field reformats it and recalculates the NAV per share.
        edNumberofShares.addFocusListener(new FundsResultPanel_edNumberofShares_focusAdapter(this));
        spMaintain.setBounds(new Rectangle(5, 5, 289, 121));
        paFundHoldings.setPreferredSize(new Dimension(350, 453));
        moCalcNAVPanel.setPreferredSize(new Dimension(230, 1));
        laNetAssetValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetAssetValue.setText("--------");
        laNetAssetValue.setBounds(new Rectangle(123, 220, 101, 19));
        laNAVShareValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laNAVShareValue.setText("--------");
        laNAVShareValue.setBounds(new Rectangle(116, 264, 108, 20));
        laTotalCostsValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laTotalCostsValue.setText("--------");
        laTotalCostsValue.setBounds(new Rectangle(124, 200, 100, 21));
        laMktValueVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laMktValueVal.setText("--------");
        laMktValueVal.setBounds(new Rectangle(129, 5, 95, 19));
        laFundHoldingsTotalValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laFundHoldingsTotalValue.setText("---------");
        laFundHoldingsTotalValue.setBounds(new Rectangle(393, 5, 85, 20));
        paFundNorthPanel.setMaximumSize(new Dimension(32767, 200));
        paFundNorthPanel.setPreferredSize(new Dimension(585, 253));
        pbNavShare.setBounds(new Rectangle(9, 265, 75, 20));
        pbNavShare.setText("NAV/Share");
        pbNavShare.addActionListener(new FundsResultPanel_pbNavShare_actionAdapter(this));
        // The holdings and NAV area takes the centre of this panel; the bordered panel is added to
        // the south further down.
        this.add(paFundNorthPanel, BorderLayout.CENTER);
        paHoldingsNorth.add(laFundHoldings);
        paHoldingsNorth.add(laValuationCurrency);
        paHoldingsNorth.add(cbValuationCurrency);
        paFundHoldings.add(paHoldingsSouth, BorderLayout.SOUTH);
        paHoldingsSouth.add(pbRefreshHoldings);
        paHoldingsSouth.add(laAsAtDate);
        paHoldingsSouth.add(edAsAtDate);
        paHoldingsSouth.add(pbAsAtDate);
        paHoldingsSouth.add(laFundHoldingsTotal);
        paHoldingsSouth.add(laFundHoldingsTotalValue);
        spHoldings.getViewport().add(tbFundHoldings, null);
        spMaintain.getViewport().add(tbMaintainFunds, null);
        moCalcNAVPanel.add(spFundCosts);
        moCalcNAVPanel.add(laFundCosts);
        moCalcNAVPanel.add(laNumberOfSharesOnIssue);
        moCalcNAVPanel.add(ckRecordasPrice);
        moCalcNAVPanel.add(edNumberofShares);
        moCalcNAVPanel.add(pbSave);
        moCalcNAVPanel.add(laNetAssetValue);
        moCalcNAVPanel.add(laNAVShareValue);
        moCalcNAVPanel.add(laTotalCostsValue);
        moCalcNAVPanel.add(laMktValueVal);
        moCalcNAVPanel.add(laMarketValue);
        moCalcNAVPanel.add(laNAVShare);
        moCalcNAVPanel.add(pbNavShare);
        moCalcNAVPanel.add(pbInsertCost);
        moCalcNAVPanel.add(laTotalCosts);
        moCalcNAVPanel.add(laFundNetAssetValue);
        spFundCosts.getViewport().add(tbFundCosts);
        // Tab titles are translated once here and are not part of internationalize, so a later
        // language change leaves them as they are.
        paTabbedCalc.add(moCalcNAVPanel, translate("LAB0873"));
        paTabbedCalc.add(moCalcHistoryPanel, translate("LAB0874"));
        // Index 1 is the history tab, which is added but cannot be selected.
        paTabbedCalc.setEnabledAt(1, false);
        paCalcPanel.add(paTabbedCalc, BorderLayout.CENTER);
        this.add(paFundCenterPanel, BorderLayout.SOUTH);
        paMaintainNorth.add(laMaintainFunds);
        paFundHoldings.add(paHoldingsNorth, BorderLayout.NORTH);
        paMaintainCenter.add(spMaintain, null);
        paMaintainCenter.add(paMaintainDetail, null);
        paMaintainDetail.add(laExchange, null);
        paMaintainDetail.add(jComboBox1, null);
        paMaintainDetail.add(pbSearchByName, null);
        paMaintainDetail.add(pbSearchByCode, null);
        paMaintainDetail.add(edFundID, null);
        paMaintainDetail.add(laFundName, null);
        paMaintainDetail.add(edFundName, null);
        paMaintainDetail.add(cbStatus, null);
        paMaintainDetail.add(laStatus, null);
        paMaintainDetail.add(edSearchName, null);
        paMaintainDetail.add(laSearchName, null);
        paMaintainDetail.add(laFundID, null);
        paMaintainDetail.add(edSymbol, null);
        paMaintainDetail.add(laSymbol, null);
        paMaintainDetail.add(laDescription, null);
        paMaintainDetail.add(pbDeleteFund, null);
        paMaintainDetail.add(pbAddFund, null);
        paMaintainDetail.add(pbClear, null);
        paMaintainDetail.add(pbUpdateFund, null);
        paFundHoldings.add(spHoldings, BorderLayout.CENTER);
        paFundNorthPanel.add(paFundHoldings, BorderLayout.CENTER);
        paFundNorthPanel.add(paCalcPanel, BorderLayout.EAST);
    }

    /**
     * Runs after jbInit, so the currency combo, filters and mouse listeners attach to components
     * that are already laid out.
     */
    private void bcInit() {
        setValuationCurrencyFilter();
        initFilters();
        // Defaults the valuation date to today so an automatic first search has a valid date.
        edAsAtDate.setText(M2Formatter.formatDate(new Date()));
        spHoldings.getViewport().setBackground(Color.white);
        spMaintain.getViewport().setBackground(Color.white);
        spFundCosts.getViewport().setBackground(Color.white);
        // Both tables share this panel as mouse listener; mouseClicked tells them apart by
        // component type.
        tbFundHoldings.addMouseListener(this);
        tbFundCosts.addMouseListener(this);
        // Save and Record as Price are positioned in jbInit but hidden here.
        pbSave.setVisible(false);
        ckRecordasPrice.setVisible(false);
    }

    /**
     * The share count field accepts digits plus comma and period, for formatted amounts such as
     * 1,250.5.
     */
    private void initFilters() {
        char[] oIncludedChars = {',', '.'};

        // The filter is not kept in a field; it is created here only to be attached to
        // edNumberofShares.
        GenericFilter oNumberofSharesFilter = new GenericFilter(edNumberofShares);
        oNumberofSharesFilter.setAllowAlpha(false);
        oNumberofSharesFilter.setAllowDigits(true);
        oNumberofSharesFilter.setIncludedChars(oIncludedChars);
    }

    /*################################################################################################################
    # INTERNATIONALISATION SECTION
    ################################################################################################################*/
    private String translate(String sIdentifier) {
        // All on-screen text comes from identifier keys such as LAB0854 resolved by the
        // Translator.
        return Translator.translate(sIdentifier);
    }

    /**
     * Called when the language changes; it re-runs the same pass the constructor uses.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    /**
     * Translates all components.
     */
    private void internationalize() {

        // The two message texts are translated as well as labels, replacing the English defaults
        // set on their fields.
        msSelectClient = translate("LAB0551");
        msFamilyGroupError = translate("LAB1520");

        laFundHoldings.setText(translate("LAB0854"));
        laValuationCurrency.setText(translate("LAB0540"));
        laAsAtDate.setText(translate("LAB0022"));
        pbRefreshHoldings.setText(translate("LAB0599"));
        laFundHoldingsTotal.setText(translate("LAB0855"));
        laMaintainFunds.setText(translate("LAB0856"));
        laFundID.setText(translate("LAB0857"));
        laSearchName.setText(translate("LAB0190"));
        laFundName.setText(translate("LAB0858"));
        laStatus.setText(translate("LAB0205"));
        laExchange.setText(translate("LAB0253"));
        pbSearchByName.setText(translate("LAB0859"));
        pbSearchByCode.setText(translate("LAB0860"));
        laSymbol.setText(translate("LAB0861"));
        pbDeleteFund.setText(translate("LAB0862"));
        pbUpdateFund.setText(translate("LAB0863"));
        pbClear.setText(translate("LAB0037"));
        pbAddFund.setText(translate("LAB0864"));
        laMarketValue.setText(translate("LAB0865"));
        laFundCosts.setText(translate("LAB0866"));
        pbInsertCost.setText(translate("LAB0867"));
        laTotalCosts.setText(translate("LAB0868"));
        laFundNetAssetValue.setText(translate("LAB0996"));
        laNumberOfSharesOnIssue.setText(translate("LAB0870"));
        pbNavShare.setText(translate("LAB0871"));
        ckRecordasPrice.setText(translate("LAB0872"));
    }

    public void stateChanged(ChangeEvent e) {
    }

    public void modificationStateChanged(boolean bModified) {
    }


    /**
     * Only double clicks do anything, and only once a client is set; the holdings table opens a
     * movement list, and the adjustments table opens an edit dialog.
     */
    public void mouseClicked(MouseEvent e) {
        if (moSelectedClient == null) return;

        if (e.getClickCount() == 2) {
            // Any component other than the holdings table is treated as the adjustments table,
            // since those two are the only ones this listener is added to.
            if (e.getComponent() instanceof FundHoldingsTable) {
                FundHoldingsTable oTable = tbFundHoldings;
                Point oPoint = e.getPoint();
                int iRow = oTable.rowAtPoint(oPoint);

                FundHoldingsTableModel oModel = (FundHoldingsTableModel)oTable.getModel();
                // rowAtPoint gives the row under the click, and the model returns the HoldingLine
                // for that row.
                HoldingLine oHoldingLine = (HoldingLine)oModel.get(iRow);
                if (oHoldingLine != null) {
                    String sHoldingUIDs = oHoldingLine.getHoldingUIDs();
                    String sTitle = "Movements for " + oHoldingLine.getAssetCode();
                    // Cash assets are titled by code alone; for other assets the name is appended
                    // directly after the code.
                    if (!oHoldingLine.isCashAsset()) {
                        sTitle += oHoldingLine.getAssetName();
                    }

                    // The movement list is limited to the UIDs carried by the clicked line for the
                    // selected client.
                    ViewMovementListDialog.show(sTitle, moSelectedClient, sHoldingUIDs);
                }
            }  else {
                FundCostsTable oTable = tbFundCosts;
                Point oPoint = e.getPoint();
                int iRow = oTable.rowAtPoint(oPoint);

                FundCostsTableModel oModel = (FundCostsTableModel)oTable.getModel();
                FundLine oFundLine = oModel.get(iRow);
                if (oFundLine != null) {

                    // Modal dialog: setVisible blocks until it closes, so the close code read
                    // below reflects the user's choice.
                    NewFundCostItemDialog oDialog = new NewFundCostItemDialog(CRMControl.getCRMFrame(), translate("LAB0943"), true);

                    oDialog.setFundLine(oFundLine);
                    GUIManager.centerInParent(oDialog);
                    oDialog.setVisible(true);

                    // Cancel leaves the table untouched and skips recalculation, and update replaces
                    // the line. Any other code deletes the clicked line.
                    if (oDialog.getCloseCode() == NewFundCostItemDialog.CANCEL) {
                        return;
                    } else if (oDialog.getCloseCode() == NewFundCostItemDialog.UPDATE) {

                        // Updating removes the old line and appends the new one, so an edited
                        // adjustment moves to the end of the table.
                        List oList = tbFundCosts.getInstances();
                        oList.remove(oFundLine);
                        oList.add(oDialog.getFundLine());
                        tbFundCosts.setInstances(oList);
                        tbFundCosts.repaint();

                    } else {
                        //This removes only the highlighted Item
                        tbFundCosts.remove(oFundLine);
                    }

                }

                // Runs after update or delete, and also when the clicked row gave no line, so the
                // totals always reflect the current table.
                recalculate();
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }


    /**
     * Selections made while the panel is hidden are dropped, so the panel keeps its previous
     * client until it is next selected while visible.
     */
    public void clientsSelected(ClientList oSelectedClients) {
        if (!this.isVisible()) {
            return;
        }
        // The panel works with one client; the single client from the list is passed on.
        Client oClient = oSelectedClients.getOnlyClient();
        setClient(oClient);
    }

    /**
     * Whether the holdings have not yet been loaded automatically for a client.
     */
    private boolean mbFirstTime = true;
    /**
     * Stores the client, sets the enabled state of the controls and resets the valuation currency.
     * It also runs one automatic search the first time a client is set.
     */
    public void setClient(Client oClient) {
        moSelectedClient = oClient;

        // A client counts as searchable only when its UID is non-empty; null or an empty UID
        // disables Refresh, Insert Adjustment and the share field.
        boolean bClientCanSearch = (oClient != null) && (oClient.getUID().length() > 0);
        pbRefreshHoldings.setEnabled(bClientCanSearch);
        pbInsertCost.setEnabled(bClientCanSearch);
        edNumberofShares.setEnabled(bClientCanSearch);


        moLogger.debug("setting moSelectedClient to " + moSelectedClient);
        // A client selects the data source's default currency; no client falls back to the first
        // currency in the combo.
        if (oClient != null) {
            Currency oCurrency = getDataSource().getDefaultCurrency();
            cbValuationCurrency.setSelectedItem(oCurrency);
        } else {
            cbValuationCurrency.setSelectedIndex(0);
        }
        // The flag is cleared on the first non-null client even when its UID is empty and no
        // search runs, so later clients need Refresh to load holdings.
        if (moSelectedClient!= null && mbFirstTime) {
            mbFirstTime = false;
            if (moSelectedClient.getUID().length() != 0) {
                search();
            }
        }
    }

    private M2DataSource getDataSource() {
        return CRMControl.getDataSource();
    }

    public static List getAssetSearchMajorGroupings() {
        return CRMControl.getDataSource().getAssetSearchMajorGroupings();
    }

    public static List getAssetSearchMinorGroupings() {
        return CRMControl.getDataSource().getAssetSearchMinorGroupings();
    }

    /**
     * Holdings are always requested across all accounts, using the data source's all-accounts
     * option.
     */
    private Account getAccount() {
        return getDataSource().getAllAccountsOption();
    }

    /**
     * The combo holds Currency objects, so the selected item is cast directly.
     */
    private Currency getValuationCurrency() {
        return (Currency)cbValuationCurrency.getSelectedItem();
    }

    /**
     * Sets up the valuation currency filter.
     */
    private void setValuationCurrencyFilter() {
        // Clears before adding, so repeated calls do not duplicate currencies.
        cbValuationCurrency.clear();
        addInstances(cbValuationCurrency, getCurrencies());
    }

    /**
     * Returns an empty list while no data source exists, which leaves the currency combo empty.
     */
    public static List getCurrencies()  {
        if (CRMControl.getDataSource() != null) {
            return CRMControl.getDataSource().getCurrencies();
        } else {
            return new ArrayList();
        }
    }

    /**
     * Add instances to a JComboBox.
     *
     * @param oBox     The Combobox to add the instances to.
     * @param oInstances  A List of Instances.
     */
    private void addInstances(JComboBox oBox, List oInstances) {
        // Adds items in list order, so the first currency in the data source's list becomes index
        // 0.
        for (int i = 0; i < oInstances.size(); ++i) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /*################################################################################################################
    # SEARCH SECTION
    ################################################################################################################*/

    /**
     * Search.
     */
    void search() {
        // Validation runs before the task starts, so its messages are shown straight to the user.
        if (!validateSearchCriteria()) {
            return;
        }
        // Errors inside the task are logged and reported through handleMessageLater rather than
        // thrown out of run.
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                try {
                    performSearchTask();

                } catch (Exception e) {
                    moLogger.error("Exception", e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
            }
        }, "Load Fund Holdings");
    }

    private M2UserInterface getM2UserInterface() {
        return CRMControl.getM2UserInterface();
    }

    /**
     * Force the user to select a Client.
     */
    private boolean validateSearchCriteria() {
        // The checks run in order, client selected, single client, valid date, and the first one
        // that fails shows its message and stops the search.
        if (!CRMControl.isClientSelected()) {
            getM2UserInterface().handleMessage(msSelectClient);
            return false;
        }
        if (CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected()) {
            getM2UserInterface().handleMessage(msFamilyGroupError);
            return false;
        }
        // validateDate returns null for an unusable date, and getAsAtDate relies on this check
        // having passed.
        if (((DateTextField)edAsAtDate).validateDate() == null) {
            getM2UserInterface().handleMessage(translate("LAB0731"));
            return false;
        }
        return true;
    }

    /**
     * The Holding Search Result.
     */
    private HoldingSearchResult moHoldingSearchResult = null;
    /**
     * English defaults that internationalize replaces with translated text.
     */
    private String msSelectClient  = "Please select a client.";
    private String msFamilyGroupError = "This function is only applicable to individual Clients and not Family Groups or Client List groups of multiple Clients.";

    /**
     * Perform the Search task.
     */
    private void performSearchTask() {

        // Returns quietly when no data source or client is present, leaving the table and totals
        // as they were.
        if (tbFundHoldings == null || getDataSource() == null || moSelectedClient == null ) {
            return;
        }

        // The table is emptied first so no rows from the previous search remain.
        tbFundHoldings.clear();

        // The result is kept in moHoldingSearchResult and shown in full in the holdings table.
        moHoldingSearchResult = getDataSource().getHoldings(getSearchParameters());
        tbFundHoldings.set(moHoldingSearchResult);

        // Find and display total...
        for (int i = 0; i < moHoldingSearchResult.getHoldingLineCount(); i++) {
            HoldingLine oLine = moHoldingSearchResult.getHoldingLine(i);
            // Only the first line marked as total is used. If none is found, moTotalLine and the
            // value labels keep their values from the previous search.
            if (oLine.isTotal()) {
                moTotalLine = oLine;
                // The market value label shows the currency code, for example Market Value (AUD),
                // and both total labels show the total line's valuation market value.
                laMarketValue.setText(translate("LAB0865") + " (" + ((Currency) cbValuationCurrency.getSelectedItem()).getCode() +")") ;
                laMktValueVal.setText(M2Formatter.formatAmount(oLine.getValuationMktVal()));
                laFundHoldingsTotalValue.setText(M2Formatter.formatAmount(oLine.getValuationMktVal()));

                // Recalculating here means adjustments already entered apply at once to the new
                // market value.
                recalculate();
                break;
            }
        }
    }

    /**
     *  The current holding search parameters.
     */
    private HoldingSearchParameters moCurrentSearchParameters = new HoldingSearchParameters();

    /**
     * Get the holding search parameters.
     * There will always be only a single client.
     */
    private HoldingSearchParameters getSearchParameters() {
        // One parameters object is reused; each field is reset on every call, so nothing carries
        // over between searches.
        moCurrentSearchParameters.setView("net");
        moCurrentSearchParameters.setClient(moSelectedClient);
        moCurrentSearchParameters.setAccount(getAccount());
        moCurrentSearchParameters.setAssetType(null);
        moCurrentSearchParameters.setAssetGroup(null);
        moCurrentSearchParameters.setAsset(null);
        moCurrentSearchParameters.setCurrency(null);
        // The date comes from the field already checked by validateSearchCriteria.
        moCurrentSearchParameters.setAsAtDate(getAsAtDate());

        // The groupings are taken from the data source each time rather than chosen on this panel.
        moCurrentSearchParameters.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorAssetGroup());
        moCurrentSearchParameters.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorAssetType());
        moCurrentSearchParameters.setValuationCurrency(getValuationCurrency());

        return moCurrentSearchParameters;
    }

    /*################################################################################################################
    # CRM PANEL SECTION
    ################################################################################################################*/
    public boolean permitClientSelectionChange() {
        // This panel never blocks a client or panel change.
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

    public boolean userIsLicensed(User oUser) {
        return false;
    }

    /*################################################################################################################
    # KEY LISTENER SECTION
    ################################################################################################################*/

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }


    /**
     * Refresh repeats the same validated search as the automatic first load.
     */
    public void pbRefreshHoldings_actionPerformed(ActionEvent e) {
        search();
    }


    /*################################################################################################################
    # DATE PICKER SECTION
    ################################################################################################################*/
    private Object moPicker = null;

    /**
     * Gets the Date Picker GUI.
     *
     * @return The Date Picker GUI.
     */
    private DatePickerGUI getDatePickerGUI() {
        // The picker is created on first use and reused afterwards, with the panel's top-level
        // frame as its owner.
        if (moPicker == null) {
            moPicker = new DatePickerGUI(getTopLevelParentFrame());
        }
        return (DatePickerGUI) moPicker;
    }

    /**
     * The date that holdings are valued for.
     */
    private Date getAsAtDate() {
        // Returns null when the field does not hold a valid date.
        return ((DateTextField)edAsAtDate).validateDate();
    }

    /**
     * The top-level parent.
     */
    private Object moTopLevelParentFrame = null;


    JLabel laMktValueVal = new JLabel();
    JLabel laFundHoldingsTotalValue = new JLabel();
    JButton pbNavShare = new FancyButton(75);

    /**
     * Get the top-level parent frame.
     *
     * @return the top-level parent frame.
     */
    private Frame getTopLevelParentFrame() {
        // The frame is cached only once it is non-null, so a call made before the panel is in a
        // window is retried next time.
        if (moTopLevelParentFrame == null) {
            moTopLevelParentFrame = (Frame) getTopLevelAncestor();
        }
        return (Frame) moTopLevelParentFrame;
    }


    // Show a date picker next to the given button
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {

        // The picker is placed next to the button that opened it and seeded with the field's
        // current date, or null when the field is invalid.
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        // A null result leaves the field text unchanged.
        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        // Focus moves to the parent first, and back to the date field only when the picker was
        // cancelled.
        this.getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }

    /**
     * The Date Select button was pressed.
     *
     * @param e The action event.
     */
    void pbAsAtDate_actionPerformed(ActionEvent e) {
        showDatePicker(pbAsAtDate, (DateTextField)edAsAtDate);
    }

    private void insertCost() {

        // Modal dialog with no line set, used to create a new adjustment.
        NewFundCostItemDialog oDialog = new NewFundCostItemDialog(CRMControl.getCRMFrame(), translate("LAB0944"), true);
        GUIManager.centerInParent(oDialog);
        oDialog.setVisible(true);
        // A cancelled dialog adds nothing.
        if (oDialog.getCloseCode() == NewFundCostItemDialog.CANCEL) {
            return;
        }
        FundLine oFundLine = oDialog.getFundLine();
        List oList = tbFundCosts.getInstances();
        // The new adjustment is appended to the table's list and the list is set back so the table
        // shows it.
        oList.add(oFundLine);
        tbFundCosts.setInstances(oList);
        tbFundCosts.repaint();
        // Totals are refreshed at once so the NAV includes the new adjustment.
        recalculate();
    }
    /**
     * Adds up all the Costs
     */
    private void recalculate() {
       // Sums every adjustment amount and adds it to the holdings total to get the adjusted NAV.
       // The NAV is then divided by the share count when one is entered. For example, a market
       // value of 100000 with adjustments of -2500 and 500 gives a total of -2000 and a NAV of
       // 98000; with 1,000 shares that is 98 per share.
       List oFundCosts = tbFundCosts.getInstances();
       double dTotalFundCosts = 0.0;
       for (int i = 0; i < oFundCosts.size(); ++i) {
            FundLine oFundLine = (FundLine) oFundCosts.get(i);
            // Amounts are parsed with Double.parseDouble, so each line's amount must be a plain
            // decimal string; negative amounts lower the NAV.
            dTotalFundCosts = dTotalFundCosts + Double.parseDouble(oFundLine.getAmount());
       }
        laTotalCostsValue.setText(M2Formatter.formatAmount(Double.toString(dTotalFundCosts)));
        // With no search result yet, only the adjustment total is updated and the NAV labels keep
        // their placeholders.
        if (moTotalLine != null) {
            double dTotalMktValue = Double.parseDouble(moTotalLine.getValuationMktVal());
            double dFundNetValue = dTotalMktValue + dTotalFundCosts;
            laNetAssetValue.setText(M2Formatter.formatAmount(Double.toString(dFundNetValue)));

            // An empty share field skips the per-share figure and leaves its label as it was.
            if (!edNumberofShares.getText().equals("")) {
                // The share text is parsed with M2Formatter.parseNumber because the field holds
                // formatted text such as 1,000.00.
                double dNAVPerShare = dFundNetValue / M2Formatter.parseNumber(edNumberofShares.getText());
                // The per-share label shows the selected valuation currency code in brackets.
                laNAVShare.setText("(" + ((Currency) cbValuationCurrency.getSelectedItem()).getCode() + ")");
                laNAVShareValue.setText(M2Formatter.formatAmount(Double.toString(dNAVPerShare)));
            }


        }

    }

    public void pbInsertCost_actionPerformed(ActionEvent e) {
       insertCost();
    }

    public void edNumberofShares_focusLost(FocusEvent e) {
        // Reformats the typed count as an amount before recalculating, so recalculate reads the
        // formatted text.
        edNumberofShares.setText(M2Formatter.formatAmount(edNumberofShares.getText()));
        recalculate();
    }

    public void pbNavShare_actionPerformed(ActionEvent e) {
        recalculate();
    }

    /**
     * Static, so it is available during construction even though it is declared last.
     */
    private static final Logger moLogger = Logger.getLogger(FundsResultPanel.class);

    public void refreshUI() {
        // Re-applies the current look and feel to this panel and all of its children.
        SwingUtilities.updateComponentTreeUI(FundsResultPanel.this);
    }
}
