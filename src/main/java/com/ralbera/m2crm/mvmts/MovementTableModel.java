/*
 * A Swing table model that shows a list of Movement rows in one of two layouts: a transaction view
 * with 8 columns or a statement view with 6. Each layout gains a Ref column after its fixed
 * leading columns when the data source says reference is visible. All trailing column indices are
 * shifted by an `adjust` of 0 or 1 for this. Header labels are translated strings, refreshed
 * through the Translator observer callback. Cells are read-only, and movements with archive status
 * "D" or "M" are rendered as struck-through HTML. Methods that change the rows fire table events
 * so the owning JTable repaints.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.AccountDisplayField;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class MovementTableModel
    extends AbstractTableModel
    implements TranslationObserver, SubAccountDisplayModel
{
  /**
   * Labels start as English defaults and are overwritten by internationalize in the constructor
   * and again on every languageSet, which is why they are not final.
   */
  private String DATE_COLUMN = "Date"; 
  private String TYPE_COLUMN = "Type";
  private String ACCOUNT_COLUMN = "Account";
  private String DESCRIPTION_COLUMN = "Description";
  private String REF_COLUMN = "Ref";
  private String CURRENCY_COLUMN = "Ccy";
  private String AMOUNT_COLUMN = "Amount";
  private String CASH_BALANCE_COLUMN = "Cash Balance";
  private String ASSET_COST = "Asset Cost";
  private String CASH_AMOUNT = "Cash Amount";
  /**
   * Selects which layout getColumnCount, getColumnName, getValueAt and getInfoColumn use.
   */
  private boolean mbIsStatementView = false;
  /**
   * Read only by the transaction view's info column; changing it fires no table event.
   */
  private boolean showUnsettledTrades = false;
  private AccountDisplayField accountDisplayField = AccountDisplayField.SubAccountCode;
  private final MovementTable moTable;
  
  /**
   * The structure event fires only when the flag actually flips, but setupColumns runs on every
   * call, so the owning table reapplies its column setup even when the view is unchanged.
   */
  public void setIsStatementView(final boolean bIsStatementView) {
      if (mbIsStatementView!=bIsStatementView) {
          mbIsStatementView = bIsStatementView;
          fireTableStructureChanged();
      }
      moTable.setupColumns();
  }   
  
  public boolean isStatementView() {
      return mbIsStatementView;
  }

  /**
   * Labels are translated before registering as an observer. Any exception here is logged and then
   * terminates the JVM with System.exit(1).
   */
  public MovementTableModel(MovementTable oTable) {
      moTable = oTable;
      try {
          internationalize();
          Translator.addObserver(this);
      }
      catch(Exception e) {
          moLogger.error("Exception",e);
          System.exit(1);
      }
  }
  
  /* *******************************************************************************************
   * List management methods
   * ******************************************************************************************/
  private List moInstances = new ArrayList();

  /**
   * Returns a copy, so callers cannot change the rows without going through the methods that fire
   * events.
   */
  public List getInstances() {
      List oResult = new ArrayList();
      oResult.addAll(moInstances);
      return oResult;  
  }
  
  /**
   * Throws IndexOutOfBoundsException for an out-of-range row, or ClassCastException if a
   * non-Movement arrived through add(List).
   */
  public Movement get(int iRow) {
      return (Movement)moInstances.get(iRow);
  }
  
  public void clear() {
      moInstances.clear();
      fireTableDataChanged();
  }

  /**
   * Matches by equals and returns -1 when the movement is absent.
   */
  public int getMovementIndex(Movement oMovement) {
      return moInstances.indexOf(oMovement);
  }
  
  /**
   * Clears without firing an event; the single fireTableDataChanged comes from add(List).
   */
  public void set(List oList) {
      moInstances.clear();
      add(oList);
  }
  
  public void add(Movement oInstance) {
      moInstances.add(oInstance);
      fireTableDataChanged();
  }
 
  /**
   * Removes the first equal element and fires a change event even if nothing matched.
   */
  public void remove(Movement oInstance) {
      moInstances.remove(oInstance);
      fireTableDataChanged();
  }
  
  public void add(List oList) {
      moInstances.addAll(oList);
      fireTableDataChanged();
  }
  
  /* *******************************************************************************************
   * Table Methods
   * ******************************************************************************************/
  public boolean isCellEditable(int iRow,int iCol) { 
    return false;
  }

  public Class getColumnClass(int iCol) {
      return java.lang.String.class;
  }

  public int getRowCount() {
      return moInstances.size();
  }

  /**
   * Queried on every call rather than cached, so column count, names and values follow the data
   * source setting at the time of each call.
   */
  private boolean isReferenceColumnVisible() {
	  return CRMControl.getDataSource().movementsCashStatementReferenceVisible();
  }

  /**
   * For example, the transaction view with the reference visible gives 8 + 1 = 9 columns; the
   * statement view without it gives 6.
   */
  public int getColumnCount() {
      int result = 0;
      if (mbIsStatementView) {
          result = 6;
      } else {
          result = 8;
      }
      if (isReferenceColumnVisible()) {
    	  result = result + 1;
      }
      return result;
  }
   
  public String getColumnName(int iCol) {
      if (mbIsStatementView) {
          return getStatementViewColumnName(iCol);
      } else {
          if (iCol == 0) {
              return DATE_COLUMN;
          } else if (iCol == 1) {
              return TYPE_COLUMN;          
          } else if (iCol == 2) {
              return ACCOUNT_COLUMN;
          } else if (iCol == 3) {
              return DESCRIPTION_COLUMN;
          }
          else
          {
        	  // With Ref at index 4, the trailing columns shift by one: 5 is the blank info
        	  // column, 6 Asset Cost, 7 Ccy and 8 Cash Amount.
        	  int adjust = 0;
        	  if (isReferenceColumnVisible())
        	  {
                  if (iCol == 4) {
                      return REF_COLUMN;
                  }
                  else
                  {
                	  adjust = 1;
                  }
        	  }
        	  // The info column has an empty header; in the transaction view it carries the "U"
        	  // unsettled marker.
        	  if (iCol == 4 + adjust) {
                  return "";
              } else if (iCol == 5+adjust) {
                  return ASSET_COST;
              } else if (iCol == 6+adjust) {
                  return CURRENCY_COLUMN;
              } else if (iCol == 7+adjust) {
                  return CASH_AMOUNT;
              }
          }
      }
      return "";
  }
  
  /**
   * Statement layout is Date, Type, Description, an optional Ref at 3, a blank info column, Amount
   * and Cash Balance. With Ref visible, Amount sits at 5 and Cash Balance at 6.
   */
  public String getStatementViewColumnName(int iCol) {
      if (iCol == 0) {
          return DATE_COLUMN;
      } else if (iCol == 1) {
          return TYPE_COLUMN;
      } else if (iCol == 2) {
          return DESCRIPTION_COLUMN;
      } else {
    	  int adjust = 0;
    	  if (isReferenceColumnVisible())
    	  {
        	  if (iCol == 3) {
        		  return REF_COLUMN;
        	  }
        	  else
        	  {
        		  adjust = 1;
        	  }
    	  }
          if (iCol == 3+adjust) {
              return "";
          } else if (iCol == 4+adjust) {
              return AMOUNT_COLUMN;
          } else if (iCol == 5+adjust) {
              return CASH_BALANCE_COLUMN;
          }
      }
     return "";  
  }

  /**
   * The view-specific value is wrapped in HTML for archived rows: red strike-through for "D" and
   * green for "M". The concatenation turns a Double into text and a null into "null".
   */
  public Object getValueAt(int iRow,int iCol) {
      Object result;
      Movement oMovement = get(iRow);
      if (mbIsStatementView) {
          result = getStatementViewValueAt(iCol, oMovement);
      } else {
          result = getTransactionViewValueAt(iCol, oMovement);
      }
      if (oMovement.getArchiveStatus()!=null) {
          if (oMovement.getArchiveStatus().equals("D")) {
              result = "<html><strike><font color='red'>"+result+"</font></strike></html>";
          }
          else if (oMovement.getArchiveStatus().equals("M")) {
              result = "<html><strike><font color='green'>"+result+"</font></strike></html>";
          }
      }
      return result;
  }
  
  private Object getTransactionViewValueAt(int iCol, Movement oMovement) {
	  // Computed once per call so the reference branch and the shifted indices agree.
	  final boolean refVisible = isReferenceColumnVisible();
	  int adjust = 0;
	  if (refVisible)
	  {
		  adjust = 1;
	  }
      Object oResult = "";   
      if (iCol == 0) {
          oResult = oMovement.getDate();
      } else if (iCol == 1) {
          oResult = oMovement.getType();
      } else if (iCol == 2) {
          Account oAccount = oMovement.getAccount();
          if (oAccount != null) {
              // The sub-account code is shown only when the display field is SubAccountCode and
              // the code is non-empty. Otherwise the short name with suffix is shown, or the
              // movement's stored account name when it has no Account.
              if (AccountDisplayField.SubAccountCode.equals(accountDisplayField) && oAccount.getSubAccountCode() != null && !oAccount.getSubAccountCode().isEmpty()) {
                  // Only return the sub account code if we are dealing with a sub-account - ifnot see if we have
                  // a suffix
                  return oAccount.getSubAccountCode();
              }
              oResult = AccountUtils.getShortNameWithSuffix(oAccount);
          } else {
              oResult = oMovement.getAccountName();
          }
      } else if (iCol == 3) {
          oResult = oMovement.getDescription();
      }
      else
      {
    	  // When Ref is visible, column 4 takes the reference. The following checks then start at
    	  // 5, so they do not overwrite it.
    	  if (refVisible)
    	  {
    	  	  if (iCol == 4)
    	  	  {
    	  		  oResult = oMovement.getReference();
    	  	  }
    	  }
      	  if (iCol == 4+adjust) {
      			// Shows "U" only when showUnsettledTrades is on and the movement is unsettled.
      			oResult = (showUnsettledTrades && oMovement.isUnsettled()) ? "U" : "";
      	  } else if (iCol == 5+adjust) {
	          oResult = oMovement.getNetAmtAsString();
      	  } else if (iCol == 6+adjust) {
	          oResult = oMovement.getCurrency();
	      } else if (iCol == 7+adjust) {
	          oResult = oMovement.getCashAmt();
	      } 
      }
      return oResult;
  }

  /**
   * Unlike the transaction view, any column not matched here returns null rather than "".
   */
  public Object getStatementViewValueAt(int iCol, Movement oMovement) {
      Object oResult = null;
	  int adjust = 0;
	  if (isReferenceColumnVisible())
	  {
		  adjust = 1;
	  }
      if (iCol == 0) {
          oResult = oMovement.getDate();
      } else if (iCol == 1) {
          oResult = oMovement.getType();
      } else if (iCol == 2) {
          oResult = oMovement.getDescription();
      } 
      // With Ref visible, column 3 returns the reference immediately, before the shifted checks.
      if ((adjust == 1) && iCol == 3)
      {
          return oMovement.getReference();
      }
      else if (iCol == 3 + adjust) {
          oResult = "";
      } else if (iCol == 4 + adjust) {
    	  // An empty string yields null, so the cell is blank. Non-empty text is parsed as a
    	  // Double, and text that is not numeric throws NumberFormatException.
    	  String cashAmount = oMovement.getCashAmt();
    	  Double cashAmountDouble = null;
    	  if (cashAmount.length() > 0)
    	  {
    		  cashAmountDouble = new Double(cashAmount);
    	  }
          oResult = cashAmountDouble;
      } else if (iCol == 5 + adjust) {
    	  String balanceAmount = oMovement.getBalance();
    	  Double balanceDouble = null;
    	  if (balanceAmount.length() > 0)
    	  {
    		  balanceDouble = new Double(balanceAmount);
    	  }
          oResult = balanceDouble;
      } 
      return oResult;
  }
  
  /**
   * Notifies listeners that just this one row changed, without rebuilding the whole table.
   */
  public void redisplayRow(int iRow) {
      fireTableRowsUpdated(iRow,iRow);
  }
  
  /**
   * Intentionally empty; no cell is editable.
   */
  public void setValueAt(Object oValue,int iRow,int iCol) { 
  }

  /* *******************************************************************************************
   * Internationalization methods
   * ******************************************************************************************/
  private String translate(String sIdentifier) {
      return Translator.translate(sIdentifier);
  }

  /**
   * Replaces all ten header labels; the keys are looked up through Translator.
   */
  private void internationalize()  {
      DATE_COLUMN =  translate("LAB0069");  
      TYPE_COLUMN = translate("LAB0228");
      DESCRIPTION_COLUMN = translate("LAB0080");
      REF_COLUMN = translate("LAB0177");
      CURRENCY_COLUMN = translate("LAB0035");
      AMOUNT_COLUMN = translate("LAB0020");
      CASH_BALANCE_COLUMN = translate("LAB0327");
      ACCOUNT_COLUMN = translate("LAB0002");
      ASSET_COST = translate("LAB0477");
      CASH_AMOUNT = translate("LAB0478");
  }
  
  /**
   * A structure change is fired, not a data change, so the JTable rebuilds its column headers with
   * the new labels.
   */
  public void languageSet(String sLanguageCode) {
      internationalize();
      fireTableStructureChanged();
  }
  
  /**
   * Used only by the constructor's failure path.
   */
  private static final Logger moLogger = Logger.getLogger(MovementTableModel.class);

/**
 * Returns the index of the blank-header info column: 3 in the statement view or 4 in the
 * transaction view, plus one when Ref is visible. This matches the "" header in getColumnName.
 */
int getInfoColumn() {
	  final boolean refVisible = isReferenceColumnVisible();
	  int adjust = 0;
	  if (refVisible)
	  {
		  adjust = 1;
	  }
	  if (mbIsStatementView) {
		  return 3+adjust;
	  } else {
		  return 4+adjust;
	  }
}

	/**
	 * Fires no event, so cells change only on the next repaint or data event.
	 */
	public void showUnsettledTrades(boolean showUnsettledTrades) {
		this.showUnsettledTrades = showUnsettledTrades;
	}

	/**
	 * Fires a data change so the Account column re-renders with the chosen field.
	 */
	public void setDisplayAccountField(AccountDisplayField field) {
		this.accountDisplayField = field;
		this.fireTableDataChanged();
	}

	public AccountDisplayField getDisplayAccountField() {
		return this.accountDisplayField;
	}
	

}
