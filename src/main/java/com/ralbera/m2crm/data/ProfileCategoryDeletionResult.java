/*
 * Immutable outcome of deleting a profile category: a status code, tested by three predicates, and
 * a message.
 */
package com.ralbera.m2crm.data;

public class ProfileCategoryDeletionResult
{
    public ProfileCategoryDeletionResult(String sCode, String sMessage)
    {
        this.msCode = sCode;
        this.msMessage = sMessage;
    }
    
    private final String msCode;
    private final String msMessage;
    
    public String getMessage()
    {
        return msMessage;
    }

    public boolean wasDeleted()
    {
        // Exact, case-sensitive match. A code other than the three known ones makes all three
        // predicates false, and a null code throws NullPointerException.
        return msCode.equals("DELETED");
    }

    public boolean wasMadeObsolete()
    {
        return msCode.equals("MADE_OBSOLETE");
    }

    public boolean obsoleteConfirmationRequired()
    {
        return msCode.equals("OBSOLETE_CONFIRMATION_REQUIRED");
    }
}
