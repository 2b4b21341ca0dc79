/*
 * Builds the monthly calendar view of income entitlements: symbol and asset name in columns 1 and
 * 2, one income column per month from column 3, and a totals column at index 15. The month list is
 * held both here and in an IncomeEntitlementCalenderTableModel; each constructor and setter keeps
 * the two in step and rewrites the month header texts, and the setters then fire a data change so
 * cells are re-read. setSearchResults fills a reused row list, appends a "Monthly Totals" row and
 * passes the list to the expanding-table base.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.income.IncomeRowBeanExpandingTable;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldLeftAlignCellRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldRightAlignCellRenderer;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 *  Monthly calendar income entitlement report 
 *  along the columns are the months, either those passed to the table
 *  or, if none are passed, those supplied by the model.
 */
public class IncomeEntitlementCalendarTable extends IncomeRowBeanExpandingTable implements IncomeTable {

  /**
   * Month headings matching the model's; entry i heads the column at index i + 3.
   */
  private String[] months;
  private List     moInstances = new ArrayList(200);
  
  public IncomeEntitlementCalendarTable(JComponent attachPoint) {

	  super(new IncomeEntitlementCalenderTableModel());
	  
	  // This constructor takes its months from the model, so the headings are whatever the model
	  // starts with.
	  IncomeEntitlementCalenderTableModel model = (IncomeEntitlementCalenderTableModel)getModel(); 
	  
	  this.months = model.getMonths();
	  
	  setupColumns();

      setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
  }

  public IncomeEntitlementCalendarTable(String[] months) {

	  super(new IncomeEntitlementCalenderTableModel());
	  
	  this.months = months;
	  
	  IncomeEntitlementCalenderTableModel model = (IncomeEntitlementCalenderTableModel)getModel(); 
	  
      // The caller's months go into the model before setupColumns, so the header loop and the
      // model's cell values use the same months.
      model.setMonths(months);
      
      setupColumns();

      setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
  }
  
  /**
   * return the type of this report.
   */
  public String getIncomeReportType() {
	  return "IncomeEntitledCalendar";
  }
  
  /**
   * return the search results including totals
   */
  public List getIncomeSearchResult() { return moInstances; }
  
  
  private void setupColumns() {

	M2TableHeaderRenderer           oCenterAlignedHeaderRenderer    = new M2TableHeaderRenderer();
	M2TableHeaderRenderer           oRightAlignedHeaderRenderer     = new M2TableHeaderRenderer();
	M2TableHeaderRenderer           oNorthEastAlignedHeaderRenderer = new M2TableHeaderRenderer();
	M2TableHeaderRenderer           oNorthWestAlignedHeaderRenderer = new M2TableHeaderRenderer();
	MultiLineHeaderRenderer         rightMultiLineRenderer          = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
	MultiLineHeaderRenderer         leftMultiLineRenderer           = new MultiLineHeaderRenderer(SwingConstants.LEFT);
	TableColumn                     oSymbolCodeColumn               = null;
	TableColumn                     oAssetColumn                    = null;
	TableColumn                     oIncomeColumn                   = null;
	M2TableCellRenderer             m2TableCellRenderer             = new M2TableCellRenderer();

	oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

	oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

	oNorthEastAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
	oNorthEastAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

	oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
	oNorthWestAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);

	RowExpandedBoldLeftAlignCellRenderer  oRowExpandedBoldLeftAlignCellRenderer = new RowExpandedBoldLeftAlignCellRenderer(this);

	// One bold right-aligned renderer showing zeros and decimals is shared by every month column
	// and the totals column.
	RowExpandedBoldRightAlignCellRenderer boldRightCellRenderer = new RowExpandedBoldRightAlignCellRenderer(this);

	boldRightCellRenderer.setShowZeroValues(true);
	boldRightCellRenderer.setShowDecimalValues(true);
	
	oSymbolCodeColumn = getColumnModel().getColumn(1);
	oSymbolCodeColumn.setHeaderValue("Symbol \nCode");
	oSymbolCodeColumn.setPreferredWidth(70);
	oSymbolCodeColumn.setHeaderRenderer(leftMultiLineRenderer);
	oSymbolCodeColumn.setMinWidth(70);

