/*
 * Extends ComplianceEvent with four milestone status code constants, plus access to the referenced
 * MilestoneBean and to whether the event is cancelled.
 */
package com.ralbera.m2crm.data;

import com.ralbera.controller.milestones.MilestoneBean;

public interface MilestoneEvent extends ComplianceEvent {
    public static final String MILESTONE_COMPLETE = "MSTNENTCOM";
    public static final String MILESTONE_NOT_REQUIRED = "MSTNENTREQ";
    
    public static final String MILESTONE_CREATED = "MSTNECREAT";
    public static final String MILESTONE_DELETED = "MSTNEDELTD";
    
    public MilestoneBean getMilestone();
    public boolean isCancelled();
}
