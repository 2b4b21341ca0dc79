package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the 12-column PDF table for the income entitled report. Every row writer must add cells
 * whose column spans total exactly 12, or later cells shift into the wrong columns.
 */
public class IncomeEntitledStdReportTable extends BaseReportTable
{
	private Client moClient;
	private Currency moValCcy;
	private String moCurrentReportType;
	
	/**
	 * These formatters belong to this table object and are not shared. The dd/MM/yyyy format is
	 * used for paid dates and for most entitled dates.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * This month and year format is used only for consolidated rows in the monthly report type.
	 */
	private SimpleDateFormat mmmDateFormat = new SimpleDateFormat("MMM-yyyy");
	
	public PdfPTable createTable(IRowBeanExpandingTable oIncomeTable, IncomeEntitledSearchResults oIncomeSearchResult, Client client, String oIncomeType, Currency valCcy)
		throws Exception
	{
		//Set the client of the report
		this.moClient = client;
		// This must be set before createHeaderLine runs, because the income header reads the
		// currency code from it.
		this.moValCcy = valCcy;
		
		//Set the income type being run (used to display formatting in rows)
		this.moCurrentReportType = oIncomeType;
		
		//Set showing decimal places
		setFormatNoDecimals(false);
		
		//Get the rows
		RowBean[] oRows = oIncomeSearchResult.getResults();
		
		//If we have no rows, then just return null
		if (oRows.length==0)
			return null;
		
		//Column widths, the first column being the expander column
		int iHeaderWidths[] = {1, 7, 7, 6, 6, 13, 24, 14, 10, 7, 7, 10};
		
		//Create the table
	      PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
	      
	      //Set the width of the table
	      oTable.setTotalWidth(780f);
	
	      // Widths are relative. They sum to 112, so on the 780 point total width the expander
	      // column gets about 7 points (780 * 1 / 112) and the asset name column about 167 points
	      // (780 * 24 / 112).
	      oTable.setWidths(iHeaderWidths);
	      
		  // The percentage controls the layout on the page. The 780 point total width is what
		  // getAbsoluteWidths reports when createDataLine reads the column widths.
		  oTable.setWidthPercentage(100);
	      
	      //Setting split rows to true allows rows to split over pages
	      oTable.setSplitRows(true);
	      
	      //Write a header for the data table
	      createHeaderLine(oTable);
	      
	      // True selects the dark row colour, so the first data row is dark.
	      boolean bLineColour = true;
	            
	      //Add the data rows
		  for (int iLine=0;iLine<oRows.length;iLine++)
		  {
			  //Get the line from the result set
			  RowBean oLine = oRows[iLine];
			  		  
			  //Check to see if this line is a consolidation row first
			  if (oLine instanceof ConsolidationRowBean)
			  {
				  
				  //Check to see if this row is expanded
				  if (oIncomeTable!=null && ((RowBeanExpandingTable)  oIncomeTable).isExpanded(oLine))
					  bLineColour = createExpandedLine(oTable, oLine, bLineColour);
				  else
				  {
					  //Write a data line from this row
					  this.createSubHeaderLine(oTable, (ConsolidationRowBean) oLine, bLineColour);
						  
					  // Each collapsed row flips the stripe, so neighbouring rows alternate
					  // colour.
					  bLineColour = !bLineColour;
				  }
			  }
			  else
			  {
				  //Check to see if this line is expanded
				  if (oIncomeTable!=null && ((RowBeanExpandingTable)  oIncomeTable).isExpanded(oLine))
					  bLineColour = createExpandedLine(oTable, oLine, bLineColour);
				  else
				  {
					  //Write a data line from this row
					  this.createDataLine(oTable, (IncomeEntitlementRowBean) oLine, bLineColour);
						  
					  // The stripe is flipped even when a row writes no cells, because
					  // createSubHeaderLine skips rows that are not income entitlement rows.
					  bLineColour = !bLineColour;
				  }
			  }
		  }
		  

          //Write a total line for the table
	      this.createTotalLine(oTable, oIncomeSearchResult.getTotalRow(), bLineColour);
	      
	      bLineColour = !bLineColour;
	      
	      return oTable;
	}
	
