/*
 * Builds an estimated-tax summary report from an income analysis search result and feeds it to a
 * report renderer one cell at a time. The constructor reads the last search row as the totals,
 * turns it into six category rows (interest, franked and unfranked dividends, fund distributions,
 * foreign income, capital gains) and computes each row's tax with the settings' rates. Some
 * per-row amounts are built by walking the non-total search rows and sorting their withheld tax or
 * tax credits into categories. search() must then append the totals row before rendering. The
 * renderer reads cells through an inherited cursor that advances after the final column.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.data_crm.IncomeAnalysisLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.TaxSummaryReportLine;
import com.ralbera.m2crm.reports.TaxSummarySettings;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the built rows plus cursor state; the cursor fields lineCursor, endOfLine and
 * finalColumnIndex are inherited, not declared here.
 */
public class IncomeReceivedEstimatedTaxReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {


    /**
     * Supplies the code and name shown in the totals label and the page sub-header.
     */
    private final Currency valCcy;
 /**
  * The search rows; every helper that sums withheld tax or credits skips the entries flagged as
  * totals.
  */
 private final List<IncomeAnalysisLineImpl> results;
    /**
     * Last entry of the search result; the category rows take their gross figures from its string
     * fields.
     */
    private final IncomeAnalysisLineImpl totalRow;
    /**
     * Supplies the marginal rate, concession rate and brought-forward losses as strings, each
     * parsed with Float.parseFloat where used.
     */
    private final TaxSummarySettings taxSettings;
    /**
     * Six category rows after construction, seven once search() has appended the totals row; this
     * list is what the cursor walks.
     */
    private final List<TaxSummaryReportLine> taxSummaryList;
    /**
     * Cached row under the cursor; null means getCurrentLine must load it from the list on the
     * next read.
     */
    private TaxSummaryReportLine currentDataRow;

    public IncomeReceivedEstimatedTaxReportDataProvider(ReportsBaseParameters params, List<IncomeAnalysisLineImpl> incomeAnalysisSearchResult) {
        this.taxSettings = new TaxSummarySettings("40","50", "0");
      
        this.valCcy = params.getValuationCurrency();
        this.results = incomeAnalysisSearchResult;
        // Order matters: results must be set before the totals row is taken from it, and totalRow
        // and taxSettings must be set before the category rows are built, since every calculate
        // method reads them.
        this.totalRow = getTotalLine();
        this.taxSummaryList = generateTaxSummaryList();
    }

    @Override
    public String getFormattedCellValue(int column) {
        // The previous call served the final column, so move to the next row and drop the cached
        // one before reading.
        if (endOfLine) {
            endOfLine = false;
            currentDataRow = null;
            lineCursor++;
        }
        currentDataRow = getCurrentLine();

        // Past the last row every column renders as an empty string.
        if (currentDataRow == null) {
            return "";
        }
        return getValueInternal(column);
    }

    public int getSubHeaderLineDepth() {
        return 0;
    }

    public int getSubTotalLineDepth() {
        return 0;
    }

    public int getTotalLineDepth() {
        // getCurrentLine fills currentDataRow as a side effect, so the title check reads the same
        // row; only the appended totals row has the title "total" and gets depth 1.
        if(getCurrentLine() != null && currentDataRow.getTitle().equals("total")){
            return 1;
        } else
        return 0;
    }

    /**
     * Counts the totals row only after search() has added it.
     */
    public int getRowCount() {
        return taxSummaryList.size();
    }

    private TaxSummaryReportLine getCurrentLine() {
        // Load lazily so that cursor moves made elsewhere take effect on the next read.
        if (currentDataRow == null) {
            if (lineCursor >= taxSummaryList.size()) {
                return null;
            }
            currentDataRow = taxSummaryList.get(lineCursor);
        }
        return currentDataRow;
    }

 

    @Override
    public void search() throws Exception {
        // Sums the category rows present at the time of the call, so a second call would fold the
        // first totals row into a new one and add it too.
        taxSummaryList.add(createTotalTaxSummary());
    }

    public boolean isReportCompleted() {
        // True once the cursor has moved past the last row, which happens on the read after the
        // final column of that row.
        return lineCursor >= taxSummaryList.size();
    }

