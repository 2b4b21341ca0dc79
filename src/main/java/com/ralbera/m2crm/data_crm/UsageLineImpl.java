/*
 * Holds one usage summary row (a version, a list of client ids, a last-updated date and a client
 * total) and returns these values formatted for display.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.UsageLine;
import com.ralbera.m2crm.strategy.StrategyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsageLineImpl implements UsageLine {

	private String version = "";
	private Date lastUpdatedDate = null;
	private List clientList = new ArrayList();
	private int totalCount = 0;
	/**
	 * Each instance has its own formatter, which renders the date as a two-digit day and month and
	 * a four-digit year, separated by slashes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	public UsageLineImpl(String version, List clientList, Date lastUpdatedDate, int totalCount) {
		this.version = version;
		this.clientList = clientList;
		this.lastUpdatedDate = lastUpdatedDate;
		this.totalCount = totalCount;
	}

	public String getVersion() {
		return StrategyUtils.padVersionNbr(this.version);
	}

	public String getLastUpdated() {
		return dateFormat.format(this.lastUpdatedDate);
	}

	/**
	 * Returns the count given to the constructor, not the size of clientList; the two values are
	 * never checked against each other.
	 */
	public int getNumberOfClients() {
		return this.totalCount;
	}

	/**
	 * Returns the very list passed to the constructor, so changes made through it show in this
	 * object.
	 */
	public List getClientIdList() {
		return this.clientList;
	}

}
