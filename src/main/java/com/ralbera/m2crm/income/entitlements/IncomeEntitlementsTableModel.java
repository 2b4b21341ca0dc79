/*
 * Supplies the cell values for an eleven-column entitlement layout, iCol cases 1 to 11 plus an
 * empty column 0. Unlike the view model, it has no info-note column and shows the holding
 * account's short name directly at column 7. The group id passed to the constructor only affects
 * how a consolidation row's entitled date is formatted.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTableModel;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class IncomeEntitlementsTableModel
         extends    RowBeanExpandingTableModel
{
    public IncomeEntitlementsTableModel()
    {
    	
    }
    
    /**
     * The group id is read only by the entitled-date case of getValueAt.
     */
    public IncomeEntitlementsTableModel(int groupId)
    {
    	selectedGroupId = groupId;
    }
    
	//
    // Currently selected group
    //
    private int selectedGroupId;
    
    /**
     * The eleven names line up with getValueAt's iCol cases 1 to 11, with the blank name at
     * position 10 being the income currency.
     */
    protected void addColumnNames(List oColumnNames)
    {
        oColumnNames.add("Date Entitled");
        oColumnNames.add("Date Paid");
        oColumnNames.add("Income");
        oColumnNames.add("Type");
        oColumnNames.add("Symbol Code");
        oColumnNames.add("Asset Name");
        oColumnNames.add("Account");
        oColumnNames.add("Holding at Entitlement");
        oColumnNames.add("Income Rate");
        oColumnNames.add("");
        oColumnNames.add("Income");

    }


    private String getMonth(IncomeLine oItem)
    {
        String  sResult = oItem.getMonth();
        IncomeLine oParent = (IncomeLine)oItem.getParent();
        if (oParent != null) sResult = "";
        return sResult;
    } // method getMonth


    public Object getValueAt(int iRow, int iCol)
    {

        SimpleDateFormat dateDormatter = new SimpleDateFormat("dd/MM/yyyy");
        // Both formatters use the dd/MM/yyyy pattern, so each date branch below produces
        // day/month/year text.
        SimpleDateFormat mmmFormatter = new SimpleDateFormat("dd/MM/yyyy");
        IncomeEntitlementRowBean         oItem         = (IncomeEntitlementRowBean)getRowBean(iRow);
        
        if (oItem == null) return "";

        Date  dateEntitled  = oItem.getDateEntitled();
        Date  datePaid  = oItem.getDatePaid();
        if (iCol == 0)
        {
            return "";
        }
        if (iCol == 1)
        {
            if (dateEntitled != null) {
            		// This branch runs only for a consolidation row while group 3 is selected.
            		if(oItem instanceof ConsolidationRowBean
            				&& selectedGroupId == 3) {
            					return mmmFormatter.format(dateEntitled);
            		}else{
	            		return dateDormatter.format(dateEntitled);
            			}
			          } else {
			            return "";
			          }
        }
        if (iCol == 2)
        {
            if (datePaid!= null) {

                return dateDormatter.format(datePaid);
            } else {
                return "";
            }
        }
        if (iCol == 3)
        {
            return oItem.getIncomeType();
        }       
        if (iCol == 4)
        {
            return oItem.getIncomeSubType();
        }           
        if (iCol == 5)
        {
        	if(oItem instanceof ConsolidationRowBean) {
        		return "";
        	}else {
        		return oItem.getSymbolExchange();
        	}
        	   
        }        
         if (iCol == 6)
        {
        	return oItem.getAssetName();
        }
        if (iCol == 7)
        {
        	// Consolidation rows are blanked; other rows return the short name as stored, which
        	// may be null.
        	if(oItem instanceof ConsolidationRowBean)
        	{
        		return "";
        	}else {
        	return oItem.getHoldingAccountShortName();
        	}
        }
        
        if (iCol == 8)
        {
        	// Consolidation rows are not blanked here, so a zero quantity shows empty and any
        	// other quantity shows as a Double.
        	if(oItem.getQuantityEntitled() != 0.0) {
        		return oItem.getQuantityEntitled();
        	}else {
        		return "";
		    	}
		    }            
        if (iCol == 9)
        {
             return oItem.getIncomeRateFormatted();
        }             

        if (iCol == 10)
        {
          return oItem.getIncomeCurrency();
        }         
        if (iCol == 11)
        {
          return oItem.getIncomeAmountValCcy();
        }

        return "";
    }


    public void setColspanColumnValues(ColspanValues oColspanValues)
    {
        int             iRow  = oColspanValues.getRow();
        oColspanValues.getColumn();
        getRowBean(iRow);

    } // method setColspanColumnValues


} // class IncomeEntitlementsTableModel
