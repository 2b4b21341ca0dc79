package com.ralbera.m2crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.strategy.StrategyUtils;

/**
 * Proposals, Model (Old) (a support user's strategy tool): a new model saved as the screen saves
 * it is read back with its version and its model node, under the ids the server gave them.
 */
public class StrategyModelsTest
{
  @Test
  public void savedModelIsReadBack() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Strategy oStrategy = oDataSource.createStrategy( "", "", "" );
    StrategyVersion oVersion = (StrategyVersion)oStrategy.getVersions().get( 0 );
    StrategyUtils.createNewEmptyModel( null, oVersion );
    oStrategy.setCode( "BAL50" );
    oStrategy.setName( "Balanced 50/50" );
    oStrategy.setDescription( "Half growth assets" );
    oVersion.setExecutiveUID( oDataSource.getUser().getUID() );
    oDataSource.saveStrategy( oStrategy, oVersion );
    oDataSource.reloadStrategies();

    Strategy oFound = null;
    for ( Object oStored : oDataSource.getStrategies() )
      if ( "BAL50".equals( ( (Strategy)oStored ).getCode() ) )
        oFound = (Strategy)oStored;
    assertNotNull( "the saved model is listed", oFound );
    assertEquals( "Balanced 50/50", oFound.getName() );
    StrategyVersion oStoredVersion = (StrategyVersion)oFound.getVersions().get( 0 );
    assertEquals( 1, oStoredVersion.getNodeList().size() );
    StrategyNode oRoot = (StrategyNode)oStoredVersion.getNodeList().get( 0 );
    assertEquals( "ROOT", oRoot.getItemCode() );
    assertEquals( oStoredVersion.getUID(), oRoot.getStrategyVersionId() );
  }
}
