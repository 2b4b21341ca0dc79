/*
 * Plain holder for one corporate action on an asset. It carries a type and group, effective and
 * secondary dates, the source id, reference, update date and sequence number, an exchange id, a
 * cancelled flag, raw lists of info items and audit events, and an untyped group detail. Every
 * member is a field with a getter and setter, and no method computes or checks anything.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.CorporateAction;

import java.util.Date;
import java.util.List;

public class CorporateActionImpl implements CorporateAction {

   /**
    * The long ids here and below default to 0 when never set.
    */
   private long assetM2Id;
   private Date effectiveDate;
   private long sourceM2Id;
   private String sourceReference;
   private String type;
   private String group;
   private long exchangeM2Id;
   private Date secondaryDate;
   private Date sourceUpdateDate;
   /**
    * Boxed, so unlike the long ids it can be null.
    */
   private Long sourceUpdateSequenceNumber;
   private boolean cancelled;

   /**
    * Raw lists that are null until set. The setter stores the reference it is given and the getter
    * returns that same list.
    */
   private List infoItems;
   private List auditEvents;

   /**
    * Typed as Object, so a reader must know what was stored in order to cast it.
    */
   private Object groupDetail;

   /**
    * Identifier of this corporate action, 0 until setUid is called.
    */
   private long uid;


   public long getAssetM2Id() {
      return assetM2Id;
   }


   public void setAssetM2Id(long assetM2Id) {
      this.assetM2Id = assetM2Id;
   }


   public Date getEffectiveDate() {
      return effectiveDate;
   }


   public void setEffectiveDate(Date effectiveDate) {
      this.effectiveDate = effectiveDate;
   }


   public long getSourceM2Id() {
      return sourceM2Id;
   }


   public void setSourceM2Id(long sourceM2Id) {
      this.sourceM2Id = sourceM2Id;
   }


   public String getSourceReference() {
      return sourceReference;
   }


   public void setSourceReference(String sourceReference) {
      this.sourceReference = sourceReference;
   }


   public String getType() {
      return type;
   }


   public void setType(String type) {
      this.type = type;
   }


   public String getGroup() {
      return group;
   }


   public void setGroup(String group) {
      this.group = group;
   }


   public long getExchangeM2Id() {
      return exchangeM2Id;
   }


   public void setExchangeM2Id(long exchangeM2Id) {
      this.exchangeM2Id = exchangeM2Id;
   }


   public Date getSecondaryDate() {
      return secondaryDate;
   }


   public void setSecondaryDate(Date secondaryDate) {
      this.secondaryDate = secondaryDate;
   }


   public Date getSourceUpdateDate() {
      return sourceUpdateDate;
   }


   public void setSourceUpdateDate(Date sourceUpdateDate) {
      this.sourceUpdateDate = sourceUpdateDate;
   }


   public Long getSourceUpdateSequenceNumber() {
      return sourceUpdateSequenceNumber;
   }


   public void setSourceUpdateSequenceNumber(Long sourceUpdateSequenceNumber) {
      this.sourceUpdateSequenceNumber = sourceUpdateSequenceNumber;
   }


   public boolean isCancelled() {
      return cancelled;
   }


   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }


   /**
    * Returns null if setInfoItems was never called.
    */
   public List getInfoItems() {
      return infoItems;
   }


   public void setInfoItems(List infoItems) {
      this.infoItems = infoItems;
   }


   public List getAuditEvents() {
      return auditEvents;
   }


   public void setAuditEvents(List auditEvents) {
      this.auditEvents = auditEvents;
   }


   public void setGroupDetail(Object groupDetail) {
      this.groupDetail = groupDetail;
   }


   public Object getGroupDetail() {
      return groupDetail;
   }


   public long getUid() {
      return uid;
   }


   public void setUid(long uid) {
      this.uid = uid;
   }


}
