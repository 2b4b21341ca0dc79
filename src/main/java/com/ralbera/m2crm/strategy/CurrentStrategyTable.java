/*
 * Configures an expanding table of rebalance lines for the current strategy view. Eleven column
 * index constants are shared by setupColumns and by the inner model's getValueAt. A groupable
 * header puts the first five columns under one heading and the other six under a second. The inner
 * model turns each ReBalanceLineImpl row into cell values, blanking cells that do not apply to
 * total or child lines, and marks the weighting column + or - against the table's sensitivity. The
 * constructor links the model back to the table before setting up the columns, and setSensitivity
 * refires the model so that the marks are recomputed.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.ColumnGroup;
import com.ralbera.m2crm.table.GroupableTableHeader;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The client's current portfolio against the model assigned to it, built from the lines of a
 * ReBalanceTableData: under "Model allocations" each line's group or asset, symbol, model value
 * and model %; under "Current portfolio" its actual %, whether it is over (+) or under (-) weight
 * by more than the sensitivity, and for asset lines account, currency, quantity and value. Lines
 * with holdings expand to them.
 */
public class CurrentStrategyTable extends ExpandingTable implements TranslationObserver
{
	/**
	 * These indexes serve both to fetch TableColumns in setupColumns and as the cases in
	 * getValueAt, so changing one means changing both uses.
	 */
	static final int EXPAND_COLUMN = 0;
	static final int GROUP_ASSET_COLUMN = 1;
	static final int SYMBOL_COLUMN = 2;
	static final int MODEL_VALUE_COLUMN = 3;
	static final int MODEL_PERCENT_COLUMN = 4;
	static final int ACTUAL_PERCENT_COLUMN = 5;
	static final int WEIGHTING_COLUMN = 6;
	static final int ACCOUNT_COLUMN = 7;
	static final int CURRENCY_COLUMN = 8;
	static final int QUANTITY_COLUMN = 9;
	static final int VALUE_COLUMN = 10;

	/** Percentage points a line may differ from its model before it shows as over/under weight. */
	private double mdSensitivity = 2.00;

	public CurrentStrategyTable()
	{
		// The model is created before the table exists, so the back link to the table can only be
		// set right after super.
		super(new CurrentStrategyTableModel());
		((CurrentStrategyTableModel) getExpandingTableModel()).setCurrentStrategyTable(this);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// Cell selection off, row selection on and single selection together make a click select
		// one whole row.
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// setupColumns casts getTableHeader to GroupableTableHeader, which holds because
		// createDefaultTableHeader is overridden below.
		setupColumns();
		getTableHeader().setReorderingAllowed(false);
		// The widths set in setupColumns are only starting sizes; resizing the table or a column
		// spreads the change across all columns.
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	/**
	 * The groupable header lets the columns be grouped under two headings.
	 */
	protected JTableHeader createDefaultTableHeader()
	{
		// columnModel is JTable's protected field; the headings appear once setupColumns registers
		// the two groups.
		return new GroupableTableHeader(columnModel);
	}

	private void setupColumns()
	{
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oLeftAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);

		// Each renderer instance is shared by the columns it serves: the percent renderer by both
		// % columns, the valuation renderer by both value columns, and the centre renderer by the
		// weighting and currency columns.
		ReBalanceGroupAssetCellRenderer oGroupAssetRenderer = new ReBalanceGroupAssetCellRenderer();
		ReBalanceTablePercentCellRenderer oPercentRenderer = new ReBalanceTablePercentCellRenderer();
		ValuationTableCellRenderer oValuationRenderer = new ValuationTableCellRenderer(this);
		// Valuations are shown without decimals.
		oValuationRenderer.setShowDecimalValues(false);
		ReBalanceTableAmountCellRenderer oAmountRenderer = new ReBalanceTableAmountCellRenderer();
		// Zero quantities are left blank.
		oAmountRenderer.setShowZeroValues(false);
		ColourTableCellRenderer oCentreRenderer = new ColourTableCellRenderer();
		oCentreRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		TableColumnModel oModel = getColumnModel();
		GroupableTableHeader oHeader = (GroupableTableHeader) getTableHeader();

		ColumnGroup oModelGroup = new ColumnGroup(translate("LAB0969"));
		oModelGroup.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		ColumnGroup oPortfolioGroup = new ColumnGroup(translate("LAB0829"));

		// A null cell renderer keeps the column's default renderer, as for the expand, symbol and
		// account columns. The group/asset column is the widest at 190, and the weighting column's
		// 20 fits only a + or -.
		addColumn(oModelGroup, oModel.getColumn(EXPAND_COLUMN), oLeftAlignedHeaderRenderer, null, 5);
		addColumn(oModelGroup, oModel.getColumn(GROUP_ASSET_COLUMN), oLeftAlignedHeaderRenderer, oGroupAssetRenderer, 190);
		addColumn(oModelGroup, oModel.getColumn(SYMBOL_COLUMN), oLeftAlignedHeaderRenderer, null, 60);
		addColumn(oModelGroup, oModel.getColumn(MODEL_VALUE_COLUMN), oRightAlignedHeaderRenderer, oValuationRenderer, 80);
		addColumn(oModelGroup, oModel.getColumn(MODEL_PERCENT_COLUMN), oRightAlignedHeaderRenderer, oPercentRenderer, 45);
		addColumn(oPortfolioGroup, oModel.getColumn(ACTUAL_PERCENT_COLUMN), oRightAlignedHeaderRenderer, oPercentRenderer, 45);
		addColumn(oPortfolioGroup, oModel.getColumn(WEIGHTING_COLUMN), oRightAlignedHeaderRenderer, oCentreRenderer, 20);
		addColumn(oPortfolioGroup, oModel.getColumn(ACCOUNT_COLUMN), oLeftAlignedHeaderRenderer, null, 80);
		addColumn(oPortfolioGroup, oModel.getColumn(CURRENCY_COLUMN), oRightAlignedHeaderRenderer, oCentreRenderer, 35);
		addColumn(oPortfolioGroup, oModel.getColumn(QUANTITY_COLUMN), oRightAlignedHeaderRenderer, oAmountRenderer, 70);
		addColumn(oPortfolioGroup, oModel.getColumn(VALUE_COLUMN), oRightAlignedHeaderRenderer, oValuationRenderer, 80);

		// The groups are registered with the header only after all their columns have been added.
		oHeader.addColumnGroup(oModelGroup);
		oHeader.addColumnGroup(oPortfolioGroup);
	}

