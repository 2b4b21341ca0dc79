/*
 * Describes one grid column: its label, text field name, minimum width, id and sequence.
 */
package com.ralbera.m2crm.clientsearch;

public class ColumnInfo {
    public String  name;
    public String  textFieldName;
    public Integer width;
    public Long    columnId;
    public Integer sequence;

    public ColumnInfo () {
    }

    /**
     * The sequenceId argument is stored in sequence. columnId starts at -1L.
     */
    public ColumnInfo(String name, String textFieldName, Integer width, Integer sequenceId) {
        this.name           = name;
        this.textFieldName  = textFieldName;
        this.width          = width;
        this.sequence       = sequenceId;
        this.columnId       = -1L;
    }
}
