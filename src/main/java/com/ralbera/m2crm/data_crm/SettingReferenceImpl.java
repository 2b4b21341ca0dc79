/*
 * Pairs a setting UID with a display name and resolves the actual SystemSetting only when asked,
 * through the static registry kept by SystemSettingImpl. The UID and name are independent strings,
 * so changing one does not update the other.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.data.SystemSetting;

/**
 * Implements SettingReference.
 */
public final class SettingReferenceImpl implements SettingReference
{
	//================================================================================================
   // Fields
   //================================================================================================
   private String msSettingUID = "";
   private String msSettingName = "";

   //================================================================================================
   // Constructors
   //================================================================================================
   public SettingReferenceImpl(String sSettingUID, String sSettingName)
   {
      msSettingUID = sSettingUID;
      msSettingName = sSettingName;
   }

   //================================================================================================
   // Public methods
   //================================================================================================
   public String getSettingUID()
   {
      return msSettingUID;
   }
   public void setSettingUID(String sSettingUID)
   {
      msSettingUID = sSettingUID;
   }
   public String getSettingName()
   {
      return msSettingName;
   }
   public void setSettingName(String sSettingName)
   {
      msSettingName = sSettingName;
   }
   /**
    * Looks up the referenced system setting by its UID.
    */
   public SystemSetting getSetting()
   {
      // Runs a fresh linear scan on every call and gives null when no registered setting carries
      // this UID, including after SystemSettingImpl.clearAll has emptied the registry.
      return SystemSettingImpl.getByUID(getSettingUID());
   }
   public String toString()
   {
      // Shows the stored name rather than the resolved setting's name, so it still works when the
      // setting is no longer registered.
      return getSettingName();
   }
}
