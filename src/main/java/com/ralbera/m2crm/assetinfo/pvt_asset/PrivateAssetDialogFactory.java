package com.ralbera.m2crm.assetinfo.pvt_asset;

import com.ralbera.m2crm.assetinfo.PrivateAssetGUI;
import com.ralbera.m2crm.movement_entry.asset_search.PrivateAssetGUIInterface;
import com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanPanel;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.util.Date;

/**
 * Factory selects the right GUI to generate private assets
 */
public class PrivateAssetDialogFactory {

    /**
     * Chooses both the button label and the dialog class returned by getPrivateAssetGUI.
     */
    public enum FactoryType {Standard, TermDeposit};

    private OpenDepositLoanPanel parent;
    private final FactoryType type;

    public PrivateAssetDialogFactory(FactoryType type) {
        this.type = type;
    }

    /**
     * Only this constructor sets parent; with the type-only constructor, a TermDeposit factory
     * passes a null parent to TermDepositEditDialog.
     */
    public PrivateAssetDialogFactory(OpenDepositLoanPanel parentPanel, FactoryType type){
        this.type = type;
        parent = parentPanel;
    }

    /**
     * Creates the text for the button that opens the GUI
     */
    public String getCreateButtonText() {
        // Any type other than TermDeposit, including null, gets the Standard label.
        if (type == FactoryType.TermDeposit) {
            return "Create a new Deposit or Loan";
        } else {
            return "Create a new Private Asset";
        }
    }

    /**
     * Returns a GUI that allows to maintain a private asset
     * @param privateAsset Private asset to maintain - can be null for a creation situation
     * @param selectedClientCrmUid Selected client who owns the private asset in case of a creation
     * @return A GUI to prepare a private asset
     */
    public PrivateAssetGUIInterface getPrivateAssetGUI(PrivateAssetBean privateAsset, String selectedClientCrmUid, Date transactionDate){
        // transactionDate is only passed on for term deposits; the Standard GUI ignores it.
        if (type == FactoryType.TermDeposit) {
            return new TermDepositEditDialog(parent, privateAsset, selectedClientCrmUid, false, transactionDate);
        } else {
            // Standard and a null type both fall through to PrivateAssetGUI.
            return new PrivateAssetGUI(privateAsset, selectedClientCrmUid);
        }
    }

}
