/*
 * Holds the holdings PdfPTable, built once in the constructor by HldgsReportTable from the holding
 * table and search result. HldgsReport and HldgsReportType1 cast getContent's result back to
 * PdfPTable to page it.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.holdings.HoldingTable;

 public class HldgsReportContent extends BaseReportContent
{

  private PdfPTable moHldgsReportTable;

  /**
   * Create the table
   * */
  public HldgsReportContent(HoldingTable oHoldingTable, HoldingSearchResult oHoldingSearchResult) throws Exception
  {

    super();
    moHldgsReportTable = new HldgsReportTable().createTable(oHoldingTable, oHoldingSearchResult);
  }


  /**
 * Get the created table
 * */
  @Override
  public Element getContent() throws Exception
  {
      return(moHldgsReportTable);
  }

  
}
