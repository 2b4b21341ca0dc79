/*
 * Compliance event recording advice given on a product or an Asset. It holds how and what type of
 * advice was given, when, and the quantity, value, currency and order reference. It also holds the
 * SOA action and status, and keeps a history of status beans that grows through addStatusHistory
 * and is emptied by clearStatusHistory.
 */
package com.ralbera.m2crm.data;

import com.ralbera.controller.compliance.AdviceEventStatusBean;

import java.util.Date;
import java.util.List;

public interface AdviceGivenEvent extends ComplianceEvent {

    public String getProductName();

    public void setProductName(String sProduct);

    public Asset getAsset();

    public void setAsset(Asset asset);

    /**
     * One name covering either the Asset or the free-text product name set above.
     */
    public String getAssetOrProductName();

    public boolean isSOARequired();

    public boolean isSOADispatched();

    public RefItem getSOAAction();

    public void setSOAAction(RefItem rSOAAction);

    public RefItem getSOAStatus();

    public void setSOAStatus(RefItem rSOAStatus);

    /**
     * There is no setter for this list; it changes only through addStatusHistory and
     * clearStatusHistory below.
     */
    public List<AdviceEventStatusBean> getStatusHistory();

    public SettingReference getAdviceMethod();

    public void setAdviceMethod(SettingReference adviceMethod);

    public SettingReference getAdviceType();

    public void setAdviceType(SettingReference adviceType);

    public Date getDateTime();

    public void setDateTime(Date date);

    public String getQuantity();

    public void setQuantity(String quantity);

    public String getValue();

    public void setValue(String value);

    public Currency getCurrency();

    public void setCurrency(Currency currency);

    public String getOrderRef();

    public void setOrderRef(String orderRef);

    public String getPriceAmountIndicator();

    public void setPriceAmountIndicator(String priceAmountIndicator);

    /**
     * Raw List, so the element type is not fixed here and callers cast items themselves.
     */
    public List getRelatedInfoItems();

    public void setRelatedInfoItems(List relatedInfoItems);

    public void addStatusHistory(AdviceEventStatusBean oStatus);
    
    public void clearStatusHistory();
}
