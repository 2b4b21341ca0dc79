package com.ralbera.m2crm.aggregation;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.aggregation.AggregationLiterals.AggregationType;
import com.ralbera.m2crm.data.AggregatedClientTableChangeObserver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model of the aggregation tables (the portfolios of several clients or of a family group):
 * one row per client, followed while the client is expanded by its asset (performance) or holding
 * (holdings) rows. Performance columns: plus, client ID, account name, participation %, asset,
 * include flag; holdings columns add symbol before the asset and quantity after it. The include
 * column gives Boolean.TRUE for an excluded asset, and for a client with excluded assets.
 */
public class AggregationTableModel extends AbstractTableModel
{
	private static Logger moLogger = Logger.getLogger(AggregationTableModel.class);

	public static final int PLUS_COLUMN = 0;
	public static final int CLIENT_ID_COLUMN = 1;
	public static final int ACCOUNT_NAME_COLUMN = 2;
	public static final int PARTICIPATION_COLUMN = 3;

	private final AggregationType moAggregationType;
	private final boolean mbParticipationEditable;
	private AggregatedClientTableChangeObserver moChangeObserver = null;

	/** The client rows, in display order. */
	private final List<AggregatedClientRowBean> moClients = new ArrayList<AggregatedClientRowBean>();
	/** The rows shown: each client followed by its children while it is expanded. */
	private final List<AggregatedClientTableRowBean> moRows = new ArrayList<AggregatedClientTableRowBean>();

	private final String[] masColumnNames;

	/**
	 * @param aggregationType holdings or performance columns
	 * @param bParticipationEditable true lets the user type a client's participation %
	 */
	public AggregationTableModel(AggregationType aggregationType, boolean bParticipationEditable)
	{
		moAggregationType = aggregationType;
		mbParticipationEditable = bParticipationEditable;
		if (aggregationType == AggregationType.Holdings)
		{
			// Holdings has 8 columns: plus, client ID, account name, participation, symbol, asset,
			// quantity, include. The include column must stay last for getIncludeColumn.
			masColumnNames = new String[] { "", Translator.translate("LAB0040"), Translator.translate("LAB1191"),
				Translator.translate("LAB0042"), Translator.translate("LAB1084"), Translator.translate("LAB0023"),
				Translator.translate("LAB0169"), "" };
		}
		else
		{
			// Performance has 6 columns: plus, client ID, account name, participation, asset,
			// include, so include is at index 5.
			masColumnNames = new String[] { "", Translator.translate("LAB0040"), Translator.translate("LAB1191"),
				Translator.translate("LAB0042"), Translator.translate("LAB0023"), "" };
		}
	}

	public void setChangeObserver(AggregatedClientTableChangeObserver observer)
	{
		moChangeObserver = observer;
	}

	private boolean isHoldings()
	{
		return moAggregationType == AggregationType.Holdings;
	}

	private int getIncludeColumn()
	{
		// The include column is always the last one: 7 for holdings, 5 for performance.
		return masColumnNames.length - 1;
	}

	//----------------------
	// rows
	//----------------------

	public AggregatedClientTableRowBean get(int iRow)
	{
		return moRows.get(iRow);
	}

	public int getIndex(AggregatedClientTableRowBean oRow)
	{
		return moRows.indexOf(oRow);
	}

	/**
	 * The rows shown, clients and the children of expanded clients, in display order.
	 */
	public List<AggregatedClientTableRowBean> getInstances()
	{
		// A copy, so the caller can iterate over it while rows are expanded, contracted or sorted.
		return new ArrayList<AggregatedClientTableRowBean>(moRows);
	}

	public void clear()
	{
		moClients.clear();
		moRows.clear();
		fireTableDataChanged();
	}

	/**
	 * Replaces all rows; a null list leaves the table empty.
	 */
	public void set(List<AggregatedClientRowBean> oClients)
	{
		moClients.clear();
		moRows.clear();
		// add fires the data-changed event even for a null list, so the cleared table repaints.
		add(oClients);
	}

