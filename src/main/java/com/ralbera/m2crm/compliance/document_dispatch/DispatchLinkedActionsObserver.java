/*
 * Callback contract through which the linked-actions dialog hands back the user's confirmed SoA
 * product groups, with their document event uid and effective date, and milestone tasks.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;

import java.util.Date;
import java.util.List;

public interface DispatchLinkedActionsObserver {

    public void linkedSoAProductsConfirmed(List<MandateSoaProductGroupBean> soaProducts, long documentEventUid, Date soaEffectiveDate);
    
    public void linkedMilestoneTasksConfirmed(List<MilestoneTaskBean> milestoneTasks);
}
