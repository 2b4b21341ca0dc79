/*
 * Keeps every constructed classification in one static list and links them into a tree through
 * addChild, which stores the child and sets the child's parent pointer. Roots are found by
 * scanning that list for entries without a parent. Lookup by UID is a linear scan of the same
 * list. Printing walks down from each root through the child lists.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class ClassificationData
{
    /**
     * The constructor fills this registry; clearCache empties it but leaves the parent and child
     * links between existing objects as they are.
     */
    private static List moInstances;

   public static void clearCache()
   {
      moInstances.clear();;
   }
    
    static
    {
        moInstances = new ArrayList();
    }
    
    private String msUID;
    private String msName;
    
    public ClassificationData(String sUID, String sName)
    {
        msUID = sUID;
        msName = sName;
        // Registering here makes every instance visible to get, getByUID and
        // getRootClassifications, including several instances that share one UID.
        moInstances.add(this);
    }
    
    public String getUID()
    {
        return msUID;
    }
    
    public String getName()
    {
        return msName;
    }
    
    public static List get()
    {
        return moInstances;
    }
    
    private int getParentCount()
    {
        int iResult = 0;
        // Counts ancestors by following parent pointers up to a root, so a root gives 0 and its
        // grandchild gives 2.
        for (ClassificationData oParent = getParent(); oParent != null; oParent = oParent.getParent())
        {
            iResult ++;
        }
        return iResult;
    }
    
    private String msToString = null;
    
    public String toString()
    {
        // The indent is computed once and cached, so it reflects the parent chain at the first
        // call. It is two spaces per ancestor, so a grandchild named "Bonds" becomes "    Bonds".
        if (msToString == null)
        {
            String sIndent = "";
            for (int i = 1; i <= getParentCount(); i ++)
            {
                sIndent = sIndent +  "  ";
            }
            msToString = sIndent + msName;
        }
        
        return msToString;
    }
    
    private List moChildren = null;
    
    public int getChildCount()
    {
        if (moChildren == null)
        {
            return 0;
        }
        return moChildren.size();
    }
    
    public ClassificationData getChild(int iIndex)
    {
        if (moChildren == null)
        {
            // With no children, any index yields null; with children, an out-of-range index throws
            // from the list instead.
            return null;
        }
        return (ClassificationData) moChildren.get(iIndex);
    }
    
    public void addChild(ClassificationData oChild)
    {
        if (moChildren == null)
        {
            moChildren = new ArrayList();
        }
        moChildren.add(oChild);
        oChild.moParent = this;
    }
    
    private ClassificationData moParent = null;
    
    public ClassificationData getParent()
    {
        return moParent;
    }
    
    public static List getRootClassifications()
    {
        List oResultList = new ArrayList();
        List oList = get();
        for (int i = 0; i < oList.size(); i ++)
        {
            ClassificationData oData = ((ClassificationData) oList.get(i));
            if (oData.getParent() == null)
            {
                oResultList.add(oData);
            }
        }
        return oResultList;
    }
    
    public static ClassificationData getByUID(String sUID)
    {
        ClassificationData oResult = null;
        List oList = get();
        for (int i = 0; i < oList.size(); i ++)
        {
            ClassificationData oData = ((ClassificationData) oList.get(i));
            // Returns the first registered match in creation order, or null when none matches.
            if (oData.getUID().equals(sUID))
            {
                oResult = oData;
                break;
            }
        }
        return oResult;
    }
    
    private void print(String sIndent)
    {
        // Roots print bare, and each level below adds "--" before "+ ", so a grandchild prints as
        // "----+ name".
        if (sIndent.length() > 0)
        {
            System.out.println(sIndent + "+ " + msName);
        }
        else 
        {
            System.out.println(msName);
        }
        for (int i = 0; i < getChildCount(); i ++)
        {
            getChild(i).print(sIndent + "--");
        }
    }
    
    private void print()
    {
        print("");
    }
    
    public static void printClassifications()
    {
        List oList = getRootClassifications();
        for (int i = 0; i < oList.size(); i ++)
        {
            ClassificationData oData = ((ClassificationData) oList.get(i));
            oData.print();
        }
    }
    
}
