/*
 * Category codes are loaded into static caches as a side effect of construction. Categories with
 * usage type "S" are indexed by code and by UID. Every other category, headings included, goes
 * into the combo UID table and an ordered list. Every category is also indexed by name. After
 * loading, hookUpCategories links each listed category to its parent. The static lookups then
 * serve owner filtering, prefix searches and display names. clearCache empties all the tables
 * together.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A category code. System categories are cached by code and UID, all other categories
 * are cached as combo categories by UID.
 */
public class CategoryCodeData {

    /** Special withholding tax code.
     */
    public final static String WITHHOLDING_TAX_CODE = "WTH";
    public final static String CHARGE_CODE = "CHG";
    public final static String COMMISSION_CODE = "COM";
    public final static String TAX_EXPENSE_CODE = "TAX";
    public final static String MGMT_FEE_CODE = "MTF";
    public final static String BANK_FEE_CODE = "BKF";
    public final static String COUPON_INTEREST_CODE = "CPN";
    public final static String BOND_INTEREST_CODE = "CPN";
    public final static String DIVIDEND_SHARES_CODE = "DIV";
    public final static String DISTRIBUTION_SHARES_CODE = "DIS";
    public final static String INTEREST_RECEIPT_CODE = "INI";
    public final static String BOND_INTEREST_RECPT_CODE = "BIR";
    public final static String INTEREST_PAYMENT_CODE = "INE";
    public final static String LOAN_INTEREST_PAID_CODE = "INL";
    public final static String UNALLOCATED_EXPENSE = "UNE";
    public final static String UNALLOCATED_INCOME = "UNI";
    public final static String COMBO_USAGE_TYPE = "C";
    public final static String HEADING_USAGE_TYPE = "H";
    public final static String SYSTEM_USAGE_TYPE = "S";
    public final static String EXPENSE_TYPE = "E";
    public final static String INCOME_TYPE = "I";
    private String msCode = "";
    private String msName = "";
    private String msShortName = "";
    private String msType = "";
    private String msUID = "";
    private String msParentCategoryUID = "";
    private String msSortSeq = "";
    /**
     * Numeric copy of msSortSeq, parsed in the constructor.
     */
    private int miSortSequence = 0;
    private CategoryCodeData moParent = null;
    /**
     * Filled only by hookUpCategories.
     */
    private List moChildren = new ArrayList();

    public String getUID() {
        return msUID;
    }
    private QuikOwnerData moBelongsToOwner = null;
    private String msUsageType = null;

    public String getUsageType() {
        return msUsageType;
    }
    /**
     * Shared by all instances and filled only by the constructor; the capacities are initial
     * sizes, not limits.
     */
    private static final Hashtable moComboCategoriesByUID = new Hashtable(1000);
    private static final Hashtable moSystemCategoriesByCode = new Hashtable(30);
    private static final Hashtable moCategoriesByName = new Hashtable(30);
    private static final Hashtable moSystemCategoriesByUID = new Hashtable(30);
    /**
     * Non-system categories in creation order, which the owner filter and hookUpCategories follow.
     */
    private static final List moCategories = new ArrayList(1000);

    public static void clearCache() {
        moComboCategoriesByUID.clear();
        moSystemCategoriesByCode.clear();
        moCategoriesByName.clear();
        moSystemCategoriesByUID.clear();
        moCategories.clear();
    }

    /**
     * sSortSeq must parse as an int, or NumberFormatException is thrown before the category is
     * registered; sUsageType must not be null.
     */
    public CategoryCodeData(String sUID, String sCode, String sCategoryShortName,
            String sName, QuikOwnerData oBelongsToOwner, String sUsageType, String sCategoryType,
            String sParentCategoryUID, String sSortSeq) {
        msCode = sCode;
        msShortName = sCategoryShortName;
        msName = sName;
        msUID = sUID;
        msType = sCategoryType;
        msParentCategoryUID = sParentCategoryUID;
        msSortSeq = sSortSeq;
        miSortSequence = Integer.parseInt(sSortSeq);
        moBelongsToOwner = oBelongsToOwner;

        // An empty usage type defaults to heading
        if (sUsageType.length() == 0) {
            msUsageType = HEADING_USAGE_TYPE;
        }
        else {
            msUsageType = sUsageType;
        }

        // Only usage type "S" counts as system; heading and any other usage types land in the
        // combo table and list.
        if (isSystemType()) {
            System.out.println("Created System CategoryCodeData : " + msCode);
            moSystemCategoriesByCode.put(msCode, this);
            moSystemCategoriesByUID.put(msUID, this);
        }
        else {
            moComboCategoriesByUID.put(msUID, this);
            moCategories.add(this);
        }

        // All categories are indexed by name, and a later category with the same name replaces the
        // earlier entry; Hashtable rejects a null name.
        moCategoriesByName.put(msName, this);
    }

    /**
     *
     * @param oOwner Owner for those categories which can be used.
     * @return Returns a list of only combobox categories.
     */
    public final static List getComboCategoriesForOwner(QuikOwnerData oOwner) {
        List oResults = new ArrayList();
        for (int i = 0; i < moCategories.size(); i++) {
            CategoryCodeData oCode = (CategoryCodeData) moCategories.get(i);
            // A category with no owner is valid for every owner.
            if (oCode.isValidForOwner(oOwner)) {
                oResults.add(oCode);
            }
        }
        return oResults;
    }

