/*
 * Runs a client-entity search through the advisor web service and hands the results to a report
 * renderer one cell at a time. The search is filtered by status, executive, branch, department and
 * client type, all read from the report's configuration. search must run before any row, cell or
 * completion call, because those calls read the result list it stores. Cells share a cursor held
 * in the inherited lineCursor, endOfLine and finalColumnIndex fields, and finishContent rewinds
 * that cursor. Column 1, the owner id, is the only column that carries data.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

import org.apache.log4j.Logger;

public class EntityReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	private static final Logger logger = Logger.getLogger(EntityReportDataProvider.class);

	/**
	 * Filled by search and null until then; every row and completion call reads it.
	 */
	private List<CrmEntitySearchResultBean> results;

	private final Currency valCcy;

	private final String status;

	private final String executive;

	private final String branch;

	private final String department;

	private final String client_type;

	/**
	 * Cached row at lineCursor, cleared when the cursor advances so that getCurrentLine loads the
	 * next result.
	 */
	private CrmEntitySearchResultBean currentDataRow;


	/**
	 * The filter values are read once here and reused by every search call.
	 */
	public EntityReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		this.valCcy = params.getValuationCurrency();
		this.status = reportTypeBean.getConfigItem("entityStatus");
		this.executive = reportTypeBean.getConfigItem("entityExecutive");
		this.branch = reportTypeBean.getConfigItem("entityBranch");
		this.department = reportTypeBean.getConfigItem("entityDepartment");
		this.client_type = reportTypeBean.getConfigItem("entityClientType");
	}


	/**
	 * Return the header line for a particular zone, for a particular group depth.
	 * 
	 * @param depth
	 * @param zone
	 * @return
	 */
	@Override
	public String getPageSubHeaderText(int depth, int zone)
	{
		StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Valuation Currency : ");
		sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName());
		// Only the right-hand zone gets the valuation currency line; every other zone gets null,
		// and depth never changes the result.
		if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) return sbCurrencyMessage.toString(); 
		return null;
	}



	@Override
	public int getSubHeaderLineDepth() {
		return 0;
	}

	@Override
	public int getSubTotalLineDepth() {
		return 0;
	}

	@Override
	public int getTotalLineDepth() {
		return 0;
	}

	/**
	 * Do actual search. 
	 * @throws Exception 
	 */
	@Override
	public void search() throws Exception {
		CrmEntitySearchRequestBean searchRequest = new CrmEntitySearchRequestBean();
		
		try {
			searchRequest.setOwnerStatusRef(this.status);
			// The executive config item, when present, must hold a numeric id. A null or blank value
			// means no executive filter; a non-numeric value throws here.
			if (this.executive != null && this.executive.trim().length() > 0) {
				searchRequest.setExecutiveId(Long.parseLong(this.executive.trim()));
			}
			searchRequest.setBranchRef(this.branch);
			searchRequest.setDepartmentRef(this.department);
			searchRequest.setClientTypeRef(this.client_type);
			// Request fields outside the configured filters are set to zero or to empty strings.
			searchRequest.setCashBalance(0);
			searchRequest.setBeneficialOwner(0);
			searchRequest.setM2CountryId(0);
			searchRequest.setPostCode("");
			searchRequest.setAgeFrom(0);
			searchRequest.setAgeTo(0);
			searchRequest.setComplianceGroupId(0);
			searchRequest.setManagementMethodRef("");
			searchRequest.setAdminMethodRef("");
			// If this call or any setter above throws, the error is logged and passed on to the caller.
			results = WebServiceClientFactory.getAdvisorClient().getClientSearchResult(searchRequest);
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}
	}




	/* (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getFormattedCellValue(int)
	 */
	public String getFormattedCellValue(int column) {
		// Moving to the next row waits for the next request: the call that reads the final column
		// only sets endOfLine, and this call then moves lineCursor on and drops the cached row.
		// For example, with finalColumnIndex 8, requests for columns 0 to 8 read row 0, and the
		// next request, for column 0, moves to row 1.
		if (endOfLine) {
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}

		currentDataRow = getCurrentLine();
		// Past the last result, every cell is empty.
		if (currentDataRow == null) {
			return "";
		}

		return getValueInternal(column);
	}



	/**
	 * Transform cell value - used by getFormattedCellValue only.
	 * 
	 * @param column
	 * @return
	 */
	private String getValueInternal(int column) {
		if (column == finalColumnIndex) {
			endOfLine = true;
		}

		try {
			switch (column) {
			case 0:
				return "";
			case 1:
				// The owner id is turned into text by string concatenation.
				return currentDataRow.getOwnerId() + "";
			case 2:
				return "";
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return "";
			case 6:
				return "";
			case 7:
				return "";
			case 8:
				return "";
			default : 
				return "";
			}
		} finally {
			if (column == finalColumnIndex) {
				endOfLine = true;
			}
		}
	}	    

	/**
	 * Get  current line.
	 * 
	 * @return
	 */
	private CrmEntitySearchResultBean getCurrentLine() {
		if (currentDataRow==null) {
			// With 3 results, lineCursor 3 yields null, which getFormattedCellValue turns into an
			// empty cell.
			if (lineCursor>=results.size()) {
				return null;
			}
			currentDataRow = results.get(lineCursor);
		}
		return currentDataRow;
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#getRowCount()
	 */
	public int getRowCount() {
		return results.size();
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#isReportCompleted()
	 */
	public boolean isReportCompleted() {
		// Becomes true only after the cell request that follows the last row's final column,
		// because that request is what moves lineCursor to results.size().
		return (lineCursor>=results.size());
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralbera.reports.iface.ReportDataProvider#finishContent()
	 */
	public void finishContent() {
		// Rewinds the cursor so the same results can be read again without running search again.
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	/**
	 * Get valuation currency code.
	 * 
	 * @return
	 */
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}
}
