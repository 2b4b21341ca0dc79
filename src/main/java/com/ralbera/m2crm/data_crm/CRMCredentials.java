package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import org.jdom.Element;

/**
 *    A class that manages the various credentials
 *    (originally collected when the user first
 *     logged in, plus the token that was assigned
 *     to the user after his/her authentication
 *     and valid for a period of time)
 *    needed by various CRM Requests.
 *
 */

public final class CRMCredentials
{
   // The role for this login
   private String msLoginRole = "";

   // The user logged in via the CRM's webapp
   private String msLoginID   = "";

   // The token that is assigned to the above
   // login 'authentication' and which exists for
   // a limited time period (i.e. until it expires)
   private String msCRMToken  = "";

   // The type of license associated with the
   // above login
   private String msLicenseType = "";

   // The licensekey to match the above
   private String msLicenseKey  = "";

   /**
    *    Constructs an object that hold the specified
    *    credentials.
    *
    *    @param sLoginRole      the role to be used by
    *                           this login
    *    @param sLoginID        the email of the user
    *                           that is (already) logged
    *                           in via M2's  CRM webapp
    *    @param sCRMToken       the token that is assigned
    *                           (to the above) and valid
    *                           for a limited time period
    *    @param sLicenseType    the type of license
    *                           associated with the above
    *                           login
    *    @param sLicenseKey     the key for the above
    */
   public CRMCredentials( String sLoginRole, String sLoginID, String sCRMToken,
                          String sLicenseType, String sLicenseKey )
   {
      // Each value is stored as passed, so a null argument replaces the "" default.
      msLoginRole  = sLoginRole;
      msLoginID    = sLoginID;
      msCRMToken   = sCRMToken;
      msLicenseType= sLicenseType;
      msLicenseKey = sLicenseKey;
   }

   /**
    *    Adds the CRM Credential information to the
    *    specified parent element (by creating several
    *    children -see below-).
    *
    *    Specifically, will add:
    *
    *    <login role="...">login id</login>
    *    <crmTkn>token</crmTkn>
    *    <license>
    *        <type>license type</type>
    *        <key>license key</key>
    *    </license>
    *
    *    @param oRoot     the root element that should
    *                     receive the children
    *                     described above.
    */
   public void addCredentials( Element oRoot )
   {
      // Elements are appended in the order login, crmTkn, license.
      Element oLoginElement = new Element("login");
      oRoot.addContent(oLoginElement);
      oLoginElement.setAttribute( "role", msLoginRole );
      oLoginElement.setText(msLoginID);

      Element oCRMTokenElement = new Element("crmTkn");
      oRoot.addContent(oCRMTokenElement);
      oCRMTokenElement.setText(msCRMToken);

      Element oLicenseElement = new Element("license");
      oRoot.addContent(oLicenseElement);
      // The license element's children are created by CRMRequestUtils.addValueTag.
      CRMRequestUtils.addValueTag(oLicenseElement, "type", msLicenseType);
      CRMRequestUtils.addValueTag(oLicenseElement, "key",  msLicenseKey );
   }

   /**
    * Returns the CRM token held by these credentials.
    *
    */
  @Override
  public String toString()
  {
    // Returns the raw CRM token, so logging this object writes out the token.
    String sToken = "";

    sToken = msCRMToken;

    return sToken;
  }

    /**
     * Lets a refreshed token replace the old one without rebuilding the other credentials.
     */
    public void setToken(String token) {
        this.msCRMToken = token;
    }
}
