/*
 * Host that AssetSearchComponent uses for its wait cursor and for warning messages.
 */
package com.ralbera.asset_components;

import java.awt.Cursor;

public interface AssetSearchParent
{
  public void setCursor(Cursor oCursor);
  public void handleMessage(String sMessage);
}
