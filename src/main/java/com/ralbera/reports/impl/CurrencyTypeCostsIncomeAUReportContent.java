/*
 * Builds an eighteen-column holdings table for one currency, with cost, market, gain/loss and
 * income groups, and supplies the header spans, row spans and footnotes for it. The constructor
 * fixes the column layout once. The span methods are then answered against those column indices,
 * while the row count and cell text are passed straight to the data provider. The currency code
 * and report date given to the constructor are used only in the third footnote. Header and body
 * fonts are fixed at 8 and 7.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CurrencyTypeCostsIncomeAUReportContent extends M2ReportTableContent
{
  /**
   * Both are read only by getReportNotes. The constructor always overwrites the empty defaults.
   */
  private String currency = "";
  private String msReportDate = "";
  
  public CurrencyTypeCostsIncomeAUReportContent(ReportDataProvider newDataProvider, boolean multipleClients, String currencyCode, String reportDate)
  {
    super(newDataProvider, true, true);
    currency = currencyCode;
    msReportDate = reportDate;
    

    // List position is the column index tested in getTableHeaderCellColSpan and getCellColSpan, so
    // inserting or removing a column shifts every span check after it.
    List<M2ReportColumn> lReportColumns = new ArrayList();
    
    // Blank column
    M2ReportColumn reportColumn = new M2ReportColumn();
    // Index 0 is a one-unit spacer. On sub-header and total lines, getCellColSpan stretches this
    // cell over indices 0 to 3.
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(1.0F)
      .setColumnNameText(new String[] { "", "" }));
    // Asset Code, Asset Description
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(8.0F)
      .setColumnNameText(new String[] { "Asset", "Code" }));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(17.0F)
      .setColumnNameText(new String[] { "", "Asset Description" }));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(8.0F)
      .setColumnNameText(new String[] { "", "Account" }));
    reportColumn = new M2ReportColumn();
    // The hidden client column is still added, so indices 5 to 17 stay the same whether or not
    // there are several clients.
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(8.0F)
      .setColumnNameText(new String[] { "", "Client" }).setVisible(multipleClients));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(9.0F)
      .setColumnNameText(new String[] { "", "Quantity" }).setFontOverride(true).setNumericData(true));
    // Cost Data
    reportColumn = new M2ReportColumn();
    // Each hyphen becomes one em dash (U+2014), giving a ruled caption. The caption sits in the
    // first header string of index 6, the header row and column where the two-column Cost span is
    // set.
    String tempString = "------ Cost ------";
    tempString = tempString.replaceAll("-", "\u2014");
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(7.0F)
      .setColumnNameText(new String[] { tempString, "Avg Price" }).setFontOverride(true).setNumericData(true));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(9.0F)
      .setColumnNameText(new String[] { "", "Value" }).setFontOverride(true).setNumericData(true));
    
    // Blank column
    reportColumn = new M2ReportColumn();
    // Index 8 is a spacer between the cost and market groups. No header span covers it.
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(1.0F)
      .setColumnNameText(new String[] { "", "" }));
    // Market data
    reportColumn = new M2ReportColumn();
    // Caption for index 9, which spans the Market group over 9 and 10.
    tempString = "------ Market ------";
    tempString = tempString.replaceAll("-", "\u2014");
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(8.0F)
      .setColumnNameText(new String[] { tempString, "Price" }).setFontOverride(true).setNumericData(true));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(10.0F)
      .setColumnNameText(new String[] { "", "Value" }).setFontOverride(true).setNumericData(true));
    reportColumn = new M2ReportColumn();
    // Portfolio % at index 11 has its own top-row text and sits outside every span.
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(5.0F)
      .setColumnNameText(new String[] { "Portfolio", "%" }).setFontOverride(true).setNumericData(true));
    // Gain / Loss Data
    tempString = "-- Gain/Loss --";
    // Caption for index 12, the first of the two Gain/Loss columns, 12 and 13.
    tempString = tempString.replaceAll("-", "\u2014");
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(6.0F)
      .setColumnNameText(new String[] { tempString, "Value" }).setFontOverride(true).setNumericData(true));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(5.0F)
      .setColumnNameText(new String[] { "", "%" }).setFontOverride(true).setNumericData(true));
    // Income data
    reportColumn = new M2ReportColumn();
    // Caption for index 14, whose four-column span covers rate, the spacer at 15, annual value and
    // yield (14 to 17).
    tempString = "Income (last 12 mths published)";
    tempString = tempString.replaceAll("-", "\u2014");
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(6.0F)
      .setColumnNameText(new String[] { tempString, "rate pa" }).setFontOverride(true).setNumericData(true));
    // Blank
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(1.0F)
      .setColumnNameText(new String[] { "", "" }));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(6.0F)
      .setColumnNameText(new String[] { "", "Annual Value" }).setFontOverride(true).setNumericData(true));
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(4.0F)
      .setColumnNameText(new String[] { "", "Yield %" }).setFontOverride(true).setNumericData(true));
    
    setReportColumns(lReportColumns);
  }
  
  /**
   * Only header row 0 is widened. The first and the last index of each group both return the group
   * width: col 6 or 7 gives 2, and col 14 or 17 gives 4. Every other row or column gives 1.
   */
  public int getTableHeaderCellColSpan(int row, int col)
  {
    if (row == 0)
    {
      if ((col == 6) || (col == 7)) {
        return 2;
      }
      if ((col == 9) || (col == 10)) {
        return 2;
      }
      if ((col == 12) || (col == 13)) {
        return 2;
      }
      if ((col == 14) || (col == 17)) {
        return 4;
      }
    }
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
    // On any sub-header, subtotal or total line (depth above zero), column 0 spans four columns,
    // covering indices 0 to 3. Detail lines keep single cells.
    if ((col == 0) && ((dataProvider.getSubHeaderLineDepth() > 0) || 
      (dataProvider.getSubTotalLineDepth() > 0) || (dataProvider.getTotalLineDepth() > 0))) {
      return 4;
    }
    return 1;
  }
  
  public float getTableHeaderFontOverride()
  {
    return 8.0F;
  }
  
  public float getTableBodyFontOverride()
  {
    return 7.0F;
  }
  
  public List<String> getReportNotes()
  {
    StringBuilder sb1 = new StringBuilder();
    StringBuilder sb2 = new StringBuilder();
    
    // Note a is fixed text. Note b embeds the constructor's currency code and date exactly as
    // passed, so a null argument would print as "null".
    sb1.append("a - Income data (Dividend and Interest etc) either does not apply or is not currently available for this asset and is not reflected in any of the totals.");
    
    sb2.append("b - This asset is held in a different currency and has been converted to ").append(currency).append(" ");
    sb2.append("at the FX conversion rate prevailing at ");
    sb2.append(msReportDate);
    
    // Notes come back in a fixed order: the general income note, then a, then b.
    List<String> notesList = new ArrayList();
    
    notesList.add("The income Annual Value is the gross amount you would have earned (pre-tax) had you held the asset for the last rolling 12 months. Australian dividend information is sourced by Paritech.");
    notesList.add(sb1.toString());
    notesList.add(sb2.toString());
    return notesList;
  }
}
