/*
 * Short summary of a corporate action whose natural order is by effective date, newest first.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.CorporateActionSummary;

import java.util.Date;

public class CorporateActionSummaryImpl implements CorporateActionSummary, Comparable {

   /**
    * The summary fields hold only what the setters give them, so a Date stays null until set.
    */
   private String caType;
   private boolean cancelled;
   private Date effectiveDate;
   private long investAssetLiabM2Id;
   private String sourceReference;


   public String getCaType() {
      return caType;
   }


   public void setCaType(String CaType) {
      this.caType = CaType;
   }


   public boolean isCancelled() {
      return cancelled;
   }


   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }


   public Date getEffectiveDate() {
      return effectiveDate;
   }


   public void setEffectiveDate(Date effectiveDate) {
      this.effectiveDate = effectiveDate;
   }


   public long getInvestAssetLiabM2Id() {
      return investAssetLiabM2Id;
   }


   public void setInvestAssetLiabM2Id(long investAssetLiabM2Id) {
      this.investAssetLiabM2Id = investAssetLiabM2Id;
   }


   public String getSourceReference() {
      return sourceReference;
   }


   public void setSourceReference(String sourceReference) {
      this.sourceReference = sourceReference;
   }


   /**
    * Negates Date.compareTo so later dates sort first: if this date is later, Date.compareTo gives
    * a positive value and this returns a negative one. Equal dates give 0. A null effective date
    * on either side throws NullPointerException.
    */
   @Override
   public int compareTo(Object o) {
      // For any object that is not a CorporateActionSummary, this returns -1.
      if (o instanceof CorporateActionSummary) {
         CorporateActionSummary otherCa = (CorporateActionSummary) o;
         Date thisDate = this.getEffectiveDate();
         Date otherDate = otherCa.getEffectiveDate();

         // descending
         return -thisDate.compareTo(otherDate);
      }
      else {
         // not a corporate action summary
         return -1;
      }
   }
}
