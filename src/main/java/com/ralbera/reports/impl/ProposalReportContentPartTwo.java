/*
 * Lays out a ten-column proposal table that sets current holdings beside the proposed action for
 * each, and adds a note naming the model behind a rebalance. The constructor stores the rebalance
 * flag, the manual-change flag and the model for getReportNotes, then builds the columns with
 * two-line headings; three of them show the valuation currency in parentheses. Cell text and row
 * counts come from the data provider. The first cell of sub-header and total lines spans three
 * columns.
 */
package com.ralbera.reports.impl;

import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ProposalReportContentPartTwo extends M2ReportTableContent {

	/**
	 * These three fields are read only by getReportNotes.
	 */
	private final boolean isRebalancedProposal;
	private final boolean isManualChanges;
	/**
	 * The model is dereferenced only when isRebalancedProposal is true, so a null model passes
	 * unused otherwise.
	 */
	private final ModelBean model;
	
	public ProposalReportContentPartTwo(ReportDataProvider dataProvider, String valuationCurrency,
									boolean isRebalancedProposal, ModelBean model, boolean isManualChanges) {
        super(dataProvider, true, true);
        
        this.isRebalancedProposal = isRebalancedProposal;
        this.isManualChanges = isManualChanges;
        this.model = model;
        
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
        							.setColumnNameText(new String[]{"Current","Quantity"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(7.0F)
        							.setColumnNameText(new String[]{"Current","Portfolio %"}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        // Account and Action hold text: neither is marked numeric or given a font override.
        columns.add(col.setAlignment(0).setInitialWidth(5.0F)
        							.setColumnNameText(new String[]{"Account",""}));
        
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(9.0F)
        		.setColumnNameText(new String[]{"Current Market Value","("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(5.0F)
				.setColumnNameText(new String[]{"Action",""}));

        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
        		.setColumnNameText(new String[]{"Action Quantity",""}).setFontOverride(true).setNumericData(true));
        col = new M2ReportColumn();
        columns.add(col.setAlignment(2).setInitialWidth(10.0F)
				.setColumnNameText(new String[]{"Estimated Action Amount","("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
        setReportColumns(columns);
	}

	@Override
    public int getTableHeaderCellColSpan(int row, int col) {
       // Header cells never span.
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
    public List<String> getReportNotes() {
    	List<String> notes = new ArrayList<>();
        StringBuilder sbNotes = new StringBuilder();
		if(isRebalancedProposal) {
			sbNotes.append("Rebalance based on Model '").append(model.getName()).append(" - ").append(model.padVersion()).append("'");				        
	        if(isManualChanges) {
	        	sbNotes.append(" with manual adjustments.");
	        }
	        notes.add(sbNotes.toString());
		} 
	return notes;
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