	/**
	 * Writes a consolidation row as a header line, then each of its consolidated rows. It returns
	 * the stripe flag for whatever row comes next. The row must be both an
	 * IncomeEntitlementRowBean and a ConsolidationRowBean, or one of the casts throws
	 * ClassCastException.
	 */
	private boolean createExpandedLine(PdfPTable oTable, RowBean oLine, boolean bLineColour)
		 throws Exception
	{
          // The header line takes the current stripe colour. The flag is toggled afterwards so the
          // first sub row uses the other colour.
          this.createExpandedHeaderLine(oTable, (IncomeEntitlementRowBean) oLine, bLineColour);
          
          bLineColour = !bLineColour;
          
          //Now print the expanded rows
          RowBean[] subRows = ((ConsolidationRowBean) oLine).getConsolidatedRows();
          
          for (int iSub=0;iSub<subRows.length;iSub++)
          {
        	  System.out.println("Creating sub row: " + iSub);
        	  
        	  RowBean oSubLine = subRows[iSub];
        	  
        	  //Only income entitlement sub rows are written
        	  if (oSubLine instanceof IncomeEntitlementRowBean)
            	  this.createExpandedDataLine(oTable, (IncomeEntitlementRowBean) oSubLine, bLineColour);
        	  
        	  // The flag is toggled even when a sub row is not an income entitlement row and
        	  // writes nothing, so a skipped row still uses up a stripe.
        	  bLineColour = !bLineColour;
          }
          
          // The caller must carry this value on, so the stripes keep alternating after the
          // expanded block.
          return bLineColour;
	}
	
