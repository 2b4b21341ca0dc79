/*
 * Declares a corporate action on an asset at an exchange, identified by long ids. It carries
 * effective and optional secondary dates, a type and group, source reference and update data, a
 * cancelled flag, and lists of info items and audit events. Unlike most types in this package it
 * does not extend DataObject; its own identity is the long uid.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * Corporate Action Maintenance.
 */

public interface CorporateAction {

    public Date getEffectiveDate();

    public void setEffectiveDate(Date effectiveDate);

    public long getExchangeM2Id();

    public void setExchangeM2Id(long exchangeM2Id);

    public long getAssetM2Id();

    public void setAssetM2Id(long assetM2Id);

    public String getType();

    public void setType(String type);

    public String getGroup();

    public void setGroup(String group);

    public String getSourceReference();

    public void setSourceReference(String sourceReference);

    public boolean isCancelled();

    public void setCancelled(boolean cancelled);

    public Date getSourceUpdateDate();

    public void setSourceUpdateDate(Date sourceUpdateDate);

    /**
     * Raw List, so the element type is not fixed by the signature and callers cast what they read.
     */
    public List getInfoItems();

    public void setInfoItems(List infoItems);

    public List getAuditEvents();

    public void setAuditEvents(List auditEvents);

    public void setSourceM2Id(long info);

    public long getSourceM2Id();

	/**
	 * Boxed Long, unlike the primitive long ids here, so it can hold null.
	 */
	public Long getSourceUpdateSequenceNumber();

	public void setSourceUpdateSequenceNumber(Long sourceUpdateSequenceNumber);

	/**
	 * Return the secondary date for the corporate action (if applicable).
	 * e.g. this might represent the maturity date or call date
	 * @return the secondary date or null
	 */
	public Date getSecondaryDate();

	public void setSecondaryDate(Date date);

	/**
	 * Group detail is typed as Object, so readers must cast it to the type they expect.
	 */
	public void setGroupDetail(Object groupDetail);
	public Object getGroupDetail();

    public void setUid(long uid);
    public long getUid();
}
