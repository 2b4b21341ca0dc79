/*
 * Describes one table column as a serializable bean. It holds the column's name and full name,
 * type code, alignment, visibility, group-total flag, sort order, resize width, raw data and
 * optional image settings. Columns compare by their order field, so a list of them can be sorted
 * with Collections.sort. clone and cloneTableColumns build new column objects from the constructor
 * fields plus order, so a caller can rearrange a copied list without touching the source columns.
 * Named int constants 1 to 24 are declared for the column type code.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableColumn implements Comparable, Serializable {

    private String columnName;
    private String columnFullName;
    private String alternateColumnTitleText;
    private String rawData;

    private int columnType;
    private boolean hasGroupTotal;
    /**
     * Sort key read by compareTo. Neither constructor sets it, so it stays 0 until setOrder is
     * called, and clone copies it explicitly.
     */
    private int order;
    /**
     * Kept apart from order: compareTo ignores index, so changing it does not move the column in a
     * sort.
     */
    private int index;
    private int columnAlignment;
    private boolean isVisible;

    /**
     * Returns the same field as hasGroupTotal(), so the two getters are interchangeable.
     */
    public boolean isHasGroupTotal() {
        return hasGroupTotal;
    }

    public void setHasGroupTotal(boolean hasGroupTotal) {
        this.hasGroupTotal = hasGroupTotal;
    }

    /**
     * Sets every field except order, rawData, alternateColumnTitleText, columnResizeWidth and the
     * image fields. Those keep their defaults: order 0, imageWidth 12, alternateColorScheme false,
     * and null or 0 for the rest.
     */
    public TableColumn(String columnName, String columnFullName,
                       int index, int columnAlignment, boolean isVisible,
                       int columnType, boolean hasGroupTotal) {
        this.columnName = columnName;
        this.columnFullName = columnFullName;
        this.index = index;
        this.columnAlignment = columnAlignment;
        this.isVisible = isVisible;
        this.columnType = columnType;
        this.hasGroupTotal = hasGroupTotal;
    }

    public void setColumnAlignment(int columnAlignment) {
        this.columnAlignment = columnAlignment;
    }

    public void setColumnFullName(String columnFullName) {
        this.columnFullName = columnFullName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getColumnType() {
        return columnType;
    }

    public String getColumnFullName() {
        return columnFullName;
    }

    public boolean hasGroupTotal() {
        return hasGroupTotal;
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public int getColumnAlignment() {
        return columnAlignment;
    }

    public int getIndex() {
        return index;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Sorts by ascending order value. A column with order 3 compared with one of order 5 gives 3 -
     * 5 = -2, so it sorts first. A null or non-TableColumn argument yields -1, so this column
     * counts as the smaller one.
     */
    public int compareTo(Object o) {
        if (o == null || !(o instanceof TableColumn)) {
            return -1;
        } else {
            TableColumn column = (TableColumn) o;
            return order - column.getOrder();
        }
    }

    /**
     * Only the constructor fields and order reach the copy. rawData, alternateColumnTitleText,
     * alternateColorScheme, columnResizeWidth, imageURL, imageHint and imageWidth go back to their
     * declared defaults, so set them again on the result if they matter.
     */
    public TableColumn clone() {
        TableColumn result = new TableColumn(columnName,
            columnFullName, index,
            columnAlignment, isVisible,
            columnType, hasGroupTotal);

        result.setOrder(order);
        return result;
    }

    /**
     * Builds a new list of the same size holding a clone of each column in the same position.
     * Every element must be a TableColumn or the cast throws ClassCastException, and a null list
     * throws NullPointerException at size().
     */
    public static List cloneTableColumns(List columns) {
        List results = new ArrayList(columns.size());
        for (int i = 0; i < columns.size(); i++) {
            TableColumn column = (TableColumn) columns.get(i);
            results.add(column.clone());
        }
        return results;
    }

    private boolean alternateColorScheme = false;

    private int columnResizeWidth;

    /**
     * Starts at 12 under both constructors; clone does not carry this field over.
     */
    private int imageWidth = 12;
    private String imageHint;

    /**
     * Leaves every field at its default, including columnType 0, which matches none of the type
     * constants declared below.
     */
    public TableColumn() {
    }

    public int getColumnResizeWidth() {
        return columnResizeWidth;
    }

    public void setColumnResizeWidth(int columnResizeWidth) {
        this.columnResizeWidth = columnResizeWidth;
    }

    public String getAlternateColumnTitleText() {
        return alternateColumnTitleText;
    }

    public void setAlternateColumnTitleText(String text) {
        this.alternateColumnTitleText = text;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public boolean isAlternateColorScheme() {
        return alternateColorScheme;
    }

    public void setAlternateColorScheme(boolean alternateColorScheme) {
        this.alternateColorScheme = alternateColorScheme;
    }

    /**
     * Returns columnName alone, so it gives null when no name has been set.
     */
    public String toString() {
        return columnName;
    }

    /**
     * Each constant has a distinct value from 1 to 24, for use as the columnType field or
     * constructor argument.
     */
    public static final transient int LARGE_TEXT_COLUMN = 1;
    public static final transient int BIG_MEDIUM_TEXT_COLUMN = 2;
    public static final transient int MEDIUM_TEXT_COLUMN = 3;
    public static final transient int SMALL_TEXT_COLUMN = 4;
    public static final transient int TINY_TEXT_COLUMN = 5;
    public static final transient int FULL_VALUE_COLUMN = 6;
    public static final transient int PERCENTAGE_VALUE_COLUMN = 7;
    public static final transient int PRICE_RATE_COLUMN = 8;
    public static final transient int MEDIUM_VALUE_COLUMN = 9;
    public static final transient int DATE_VALUE_COLUMN = 10;
    public static final transient int HUGE_TEXT_COLUMN = 11;
    public static final transient int CURRENCY_TEXT_COLUMN = 12;
    public static final transient int ONE_CHAR_COLUMN = 13;
    public static final transient int TEXT_150_COLUMN = 14;
    public static final transient int LARGE_TEXT_RESIZED_FONT_COLUMN = 15;
    public static final transient int MEDIUM_TEXT_RESIZED_FONT_COLUMN = 16;
    public static final transient int TEXT_200_COLUMN = 17;
    public static final transient int SMALL_TEXT_RESIZED_FONT_COLUMN = 18;
    public static final transient int ACCOUNT_TEXT_COLUMN = 19;
    public static final transient int TEXT_50_COLUMN = 20;
    public static final transient int CLIENT_ID_COLUMN = 21;
    public static final transient int QUANTITY_COLUMN = 22;
    public static final transient int IMAGE_COLUMN = 23;
    public static final transient int CURRENCY_CODE_COLUMN = 24;

    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHint() {
        return imageHint;
    }

    public void setImageHint(String imageHint) {
        this.imageHint = imageHint;
    }

}
