package com.ralbera.m2crm.home.homedetail;

import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.util.ArrayList;
import java.util.List;

public class RoaExecutiveTableRow extends AbstractExecutiveTableRow{
	
	
	public RoaExecutiveTableRow(final ExecutiveImpl executive, int count, int ypos, final ExecutiveRowClickObserver observer, final int index) {
		// The count is passed on as display text along with the fixed value 350.
		super(executive, ""+count, ypos, observer, index, 350);
	}
	
	/**
    * List of RoA rows.
    */
   private List<RoATableRow> clientRows = new ArrayList<RoATableRow>();

   
   /**
    * Adds the given RoA row.
    * 
    * @param clientRow RoATableRow
    */
   void addClientRow(RoATableRow clientRow)  {
	   // Rows are kept in insertion order; duplicates are not checked.
	   clientRows.add(clientRow);
   }

	/**
    * Returns the RoA rows.
    * 
    * @return List<RoATableRow>
    */
	public List<RoATableRow> getClientRows() {
	   return clientRows;
   }
   
   /**
    * Overwritten method.
    * 
    * @param width int
    * @see AbstractExecutiveTableRow#resizeRow(int)
    */
   @Override
   public void resizeRow(int width)  {
	   // Resizing is forwarded to every child RoA row, so their column widths follow this row's
	   // width.
	   for (RoATableRow childRow : clientRows) {
		  childRow.resizeRow(width);
	   }
	   this.repaint();
   }

}
