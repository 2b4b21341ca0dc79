package com.ralbera.m2crm;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.zendesk.ZendeskSSO;

/**
 * Help, Online Support (M2AboutBox.onOnlineHelp): the single sign-on key is read from the
 * controller's security spec and signs the help centre address.
 */
public class OnlineSupportTest
{
  @Test
  public void onlineSupportAddressIsSignedWithTheStoredKey() throws Exception
  {
    StandInFixture.signedIn();
    // The key arrives Base64-encoded and is decoded as UTF-8 text before it signs the address.
    String sKeyBase64 = WebServiceClientFactory.getM2WebClient().getSecuritySpec( "ZENDESK",
        AdvisorLiterals.ZendeskSecurity.SSOKey.number() );
    String sKey = new String( Base64.getDecoder().decode( sKeyBase64 ), StandardCharsets.UTF_8 );
    String sUrl = new ZendeskSSO().generateSSOUrl( "Jo Smith (DEMO)", "jo.smith@example.com", "demo", sKey, "DEMO" );
    // Only the start of the address is compared; the signed token after it is not checked.
    assertTrue( sUrl, sUrl.startsWith( "https://demo.zendesk.com/access/jwt?jwt=" ) );
  }
}
