package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
* Import file for the CS Direct Net import.
* 
*/
public class CSDirectNetImport extends AbstractM2Import 
{
  /**
   * Create the CS Direct Net Import Criteria.
   */
  public List createImportCriteria()
  {
    List oResults = new ArrayList(1);
    oResults.add(new ImportCriteria("CS-DirectNet", "Credit Suisse", "Switzerland", "CHF", this) 
    {
      public boolean isMatchingFilename(String sFilename)
      {
        // Choosing a file fixes the currency from the file's third line and disables the user's
        // currency choice.
        setDisableCurrency(true);
        setCurrencyCode(getCcyCodeFromFile(sFilename));
        return CSDirectNetImport.isMatchingFilename(sFilename);    
      }  
      
      public boolean isMatchingFormat(String sFilename)
      {
        return CSDirectNetImport.isMatchingFormat(sFilename);
      }
    });
    return oResults;
  }  
  
  /**
   * Default filename if running this routine in batch.
   */
  private final static String DEFAULT_FILENAME = "C:\\Projects\\ExampleFund\\java\\nz\\co\\example\\m2\\gridimport\\CSDirectNeTst001.txt";
  
  /**
   * Default account  
   */
  private final static String DEFAULT_ACCOUNT = "12577";
  
  /**
   * Default client  
   */
  private final static String DEFAULT_CLIENT = "12434";

  /**
   * Text used to identify the start of a buy in the description text.
   */
  private final static String BUY_SHARES = "ACHAT TITRES";
  
  /**
   * Text used to identify the start of a sell in the description text.
   */
  private final static String SELL_SHARES = "VENTE TITRES";

  /**
   * Text used to identify the start of a coupon payment record.
   */
  private final static String COUPONS = "COUPONS";
  
  /**
   * Text used to identify the start of on interest payment record.
   */
  private final static String INTEREST_PAYMENTS = "PAIEMENT D'INTERETS";
  
  /**
   * Text used to identify the start of the balance closing entries record.
   */
  private final static String BALANCE_CLOSING_ENTRIES = "SOLDE DES ECRITURES DE BOUCLEMENT";  

  /**
   * Text used to identify the bank commission record. 
   */
  private final static String BANKING_COMMISSION = "COMMISSION DE CAUTIONNEMENT";
  
  /**
   * Text used to identify the federal stamp duty record.
   */
  private final static String STAMP_DUTY = "COMMISSIONS D'ADMINISTRATION";
  
  /**
   * Text used to identify the credit card payment guarantee record.
   */
  private final static String CCPAYMENT = "RECOUVREMENT LSV AMERICAN EXPRESS CARD PAYMENT";
  
  /**
   * Text used to identify the starting text of line 1 in file.
   */
  private final static String LINE1_ID_VALUE = "COMPTE COURANT";
  
  /**
   * Text used to identify the starting text of line 5 in file. 
   */
  private final static String LINE5_ID_VALUE = "Booking date\tText\tDebit\tCredit\tValue date\tBalance";
  
 /**
  * Run the import in batch mode.
  */
 public static void main(String[] args)
 {
   try
   {
     // Batch mode runs only on the fixed default file with fixed client and account identifiers,
     // and skips the format check.
     if (isMatchingFilename(DEFAULT_FILENAME))
     {
       System.out.println("File: " + DEFAULT_FILENAME +
                          " is CS Direct File");
       
       CSDirectNetImport oImport = new CSDirectNetImport();
       oImport.setFilename(DEFAULT_FILENAME);
       oImport.setClientUID(DEFAULT_CLIENT);
       oImport.setAccountUID(DEFAULT_ACCOUNT);
       oImport.parse();
      }
   }
   catch (FileNotFoundException e)
   {
     System.err.println("Invalid Filename:");
     System.err.println(DEFAULT_FILENAME);
   }
   catch (IOException e)
   {
     System.err.println("IO Exception:");
     e.printStackTrace();
   }
 }

  
  /**
  * Parse the file
  */
  public void parse() throws FileNotFoundException, IOException{
    int iLine;
    String sLine = "";
    // This flag is never read.
    boolean mbInBank = false;
    FileReader oReader = new FileReader(getFileName());
    BufferedReader oBufferedReader  = new BufferedReader(oReader);
    try {
    iLine=0;
    while ((sLine = oBufferedReader.readLine()) != null){
      iLine = iLine + 1;
      // Line 3 sets the currency only when longer than three characters; lines 1, 2, 4 and 5 are
      // header lines and are skipped.
      if ((iLine==3) && (sLine.length() > 3))
        // line 3 starts with the currency code
      {
        // the first three characters of line 3 are the currency code
        setCurrencyCode(sLine.substring(0,3));
      }
      else if (iLine > 5){
        // on a movement line
       createM001(sLine);

      }
    }
    } finally {
      oBufferedReader.close();
    }
  }

