/*
 * Builds a modal dialog that records a corporate action (split or consolidation, capital call,
 * capital return) against one holding of an asset. Picking an asset in the search panel fires an
 * "asset" property change, which runs a holding search behind a progress dialog. A single match is
 * taken directly and several are offered in a holdings dialog; the result is passed to the three
 * tab panels, which stay disabled until a holding exists. The selected tab then decides which
 * panel validates and writes its fields into the shared CorporateActionData in save. setDetailData
 * loads an existing record and picks the tab from its action type.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.asset_search.AssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.CorporateActionData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tab indexes 0 to 3 map to the splits, capital call, capital return and hybrid panels, and every
 * switch on the selected index in this class relies on that order.
 */
public class CorporateActionDialog
        extends DetailEditorDialog
        implements PropertyChangeListener, MouseListener {

    protected JTabbedPane tsTabs;
    protected JPanel paSearch;
    protected AssetSearchPanel moAssetSearch;
    protected SplitsMiddlePanel paSplits;
    protected CapitalMiddlePanel paCapitalCall;
    protected CapitalMiddlePanel paCapitalReturn;
    protected JPanel paHybrid;
    protected JLabel laHybrid;
    /**
     * A single holdings dialog is created here and reused for every asset search.
     */
    private final HoldingsDialog moHoldingsDialog =
        new HoldingsDialog(this, "Select Holding to Adjust");
    /**
     * Being static, this read-only holding field is one component shared by every instance of the
     * dialog.
     */
    private static JTextField edHolding = new JTextField();

    /**
     * These English defaults are replaced by internationalize before jbInit uses them as the label
     * and tab titles.
     */
    private String msHoldingToAdjust = "Holding to Adjust";
    private String msSplitConsolidationTabTitle = "Split-Consolidation";
    private String msCapitalCallTabTitle = "Capital Call";
    private String msCapitalReturnTabTitle = "Capital Return";
    private String msHybridTabTitle = "Hybrid";

    /**
     * The panels must exist before internationalize and jbInit run, because jbInit adds them to
     * the layout and builds their focus chains; pack comes after the layout so the dialog takes
     * its preferred size.
     */
    public CorporateActionDialog() {
        super(MovementEntryGUI.getParentFrame(), "", true);
        tsTabs = new JTabbedPane();
        paSearch = new JPanel(new GridBagLayout());
        moAssetSearch =
                new AssetSearchPanel(false, null, null, "Select an Asset",
                                     pbBack, null);
        paSplits = new SplitsMiddlePanel(this, true, pbContinue);
        // The boolean argument separates the call panel (true) from the return panel (false).
        paCapitalCall = new CapitalMiddlePanel(true, this);
        paCapitalReturn = new CapitalMiddlePanel(false, this);
        paHybrid = new JPanel();
        laHybrid = new JLabel("Not yet available");

        internationalize();
        jbInit();
        pack();
        GUIManager.centerInParent(this);
        setResizable(false);
    }

    @Override
    protected boolean validateData() {
        boolean bResult = true;
        // A holding is present when either the searched HoldingData object or a non-empty UID from
        // a loaded record is set.
        if (moHoldingData == null && (msHoldingUID == null || msHoldingUID.length() == 0)) {
            showMessage("Please select a holding.");
            bResult = false;
        }
        if (bResult) {
            // Only the visible tab's panel is validated; the hybrid tab (index 3) falls to the
            // default case and passes once a holding exists.
            switch (tsTabs.getSelectedIndex()) {
            case 0:
                bResult = paSplits.validateData();
                break;
            case 1:
                bResult = paCapitalCall.validateData();
                break;
            case 2:
                bResult = paCapitalReturn.validateData();
                break;
            default:
            }
        }
        return bResult;
    }

    /**
     * This policy covers only the exchange edit, code edit and continue button, and setDetailData
     * installs it; each panel installs its own chain through setTabPolicy.
     */
    private GenericFocusPolicy moDefaultPolicy = new GenericFocusPolicy();

    /**
     * Builds four focus chains that each begin with the exchange and code edits; the first ends at
     * continue, and each panel gets a fresh holder so it can append its own fields and the
     * continue button.
     */
    private void buildTabSequence() {
        ComponentHolder oHolder = new ComponentHolder();
        oHolder.add(moAssetSearch.getExchangeEdit());
        oHolder.add(moAssetSearch.getCodeEdit());
        oHolder.add(pbContinue);
        moDefaultPolicy.add(oHolder);

        oHolder = new ComponentHolder();
        oHolder.add(moAssetSearch.getExchangeEdit());
        oHolder.add(moAssetSearch.getCodeEdit());
        paSplits.buildTabSequence(oHolder, pbContinue);

        oHolder = new ComponentHolder();
        oHolder.add(moAssetSearch.getExchangeEdit());
        oHolder.add(moAssetSearch.getCodeEdit());
        paCapitalCall.buildTabSequence(oHolder, pbContinue);

        oHolder = new ComponentHolder();
        oHolder.add(moAssetSearch.getExchangeEdit());
        oHolder.add(moAssetSearch.getCodeEdit());
        paCapitalReturn.buildTabSequence(oHolder, pbContinue);
    }

    @Override
    protected boolean save() {
        // Nothing is written to the record unless validation passes, and the result is returned
        // unchanged.
        boolean bResult = validateData();
        if (bResult) {
            // These shared fields are set whatever the tab; the selected panel then adds its
            // type-specific fields.
            moCorpAction.setAsset(moAssetSearch.getAsset());
            moCorpAction.setHoldingUID(msHoldingUID);
            // The description comes from the display field, so with no holding the stored text is
            // "No holding selected.".
            moCorpAction.setHoldingDescription(edHolding.getText());
            moCorpAction.setHolding(moHoldingData);
            switch (tsTabs.getSelectedIndex()) {
            case 0:
                paSplits.saveData(moCorpAction);
                break;
            case 1:
                paCapitalCall.saveData(moCorpAction);
                break;
            case 2:
                paCapitalReturn.saveData(moCorpAction);
                break;
            case 3:
                // hybrid
                moCorpAction.setActionType(CorporateActionData.SPLIT_TYPE);
                break;
            default:
            }
        }
        return bResult;
    }

    // *** layout stuff ***

    @Override
    protected Component getFirstComponentToFocus() {
        // Focus starts on the exchange edit, which matches the start of every focus chain.
        return moAssetSearch.getExchangeEdit();
    }

    @Override
    public void jbInit() {
        super.jbInit();
        // Mouse events on the main panel go to mouseExited below, where only the exit event acts.
        paMain.addMouseListener(this);
        setTitle("Corporate Action");
        GUIManager.disable(edHolding, true);
        GUIManager.setPreferredWidth(edHolding, 150);
        moAssetSearch.setPreferredSize(new Dimension(350,
                                                     moAssetSearch.
                                                     getPreferredSize().height));
        moAssetSearch.addPropertyChangeListener(this);

        // Row 0 holds the asset search across three columns; row 1 has the label right-aligned in
        // column 0 and the holding field stretching across columns 1 and 2.
        paSearch.add(moAssetSearch,
                     new GridBagConstraints(0, 0, 3, 1, 1,
                                            0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                            new Insets(0, 10, 10, 10), 0, 0));
        paSearch.add(new JLabel(msHoldingToAdjust),
                     new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        paSearch.add(edHolding,
                     new GridBagConstraints(1, 1, 2, 1, 1, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 10, 10, 10), 0, 0));
        // The listener is registered before the tabs are added, so selection changes made during
        // construction also run tabChanged.
        tsTabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent oEvent) {
                tabChanged();
            }
        });
        tsTabs.add(paSplits, msSplitConsolidationTabTitle);
        tsTabs.add(paCapitalCall, msCapitalCallTabTitle);
        tsTabs.add(paCapitalReturn, msCapitalReturnTabTitle);
        tsTabs.add(paHybrid, msHybridTabTitle);
        // The splits and hybrid tabs cannot be clicked by the user; only the two capital tabs stay
        // enabled.
        tsTabs.setEnabledAt(0, false);
        tsTabs.setEnabledAt(3, false);
        paMain.add(paSearch, BorderLayout.NORTH);
        paMain.add(tsTabs, BorderLayout.CENTER);
        paHybrid.add(laHybrid);
        // Focus chains are built only after every panel is in place, because they read the panels'
        // components.
        buildTabSequence();
        // A freshly built dialog opens on the capital return tab.
        tsTabs.setSelectedIndex(2);
    }

    private int miLastTabSelected = 0;

    private void setHoldingEdit(String sDescription) {
        // An empty description shows a placeholder message instead of a blank field.
        if (sDescription.length() > 0) {
            edHolding.setText(sDescription);
        }
        else {
            edHolding.setText("No holding selected.");
        }
    }

    private void focusFirstComponent() {
        moAssetSearch.getExchangeEdit().requestFocus();
    }

    /** This displays the Holdings Dialog for the user to make his/her selection
     *  of an Underlying Holding.
     */
    public void displayHoldingsDialog() {
        // The holdings are read right after showProgressBar returns, so this relies on that call
        // completing the search first.
        HoldingSearchTask oSearch =
                new HoldingSearchTask(moAssetSearch.getAsset(), moCorpAction,
                                      this);
        ProgressBarDialog oProgress = getProgressBarDialog();
        GUIManager.centerInParent(oProgress);
        oProgress.setMessage("Searching for Holdings...");
        // The progress dialog stays horizontally centred but is moved down to the top edge of the
        // tab pane.
        oProgress.setLocation(oProgress.getX(), (int)
                              (getLocation().getY() + tsTabs.getLocation().getY()));
        oProgress.showProgressBar(oSearch);
        int iSize = oSearch.getHoldings().size();
        // With no holdings the holding is cleared and focus returns to the code edit so another
        // asset can be entered; propertyChange refreshes the holding field afterwards.
        if (iSize == 0) {
            showMessage("There are no holdings for the owner on the specified date.");
            moHoldingData = null;
            FocusRequester.setFocusLater(moAssetSearch.getCodeEdit());
        }
        else if (iSize == 1) {
            // Exactly one holding is taken without asking the user.
            moHoldingData = (HoldingData) oSearch.getHoldings().get(0);
        }
        else {
            moHoldingsDialog.setInstances(oSearch.getHoldings());
            GUIManager.centerInParent(moHoldingsDialog);
            moHoldingsDialog.setLocation((int)
                                         moHoldingsDialog.getLocation().getX(),
                                         (int) (getLocation().getY() +
                                                tsTabs.getLocation().getY()));
            // The wait cursor covers the modal holdings dialog, and the finally block restores the
            // default cursor even if showing it throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                moHoldingsDialog.setSelectedInstance(moHoldingData);
                moHoldingsDialog.show();
            }
            finally {
                setCursor(Cursor.getDefaultCursor());
            }
            // Whatever the holdings dialog reports as selected replaces the current holding.
            moHoldingData = moHoldingsDialog.
                                         getSelectedInstance();
            showHoldingInfo();
        }
    }

    /**
     * Keeps the display field and the UID in step with moHoldingData; a null holding clears both.
     */
    private void showHoldingInfo() {
        if (moHoldingData != null) {
            setHoldingEdit(moHoldingData.getDescription());
            msHoldingUID = moHoldingData.getHoldingUID();
        }
        else {
            setHoldingEdit("");
            msHoldingUID = "";
        }
    }

    /**
     * Two forms of the holding coexist: the object found by a search and the UID carried by a
     * loaded record.
     */
    private String msHoldingUID = "";
    private HoldingData moHoldingData = null;

    public void propertyChange(PropertyChangeEvent oEvent) {
        boolean bHolding = false;

        // The holding is cleared first so a new asset never keeps the previous asset's holding; a
        // cleared asset skips the search and leaves the panels disabled.
        if (oEvent.getPropertyName().equals("asset")) {
            moHoldingData = null;
            if (moAssetSearch.getAsset() != null) {
                displayHoldingsDialog();
                paSplits.setHolding(moHoldingData);
                paCapitalCall.setHolding(moHoldingData);
                paCapitalReturn.setHolding(moHoldingData);
                bHolding = (moHoldingData != null);
                if (bHolding) {
                    // Only the visible panel takes focus, and only the splits panel is also handed
                    // the asset.
                    switch (tsTabs.getSelectedIndex()) {
                    case 0:
                        paSplits.focusFirstComponent();
                        paSplits.setAsset(moAssetSearch.getAsset());
                        break;
                    case 1:
                        paCapitalCall.focusFirstComponent();
                        break;
                    case 2:
                        paCapitalReturn.focusFirstComponent();
                        break;
                    default:
                    }
                }
            }
            // All three panels are enabled or disabled together on every asset change, whichever
            // tab is showing.
            paSplits.disableComponents(!bHolding);
            paCapitalCall.disableComponents(!bHolding);
            paCapitalReturn.disableComponents(!bHolding);
            showHoldingInfo();
        }
    }

    /**
     * Standalone launch that applies the platform look and feel and prints its class name.
     */
    public static void main(String[] args) throws Exception {
        String sLookAndFeel =
                UIManager.getSystemLookAndFeelClassName();
        System.out.println(sLookAndFeel);
        UIManager.setLookAndFeel(sLookAndFeel);
        (new CorporateActionDialog()).show();
    }

    @Override
    public void show() {
        super.show();
    }

    private CorporateActionData moCorpAction = null;

    @Override
    public void setDetailData(MovementDetailData oData) {
        // The superclass update runs before clearGUI, which reads the owner from moDetailData.
        super.setDetailData(oData);
        paSplits.initCashPosting(oData);
        paCapitalCall.initCashPosting(oData);
        paCapitalReturn.initCashPosting(oData);
        setFocusTraversalPolicy(moDefaultPolicy);
        clearGUI();

        moCorpAction = (CorporateActionData) oData;
        int iType = moCorpAction.getActionType();
        boolean bAsset = (moCorpAction.getAsset() != null);
        // -1 is treated as a new record and opens the split panel.
        boolean bSplit = (iType == CorporateActionData.SPLIT_TYPE);
        boolean bConsolidation = (iType == CorporateActionData.CONSOLIDATION_TYPE);
        boolean bCall = (iType == CorporateActionData.CAPITAL_CALL_TYPE);
        boolean bReturn = (iType == CorporateActionData.CAPITAL_RETURN_TYPE);
        moHoldingData = moCorpAction.getHolding();
        msHoldingUID = moCorpAction.getHoldingUID();
        // Same test as validateData: an object or a non-empty UID enables the panels.
        boolean bHolding = (moHoldingData != null ||
                            (msHoldingUID != null && !msHoldingUID.equals("")));
        paSplits.disableComponents(!bHolding);
        paCapitalCall.disableComponents(!bHolding);
        paCapitalReturn.disableComponents(!bHolding);
        // The action type picks the tab; for example CAPITAL_RETURN_TYPE opens tab 2, while split,
        // consolidation and any other type fall to the last branch and open tab 0.
        if (iType == -1) {
            tsTabs.setSelectedIndex(0);
            paSplits.setDetailData(oData);
            paSplits.setHolding(moHoldingData);
        }
        else if (bCall) {
            tsTabs.setSelectedIndex(1);
            paCapitalCall.setDetailData(oData);
            paCapitalCall.setTabPolicy();
        }
        else if (bReturn) {
            tsTabs.setSelectedIndex(2);
            paCapitalReturn.setDetailData(oData);
            paCapitalReturn.setTabPolicy();
        }
        else {
            tsTabs.setSelectedIndex(0);
            paSplits.setDetailData(oData);
            paSplits.setTabPolicy();
        }

        // With no stored asset but with asset details on the record, an asset is built from those
        // details; any failure is printed and the first initial asset stays.
        moAssetSearch.setInitialAsset(moCorpAction.getAsset());
        try {
            if (moCorpAction.getAsset() == null &&
                moCorpAction.hasAssetDetails()) {
                moAssetSearch.setInitialAsset(AssetData.get(moCorpAction));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The UID and description are read again after the panels are set up, and the description
        // is written to the holding field.
        msHoldingUID = moCorpAction.getHoldingUID();
        setHoldingEdit(moCorpAction.getHoldingDescription());
    }

    protected void clearGUI() {
        moAssetSearch.clearGUI();
        // The owner's default exchange is preselected in the search and in every panel; with no
        // owner, null is passed to each.
        QuikOwnerData oOwner = moDetailData.getOwner();
        ExchangeData oExchange = null;
        if (oOwner != null) {
            oExchange = oOwner.getDefaultExchange();
        }
        moAssetSearch.setSelectedExchange(oExchange);
        paSplits.clearGUI(oExchange, moPreviousCurrency);
        paCapitalCall.clearGUI(oExchange, moPreviousCurrency);
        paCapitalReturn.clearGUI(oExchange, moPreviousCurrency);
    }

    @Override
    protected void disableAllControls(boolean bDisable) {
        GUIManager.disable(moAssetSearch.getCodeEdit(), bDisable);
        GUIManager.disable(moAssetSearch.getExchangeEdit(), bDisable);
        GUIManager.disable(moAssetSearch.getExchangeEdit(), bDisable);
        GUIManager.disable(moAssetSearch.getSearchButton(), bDisable);
        paSplits.disableComponents(bDisable);
        paCapitalCall.disableComponents(bDisable);
        paCapitalReturn.disableComponents(bDisable);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // In tooltip mode, leaving the dialog's bounds hides it.
        if (isInToolTipMode() && pointNotInDialogBounds(e.getPoint())) {
            hide();
        }
    }

    private void tabChanged() {
        // Switching tabs moves focus to the new panel's first field and installs its focus chain;
        // the hybrid tab sends focus back to the exchange edit.
        switch (tsTabs.getSelectedIndex()) {
        case 0:
            paSplits.focusFirstComponent();
            paSplits.setTabPolicy();
            break;
        case 1:
            paCapitalCall.focusFirstComponent();
            paCapitalCall.setTabPolicy();
            break;
        case 2:
            paCapitalReturn.focusFirstComponent();
            paCapitalReturn.setTabPolicy();
            break;
        default:
            focusFirstComponent();
        }
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
        // Labels are fetched by key before jbInit reads them, and the inherited back and continue
        // buttons get their texts here as well.
        msHoldingToAdjust = translate("LAB0291");
        msSplitConsolidationTabTitle = translate("LAB0292");
        msCapitalCallTabTitle = translate("LAB0286");
        msCapitalReturnTabTitle = translate("LAB0284");
        msHybridTabTitle = translate("LAB0293");
        pbBack.setText(translate("LAB0029"));
        pbContinue.setText(translate("LAB0058"));
    }
}
