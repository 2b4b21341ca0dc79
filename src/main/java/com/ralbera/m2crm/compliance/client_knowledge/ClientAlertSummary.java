/*
 * Presents a client as a ClientAlert whose name and count come from its ClientProxy. Every other
 * property is fixed: no milestone, an empty code and UID, and all SOA and KYC flags false.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.data.ClientAlert;
import com.ralbera.m2crm.data.ClientProxy;

public class ClientAlertSummary implements ClientAlert {

	private final ClientProxy moClientProxy;
	
	public ClientAlertSummary(ClientProxy oClientProxy) {
		moClientProxy = oClientProxy;
	}
	
	public ClientProxy getClientProxy() {
		return moClientProxy;
	}

	public boolean isMilestone() {
		return false;
	}
	
	public MilestoneBean getMilestone() {
		return null;
	}
	
	public String getCode() {
		return "";
	}

	public String getUID() {
		return "";
	}		

	public long getUIDAsLong() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
	public String getName() {
		return moClientProxy.getName();
	}

	/**
	 * The count is the proxy's alert count, read again on each call.
	 */
	public int getCount() {
		return moClientProxy.getAlertCount();
	}

	public boolean isSOAsNotCreated() {
		return false;
	}

	public boolean isSOAsNotDispatched() {
		return false;
	}

	public boolean isKYCNotCreated() {
		return false;
	}

	public boolean isKYCIncomplete() {
		return false;
	}


}
