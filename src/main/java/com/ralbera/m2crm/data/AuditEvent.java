/*
 * Mutable record of a named, typed event and its date, with a getter and setter for each field.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface AuditEvent {

    public Date getDate();
    public String getName();
    public String getType();

    public void setDate(Date date);
    public void setName(String name);
    public void setType(String type);
}
