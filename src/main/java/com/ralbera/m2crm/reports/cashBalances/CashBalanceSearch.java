/*
 * Builds the rows of a cash balance report and the exchange rates they use. search() fetches
 * per-account currency balances for the controller, owner records and owner account records from
 * CRMControl's data source, indexes them in hash maps and joins them owner by owner into one
 * CashBalanceBean per non-zero balance. Optional criteria then drop whole clients, per-client
 * totals in the valuation currency are written onto every row, and the rows are sorted when a
 * comparator is given. Results stay in two list fields that the getters expose, so search() must
 * run before either getter returns anything but null.
 */
package com.ralbera.m2crm.reports.cashBalances;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.OwnerAccountBalance;
import com.ralbera.m2crm.data.OwnerAccountInfoBean;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data_crm.CurrencyImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Check-position labels are translated once, when each row is built, so the stored text does not
 * follow a later language change.
 */
public class CashBalanceSearch implements TranslationObserver
{

    /**
     * Report rows from the latest search(); null until search() runs, then replaced by a new list
     * on each call and again by each client filter that applies.
     */
    private List   cashBalanceBeans;

    /**
     * One ExchangeRateBean per currency code met while joining balances; null until search() runs.
     */
    private List   exchangeRateBeans;

    /**
     * Supplies the as-at date, report currency, owner and account restrictions, filter switches
     * and sort order that search() reads.
     */
    private ReportCriteriaBean reportCriteria;

    /**
     * Passed straight to getOwnerAccountInfo, so it only changes which account records balances
     * can be joined to.
     */
    private boolean filterOutNonActivatedAccounts;

    /**
     * Only stores its arguments; no data is loaded until search() is called.
     */
    public CashBalanceSearch( ReportCriteriaBean reportCriteria,
                              boolean filterOutNonActivatedAccounts )
    {

        this.reportCriteria = reportCriteria;

        this.filterOutNonActivatedAccounts = filterOutNonActivatedAccounts;

        internationalize();

    }

