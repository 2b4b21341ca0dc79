package com.ralbera.asset_components;

import java.util.Comparator;

/**
 * Compares AssetData or PrivateAssetData objects.
 *
 * This comparator is sensitive to the selected table column, and will sort by the code,
 * name, description, client id, client search name, controlled-by or type of the asset.
 *
 */
class PrivateAssetComparator implements Comparator {
  
  private int column = 0;
  private int previousColumn = -1;
  /**
   * Starts false, so before setSortColumn is called, results come out descending.
   */
  private boolean isAscending = false;

  /**
   * Constructor for the PrivateAssetComparator object
   */
  public PrivateAssetComparator() { }
  

  /**
   * Compares the passed ASSET or PRIVATEASSET objects case-insensitively on the selected
   * column, reversing the result when sorting descending.
   */
  public int compare( Object o1, Object o2 ) 
  {
    String col1 = "", col2 = "";

    // The type of o1 alone decides the cast; an o2 of another type throws ClassCastException.
    if( o1 instanceof AssetData )
    {
      AssetData asset1 = (AssetData)o1;
      AssetData asset2 = (AssetData)o2;
    
      // With a null asset the columns stay "", so nulls compare equal to everything.
      if( asset1 !=null && asset2 != null ) 
      {
        switch( column )
        {
        case 0:
          col1 = asset1.getCode();
          col2 = asset2.getCode();
          break;
        case 1:
          col1 = asset1.getName();
          col2 = asset2.getName();
          break;
        case 2:
          col1 = asset1.getDescription();
          col2 = asset2.getDescription();
          break;
        case 3:
          col1 = asset1.getClientId();
          col2 = asset2.getClientId();
          break;
        case 4:
          col1 = asset1.getClientSearchName();
          col2 = asset2.getClientSearchName();
          break;
        case 5:
          // Prefixing "" turns a null controlled-by into the text "null" rather than throwing.
          col1 = "" + asset1.getControlledBy();
          col2 = "" + asset2.getControlledBy();
          break;
        case 6:
          // Throws NullPointerException when an asset has no type.
          col1 = asset1.getType().toString();
          col2 = asset2.getType().toString();
          break;
        default:
          col1 = asset1.getCode();
          col2 = asset2.getCode();
          break;
        }
      }
    }
    else if( o1 instanceof PrivateAssetData )
    {
      PrivateAssetData asset1 = (PrivateAssetData)o1;
      PrivateAssetData asset2 = (PrivateAssetData)o2;
    
      if( asset1 !=null && asset2 != null ) 
      {
        switch( column )
        {
        case 0:
          col1 = asset1.getCode();
          col2 = asset2.getCode();
          break;
        case 1:
          col1 = asset1.getName();
          col2 = asset2.getName();
          break;
        case 2:
          col1 = asset1.getDescription();
          col2 = asset2.getDescription();
          break;
        case 3:
          col1 = asset1.getClientId();
          col2 = asset2.getClientId();
          break;
        case 4:
          col1 = asset1.getClientSearchName();
          col2 = asset2.getClientSearchName();
          break;
        case 5:
          col1 = "" + asset1.getControlledBy();
          col2 = "" + asset2.getControlledBy();
          break;
        case 6:
          col1 = asset1.getType().toString();
          col2 = asset2.getType().toString();
          break;
        default:
          col1 = asset1.getCode();
          col2 = asset2.getCode();
          break;
        }
      }
    }
      
    //grind through comparison
    int result = col1.toUpperCase().compareTo(col2.toUpperCase());

    //if descending, reverse the result
    if( isAscending == false )
      result = -1 * result;

    return result;
  }

  /**
   * Sets the sort column for comparison.  Selecting the same column again toggles the
   * sort direction; a new column sorts ascending.
   */
  void setSortColumn( int column )
  {
    // Records the previous column only to compare it with the new one.
    previousColumn = this.column;
    
    if( previousColumn == column )
    {
      // Choosing the same column again flips the direction, so the first repeat of an ascending
      // column makes it descending.
      isAscending = !isAscending;
    }
    else
    {
      isAscending = true;
    }
    
    this.column = column;
  }
}
