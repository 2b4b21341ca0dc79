package com.ralbera.m2crm.strategy.old_models;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.asset_components.AssetData;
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
    // Starts an empty model; each addAssetLine then adds under its top line, and whatever is left
    // of 100 shows as a remainder line named Other.
    oPanel.pbNewModel_actionPerformed( null );

    addAssetLine( oPanel, new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "", null, null, null ), "50" );
    // 100 - 50 leaves 50, and 100 - 50 - 30 leaves 20. The remainder prints as 50 the first time
    // and as 20.0 the next, so these strings depend on what getPercentage returns.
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
    // Three lines of 33.3 sum to 99.9, so until the update a remainder Other of 0.1 follows them.
    addAssetLine( oPanel, new AssetData( "900001", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group Limited", "", null, null, null ), "33.3" );
    addAssetLine( oPanel, new AssetData( "900004", ExchangeData.getByCode( "ASX" ), "WES", "Wesfarmers Limited", "", null, null, null ), "33.3" );
    addAssetLine( oPanel, new AssetData( "900002", ExchangeData.getByCode( "ASX" ), "CBA", "Commonwealth Bank of Australia", "", null, null, null ), "33.3" );

    // Commonwealth Bank's line selected and changed to 33.4, Update Item
    JTree oTree = oPanel.paStrategyModel.getTree();
    DefaultMutableTreeNode oRoot = (DefaultMutableTreeNode)oTree.getModel().getRoot();
    // When several names match, the last one is selected. When none does, the selection stays
    // where the last addAssetLine left it.
    for ( int i = 0; i < oRoot.getChildCount(); i++ )
      if ( ( (com.ralbera.m2crm.data.StrategyNode)( (DefaultMutableTreeNode)oRoot.getChildAt( i ) ).getUserObject() ).getName().startsWith( "Commonwealth" ) )
        oTree.setSelectionPath( new TreePath( ( (DefaultMutableTreeNode)oRoot.getChildAt( i ) ).getPath() ) );
    StrategyNodeDetailsPanel oDetails = oPanel.paNodeDetails;
    oDetails.edPercentAllocated.setText( "33.4" );
    oDetails.pbUpdateItem_actionPerformed( null );
    // After the change the lines sum to 33.3 + 33.4 + 33.3 = 100, so no Other line is expected.
    // The expected order differs from the order the lines were added, so this also fixes the order
    // the tree shows after an update.
    assertEquals( "[BHP Group Limited 33.3, Commonwealth Bank of Australia 33.4, Wesfarmers Limited 33.3]", lines( oPanel ) );
  }

  /** Add Item on the model's top line, an asset as the asset search fills it in, Update Item. */
  private static void addAssetLine( BaseModelsPanel oPanel, AssetData oAsset, String sPercent )
  {
    // Row 0 is the model's top line, so each new line goes directly under it and not under the
    // line added before.
    oPanel.paStrategyModel.getTree().setSelectionRow( 0 );
    StrategyNodeDetailsPanel oDetails = oPanel.paNodeDetails;
    oDetails.pbAddSubItem_actionPerformed( null );
    // The type is only chosen while the box is enabled; when disabled it has already been set to
    // the type of the line added before.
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
      // Only the top line's direct children are listed, so lines nested deeper never appear in the
      // expected strings.
      oLines.add( oNode.getName() + " " + oNode.getPercentage() );
    }
    return oLines.toString();
  }
}