 /**
  * Return true if the filename is in the correct 
  * format.
  * 
  *@return true or false.
  */
 public static boolean isMatchingFormat(String sFilename)
 {
   boolean bResult = false;
   try
   {
     int iLine;
     String sLine = "";
     boolean mbInBank = false;
     FileReader oReader = new FileReader(sFilename);
     BufferedReader oBufferedReader  = new BufferedReader(oReader);
     iLine=0;
     // Reads at most the first five lines, stopping early at end of file.
     while (((sLine = oBufferedReader.readLine()) != null) && ((iLine + 1) <= 5)){
       iLine = iLine + 1;    
       // Line 1 is compared after trimming, so surrounding spaces are allowed.
       if ( (iLine==1) && (sLine.trim().equals(LINE1_ID_VALUE)))
       {
           bResult = true;
       }
       // A match on line 5 only confirms the result already set on line 1; a mismatch on line 5
       // does not clear it, so a file is accepted on line 1 alone.
       if (  ( bResult)
           &&
             (iLine==5) && (sLine.equals(LINE5_ID_VALUE))
          )
       
        {
           bResult = true;
        }     
     }   
     oBufferedReader.close();
   }
   catch (Exception e)
   {
     // keep the result found so far
   }
   return bResult;
 }
 
 /**
  * Check if the filename looks like a 
  * .txt.
  */
 public static boolean isMatchingFilename(String sFilename)
 {
   // Only the extension is checked, ignoring case; the content is checked by isMatchingFormat.
   return sFilename.toLowerCase().endsWith(".txt");
 }
 
