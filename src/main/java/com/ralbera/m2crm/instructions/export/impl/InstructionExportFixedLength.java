/*
 * Base for fixed-width export records. A subclass fills two parallel lists, one FixedRecordType
 * and one string value per column, both indexed by the ordinal of a column enum. setValue writes
 * values and rejects anything wider than its column. getFormattedRecord pads each value to its
 * column width and joins them in list order. Only list order decides where a field lands, since
 * the start and end positions held in each FixedRecordType are not read here. The clipboard-style
 * item accessors are left empty for this format.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Clipboard data export that is fixed length format
 *
 */
public abstract class InstructionExportFixedLength implements InstructionExportDataModel {

    private static final Logger logger = Logger.getLogger(InstructionExportFixedLength.class);

    /**
     * Column definitions in record order. This list must be the same size as modelItems, since
     * getFormattedRecord indexes both with the same counter.
     */
    private List<FixedRecordType> recordTypes = new ArrayList<FixedRecordType>();

    /**
     * Current column values, one per column. Subclass constructors seed them with empty strings so
     * that setValue can replace each slot by index.
     */
    private List<String> modelItems = new ArrayList<String>();

    public InstructionExportFixedLength() {
        super();
    }

    public void setItem(int clipboardColumnId, String item) {
        // override methods not needed for fixed length
    }

    public String getItem(int clipboardColumnId) {
        // override methods not needed for fixed length
        return null;
    }

    public List<String> getItems() {
        // override methods not needed for fixed length
        return null;
    }

    /**
     * Pads the value to the column width with the format's filler character: on the left when
     * right-justified, on the right otherwise. For example, width 5, value "42" and
     * right-justified gives three fillers then "42". Null is treated as empty, giving a column
     * made only of filler. A value wider than the column is logged, and both padding loops then
     * run zero times, so the value is emitted unchanged.
     */
    public String formatValue(FixedRecordType recordType, String value) {
        StringBuilder sb = new StringBuilder();
        if (value == null)
            value = "";
        if (recordType.getLength() < value.length()) {
            logger.error("Input value greater than column width for :"
                    + recordType.getTypeName() + " value:'" + value + "'");
        }
        if (recordType.getFieldFormat().isIsRightJustified()) {
            for (int i = recordType.getLength() - value.length(); i > 0; i--) {
                sb.append(recordType.getFieldFormat().getFillerCharacter());
            }
            sb.append(value);
        } else {
            sb.append(value);
            for (int i = value.length(); i < recordType.getLength(); i++) {
                sb.append(recordType.getFieldFormat().getFillerCharacter());
            }
        }

        return sb.toString();
    }

    public static int lengthTotal = 0;

    /*
        This method is used to get formatted record
     */

    @Override
    public String getFormattedRecord() {
        StringBuilder result = new StringBuilder();
        // Iterates over the values rather than the record types, so a recordTypes list shorter
        // than modelItems throws IndexOutOfBoundsException.
        for (int i = 0; i < modelItems.size(); i++) {
            result.append(formatValue(recordTypes.get(i), modelItems.get(i)));
        }
        return result.toString();
    }

    protected List<String> getModelItems() {
        return modelItems;
    }

    protected List<FixedRecordType> getRecordTypes() {
        return recordTypes;
    }

    protected void setValue(FixedLenghtColumn column, String value) {
        // The column must be an enum constant, otherwise the cast throws ClassCastException. Its
        // ordinal indexes both lists, so enum declaration order must match the order in which the
        // lists were filled.
        int id = ((Enum) column).ordinal();
        if (value == null)
            value = "";
        FixedRecordType fieldType = recordTypes.get(((Enum) column).ordinal());
        if (value.length() > fieldType.getLength()) {
            logger.error("Value :'" + value + "' for field type:'" + fieldType.getTypeName()
                    + "' is longer than allowed field length:'" + fieldType.getLength() + "'");
            // Rejecting here means setValue never stores a value wider than its column, whereas
            // formatValue only logs.
            throw new IllegalArgumentException("Value length is greater than allowed '" + value + "'");
        }
        // Uses set, not add, so the slot must already exist; this works only after the subclass
        // constructor has filled the lists.
        this.modelItems.set(id, value);
    }

    protected String getValue(FixedLenghtColumn column) {
        return modelItems.get(((Enum) column).ordinal());
    }

    public String getClipboardData() { return null;}

}
