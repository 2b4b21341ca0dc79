package com.ralbera.m2crm.assetinfo.classification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * The Classification screen of Asset Info: a new scheme saved with its group items (as the
 * screen's add and save buttons do it) comes back from the scheme list with its names and items,
 * and a later edit of its items is kept.
 */
public class ClassificationScreenTest
{
  /**
   * Builds an unsaved group item. The type letter is what sets the scheme's four groups apart:
   * both saved type A items come back in group one.
   */
  private static AssetClassificationGroupItem item( String sType, String sName )
  {
    AssetClassificationGroupItem oItem = new AssetClassificationGroupItemImpl();
    oItem.setType( sType );
    oItem.setName( sName );
    return oItem;
  }

  /**
   * Takes a raw list, so each element is cast to a group item, and any other element throws
   * ClassCastException. The names keep the list's order, which matters wherever two name lists are
   * compared with assertEquals.
   */
  private static List<String> names( List oItems )
  {
    List<String> oNames = new ArrayList<String>();
    for ( Object oItem : oItems )
    {
      oNames.add( ( (AssetClassificationGroupItem)oItem ).getName() );
    }
    return oNames;
  }

  /**
   * A null result makes the getters that follow throw NullPointerException. Where the test has no
   * assertNotNull first, that shows as an error rather than an assertion failure.
   */
  private static AssetClassificationScheme find( List oSchemes, long lM2Id )
  {
    return AssetClassificationSchemeImpl.getAssetClassificationSchemeByM2Id( oSchemes, lM2Id );
  }

  /** A new scheme as ClassificationPanel.handleAddSchemeEvent starts it, named and saved. */
  private static AssetClassificationScheme saveNewScheme( M2DataSourceImpl oDataSource, String sName ) throws Exception
  {
    // Access rule code U and the signed-in user as owner are both checked again on the read-back
    // scheme.
    AssetClassificationScheme oScheme = new AssetClassificationSchemeImpl();
    oScheme.setCompanyAccessRule( ClassificationAccessRule.getByCode( "U" ) );
    oScheme.setOwnerOfScheme( ExecutiveImpl.getByUID( oDataSource.getUser().getUID() ) );
    oScheme.setName( sName );
    oScheme.setDescription( "Scheme of the screen test" );
    oScheme.setGroupOneName( "Asset Class" );
    oScheme.setGroupTwoName( "Region" );
    oScheme.setGroupThreeName( "Sector" );
    oScheme.setGroupFourName( "Style" );
    oScheme.setLastUpdatePerson( oDataSource.getUser().getName() );
    // There is an Undefined item for each type letter (A, T, G, C) plus Equities for type A. Group
    // one therefore starts with two items and each other group with one, and the asserts below
    // rely on those counts.
    List<AssetClassificationGroupItem> oCreate = new ArrayList<AssetClassificationGroupItem>();
    oCreate.add( item( "A", "Undefined" ) );
    oCreate.add( item( "A", "Equities" ) );
    oCreate.add( item( "T", "Undefined" ) );
    oCreate.add( item( "G", "Undefined" ) );
    oCreate.add( item( "C", "Undefined" ) );
    // A new scheme has nothing to update or delete. The tests take the M2 id and the items from
    // the scheme returned here.
    return oDataSource.updateAssetClassificationScheme( oScheme, oCreate, Collections.EMPTY_LIST, Collections.EMPTY_LIST );
  }

  @Test
  public void savedSchemeIsListedWithItsGroupItems() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AssetClassificationScheme oSaved = saveNewScheme( oDataSource, "Growth split" );
    // A zero M2 id would mean the save assigned none.
    assertTrue( "the saved scheme has an id", oSaved.getM2Id() != 0 );

    AssetClassificationScheme oReadBack = find( oDataSource.getAssetClassificationSchemesForController(), oSaved.getM2Id() );
    assertNotNull( "the saved scheme is in the scheme list", oReadBack );
    assertEquals( "Growth split", oReadBack.getName() );
    assertEquals( "Region", oReadBack.getGroupTwoName() );
    assertEquals( "U", oReadBack.getCompanyAccessRule().getCode() );
    assertEquals( oDataSource.getUser().getUID(), oReadBack.getOwnerOfScheme().getUID() );
    // Compares in order: the read-back group one names must match the saved ones position by
    // position.
    assertEquals( names( oSaved.getGroupOneItems() ), names( oReadBack.getGroupOneItems() ) );
    assertTrue( names( oReadBack.getGroupOneItems() ).contains( "Equities" ) );
    // Group four received only the one type C Undefined item.
    assertEquals( 1, oReadBack.getGroupFourItems().size() );
    assertTrue( "a saved group item has an id", ( (AssetClassificationGroupItem)oReadBack.getGroupOneItems().get( 0 ) ).getM2Id() != 0 );
  }

  @Test
  public void groupItemClickedInANewListEditorCanBeRemoved() throws Exception
  {
    // the group item list editor as its own frame builds it: a factory and two items, nothing more
    final com.ralbera.m2crm.gui.ListEditor.ListEditor oEditor = new com.ralbera.m2crm.gui.ListEditor.ListEditor();
    // These items are never saved, so the editor works on them in memory only.
    final AssetClassificationGroupItem oEquities = item( "A", "Equities" );
    final List oItems = new ArrayList();
    oItems.add( oEquities );
    oItems.add( item( "A", "Property" ) );
    final String[] oSelected = new String[1];
    // All editor work, including the synthetic mouse events, runs on the event thread and is
    // waited for, so the asserts below see the finished state.
    javax.swing.SwingUtilities.invokeAndWait( () -> {
      oEditor.setFactory( new com.ralbera.m2crm.data_crm.ClassificationGroupItemFactory() );
      oEditor.setInstances( oItems );
      oEditor.setSize( 200, 200 );
      oEditor.validate();
      // a left click (press, release, click) on the first item, then the remove button
      java.awt.Rectangle oCell = oEditor.lbList.getCellBounds( 0, 0 );
      // The cell rectangle is taken only after setSize and validate have laid the list out. Each
      // of the three events lands 5 pixels inside the first row.
      for ( int iId : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
          java.awt.event.MouseEvent.MOUSE_CLICKED } )
        oEditor.lbList.dispatchEvent( new java.awt.event.MouseEvent( oEditor.lbList, iId, System.currentTimeMillis(), 0,
            oCell.x + 5, oCell.y + 5, 1, false, java.awt.event.MouseEvent.BUTTON1 ) );
      // The edit field showing Equities proves the click selected the first item before Remove is
      // pressed.
      oSelected[0] = oEditor.edEditField.getText();
      oEditor.pbRemove.doClick();
    } );
    assertEquals( "Equities", oSelected[0] );
    // Removing takes Equities out of the instances and leaves only Property, in its original
    // place.
    assertEquals( "[Property]", names( oEditor.getInstances() ).toString() );
    // The delete list holds the very object removed, not a copy with the same name.
    assertEquals( Collections.singletonList( oEquities ), oEditor.getDeleteList() );
  }

  @Test
  public void editedGroupItemsAreKept() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AssetClassificationScheme oScheme = saveNewScheme( oDataSource, "Income split" );
    AssetClassificationGroupItem oEquities = null;
    AssetClassificationGroupItem oUndefined = null;
    // Splits group one by name: Equities is kept for renaming, and the only other group one item,
    // Undefined, is kept for deletion.
    for ( Object oItem : oScheme.getGroupOneItems() )
    {
      AssetClassificationGroupItem oGroupItem = (AssetClassificationGroupItem)oItem;
      if ( oGroupItem.getName().equals( "Equities" ) )
        oEquities = oGroupItem;
      else
        oUndefined = oGroupItem;
    }
    // The rename is made on the saved item, so it still carries its M2 id when sent in the update
    // list.
    oEquities.setName( "Shares" );
    oScheme.setDescription( "Edited" );
    // Creates Property, updates the renamed Equities and deletes Undefined, all within group one.
    oDataSource.updateAssetClassificationScheme( oScheme, Collections.singletonList( item( "A", "Property" ) ),
        Collections.singletonList( oEquities ), Collections.singletonList( oUndefined ) );

    AssetClassificationScheme oReadBack = find( oDataSource.getAssetClassificationSchemesForController(), oScheme.getM2Id() );
    assertEquals( "Edited", oReadBack.getDescription() );
    List<String> oNames = names( oReadBack.getGroupOneItems() );
    // Sorted because only the set of names is checked here, not the order in which group one comes
    // back.
    Collections.sort( oNames );
    assertEquals( "[Property, Shares]", oNames.toString() );
    // Group two still holds its one Undefined item, which none of the three lists touched.
    assertEquals( "the other groups keep their items", 1, oReadBack.getGroupTwoItems().size() );
  }
}
