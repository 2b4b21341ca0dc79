/*
 * A private asset GUI offers a client-default setter, visibility control and its PrivateAssetBean.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.m2web.asset.PrivateAssetBean;

public interface PrivateAssetGUIInterface {
  public void setClientDefault(String sClientDefault);
  public void setVisible(boolean bVisible);
  public PrivateAssetBean getPrivateAssetBean();  
}
