/*
 * Supplies the column headers and cell values for an expanding table of income entitlement rows.
 * The headers are two identifying columns, one header per month label and a totals column. Month
 * labels come from the constructor, setMonths or setEndingMonths. If none were given,
 * addColumnNames builds the twelve months ending with the current month. getValueAt maps each
 * column index onto the row bean's asset fields, its entitlement grid or its total.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTableModel;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class IncomeEntitlementCalenderTableModel extends RowBeanExpandingTableModel
{
    private String[] months;
      
    public IncomeEntitlementCalenderTableModel()
    {
    }
    
    public IncomeEntitlementCalenderTableModel(String[] months) 
    {
      this.months = months;
    }
    
    protected void addColumnNames( List oColumnNames)
    {
        oColumnNames.add( "Symbol Code");
        oColumnNames.add( "Asset Name");
        if( getMonths() == null)
        {
          /** Default to current months **/         
          Calendar cal = new GregorianCalendar();
          cal.setTime( new Date());
          // Calendar.MONTH is zero-based, so one is added to get the 1-based month that
          // generateMonths expects. The generated labels end with the current month.
          months = generateMonths(cal.get(Calendar.MONTH) + 1, cal.get( Calendar.YEAR));
        }        
        
        for( int i=0; i < getMonths().length; i++)
            oColumnNames.add( getMonths()[ i]);
        oColumnNames.add("Totals");
   }
    
   public void setColspanColumnValues( ColspanValues oColspanValues)
    {
        int iRow = oColspanValues.getRow();
        oColspanValues.getColumn();
        
        getRowBean(iRow);
    }
    
    public Object getValueAt(int iRow, int iCol)
    {
        IncomeEntitlementCalendarRowBean oItem = (IncomeEntitlementCalendarRowBean) getRowBean(iRow);
       
        if( oItem == null)
            return "";
               
        double[] values = oItem.getEntitlementGrid();   
        
        if( iCol == 0)
            return "";
             
        if( iCol == 1)
            return oItem.getAssetCode();
        
        if( iCol == 2)
            return oItem.getAssetName();
        
        // Columns from 3 on map to grid entries, so column 3 is grid[0]. With a 12-entry grid,
        // columns 3 to 14 are months and column 15 is the total.
        if(iCol >= 3 && iCol < values.length+3)
        	return values[iCol-3];
        
        if(iCol == 15){// UPDATE THIS VALUE IF MONTHS ARE NOT 12
            return oItem.calculateTotal();
        }    
               
        return "";
      };

	public void setMonths(String[] months) {
		this.months = months;
	}
	
	private String[] generateMonths(int startMonth, int startYear) {
		 String[] months= new String[12];
		 	int month = startMonth;
		        int year = startYear;
		        for (int i = 0; i < 12; i++) {
		            // The array is filled backwards, so index 11 holds the start month and index 0
		            // holds the month eleven months earlier. For example, starting at month 2 of
		            // year Y gives index 11 = month 2 of Y, index 10 = month 1 of Y and index 9 =
		            // month 12 of Y-1. The newline splits each header into a month line and a year
		            // line.
		            months[11-i] = DateUtils.getMonthName(month) + "\n" + year;
		            if (--month < 1) {
		                month = 12;
		                year--;
		            }
		        }
		        return months;
	}
	
	public String[] getMonths() {
		return months;
	}

	/**
	 * The given month (1-based) becomes the last of the twelve labels.
	 */
	public void setEndingMonths(int month, int currentYear) {
		months = generateMonths(month,currentYear);

	}
}
