/*
 * Reads the cross-reference CSV file into a list of rows and two lookup tables, and answers which
 * M2 category code applies to a given client code and BankLink account. Rows with a blank client
 * code act as defaults for their account; rows with a client code apply only to that client. A
 * lookup tries the client-specific entry first, falls back to the account default, then resolves
 * the stored category name to a code.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.m2crm.csv_parsers.CSVParser;
import com.ralbera.m2crm.csv_parsers.StreamCSVParser;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

  class BankLinkXRefs
  {
    public static File getDefaultFile() {
      // A relative path, resolved against the process's working directory.
      return new File("BanklinkXref.csv");
    }

    public BankLinkXRefs(File oFile) throws IOException {
      loadCategoryCrossRefs(oFile);
    }

    /**
     * Returns the category's code, or its UID when the code is empty, and null when no row matches
     * or the category name is unknown. Example: client ABC with account 400 first tries key
     * [ABC][400], then the default stored under 400.
     */
    public String getM2CategoryCode(String sClientRef, String sBLAccount) {
      String sResult = null;

      String sKey = getClientXRefKey(sClientRef, sBLAccount);
      BankLinkXRef oXRef = (BankLinkXRef)moClientXRefs.get(sKey);
      if (oXRef == null) {
        // no client account specific cross ref so look for a default
        oXRef = (BankLinkXRef) moDefaultXRefs.get(sBLAccount);
      }
      if (oXRef != null) {
        String sCategoryName = oXRef.getM2Category();
        com.ralbera.m2crm.movement_entry.data.CategoryCodeData oCategoryCodeData
                = com.ralbera.m2crm.movement_entry.data.CategoryCodeData.getCategoryByName(sCategoryName);
        if (oCategoryCodeData != null) {
          sResult = oCategoryCodeData.getCode();
          if (sResult.length() == 0)
            sResult = oCategoryCodeData.getUID(); // use the UID if no code is provided
        }
        System.out.println("******* sCategoryName = '" + sCategoryName + "' oCategoryCodeData = " + oCategoryCodeData);
      }

      String sPrefix = "";
      if (sResult == null)
        sPrefix = "HELLO NULL: ";

      System.out.println(sPrefix + "getM2CategoryCode "
              + "sClientRef = '"  + sClientRef + "' "
              + "sBLAccount = '" + sBLAccount + "' "
              + "sResult = '" + sResult + "'");
      return sResult;
    }

//======================================================================
//  Default Cross Reference Handling
//======================================================================

    private Hashtable moDefaultXRefs = new Hashtable(); // indexed by BLAccount
    /**
     * Keys combine both values, so the same account can map to a different category for each
     * client.
     */
    private Hashtable moClientXRefs = new Hashtable(); // indexed by [ClientRef][BLAccount]

    private void addDefaultXRef(BankLinkXRef oXRef) {
      moDefaultXRefs.put(oXRef.getBLAccount(), oXRef);
    }

    private String getClientXRefKey(String sClientRef, String sBLAccount) {
      return "[" + sClientRef + "]" +
                    "[" + sBLAccount + "]";
    }

    private void addClientXRef(BankLinkXRef oXRef) {
      // tied to the key format of getClientXRefKey
      String sKey = getClientXRefKey(oXRef.getClientRef(), oXRef.getBLAccount());
      // A later row with the same client and account replaces an earlier one in this lookup,
      // though both stay in the instance list.
      moClientXRefs.put(sKey, oXRef);
    }



//======================================================================
//  Loading and Persistence
//======================================================================

  private List moInstances = new ArrayList();
  /**
   * Returns the live list, not a copy, so changes made by a caller alter this object's list.
   */
  public List getInstances() {
    return moInstances;
  }



  private void loadCategoryCrossRefs(File oFile) throws IOException {

    // Only the row list is cleared; the lookups are not, and this method is called only from the
    // constructor.
    moInstances.clear();

    if (oFile.exists() && oFile.isFile()) {
        InputStream oStream = new FileInputStream(oFile);
        CSVParser oParser = new StreamCSVParser(oStream, true);
        String[] oLine = oParser.getNextLine();
        int iLineCount = 0;

        // the first line is the header
        while (oLine != null) {
          iLineCount++;
          if (iLineCount > 1) {
            // A row that throws, for example one with fewer than three fields, is skipped and
            // added to neither the list nor the lookups.
            try {
              // Fields are read by position as client code, account and category, the order
              // BankLinkXRefGUI.save writes them in.
              String sClientRef = oLine[0];
              String sBLAccount = oLine[1];
              String sM2Category = oLine[2];

              BankLinkXRef oXRef = new BankLinkXRef(sClientRef, sBLAccount, sM2Category);

              moInstances.add(oXRef);

              // A client code of only spaces counts as blank and makes the row a default.
              if (sClientRef.trim().length() == 0) {
                addDefaultXRef(oXRef);
              }
              else {
                addClientXRef(oXRef);
              }
            }
            catch(Exception e) {
            }
          }

          oLine = oParser.getNextLine();
        }
      }

      System.out.println("Loaded " + moClientXRefs.size() + " ClientXRefs and " + moDefaultXRefs.size()  + " DefaultXRefs.");

  }
}
