package com.ralbera.services.async;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bound by JAXB through its getters and setters, so it relies on the implicit no-argument
 * constructor.
 */
@XmlRootElement
public class AsyncProgressJobRequest implements Serializable {
	private String jobId;
	/**
	 * Defaults to false when the request omits it.
	 */
	private boolean clearJob;

	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * @param jobId
	 *            the jobId to set
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return the clearJob
	 */
	public boolean isClearJob() {
		return clearJob;
	}

	/**
	 * @param clearJob
	 *            the clearJob to set
	 */
	public void setClearJob(boolean clearJob) {
		this.clearJob = clearJob;
	}

}
