/*
 * Supplies the cell values for the entitlement view table, one IncomeEntitlementRowBean per row,
 * using iCol cases 0 to 12. Column 0 and info-note column 7 are always empty. Dates are formatted
 * as text, and consolidation rows blank their symbol, account and holding cells. The account
 * column depends on the client set by setClient and on the display field that the table's header
 * listener toggles, and setDisplayAccountField fires a data change so every cell is re-read.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTableModel;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class IncomeEntitlementViewTableModel
         extends    RowBeanExpandingTableModel
{

    /**
     * When this is null, or the client has no account with the row's owner UID, the account column
     * falls back to the bean's own short name.
     */
    private Client selectedClient;
    /**
     * Starts on sub-account code, so the first header click switches to AccountName.
     */
    private AdvisorLiterals.AccountDisplayField accountDisplayField = AdvisorLiterals.AccountDisplayField.SubAccountCode;
    //
	// Currently selected group
	//
	private int selectedGroupId;
    public IncomeEntitlementViewTableModel()
    {
    	
    }
    
    public IncomeEntitlementViewTableModel(int groupId)
    {
    	selectedGroupId = groupId;
    }


    /**
     * The twelve names follow getValueAt's iCol cases 1 to 12. The blank name at position 7 is the
     * info-note column and the blank at position 11 is the income currency column.
     */
    protected void addColumnNames(List oColumnNames)
    {
        oColumnNames.add("Date Entitled");
        oColumnNames.add("Date Paid");
        oColumnNames.add("Income");
        oColumnNames.add("Type");
        oColumnNames.add("Symbol Code");
        oColumnNames.add("Asset Name");
        oColumnNames.add("");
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

       // New formatters are built on each call, so no SimpleDateFormat instance is shared between
       // calls.
       SimpleDateFormat ddMMFormatter 	= new SimpleDateFormat("dd/MM/yyyy");
       SimpleDateFormat mmmFormatter 	= new SimpleDateFormat("MMM-yyyy");
        IncomeEntitlementRowBean         oItem         = (IncomeEntitlementRowBean)getRowBean(iRow);
        
        // A missing row bean gives an empty cell in every column.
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
            	// Consolidation rows show the entitled date as three-letter month and year; other
            	// rows show day/month/year.
            	if(oItem instanceof ConsolidationRowBean) {
            		return mmmFormatter.format(dateEntitled);
            	} else {
            		return ddMMFormatter.format(dateEntitled);
            	}
	        } else {
	        	return "";
	        }
        }
        if (iCol == 2)
        {
            if (datePaid!= null) {
                return ddMMFormatter.format(datePaid);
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
        // Always empty; the info-note renderer draws this cell.
        if (iCol == 7)
        {
            return "";
        }
        if (iCol == 8)
        {
        	if(oItem instanceof ConsolidationRowBean)
        	{
        		return "";
        	}
        	// A null short name blanks the cell even when the owner account could be resolved.
        	if(oItem.getHoldingAccountShortName() == null)
        		return "";
            // An owner UID of 0 skips the client lookup and shows the bean's short name.
            if (oItem.getHoldingOwnerAccountUid() != 0) {
            	
            	Account account = null;
            	if(selectedClient != null) {
            		account = selectedClient.getAccount(oItem.getHoldingOwnerAccountUid()+"");
            	}
            	if(account != null) {
            		// Show the sub account code when selected and present, else the short name
            		if(AdvisorLiterals.AccountDisplayField.SubAccountCode.equals(accountDisplayField)) {
            			// A sub-account code is shown without a leading space, and a null or empty
            			// code falls back to the short name with suffix.
            			if(account.getSubAccountCode() != null && !account.getSubAccountCode().isEmpty()) {
            				return account.getSubAccountCode();
            			}
            		}
            		return " " + AccountUtils.getShortNameWithSuffix(account);
            	}
            	return " " + oItem.getHoldingAccountShortName();
            } else{
            	return " " + oItem.getHoldingAccountShortName();	
            }
        }        
        
        if (iCol == 9)
        {
        	if(oItem instanceof ConsolidationRowBean) 
        		return "";
            // A zero quantity is blanked; any other quantity is returned as a boxed Double for the
            // amount renderer.
            if (oItem.getQuantityEntitled() != 0.0) {
                return oItem.getQuantityEntitled();
            } else {
                return "";
            }
        }            
        if (iCol == 10)
        {
             return oItem.getIncomeRateFormatted();
        }             

        if (iCol == 11)
        {
          return oItem.getIncomeCurrency();
        }         
        if (iCol == 12)
        {
          return oItem.getIncomeAmountValCcy();
        }

        // Any column index above 12 gives an empty cell.
        return "";
    }
    

    public void setColspanColumnValues(ColspanValues oColspanValues)
    {
        int             iRow  = oColspanValues.getRow();
        oColspanValues.getColumn();
        getRowBean(iRow);

    } // method setColspanColumnValues



    public void setClient(Client moSelectedClient) {
    	this.selectedClient = moSelectedClient;
		
	}
    public Client getClient() {
    	return selectedClient;
    }
    
    /**
     * Fires a full data change so every account cell is re-read in the new form.
     */
    public void setDisplayAccountField(AdvisorLiterals.AccountDisplayField field) {
    	accountDisplayField = field;
    	// Redraw the table
    	fireTableDataChanged();
    }
    
    public AdvisorLiterals.AccountDisplayField getDisplayAccountField(){
    	return accountDisplayField;
    }
    
} // class IncomeEntitlementViewTableModel
