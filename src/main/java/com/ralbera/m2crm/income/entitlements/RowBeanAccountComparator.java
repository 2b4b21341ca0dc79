/*
 * Orders IncomeEntitlementRowBean rows by holding account, placing rows without one first and
 * treating two missing accounts as equal.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.util.Comparator;

public class RowBeanAccountComparator
   implements Comparator
{
   /**
    * Both arguments must be IncomeEntitlementRowBean, or the casts throw ClassCastException. When
    * both accounts are present, the holding account's own compareTo decides the order.
    */
   public int compare(Object o1, Object o2)
   {
   	if((((IncomeEntitlementRowBean)o1).getHoldingAccount() == null)
   			&&(((IncomeEntitlementRowBean)o2).getHoldingAccount() == null)){
   		return 0;
   	}
   	// Rows without a holding account sort first
   	if(((IncomeEntitlementRowBean)o1).getHoldingAccount() == null){
   		return -1;
   	}
   	if(((IncomeEntitlementRowBean)o2).getHoldingAccount() == null){
   		return 1;
   	}
     return ((IncomeEntitlementRowBean)o1).getHoldingAccount().compareTo(
           	  ((IncomeEntitlementRowBean)o2).getHoldingAccount());
   }
} // class RowBeanAccountComparator
