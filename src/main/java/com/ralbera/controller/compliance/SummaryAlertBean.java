/*
 * Holds one alert summary row as a serializable bean of plain fields with getters and setters.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * A summary of the alerts of one type and milestone: name, priority and count.
 */
public class SummaryAlertBean implements Serializable {

	/**
	 * The type and milestone id together name the group of alerts that the name, priority and
	 * count describe.
	 */
	private int type;
	private long milestoneId;
	private String name;
	private int priority;
	/**
	 * The count is an int set from outside. This bean never adds to it.
	 */
	private int count;

	public SummaryAlertBean() {
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getMilestoneId() {
		return milestoneId;
	}
	public void setMilestoneId(long milestoneId) {
		this.milestoneId = milestoneId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
