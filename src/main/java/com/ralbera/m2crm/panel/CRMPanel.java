/*
 * Declares the lifecycle a CRM panel implements: change permission, open, close, shutdown, print
 * and a per-user licence check.
 */
package com.ralbera.m2crm.panel;

import com.ralbera.m2crm.data.User;

public interface CRMPanel {
    public boolean permitPanelChange();
    public void open() throws Exception;
    public void close() throws Exception;
    public void shutdown() throws Exception;
    public void print() throws Exception;
    public boolean userIsLicensed(User oUser);
}
