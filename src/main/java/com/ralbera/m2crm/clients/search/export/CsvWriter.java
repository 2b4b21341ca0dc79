/*
 * Builds one delimited text line at a time: addField appends a field with its delimiter and
 * quoting, and completeLine returns the line and resets for the next one.
 */
package com.ralbera.m2crm.clients.search.export;

public class CsvWriter {

    private final String delimiter;

    public CsvWriter(String delimiter) {
        this.delimiter = delimiter;
    }

    private StringBuilder buffer = new StringBuilder();

    // whether a field has already been added to the current line
    private boolean lineStarted = false;

    public String completeLine() {
        buffer.append("\n");
        String result = buffer.toString();
        buffer = new StringBuilder();
        lineStarted = false;
        return result;
    }

    public void addField(String field) {
        if (lineStarted) {
            buffer.append(delimiter);
        }
        lineStarted = true;
        if (field != null) {
            // Quotes are doubled, and the field is wrapped in quotes if it holds the delimiter, a
            // quote or a line break: a"b becomes "a""b". A null field leaves an empty slot.
            if (field.contains("\"")) {
                field = field.replace("\"", "\"\"");
            }

            if (field.contains(delimiter) || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
                buffer.append("\"").append(field).append("\"");
            } else {
                buffer.append(field);
            }
        }
    }

}
