/*
 * Holds one progress log entry as four strings plus a numeric uid. Any string may be null, and the
 * panel's model and renderer show a null as empty text.
 */
package com.ralbera.m2crm.instructions;

public class ProgressLogTableModelBean {

	private String date;
	private String logItem;
	private String clientSearchName;
	private String source;
	/**
	 * Neither the panel's table model nor its renderer reads this value.
	 */
	private long uid;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLogItem() {
		return logItem;
	}

	public void setLogItem(String logItem) {
		this.logItem = logItem;
	}

	public String getClientSearchName() {
		return clientSearchName;
	}

	public void setClientSearchName(String clientSearchName) {
		this.clientSearchName = clientSearchName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}


}