 /**
  * Create the M001 given the line of file. 
  */
 private void createM001(String sLine)
 {
   // parse the data
  String sDate = "";
  String sValue = "";
  String sDesc = "";
   
   // Delimiters are returned as tokens, so two adjacent tabs leave a lone "\t" token instead of
   // collapsing; this is what lets an empty Debit column be detected. A line needs at least five
   // tokens (date, tab, text, tab, one more) to be read at all.
   StringTokenizer oTokeniser = new StringTokenizer(sLine, "\t", true);
   
   boolean bCredit = false;
  if (oTokeniser.countTokens() > 4)
  {
    sDate = oTokeniser.nextToken();
    oTokeniser.nextToken();
    sDesc = oTokeniser.nextToken();
    oTokeniser.nextToken();

    // two numeric tokens on line, one of them is needed
    sValue = oTokeniser.nextToken();
    // The token after the text's tab is either the Debit amount or, when Debit is empty, the next
    // tab; in that case the following token is the Credit amount and the line is a receipt.
    // Example: "01.02.2020\tX\t\t1'000.00\t..." yields "\t", then "1'000.00", with bCredit true.
    if (sValue.equals("\t"))
    {
      sValue = oTokeniser.nextToken();
      bCredit = true;
    }
    
    double nValue = 0.0;
    try
    {
      // Amounts use an apostrophe as the grouping separator, so "1'234.50" parses to 1234.5; an
      // unparsable amount becomes 0.0 and the record is still created.
      Number oValue = moNbrFormat.parse(sValue);
      nValue = oValue.doubleValue();
   }
   catch (ParseException e)
   {
     nValue = 0.0;
   }     
   
   // The date may be null if it is not dd.MM.yyyy; it is passed on unchecked to the movement
   // creators.
   Date oDate = getDateValue(sDate);
   
   // Order matters: a credit is tested for sell, then interest, then closing entries, and anything
   // else becomes a deposit; a debit is tested for buy, closing entries, commission, stamp duty
   // and card payment before falling back to a withdrawal. A description matching several keywords
   // takes the first branch.
   if (bCredit)
   {
     // receipts      
     if (isSell(sDesc))
     {
       createSell(oDate,nValue,sDesc);
     }
     else if (isInterestIncome(sDesc))
     {
       createInterestIncome(oDate,nValue,sDesc);
     }
     else if(isBalanceClosingEntries(sDesc))
     {
       createCashInterestReceipt(oDate,nValue,sDesc);
     }
     else
     {
       createDeposit(oDate,nValue,sDesc);     
     }
   }
   else
   {
     // payments
     if (isBuy(sDesc))
     {
       createBuy(oDate,nValue,sDesc);
     }
     else if (isBalanceClosingEntries(sDesc))
     {
       // Closing entries on the debit side are recorded with the BKF charge; a bank commission
       // gets MTF.
       createBankMgmtFee(oDate,nValue,sDesc,true);
     }
     else if (isBankCommission(sDesc))
     {
       createBankMgmtFee(oDate,nValue,sDesc,false);
     }
     else if (isFederalStampDuty(sDesc))
     {
       createMiscPayment(oDate,nValue,sDesc,"TAX");
     }
    else if (isCCPaymentGuarantee(sDesc))
    {
      createMiscPayment(oDate,nValue,sDesc,"UNE");
    }
    
     else
     {
       createWithdrawal(oDate,nValue, sDesc);
    }
   }
  
  }
  else
  {
    // Lines with too few tokens, including blank lines after the header, are only logged and
    // produce no movement.
    System.out.println("Invalid record: " + sLine);
  }
 }

 /**
  * Parse the date, returning null if it is not in the expected format.
  */
 private Date getDateValue(String sDate)
 {
   Date oDate;
   try
   {
     oDate = moFormat.parse(sDate);
   }
   catch (ParseException pe)
   {
     oDate = null;
   }
   return oDate;
 }
 
 /**
  * Return true if the description requires a buy.
  */
 private boolean isBuy(String sDesc)
 {
   return (sDesc.indexOf(BUY_SHARES) != -1); 
 }
 
 /**
  * Return true if the description requires a sell.
  */
 private boolean isSell(String sDesc)
 {
   return (sDesc.indexOf(SELL_SHARES) != -1); 
 }

 
 /**
  * Return true if the line denotes an interest income.
  */
 private boolean isInterestIncome(String sDesc)
 {
   boolean bResult = false;
   // A coupon or interest line counts as interest income only if a number can be parsed after the
   // keyword; otherwise it falls through to closing entries or a deposit.
   if (sDesc.indexOf(COUPONS) != -1)
   {
     try
     {
       getFirstTrailingNumericValue(sDesc, COUPONS);
       bResult = true;
     }
     catch (Exception e)
     {
       bResult = false;
     }
   }
   else if (sDesc.indexOf(INTEREST_PAYMENTS) != -1)
   {
     try
     {
       getFirstTrailingNumericValue(sDesc, INTEREST_PAYMENTS);
       bResult = true;
     }
     catch (Exception e)
     {
       bResult = false;
     }
   }
    return bResult;
 }
 
 /**
  * Return true if the line denotes a balance closing entries.
  */
 private boolean isBalanceClosingEntries(String sDesc)
 {
   return (sDesc.indexOf(BALANCE_CLOSING_ENTRIES) != -1); 
 }
  
 /**
  * Return true if the 'bank commission' is found in the description.
  */
 private boolean isBankCommission(String sDesc)
 {
   return (sDesc.indexOf(BANKING_COMMISSION) != -1);
 }

