package com.ralbera.reports.iface;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The style elements which apply to the reports notes.
 */
@XmlRootElement
public class M2ReportNotes implements Serializable {

    /**
     * Both fields start as null until set.
     */
    private M2ReportFont font;
    /**
     * Names the field whose text is used for the notes.
     */
    private String fieldName;

    /**
     * Get the font which is used for the report notes.
     * @return M2ReportFont
     */
    public M2ReportFont getFont() {
        return font;
    }

    /**
     * Set the font which is used for the report notes.
     * @param font
     */
    public void setFont(M2ReportFont font) {
        this.font = font;
    }

    /**
     * @return the field name which should be used for the notes text.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @param fieldName to set for the field notes.
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