	/**
	 * Appends the client rows, each followed by its children when it is already expanded.
	 */
	public void add(List<AggregatedClientRowBean> oClients)
	{
		if (oClients != null)
		{
			// The elements are copied into moClients; later changes to the caller's list are not
			// seen.
			moClients.addAll(oClients);
			rebuildRows();
		}
		fireTableDataChanged();
	}

	public void removeClient(AggregatedClientRowBean oClient)
	{
		// Its children go too, since rebuildRows only adds children of clients still in moClients.
		moClients.remove(oClient);
		rebuildRows();
		fireTableDataChanged();
		notifyChanged();
	}

	/**
	 * Shows the client's children straight after it. The caller sets the expanded flag.
	 */
	public void expandClient(AggregatedClientRowBean oClient)
	{
		int iIndex = moRows.indexOf(oClient);
		if (iIndex < 0)
			return;
		// Removes children already shown, so expanding twice does not list them twice. iIndex is
		// read first; the children all follow the client, so removing them does not move it.
		contractRows(oClient);
		moRows.addAll(iIndex + 1, oClient.getChildren());
		fireTableDataChanged();
	}

	/**
	 * Hides the client's children. The caller clears the expanded flag.
	 */
	public void contractClient(AggregatedClientRowBean oClient)
	{
		contractRows(oClient);
		fireTableDataChanged();
	}

	private void contractRows(AggregatedClientRowBean oClient)
	{
		// List.remove(Object) removes the first equal element; a child not shown is ignored.
		for (AggregatedClientTableRowBean oChild : oClient.getChildren())
			moRows.remove(oChild);
	}

	private void rebuildRows()
	{
		moRows.clear();
		for (AggregatedClientRowBean oClient : moClients)
		{
			moRows.add(oClient);
			// The expanded flag lives on the client bean, so a rebuild keeps what the user had
			// opened.
			if (oClient.isClientExpanded())
				moRows.addAll(oClient.getChildren());
		}
	}

	private void notifyChanged()
	{
		if (moChangeObserver != null)
			moChangeObserver.notifyTableChanged();
	}

	//----------------------
	// table model
	//----------------------

	public int getRowCount()
	{
		return moRows.size();
	}

	public int getColumnCount()
	{
		return masColumnNames.length;
	}

	public String getColumnName(int iCol)
	{
		return masColumnNames[iCol];
	}

	public Object getValueAt(int iRow, int iCol)
	{
		AggregatedClientTableRowBean oRow = moRows.get(iRow);
		if (oRow instanceof AggregatedClientRowBean)
		{
			AggregatedClientRowBean oClient = (AggregatedClientRowBean) oRow;
			if (iCol == PLUS_COLUMN)
			{
				// a performance client without asset rows has nothing to expand
				if (!isHoldings() && oClient.getChildren().isEmpty())
					return "";
				// Holdings clients always show + or -, even with no children.
				return oClient.isClientExpanded() ? "-" : "+";
			}
			if (iCol == CLIENT_ID_COLUMN)
				return oClient.getClientID();
			if (iCol == ACCOUNT_NAME_COLUMN)
				return oClient.getSearchName();
			if (iCol == PARTICIPATION_COLUMN)
				return new Double(oClient.getParticipation());
			// TRUE when at least one child is excluded, otherwise null, not FALSE.
			if (iCol == getIncludeColumn())
				return (oClient.getExcludedChildRefCount() > 0) ? Boolean.TRUE : null;
			return "";
		}

		// Any row that is not a client must be an AggregatedAssetRowBean.
		AggregatedAssetRowBean oAsset = (AggregatedAssetRowBean) oRow;
		if (iCol == getIncludeColumn())
			return Boolean.valueOf(!oAsset.isIncluded());
		if (isHoldings())
		{
			// Holdings columns are 4 symbol, 5 asset and 6 quantity; quantity only for holding
			// rows, so other asset rows get an empty cell.
			if (iCol == 4)
				return oAsset.getExchSymbol();
			if (iCol == 5)
				return oAsset.getAssetName();
			if (iCol == 6 && oAsset instanceof AggregatedHoldingRowBean)
				return new Double(((AggregatedHoldingRowBean) oAsset).getQuantity());
		}
		else if (iCol == 4)
		{
			return oAsset.getAssetName();
		}
		return "";
	}

