/*
 * Runs the price performance query and joins its results in memory with owner and owner account
 * records fetched under the same branch, agent bank, executive and client status filters. search
 * must be called before getCashMvmtInfoBeans, which returns null until then. A movement becomes
 * one MovementBean only if its owner appears in the owner list and its account appears in the
 * account list. The output follows the order of the owner list, then the order of movements within
 * each owner.
 */
package com.ralbera.m2crm.reports.trade_history;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HmcInfoBean;
import com.ralbera.m2crm.data.OwnerAccountInfoBean;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.reports.cashMovements.CashMovementSearchCriteria;
import com.ralbera.m2crm.reports.cashMovements.MovementBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Executes search based on PricePerformanceReportCriteria
 */
public class PricePerformanceSearch {
	private PricePerformanceReportCriteria reportCriteria;
	private List cashMvmtInfoBeans;
	/**
	 * Passed to the owner account lookup, so any account it leaves out also removes that account's
	 * movements from the result.
	 */
	private final boolean filterOutNonActivatedAccounts;
	public PricePerformanceSearch(PricePerformanceReportCriteria reportCriteria,
			boolean filterOutNonActivatedAccounts) {
		this.reportCriteria = reportCriteria;
		this.filterOutNonActivatedAccounts = filterOutNonActivatedAccounts;
	}

	private static final Logger moLogger	= Logger.getLogger(PricePerformanceSearch.class);
	public void search() {
		// Dates, sort order, currency and the agent bank, branch and executive filters reach the
		// movement query through the cash movement criteria.
		CashMovementSearchCriteria searchCriteria = new CashMovementSearchCriteria(reportCriteria.getCashMovementReportCriteria());
		List cashHmcMovements = CRMControl.getDataSource().getOwnerAccountPricePerformanceForController(searchCriteria);
		List ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(
					reportCriteria.getRestrictByBranchOffice(), 
					reportCriteria.getRestrictByAgentBank(), 
					reportCriteria.getRestrictByExecutives(),
					reportCriteria.getRestrictByClientStatus());

		List ownerAccountInfoBeans = CRMControl.getDataSource().getOwnerAccountInfo(
					reportCriteria.getRestrictByBranchOffice(), 
					reportCriteria.getRestrictByAgentBank(), 
					reportCriteria.getRestrictByExecutives(),
					filterOutNonActivatedAccounts,
					reportCriteria.getRestrictByClientStatus());
		// The counts of the three fetched lists are logged at debug level before the join.
		moLogger.debug("Number of Owner Account Cash Movements = " + cashHmcMovements.size());
		moLogger.debug("Number of Owner Info beans = " + ownerInfoBeans.size());
		moLogger.debug("Number of Owner Account Info Beans = " + ownerAccountInfoBeans.size());
		// Group the movements by owner
		Map cashHmcMap = new HashMap();
		for (int i=0;i<cashHmcMovements.size();i++) {
			HmcInfoBean hmcBean = (HmcInfoBean)cashHmcMovements.get(i);
			// Movements are keyed by their owner external reference id, which is matched further
			// down against each owner's M2 id.
			Long ownerExtRefM2Id = new Long(hmcBean.getOwnerExtRefM2Id());
			List hmcBeansForOwner = (List)cashHmcMap.get(ownerExtRefM2Id);
			if (hmcBeansForOwner == null) {
				hmcBeansForOwner = new ArrayList();
				cashHmcMap.put(ownerExtRefM2Id, hmcBeansForOwner);
			}
			hmcBeansForOwner.add(hmcBean);
		}

		Map ownerAccountMap = new HashMap();
		for (int i=0;i<ownerAccountInfoBeans.size();i++) {
			OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean)ownerAccountInfoBeans.get(i);
			// If two account records share an M2 id, the later one wins.
			Long ownerAccountM2Id = new Long(ownerAccountInfoBean.getOwnerAccountM2Id());
			ownerAccountMap.put(ownerAccountM2Id, ownerAccountInfoBean);
		}
		cashMvmtInfoBeans = new ArrayList();
		for (int i=0;i<ownerInfoBeans.size();i++) {
			OwnerInfoBean ownerInfoBean = (OwnerInfoBean)ownerInfoBeans.get(i);
			Long ownerExtRef = new Long(ownerInfoBean.getOwnerM2Id());
			List ownerHmcInfoBeans = (List)cashHmcMap.get(ownerExtRef);
			// Owners without movements add nothing, and movements whose owner is not in the owner
			// list are never reached.
			if (ownerHmcInfoBeans != null) {
				for (int j=0;j<ownerHmcInfoBeans.size();j++) {
					HmcInfoBean hmcInfoBean = (HmcInfoBean)ownerHmcInfoBeans.get(j);
					Long ownerAccountM2Id = new Long(hmcInfoBean.getOwnerAccountM2Id());
					OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean)ownerAccountMap.get(ownerAccountM2Id);
					// Movements whose account was not returned by the account lookup are skipped.
					if (ownerAccountInfoBean != null) {
						MovementBean cashMovementBean = new MovementBean();
						cashMovementBean.setClientId(ownerInfoBean.getClientId());
						cashMovementBean.setSearchName(ownerInfoBean.getClientSearchName());
						cashMovementBean.setEffectiveDate(hmcInfoBean.getHmcEffectiveDate());
						cashMovementBean.setMovementType(hmcInfoBean.getMvmtHeaderMvmtType());
						cashMovementBean.setMovementDescription(hmcInfoBean.getMvmtHeaderDesc());
						// The account column shows the controller account short name from the
						// account record.
						cashMovementBean.setAccount(ownerAccountInfoBean.getControllerAccountShortName());
						// The holding currency must resolve, or getCode throws; the trade currency
						// below is looked up by its own id and checked for null.
						Currency hmcCurrency = (Currency) CurrencyImpl.getByUID(hmcInfoBean.getHoldingCurrencyM2Id() + "");
						cashMovementBean.setCurrency(hmcCurrency.getCode());
						// The amount, the rate and the amount in valuation currency are each boxed
						// into a Double.
						cashMovementBean.setNetAmount(new Double(hmcInfoBean.getHmcNetAmount()));
						cashMovementBean.setExchangeRate(new Double(hmcInfoBean.getExchangeRate()));
						cashMovementBean.setNetAmountInValuationCurrency(new Double(hmcInfoBean.getHmcNetAmountInValCcy()));
                        Currency tradeCurrency = (Currency)CurrencyImpl.getByUID(hmcInfoBean.getTradeCurrencyM2Id()+"");
                        // A trade currency that does not resolve leaves the bean's trade currency
                        // unset rather than causing a failure.
                        if (tradeCurrency != null) {
                            cashMovementBean.setTradeCurrency(tradeCurrency.getCode());
                        }
						cashMovementBean.setTradePrice(hmcInfoBean.getTradePrice());
						cashMovementBean.setMovementHeaderUid(hmcInfoBean.getMvmtHeaderUid());
						// The bean is appended to the list created before the loop.
						getCashMvmtInfoBeans().add(cashMovementBean);
					}
				}
			}
		}
		moLogger.debug("Number of cashMvmtInfoBeans = " + getCashMvmtInfoBeans().size());
	}
	public List getCashMvmtInfoBeans() {
		return cashMvmtInfoBeans;
	}

}
