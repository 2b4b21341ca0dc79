/*
 * Lays out a nine-column proposal table of holdings, with cell text and row counts taken from the
 * data provider. Every column has a two-line heading, and the three amount columns show the
 * valuation currency in parentheses on the second line. Apart from the column list, the only
 * layout rule is that the first cell of sub-header and total lines spans three columns.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ProposalReportContentPartOne extends M2ReportTableContent {

	public ProposalReportContentPartOne(ReportDataProvider dataProvider, boolean isShowIncome, String valuationCurrency) {
        super(dataProvider, true, true);
        
        List<M2ReportColumn> columns = new ArrayList<>();
        
        M2ReportColumn col;

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(1.0F)	// isn't fixed for a special first column 
        								.setColumnNameText(new String[]{"",""})
        			);
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(7.0F)
                        .setColumnNameText(new String[]{"Code",""}));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(10.0F)
        				.setColumnNameText(new String[]{"Asset Name",""}) );
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        				.setColumnNameText(new String[]{"Portfolio %",""}).setFontOverride(true).setNumericData(true) );
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        				.setColumnNameText(new String[]{"Quantity",""}).setFontOverride(true).setNumericData(true) );

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        		.setColumnNameText(new String[]{"Market Price","("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        		.setColumnNameText(new String[]{"Market Value","("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
        col = new M2ReportColumn();                                                                
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        		.setColumnNameText(new String[]{"Annual Income","("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true).setVisible(isShowIncome));
        
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        		.setColumnNameText(new String[]{"Annual Yield %",""}).setFontOverride(true).setNumericData(true).setVisible(isShowIncome));
        
        setReportColumns(columns);
	}

	@Override
    public int getTableHeaderCellColSpan(int row, int col) {
       return 1;
    }

    @Override
    public int getTotalReportRows(){
        return dataProvider.getRowCount();
    }

    @Override
    public String getFormattedCellValue(int column){
         return dataProvider.getFormattedCellValue(column);
    }

    @Override
    public int getCellColSpan(int col) {
         if (col == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
             return 3;
         } else if (col == 0 && dataProvider.getTotalLineDepth() > 0) {
             return 3;
         } else {
    		return 1;
         }
    }

}
