package com.ralbera.m2crm.strategy.old_models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.asset_components.ExchangeData;

/**
 * Proposals, Model (Old): lines added to a new model one after the other, before Save Model, each
 * stand before the remainder Other, so the next Add Item offers the line's item type.
 */
public class BaseModelsPanelTest
{
  @Test
  public void linesAddedBeforeSavingStandBeforeTheRemainder() throws Exception
  {
    StandInFixture.signedIn();
    BaseModelsPanel oPanel = new BaseModelsPanel();
    oPanel.pbNewModel_actionPerformed( null );

    addAssetLine( oPanel, new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "", null, null, null ), "50" );
    assertEquals( "[BHP Group Limited 50.0, Other 50]", lines( oPanel ) );

    addAssetLine( oPanel, new AssetData( "900004", ExchangeData.getByCode( "ASX" ), "WES", "Wesfarmers Limited", "", null, null, null ), "30" );
    assertEquals( "[BHP Group Limited 50.0, Wesfarmers Limited 30.0, Other 20.0]", lines( oPanel ) );
  }

  /**
   * A line changed so that the lines add up to 100 in one-decimal thirds (33.4 + 33.3 + 33.3)
   * leaves no remainder Other.
   */
  @Test
  public void lineChangedToMakeUpThe100LeavesNoRemainder() throws Exception
  {
    StandInFixture.signedIn();
    BaseModelsPanel oPanel = new BaseModelsPanel();
    oPanel.pbNewModel_actionPerformed( null );
    addAssetLine( oPanel, new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "", null, null, null ), "33.3" );
    addAssetLine( oPanel, new AssetData( "900004", ExchangeData.getByCode( "ASX" ), "WES", "Wesfarmers Limited", "", null, null, null ), "33.3" );
    addAssetLine( oPanel, new AssetData( "900002", ExchangeData.getByCode( "ASX" ), "CBA", "Commonwealth Bank of Australia", "", null, null, null ), "33.3" );

    // Commonwealth Bank's line selected and changed to 33.4, Update Item
    JTree oTree = oPanel.paStrategyModel.getTree();
    DefaultMutableTreeNode oRoot = (DefaultMutableTreeNode)oTree.getModel().getRoot();
    for ( int i = 0; i < oRoot.getChildCount(); i++ )
      if ( ( (com.ralbera.m2crm.data.StrategyNode)( (DefaultMutableTreeNode)oRoot.getChildAt( i ) ).getUserObject() ).getName().startsWith( "Commonwealth" ) )
        oTree.setSelectionPath( new TreePath( ( (DefaultMutableTreeNode)oRoot.getChildAt( i ) ).getPath() ) );
    StrategyNodeDetailsPanel oDetails = oPanel.paNodeDetails;
    oDetails.edPercentAllocated.setText( "33.4" );
    oDetails.pbUpdateItem_actionPerformed( null );
    assertEquals( "[BHP Group Limited 33.3, Commonwealth Bank of Australia 33.4, Wesfarmers Limited 33.3]", lines( oPanel ) );
  }

  /**
   * An asset group line with a share of its group under it: changing the group line's percentage
   * and Update Item takes the change, with no message that an asset under it is not of the group.
   */
  @Test
  public void assetGroupLineWithItsShareUnderItIsUpdated() throws Exception
  {
    StandInFixture.signedIn();
    BaseModelsPanel oPanel = new BaseModelsPanel();
    oPanel.pbNewModel_actionPerformed( null );

    // Add Item on the top line: the asset group Australian Equities at 60
    oPanel.paStrategyModel.getTree().setSelectionRow( 0 );
    StrategyNodeDetailsPanel oDetails = oPanel.paNodeDetails;
    oDetails.pbAddSubItem_actionPerformed( null );
    oDetails.cbItemType.setSelectedItem( CRMControl.getDataSource().getRefItem( "NODETYPE", "A" ) );
    for ( int i = 0; i < oDetails.cbAssetGroup.getItemCount(); i++ )
      if ( "Australian Equities".equals( String.valueOf( oDetails.cbAssetGroup.getItemAt( i ) ) ) )
        oDetails.cbAssetGroup.setSelectedIndex( i );
    oDetails.edPercentAllocated.setText( "60" );
    oDetails.pbUpdateItem_actionPerformed( null );

    // Add Item on the group line: BHP, ordinary shares, at 100
    JTree oTree = oPanel.paStrategyModel.getTree();
    DefaultMutableTreeNode oGroup = (DefaultMutableTreeNode)( (DefaultMutableTreeNode)oTree.getModel().getRoot() ).getChildAt( 0 );
    oTree.setSelectionPath( new TreePath( oGroup.getPath() ) );
    oDetails.pbAddSubItem_actionPerformed( null );
    if ( oDetails.cbItemType.isEnabled() )
      oDetails.cbItemType.setSelectedItem( CRMControl.getDataSource().getRefItem( "NODETYPE", "P" ) );
    AssetData oAsset = new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "",
        AssetTypeData.getByUID( "201" ), null, null );
    oDetails.edSymbol.setText( oAsset.getCode() );
    oDetails.edAssetDescription.setText( oAsset.getName() );
    oDetails.assetSelected( oAsset );
    oDetails.edPercentAllocated.setText( "100" );
    oDetails.pbUpdateItem_actionPerformed( null );
    assertEquals( 1, oGroup.getChildCount() );

    // the group line selected, changed to 70, Update Item
    oTree.setSelectionPath( new TreePath( oGroup.getPath() ) );
    oDetails.edPercentAllocated.setText( "70" );
    assertFalse( messagesShownBy( () -> oDetails.pbUpdateItem_actionPerformed( null ) ).toString().contains( "conflicts" ) );
    assertEquals( "[Australian Equities 70.0, Other 30.0]", lines( oPanel ) );
  }

  /** Runs the step, closing each message it shows as the message's OK does, and lists their texts. */
  private static List<String> messagesShownBy( Runnable oStep ) throws Exception
  {
    final List<String> oMessages = new CopyOnWriteArrayList<String>();
    Thread oCloser = new Thread( () -> {
      while ( !Thread.currentThread().isInterrupted() )
      {
        for ( Window oWindow : Window.getWindows() )
          if ( oWindow instanceof JDialog && oWindow.isShowing() && ( (JDialog)oWindow ).getContentPane().getComponent( 0 ) instanceof JOptionPane )
          {
            oMessages.add( String.valueOf( ( (JOptionPane)( (JDialog)oWindow ).getContentPane().getComponent( 0 ) ).getMessage() ) );
            oWindow.setVisible( false );
          }
        try
        {
          Thread.sleep( 200 );
        }
        catch ( InterruptedException e )
        {
          return;
        }
      }
    } );
    oCloser.setDaemon( true );
    oCloser.start();
    oStep.run();
    oCloser.interrupt();
    oCloser.join();
    return oMessages;
  }

  /** Add Item on the model's top line, an asset as the asset search fills it in, Update Item. */
  private static void addAssetLine( BaseModelsPanel oPanel, AssetData oAsset, String sPercent )
  {
    oPanel.paStrategyModel.getTree().setSelectionRow( 0 );
    StrategyNodeDetailsPanel oDetails = oPanel.paNodeDetails;
    oDetails.pbAddSubItem_actionPerformed( null );
    if ( oDetails.cbItemType.isEnabled() )
      oDetails.cbItemType.setSelectedItem( CRMControl.getDataSource().getRefItem( "NODETYPE", "P" ) );
    oDetails.edSymbol.setText( oAsset.getCode() );
    oDetails.edAssetDescription.setText( oAsset.getName() );
    oDetails.assetSelected( oAsset );
    oDetails.edPercentAllocated.setText( sPercent );
    oDetails.pbUpdateItem_actionPerformed( null );
  }

  /** The model's lines under its top line as the tree shows them. */
  private static String lines( BaseModelsPanel oPanel )
  {
    JTree oTree = oPanel.paStrategyModel.getTree();
    DefaultMutableTreeNode oRoot = (DefaultMutableTreeNode)oTree.getModel().getRoot();
    List<String> oLines = new ArrayList<String>();
    for ( int i = 0; i < oRoot.getChildCount(); i++ )
    {
      com.ralbera.m2crm.data.StrategyNode oNode = (com.ralbera.m2crm.data.StrategyNode)( (DefaultMutableTreeNode)oRoot.getChildAt( i ) ).getUserObject();
      oLines.add( oNode.getName() + " " + oNode.getPercentage() );
    }
    return oLines.toString();
  }
}
