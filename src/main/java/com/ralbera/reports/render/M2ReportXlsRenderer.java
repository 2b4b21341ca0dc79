/*
 * Renders an M2Report into an HSSF workbook, one sheet per non-null table content. For each
 * content, render picks a unique sheet name and counts grouping columns in a first pass over the
 * data provider. It then has the content and the provider adjust for that count, writes the header
 * rows and body rows, and autosizes the columns. The data provider holds state: reading a cell
 * updates its line depths, setEndOfLine moves it to the next line, and finishContent is called
 * after the counting pass and again after the body. The report is kept in a field so that
 * insertCell can reach its number formatter.
 */
package com.ralbera.reports.render;

import com.lowagie.text.BadElementException;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

public class M2ReportXlsRenderer {
    private M2Report report;
	
   private static final Logger logger = Logger.getLogger(M2ReportXlsRenderer.class);

	public void render(HSSFWorkbook workbook, M2Report report) throws Exception {
	    // Must be set before any body row is written, because insertCell parses numeric values
	    // with this report's number formatter.
	    this.report = report;
	    
	    if (report.hasAdhocSections()) {
	       List<M2ReportAdhocSectionRenderer> sections = report.getAdhocSectionRenderers();
	       for (M2ReportAdhocSectionRenderer section : sections) {
	       }
	    }
	    
		// Bold style shared by every header cell of every sheet.
		HSSFCellStyle style = workbook.createCellStyle();
		HSSFFont font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);

		// A second font object is created, so setting this colour does not change the bold header
		// font; insertCell applies this style to cells flagged to be ignored.
		HSSFCellStyle ignoreStyle = workbook.createCellStyle();
		font = workbook.createFont();
		font.setColor((short) 55);
		ignoreStyle.setFont(font);

		// HSSF rejects two sheets with the same name, so a repeated name gets the content index
		// appended: a content at index 2 whose name is already taken becomes "Summary 2".
		Set<String> tabNamesSet = new HashSet<String>();
		
