/*
 * Builds an eleven-column PDF table that compares a model allocation with the current portfolio,
 * one row for each rebalance line. createTable sets the shared formatting flags, loads the up and
 * down arrow images into fields, writes two header rows, and then sends each ReBalanceLine to a
 * row builder chosen by its kind. Every row builder must add cells whose colspans sum to exactly
 * eleven so that PdfPTable keeps rows aligned. A single boolean is passed through the builders to
 * alternate dark and light shading; expanded groups return it because they add several rows.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.ReBalanceLine;
import com.ralbera.m2crm.strategy.ReBalanceTableData;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class CurrStratReportTable extends BaseReportTable
{
//  internationalization
private String msModelAllocations="Model Allocations";
/**
 * Labels start with these defaults, and internationalize replaces them from the constructor;
 * msSymbol and msWeighting are never translated, so they keep these values.
 */
private String msCurrentPorfolio="Current Portfolio";
private String msGroupAsset="Group/Asset";
private String msSymbol="Symbol";
private String msValue="Value";
private String msWeighting="";
private String msQty="Qty";
private String msPercentageSign="%";

/**
 * The arrow images are loaded by createTable before any row is built and are read by
 * createSubHeaderLine and createExpandedHeaderLine, so those rows depend on createTable having run
 * first.
 */
private Image moUpImage = null;
private Image moDownImage = null;

public CurrStratReportTable()
{
   // translate the labels
   internationalize();
}

/**
 * Returns the finished table for the given data; the rows appear in the same order as the list
 * returned by getReBalanceTableData.
 */
public PdfPTable createTable(ReBalanceTableData oReBalanceTableData) throws Exception
{
   // The widths are relative: they sum to 139, so the group/asset column gets 50/139 of the table
   // width and the first column gets 2/139. The array length also fixes the column count at
   // eleven, which every row builder relies on.
   int[] iHeaderWidths = new int[] { 2, 50, 11, 13, 6, 8, 4, 11, 8, 13, 13 };
   PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
   oTable.setTotalWidth(780);
   oTable.setWidths(iHeaderWidths);
   oTable.setWidthPercentage(100f); // set to table width based on complete table
   // Allows a single tall row to be split across a page break.
   oTable.setSplitRows(true);
   
   // default settings for formatting functions
   setFormatNoDecimals(true);
   // These flags are state inherited from the base class, and the getPdfPCell and getPercentCell
   // calls made later read them, so they must be set before any cell is created.
   setDisplayZeros(false);
   setPrecision(2);
      
   moUpImage = ReportUtils.getImage("/com/ralbera/m2crm/up.gif");
   moDownImage = ReportUtils.getImage("/com/ralbera/m2crm/down.gif");
   
   // create the report table header lines
   createHeaderLine(oTable);
      
   // Starts dark (true) for the first row after the headers, and each builder call flips it once
   // per row it writes.
   boolean bLineColour = true;
   List oReBalanceData = oReBalanceTableData.getReBalanceTableData();
   for ( int i=0; i<oReBalanceData.size(); i++ )
   {
      ReBalanceLine oLine = (ReBalanceLine)oReBalanceData.get(i);
      // The checks run in order, so a line flagged both as heading and total is drawn only as a
      // sub heading. Only lines that have none of the three flags but do have sub items are
      // expanded.
      if ( oLine.isHeading())
      {
        // sub headings
        createSubHeaderLine(oTable, oLine, bLineColour);
        bLineColour = !bLineColour;
      }
      else if ( oLine.isTotal() )
      {
        // group footer lines
        createTotalLine(oTable, oLine, bLineColour);
        bLineColour = !bLineColour;
      }
      else if ( oLine.isAccruedIntTotal() )
      {
        // accrued interest
        createAccruedInterestLine(oTable, oLine, bLineColour);
        bLineColour = !bLineColour;
      }
      else if ( oLine.getSubItemCount() > 0 )
      {
        // expanded line with its sub items
        bLineColour = createExpandedLine(oTable, oLine, bLineColour);
      }
      else
      {
         // data line
         createDataLine(oTable, oLine, bLineColour);
         bLineColour = !bLineColour;
      }
      
   }
   
   return oTable;
}

/**
 * Writes one summary row and then one row per sub item, flipping the shade after each. It returns
 * the shade for the next row; for example, starting dark with 2 sub items gives dark, light, dark
 * and returns false.
 */
private boolean createExpandedLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws Exception
{
  createExpandedHeaderLine(oTable, oLine, bLineColour);
  bLineColour = !bLineColour;
  
  // Now the expanded lines
  for ( int iSub=0; iSub<oLine.getSubItemCount(); iSub++ )
  {
    ReBalanceLine oSubLine = (ReBalanceLine)oLine.getSubItem(iSub);
    createExpandedDataLine(oTable, oSubLine, bLineColour);
    bLineColour = !bLineColour;
  }
  
  return bLineColour;
  
}

