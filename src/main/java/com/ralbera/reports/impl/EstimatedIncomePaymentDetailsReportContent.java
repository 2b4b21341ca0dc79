/*
 * Builds a twelve-column table of income payment lines with three header rows. The amount and
 * imputation-credit headers carry the valuation currency code and an "Estimated" third row. The
 * row count and cell text are passed straight to the data provider. Sub-header, subtotal and total
 * lines widen the first cell over two columns. The start date kept from the constructor is read
 * only by getReportNotes, which compares the end of the twelve-month period with the current time
 * and returns either one explanatory note or null.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class EstimatedIncomePaymentDetailsReportContent
  extends M2ReportTableContent
{
  /**
   * Start of the reporting period. It is used only to find the forecast end in getReportNotes.
   */
  private final Date startDate;
  
  public EstimatedIncomePaymentDetailsReportContent(ReportDataProvider newDataProvider, Date startDate)
  {
    super(newDataProvider, true, true);
    
    this.startDate = startDate;
    
    // Columns after the spacer use three header strings, one per header row. Only the two amount
    // columns fill the third row.
    List<M2ReportColumn> lReportColumns = new ArrayList();
    
    M2ReportColumn reportColumn = new M2ReportColumn();
    
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(2.0F).setColumnNameText(new String[] { "", "" }));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(5.0F).setColumnNameText(new String[] { "Date", "Entitled", "" }));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(5.0F).setColumnNameText(new String[] { "Date", "Paid", "" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(5.0F).setColumnNameText(new String[] { "Income", "", "" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(6.0F).setColumnNameText(new String[] { "Type", "", "" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(7.0F).setColumnNameText(new String[] { "Symbol", "Code", "" }).setFontOverride(true));
        
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(11.0F).setColumnNameText(new String[] { "Asset Name", "", "" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(6.0F).setColumnNameText(new String[] { "Assumed", "Holding", "" }).setFontOverride(true).setNumericData(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(6.0F).setColumnNameText(new String[] { "Income", "Rate", "" }).setFontOverride(true).setNumericData(true));
    
    reportColumn = new M2ReportColumn();
    // The currency code is read from the provider while the column is built, so the header text
    // stays fixed even if the provider's code changes later.
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(7.0F).setColumnNameText(new String[] { "Income", "Amount (" + dataProvider.getValuationCcyCode() + ")", "Estimated" }).setFontOverride(true).setNumericData(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(4.0F).setColumnNameText(new String[] { "Franked", "%", "" }).setFontOverride(true).setNumericData(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(7.0F).setColumnNameText(new String[] { "Imputation", "Credit (" + dataProvider.getValuationCcyCode() + ")", "Estimated" }).setFontOverride(true).setNumericData(true));
    
    setReportColumns(lReportColumns);
  }
  
  /**
   * Every header cell is one column wide in all three header rows.
   */
  public int getTableHeaderCellColSpan(int row, int col)
  {
    return 1;
  }
  
  public int getTotalReportRows()
  {
    return dataProvider.getRowCount();
  }
  
  public String getFormattedCellValue(int col)
  {
    return dataProvider.getFormattedCellValue(col);
  }
  
  public boolean hasPageCompleted()
  {
    return false;
  }
  
  public int getCellColSpan(int col)
  {
    // On sub-header, subtotal and total lines, column 0 spans two columns, covering the spacer and
    // Date Entitled.
    if ((col == 0) && 
      ((this.dataProvider.getSubHeaderLineDepth() > 0) || 
      (this.dataProvider.getSubTotalLineDepth() > 0) || (this.dataProvider.getTotalLineDepth() > 0))) {
      return 2;
    }
    return 1;
  }
  
  public float getTableHeaderFontOverride()
  {
    return 8.0F;
  }
  
  public List<String> getReportNotes()
  {
    // Both calendars use the default time zone and keep the time of day, so the comparison below
    // works to the millisecond, not by date alone.
    Calendar currentDate = new GregorianCalendar();
    currentDate.setTime(new Date());
    
    Calendar forecastEndDateCal = new GregorianCalendar();
    forecastEndDateCal.setTime(this.startDate);
    
    // This moves twelve months ahead. For example, a start of 15 Mar
    // 2024 becomes 15 Mar 2025.
    forecastEndDateCal.add(Calendar.MONTH, 12);
    
    // Step back to the last day of the previous month
    forecastEndDateCal.set(Calendar.DAY_OF_MONTH, 1);
    // Going to day 1 and then back one day lands on the last day of
    // the previous month. Continuing the example, 1 Mar 2025 minus one day gives 28 Feb 2025.
    forecastEndDateCal.add(Calendar.DAY_OF_MONTH, -1);
    // The note applies only while the period's last day is still later than now. Once that day has
    // passed, no note is built.
    if (forecastEndDateCal.after(currentDate))
    {
      List<String> notesList = new ArrayList();
      notesList.add("The columns marked as 'Estimate' contain income amounts estimated based on the income announced by the company in the same period 12 months earlier and assume the same portfolio quantities as held at present.");
      return notesList;
    }
    // null rather than an empty list, so a caller sees null once the forecast period is over.
    return null;
  }
}
