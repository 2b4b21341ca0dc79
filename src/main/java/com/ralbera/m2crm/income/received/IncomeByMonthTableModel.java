/*
 * Turns IncomeLine rows into cell values for the income-by-month table. getValueAt picks one
 * getter per column, blanks the month on child rows, and blanks the date, asset and account
 * columns on rows with sub-items. The account column gets its text through AccountUtils, using the
 * client received by onClientChanged and the field chosen by setDisplayAccountField, which also
 * refreshes the table. setColspanColumnValues merges columns 1 to 4 for heading and total rows.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.income.IncomeClientChangedListener;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.util.AccountUtils;

import java.util.List;

class IncomeByMonthTableModel extends IncomeTableModel implements IncomeClientChangedListener, SubAccountDisplayModel
{

	public IncomeByMonthTableModel ()
	{
	}
	
	protected void addColumnNames (List oColumnNames)
	{  
		// The order here sets the header labels for the indexes that getValueAt and the table's
		// setupColumns rely on.
		oColumnNames.add (translate ("LAB0491"));
		oColumnNames.add (translate ("LAB1412"));
		oColumnNames.add (translate ("LAB0025"));
		oColumnNames.add (translate ("LAB0002"));
		oColumnNames.add (translate ("LAB0085"));
		oColumnNames.add (translate ("LAB0118"));
		oColumnNames.add (translate ("LAB0485"));
		oColumnNames.add (translate ("LAB0092"));
		oColumnNames.add ("Net Income");
		oColumnNames.add (translate ("LAB0020"));
		oColumnNames.add (translate ("LAB0035"));
	}
   
/**
 * Only top-level rows show their month, so each month label appears once per group and child rows
 * stay blank.
 */
private String getMonth (IncomeLine oItem)
{
   String sResult = oItem.getMonth();
   IncomeLine oParent = (IncomeLine)oItem.getParent ();
   if (oParent != null)
      sResult = "";
   return sResult;
}
	
	public Object getValueAt(int iRow, int iCol)
	{
	  IncomeLine oItem = (IncomeLine)get(iRow);

      if (oItem == null)
         return "";
      
      boolean bIsExpanded = isExpanded(oItem) ;
      // Rows with sub-items leave the date, asset and account columns blank by falling through to
      // the final empty string.
      boolean isParent = (oItem.getSubItemCount () > 0);
	  // The tree column shows no text
	  if (iCol == 0)
		  return "";
	  
      if (iCol == 1)
         return getMonth (oItem);
     
      if (iCol == 2 && !isParent)
         return oItem.getDate();
      
      if (iCol == 3 && !isParent)
         return oItem.getAssetName();

      if (iCol == 4 && !isParent) {
    	  String text = null;
    	  // Example: with the sub-account code field selected and no code found, the short name
    	  // with suffix is tried next. If that is also empty, the line's own account text is
    	  // shown.
    	  if (AdvisorLiterals.AccountDisplayField.SubAccountCode.equals(accountDisplayField)) {
    		  text = AccountUtils.getSubAccountCode(selectedClient, oItem.getOwnerAccountUid());
    	  }
    	  if (text == null || text.isEmpty()) {
    		  text = AccountUtils.getShortNameWithSuffix(selectedClient, oItem.getOwnerAccountUid());
    	  }
    	 
    	  if (text != null && !text.isEmpty()) {
    		  return text;
    	  } else {
    		  return oItem.getAccount();
    	  }
      }
      
      if (iCol == 5)
    	  return oItem.getDividends();

      if (iCol == 6)
    	  return oItem.getInterest();
      
      if (iCol == 7)
    	  return oItem.getOther();

      if (iCol == 8)
    	  return oItem.getExpenses();
      
      if (iCol == 9)
    	  return oItem.getNetInc();      

      if (iCol == 10)
          return oItem.getAmount();

      if (iCol == 11 && !bIsExpanded) // Hide currency if main row is expanded
          return oItem.getCurrency();     
      
	  return "";
	}
	
	public void setColspanColumnValues (ColspanValues oColspanValues)
	{
		int iRow = oColspanValues.getRow();
		int iColumn = oColspanValues.getColumn();
		LineItem oItem = get(iRow);
		
		// Heading and total rows span columns 1 to 4
		if ((oItem.isHeading() || oItem.isTotal() ) && 
            iColumn >= 1 && iColumn <= 4)
		{	
			oColspanValues.setColspanColumnValues(1,4);
		}  
	}

    /**
     * Null until onClientChanged runs. It is passed as is to the AccountUtils lookups for the
     * account column.
     */
    private Client selectedClient; 
    @Override
    public void onClientChanged(Client client) {
        selectedClient = client;
    }

    private AdvisorLiterals.AccountDisplayField accountDisplayField = AdvisorLiterals.AccountDisplayField.SubAccountCode; 
     @Override
    public void setDisplayAccountField(AdvisorLiterals.AccountDisplayField field) 
    {
        accountDisplayField = field;
        // Fires a data-changed event so the account column redraws with the new field.
        this.fireTableDataChanged();    
    }

     @Override
    public AdvisorLiterals.AccountDisplayField getDisplayAccountField() 
    {
        return accountDisplayField;
    }
}
