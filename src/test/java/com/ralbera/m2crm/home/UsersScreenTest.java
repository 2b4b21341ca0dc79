package com.ralbera.m2crm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.mapping.domain.dto.LicenseCount;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.regional.user.LicenseSummary;

/**
 * System Admin, Users: the privileges the trees offer are defined, a saved user is listed under
 * the name the server gives it, and the "No Rights" entry the screen sends back with the licence
 * counts on each save does not become a licence.
 */
public class UsersScreenTest
{
  @Test
  public void savedUserIsListedByNameAndTheLicencesGainNoRow() throws Exception
  {
    long lUid = StandInFixture.signedIn().getUser().getUIDAsLong();
    AdvisorServiceRPCClient oAdvisor = WebServiceClientFactory.getAdvisorClient();
    WebServiceRPCClient oWeb = WebServiceClientFactory.getM2WebClient();
    // Fails early if the trees would have no privileges to offer.
    assertFalse( "privileges to offer", WebServiceClientFactory.getM2CentralClient().getPrivileges().isEmpty() );

    // as UsersPanel.saveUser sends it: the form never fills the name
    AdvisorUserDetail oUser = oAdvisor.getAdvisorUserDetail( lUid, false, true );
    // The name is blanked as the form sends it, so the name listed below must come from the
    // server.
    oUser.setUserName( null );
    // An empty licence list, so this save changes no counts.
    oAdvisor.saveAdvisorUser( oUser, new ArrayList<LicenseCount>() );
    String sName = null;
    // sName stays null if the uid is not listed, which fails the assertion below.
    for ( AdvisorUser oListed : oAdvisor.getAdvisorUsers() )
    {
      if ( oListed.getUid() == lUid )
        sName = oListed.getName();
    }
    assertEquals( "Jo Smith", sName );

    // as UsersPanel.populateLicenseSummaryInformation(true) commits the counts
    List<LicenseSummary> oLicences = oWeb.getLicenseSummaries();
    int iBefore = oLicences.size();
    LicenseSummary oNoRights = new LicenseSummary();
    oNoRights.setName( "No Rights" );
    oNoRights.setLicenseType( "NORIGHTS" );
    // The screen sends this entry with a total of -1, and the pool must not gain a row for it.
    oNoRights.setLicenseTotalCount( -1 );
    oLicences.add( oNoRights );
    oWeb.updateLicensePool( oLicences );
    // The same size before and after means the "No Rights" entry was dropped.
    assertEquals( iBefore, oWeb.getLicenseSummaries().size() );
  }
}