    public void finishContent() {
        // Resets the cursor so the same rows can be rendered again from the top.
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    public String getValuationCcyCode() {
        return valCcy.getCode();
    }

    public String getPageSubHeaderText(int depth, int zone) {
        // Only the right-hand zone carries text; every other zone gets null.
        if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return getCurrencyText();
        }
        return null;
    }

    private String getCurrencyText() {
        StringBuilder sbCurrencyMessage = new StringBuilder();
        // For the code "All" only the name is shown; otherwise code and name are joined with a
        // space, e.g. a code and name "AUD" and "Australian Dollar" give "AUD Australian Dollar".
        if (valCcy.getCode().equals("All")) {
            return sbCurrencyMessage.append(valCcy.getName() ).toString();
        }
        return sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName()).toString();
    }

    private String getValueInternal(int column) {
        // Flags the row as finished when the last column is asked for; the finally block sets the
        // same flag again after the value is built.
        if(column == finalColumnIndex)
            endOfLine = true;
        try{
        
        switch (column) {
            case 0:
                // Column 0 carries the "Totals (code)" label only on the totals row and is blank
                // on category rows.
                if(currentDataRow.getTitle().equals("total"))
                    return "Totals (" +getValuationCcyCode() + ")";
                else
                    return "";
            case 1:
                // The total row has no title of its own, so it shows the gross taxable income here
                if(!currentDataRow.getTitle().equals("total")){
                    return currentDataRow.getTitle();
                }else
                return normaliseValue(formatValue("" + currentDataRow.getGrossTaxableIncome()));
            // Columns 2 to 13 are the row's float amounts turned into text, formatted, and blanked
            // by normaliseValue when they read as zero.
            case 2: return normaliseValue(formatValue("" + currentDataRow.getGrossTaxableIncome()));    
            case 3: return normaliseValue(formatValue("" + currentDataRow.getDeductExpenses()));    
            case 4: return normaliseValue(formatValue("" + currentDataRow.getCGTConcession()));    
            case 5: return normaliseValue(formatValue("" + currentDataRow.getCapitalLossesBFwd()));    
            case 6: return normaliseValue(formatValue("" + currentDataRow.getGrossUpTaxCredits()));    
            case 7: return normaliseValue(formatValue("" + currentDataRow.getAdjIncome()));    
            case 8: return normaliseValue(formatValue("" + currentDataRow.getCalculatedTax()));    
            case 9: return normaliseValue(formatValue("" + currentDataRow.getTaxCredited()));    
            case 10:return normaliseValue(formatValue("" + currentDataRow.getNetTax()));    
            case 11:return normaliseValue(formatValue("" + currentDataRow.getAUTaxAlreadyHeld()));    
            case 12:return normaliseValue(formatValue("" + currentDataRow.getTaxPayableRefund()));    
            case 13:return normaliseValue(formatValue("" + currentDataRow.getCapitalLossesCFwd()));    

            default:
                return "";
        }
        }finally{
            // Runs even when building the value throws, so the cursor still advances after the
            // final column.
            if(column == finalColumnIndex)
            endOfLine = true;
        }
    }
    // The last row of the search result holds the totals
    private IncomeAnalysisLineImpl getTotalLine(){
        // Throws IndexOutOfBoundsException when the search result is empty, which aborts
        // construction.
        return results.get(results.size()-1);
    }
    
    private TaxSummaryReportLine createTotalTaxSummary(){
        TaxSummaryReportLine taxSummaryLine = new TaxSummaryReportLine();
        float grossTaxable = 0.0f;
        float deductableExp = 0.0f;
        float concession = 0.0f;
        float capitalLosses = 0.0f;
        float grossUpTax = 0.0f;
        float adjustedIncome = 0.0f;
        float calculatedTax = 0.0f;
        float taxCredit = 0.0f;
        float netTax = 0.0f;
        float taxWithheld = 0.0f;
        float taxPayable = 0.0f;
        float capitalLossesUnused = 0.0f;
        // Each column of the totals row is the float sum of the same column over all rows listed
        // so far, e.g. category net taxes 300, 0 and 120 give 420.
        for(TaxSummaryReportLine result : taxSummaryList){
             grossTaxable += result.getGrossTaxableIncome();
             deductableExp += result.getDeductExpenses();
             concession += result.getCGTConcession();
             capitalLosses += result.getCapitalLossesBFwd();
             grossUpTax += result.getGrossUpTaxCredits();
             adjustedIncome += result.getAdjIncome();
             calculatedTax += result.getCalculatedTax();
             taxCredit += result.getTaxCredited();
             netTax += result.getNetTax();
             taxWithheld += result.getAUTaxAlreadyHeld();
             taxPayable += result.getTaxPayableRefund();
             capitalLossesUnused += result.getCapitalLossesCFwd();
        }
         taxSummaryLine.setGrossTaxableIncome(grossTaxable);
            taxSummaryLine.setDeductExpenses(deductableExp);
            taxSummaryLine.setCGTConcession(concession);
            taxSummaryLine.setCapitalLossesBFwd(capitalLosses);
            taxSummaryLine.setGrossUpTaxCredits(grossUpTax);
            taxSummaryLine.setAdjIncome(adjustedIncome);
            taxSummaryLine.setCalculatedTax(calculatedTax);
            taxSummaryLine.setTaxCredited(taxCredit);
            taxSummaryLine.setNetTax(netTax);
            taxSummaryLine.setAUTaxAlreadyHeld(taxWithheld);
            taxSummaryLine.setTaxPayableRefund(taxPayable);
            taxSummaryLine.setCapitalLossesCFwd(capitalLossesUnused);
            // The title "total" is the marker that getTotalLineDepth and getValueInternal test
            // for.
            taxSummaryLine.setTitle("total");
            return taxSummaryLine;
    }
   
    private List<TaxSummaryReportLine> generateTaxSummaryList(){
        List<TaxSummaryReportLine> taxSummary = new ArrayList<TaxSummaryReportLine>();
        // The rows are listed and rendered in this order.
        taxSummary.add(calculateInterestLine()); 
        taxSummary.add(calculateDividendsFrankedLine());
        taxSummary.add(calculateDividendsUnfrankedLine());
        taxSummary.add(calculateFundDistributionsLine());
        taxSummary.add(calculateForeignIncomeLine());
        taxSummary.add(calculateGainsLossesLine());
        return taxSummary;
        
    }
      
    
    
    private TaxSummaryReportLine calculateInterestLine(){
      
            TaxSummaryReportLine taxSummaryLine = new TaxSummaryReportLine();
           taxSummaryLine.setTitle("Interest");
           // A null or non-numeric interest string makes parseFloat throw and stops construction;
           // the other gross fields behave the same way.
           taxSummaryLine.setGrossTaxableIncome(Float.parseFloat(totalRow.getInterest()));
          taxSummaryLine.setDeductExpenses(0.0f);
          taxSummaryLine.setCGTConcession(0.0f);
          taxSummaryLine.setCapitalLossesBFwd(0.0f);
          taxSummaryLine.setGrossUpTaxCredits(0.0f);
          // Interest has no deductions, concession, losses or gross-up, so the adjusted income
          // equals the gross amount.
          taxSummaryLine.setAdjIncome(taxSummaryLine.getGrossTaxableIncome() +
          taxSummaryLine.getDeductExpenses() +
          taxSummaryLine.getCGTConcession() + 
          taxSummaryLine.getCapitalLossesBFwd()+
          taxSummaryLine.getGrossUpTaxCredits());
          // Tax is the rate as a percentage of adjusted income, e.g. a rate string "30" and
          // adjusted income 1000 give 300.
          taxSummaryLine.setCalculatedTax( (Float.parseFloat(taxSettings.getMarginalTaxRate())/100.0f) * taxSummaryLine.getAdjIncome());
          taxSummaryLine.setTaxCredited(0.0f);
          taxSummaryLine.setNetTax(taxSummaryLine.getCalculatedTax() + taxSummaryLine.getTaxCredited());
          // Tax already withheld is stored negative so adding it reduces what is payable, e.g. net
          // tax 300 and 100 withheld give a payable amount of 200.
          taxSummaryLine.setAUTaxAlreadyHeld(getAUTaxForInterest(results));
          taxSummaryLine.setTaxPayableRefund(taxSummaryLine.getNetTax() + taxSummaryLine.getAUTaxAlreadyHeld());
          taxSummaryLine.setCapitalLossesCFwd(0.0f);
          return taxSummaryLine;
       
    }
     private TaxSummaryReportLine calculateDividendsFrankedLine(){
          TaxSummaryReportLine taxSummaryLine = new TaxSummaryReportLine();
           taxSummaryLine.setTitle("Dividends - Franked");
           taxSummaryLine.setGrossTaxableIncome(Float.parseFloat(totalRow.getFrankedDividend()));
           taxSummaryLine.setDeductExpenses(0.0f);
           taxSummaryLine.setCGTConcession(0.0f);
           taxSummaryLine.setCapitalLossesBFwd(0.0f);
           // The gross-up is added to income and then credited back in full, e.g. dividend 700 and
           // gross-up 300 at rate "30" give adjusted 1000, tax 300, credit -300 and net tax 0.
           taxSummaryLine.setGrossUpTaxCredits(getGrossUpForDividendsFranked(results));
           taxSummaryLine.setAdjIncome(taxSummaryLine.getGrossTaxableIncome() +
           taxSummaryLine.getDeductExpenses() +
           taxSummaryLine.getCGTConcession() + 
           taxSummaryLine.getCapitalLossesBFwd()+
           taxSummaryLine.getGrossUpTaxCredits());
           taxSummaryLine.setCalculatedTax((Float.parseFloat(taxSettings.getMarginalTaxRate())/100.0f) * taxSummaryLine.getAdjIncome());
           // Only non-zero values are negated, so a zero credit stays positive zero and its text
           // reads "0.0" rather than "-0.0".
           if(taxSummaryLine.getGrossUpTaxCredits() == 0.0f){
            taxSummaryLine.setTaxCredited(taxSummaryLine.getGrossUpTaxCredits() );
           }
           else{
                 taxSummaryLine.setTaxCredited(taxSummaryLine.getGrossUpTaxCredits() * -1);
           }
           taxSummaryLine.setNetTax(taxSummaryLine.getCalculatedTax() + taxSummaryLine.getTaxCredited());
           taxSummaryLine.setAUTaxAlreadyHeld(0.0f);
           taxSummaryLine.setTaxPayableRefund(taxSummaryLine.getNetTax() + taxSummaryLine.getAUTaxAlreadyHeld());
           taxSummaryLine.setCapitalLossesCFwd(0.0f);
           return taxSummaryLine;
         }
         
    private TaxSummaryReportLine calculateDividendsUnfrankedLine(){
          TaxSummaryReportLine taxSummaryLine = new TaxSummaryReportLine();
           taxSummaryLine.setTitle("Dividends - Unfranked");
           // Unfranked dividends carry no gross-up, so tax is charged on the plain dividend
           // amount.
           taxSummaryLine.setGrossTaxableIncome(Float.parseFloat(totalRow.getUnfrankedDividend()));
           taxSummaryLine.setDeductExpenses(0.0f);
           taxSummaryLine.setCGTConcession(0.0f);
           taxSummaryLine.setCapitalLossesBFwd(0.0f);
           taxSummaryLine.setGrossUpTaxCredits(0.0f);
           taxSummaryLine.setAdjIncome(taxSummaryLine.getGrossTaxableIncome() +
           taxSummaryLine.getDeductExpenses() +
           taxSummaryLine.getCGTConcession() + 
           taxSummaryLine.getCapitalLossesBFwd()+
           taxSummaryLine.getGrossUpTaxCredits());
           taxSummaryLine.setCalculatedTax((Float.parseFloat(taxSettings.getMarginalTaxRate()) /100.0f)* taxSummaryLine.getAdjIncome());
           taxSummaryLine.setTaxCredited(0.0f);
           taxSummaryLine.setNetTax(taxSummaryLine.getCalculatedTax() + taxSummaryLine.getTaxCredited());
           // Counts only withheld tax from rows not already attributed to interest.
           taxSummaryLine.setAUTaxAlreadyHeld(getAUTaxForDividendsUnFranked(results));
           taxSummaryLine.setTaxPayableRefund(taxSummaryLine.getNetTax() + taxSummaryLine.getAUTaxAlreadyHeld());
           taxSummaryLine.setCapitalLossesCFwd(0.0f);
           return taxSummaryLine;
          
           
        }
          private TaxSummaryReportLine calculateFundDistributionsLine(){
        TaxSummaryReportLine oRptLine = new  TaxSummaryReportLine();
        oRptLine.setTitle("Fund Distributions");
        oRptLine.setGrossTaxableIncome(Float.parseFloat(totalRow.getDistrOther()));
          // Expenses are negated so that adding them lowers adjusted income, e.g. distributions
          // 1000 and expenses 150 give adjusted income 850.
          float fTemp = Float.parseFloat(totalRow.getDistrExpenses());
              if(fTemp != 0.0f)
                 fTemp = fTemp * -1;
        oRptLine.setDeductExpenses(fTemp);
        oRptLine.setCGTConcession(0.0f);
        oRptLine.setCapitalLossesBFwd(0.0f);
        oRptLine.setGrossUpTaxCredits(0.0f);
        oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome() +
           oRptLine.getDeductExpenses() +
           oRptLine.getCGTConcession() + 
           oRptLine.getCapitalLossesBFwd()+
           oRptLine.getGrossUpTaxCredits());
        oRptLine.setCalculatedTax((Float.parseFloat(taxSettings.getMarginalTaxRate())/100.0f)*oRptLine.getAdjIncome());
        oRptLine.setTaxCredited(0.0f);
        oRptLine.setNetTax(oRptLine.getCalculatedTax() + oRptLine.getTaxCredited());
        // Counts withheld tax only from rows attributed to neither interest nor unfranked
        // dividends.
        oRptLine.setAUTaxAlreadyHeld(getAUTaxForFundDistribution(results));
        oRptLine.setTaxPayableRefund(oRptLine.getNetTax() + oRptLine.getAUTaxAlreadyHeld());
        oRptLine.setCapitalLossesCFwd(0.0f);
        return oRptLine;
   }
     
    private TaxSummaryReportLine calculateForeignIncomeLine(){
           TaxSummaryReportLine oRptLine = new  TaxSummaryReportLine();
           oRptLine.setTitle("Foreign Income");
           oRptLine.setGrossTaxableIncome(Float.parseFloat(totalRow.getForeignGross()));
           float fTemp = Float.parseFloat(totalRow.getForeignExpenses());
           if(fTemp != 0.0f)
                 fTemp = fTemp * -1;
           oRptLine.setDeductExpenses(fTemp);
           oRptLine.setCGTConcession(0.0f);
          oRptLine.setCapitalLossesBFwd(0.0f);
          // Tax credits from rows with a foreign amount are grossed up here and credited back
          // below, as with franked dividends.
          oRptLine.setGrossUpTaxCredits(getGrossUpForForeignIncome(results));
           oRptLine.setAdjIncome(oRptLine.getGrossTaxableIncome() +
           oRptLine.getDeductExpenses() +
           oRptLine.getCGTConcession() + 
           oRptLine.getCapitalLossesBFwd()+
           oRptLine.getGrossUpTaxCredits());
            oRptLine.setCalculatedTax((Float.parseFloat(taxSettings.getMarginalTaxRate())/100.0f) * oRptLine.getAdjIncome());
            // Same zero guard as the franked row: only a non-zero credit is negated.
            if(oRptLine.getGrossUpTaxCredits() == 0.0f){
            oRptLine.setTaxCredited(oRptLine.getGrossUpTaxCredits() );
           }
           else{
                 oRptLine.setTaxCredited(oRptLine.getGrossUpTaxCredits() * -1);
           }
            oRptLine.setNetTax(oRptLine.getCalculatedTax() + oRptLine.getTaxCredited());
            oRptLine.setAUTaxAlreadyHeld(0.0f);
            oRptLine.setTaxPayableRefund(oRptLine.getNetTax() + oRptLine.getAUTaxAlreadyHeld());
            oRptLine.setCapitalLossesCFwd(0.0f);
            return oRptLine;
           
      
 }
    private TaxSummaryReportLine calculateGainsLossesLine(){
           TaxSummaryReportLine oRptLine = new  TaxSummaryReportLine();
           oRptLine.setTitle("Capital Gains/Losses");
           // Gross gain adds all three capital gain fields, but only the indexed and discounted
           // parts take the concession below.
           oRptLine.setGrossTaxableIncome(Float.parseFloat(totalRow.getCapitalGainIndexed()) +
           Float.parseFloat(totalRow.getCapitalGainDiscounted()) + 
           Float.parseFloat(totalRow.getCapitalGainOther()));
           oRptLine.setDeductExpenses(0.0f);
           // Concession is a percentage of indexed plus discounted gains, stored negative, e.g.
           // discounted 1000 at rate "50" gives -500.
           float fTemp = (Float.parseFloat(totalRow.getCapitalGainIndexed()) + Float.parseFloat(totalRow.getCapitalGainDiscounted()))* 
           (Float.parseFloat(taxSettings.getCGTConcessionRate())/100.0f);
           if(fTemp != 0.0f){
                 fTemp = fTemp * -1;
           }
           oRptLine.setCGTConcession(fTemp);
           // The brought-forward loss amount also comes from the settings and is subtracted.
           fTemp =Float.parseFloat(taxSettings.getCapitalLosses());
           if(fTemp != 0.0f){
                 fTemp = fTemp * -1;
           }
           oRptLine.setCapitalLossesBFwd(fTemp);
          oRptLine.setGrossUpTaxCredits(0.0f);
           fTemp = oRptLine.getGrossTaxableIncome() +
           oRptLine.getDeductExpenses() +
           oRptLine.getCGTConcession() + 
           oRptLine.getCapitalLossesBFwd()+
           oRptLine.getGrossUpTaxCredits();
           // A net loss is not taxed but carried forward
           if(fTemp > 0){
                 // e.g. gross 1200, concession -500 and losses -2000 give -1300, so adjusted
                 // income is 0 and -1300 is carried forward; with no losses, 700 is taxed.
                 oRptLine.setAdjIncome(fTemp);
                 oRptLine.setCapitalLossesCFwd(0.0f);
           }else{
                 oRptLine.setAdjIncome(0.0f);
                 oRptLine.setCapitalLossesCFwd(fTemp);
           }
            // A carried-forward loss leaves adjusted income at zero, so the calculated tax is zero
            // too.
            oRptLine.setCalculatedTax((Float.parseFloat(taxSettings.getMarginalTaxRate())/100.0f) * oRptLine.getAdjIncome());
            oRptLine.setTaxCredited(0.0f);
            oRptLine.setNetTax(oRptLine.getCalculatedTax() + oRptLine.getTaxCredited());
            oRptLine.setAUTaxAlreadyHeld(0.0f);
            oRptLine.setTaxPayableRefund(oRptLine.getNetTax() + oRptLine.getAUTaxAlreadyHeld());
            return oRptLine;
           
      
 }
     /**
      * The raw List is cast element by element to IncomeAnalysisLine, so any other element type
      * throws ClassCastException.
      */
     private float getAUTaxForInterest(List oIncomeSearchResult){
        float fSum = 0.0f;
        for (int i = 0; i < oIncomeSearchResult.size(); i++) {
            IncomeAnalysisLine oLine = (IncomeAnalysisLine) oIncomeSearchResult.get(i);
            // A line counts as interest when its interest field parses to a non-zero number.
            if (!oLine.isTotal() &&    
               IsContainValueInInterestColumns(oLine))
                fSum += Float.parseFloat(oLine.getTaxWithheld());
        }
        // Returns the sum negated, except that zero is returned unchanged so it stays positive
        // zero.
        if(fSum == 0.0f)
             return fSum;
        return fSum * -1;
    }
     /**
      * A null, blank or non-numeric interest string counts as no interest.
      */
     private boolean IsContainValueInInterestColumns(IncomeAnalysisLine oLine){
           if(       
           IsNotEmpty(oLine.getInterest()) 
                     )
                  return true;
               
               return false;
    }
    // True only for a parsable, non-zero amount
    private boolean IsNotEmpty( String sValue){
           try{
                 // parseFloat throws for null as well as for non-numeric text; the catch turns
                 // both into false.
                 float fValue = Float.parseFloat(sValue);
                 if(fValue == 0.0f)
                    return false;
                 return true;
           }catch(Exception ex){
                 return false;
           }
            
    }

    /**
     * Every non-total row without a foreign amount adds its tax credits here; rows with one go to
     * the foreign gross-up, so each row's credits land in exactly one of the two.
     */
    private float getGrossUpForDividendsFranked(List oIncomeSearchResult){
        float fSum = 0.0f;
        for (int i = 0; i < oIncomeSearchResult.size(); i++) {
            IncomeAnalysisLine oLine = (IncomeAnalysisLine) oIncomeSearchResult.get(i);
            // Unlike the filters, the sum itself parses the credits string directly, so an
            // unparsable value on a counted row throws.
            if (!oLine.isTotal() &&  
                !IsContainValueInForeignColumns(oLine))
                fSum += Float.parseFloat(oLine.getTaxCredits());
        }
        return fSum;
   
    }
  
    private boolean IsContainValueInForeignColumns(IncomeAnalysisLine oLine){
           if(
           IsNotEmpty(oLine.getForeignGross())  ||
           IsNotEmpty(oLine.getForeignExpenses()) ){
                 return true;
           }
               return false;
    }
    /**
     * Withheld tax is attributed by priority: interest first, then unfranked dividends, then fund
     * distributions, so no row is counted twice.
     */
    private float getAUTaxForDividendsUnFranked(List oIncomeSearchResult){
        float fSum = 0.0f;
        for (int i = 0; i < oIncomeSearchResult.size(); i++) {
            IncomeAnalysisLine oLine = (IncomeAnalysisLine) oIncomeSearchResult.get(i);
            // A row with both interest and an unfranked dividend has its withheld tax counted only
            // under interest.
            if (!oLine.isTotal() && !IsContainValueInInterestColumns(oLine) 
            && IsContainValueInDividendsUnfrankedColumns(oLine) )
                fSum += Float.parseFloat(oLine.getTaxWithheld());
        }
        if(fSum == 0.0f)
             return fSum;
        return fSum * -1;
    }
     private boolean IsContainValueInDividendsUnfrankedColumns(IncomeAnalysisLine oLine){
           if(  
                IsNotEmpty(oLine.getUnfrankedDividend())
                     )
                  return true;
               return false;
               
    }
    /**
     * A row qualifies through any of the four distribution fields, even when only tax-free or
     * deferred parts are non-zero.
     */
    private float getAUTaxForFundDistribution(List oIncomeSearchResult){
        float fSum = 0.0f;
        for (int i = 0; i < oIncomeSearchResult.size(); i++) {
            IncomeAnalysisLine oLine = (IncomeAnalysisLine) oIncomeSearchResult.get(i);
            // Both earlier categories are excluded so the withheld tax is not counted again.
            if (!oLine.isTotal() && !IsContainValueInInterestColumns(oLine) &&           
            !IsContainValueInDividendsUnfrankedColumns(oLine)  
            && IsContainValueInFundDistributionColumns(oLine)  )
                fSum += Float.parseFloat(oLine.getTaxWithheld());
        }
        if(fSum == 0.0f)
             return fSum;
        return fSum * -1;
    }
    
    private boolean IsContainValueInFundDistributionColumns(IncomeAnalysisLine oLine){
           if(
                IsNotEmpty(oLine.getDistrTaxFree())  ||    
                IsNotEmpty(oLine.getDistrTaxDeferred())  ||
                IsNotEmpty(oLine.getDistrOther())  ||
                 IsNotEmpty(oLine.getDistrExpenses())      )
                  return true;
               return false;
               
    }
    

    /**
     * Sums tax credits of non-total rows with a non-zero foreign gross or expense; the credits are
     * not negated here but in calculateForeignIncomeLine.
     */
    private float getGrossUpForForeignIncome(List oIncomeSearchResult){
        float fSum = 0.0f;
        for (int i = 0; i < oIncomeSearchResult.size(); i++) {
            IncomeAnalysisLine oLine = (IncomeAnalysisLine) oIncomeSearchResult.get(i);
            if (!oLine.isTotal() &&  
                IsContainValueInForeignColumns(oLine))
                fSum += Float.parseFloat(oLine.getTaxCredits());
        }
        return fSum;
   
    }
    
    private String normaliseValue(String value){
        // Only the exact texts "0.00" and "0.0" are blanked; other zero renderings such as "-0.0"
        // or "0" are returned as they are.
        if("0.00".equals(value) || "0.0".equals(value)){
            return "";
        }
        return value;
    }
    
}
