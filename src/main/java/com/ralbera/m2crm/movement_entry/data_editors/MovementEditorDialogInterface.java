/*
 * Contract for a panel that edits one movement detail inside a host dialog. The host in this
 * document loads a record by calling clearGUI, initCombos, setPrivateAssetBean and setDetailData
 * in that order. It checks the record with validateData and writes it back with save. It uses
 * getAfterAssetComponent to place popups and getPrivateAssetSearch to find the first field to
 * focus.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.asset_search.PrivateAssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JButton;

public interface MovementEditorDialogInterface {

    /**
     * Returns the focus order of the panel's fields, ending at the given continue button; the host
     * installs it as its traversal policy.
     */
    public abstract GenericFocusPolicy buildTabSequence(JButton oContinueButton);

    public abstract void clearGUI();

    public abstract void initCombos(MovementDetailData oOnFocusDetailData, CurrencyData oPreviousCurrency);

    public abstract boolean save(MovementDetailData oDetailData);

    public abstract void setDetailData(MovementDetailData oDetailData);

    public abstract void addMouseListener(MouseListener instance);

    public abstract void setPrivateAssetBean(PrivateAssetBean oAssetBean);

    public abstract boolean validateData();

    public abstract PrivateAssetSearchPanel getPrivateAssetSearch();

    public abstract Component getAfterAssetComponent();

    /**
     * Hands the term deposit event component of the chosen holding on to the host dialog.
     */
    public abstract void componentSelected(TermDepositEventComponentBean componentBean);
}
