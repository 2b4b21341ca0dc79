/*
 * Runs a spreadsheet-style Swing table for entering movement rows, backed by a MovementTableModel
 * that it creates and shares with every method. The constructor wires one editor and renderer per
 * column, then adds category columns. Tab, Enter or a click on the last cell validates the current
 * row through MovementData.validate and a net amount check, and appends a blank row only when both
 * pass. A second, multi-row selection is kept twice: as each MovementData's selected flag and as
 * decimal row-index strings in moSelectedRowNumbers. The two must be updated together. While
 * mbHasError is set and a cell is being edited, editCellAt, changeSelection and mouse releases are
 * refused, so focus cannot leave the failing cell.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.category_editor.AccountCategorySuperCellEditor;
import com.ralbera.m2crm.movement_entry.category_editor.AccountCategorySuperCellRenderer;
import com.ralbera.m2crm.movement_entry.category_editor.CategoryHeaderRenderer;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerDataSorter;
import com.ralbera.m2crm.movement_entry.data.TransferData;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MovementEntryTable extends JTable implements ActionListener, MouseListener,
	ValidationMessageHandler, KeyListener, M2EditTable {

	/**
	 * The model is created in the constructor with a reference back to this table, and it is never
	 * replaced.
	 */
	private final MovementTableModel 
		moMovementTableModel;

	public MovementEntryTable() {

		// addColumn only delegates to the superclass, so this model behaves as a plain
		// DefaultTableColumnModel.
		TableColumnModel oDefaultModel = new DefaultTableColumnModel() {
			public void addColumn(TableColumn oColumn) {
				super.addColumn(oColumn);
			}
		};

		setColumnModel(oDefaultModel);

		// The tool tip manager is created before any column setup because changeSelection and the
		// detail dialogs invalidate it.
		moToolTipManager = new DialogToolTipManager(this);

		// A keystroke that starts editing also moves keyboard focus into the editor component.
		setSurrendersFocusOnKeystroke(true);

		getTableHeader().setReorderingAllowed(false);
		addKeyListener(this);

		moMovementTableModel = new MovementTableModel(this);
		setModel(moMovementTableModel);

		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(false);
		setModel(moMovementTableModel);
		setRowSelectionAllowed(false);

		initPopupMenu();
		addMouseListener(this);

		// Installs editors and renderers on the base columns. addCategoryColumns then adds
		// category columns only when the model has none yet, and reruns this setup.
		setupMovementTable();

		addCategoryColumns();

		// Without the CRMUserUID system property, view column 3 is removed from the column model
		// only, so its data stays in the table model.
		if (System.getProperty("CRMUserUID")==null) {
			TableColumn oColumn = getColumnModel().getColumn(3);
			getColumnModel().removeColumn(oColumn);
		}

		setDefaultRenderer(String.class, new QuikMainGridRenderer(false));
	}

	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	/**
	 * Returns true after appending a blank row, or false if the last row is still empty. An edit
	 * in progress is finished first: a blank editor value is cancelled and any other value is
	 * written to the cell.
	 */
	public boolean insertRow() {

		int iRow = getSelectedRow();
		int iCell = getSelectedColumn();

		if (iCell>-1 && iRow>-1 && isEditing()) {
			Object oValue = getCellEditor(iRow, iCell).getCellEditorValue();
			if ( (oValue+"").trim().length()==0) {
				cancelEditing();
			}
			else {
				setValueAt(oValue, iRow , iCell);
			}
		}

		MovementData oInstance = moMovementTableModel.get(moMovementTableModel.getRowCount()-1);

		if (oInstance != null && oInstance.isEmpty()) {
			return false;
		}
		else {
			addNewRow();
			return true;
		}
	}

	/**
	 * Returns true when the detail reports no net amount difference. Otherwise the user must pick
	 * option index 1, "Accept New Amount". Choosing "Back" (index 0) or closing the dialog (-1)
	 * gives false and schedules cellFocus. The column is passed as net amount index minus one
	 * because gotoNextEditableCell advances before checking; for a net amount column of 7 it
	 * starts from 6 and lands on 7.
	 */
	private boolean validateNetAmountChange(MovementData oInstance) {
		boolean bResult = true;

		if (oInstance != null) {
			MovementDetailData oData = oInstance.getDetailData();
			if (oData.netAmountDifference()) {
				bResult = JOptionPane.showOptionDialog(
					MovementEntryGUI.getInstance(),
					"WARNING: Net amount difference"+
						"\nOriginal Amount : "+M2Formatter.formatAmount(oData.getOriginalNetAmount())+
						"\nNew Amount : "+M2Formatter.formatAmount(oData.getNetAmount())+
						"\nDifference : "+oData.getAbsoluteNetAmountDifference(),
					"Net Amount Difference",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					new Object[] {"Back","Accept New Amount"},
					"Back"
				) == 1;

				if (!bResult) {
					int iRow = getSelectedRow();
					// invokeLater lets the dialog close and the current key or mouse event finish
					// before the selection moves.
					SwingUtilities.invokeLater(new cellFocus(iRow, moMovementTableModel.getNetAmountColumnIndex()-1, oData));
				}
			}
		}

		return bResult;
	}

	/**
	 * Moves the cursor back to where the net amount can be corrected. A detail that has only an
	 * editor dialog targets the details column. A detail shown as categories jumps to the first
	 * category column and starts editing cell (0,1) of the category editor table. Each target
	 * index is one less than the wanted column, for the same reason as above.
	 */
	private class cellFocus implements Runnable {
		cellFocus(int iRow, int iColumn, MovementDetailData oData) {
			miRow = iRow; miColumn = iColumn; moData = oData;
		}
		private MovementDetailData moData = null;
		private int miRow = 0;
		private int miColumn = 0;
		public void run() {
			if (moData.hasEditorDialog() && !moData.canViewCategoriesOnMainGrid()) {
				miColumn = MovementTableModel.DETAILS_INDEX-1;
			}
			else {
				if (moData.canViewCategoriesOnMainGrid()) {
					miColumn = moMovementTableModel.getFirstCategoryColumnIndex()-1;
					gotoNextEditableCell(miRow, miColumn);
					// Editing starts in the nested category table before focus is requested, so
					// the editor component exists when focus is requested for it.
					moCategoryEditor.getCategoryEditorTable().editCellAt(0, 1);
					FocusRequester.setFocusLater((JComponent) moCategoryEditor.getCategoryEditorTable().getEditorComponent());
					return;
				}
			}
			gotoNextEditableCell(miRow, miColumn);
		}
	}

	private void addNewRow() {
		MovementData oNew = new MovementData();
		moMovementTableModel.add(oNew);
	}

	private boolean isCategoryColumn(int iColumn) {
		return moMovementTableModel.isCategoryColumn(iColumn);
	}

	/**
	 * For the last row only, and never the first row or a category column, a blank cell takes the
	 * value of the same column in the row above. Example: on row 5 of 6 with an empty date, this
	 * returns row 4's date. In every other case it returns null.
	 */
	public Object getDefaultValue(int iRow, int iColumn) {
		Object oResult = null;

		if (!isCategoryColumn(iColumn)) {
			if (iRow > 0 && iRow==getRowCount()-1) {
				Object oValue = getValueAt(iRow, iColumn);
				if (oValue == null || oValue.toString().trim().length() == 0) {

					Object oValueAbove = getValueAt(iRow-1, iColumn);
					oResult = oValueAbove;
				}
			}
		}

		DebugPrinter.print("Default value for ("+iRow+","+iColumn+") is "+oResult);

		return oResult;
	}

	/**
	 * Fires a row update before validating so renderers redraw the row. MovementData.validate
	 * reports failure by throwing a RuntimeException, whose message goes to handleError and gives
	 * false.
	 */
	private boolean validate(MovementData oMovementData) {
		boolean bResult = false;
		int iRow = moMovementTableModel.getIndexOfMovement(oMovementData);
		moMovementTableModel.fireTableRowsUpdated(iRow, iRow);
		try {
			oMovementData.validate();
			bResult = true;
		}
		catch (RuntimeException e) {
			handleError(e.getMessage(), oMovementData);
		}
		DebugPrinter.print("MovementEntryTable.validate = "+ bResult);
		return bResult;
	}

	private boolean isLastCell(int iRow, int iColumn) {
		if (iColumn == getColumnCount()-1) {
			if (iRow == getRowCount()-1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The flag counts as an error only while a cell is being edited; hasError is false once
	 * editing ends, whatever the flag holds.
	 */
	private boolean mbHasError = false;
	public boolean hasError() {
		return mbHasError && isEditing();
	}
	public void setHasError(boolean bHasError) {
		mbHasError = bHasError;
	}

	/**
	 * Resizing is skipped when the height is unchanged.
	 */
	public void setRowHeight(int iRow, int iRowHeight) {
		if (getRowHeight(iRow)!= iRowHeight) {
			DebugPrinter.print("MovementEntryTable.setRowHeight iRow = " + iRow + " iRowHeight = " + iRowHeight);
			super.setRowHeight(iRow, iRowHeight);
		}
	}

	public boolean editCellAt(int iRow, int iColumn, EventObject e) {
		DebugPrinter.print("MovementEntryTable.editCellAt: " + iRow + "," + iColumn + " hasError() = " + hasError());
		if (hasError()) {
			return false;
		}
		else {
			return super.editCellAt(iRow, iColumn, e);
		}
	}

	/**
	 * Refuses any move while hasError is true. Landing on the details column of a row whose detail
	 * opens its dialog on focus runs the dialog with the movement one row above and the detail.
	 * After the dialog closes, focus is reclaimed and the row is rewritten. An accepted edit moves
	 * on to the next editable cell; otherwise the selection steps one column left through a
	 * recursive call.
	 */
	public void changeSelection(int iRow, int iColumn,
		boolean bToggle, boolean bExtend) {

		if (hasError()) {
			return;
		}
		else {
			DebugPrinter.print("MovementEntryTable.changeSelection " + iRow + "," + iColumn + " hasFocus() = " + hasFocus());
			super.changeSelection(iRow, iColumn, bToggle, bExtend);

			if (iColumn == MovementTableModel.DETAILS_INDEX) {
				MovementData oMovementData = getMovementData(iRow);
				MovementDetailData oDetailData = oMovementData.getDetailData();
				if (oDetailData!=null && oDetailData.hasEditorDialog() && oDetailData.displayDialogOnDetailFocus()) {
					DetailEditorDialog oDialog = oDetailData.getEditorDialog();
					oDialog.setData(moMovementTableModel.get(iRow-1), oDetailData);
					boolean bEditResult = oDialog.editMovement();
					this.moToolTipManager.invalidate();
					this.requestFocusInWindow();
					this.updateCurrentRow(true);
					this.redisplayRow(iRow);
					if (bEditResult) {
						gotoNextEditableCell(iRow, iColumn);
					}
					else {
						changeSelection(iRow, iColumn-1, false, false);
					}
				}
			}
		}
	}

	/**
	 * Matches only a plain Tab press with no Shift, Control or Alt; the two checks below differ by
	 * event type or by requiring Shift.
	 */
	private boolean isTabPressed(KeyEvent e) {
		return e.getID()==KeyEvent.KEY_PRESSED
			&& e.getKeyCode()==KeyEvent.VK_TAB
			&& !e.isShiftDown()
			&& !e.isControlDown()
			&& !e.isAltDown();
	}

	private boolean isTabReleased(KeyEvent e) {
		return e.getID()==KeyEvent.KEY_RELEASED
			&& e.getKeyCode()==KeyEvent.VK_TAB
			&& !e.isShiftDown()
			&& !e.isControlDown()
			&& !e.isAltDown();
	}

	private boolean isShiftTabReleased(KeyEvent e) {
		return e.getID()==KeyEvent.KEY_RELEASED
			&& e.getKeyCode()==KeyEvent.VK_TAB
			&& e.isShiftDown()
			&& !e.isControlDown()
			&& !e.isAltDown();
	}

	/**
	 * A Tab press in the last column validates the row. On failure the event is consumed so focus
	 * stays. On success in the last row, a new row is appended and its first column selected. In
	 * other columns, a Tab press first fills a blank cell from the row above. Enter on the last
	 * row validates and appends, selecting column 1. It is consumed either way so JTable's default
	 * move-down does not run. Tab or Shift-Tab released on a non-editable cell skips to the
	 * nearest editable one.
	 */
	public void processKeyEvent(KeyEvent e) {

		int iRow = getSelectedRow();
		int iColumn = getSelectedColumn();

		DebugPrinter.print("MovementEntryTable.processKeyEvent e.getKeyCode() == KeyEvent.VK_TAB = "+(e.getKeyCode() == KeyEvent.VK_TAB) );

		if (isTabPressed(e)) {
			if (iColumn == getColumnCount()-1) {
				MovementData oLast = moMovementTableModel.get(iRow);
				// && short-circuits, so the net amount dialog is only shown once field validation
				// has passed.
				if (validate(oLast) && validateNetAmountChange(oLast)) {
					if (iRow == getRowCount()-1) {
						addNewRow();
						MovementEntryGUI.getInstance().scrollTableToBottom();
						playSuccessSound();
						changeSelection(iRow+1,0,false,false);
					}
				}
				else {
					e.consume();
					return;
				}
			}
			else {
				Object oDefaultValue = getDefaultValue(iRow, iColumn);
				if (oDefaultValue != null) {
					setValueAt(oDefaultValue, iRow, iColumn);
				}
			}
		}
		else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (iRow == getRowCount()-1) {
				MovementData oLast = moMovementTableModel.get(iRow);
				if (validate(oLast) && validateNetAmountChange(oLast)) {
					addNewRow();
					MovementEntryGUI.getInstance().scrollTableToBottom();
					changeSelection(iRow+1,1,false,false);
					playSuccessSound();
				}
				e.consume();
				return;
			}
		}

		if (isTabReleased(e) && !isCellEditable(iRow, iColumn) && iColumn < getColumnCount()-1) {
			gotoNextEditableCell(iRow, iColumn);
			e.consume();
			return;
		}
		else if (isShiftTabReleased(e) && !isCellEditable(iRow, iColumn) && iColumn < getColumnCount()-1) {
			gotoPreviousEditableCell(iRow, iColumn);
			e.consume();
			return;
		}

		super.processKeyEvent(e);
	}

	/**
	 * Starts one column to the right and advances past non-editable cells, but never beyond the
	 * last column, which is not checked. Example with columns 0..9: from 4, with 5 and 6
	 * non-editable, it lands on 7. The move goes through changeSelection, so it can open a detail
	 * dialog.
	 */
	public void gotoNextEditableCell(int iRow, int iColumn) {
		iColumn++;
		DebugPrinter.print("gotoNextEditableCell: Checking row:" + iRow + "," + "column:" + iColumn);
		for (; 
			iColumn<getColumnCount()-1 && !isCellEditable(iRow,iColumn);
			iColumn++
		);
		DebugPrinter.print("gotoNextEditableCell: Changing to row:" + iRow + "," + "column:" + iColumn);
		changeSelection(iRow, iColumn, false, false);
	}

    /**
     * The model is enabled or disabled together with the table.
     */
    public void setEnabled(boolean bEnabled) {
    	super.setEnabled(bEnabled);
    	moMovementTableModel.setEnabled(bEnabled);
    }

	/**
	 * Scans left past non-editable cells, stopping at column 0, which is never checked. From
	 * column 1 it selects column 0 directly. A row or column of -1, meaning nothing is selected,
	 * does nothing.
	 */
	public void gotoPreviousEditableCell(int iRow, int iColumn) {
		if (iRow==-1 || iColumn==-1) {
			return;
		}
		DebugPrinter.print("gotoPreviousEditableCell: " + iRow + ", " + iColumn);

		iColumn--;
		for ( ; iColumn > 0 && !isCellEditable(iRow,iColumn); iColumn--)
		;

		DebugPrinter.print("gotoPreviousEditableCell: changingSelection to " + iRow + ", " + iColumn);
		changeSelection(iRow, iColumn, false, false);
	}

	private void autoColumnWidthSetup() {
	}

	/**
	 * Shows a detail dialog in tool tip mode only when the system feature is on, the row's detail
	 * has a dialog shown on focus, and no DetailEditorDialog is currently showing.
	 */
	public void displayToolTipDialog(int iRow, int iColumn) {
		if (MovementEntryGUI.getInstance().systemFeatures().getShowToolTipDialog()) {
			MovementDetailData oData = getMovementData(iRow).getDetailData();
			if (oData!=null && oData.hasEditorDialog() && oData.displayDialogOnDetailFocus() && !DetailEditorDialog.dialogCurrentlyShowing()) {
				DetailEditorDialog oDialog = oData.getEditorDialog();
				oDialog.showToolTipMode(oData);
				moToolTipManager.invalidate();
			}
		}
	}

	public void invalidateToolTipManager() {
		moToolTipManager.invalidate();
	}
	private DialogToolTipManager moToolTipManager = null;

	/**
	 * May run more than once, since addCategoryColumns calls it again. Removing the model listener
	 * before adding it keeps a single registration. Cached editors are reused, but the net amount
	 * and details columns get new editors on each run.
	 */
	private void setupMovementTable() {
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getModel().removeTableModelListener(this);
		getModel().addTableModelListener(this);

		setupSelectColumn();
		setupDateColumn();
		setupTypeColumn();
		setupOwnerColumn();
		// The account editor must exist before setupCategoryColumns, which passes it to the
		// category editor.
		setupAccountColumn();
		setupDetailsColumn();
		setupCurrencyColumn();
		setupNetAmountColumn();
		setupCategoryColumns();

		// Row height is the preferred height of a text field holding date-length text, so editors
		// fit inside a row.
		JTextField oTextField = new JTextField("11/11/2001");
		setRowHeight(oTextField.getPreferredSize().height);

		setupPlusColumn(oTextField.getPreferredSize().height);
	}

	/**
	 * Shows the number of the row in the first column
	 */
	private void setupSelectColumn() {
		TableColumnModel oColumnModel = getColumnModel();

		// Column 0 shows the row number on a light gray background and is used for row selection
		// by mouse.
		LabelTableCellRenderer oSelectRenderer = new LabelTableCellRenderer("", true, Color.lightGray, this);
		TableColumn oSelectColumn = oColumnModel.getColumn(0);
		oSelectColumn.setCellRenderer(oSelectRenderer);

		calculateSelectColumnWidth();
	}

	private Font moDefaultFont = new JLabel("").getFont();

	/**
	 * Fixes column 0 to the pixel width of the row count's digits plus 5. Example: with 120 rows,
	 * the width is that of "120" plus 5, or 25 if no font metrics are available. Min, max and
	 * preferred are all set equal, so it cannot be resized.
	 */
	public void calculateSelectColumnWidth() {
		TableColumnModel oColumnModel = getColumnModel();
		TableColumn oSelectColumn = oColumnModel.getColumn(0);
		LabelTableCellRenderer oRenderer = (LabelTableCellRenderer) oSelectColumn.getCellRenderer();

		int iCount = moMovementTableModel.getRowCount();
		int iWidth = 25;

		FontMetrics oMetrics = oRenderer.getFontMetrics(moDefaultFont);
		if (oMetrics != null) {
			iWidth = oMetrics.stringWidth(""+iCount)+5;
		}

		oSelectColumn.setPreferredWidth(iWidth);
		oSelectColumn.setMaxWidth(iWidth);
		oSelectColumn.setMinWidth(iWidth);
	}

	private AccountCategorySuperCellEditor moCategoryEditor = null;
	private AccountCategorySuperCellRenderer moCategoryRenderer = null;
	private AmountTableCellEditor moCategoryAmountEditor = null;
	private AmountTableCellRenderer moCategoryAmountRenderer = null;

	/**
	 * The category editor and renderer are built once and shared by every category column.
	 */
	private void setupCategoryColumns() {
		if (moCategoryEditor == null) {
			moCategoryEditor = new AccountCategorySuperCellEditor(this, moAccountEditor);
			moCategoryRenderer = new AccountCategorySuperCellRenderer(moCategoryEditor, this);

			moCategoryAmountRenderer = new AmountTableCellRenderer(moCategoryAmountEditor, false, true);
		}

		int iStartIndex = moMovementTableModel.getFirstCategoryColumnIndex();
		JComponent oDefaultComp = (JComponent) getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this, "", false, false, 0, 0);

		// The loop covers the first category column up to, but not including, the final three view
		// columns. Example: 12 columns with categories starting at 8 gives columns 8 and 9. An
		// index of -1 means there are no category columns, so nothing is set.
		if (iStartIndex>0) {

			TableColumnModel oColumnModel = getColumnModel();

			for (int i = iStartIndex; i < oColumnModel.getColumnCount()-3; i++) {
				TableColumn oCategoryColumn = oColumnModel.getColumn(i);
				oCategoryColumn.setCellEditor(moCategoryEditor);
				oCategoryColumn.setCellRenderer(moCategoryRenderer);
				oCategoryColumn.setPreferredWidth(158);
				oCategoryColumn.setHeaderRenderer(new CategoryHeaderRenderer(oDefaultComp));
			}
		}
	}

	/**
	 * The last view column shows a "+" and is treated by mouse and key handling as the row's
	 * commit cell.
	 */
	private void setupPlusColumn(int iRowHeight) {
		TableColumnModel oColumnModel = getColumnModel();

		LabelTableCellRenderer oPlusRenderer = new LabelTableCellRenderer("+");
		TableColumn oPlusColumn = oColumnModel.getColumn(oColumnModel.getColumnCount()-1);
		oPlusColumn.setCellRenderer(oPlusRenderer);
		oPlusColumn.setPreferredWidth(10);
		oPlusColumn.setMaxWidth(10);
	}

	private DateTableCellEditor moDateEditor = null;
	private M2DateRenderer moDateRenderer = null;

	/**
	 * The width is the editor's preferred width for a sample date, with a floor of 75 pixels. It
	 * is also set as the maximum, so the column cannot grow.
	 */
	private void setupDateColumn() {
		if (moDateEditor == null) {
			moDateEditor = new DateTableCellEditor(this, this);

			moDateRenderer = new M2DateRenderer(moDateEditor);
		}

		TableColumn oDateColumn = getColumn(getTableModel().getDateColumnName());
		oDateColumn.setCellEditor(moDateEditor);
		oDateColumn.setCellRenderer(moDateRenderer);

		Component oComp = moDateEditor.getTableCellEditorComponent(this, "15/12/2001", false, 0, 0);
		int iEditorPreferredWidth = oComp.getPreferredSize().width;
		int iPreferredWidth = Math.max(iEditorPreferredWidth, 75);
		oDateColumn.setPreferredWidth(iPreferredWidth);
		oDateColumn.setMaxWidth(iPreferredWidth);
	}

	private ComboTableCellEditor moTypeEditor = null;

	/**
	 * Item 0 is the "Select Type" placeholder; the movement types follow it in the order
	 * getMovementTypes returns them.
	 */
	private void setupTypeColumn() {
		if (moTypeEditor == null) {
			moTypeEditor = new ComboTableCellEditor(this, getTableModel().getTypeColumnName(), true);

			JComboBox cbTypeEditor = moTypeEditor.getComboBox();

			List oTypeList = MovementData.getMovementTypes();

			cbTypeEditor.addItem("Select Type");

			for (int i=0; i<oTypeList.size(); i++) {
				String sType = (String) oTypeList.get(i);
				cbTypeEditor.addItem(sType);
			}
		}

		TableColumn oTypeColumn = getColumn(getTableModel().getTypeColumnName());
		oTypeColumn.setCellEditor(moTypeEditor);
		ComboTableCellRenderer oComboRenderer = new ComboTableCellRenderer(moTypeEditor);
		oTypeColumn.setCellRenderer(oComboRenderer);
		oTypeColumn.setPreferredWidth(70);
	}

	private ComboTableCellRenderer moCurrencyRenderer = null;
	private ComboTableCellEditor moCurrencyEditor = null;

	/**
	 * The editor gets the default currency from QuikCurrencyData. Its list holds a "Select"
	 * placeholder followed by every CurrencyData.
	 */
	private void setupCurrencyColumn() {
		if (moCurrencyEditor==null) {
			moCurrencyEditor = new ComboTableCellEditor(this, "Currency", true, QuikCurrencyData.getDefaultCurrency());
			moCurrencyRenderer = new ComboTableCellRenderer(moCurrencyEditor);

			JComboBox oBox = moCurrencyEditor.getComboBox();
			oBox.addItem("Select");

			List oList = CurrencyData.getAll();
			for (int i=0; i<oList.size(); i++) {
				CurrencyData oCurrency = (CurrencyData) oList.get(i);
				oBox.addItem(oCurrency);
			}
		}

		TableColumn oCurrencyColumn = getColumn(getTableModel().getCurrencyColumnName());
		oCurrencyColumn.setCellEditor(moCurrencyEditor);
		oCurrencyColumn.setCellRenderer(moCurrencyRenderer);
		oCurrencyColumn.setPreferredWidth(55);
		oCurrencyColumn.setMaxWidth(55);
	}

	private ComboTableCellRenderer moAccountRenderer = null;
	private AccountTableCellEditor moAccountEditor = null;

	private void setupAccountColumn() {
		if (moAccountEditor==null) {
			moAccountEditor = new AccountTableCellEditor(this);
			moAccountRenderer = new ComboTableCellRenderer(moAccountEditor);
		}

		TableColumn oColumn = getColumn(getTableModel().getAccountColumnName());
		oColumn.setCellEditor(moAccountEditor);
		oColumn.setCellRenderer(moAccountRenderer);
		oColumn.setPreferredWidth(87);
	}

	private ComboTableCellRenderer moOwnerRenderer = null;
	private ComboTableCellEditor moOwnerEditor = null;

	/**
	 * Owners are sorted before family groups are dropped. The "Select Client" placeholder is
	 * inserted at index 0 after the loop, so it stays first whatever the sort order.
	 */
	private void setupOwnerColumn() {
		if (moOwnerEditor==null) {
			moOwnerEditor = new ComboTableCellEditor(this, "Client", true);
			moOwnerRenderer = new ComboTableCellRenderer(moOwnerEditor);

			JComboBox oBox = moOwnerEditor.getComboBox();

			List oOwnerList = QuikOwnerData.get();
			Collections.sort(oOwnerList, new QuikOwnerDataSorter(0, true));

			for (int i=0; i<oOwnerList.size(); i++) {
				QuikOwnerData oOwner = (QuikOwnerData)oOwnerList.get(i);
				if (!oOwner.isFamilyGroup()) {
					oBox.addItem(oOwner);
				}
			}
			oBox.insertItemAt("Select Client", 0);
		}

		TableColumn oColumn = getColumn(getTableModel().getClientColumnName());
		oColumn.setCellEditor(moOwnerEditor);
		oColumn.setCellRenderer(moOwnerRenderer);
		oColumn.setPreferredWidth(130);
	}

	private void setupNetAmountColumn() {
		AmountTableCellEditor oAmountEditor = new AmountTableCellEditor(this, false, false);

		TableColumn oAmountColumn = getColumn(getTableModel().getNetAmountColumnName());
		oAmountColumn.setCellEditor(oAmountEditor);

		AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer(oAmountEditor, false, true);
		oAmountColumn.setCellRenderer(oAmountRenderer);
		oAmountColumn.setPreferredWidth(105);
	}

	private void setupDetailsColumn() {
		MovementDetailsCellEditor oEditor = new MovementDetailsCellEditor();
		MovementDetailsCellRenderer oRenderer = new MovementDetailsCellRenderer(oEditor);

		TableColumn oColumn = getColumn(getTableModel().getDetailsColumnName());
		oColumn.setCellRenderer(oRenderer);
		oColumn.setCellEditor(oEditor);
		oColumn.setPreferredWidth(200);
	}

	/**
	 * Sets widths by column identifier for all columns but the last, which gets 10. Example:
	 * "Details" gets 200, "Account" 100, and any unlisted name 50.
	 */
	private void setupColumnWidths() {
		TableColumnModel oColumnModel = getColumnModel();
		TableColumn oPlusColumn = oColumnModel.getColumn(oColumnModel.getColumnCount()-1);
		oPlusColumn.setPreferredWidth(10);

		for (int i=0;i<oColumnModel.getColumnCount()-1; i++) {
			TableColumn oColumn = oColumnModel.getColumn(i);
			String sColumnName = oColumn.getIdentifier()+"";

			int iPreferredWidth = 50;
			if (sColumnName.equals("Date")) {
				iPreferredWidth = 65;
			}
			else {
				if (sColumnName.equals("Type")) {
					iPreferredWidth = 70;
				}
				else {
					if (sColumnName.equals("Details")) {
						iPreferredWidth = 200;
					}
					else {
						if (sColumnName.equals("Account")) {
							iPreferredWidth = 100;
						}
						else {
							if (sColumnName.equals("Currency")) {
								iPreferredWidth = 55;
							}
						}
					}
				}
			}

			oColumn.setPreferredWidth(iPreferredWidth);
		}
	}

	/**
	 * Guards against reentry, because setupMovementTable and the model change can lead back here.
	 * The finally block clears the guard even when adding columns throws.
	 */
	private boolean mbAddingCategoryColumns = false;

	public void addCategoryColumns() {
		if (!mbAddingCategoryColumns && moMovementTableModel.getFirstCategoryColumnIndex()<=-1) {
			mbAddingCategoryColumns = true;

			try {
				moMovementTableModel.addCategoryColumns();
				setupMovementTable();
			}
			finally {
				mbAddingCategoryColumns = false;
			}
		}
	}

	private JPopupMenu moPopupMenu = new JPopupMenu();
	private JMenuItem miDelete = new JMenuItem();

	private void initPopupMenu() {
		moPopupMenu.add(miDelete);
		miDelete.setText("Delete");
		miDelete.addActionListener(this);
	}

	/**
	 * Handles the popup's Delete item. The edit is cancelled before the row is removed, so no
	 * editor writes into a row index that has shifted.
	 */
	public void actionPerformed(ActionEvent e) {
		cancelEditing();
		int iRowIndex = getSelectionModel().getMinSelectionIndex();
		DebugPrinter.print("Delete: " + iRowIndex);
		if (moMovementTableModel.getRowCount()>0) {
			moMovementTableModel.remove(iRowIndex);
			// The stored selected row numbers are rebuilt from the remaining rows, so they follow
			// the rows that moved up.
			moSelectedRowNumbers.clear();
			for (int i=0; i<moMovementTableModel.getRowCount(); i++) {
				if (moMovementTableModel.get(i).getIsSelected()) {
					addRowToSelected(i);
				}
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Checks run in a fixed order: disabled, then error state (the event is consumed), then Alt.
	 * Shift or Control clicks on column 0 change the multi-row selection. The meta flag, set for
	 * the right button, opens the Delete popup everywhere except column 0 and the "+" column. A
	 * plain click on the last row's "+" cell validates and appends. On other rows' "+" cells it
	 * only validates. A plain click on column 0 makes that row the sole selection.
	 */
	public void mouseReleased(MouseEvent e) {

		if (!isEnabled()) { return; }

		if (hasError()) {
			e.consume();
			return;
		}

		if (e.isAltDown()) {
			return;
		}

		Point oPoint = e.getPoint();
		int iRow = rowAtPoint(oPoint);
		int iColumn = columnAtPoint(oPoint);

		if (e.isShiftDown()) {
			if (iColumn==0) {
				selectRows(iRow);
			}
			return;
		}

		if (e.isControlDown()) {
			if (iColumn==0) {
				MovementData oData = moMovementTableModel.get(iRow);
				if (oData!=null) {
					if (oData.getIsSelected()) {
						removeRowFromSelected(iRow);
						oData.setIsSelected(false);
					}
					else {
						addRowToSelected(iRow);
						oData.setIsSelected(true);
					}
					moMovementTableModel.fireTableDataChanged();
				}
			}
			return;
		}

		if (e.isMetaDown()) {
			if (isEditing()) {
				stopEditing();
			}

			if (iColumn != 0 && iColumn != getColumnCount()-1) {
				getSelectionModel().setSelectionInterval(iRow, iRow);
				moPopupMenu.show(this, (int)oPoint.getX(), (int)oPoint.getY());
			}
		}
		else {
			DebugPrinter.print("mouseReleased: "+iRow+","+iColumn);

			if (isLastCell(iRow, iColumn)) {
				MovementData oLast = moMovementTableModel.get(iRow);
				if (validate(oLast)) {
					if (validateNetAmountChange(oLast)) {
						addNewRow();
						MovementEntryGUI.getInstance().scrollTableToBottom();
						changeSelection(iRow+1,1,false,false);
						playSuccessSound();
					}
				}
			}
			else {
				if (iColumn == getColumnCount()-1) { // clicked on plus sign
					MovementData oLast = moMovementTableModel.get(iRow);
					if (validate(oLast) && validateNetAmountChange(oLast)) {
						playSuccessSound();
					}
				}
				else {
					if (iColumn==0) { // clicked on select column
						MovementData oData = moMovementTableModel.get(iRow);
						if (oData!=null) {
							clearSelectedRows();
							addRowToSelected(iRow);
							oData.setIsSelected(true);
							moMovementTableModel.fireTableDataChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Row indices are stored as decimal strings, so every lookup and removal compares by string
	 * and parses back to int for numeric work.
	 */
	private List moSelectedRowNumbers = new ArrayList();

	private void addRowToSelected(int iRow) {
		moSelectedRowNumbers.add(""+iRow);
	}

	private void removeRowFromSelected(int iRow) {
		Iterator oLoop = moSelectedRowNumbers.iterator();

		while (oLoop.hasNext()) {
			if (oLoop.next().toString().equals(""+iRow)) {
				oLoop.remove();
			}
		}
	}

	/**
	 * Orders the strings numerically by parsing, so "10" sorts after "9" rather than before it.
	 */
	private static Comparator moIntegerComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return Integer.parseInt(o1.toString()) - Integer.parseInt(o2.toString());
		}
		public boolean equals(Object obj) {
			return Integer.parseInt(this.toString()) == Integer.parseInt(obj.toString());
		}
	};

	/**
	 * Sorted ascending and walked from the end, so the highest index is removed first and the
	 * indices still to delete do not shift. Example: selection {2, 5} removes 5, then 2.
	 */
	public void deleteSelectedRows() {
		System.out.println("Deleting rows");
		cancelEditing();

		Collections.sort(moSelectedRowNumbers, moIntegerComparator);

		ListIterator oLoop = moSelectedRowNumbers.listIterator(moSelectedRowNumbers.size());

		while (oLoop.hasPrevious()) {
			int iIndex = Integer.parseInt(oLoop.previous().toString());
			DebugPrinter.print("Delete: " + iIndex);
			oLoop.remove();
			moMovementTableModel.remove(iIndex);
		}

		moSelectedRowNumbers.clear();
		moMovementTableModel.fireTableDataChanged();
	}

	public int getSelectedRowsCount() {
		return moSelectedRowNumbers.size();
	}

	/**
	 * Selects from the lowest selected row, or 0 if none, to the clicked row, swapping the two if
	 * the click is above. Rows past the range are deselected and rows before it are left alone.
	 * Example: with {3} selected, Shift-click on 7 selects 3..7 and clears 8 onward; Shift-click
	 * on 1 selects 1..3.
	 */
	private void selectRows(int iRow) {
		Collections.sort(moSelectedRowNumbers, moIntegerComparator);

		int iFirst = 0;

		if (moSelectedRowNumbers.size()>0) {
			iFirst = Integer.parseInt(moSelectedRowNumbers.get(0).toString());
		}

		if (iRow < iFirst) {
			int iTemp = iFirst;
			iFirst = iRow;
			iRow = iTemp;
		}

		System.out.println("selecting rows from "+ iFirst + " to "+iRow);
		MovementData oData;

		for (int i=iFirst;i<getRowCount(); i++) {
			oData = moMovementTableModel.get(i);

			if (i<=iRow) {
				if (!oData.getIsSelected()) {
					addRowToSelected(i);
					oData.setIsSelected(true);
				}
			}
			else {
				if (oData.getIsSelected()) {
					removeRowFromSelected(i);
					oData.setIsSelected(false);
				}
			}
		}

		moMovementTableModel.fireTableDataChanged();
	}

	/**
	 * Each stored row's flag is cleared before the list is emptied, keeping the flags and the list
	 * in step.
	 */
	private void clearSelectedRows() {
		Iterator oLoop = moSelectedRowNumbers.iterator();

		while (oLoop.hasNext()) {
			MovementData oData = getMovementData(Integer.parseInt(oLoop.next().toString()));
			oData.setIsSelected(false);
		}
		moSelectedRowNumbers.clear();

		moMovementTableModel.fireTableDataChanged();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Loads the clip through the system class loader. Any failure is printed and gives null, which
	 * both callers check before playing.
	 */
	private AudioClip getAudioClip(String sClipName) {
		AudioClip oResult = null;
		String sURL = "nz/co/bcsoft/m2/movement_entry/sounds/"+sClipName;

		try {
			URL oURL = ClassLoader.getSystemResource(sURL);
			oResult = Applet.newAudioClip(oURL);
		}
		catch (Exception e) {
			System.out.println("Unable to load Audio Clip : "+sClipName);
		}

		return oResult;
	}

	private boolean mbSoundsOn = true;
	public void setSoundsOn(boolean bOn) {
		mbSoundsOn = bOn;
	}

	private AudioClip moErrorSound = null;

	/**
	 * The clip is loaded on first use and cached. After a failed load it stays null and loading is
	 * tried again on the next call.
	 */
	private void playErrorSound() {
		if (mbSoundsOn) {
			if (moErrorSound==null) {
				moErrorSound = getAudioClip("frog.wav");
			}
			if (moErrorSound!=null) {
				moErrorSound.play();
			}
		}
	}

	private AudioClip moSuccessSound = null;

	private void playSuccessSound() {
		if (mbSoundsOn) {
			if (moSuccessSound==null) {
				moSuccessSound = getAudioClip("cash.wav");
			}
			if (moSuccessSound!=null) {
				moSuccessSound.play();
			}
		}
	}

	private boolean mbSilentMode = false;

	public void setSilentErrorMode(boolean bSilence) {
		mbSilentMode = bSilence;
	}

	/**
	 * &= does not short-circuit, so every row is validated and has its error cell redrawn even
	 * after an earlier failure. Silent mode suppresses dialogs and sounds during the pass, and
	 * finally turns it off even if validation throws.
	 */
	public boolean validateAll() {
		boolean bResult = true;
		
		setSilentErrorMode(true);
		
		try {
			for (int i=0; i<moMovementTableModel.getRowCount(); i++) {
				bResult &= validate(moMovementTableModel.get(i));
			}
		}
		finally {
			setSilentErrorMode(false);
		}
		
		return bResult;
	}

	/**
	 * Only the dialog, sound and focus steps respect silent mode. The first error field's cell is
	 * redrawn in all cases. getColumnMapping gives -1 when the field has no column, and then
	 * nothing is redrawn.
	 */
	public void handleError(String sMessage, MovementData oMovement) {
		DebugPrinter.print("handleError( "+ sMessage + ")");

		if (!mbSilentMode) {
			playErrorSound();
			JOptionPane.showMessageDialog(MovementEntryGUI.getInstance(), sMessage);
			requestFocusInWindow();
			Component oEditorComponent = getEditorComponent();
			if (oEditorComponent!=null) {
				getEditorComponent().requestFocus();
			}
		}

		int iRow = moMovementTableModel.getIndexOfMovement(oMovement);
		int iCell = moMovementTableModel.getColumnMapping(oMovement.getFirstErrorField()+"");

		if (iCell>-1) {
			TableCellRenderer oRenderer = getCellRenderer(iRow, iCell);
			if (oRenderer!=null) {
				moMovementTableModel.fireTableCellUpdated(iRow, iCell);
			}
		}
	}

	/**
	 * Unlike the two-argument overload, this ignores silent mode and always plays the sound and
	 * shows the dialog.
	 */
	public void handleError(String sMessage) {
		System.out.println(sMessage);
		playErrorSound();
		JOptionPane.showMessageDialog(MovementEntryGUI.getInstance(), sMessage);
		requestFocusInWindow();
		Component oEditorComponent = getEditorComponent();
		if (oEditorComponent!=null) {
			getEditorComponent().requestFocus();
		}
	}

	public void handleMessage(String sMessage) {
		System.out.println(sMessage);
		JOptionPane.showMessageDialog(MovementEntryGUI.getInstance(), sMessage);
		requestFocusInWindow();
	}

	public MovementData getSelectedItem() {
		MovementData oResult = null;
		int iRow = getSelectedRow();
		if (iRow>=0) {
			oResult = moMovementTableModel.get(iRow);
		}
		return oResult;
	}

	/**
	 * Returns null for any index outside the model's rows instead of passing it to the model.
	 */
	public MovementData getMovementData(int iRow) {
		MovementData oResult = null;

		if (iRow >= 0 && iRow<moMovementTableModel.getRowCount()) {
			oResult = moMovementTableModel.get(iRow);
		}

		return oResult;
	}

	/**
	 * Clears the selected-row list along with the model so no stored indices outlive the rows they
	 * named.
	 */
	public void setMovementData(List oMovementDataList) {
		moMovementTableModel.clear();
		moSelectedRowNumbers.clear();
		addMovementData(oMovementDataList);
	}

	/**
	 * Category columns are added before the rows when none exist yet and any incoming detail is
	 * TransferData or can show categories on the main grid, so those rows have columns to render
	 * into.
	 */
	public void addMovementData(List oMovementDataList) {

		if (moMovementTableModel.getFirstCategoryColumnIndex()==-1) {

			boolean bRequiresCategories = false;

			for (int i=0; i<oMovementDataList.size(); i++) {
				MovementData oMovementData = (MovementData) oMovementDataList.get(i);
				MovementDetailData oData = oMovementData.getDetailData(); 
				bRequiresCategories = bRequiresCategories || 
					oData instanceof TransferData || 
					(oData!=null && oData.canViewCategoriesOnMainGrid());
			}

			if (bRequiresCategories) {
				addCategoryColumns();
			}
		}

		System.out.println("moMovementTableModel.getInstances().size(): " + moMovementTableModel.getInstances().size());

		// When the model holds a single instance and it is the empty starting row, the model is
		// cleared before the new rows are added.
		if (moMovementTableModel.getInstances().size()==1) {
			MovementData oData = moMovementTableModel.get(0);
			if (oData.isEmpty()) {
				moMovementTableModel.clear();
				moSelectedRowNumbers.clear();
			}
		}
		moMovementTableModel.add(oMovementDataList);
	}

	public List getMovementData() {
		return moMovementTableModel.getInstances();
	}

	public void redisplayRow(int iRow) {
		moMovementTableModel.redisplayRow(iRow);
	}

	/**
	 * Cancels the selected cell's editor without checking isEditing, discarding any pending value.
	 */
	public void cancelEditing() {
		int iRow = getSelectedRow();
		int iColumn = getSelectedColumn();

		if (iRow>-1 && iColumn>-1) {
			TableCellEditor oEditor = getCellEditor(iRow, iColumn);
			oEditor.cancelCellEditing();
		}
	}

	/**
	 * Commits the pending value through stopCellEditing, unlike cancelEditing. isEditing is
	 * checked again just before the call.
	 */
	public void stopEditing() {
		if (isEditing()) {
			int iRow = getSelectedRow();
			int iColumn = getSelectedColumn();

			if (iRow>-1 && iColumn>-1) {
				TableCellEditor oEditor = getCellEditor(iRow, iColumn);
				if (oEditor != null && isEditing()) {
					oEditor.stopCellEditing();
				}
			}
		}
	}

	public void updateNetAmount() {
		moMovementTableModel.fireTableCellUpdated(getSelectedRow(), moMovementTableModel.getNetAmountColumnIndex());
	}

	/**
	 * The detail object is written back into the details column after the edit is committed, so
	 * the row shows what a detail dialog changed. With bMoveCursor true, the cursor then moves
	 * past the details column.
	 */
	public void updateCurrentRow(boolean bMoveCursor) {
		int iRow = getSelectedRow();
		moMovementTableModel.redisplayRow(iRow);
		MovementDetailData oData = getMovementData(iRow).getDetailData();
		stopEditing();
		setValueAt(oData, iRow, MovementTableModel.DETAILS_INDEX);

		if (bMoveCursor) {
			gotoNextEditableCell(iRow, MovementTableModel.DETAILS_INDEX);
		}
	}

	/**
	 * A cell has an error when its column is the one mapped from the movement's first error field.
	 * Rows outside the model give false.
	 */
	public boolean cellHasError(int iRow, int iCol) {
		MovementData oData = getMovementData(iRow);
		boolean bResult = oData != null && iCol == moMovementTableModel.getColumnMapping(oData.getFirstErrorField());

		if (bResult) {
			DebugPrinter.print("checking if cell ("+iRow+","+iCol+") has an error - " + bResult+", error field = "+oData.getFirstErrorField());
		}

		return bResult;
	}

	/**
	 * The pending edit is committed first so it lands in its own movement before the rows are
	 * reordered.
	 */
	public void sortMovementsByDate() {
		if (isEditing()) {
			stopEditing();
		}
		moMovementTableModel.sortMovementsByDate();
	}

	public MovementTableModel getTableModel() {
		return moMovementTableModel;
	}

	public MovementData getSelectedMovement() {
		return moMovementTableModel.get(getSelectedRow());
	}

	/**
	 * Reads the selection through the GUI singleton's table. Returns an empty string when no
	 * movement or detail is selected.
	 */
	public String getSelectedMovementNetDifference() {
		String sResult = "";
		MovementData oData = MovementEntryGUI.getInstance().getMovementEntryTable().getSelectedMovement();
		if (oData != null) {
			MovementDetailData oDetail = oData.getDetailData();
			if (oDetail != null) {
				sResult = oDetail.getNetAmountDifference();
			}
		}
		return sResult;
	}
}