 /**
  * Return true if the 'stamp duty' is found in the description.
  */
 private boolean isFederalStampDuty(String sDesc)
 {
   return (sDesc.indexOf(STAMP_DUTY) != -1);
 }
 
 /**
  * Return true if the 'credit card payment guarantee' is found in the description.
  */
 private boolean isCCPaymentGuarantee(String sDesc)
 {
   return (sDesc.indexOf(CCPAYMENT) != -1);
 }

 /**
  * Return the value after the specified keyword is found. The 
  * value must follow, but remove leading and trailing blank
  * spaces from the number.
  */
 private static double getFirstTrailingNumericValue(String sLine, String sSubString)
   throws Exception
 {
   double nResult = 0.0;
   
   int iIndex = sLine.indexOf(sSubString);
   // When the keyword is absent, 0.0 is returned without an exception.
   if (iIndex != -1)
   {
     // The text after the keyword is trimmed and cut at the first space, so "ACHAT TITRES 100 XYZ"
     // parses "100". If nothing follows, parsing the empty string throws, which callers treat as
     // no number.
     String sRemainder = sLine.substring(iIndex + sSubString.length()).trim();
    
     // if there is alpha characters after this, just do parse on left side
     int iSpacePos = sRemainder.indexOf(" ");
     String sNumber = sRemainder;
     if (iSpacePos != -1)
     {
       sNumber = sRemainder.substring(0, iSpacePos);       
     }
     // Numbers in the description use a comma for grouping, unlike the amount columns, so "1,500"
     // parses to 1500.
     Number oValue = moStringNbrFormat.parse(sNumber);
     nResult = oValue.doubleValue();
   }
   return nResult;
 }

 /**
  * Create the buy record.
  */
 private void createBuy(Date oDate,
                        double nValue,
                        String sDesc)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   // The buy stores the amount positive on the first leg and negated on the second leg.
   M001CurrencyValue oReverseNetVal = new M001CurrencyValue(getCcyCode(), -nValue);
   double nQty = 0.0;
   try
   {
     nQty = getFirstTrailingNumericValue(sDesc, BUY_SHARES);
   }
   catch (Exception ex)
   {
     nQty = 0.0;
   }
   M001Quantity oQty = new M001Quantity(nQty);
   M001Creator oCreator = M001Creator.createBuy(sDesc,
                                                oMvmtSource,
                                                oHldID,
                                                "m2",
                                                oDate,
                                                oDate,
                                                oQty,
                                                null,
                                                null,
                                                oNetVal,
                                                oNetVal,
                                                null,
                                                null,
                                                oHldID,
                                                "m2",
                                                oReverseNetVal,
                                                oReverseNetVal,
                                                null,
                                                null);                                                 

