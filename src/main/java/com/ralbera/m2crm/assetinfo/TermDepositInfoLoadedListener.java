/*
 * Callback that receives a loaded private asset bean, its term deposit holding bean and the client
 * UID.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

public interface TermDepositInfoLoadedListener {
	public void termDepositInfoLoaded(
			PrivateAssetBean paBean, TermDepositHoldingInfoBean tdBean, Long clientUID);
}
