/*
 * Callback contract for receiving job-queue entries as they are added or updated.
 */
package com.ralbera.m2crm.alerts;

import com.ralbera.controller.instructions.JobQueueBean;

public interface JobQueueListener {

	public void notifyJobQueueAdded(JobQueueBean bean);
	
	public void notifyJobQueueUpdated(JobQueueBean bean);
	
}