   addM001Record(oCreator);
 }

 /**
  * Create the sell record.
  */
 private void createSell(Date oDate,
                        double nValue,
                        String sDesc)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   M001CurrencyValue oReverseNetVal = new M001CurrencyValue(getCcyCode(), -nValue);
   double nQty = 0.0;
   try
   {
     nQty = getFirstTrailingNumericValue(sDesc, SELL_SHARES);
   }
   catch (Exception ex)
   {
     nQty = 0.0;
   }
   // Sell quantities are negated, so a description of 100 units gives a quantity of -100; the legs
   // use the reversed and plain amounts, the mirror of a buy.
   M001Quantity oQty = new M001Quantity(-nQty);
   M001Creator oCreator = M001Creator.createSell(sDesc,
                                                 oMvmtSource,
                                                 oHldID,
                                                 "m2",
                                                 oDate,
                                                 oDate,
                                                 oQty,
                                                 null,
                                                 null,
                                                 oReverseNetVal,
                                                 oReverseNetVal,
                                                 null,
                                                 null,
                                                 oHldID,
                                                 "m2",
                                                 oNetVal,
                                                 oNetVal,
                                                 null,
                                                 null);                                                 

   addM001Record(oCreator);
 }

 /**
  * Create the interest entry.
  */
 private void createInterestIncome(Date oDate,
                                   double nValue,
                                   String sDesc)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   // Gross is left at zero; the whole amount is carried as the CPN charge and as the net value.
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), 0.0);
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
   oChargeGroup.addCharge(new M001Charge("CPN", getCcyCode(), nValue));
   M001Creator oCreator = M001Creator.createBondInterestReceipt(sDesc,
                                                                oMvmtSource,
                                                                oHldID,
                                                                "m2",
                                                                "",
                                                                oDate,
                                                                null,
                                                                oGrossVal,
                                                                oNetVal,
                                                                null,
                                                                oChargeGroup);
  oCreator.addLocalReference("incomeTypeUID", "CPN");
  addM001Record(oCreator);
 }

 /**
  * Create the receipt entry.
  */
 private void createCashInterestReceipt(Date oDate,
                                   double nValue,
                                   String sDesc)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), 0.0);
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
   // The charge is coded INI while the local reference says INT.
   oChargeGroup.addCharge(new M001Charge("INI", getCcyCode(), nValue));
   M001Creator oCreator = M001Creator.createCashInterestReceipt(sDesc,
                                                                oMvmtSource,
                                                                oHldID,
                                                                "m2",
                                                                oDate,
                                                                null,
                                                                oGrossVal,
                                                                oNetVal,
                                                                null,
                                                                oChargeGroup);
  oCreator.addLocalReference("incomeTypeUID", "INT");
  addM001Record(oCreator);
 }

 /**
  * Create the receipt entry.
  */
 private void createMiscReceipt(Date oDate,
                                double nValue,
                                String sDesc,
                                String sCatCode)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), 0.0);
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
   oChargeGroup.addCharge(new M001Charge(sCatCode, getCcyCode(), nValue));
   M001Creator oCreator = M001Creator.createMiscReceipt(sDesc,
                                                        oMvmtSource,
                                                        oHldID,
                                                        "m2",
                                                        oDate,
                                                        oGrossVal,
                                                        oNetVal,
                                                        null,
                                                        oChargeGroup);
  addM001Record(oCreator);
 }
 
 /**
  * Create the bank management fees payment.
  */
 private void createBankMgmtFee(Date oDate,
                                double nValue,
                                String sDesc,
                                boolean bBankFee)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), 0.0);
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
   if (bBankFee)
   {
    oChargeGroup.addCharge(new M001Charge("BKF", getCcyCode(), nValue));
   }
   else
   {
     oChargeGroup.addCharge(new M001Charge("MTF", getCcyCode(), nValue));
   }
   
   M001Creator oCreator = M001Creator.createBankMgmtFee(sDesc,
                                                        oMvmtSource,
                                                        oHldID,
                                                        "m2",
                                                        oDate,
                                                        oGrossVal,
                                                        oNetVal,
                                                        null,
                                                        oChargeGroup);
   oCreator.addLocalReference("expenseTypeUID", "INT");
   addM001Record(oCreator);
 }

 /**
  * Create the deposit.
  */
 private void createDeposit(Date oDate,
                            double nValue,
                            String sDesc)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), nValue);
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), nValue);
   
   M001Creator oCreator = M001Creator.createDeposit(sDesc,
                                                    oMvmtSource,
                                                    oHldID,
                                                    "m2",
                                                    oDate,
                                                    oGrossVal,
                                                    oNetVal,
                                                    null);
  addM001Record(oCreator);
 }

 /**
  * Create the withdrawal.
  */
 private void createWithdrawal(Date oDate,
                               double nValue,
                               String sDesc)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   // Debit amounts arrive positive from the file, so withdrawals negate them for both gross and
   // net.
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), -nValue);
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), -nValue);
   
  M001Creator oCreator = M001Creator.createWithdrawal(sDesc,
                                                      oMvmtSource,
                                                      oHldID,
                                                      "m2",
                                                      oDate,
                                                      oGrossVal,
                                                      oNetVal,
                                                      null);
  addM001Record(oCreator);
 }

 /**
  * Create a miscellaneous payment with the given category code.
  */
 private void createMiscPayment(Date oDate,
                                double nValue,
  			                        String sDesc,
                                String sCatCode)
 {
   M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
   M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCcyCode(), "");
   M001CurrencyValue oGrossVal = new M001CurrencyValue(getCcyCode(), 0.0);
   // The payment is stored negative, in the net value and the charge alike, while gross stays
   // zero.
   M001CurrencyValue oNetVal = new M001CurrencyValue(getCcyCode(), -nValue);
   M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
   oChargeGroup.addCharge(new M001Charge(sCatCode, getCcyCode(), -nValue));
   M001Creator oCreator = M001Creator.createMiscPayment(sDesc,
                                                        oMvmtSource,
                                                        oHldID,
                                                        "m2",
                                                        oDate,
                                                        oGrossVal,
                                                        oNetVal,
                                                        null,
                                                        oChargeGroup);
 
  addM001Record(oCreator);

 }

 /*
  * Standard DateFormatter and Number Format.
  */
 private DateFormat moFormat = new SimpleDateFormat("dd.MM.yyyy");
 
 private static NumberFormat moNbrFormat;
 static
 {
   DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();
   oSymbols.setGroupingSeparator('\'');
   oSymbols.setDecimalSeparator('.');
   moNbrFormat = new DecimalFormat("", oSymbols);
 }
 
 private static NumberFormat moStringNbrFormat;
 static
 {
   DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();
   oSymbols.setGroupingSeparator(',');
   oSymbols.setDecimalSeparator('.');
   moStringNbrFormat = new DecimalFormat("", oSymbols);
 }

 /**
  * Return the currency code.
  */
 public String getCcyCode()
 {
   // Falls back to reading the file when no currency was set, which reopens the file on each call.
   String sCcyCode = getCurrencyCode();
   if (sCcyCode == null)
   {
     sCcyCode = getCcyCodeFromFile(getFileName()); 
   }
   return sCcyCode;
 }
 
 /**
  * Return the currency code from the file.
  */
 public static String getCcyCodeFromFile(String sFilename)
 {
   String sCcy = "";
   String sLine;
   try
   {
     FileReader oReader = new FileReader(sFilename);
     BufferedReader oBufferedReader  = new BufferedReader(oReader);
     int iLine = 0;
     while (((sLine = oBufferedReader.readLine()) != null))
     {
       iLine = iLine + 1;    
       // Stops reading at line 4, so only the first three lines are ever read; an empty string is
       // returned if line 3 is too short or the file cannot be read.
       if ( (iLine==3) && (sLine.length() > 3))
       // line 3 starts with the currency code
       {
         // the first three characters of line 3 are the currency code
         sCcy = sLine.substring(0,3);
       }
       else if (iLine > 3)
       {
        break;
       }
     } 
     oBufferedReader.close();
   }
   catch (Exception e)
   {
     sCcy = "";
   }
   return sCcy;
 }

 /**
 * Returns the import description.
 * 
 * @param sLanguage The language that the description should be
 *                  rendered.
 * @return The description.
 */
public String getImportDescription(String sLanguage)
{
   return "CS-Direct Net Import";
}

/**
 * Return whether this import routine requires client selection.
 * 
 * @return true if client must be selected to import routine.
 */
public boolean requiresClientSelection()
{
  return true;
}

/**
 * Return whether this import routine requires account selection.
 * 
 * @return true if account must be selected to import routine.
 */
public boolean requiresAccountSelection()
{
  return true;
}
  
/**
* Return whether this import routine requires currency selection.
* 
* @return true if currency must be selected to import routine.
*/
public boolean requiresCurrencySelection()
{
  return true;
}
  
/**
* Return whether this import routine requires unknown accounts
* handling selection.
* 
* @return true if unknown accounts must be handled.
*/
public boolean requiresUnknownAccountsCheck()
{
   return false;
}

/**
* Return whether this import routine requires date selection.
* If so, the dates will always be provided in the format
* detailed in the file import criteria of DATE_START_DATE
* and DATE_END_DATE.
* 
* @return true if dates must be selected to import routine.
*/
public boolean requiresDateSelection()
{
  return false;
}  

}