    /**
     * Shared by all instances and used only to timestamp the progress lines written to standard
     * output.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Runs the whole report in one pass: load balances, index them as owner id to account id to
     * balance list, index account records by owner, join them per owner record, apply the optional
     * client filters, fill totals, sort, and collect exchange rates. Each call rebuilds both
     * result lists from scratch.
     */
    public void search()
    {

        CRMControl.getDataSource().getUser();

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() requesting balances for controller");

        // The report currency and as-at date go with the request; each returned
        // OwnerAccountBalance carries its own currency id, balance and exchange rate.
        List ownerAccountCashBalances = CRMControl.getDataSource()
                .getOwnerAccountCashBalancesForController(reportCriteria.getReportCurrency(), reportCriteria.getAsAtDate());

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() owner account balances retrieved: count = "+ownerAccountCashBalances.size());
        
        moLogger.debug("Number of Owner Account Cash Balances = " + ownerAccountCashBalances.size());


        Map cashBalanceMap = new HashMap(); // key = owner, value = Map. key =
        // account. Value = List containing
        // balances.

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() building balances in memory");
        for (int i = 0; i < ownerAccountCashBalances.size(); i++) {

            OwnerAccountBalance oab = (OwnerAccountBalance) ownerAccountCashBalances.get(i);

            // Boxed to Long so equal ids from different rows reach the same map entry.
            Long ownerExtRefM2Id = new Long(oab.getOwnerExternalReferenceM2Id());

            Map oabMap = (HashMap) cashBalanceMap.get(ownerExtRefM2Id);

            if (oabMap == null) {

                oabMap = new HashMap();

                cashBalanceMap.put(ownerExtRefM2Id, oabMap);

            }

            Long ownerAccountM2Id = new Long(oab.getOwnerAccountM2Id());

            // An account can appear once per currency, so its balances gather in a list.
            List ownerAccountsPerCcy = (List) oabMap.get(ownerAccountM2Id);

            if (ownerAccountsPerCcy == null) {

                ownerAccountsPerCcy = new ArrayList();

            }

            ownerAccountsPerCcy.add(oab);

            // Putting the list back on every row is what stores a newly created list; for an
            // existing list it just replaces the entry with itself.
            oabMap.put(ownerAccountM2Id, ownerAccountsPerCcy);

        }
        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() finished building balances in memory");

        // get owner info
        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() loading owner info from service");

        // The owner and account queries get the same branch, agent bank, executive, client status
        // and company restrictions.
        List ownerInfoBeans = CRMControl.getDataSource()
                .getOwnerInfo(reportCriteria.getRestrictByBranchOffice(), reportCriteria.getRestrictByAgentBank(),

                reportCriteria.getRestrictByExecutives(), reportCriteria.getRestrictByClientStatus(),
                reportCriteria.getCompanyId());

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() finished loading owner info from service, count = "+ownerInfoBeans.size());

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() loading owner account info from service");
        
        // get account info
        List ownerAccountInfoBeans = CRMControl.getDataSource()
                .getOwnerAccountInfo(reportCriteria.getRestrictByBranchOffice(), reportCriteria.getRestrictByAgentBank(),

                reportCriteria.getRestrictByExecutives(), filterOutNonActivatedAccounts, reportCriteria.getRestrictByClientStatus(),
                reportCriteria.getCompanyId());

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() finished loading owner account info from service, count = "+ownerAccountInfoBeans.size());
        
        

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() assembling owner,owner account info in local memory begins");

        // Map for easy owner lookup
        // key = extRefM2Id or ownerM2Id
        Map ownerMap = new HashMap();
        for (int i = 0; i < ownerInfoBeans.size(); i++) {

            OwnerInfoBean ownerInfoBean = (OwnerInfoBean) ownerInfoBeans.get(i);
            ownerMap.put(new Long(ownerInfoBean.getOwnerM2Id()), ownerInfoBean);

        }

        // Array of accounts for each client
        // key = extRefM2Id or ownerM2Id
        Map ownerAccountMap = new HashMap();
        for (int i = 0; i < ownerAccountInfoBeans.size(); i++) {

            OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean) ownerAccountInfoBeans.get(i);

            // Account records are grouped by their owner's external reference id, the same kind of
            // key the balance map uses, so one owner id finds both.
            Long ownerExtRef = new Long(ownerAccountInfoBean.getOwnerExternalRefM2Id());

            List ownerAccounts = (List) ownerAccountMap.get(ownerExtRef);

            if (ownerAccounts == null) {

                ownerAccounts = new ArrayList();

                ownerAccountMap.put(ownerExtRef, ownerAccounts);

            }

            ownerAccounts.add(ownerAccountInfoBean);

        }
        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() assembling owner,owner account info in local memory ends");

        cashBalanceBeans = new ArrayList();

        Map exchangeRates = new HashMap();

        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() assembling cash account balances in local memory begins");
        
        
        
