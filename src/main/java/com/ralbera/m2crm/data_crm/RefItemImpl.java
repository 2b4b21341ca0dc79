/*
 * Keeps reference-list items in two class-wide registries that the constructor fills. One maps
 * reference plus code to a single item; the other maps each reference to all its items in creation
 * order. Lookups by code, by name and whole-list queries read these registries, while clearAll and
 * delete remove entries from them. Items can also form a tree through addChild, and only items
 * without a parent are returned as the list for a reference.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.RefItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An implementation of RefItem
 */
public class RefItemImpl extends DataObjectImpl implements RefItem, Comparable {
    // constants used for reference lists
    public static String DLVRYMTHD = "DLVRYMTHD";
    private final String msReference;
    private final String msDescription;
    
    /**
     * Registering here makes every item visible to getByCode and getRefItemList as soon as it is
     * built. A second item with the same reference and code replaces the first in the code lookup,
     * but both stay in the reference list.
     */
    public RefItemImpl(String sReference,  String sCode, String sName, String sDescription){
        msReference = sReference;
        msDescription = sDescription;

        setCode(sCode);
        setName(sName);
        addToByCodeHash(this);
        addToRefItemList(this);
        
    }
    
    /**
     * Removes the item from both registries but leaves its parent and child links as they are.
     */
    public void delete(){
        String sKey = this.getReference() + "_" + this.getCode();
        moByCode.remove(sKey);

        List oList = (List)moReferenceLists.get(this.getReference());
        if (oList != null) {
            oList.remove(this);
        }        
    }

    public String getDescription() {
        return msDescription;
    }
    
    /**
     * A single shared list, returned for every reference that has no items.
     */
    private static List moEmptyList = new ArrayList();
    private static Hashtable moReferenceLists = new Hashtable();
    
    
    public static void clearAll() {
        moReferenceLists.clear();
        moByCode.clear();
    }
    
    /**
     * Builds a fresh list of the reference's top-level items, skipping any item that has a parent.
     * It then sorts them with compareTo, which orders by toString() text. An unknown reference
     * returns the shared empty list rather than a new one.
     */
    public static List getRefItemList(String sReference) {
        List oList = (List)moReferenceLists.get(sReference);

        if (oList == null) return moEmptyList;
        
        List oResultList = new ArrayList(oList.size());
        
        for (int i = 0; i < oList.size(); i++) {
            RefItemImpl oRefItem = (RefItemImpl)oList.get(i);

            if (oRefItem.getParent() == null) {
                oResultList.add(oRefItem);
            }
        }

        Collections.sort(oResultList);
        
        return oResultList;
    }
    
    private static void addToRefItemList(RefItemImpl oRefItem) {
        List oList = (List)moReferenceLists.get(oRefItem.getReference());
        if (oList == null) {
            oList = new ArrayList();
            moReferenceLists.put(oRefItem.getReference(), oList);
        }

        oList.add(oRefItem);
    }
    
    private static Hashtable moByCode = new Hashtable();
    
    private static void addToByCodeHash(RefItemImpl oRefItem) {
        String sKey = oRefItem.getReference() + "_" + oRefItem.getCode();

        moByCode.put(sKey, oRefItem);
    }

    public static RefItemImpl getByCode(String sReference, String sCode) {
        return getByCode(sReference, sCode, true);
    }

    /**
     * With throwError set, a miss is only logged; the method still returns null instead of
     * throwing.
     */
    public static RefItemImpl getByCode(String sReference, String sCode, boolean throwError) {
        String sKey = sReference + "_" + sCode;
        RefItemImpl oResult = (RefItemImpl)moByCode.get(sKey);
        
        if (oResult == null && throwError) {
            String sMessage = "RefItemImpl.getByCode : " + "No item found for Reference [" + sReference + "]" +
                    " and Code [" + sCode + "]";
            moLogger.error(sMessage);
        }
        
        return oResult;
    }

    /**
     * Searches only top-level items, in sorted order, using a case-sensitive exact name match.
     * Returns the first hit, or null if none matches.
     */
    public static RefItemImpl getByName(String sReference, String sName) {
        RefItemImpl oResult = null;
        
        List oList = getRefItemList(sReference);
        for (int i = 0; i < oList.size(); i++) {
            RefItemImpl oItem = (RefItemImpl)oList.get(i);
            if (oItem.getName().equals(sName)) {
                oResult = oItem;
                break;
            }
        }

        return oResult;
    }
    
    public String getReference() {
        return msReference;
    }
    
    // tree structure
    private RefItemImpl moParent = null;

    public RefItem getParent() {
        return moParent;
    }
    
    /**
     * Detaches this item from any previous parent's child list before linking it to the new
     * parent.
     */
    private void setParent(RefItemImpl oParent) {
        if (moParent != null) {
            moParent.removeChild(this);
        }
        
        moParent = oParent;
    }
    
    public int getChildCount() {
        if (moChildren == null) return 0;
        
        return moChildren.size();
    }



    /**
     * The index must lie in 0..getChildCount()-1. An item with no children has a null list, so any
     * call then throws NullPointerException.
     */
    public RefItem getChild(int iIndex) {
        return (RefItem)moChildren.get(iIndex);
    }
    
    private List moChildren = null;
    
    private void removeChild(RefItem oRefItem) {
        if (moChildren == null) return;
        
        moChildren.remove(oRefItem);
    }
    
    /**
     * The child is appended before setParent runs, so re-adding a child to its current parent
     * removes the first entry and leaves exactly one copy. If the parent link is not this item
     * afterwards, the error is logged and the process exits.
     */
    public void addChild(RefItemImpl oRefItem) {
        if (moChildren == null) {
            moChildren = new ArrayList();
        }

        moChildren.add(oRefItem);
        oRefItem.setParent(this);

        if (oRefItem.getParent() != this) {
            moLogger.error("oRefItem.getParent() == null");
            System.exit(1);
        }
    }

    /**
     * A null or non-RefItemImpl argument compares as equal (0); otherwise items are ordered by
     * their toString() text.
     */
    public int compareTo(Object obj) {
        if (obj == null || !(obj instanceof RefItemImpl)) return 0;

        RefItemImpl oRefItem = (RefItemImpl)obj;
        String sName = this.toString();
        return sName.compareTo(oRefItem.toString());
    }

    private static final Logger moLogger = Logger.getLogger(RefItemImpl.class);
}
