package com.ralbera.m2crm.reports.usage;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.reports.usage.UsageStatisticBean;
import com.ralbera.reports.usage.UsageStatisticSearchRequest;
import com.ralbera.reports.usage.UsageStatisticsSummaryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Fetches the M2Web usage statistics of the request's period (and executive) from the advisor
 * service, fills in each row's client ID, name and executive from the client list, sorts the rows
 * by the request's sort order and counts the activations per executive, split into single clients
 * and family groups. The results stay null until search has run.
 */
public class UsageStatusSearch {

	private static final Logger moLogger = Logger.getLogger(UsageStatusSearch.class);

	/**
	 * The summary name for activated rows that still have no executive name after
	 * fillClientDetails.
	 */
	private static final String NO_EXECUTIVE = "m2 Support User";

	private final UsageStatisticSearchRequest moRequest;
	private final Client moClient;
	/**
	 * Stays null until search completes. A search that throws keeps the previous results.
	 */
	private UsageStatusSearchResults moResults = null;

	/**
	 * @param request the period, executive and sort order of the report
	 * @param client  the client selected when the report was asked for, or null; its rows take
	 *                their details from it
	 */
	public UsageStatusSearch(UsageStatisticSearchRequest request, Client client) {
		this.moRequest = request;
		this.moClient = client;
	}

	public void search() throws Exception {
		// Service errors propagate to the caller. A null list gives empty rows and summaries with
		// a zero total.
		List<UsageStatisticBean> statistics = WebServiceClientFactory.getAdvisorClient().getUsageStatistics(moRequest);
		List<UsageStatisticBean> rows = new ArrayList<UsageStatisticBean>();
		if (statistics != null) {
			for (UsageStatisticBean row : statistics) {
				fillClientDetails(row);
				rows.add(row);
			}
		}
		// Passing true asks the comparator for client order; any other sort order gets the
		// comparator's other ordering.
		Collections.sort(rows, UsageStatusComparator.getInstance(
				moRequest.getSortOrder() == UsageStatisticSearchRequest.SORT_BY_CLIENT));
		// Indexes are set after sorting, so each row's index is its position in the report.
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).setIndex(i);
		}
		moLogger.debug("Number of usage statistics = " + rows.size());

		// Activations per executive, in executive name order.
		Map<String, double[]> counts = new TreeMap<String, double[]>();
		double dSingleTotal = 0d;
		double dFamilyTotal = 0d;
		for (UsageStatisticBean row : rows) {
			// Only activated rows are counted; a null first subtype counts as not activated.
			if (row.getStatisticSubType1() == null || row.getStatisticSubType1().shortValue() != UsageStatisticBean.ACTIVATED) {
				continue;
			}
			String sExecutive = row.getExecutiveName() == null || row.getExecutiveName().length() == 0 ? NO_EXECUTIVE
					: row.getExecutiveName();
			double[] count = counts.get(sExecutive);
			if (count == null) {
				// Slot 0 counts single clients and slot 1 counts family groups.
				count = new double[2];
				counts.put(sExecutive, count);
			}
			// A null second subtype counts as a single client. For example, two single activations
			// and one family group for one executive give 2 and 1, and the same amounts are added
			// to the totals.
			if (row.getStatisticSubType2() != null
					&& row.getStatisticSubType2().shortValue() == UsageStatisticBean.M2WEB_FAMILY_GROUP) {
				count[1]++;
				dFamilyTotal++;
			} else {
				count[0]++;
				dSingleTotal++;
			}
		}
		List<UsageStatisticsSummaryBean> summaries = new ArrayList<UsageStatisticsSummaryBean>();
		for (Map.Entry<String, double[]> entry : counts.entrySet()) {
			UsageStatisticsSummaryBean summary = new UsageStatisticsSummaryBean(entry.getKey(), entry.getValue()[0],
					entry.getValue()[1]);
			summary.setIndex(summaries.size());
			summaries.add(summary);
		}
		// The total row is kept apart from the per-executive summaries and gets no index.
		UsageStatisticsSummaryBean totalRow = new UsageStatisticsSummaryBean("Total", dSingleTotal, dFamilyTotal);

		moResults = new UsageStatusSearchResults(rows.toArray(new UsageStatisticBean[0]),
				summaries.toArray(new UsageStatisticsSummaryBean[0]), totalRow);
	}

	/**
	 * Rows the service sends without client ID, name or executive get them from the client list.
	 */
	private void fillClientDetails(UsageStatisticBean row) {
		String sClientID;
		String sName;
		Executive executive;
		// The row's client UID is turned into a string before it is compared with the client's
		// UID.
		if (moClient != null && String.valueOf(row.getClientUid()).equals(moClient.getUID())) {
			sClientID = moClient.getClientID();
			sName = moClient.getName();
			executive = moClient.getExecutive();
		} else {
			ClientProxyImpl client = ClientProxyImpl.getByCRMUID("" + row.getClientUid());
			// When no client is found, the row stays exactly as the service sent it.
			if (client == null) {
				return;
			}
			sClientID = client.getClientID();
			sName = client.getName();
			executive = client.getExecutive();
		}
		// Only blank fields are filled, so values from the service win.
		if (row.getClientID() == null || row.getClientID().length() == 0) {
			row.setClientID(sClientID);
		}
		if (row.getClientName() == null || row.getClientName().length() == 0) {
			row.setClientName(sName);
		}
		// A client without an executive leaves the name blank, so an activated row is counted
		// under NO_EXECUTIVE.
		if ((row.getExecutiveName() == null || row.getExecutiveName().length() == 0) && executive != null) {
			row.setExecutiveName(executive.getName());
		}
	}

	public UsageStatusSearchResults getUsageStatusResults() {
		return moResults;
	}
}
