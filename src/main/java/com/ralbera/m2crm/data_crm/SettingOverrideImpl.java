/*
 * Holds a client-specific override of a system setting: the client, the overridden Setting and the
 * replacement text. Description, type and template tag are not stored here but read through from
 * the held setting.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SettingOverride;

public final class SettingOverrideImpl extends DataObjectImpl implements SettingOverride
{
   private Client moClient = null;
   public Client getClient()
   {
      return moClient;
   }
   public void setClient(Client oClient)
   {
      moClient = oClient;
   }
   
   private Setting moSystemSetting = null;
   public Setting getSystemSetting()
   {
      return moSystemSetting;
   }
   public void setSystemSetting(Setting oSystemSetting)
   {
      moSystemSetting = oSystemSetting;
   }
   
   private String msText = "";
   public String getText()
   {
      return msText;
   }
   public void setText(String sText)
   {
      msText = sText;
   }   

   
   // Delegated to the overridden system setting
   
   public String getDescription()
   {
   	// Needs setSystemSetting first: while moSystemSetting is still null, this getter and the two
   	// below throw NullPointerException.
   	return moSystemSetting.getDescription();
   }

   public RefItem getType()
   {
   	return moSystemSetting.getType();
   }

   public String getTemplateTag()
   {
   	return moSystemSetting.getTemplateTag();
   }
}
