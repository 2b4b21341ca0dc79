/*
 * Defines what the tag group presenter asks of its panel: messages and yes/no confirmations,
 * redrawing the group table, capability choices, the chosen visibility usage, and the
 * applicable-to control.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;

import java.util.List;

public interface TagGroupPanelView {

    /**
     * Sets the name of the panel
     *
     * @param paName
     */
    public void setPanelName(String paName);

 
    /**
     * Displays the specified message.
     *
     * @param paMessage
     */
    public void displayMessage(String paMessage);
    
    /**
     * The presenter passes a list here, and also null.
     */
    public void redisplayTable(List<TagGroupBean> tagGroupList);
 
    public void setTagGroupCapability(List<TagCapabilityBean> tagGroupCapabilities);
    
    public boolean displayConfirmation(String paMessage);
    
    public String getVisibilityUsage();
    
    public void setApplicableToVisible(boolean visible);
}