	    if (report.getContentCount() > 0) {
	        
	        for (int i = 0; i < report.getContentCount(); i++) {
	            if (report.getContent(i) != null) {
	                M2ReportTableContent content = report.getContent(i);
	                String tabName = 
	                		content.getDataProvider().getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.LEFT.value());
	                if (tabName == null || tabName.isEmpty()) 
	                	tabName = content.getDataProvider().getPageSubHeaderText(0, M2ReportUtils.PdfAlignment.CENTER.value());
	                // A report with a single content always names its sheet "Main", whatever the
	                // sub-header says.
	                if (tabName == null || tabName.isEmpty() || report.getContentCount() == 1) 
	                	tabName = "Main";
	                if (tabNamesSet.contains(tabName))
	                	tabName += " " + i;
	                tabNamesSet.add(tabName);
	            	HSSFSheet workSheet = workbook.createSheet(tabName);
	                // Override any default report fonts etc with any used for the content itself
	                content.setReportOverrides(report);
    
					// The sheet is created even when there are no column widths, but it is then
					// left empty.
					float[] columnWidths = content.getColumnWidths();
					if (columnWidths != null) {
		                
						// Counting has to finish before the adjustment and the header, because
						// both depend on how many leading columns are grouping columns.
						int numberOfGroups = countGroupingColumns(content, workSheet);
						adjustForImplicitGroupings(content, numberOfGroups);
		
	                    createTableHeader(content, workSheet, numberOfGroups, style);
	                    createTableBody(content, workSheet, numberOfGroups, ignoreStyle);
	                    
						// The number of columns to autosize is taken from the first header row.
						HSSFRow row = workSheet.getRow(0);
						for (short colNum = 0; colNum < row.getLastCellNum(); colNum++)
							workSheet.autoSizeColumn(colNum);
		            }
	                
	                // Overrides are cleared after each content so the next content starts again
	                // from the report defaults.
	                content.clearReportOverrides(report);
	            }
	        }
	    }
	}

	private void createTableHeader(M2ReportTableContent content,
			HSSFSheet workSheet, int numberOfGroups, HSSFCellStyle style)
			throws BadElementException {
		// Create any table headers
		for (int row = 0; row < content.getTableHeaderRowCount(); row++) {
			// Header rows fill sheet rows 0 to count-1, and the body starts right after them.
			HSSFRow workRow = workSheet.createRow(row);
			int workCol = 0;
			// Each cell in the table header
		    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		    int hiddenColumnCounter = 0;
			for (int col = 0; col < content.getTotalReportColumns(); col++) {
			    if (content.isColumnVisible(col)) {
				    int colspan = content.getTableHeaderCellColSpan(row, col);
			        String columnName = content.getTableHeaderColumnName(row, col);				       
					
					// If the first row of column header is blank, put a placeholder captioned "Grouping"
					if (row == 0 && columnName.isEmpty() && col < numberOfGroups)
						columnName = "Grouping";
					
					// A spanned header cell is written as one styled cell per spanned column, the
					// caption in the first and the rest blank, so the sheet columns stay aligned
					// with the body.
					if (colspan > 1) {
						// For example, a colspan of 3 writes the caption into one cell and then
						// two blank bold cells.
						for (int i = 0; i < colspan; i++) {
						   HSSFCell cell = workRow.createCell(workCol++);
							cell.setCellStyle(style);
							cell.setCellValue(new HSSFRichTextString(i == 0 ? columnName : ""));
						}
					}
					else {
						HSSFCell cell = workRow.createCell(workCol++);
						cell.setCellStyle(style);
						cell.setCellValue(new HSSFRichTextString(columnName));
					}
					
					// Skips the report columns covered by the span: colspan 3 at col 2 sets col to
					// 4, and the loop then moves on to 5.
					col += colspan - 1;
			    }
			    else {
			        // Column not visible
			        hiddenColumnCounter++;
			    }
			}
			map.clear();
		}
	}

	private void createTableBody(M2ReportTableContent content, HSSFSheet workSheet,
			int numberOfGroups, HSSFCellStyle ignoreStyle) {

		// Now start the table body
		ReportDataProvider dataProvider = content.getDataProvider();
		int reportRowCount = content.getTotalReportRows();
		// Body rows are placed after the header rows, and the sheet row only advances when
		// createNewRow is true.
		int lastRowNumber = content.getTableHeaderRowCount();

		// Holds the last group caption seen in each grouping column, so it can be repeated in the
		// detail rows beneath it.
		List<String> groupNames = new ArrayList<String>(numberOfGroups);
		for (int i = 0; i < numberOfGroups; i++)
			groupNames.add("");

		HSSFRow workRow = null;
		
		boolean isAddedOnlyGroupHeader = false;
		boolean createNewRow = true;
		boolean emptyLine = true;
		// Each row in the table body
		for (int row = 0; row < reportRowCount; row++) {

			// A skipped row uses no sheet row.
			if (dataProvider.skipRowIfInvisibleForOutputType(
					M2Report.M2ReportOutputType.XLS, row))
				continue;

			boolean isFirstColumn = true;
			// When the previous line was a total, a group header or empty, its sheet row is reused
			// and overwritten by this line.
			if (createNewRow)
			   workRow = workSheet.createRow(lastRowNumber++);
			else
			   createNewRow = true;
			
			emptyLine = true;
			int hiddenColumnCounter = 0;
			for (int col = 0; col < content.getTotalReportColumns(); col++) {

				if (content.isColumnVisible(col)) {
				    
				    boolean ignoreCell = false;
				    // Only providers whose class name contains "RealisedGainLosses" are asked
				    // through reflection; if the call fails, the error is logged and the cell is
				    // treated as not ignored.
				    try {
    				    Class c = dataProvider.getClass();
    				    if (c.getName().contains("RealisedGainLosses")) {
        				    Method m = c.getMethod("isIgnoreXlsCell", int.class, int.class);        				    
        				    ignoreCell = (Boolean)m.invoke(dataProvider, row, col);
    				    }
				    }
				    catch (Exception e) {
				        logger.error(e.getMessage(), e);
				    }

					String value = content.getFormattedCellValue(col);
					if (!value.isEmpty()) 
						emptyLine = false;
					
					// Subtotal lines are not written; the second group caption is cleared and the
					// line ends early so the provider moves on.
					if (dataProvider.getSubTotalLineDepth() > 0) {
						if (groupNames.size() > 1)
							groupNames.set(1, "");
						createNewRow = false;
						dataProvider.setEndOfLine(true);
						break;

					} else if (dataProvider.getTotalLineDepth() > 0) {
						// A total line clears the outermost group caption.
						if (groupNames.size() > 0)
							groupNames.set(0, "");
						createNewRow = false;
						dataProvider.setEndOfLine(true);
						break;

					} else if (col < numberOfGroups && (dataProvider.getSubHeaderLineDepth() > 0 || !groupNames.get(col).isEmpty())) {
						// A non-empty grouping value starts a new group: it is stored and the line
						// is dropped, so a sub-header "Europe" in column 0 is not written itself
						// but fills column 0 of the detail rows that follow.
						if (!value.isEmpty()
								&& (groupNames.get(col).isEmpty() || !value
										.equals(groupNames.get(col)))) 
							groupNames.set(col, value);
						
						if (!value.isEmpty()) {
							createNewRow = false;
							dataProvider.setEndOfLine(true);
							break;
						}
						
						// An empty grouping cell is filled with the remembered caption.
						value = groupNames.get(col);
						isAddedOnlyGroupHeader = true;
					}

					int colspan = content.getCellColSpan(col);

					// Blank values create no cell at all.
					if (value != null && !value.trim().isEmpty()) {
						M2ReportColumn column = content.getReportColumn(col);

						// Subtracting the hidden columns seen so far packs the visible columns to
						// the left with no gaps.
						insertCell(workRow, value, colspan,	column, col - hiddenColumnCounter, isFirstColumn, ignoreStyle, ignoreCell);
						
						if (isAddedOnlyGroupHeader && col > groupNames.size())
							isAddedOnlyGroupHeader = false;
					}
					
					col += colspan - 1;
					isFirstColumn = false;
					// The provider may end the line early, which stops the column loop.
					if (dataProvider.isEndOfLine())
						break;
					
				}
				else
				    hiddenColumnCounter++;
			}
			// A line with no visible text keeps its sheet row, which the next line overwrites.
			if (emptyLine)
				createNewRow = false;
		}

		// If a group caption was filled in and the flag was not cleared, or the last line was
		// empty, the last written row is blanked, as long as at least one body row exists.
		if (isAddedOnlyGroupHeader)
		   emptyLine = true;
		
		// If the output consisted of blank lines only
		if (emptyLine && lastRowNumber > content.getTableHeaderRowCount()) {
			HSSFRow row = workSheet.getRow(lastRowNumber - 1);
			Iterator<Cell> rowIter = row.iterator();
			while (rowIter.hasNext()) {
			   HSSFCell cell = (HSSFCell)rowIter.next();
				cell.setCellValue(new HSSFRichTextString(""));
			}
		}
		
		// Closes the body pass over the provider.
		dataProvider.finishContent();
	}

	/**
	 * Numeric columns are parsed back into numbers so Excel stores them as numbers: with comma
	 * grouping, "1,234.50" becomes 1234.5. A value that fails to parse is stored as text.
	 */
	private HSSFCell insertCell(HSSFRow workRow, String value,
			int colspan, M2ReportColumn column, int workCol, boolean firstColumn, HSSFCellStyle ignoreStyle, boolean ignoreRow) {

		HSSFCell cell;
		if (column.isNumericData() ) {
		    try {
		       double numericVal = report.getNumberFormatter().parse(value).doubleValue();
		       // Cell type 0 is the HSSF numeric cell type.
		       cell = workRow.createCell(workCol, 0);
		       cell.setCellValue(numericVal);
		    }
		    catch (ParseException e) {
	            cell = workRow.createCell(workCol);
	            cell.setCellValue(new HSSFRichTextString(value));
		    }
		    if (ignoreRow)
		       cell.setCellStyle(ignoreStyle);
		}
		else {
            cell = workRow.createCell(workCol);
            cell.setCellValue(new HSSFRichTextString(value));
            if (ignoreRow)
               cell.setCellStyle(ignoreStyle);	
		}
		return cell;
	}

	/**
	 * Runs over every provider row once, reading only the first cell of each to update the line
	 * depths, and returns the greatest sub-header depth seen; zero means there are no grouping
	 * columns.
	 */
	private int countGroupingColumns(M2ReportTableContent content, HSSFSheet workSheet) {
		// Get the depth of any subheading line
		ReportDataProvider dataProvider = content.getDataProvider();
		int maxSubHeaderLineDepth = 0;
		for (int i = 0; i < dataProvider.getRowCount(); i++) {
			// Read the first cell so the provider updates its line depths
			dataProvider.getFormattedCellValue(0);
			if (maxSubHeaderLineDepth < dataProvider.getSubHeaderLineDepth())
				maxSubHeaderLineDepth = dataProvider.getSubHeaderLineDepth();
			// Ends each line so the provider advances to the next row.
			dataProvider.setEndOfLine(true);
		}
		// Finishes this counting pass before the body pass reads the provider again.
		dataProvider.finishContent();
		
		return maxSubHeaderLineDepth;
	}

	private void adjustForImplicitGroupings(M2ReportTableContent content,
			int numberOfGroups) {
		// The content and its provider both receive the same group count so their column handling
		// stays in step.
		content.adjustForImplicitGroupings(numberOfGroups);
		content.getDataProvider().adjustForImplicitGroupings(numberOfGroups);

	}
}