	oAssetColumn = getColumnModel().getColumn(2);
	oAssetColumn.setPreferredWidth(125);
	oAssetColumn.setHeaderValue("Asset Name" + "\n");
	oAssetColumn.setCellRenderer(oRowExpandedBoldLeftAlignCellRenderer);
	oAssetColumn.setHeaderRenderer(leftMultiLineRenderer);
	oAssetColumn.setMinWidth(125);
	
	// With null months no month column is configured; otherwise month i goes to column i + 3, so
	// twelve months fill columns 3 to 14.
	if (months!=null) {
	  for (int i=0 ; i < months.length ; i++ ) {
			oIncomeColumn = getColumnModel().getColumn(i+3);
			oIncomeColumn.setCellRenderer(boldRightCellRenderer);
			oIncomeColumn.setHeaderValue(months[i] );
			oIncomeColumn.setPreferredWidth(100);
			oIncomeColumn.setHeaderRenderer(rightMultiLineRenderer);
			oIncomeColumn.setMinWidth(100);
	  }
	}


	// total column at the end
			oIncomeColumn = getColumnModel().getColumn(15);
			// Index 15 is the column right after twelve month columns at 3 to 14.
			oIncomeColumn.setPreferredWidth(100);
			oIncomeColumn.setHeaderValue(" Totals\n");
			oIncomeColumn.setCellRenderer(boldRightCellRenderer);
			oIncomeColumn.setHeaderRenderer(rightMultiLineRenderer);
			oIncomeColumn.setMinWidth(100);

			
  }

  
  /**
   * return the months displayed along the top of the calendar.
   */
  public String [] getMonths() {
	 return this.months; 
  }
  
  /**
   * set the month headings along the top of the calendar.
   */
  public void setMonths(String[] months) {  
	// months must not be null, since its length drives the header loop below.
	this.months = months;
	IncomeEntitlementCalenderTableModel model = (IncomeEntitlementCalenderTableModel)getModel();
	model.setMonths(months);
    TableColumn oSymbolCodeColumn = null;
    String month = "";
	for (int i=0 ; i < months.length ; i++ )
	{
		oSymbolCodeColumn = getColumnModel().getColumn(i+3);
		month = months[i];
		 // Hyphens become newlines so the multi-line header renderer splits the heading, so "A-B"
		 // shows as A above B.
		 month = month.replaceAll("-","\n");
		oSymbolCodeColumn.setHeaderValue(month);
	}
	// The data change makes the table re-read every cell against the new months.
	model.fireTableDataChanged();
  }
  
  /**
   * set the month headings along the top of the calendar from the given ending month and year.
   */
  public void setEndingMonths(int month,int year) {  
	IncomeEntitlementCalenderTableModel model = (IncomeEntitlementCalenderTableModel)getModel();
	// The model derives the month list from the ending month and year and the table copies it
	// back; unlike setMonths, these headings keep any hyphens.
	model.setEndingMonths(month,year);
	months = model.getMonths();
    TableColumn oSymbolCodeColumn = null;
	for (int i=0 ; i < months.length ; i++ )
	{
		oSymbolCodeColumn = getColumnModel().getColumn(i+3);
		oSymbolCodeColumn.setHeaderValue(months[i]);
	}
	model.fireTableDataChanged();
  }
  
  /**
   * set the search results for the panel.
   */
  public void setSearchResults(IncomeEntitledCalendarSearchResults calendarSearchResults) {
	  
		// Rows are copied in order into the reused list, then the total row is labelled "Monthly
		// Totals" in its asset name and appended last. A null results array leaves only the total
		// row, and a null total row throws at setAssetName.
		moInstances.clear();
	    
		IncomeEntitlementCalendarRowBean[] resultsArray = calendarSearchResults.getResults();
		
		System.out.println("setSearchResults 1");
		
		if (resultsArray != null) {
			for (int i = 0; i < resultsArray.length; i++) {
				moInstances.add(resultsArray[i]);
			}
		}

		IncomeEntitlementCalendarRowBean totalRow = calendarSearchResults.getTotalRow();
		totalRow.setAssetName("Monthly Totals");

		moInstances.add(totalRow);
		
	    super.set(moInstances);
  }


}
