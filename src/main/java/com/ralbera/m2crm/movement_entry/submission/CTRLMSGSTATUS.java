/*
 * Pairs a short status code with a display name; the ST_ constants are the codes defined here, and
 * CTRLMESSAGE prints the name of its current status.
 */
package com.ralbera.m2crm.movement_entry.submission;

class CTRLMSGSTATUS {

    public static final String ST_ERROR = "ERROR";
    public static final String ST_AWAITING_RELEASE = "AWTREL";
    public static final String ST_RELEASED = "RELSD";
    public static final String ST_UPDATE_SUCCESSFUL = "UPDSUCC";
    public static final String ST_USER_REJECTED = "USRREJT";
    private String msCode = "";

    public String getCode() {
        return msCode;
    }

    public void setCode(String sCode) {
        msCode = sCode;
    }
    private String msName = "";

    public String getName() {
        return msName;
    }

    public void setName(String sName) {
        msName = sName;
    }

    /**
     * Leaves both the code and the name as "".
     */
    public CTRLMSGSTATUS()
    {
    }

    public CTRLMSGSTATUS(String sCode, String sName)
    {
        setCode(sCode);
        setName(sName);
    }

}
