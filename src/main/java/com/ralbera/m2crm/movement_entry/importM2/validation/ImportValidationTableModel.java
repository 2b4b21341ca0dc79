/*
 * Table model over ImportValidationData rows with 21 columns. Column 0 shows the source row number
 * and column 20 shows the row message, while columns 1 to 19 read value index column minus one.
 * Only those middle columns are editable, and edits write back into the row's value array.
 */
package com.ralbera.m2crm.movement_entry.importM2.validation;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

public class ImportValidationTableModel extends GenericTableModel<ImportValidationData>
{
    /**
     * The newline splits each label across two lines in the multi-line header renderer.
     */
    private final String[] moColumns = {"", "Type", "Date","Source\nID",    "Account\nAlias"    ,"Account\nRef","Description","Ccy","Net\nAmount"        ,"Asset\nRef Type","Asset\nSymbol","Cash\nPosting","Qty /\nFV","Price"        ,"Price\nType","Comm","Tax"    ,"Other\nCharge","Short\nSell","Transaction\nReference","Validation Message"};
    private String fileName;
    /**
     * Decides whether the panel's Ignore Duplicates button starts enabled; the panel reads it once
     * when laying out.
     */
    private boolean duplicateErrors;

    public void setDuplicateErrors(boolean value){
         this.duplicateErrors = value;
    }

    public boolean hasDuplicateErrors(){
        return duplicateErrors;
    }

    /**
     * Ignores empty text and cells whose stored value is null, so an edit cannot blank a cell or
     * fill one that started null. For example, typing 12 into column 8 sets value index 7.
     */
    @Override
    public void setValueAt(Object value, int iRow, int iCol)
    {
        ImportValidationData data = getInstance(iRow);
        String valStr = (String)value;
        if(!valStr.isEmpty()){
            if (data.getColumnValueAt(iCol-1) != null){
                data.setColumnValueAt(iCol-1, (String)value);
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return String.class;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Object getValueAt(int iRow, int iCol)
    {
        ImportValidationData data = getInstance(iRow);
        if(iCol == 0){
            return "" + data.getRowNumber();
        } else if(iCol == 20){
            return data.getRowErrorMessage();
        } else{
            // A null value is shown as empty text, and such a cell also ignores edits in
            // setValueAt.
            if (data.getColumnValueAt(iCol-1) != null)
            {
                return data.getColumnValueAt(iCol-1);
            }
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex){
        if(columnIndex == 0 || columnIndex == 20){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public String getColumnName(int col)
    {
        return moColumns[col];
    }

    public int getColumnCount()
    {
        return moColumns.length;
    }
}
