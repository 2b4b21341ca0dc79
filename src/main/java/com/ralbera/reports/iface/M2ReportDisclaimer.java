package com.ralbera.reports.iface;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The disclaimer of a report: the style elements of the template (font and field name, as the
 * report notes have) and the text lines the builder fills in from the report layout parameters.
 */
@XmlRootElement
public class M2ReportDisclaimer implements Serializable {

    /**
     * All fields start as null until set.
     */
    private M2ReportFont font;
    private String fieldName;
    /**
     * Stored and returned as the same list, not a copy, so changing the caller's list after
     * setTextLines changes the disclaimer.
     */
    private List<String> textLines;

    /**
     * Get the font which is used for the disclaimer.
     * @return M2ReportFont
     */
    public M2ReportFont getFont() {
        return font;
    }

    /**
     * JAXB binds each public getter and setter pair as a property and creates the object through
     * the implicit no-argument constructor.
     */
    public void setFont(M2ReportFont font) {
        this.font = font;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return the disclaimer text, one entry per printed line, or null when none was set.
     */
    public List<String> getTextLines() {
        return textLines;
    }

    public void setTextLines(List<String> textLines) {
        this.textLines = textLines;
    }
}
