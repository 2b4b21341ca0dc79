/*
 * Holds one system setting, with description, text, type, template tag and sort sequence. Every
 * constructed instance goes into a static list that getByUID scans and clearAll empties. It
 * answers the setting, setting-UID and setting-name accessors with itself, its UID and its name.
 * compareTo orders settings by sort sequence.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SystemSetting.
 */
public final class SystemSettingImpl extends DataObjectImpl implements SystemSetting, Comparable<SystemSetting>
{
	/**
	 * Instances already held elsewhere stay usable; only lookups by UID stop finding them until
	 * new ones are constructed.
	 */
	public static void clearAll()
	{
		moInstances.clear();
	}
	
	private static List moInstances = new ArrayList(50);
	private static void addInstance(SystemSettingImpl oInstance)
	{
		moInstances.add(oInstance);
	}
	public static SystemSettingImpl getByUID(String sUID)
	{
		SystemSettingImpl oResult = null;
		for (int i=0; i<moInstances.size(); i++)
		{
			SystemSettingImpl oSetting = (SystemSettingImpl)(moInstances.get(i));
			// Scans in construction order and stops at the first match, so among duplicate UIDs
			// the earliest registered wins; with no match the result stays null.
			if (oSetting.getUID().equals(sUID))
			{
				oResult = oSetting;
				break;
			}
		}
		return oResult;
	}
	
	public SystemSettingImpl()
	{
		addInstance(this);
	}
	
	private String msDescription = "";
   public String getDescription()
   {
      return msDescription;
   }
   public void setDescription(String sDescription)
   {
      msDescription = sDescription;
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
   
   private RefItem moType = null;
   public RefItem getType()
   {
      return moType;
   }
   public void setType(RefItem oType)
   {
      moType = oType;
   }
   
   private String msTemplateTag = "";
   public String getTemplateTag()
   {
      return msTemplateTag;
   }
   public void setTemplateTag(String sTemplateTag)
   {
      msTemplateTag = sTemplateTag;
   }
   
   private int miSortSequence = 0;
   public void setSortSequence(int iSortSequence)
   {
   	miSortSequence = iSortSequence;
   }
   public int getSortSequence()
   {
   	return miSortSequence;
   }
   
   public SystemSetting getSetting()
   {
      return this;
   }
   public String getSettingUID()
   {
      return getUID();
   }
   public String getSettingName()
   {
      return getName();
   }

	/**
	 * Compares this SystemSetting's SortSequence to that of another SystemSetting.
	 */
	public int compareTo(SystemSetting o)
	{
		// A null argument sorts after this setting. Example: sequences 3 and 5 compare negative,
		// so the setting with 3 comes first.
		if (o == null) return -1;
		return (new Integer(getSortSequence())).compareTo(Integer.valueOf(o.getSortSequence()));
	}

}
