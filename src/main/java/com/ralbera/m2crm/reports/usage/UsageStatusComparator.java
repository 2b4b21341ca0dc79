/*
 * Orders usage statistic beans by looking up each bean's client from its client UID. It then
 * compares either client IDs alone, or executive names with the client ID as tie-breaker. The
 * constructor is private, so getInstance returns one of the two shared static instances, chosen by
 * the sortByClient flag.
 */
package com.ralbera.m2crm.reports.usage;

import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.reports.usage.UsageStatisticBean;

import java.util.Comparator;

public class UsageStatusComparator implements Comparator<UsageStatisticBean> {
	
	private boolean sortByClient = true;
	private String moSupportUser = "m2 Support User";
	
	private UsageStatusComparator(boolean sortByClient) {
		this.sortByClient = sortByClient;
	}

	public int compare(UsageStatisticBean o1, UsageStatisticBean o2) {
		ClientProxyImpl client1 = ClientProxyImpl.getByCRMUID(""+o1.getClientUid());
		ClientProxyImpl client2 = ClientProxyImpl.getByCRMUID(""+o2.getClientUid());
		
		if(sortByClient) {
			return compareClientIDs(client1, client2);
		}
		
		// by Executive
		int result = 0;
		Executive executiveImpl1 = null;
		Executive executiveImpl2 = null;
		if (client1 != null) {
			executiveImpl1 = client1.getExecutive();			
		}
		if (client2 != null) {
			executiveImpl2 = client2.getExecutive();
		}
		// If only one side has no executive (no client, or a client without one), that side is
		// ranked as if its executive were named moSupportUser. If both have none, compareClientIDs
		// decides.
		if (executiveImpl1 == null && executiveImpl2 == null) {
			result =  0;
		}
		else if (executiveImpl1 == null) {
			result = moSupportUser.compareTo(executiveImpl2.getName());			
		} 
		else if (executiveImpl2 == null) {
			result = executiveImpl1.getName().compareTo(moSupportUser);
		}
		else {
			result = executiveImpl1.getName().compareTo(executiveImpl2.getName());
		}
		if (result == 0 ) {
			result = compareClientIDs(client1, client2);
		}
		return result;
	}

	private static int compareClientIDs(ClientProxyImpl client1, ClientProxyImpl client2) {
		if (client1 == null || client2 == null) {
			// Null clients sort before present ones, and two null clients compare as equal.
			return client1 == client2 ? 0 : (client1 == null ? -1 : 1);
		}
		return client1.getClientID().compareTo(client2.getClientID());
	}
	
    private static final Comparator sortByClientComparator = new UsageStatusComparator(true);
	private static final Comparator sortByExecutiveComparator = new UsageStatusComparator(false);
	public static Comparator getInstance(boolean sortByClient){
		if(sortByClient) {
			return sortByClientComparator;
		} else {
			return sortByExecutiveComparator;
		}
	}
	
}