/**
 * Clamps the difference to the range -999.9 to +999.9 and otherwise rounds it to two places.
 * Negative values are shown without their minus sign and are passed true as the extra argument
 * instead, as the clamped negative case is. A value that rounds to zero gives an empty cell, so 0
 * shows as blank, not "0.0". For example, -1500 returns "-999.9" and 1200 returns "+999.9".
 */
private PdfPCell formatPercentageDiffValue(String sPercentDiff, boolean bColoured, boolean bBold, boolean bShade) throws BadElementException
{
   // clamp out-of-range values
   double dPercentDiff = M2Formatter.parseNumber(sPercentDiff);
   if (  dPercentDiff > 999.9 )
   {
      sPercentDiff = "+999.9";
      return getPdfPCell(sPercentDiff, bColoured, bBold, bShade, false);
   }
   else if ( dPercentDiff < -999.9 )
   {
      sPercentDiff = "-999.9";
      return getPdfPCell(sPercentDiff, bColoured, bBold, bShade, true);
   }
   else
   {
      // make sure we are not just performing a round to zero
      dPercentDiff = applyRounding(dPercentDiff, 2);
      if ( dPercentDiff < 0 )
      {
          // Negating gives the magnitude as text, so -3.5 becomes "3.5".
          sPercentDiff = (-dPercentDiff)+"";
          return getPdfPCell(sPercentDiff, bColoured, bBold, bShade, true); 
      }
      else if ( dPercentDiff > 0 )
      {
         sPercentDiff = dPercentDiff + "";
         return getPdfPCell(sPercentDiff, bColoured, bBold, bShade);        
      }
   }
   
   return getPdfPCell("", bColoured, bBold, bShade);
}

/**
 * Column count: a blank spanning 2, three blanks, the weight, a blank, account, ccy, qty and value
 * make eleven. The model columns stay empty because the summary row above carries them.
 */
private void createExpandedDataLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws BadElementException, MalformedURLException, IOException
{
    // one sub item line of an expanded group, model columns left blank
    PdfPCell oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
    oCell.setColspan(2);
    oTable.addCell(oCell);   

    oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
    oTable.addCell(oCell);
    
    // The fourth argument true is also passed for the value columns elsewhere, so this blank takes
    // the same formatting as the model value column it sits under.
    oCell = new PdfPCell(getPdfPCell("", bLineColour, false, true));
    oTable.addCell(oCell);
    
    oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
    oTable.addCell(oCell);
    
    // currreport weight
    oTable.addCell(alignPdfCell(getPercentCell(oLine.getActualHoldingPercentage(), bLineColour, false), Element.ALIGN_RIGHT));
    
    oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
    oTable.addCell(oCell);
    
    // account
    oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAccount(), bLineColour, false), Element.ALIGN_LEFT));

    // ccy
    Currency oCurrency = oLine.getActualHoldingCcy();
    oTable.addCell(alignPdfCell(getPdfPCell(oCurrency.getCode(), bLineColour, false), Element.ALIGN_RIGHT));
    
    // currreport qty
    oTable.addCell(alignPdfCell(getPdfPCell(oLine.getActualHoldingQty(), bLineColour, false), Element.ALIGN_RIGHT));
    
    // currreport value
    oTable.addCell(alignPdfCell(getPdfPCell(oLine.getActualHoldingValue(), bLineColour, false, true), Element.ALIGN_RIGHT));

    
}

/**
 * Summary row for a line with sub items. Its cells are the shaded first cell, group name, symbol,
 * model value, model weight, an empty weight, the direction arrow and a blank spanning 4, which
 * make eleven columns. The holding detail appears only on the sub item rows that follow.
 */
