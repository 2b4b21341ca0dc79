/*
 * Builds the "Holdings Current Strategy" report for the selected client. The build handler runs
 * both validations and then does the search and data generation inside a LongIndeterminateTask
 * shown in a progress dialog. It generates the report only if the task left report data behind.
 * The task and the handler share state through the three fields: search fills the parameters and
 * result, the task builds the report data from them, and the handler passes the parameters and
 * data to ReportMgr.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.event.ActionEvent;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Panel for Individual reports, "Holdings Current Strategy"
 */

public class ReportsControlPanelHoldingsModel extends ReportsControlPanelHoldingsType1
{
	/**
	 * Set by the build task and cleared to null when the task fails; the handler reads it after
	 * the dialog to decide whether to generate.
	 */
	private CurrentStrategyReportData moCurrentStrategyReportData = null;
	/**
	 * Filled by createSearchParams; later passed to ReportMgr together with the report data.
	 */
	private HoldingSearchParameters moSearchParameters = null;
	/**
	 * Result of performSearch, consumed only when constructing the report data.
	 */
	private HoldingSearchResult moHoldingSearchResult = null;
	
	public ReportsControlPanelHoldingsModel()
	{
		super();
	}	
	
	
	/**
	 * Retrieves the report data and opens a new window to build the selected report
	 *
	 * @param    oEvent             The details of the button click
	 */
	@Override
	void pbBuildReportNow_actionPerformed (ActionEvent oEvent)
	{
		// Either validation failing ends the build before any search is run.
		if (!validateIndividualReport())
		{
			return;
		}
		
		if (!validateBuildReportData())
		{
			return;			
		}
		
		// Search and data generation run inside the task; setDone is reached after both success
		// and failure.
		ReportConfig.showProgressDialog ( msRetrievingResults, new LongIndeterminateTask()
		{
			@Override
			public void start()
			{
				try
				{			
					search();
					moCurrentStrategyReportData = new CurrentStrategyReportData
						(moSearchParameters, moHoldingSearchResult);
					moCurrentStrategyReportData.generateReportData();	
									
				}
				catch (Exception e)
				{
					moLogger.error("Exception",e);
					// On failure the report data is cleared so that no report is generated below.
					moCurrentStrategyReportData = null;
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
   			}
				setDone (true);
			}
		}
		);
		// Still null if the task failed, or if no build has ever succeeded.
		if (moCurrentStrategyReportData == null)
		{
			return;
		}
		try
		{
			// Uses moCurrentStrategyReportData as left by the task. If it was not set, no
			// report is generated.
			ReportMgr.generateCurrentStrategyReport(moSearchParameters, moCurrentStrategyReportData);
		}
		catch (Exception e)
		{
			// Report generation errors are only logged.
			moLogger.error("Exception",e);
		}
	}//pbBuildReportNow_actionPerformed
	@Override
	public String getPrintType() 
	{
			return "HLDGMODEL";
	}
	@Override
	protected void search()
	{
		// Parameters must exist before performSearch, which consumes them; both are kept in fields
		// for the report step.
		moSearchParameters = createSearchParams();
		moHoldingSearchResult = performSearch (moSearchParameters);
	}	

	/**
	 * Builds the search parameters for the report
	 *
	 */
	@Override
	protected HoldingSearchParameters createSearchParams()
	{
		// Assigns the field as well as returning it, so the field and return value are the same
		// object even when called directly.
		moSearchParameters = new HoldingSearchParameters();
		moSearchParameters.setView("net");
		moSearchParameters.setClient(moSelectedClient);
		// Account, asset type, asset group, asset and currency are explicitly set to null.
		moSearchParameters.setAccount(null);
		moSearchParameters.setAssetType(null);
		moSearchParameters.setAssetGroup(null);
		moSearchParameters.setAsset(null);
		moSearchParameters.setCurrency(null);
		moSearchParameters.setAsAtDate(getAsAtDate());
		// Groupings are taken from fixed positions 1 and 5, so the configured lists need at least
		// 2 and 6 entries, or get throws IndexOutOfBoundsException.
		moSearchParameters.setMajorGrouping ((AssetSearchMajorGrouping)ReportConfig.getAssetSearchMajorGroupings().get(1));
		moSearchParameters.setMinorGrouping ((AssetSearchMinorGrouping)ReportConfig.getAssetSearchMinorGroupings().get(5));
		moSearchParameters.setValuationCurrency(getValuationCurrency());
		moSearchParameters.setIncludeAssetStrategyData(true);
		moSearchParameters.setIncludeAccruedInterestData(true);		
		
		return moSearchParameters;
	}	

	
	private Currency getValuationCurrency()
	{
		// Returns null when nothing is selected; the cast assumes the box holds Currency items.
		return (Currency)cbValCurrency.getSelectedItem();
	}

	private Date getAsAtDate()
	{
		// The cast requires the inherited edAsAtDate to be a DateTextField; the date comes from
		// its validateDate.
		return ((DateTextField)edAsAtDate).validateDate();
	}
	
	private static final Logger moLogger = Logger.getLogger(ReportsControlPanelHoldingsModel.class);
}
