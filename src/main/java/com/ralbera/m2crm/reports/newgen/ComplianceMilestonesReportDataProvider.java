/*
 * Builds the compliance milestones report. search() asks the advisor web service for compliance
 * milestones matching the configured company, executive, compliance group, milestone definition
 * and status. It fills each milestone's client ID, search name and executive name from its owning
 * client, then may sort the list. The renderer pulls cells one column at a time through
 * getFormattedCellValue; serving finalColumnIndex sets endOfLine, and the next call moves
 * lineCursor on. Rows whose notes equal "HeaderRow" act as group headers, filling three columns
 * and reporting a sub-header depth of 1.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneRequestBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ComplianceMilestonesReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	
	/**
	 * Null until search() runs; holds the enriched milestones in render order.
	 */
	private List<MilestoneBean> dataRows;
	private MilestoneBean currentDataRow;
	private final ReportTypeBean reportTypeBean;
	/**
	 * Read once from the "company" config item and shown in the left sub-header zone.
	 */
	private String companyName;
	
	/**
	 * Sort choices for the "sortBy" config item. The string is a display label, while getByName
	 * matches the constant name.
	 */
	public enum SortBy {
		DueDate("Due Date"),
		EntityId("Entity ID"),
		Executive("Executive");
		
		private final String name;
		
		private SortBy(String name) {
	        this.name = name;
	    }
		
		@Override
		public String toString() {
			return name;
		}

	    // Matches against the enum constant name, not the display name
	    public static SortBy getByName(String value) {
	        for (SortBy name : values()) {
	            if (name.name().equals(value))
	                return name;
	        }
	        return null;
	    }
	}

	public ComplianceMilestonesReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		this.reportTypeBean = reportTypeBean;
		this.companyName = reportTypeBean.getConfigItem("company");
	}

	@Override
	public String getValuationCcyCode() {
		return null;
	}

	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		if (zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
			return this.companyName;
		}
		return null;
	}

	@Override
	public void search() {
		
		MilestoneRequestBean request = new MilestoneRequestBean();
		// The flag limits the search to compliance milestones; the other filters are ID config
		// items.
		request.setComplianceMilestones(true);
		request.setCompanyId(this.reportTypeBean.getConfigItemLong("companyId"));
		request.setExecutiveId(this.reportTypeBean.getConfigItemLong("executiveId"));
		request.setComplianceGroupId(this.reportTypeBean.getConfigItemLong("complianceGroupId"));
		request.setMilestoneDefId(this.reportTypeBean.getConfigItemLong("milestoneDefId"));
		request.setStatus((int) this.reportTypeBean.getConfigItemLong("statusCode"));
		
		List<MilestoneBean> searchResult = WebServiceClientFactory.getAdvisorClient().getMilestones(request);
		
		for(MilestoneBean milestone : searchResult) {
			// This lookup must run before sorting, because the EntityId and Executive comparators
			// read the client ID and executive name set here.
			ClientProxyImpl client = ClientProxyImpl.getByCRMUID("" + milestone.getOwnerUid(), true);
			milestone.setClientID(client.getClientID());
			milestone.setClientSearchName(client.getSearchName());
			milestone.setExecutive(client.getExecutive().getName());
		}
		
		String sortByValue = this.reportTypeBean.getConfigItem("sortBy");
		// A null or unmatched value, such as the label "Entity ID", yields null. That matches no
		// branch below, so the service's order is kept.
		SortBy sortBy = SortBy.getByName(sortByValue);
		
		if(SortBy.DueDate.equals(sortBy)) {
			Collections.sort(searchResult, new Comparator<MilestoneBean>() {
				
				@Override
				public int compare(MilestoneBean o1, MilestoneBean o2) {
					// Due dates are parsed on every comparison; a due date that parses to null
					// sorts after every dated milestone.
					Date date1 = DateUtils.parseString(o1.getDueDate());
					Date date2 = DateUtils.parseString(o2.getDueDate());
					int result = (date1 == null || date2 == null)
							? (date1 == null ? (date2 == null ? 0 : 1) : -1)
							: date1.compareTo(date2);
					// Equal due dates, including two missing ones, fall back to the short name,
					// compared case-sensitively.
					if(result == 0) {
						return o1.getShortName().compareTo(o2.getShortName());
					}else {
						return result;
					}
				}
			});
		}else if(SortBy.EntityId.equals(sortBy)) {
			Collections.sort(searchResult, new Comparator<MilestoneBean>() {
				
				@Override
				public int compare(MilestoneBean o1, MilestoneBean o2) {
					// Client IDs compare ignoring case, so "ab1" and "AB1" tie and are ordered by
					// short name.
					int result = o1.getClientID().compareToIgnoreCase(o2.getClientID());
					if(result == 0) {
						result = o1.getShortName().compareTo(o2.getShortName());
					}
					return result;
				}
			});
		}else if(SortBy.Executive.equals(sortBy)) {
			Collections.sort(searchResult, new Comparator<MilestoneBean>() {
				
				@Override
				public int compare(MilestoneBean o1, MilestoneBean o2) {
					// Executive names compare ignoring case, with the same short-name tie-break.
					int result = o1.getExecutive().compareToIgnoreCase(o2.getExecutive());
					if(result == 0) {
						result = o1.getShortName().compareTo(o2.getShortName());
					}
					return result;
				}
			});
		}
		
		// The sorted beans go into a fresh list in the same order; the bean objects are shared,
		// not copied.
		List<MilestoneBean> groupResult = new ArrayList<>();
		
		for(MilestoneBean milestone : searchResult) {
			groupResult.add(milestone);
		}
		
		this.dataRows	= groupResult;
	}
	
	/**
	 * Loads the bean at lineCursor once per row. Past the end it returns null, which both
	 * getFormattedCellValue and getSubHeaderLineDepth treat as no row.
	 */
	private MilestoneBean getCurrentLine() {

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
		// The cursor moves on the first call after a row's final column, not when that column is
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
		
		if (column == finalColumnIndex) {
			this.endOfLine = true;
		}
		try {
			// A "HeaderRow" marker in the notes field makes the row a group header showing only
			// client ID, search name and executive; all later columns are blank.
			if("HeaderRow".equals(this.currentDataRow.getNotes())) {
				switch (column) {
				case 0:
					return this.currentDataRow.getClientID();	
				case 1:
					return this.currentDataRow.getClientSearchName();
				case 2:
					return this.currentDataRow.getExecutive();
				default:
					return "";
				}
			}else {
				switch (column) {
				case 0:
					return this.currentDataRow.getClientID();	
				case 1:
					return this.currentDataRow.getClientSearchName();
				case 2:
					return this.currentDataRow.getExecutive();
				case 3:
					return this.currentDataRow.getShortName();
				case 4:
					// Created time is parsed as a date-time and the due date as a plain date, but
					// both print through the same formatter.
					Date createdDate = DateUtils.parseDateTimeString(this.currentDataRow.getCreatedDateTime());
					return M2Formatter.formatDate(createdDate);
				case 5:
					Date dueDate = DateUtils.parseString(this.currentDataRow.getDueDate());
					return M2Formatter.formatDate(dueDate);
				case 6:
					Date dueDate1 = DateUtils.parseString(this.currentDataRow.getDueDate());
					if (dueDate1 != null) {
						// Day count runs from now to the due date; this cell and the sort check for
						// a null due date, while the due-date cell does not.
						return DateUtils.getCountOfDaysInPeriod(new Date(), dueDate1) + " days";
					} else {
						return "";
					}
				case 7:
					return AdvisorLiterals.MilestoneStatusType.getByIntValue(this.currentDataRow.getStatus()).description();
				default:
					return "";
				}
			}
		} finally {
			if (column == finalColumnIndex) {
				this.endOfLine = true;
			}
		}
	}

	@Override
	public int getSubHeaderLineDepth() {
		// Calling getCurrentLine here can load and cache the bean at lineCursor before any cell of
		// that row is requested.
		if(getCurrentLine() != null && "HeaderRow".equals(getCurrentLine().getNotes()))
			return 1;
		else 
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
		// Because the cursor advances lazily, this becomes true only after one cell request past
		// the last row's final column.
		return this.lineCursor >= this.dataRows.size(); 
	}

	@Override
	public void finishContent() {
		// Rewinding lets the same rows be rendered again without a new search.
		this.lineCursor 			= 0;
		this.currentDataRow 		= null;
		this.endOfLine				= false;
	}
}
