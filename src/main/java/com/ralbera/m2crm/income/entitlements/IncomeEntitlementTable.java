/*
 * Shows income entitlement search results in an expanding Swing table. The constructor builds it
 * on an IncomeEntitlementsTableModel and sets header text, widths and renderers for columns 1 to
 * 11. A search result comes in through one of two setSearchResults overloads: each copies its rows
 * into the shared moInstances list, appends the total row last and hands the list to the parent
 * table. getIncomeSearchResult returns that same list. The scroll pane and search panel references
 * are only stored through setters, and the component listener callbacks do nothing.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.income.IncomeRowBeanExpandingTable;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldRightAlignCellRenderer;
import com.ralbera.m2crm.income.TotalRowCellRenderer;
import com.ralbera.m2crm.income.received.IncomeSearchPanel;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class IncomeEntitlementTable extends IncomeRowBeanExpandingTable implements IncomeTable, ComponentListener {

    /**
     * Returns a fixed report type key that is the same for every instance and every result set.
     */
    public String getIncomeReportType() {
        return "IncomeEntitledStdNoConsolidation";
    }
    
    /**
     * Set only by the package-private setSearchResults overload.
     */
    private int moSelectedGroupId;
    private Client selectedClient;

    /**
     * setupColumns looks up columns by index, so the model passed to super must already have
     * produced the column model. AUTO_RESIZE_ALL_COLUMNS spreads any width change across every
     * column.
     */
    IncomeEntitlementTable() {
        super(new IncomeEntitlementsTableModel());
        setupColumns();
        this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    private void setupColumns() {
    	M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        
        M2TableHeaderRenderer oNorthEastAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oNorthEastAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.NORTH);
        oNorthEastAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        
        M2TableHeaderRenderer oNorthWestAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.NORTH);
        oNorthWestAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        
        MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
        MultiLineHeaderRenderer leftMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.LEFT);
    	M2TableCellRenderer m2TableCellRenderer = new M2TableCellRenderer();

        // Column 0 keeps its defaults. Each header value holds a newline so the multi-line header
        // renderer can draw it on two lines.
        TableColumn oDateEntitledColumn = getColumnModel().getColumn(1);
        oDateEntitledColumn.setHeaderValue("Date \nEntitled");
        oDateEntitledColumn.setPreferredWidth(60);
        oDateEntitledColumn.setHeaderRenderer(leftMultiLineRenderer);
        // The minimum width equals the preferred width, so auto-resizing never narrows this column
        // below 60.
        oDateEntitledColumn.setMinWidth(60);

        TableColumn oDatePaidColumn = getColumnModel().getColumn(2);
        oDatePaidColumn.setHeaderValue("Date \nPaid");
        oDatePaidColumn.setPreferredWidth(60);
        oDatePaidColumn.setHeaderRenderer(leftMultiLineRenderer);
        oDatePaidColumn.setMinWidth(60);

        // This renderer takes the table itself, so it can ask the table about the row it is
        // drawing.
        TotalRowCellRenderer oTotalRowRenderer = new TotalRowCellRenderer(this);

        TableColumn oIncomeTypeColumn = getColumnModel().getColumn(3);
        oIncomeTypeColumn.setPreferredWidth(48);
        // The label starts with a blank first line, so a one-word label still fills the same two
        // lines as "Date \nEntitled".
        oIncomeTypeColumn.setHeaderValue(" \nIncome");
        oIncomeTypeColumn.setCellRenderer(oTotalRowRenderer);
        oIncomeTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
        oIncomeTypeColumn.setMinWidth(48);

        TableColumn oIncomeSubTypeColumn = getColumnModel().getColumn(4);
        oIncomeSubTypeColumn.setPreferredWidth(48);
        m2TableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        oIncomeSubTypeColumn.setHeaderValue(" \nType");
        oIncomeSubTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
        oIncomeSubTypeColumn.setMinWidth(48);

        TableColumn oSymbolCodeColumn = getColumnModel().getColumn(5);
        oSymbolCodeColumn.setHeaderValue("Symbol \nCode");
        oSymbolCodeColumn.setPreferredWidth(70);
        oSymbolCodeColumn.setHeaderRenderer(leftMultiLineRenderer);
        oSymbolCodeColumn.setMinWidth(70);

        TableColumn oAssetColumn = getColumnModel().getColumn(6);
        oAssetColumn.setPreferredWidth(125);
        oAssetColumn.setHeaderValue(" \nAsset Name");
        oAssetColumn.setHeaderRenderer(leftMultiLineRenderer);
        oAssetColumn.setMinWidth(125);

        TableColumn oAccountColumn = getColumnModel().getColumn(7);
        oAccountColumn.setHeaderValue(" \nAccount");
        oAccountColumn.setHeaderRenderer(leftMultiLineRenderer);
        oAccountColumn.setPreferredWidth(48);
        oAccountColumn.setMinWidth(48);

        TableColumn oHoldingColumn = getColumnModel().getColumn(8);
        oHoldingColumn.setHeaderValue("Holding at \nEntitlement");
        // One amount renderer is shared by columns 8, 9 and 10, so any setting changed on it
        // applies to all three. Here it is set to show zero values.
        AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
        oAmountTableCellRenderer.setShowZeroValues(true);
        oHoldingColumn.setCellRenderer(oAmountTableCellRenderer);
        oHoldingColumn.setPreferredWidth(66);
        oHoldingColumn.setHeaderRenderer(rightMultiLineRenderer);
        oHoldingColumn.setMinWidth(66);

        TableColumn oIncomeRateColumn = getColumnModel().getColumn(9);
        oIncomeRateColumn.setHeaderValue("Income \nRate");
        oIncomeRateColumn.setCellRenderer(oAmountTableCellRenderer);
        oIncomeRateColumn.setPreferredWidth(60);
        oIncomeRateColumn.setHeaderRenderer(rightMultiLineRenderer);
        oIncomeRateColumn.setMinWidth(60);

        // No header value is set here, so column 10 keeps the header it got from the model.
        TableColumn oIncomeCurrencyColumn = getColumnModel().getColumn(10);
        oIncomeCurrencyColumn.setPreferredWidth(30);
        oIncomeCurrencyColumn.setCellRenderer(oAmountTableCellRenderer);
        oIncomeCurrencyColumn.setHeaderRenderer(rightMultiLineRenderer);
        oIncomeCurrencyColumn.setMinWidth(30);

        RowExpandedBoldRightAlignCellRenderer oRowExpandedBoldCellRenderer = new RowExpandedBoldRightAlignCellRenderer(this);
        // Column 11 uses the row-expanded renderer, which is built with this table, instead of the
        // shared amount renderer.
        TableColumn oIncomeColumn = getColumnModel().getColumn(11);
        oAmountTableCellRenderer.setShowZeroValues(true);
        oIncomeColumn.setCellRenderer(oRowExpandedBoldCellRenderer);
        oIncomeColumn.setHeaderValue("Income");
        oIncomeColumn.setPreferredWidth(54);
        oIncomeColumn.setHeaderRenderer(rightMultiLineRenderer);
        oIncomeColumn.setMinWidth(54);
    }


    /**
     * A single list is reused by every setSearchResults call. The 200 is only its starting
     * capacity.
     */
    private List moInstances = new ArrayList(200);

    /**
     * Example: with 3 result rows the list ends with 4 entries, and the total row, relabelled
     * "Totals", comes last. If the results array is null, the list holds only the total row. A
     * null total row throws a NullPointerException at setIncomeType before the parent table is
     * updated.
     */
    public void setSearchResults(IncomeEntitledSearchResults oIncomeSearchResult) {
        moInstances.clear();
        IncomeEntitlementRowBean[] resultsArray = oIncomeSearchResult.getResults();
        if (null != resultsArray) {
            for (int i=0;i<resultsArray.length;i++) {
                moInstances.add(resultsArray[i]);
            }
        }

        IncomeEntitlementRowBean totalRow = oIncomeSearchResult.getTotalRow();
        totalRow.setIncomeType("Totals");
        moInstances.add(totalRow);
        super.set(moInstances);
        // The total row is also registered on its own with the parent table, after the rows are
        // set.
        super.setTotalRow(oIncomeSearchResult.getTotalRow());
    }

    /**
     * Unlike the public overload, this one records the group id, appends the total row without
     * relabelling it and never calls setTotalRow.
     */
    void setSearchResults(IncomeEntitledSearchResults oIncomeSearchResult, int groupId) {
        moInstances.clear();
        moSelectedGroupId = groupId;
        IncomeEntitlementRowBean[] resultsArray = oIncomeSearchResult.getResults();
        if (null != resultsArray) {
            for (int i=0;i<resultsArray.length;i++) {
                moInstances.add(resultsArray[i]);
            }
        }

        moInstances.add(oIncomeSearchResult.getTotalRow());
        super.set(moInstances);
    }

    /**
     * Returns the live list, not a copy. The next setSearchResults call clears it and refills it.
     */
    public List getIncomeSearchResult() {
        return moInstances;
    }


    /**
     * Re-applies the resize mode set in the constructor.
     */
    private void resizeColumns() {
        this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
	/**
	 * All four ComponentListener callbacks ignore their events.
	 */
	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}
	
	/**
	 * Held as Object, but the setter accepts only a JScrollPane, so the cast in getScrollPaneRef
	 * holds. Before the setter is called the field is null, and the getter returns null.
	 */
	private Object moScrollPaneRef = null;
	private IncomeSearchPanel moSearchPanel = null;
	 
	private JScrollPane getScrollPaneRef() {
	   return (JScrollPane) moScrollPaneRef;
	}
	
	public void setScrollPaneRef(JScrollPane oSP) {
		moScrollPaneRef = oSP;
	}
	
	/**
	 * Stored for the private getter and is null until this is called.
	 */
	public void setSearchPanelRef(IncomeSearchPanel oSP) {
		moSearchPanel = oSP;
	}
	 
	private IncomeSearchPanel getSearchPanel() {
		return moSearchPanel;
	}

}
