/*
 * Builds the iText PDF table for the client search holding report. createTable picks six or eight
 * columns depending on whether an asset is set and writes one header row through createHeaderLine.
 * It then adds one row per CSHolding with alternating shading and, for an asset search, a total
 * quantity row through createTotalLine. Labels are translated once in the constructor, and
 * createTable stores the parameters and the asset flag in fields that createHeaderLine reads, so
 * those fields must be set before the header is built.
 */
package com.ralbera.m2crm.clients;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.BaseReportTable;

import java.util.List;

public class ClientSearchHoldingReportTable extends BaseReportTable {
     /**
      * Column labels; all but msCompliance are replaced with translated text in the constructor.
      */
     private String msClientId = "ClientId";
     private String msSearchName = "Search Name";
     private String msPhone1 = "Phone1";
     private String msCompliance = "Compliance";
     private String msTownCity = "Town/City";
     private String msAddress = "Address";

     private String msQty = "Quantity";
     private String msCost = "Avg Cost Price";

     //Search parameters of the report
     private ClientSearchHoldingParameters moSearchParameters = null;
     /**
      * Set by createTable and read by createHeaderLine to decide whether the quantity and cost
      * headers are added.
      */
     private boolean mbHasAsset = false ;

     public ClientSearchHoldingReportTable() {
          internationalize();
     }

     public PdfPTable createTable(ClientSearchHoldingParameters oSearchParameters,
                                  List oClients) throws Exception {

          moSearchParameters = oSearchParameters;


          PdfPTable oTable = null;

          //define width of columns
          // "Client Id", "Search Name", "Phone1", "Town/City", "Compliance", "Address"
          if (moSearchParameters.getAsset() == null){
               // Relative widths summing to 135; scaled to the 780-point total width, Client Id
               // gets 15/135 x 780, about 86.7 points.
               int[] iHeaderWidths = {
                                     15, 20, 20, 20, 20, 40
               };
               oTable = new PdfPTable(iHeaderWidths.length);
               oTable.setWidths(iHeaderWidths);
               mbHasAsset = false ;

          }else{

               // With the two holding columns the sum is 165, so Client Id shrinks to 15/165 x
               // 780, about 70.9 points.
               int[] iHeaderWidths = {
                                     15, 20, 20, 20, 20, 40, 15, 15
               };
               oTable = new PdfPTable(iHeaderWidths.length);
               oTable.setWidths(iHeaderWidths);
               // The flag is set before the header row is created, because createHeaderLine uses
               // it to add the quantity and cost headers.
               mbHasAsset = true ;

          }

          // Fixing the total width lets getAbsoluteWidths below return a width in points for each
          // column.
          oTable.setTotalWidth(780);

          oTable.setWidthPercentage(100);
          oTable.setSplitRows(true);

          boolean bLineColour = true;

          // create header
          createHeaderLine(oTable);
          float[] fWidths = oTable.getAbsoluteWidths();

          // Running total of parsed quantities, added to only for an asset search.
          double dQtyTotal = 0.0D ;

          // bLineColour is false for rows 0, 2 and 4 and true for odd rows, so shading alternates;
          // each result must be a CSHolding.
          for (int i = 0; i < oClients.size(); i++) {
               //Change colour of line
               bLineColour = (i % 2 > 0);

               CSHolding oCSHolding = (CSHolding) oClients.get(i);

               //Client Id
               setDisplayAsString(true);
               oTable.addCell(getPdfPCell(oCSHolding.getClientID(), bLineColour, false, fWidths[0]));

               //Search Name
               oTable.addCell(getPdfPCell( oCSHolding.getSearchName(), bLineColour, false,fWidths[1]));

               //Phone1
               oTable.addCell(getPdfPCell( oCSHolding.getPhone1(), bLineColour, false,fWidths[2]));

               //Town/City
               oTable.addCell(getPdfPCell( oCSHolding.getTownCity(), bLineColour, false,fWidths[4]));

               //Compliance Status
               oTable.addCell(getPdfPCell( oCSHolding.getClient().getComplianceGroupText(), bLineColour, false,fWidths[3]));


               //Address
               oTable.addCell(getPdfPCell( oCSHolding.getAddress(), bLineColour, false, fWidths[5]));


               // Quantity and cost are formatted text aligned right; the quantity string is also
               // parsed back into a number for the total.
               if (mbHasAsset){
                    PdfPCell oCell ;
                    //Quantity
                    oCell = getPdfPCell(M2Formatter.formatQuantity(oCSHolding.getQuantity()), bLineColour, false,fWidths[6]);
                    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    oTable.addCell(oCell);

                    //Avg Cost Price
                    oCell = getPdfPCell( M2Formatter.formatAmount(oCSHolding.getAvgCostPrice()), bLineColour, false,fWidths[7]);
                    oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    oTable.addCell(oCell);

                    dQtyTotal += M2Formatter.parseNumber(oCSHolding.getQuantity());
               }
          }

          // The total row takes the opposite shading to the last data row. For example, three
          // clients end on row 2 (false), so the total is shaded true; with no clients bLineColour
          // stays true and the total gets false.
          if (mbHasAsset){
               createTotalLine(oTable,  dQtyTotal, !bLineColour);
          }
          return oTable;

     }




     /**
      * Adds eight cells to match the asset table: "Total" spanning the six client columns, the
      * summed quantity, and an empty cell under the cost column. The double is first turned into
      * text such as "1500.0" and then run through the quantity formatter.
      */
     private void createTotalLine(PdfPTable oTable,  double dQtyTotal, boolean bLineColour) throws
             BadElementException {
          PdfPCell oCell ;

          oCell = getPdfPCell("Total", bLineColour, true);
          oCell.setColspan(6);
          oTable.addCell(oCell);

          //Quantity
          oCell = getPdfPCell( M2Formatter.formatQuantity(""+dQtyTotal), bLineColour, true);
          oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
          oTable.addCell(oCell);

          oTable.addCell(getPdfPCell("", bLineColour, false));

     }

     private void createHeaderLine(PdfPTable oTable) throws BadElementException {
          // this sets up the header cells for the client search holding table
          // and the format it is going to take

          oTable.addCell(getHeaderPdfPCell( msClientId));

          oTable.addCell(getHeaderPdfPCell(msSearchName));

          oTable.addCell(getHeaderPdfPCell(msPhone1));

          oTable.addCell(getHeaderPdfPCell(msTownCity));

          oTable.addCell(getHeaderPdfPCell(msCompliance));

          oTable.addCell(getHeaderPdfPCell(msAddress));


          PdfPCell oCell;
          if (this.mbHasAsset){
               oCell = getHeaderPdfPCell(msQty);
               oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
               oTable.addCell(oCell);

               // The cost heading carries the search currency code, for example "Avg Cost
               // Price(GBP)" with the default label.
               oCell = getHeaderPdfPCell( msCost+"("+moSearchParameters.getCurrency()+")");
               oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
               oTable.addCell(oCell);

          }

          // Marks the first row as the header; the report writer also redraws row 0 at the top of
          // each later page.
          oTable.setHeaderRows(1);
     }

     /**
      * Called from the constructor, so every translated label is ready before createTable builds
      * the header.
      */
     private void internationalize() {
          msClientId = translate("LAB0040");

          msSearchName = translate("LAB0190");

          msPhone1 = translate("LAB1019");

          msTownCity = translate("LAB0227");

          msAddress = translate("LAB0503");

          msQty = translate("LAB0169");

          msCost = translate("LAB1021");
     }
}
