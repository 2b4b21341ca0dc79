/*
 * Holds one cross-reference row that maps a client reference and a Bank Link account to an M2
 * category name. The fields start as empty strings and are replaced through the constructor or the
 * setters. The category is kept only by name, so getM2CategoryInstance resolves it on every call,
 * and setM2CategoryInstance stores the name, or "" for null.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;

class BankLinkXRef
{
    private String msClientRef = "";
    private String msBLAccount = "";
    private String msM2Category = "";

    public BankLinkXRef(String sClientRef,
                        String sBLAccount,
                        String sM2Category)
    {
        super();

        msClientRef = sClientRef;
        msBLAccount = sBLAccount;
        msM2Category = sM2Category;
    }

    final String getClientRef()
    { return msClientRef; }

    final String getBLAccount()
    { return msBLAccount; }

    final String getM2Category()
    { return msM2Category; }

    final CategoryCodeData getM2CategoryInstance()
    { return CategoryCodeData.getCategoryByName(getM2Category()); }

    final void setM2CategoryInstance(CategoryCodeData oCategoryCodeData)
    {
        System.out.println("setM2CategoryInstance: " + oCategoryCodeData);
        if (oCategoryCodeData == null)
        { setM2Category(""); }
        else
        { setM2Category(oCategoryCodeData.getName()); }
    }

    final void setClientRef(String sClientRef)
    { msClientRef = sClientRef; }

    final void setBLAccount(String sBLAccount)
    { msBLAccount = sBLAccount; }

    final void setM2Category(String sM2Category)
    { msM2Category = sM2Category; }

    /**
     * True only when all three fields are empty after trimming, so whitespace-only values count as
     * empty.
     */
    public boolean isBlank()
    {
        return
           (   (msClientRef.trim().length() == 0)
            && (msBLAccount.trim().length() == 0)
            && (msM2Category.trim().length() == 0)
           );
    }
}
