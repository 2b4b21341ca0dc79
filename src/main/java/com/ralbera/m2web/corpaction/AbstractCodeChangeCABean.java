/*
 * Abstract base for corporate actions that swap one asset for another, holding the outgoing and
 * incoming AssetBean pair that each subclass shares. The @XmlSeeAlso list lets a JAXB context
 * built from this type also bind its five listed subclasses.
 */
package com.ralbera.m2web.corpaction;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="AbstractCodeChangeCABean")
@XmlSeeAlso({
    com.ralbera.m2web.corpaction.CodeChangeCABean.class,
    com.ralbera.m2web.corpaction.ConsolidationCABean.class,
    com.ralbera.m2web.corpaction.SplitCABean.class,
    com.ralbera.m2web.corpaction.IssueBonusCABean.class,
    com.ralbera.m2web.corpaction.IssueIPOCABean.class
})
public abstract class AbstractCodeChangeCABean extends CorporateActionDetailBean implements Serializable {
	
	// Either asset may be null; no setter checks them.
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