        // Rows come out in owner-record order, then account order within an owner, then balance
        // order within an account; an owner missing either balances or account records yields no
        // rows.
        for (int i = 0; i < ownerInfoBeans.size(); i++) {

            OwnerInfoBean ownerInfoBean = (OwnerInfoBean) ownerInfoBeans.get(i);

            // The owner's M2 id is the key into both maps, so a balance or account record joins
            // this owner only when its external reference id equals this M2 id.
            Long ownerExtRef = new Long(ownerInfoBean.getOwnerM2Id());

            Map ownerAccountBalances = (Map) cashBalanceMap.get(ownerExtRef);

            if (ownerAccountBalances != null) {

                List ownerAccounts = (List) ownerAccountMap.get(ownerExtRef);

                if (ownerAccounts != null) {

                    // Work through our account data by owner account

                    for (int j = 0; j < ownerAccounts.size(); j++) {

                        OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean) ownerAccounts.get(j);

                        Long ownerAccountM2Id = new Long(ownerAccountInfoBean.getOwnerAccountM2Id());

                        // Balances on accounts absent from the account query are never reached,
                        // which is how the account restrictions and filterOutNonActivatedAccounts
                        // keep balances out.
                        List holdings = (List) ownerAccountBalances.get(ownerAccountM2Id);

                        if (holdings != null) {
                            for (int k = 0; k < holdings.size(); k++) {

                                OwnerAccountBalance oab = (OwnerAccountBalance) holdings.get(k);

                                // Exclude holdings where balance == 0
                                if (oab != null && oab.getAccountBalance() != 0.0) {
                                    moLogger.debug("Processing OwnerInfoBean = " + ownerInfoBean.getClientId());
                                    CashBalanceBean cashBalanceBean = new CashBalanceBean();

                                    cashBalanceBean.setClientID(ownerInfoBean.getClientId());

                                    cashBalanceBean.setSearchName(ownerInfoBean.getClientSearchName());

                                    cashBalanceBean.setName(ownerInfoBean.getClientName());

                                    // Stays the literal Default when the account's agent bank
                                    // short name is null or empty.
                                    cashBalanceBean.setAgentBank("Default");

                                    if (ownerAccountInfoBean.getAgentBankShortName() != null
                                        && ownerAccountInfoBean.getAgentBankShortName().length() > 0) {
                                        cashBalanceBean.setAgentBank(ownerAccountInfoBean.getAgentBankShortName());
                                    }

                                    cashBalanceBean.setAccount(ownerAccountInfoBean.getControllerAccountShortName());

                                    long ccyM2Id = oab.getCurrencyM2Id();
                                    // The currency is looked up by its id written as a decimal
                                    // string.
                                    Currency ccy = CurrencyImpl.getByUID(ccyM2Id + "");
                                    cashBalanceBean.setCurrency(ccy.getCode());

                                    cashBalanceBean.setBalance(new Double(oab.getAccountBalance()));

                                    // Valuation amount is balance times the row's rate, e.g. 200
                                    // at a rate of 1.5 gives 300.
                                    cashBalanceBean.setBalanceInValuationCurrency(new Double(oab.getAccountBalance()
                                                                                             * oab.getExchangeRate()));

                                    cashBalanceBean.setTotalPerClient(new Double(0));// Placeholder;
                                    // set by the
                                    // per-client
                                    // totals below.

                                    cashBalanceBean.setCheckPosition((oab.getAccountBalance() >= 0) ? translate("LAB0147")
                                                                                                   : translate("LAB1328"));

                                    // The rate is stored on the row and also recorded per currency
                                    // code; when rows in one currency carry different rates, the
                                    // last row processed wins.
                                    cashBalanceBean.setExchangeRate(new Double(oab.getExchangeRate()));

                                    // Exchange rate per currency
                                    exchangeRates.put(ccy.getCode(), new Double(oab.getExchangeRate()));

                                    // Add the details for this bean
                                    getCashBalanceBeans().add(cashBalanceBean);

                                }
                            }

                        }
                    }
                }

            }

        }

        
        System.out.println(dateFormat.format(new java.util.Date())+" CashBalanceSearch.search() assembling cash account balances in local memory ends");
        
        
        
        // Both client filters regroup the rows by client ID and keep or drop whole clients, so a
        // client never appears with only some of its rows; with the default threshold of 0 every
        // client passes.
        if (reportCriteria.isExcludeClientsByMinimumBalance())
        {
            final double threshold = reportCriteria.getMinimumTotalClientBalance();
            // Keeps a client only if the absolute sum of its valuation currency balances reaches
            // the threshold, so balances in different currencies are summed on one scale.
            // For example, balances of -300 and 100 give an absolute sum of 200, which is kept at
            // a threshold of 200.
            this.cashBalanceBeans = filterAccountsByAccountFilter(cashBalanceBeans, new AccountFilter() {

                    public boolean keepOwnerAccounts(List ownerAccounts) {
                        double totalBalance = 0;
                        for ( int i = 0; i < ownerAccounts.size(); i++ ){
                          CashBalanceBean ownerAccountBalance = (CashBalanceBean)ownerAccounts.get(i);
                          totalBalance += ownerAccountBalance.getBalanceInValuationCurrency().doubleValue();
                        }
                        return Math.abs(totalBalance) >= threshold;
                    }
               } );
        }
        
        // Drop clients whose balances are all positive, if requested

        if (reportCriteria.isExcludeClientsWithAllPositiveBalances())
        {
            // Keeps a client only if at least one balance is negative; as zero balances were
            // skipped above, a client with 50 and 20 is dropped while one with 50 and -10 stays.
            this.cashBalanceBeans = filterAccountsByAccountFilter(cashBalanceBeans, new AccountFilter() {

                    public boolean keepOwnerAccounts(List ownerAccounts) {
                        // Starts true and is ANDed with each row's sign test, so it stays true
                        // only when every balance is zero or more.
                        boolean removeOwnerAccounts = true;
                        for ( int i = 0; i < ownerAccounts.size(); i++ ){
                          CashBalanceBean ownerAccountBalance = (CashBalanceBean)ownerAccounts.get(i);
                          removeOwnerAccounts &= ownerAccountBalance.getBalance() >= 0;
                        }
                        return !removeOwnerAccounts;
                    }
               } );
        }

        // Calc totals per Client here so this can be shown on the report
        Map ownerTotals = new HashMap();
        // Totals run after the filters, and since the filters drop whole clients each total still
        // covers all of that client's rows, e.g. rows of 300 and -100 both get 200.
        int cashBalancesSize = this.cashBalanceBeans.size();
        for (int i = 0; i < cashBalancesSize; i++) {

            CashBalanceBean cb = (CashBalanceBean) cashBalanceBeans.get(i);

            // Keyed by the client ID string, the same key the filters group on.
            Double ownerTotal = (Double) ownerTotals.get(cb.getClientID());

            if (ownerTotal == null) {
                ownerTotal = new Double(0);
            }

            ownerTotal = new Double(ownerTotal.doubleValue() + cb.getBalanceInValuationCurrency().doubleValue());

            ownerTotals.put(cb.getClientID(), ownerTotal);

        }

        // Second pass writes the finished total onto every row of the client, replacing the 0
        // placeholder.
        for (int i = 0; i < cashBalancesSize; i++) {
            CashBalanceBean cb = (CashBalanceBean) cashBalanceBeans.get(i);

            cb.setTotalPerClient((Double) ownerTotals.get(cb.getClientID()));
        }

        // Sort the results if required, comparators from reportCriteria
        if (reportCriteria.getSortReportBy() != null) {
            // Without a comparator the order is that of the last filter's HashMap grouping, or the
            // join order if no filter ran.
            Collections.sort(cashBalanceBeans, reportCriteria.getSortReportBy());
        }

        // Built from the per-currency map, so it includes currencies whose clients a filter
        // dropped; order follows HashMap iteration.
        exchangeRateBeans = new ArrayList();
        Set exchangeRateKeys = exchangeRates.keySet();
        Iterator i = exchangeRateKeys.iterator();
        while (i.hasNext()) {
            String currencyCode = (String) i.next();
            Double exchangeRate = (Double) exchangeRates.get(currencyCode);
            ExchangeRateBean exchangeRateBean = new ExchangeRateBean();
            exchangeRateBean.setCurrencyCode(currencyCode);
            exchangeRateBean.setExchangeRate(exchangeRate);
            getExchangeRateBeans().add(exchangeRateBean);
        }
        moLogger.debug("Number of cashBalanceBeans = " + getCashBalanceBeans().size());
    }

    /**
     * Flag values for removeOwnerAccountsByTotalAccountBalanceCriteria; that method tests only the
     * first two, so any other value keeps every client.
     */
    private static int GREATER_THAN_OR_EQUAL         = 0;
    private static int LESS_THAN                     = 1;
    private static int BY_ABSOLUTE_ACCOUNT_TOTAL     = 2;
    private static int BY_ACCOUNT_TOTAL              = 3;

    /**
     * Groups rows by client ID and keeps a client only if none of its balances trips the flag:
     * with GREATER_THAN_OR_EQUAL any balance at or above the limit drops the client, with
     * LESS_THAN any balance below it does. For example, with LESS_THAN and a limit of 0, balances
     * 40 and -5 drop the client.
     */
    private List removeOwnerAccountsByTotalAccountBalanceCriteria( List cashBalanceBeans,
                                                                   int greaterOrLessThanFlag,
                                                                   double minNetBalanceForAllAccounts )
    {

        List filteredOwnerAccounts = new ArrayList();

        Map ownerAccountMap = new HashMap();

        // Split the owner accounts into groups with common owners
        for (int i = 0; i < cashBalanceBeans.size(); i++) {

            CashBalanceBean cashBalanceBean = (CashBalanceBean) cashBalanceBeans.get(i);
            String clientId = cashBalanceBean.getClientID();

            List ownerAccounts = (List) ownerAccountMap.get(clientId);

            if (ownerAccounts == null) {

                ownerAccounts = new ArrayList();

                ownerAccountMap.put(clientId, ownerAccounts);

            }

            ownerAccounts.add(cashBalanceBean);

        }

        // Clients come out in HashMap order, each with its rows together in their original order.
        List allOwnerAccounts = new ArrayList(ownerAccountMap.values());

        // Then determine resultant currency dependent balance per owner account.
        for (int i = 0; i < allOwnerAccounts.size(); i++) {

            List specificOwnerAccounts = (List) allOwnerAccounts.get(i);

            boolean keepAccounts = true;

            for (int j = 0; j < specificOwnerAccounts.size(); j++) {

                CashBalanceBean ownerAccountBalance = (CashBalanceBean) specificOwnerAccounts.get(j);

                if (greaterOrLessThanFlag == GREATER_THAN_OR_EQUAL) {

                    if (ownerAccountBalance.getBalance() >= minNetBalanceForAllAccounts) {
                        keepAccounts = false; // One ccy is positive per client,
                                              // so keep the stuff back
                    }

                } else if (greaterOrLessThanFlag == LESS_THAN) {

                    if (ownerAccountBalance.getBalance() < minNetBalanceForAllAccounts) {
                        keepAccounts = false;
                    }

                }

            }

            if (keepAccounts) {
                filteredOwnerAccounts.addAll(specificOwnerAccounts);
            }

        }

        return filteredOwnerAccounts;

    }

    /**
     * Decides per client: receives all rows sharing one client ID, never an empty list, and
     * returns true to keep all of them or false to drop all of them.
     */
    private interface AccountFilter
    {
      boolean keepOwnerAccounts(List ownerAccounts);
    }
    
    /**
     * Returns a new list and only reads the input. Rows are grouped by client ID in a HashMap, so
     * clients come out in hash order with each client's rows together in their original order.
     */
    private List filterAccountsByAccountFilter( List cashBalanceBeans, AccountFilter filter )
    {

        List filteredOwnerAccounts = new ArrayList();

        Map ownerAccountMap = new HashMap();

        // Split the owner accounts into groups with common owners
        for (int i = 0; i < cashBalanceBeans.size(); i++) {

            CashBalanceBean cashBalanceBean = (CashBalanceBean) cashBalanceBeans.get(i);
            String clientId = cashBalanceBean.getClientID();

            List ownerAccounts = (List) ownerAccountMap.get(clientId);

            if (ownerAccounts == null) {

                ownerAccounts = new ArrayList();

                ownerAccountMap.put(clientId, ownerAccounts);

            }

            ownerAccounts.add(cashBalanceBean);

        }

        List allOwnerAccounts = new ArrayList(ownerAccountMap.values());

        // Keep each owner's group of accounts if the filter accepts it
        for (int i = 0; i < allOwnerAccounts.size(); i++) {

            List specificOwnerAccounts = (List) allOwnerAccounts.get(i);
            if (filter.keepOwnerAccounts(specificOwnerAccounts) ){
              filteredOwnerAccounts.addAll(specificOwnerAccounts);
            }

        }

        return filteredOwnerAccounts;

    }
    
    
    public List getCashBalanceBeans() {
        return cashBalanceBeans;
    }

    public List getExchangeRateBeans() {
        return exchangeRateBeans;
    }

    private void internationalize() {

    }

    /**
     * search() uses this for the two check-position labels; subclasses can override it.
     */
    protected String translate( String sIdentifier ) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Throws UnsupportedOperationException whenever it is called.
     */
    public void languageSet( String language ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Debug output only: the balance count, each processed client and the final row count.
     */
    private final static Logger moLogger = Logger.getLogger(CashBalanceSearch.class);
}
