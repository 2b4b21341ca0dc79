/*
 * Builds a single-sheet XLS workbook in memory with Apache POI and writes it out at the end.
 * createDocument must be called first. After that, completeLine opens each new row, and
 * setCurrentStyle picks the style that later insertCell calls apply. setColor redefines the
 * palette slots that styles refer to by index. finishDocument auto-sizes the columns and writes
 * the workbook to the file given to createDocument.
 */
package com.ralbera.m2crm.clients.search.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;

public class XlsWriter {

    private HSSFWorkbook workbook;
    private HSSFSheet workSheet;
    private File targetFile;

    public void createDocument(File file) {
        targetFile = file;
        workbook = new HSSFWorkbook();
        workSheet = workbook.createSheet("Worksheet 1");
    }

    /**
     * Starts at -1, so the first completeLine or writeRow produces row 0; both methods advance
     * this shared counter.
     */
    private int row = -1;
    private HSSFRow workRow;

    public void completeLine() {
        row++;
        workRow = workSheet.createRow(row);
    }

    private HSSFCellStyle currentStyle;

    public void setCurrentStyle(boolean bold, short backgroundColor) {
        currentStyle = workbook.createCellStyle();
        HSSFFont font = workbook.createFont();
        if (bold) {
            font.setBold(true);
        }
        currentStyle.setFont(font);
        currentStyle.setFillForegroundColor(backgroundColor);
        currentStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    }

    /**
     * With isNumeric, text that parses as a double becomes a numeric cell, and anything else,
     * including null, falls back to a text cell. Example: "12.5" is stored as the number 12.5,
     * while "n/a" stays text.
     */
    public void insertCell(int column, String value, boolean isNumeric) {
        HSSFCell cell;
        if (isNumeric) {
            try {
                double numericVal = Double.parseDouble(value);
                cell = workRow.createCell(column, HSSFCell.CELL_TYPE_NUMERIC);
                cell.setCellValue(numericVal);
            } catch (Exception e) {
                cell = workRow.createCell(column);
                cell.setCellValue(new HSSFRichTextString(value));
            }
        } else {
            cell = workRow.createCell(column);
            cell.setCellValue(new HSSFRichTextString(value));
        }
        cell.setCellStyle(currentStyle);
    }

    /**
     * Advances to the next row index and writes into it, and leaves the cells unstyled.
     */
    public void writeRow(List<String> data) {
        row++;
        // This local row shadows the workRow field, so later insertCell calls still write into the
        // row opened by the last completeLine.
        HSSFRow workRow = workSheet.createRow(row);
        int workCol = 0;
        for (String rowData : data) {
            HSSFCell cell = workRow.createCell(workCol++);
            cell.setCellValue(new HSSFRichTextString(rowData));
        }
    }

    /**
     * After all rows are entered, we call finish document to auto size,
     * the desired row will be used to size the column accordingly, but
     * must be within the range of entered rows.
     */
    public void finishDocument(int autoSizeRow) throws IOException {
        HSSFRow row = workSheet.getRow(autoSizeRow);
        // getLastCellNum is one past the last cell index, so every column up to that row's last
        // cell is sized. getRow returns null for a row that was never created.
        for (short colNum = 0; colNum < row.getLastCellNum(); colNum++) {
            workSheet.autoSizeColumn(colNum);
        }
        FileOutputStream stream = new FileOutputStream(targetFile);
        try {
            workbook.write(stream);
        } finally {
            stream.close();
        }
    }

    /**
     * Replaces the colour at the given index of the workbook's custom palette.
     */
    public void setColor(short index, byte r, byte g, byte b) {

        HSSFPalette palette = workbook.getCustomPalette();
        try {
            palette.setColorAtIndex(index, r, g, b);
        } catch (Exception e) {
            System.out.println("error");
        }
    }


    public byte fromIntToByte(int value) throws Exception {
        String stringByte = "";
        if (value < 0 && value > 255) throw new Exception("Must be from 0<=value<=255");
        // Maps 0 to 255 onto a signed byte through a binary string. Above 127, it parses a minus
        // sign followed by the binary of 256 minus the value. Example: 200 gives 56, so
        // "-00111000" parses to -56.
        if (value <= 127) {
            for (int i = 0; i < 8; i++) {
                stringByte = String.valueOf(value % 2) + stringByte;
                value = value / 2;
            }
        } else {
            value = 256 - value;
            for (int i = 0; i < 8; i++) {
                stringByte = String.valueOf(value % 2) + stringByte;
                value = value / 2;
            }
            stringByte = "-" + stringByte;
        }
        System.out.println(stringByte);
        return Byte.parseByte(stringByte, 2);
    }
}
