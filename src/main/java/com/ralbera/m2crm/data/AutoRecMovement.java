/*
 * Mutable record of one movement in automatic reconciliation. It holds string ids for the
 * movement, client, asset, company and account, with the date, type, currency, quantity, value,
 * cost per share and cost rule. Alongside these sit replacement "new" values, an action,
 * verification and creation details, in, out and both counters, and a list of client auto-rec
 * UIDs. Typed Asset, ClientProxy, Movement and TypeOverride links sit next to the matching raw
 * ids.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

public interface AutoRecMovement {

    /**
     * Movement type codes for assets coming in and assets going out.
     */
    public static final String ASSETS_IN  = "AIN";
    public static final String ASSETS_OUT = "AOU";

    public String getUid();

    public void setUid(String uid);

    public String getMovementM2ID();

    public void setMovementM2ID(String MovementM2ID);

    public String getClientUID();

    public void setClientUID(String ClientUID);

    public String getAssetM2ID();

    public void setAssetM2ID(String AssetM2ID);

    public Date getMovementDate();

    public void setMovementDate(Date MovementDate);

    public String getMovementType();

    public void setMovementType(String MovementType);

    public String getCurrency();

    public void setCurrency(String Currency);

    /**
     * Quantity, value and cost per share travel as strings, so callers must parse them before
     * arithmetic.
     */
    public String getAdjustQty();

    public void setAdjustQty(String AdjustQty);

    public String getAdjustVal();

    public void setAdjustVal(String AdjustVal);

    public String getCostPerShare();

    public void setCostPerShare(String CostPerShare);
    
    
    /**
     * The rule is set as one string but read back both raw and as a name; the mapping between them
     * belongs to implementations.
     */
    public String getCostRule();
    
    public String getCostRuleName();

    public void setCostRule(String costRule);
    
    
    
    public String getCompanyID();

    public void setCompanyID(String CompanyID);

    public String getAccountID();

    public void setAccountID(String AccountID);

    public void setAccountName(String accountName);

    public void setAccountShortName(String accountName);

    public String getAccountName();

    public String getAccountShortName();

    public Asset getAsset();

    public void setAsset(Asset asset);

    public ClientProxy getClient();

    public void setClient(ClientProxy client);

    public String getComment();

    public void setComment(String comment);

    /**
     * Replacement values kept apart from the original currency, cost per share, comment and value
     * fields.
     */
    public String getNewCurrency();

    public void setNewCurrency(String newCurrency);

    public String getNewCostPerShare();

    public void setNewCostPerShare(String newCostPerShare);

    public String getNewComment();

    public void setNewComment(String newComment);

    public String getNewAdjustVal();

    public void setNewAdjustVal(String newAdjustVal);

    public String getAction();

    public void setAction(String Action);

    public void setVerifyDate(Date verifyDate);

    public Date getVerifyDate();

    /**
     * Dates also come back as text through the AsString getters; the format is set by
     * implementations.
     */
    public String getVerifyDateAsString();

    public void setCreateDate(Date createDate);

    public Date getCreateDate();

    public String getCreateDateAsString();

    public void setCreatedByUser(String createdByUser);

    public String getCreatedByUser();

    public Movement getMovement();

    public void setMovement(Movement m);

    public TypeOverride getTypeOverride();

    public void setTypeOverride(TypeOverride to);

    public String getClientID();

    public void setClientID(String clientID);

    public String getClientName();

    public void setClientName(String clientName);

    public String getVerifyType();

    public void setVerifyType(String verifyType);

    /**
     * In, out and both counters, each read and set on its own.
     */
    public int getIn();

    public void setIn(int i);

    public int getOut();

    public void setOut(int i);

    public int getBoth();

    public void setBoth(int i);

    /**
     * UIDs are added one at a time and read back as a list; this interface offers no way to remove
     * or clear them.
     */
    public void addAutoRecUID(String auid);

    public List<String> getClientAutoRecUIDs();

    /**
     * Exclusion flag and integer cost indicator.
     */
    public void setExcluded(boolean excluded);

    public boolean isExcluded();

    public void setCostIndicator(int costIndicator);

    public int getCostIndicator();
}
