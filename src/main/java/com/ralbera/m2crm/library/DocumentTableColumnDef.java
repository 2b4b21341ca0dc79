/*
 * Defines the document table's five columns, each with its column index, header text, starting
 * width and whether that width stays fixed; a static lookup maps an index back to its constant.
 */
package com.ralbera.m2crm.library;

public enum DocumentTableColumnDef {
    DOC_DESCRIPTION(0, "Document Description", 140, false),
    SPECIFIED_DOC(1, "Specified Document", 120, false),
    DATE(2, "Date", 80, true),
    CLIENTID(3, "Client ID", 120, true),
    VERSION(4, "Version", 75, true)
    ;

    private final int colIdx;
    private final String colName;
    private final int initialColWidth;
    private boolean fixedWidth;

    DocumentTableColumnDef(int colIdx, String colName, int initialColWidth, boolean fixedWidth) {
        this.colIdx = colIdx;
        this.colName = colName;
        this.initialColWidth = initialColWidth;
        this.fixedWidth = fixedWidth;
    }

    public String getColName() {
        return colName;
    }

    public int getColIdx() {
        return colIdx;
    }

    public int getInitialColWidth() {
        return initialColWidth;
    }

    public boolean hasFixedWidth(){
        return fixedWidth;
    }
    
    /**
     * Scans the constants in declaration order and returns the first whose index matches, so
     * getByColumnIdx(2) gives DATE; any index outside 0 to 4 returns null, which callers must
     * handle.
     */
    public static DocumentTableColumnDef getByColumnIdx(int colIdx) {
        for (DocumentTableColumnDef col : values()) {
            if (col.getColIdx() == colIdx) {
                return col;
            }
        }
        return null;
    }
}
