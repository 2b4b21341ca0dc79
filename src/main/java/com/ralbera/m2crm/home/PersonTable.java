/*
 * Shows persons in a single-selection JTable whose rows come from a PersonTableModel, and lets the
 * user sort them by clicking a column header. The constructor styles the columns once through
 * setupColumns and then attaches SortingMouseListener to the header. A header click updates the
 * shared sortCol and isSortAsc fields, sorts the model's instance list with SortComparator, which
 * reads those same fields, and hands the sorted list back to the model with setData. The
 * showTypeColumn flag must match the one given to the model, because it decides whether a fourth
 * column is styled.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.mapping.domain.dto.PersonInterface;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table listing persons
 */
public class PersonTable extends JTable implements ComponentListener {
	
	private PersonTableModel personTableModel = null; 
	private boolean showTypeColumn = false; 
	
	public PersonTable(PersonTableModel tableModel, boolean showTypeColumn) {
		super(tableModel);
		
		this.personTableModel = tableModel; 
		this.showTypeColumn = showTypeColumn; 
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Must run after super(tableModel) has built the column model, since it fetches columns 0
		// to 2, and column 3 when showTypeColumn is true; a model with fewer columns makes
		// getColumn fail.
		setupColumns();
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		getTableHeader().addMouseListener(new SortingMouseListener());
	}
	
	/**
	 * Sort state shared by the header listener and the comparator: sortCol is a model column
	 * index, and isSortAsc starts false, so the first click on column 0 toggles it and sorts
	 * ascending.
	 */
	private int sortCol = 0;
    private boolean isSortAsc = false;
    
    /**
     * Sorting allows one to sort the table data client-side based on a column 
     * 
     */
    private class SortingMouseListener extends MouseAdapter{
        @Override
		public void mouseClicked(MouseEvent e) {
            TableColumnModel colModel = PersonTable.this.getColumnModel();
            int colIndex = colModel.getColumnIndexAtX(e.getX());
            int modelIndex = colModel.getColumn(colIndex).getModelIndex();

            // A negative model index leaves the sort state and the data untouched.
            if (modelIndex < 0)
                return;
            // Clicking the current sort column flips the direction, while clicking another column
            // only switches the column and keeps the direction; from the start state, clicking
            // column 1 sorts names descending and a second click sorts them ascending.
            if (PersonTable.this.sortCol == modelIndex)
                PersonTable.this.isSortAsc = !PersonTable.this.isSortAsc;
            else
                PersonTable.this.sortCol = modelIndex;
            
         // Get the data model for this table
			List<PersonInterface> data = PersonTable.this.personTableModel.getInstances();
			//Request the sort 
            Collections.sort(data, new SortComparator());
           
            //Sort completed
            PersonTable.this.tableChanged(new TableModelEvent(PersonTable.this.getModel()));
            //Update the data 
            PersonTable.this.personTableModel.setData(data);

        }
    }
    
    private class SortComparator implements Comparator<PersonInterface> {
        @Override
		public int compare(PersonInterface o1, PersonInterface o2) {
        	
            // The sign flip reverses the natural order: comparing "ADAMS" with "BAKER" gives a
            // negative result, which becomes positive when descending, so BAKER comes first.
            int ascDesc = 1;
            if (!PersonTable.this.isSortAsc)//Sort descending
                ascDesc = -1;

            if (PersonTable.this.sortCol == 0) {//Sort by first column which is the ID 
                return ascDesc*getSortString(o1.getShortname()).compareTo(getSortString(o2.getShortname()));
            }else if (PersonTable.this.sortCol == 1) {//Sort by second column which is the name
                return ascDesc*getSortString(o1.getName()).compareTo(getSortString(o2.getName()));
            }
            return -1;
        }
        
        /**
         * We make sure the string to sort is converted to upper case 
         * @param value
         * @return the String to perform sort of 
         */
        private String getSortString(String value) {
            // Null values compare as the empty string, so those persons come first when ascending
            // and last when descending.
            if (value == null)
                return "";
            return value.toUpperCase();
        }
    }
		
	private void setupColumns() {
		
		// One cell renderer is shared by the short name, name and type columns, while the status
		// column gets an icon renderer built on the same model.
		ColourTableCellRenderer	cellRenderer = new ColourTableCellRenderer();
		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
		
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		// The name column gets the most room, and the status and type columns also get a maximum
		// width equal to their preferred width, so AUTO_RESIZE_ALL_COLUMNS cannot widen them.
		TableColumn oUserIdColumn = getColumnModel().getColumn(0);
		
		oUserIdColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		oUserIdColumn.setPreferredWidth(60);
		oUserIdColumn.setCellRenderer(cellRenderer);
		
		TableColumn oUserNameColumn = getColumnModel().getColumn(1);
		
		oUserNameColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		oUserNameColumn.setPreferredWidth(145);

		oUserNameColumn.setCellRenderer(cellRenderer);
		
		PersonStatusIconCellRenderer iconRenderer = new PersonStatusIconCellRenderer(personTableModel);
		
		TableColumn oSymbolColumn = getColumnModel().getColumn(2);

		oSymbolColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
		oSymbolColumn.setCellRenderer(iconRenderer);
		oSymbolColumn.setPreferredWidth(20);
		oSymbolColumn.setMaxWidth( 20 );
		
		
		// Column 3 exists only when the model was built with its type column, so it is styled
		// under the same flag.
		if (showTypeColumn == true) {
		
			TableColumn oTypeColumn = getColumnModel().getColumn(3);
	
			oTypeColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
	
			oTypeColumn.setPreferredWidth(35);
			oTypeColumn.setMaxWidth(35);
			
			oTypeColumn.setCellRenderer(cellRenderer);
		}
		
	}
	
	private void resizeColumns() {
	}
	
	public void componentResized(ComponentEvent e) {
		resizeColumns();
	}	
	
	public void componentMoved(ComponentEvent e) {}
	
	public void componentShown(ComponentEvent e) {}
	
	public void componentHidden(ComponentEvent e) {}


}
