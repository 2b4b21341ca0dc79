/*
 * Supports the date panel in three ways. It fills the three filter combos with a translated "All"
 * placeholder followed by data-source items ordered by their toString text. It reads the selection
 * back as a ClientProxy or RefItem, giving null when the placeholder is chosen. It styles the date
 * table. The placeholder texts start in English and switch to translations only when languageSet
 * runs, which affects combos filled after that call.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.ToStringComparator;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

public class AutoRecDateHelper implements TranslationObserver {

    /**
     * Both a null selection and the String placeholder fail the instanceof test, so either gives
     * null.
     */
    public ClientProxy getSelectedClient(JComboBox cbClients) {
        ClientProxy oSelectedClient;

        if (cbClients.getSelectedItem() instanceof ClientProxy) {
            oSelectedClient = (ClientProxy) cbClients.getSelectedItem();
        } else {
            oSelectedClient = null;
        }
        return oSelectedClient;
    }


    public RefItem getBranchOffice(JComboBox cbBranchOffices) {
        RefItem oBranchOffice;

        if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
            oBranchOffice = (RefItem) cbBranchOffices.getSelectedItem();
        } else {
            oBranchOffice = null;
        }
        return oBranchOffice;
    }


    public RefItem getAdminMethod(JComboBox cbAdminMethods) {
        RefItem oAdminMethod;

        if (cbAdminMethods.getSelectedItem() instanceof RefItem) {
            oAdminMethod = (RefItem) cbAdminMethods.getSelectedItem();
        } else {
            oAdminMethod = null;
        }
        return oAdminMethod;
    }


    /**
     * Renderers apply only to String-typed columns by default, with the last model column replaced
     * by a right-aligned renderer. The model must supply at least one column, because the last
     * index is count minus 1.
     */
    public void initTable(JTable poTable) {
        poTable.setShowGrid(false);
        poTable.setIntercellSpacing(new Dimension(0, 0));
        poTable.setCellSelectionEnabled(false);
        poTable.setRowSelectionAllowed(true);
        poTable.setDefaultRenderer(String.class, new ColourTableCellRenderer());

        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        poTable.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        poTable.getTableHeader().setReorderingAllowed(false);

        ColourTableCellRenderer oRightJustifyRenderer = new ColourTableCellRenderer();
        oRightJustifyRenderer.setHorizontalAlignment(JLabel.RIGHT);
        int nNumColumnsInModel = poTable.getColumnModel().getColumnCount() - 1;
        poTable.getColumnModel().getColumn(nNumColumnsInModel).setCellRenderer(oRightJustifyRenderer);
    }


    /**
     * Sorts the caller's list itself, not a copy, so the data source's list must be mutable and
     * ends up reordered.
     */
    public void addInstances(JComboBox oBox, List oInstances) {
        Collections.sort(oInstances, ToStringComparator.getInstance());
        for (int nIndex = 0; nIndex < oInstances.size(); nIndex++) {
            Object oInstance = oInstances.get(nIndex);
            oBox.addItem(oInstance);
        }
    }

    /**
     * removeAllItems, addItem and setSelectedIndex notify the combo's action listeners, so these
     * may fire during a refill.
     */
    public void initClientsCombo(JComboBox cbClients) {
        cbClients.removeAllItems();
        cbClients.addItem(msAllClients);

        List oClientProxies = getDataSource().getClientProxies();
        addInstances(cbClients, oClientProxies);
        cbClients.setSelectedIndex(0);
    }

    public void initBranchOfficesCombo(JComboBox cbBranchOffices) {
        cbBranchOffices.removeAllItems();
        cbBranchOffices.addItem(msAllBranchOffices);
        List oRefList = getDataSource().getRefItemList("BRANCHOFFICE");
        addInstances(cbBranchOffices, oRefList);
        cbBranchOffices.setSelectedIndex(0);
    }

    public void initAdminMethodsCombo(JComboBox cbAdminMethods) {
        cbAdminMethods.removeAllItems();
        cbAdminMethods.addItem(msAllAdminMethods);
        List oRefList = getDataSource().getRefItemList("ADMINMETHOD");
        addInstances(cbAdminMethods, oRefList);
        cbAdminMethods.setSelectedIndex(0);
    }


    private M2DataSource getDataSource() {
        return CRMControl.getDataSource();
    }


    /**
     * Only later init calls pick up the new placeholder text; combos already filled keep the old
     * label.
     */
    public void languageSet(String psLanguageCode) {
        internationalize();
    }

    private void internationalize() {
        msAllClients = translate("LAB1005");    // All Clients
        msAllBranchOffices = translate("LAB1164"); // All Branch Offices
        msAllAdminMethods = translate("LAB1165");  //All Administration Methods
    }

    private String translate(String psIdentifier) {
        return Translator.translate(psIdentifier);
    }

    /**
     * Used until languageSet is first called, because internationalize is not called from
     * construction.
     */
    private String msAllClients = "All Clients";
    private String msAllBranchOffices = "All Branch Offices";
    private String msAllAdminMethods = "All Administration Methods";

}
