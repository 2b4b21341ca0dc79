/*
 * Builds a cash-transactions statement for one client and serves it to the report framework one
 * cell at a time. search() fetches the client's movements and parseSearchResults turns them into a
 * flat list of display rows: an account heading, then for each currency in sorted code order a
 * currency row with the opening balance, its movements, and a closing-balance subtotal row. A
 * blank row separates currencies within an account. Cell reads share the inherited lineCursor,
 * endOfLine and finalColumnIndex state. search() must run before any read, and finishContent()
 * rewinds the cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.MovementReportLine;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.iface.ReportDataProvider;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class CashTransactionsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(CashTransactionsReportDataProvider.class);

    private final Client client;
    private List<MovementReportLine> movements;
    /**
     * Incremented by every create* helper each time it builds a row, so it counts rows built, not
     * movements found.
     */
    private int reportRowCount = 0;
    private MovementReportLine currentMovement;
    /**
     * Turned on when a cell of a "BLANK" separator row is read and turned off at that row's final
     * column, so every column of the separator comes back empty.
     */
    private boolean createBlankRow = false;
    /**
     * Decimal separator of the default locale, used only to build the zero balance shown when a
     * movement's balance formats to empty.
     */
    private final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();

    private final String dateSelection;
    private final Date fromDate;
    private final Date toDate;
    private ReportConfigItemBean[] reportConfigItems;
    private long ccyUid = 0;

    public CashTransactionsReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        this.client = params.getClient();
        this.fromDate = params.getFromDate();
        this.toDate = params.getToDate();
        this.dateSelection = params.getDateSelection();
        this.reportConfigItems = this.reportConfigItems;
        // Currency filter taken from the report type's "currencyUid" config item and passed
        // unchanged into the movement search.
        this.ccyUid = reportTypeBean.getConfigItemLong("currencyUid");
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        return "";
    }

    @Override
    public void search() throws Exception {
        MovementSearchParameters searchParams = createSearchParams();
        movements = parseSearchResults(ReportConfig.getMovements(searchParams));
        logger.debug("Movements found: " + movements.size());
    }

    /**
     * Regroups the raw movements by account and then by currency, adding heading, currency,
     * separator and subtotal rows around them. The returned order is the exact order in which rows
     * are printed.
     */
    protected List<MovementReportLine> parseSearchResults(List<Movement> movements) {

        // One bucket per client account, keyed by account UID. A movement whose account is not
        // among the client's accounts is dropped.
        HashMap oAcctMap = new HashMap();
        List oAccts = client.getAccounts();
        for (int i = 0; i < oAccts.size(); i++) {
            List oAcctList = new ArrayList();
            oAcctMap.put(((Account) oAccts.get(i)).getUID(), oAcctList);
        }
        for (int i = 0; i < movements.size(); i++) {
            Movement oMovement = movements.get(i);
            // Movements whose cash amount parses to zero are skipped, so only movements that
            // change cash reach the statement.
            if (M2Formatter.parseNumber(oMovement.getCashAmt()) != 0) {
                if (oMovement.getAccount() != null) {
                    String sUID = oMovement.getAccount().getUID();
                    if (oAcctMap.containsKey(sUID)) {
                        List oAcctList = (List)oAcctMap.get(sUID);
                        oAcctList.add(oMovement);
                    }
                }
            }
        }
        List<MovementReportLine> oMovementReportList = new ArrayList<MovementReportLine>();
        // Accounts are visited in HashMap key order, which need not match the order of the
        // client's account list.
        Iterator oIterator = oAcctMap.keySet().iterator();
        while(oIterator.hasNext()) {
            String sAcctUID = (String)oIterator.next();
            List oMovmentList = (List)oAcctMap.get(sAcctUID);
            MovementReportLine oMovementReportLine = createHeadingMovementReportLine(getAcctNameForUID(sAcctUID));
            // The account heading is added only when the account has at least one movement, so
            // accounts without cash movements leave no trace in the output.
            if (oMovmentList.size() > 0) {
                oMovementReportList.add(oMovementReportLine);
            }
            // TreeMap sorts currencies by code string, for example EUR before GBP before USD.
            // Within a currency, movements keep the order returned by the search.
            TreeMap oCurrMap = new TreeMap();
            for (int i = 0; i < oMovmentList.size(); i++) {
                Movement oMov = (Movement)oMovmentList.get(i);
                if (!oCurrMap.containsKey(oMov.getCurrency())) {
                    List oPerCurrList = new ArrayList();
                    oPerCurrList.add(oMov);
                    oCurrMap.put(oMov.getCurrency(),oPerCurrList);
                } else {
                    List oPerCurrList = (List)oCurrMap.get(oMov.getCurrency());
                    oPerCurrList.add(oMov);
                }
            }
            Iterator oCurrIterator = oCurrMap.keySet().iterator();
            int currencyCount = oCurrMap.size();
            int currencyIndex = 1;
            boolean subTotal2Passed = false;
            while (oCurrIterator.hasNext()) {
                
                String sCurr = (String)oCurrIterator.next();
                List<Movement> oCurrList = (List<Movement>)oCurrMap.get(sCurr);
                String sOpenBal = "0";
                String sDesc = "Opening Balance";
                // The opening balance is the balance after the first movement minus that
                // movement's cash amount. For example, balance "1500.00" and cash "200.00" give
                // "1300.00". BigDecimal keeps the decimal text exact. If either value is null or
                // non-numeric, the parse throws, the opening balance falls back to "0" and the
                // description is cleared.
                if (oCurrList.size() > 0) {
                    Movement oMov = oCurrList.get(0);
                    float fBal = 0;
                    float fAmt = 0;
                    try {
                        fBal = Float.parseFloat(oMov.getBalance());
                        fAmt = Float.parseFloat(oMov.getCashAmt());
                        sOpenBal = new BigDecimal(oMov.getBalance().trim()).subtract(new BigDecimal(oMov.getCashAmt().trim())).toPlainString();
                    } catch (Exception ex) {
                        sOpenBal = "0";
                        sDesc = "";
                    }
                }
                
                // The flag is set only after a non-last currency's subtotal, so the blank
                // separator goes between currencies of one account and never after an account's
                // last currency.
                if (subTotal2Passed) {
                    subTotal2Passed = false;
                    oMovementReportList.add(createMovementReportLine(null));           //add blank line
                }
                MovementReportLine oCurrencyLine = createCurrencyMovementReportLine(sCurr, sOpenBal, sDesc);
                oMovementReportList.add(oCurrencyLine);
                double totalWithdrawal = 0;
                double totalDeposit = 0;
                String cashBalance = "0";
                // Negative amounts add to withdrawals, while zero and positive amounts add to
                // deposits. cashBalance ends as the running balance of the last movement, which
                // becomes the closing balance.
                for (int k = 0; k < oCurrList.size(); k++) {
                    Movement ccyMvmt = oCurrList.get(k);
                    oMovementReportList.add(createMovementReportLine(ccyMvmt));
                    double cashAmount = M2Formatter.parseNumber(ccyMvmt.getCashAmt());
                    if (cashAmount < 0) {
                        totalWithdrawal += cashAmount;
                    } else {
                        totalDeposit += cashAmount;
                    }
                    cashBalance = ccyMvmt.getBalance();
                }
                sDesc = "Closing Balance";
                // The last currency of an account gets a depth-1 subtotal and earlier ones get
                // depth-2. For an account holding EUR and USD, this gives EUR rows, a subtotal2
                // row, a blank row, USD rows, then a subtotal1 row.
                if(currencyIndex == currencyCount) {
                    oMovementReportList.add(createSubtotal1Line(totalWithdrawal, totalDeposit, sDesc, M2Formatter.parseNumber(cashBalance)));
                } else {
                    oMovementReportList.add(createSubtotal2Line(totalWithdrawal, totalDeposit, sDesc, M2Formatter.parseNumber(cashBalance)));
                    subTotal2Passed = true;
                }
                currencyIndex++;
            }
        }
        return oMovementReportList;
    }

    /**
     * Deposits go into the assetCost field and withdrawals into amount. getValueInternal reads
     * them back as columns 6 and 5 of a subtotal row.
     */
    private MovementReportLine createSubtotal2Line(double totalWithdrawal, double totalDeposit, String sDesc, double cashBalance) {
        MovementReportLine oReportLine = new MovementReportLine();
        oReportLine.setDescription(sDesc);
        oReportLine.setAssetCost(M2Formatter.formatAmount(totalDeposit));
        oReportLine.setAmount(M2Formatter.formatAmount(totalWithdrawal));
        oReportLine.setBalance(M2Formatter.formatAmount(cashBalance));
        oReportLine.setIsSubTotal2(true);
        reportRowCount++;
        return oReportLine;
    }

    private MovementReportLine createSubtotal1Line(double totalWithdrawal, double totalDeposit, String sDesc, double cashBalance) {
        MovementReportLine oReportLine = new MovementReportLine();
        oReportLine.setDescription(sDesc);
        oReportLine.setAssetCost(M2Formatter.formatAmount(totalDeposit));
        oReportLine.setAmount(M2Formatter.formatAmount(totalWithdrawal));
        oReportLine.setBalance(M2Formatter.formatAmount(cashBalance));
        oReportLine.setIsSubTotal(true);
        reportRowCount++;
        return oReportLine;
    }

    /**
     * The label is the code plus the currency name when ReportConfig knows the code, otherwise
     * just the code. The ref holds the plain code, or the label when no currency is found.
     */
    private MovementReportLine createCurrencyMovementReportLine(String sCurrency, String sOpenBal, String sDesc) {
        Currency oCurr = ReportConfig.getCurrencyByCode(sCurrency);
        if (oCurr != null) {
            sCurrency = sCurrency + " - " + oCurr.getName();
        }
        MovementReportLine oReportLine = new MovementReportLine();
        oReportLine.setCurrency(sCurrency);
        oReportLine.setDescription(sDesc);
        oReportLine.setBalance(sOpenBal);
        oReportLine.setRef(oCurr != null ? oCurr.getCode() : sCurrency);
        oReportLine.setHeading2(sCurrency);
        reportRowCount++;
        return oReportLine;
    }

    /**
     * Gives "shortName - subAccountCode", or "shortName - name" when the sub-account code is null
     * or empty. Returns an empty string when no client account has the UID.
     */
    private String getAcctNameForUID(String sUID) {
        StringBuilder sResult = new StringBuilder("");
        List oAccts = client.getAccounts();
        for (int i = 0; i < oAccts.size(); i++) {
            Account oAcct = (Account)oAccts.get(i);
            if (oAcct.getUID().equals(sUID)) {
                sResult.append(oAcct.getShortName()).append(" - ");
                if(oAcct.getSubAccountCode() != null && !oAcct.getSubAccountCode().isEmpty()) {
                    sResult.append(oAcct.getSubAccountCode());
                } else {
                    sResult.append(oAcct.getName());
                }
                break;

            }
        }
        return sResult.toString();
    }

    private MovementReportLine createHeadingMovementReportLine(String sHeading) {
        MovementReportLine oReportLine = new MovementReportLine();
        oReportLine.setHeading(sHeading);
        reportRowCount++;
        return oReportLine;
    }

    /**
     * Searches all accounts of the client with the "report_statement" view and the date and
     * currency filters. It passes the client's first asset type and first asset, so both lists
     * must be non-empty or get(0) throws.
     */
    protected MovementSearchParameters createSearchParams() {
        MovementSearchParameters oSearchParams = new MovementSearchParameters();
        oSearchParams.setMovementView("report_statement");
        oSearchParams.setClient(client);
        oSearchParams.setAccount(ReportConfig.getAllAccountsOption());
        oSearchParams.setMovementType(null);
        oSearchParams.setAssetType((AssetType) client.getAssetTypes().get(0));
        oSearchParams.setAssetGroup(null);
        oSearchParams.setAsset((Asset) client.getAssets().get(0));
        oSearchParams.setCurrencyUid(ccyUid);
        oSearchParams.setDateSelection(dateSelection);
        oSearchParams.setFromDate(fromDate);
        oSearchParams.setToDate(toDate);
        return oSearchParams;
    }

    /**
     * A null movement yields a separator row marked only by ref "BLANK", which getValueInternal
     * recognises and prints as empty cells.
     */
    private MovementReportLine createMovementReportLine(Movement mov) {
        if (mov == null) {
            reportRowCount++;
            MovementReportLine result = new MovementReportLine();
            result.setRef("BLANK");
            return result;
        } else {
            MovementReportLine reportLine = new MovementReportLine();
            reportLine.setAmount(mov.getCashAmt());
            reportLine.setAssetCost(mov.getNetAmtAsString());
            reportLine.setBalance(mov.getBalance());
            reportLine.setCurrency(mov.getCurrency());
            reportLine.setDescription(mov.getDescription());
            reportLine.setRef(mov.getReference());
            reportLine.setType(mov.getType());
            reportLine.setDate(mov.getDate());
            String account = mov.getAccount() != null ? mov.getAccount().toString() : "";
            reportLine.setAccount(account);
            reportLine.setPerformanceOverride(mov.getPerformanceOverride());
            reportRowCount++;
            return reportLine;
        }
    }

    @Override
    public int getRowCount() {
        return reportRowCount;
    }

    /**
     * Caches the row at lineCursor until getFormattedCellValue clears it. Returns null once the
     * cursor is past the last row.
     */
    private MovementReportLine getCurrentLine() {
        if (currentMovement == null) {
            if (lineCursor >= movements.size()) {
                return null;
            }
            currentMovement = movements.get(lineCursor);
        }
        return currentMovement;
    }

    @Override
    public String getFormattedCellValue(int column) {
        // endOfLine was set when the previous row's final column was read, so the cursor moves to
        // the next row only on the call after that. Cells are therefore expected in column order,
        // ending at finalColumnIndex.
        if (endOfLine) {
            endOfLine = false;
            currentMovement = null;
            lineCursor++;            
        }
        currentMovement = getCurrentLine();
        if(currentMovement == null) {
            return "";
        }
        return getValueInternal(column);
    }

    @Override
    public int getSubHeaderLineDepth() {
        // Account headings report depth 1 and currency rows report depth 2, matching the two
        // grouping levels built in parseSearchResults.
        if(getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 1;
        }
        if(getCurrentLine() != null && getCurrentLine().isHeading2()) {
            return 2;
        }
        return 0;
    }

    public int getSubTotalLineDepth() {
        if(getCurrentLine() != null && getCurrentLine().isSubTotal()) {
            return 1;
        }
        if (getCurrentLine() != null && getCurrentLine().isSubTotal2()) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean isReportCompleted() {
        return lineCursor >= movements.size();
    }

    private String getValueInternal(int column) {
        // Set before any branch returns, so every row type, including blank and heading rows, ends
        // at the final column.
        if(column == finalColumnIndex)
            endOfLine = true;
        if("BLANK".equals(currentMovement.getRef()))
            createBlankRow = true;
        if(createBlankRow)
        {
            if(column == finalColumnIndex)
                createBlankRow = false;
            return "";
        }
        // An account heading prints only in column 0. Reading that cell also ends the row, so the
        // heading can finish before finalColumnIndex is reached.
        if(currentMovement.isHeading())
            switch(column)
            {
                case 0:
                    endOfLine = true;
                    return currentMovement.getHeading();

                default:
                    return "";
            }
        // A currency row shows the label in column 1, "Opening Balance" in column 4 and the
        // opening balance in column 7.
        if(currentMovement.isHeading2())
            switch(column)
            {
                case 1:
                    return currentMovement.getHeading2();

                case 4:
                    return currentMovement.getDescription();

                case 7:
                    return formatValue(currentMovement.getBalance());

                case 2:
                case 3:
                case 5:
                case 6:
                default:
                    return "";

            }
        if(currentMovement.isTotal())
            switch(column)
            {
                case 2:
                    return currentMovement.getDate();

                case 3:
                    return currentMovement.getType();

                case 4:
                    return currentMovement.getDescription();

                case 5:
                    return formatValue(currentMovement.getAmount());

                case 6:
                    return formatValue(currentMovement.getAmount());

                case 7:
                    return formatValue(currentMovement.getBalance());

                default:
                    return "";
            }
        // Subtotal rows show withdrawals (amount) in column 5, deposits (assetCost) in column 6
        // and the closing balance in column 7.
        if(currentMovement.isSubTotal2() || currentMovement.isSubTotal())
            switch(column)
            {
                case 2:
                    return currentMovement.getDate();

                 case 3:
                    return currentMovement.getType();

                case 4:
                    return currentMovement.getDescription();

                case 5:
                    return formatValue(currentMovement.getAmount());

                case 6:
                    return formatValue(currentMovement.getAssetCost());

                case 7:
                    return formatValue(currentMovement.getBalance());

                default:
                    return "";
            }

            // Ordinary movement rows. The finally block marks the end of the row even though every
            // case returns from inside the try.
            try {
                switch (column) {
                    case 0:
                        return "";
                    
                    case 1:
                        return "";
                    
                    case 2:
                        return currentMovement.getDate();
                    
                    case 3:
                        return currentMovement.getType();
                    
                    case 4:
                        return currentMovement.getDescription();
                    
                    case 5:
                        // amount out
                        {
                            // The amount's sign picks the column and the other column shows "-".
                            // For example, "-250.00" appears in column 5 with "-" in column 6,
                            // while a zero amount appears in column 6.
                            double amount = M2Formatter.parseNumber(currentMovement.getAmount());
                            if (amount < 0) {
                                return formatValue(currentMovement.getAmount());
                            } else {
                                return "-";
                            }
                        }
                    
                    case 6:
                        // amount in
                        {
                            double amount = M2Formatter.parseNumber(currentMovement.getAmount());
                            if (amount >= 0) {
                                return formatValue(currentMovement.getAmount());
                            } else {
                                return "-";
                            }
                        }
                    case 7:
                        String balance = formatValue(currentMovement.getBalance());
                        // An empty formatted balance becomes zero with the locale separator, such
                        // as "0.00" or "0,00".
                        if (balance.isEmpty()) {
                            return "0" + decimalSeparator + "00";
                        } else {
                            return balance;
                        }
                    
                    default:
                        return "";
                } 
            } finally {
                if(column == finalColumnIndex) {
                    endOfLine = true;
                }
            }
    }

    @Override
    public void finishContent() {
        // Rewinds the cursor so the same rows can be rendered again without a new search.
        lineCursor = 0;
        currentMovement = null;
        endOfLine = false;
    }

    public int getTotalLineDepth() {
        if(getCurrentLine() != null && getCurrentLine().isTotal()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void setFinalColumnIndex(int index) {
        this.finalColumnIndex = index;
    }

    @Override
    public String getValuationCcyCode() {
        return "N/A";
    }

    public int getRowCursor() {
        return lineCursor;
    }

}
