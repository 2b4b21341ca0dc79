/*
 * Supplies the nine columns of the orders table from a flat row list built out of a proposal's
 * portfolio groupings. setProposal keeps only children whose action quantity is at least 1 in
 * either direction, each preceded by its grouping row. Groupings with no such child are left out
 * entirely. Grouping rows show only their name in column 0, or "Totals" for total rows, and
 * setColspanColumnValues tells the table to merge their first columns. Header names carry the
 * currency of the controller's current proposal, falling back to the selected currency and then
 * the data source default.
 */
package com.ralbera.m2crm.clients.proposals.orders;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.proposals.calculation.CurrentPortfolioPercentageCalculator;
import com.ralbera.proposals.calculation.ProposalsCalculator;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OrdersTableModel extends AbstractTableModel {
    private List<PortfolioBean> flatRowData = new ArrayList<>(0);
    private double totalProposalAmount;

    public int getRowCount() {
        return flatRowData.size();
    }

    public int getColumnCount() {
        return 9;
    }

    public String getColumnName(int index) {
        ProposalController controller = ProposalController.getInstance();
        ProposalBean proposal = controller.getCurrentProposal();
        // The currency suffix is built for every column, but only columns 5 and 8 use it. For
        // example, a USD currency gives "Current\nMkt Value\n(USD)". The \n separates header lines
        // for the MultiLineHeaderRenderer that OrdersTable sets on each column.
        String ccy = "...";
        if (proposal != null) {
            ccy = "(" + proposal.getValuationCurrency() + ")";
        } else {
            Currency currency = controller.getSelectedCurrency();
            if (currency == null) {
                // This fallback applies when there is neither a current proposal nor a selected
                // currency.
                currency = CRMControl.getDataSource().getDefaultCurrency();
            }
            ccy = "(" + currency.getCode() + ")";
        }
        String result = "";
        switch (index) {
            case 0:
                result = "Symbol\nCode";
                break;
            case 1:
                result = "Asset Name";
                break;
            case 2:
                result = "Current\nQuantity";
                break;
            case 3:
                result = "Current\nPF %";
                break;
            case 4:
                result = "Account";
                break;
            case 5:
                result = "Current\nMkt Value\n" + ccy;
                break;
            case 6:
                result = "Action";
                break;
            case 7:
                result = "Action\nQuantity";
                break;
            case 8:
                result = "Est\nMkt Value\n" + ccy;
                break;
        }
        return result;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        PortfolioBean row = flatRowData.get(rowIndex);
        String result = "";
        // Grouping rows are handled before the switch. A total row reaches getTotalRowValueAt only
        // if it also reports isGrouping.
        if (row.isGrouping()) {
            if (row.isTotalRow()) {
                return getTotalRowValueAt(columnIndex, row);
            } else if (columnIndex == 0) {
                return row.getAssetName();
            } else {
                return "";
            }
        }
        switch (columnIndex) {
            case 0:
                result = row.getAssetCode();
                break;
            case 1:
                result = row.getAssetName();
                break;
            case 2:
                result = row.getCurrentQuantityFormatted();
                break;
            case 3:
                result = row.getCurrentPortfolioPercentageFormatted();
                break;
            case 4:
                result = row.getAccountNameFormatted();
                break;
            case 5:
                result = row.getMarketValueFormatted();
                break;
            case 6:
                result = getAction(row);
                break;
            case 7:
                result = row.getProposalActionQuantityFormatted();
                break;
            case 8:
                result = getEstimatedMarketValue(row);
                break;
        }
        return result;
    }

    private String getAction(PortfolioBean row) {
        // The default cash row shows no action even when a buy or sell code is set.
        if (row.isDefaultCashBean()) {
            return "";
        } else {
            // Any other code, and the default cash row, show blank.
            if (row.getProposalAction() == PortfolioBean.ACTION_BUY) {
                return " BUY";
            } else if (row.getProposalAction() == PortfolioBean.ACTION_SELL) {
                return " SELL";
            } else {
                return "";
            }
        }
    }


    public void setProposal(ProposalBean proposal)
    {
        // A new list replaces the old one and the total is reset, so each call starts empty. A
        // null proposal leaves the table with no rows.
        flatRowData = new ArrayList<PortfolioBean>();
        totalProposalAmount = 0;
        if (proposal!=null) {
            List<PortfolioGroupingBean> groupings = proposal.getPortfolioData();
            for (Iterator<PortfolioGroupingBean> j = groupings.iterator(); j.hasNext();) {
                boolean hasData = false;
                PortfolioGroupingBean grouping = j.next();
                List<PortfolioBean> children = grouping.getPortfolioData();
                for (Iterator<PortfolioBean> i = children.iterator();i.hasNext();) {
                    PortfolioBean child = i.next();
                    // Quantities strictly between -1 and 1 count as no order. For example, 0.5 or
                    // -0.3 are skipped, while -1 or 2 qualify. One qualifying child is enough to
                    // include the grouping.
                    if (child.getProposalActionQuantity()<=-1 || child.getProposalActionQuantity()>=1) {
                        hasData = true;
                        break;
                    }
                }
                if (hasData) {
                    flatRowData.add(grouping);
                    // The second pass adds the qualifying children after their grouping row and
                    // adds each one's proposal amount to totalProposalAmount.
                    for (Iterator<PortfolioBean> i = children.iterator();i.hasNext();) {
                        PortfolioBean child = i.next();
                        if (child.getProposalActionQuantity()<=-1 || child.getProposalActionQuantity()>=1) {
                            flatRowData.add(child);
                            totalProposalAmount+=child.getProposalAmount();
                        }
                    }
                }
            }
        }
        // The event makes the table re-read the row count and all values after the rebuild.
        fireTableDataChanged();
    }

    private Object getTotalRowValueAt(int columnIndex, PortfolioBean row) {
        switch (columnIndex) {
            case 0:
                return "Totals";
            default:
                return "";
        }
    }

    public void setColspanColumnValues(ColspanValues oColspanValues) {
        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();
        PortfolioBean row = flatRowData.get(iRow);
        // Only grouping and total rows are widened. For columns 0 to 3 the span is set with (0,4),
        // so the table reads column 0 and the grouping name fills the merged cell. Other rows keep
        // the one-column span the table set.
        if (row.isGrouping() || row.isTotalRow()) {
            if (iColumn >=0 && iColumn <=3) {
                oColspanValues.setColspanColumnValues(0,4);
            }
        }
    }

    /**
     * OrdersTable uses this to decide which rows render bold. It throws for an index outside the
     * current list.
     */
    PortfolioBean getRow(int row) {
        return flatRowData.get(row);
    }

    /**
     * A single calculator instance is reused to value every row's action quantity.
     */
    private ProposalsCalculator calculator = new CurrentPortfolioPercentageCalculator();



    private String getEstimatedMarketValue(PortfolioBean row) {
        // For example, with consideration type "N", current quantity 100 and action quantity -100,
        // the market value of 5000 is returned as -5000. Every other case asks the calculator to
        // value the action quantity.
        if (row.getConsiderationType().equals("N") && row.getProposalActionQuantity() == -1 * row.getCurrentQuantity()) {
            // selling the whole holding: use the current market value directly
            return row.formatIntegerAmount(row.getMarketValue() * -1);
        } else {
            return row.formatIntegerAmount(calculator.calculateMarketValue(row,row.getProposalActionQuantity()));
        }
    }
}
