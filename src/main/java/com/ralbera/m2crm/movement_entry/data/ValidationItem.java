package com.ralbera.m2crm.movement_entry.data;

/**
 * This class stores a validation item such as an error, a warning, a message etc.
 */

public class ValidationItem {

    /**
     * The type for an error.
     */
    public static final String ERROR = "ERROR";

    /**
     * The type for a warning.
     */
    public static final String WARNING = "WARNING";

    /**
     * The type for an information item.
     */
    public static final String INFORMATION = "INFORMATION";

    /**
     * The code.
     */
    private String msCode = "";

    /**
     * The message.
     */
    private String msMessage = "";

    /**
     * The type of the validation ( see constants).
     */
    private String msType = "";

    /**
     * Creates a new instance.
     *
     * @param sType The type.
     * @param sCode The code.
     * @param sMessage The message.
     */
    public ValidationItem(String sType, String sCode, String sMessage) {

        // The type is expected to be one of the constants. Any other value makes all three is*
        // checks false. A null type would make them throw.
        msType = sType;
        msCode = sCode;
        msMessage = sMessage;
    }

    /**
     * Gets the validation code associated with this item.
     *
     * @return The code.
     */
    public String getCode() {
        return msCode;
    }

    /**
     * Gets the message associated with this item.
     *
     * @return The message.
     */
    public String getMessage() {
        return msMessage;
    }


    /**
     * Gets the type associated with this item.
     *
     * @return The type.
     */
    public String getType() {
        return msType;
    }

    /**
     * Indicates whether this is an error item.
     *
     * @return true if it is; false otherwise
     */
    public boolean isError() {
        // The type is compared case-sensitively, so "error" is not treated as an error.
        return msType.equals(ERROR);
    }

    /**
     * Indicates whether this is a warning item.
     *
     * @return true if it is; false otherwise
     */
    public boolean isWarning() {
        return msType.equals(WARNING);
    }

    /**
     * Indicates whether this is an information item.
     *
     * @return true if it is; false otherwise
     */
    public boolean isInformation() {
        return msType.equals(INFORMATION);
    }

    /**
     * Prints this object.
     */
    public void print() {
        System.out.println("[" + msType + "] " + msMessage);
    }
}
