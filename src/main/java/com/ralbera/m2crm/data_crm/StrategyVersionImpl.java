/*
 * Describes one saved version of a strategy. It holds a UID, a version number stored as the
 * inherited code, an availability string and an executive UID. It also holds two dates (record
 * save time and strategy change time), a node list and the owning Strategy. Every constructor call
 * registers the new instance in a static Hashtable keyed by UID, which getByUID reads. The
 * executive is not held; getExecutive looks it up through ExecutiveImpl from the stored UID each
 * time. padVersionNbr gives version numbers the three-character minimum form that toString and
 * StrategyImpl's version searches compare against.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyModel;
import com.ralbera.m2crm.data.StrategyVersion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements StrategyVersion.
 */
public class StrategyVersionImpl extends DataObjectImpl implements StrategyVersion
{
   //================================================================================================
   // Fields
   //================================================================================================
   private StrategyModel moModel = null;
   // Date that the strategy version record was last saved
   private Date moLastUpdate = null;  
   // Date that the strategy was actually updated.
   private Date moTimestamp = null;     
   private String msExecutiveUID = "";
   private String msAvailability = "";

   /**
    * Created empty by the full constructor but left null by the no-argument one until setNodeList
    * is called.
    */
   private List moNodeList = null;
   private Strategy moStrategy = null;

   //================================================================================================
   // Static fields
   //================================================================================================
   private static SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    
   //================================================================================================
   // Constructors
   //================================================================================================
   public StrategyVersionImpl(String sVersionUID, String sAvailability, Date oLastUpdate, String  sVersionNbr, 
      String  sExecutiveUID, Date oTimestamp, Strategy oStrategy)
   {
      setUID(sVersionUID);
      msAvailability = sAvailability;
      setCode(sVersionNbr);
      msExecutiveUID = sExecutiveUID;
      moLastUpdate = oLastUpdate;
      moTimestamp = oTimestamp;
      moNodeList = new ArrayList();
      moStrategy = oStrategy;
      // Runs after setUID, so the entry is keyed by the UID given here, and a later setUID does
      // not move it. Hashtable throws NullPointerException for a null key, and a second version
      // with the same UID replaces the first in the table.
      addInstance(this);
   }
   public StrategyVersionImpl()
   {
       // Registers under whatever UID the inherited default supplies, before any setter has run.
       addInstance(this);
   }
   //================================================================================================
   // Static methods
   //================================================================================================
   private static final Hashtable moInstancesByUID = new Hashtable();
   
   private static void addInstance(StrategyVersionImpl oStrategyVersion)
   {
      moInstancesByUID.put(oStrategyVersion.getUID(), oStrategyVersion);
   }
   
   /**
    * Returns the registered instance with the given UID, or null if none exists.
    */
   public static StrategyVersionImpl getByUID(String sUID)
   {
     return (StrategyVersionImpl)moInstancesByUID.get(sUID);
   }
   //================================================================================================
   // Methods
   //================================================================================================
  public void setModel(StrategyModel oModel)
  {
     moModel = oModel;
  }
   
  public StrategyModel getModel()
  {
     return moModel;
  }
  
  public Date getLastUpdate()
  {
     return moLastUpdate;
  }
  public void setTimestamp(Date oTimestamp)
  {
     moTimestamp = oTimestamp;
  }
  public Date getTimestamp()
  {
     return moTimestamp;
  }

  public Executive getExecutive()
  {
     // Resolved on every call, so setExecutiveUID takes effect at once with no stored Executive to
     // refresh.
     return ExecutiveImpl.getByUID(msExecutiveUID);
  }
  public void setExecutiveUID(String sUID)
  {
     msExecutiveUID = sUID;
  }
  /**
   * @see com.ralbera.m2crm.data.StrategyVersion#getAvailability()
   */
  public String getAvailability()
  {
    return msAvailability;
  }
  
  /**
   * @see com.ralbera.m2crm.data.StrategyVersion#setAvailability(String)
   */
  public void setAvailability(String sAvailability)
  {
     msAvailability = sAvailability;
  }
  public String toString()
  {
     // Example: a code of "5" displays as "005".
     return padVersionNbr(getCode());
  }
  public List getNodeList()
  {
     return moNodeList;
  }
  public void setNodeList(List oNodeList)
  {
     moNodeList = oNodeList;
  }
  public void setLastUpdate(Date oLastUpdateDate)
  {
     moLastUpdate = oLastUpdateDate;
  }

   public Strategy getStrategy()
   {
      return moStrategy;
   }
   
   /**
    * Left-pads the version number with zeros to at least three characters.
    */
   public static String padVersionNbr(String sNumber)
   {
      // Example: "7" becomes "007", "42" becomes "042" and "1234" stays as is; a null argument
      // makes the StringBuffer constructor throw NullPointerException.
      StringBuffer sbNumber = new StringBuffer(sNumber);
      
      while(sbNumber.length() < 3)
      {
         sbNumber.insert(0, "0");
      }
      
      return sbNumber.toString();
   }
   
}
