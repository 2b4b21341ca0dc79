/*
 * Serializable compliance group record: uid, rule set id, short and full names, a default
 * indicator, a sort sequence and three integer rules, all behind plain accessors. Both its text
 * form and its natural order come from the short name alone.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

public class ComplianceGroupBean implements Serializable, Comparable {

	private long uid;
	private int ruleSetId;
	private String shortName;
	private String name;
	private int defaultIndicator;
	private int sortSequence;
	private int rule1;
	private int rule2;
	private int rule3;
	
	public int getRule3() {
		return rule3;
	}

	public void setRule3(int rule3) {
		this.rule3 = rule3;
	}

	public long getUid()
	{
		return uid;
	}
	
	public void setUid(long uid)
	{
		this.uid = uid;
	}
	
	public int getRuleSetId()
	{
		return ruleSetId;
	}
	
	public void setRuleSetId(int ruleSetId)
	{
		this.ruleSetId = ruleSetId;
	}
	
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getDefaultIndicator()
	{
		return defaultIndicator;
	}
	
	public void setDefaultIndicator(int defaultIndicator)
	{
		this.defaultIndicator = defaultIndicator;
	}
	
	public int getSortSequence()
	{
		return sortSequence;
	}
	
	public void setSortSequence(int sortSequence)
	{
		this.sortSequence = sortSequence;
	}
	
	public int getRule1()
	{
		return rule1;
	}
	
	public void setRule1(int rule1)
	{
		this.rule1 = rule1;
	}
	
	public int getRule2()
	{
		return rule2;
	}
	
	public void setRule2(int rule2)
	{
		this.rule2 = rule2;
	}
	
	@Override
	public String toString()
	{
		// Returns null when no short name has been set.
		return shortName;
	}
	
    @Override
    public int compareTo(Object obj)
    {
        // Comparing against null or any other type returns 0, so such values count as equal to
        // every group.
        if(obj!=null && obj instanceof ComplianceGroupBean)
        {
            ComplianceGroupBean oComplianceGroupBean = (ComplianceGroupBean)obj;
            String strComplianceGroup = this.toString();
            // Orders by short name only and is case-sensitive; sortSequence plays no part. A null
            // short name on either side throws NullPointerException.
            return strComplianceGroup.compareTo(oComplianceGroupBean.toString());
        }
        else
        {
        	return 0;
        }
    }
}
