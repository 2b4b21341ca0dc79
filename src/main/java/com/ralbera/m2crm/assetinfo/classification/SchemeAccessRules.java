package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * All of the business rules for handling how the schemes can be used, edited or
 * created lie in this class. classes wishing to handle schemse should ask this
 * class for the rule required.
 */
public class SchemeAccessRules {

    /**
     * Can the scheme be deleted by this user?
     *
     * @param scheme the scheme to check
     * @param user the logged in user
     * @return whether the scheme is deletable by the logged in user
     */
    public static boolean isDeletable(AssetClassificationScheme scheme, User user) {
        boolean deleteable = false; // by default the operatino is not allowed

        if (scheme.getOwnerOfScheme() != null) {
            // if the logged in user is the owner then it can be deleted
            if (scheme.getOwnerOfScheme().getUID().equals(user.getUID())) {
                deleteable = true;
            }
        } else {
            moLogger.error("Owner of scheme - " + scheme.getName() + " is NULL, the user doesn't exist in the crm db");
        }

        // if the user can maintain all schemes then this is allowed
        if (user.canMaintainAllAssetClassificationSchemes()) {
            deleteable = true;
        }
        moLogger.debug("Scheme - " + scheme.getName() + " isDeletable = " + deleteable);
        return deleteable;
    }

    /**
     * Is the logged in user allowed to create schemes at all?
     *
     * @param user the logged in user
     * @return whether schemes can be created at all by the logged in user
     */
    public static boolean canCreateSchemes(User user) {
        boolean createable = false; // by default the op0eration is not allowed
        if (user.isAdvisorExecutive() || user.canMaintainAllAssetClassificationSchemes()) {
            createable = true;
        }
        moLogger.debug("User - " + user.getName() + " canCraeteSchemes = " + createable);
        return createable;
    }

    /**
     * Can the scheme be edited (name changed, classes updated etc) by the
     * logged in user?
     *
     * @param scheme the scheme to check
     * @param user the logged in user
     * @return can the scheme be edited or only viewed by the logged in user
     */
    public static boolean isMaintainable(AssetClassificationScheme scheme, User user) {
        boolean maintainable = false; // by default the operation is not allowed
        ClassificationAccessRule companyAccessRule = scheme.getCompanyAccessRule();
        if (scheme.getOwnerOfScheme() != null) {
            // Codes are compared with equals, so case matters and a code outside U, C, O and A
            // grants nothing here; only the all-schemes permission below can still allow the edit.
            if (companyAccessRule.getCode().equals("U")) {
                if (user.isMasterCompany()) {
                    maintainable = true;	    // if the scheme access rule is generic then only master company user can change (or delete) it
                }
                // for the "C" rule only the owner can change it
            } else if (companyAccessRule.getCode().equals("C")) {
                if (scheme.getOwnerOfScheme().getUID().equals(user.getUID())) {
                    maintainable = true;
                }
                // or if it applies to others in the company as long as the other is from the same company
            } else if (companyAccessRule.getCode().equals("O")) {
                // Company ids are compared with ==, so this holds only if getM2Id returns a
                // primitive number; the user's company must not be null or this throws.
                if (scheme.getCompanyM2Id() == user.getCompany().getM2Id()) {
                    maintainable = true;
                }
                // for the assistant rule only the owner can change it
            } else if (companyAccessRule.getCode().equals("A")) {
                if (scheme.getOwnerOfScheme().getUID().equals(user.getUID())) {
                    maintainable = true;
                }
            }
        } else {
            moLogger.error("Owner of scheme - " + scheme.getName() + " is NULL, the user doesn't exist in the crm db");
        }

        // if the user can update all schemes then this is allowed
        if (user.canMaintainAllAssetClassificationSchemes()) {
            maintainable = true;
        }
        moLogger.debug("Scheme - " + scheme.getName() + " isMaintainable = " + maintainable);
        return maintainable;
    }

    /**
     * Can the scheme be used (its name seen etc) by the logged in user?
     *
     * @param scheme the scheme to check
     * @param user the logged in user
     * @return can the scheme be seen or not by the logged in user
     */
    public static boolean isUsable(AssetClassificationScheme scheme, User user) {
        boolean useable = false; // by default the operation is not allowed
        ClassificationAccessRule companyAccessRule = scheme.getCompanyAccessRule();
        if (scheme.getOwnerOfScheme() != null) {
            // if the scheme access rule is generic then everyone can see it
            if (companyAccessRule.getCode().equals("U")) {
                useable = true;
                // the "C" rule lets anyone use it
            } else if (companyAccessRule.getCode().equals("C")) {
                useable = true;
                // the "O" rule lets anyone use it
            } else if (companyAccessRule.getCode().equals("O")) {
                useable = true;
                // for the assistant rule the owner or one of his assistants can use it
            } else if (companyAccessRule.getCode().equals("A")
                    && (scheme.getOwnerOfScheme().getUID().equals(user.getUID()) || isAssistantToSchemeOwner(scheme.getOwnerOfScheme(), user))) {
                useable = true;
            } else if (user.canMaintainAllAssetClassificationSchemes()) {
                useable = true;
            }
        } else {
            moLogger.error("Owner of scheme - " + scheme.getName() + " is NULL, the user doesn't exist in the crm db");
        }
        moLogger.debug("Scheme - " + scheme.getName() + " isUseable = " + useable);
        return useable;
    }