    public final static List getAllComboCategories() {
        // Returns a copy, so callers can change it without touching the cache.
        List oResult = new ArrayList(moCategories.size());
        oResult.addAll(moCategories);
        return oResult;
    }

    public CategoryCodeData getParent() {
        return moParent;
    }

    /**
     * Returns the system category with the code specified, falling back to a lookup by UID.
     */
    public final static CategoryCodeData getSystemCategoryByCode(String sCode) {
        CategoryCodeData oResult = (CategoryCodeData) moSystemCategoriesByCode.get(sCode);
        if (oResult == null) {
            // A miss by code retries the same string as a system UID.
            oResult = (CategoryCodeData) moSystemCategoriesByUID.get(sCode);
        }
        return oResult;
    }

    /**
     * Returns all system categories that begin with a particular code prefix. Will not return itself either.
     */
    public final static List getSystemCategoriesWithCodePrefix(String sCodePrefix) {
        List oResult = new ArrayList();
        Iterator oValues = moSystemCategoriesByCode.values().iterator();
        int iPrefixLength = sCodePrefix.length();

        while (oValues.hasNext()) {
            CategoryCodeData oCode = (CategoryCodeData) oValues.next();
            String sCode = oCode.getCode();
            // The code must be strictly longer than the prefix, so with prefix "IN" a code "INI"
            // is returned but a code "IN" is not; Hashtable iteration gives no fixed order.
            if (sCode.startsWith(sCodePrefix) && sCode.length() > iPrefixLength) {
                oResult.add(oCode);
            }
        }

        return oResult;
    }

    /**
     * Returns only those combo categories which begin with the specified code prefix.
     */
    public final static List getComboCategoriesWithCodePrefix(String sCodePrefix) {
        List oResult = new ArrayList();
        Iterator oValues = moComboCategoriesByUID.values().iterator();
        int iPrefixLength = sCodePrefix.length();

        while (oValues.hasNext()) {
            CategoryCodeData oCode = (CategoryCodeData) oValues.next();
            String sCode = oCode.getCode();
            // Same rule as the system search, applied to every non-system category, headings
            // included.
            if (sCode.startsWith(sCodePrefix) && sCode.length() > iPrefixLength) {
                oResult.add(oCode);
            }
        }

        return oResult;
    }

    public final static CategoryCodeData getCategoryByName(String sName) {
        return (CategoryCodeData) moCategoriesByName.get(sName);
    }

    /**
     * Run after all categories are built. A parent UID that is empty or "0" marks a top-level
     * category; any other UID must be in the combo table, or getByUID throws. Each call appends to
     * the parents' child lists again.
     */
    public final static void hookUpCategories() {
        for (int i = 0; i < moCategories.size(); i++) {
            CategoryCodeData oCode = (CategoryCodeData) moCategories.get(i);
            if (oCode.msParentCategoryUID.length() > 0
                    && !oCode.msParentCategoryUID.equals("0")) {
                CategoryCodeData oParent = getByUID(oCode.msParentCategoryUID);
                oParent.moChildren.add(oCode);
                oCode.moParent = oParent;
            }
        }
    }

    /**
     * An unknown UID prints a message and throws IllegalArgumentException instead of returning null.
     */
    public final static CategoryCodeData getByUID(String sUID) {
        CategoryCodeData oResult = (CategoryCodeData) moComboCategoriesByUID.get(sUID);
        if (oResult == null) {
            System.out.println("CategoryCodeData.getByUID null for UID " + sUID);
            throw new IllegalArgumentException("CategoryCodeData.getByUID null for UID " + sUID);
        }
        return oResult;
    }

    public int getSortSequence() {
        return miSortSequence;
    }

    public String getType() {
        return msType;
    }

    public String getCode() {
        return msCode;
    }

    public String getName() {
        return msName;
    }

    /**
     * Walks parent links up to a category with no parent; before hookUpCategories every category
     * is its own top level.
     */
    public CategoryCodeData getTopLevelParent() {
        if (getParent() == null) {
            return this;
        }
        return getParent().getTopLevelParent();
    }

    public boolean isValidForOwner(QuikOwnerData oOwner) {
        return moBelongsToOwner == null || moBelongsToOwner.equals(oOwner);
    }

    @Override
    public String toString() {
        // Headings show their full name; other categories show the short name.
        if (isHeadingType()) {
            return msName;
        }
        return msShortName;
    }

    /**
     * Returns the display name for a category, using friendlier names for some system codes.
     */
    public static String getCategoryDisplayName(CategoryCodeData oCategory) {

        String sResult = oCategory.getName();
        String sCode = oCategory.getCode();

        // Only the codes MTF, INE and TAX get fixed names; every other category keeps its stored
        // name.
        if (sCode.equals(MGMT_FEE_CODE)) {
            sResult = "Manager Fee";
        }
        else if (sCode.equals(INTEREST_PAYMENT_CODE)) {
            sResult = "Interest Charged";
        }
        else if (sCode.equals(TAX_EXPENSE_CODE)) {
            sResult = "Tax";
        }
        return sResult;
    }

    /** Returns true if this is a heading type category.
     */
    public boolean isHeadingType() {
        return msUsageType.equals(HEADING_USAGE_TYPE);
    }

    public boolean isComboType() {
        return msUsageType.equals(COMBO_USAGE_TYPE);
    }

    /**
     * Returns true when this is a system category.
     */
    public boolean isSystemType() {
        return msUsageType.equals(SYSTEM_USAGE_TYPE);
    }
}
