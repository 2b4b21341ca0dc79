package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores a number of validation item.
 */
public class ValidationResult {

    /**
     * The lists are raw and untyped. moItems keeps every item in insertion order, and the three
     * other lists are per-type subsets of it.
     */
    private final List moItems = new ArrayList();
    private final List moErrorItems = new ArrayList();
    private final List moWarningItems = new ArrayList();
    private final List moInformationItems = new ArrayList();


    /**
     * Creates a new instance.
     */
    public ValidationResult() {

    }

    /**
     * Adds a validation item to this object.
     *
     * @param oItem The item.
     */
    public void addItem(ValidationItem oItem) {

        moItems.add(oItem);

        // An item whose type matches none of the three constants is still counted in getItemCount
        // but not in any per-type count.
        if (oItem.isError()) {
            moErrorItems.add(oItem);
        } else if (oItem.isWarning()) {
            moWarningItems.add(oItem);
        } else if (oItem.isInformation()) {
            moInformationItems.add(oItem);
        }
    }

    /**
     * Adds an error item to this object.
     *
     * @param sCode The validation code.
     * @param sMessage The message.
     */
    public void addError(String sCode, String sMessage) {

        ValidationItem oItem = new ValidationItem(ValidationItem.ERROR, sCode, sMessage);
        addItem(oItem);
    }

    /**
     * Adds a warning item to this object.
     *
     * @param sCode The validation code.
     * @param sMessage The message.
     */
    public void addWarning(String sCode, String sMessage) {

        ValidationItem oItem = new ValidationItem(ValidationItem.WARNING, sCode, sMessage);
        addItem(oItem);
    }

    /**
     * Adds a information item to this object.
     *
     * @param sCode The validation code.
     * @param sMessage The message.
     */
    public void addInformation(String sCode, String sMessage) {

        ValidationItem oItem = new ValidationItem(ValidationItem.INFORMATION, sCode, sMessage);
        addItem(oItem);
    }

    /**
     * Gets the number of error items in this object.
     *
     * @return The count.
     */
    public int getErrorCount() {
        return moErrorItems.size();
    }

    /**
     * Gets the number of warning items in this object.
     *
     * @return The count.
     */
    public int getWarningCount() {
        return moWarningItems.size();
    }

    /**
     * Gets the number of information items in this object.
     *
     * @return The count.
     */
    public int getInformationCount() {
        return moInformationItems.size();
    }

    /**
     * Gets the count of all items in this object.
     *
     * @return The count.
     */
    public int getItemCount() {
        return moItems.size();
    }

    /**
     * Gets the validation item at the specified index.
     *
     * @param iIndex The item index.
     * @return The item.
     */
    public ValidationItem getItem(int iIndex) {
        // Throws IndexOutOfBoundsException outside the range 0 to getItemCount()-1.
        return (ValidationItem) moItems.get(iIndex);
    }

    /**
     * Indicates whether this object has errors.
     *
     * @return true if it does; false otherwise
     */
    public boolean hasErrors() {
        return getErrorCount() != 0;
    }

    /**
     * Indicates whether this object has warnings.
     *
     * @return true if it does; false otherwise
     */
    public boolean hasWarnings() {
        return getWarningCount() != 0;
    }

    /**
     * Indicates whether this object has information items.
     *
     * @return true if it does; false otherwise
     */
    public boolean hasInformation() {
        return getInformationCount() != 0;
    }

    /**
     * Clears this object of all data.
     */
    public void clear() {

        // All four lists are cleared together to keep the per-type lists consistent with moItems.
        moItems.clear();
        moErrorItems.clear();
        moWarningItems.clear();
        moInformationItems.clear();
    }

    /**
     * Prints this object to standard out.
     */
    public void print() {

        System.out.println("\nValidationResult...");

        // for each item, print it out
        for (int i = 0; i < getItemCount(); i++) {

            getItem(i).print();
        }
    }
}
