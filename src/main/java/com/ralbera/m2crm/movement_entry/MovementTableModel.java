/*
 * Holds the rows of a movement-entry grid as a list of MovementData and exposes them to a Swing
 * JTable through AbstractTableModel. A fixed set of columns is built at construction, and extra
 * category columns are inserted later, just before the last three columns. The extra columns come
 * either on request or when an added row carries more categories than there are columns. Each view
 * column index is resolved through the visible columns to a position in the column list, and that
 * position decides what a cell reads or writes. Editability, display values and edits all depend
 * on the row's detail data. Every change notifies the owning table, which is also asked to
 * recompute the select column width and to report errors.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.TransferData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;

// ALL available columns are created here;
public class MovementTableModel extends AbstractTableModel {
  /**
   * Owning table, called back to resize the select column, to add category columns and to show
   * error messages from setValueAt.
   */
  private final MovementEntryTable moTable;
  
  /**
   * Headings given here are placeholders; internationalize replaces every one except the blank
   * select and "+" headings.
   */
  private final MovementColumn moSelectColumn   = new MovementColumn(" ",  true, false);
  private final MovementColumn moDateColumn     = new MovementColumn("Date", true, true);
  private final MovementColumn moTypeColumn     = new MovementColumn("Type", true, true);
  private final MovementColumn moOwnerColumn    = new MovementColumn("Client", true, true);
  private final MovementColumn moAccountColumn  = new MovementColumn("Account", true, true);
  private final MovementColumn moDetailsColumn  = new MovementColumn("Details", true, true);
  private final MovementColumn moCurrencyColumn = new MovementColumn("Currency", true, true);
  private final MovementColumn moNetAmountColumn= new MovementColumn("Net Amount", true, true);
  private final MovementColumn moPlusColumn     = new MovementColumn("", true, false);
  
  public String getDateColumnName() {
    return moDateColumn.getName();
  }
  public String getTypeColumnName() {
    return moTypeColumn.getName();
  }
  public String getClientColumnName() {
    return moOwnerColumn.getName();
  }
  public String getAccountColumnName() {
    return moAccountColumn.getName();
  }
  public String getDetailsColumnName() {
    return moDetailsColumn.getName();
  }
  public String getCurrencyColumnName() {
    return moCurrencyColumn.getName();
  }
  public String getNetAmountColumnName() {
    return moNetAmountColumn.getName();
  }
  
  /**
   * Columns must exist before internationalize renames them; a failure while translating prints
   * the trace and ends the process with status 1.
   */
  public MovementTableModel(MovementEntryTable oTable) {
    moTable = oTable;
    createColumns();
    
    try {
      internationalize();
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }
  
  /**
   * The order matters: positions 1 to 4 must match DATE_INDEX, TYPE_INDEX, OWNER_INDEX and
   * ACCOUNT_INDEX, and the index helpers count Currency, Net Amount and "+" back from the end of
   * the list.
   */
  private void createColumns() {
    moColumns.add(moSelectColumn);
    moColumns.add(moDateColumn);
    moColumns.add(moTypeColumn);
    moColumns.add(moOwnerColumn);
    moColumns.add(moAccountColumn);
    moColumns.add(moDetailsColumn);
    moColumns.add(moCurrencyColumn);
    moColumns.add(moNetAmountColumn);
    moColumns.add(moPlusColumn);
  }
  
  //// dynamic columns for Tags ("Categories")  ////
  
   private List moCategoryColumns = new ArrayList();
   
   public void addCategoryColumns() {
     // this is a convenience method for external calls
     addCategoryColumns(true);
   }
   
   /**
    * Number of category columns added so far; autoAddCategoryColumns compares it with a row's
    * category count, and setValueAt checks it for zero.
    */
   private int miCategoryColumnGroupCount = 0;
   
   public int getCategoryColumnGroupCount() {
     return miCategoryColumnGroupCount;
   }
   
   /**
    * Next category index to assign, so each new category column gets 0, 1, 2 and so on.
    */
   private int miCategoryIndex = 0;
   
   private boolean mbAddingCategoryColumns = false;
   
   /**
    * A nested call is treated as fatal: it prints a stack trace and exits the process, and the
    * flag is cleared in finally so that a later call can run after an exception.
    */
   private void addCategoryColumns(boolean bFireTableStructureChanged) {
     if(mbAddingCategoryColumns) {
       try {
         throw new RuntimeException("Already inside addCategoryColumns");
       } catch (RuntimeException e) {
         e.printStackTrace();
         System.exit(1);
       }
     }
     mbAddingCategoryColumns = true;
     try {
       miCategoryColumnGroupCount++;
       // add a category column, placed before Currency, Net Amount and "+";
       MovementColumn oCategoryColumn;
       
       // Overrides getCellEditor to return null, so this column supplies no editor of its own.
       oCategoryColumn = new MovementColumn(translate("LAB0264"), true, true) {
       
         public TableCellEditor getCellEditor() {
           return null;
         }
       
       };
       oCategoryColumn.setIsCategoryColumn(true);
       oCategoryColumn.setCategoryIndex(miCategoryIndex);
       
       // Inserting at size minus 3 keeps Currency, Net Amount and "+" last; with the 9 base
       // columns the first category lands at position 6, and the next one at 7.
       int iAddIndex = moColumns.size()-3;
       moColumns.add(iAddIndex, oCategoryColumn);
       moCategoryColumns.add(oCategoryColumn);
       miCategoryIndex++;
        
       if(bFireTableStructureChanged) {
         fireTableStructureChanged();
       }
       
       mbCategoryColumnsVisible = true;
     } finally {
       mbAddingCategoryColumns = false;
     }
   }
   
   /**
    * Set once any category column exists; nothing in this class sets it back to false.
    */
   private boolean mbCategoryColumnsVisible = false;
   
   public boolean categoryColumnsVisible() {
     return mbCategoryColumnsVisible;
   }
   
   /**
    * Adds columns without firing for each one, then fires a single structure change; for example,
    * a row with 3 categories while 1 column exists adds 2 columns and fires one event.
    */
   private void autoAddCategoryColumns(MovementData oItem) {
     // add the necessary columns to accommodate the number of Categories(Tags);
     int iColumnsAdded = 0;
     
     int iItemCount = 0;
     if(oItem.getDetailData()!=null) {
       iItemCount = oItem.getDetailData().getCategoryCount();
     }
     while(iItemCount > miCategoryColumnGroupCount) {
       addCategoryColumns(false);
       iColumnsAdded++;
     }
     if(iColumnsAdded>0) {
       fireTableStructureChanged();
     }
   }
   
   /**
    * True when the visible column at iCol reports a category index of zero or more; an index with
    * no visible column gives false.
    */
   public boolean isCategoryColumn(int iColumn) {
     MovementColumn oColumn = getMovementColumn(iColumn);
     if(oColumn==null) {
       return false;
     }
     return oColumn.getCategoryIndex()>=0;
   }
   
   /**
    * Category columns sit just before the last three, so with 9 visible base columns and 2
    * categories the count is 11 and the result is 11 - 3 - 2 = 6; the result is -1 while no
    * category column exists.
    */
   public int getFirstCategoryColumnIndex() {
     int iResult = -1;
     
     if(moCategoryColumns.size() > 0) {
       iResult = getColumnCount()-3-moCategoryColumns.size();
     }
     return iResult;
   }
   
   private List moInstances = new ArrayList();
   
   /**
    * Returns a new list, so callers can reorder or shrink it without touching the model's rows.
    */
   public List getInstances() {
     List oResult = new ArrayList();
     oResult.addAll(moInstances);
     return oResult;
   }
   
   public void clear() {
     moInstances.clear();
     
     fireTableDataChanged();
   }
   
   /**
    * A single added row may widen the grid through autoAddCategoryColumns before the data-changed
    * event is fired.
    */
   public void add(MovementData oItem) {
     moInstances.add(oItem);

     autoAddCategoryColumns(oItem);
     
     moTable.calculateSelectColumnWidth();
     
   	fireTableDataChanged();
   }
   
   /**
    * Unlike the single-row add, this does not add category columns for the new rows.
    */
   public void add(List oList) {
     moInstances.addAll(oList);
     
     moTable.calculateSelectColumnWidth();
		 
		 fireTableDataChanged();
   }

   public MovementData remove(int iRow) {
    MovementData oResult = get(iRow);
    
    moInstances.remove(oResult);
    
    moTable.calculateSelectColumnWidth();
    
    fireTableDataChanged();
    
    return oResult;
   }
   
   public void remove(MovementData oRow) {
    moInstances.remove(oRow);
    
    moTable.calculateSelectColumnWidth();
   
    fireTableDataChanged();
   }
   
   /**
    * Removes from the last entry backwards, so for ascending indices such as {1, 3}, row 3 goes
    * before row 1 and the earlier removal does not shift the later one; the result list is in that
    * reverse order.
    */
   public List remove(int[] oRows) {
     List oResultList = new ArrayList();
     for(int i=oRows.length-1;i>=0;i--) {
       oResultList.add(remove(oRows[i]));
     }
     return oResultList;
   }
   
   public void set(List oList) {
     moInstances.clear();
     
     add(oList);
   }
	
	 /**
	  * Checks in order: model disabled, no row or column, rows without detail data (only Date and
	  * Type editable), Net Amount locked by the detail, category data not shown on the main grid,
	  * and transfer rows from the first category column on; only then does the column decide.
	  */
	 public boolean isCellEditable(int iRow, int iCol) {
		 if(!mbEnabled) {
			 return false;
		 }
		 DebugPrinter.print("isCellEditable("+iRow+","+iCol+")");
		 if(iRow==-1 || iCol==-1) {
			 DebugPrinter.print("isCellEditable() no!");
			 return false;
		 }
		 
		 MovementData oItem = get(iRow);
		 MovementDetailData oDetail = oItem.getDetailData();
		 
		 if(oDetail==null) {
			 // detail-less row....allow only Type or Date to be set...
			 if(iCol!=DATE_INDEX && iCol!=TYPE_INDEX) {
				 DebugPrinter.print("isCellEditable() no!");
				 return false;
			 }
			 DebugPrinter.print("isCellEditable() yes!");
			 return true;
		 }
		 // The later checks compare this position in the column list, not the view index, with the
		 // column index helpers.
		 int iIndex = getMovementColumnIndex(iCol);
		 if(iIndex==getNetAmountColumnIndex() && !oDetail.canEditNetAmount()) {
			 DebugPrinter.print("isCellEditable() no!");
			 return false;
		 }
		 
		 if(oDetail.canHaveCategories() && !(oDetail.canViewCategoriesOnMainGrid())) {
			 // disable Currency, Net Amount, and first Category; this combination of data cannot be edited from the main grid...
			 if(iIndex==getCurrencyColumnIndex() || iIndex==getNetAmountColumnIndex() || iIndex==getFirstCategoryColumnIndex()) {
				 DebugPrinter.print("isCellEditable() no!");
				 return false;
			 }
		 }
		 // When there are no category columns the first index is -1, and this test blocks no
		 // column of a TransferData row.
		 if(getFirstCategoryColumnIndex()>=0 && iIndex>=getFirstCategoryColumnIndex() && oDetail instanceof TransferData) {
       return false;
     }
		 
		 MovementColumn oColumn = getMovementColumn(iCol);
		 
		 return oColumn.isEditable(oItem);
	 }
   
   public Class getColumnClass(int iCol) {
     return String.class;
   }
   
   /**
    * An index outside 0 to size - 1, including -1, gives null instead of throwing.
    */
   public MovementData get(int iRow) {
     if((iRow>-1) && (iRow < moInstances.size())) {
       return (MovementData)moInstances.get(iRow);
     } else {
       return null;
     }
   }
   
   public int getRowCount() {
     return moInstances.size();
   }
   
   /**
    * Every column, visible or hidden, in display order; category columns are inserted into it.
    */
   private List moColumns = new ArrayList();
	 
	 public static final int DATE_INDEX = 1;
	 private static final int TYPE_INDEX = 2;
	 public static final int OWNER_INDEX = 3;
	 private static final int ACCOUNT_INDEX = 4;
	 /**
	  * Set once when the class loads: 5 when the CRMUserUID system property exists, otherwise 4.
	  */
	 public static int DETAILS_INDEX;
	 
	 static {
		 if(System.getProperty("CRMUserUID")!=null) {
		   DETAILS_INDEX = 5;
		 } else {
		   DETAILS_INDEX = 4;
		 }
	 }
   
   /**
    * Only visible columns count, so hiding a column shifts every view index after it.
    */
   public int getColumnCount() {
     int iResult = 0;
     for(int i=0;i<moColumns.size();i++) {
       MovementColumn oColumn = (MovementColumn)moColumns.get(i);
       if(oColumn.isVisible()) {
         iResult++;
       }
     }
     return iResult;
   }
   
   /**
    * Walks the columns, counting only visible ones, and returns the one whose visible position
    * equals iCol, or null when iCol is past the end.
    */
   private MovementColumn getMovementColumn(int iCol) {
     MovementColumn oResult = null;
     int iIndex = 0;
     for(int i=0;i<moColumns.size();i++) {
       MovementColumn oColumn = (MovementColumn)moColumns.get(i);
       if(oColumn.isVisible()) {
         if(iIndex==iCol) {
           oResult = oColumn;
           break;
         }
         iIndex++;
       }
     }
     return oResult;
   }
   
   /**
    * Same walk as getMovementColumn, but returns the position in the full column list; an
    * unmatched iCol gives 0.
    */
   private int getMovementColumnIndex(int iCol) {
     int iResult = 0;
     int iIndex = 0;
     for(int i=0;i<moColumns.size();i++) {
       MovementColumn oColumn = (MovementColumn)moColumns.get(i);
       if(oColumn.isVisible()) {
         if(iIndex==iCol) {
           iResult = i;
           break;
         }
         iIndex++;
       }
     }
     return iResult;
   }
   
   public String getColumnName(int iCol) {
		 MovementColumn oColumn = getMovementColumn(iCol);
		 return oColumn.getName();
   }
   
   /**
    * Net Amount and Currency are found by counting back from the column count, so they move right
    * as category columns are added.
    */
   public int getNetAmountColumnIndex() {
     return getColumnCount()-2;
   }
   public int getCurrencyColumnIndex() {
     return getColumnCount()-3;
   }
   
   /**
    * The last view column always shows "+", without looking up the row.
    */
   public Object getValueAt(int iRow, int iCol) {
     if(iCol==getColumnCount()-1) {
       // display "+" in last column
       return "+";
     }
     
     MovementData oItem = get(iRow);
     MovementDetailData oDetailData = oItem.getDetailData();
     
     // Cells without detail data show an empty string, except Date and Type, which come from the
     // row itself, and Details, which returns the detail as is.
     int iIndex = getMovementColumnIndex(iCol);
     
     Object oResult = "";
     
     if(iIndex == DATE_INDEX) {
       oResult = oItem.getDateAsString();
     } else if(iIndex == TYPE_INDEX) {
       oResult = oItem.getType();
     } else if(iIndex == ACCOUNT_INDEX) {
       if (oDetailData != null) {
         oResult = oDetailData.getAccount();
       }
     } else if(iIndex == OWNER_INDEX) {
			 if (oDetailData != null) {
         oResult = oDetailData.getOwner();
       }
     } else if(iIndex == DETAILS_INDEX) {
       oResult = oDetailData;
     } else if(iIndex == getCurrencyColumnIndex()) {
       if (oDetailData != null) {
         oResult = oDetailData.getCurrencyForMainGridDisplay();
       }
     } else if(iIndex == getNetAmountColumnIndex()) {
       if (oDetailData != null) {
         oResult = M2Formatter.formatAmount(oDetailData.getNetAmountForMainGridDisplay());
       }
     } else {
       // Category columns fall through here and receive the whole detail object.
       oResult = oDetailData;
     }
     return oResult;
   }
	 
	 public void redisplayRow(int iRow) {
		 fireTableRowsUpdated(iRow,iRow);
	 }
   
   /**
    * Values arrive as editor objects; an Account, Owner or Currency value of the wrong type is
    * stored as null, and any exception is turned into a message for the table's error handler.
    */
   public void setValueAt(Object oValue, int iRow, int iCol) {
    try {
      MovementData oItem = get(iRow);
      if(oItem == null) {
        return;
      }
      MovementDetailData oDetailData = oItem.getDetailData();
      
      int iIndex = getMovementColumnIndex(iCol);
      
      if(iIndex == DATE_INDEX) {
        oItem.setDate((String) oValue);
      } else if(iIndex == TYPE_INDEX) {
        oItem.setType((String) oValue);
        
        // The detail is read again because setting the type may give the row different detail
        // data; category columns are added when the new detail needs them and none exist yet, or
        // for any transfer.
        oDetailData = oItem.getDetailData();
        if(oDetailData!=null && oDetailData.requiresCategories() && miCategoryColumnGroupCount==0) {
          moTable.addCategoryColumns();
        } else if(oDetailData instanceof TransferData) {
          moTable.addCategoryColumns();
        } else {
          fireTableRowsUpdated(iRow,iRow);
        }
      } else if(iIndex == ACCOUNT_INDEX) {
        AccountData oAccount = null;
				if(oValue instanceof AccountData) {
					oAccount = (AccountData)oValue;
				} else {
					oAccount = null;
				}
        if (oDetailData != null) {
          oDetailData.setAccount(oAccount);
        }
      } else if(iIndex == OWNER_INDEX) {
				QuikOwnerData oOwner = null;
				if(oValue instanceof QuikOwnerData) {
					oOwner = (QuikOwnerData)oValue;
				} else {
				  oOwner = null;
				}
        if (oDetailData != null) {
          oDetailData.setOwner(oOwner);
        }
				
        fireTableRowsUpdated(iRow,iRow);
      } else if(iIndex == DETAILS_INDEX) {

      } else if(iIndex == getCurrencyColumnIndex()) {
        CurrencyData oCurrency = null;
        if(oValue instanceof CurrencyData) {
          oCurrency = (CurrencyData)oValue;
        } else {
          oCurrency = null;
        }
        if (oDetailData != null) {
          oDetailData.setCurrency(oCurrency);
        }
      } else if(iIndex == getNetAmountColumnIndex()) {
        if (oDetailData != null && oDetailData.canEditNetAmount()) {
          oDetailData.setNetAmount((String) oValue);
        }
			} else if(oDetailData instanceof TransferData && iIndex==getFirstCategoryColumnIndex()) {
        if(oValue instanceof AccountData) {
          // first Category column, when dealing with Transfer, contains the Destination Account...
          ((TransferData)oDetailData).setToAccount((AccountData)oValue);
        }
	  	} else {
        fireTableRowsUpdated(iRow,iRow);
      }
     } catch (Exception e) {
       // A blank exception message falls back to the exception's own string form, so the error
       // handler always gets some text.
       String sMessage = e.getMessage();
       if(sMessage==null || sMessage.trim().length()==0) {
         sMessage = e+"";
       }
       if(e instanceof NullPointerException || e instanceof ClassCastException) {
         e.printStackTrace();
       }
       moTable.handleError(sMessage);
     }
   }
   
   /**
    * Goes from the last row to the first, so removing a row does not shift the rows still to be
    * checked.
    */
   public void removeEmptyRows() {
     for(int i=getRowCount()-1;i>=0;i--) {
       if(get(i).isEmpty()) {
         remove(i);
       }
     }
   }
   
   public int getIndexOfMovement(MovementData oMovement) {
     return moInstances.indexOf(oMovement);
   }
   
   /**
    * Turns a numeric column code into a view index. In the owner version, codes above 3 are
    * lowered by one. Codes still above DETAILS_INDEX then match on the original string: "9" gives
    * Net Amount, "6" gives Currency, any other gives the first category column. For example, "9"
    * outside the owner version gives 9, which is above 5, so the result is
    * getNetAmountColumnIndex(). Text that is not a number leaves -1.
    */
   public int getColumnMapping(String sIndex) {
     int iResult = -1;
     int iValue = -1;
     
     try {
       iValue = Integer.parseInt(sIndex);
       if(MovementEntryService.getInstance().isOwnerVersion() && iValue>Integer.parseInt("3")) {
         iValue--;
       }
		 } catch (NumberFormatException e) {
		   
		 }
      
     if(iValue > DETAILS_INDEX) {
       if(sIndex.equals("9")) {
         iResult = getNetAmountColumnIndex();
       } else if(sIndex.equals("6")) {
         iResult = getCurrencyColumnIndex();
       } else {
         iResult = getFirstCategoryColumnIndex();
       }
     } else {
       iResult = iValue;
     }
     
     return iResult;
   }
   
   /**
    * Uses MovementData's natural ordering through Collections.sort, so rows must be mutually
    * Comparable.
    */
   public void sortMovementsByDate() {
     Collections.sort(moInstances);
     fireTableDataChanged();
   }
	 
	 private boolean mbEnabled = true;
	 
	 public void setEnabled(boolean bEnabled) {
		 mbEnabled = bEnabled;
	 }
   
   //// translation methods ///
   
   private String translate(String sIdentifier) {
     return Translator.translate(sIdentifier);
   }

   /**
    * Replaces the placeholder headings with translated labels; the select and "+" columns keep
    * their blank headings.
    */
   private void internationalize() {
     DefaultTableColumnModel oModel = null;
     moDateColumn.setName(translate("LAB0069"));
     moTypeColumn.setName(translate("LAB0228"));
     moOwnerColumn.setName(translate("LAB0038"));
     moAccountColumn.setName(translate("LAB0002"));
     moDetailsColumn.setName(translate("LAB0081"));
     moCurrencyColumn.setName(translate("LAB0067"));
     moNetAmountColumn.setName(translate("LAB0139"));
   }
}
