package com.ralbera.m2crm.data_crm;

/**
 * Provides a special holding class which can provide information to instruct
 * some search operations to return information in a certain way.
 */
public class ExecutiveMeta
{
    /**
     * Special meta UIDs.
     */
    public static final long META_UID_NO_RESTRICTION        =  -1;
    /**
     * Negative values are search instructions rather than real executive UIDs; real UIDs are
     * expected to be non-negative.
     */
    public static final long META_UID_MY_CLIENTS_ONLY       =  -2;
    public static final long META_UID_SPECIFIC_EXECS_ONLY   =  -3;
    public static final long META_UID_EXCLUDE_EXECS         =  -4;

    /**
     * Construct method requiring parms
     */
    public ExecutiveMeta(String displayName, long executiveUID)
    {
        // Either argument may be a real UID or one of the META_UID constants.
        this.displayName = displayName;
        this.executiveUID = executiveUID;
    }

    /**
     * Convenience method to return the current display name.
     * <P>
     * @return Display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the display name.
     * <P>
     * @param displayName Display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the executive uid.
     * <P>
     * @return Executive uid or one of the special META values if
     *  uid is less than 0.
     */
    public long getExecutiveUID() {
        return executiveUID;
    }

    /**
     * Sets the executive UID.
     * <P>
     * @param executiveUID The UID of the executive to search for.
     */
    public void setExecutiveUID(long executiveUID) {
        this.executiveUID = executiveUID;
    }

    /**
     * Overrides toString to indicate the currently set display name.
     *
     * @return String
     */
   	public String toString()
    {
        // May return null if no display name was given.
        return displayName;
    }

	/**
	 * Display name of the executive.
	 */
	private String displayName;

	/**
	 * Uid of the executive in question.
	 */
	private long executiveUID;
}
