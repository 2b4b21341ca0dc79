/*
 * Contract for the term deposit rollover tab presenter. It receives the asset, holding info,
 * issuer and amend event, fills the rollover view, recomputes amounts and maturity as fields
 * change, and applies the rollover on request.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.m2crm.assetinfo.TDActionListener;
import com.ralbera.m2crm.assetinfo.TermDepositInfoLoadedListener;
import com.ralbera.m2crm.assetinfo.td.view.RolloverTabView;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

public interface RolloverTabPresenter extends TermDepositInfoLoadedListener
{
	/**
	 * Names the amount field the user just edited. notifyAmountChanged uses it to decide which of
	 * two conflicting amounts to reset to zero.
	 */
	public enum AmountChanged
	{
		INTEREST, ADD, WITHDRAW
	};

	public void setAmendEvent(PrivateAssetEventBean amendEvent);

	public void setIssuerBean(PrivateAssetIssuerBean issuerBean);

	public void updateMaturityDate();

	public void setUIEnabled(boolean enabled);

	public void init(PrivateAssetBean privateAsset, TermDepositHoldingInfoBean termDepositInfo, Long originalClientSourceAccountUid);

	public void setView(RolloverTabView view);

	public void setPrivateAsset(PrivateAssetBean privateAsset);

	public void setTermDepositInfo(TermDepositHoldingInfoBean termDepositInfo);

	public void notifyApplyRollover();

	public void notifyAmountChanged(AmountChanged field);

	public void setTDActionListener(TDActionListener tdActionListener);

	public void resetUIFields();

}
