/*
 * Assembles the data behind the current-strategy report: the model version assigned to the client
 * and the rebalance table comparing holdings against it. generateReportData runs the steps in
 * order. First, the client's compliance events are filtered to model assignments, sorted newest
 * first, and the version in force now is loaded from the data source. Second, the holding search
 * result is fed into ReBalanceTableData together with the strategy tree and the total market
 * value. Third, those lines go to CurrentStrategyTable with the client's sensitivity, and
 * accrued-interest and grand-total lines are appended. The report then reads the table, the search
 * parameters and the model name and version through the getters.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEventComparator;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.strategy.CurrentStrategyTable;
import com.ralbera.m2crm.strategy.ReBalanceTableData;
import com.ralbera.m2crm.strategy.StrategyTreeModel;
import com.ralbera.m2crm.strategy.StrategyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CurrentStrategyReportData
{
	private HoldingSearchParameters moSearchParameters = null;
	private HoldingSearchResult moHoldingSearchResult = null;
	/**
	 * Defaults used by the two-argument constructor; the five-argument constructor replaces them
	 * with caller-supplied objects, which generateReportData then fills.
	 */
	private ReBalanceTableData moReBalanceTableData = new ReBalanceTableData();
	private CurrentStrategyTable moCurrentStrategyTable = new CurrentStrategyTable();
	private StrategyVersion moCurrStrategyVersion = null;
	/**
	 * Holds only ModelAssignEvent entries taken from the client's compliance events, sorted newest
	 * first, and is rebuilt on each load.
	 */
	private List moModelAssignments = null;
	/**
	 * Both values come from the holding search's total line and stay 0.0 when no total line
	 * exists.
	 */
	private double mdMktValueTotal;
	private double mdAccruedIntVal;
	

	public CurrentStrategyReportData(HoldingSearchParameters oSearchParameters, HoldingSearchResult oHoldingSearchResult)
	{
		moSearchParameters = oSearchParameters;
		moHoldingSearchResult = oHoldingSearchResult;
	}
	
	public CurrentStrategyReportData(HoldingSearchParameters oSearchParameters, 
									 HoldingSearchResult oHoldingSearchResult, 
									 ReBalanceTableData oReBalanceTableData, 
									 CurrentStrategyTable oCurrentStrategyTable,
									 StrategyVersion oCurrStrategyVersion)
	{
		moSearchParameters = oSearchParameters;
		moHoldingSearchResult = oHoldingSearchResult;
		moReBalanceTableData = oReBalanceTableData;
		moCurrentStrategyTable = oCurrentStrategyTable;
		moCurrStrategyVersion = oCurrStrategyVersion;
	}

	protected HoldingSearchParameters getHoldingSearchParameters()
	{
		return moSearchParameters;
	}
	
	
	protected ReBalanceTableData getReBalanceTableData()
	{
		return moReBalanceTableData;
	}
	
	protected CurrentStrategyTable getCurrentStrategyTable()
	{
		return moCurrentStrategyTable;
	}

	/**
	 * The order matters: processHoldings needs the strategy version that loadModelAssignments
	 * selects.
	 */
	public void generateReportData()
	{
		loadModelAssignments();
		processHoldings();
	}
	
	private void loadModelAssignments()
	{
		Client oClient = moSearchParameters.getClient();
		if (oClient != null)
		{
			if (moModelAssignments == null)
			{
				moModelAssignments = new ArrayList();
			}
			// The list is reused and cleared, so repeated calls do not accumulate events.
			moModelAssignments.clear();
			
			List oComplianceEvents = oClient.getComplianceEvents();
			//build up model assignments from compliance events
			for (int i=0; i<oComplianceEvents.size(); i++)
			{
				if (oComplianceEvents.get(i) instanceof ModelAssignEvent)
				{
					moModelAssignments.add(oComplianceEvents.get(i));
				}
			}
			
			//sort model assignments			
			sortModelAssignments();	
			// Runs after sorting because getModelAssignEventAtDate returns the first match in list
			// order.
			setCurrStrategyVersion();
		}
	}

    /**
     * Returns the newest undeleted assignment whose date is on or before oDate. The event time is
     * cut to a whole date by formatting and then parsing it, so an assignment made later the same
     * day still counts. If nothing matches, null is returned.
     */
    private ModelAssignEvent getModelAssignEventAtDate(Date oDate)
    {
		ModelAssignEvent oModelAssignEvent = null;          

		if (oDate == null) return null;
		  
        //iterate the model assignments in reverse order (latest to earliest),
        //find first model assigned before or at oDate  
        for (Iterator iter = moModelAssignments.iterator(); iter.hasNext();)
        {      	
        oModelAssignEvent = (ModelAssignEvent)iter.next(); 
        Date oEventDateTime = oModelAssignEvent.getCreatedDateTime();  		            	
        Date oEventDate = M2Formatter.parseDateString(M2Formatter.formatDate(oEventDateTime));            	
        // Example: today is day 10 and undeleted assignments fall on days 12, 5 and 1; day 12 is
        // skipped and day 5 is returned. A deleted event is passed over even when it is the
        // newest.
        if ((!oModelAssignEvent.isDeleted()) && (oDate.compareTo(oEventDate) >= 0 ))  
        	return oModelAssignEvent;
        }  		                

        return null;
    }
    
	private void setCurrStrategyVersion()
	{
		//get the model assigned as at today
	    ModelAssignEvent oModelAssignEvent = getModelAssignEventAtDate(new Date());	
		if (oModelAssignEvent != null)
		{
			String sStrategyVersionUID = oModelAssignEvent.getStrategyVersion();			
			// The event stores only a version UID; the full StrategyVersion is fetched from the
			// data source that CRMControl provides.
			StrategyVersion oStrategyVersion = getDataSource().getStrategyVersion(sStrategyVersionUID);
			moCurrStrategyVersion = oStrategyVersion;
		}		
		else
		{
			// Clearing matters on reload: a client whose assignments are all deleted or in the
			// future gets no model instead of keeping an earlier one.
			moCurrStrategyVersion = null;
		}		
	}

	private void sortModelAssignments()	
	{
		// sort in descending order
	    Collections.sort(moModelAssignments, ComplianceEventComparator.getInstanceDesc());
	}

	public String getModelName()
	{
		// Requires a strategy version to have been set, either by the five-argument constructor or
		// by generateReportData.
		Strategy oStrategy = moCurrStrategyVersion.getStrategy();
		return oStrategy.getName();
	}
	
	public String getModelVersion()
	{		
		return moCurrStrategyVersion.getCode();
	}
	
	private void processHoldings()
	{
		 Date oAsAtDate = moSearchParameters.getAsAtDate();
		 Currency oValCurrency = moSearchParameters.getValuationCurrency();
		 // Set before the null check so the table carries the date and currency even when no model
		 // is assigned.
		 moReBalanceTableData.setEffectiveDate(oAsAtDate);
		 moReBalanceTableData.setValuationCurrency(oValCurrency);
			
		if (moCurrStrategyVersion == null) return;
		
		List oNodeList = moCurrStrategyVersion.getNodeList();
		StrategyTreeModel oModel = StrategyUtils.createStrategyModel(oNodeList, false);		
        moReBalanceTableData.setStrategyModel(oModel);
         
        // Stays "0" when no total line is found; when there are several total lines, the last one
        // wins.
        String sActualHolding = "0";        
        
        //get the total market value from Holding Details
        for (int i=0; i<moHoldingSearchResult.getHoldingLineCount(); i++)
        {
            HoldingLine oHoldingLine = moHoldingSearchResult.getHoldingLine(i);
            if (oHoldingLine.isTotal())
            { 
                // Non-numeric text throws NumberFormatException. String.valueOf can switch to
                // exponent form, e.g. 12500000.0 becomes "1.25E7".
                mdMktValueTotal =  Double.parseDouble(oHoldingLine.getValuationMktVal());
            	mdAccruedIntVal =  Double.parseDouble(oHoldingLine.getAccruedInterestVal());            	
            	sActualHolding = String.valueOf(mdMktValueTotal); 
            }  
        }           

	    moReBalanceTableData.setAdjustedHolding(sActualHolding);
	    moReBalanceTableData.setIncludeAssetCodeInName(false);
	    moReBalanceTableData.processHoldings(moHoldingSearchResult);	    

	    List oReBalanceTableData = moReBalanceTableData.getReBalanceTableData();

	    //Set the current client's model sensitivity before setting the 
	    //ReBalTbl data for the current strategy table 	    
	    Client oClient = moSearchParameters.getClient();
	    double dSensitivity = oClient.getLastModelSensitivity();
	    moCurrentStrategyTable.setSensitivity(dSensitivity);
	    moCurrentStrategyTable.set(oReBalanceTableData); 
	  
	    // Re-calculate and add totals to table model (accrued interest and grand total)
	    recalculateTotals();
	}	
	
	private void recalculateTotals()
	{		
		// Walks the strategy table's lines, summing only headings and top-level lines so that
		// children under a heading are not counted twice.
		List oResults = moCurrentStrategyTable.getInstances();
		double dModelValue = 0;
		double dMtkValueTotal = 0.0;

		for (int i=0; i<oResults.size(); i++)
		{
			ReBalanceLineImpl oLineItem = (ReBalanceLineImpl)oResults.get(i);
			if (oLineItem.isHeading() || oLineItem.getParentReBalanceLine() == null)
			{
				// Empty actual values are skipped, whereas model values are always parsed and so
				// must be numeric.
				if (!oLineItem.getActualHoldingValue().equals(""))
				{
						dMtkValueTotal += Double.parseDouble(oLineItem.getActualHoldingValue());
				}
				// Example: top-level headings with model values 60000 and 40000 give a model total
				// of 100000.0, even when their children also carry values.
				dModelValue += Double.parseDouble(oLineItem.getModelValue());
			}
		}
		//Add Accrued Interest Total
		ReBalanceLineImpl oAccruedIntLine = new ReBalanceLineImpl(translate("LAB1151"), "",
				"", "", null, String.valueOf(mdAccruedIntVal), "","", "", "", "");
				oAccruedIntLine.setIsAccruedIntTotal(true);
				oAccruedIntLine.setValuationCurrency(moSearchParameters.getValuationCurrency());
		// Added before the grand total so the accrued-interest line appears above it in the table.
		moReBalanceTableData.addTotalLineToTable(oAccruedIntLine);

		ReBalanceLineImpl oTotalLine = new ReBalanceLineImpl(translate("LAB0686"), "",
				"", "", null, String.valueOf(mdMktValueTotal), "", "", "", "", "");
		oTotalLine.setIsTotal(true);
		oTotalLine.setValuationCurrency(moSearchParameters.getValuationCurrency());
		// The total line takes its actual value from the holding search total and its model value
		// from the sum computed above.
		oTotalLine.setModelValue(String.valueOf(dModelValue));
		moReBalanceTableData.addTotalLineToTable(oTotalLine);
	}

	
	private M2DataSource getDataSource()
	{
		return CRMControl.getDataSource();
	}
	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	private static final Logger moLogger = Logger.getLogger(CurrentStrategyReportData.class);
	
}
