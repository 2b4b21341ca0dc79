package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/** Tabbed panel holding the base models and the (disabled) model blends tab. */
public class ModelsPanel extends JPanel implements CRMPanel,
        ClientSelectionListener,
        ModificationListener,
        TranslationObserver {
    /**
     * Holds two tabs: the base models panel, and a model blends tab that is shown but cannot be
     * selected.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane  paModelsTabbedPane = new JTabbedPane();
    BaseModelsPanel moBaseModelsPanel = new BaseModelsPanel();
    BorderLayout     borderLayout2    = new BorderLayout();
    JPanel           moModelBlendsPanel = new JPanel();

    public ModelsPanel() {
        try {
            jbInit();
            bcInit();
            // internationalize also runs inside jbInit, so it is called twice; both calls do
            // nothing.
            internationalize();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    final void jbInit() throws Exception {
        internationalize();
        this.setLayout(borderLayout1);
        // Preferred size 450x670 pixels; the parent layout may ignore it.
        this.setPreferredSize(new Dimension(450, 670));
        moModelBlendsPanel.setEnabled(false);
        this.add(paModelsTabbedPane, BorderLayout.CENTER);
        paModelsTabbedPane.add(moBaseModelsPanel, "Base Models");
        paModelsTabbedPane.add(moModelBlendsPanel, "Model Blends");
        // Index 1 is the Model Blends tab added just above; setEnabledAt throws if the tabs are
        // added in a different order.
        paModelsTabbedPane.setEnabledAt(1, false);
        // Opens on the Base Models tab, so permitPanelChange first asks that panel.
        paModelsTabbedPane.setSelectedIndex(0);
    }

    private void bcInit() {
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }


    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private void internationalize() {
    }

    public void modificationStateChanged(boolean bModified) {
    }

    public void clientsSelected(ClientList oSelectedClients) {
    }

    /**
     * Always refuses a change of client selection.
     */
    public boolean permitClientSelectionChange() {
        return false;
    }

    /**
     * Asks the selected tab whether it is ok to proceed with the change.
     * @return boolean
     */
    public boolean permitPanelChange() {
        boolean bResult;
        // The cast needs every tab to be a CRMPanel. Only tab 0 can be selected, so the plain
        // JPanel in tab 1 is never cast here.
        CRMPanel oPanel = (CRMPanel) paModelsTabbedPane.getSelectedComponent();

        bResult = oPanel.permitPanelChange();
        return bResult;
    }

    /**
     * Don't do anything here, nothing is done in the top level
     * Strategy  role specific panel.
     * @throws Exception
     */
    public void open() throws Exception {
    }

    /**
     * Don't do anything here, nothing is done in the top level
     * Strategy  role specific panel.
     * @throws Exception
     */
    public void close() throws Exception {

    }

    public void shutdown() throws Exception {
    }

    /**
     * Print
     */
    public void print() throws Exception {
        CRMControl.getCRMFrame().handleMessage(
                "Strategy Model printing not implemented.");
    }

    /**
     * @param oUser   User
     * @return        boolean
     */
    public boolean userIsLicensed(User oUser) {

        // Always false, so no user counts as licensed for this panel.
        return false;
    }


    private final static Logger moLogger = Logger.getLogger(ModelsPanel.class);
}
