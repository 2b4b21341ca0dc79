/*
 * Read-only table model over a private copy of a MarketPriceData list. setInstances replaces the
 * copy and notifies listeners, the table reads cells through getValueAt, and callers map a row
 * back to its price with getInstance or find a price's row with getIndexOf.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for MarketPriceData objects
 *
 */
class MarketPriceTableModel extends AbstractTableModel
{

  public int getColumnCount()
  {
    return masColumns.length;
  }

  public int getRowCount()
  {
    return moInstances.size();
  }

  private List moInstances = new ArrayList();

  public void setInstances( List oInstances )
  {
    // The caller's list is copied rather than kept, so later changes to that list reach the table
    // only through another setInstances call.
    moInstances.clear();
    moInstances.addAll( oInstances );
    fireTableDataChanged();
  }

  public int getIndexOf( MarketPriceData oInstance )
  {
    return moInstances.indexOf( oInstance );
  }

  public String getColumnName(int iIndex)
  {
    return masColumns[iIndex];
  }

  public MarketPriceData getInstance( int iIndex )
  {
    return (MarketPriceData)moInstances.get( iIndex );
  }

  public static final String[] masColumns = new String[]
  {
    "Date", "Ccy", "Exchange", "Value", "Type"
  };

  public boolean isCellEditable(int iRow, int iCol)
  {
    return false;
  }

  public Object getValueAt(int iRow, int iCol)
  {
    // A row index outside the list gives an empty string instead of an exception.
    if( iRow >= 0 && iRow < getRowCount() )
    {
      MarketPriceData oRow = (MarketPriceData)moInstances.get( iRow );

      switch(iCol)
      {
      case 0:
        return M2Formatter.formatDate( oRow.getDate() );
      case 1:
        return oRow.getCurrencyCode();
      case 2:
        return oRow.getExchangeCode();
      case 3:
        return oRow.getMarketValue();
      case 4:
        {
          String sType = "Unit Price";
          // Follows MarketPriceData.isFaceValue, so any type other than "U" is shown as Face
          // Value.
          if( oRow.isFaceValue() )
            sType = "Face Value";
          return sType;
        }
      default:
        return "";
      }

    }
    else
      return "";
  }
}
