/*
 * Contract for the presenter behind the term deposit maturity tab. It takes the asset, holding
 * info and source account through init or the TermDepositInfoLoadedListener callback, fills a
 * MaturityTabView, keeps the total maturity amount in step with the added interest, and applies
 * maturity, optionally against a linked recent receipt.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.m2crm.assetinfo.TDActionListener;
import com.ralbera.m2crm.assetinfo.TermDepositInfoLoadedListener;
import com.ralbera.m2crm.assetinfo.td.view.MaturityTabView;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsTableBean;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

public interface MaturityTabPresenter extends TermDepositInfoLoadedListener {

    void init(PrivateAssetBean asset, TermDepositHoldingInfoBean termDepositInfo, Long originalClientSourceAccountUid);

    void setView(MaturityTabView view);

    void refreshView();

    void notifyApplyMaturity();

    void setPrivateAsset(PrivateAssetBean asset);

    void setTermDepositInfo(TermDepositHoldingInfoBean termDepositInfo);

    /**
     * MaturityTabPresenterImpl recomputes the total here as the deposit balance plus the added
     * interest.
     */
    void notifyAddedInterestChanged();

    void setTDActionListener(TDActionListener tdActionListener);

    void resetUIFields();

    void setUIEnabled(boolean enabled);

    void setInterest(Double amount);

    void linkExistingMovement(RecentReceiptsTableBean recentMovement);

    void setRecentReceiptsDialog(WizardPanel checkRecentReceiptsDialog);
}
