/*
 * Bundles the detailed data for one client into one Serializable object: cross-references,
 * extension data, fee agreements, payee details, to-dos, alerts, milestones, entity contacts and a
 * performance benchmark. Every field starts null and is filled through its setter. Arrays are
 * stored and returned by reference without copies or checks, so readers must allow for null in any
 * section that was never set.
 */
package com.ralbera.controller.client;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.controller.milestones.MilestoneBean;

import java.io.Serializable;

public class DetailedClientBean implements Serializable {
	private ClientXRefBean[] clientXRefs;
	
	private ClientExtensionBean clientExtension;
	private OwnerFeeAgreement[] ownerFeeAgreements;
	
	private PayeeDetailBean[] payeeDetails;
	private ToDoBean[] todos;

	private ClientAlertBean[] clientAlerts;
	private MilestoneBean[] milestones; 

	   
    private EntityContactBean[] entityContacts ;
    /**
     * When built empty, a PerformanceBenchmarkBean reads 0 for its return target and both
     * benchmark asset ids, and false for both flags.
     */
    private PerformanceBenchmarkBean performanceBenchmark ;
   
    


    public ClientExtensionBean getClientExtension() {
		return clientExtension;
	}

	public void setClientExtension(ClientExtensionBean clientExtension) {
		this.clientExtension = clientExtension;
	}

	public OwnerFeeAgreement[] getOwnerFeeAgreements() {
		return ownerFeeAgreements;
	}

	public void setOwnerFeeAgreements(OwnerFeeAgreement[] ownerFeeAgreements) {
		this.ownerFeeAgreements = ownerFeeAgreements;
	}

	public PayeeDetailBean[] getPayeeDetails() {
		return payeeDetails;
	}

	public void setPayeeDetails(PayeeDetailBean[] payeeDetails) {
		this.payeeDetails = payeeDetails;
	}

	public ToDoBean[] getTodos() {
		return todos;
	}

	public void setTodos(ToDoBean[] todos) {
		this.todos = todos;
	}

	public ClientAlertBean[] getClientAlerts() {
		return clientAlerts;
	}

	public void setClientAlerts(ClientAlertBean[] clientAlerts) {
		this.clientAlerts = clientAlerts;
	}

	public MilestoneBean[] getMilestones() {
		return milestones;
	}

	public void setMilestones(MilestoneBean[] milestones) {
		this.milestones = milestones;
	}

	public ClientXRefBean[] getClientXRefs() {
		return clientXRefs;
	}

	public void setClientXRefs(ClientXRefBean[] clientXRefs) {
		this.clientXRefs = clientXRefs;
	}

	
	
	
	public EntityContactBean[] getEntityContacts() {
		return entityContacts;
	}

	public void setEntityContacts(EntityContactBean[] entityContacts) {
		this.entityContacts = entityContacts;
	}

	public PerformanceBenchmarkBean getPerformanceBenchmark() {
		return performanceBenchmark;
	}

	/**
	 * The parameter is named performanceBenchmarkBean, but the property exposed by this getter and
	 * setter pair is performanceBenchmark.
	 */
	public void setPerformanceBenchmark(PerformanceBenchmarkBean performanceBenchmarkBean) {
		this.performanceBenchmark = performanceBenchmarkBean;
	}
}
