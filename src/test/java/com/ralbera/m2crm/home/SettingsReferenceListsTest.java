package com.ralbera.m2crm.home;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;

/**
 * System Admin, Settings: a branch office or department added with "+" is in the list the
 * screen reloads from the data source.
 */
public class SettingsReferenceListsTest
{
  @Test
  public void addedBranchOfficeAndDepartmentAreListed() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // Type codes as the Settings screen passes them; each added name must then be found by
    // getByName under its own type.
    oDataSource.newRefItemRequest( "BRANCHOFFICE", "Sydney" );
    oDataSource.newRefItemRequest( "DEPARTMENT", "Research" );
    assertNotNull( RefItemImpl.getByName( "BRANCHOFFICE", "Sydney" ) );
    assertNotNull( RefItemImpl.getByName( "DEPARTMENT", "Research" ) );
  }
}