	public boolean isCellEditable(int iRow, int iCol)
	{
		// Only a client row's participation, and only when the model was built editable.
		return mbParticipationEditable && iCol == PARTICIPATION_COLUMN && moRows.get(iRow) instanceof AggregatedClientRowBean;
	}

	/**
	 * Takes a typed participation % (0 to 100) for a client row; other text is ignored.
	 */
	public void setValueAt(Object oValue, int iRow, int iCol)
	{
		if (!isCellEditable(iRow, iCol) || oValue == null)
			return;
		try
		{
			// The % sign and surrounding spaces are dropped before parsing: " 12.5% " becomes
			// 12.5.
			String sValue = oValue.toString().replace("%", "").trim();
			double dParticipation = M2Formatter.parseDouble(sValue);
			// A value outside 0 to 100 is dropped without notice, leaving the old participation.
			if (dParticipation < 0 || dParticipation > 100)
				return;
			((AggregatedClientRowBean) moRows.get(iRow)).setParticipation(dParticipation);
			fireTableRowsUpdated(iRow, iRow);
			// The observer hears of participation edits and client removals only, not of expand,
			// contract or sort.
			notifyChanged();
		}
		catch (Exception e)
		{
			// A value that does not parse is only logged at debug level; the cell keeps its old
			// value.
			moLogger.debug("Participation not a number: " + oValue);
		}
	}

	//----------------------
	// sorting
	//----------------------

	/**
	 * Sorts the client rows by client ID or account name when that column's header is clicked; a
	 * second click on the same column reverses the order. Children stay under their client.
	 */
	public class ColumnListener extends MouseAdapter
	{
		private final JTable moTable;
		private int miSortColumn = -1;
		private boolean mbAscending = true;

		public ColumnListener(JTable table)
		{
			moTable = table;
		}

		public void mouseClicked(MouseEvent e)
		{
			int iViewColumn = moTable.getColumnModel().getColumnIndexAtX(e.getX());
			// getColumnIndexAtX gives -1 for a click past the last column.
			if (iViewColumn < 0)
				return;
			// Converted to the model index, so the check still holds after the user moves columns.
			final int iColumn = moTable.convertColumnIndexToModel(iViewColumn);
			if (iColumn != CLIENT_ID_COLUMN && iColumn != ACCOUNT_NAME_COLUMN)
				return;
			// A click on a new column always starts ascending.
			mbAscending = (iColumn == miSortColumn) ? !mbAscending : true;
			miSortColumn = iColumn;
			Comparator<AggregatedClientRowBean> oComparator = new Comparator<AggregatedClientRowBean>()
			{
				public int compare(AggregatedClientRowBean o1, AggregatedClientRowBean o2)
				{
					String s1 = (iColumn == CLIENT_ID_COLUMN) ? o1.getClientID() : o1.getSearchName();
					String s2 = (iColumn == CLIENT_ID_COLUMN) ? o2.getClientID() : o2.getSearchName();
					// A null ID or name sorts as the empty string, so it comes first in ascending
					// order.
					s1 = (s1 == null) ? "" : s1;
					s2 = (s2 == null) ? "" : s2;
					int iResult = s1.compareToIgnoreCase(s2);
					return mbAscending ? iResult : -iResult;
				}
			};
			// Only the clients are sorted; rebuildRows then puts each expanded client's children
			// back under it.
			Collections.sort(moClients, oComparator);
			rebuildRows();
			fireTableDataChanged();
		}
	}
}
