/*
 * Investment expense detail whose gross amount is the net amount plus the sum of all category
 * amounts, with the chosen expense type kept as a UID in the parent movement's local state.
 * Validation runs the shared checks first, then rejects a zero gross or zero net amount, flagging
 * the details field. Every instance shares one receipt-style cell editor and one payment dialog
 * created on first request.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.MovementDetailsEditor;
import com.ralbera.m2crm.movement_entry.ReceiptDetailsEditor;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2crm.movement_entry.data_editors.PaymentEditorDialog;

public class PaymentInvestData extends PaymentData {

	
	// Constants
	public static final String EXPENSE_TYPE_REF = "expenseTypeUID";
	
	
	// Constructor
	public PaymentInvestData(MovementData oParent) {
		super(oParent);
	}
	
	// Validate
	public void validate() {
		super.validate();
		ExpenseTypeData oExpenseType = getExpenseType();
		oExpenseType.getName();
		// Example: net 90 with one category of 10 gives gross 100.0 and passes, while net -10
		// against a category of 10 gives gross 0 and fails here.
		if (M2Formatter.parseNumber(getGrossAmount()) == 0) {
			String sMessage = "Please enter a gross amount value.";
			moParent.addErrorField(DETAILS_FIELD);
			throw new RuntimeException(sMessage);
		}
		if (getNetAmountAsDouble() == 0) {
			String sMessage = "Please enter a net amount value.";
			moParent.addErrorField(DETAILS_FIELD);
			throw new RuntimeException(sMessage);
		}
	}
	
	// Gross amount
	public double getGrossAmountAsDouble() {
		double nCharges = 0;
		for (int i = 0; i < getCategoryCount(); ++i) {
			CategoryData oCategoryData = getCategoryData(i);
			nCharges += oCategoryData.getAmountAsDouble();
		}
		return (getNetAmountAsDouble() + nCharges);
	}
	
	// Override
	public boolean displayDialogOnDetailFocus() {return true;}
	private static ReceiptDetailsEditor moReceiptEditor = new ReceiptDetailsEditor();
	public final MovementDetailsEditor getTableCellEditor() {return moReceiptEditor;}
	public MovementDetailsEditor getEditor() {return moReceiptEditor;}
	public boolean hasEditorDialog() {return true;}
	public DetailEditorDialog getEditorDialog() {
		return getDialog();
	}
	private static PaymentEditorDialog moDetailEditorDialog = null;
	public static DetailEditorDialog getDialog() {
		// The dialog is created on the first call and then reused by every instance.
		if (moDetailEditorDialog == null) {
			moDetailEditorDialog = new PaymentEditorDialog();
		}
		return moDetailEditorDialog;
	}
	
	// Expense Type
	public void setExpenseType(ExpenseTypeData oExpenseType) {
		moParent.getLocalStateHolder().setValue(EXPENSE_TYPE_REF, oExpenseType.getUID());
	}
	public ExpenseTypeData getExpenseType() {
		ExpenseTypeData oResult = null;
		// Returns null when no expense type has been stored yet for this movement.
		LocalStateData oTypeState = moParent.getLocalStateHolder().get(EXPENSE_TYPE_REF);
		if (oTypeState != null) {
			oResult = ExpenseTypeData.getByUID(oTypeState.getValue());
		}
		return oResult;
	}
	
	// Override
	public String getNetAmount() {return super.getNetAmount();}
	public boolean canViewCategoriesOnMainGrid() {return false;}

}
