/*
 * Groups compliance data for one client: a mandate bean, client alerts, milestones and library
 * objects, each null until its setter is called and returned by reference.
 */
package com.ralbera.controller.client;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.milestones.MilestoneBean;

import java.io.Serializable;

public class DetailedComplianceBean implements Serializable {
	
	private MandateClientBean m2MandateClientBean;
	private ClientAlertBean[] m2ClientAlertBean;
	private MilestoneBean [] Milestones;
	
	private LibraryObjectBean[] m2LibraryObjectBean;
	
	
	public LibraryObjectBean[] getM2LibraryObjectBean() {
		return m2LibraryObjectBean;
	}

	public void setM2LibraryObjectBean(LibraryObjectBean[] m2LibraryObjectBean) {
		this.m2LibraryObjectBean = m2LibraryObjectBean;
	}


	public ClientAlertBean[] getM2ClientAlertBean() {
		return m2ClientAlertBean;
	}

	/**
	 * This setter is named setM2ClientAlertSummaryBean while the getter is getM2ClientAlertBean,
	 * so bean-based tooling sees two separate properties, one write-only and one read-only;
	 * callers have to use this exact name to store the alerts.
	 */
	public void setM2ClientAlertSummaryBean(ClientAlertBean[] m2ClientAlertBean) {
		this.m2ClientAlertBean = m2ClientAlertBean;
	}

	public MandateClientBean getM2MandateClientBean() {
		return m2MandateClientBean;
	}

	public void setM2MandateClientBean(MandateClientBean m2MandateClientBean) {
		this.m2MandateClientBean = m2MandateClientBean;
	}

	public MilestoneBean[] getMilestones() {
		return Milestones;
	}

	public void setMilestones(MilestoneBean[] milestones) {
		Milestones = milestones;
	}
	
	
	
	
	
}
