/*
 * Builds the 14-column PDF rebalance table with iText. createTable writes two header rows, then
 * walks the report's ReBalanceLine list and hands each line to a renderer chosen by its kind:
 * heading, accrued-interest total, total, line with sub-items, or plain line. Every renderer
 * appends cells in sequence to the same PdfPTable, so each row must fill exactly 14 column slots
 * or all later cells shift. A boolean colour flag is passed through the renderers to alternate row
 * shading. Formatting flags held in BaseReportTable are set before any rows and toggled around the
 * action cells.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.ReBalanceLine;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Column layout used by every renderer, by index: 0 narrow spacer, 1 group/asset name, 2 model
 * value, 3 model %, 4 current %, 5 account, 6 currency, 7 quantity, 8 current value, 9 action, 10
 * proposed quantity, 11 proposed value, 12 resulting value, 13 resulting difference.
 */
public class ReBalReportTable extends BaseReportTable
{
  /**
   * English defaults; the constructor replaces each one with the translate result for its label
   * key before any table is built.
   */
  private String msModelAllocations   = "Model Allocations";
  private String msCurrentPorfolio    = "Current Portfolio";
  private String msProposedChanges    = "Proposed Changes";
  private String msResultingPorfolio  = "Resulting Portfolio";
  private String msGroupAsset         = "Group/Asset";
  private String msAction             = "Action";
  private String msValue              = "Value";
  private String msEstValue           = ".est Value";
  private String msDifference         = "Difference";
  private String msQty                = "Qty";
  private String msPercentageSign     = "%";

  public ReBalReportTable() {
	    internationalize();
  }  
  
  /**
   * Returns the finished table: the header rows, then one or more rows per ReBalanceLine in list
   * order. Only oReBalanceReportData is read. A list entry that is not a ReBalanceLine causes a
   * ClassCastException.
   */
  public PdfPTable createTable( IExpandingTable oReBalanceTable,
                                ReBalanceReportData oReBalanceReportData) throws Exception
  {
    // These are relative weights, not points, and the array length fixes the column count. They
    // sum to 188, so column 1 gets 50/188 of the width, about 207 of 780 points. Changing the
    // count means changing every renderer's cells.
    int iHeaderWidths[] = {  2,   50,   13,   8,  8,  11,   8,   13,  15,   8,  13,  13,   13, 13 };
                          //   0    1     2    3    4    5    6     7    8   9    10   11   12   13 
    PdfPTable oTable = new PdfPTable( iHeaderWidths.length );
    oTable.setTotalWidth( 780 );
    oTable.setWidths( iHeaderWidths );
    oTable.setWidthPercentage( 100 );
    // Lets a tall row break across pages instead of moving whole to the next page.
    oTable.setSplitRows( true );
    // Formatting state kept in the base class and read by the cell helpers below. It must be set
    // before the first row and stays set on this instance afterwards.
    setFormatNoDecimals( true );
    setDisplayZeros( false );
    setPrecision( 2 );
    
    createHeaderLine( oTable );
    // true selects the dark row background and false the light one, as createExpandedHeaderLine
    // shows; the flag flips once per emitted row.
    boolean bLineColour = true;
    
    List oReBalanceTableData = oReBalanceReportData.getReBalanceTableData();
    for( int i=0; i<oReBalanceTableData.size(); i++ )
    {
      ReBalanceLine oLine = (ReBalanceLine)oReBalanceTableData.get( i );
      // The order of tests matters: a heading, accrued-interest total or total is drawn as one row
      // even if it has sub-items. Only other lines with sub-items are expanded.
      if( oLine.isHeading() )
      {
        createSubHeaderLine( oTable, oLine, bLineColour );
        bLineColour = !bLineColour;  
      }      
      else if( oLine.isAccruedIntTotal() )
      {
        createAccruedInterestLine( oTable, oLine, bLineColour );
        bLineColour = !bLineColour;  
      }              
      else if( oLine.isTotal() )
      {
        createTotalLine( oTable, oLine, bLineColour );
        bLineColour = !bLineColour;  
      }        
      else if( oLine.getSubItemCount() > 0 )
      {
        // The expanded renderer emits several rows and flips the colour itself, so its result
        // replaces the flag. Example: with 3 sub-items starting from true, the rows are true,
        // false, true, false, and true is returned.
        bLineColour = createExpandedLine( oTable, 
                                          oLine, 
                                          bLineColour );
      }
      else
      {
        createDataLine( oTable, 
                        oLine, 
                        bLineColour );
        bLineColour = !bLineColour;
      }
    }    
    
    return oTable;
  }  

