/*
 * Adapts a proposal's grouped portfolio data to a Swing table. setProposal flattens each grouping
 * and its children into one row list, and getValueAt, setValueAt and isCellEditable all read that
 * list by row index. Two flags hide columns: getColumnCount shrinks the count, and
 * normaliseColumnIndex maps each visible index back to the full 14-column layout before any
 * per-column switch. Edits are parsed and passed to the shared ProposalController rather than
 * written here. A Swing timer blinks the default cash row's proposal amount when that amount is
 * -1.0 or lower, repainting through the table given to setTable.
 */
package com.ralbera.m2crm.clients.proposals;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ProposalsTableModel extends AbstractTableModel {
	
	/**
	 * Indices into the full 14-column layout, that is, after normaliseColumnIndex; column 7, the
	 * proposal quantity, has no constant and is reached as PROPOSALS_AMOUNT_INDEX - 1.
	 */
	public static final int DELETE_ICON_INDEX = 2;
	public static final int QUANTITY_INDEX = 3;
	public static final int CURRENT_PORTFOLIO_PERCENTAGE_INDEX = 4;
	public static final int MODEL_PERCENTAGE_INDEX = 5;
	public static final int MARKET_PRICE_INDEX = 6;
	public static final int PROPOSALS_AMOUNT_INDEX = 8;
	public static final int PROPOSAL_PORTFOLIO_PERCENTAGE = 9;
	public static final int PROPROSAL_INCOME_PER_ANNUM_INDEX = 10;
	public static final int CURRENT_INCOME_PER_ANNUM_INDEX = 11;

	/**
	 * When false, the current-quantity column (full index 3) and the current-income column (full
	 * index 11) are both hidden; setProposal sets it from whether any row holds a non-zero current
	 * quantity.
	 */
	private boolean currentQuantity = true;
	/**
	 * When false, both income columns (full indices 10 and 11) are hidden.
	 */
	private boolean incomeShowing = true;

	private ProposalBean proposal;
	/**
	 * Rows in display order: each grouping bean followed by its children; it starts empty, so the
	 * row count is zero before a proposal is set.
	 */
	private List<PortfolioBean> flatRowData = new ArrayList<PortfolioBean>(0);

	@Override
	public int getRowCount() {
		return flatRowData.size();
	}

	@Override
	public int getColumnCount() {
		// Hiding income removes 2 columns. Hiding current quantity removes 2 while income shows
		// (current quantity and current income), or 1 more when income is already hidden; for
		// example, both hidden gives 14 - 3 = 11.
		int count = 14;
		if (!incomeShowing) {
			if (!currentQuantity) {
				count -= 3;
			} else {
				count -= 2;
			}
		} else {
			if (!currentQuantity) {
				count -= 2;
			}
		}
		return count;
	}

	@Override
	public String getColumnName(int index) {
		// Header currency comes from the controller's current proposal, not this model's proposal
		// field; without one it falls back to the selected currency, then to the data source
		// default.
		ProposalController controller = ProposalController.getInstance();

		ProposalBean proposal = controller.getCurrentProposal();
		String ccy = "...";
		if (proposal != null) {
			ccy = proposal.getValuationCurrency();
		} else {
			Currency currency = controller.getSelectedCurrency();
			if (currency == null) {
				currency = CRMControl.getDataSource().getDefaultCurrency();
			}
			ccy = currency.getCode();
		}
		String result = "";
		// The header switch uses full-layout indices, so the visible index is mapped first.
		index = normaliseColumnIndex(index);

		switch (index) {
		case 0:
			result = "Symbol\nCode";
			break;
		case 1:
			result = "Asset Name";
			break;
		case 2:
			result = "";
			break;
		case 3:
			result = "Current\nQuantity";
			break;
		case 4:
			result = "Current\nPF %";
			break;
		case 5:
			result = "Model\nPF %";
			break;
		case 6:
			result = "Market\nPrice\n(" + ccy + ")";
			break;
		case 7:
			result = "Proposal\nQuantity";
			break;
		case 8:
			result = "Proposal\nAmount\n(" + ccy + ")";
			break;
		case 9:
			result = "Proposal\nPF %";
			break;
		case 10:
			result = "Proposal\nIncome p.a.\n(" + ccy + ")";
			break;
		case 11:
			result = "Current\nIncome p.a.\n(" + ccy + ")";
			break;
		case 12:
			result = "Proposal\nAction";
			break;
		case 13:
			result = "Proposal\nAction\nQuantity";
			break;
		}

		return result;
	}

	/**
	 * Returns the index that invocations of getColumnName(int) and
	 * getValueAt(int, int) should use internally.
	 * 
	 * The proposals table can hide the CURRENT quantity column and/or the
	 * INCOME columns, so the visible column index is mapped onto the full
	 * column layout.
	 * 
	 * Because of switch statements based on column index, you must use this
	 * method to make sure the right data shows.
	 */
	public int normaliseColumnIndex(int index) {
		// Example with current quantity hidden and income showing (12 visible columns): visible 2
		// stays 2, visible 3 becomes 4, visible 9 becomes 10, and visible 10 becomes 11 then 12,
		// so full columns 3 and 11 are skipped. With both hidden (11 columns), visible 9 becomes
		// 10 then 12, skipping 3, 10 and 11.
		if (!currentQuantity) {
			if (!incomeShowing) {
				if (index >= 3)
					index++;
				if (index > 9)
					index += 2;
			} else {
				if (index >= 3)
					index++;
				if (index > 10)
					index++;
			}
		} else {
			// With only income hidden, visible 10 and 11 map to 12 and 13, skipping the two income
			// columns.
			if (!incomeShowing) {
				if (index > 9)
					index += 2;
			}
		}
		return index;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		columnIndex = normaliseColumnIndex(columnIndex);
		PortfolioBean row = flatRowData.get(rowIndex);
		String result = "";

		// Grouping rows carry no asset values: a total row shows "Totals" in column 0, other
		// groupings show their name there, and every other cell is blank.
		if (row.isGrouping()) {
			if (row.isTotalRow()) {
				return getTotalRowValueAt(columnIndex, row);
			} else {
				if (columnIndex == 0) {
					return row.getAssetName(); // grouping name
				}
			}
			return "";
		}

		switch (columnIndex) {
		case 0:
			result = row.getAssetCode();
			break;
		case 1:
			result = row.getAssetName();
			break;
		case 2:
			result = "";
			break;
		case 3:
			result = row.getCurrentQuantityFormatted();
			break;
		case 4:
			result = row.getCurrentPortfolioPercentageFormatted();
			break;
		case 5:
			result = row.getModelPortfolioPercentageFormatted();
			break;
		case 6:
			result = row.getMarketPriceFormatted();
			break;
		case 7:
			// Cash rows show no proposal quantity.
			if (row.isCashRow()) {
				result = "";
			} else {
				result = row.getProposalQuantityFormatted();
			}
			break;
		// While the timer's flashing phase is on, the default cash row's amount is blanked, so
		// alternating ticks make it blink.
		case 8:
			// Will flash the amount-to-invest for the default cash row
			// if it's negative
			if (flashing && defaultCashRowIndex == rowIndex) {
				result = "";
			} else {
				result = row.getProposalAmountFormatted();
			}
			break;
		case 9:
			result = row.getProposalPortfolioPercentageFormatted();
			break;
		case 10:
			result = row.getProposalIncomePerAnnumFormatted();
			break;
		case 11:
			result = row.getCurrentIncomePerAnnumFormatted();
			break;
		case 12:
			result = getAction(row);
			break;
		case 13:
			result = row.getProposalActionQuantityFormatted();
			break;
		}

		return result;
	}

	/**
	 * @return the incomeShowing
	 */
	public boolean isIncomeShowing() {
		return incomeShowing;
	}

	/**
	 * @param incomeShowing
	 *            the incomeShowing to set
	 */
	public void setIncomeShowing(boolean incomeShowing) {
		this.incomeShowing = incomeShowing;
		fireTableStructureChanged();
	}

	/**
	 * @return the proposal
	 */
	public ProposalBean getProposal() {
		return proposal;
	}

	/**
	 * @param proposal
	 *            the proposal to set
	 */
	public void setProposal(ProposalBean proposal) {
		// Rebuilds the flat rows from scratch and stops any blinking left from the previous
		// proposal before deciding whether to start it again.
		this.proposal = proposal;
		boolean hasCurrentQuantity = false;

		flatRowData = new ArrayList<PortfolioBean>();
		stopFlashingTextTimer();

		if (proposal != null) {
			List<PortfolioGroupingBean> groupings = proposal.getPortfolioData();
			// If several children are default cash beans, only the last one found keeps its index.
			defaultCashRowIndex = -1;
			for (PortfolioGroupingBean grouping : groupings) {
				flatRowData.add(grouping);
				List<PortfolioBean> children = grouping.getPortfolioData();
				for (PortfolioBean child : children) {
					flatRowData.add(child);

					if (child.isDefaultCashBean()) {
						defaultCashRowIndex = flatRowData.size() - 1;
					}

					// One child with a non-zero current quantity is enough to show the
					// current-quantity column.
					if (child.getCurrentQuantity() != 0.0) {
						hasCurrentQuantity = true;
					}
				}
			}

			// Called after the rows are built; it fires a structure change only if the column
			// count actually changes.
			setCurrentQuantity(hasCurrentQuantity);

			// Blinking starts only when a default cash row exists and its proposal amount is -1.0
			// or lower; for example, -0.5 does not blink.
			if (defaultCashRowIndex > -1) {
				if (proposal != null
						&& proposal.getDefaultCashBean().getProposalAmount() <= -1.0) {
					startFlashingTextTimer();
				}
			}
		}

		// Listeners are notified once rows and flags are settled, and then the controller
		// refreshes its legend.
		fireTableDataChanged();

		ProposalController.getInstance().setControlPanelLegend();
	}

	/**
	 * Only column 0 of a total row has text; all other columns are blank.
	 */
	private Object getTotalRowValueAt(int columnIndex, PortfolioBean row) {

		switch (columnIndex) {
		case 0:
			return "Totals";
		}

		return "";
	}

	private static final Logger logger = Logger
			.getLogger(ProposalsTableModel.class);

	/**
	 * For grouping and total rows, a requested column from 0 to 6 makes the model hand span values
	 * 0 and 7 to the colspan object; other cells are left unchanged.
	 */
	public void setColspanColumnValues(ColspanValues oColspanValues) {
		int iRow = oColspanValues.getRow();
		int iColumn = oColspanValues.getColumn();
		PortfolioBean row = flatRowData.get(iRow);

		// FIXME The column index is not normalised with
		// normaliseColumnIndex(int) for the income/currentQuantity booleans
		if (row.isGrouping() || row.isTotalRow()) {
			if (iColumn >= 0 && iColumn <= 6) {
				oColspanValues.setColspanColumnValues(0, 7);
			}
		}
	}

	/**
	 * Default cash rows never show an action; other rows show BUY or SELL with a leading space,
	 * and any other action code shows blank.
	 */
	private String getAction(PortfolioBean row) {
		if (row.isDefaultCashBean()) {
			return "";
		}
		// Any other code shows blank.
		if (row.getProposalAction() == PortfolioBean.ACTION_BUY) {
			return " BUY";
		} else if (row.getProposalAction() == PortfolioBean.ACTION_SELL) {
			return " SELL";
		}

		return "";
	}

	PortfolioBean getRow(int row) {
		return flatRowData.get(row);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The value is turned into a string and parsed as a number before the target field is
		// chosen.
		double number = M2Formatter.parseNumber("" + value);
		PortfolioBean row = flatRowData.get(rowIndex);
		String fieldType = "";

		columnIndex = normaliseColumnIndex(columnIndex);

		// Full column 3 maps to current quantity, 7 to proposal quantity and 8 to proposal amount;
		// any other column sends an empty field type. The controller, not this model, applies the
		// change.
		if (columnIndex == QUANTITY_INDEX) {
			// current quantity
			fieldType = "quantity";
		} else if (columnIndex == PROPOSALS_AMOUNT_INDEX - 1) {
			// proposal quantity
			fieldType = "proposal quantity";
		} else if (columnIndex == PROPOSALS_AMOUNT_INDEX) {
			// proposal amount
			fieldType = "proposal amount";
		}

		ProposalController.getInstance().changeProposalField(fieldType, row,
				number);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Grouping rows and the default cash row are never editable. Otherwise, current quantity
		// is editable only for rows neither in the current portfolio nor modelled, proposal
		// quantity needs a non-cash row with a non-zero market price, and proposal amount needs a
		// non-zero price.
		PortfolioBean row = flatRowData.get(rowIndex);
		if (row instanceof PortfolioGroupingBean || row.isDefaultCashBean()) {
			return false;
		} else {
			columnIndex = normaliseColumnIndex(columnIndex);

			if (columnIndex == QUANTITY_INDEX) {
				// current quantity
				return !row.isCurrentPortfolio() && !row.isModelled();
			} else if (columnIndex == PROPOSALS_AMOUNT_INDEX - 1) {
				// proposal quantity
				return !row.isCashRow() && row.getMarketPrice() != 0;
			} else if (columnIndex == PROPOSALS_AMOUNT_INDEX) {
				// proposal amount
				return row.getMarketPrice() != 0;
			} else {
				// proposal action etc. are not editable
				return false;
			}
		}
	}

	/**
	 * The last position of the system default cash row in the flat-row-data
	 * array, or -1 if there is none.
	 */
	private int defaultCashRowIndex = -1;

	/**
	 * @return the defaultCashRowIndex
	 */
	public int getDefaultCashRowIndex() {
		return defaultCashRowIndex;
	}

	private JTable table;

	/**
	 * Empties the rows and notifies listeners; the proposal and the column flags stay as they are.
	 */
	void clear() {
		flatRowData.clear();
		this.fireTableDataChanged();
	}

	/**
	 * @param table
	 *            the table to set
	 */
	public void setTable(JTable table) {
		// The table receives the blink repaint events and is cast to ProposalsTable in
		// setCurrentQuantity, so it must be set before either happens.
		this.table = table;
	}

	/**
	 * Blink phase read by getValueAt; the timer toggles it, and it is reset to false when blinking
	 * stops.
	 */
	private boolean flashing = false;
	private Timer flashingTimer = null;

	private void startFlashingTextTimer() {
		if (flashingTimer != null) {
			flashingTimer.stop();
		}

		// Every 700 ms the phase flips and an update event for the default cash row's amount
		// column is sent straight to the table. Any earlier timer is stopped first, so two timers
		// never toggle the same flag.
		flashingTimer = new Timer(700, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flashing = !flashing;
				table.tableChanged(new TableModelEvent(
						ProposalsTableModel.this, defaultCashRowIndex,
						defaultCashRowIndex, PROPOSALS_AMOUNT_INDEX, TableModelEvent.UPDATE));
			}
		});

		flashingTimer.start();
	}

	private void stopFlashingTextTimer() {
		if (flashingTimer != null) {
			flashingTimer.stop();
		}
		flashing = false;
	}

	/**
	 * @return the currentQuantity
	 */
	public boolean isCurrentQuantity() {
		return currentQuantity;
	}

	/**
	 * @param currentQuantity
	 *            the currentQuantity to set
	 */
	public void setCurrentQuantity(boolean currentQuantity) {
		// The count is taken before and after the flag change, so listeners and the table's
		// columns are rebuilt only when the visible layout really differs.
		int count = getColumnCount();
		this.currentQuantity = currentQuantity;
		if (count != getColumnCount()) {

			fireTableStructureChanged();
			((ProposalsTable) table).tableColumnsChanged();
		}
	}

}