	/**
	 * Writes one consolidated row inside an expanded block. It adds 12 cells in the same order as
	 * the header, starting with an empty indent cell in the expander column.
	 */
	private void createExpandedDataLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour)
		 throws BadElementException, MalformedURLException, IOException
	{	
		//Add an empty indent cell
		PdfPCell oCell = new PdfPCell(this.getPdfPCell("", bLineColour, false));
		oTable.addCell(oCell);
		
		//Add the 'date entitled' field
		if (oLine.getDateEntitled()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, false), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.alignPdfCell(this.getPdfPCell("", bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the date paid field
		if (oLine.getDatePaid()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(this.dateFormat.format(oLine.getDatePaid())  + "", bLineColour, false), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.alignPdfCell(this.getPdfPCell("", bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Type' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Subtype' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Symbol code' field 
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getSymbolExchange(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Asset name' field 
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getAssetName(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Account' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getHoldingAccount(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Quantity Entitled' field
		if (oLine.getQuantityEntitled()!=0)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getQuantityEntitled() + "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Income Rate' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		//Add the 'Income Currency' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeCurrency(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		//Add the 'Income Amount' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeAmountValCcy()+ "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		bLineColour = !bLineColour;
	}
	
	/**
	 * Writes the summary line that heads an expanded block. The date entitled, symbol, asset name,
	 * account and amount cells are created with the last getPdfPCell argument set to true, unlike
	 * the plain rows. Null values become empty cells so the column count stays at 12.
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour)
		 throws Exception
	{
		// This cell is built directly rather than through getPdfPCell, so the border and the
		// stripe colour have to be set by hand here.
		PdfPCell oCell = new PdfPCell();
		oCell.setBorder(Rectangle.NO_BORDER);
		
        // This mirrors the stripe rule used elsewhere: true means dark and false means light.
        if (bLineColour)
        	oCell.setBackgroundColor(this.moRowDarkColour); 
     	else
     		oCell.setBackgroundColor(this.moRowLightColour);
		
		//Add an empty indent cell
     	oTable.addCell(oCell);
		
		//Add the 'date entitled' field
		if (oLine.getDateEntitled()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, true), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the date paid field
		if (oLine.getDatePaid()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(this.dateFormat.format(oLine.getDatePaid()) + "", bLineColour, false), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Type' field
		if (oLine.getIncomeType()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Subtype' field
		if (oLine.getIncomeSubType()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Symbol code' field
		if (oLine.getSymbolExchange()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getSymbolExchange(), bLineColour, true), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Asset name' field 
		if (oLine.getAssetName()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getAssetName(), bLineColour, true), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Account' field
		if (oLine.getHoldingAccount()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getHoldingAccount(), bLineColour, true), PdfPCell.ALIGN_LEFT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Quantity Entitled' field
		if (oLine.getQuantityEntitled()!=0)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getQuantityEntitled() + "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Income Rate' field
		if (oLine.getIncomeRateFormatted()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Income Currency' field
		if (oLine.getIncomeCurrency()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeCurrency(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Income Amount' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeAmountValCcy()+ "", bLineColour, true), PdfPCell.ALIGN_RIGHT));
	}
	
	/**
	 * Writes one collapsed, non-consolidated row. It adds 12 cells, starting with the blank
	 * expander cell.
	 */
	private void createDataLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour)
		 throws Exception
	{		
		//Get the column widths
		float fWidths[] = oTable.getAbsoluteWidths();
		
		//Add a blank cell for the expand icon
		oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'date entitled' field
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// This cell is given the width of the third column through fWidths[2]. The other cells in
		// this row take their width from the table.
		if (oLine.getDateEntitled()!=null)
			oTable.addCell(this.getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, false, fWidths[2]));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false, fWidths[2]));
		
		//Add the date paid field
		if (oLine.getDatePaid()!=null)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(dateFormat.format(oLine.getDatePaid()) + "", bLineColour, false), PdfPCell.ALIGN_LEFT));			   			
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the type field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the subtype field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Symbol code & exchange' field 
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getSymbolExchange(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Asset name' field 
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getAssetName(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Account' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getHoldingAccount(), bLineColour, false), PdfPCell.ALIGN_LEFT));
		
		//Add the 'Quantity Entitled' field
		if (oLine.getQuantityEntitled()!=0)
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getQuantityEntitled()+ "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
		else
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
		
		//Add the 'Income Rate' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		//Add the 'Income Currency' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeCurrency(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		//Add the 'Income Amount' field
		oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeAmountValCcy()+ "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
		
		
		bLineColour = !bLineColour;
	}
	
	/**
	 * Writes a collapsed consolidation row. If the row is not also an IncomeEntitlementRowBean, no
	 * cells are added at all, yet the caller still flips the stripe colour.
	 */
	private void createSubHeaderLine(PdfPTable oTable, ConsolidationRowBean cLine, boolean bLineColour)
		throws BadElementException
	{
		
		//Only consolidation rows that are also income entitlement rows are written
		if (cLine instanceof IncomeEntitlementRowBean)
		{
			// Every field except the income amount is checked for null and replaced by an empty
			// cell, so the row always has 12 cells.
			IncomeEntitlementRowBean oLine = (IncomeEntitlementRowBean) cLine;
			
			//Add a blank cell for the expand icon
			oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'date entitled' field
			if (oLine.getDateEntitled()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(getFormatedDate(oLine.getDateEntitled(), oLine), bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the date paid field
			if (oLine.getDatePaid()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(this.dateFormat.format(oLine.getDatePaid()) + "", bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Type' field
			if (oLine.getIncomeType()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Subtype' field
			if (oLine.getIncomeSubType()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeSubType(), bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Symbol exchange' field 
			if (oLine.getSymbolExchange()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getSymbolExchange(), bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Asset name' field
			if (oLine.getAssetName()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getAssetName(), bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Account' field 
			if (oLine.getHoldingAccount()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getHoldingAccount(), bLineColour, false), PdfPCell.ALIGN_LEFT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Quantity Entitled' field
			if (oLine.getQuantityEntitled()!=0)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getQuantityEntitled()+ "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Income Rate' field
			if (oLine.getIncomeRateFormatted()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeRateFormatted(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Income Currency' field
			if (oLine.getIncomeCurrency()!=null)
				oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeCurrency(), bLineColour, false), PdfPCell.ALIGN_RIGHT));
			else
				oTable.addCell(this.getPdfPCell("", bLineColour, false));
			
			//Add the 'Income Amount' field
			oTable.addCell(this.alignPdfCell(this.getPdfPCell(oLine.getIncomeAmountValCcy()+ "", bLineColour, false), PdfPCell.ALIGN_RIGHT));
		}
	}

		
	
	/**
	 * Make the header line for the table  
	 */
	private void createHeaderLine(PdfPTable oTable)
		 throws BadElementException
	{
		   		// This empty header cell sits above the expander column.
		   		oTable.addCell(this.getHeaderPdfPCell(""));
		   		
		   		//Add the 'Date Entitled' field
		   		PdfPCell oCell = this.getHeaderPdfPCell(msDateEntitled);
		   		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Date Paid' field
		   		oCell = this.getHeaderPdfPCell(msDatePaid);
		   		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Type' field, spanning the type and subtype columns
		   		oCell = this.getHeaderPdfPCell(msIncomeType);
		   		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		   		// The income type header spans two columns, covering both the type and subtype
		   		// data cells. So the header adds 11 cells but fills all 12 columns.
		   		oCell.setColspan(2);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Symbol code' field
		   		oCell = this.getHeaderPdfPCell(msSymbolCode);
		   		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Asset name' field
		   		oCell = this.getHeaderPdfPCell(msAssetName);
		   		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Account' field
		   		oCell = this.getHeaderPdfPCell(msAccount);
		   		oCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Quantity Entitled' field
		   		oCell = this.getHeaderPdfPCell(msHoldingEntitlement);
		   		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Income Rate' field
		   		oCell = this.getHeaderPdfPCell(msIncomeRate);
		   		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Income Currency' field
		   		oCell = this.getHeaderPdfPCell(msIncomeCurrency);
		   		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		   		oTable.addCell(oCell);
		   		
		   		//Add the 'Income Amount (Val Ccy)' field
		   		StringBuffer incomeHeaderWithValCcy = new StringBuffer();
		   		// This builds a two-line header such as "Income" over "(GBP)". The currency code
		   		// comes from moValCcy, which must be non-null here.
		   		incomeHeaderWithValCcy.append(msIncome)
		   		.append("\n")
		   		.append("(")
		   		.append(moValCcy.getCode())
		   		.append(")");
		   		oCell = this.getHeaderPdfPCell(incomeHeaderWithValCcy.toString());
		   		oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		   		oTable.addCell(oCell);
		   		
		   		// The first row is marked as the header, so it repeats at the top of every page
		   		// the table spans.
		   		oTable.setHeaderRows(1);
	}

	/**
	 * Format the date based on the particular report being run
	 */
	private String getFormatedDate(Date date, IncomeEntitlementRowBean oLine)
	{
		//Consolidated rows of the monthly report are shown by month
		if ((this.moCurrentReportType.equals("IncomeEntitledStdByMonth")) && (oLine instanceof ConsolidationRowBean))
			return this.mmmDateFormat.format(date);
		else
			return this.dateFormat.format(date);
	}
	
	/**
	 * Write the overall totals data to the table
	 */
	private void createTotalLine(PdfPTable oTable, IncomeEntitlementRowBean oLine, boolean bLineColour)
		 throws BadElementException
	{
		//Set the font to be bold
		this.setCurrentFont(java.awt.Font.BOLD, Color.BLACK);
		
		// The bold font is set before these cells are created, so every cell in the total line
		// picks it up until the font is reset below.
		oTable.addCell(this.getPdfPCell("", bLineColour, true));
		
		//Add the totals field
		PdfPCell oCell = this.getPdfPCell(msTotals, bLineColour, true);
		// This span covers the date entitled through account columns. With the leading blank cell,
		// the quantity cell, the two-column gap and the amount cell, the row fills 1 + 7 + 1 + 2 +
		// 1 = 12 columns.
		oCell.setColspan(7);
		oTable.addCell(oCell);
		
		//Add the 'Quantity Entitled' field
		if (oLine.getQuantityEntitled()!=0)
			oCell = this.getPdfPCell(oLine.getQuantityEntitled() + "", bLineColour, true);
		else
			oCell = this.getPdfPCell("", bLineColour, false);

		// Right alignment is applied whichever branch built the quantity cell, so a blank quantity
		// cell keeps the same alignment.
		oCell = this.alignPdfCell(oCell, PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		
		//Empty cells for income rate and currency
		oCell = this.getPdfPCell("", bLineColour, true);
		// The blank cell spans the income rate and income currency columns, because no total is
		// shown for either.
		oCell.setColspan(2);
		oTable.addCell(oCell);
		
		//Add the 'Income Amount' field
		oCell = this.getPdfPCell(oLine.getIncomeAmountValCcy()+ "", bLineColour, true);
		oCell = this.alignPdfCell(oCell, PdfPCell.ALIGN_RIGHT);
		oTable.addCell(oCell);
		
		
		bLineColour = !bLineColour; 
		
		//Reset the font back to normal
		this.setCurrentFont(java.awt.Font.PLAIN, Color.BLACK);
	}
}
