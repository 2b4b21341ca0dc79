/*
 * Edits the category lines of one movement detail record in a two-column grid, with a category
 * combo in column 0 and an amount field in column 1, inside an enclosing
 * AccountCategorySuperCellEditor. setDetailData fills the combo from the record's owner, hands the
 * record to a CategoryEditorTableModel and selects the first cell. keyPressed then steers Tab and
 * Shift+Tab: leaving at either end passes focus to the enclosing editor, and Tab out of a filled,
 * valid last row appends a blank row. While a cell is being edited, an error flag set through
 * setHasError blocks editing and selection changes, and the same flag is copied to the enclosing
 * movement table.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.movement_entry.AmountTableCellEditor;
import com.ralbera.m2crm.movement_entry.AmountTableCellRenderer;
import com.ralbera.m2crm.movement_entry.CategoryComboTableCellEditor;
import com.ralbera.m2crm.movement_entry.ComboTableCellEditor;
import com.ralbera.m2crm.movement_entry.ComboTableCellRenderer;
import com.ralbera.m2crm.movement_entry.M2EditTable;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptData;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class CategoryEditorTable extends JTable
														implements ActionListener,
																				MouseListener,
																				KeyListener,
																				FocusListener,
																				M2EditTable,
																				ValidationMessageHandler {
	/**
	 * Always false; editing is blocked by the table-wide flag read by hasError instead.
	 */
	public boolean cellHasError(int iRow,
															int iCol) {
		return false;
	}
	/**
	 * Enclosing editor that takes focus hand-offs, tab-marker resets and row-added notices, and
	 * exposes the movement table that receives the error flag.
	 */
	private final AccountCategorySuperCellEditor moEditor;
	private final CategoryEditorTableModel moEditorTableModel;
	private final ValidationMessageHandler moValidationMessageHandler;
	public void focusGained(FocusEvent e) {
	}
	public void focusLost(FocusEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
	/**
	 * Both the combo's edit field and the amount field register this table as key listener, so
	 * these events come from the active editor component; the selected row and column identify the
	 * cell being edited.
	 */
	public void keyPressed(KeyEvent e) {
		int iRow = getSelectedRow();
		int iColumn = getSelectedColumn();
		if (isTab(e)) { // Tab Hit
			if (iColumn == getColumnCount() -1) {
				if (iRow == getRowCount() -1) {
					// Commits the amount field's text to the model first, so the emptiness and
					// validation checks below see what was just typed rather than the last stored
					// value.
					moEditorTableModel.setValueAt(moAmountEditor.getAmountField().getText(),
																				iRow,
																				iColumn);
					CategoryData oLast = moEditorTableModel.get(iRow);
					// An empty last row is neither validated nor extended; Tab leaves the grid
					// instead. Example: with two rows and both cells of row 1 blank, Tab in the
					// amount cell moves to the next cell of the enclosing editor and no third row
					// appears.
					if (oLast.isEmpty()) {
						e.consume();
						moEditor.moveToNextCell();
						return;
					}
					// Consuming the event keeps focus in the failing cell; validate has already
					// reported the message.
					if (validate(oLast) == false) {
						e.consume();
						return;
					}
					e.consume();
					// Consumed so the Tab does not also move focus after addNewRow selects the new
					// row.
					addNewRow();
				}
			} else if (iColumn == 0) {
				// Tab from an empty category in the last row leaves the grid instead of going to
				// its amount cell.
				if ((iRow == getRowCount() - 1)
						&& (moCategoryEditor.getComboBox().getEditField().getText().length() == 0)) {
					e.consume();
					moEditor.moveToNextCell();
				}
			}
		} else if (isShiftTab(e)) {
			// Only Shift+Tab from the top-left cell is taken over; every other Shift+Tab keeps the
			// table's normal handling.
			if ((iRow == 0)
					&& (iColumn == 0)) {
				e.consume();
				moEditor.moveToPreviousCell();
			}
		}
	}
	public void keyReleased(KeyEvent e) {
	}
	public CategoryEditorTable(AccountCategorySuperCellEditor oEditor,
														ValidationMessageHandler oValidationMessageHandler) {
		moEditor = oEditor;
		moValidationMessageHandler = oValidationMessageHandler;
		setSurrendersFocusOnKeystroke(true);
		// The model must be installed before setupTable, because the column setup reads columns 0
		// and 1 from the column model built from it.
		moEditorTableModel = new CategoryEditorTableModel();
		setModel(moEditorTableModel);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		addMouseListener(this);
		setupTable();
		M2DefaultRenderer oM2DefaultRenderer = new M2DefaultRenderer(false);
		oM2DefaultRenderer.setRowColorOn(false);
		setDefaultRenderer(String.class, oM2DefaultRenderer);
	}
	private boolean isLastCell(int iRow,
														int iColumn) {
		if ((iColumn == getColumnCount() -1)
				&& (iRow == getRowCount() -1)) {
			return true;
		}
		return false;
	}
	private boolean mbHasError = false;
	/**
	 * The flag counts only while a cell editor is active; once editing stops it no longer blocks
	 * editCellAt or changeSelection.
	 */
	public boolean hasError() {
		return mbHasError && isEditing();
	}
	public void setHasError(boolean bHasError) {
		mbHasError = bHasError;
		moEditor.getMovementEntryTable().setHasError(bHasError);
	}
	public Object getDefaultValue(int iRow,
																int iColumn) {
		return null;
	}
	/**
	 * Refusing to start another edit while the error holds keeps the user in the cell that failed.
	 */
	public boolean editCellAt(int iRow,
														int iColumn) {
		if ((hasError())) {
			return false;
		} else {
			return super.editCellAt(iRow,
															iColumn);
		}
	}
	public boolean editCellAt(int iRow,
														int iColumn, EventObject e) {
		if ((hasError())) {
			return false;
		} else {
			return super.editCellAt(iRow,
															iColumn,
															e);
		}
	}
	/**
	 * Ignored entirely during an error. Reaching the amount column by any route starts editing at
	 * once and focuses the editor component, so typing goes straight into the amount field.
	 */
	public void changeSelection(int iRow,
															int iColumn,
															boolean bToggle,
															boolean bExtend) {
		if ((hasError())) {
			return;
		}
		moEditor.resetTabMarkers();
		super.changeSelection(iRow,
													iColumn,
													bToggle,
													bExtend);
		if (iColumn == getColumnCount() -1) {
			moEditorTableModel.fireTableCellUpdated(iRow,
																							iColumn);
			editCellAt(iRow,
								 iColumn);
			Component oEditorComponent = getEditorComponent();
			if (oEditorComponent != null) {
				oEditorComponent.requestFocusInWindow();
				oEditorComponent.requestFocus();
			}
		}
	}
	/**
	 * Plain Tab of any event type; Shift, Ctrl and Alt must all be up.
	 */
	private boolean isTab(KeyEvent e) {
		return (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == false)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	private boolean isTabTyped(KeyEvent e) {
		return (e.getID() == KeyEvent.KEY_TYPED)
					&& (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == false)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	private boolean isTabPressed(KeyEvent e) {
		return (e.getID() == KeyEvent.KEY_PRESSED)
					&& (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == false)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	private boolean isShiftTabPressed(KeyEvent e) {
		return (e.getID() == KeyEvent.KEY_RELEASED)
					&& (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == true)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	private boolean isTabReleased(KeyEvent e) {
		return (e.getID() == KeyEvent.KEY_RELEASED)
					&& (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == false)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	private boolean isShiftTabReleased(KeyEvent e) {
		return (e.getID() == KeyEvent.KEY_RELEASED)
					&& (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == true)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	private boolean isShiftTab(KeyEvent e) {
		return (e.getKeyCode() == KeyEvent.VK_TAB)
					&& (e.isShiftDown() == true)
					&& (e.isControlDown() == false)
					&& (e.isAltDown() == false);
	}
	/**
	 * A RuntimeException from CategoryData.validate is reported through the outer handler and
	 * treated as invalid. This path does not call this table's handleError, so focus is not
	 * requested again here.
	 */
	private boolean validate(CategoryData oCategoryData) {
		try {
			return oCategoryData.validate();
		} catch (RuntimeException dae) {
			moValidationMessageHandler.handleError(dae.getMessage());
		}
		return false;
	}
	/**
	 * Order matters: the blank row is created through the detail record, so the model and the
	 * record share it. The row is added to the model, the current edit is stopped, and then column
	 * 0 of the new last row is selected.
	 */
	private void addNewRow() {
		moEditor.categoryRowAdded();
		CategoryData oNew = moDetailData.addBlankCategoryData();
		moEditorTableModel.add(oNew);
		getCellEditor().stopCellEditing();
		changeSelection(getRowCount() -1, 0, false, false);
	}
	/**
	 * Rows are sized to the preferred height of a text field holding a date-shaped sample, so
	 * editor fields fit inside a row.
	 */
	private void setupTable() {
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getModel().addTableModelListener(this);
		setupCategoryColumn();
		setupAmountColumn();
		JTextField oTextField = new JTextField("11/11/2001");
		setRowHeight(oTextField.getPreferredSize().height);
	}
	/**
	 * Created once and reused; the null check keeps repeated column setup from adding the key
	 * listener twice.
	 */
	private ComboTableCellEditor moCategoryEditor = null;
	private void setupCategoryColumn() {
		if (moCategoryEditor == null) {
			moCategoryEditor = new CategoryComboTableCellEditor(this,
																												 "Category",
																												 false,
																												 this);
			M2ComboBox cbEditor = moCategoryEditor.getComboBox();
			// Turning off focus traversal keys on the combo and its edit field makes Tab arrive in
			// keyPressed as a key event instead of moving focus.
			cbEditor.setFocusTraversalKeysEnabled(false);
			cbEditor.getEditField().setFocusTraversalKeysEnabled(false);
			cbEditor.getEditField().addKeyListener(this);
		}
		TableColumn oColumn = getColumnModel().getColumn(0);
		oColumn.setCellEditor(moCategoryEditor);
		ComboTableCellRenderer oComboRenderer = new ComboTableCellRenderer(moCategoryEditor);
		oComboRenderer.setRowColorOn(false);
		oColumn.setCellRenderer(oComboRenderer);
	}
	private AmountTableCellEditor moAmountEditor = null;
	private void setupAmountColumn() {
		moAmountEditor = new AmountTableCellEditor(this,
																							 false,
																							 true);
		TableColumn oColumn = getColumnModel().getColumn(1);
		oColumn.setCellEditor(moAmountEditor);
		moAmountEditor.getAmountField().addKeyListener(this);
		// As with the combo, Tab must reach keyPressed rather than move focus out of the amount
		// field.
		moAmountEditor.getAmountField().setFocusTraversalKeysEnabled(false);
		AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer(moAmountEditor,
																																				 false,
																																				 true);
		oAmountRenderer.setRowColorOn(false);
		oColumn.setCellRenderer(oAmountRenderer);
		JTextField oTextField = new JTextField("100.00");
		oColumn.setPreferredWidth(75);
	}
	public void actionPerformed(ActionEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	/**
	 * After forwarding, focus goes back to the table and its active editor so the user stays in
	 * the cell.
	 */
	public void handleError(String sMessage) {
		moValidationMessageHandler.handleError(sMessage);
		requestFocusInWindow();
		Component oEditorComponent = getEditorComponent();
		if (oEditorComponent != null) {
			getEditorComponent().requestFocus();
		}
	}
	public void handleMessage(String sMessage) {
		moValidationMessageHandler.handleMessage(sMessage);
		requestFocusInWindow();
		Component oEditorComponent = getEditorComponent();
		if (oEditorComponent != null) {
			getEditorComponent().requestFocus();
		}
	}
	/**
	 * Rebuilds the combo choices from the owner. Which codes it gets depends on whether the
	 * current detail is a ReceiptData, so moDetailData must be set first. A null owner leaves the
	 * combo empty.
	 */
	private void setOwner(QuikOwnerData oOwner) {
		M2ComboBox cbEditor = moCategoryEditor.getComboBox();
		cbEditor.clear();
		List oList = null;
		if (oOwner != null) {
			oList = oOwner.getCategoryCodesForCombos(moDetailData instanceof ReceiptData);
		} else {
			oList = new ArrayList();
		}
		for (int i = 0; i < oList.size(); i++) {
			CategoryCodeData oCode = (CategoryCodeData)oList.get(i);
			cbEditor.addItem(oCode);
		}
	}
	private MovementDetailData moDetailData = null;
	/**
	 * oData must not be null. The error flag is cleared before changeSelection, which would
	 * otherwise return early and leave the first cell unselected.
	 */
	public void setDetailData(MovementDetailData oData) {
		moDetailData = oData;
		setOwner(moDetailData.getOwner());
		moEditorTableModel.setDetailData(oData);
		setHasError(false);
		changeSelection(0,
										0,
										false,
										false);
	}
	/**
	 * Editability is held by the model, whose isCellEditable returns the same flag for every cell.
	 */
	public boolean isEditable() {
		return moEditorTableModel.isEditable();
	}
	public void setEditable(boolean bEditable) {
		moEditorTableModel.setEditable(bEditable);
	}
}