  /**
   * Draws a summary row followed by one row per sub-item, and returns the colour flag for the next
   * row after them.
   */
  private boolean createExpandedLine( PdfPTable oTable, 
                                      ReBalanceLine oLine,
                                      boolean bLineColour ) throws Exception
  {    
    createExpandedHeaderLine( oTable, 
                              oLine, 
                              bLineColour );
    // Flipped after the summary row so the first sub-item row gets the other shade.
    bLineColour = !bLineColour;
    for( int iSub=0; iSub<oLine.getSubItemCount(); iSub++ )
    {
      ReBalanceLine oSubLine = (ReBalanceLine)oLine.getSubItem( iSub );
      createExpandedDataLine( oTable, 
                              oSubLine, 
                              bLineColour );
      bLineColour = !bLineColour;        
    }       
    return bLineColour;
  }
  
  /**
   * Turns a percentage-difference string into a cell. Values beyond ±999.9 are clamped and skip
   * rounding; other values are rounded by applyRounding to one place. Negative values are written
   * as their magnitude with the trailing true flag, leaving sign display to getPdfPCell. Example:
   * "-12.34" becomes -12.3 and is written as "12.3" with the flag set; "1500" becomes "+999.9".
   */
  private PdfPCell formatPercentageDiffValue( String sPercentDiff, 
                                              boolean bColoured,
                                              boolean bBold, boolean bShade ) 
    throws BadElementException
  {
    double dPercentDiff = M2Formatter.parseNumber( sPercentDiff );
    if( dPercentDiff > 999.9 )
    {
      sPercentDiff = "+999.9";
      return getPdfPCell( sPercentDiff, bColoured, bBold, bShade, false );        
    }    
    if( dPercentDiff < -999.9 )
    {
      sPercentDiff = "-999.9";
      return getPdfPCell( sPercentDiff, bColoured, bBold, bShade, true );        
    }    
    
    dPercentDiff = applyRounding( dPercentDiff, 1 );
    if( dPercentDiff < 0 )
    {
      // String concatenation uses Double.toString, so 12.3 prints as "12.3" and a whole 5.0 prints
      // as "5.0".
      sPercentDiff = ""+-dPercentDiff;   
      return getPdfPCell( sPercentDiff, bColoured, bBold, bShade, true );
    }
    else if( dPercentDiff > 0 )
    {
      sPercentDiff = ""+dPercentDiff;
      return getPdfPCell( sPercentDiff, bColoured, bBold, bShade );
    }
    
    // A value that rounds to exactly zero gives a blank cell.
    return getPdfPCell( "", bColoured, bBold, bShade );
  }

