/*
 * Builds the compliance log events report for one advisor and date range, then hands it to the
 * report renderer one cell at a time. search() queries the advisor web service, fills in each
 * event's portfolio ID, portfolio search name and advisor name from its owning client, and sorts
 * the list. The renderer then calls getFormattedCellValue for each column in order. Serving the
 * final column sets endOfLine, and the next call advances lineCursor to the following row.
 * search() must run before any row, count or completion call, and finishContent rewinds the cursor
 * for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.compliance.ComplianceLogEventBean;
import com.ralbera.controller.compliance.ComplianceLogEventRequest;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ComplianceLogEventsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	
	/**
	 * Null until search() runs; every row, count and completion method reads it.
	 */
	private List<ComplianceLogEventBean> dataRows;
	/**
	 * Cached bean for the row at lineCursor. It is cleared when the cursor moves, so
	 * getCurrentLine loads the next bean.
	 */
	private ComplianceLogEventBean currentDataRow;

	private final ReportTypeBean reportTypeBean;
	
	private final Date fromDate;
	private final Date toDate;
	

	public ComplianceLogEventsReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		this.fromDate = params.getFromDate();
		this.toDate = params.getToDate();
		this.reportTypeBean = reportTypeBean;
	}

	@Override
	public String getValuationCcyCode() {
		return null;
	}

	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		if (zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
			// Only the left zone gets a sub-header, built from the advisor name in the report
			// config.
			return "Advisor: " + reportTypeBean.getConfigItem("advisorName");
		}
		return null;
	}

	@Override
	public void search() {
		
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		
		ComplianceLogEventRequest request = new ComplianceLogEventRequest();
		request.setAdvisorId(this.reportTypeBean.getConfigItemLong("advisor"));
		// The company comes from the logged-in user's data source, not from the report config.
		request.setCompany_id(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
		request.setComplianceGroupId(this.reportTypeBean.getConfigItemLong("complianceGroup"));
		request.setFromDate(DateUtils.formatDate(fromDate));
		request.setToDate(DateUtils.formatDate(toDate));
		
		// The date range goes to the service twice: as formatted strings on the request and as
		// Date arguments.
		List<ComplianceLogEventBean> complianceLogs = rpcClient.getComplianceLogEventReportData(request, fromDate, toDate);
		for (ComplianceLogEventBean complianceLog : complianceLogs) {
			String ownerId = String.valueOf(complianceLog.getOwnerId());
			// Each event's owner ID is looked up as a CRM client, which supplies the portfolio
			// fields and its executive's name, shown as the advisor.
			ClientProxyImpl clientProxyImpl = ClientProxyImpl.getByCRMUID(ownerId, true);
			complianceLog.setPortfolioId(clientProxyImpl.getClientID());
			complianceLog.setPortfolioSearchName(clientProxyImpl.getSearchName());
			complianceLog.setAdvisorName(clientProxyImpl.getExecutive().getName());
		}
		
		// "Name" sorts by portfolio search name and "Portfolio ID" by portfolio ID, both ignoring
		// case; any other value keeps the service's order.
		this.dataRows = sortComplianceLogs(complianceLogs, this.reportTypeBean.getConfigItem("sortBy"));
	}

	private List<ComplianceLogEventBean> sortComplianceLogs(List<ComplianceLogEventBean> complianceLogs, String sortBy) {

		if (sortBy.equals("Name")) {
			Collections.sort(complianceLogs, new ComplianceSortByName());
		} else if (sortBy.equals("Portfolio ID")) {
			Collections.sort(complianceLogs, new ComplianceSortByPortfolioId());
		}
		return complianceLogs;
	}

	private ComplianceLogEventBean getCurrentLine() {

		// The row is fetched once per cursor position. Past the last row null comes back, and
		// getFormattedCellValue renders that as an empty cell.
		if (this.currentDataRow == null) {
			if (this.lineCursor >= this.dataRows.size()) {
				return null;
			}
			this.currentDataRow	= this.dataRows.get(this.lineCursor);
		}
		return this.currentDataRow;
	}

	@Override
	public String getFormattedCellValue(int column) {
		
		// The cursor moves on the first call of the next row, not right after the final column is
		// served.
		if (this.endOfLine) {
			this.endOfLine 			= false;
			this.currentDataRow 	= null;
			this.lineCursor++;
		}

		this.currentDataRow = getCurrentLine();
		if (this.currentDataRow == null) {
			return "";
		}
		return getValueInternal(column);
	}	

	private String getValueInternal(int column) {
		
		// Reaching finalColumnIndex marks the row done, so the next getFormattedCellValue call
		// advances to the next row.
		if (column == finalColumnIndex) {
			this.endOfLine = true;
		}
		try {
			switch (column) {
			case 0:
				return "";	
					
			case 1:
				// Portfolio ID is only shown when it differs from the previous row
				if(this.lineCursor == 0){
					return this.currentDataRow.getPortfolioId();
				} else {
					// The comparison is with the row just before in list order. With IDs A, A, B,
					// column 1 reads A, blank, B, so the blanks group rows only when equal IDs are
					// adjacent, as after a Portfolio ID sort.
					ComplianceLogEventBean previousLine = this.dataRows.get(this.lineCursor-1);
					return (previousLine.getPortfolioId().equals(this.currentDataRow.getPortfolioId()) ? "" : this.currentDataRow.getPortfolioId());
				}

			case 2:
				// The search name is blanked the same way, compared on its own and not tied to the
				// portfolio ID.
				if(this.lineCursor == 0){
					return this.currentDataRow.getPortfolioSearchName();
				} else {
					ComplianceLogEventBean previousLine = this.dataRows.get(this.lineCursor-1);
					return (previousLine.getPortfolioSearchName().equals(this.currentDataRow.getPortfolioSearchName()) ? "" : this.currentDataRow.getPortfolioSearchName());
				}

			case 3:
				return this.currentDataRow.getAdvisorName();

			case 4:
				return DateUtils.formatDate(this.currentDataRow.getEventDate());

			case 5:
				return AdvisorLiterals.ComplianceTypes.getByValue(this.currentDataRow.getEventType()).description();

			case 6:
				return this.currentDataRow.getEventNotes();

			default:
				return "";
			}

		} finally {
			if (column == finalColumnIndex) {
				this.endOfLine = true;
			}
		}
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

	@Override
	public int getRowCount() {
		return this.dataRows.size();
	}

	@Override
	public boolean isReportCompleted() {
		// lineCursor moves only on the call after a row's final column. After the last row's final
		// cell this stays false until one more cell is requested.
		return this.lineCursor >= this.dataRows.size(); 
	}

	@Override
	public void finishContent() {
		// Resetting cursor, cached row and end-of-line flag lets the same rows be rendered again
		// without another search.
		this.lineCursor 			= 0;
		this.currentDataRow 		= null;
		this.endOfLine				= false;
	}
}
