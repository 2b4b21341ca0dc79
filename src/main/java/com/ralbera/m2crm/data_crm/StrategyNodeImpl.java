/*
 * Represents one node of a strategy version's allocation. Its parent node and strategy version are
 * held as ID strings rather than object references, and its share is held as a percentage string.
 * An item code equal to "ROOT" marks the root. Asset details such as display code, ISIN, location,
 * type and sector are plain strings, most filled by setters after construction. Holding lines are
 * attached one at a time, and their list exists only once the first is added. toString renders the
 * node for display, and copy builds a separate node from the stored values.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.StrategyNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StrategyNodeImpl extends DataObjectImpl implements StrategyNode
{
   //================================================================================================
   // Constructors
   //================================================================================================
     public StrategyNodeImpl(){}
    /**
     * Sets only these eight values; name, the remaining asset fields, holdings and the
     * non-strategy flag keep their field defaults unless set separately.
     */
    public StrategyNodeImpl(String  sNodeUID,
                           String  sPercentage,
                           String  sStrategyVersionId,
                           String  sParentNodeId,
                           String  sItemCode,
                           String  sItemId,
                           Date    oNodeTS,
                           String sAssetDisplayCode)
   {
        setUID(sNodeUID);
        msPercentage = sPercentage;
        msStrategyVersionId = sStrategyVersionId;
        msParentNodeId = sParentNodeId;
        msItemCode = sItemCode;
        msItemId = sItemId;
        moNodeTS = oNodeTS;
        msAssetDisplayCode = sAssetDisplayCode;
    }
   //================================================================================================
   // Fields
   //================================================================================================
    private String msPercentage = "";
    private String msStrategyVersionId = "";
    private String msParentNodeId = "";
    private String msItemCode = "";
    private String msItemId = "";
    /**
     * Null unless given to the constructor or setTimestamp; the same Date instance is returned by
     * the getter and handed to copies, not cloned.
     */
    private Date   moNodeTS = null;
    private String msAssetDisplayCode = "";
    private String msAssetExchangeCode = "";
    private String msAssetId = "";
    private String msAssetLocationId = "";
    private String msAssetTypeId = "";
    private String msAssetIndustrySectorId = "";
    private String msAssetIsin = "";
    /**
     * Stays null until addHoldingLine first runs, so getHoldingLines returns null, not an empty
     * list, for a node without holdings.
     */
    private List moHoldings = null;
    private boolean mbIsNonStrategy = false;
    //================================================================================================
   // Methods
   //================================================================================================
    public void setUID(String sUID)
    {
        super.setUID(sUID);
    }

     public void setName(String sName)
     {
        super.setName(sName);
     }


   public String getPercentage()
   {
      return msPercentage;
   }
   public String getStrategyVersionId()
   {
      return msStrategyVersionId;
   }
   public String getParentNodeId()
   {
      return msParentNodeId;
   }
   public String getItemCode()
   {
      return msItemCode;
   }
   public String getItemId()
   {
      return msItemId;
   }
    public Date getTimestamp()
   {
      return moNodeTS;
   }
   public String getAssetDisplayCode()
   {
      return msAssetDisplayCode;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#getAssetExchangeCode()
    */
   public String getAssetExchangeCode()
   {
      return msAssetExchangeCode;
   }
   public String getAssetLocationId()
   {
      return msAssetLocationId;
   }
   public String getAssetTypeId()
   {
      return msAssetTypeId;
   }
   public String getAssetIndustrySectorId()
   {
      return msAssetIndustrySectorId;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#setAssetExchangeCode(String)
    */
   public void setAssetExchangeCode(String sAssetExchangeCode)
   {
      msAssetExchangeCode = sAssetExchangeCode;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#getAssetId()
    */
   public String getAssetId()
   {
      return msAssetId;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#setAssetId(String)
    */
   public void setAssetId(String sAssetId)   
   {
      msAssetId = sAssetId;
   }
    public String toString()
    {
      // if node represents the portfolio root node - just return the model name
      // Don't show percentage
      if (msItemCode.equals("ROOT"))
      {
         return getName();
      }
      
      else
      {
         // Non-root nodes append the formatted percentage after two spaces. Example: name
         // "Equities" with percentage "25" yields "Equities  (", then the formatter's output, then
         // "%)".
         return getName() + "  " + "(" + M2Formatter.formatPercent2(msPercentage) + "%)";
      }
   }

   public void setPercentage(String sPercentage)
   {
      msPercentage = sPercentage;
   }
   public void setStrategyVersionId(String sVersionId)
   {
      msStrategyVersionId = sVersionId;
   }
   public void setParentNodeId(String sParentNodeId)
   {
      msParentNodeId = sParentNodeId;
   }
   public void setItemCode(String sItemCode)
   {
      msItemCode = sItemCode;
   }
   public void setItemId(String sItemId)
   {
      msItemId = sItemId;
   }
   public void setTimestamp(Date oDate)
   {
      moNodeTS = oDate;
   }
   public void setAssetDisplayCode(String sAssetDisplayCode)
   {
      msAssetDisplayCode = sAssetDisplayCode;
   }
   public void setAssetLocationId(String sAssetLocationId)
   {
      msAssetLocationId = sAssetLocationId;
   }
   public void setAssetTypeId(String sAssetTypeId)
   {
      msAssetTypeId = sAssetTypeId;
   }
   public void setAssetIndustrySectorId(String sAssetIndustrySectorId)
   {
      msAssetIndustrySectorId = sAssetIndustrySectorId;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#setCode(String)
    */
   public void setCode(String sCode)
   {
      super.setCode(sCode);
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#copy()
    */
   public StrategyNode copy()
   {
      // The copy carries the same UID. No code is set on it, its holding list starts null and its
      // non-strategy flag starts false.
      StrategyNodeImpl oStrategyNodeCopy = new StrategyNodeImpl(
         getUID(),
         msPercentage,
         msStrategyVersionId,
         msParentNodeId,
         msItemCode,
         msItemId,
         moNodeTS,
         msAssetDisplayCode);
      
      // Name and the remaining asset properties are not set by the
      // constructor above so set these properties explicitly
      oStrategyNodeCopy.setName(getName());
      // Strings are immutable, so sharing these references means later setter calls on either node
      // never affect the other.
      oStrategyNodeCopy.setAssetIndustrySectorId(msAssetIndustrySectorId);
      oStrategyNodeCopy.setAssetTypeId(msAssetTypeId);
      oStrategyNodeCopy.setAssetLocationId(msAssetLocationId);
      oStrategyNodeCopy.setAssetExchangeCode(msAssetExchangeCode);
      oStrategyNodeCopy.setAssetId(msAssetId);
      oStrategyNodeCopy.setAssetIsin(msAssetIsin);
      
      return oStrategyNodeCopy;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#setAssetIsin(String)
    */
   public void setAssetIsin(String sIsin)
   {
      msAssetIsin = sIsin;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#getAssetIsin()
    */
   public String getAssetIsin()
   {
      return msAssetIsin;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#addHoldingLine(HoldingLine)
    */
   public void addHoldingLine(HoldingLine oHoldingLine)
   {
      if (moHoldings == null)
      {
         moHoldings = new ArrayList();
      }
      // Duplicates are not checked; adding the same line twice lists it twice.
      moHoldings.add(oHoldingLine);
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#getHoldingLines()
    */
   public List getHoldingLines()
   {
      // Returns the live list, so a caller that adds to it changes this node directly.
      return moHoldings;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#isNonStrategyNode()
    */
   public boolean isNonStrategyNode()
   {
      return mbIsNonStrategy;
   }
   /**
    * @see com.ralbera.m2crm.data.StrategyNode#setIsNonStrategyNode(boolean)
    */
   public void setIsNonStrategyNode(boolean bIsNonStrategy)
   {
      mbIsNonStrategy = bIsNonStrategy;
   }
}
