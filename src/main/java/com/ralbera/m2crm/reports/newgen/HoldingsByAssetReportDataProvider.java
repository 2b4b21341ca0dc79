/*
 * Builds the rows of a holdings-by-asset report for one configured asset and serves them to a
 * report writer one cell at a time. The constructor reads the asset, an optional company,
 * grouping, sort order, client-status filter and alternate-id option from the report type's
 * configuration. search() fetches holdings for the company's clients. parseSearchResults then
 * filters them by client status, fills in client, executive and alternate id on each line, sorts
 * them, inserts per-group subtotal lines and appends a grand-total line. Cell reads share
 * lineCursor and endOfLine with the depth and page-break methods: reading the final column ends a
 * row, so the next read moves to the following one.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingByAssetLine;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.data_crm.HoldingByAssetLineImpl;
import com.ralbera.m2crm.data_crm.HoldingByAssetSearchResultImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class HoldingsByAssetReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	private static final Logger logger = Logger.getLogger(HoldingsByAssetReportDataProvider.class);
	/**
	 * Holding lines, replaced after search() by the filtered, sorted and grouped list with the
	 * grand total as its last entry.
	 */
	private List<HoldingByAssetLineImpl> holdingLines;
	private final Currency valCcy;
	private final Date asAtDate;
	private final long externalSystemId;
	/**
	 * At most one of the three grouping flags is true; if groupBy matches none of them, every line
	 * falls into a single group keyed by the empty string.
	 */
	private final boolean groupByExecutive;
	private final boolean groupByAccount;
	private final boolean groupByNoGrouping;

	private boolean displayAlternateId;
	private String sortByOption;
	private String clientStatusId;

	/**
	 * Cached line at lineCursor; set to null whenever the cursor moves or is reset.
	 */
	private HoldingByAssetLine currentLine;

	private Asset asset;
	private String companyName = "";
	/**
	 * Stays null unless the configuration gives a positive company id; it is passed as is to
	 * getClientProxies.
	 */
	private Long companyId = null;

	private static final String SORT_BY_SEARCH_NAME = "Search Name";
	private static final String SORT_BY_EXECUTIVE = "Executive";
	private static final String SORT_BY_ACCOUNT = "Account";
	private static final String SORT_BY_QUANTITY = "Quantity";
	
	/**
	 * Marker stored in the client ID of subtotal lines; column 0, the subtotal depth and the
	 * page-break check all test for it.
	 */
	private static final String SUBTOTAL_LINE = "SUBTOTAL_LINE";

	public HoldingsByAssetReportDataProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean) {
		
		asAtDate = params.getAsAtDate();
		valCcy = params.getValuationCurrency();
		asset = ReportConfig.createAsset();
		asset.setUID(reportTypeBean.getConfigItem("assetId"));
		asset.setCode(reportTypeBean.getConfigItem("assetCode"));
		asset.setName(reportTypeBean.getConfigItem("assetName"));
		
		Long companyItemId = reportTypeBean.getConfigItemLongInclNull("company");
		// Only a positive company id sets the name and id; otherwise companyName stays empty and
		// the left sub header is blank.
		if (companyItemId != null && companyItemId > 0) {
			companyName = getCompanyName(companyItemId);
			companyId = companyItemId;
		}
				
		String groupByOption = reportTypeBean.getConfigItem("groupBy");

		if (SORT_BY_EXECUTIVE.equals(groupByOption)) {
			groupByExecutive = true;
		} else {
			groupByExecutive = false;
		}
		if (SORT_BY_ACCOUNT.equals(groupByOption)) {
			groupByAccount = true;
		} else {
			groupByAccount = false;
		}
		if ("No Grouping".equals(groupByOption)) {
			groupByNoGrouping = true;
		} else {
			groupByNoGrouping = false;
		}
		sortByOption = reportTypeBean.getConfigItem("sortBy");		
		externalSystemId = reportTypeBean.getConfigItemLong("externalSystemId");
		displayAlternateId = reportTypeBean
				.getConfigItemBoolean("displayAlternateId");

		clientStatusId = reportTypeBean.getConfigItem("clientStatusId");
	}
		
	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		if (zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
			return companyName;
		} else {
			return null;
		}
	}
	
	@Override
	public void search() throws Exception {
		HoldingByAssetSearchParameters searchParameters = createSearchParams();
		HoldingByAssetSearchResultImpl searchResult = (HoldingByAssetSearchResultImpl) ReportConfig.getHoldingsByAsset(searchParameters);

		holdingLines = searchResult.getHoldingByAssetLines();
		parseSearchResults();
	}

	private void parseSearchResults() {
		ClientStatusImpl clientStatus = null;
		// The status filter only applies when a non-empty status id is configured.
		if ((clientStatusId != null) && (clientStatusId.length() > 0)) {
			clientStatus = ClientStatusImpl.getByUID(clientStatusId);
		}

		List<ClientXRefBean> xrefs = null;
		Map<Long, String> externalIdByOwner = new HashMap<Long, String>();		
		// One bulk cross-reference call covers every line; ownerIDs[i] belongs to holdingLines[i],
		// and duplicate owners simply overwrite the same map entry.
		if (displayAlternateId) {
			Long[] ownerIDs = new Long[holdingLines.size()];
			for (int i = 0; i < holdingLines.size(); i++) {
				HoldingByAssetLine line = holdingLines.get(i);
				ClientProxy client = ClientProxyImpl.getByUID(line.getClientID());
				ownerIDs[i] = Long.parseLong(client.getCRMUID());
			}
			xrefs = WebServiceClientFactory.getAdvisorClient().getExternalCrossRefsBulkByInterface(externalSystemId, ownerIDs);
			for (ClientXRefBean xref : xrefs) {
				externalIdByOwner.put(xref.getOwnerUid(), xref.getExternalId());
			}
			xrefs.clear();
		}

		double totalQty = 0d;
		double totalMarket = 0d;
		// The loop runs backwards so that remove(i) only shifts entries already visited.
		for (int i = holdingLines.size() - 1; i >= 0; i--) {
			HoldingByAssetLine line = holdingLines.get(i);
			ClientProxy client = ClientProxyImpl.getByUID(line.getClientID());
			if (clientStatus != null) {
				// Status codes map to client status numbers: A keeps 1, C keeps 2, P keeps 4, S
				// keeps 3, and ALL_EXCEPT_CLOSED drops 2; any other code keeps every line.
				if (("A".equals(clientStatus.getCode())) && (1 != client.getStatus())) {
					holdingLines.remove(i);
					continue;
				} else if (("C".equals(clientStatus.getCode())) && (2 != client.getStatus())) {
					holdingLines.remove(i);
					continue;
				} else if (("P".equals(clientStatus.getCode())) && (4 != client.getStatus())) {
					holdingLines.remove(i);
					continue;
				} else if (("S".equals(clientStatus.getCode())) && (3 != client.getStatus())) {
					holdingLines.remove(i);
					continue;
				} else if (("ALL_EXCEPT_CLOSED").equals(clientStatus.getCode()) && 2 == client.getStatus()) {
					holdingLines.remove(i);
					continue;
				}
			}

			String clientID = client.getClientID();
			line.setClientID(clientID);
			line.setClientName(client.getSearchName());
			// A client with no cross-reference gets a null alternate id, which column 2 prints as
			// blank.
			line.setAlternateId(externalIdByOwner.get(Long.parseLong(client.getCRMUID())));
			String executive = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
			line.setExecutive(executive);

			// If the quantity does not parse, the line is logged and left out of both totals. If
			// only the market value fails, its quantity has already been added. In both cases the
			// line stays in the report.
			try {
				totalQty += new BigDecimal(line.getQuantity()).doubleValue();
				totalMarket += M2Formatter.parseDouble(line.getMarketValue());
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}			
		}
		// Executive and account sort ascending and ignore case; quantity sorts largest first; any
		// other option, including Search Name, sorts by client name. createSubTotalLines keeps
		// this order within each group.
		Collections.sort(holdingLines, new Comparator<HoldingByAssetLineImpl>() {
			@Override
			public int compare(HoldingByAssetLineImpl o1, HoldingByAssetLineImpl o2) {
				if (SORT_BY_EXECUTIVE.equals(sortByOption)) {
					return o1.getExecutive().toLowerCase().compareTo(o2.getExecutive().toLowerCase());
				} else if (SORT_BY_ACCOUNT.equals(sortByOption)) {
					return o1.getAccountShortName().toLowerCase().compareTo(o2.getAccountShortName().toLowerCase());
				} else if (SORT_BY_QUANTITY.equals(sortByOption)) {
					return -1 * Double.valueOf(o1.getQuantity()).compareTo(Double.valueOf(o2.getQuantity()));
				}
				return o1.getClientName().toLowerCase().compareTo(o2.getClientName().toLowerCase());
			}
		});
		
		// The grand total is added after grouping, so it is always the last row and follows the
		// final subtotal.
		holdingLines = createSubTotalLines(holdingLines);

		HoldingByAssetLineImpl totalLine = new HoldingByAssetLineImpl();
		totalLine.setClientID("Totals (" + getValuationCcyCode() + ")");
		totalLine.setClientName("");
		totalLine.setExecutive("");
		totalLine.setHeading("");
		totalLine.setIsTotal(true);
		// Grand totals go through formatAmount, while subtotal lines keep raw double strings.
		totalLine.setQuantity(M2Formatter.formatAmount("" + totalQty));
		totalLine.setMarketValue(M2Formatter.formatAmount("" + totalMarket));

		holdingLines.add(totalLine);
	}

	protected HoldingByAssetSearchParameters createSearchParams() {
		HoldingByAssetSearchParameters params = new HoldingByAssetSearchParameters();
		params.setAsAtDate(asAtDate);
		params.setAsset(asset);
		
		List<ClientProxy> clients = CRMControl.getDataSource().getClientProxies(companyId);
		params.setClients(clients);

		params.setValCcyCode(valCcy.getCode());
		params.setNewGenReport(true);

		return params;
	}
	
	protected class HoldingsGroup {
		List<HoldingByAssetLineImpl> results = new ArrayList<HoldingByAssetLineImpl>();
		HoldingByAssetLineImpl subTotal;
		double quantitySubTotal = 0d;
		double marketValueSubTotal = 0d;
	}
	
	
	/**
	 * Example: executives B, A, B give A's line, "Totals for A", both B lines, then "Totals for
	 * B". With No Grouping the input is returned unchanged on the first line, so no subtotals are
	 * made; with empty input the result is empty.
	 */
	private List<HoldingByAssetLineImpl> createSubTotalLines(List<HoldingByAssetLineImpl> holdingByAssetLines) {
		List<HoldingByAssetLineImpl> result = new ArrayList<HoldingByAssetLineImpl>();
		
		LinkedHashMap<String, HoldingsGroup> groupedResults = new LinkedHashMap<String, HoldingsGroup>();
		List<String> groupNames = new ArrayList<String>();
		for (HoldingByAssetLineImpl line : holdingByAssetLines) {
			String value = "";
			if (groupByExecutive) {				
				value = line.getExecutive();
			} else if (groupByAccount) {				
				value = line.getAccountShortName();
			}else if(groupByNoGrouping) {
				return holdingByAssetLines;
			}
			HoldingsGroup holdingsGroup = groupedResults.get(value);
			if (holdingsGroup == null) {
				holdingsGroup = new HoldingsGroup();
				groupedResults.put(value, holdingsGroup);
				groupNames.add(value);
			}
			// The line joins its group before parsing, so a line with a bad number still appears
			// even though it is missing from the group's sums.
			try {
				holdingsGroup.results.add(line);					
				holdingsGroup.quantitySubTotal += new BigDecimal(line.getQuantity()).doubleValue();
				holdingsGroup.marketValueSubTotal += M2Formatter.parseDouble(line.getMarketValue());													
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}		
		// Group names sort by plain case-sensitive string order, unlike the case-insensitive line
		// sort.
		Collections.sort(groupNames, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}			
		});
		for (String groupName : groupNames) {
			HoldingsGroup holdingsGroup = groupedResults.get(groupName);
			result.addAll(holdingsGroup.results);
			HoldingByAssetLineImpl subTotal = createSubTotalLine(holdingsGroup.quantitySubTotal, holdingsGroup.marketValueSubTotal, "Totals for " + groupName);
			result.add(subTotal);
		}		
		return result;
	}
	
	private HoldingByAssetLineImpl createSubTotalLine(double quantitySubTotal, double marketValueSubTotal, String subTotalText){
		HoldingByAssetLineImpl subTotal = new HoldingByAssetLineImpl();
		subTotal.setHeading(subTotalText);
		// Concatenation gives strings such as "1500.0", which columns 5 and 6 format when they are
		// read.
		subTotal.setQuantity("" + quantitySubTotal);
		subTotal.setMarketValue("" + marketValueSubTotal);
		subTotal.setClientID(SUBTOTAL_LINE);
		return subTotal;
	}

	@Override
	public int getRowCount() {
		return holdingLines.size();
	}

	private HoldingByAssetLine getCurrentLine() {
		if (currentLine == null) {
			if (lineCursor >= holdingLines.size()) {
				return null;
			}
			currentLine = holdingLines.get(lineCursor);
		}
		return currentLine;
	}
	
	private HoldingByAssetLine getNextLine() {
		// Looks one row ahead without moving the cursor; returns null when the current row is the
		// last.
		if (lineCursor+1 >= holdingLines.size()) {
			return null;
		}		
		return holdingLines.get(lineCursor+1);
	}

	@Override
	public String getFormattedCellValue(int column) {
		if (endOfLine) {
			endOfLine = false;
			lineCursor++;
			currentLine = null;
		}

		// Fills currentLine as a side effect; the return value is not needed here.
		getCurrentLine();
		if (currentLine == null) {
			return "";
		}

		return getValueInternal(column);
	}
	
	@Override
	public int getSubHeaderLineDepth() {		
		return 0;
	}

	@Override
	public int getSubTotalLineDepth() {
		if ((getCurrentLine() != null) && (SUBTOTAL_LINE.equals(getCurrentLine().getClientID()))) {
			return 1;
		} else {
			return 0;
		}
	}
	
	@Override
	public boolean isReportCompleted() {
		return (lineCursor >= holdingLines.size());
	}

	private String getValueInternal(int column) {						
		try {
			switch (column) {
				case 0:
					// Subtotal rows show their "Totals for ..." text in column 0; all other rows
					// show the client ID, and for the grand total that is the "Totals (ccy)"
					// label.
					if (SUBTOTAL_LINE.equals(currentLine.getClientID())) {
						return currentLine.getHeading();	
					}
				return currentLine.getClientID();
				case 1: return currentLine.getClientName();
				case 2: {
					if(currentLine.getAlternateId() == null) {
						return "";
					} else {
						return currentLine.getAlternateId();
					}
				}	
				case 3: return currentLine.getAccountShortName();
				case 4: return currentLine.getExecutive();
				case 5: return formatQuantity2(currentLine.getQuantity());
				case 6: return formatValue(currentLine.getMarketValue());
				default: return "";
			}
		} finally{
			// Reading the final column ends the row, even if a getter throws.
			if(column == finalColumnIndex){
				endOfLine = true;
			}
		}
	}

	@Override
	public void finishContent() {
		lineCursor = 0;
		currentLine = null;
		endOfLine = false;
	}

	@Override
	public int getTotalLineDepth() {
		if ((getCurrentLine() != null) && getCurrentLine().isTotal() ) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}

	/**
	 * Exposes the shared cursor, i.e. the index of the row being written.
	 */
	public int getRowCursor() {
		return lineCursor;
	}

	public boolean getDisplayAlternateId() {
		return displayAlternateId;
	}
	
	@Override	
	public boolean forcePageBreak() {					
		// Breaks the page after each subtotal row unless the next row is the grand total, so each
		// group starts a new page and the grand total stays with the last group.
		if (!groupByNoGrouping && (getCurrentLine() != null) && SUBTOTAL_LINE.equals(getCurrentLine().getClientID()) && (getNextLine() != null) && !getNextLine().isTotal()) {
			return true;
		} else {
			return false;			
		}
	}
}