    /**
     * Can this scheme be used when classifying an asset by the logged in user?
     * 
     * @param scheme the scheme to check
     * @param user the logged in user
     * @return is it classifyable or not
     */
    public static boolean isClassifyable(AssetClassificationScheme scheme, User user) {
        boolean classifyable = false; // by default the operation is not allowed
        ClassificationAccessRule companyAccessRule = scheme.getCompanyAccessRule();
        if (scheme.getOwnerOfScheme() != null) {
            // generic schemes can be used by anyone
            if (companyAccessRule.getCode().equals("U")) {
                classifyable = true;
                // for the "C" rule only the owner can classify with it
            } else if (companyAccessRule.getCode().equals("C")
                    && scheme.getOwnerOfScheme().getUID().equals(user.getUID())) {
                classifyable = true;
                // the "O" rule lets anyone classify with it
            } else if (companyAccessRule.getCode().equals("O")) {
                classifyable = true;
                // for the assistant rule only the owner can classify with it
            } else if (companyAccessRule.getCode().equals("A")
                    && scheme.getOwnerOfScheme().getUID().equals(user.getUID())) {
                classifyable = true;
            } else if (user.canMaintainAllAssetClassificationSchemes()) {
                classifyable = true;
            }
        } else {
            moLogger.error("Owner of scheme - " + scheme.getName() + " is NULL, the user doesn't exist in the crm db");
        }
        moLogger.debug("Scheme - " + scheme.getName() + " isClassifyable = " + classifyable);
        return classifyable;
    }

    /**
     * Checks whether the logged in user is an assistant to the owner of the scheme.
     *
     * @param schemeOwner the owner of the scheme
     * @param user the loggedin user
     *
     * @return true if the logged in user is the assistant of the executive
     */
    private static boolean isAssistantToSchemeOwner(Executive schemeOwner, User user) {

        Executive loggedInExecutive = ExecutiveImpl.getByUID(user.getUID());

        // Parsed before the null check, so a non-numeric owner UID throws even when the logged-in
        // user is not an executive.
        long schemeOwnerUid = Long.valueOf(schemeOwner.getUID()).longValue();
        if (loggedInExecutive == null) {
            return false;
        }
        // Each entry must be a Long holding the UID of an executive this user assists; any other
        // element type makes the cast below throw.
        List associatedExecutiveUids = loggedInExecutive.getAssistantToExecutives();
        for (int i = 0; i < associatedExecutiveUids.size(); i++) {
            long assistantToUid = ((Long) associatedExecutiveUids.get(i)).longValue();
            if (assistantToUid == schemeOwnerUid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the supplied schemes and only returns those that are classifyable by the user
     *
     * @param schemes the list of schemes to check
     * @param user the loggedin user
     *
     * @return the schemes that are classifyable by the user
     */
    public static List filterClassifyableSchemes(List schemes, User user) {

        // Returns a new list in the input order; the input is not changed and an empty input gives
        // an empty result.
        List classifyableSchemes = new ArrayList();
        for (int i = 0; i < schemes.size(); i++) {
            AssetClassificationScheme scheme = (AssetClassificationScheme) schemes.get(i);
            if (isClassifyable(scheme, user)) {
                classifyableSchemes.add(scheme);
            }
        }
        return classifyableSchemes;
    }

    /**
     * Takes the supplied schemes and only returns those that are useable by the user
     *
     * @param schemes the list of schemes to check
     * @param user the loggedin user
     *
     * @return the schemes that are useable by the user
     */
    public static List filterUseableSchemes(List schemes, User user) {

        // The name says classifyable but this collects the schemes that pass isUsable.
        List classifyableSchemes = new ArrayList();
        for (int i = 0; i < schemes.size(); i++) {
            AssetClassificationScheme scheme = (AssetClassificationScheme) schemes.get(i);
            if (isUsable(scheme, user)) {
                classifyableSchemes.add(scheme);
            }
        }
        return classifyableSchemes;
    }

    // A Log for outputting debug
    private static final Logger moLogger = Logger.getLogger(SchemeAccessRules.class);
}
