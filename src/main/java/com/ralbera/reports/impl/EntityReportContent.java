/*
 * Defines a nine-column table pairing each entity's identity and contact details with an asset
 * holding, its quantity and cost. The layout is fixed once in the constructor. No header or body
 * cell is ever widened. The row count and cell text are passed straight to the data provider by
 * column index, so the provider's column order has to match the order of this list.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class EntityReportContent
  extends M2ReportTableContent
{
  public EntityReportContent(ReportDataProvider newDataProvider)
  {
    super(newDataProvider, true, true);
    // List position is the col value later passed to getFormattedCellValue.
    List<M2ReportColumn> lReportColumns = new ArrayList<>();
    M2ReportColumn reportColumn = new M2ReportColumn();
    // Index 0 is a one-unit spacer with an empty two-row header.
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(1.0F).setColumnNameText(new String[] { "", "" }));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(
    	reportColumn.setAlignment(0).setInitialWidth(8.0F).setColumnNameText(new String[] { "", "Entity ID" }).setFontOverride(true)
    );
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(12.0F).setColumnNameText(new String[] { "", "Search Name" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    // The two strings form two header rows, with "Primary" above "Contact Name".
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(6.0F).setColumnNameText(new String[] { "Primary", "Contact Name" }).setFontOverride(true).setNumericData(true));
    reportColumn = new M2ReportColumn();
    
    
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(12.0F).setColumnNameText(new String[] { "", "Email" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(10.0F).setColumnNameText(new String[] { "", "Phone" }).setFontOverride(true).setNumericData(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(25.0F).setColumnNameText(new String[] { "", "Asset Name" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(8.0F).setColumnNameText(new String[] { "", "Quantity" }).setFontOverride(true).setNumericData(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(8.0F).setColumnNameText(new String[] { "", "Cost" }).setFontOverride(true).setNumericData(true));
    
    setReportColumns(lReportColumns);
  }
  
  /**
   * Every header cell is a single column, because this table has no group captions.
   */
  public int getTableHeaderCellColSpan(int row, int col)
  {
    return 1;
  }
  
  public String getFormattedCellValue(int col)
  {
    return dataProvider.getFormattedCellValue(col);
  }
  
  /**
   * There is no line-depth check, so every body cell spans one column, even on subtotal or total
   * lines.
   */
  public int getCellColSpan(int col)
  {
    return 1;
  }
  
  public int getTotalReportRows()
  {
    return dataProvider.getRowCount();
  }
}
