package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.compliance.AdviceEventStatusBean;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * AdviceGivenEvent class Represents an event where Advice was given to a Client
 *
 * @hibernate.subclass discriminator-value="ADV" extends="com.ralbera.m2crm.data_crm.ComplianceEventImpl"
 * lazy="false" dynamic-insert="true" dynamic-update="true"
 *
 */
public class AdviceGivenEventImpl extends ComplianceEventImpl implements AdviceGivenEvent {

    /**
     * getType Returns the type attribute
     *
     * @return String type
     */
    public String getType() {
        // Fixed label for every advice event of this subclass (discriminator ADV).
        return "Advice Given";
    }

    /* AdviceGivenEvent Interface Implmentation */

    private String msProductName = "";

    /**
     * getProductName Returns the product name attribute (may be null)
     *
     * @return String product name
     * @hibernate.property column="msProductName" length="20" not-null="false"
     */
    public String getProductName() {
        return msProductName;
    }

    public void setProductName(String sProductName) {
        msProductName = sProductName;
    }

    /**
     * True only when the SOA action code is exactly "SOARQD".
     */
    public boolean isSOARequired() {
        if ((this.moSOAAction != null)
                && (this.moSOAAction.getCode().equals("SOARQD"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the SOA status code is exactly "SOADSPCH".
     */
    public boolean isSOADispatched() {
        if ((this.moSOAStatus != null)
                && (this.moSOAStatus.getCode().equals("SOADSPCH"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * moSOAAction Represents the SOA action for the advice
     */
    private RefItem moSOAAction = null;

    /**
     * @hibernate.many-to-one column="soaActionUID" not-null="false"
     */
    public RefItem getSOAAction() {
        return moSOAAction;
    }// getSOAAction

    public void setSOAAction(RefItem oSOAAction) {
        moSOAAction = oSOAAction;
    }

    /**
     * moSOAStatus Represents the SOA status for the advice
     */
    private RefItem moSOAStatus = null;

    /**
     * @hibernate.many-to-one column="soaStatusUID" not-null="false"
     */
    public RefItem getSOAStatus() {
        return moSOAStatus;
    }// getSOAStatus

    public void setSOAStatus(RefItem oSOAStatus) {
        moSOAStatus = oSOAStatus;
    }

    /**
     * moAdviceMethod Represents the method (e.g. Verbal) used to give the Advice
     */
    private SettingReference moAdviceMethod = null;

    /**
     * getAdviceMethod Returns the advice method attribute (may be null)
     *
     * @return SettingReference advice method
     * @hibernate.many-to-one column="adviceMethodUID" not-null="false"
     */
    public SettingReference getAdviceMethod() {
        return moAdviceMethod;
    }

    public void setAdviceMethod(SettingReference oMethod) {
        moAdviceMethod = oMethod;
    }

    /**
     * getAdviceType Returns the advice type attribute (may be null)
     *
     * @return SettingReference advice type
     * @hibernate.many-to-one column="adviceTypeUID" not-null="false"
     */
    public SettingReference getAdviceType() {
        return moAdviceType;
    }

    public void setAdviceType(SettingReference oType) {
        moAdviceType = oType;
    }

    /**
     * moAdviceType Represents the type (e.g. Purchase Advice) used to give the Advice
     */
    private SettingReference moAdviceType = null;

    /**
     * moAsset Represents the Asset in which the Advice was made
     */
    private Asset moAsset = null;

    /**
     * @hibernate.many-to-one column="assetUID" not-null="false"
     */
    public Asset getAsset() {
        return moAsset;
    }

    public void setAsset(Asset oAsset) {
        moAsset = oAsset;
    }

    /**
     * Prefers the linked asset's name and uses the free-text product name only when no asset is
     * set.
     */
    public String getAssetOrProductName() {
        if (moAsset != null) {
            return moAsset.getName();
        } else {
            return msProductName;
        }
    }

    public String getDescription() {
        // Newlines in the notes become spaces so the description stays on one line.
        String sResult = getNotes();
        sResult = StringUtils.replaceAll(sResult, "\n", " ");

        String sAssetCode = getProductName();

        // A linked asset's code replaces the product name.
        if (getAsset() != null) {
            sAssetCode = getAsset().getCode();
        }

        // Only marks that an order exists; the reference text itself is not shown. Throws if the
        // order reference is null.
        String sOrderRef = getOrderRef().trim();

        // For example, order ref "X1" becomes " (ORDER)" and an empty one adds nothing.
        if (sOrderRef.length() > 0) {
            sOrderRef = " (ORDER)";
        }

        // Method and type are concatenated through string conversion, so a missing one appears as
        // "null".
        sResult = getDeletedDescription() + getAdviceMethod() + " " + getAdviceType() + " "
                + sAssetCode + sOrderRef + " " + sResult;

        return sResult;

    }// Description
    /**
     * msQuantity Represents the Advice Quantity
     */
    private String msQuantity = "";

    /**
     * getQuantity Returns the quantity attribute (may be null)
     *
     * @return String quantity
     * @hibernate.property column="quantity" length="20" not-null="false"
     */
    public String getQuantity() {
        return msQuantity;
    }

    public void setQuantity(String sQuantity) {
        msQuantity = sQuantity;
    }

    /**
     * msValue Represents the Advice Value
     */
    private String msValue = "";

    /**
     * getValue Returns the value attribute (may be null)
     *
     * @return String value
     * @hibernate.property column="value" not-null="false"
     */
    public String getValue() {
        return msValue;
    }

    public void setValue(String sValue) {
        msValue = sValue;
    }

    /**
     * moDateTime Represents the external DateTime
     */
    private Date moDateTime = null;

    /**
     * getDateTime Returns the DateTime attribute
     *
     * @return Date DateTime
     * @hibernate.property column="dateTime" not-null="false"
     */
    public Date getDateTime() {
        return moDateTime;
    }

    public void setDateTime(Date oDateTime) {
        moDateTime = oDateTime;
    }

    /**
     * moCurrency Represents the Advice Currency
     */
    private Currency moCurrency = null;

    /**
     * getCurrency Returns the currency attribute (may be null)
     *
     * @return Currency currency
     * @hibernate.many-to-one column="currencyUID" not-null="false"
     */
    public Currency getCurrency() {
        return moCurrency;
    }

    public void setCurrency(Currency oCurrency) {
        moCurrency = oCurrency;
    }

    /**
     * msOrderRef Represents the Transact Order Reference to be associated with the AdviceEvent
     */
    private String msOrderRef = "";

    /**
     * getOrderRef Returns the orderRef attribute
     *
     * @return String orderRef
     * @hibernate.property column="orderRef" length="255" not-null="false"
     */
    public String getOrderRef() {
        return msOrderRef;
    }

    public void setOrderRef(String sOrderRef) {
        msOrderRef = sOrderRef;
    }

    /**
     * msPriceAmountIndicator gets the Price or if not applicable, Amount Indicator
     */
    private String msPriceAmountIndicator = "A";

    /**
     * getPriceAmountIndicator Returns the PriceAmountIndicator attribute
     *
     * @return String indicator
     * @hibernate.property column="priceAmountIndicator" length="1" not-null="false"
     * @hibernate.type type="com.ralbera.m2crm.util.hibernate.PriceAmountIndType"
     */
    public String getPriceAmountIndicator() {
        return msPriceAmountIndicator;
    }// getPriceAmountIndicator

    public void setPriceAmountIndicator(String sPriceAmountIndicator) {
        moLogger.debug("setPriceAmountIndicator: " + sPriceAmountIndicator);
        msPriceAmountIndicator = sPriceAmountIndicator;
    }

    private List moRelatedInfoItems = null;

    /**
     * @hibernate.list cascade="all-delete-orphan" inverse="false" lazy="true" table="AdvGivenEvtInfo"
     * order-by="addedFromSetting desc"
     * @hibernate.collection-key not-null="true" column="adviceEventUID"
     * @hibernate.collection-index column="itemNumber" type="int" base="0"
     * @hibernate.collection-one-to-many class="com.ralbera.m2crm.data_crm.RelatedInfoItemImpl"
     */
    public List getRelatedInfoItems() {
        return moRelatedInfoItems;
    }

    public void setRelatedInfoItems(List itemsList) {
        moRelatedInfoItems = itemsList;
    }

    private static final Logger moLogger = Logger.getLogger(AdviceGivenEventImpl.class);

    /**
     * List of status changes for the Advice Given Event.
     *
     * @hibernate.bag cascade="all-delete-orphan"table="AdviceEventStatusHist" lazy="false" inverse="true"
     * @hibernate.collection-key column="adviceEventUID"
     * @hibernate.collection-one-to-many class="com.ralbera.controller.compliance.AdviceEventStatusBean"
     * @hibernate.collection-composite-element-class class="com.ralbera.controller.compliance.AdviceEventStatusBean"
     * @return a copy of the status history
     */
    public List<AdviceEventStatusBean> getStatusHistory() {
        // Returns a copy, so callers must use addStatusHistory to change the stored list.
        return new ArrayList<AdviceEventStatusBean>(statusHistory);
    }

    public void addStatusHistory(AdviceEventStatusBean statusHistoryEvent) {
        statusHistory.add(statusHistoryEvent);
    }

    private List<AdviceEventStatusBean> statusHistory = new ArrayList<AdviceEventStatusBean>();

    /**
     * Clear status histories to force reloading from Advice Event
     */
    public void clearStatusHistory() {
        statusHistory.clear();
    }
}// AdviceGivenEventImpl
