package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.UsageLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StrategyImpl extends DataObjectImpl implements Strategy
{

	//================================================================================================
   // Class variables
   //================================================================================================
   private static List moInstances = new ArrayList();
    
   //================================================================================================
   // Instance variables
   //================================================================================================
   private List moVersions = new ArrayList();
   private Date moDate = null;
   private String msDescription = "";
   private List moUsageLines = new ArrayList();
   //================================================================================================
   // Constructors
   //================================================================================================
   public StrategyImpl(String sUID, String sName, String sCode, String sDescription)
   {
      setUID(sUID);
      setName(sName);
      setCode(sCode);
      
      // The description goes straight into the field instead of through setDescription.
      msDescription = sDescription;
   }

   StrategyImpl()
   {
      
      // Only this package-level constructor registers in moInstances; instances built with the
      // public constructor are never added.
      moInstances.add(this);
   }

   //================================================================================================
   // Methods
   //================================================================================================
     public void setName(String sName)
     {
         super.setName(sName);
     }
   
     public void setCode(String sCode)
     {
         super.setCode(sCode);
     }
     public List getVersions()
     {
        return moVersions;
     }
     
     public void addVersion(StrategyVersion oVersion)
     {
        moVersions.add(oVersion);
     }
   public Date getDate()
   {
      return moDate;
   }
   public void setDate(Date oDate)
   {
      moDate = oDate;
   }
   public String getDescription()
   {
      return msDescription;
   }
   public void setDescription(String sDescription)
   {
      msDescription = sDescription;
   }
   public String toString()
   {
      return getCode();
   }

   /**getVersionUsage.
    * Returns a list of UsageLines.
    */
   public List getVersionUsage()
   {
      return moUsageLines;
   }
   
   /**addVersionUsageLine.
    * Add a version usage UsageLine
    */
   public void addVersionUsageLine(UsageLine oLine)
   {
      moUsageLines.add(oLine);
   }
   /**
    * Returns the usage line for the given version number, or null if none matches.
    */
   public UsageLine getUsageLineByVersionNumber(String sVersionNumber)
   {
      // Pad the version number to the stored format before searching.
      sVersionNumber = StrategyVersionImpl.padVersionNbr(sVersionNumber);
      
      // Returns the first match in insertion order when several lines share a version.
      for(int i = 0; i < moUsageLines.size(); i++)
      {
         UsageLine oLine = (UsageLine)moUsageLines.get(i);
         
         // The argument is padded but the stored version is compared as is, so lines must already
         // hold the padded form, e.g. "007".
         if(oLine.getVersion().equals(sVersionNumber))
         {
            return oLine;
         }
      }
      return null;
   }
   
    /**getVersionByVersionNumber.
     * 
     * Searches the local version collection and returns the 
     * StrategyVersion object corresponding to the version number specified
     * if it exists.  Otherwise null is returned.
     */
    public StrategyVersion getVersionByVersionNumber(String sVersionNumber)
    {
       // Pad the version number to the stored format before searching.
       sVersionNumber = StrategyVersionImpl.padVersionNbr(sVersionNumber);
       
       for(int i = 0; i < moVersions.size(); i++)
       {
          StrategyVersion oStrategyVersion = (StrategyVersion)moVersions.get(i);
          
          // Both the stored code and the argument are padded, so "7" and "007" both match
          // code "7".
          if(StrategyVersionImpl.padVersionNbr(oStrategyVersion.getCode()).equals(sVersionNumber))
          {
             return oStrategyVersion;
          }
       }
       return null;
    }
   public void clearVersions()
   {
      // A new list is assigned instead of clearing the old one, so lists returned earlier by
      // getVersions keep the old versions.
      moVersions = new ArrayList();
   }
}
