/*
 * Holds one log event: a description capped at 255 characters, a level string, an occurrence
 * timestamp, and two optional numeric ids, each kept as a long plus a flag that says whether it
 * has been set. The public constructors fill in the description, level and time, and the ids start
 * unset. CTRLMESSAGE.printResults casts each element of its event list to this type and prints its
 * description.
 */
package com.ralbera.m2crm.movement_entry.submission;

import java.sql.Timestamp;

class CTRLLOGEVENT {

    public static final String LOG_EXCEPTION = "Exception";
    public static final String LOG_ERROR = "Error";
    public static final String LOG_WARNING = "Warning";
    public static final String LOG_INFO = "Information";
    private String msDescription = "";
    private java.sql.Timestamp moOccurance_datetime = null;
    private long miServer_uid = 0;
    /**
     * True until setServer_uid runs and true again after clearServer_uid, so a caller can tell an
     * unset id from a real 0, which is also the long's default.
     */
    private boolean mbServer_uidIsNull = true;
    private String msLog_level = "";
    private long miHistory_uid = 0;
    private boolean mbHistory_uidIsNull = true;

    public String getDescription() {
        return msDescription;
    }

    /**
     * Text longer than 255 characters keeps only its first 255 (a 300-character text keeps indexes
     * 0 to 254); null is stored as null, replacing the "" default.
     */
    public void setDescription(String sDescription) {
        if (sDescription != null) {
            if (sDescription.length() > 255) {
                sDescription = sDescription.substring(0, 255);
            }
        }
        msDescription = sDescription;
    }

    public java.sql.Timestamp getOccurance_datetime() {
        return moOccurance_datetime;
    }

    public void setOccurance_datetime(java.sql.Timestamp oOccurance_datetime) {
        moOccurance_datetime = oOccurance_datetime;
    }

    public long getServer_uid() {
        return miServer_uid;
    }

    public void setServer_uid(long iServer_uid) {
        miServer_uid = iServer_uid;
        mbServer_uidIsNull = false;
    }

    public boolean server_uidIsNull() {
        return mbServer_uidIsNull;
    }

    public void clearServer_uid() {
        miServer_uid = 0;
        mbServer_uidIsNull = true;
    }

    public String getLog_level() {
        return msLog_level;
    }

    /**
     * Stored as given; the LOG_ constants are the levels defined here, but any string is accepted.
     */
    public void setLog_level(String sLog_level) {
        msLog_level = sLog_level;
    }

    public long getHistory_uid() {
        return miHistory_uid;
    }

    public void setHistory_uid(long iHistory_uid) {
        miHistory_uid = iHistory_uid;
        mbHistory_uidIsNull = false;
    }

    public boolean history_uidIsNull() {
        return mbHistory_uidIsNull;
    }

    public void clearHistory_uid() {
        miHistory_uid = 0;
        mbHistory_uidIsNull = true;
    }

    /**
     * Leaves the description and level as "", the timestamp null and both ids unset.
     */
    protected CTRLLOGEVENT() {
    }

    /**
     * The description goes through setDescription so the 255-character cap applies, and the event
     * is stamped with the current clock time.
     */
    public CTRLLOGEVENT(String sDescription, String sLevel) {
        setDescription(sDescription);
        setLog_level(sLevel);
        setOccurance_datetime(new java.sql.Timestamp(System.currentTimeMillis()));
    }

    /**
     * Same as above, but the caller's timestamp is stored as is, null included.
     */
    public CTRLLOGEVENT(String sDescription, String sLevel, java.sql.Timestamp oTimestamp) {
        setDescription(sDescription);
        setLog_level(sLevel);
        setOccurance_datetime(oTimestamp);
    }
}
