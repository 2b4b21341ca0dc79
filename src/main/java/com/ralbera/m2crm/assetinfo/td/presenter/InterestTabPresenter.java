/*
 * Contract for the presenter behind the term deposit interest tab. It receives the asset, holding
 * info and source account, either through init or through the TermDepositInfoLoadedListener
 * callback. It fills an InterestTabView, keeps the net amount in step with gross interest and tax,
 * and applies interest either as new movements or by converting a linked recent receipt.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.m2crm.assetinfo.TDActionListener;
import com.ralbera.m2crm.assetinfo.TermDepositInfoLoadedListener;
import com.ralbera.m2crm.assetinfo.td.view.InterestTabView;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsTableBean;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

public interface InterestTabPresenter extends TermDepositInfoLoadedListener {
    void init(PrivateAssetBean asset, TermDepositHoldingInfoBean termDepositInfo, Long originalClientCashAccount);
    void setView(InterestTabView view);
    void notifyApplyInterest();
    void setPrivateAsset(PrivateAssetBean asset);
    void setTermDepositInfo(TermDepositHoldingInfoBean termDepositInfo);
    void notifyRecalculateNetAmount();
    void setTDActionListener(TDActionListener tdActionListener);
    void resetUIFields();
    void refreshView();
    void setUIEnabled(boolean enabled);
    void setInterest(Double amount);
    /**
     * Returns whether the receipt was converted; InterestTabPresenterImpl refreshes the view and
     * closes the receipts dialog whether or not it succeeds.
     */
    boolean processRecentReceipt(RecentReceiptsTableBean bean);
    void linkExistingMovement(RecentReceiptsTableBean recentMovement);
    void setRecentReceiptsDialog(WizardPanel checkRecentReceiptsDialog);
}
