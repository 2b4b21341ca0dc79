package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.SOATemplate;

import java.io.File;

/**
 * Implements SOATemplate.
 */
public class SOATemplateImpl extends DataObjectImpl implements SOATemplate
{
   /**
    * Creates a new SOATemplate with specified name and file 
    */
   public SOATemplateImpl(String sName, File oFile)
   {
      setName(sName);
      setFile(oFile);
   }
   
   private File moFile = null;
   /**
    * Returns the file
    */
   public File getFile()
   {
      return moFile;
   }
   /**
    * Sets the file
    */
   public void setFile(File oFile)
   {
      moFile = oFile;
   }

   /**
    * @see com.ralbera.m2crm.data.SOATemplate#requiresAdviceEvents()
    */
   public boolean requiresAdviceEvents()
   {
      // Every template of this type reports that advice events are needed; there is no
      // per-instance setting.
      return true;
   }
}
