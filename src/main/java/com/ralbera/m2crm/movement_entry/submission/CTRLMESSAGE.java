/*
 * Carries one message record: description, log type, text, reference and timestamp, plus three
 * optional numeric ids, each kept as a long and a flag marking whether it has been set.
 * changeStatusTo replaces the current status and the event list together, and printResults writes
 * both to standard output. The event list must hold CTRLLOGEVENT objects, because printResults
 * casts each element to that type.
 */
package com.ralbera.m2crm.movement_entry.submission;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

class CTRLMESSAGE {

    private String msDescription = "";

    public String getDescription() {
        return msDescription;
    }

    public void setDescription(String sDescription) {
        msDescription = sDescription;
    }
    private String msLog_type = "";

    public String getLog_type() {
        return msLog_type;
    }

    public void setLog_type(String sLog_type) {
        msLog_type = sLog_type;
    }
    private long miFile_register_uid = 0;
    /**
     * Starts true and turns false on setFile_register_uid; the same flag pattern covers the server
     * id and the current status history.
     */
    private boolean mbFile_register_uidIsNull = true;

    public long getFile_register_uid() {
        return miFile_register_uid;
    }

    public void setFile_register_uid(long iFile_register_uid) {
        miFile_register_uid = iFile_register_uid;
        mbFile_register_uidIsNull = false;
    }

    public boolean file_register_uidIsNull() {
        return mbFile_register_uidIsNull;
    }

    /**
     * Resetting the value to 0 together with the flag keeps the getter from returning a stale id
     * once the id is marked unset.
     */
    public void clearFile_register_uid() {
        miFile_register_uid = 0;
        mbFile_register_uidIsNull = true;
    }
    private long miServer_uid = 0;
    private boolean mbServer_uidIsNull = true;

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
    private String msMessage_text = "";

    public String getMessage_text() {
        return msMessage_text;
    }

    public void setMessage_text(String sMessage_text) {
        msMessage_text = sMessage_text;
    }
    private long miCurrent_status_history = 0;
    private boolean mbCurrent_status_historyIsNull = true;

    public long getCurrent_status_history() {
        return miCurrent_status_history;
    }

    public void setCurrent_status_history(long iCurrent_status_history) {
        miCurrent_status_history = iCurrent_status_history;
        mbCurrent_status_historyIsNull = false;
    }

    public boolean current_status_historyIsNull() {
        return mbCurrent_status_historyIsNull;
    }

    public void clearCurrent_status_history() {
        miCurrent_status_history = 0;
        mbCurrent_status_historyIsNull = true;
    }

    private String msReference = "";
    public String getReference() { return msReference; };
    public void setReference(String sReference) { msReference = sReference; }

    private java.sql.Timestamp moTs = null;
    public java.sql.Timestamp getTs() { return moTs; }
    public void setTs(java.sql.Timestamp oTs) { moTs = oTs; }

    /**
     * The status and the event list both start null, so printResults prints an empty status and no
     * events until changeStatusTo runs.
     */
    protected CTRLMESSAGE()
    {
    }

    private CTRLMSGSTATUS moCurrentStatus = null;
    public CTRLMSGSTATUS getCurrentStatus() { return moCurrentStatus; }

    /**
     * The list is kept as the reference passed to changeStatusTo, so the caller's later changes to
     * it show up here.
     */
    private List moEvents = null;
    public List getEvents() { return moEvents; }


    /**
     * Status and events are swapped as a pair, so a later printResults shows only the events
     * passed in the latest call; passing null for the list makes it print no events.
     */
    public void changeStatusTo(CTRLMSGSTATUS oToStatus, String sDescription, List oEvents) throws SQLException {
        moCurrentStatus = oToStatus;
        moEvents = oEvents;
    }

    public void printResults()
    {
        String sStatus = "";
        // With no status set, the printed status is empty rather than failing on a null.
        if (this.moCurrentStatus != null)
            sStatus = this.moCurrentStatus.getName();
        System.out.println("\nCTRMESSAGE DETAILS\n" + "Status: " + sStatus);

        System.out.println("EVENTS");
        // Events print in list order, one description per line; an element of any other type
        // throws ClassCastException here.
        if (this.moEvents != null)
            for (int i=0; i < this.moEvents.size(); i++) {
                CTRLLOGEVENT oEvent = (CTRLLOGEVENT)moEvents.get(i);
                System.out.println(oEvent.getDescription());
            }
        System.out.println("");

    }

}
