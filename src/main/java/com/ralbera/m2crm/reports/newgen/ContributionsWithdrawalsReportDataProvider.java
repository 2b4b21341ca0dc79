/*
 * Builds a contributions-and-withdrawals report. search() fetches the client's cash movements for
 * the period and currency, and turns each into a MovementReportLine tagged as a contribution or a
 * withdrawal. It then flattens them into one list of headings, movement rows, per-currency
 * subtotals, section totals and a net grand total. The report engine reads that list cell by cell
 * through getFormattedCellValue, while the depth and page sub-header methods describe the current
 * line. lineCursor, endOfLine and currentMovement are row state shared between these calls, and a
 * blank row is injected after each section total. search() must run before any row method.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.MovementReportLine;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ContributionsWithdrawalsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider{
	
	 private static final Logger logger = Logger.getLogger(ContributionsWithdrawalsReportDataProvider.class);
	 
	 private final Client client;
	 private final long ccyUid;
	 private final Currency valCcy;
	 private final String dateSelection;   
	 private final Date fromDate;
	 private final Date toDate;
	 /**
	  * Set once a section total row has been written; the next row is then rendered as all empty
	  * cells, and the cursor does not advance until that row ends.
	  */
	 private boolean createBlankRow = false;
	 private int dataLineCountHelper = 0;
	 private List<MovementReportLine> movements;
	 /**
	  * Line being rendered; null means the next request loads movements.get(lineCursor), and after
	  * a section total it briefly holds an empty placeholder line for the blank row.
	  */
	 private MovementReportLine currentMovement;
	 /**
	  * Built by parseSearchResults and shown in page sub-header zone 0, e.g. Net Contributions
	  * followed by the valuation currency code and the formatted net total.
	  */
	 private String netTotalText;
	 
	 
	 public ContributionsWithdrawalsReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		 this.client = params.getClient();
		 this.valCcy = params.getValuationCurrency();
		 this.fromDate = params.getFromDate();
		 this.toDate = params.getToDate();
		 this.dateSelection = params.getDateSelection();
		 // The currency filter for the movement search comes from the report type's configuration,
		 // not from the report parameters.
		 this.ccyUid = reportTypeBean.getConfigItemLong("currencyUid");
	 }
		
	 /**
	  * Running sum, in valuation currency, of every per-currency subtotal across both sections;
	  * only finishContent resets it, so calling search() twice on one instance without it adds the
	  * two runs' totals together.
	  */
	 private double grandTotal = 0;
	 
	 public void search() throws Exception{
		 MovementSearchParameters searchParams = createSearchParams();
		 List<Movement> searchResult = ReportConfig.getMovements(searchParams);
		 List<MovementReportLine> resultListTmp = new ArrayList<MovementReportLine>();
		 for(Movement mov : searchResult){
			 resultListTmp.add(createMovementReportLine(mov));
		 }
		 // Grouping and totals are built here once; the row methods only walk the resulting list.
		 movements = parseSearchResults(resultListTmp);
		 logger.debug("Movements found: " + movements.size());
	 } 
	 
	 private MovementSearchParameters createSearchParams(){
		 final MovementSearchParameters searchParams = new MovementSearchParameters();
		 searchParams.setMovementView("search");
		 searchParams.setClient(client);
		 searchParams.setAccount(ReportConfig.getAllAccountsOption());
		 searchParams.setMovementType(getDataSource().getMovementTypeByCode("Cash Mvmts"));
		 // Calling get(0) on both lists requires the client to have at least one asset type and
		 // one asset.
		 searchParams.setAssetType((AssetType) client.getAssetTypes().get(0));
		 searchParams.setAssetGroup(null);
		 searchParams.setAsset((Asset) client.getAssets().get(0));
		 searchParams.setCurrencyUid(ccyUid);
		 searchParams.setDateSelection(dateSelection);
		 searchParams.setFromDate(fromDate);
		 searchParams.setToDate(toDate);
		 searchParams.setIncludeNonCashMovements(true);
		 searchParams.setValCurrency(this.valCcy);
		 return searchParams;
	 }
	 
	 private MovementReportLine createMovementReportLine(Movement mov){
		 MovementReportLine reportLine = new MovementReportLine();
		 // amount keeps the cash amount in the movement's own currency, while assetCost carries
		 // the net amount in valuation currency as text; section and grand totals sum assetCost.
		 reportLine.setAmount(mov.getCashAmt());
		 reportLine.setAssetCost(mov.getNetAmtAsStringValCcy());
		 reportLine.setBalance(mov.getBalance());
		 reportLine.setCurrency(mov.getCurrency());
		 reportLine.setDescription(mov.getDescription());
		 reportLine.setRef(mov.getReference());
		 reportLine.setType(mov.getType());
		 reportLine.setDate(mov.getDate());
		 String account = getAccount(mov);
		 reportLine.setAccount(account);
		 // An explicit override on the movement wins; otherwise MISC_PYMT and WITHDRW count as
		 // withdrawals, and MISC_RCV and DEPOSIT as contributions. Any other type code leaves the
		 // override null, and filterMovements then drops the line from both sections.
		 if(mov.getPerformanceOverride()==null){
			 if(mov.getTypeCode().equals("MISC_PYMT") || mov.getTypeCode().equals("WITHDRW")){
				 reportLine.setPerformanceOverride(PerformanceOverrideImpl.getByCode("W"));
			 } else if(mov.getTypeCode().equals("MISC_RCV") || mov.getTypeCode().equals("DEPOSIT")){
				 reportLine.setPerformanceOverride(PerformanceOverrideImpl.getByCode("C"));
			 }
		 } else{
			 reportLine.setPerformanceOverride(mov.getPerformanceOverride());
		 }
		 return reportLine;
	 }
	  
	 /**
	  * Output order is: Contributions heading, per-currency blocks, Total Contributions, then the
	  * same for Withdrawals, then the grand total line; a section with no lines is left out
	  * entirely. Example: USD contributions valued 100 and 50 plus one EUR withdrawal valued -30
	  * give subtotals 150 and -30, grandTotal 120, and the label Net Contributions.
	  */
	 protected List<MovementReportLine> parseSearchResults(List<MovementReportLine> movements) {
	     List<MovementReportLine> resultList = new ArrayList<MovementReportLine>();
	     Map contributions = filterMovements(movements,PerformanceOverrideImpl.CONTRIBUTION);
	     Map withdrawals = filterMovements(movements,PerformanceOverrideImpl.WITHDRAWAL);
	     // Created before the sections so it can be added to the list; its label and amount are
	     // filled in afterwards, once grandTotal is known, which works because the list holds the
	     // same object.
	     MovementReportLine grandTotalMovement = createGrandTotalMovement();
	     
	     if (!contributions.isEmpty())
	     {
	         resultList.add(createHeaderMovement1("Contributions"));
	         List <MovementReportLine> contributionsAndSubTotals = createCurrencyMovementsAndSubTotals(contributions);
	         resultList.addAll(contributionsAndSubTotals);
	         MovementReportLine contributionsTotal = createCurrencyTotal(contributions, "Total Contributions");
	         resultList.add(contributionsTotal);
	     }
	     if (!withdrawals.isEmpty())
	     {
	         resultList.add(createHeaderMovement1("Withdrawals"));    
	         List <MovementReportLine> withdrawalsAndSubTotals = createCurrencyMovementsAndSubTotals(withdrawals);
	         resultList.addAll(withdrawalsAndSubTotals);
	         MovementReportLine withdrawalsTotal= createCurrencyTotal(withdrawals, "Total Withdrawals");
	         resultList.add(withdrawalsTotal);
	         
	     }
	     // A zero net total adds no grand total row, though netTotalText is still set and reads
	     // Net Contributions.
	     if (grandTotal != 0){
	    	 resultList.add(grandTotalMovement);
	     }
	     
	     netTotalText = "Net ";
	     if (grandTotal < 0)
	         netTotalText += "Withdrawals";
	     else
	         netTotalText += "Contributions";
	     
	     grandTotalMovement.setAssetCost(""+grandTotal);
	     grandTotalMovement.setType(netTotalText);
	     
	     netTotalText += " " + getValuationCcyCode() + " " + formatValue("" + grandTotal);

	     return resultList;
	 }
	 
	 private MovementReportLine createHeaderMovement1(final String name) {
		 MovementReportLine headingMov = new MovementReportLine();
		 headingMov.setHeading(name);
		 return headingMov;
	 }
	 
	 private MovementReportLine createHeaderMovement2(final String name){
		 MovementReportLine headingMov = new MovementReportLine();
		 headingMov.setHeading2(name);
		 return headingMov;
	 }
	 
	 /**
	  * Sums assetCost over every line of every currency in the section, so the total is in
	  * valuation currency and labelled with its code. It is flagged isSubTotal, so the renderer
	  * follows it with a blank row.
	  */
	 private MovementReportLine createCurrencyTotal(Map oHashMap, String totalText){
	     
		  Iterator oIterator = oHashMap.keySet().iterator();
		  double dTotalGrossAmount = 0;

		  while(oIterator.hasNext())
		  {
		   String ccy = (String)oIterator.next();
		   List <MovementReportLine> currencyMovements = (List)oHashMap.get(ccy);
		   for(MovementReportLine mov : currencyMovements)
				{
					dTotalGrossAmount += getDouble(mov.getAssetCost());
		  }
		  }
		  MovementReportLine totalMov = new MovementReportLine();
		  totalMov.setCurrency(this.getValuationCcyCode());
		  totalMov.setAssetCost(Double.toString(dTotalGrossAmount));
		  totalMov.setIsSubTotal(true);
		  totalMov.setType(totalText);
		  return totalMov;
		 }
	 
		private MovementReportLine createGrandTotalMovement(){
			MovementReportLine grandTotalMovement = new MovementReportLine();
			grandTotalMovement.setCurrency(this.getValuationCcyCode());
			grandTotalMovement.setIsTotal(true);
			return grandTotalMovement;
		}

	 	
	 
		 /**
		  * For each currency key, in the TreeMap's sorted order, emits a Currency heading, the
		  * lines, and a subtotal holding both the summed native amount and the summed valuation
		  * amount. Each valuation subtotal is also added to the grandTotal field, so this method
		  * changes the report-wide total.
		  */
		 private List<MovementReportLine> createCurrencyMovementsAndSubTotals(Map movements){
		  List<MovementReportLine> result = new ArrayList();
		        Iterator it = movements.keySet().iterator();
		        while(it.hasNext()){
		            double currencySubTotal = 0;
		            double currencyValTotal = 0;
		            String ccy = (String)it.next();
		            MovementReportLine currencyHeader = createHeaderMovement2("Currency " + ccy);
		            result.add(currencyHeader);
		            List <MovementReportLine> currencyMovements = (List)movements.get(ccy);
		            for(MovementReportLine mov : currencyMovements){
		             result.add(mov);
		      double dGrossAmount = getDouble(mov.getAmount());
		             currencySubTotal += dGrossAmount;
		             currencyValTotal += getDouble(mov.getAssetCost());
		            }
		            MovementReportLine subTotal = new MovementReportLine();
		            subTotal.setCurrency(ccy);
		            subTotal.setAmount(""+currencySubTotal);
		            subTotal.setIsSubTotal2(true);
		            subTotal.setAssetCost(""+currencyValTotal);
		            result.add(subTotal);
		            grandTotal += currencyValTotal;
		        }
		        return result;
		 }
 
		 private M2DataSource getDataSource() {
	   return CRMControl.getDataSource();
		 }
		 
		 /**
		  * Text that does not parse as a double counts as zero, so one malformed amount does not
		  * abort the totals.
		  */
		 private double getDouble(String sText){
			double dValue = 0.00f;
			try{
				dValue = Double.parseDouble(sText);
			}catch(NumberFormatException ex){
				// Swallow it carry on
			}
			return dValue;
			
		}
		 
		 /**
		  * Maps currency to its list of matching lines; the TreeMap keeps currencies sorted, and
		  * lines keep their search order within each currency.
		  */
		 private Map filterMovements(List <MovementReportLine> movements, PerformanceOverride performanceOverride) {
			 Map mvmtMap = new TreeMap();
			 Iterator it = movements.iterator();
			 while(it.hasNext())
			 {
				 MovementReportLine mov = (MovementReportLine)it.next();
				 if(mov.getPerformanceOverride() != null)
				 {
					 if(mov.getPerformanceOverride().equals(performanceOverride))
					 {
						 List movCcyList = (List)mvmtMap.get(mov.getCurrency());
						 if(movCcyList == null)
						 {
							 movCcyList = new ArrayList();
							 mvmtMap.put(mov.getCurrency(),movCcyList);
						 }
						 movCcyList.add(mov);
					 }
				 }
			 }
			 return mvmtMap;
		 }

	 /**
	  * Each section total is followed by an injected blank row that is not in the list, so one
	  * extra row is counted per isSubTotal line; two sections plus n other lines give n + 2.
	  */
	 public int getRowCount() {
		 int rowCount = movements.size();
		 for(MovementReportLine movement : movements){
			 if(movement.isSubTotal()){
				 rowCount++;
			 }
		 }
		 return rowCount;
	 }
	  
	 private MovementReportLine getCurrentLine() {
		 // This state holds between the end of a section total row and the first cell of its blank
		 // row; depth queries then see the real total line rather than the empty placeholder.
		 if(createBlankRow && endOfLine){ //Have already created the blank row, so currentMovement is now fully correct
			 return movements.get(lineCursor); //Return the actual movement, not the cursor
		 }
		 if(currentMovement==null){
			 if(lineCursor >= movements.size()){
				 return null;
			 }
			 currentMovement = movements.get(lineCursor);
		 }
		 return currentMovement;
	 }
	
	 public String getFormattedCellValue(int column) {
			
		 // The cursor moves on the first cell request after a row has ended, not at the moment it
		 // ends, so depth queries between rows still see the finished line. While a blank row is
		 // pending the cursor stays put.
		 if(endOfLine){
			 endOfLine = false;
			 if(!createBlankRow){
				 lineCursor++;
				 currentMovement = null;
			 }
		 }
		
		 getCurrentLine();
		 // Past the end of the list every cell is empty.
		 if(currentMovement==null){
			 return "";
		 }
		 return getValueInternal(column);
	 }

	 /**
	  * Section headings report depth 1 and currency headings depth 2; the same lines trigger the
	  * early endOfLine in getValueInternal.
	  */
	 public int getSubHeaderLineDepth() {
		 if(getCurrentLine()!=null && getCurrentLine().isHeading()){
			 return 1;
		 }
		 if(getCurrentLine()!=null && getCurrentLine().isHeading2()){
			 return 2;
		 }
		 return 0;
	 }
	 
	 /**
	  * Depth 1 is a section total and depth 2 a per-currency subtotal.
	  */
	 public int getSubTotalLineDepth() {
		 if(getCurrentLine()!=null && getCurrentLine().isSubTotal()){
			 return 1;
		 }
		 if(getCurrentLine()!=null && getCurrentLine().isSubTotal2()){
			 return 2;
		 }
		 return 0;
	 }
	
	 /**
	  * True once lineCursor has moved past the last line, which happens on the cell request after
	  * the last row ends.
	  */
	 public boolean isReportCompleted() {
		 return lineCursor >= movements.size();
	 }
	  
	 private String getValueInternal(int column){
		 // Reaching the final column marks the row as done; the actual move to the next line waits
		 // for the next getFormattedCellValue call.
		 if(column == finalColumnIndex){
			 endOfLine = true;
		 }
		 // Blank row after a section total: every column is empty, and at the final column the
		 // flag clears, so the following call advances past the total.
		 if(createBlankRow){
			 if(column == finalColumnIndex){
				 createBlankRow = false;
			 }
			 return "";
		 }
	
		 if(currentMovement.isHeading()){
			 switch(column){
			 // endOfLine is set at column 0 itself, so the next cell request already moves on to
			 // the following line; a section heading therefore occupies a single cell.
			 case 0: 
				 endOfLine = true;
				 dataLineCountHelper = 0;
				 return currentMovement.getHeading();
			 }
		 } else if(currentMovement.isHeading2()){
			 switch(column){
			 // Works the same way for currency headings, but the text sits in column 1.
			 case 1: 
				 endOfLine = true;
				 dataLineCountHelper = 0;
				 return currentMovement.getHeading2();
			 }
		 } else if(currentMovement.isTotal()){
			 switch(column){
			 case 0: return currentMovement.getType();
			 case 5: return currentMovement.getCurrency();
			 case 6: return "";
			 case 7: return formatValue(currentMovement.getAssetCost());
			 case 8: return "";
			 case 9: dataLineCountHelper = 0;
			 return "";
			 }
		 } else if(currentMovement.isSubTotal()){
			 // The finally block runs after the final column's value is returned. It arms the
			 // blank row and swaps in an empty placeholder line, so the row state no longer points
			 // at the total.
			 try{
				 switch(column){
				 case 0: return currentMovement.getType();
				 case 5: return currentMovement.getCurrency();
				 case 6: return formatValue(currentMovement.getAmount());
				 case 7: return formatValue(currentMovement.getAssetCost());
				 case 8: return "";
				 case 9: return "";
				 }
			 } finally{
				 if(column==finalColumnIndex){
					 createBlankRow = true;
					 dataLineCountHelper = 0;
					 currentMovement = new MovementReportLine(); //Just so the next line
					 //will not appear to be the final line until chance to finish first
				 }
			 }
		 } else if(currentMovement.isSubTotal2()){
			 switch(column){
			 case 5: return currentMovement.getCurrency();
			 case 6: return formatValue(currentMovement.getAmount());
			 case 7: return formatValue(currentMovement.getAssetCost());
			 case 8: return "";
			 case 9: dataLineCountHelper = 0;
			 return "";
			 }
		 } else{
			 // Data row columns: 2 type, 3 date, 4 account, 5 currency, 6 native amount, 7
			 // valuation amount, 9 description; unlisted columns are empty.
			 switch (column) { 
			 case 1: return "";
			 case 2: return currentMovement.getType();
			 case 3: return currentMovement.getDate();
			 case 4: return currentMovement.getAccount();
			 case 5: return currentMovement.getCurrency();
			 case 6: return formatValue(currentMovement.getAmount());
			 case 7: return formatValue(currentMovement.getAssetCost());
			 case 8: return "";
			 case 9:  dataLineCountHelper++;
			 return currentMovement.getDescription();
			 }
		 }
		 return "";
	
	 }  
	 
	 private String normaliseValue(String value){
       if("0.00".equals(value)){ //Show nothing rather than 0.00
           return "";
       }
       return value;
   }

   public int getTotalLineDepth() {
       if(getCurrentLine() != null && getCurrentLine().isTotal()){
           return 1;
       }
       return 0;
   }

   /**
    * Resets the cursor, the row state and grandTotal; the movement list and netTotalText are kept.
    */
   public void finishContent() {
       lineCursor = 0;
       endOfLine = false;
       createBlankRow = false;
       currentMovement = null;
       grandTotal = 0;
   }
   
   /**
    * Zone 0 shows the net total text from the last search and zone 2 the valuation currency; the
    * depth argument is not used.
    */
   public String getPageSubHeaderText(int depth, int zone){
       if(0 == zone){
           return netTotalText;
       } else if(2 == zone){
           return "Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName();
       }
       return "";
   }
   
   public String getValuationCcyCode(){
       return valCcy.getCode();
   }

   public int getRowCursor() {
      return lineCursor;
  }
   
   /**
    * Prefers a non-empty sub-account code, falls back to the movement's account name, and gives an
    * empty string when the movement has no account.
    */
   private String getAccount(Movement currentMovement) {
       Account account = currentMovement.getAccount();
       if(account != null){
           if((account.getSubAccountCode() != null) && !"".equals(account.getSubAccountCode())) {
               return account.getSubAccountCode();    
           } else {
               return currentMovement.getAccountName();
           }
       }
       return "";
   }
}
