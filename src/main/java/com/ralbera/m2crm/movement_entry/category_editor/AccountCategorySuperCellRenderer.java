/*
 * Draws the account/category cell of the main movement grid and sets each row's height while
 * drawing. Transfers show a "to Account" label, with a second line of target currency and amount
 * at double height when the transfer is cross-currency. Rows that allow it show a
 * CategoryRendererTable at one base height per category; anything else keeps the superclass text
 * at base height. A focused cell is put straight into editing. Any exception is passed to
 * MovementEntryGUI.displayUnexpectedException, and whichever component had been chosen is still
 * returned.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.QuikMainGridRenderer;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.TransferData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class AccountCategorySuperCellRenderer 
  extends QuikMainGridRenderer {

  private AccountCategorySuperCellEditor moEditor = null;

  private CategoryRendererTable moCategoryTable = null;

  public AccountCategorySuperCellRenderer(
    AccountCategorySuperCellEditor oEditor,
    ValidationMessageHandler oMessageHandler) {
    super(false);    
    moEditor = oEditor;
    moCategoryTable = new CategoryRendererTable();
    // laTop stays in the panel permanently; laBottom is added or removed on each render.
    paTransfer.add(laTop, BorderLayout.CENTER);
  }

  private int miTableRowHeight = 0;    

  private JPanel paTransfer = new JPanel(new BorderLayout());    

  private JLabel laTop = new JLabel(), laBottom = new JLabel();

  private MovementDetailData moDetailData = null;

  private static BorderLayout moBorderLayout = new BorderLayout();

  public Component
  getTableCellRendererComponent(
    JTable oTable, 
    Object oValue,
    boolean bIsSelected, 
    boolean bHasFocus, 
    int iRow, 
    int iColumn) {

    Component oResult = 
      super
        .getTableCellRendererComponent(
          oTable,
          oValue,
          bIsSelected,
          bHasFocus,
          iRow,
          iColumn);
    try {
      //  In case we were previously an editor!
      setText("");

      // Copies the background the superclass picked for this row and selection, so the embedded
      // table matches it.
      moCategoryTable.setBackground(oResult.getBackground());

      if (miTableRowHeight == 0) {
        //  Base row height is taken once from the first table seen.
        miTableRowHeight = oTable.getRowHeight();
      }

      // A null value is not a TransferData and fails the null check below, so it renders as plain
      // text at base height.
      moDetailData = (MovementDetailData)oValue;
      if (moDetailData instanceof TransferData) {
        Color oColor = getBackgroundColor(iRow);
        paTransfer.setBackground(oColor);
        laBottom.setBackground(oColor);
        laTop.setBackground(oColor);
        // Removed every time so a transfer without a currency change doesn't keep a line from an
        // earlier row; it is added back only for cross-currency, where a base height of 16 gives a
        // 32-pixel row.
        paTransfer.remove(laBottom);

        TransferData oTransfer = (TransferData)moDetailData;
        //  left justify the target account
        setHorizontalAlignment(JLabel.LEFT);
        AccountData oAccount = oTransfer.getToAccount();
        String sText = "to Account ";
        if (oAccount != null) {
          sText += oAccount.toString();
        }

        CurrencyData oCurrency = oTransfer.getToCurrency();
        String sToCurrency = "";
        if (oCurrency != null) {
          sToCurrency = oCurrency.getCode();
        }
        if (oTransfer.isCrossCurrency() == true) {
          laBottom.setText(sToCurrency + " " + oTransfer.getToAmount());
          paTransfer.add(laBottom, BorderLayout.SOUTH);
          oTable.setRowHeight(iRow, miTableRowHeight * 2);            
        } else {
          oTable.setRowHeight(iRow, miTableRowHeight);
        }
        laTop.setText(sText);
        oResult = paTransfer;
      } else {
        //  right justify amounts
        setHorizontalAlignment(JLabel.RIGHT);
        if (moDetailData != null && 
            moDetailData.canViewCategoriesOnMainGrid()) {
          // Trimming blank categories changes the detail data itself, and it happens before
          // counting so the height matches the lines shown.
          moDetailData.removeExtraBlankCategories();
          int iCategoryCount = moDetailData.getCategoryCount();
          if (iCategoryCount == 0) {
            oTable.setRowHeight(iRow, miTableRowHeight);
          } else {
            oTable.setRowHeight(
              iRow,
              iCategoryCount * miTableRowHeight);
          }                                  
          moCategoryTable.setDetailData(moDetailData);
          oResult = moCategoryTable;
        } else {
          oTable.setRowHeight(iRow, miTableRowHeight);
        }
      }

      // Focus alone opens the editor, with no click or key press needed.
      if (bHasFocus == true) {
        //  Start editing as soon as the cell gets focus.
        oTable.editCellAt(iRow, iColumn); 
      }
    } catch (Exception e) {
      MovementEntryGUI.displayUnexpectedException(e);
    }
    return oResult;
  }         
}
