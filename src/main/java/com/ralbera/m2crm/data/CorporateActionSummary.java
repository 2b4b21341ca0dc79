/*
 * Declares a reduced view of a corporate action: its type, cancelled flag, effective date, source
 * reference, and the long id of the asset or liability it concerns.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface CorporateActionSummary {
        public String getCaType();
        public void setCaType(String caType);
        public boolean isCancelled();
        public void setCancelled(boolean cancelled);
        public Date getEffectiveDate();
        public void setEffectiveDate(Date effectiveDate);
        public long getInvestAssetLiabM2Id();
        public void setInvestAssetLiabM2Id(long investAssetLiabM2Id);
        public String getSourceReference();
        public void setSourceReference(String sourceReference);

}
