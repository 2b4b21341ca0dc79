/*
 * Swing table model that shows a list of ProfileColumn rows in five columns: number, title, type,
 * a print flag shown as Yes or No, and a fifth column that is always blank. Each list change
 * through clear, set, add or remove fires a data-changed event so attached tables repaint. Cell
 * edits write straight into the ProfileColumn objects but fire no event, so callers use
 * redisplayRow afterwards. Header texts come from the translator at construction and again on each
 * languageSet call.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for profile columns.
 */
class ProfileColumnTableModel extends AbstractTableModel implements
                                                            TranslationObserver
{
  /**
   * Fallback header labels; the constructor replaces them with translated text before any table
   * reads them.
   */
  private String msColumn = "Column";
  private String msTitle = "Title";
  private String msType = "Type";
  private String msPrint = "Print";
  private String msFuture = "Future";

  public ProfileColumnTableModel()
  {
     internationalize();
  }

  private boolean mbEditable = false;
  public void setEditable( boolean bEditable)
  {
    mbEditable = bEditable;
  }

  public boolean isEditable()
  {
     return mbEditable;
  }

  private List moInstances = new ArrayList();

  /**
   * Returns a copy, so adding to or removing from the result does not change the model's rows.
   */
  public List getInstances()
  {
     List oResult = new ArrayList();
     oResult.addAll( moInstances);
     return oResult;
  }

  /**
   * An index at or past the end yields null rather than throwing, which getValueAt and setValueAt
   * rely on to skip missing rows.
   */
  public ProfileColumn get( int iRow)
  {
     ProfileColumn oResult = null;
     if ( iRow < moInstances.size())
        oResult = (ProfileColumn) moInstances.get( iRow);
     return oResult;
  }

  public int getIndex( ProfileColumn oInstance)
  {
     return moInstances.indexOf( oInstance);
  }

  public void clear()
  {
     moInstances.clear();
     fireTableDataChanged();
  }

  /**
   * Clears without firing, so add(List) fires a single data-changed event for the whole
   * replacement.
   */
  public void set( List oList)
  {
     moInstances.clear();
     add( oList);
  }

  public void add( ProfileColumn oInstance)
  {
     moInstances.add( oInstance);
     fireTableDataChanged();
  }

  public void remove( ProfileColumn oInstance)
  {
     moInstances.remove( oInstance);
     fireTableDataChanged();
  }

  public void add( List oList)
  {
     moInstances.addAll( oList);
     fireTableDataChanged();
  }

  /**
   * Only title, type and print (columns 1 to 3) can be edited, and only while the editable flag is
   * true; the number and fifth column never can.
   */
  public boolean isCellEditable( int iRow, int iCol)
  {
    return iCol > 0 && iCol < 4 && mbEditable;
  }

  public Class getColumnClass( int iCol)
  {
     return String.class;
  }

  public int getRowCount()
  {
    return moInstances.size();
  }


  public int getColumnCount()
  {
    return 5;
  }

  public String getColumnName( int iCol)
  {
    if ( iCol == 0)
      return msColumn;
    if ( iCol == 1)
      return msTitle;
    if ( iCol == 2)
      return msType;
    if ( iCol == 3)
      return msPrint;
    if ( iCol == 4)
      return msFuture;
    return "";
  }

  /**
   * Missing rows and column 4 fall through to the empty string; column 2 returns the type object
   * itself, not its text.
   */
  public Object getValueAt( int iRow, int iCol)
  {
    Object oResult = "";
    ProfileColumn oInstance = get( iRow);
    if ( oInstance == null)
      return oResult;
    if ( iCol == 0)
    {
      oResult = oInstance.getColumnNumber() + "";
    }
    else if ( iCol == 1)
    {
      oResult = oInstance.getTitle();
    }
    else if ( iCol == 2)
    {
      oResult = oInstance.getType();
    }
    else if ( iCol == 3)
    {
      if ( oInstance.canPrint())
        oResult = "Yes";
      else
        oResult = "No";
    }
    return oResult;
  }

  /**
   * Column 0 is ignored, column 2 requires the editor to supply a ProfileColumnType or the cast
   * throws, and column 3 sets print only for exactly "Yes", so "yes" or "Y" clear it. A null value
   * becomes the text "null" for the title.
   */
  public void setValueAt( Object oValue, int iRow, int iCol)
  {
     ProfileColumn oInstance = get( iRow);
     if ( oInstance == null)
       return;
     String sValue = oValue + "";
     if ( iCol == 0)
     {
     }
     else if ( iCol == 1)
     {
       oInstance.setTitle( sValue);
     }
     else if ( iCol == 2)
     {
       oInstance.setType( (ProfileColumnType)oValue);
     }
     else if ( iCol == 3)
     {
       oInstance.setCanPrint( sValue.equals( "Yes"));
     }
  }

  public void redisplayRow( int iRow)
  {
     fireTableRowsUpdated( iRow, iRow);
  }

  /**
    * @param sLanguageCode - the language code changed to
    */
  public void languageSet( String sLanguageCode)
  { // changing the language;
    internationalize();
    // A structure change makes the table rebuild its columns, which is what makes it read the new
    // header names.
    fireTableStructureChanged();
  }

  /**
    * @param sIdentifier - Identifier to be translated
    */
  private String translate( String sIdentifier)
  {
    return Translator.translate( sIdentifier);
  }

  private void internationalize()
  {
    msColumn = translate( "LAB0639");
    msTitle = translate( "LAB0221");
    msType = translate( "LAB0228");
    msPrint = translate( "LAB0164");
    msFuture = translate( "LAB0640");
  }
}
