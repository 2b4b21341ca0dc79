/*
 * Groups one or more ClientAlertBean records under a description, alert type, priority and due
 * date, and orders these groups for display. The ALERT_ constants are the type codes that
 * AlertsTable and AlertsTableModel compare against. The PRIORITY_ constants pick the renderer's
 * colours.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientAlertSummaryBean implements Comparable<ClientAlertSummaryBean> {
	public final static int ALERT_MILESTONE = 1;
	public final static int ALERT_SOA_REQUIRED = 2;
	public final static int ALERT_SOA_NOT_DISPATCHED = 3;
	public final static int ALERT_KYC_NOT_STARTED = 4;
	public final static int ALERT_KYC_INCOMPLETE = 5;
	public final static int ALERT_COMPLIANCE_GROUP_REQUIRED = 6;
	public final static int ALERT_MANDATE = 7;
	public final static int ALERT_INITIAL_SOA_NOT_CREATED = 8;
	public final static int ALERT_SOA_EXPIRING = 9;
	public final static int ALERT_SOA_EXISTS = 10;
	public final static int ALERT_SOA_REQUIRED_URGENT = 11;
	public final static int ALERT_MANDATE_HOLDING_VIOLATION = 12;
	public final static int ALERT_TODO   = 13;
	public final static int ALERT_INSTRUCTION_CHECKLIST = 14;
	public final static int ALERT_MANDATE_ASSET_ALLOC_VIOLATION = 15;
			
	public final static int PRIORITY_URGENT = 1;
	public final static int PRIORITY_SOON = 2;
	public final static int PRIORITY_OTHER = 3;    
	
	
	private String description;
	private List<ClientAlertBean> alerts = new ArrayList<ClientAlertBean>();
	private int priority;
	private int type;
	private String dueDate;
	
	public ClientAlertSummaryBean()
	{
	}

	/**
	 * Both constructors start the group with one alert, take the type and due date from it, and
	 * set priority 0, which matches no PRIORITY_ constant until setPriority is called. Here the
	 * description is the milestone's short name.
	 */
	public ClientAlertSummaryBean(ClientAlertBean clientAlertBean, MilestoneBean milestone)
	{
		description = milestone.getShortName();
		alerts.add(clientAlertBean);
		dueDate = clientAlertBean.getDueDate();
		priority = 0;
		type = clientAlertBean.getAlertType();
	}

	/**
	 * Works like the milestone form, but takes the description directly.
	 */
	public ClientAlertSummaryBean(ClientAlertBean clientAlertBean, String description)
	{
		this.description = description;
		alerts.add(clientAlertBean);
		dueDate = clientAlertBean.getDueDate();
		priority = 0;
		type = clientAlertBean.getAlertType();
	}

	
	
	public String getDescription() 
	{
		return description;
	}


	public void setDescription(String description) 
	{
		this.description = description;
	}


	public List<ClientAlertBean> getAlerts() 
	{
		// Returns the list itself, so changes made through it change getCount and
		// getFirstRelatedObjectId.
		return alerts;
	}


	public void setAlerts(List<ClientAlertBean> alerts) 
	{
		this.alerts = alerts;
	}


	public int getPriority() 
	{
		return priority;
	}


	public void setPriority(int priority) 
	{
		this.priority = priority;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getCount() {
		// The number of grouped alerts, computed on each call rather than stored.
		return alerts.size();
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	
	public long getFirstRelatedObjectId() {
		// Returns 0 when the group is empty; AlertsTable uses this id to load a milestone.
		if (alerts.size() > 0) {
			return alerts.get(0).getRelatedObjectId();
		}
		return 0;
	}

	/**
	 * Sort based on priority, date due (asc)
	 */
	public int compareTo(ClientAlertSummaryBean o) 
	{
		// Lower priority numbers come first: PRIORITY_URGENT (1) against PRIORITY_SOON (2) gives
		// -1. When priorities are equal, the parsed due dates decide, earliest first.
		int result = new Integer(this.getPriority()).compareTo(o.getPriority());
		if (result == 0) {
			Date myDate = DateUtils.parseString(this.dueDate);
			Date otherDate = DateUtils.parseString(o.dueDate);
			if (myDate == null) {
				// Unparsable dates sort first; two unparsable dates compare as equal.
				return otherDate == null ? 0 : -1;
			}
			if (otherDate == null) {
				return 1;
			}
			result = myDate.compareTo(otherDate);
		}
		return result;
	}

}
