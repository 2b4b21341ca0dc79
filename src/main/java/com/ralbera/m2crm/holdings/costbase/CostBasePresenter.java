/*
 * Coordinates the cost base summary and analysis views for one client. The constructor registers
 * itself with both views. Analyses from the web service are appended to dataCache and their
 * movements indexed by UID, so selection callbacks that carry only a UID can find the bean.
 * Selections are restricted to a single effective date and handed on for supercession validation.
 * The holding of the first analysis added is sent with every later lookup by symbol.
 */
package com.ralbera.m2crm.holdings.costbase;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.holdings.costbase.view.CostBaseAnalysisView;
import com.ralbera.m2crm.holdings.costbase.view.CostBaseSummaryView;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.mvmts.ValidateSupercessionController;
import com.ralbera.m2web.holdings.CostBaseAnalysis;
import com.ralbera.m2web.holdings.CostBaseAnalysisChain;
import com.ralbera.m2web.holdings.CostBaseMovementBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CostBasePresenter {

	private final CostBaseSummaryView summaryView;
	private final CostBaseAnalysisView analysisView;
	private final Client selectedClient;

	public CostBasePresenter(final CostBaseSummaryView summaryView, final CostBaseAnalysisView analysisView, final Client selectedClient) {
		super();
		this.summaryView = summaryView;
		this.analysisView = analysisView;
		this.selectedClient = selectedClient;
		summaryView.setPresenter(this);
		analysisView.setPresenter(this);
	}

	private List<CostBaseMovementBean> selectedSummaries = new ArrayList<CostBaseMovementBean>();
	private List<CostBaseAnalysis> dataCache = new ArrayList<CostBaseAnalysis>();
	/**
	 * Keeps the first bean seen for each movement UID; later analyses carrying the same UID do not
	 * replace it.
	 */
	private Map<Long,CostBaseMovementBean> mvmtIndex = new HashMap<Long,CostBaseMovementBean>();
	/**
	 * 0 means no analysis has been added yet.
	 */
	private long firstHoldingId;

	private static final Logger logger = Logger.getLogger(CostBasePresenter.class);
	private List<String> additionAnalysisSymbols = new ArrayList<String>();

	public void notifyMovementSummarySelected(long movementUid, boolean isSelected) {

		// A UID that was never indexed yields null here.
		CostBaseMovementBean movement = mvmtIndex.get(movementUid);
		if(!isSelected) {
			// remove from collection
			selectedSummaries.remove(movement);
		}
		else {
			// keep only selections with the same effective date as this one
			for(int i= selectedSummaries.size()-1;i>=0;i--) {
				// The loop runs backwards so that removing by index does not skip the next item;
				// e.g. selections dated A, B plus a new one dated B leave B and the new one.
				CostBaseMovementBean summary=selectedSummaries.get(i);
				if(!summary.getEffectiveDate().equals(movement.getEffectiveDate())) {
					// remove the item
					selectedSummaries.remove(i);
				}
			}
			// once removed then add
			selectedSummaries.add(movement);
		}
		// The view is always given the updated selection list, whether the movement was selected
		// or deselected.
		summaryView.setSelections(selectedSummaries);
	}

	public void validateCostSupercession() {
		new ValidateSupercessionController().validateCostSupercession(selectedSummaries);
	}

	public void addAnalysisData(CostBaseAnalysis analysis) {
		// Only the first analysis added sets the holding; later ones leave it unchanged.
		if(firstHoldingId==0) {
			firstHoldingId = analysis.getHoldingUid();
		}
		this.getDataCache().add(analysis);
		// now sort out the movement cache
		CostBaseAnalysisChain[] chains = analysis.getCostBaseData();
		for(CostBaseAnalysisChain chain : chains) {
			CostBaseMovementBean[] mvmts = chain.getMovements();
			for(CostBaseMovementBean mvmt : mvmts) {
				if(!mvmtIndex.containsKey(mvmt.getMovementUid())) {
					mvmtIndex.put(mvmt.getMovementUid(), mvmt);
				}
			}
		}
	}

	public List<CostBaseAnalysis> getDataCache() {
		return dataCache;
	}

	/**
	 * Returns true only when no cached chain's first movement has this symbol, and false at the
	 * first match.
	 */
	public boolean validateChainExists(String symbol) {
		for(CostBaseAnalysis analysis : this.dataCache) {
			CostBaseAnalysisChain[] chains = analysis.getCostBaseData();
			for(CostBaseAnalysisChain chain : chains) {
				if(chain.getMovements()[0].getSymbol().equals(symbol)) {
					return false;
				}
			}
		}
		return true;
	}	

	public CostBaseAnalysis analyseCostBase(final String symbol) {
		CostBaseAnalysis data;
		try {
			// The symbol is recorded before the call, so it stays in the list even when the lookup
			// fails.
			this.additionAnalysisSymbols.add(symbol);
			data = WebServiceClientFactory.getM2WebClient().analyseCostBase(selectedClient.getUIDAsLong(), firstHoldingId,symbol);
			// A null result shows an error but is still returned to the caller as null.
			if(data==null) {
				this.summaryView.handleError("Could not find that holding for this client, with the same account and currency as the other holdings on this page.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			this.summaryView.handleError("An unexpected error occurred during cost-base analysis.\n\n" + e.getMessage());
			return null;
		}
		return data;
	}

	public Movement loadMovementForSummary(long movementUid) {
		try {
			return CRMControl.getDataSource().getMovementRequest(movementUid+"");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			this.summaryView.handleError("An unexpected error occurred while loading the movement.\n\n" + e.getMessage());
		}
		return null;
	}

	public Client getClient() {
		return selectedClient;
	}

	public void addAnalysisData(List<Long> supercessionMvmtUids) {
		// Each UID is fetched separately; a failure is reported and the loop continues with the
		// next UID, adding every analysis that succeeds through the single-analysis overload.
		for(Long supercessionMvmtUid : supercessionMvmtUids) {
			try {
				CostBaseAnalysis analysis = WebServiceClientFactory.getM2WebClient().analyseCostBaseForMovement(selectedClient.getUIDAsLong(),supercessionMvmtUid);
				this.addAnalysisData(analysis);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				this.summaryView.handleError("An unexpected error occurred while loading additional analysis data.\n\n" + e.getMessage());
			}
		}
		
	}


}