  /**
   * Draws one sub-item row of an expanded group. Columns 0-3 stay blank; the row shows the
   * sub-item's current holding, the suggested change and the resulting figures beneath the summary
   * row.
   */
  private void createExpandedDataLine( PdfPTable oTable, 
                               ReBalanceLine oLine,
                               boolean bLineColour )
    throws BadElementException, MalformedURLException, IOException
  {
    // Builds a new cell from the helper's cell so the colspan over columns 0-1 can be set; the
    // next two cells blank columns 2 and 3.
    PdfPCell oCell = new PdfPCell( getPdfPCell( "", bLineColour, false ) );
    oCell.setColspan( 2 );
    oTable.addCell( oCell );

    oCell = new PdfPCell( getPdfPCell( "", bLineColour, false, true ) );
    oTable.addCell( oCell );

    oCell = new PdfPCell( getPdfPCell( "", bLineColour, false ) );
    oTable.addCell( oCell );

    oTable.addCell( alignPdfCell( getPercentCell( 
                                             oLine.getActualHoldingPercentage(), 
                                             bLineColour, false), 
                                  Element.ALIGN_RIGHT ) );
    
    oTable.addCell( alignPdfCell( getPdfPCell( 
                                             oLine.getAccount(), 
                                             bLineColour, false), 
                                  Element.ALIGN_LEFT ) );
    // A holding without a currency gets an empty currency cell instead of a NullPointerException.
    Currency oCurrency =  oLine.getActualHoldingCcy();
    String sCcy = "";
    if( oCurrency != null ) sCcy = oCurrency.getCode();
    oTable.addCell( alignPdfCell( getPdfPCell( 
                                             sCcy, 
                                             bLineColour, false), 
                                  Element.ALIGN_RIGHT ) );
    
    oTable.addCell( alignPdfCell( 
                        getPdfPCell( oLine.getActualHoldingQty(), 
                                                   bLineColour, false), 
                                  Element.ALIGN_RIGHT ) );
    
    oTable.addCell( alignPdfCell( getPdfPCell( 
                                             oLine.getActualHoldingValue(), 
                                             bLineColour, false, true), 
                                  Element.ALIGN_RIGHT ) );
    // A null action would throw here. "-" or "Sell" sets the negative flag; createDataLine and
    // createSubHeaderLine use the same rule.
    String sAction = oLine.getSuggestedAction();
    boolean bShowNegative = false; 
    if( sAction.equals("-") || sAction.equals("Sell") ) bShowNegative = true;
    
    // The action is text, so display-as-string is on for this one cell only. Leaving it on would
    // make later cells built by this instance display as strings as well.
    setDisplayAsString( true );
    oCell = getPdfPCell( sAction,
                                             bLineColour, false, true, bShowNegative );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_CENTER ) );
    setDisplayAsString( false );
    
    oTable.addCell( alignPdfCell( 
                        getPdfPCell( oLine.getSuggestedQty(), 
                                                   bLineColour, false, true), 
                                  Element.ALIGN_RIGHT ) );

    oTable.addCell( alignPdfCell( 
                        getPdfPCell( oLine.getSuggestedValue(), 
                                                   bLineColour, false, true), 
                                  Element.ALIGN_RIGHT ) );

    oTable.addCell( alignPdfCell( getPdfPCell( 
                                             oLine.getResultingValue(), 
                                             bLineColour, false, true), 
                                  Element.ALIGN_RIGHT ) );

    oCell =getPdfPCell( 
                        oLine.getResultingDiffAmount(), 
                        bLineColour, false, true);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );

  }  
 
  /**
   * Summary row for a group with sub-items: group name, model value and percentage, and the
   * group's suggested action, quantity and value. Current-portfolio columns 4-8 and resulting
   * columns 12-13 stay blank; the sub-item rows below fill them.
   */
  private void createExpandedHeaderLine( PdfPTable oTable, 
                                 ReBalanceLine oLine,
                                 boolean bLineColour ) throws Exception
  {
    // This cell has no content and no border; its background is set by hand to the row shade to
    // fill column 0.
    PdfPCell oCell = new PdfPCell();
    oCell.setBorder( PdfPCell.NO_BORDER );
    if( bLineColour ) oCell.setBackgroundColor( moRowDarkColour );
    else oCell.setBackgroundColor( moRowLightColour );
    oTable.addCell( oCell );

    oCell = new PdfPCell(  getPdfPCell( 
                                      oLine.getAssetGroupName(),
                                      bLineColour, false ) );
    oTable.addCell( oCell );
    
    oCell = getPdfPCell( oLine.getModelValue(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );
    
    oCell = getPercentCell( oLine.getModelPercentage(), 
                                bLineColour, false, false);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );

    // Blank span over columns 4-7; the next cell blanks column 8.
    oCell = new PdfPCell(  getPdfPCell( "", bLineColour, false) );
    oCell.setColspan( 4 );
    oTable.addCell( oCell );
    
    oTable.addCell( new PdfPCell( getPdfPCell( "", bLineColour, false, true) ) );
    
    oCell = getPdfPCell( oLine.getSuggestedAction(), 
                                                 bLineColour, false, true );
    
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_CENTER ) );
    
    oCell = getPdfPCell( 
                oLine.getSuggestedQty(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );

    oCell = getPdfPCell( 
                oLine.getSuggestedValue(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );
    
    // Blank over columns 12-13, completing 1+1+1+1+4+1+1+1+1+2 = 14 slots.
    oCell = new PdfPCell( getPdfPCell( "", bLineColour, false, true) );
    oCell.setColspan( 2 );
    oTable.addCell( oCell );
  }
  
  /**
   * Draws a plain asset line with one single-column cell in each of the 14 slots. createTable
   * calls it only for lines that are not headings or totals and have no sub-items.
   */
  private void createDataLine( PdfPTable oTable, 
                               ReBalanceLine oLine,
                               boolean bLineColour ) throws Exception
  {
    PdfPCell oCell = null;
    
    if( oLine.getSubItemCount() > 1 )
    {
      oCell = new PdfPCell();
      oCell.setBorder( PdfPCell.NO_BORDER );
      if( bLineColour ) oCell.setBackgroundColor( moRowDarkColour );
      else oCell.setBackgroundColor( moRowLightColour );
      oTable.addCell( oCell );
    }
    else 
    {
      oTable.addCell( getPdfPCell( "", bLineColour, false ) );
    }

    
    // Plain rows take the column 1 text from getHeading; summary, total and interest rows use
    // getAssetGroupName.
    oCell =getPdfPCell( oLine.getHeading(), 
                                              bLineColour, false 
                                          );
    oTable.addCell( oCell );
    
    oCell = getPdfPCell( oLine.getModelValue(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPercentCell( oLine.getModelPercentage(), 
                                bLineColour, false);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPercentCell( oLine.getActualHoldingPercentage(), 
                                bLineColour, false);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getAccount(), bLineColour, false);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_LEFT ) );      

    Currency oCurrency =  oLine.getActualHoldingCcy();
    String sCcy = "";
    if( oCurrency != null ) sCcy = oCurrency.getCode(); 
    oCell = getPdfPCell( sCcy, bLineColour, false, false);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getActualHoldingQty(), bLineColour, false, false);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getActualHoldingValue(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );

    String sAction = oLine.getSuggestedAction();
    boolean bShowNegative = false; 
    if( sAction.equals("-") || sAction.equals("Sell") ) bShowNegative = true;
    
    // Reset immediately after the action cell so the amount cells below are not displayed as
    // strings.
    setDisplayAsString( true );
    oCell =getPdfPCell( sAction,
                                              bLineColour, false, true, bShowNegative );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_CENTER ) );          
    setDisplayAsString( false );

    oCell = getPdfPCell( oLine.getSuggestedQty(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getSuggestedValue(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getResultingValue(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getResultingDiffAmount(), bLineColour, false, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );
    
  }

  /**
   * Heading row for an asset group. The third getPdfPCell argument, bold in
   * formatPercentageDiffValue's naming, is true here and false in data rows. The header-styled
   * heading spans columns 0-1, and columns 5-7 are one blank span. Slots: 2+1+1+1+3 plus six
   * single cells = 14.
   */
  private void createSubHeaderLine( PdfPTable oTable, 
                                    ReBalanceLine oLine, boolean bLineColour ) 
  throws BadElementException
  {
    PdfPCell oCell;        
    
    oCell = getHeaderPdfPCell(  oLine.getHeading(), bLineColour );
    oCell.setColspan( 2 );
    oTable.addCell( oCell );
    
    oCell = getPdfPCell( oLine.getModelValue(), bLineColour, true, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPercentCell( oLine.getModelPercentage(), bLineColour, true);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      
    
    oCell = getPercentCell( 
        oLine.getActualHoldingPercentage(), bLineColour, true);
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getHeaderPdfPCell( "", bLineColour );
    oCell.setColspan( 3 );
    oTable.addCell( oCell );
    
    oCell = getPdfPCell( oLine.getActualHoldingValue(), bLineColour, true, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );
    
    String sAction = oLine.getSuggestedAction();
    boolean bShowNegative = false; 
    if( sAction.equals("-") || sAction.equals("Sell") ) bShowNegative = true;
    
    setDisplayAsString( true );
    oCell =getPdfPCell( sAction, bLineColour, true, true, bShowNegative );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_CENTER ) );          
    setDisplayAsString( false );


    oCell = getPdfPCell( oLine.getSuggestedQty(), bLineColour, true, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getSuggestedValue(), bLineColour, true, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getResultingValue(), bLineColour, true, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getResultingDiffAmount(), bLineColour, true, true );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );
    
  }  
  
  /**
   * Writes both header rows, each cell with a thin white right border between neighbours. The
   * first row groups columns with spans 4, 5, 3 and 2, totalling 14. The second labels single
   * columns, except Group/Asset, which spans 2.
   */
  private void createHeaderLine( PdfPTable oTable ) throws BadElementException
  {
    PdfPCell oCell =  alignPdfCell( getHeaderPdfPCell( msModelAllocations ), 
                                    Element.ALIGN_CENTER );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE );
    oCell.setColspan( 4 );
    oTable.addCell( oCell );

    oCell =  alignPdfCell( getHeaderPdfPCell( msCurrentPorfolio ), 
                           Element.ALIGN_CENTER );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oCell.setColspan( 5 );
    oTable.addCell( oCell );

    oCell =  alignPdfCell( getHeaderPdfPCell( msProposedChanges ),
                           Element.ALIGN_CENTER );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oCell.setColspan( 3 );    
    oTable.addCell( oCell );

    oCell =  alignPdfCell( getHeaderPdfPCell( msResultingPorfolio ),
                           Element.ALIGN_CENTER );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oCell.setColspan( 2 );    
    oTable.addCell( oCell );

    // The second header row begins here; Group/Asset covers spacer column 0 and name column 1.
    oCell =  alignPdfCell( getHeaderPdfPCell( msGroupAsset ),
                           Element.ALIGN_LEFT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oCell.setColspan( 2 );    
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msValue ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE );    
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msPercentageSign ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );

    oCell =  alignPdfCell( getHeaderPdfPCell( msPercentageSign ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );

    // msAccount and msCcy are not declared in this class, so they are inherited.
    oCell =  alignPdfCell( getHeaderPdfPCell( msAccount ),
                           Element.ALIGN_LEFT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msCcy ),
                           Element.ALIGN_CENTER );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );

    oCell =  alignPdfCell( getHeaderPdfPCell( msQty ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msValue ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msAction ),
                           Element.ALIGN_CENTER );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );

    oCell =  alignPdfCell( getHeaderPdfPCell( msQty ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msEstValue ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
    
    // Proposed value (column 11) and resulting value (column 12) both use the estimated-value
    // label.
    oCell =  alignPdfCell( getHeaderPdfPCell( msEstValue ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
    
    oCell =  alignPdfCell( getHeaderPdfPCell( msDifference ),
                           Element.ALIGN_RIGHT );
    oCell.setBorderWidthRight( .5f );
    oCell.setBorderColorRight( Color.WHITE ); 
    oTable.addCell( oCell );
  };
  
  /**
   * Total row: a label over columns 0-1, then model, current, proposed and resulting money totals
   * with blank spans between. Slots: 2+1+5+1+2+1+1+1 = 14.
   */
  private void createTotalLine( PdfPTable oTable, 
                                ReBalanceLine oLine, boolean bLineColour ) 
    throws BadElementException
  {   
    PdfPCell oCell = getHeaderPdfPCell( oLine.getAssetGroupName(), bLineColour );
    oCell.setColspan( 2 );
    oTable.addCell( oCell );
    
    oCell = getPdfPCell( oLine.getModelValue(), bLineColour, true, true  );
    // BOTTOM and TOP are separate bit flags, so their sum draws both lines; this replaces the
    // border the helper set.
    oCell.setBorder( Rectangle.BOTTOM + Rectangle.TOP );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    // Blank header-styled span over columns 3-7.
    oCell = getHeaderPdfPCell( "", bLineColour );
    oCell.setColspan( 5 );
    oTable.addCell( oCell );
        
    oCell = getPdfPCell( oLine.getActualHoldingValue(), bLineColour, true, true );
    oCell.setBorder( Rectangle.BOTTOM + Rectangle.TOP );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    // Blank over action and proposed quantity, columns 9-10.
    oCell = getPdfPCell( "", bLineColour, true, true );
    oCell.setColspan( 2 );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getSuggestedValue(), bLineColour, true, true );
    oCell.setBorder( Rectangle.BOTTOM + Rectangle.TOP );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getResultingValue(), bLineColour, true, true );
    oCell.setBorder( Rectangle.BOTTOM + Rectangle.TOP );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    oCell = getPdfPCell( oLine.getResultingDiffAmount(), bLineColour, true, true );
    oCell.setBorder( Rectangle.BOTTOM + Rectangle.TOP );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    bLineColour = !bLineColour;
  }

  /**
   * Accrued-interest row: only the current value in column 8 holds a figure, ruled above and
   * below. Slots: 2+1+5+1+5 = 14.
   */
  private void createAccruedInterestLine( PdfPTable oTable, 
                                          ReBalanceLine oLine, 
                                          boolean bLineColour ) 
    throws BadElementException
  {   
    PdfPCell oCell = getHeaderPdfPCell( oLine.getAssetGroupName(), bLineColour );
    oCell.setColspan( 2 );
    oTable.addCell( oCell );
    
    // Column 2 is blank here, and the next cell blanks columns 3-7.
    oCell = getPdfPCell( "", bLineColour, true, true  );
    oTable.addCell( oCell );

    oCell = getPdfPCell( "", bLineColour );
    oCell.setColspan( 5 );
    oTable.addCell( oCell );
        
    oCell = getPdfPCell( oLine.getActualHoldingValue(), bLineColour, true, true );
    oCell.setBorder( Rectangle.BOTTOM + Rectangle.TOP );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    // Closing blank span over columns 9-13.
    oCell = getPdfPCell( "", bLineColour, true, true );
    oCell.setColspan( 5 );
    oTable.addCell( alignPdfCell( oCell, Element.ALIGN_RIGHT ) );      

    bLineColour = !bLineColour;
  }

  /**
   * Called from the constructor, so the translated labels are in place before createHeaderLine
   * reads them.
   */
  private void internationalize()
  {
    msModelAllocations  = translate( "LAB0969" );
    msCurrentPorfolio   = translate( "LAB0829" );
    msProposedChanges   = translate( "LAB0830" );
    msResultingPorfolio = translate( "LAB0831" );
    msGroupAsset        = translate( "LAB0108" );
    msAction            = translate( "LAB0006" );
    msValue             = translate( "LAB0236" );
    msEstValue          = translate( "LAB0966" );
    msDifference        = translate( "LAB0964" );
    msQty               = translate( "LAB0169" );
    msPercentageSign    = translate( "LAB0248" );
  }

}
