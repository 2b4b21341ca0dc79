/*
 * Builds the rows for the cash movement report by joining three data source results in memory.
 * search() loads cash movements that match a CashMovementSearchCriteria, plus owners and owner
 * accounts limited by the report's executives and company. It groups the movements by owner ID and
 * indexes the accounts by account ID. It then walks the owners and makes one MovementBean for each
 * movement whose account is known. getCashMvmtInfoBeans returns null until search() has run, and
 * each run replaces the list.
 */
package com.ralbera.m2crm.reports.cashMovements;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HmcInfoBean;
import com.ralbera.m2crm.data.OwnerAccountInfoBean;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data_crm.CurrencyImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CashMovementsSearch {
	
   private CashMovementReportCriteria reportCriteria;
   private List cashMvmtInfoBeans;
   /**
    * Passed only to the owner account lookup; any account that lookup leaves out has its movements
    * dropped at the join below.
    */
   private final boolean filterOutNonActivatedAccounts;

   public CashMovementsSearch (CashMovementReportCriteria reportCriteria, boolean filterOutNonActivatedAccounts) {
       this.reportCriteria = reportCriteria;
       this.filterOutNonActivatedAccounts = filterOutNonActivatedAccounts;
   }

	public void search () {
	
	   CashMovementSearchCriteria searchCriteria = new CashMovementSearchCriteria(reportCriteria);
	
	   List cashHmcMovements =
	      CRMControl.getDataSource().getOwnerAccountCashMovementsForController(searchCriteria);
	
	   List ownerInfoBeans =
	      CRMControl.getDataSource().getOwnerInfo(null, null,
	         reportCriteria.getRestrictByExecutives(), null, reportCriteria.getCompanyId());
	
	   List ownerAccountInfoBeans = 
	      CRMControl.getDataSource().getOwnerAccountInfo(null, null,
	         reportCriteria.getRestrictByExecutives(), filterOutNonActivatedAccounts, null, reportCriteria.getCompanyId());
	
	
	   moLogger.debug("Number of Owner Account Cash Movements = "+cashHmcMovements.size());
	   moLogger.debug("Number of Owner Info beans = "+ownerInfoBeans.size());
	   moLogger.debug("Number of Owner Account Info Beans = "+ownerAccountInfoBeans.size());
	
	   // Maps each owner ID to that owner's movements, kept in the order the data source returned
	   // them.
	   Map cashHmcMap = new HashMap();
	
	
	   for ( int i=0; i<cashHmcMovements.size(); i++ ) {
	      HmcInfoBean cashHmcBean = (HmcInfoBean) cashHmcMovements.get(i);
	      // Primitive IDs are boxed as Long so that movements and owners with the same number land
	      // on the same map key.
	      Long ownerExtRefM2Id = new Long(cashHmcBean.getOwnerExtRefM2Id()) ;
	      List hmcBeansForOwner = (List) cashHmcMap.get(ownerExtRefM2Id);
	      if ( hmcBeansForOwner == null ) {
	         hmcBeansForOwner = new ArrayList();
	         cashHmcMap.put(ownerExtRefM2Id, hmcBeansForOwner);
	      }		
	      hmcBeansForOwner.add(cashHmcBean);
	   }
	
	   // Maps each owner account ID to its account bean; if an ID repeats, the last bean is kept.
	   Map ownerAccountMap = new HashMap();
	   for ( int i=0; i<ownerAccountInfoBeans.size(); i++ ) {
	      OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean) ownerAccountInfoBeans.get(i);
	      Long ownerAccountM2Id = new Long(ownerAccountInfoBean.getOwnerAccountM2Id());
	      ownerAccountMap.put(ownerAccountM2Id,ownerAccountInfoBean);
	   }
	
	   this.cashMvmtInfoBeans = new ArrayList();
		
	   // Output order follows the owner list, then each owner's movements. Movements of owners
	   // missing from ownerInfoBeans never appear.
	   for ( int i=0; i<ownerInfoBeans.size(); i++ ) {
	      OwnerInfoBean ownerInfoBean = (OwnerInfoBean) ownerInfoBeans.get(i);
	      Long ownerExtRef = new Long(ownerInfoBean.getOwnerM2Id());
	      List ownerHmcInfoBeans = (List) cashHmcMap.get(ownerExtRef);
	      if ( ownerHmcInfoBeans != null ) {
	         for ( int j=0; j<ownerHmcInfoBeans.size(); j++ ) {
	            HmcInfoBean hmcInfoBean = (HmcInfoBean) ownerHmcInfoBeans.get(j);
	            Long ownerAccountM2Id = new Long(hmcInfoBean.getOwnerAccountM2Id());
	            OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean) ownerAccountMap.get(ownerAccountM2Id);
	            // Movements whose account is not in ownerAccountMap are skipped, so rows only
	            // cover accounts returned for the same executives and company.
	            if ( ownerAccountInfoBean != null ) {
	               // create record
	               MovementBean cashMovementBean = new MovementBean();
	               cashMovementBean.setClientId(ownerInfoBean.getClientId());
	               cashMovementBean.setSearchName(ownerInfoBean.getClientSearchName());
	               cashMovementBean.setEffectiveDate(hmcInfoBean.getHmcEffectiveDate());
	               cashMovementBean.setMovementType(hmcInfoBean.getMvmtHeaderMvmtType());
	               cashMovementBean.setMovementDescription(hmcInfoBean.getMvmtHeaderDesc());
	               cashMovementBean.setAccount(ownerAccountInfoBean.getControllerAccountShortName());
	               cashMovementBean.setOwnerAccountUid(ownerAccountInfoBean.getOwnerAccountM2Id());
	
	               // The holding currency ID is turned into a string key for
	               // CurrencyImpl.getByUID, and only the currency's code is stored.
	               Currency hmcCurrency = CurrencyImpl.getByUID(hmcInfoBean.getHoldingCurrencyM2Id()+"");
	               cashMovementBean.setCurrency(hmcCurrency.getCode());
	               cashMovementBean.setNetAmount(new Double(hmcInfoBean.getHmcNetAmount()));
	               cashMovementBean.setExchangeRate(new Double(hmcInfoBean.getExchangeRate()));
	               cashMovementBean.setNetAmountInValuationCurrency(new Double(hmcInfoBean.getHmcNetAmountInValCcy()));
	
	               // Trade currency stays null when the ID is 0 or less or has no matching
	               // currency, while the trade price is stored whatever its value.
	               if ( hmcInfoBean.getTradeCurrencyM2Id()>0 ) {
	                  Currency tradeCurrency = CurrencyImpl.getByUID(hmcInfoBean.getTradeCurrencyM2Id()+"");
	                  if ( tradeCurrency != null ) {
	                     cashMovementBean.setTradeCurrency(tradeCurrency.getCode());
	                  }
	               }
	               cashMovementBean.setTradePrice(new Double(hmcInfoBean.getTradePrice()));
	               // Adds through the getter, which returns the list created above.
	               getCashMvmtInfoBeans().add(cashMovementBean);
	            }
	         }
	      }
	   }
	
	   moLogger.debug("Number of cashMvmtInfoBeans = "+getCashMvmtInfoBeans().size());
	}
	
	public List getCashMvmtInfoBeans () {
	   return cashMvmtInfoBeans;
	}

   private static final Logger moLogger = Logger.getLogger(CashMovementsSearch.class);
}