private void createExpandedHeaderLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws Exception
{
   // shaded expand column
   PdfPCell oCell = new PdfPCell();
   // A bare cell with no border and only a background colour fills the narrow first column without
   // drawing any text.
   oCell.setBorder(Rectangle.NO_BORDER);

   // set the background colour dark if requested
   if ( bLineColour )
   {
      oCell.setBackgroundColor(this.moRowDarkColour);
   }
   else
   {
      oCell.setBackgroundColor(this.moRowLightColour);
   }
   oTable.addCell(oCell);
   
   // group/index name
   oCell = new PdfPCell(getPdfPCell(oLine.getAssetGroupName(), bLineColour, false));
   oTable.addCell(oCell);
    
    // apply the symbol e.g. CNH0 (for index) or ALT0 (for asset of n code)
    oCell = getPdfPCell(oLine.getSymbolCode(false), bLineColour, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    
    // modelvalue
    oCell = getPdfPCell(oLine.getModelValue(), bLineColour, false, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

    // modelweight
    oCell = getPercentCell(oLine.getModelPercentage(), bLineColour, false, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // empty currreport weight column
    oCell = getPdfPCell("", bLineColour, false);
    oTable.addCell(oCell);
    
    // weight gradient
    oCell = getPdfPCell("", bLineColour, false);
    // Over weight is checked first, so a line that reports both gets the up arrow. If it reports
    // neither, the cell stays blank.
    if ( oLine.isOverWeight(2) )
    {
       oCell.setImage(moUpImage); 
    }
    else if ( oLine.isUnderWeight(2))
    {
       oCell.setImage(moDownImage); 
    }
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
 
    oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
    oCell.setColspan(4);
    oTable.addCell(oCell);    
}

/**
 * Plain holding row. Its cells are the first column, heading, symbol, model value, model weight,
 * actual weight, an empty direction, account, ccy, qty and value, which make eleven.
 */
private void createDataLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws Exception
{
    // shaded expand column for lines with several sub items, else plain blank
    if ( oLine.getSubItemCount() > 1 )
    {
        // no need to use image, as you can shade the background of cells
        PdfPCell oCell = new PdfPCell();
        oCell.setBorder(Rectangle.NO_BORDER);
        
        // set the background colour dark if requested
        if ( bLineColour )
        {
           oCell.setBackgroundColor(this.moRowDarkColour);
        }
        else
        {
           oCell.setBackgroundColor(this.moRowLightColour);
        }
        
        oTable.addCell(oCell);
    }
    else
    {
        oTable.addCell(getPdfPCell("", bLineColour, false));
    }

    // heading
    PdfPCell oCell = getPdfPCell(oLine.getHeading(), bLineColour, false);
    oTable.addCell(oCell);
    
    // The symbol is formatted as text while this flag is on. It must be reset straight after, or
    // the value and percentage cells that follow would also be treated as strings.
    setDisplayAsString(true);

    // symbol
    oCell = getPdfPCell(oLine.getSymbolCode(false), bLineColour, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    
    // reset formatting
    setDisplayAsString(false);

    // modelvalue
    oCell = getPdfPCell(oLine.getModelValue(), bLineColour, false, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // modelweight
    oCell = getPercentCell(oLine.getModelPercentage(), bLineColour, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // currreport weight
    oCell = getPercentCell(oLine.getActualHoldingPercentage(), bLineColour, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // empty weighting column
    oTable.addCell(getPdfPCell("", bLineColour, false));
    
    // account
    oCell = getPdfPCell(oLine.getAccount(), bLineColour, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    
    // currreport ccy
    String sCcy = "";
    Currency oCurrency = oLine.getActualHoldingCcy();
    // A line with no holding currency gets an empty currency cell, not a failed lookup.
    if ( oCurrency != null )
    {
       sCcy = oCurrency.getCode();
    }
    oCell = getPdfPCell(sCcy, bLineColour, false, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // currreport qty
    oCell = getPdfPCell(oLine.getActualHoldingQty(), bLineColour, false, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // currreport value
    oCell = getPdfPCell(oLine.getActualHoldingValue(), bLineColour, false, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
}

/**
 * Group heading row with bold totals. The cells are the heading spanning 2, an empty symbol, model
 * value, model weight, portfolio weight, direction arrow, a blank spanning 3 and the value, which
 * make eleven.
 */
private void createSubHeaderLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws BadElementException
{
    // line heading
    PdfPCell oCell = getHeaderPdfPCell(oLine.getHeading(), bLineColour);
    oCell.setColspan(2);
    oTable.addCell(oCell);

    // empty symbol column
    oCell = getPdfPCell("", bLineColour, false);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

    // model value
    oCell = getPdfPCell(oLine.getModelValue(), bLineColour, true, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // model weight
    oCell = getPercentCell(oLine.getModelPercentage(), bLineColour, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // portfolio weight
    oCell = getPercentCell(oLine.getActualHoldingPercentage(), bLineColour, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    // weighting direction
    oCell = getPdfPCell("", bLineColour, false);
    if ( oLine.isOverWeight(2) )
    {
        oCell.setImage(moUpImage); 
    }
    else if ( oLine.isUnderWeight(2))
    {
        oCell.setImage(moDownImage); 
    }
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    
    // currreport dont have a % link so move over to total
    oCell = getHeaderPdfPCell("", bLineColour);
    oCell.setColspan(3);
    oTable.addCell(oCell);
    
    // currreport value
    oCell = getPdfPCell(oLine.getActualHoldingValue(), bLineColour, true, true);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
}

/**
 * Writes two header rows. The first row has a 5-column model block and a 6-column portfolio block,
 * and the second row labels each of the eleven columns, with group/asset spanning 2. msAccount and
 * msCcy are not declared here, so they come from the base class.
 */
private void createHeaderLine(PdfPTable oTable) throws BadElementException
{
    // model allocations header
    PdfPCell oCell = alignPdfCell(getHeaderPdfPCell(msModelAllocations), Element.ALIGN_CENTER);
    // The thin white right border on each header cell draws a divider between header columns.
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oCell.setColspan(5);
    oTable.addCell(oCell);

    // current portfolio header
    oCell = alignPdfCell(getHeaderPdfPCell(msCurrentPorfolio), Element.ALIGN_CENTER);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oCell.setColspan(6);
    oTable.addCell(oCell);
    
    // group name    
    oCell = alignPdfCell(getHeaderPdfPCell(msGroupAsset), Element.ALIGN_LEFT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oCell.setColspan(2);
    oTable.addCell(oCell);
    
    // secshort - symbol
    oCell = alignPdfCell(getHeaderPdfPCell(msSymbol), Element.ALIGN_LEFT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);

    // model value
    oCell = alignPdfCell(getHeaderPdfPCell(msValue), Element.ALIGN_RIGHT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);
    
    // modelpercent
    oCell = alignPdfCell(getHeaderPdfPCell(msPercentageSign), Element.ALIGN_RIGHT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);
    
    // currret percent
    oCell = alignPdfCell(getHeaderPdfPCell(msPercentageSign), Element.ALIGN_RIGHT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);
    
    // modelpercent diffrence/ increase/decrease
    oCell = alignPdfCell(getHeaderPdfPCell(msWeighting), Element.ALIGN_LEFT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);
    
    // account number
    oCell = alignPdfCell(getHeaderPdfPCell(msAccount), Element.ALIGN_LEFT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);

    // currreport ccy report
    oCell = alignPdfCell(getHeaderPdfPCell(msCcy), Element.ALIGN_CENTER);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);
    
    // currreport qty report
    oCell = alignPdfCell(getHeaderPdfPCell(msQty), Element.ALIGN_RIGHT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);

    // currreport value report
    oCell = alignPdfCell(getHeaderPdfPCell(msValue), Element.ALIGN_RIGHT);
    oCell.setBorderWidthRight(0.5f);
    oCell.setBorderColorRight(Color.WHITE);
    oTable.addCell(oCell);
}

/**
 * Total row. The cells are the group name spanning 3, the model value, a blank spanning 6 and the
 * holding value, which make eleven.
 */
private void createTotalLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws BadElementException
{
    // line heading
    PdfPCell oCell = getHeaderPdfPCell(oLine.getAssetGroupName(), bLineColour);
    oCell.setColspan(3);
    oTable.addCell(oCell);

    // model value
    oCell = getPdfPCell(oLine.getModelValue(), bLineColour, true, true);
    // Rectangle border constants are bit flags, so adding TOP and BOTTOM draws rules above and
    // below the total only.
    oCell.setBorder(Rectangle.TOP+Rectangle.BOTTOM);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

    // blank span up to the value column
    oCell = getHeaderPdfPCell("", bLineColour);
    oCell.setColspan(6);
    oTable.addCell(oCell);

    // currret value
    oCell = getPdfPCell(oLine.getActualHoldingValue(), bLineColour, true, true);
    oCell.setBorder(Rectangle.TOP+Rectangle.BOTTOM);
    oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    
    bLineColour = !bLineColour;
}

/**
 * Accrued interest row with the same span layout as the total row: 3, then 1, then 6, then 1. The
 * model value cell is left empty, and only the holding value gets the top and bottom rules.
 */
private void createAccruedInterestLine(PdfPTable oTable, ReBalanceLine oLine, boolean bLineColour) throws BadElementException
{
   // title
   PdfPCell oCell = getHeaderPdfPCell(oLine.getAssetGroupName(), bLineColour);
   oCell.setColspan(3);
   oTable.addCell(oCell);

   // model value
   oCell = getPdfPCell("", bLineColour, true, true);
   oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));

   // model gap
   oCell = getPdfPCell("", bLineColour);
   oCell.setColspan(6);  
   oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
   
   // accrued int. value
   oCell = getPdfPCell(oLine.getActualHoldingValue(), bLineColour, true, true);
   oCell.setBorder(Rectangle.TOP+Rectangle.BOTTOM);
   oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
   
   bLineColour = !bLineColour;      
}

/**
 * Called from the constructor so the labels are translated before createHeaderLine reads them. The
 * keys are passed to translate in the base class as they stand.
 */
private void internationalize()
{
    // internationalize
    msModelAllocations = this.translate("LAB0969");
    msCurrentPorfolio = this.translate("LAB0829");
    msGroupAsset = this.translate("LAB0108");
    msValue = this.translate("LAB0236");
    msQty = this.translate("LAB0169");
    msPercentageSign = this.translate("LAB0248");
}

}
