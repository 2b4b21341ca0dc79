/*
 * Abstract JAXB-bound data holder for asset events that carry an outgoing and an incoming asset.
 * It adds only that pair to the fields it inherits from AssetEventBean, with plain get/set methods
 * and no logic.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "AbstractCodeChangeBean")
@XmlSeeAlso({CodeChangeBean.class, ConsolidationBean.class, SplitBean.class, IssueBonusBean.class, IssueIPOBean.class, RenounceableIssueBean.class, NonRenounceableIssueBean.class, IssueGeneralBean.class})

public abstract class AbstractCodeChangeBean extends AssetEventBean implements Serializable {
	private AssetBean assetOut;
	private AssetBean assetIn;
	

	public AssetBean getAssetOut() {
		return assetOut;
	}

	public void setAssetOut(AssetBean assetOut) {
		this.assetOut = assetOut;
	}

	public AssetBean getAssetIn() {
		return assetIn;
	}

	public void setAssetIn(AssetBean assetIn) {
		this.assetIn = assetIn;
	}

}
