/*
 * Stores a summary string and a milestone manual task result type, both null until set.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.SummaryModel;

/**
 * generic model to collect summary field
 * 
 * 
 */

public class SummaryModelImpl implements SummaryModel {
    
    private String summary;
    private AdvisorComponentLiterals.MilestoneManualTaskResultType resultType;
    
    
    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.SummaryModel#getSummary()
     */
    @Override
    public String getSummary() {
	    return summary;
    }
    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.model.SummaryModel#setSummary(java.lang.String)
     */
    @Override
    public void setSummary(String summary) {
	    this.summary = summary;
    }
    
    @Override
    public AdvisorComponentLiterals.MilestoneManualTaskResultType getTaskResultType() {
	return this.resultType;
    }
    
    /**
     * The only place the result type is assigned; getTaskResultType returns whatever was set last,
     * including null.
     */
    public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType resultType){
	this.resultType=resultType;
    }


    /**
     * Status is not stored: getStatus always returns null and setStatus ignores its argument.
     */
    public String getStatus() {
        return null;
    }

    public void setStatus(String status) {
    	//don't implement
    }
}
