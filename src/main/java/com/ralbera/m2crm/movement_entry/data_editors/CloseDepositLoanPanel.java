package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.TermDepositLoanData;

import java.util.Date;

import javax.swing.JButton;

/**
 * Editor panel of the Close (Deposits & Loans) dialog: the open panel, where the term deposit or
 * loan holding to close must be chosen with Select a Holding; the movement is saved as a close of
 * that holding, with its net amount as entered.
 */
public class CloseDepositLoanPanel extends OpenDepositLoanPanel {
    private HoldingData selectedHolding = null;

    public CloseDepositLoanPanel(JButton backButton, OpenDepositLoanDialog parent, Date transactionDate) {
        super(backButton, parent, transactionDate);
    }

    /**
     * As the open panel, also keeping the chosen holding itself, to be saved as the one closed.
     */
    public void onSelectHolding() {
        HoldingData holdingData = parent.getHoldings(this.detailData, this.pbPrivateSelectHolding.getLocationOnScreen());
        if (holdingData != null) {
            this.cbCurrency.setSelectedItem(QuikCurrencyData.getByCode(holdingData.getCcy()));
            parent.setHoldingEdit(this.edHolding, holdingData.getDescription());
            selectedHoldingUid = holdingData.getHoldingUID();
            selectedHolding = holdingData;
            edFaceValue.setText(holdingData.getQty());
            edNetAmount.setText(edFaceValue.getText());
            PrivateAssetData oPrivateAsset = PrivateAssetData.getByUID(holdingData.getAssetUID());
            this.paAssetSearch.setAsset(oPrivateAsset);
            this.parent.componentSelected(PrivateAssetManager.getInstance().getLastTerDepositEventComponent(Long.parseLong(oPrivateAsset.getUID())));
            FocusRequester.setFocusLater(cbCurrency);
        } else {
            parent.setHoldingEdit(this.edHolding, "");
            selectedHoldingUid = "";
            selectedHolding = null;
        }
    }

    /**
     * Loads an existing close movement into the fields, with the holding it closes.
     */
    public void setDetailData(MovementDetailData oData) {
        super.setDetailData(oData);
        selectedHolding = detailData.getHoldingToSell();
        selectedHoldingUid = detailData.getHoldingToSellUID();
        parent.setHoldingEdit(this.edHolding, selectedHoldingUid.length() > 0 ? detailData.getHoldingToSellDescription() : "");
    }

    /**
     * As the open panel, and a holding must have been selected.
     */
    public boolean validateData() {
        boolean bResult = super.validateData();
        if (bResult && selectedHoldingUid.length() == 0) {
            GUIManager.showM2MessageDialog(this, "Please select a holding to close.");
            bResult = false;
        }
        return bResult;
    }

    /**
     * As the open panel, but the movement is marked as a close of the selected holding and the net
     * amount is stored as entered.
     */
    public boolean save(MovementDetailData paramData) {
        TermDepositLoanData data = (TermDepositLoanData) paramData;
        // The open panel clears the holding and its description; a holding known only by its uid
        // (loaded with the movement) keeps its description.
        String sHoldingDescription = data.getHoldingToSellDescription();
        boolean bResult = super.save(paramData);
        if (bResult) {
            data.setIsOpen(false);
            if (selectedHolding != null) {
                data.setHoldingToSell(selectedHolding);
            } else {
                data.setHoldingToSellUID(selectedHoldingUid);
                data.setHoldingToSellDescription(sHoldingDescription);
            }
            data.setNetAmount(edNetAmount.getText());
        }
        return bResult;
    }
}
