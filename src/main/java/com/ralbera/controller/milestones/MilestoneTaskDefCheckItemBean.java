/*
 * Holds one checklist entry as a mutable serializable bean: a task definition id, a name and a
 * mandatory flag. The accessors store and return values unchanged with no checks, so an entry
 * never set reads 0, null and false.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

/**
 * One item of the checklist of a milestone task definition.
 */
public class MilestoneTaskDefCheckItemBean implements Serializable {

	private long milestoneDefTaskId;
	private String name;
	private boolean mandatory;

	public MilestoneTaskDefCheckItemBean() {
	}

	public long getMilestoneDefTaskId() {
		return milestoneDefTaskId;
	}
	public void setMilestoneDefTaskId(long milestoneDefTaskId) {
		this.milestoneDefTaskId = milestoneDefTaskId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
