/*
 * Serializable count of the alerts in one named job queue for one executive, with the executive's
 * uid held as a String.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * alert count for an executive's job queue.
 *
 */
public class ExecutiveAlertBean implements Serializable {
	/**
	 * These are three int constants, 1, 2 and 3, for a group choice; the bean itself holds only
	 * the executive, the queue name and the count.
	 */
	public static final int GROUP_ALL = 1;
	public static final int GROUP_MINE = 2;
	public static final int GROUP_GROUP = 3;
	
	
	private String executiveUid;
	private String jobQueueName;
	/**
	 * Starts at 0 for a new bean until setCount is called.
	 */
	private int count;

	public String getExecutiveUid() {
		return executiveUid;
	}

	public void setExecutiveUid(String executiveUid) {
		this.executiveUid = executiveUid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getJobQueueName() {
		return jobQueueName;
	}

	public void setJobQueueName(String jobQueueName) {
		this.jobQueueName = jobQueueName;
	}
}
