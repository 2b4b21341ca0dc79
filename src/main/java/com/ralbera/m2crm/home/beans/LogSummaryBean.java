/*
 * Holds one log entry's description, timestamp text and event data, plus an integer event type
 * that is set separately from the constructor.
 */
package com.ralbera.m2crm.home.beans;

public class LogSummaryBean {

    private String logDescr;

    /**
     * Stored as plain text and has a getter but no setter, so it stays fixed after construction.
     */
    private String logTimeStamp;

    private String eventData;

    /**
     * Not set by the constructor, so it stays 0 until setEventType is called.
     */
    private int eventType;


    public LogSummaryBean( String descr, String timestamp, String data)
    {
        logDescr = descr;

        logTimeStamp = timestamp;

        eventData = data;
    }

    public String getLogTimeStamp() {
        return logTimeStamp;
    }



    public String getLogDescr() {
        return logDescr;
    }

    public void setLogDescr(String descr) {
        logDescr = descr;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String body) {
        this.eventData = body;
    }

    public int getEventType()
    {
        return eventType;
    }
    
    public void setEventType( int type)
    {
        eventType = type;
    }
}