	private void addColumn(ColumnGroup oGroup, TableColumn oColumn, M2TableHeaderRenderer oHeaderRenderer,
			javax.swing.table.TableCellRenderer oCellRenderer, int iWidth)
	{
		oColumn.setHeaderRenderer(oHeaderRenderer);
		if (oCellRenderer != null)
			oColumn.setCellRenderer(oCellRenderer);
		oColumn.setPreferredWidth(iWidth);
		oGroup.add(oColumn);
	}

	/**
	 * The sensitivity in percentage points; set it before the lines.
	 */
	public void setSensitivity(double dSensitivity)
	{
		// Refiring the model makes the weighting column re-test each line at the new threshold;
		// the default is 2.00 points.
		mdSensitivity = dSensitivity;
		getExpandingTableModel().fireTableDataChanged();
	}

	double getSensitivity()
	{
		return mdSensitivity;
	}

	/**
	 * The lines, as ReBalanceTableData gives them.
	 */
	public void set(List oReBalanceLines)
	{
		super.set(oReBalanceLines);
	}

	/**
	 * The lines shown, sub items of expanded lines included.
	 */
	public List getInstances()
	{
		return getExpandingTableModel().getInstances();
	}

	public void languageSet(String sLanguageCode)
	{
		// the headings are translated when the columns are set up
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * One ReBalanceLineImpl a row; total lines show their name and values only.
	 */
	private static class CurrentStrategyTableModel extends ExpandingTableModel
	{
		/**
		 * Back link used to read the sensitivity; while it is null, the weighting column stays
		 * blank.
		 */
		private CurrentStrategyTable moCurrentStrategyTable = null;

		void setCurrentStrategyTable(CurrentStrategyTable oTable)
		{
			moCurrentStrategyTable = oTable;
		}

		protected void addColumnNames(List oColumnNames)
		{
			// Names are added in column order; the repeated identifiers give two pairs of columns
			// the same heading, and one column gets an empty heading.
			oColumnNames.add(translate("LAB0108"));
			oColumnNames.add(translate("LAB1084"));
			oColumnNames.add(translate("LAB0236"));
			oColumnNames.add(translate("LAB0248"));
			oColumnNames.add(translate("LAB0248"));
			oColumnNames.add("");
			oColumnNames.add(translate("LAB0002"));
			oColumnNames.add(translate("LAB0067"));
			oColumnNames.add(translate("LAB0169"));
			oColumnNames.add(translate("LAB0236"));
		}

		public void setColspanColumnValues(ColspanValues oColspanValues)
		{
		}

		public Object getValueAt(int iRow, int iCol)
		{
			// A row with no line returns null for every column.
			ReBalanceLineImpl oLine = (ReBalanceLineImpl) get(iRow);
			if (oLine == null)
				return null;
			// Accrued interest totals count as totals, so both kinds get blank symbol, model %,
			// actual % and weighting cells.
			boolean bTotal = oLine.isTotal() || oLine.isAccruedIntTotal();
			switch (iCol)
			{
				case GROUP_ASSET_COLUMN:
					return oLine.getAssetGroupName();
				case SYMBOL_COLUMN:
					return bTotal ? "" : oLine.getSymbolCode(false);
				case MODEL_VALUE_COLUMN:
					return oLine.getModelValue();
				case MODEL_PERCENT_COLUMN:
					// Child lines, the holdings under an expanded line, have no model % of their
					// own.
					return bTotal || oLine.isChild() ? "" : oLine.getModelPercentage();
				case ACTUAL_PERCENT_COLUMN:
					return bTotal ? "" : oLine.getActualHoldingPercentage();
				case WEIGHTING_COLUMN:
					if (bTotal || oLine.isChild() || moCurrentStrategyTable == null)
						return "";
					// Over weight is tested first, so a line reported as both shows +; a line
					// within the sensitivity in both directions shows blank.
					if (oLine.isOverWeight(moCurrentStrategyTable.getSensitivity()))
						return "+";
					if (oLine.isUnderWeight(moCurrentStrategyTable.getSensitivity()))
						return "-";
					return "";
				case ACCOUNT_COLUMN:
					return oLine.getAccount();
				case CURRENCY_COLUMN:
					// A null holding currency shows blank instead of failing on getCode.
					Currency oCurrency = oLine.getActualHoldingCcy();
					return (oCurrency == null) ? "" : oCurrency.getCode();
				case QUANTITY_COLUMN:
					return oLine.getActualHoldingQty();
				case VALUE_COLUMN:
					return oLine.getActualHoldingValue();
				default:
					// The expand column and any index outside the constants fall through to an
					// empty string.
					return "";
			}
		}
	}
}
