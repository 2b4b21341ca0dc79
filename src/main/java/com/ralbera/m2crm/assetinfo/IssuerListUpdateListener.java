/*
 * Callback that receives the issuer bean after an issuer list is updated.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2web.asset.PrivateAssetIssuerBean;

public interface IssuerListUpdateListener {
    public void issuerListUpdated(PrivateAssetIssuerBean oIssuer);
}
