package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the creation of table columns required in the report, based on the
 * content selected on the performance page.
 */
public class PerfReportTableBuilder
{
    private final PerformanceSearchResult                   searchResult;
    private final boolean                                   isReturnComponent;
    private final int                                       accountExpansionAction;
    private final boolean                                   isMultipleClient;
    private final AdvisorLiterals.HoldingsClientDisplayField clientDisplayField;
    private boolean                                         accruedInterestData;
    private boolean                                         fxRateData;
    private boolean                                         accountColumn;
    private boolean                                         clientColumn;
    private final boolean                                   participationPercentageColumn;
    private int                                             numExtraColumns;
    private Map<String, String>                             participationRateIndex; // map of
                                                                                    // client
                                                                                    // UIDs to
                                                                                    // percent

    /**
     * Constructor
     * 
     * @param searchResult data of the performance search
     * @param isReturnComponent report the return components
     * @param accountExpansionAction the account expansion choice on the
     *            performance page
     * @param isMultipleClient data is aggregated across multiple clients
     * @param searchParams the performance search parameters
     */
    public PerfReportTableBuilder(PerformanceSearchResult searchResult,
            boolean isReturnComponent, int accountExpansionAction,
            boolean isMultipleClient, PerformanceSearchParameters searchParams)
    {
        this.searchResult = searchResult;
        this.isReturnComponent = isReturnComponent;
        this.accountExpansionAction = accountExpansionAction;
        this.isMultipleClient = isMultipleClient;
        clientDisplayField = CRMControl.getDataSource()
                .getHoldingsClientDisplayField();

        accruedInterestData = false;
        fxRateData = false;
        /*
         * See if there is any accrual or FX rate data in the data set. It is
         * necessary to know this so we can either include or switch off the
         * columns for these items.
         */
        if (isReturnComponent)
        {
            // The scan stops as soon as both flags are set; otherwise it reads every line. It runs
            // only for return components, so both flags stay false in capital-flow mode.
            for (int i = 0; i < searchResult.getPerformanceLineCount(); i++)
            {
                PerformanceLine line = searchResult.getPerformanceLine(i);
                String accruedInterest = line.getAccruedInterestVal();

                if (hasValue(accruedInterest))
                {
                    accruedInterestData = true;
                    // The break fires only once the other flag is already set, so both kinds of
                    // data are still looked for on later lines.
                    if (fxRateData) break;
                }

                String fXGainLoss = line.getFXGainLossVal();
                if (hasValue(fXGainLoss))
                {
                    fxRateData = true;
                    if (accruedInterestData) break;
                }
            }
        }
        /*
         * If multiple clients, find out if we need a column showing % of the
         * client's portfolio that is included in the holding)
         */
        boolean participationColumn = false;
        if (isMultipleClient)
        {
            List<AggregatedClientRowBean> clients = searchParams
                    .getAggregatedClients();
            for (AggregatedClientRowBean client : clients)
            {
                // Entries with an empty UID are ignored both here and when the index is built. A
                // participation other than 100 on any real client turns the column on for all
                // clients.
                if (!client.getUID().equals("")
                        && client.getParticipation() != 100)
                {
                    participationColumn = true;
                    break;
                }
            }
            if (participationColumn)
            {
                // a participation % column is needed - build index on the client
                // UIDs
                participationRateIndex = new HashMap<String, String>();
                // Participation is rounded to a whole number with no grouping and a percent sign
                // appended. For example, 33.4 becomes "33%" and 66.6 becomes "67%".
                DecimalFormat decFormatter = new DecimalFormat("##0");
                for (AggregatedClientRowBean client : clients)
                {
                    if (!client.getUID().equals(""))
                    {
                        participationRateIndex.put(client.getUID(),
                                decFormatter.format(client.getParticipation())
                                        + "%");
                    }

                }
            }
        }
        // Assigned once at the end so that the final field is set exactly once, whichever branch
        // ran.
        participationPercentageColumn = participationColumn;
    }

    /**
     * Find part of client portfolio included in the aggregation - if the
     * portfolio was included in total, there is no value a % symbol is included
     * in the return
     * 
     * @param clientUID UID of the client
     * @return % included in aggregated portfolio
     */
    public String getParticipationPercentage(String clientUID)
    {
        // The index exists only when a participation column is needed. Without it, or for a blank
        // UID, an empty string is returned rather than null.
        if (participationRateIndex == null || clientUID == null
                || clientUID.length() == 0) return "";
        String result = participationRateIndex.get(clientUID);
        // A client missing from the index, such as one with an empty UID, also yields an empty
        // string.
        if (result == null) result = "";
        return result;

    }

    /*
     * True if the entry has a value
     */
    private boolean hasValue(String value)
    {
        // A value counts only when it is non-blank and parses to a non-zero number, so "0" and
        // "0.00" switch a column off. Non-numeric text makes Float.parseFloat throw
        // NumberFormatException.
        return (value != null && value.trim().length() > 0
                && Float.parseFloat(value) != 0);
    }

    /**
     * Builds an array of Integer numbers (the column widths) based on the
     * actual columns to be shown in the table to be constructed. These must
     * have the same no of entries as the column headings
     * 
     * @return percentage widths required for the columns.
     */
    public int[] getHeaderWidths()
    {
        // Called once per table, this rebuilds the account, client and count fields from scratch.
        // Their getters give stale false or zero values until this method has run.
        accountColumn = false;
        clientColumn = false;
        numExtraColumns = 0;
        List<Integer> columnWidths = new ArrayList<Integer>();
        columnWidths.add(2); // change in value
        columnWidths.add(10); // % of portfolio
        columnWidths.add(20); // description
        accountColumn = false;
        clientColumn = false;
        // Expansion action 3 means no account detail, so neither the account nor the client column
        // is shown.
        if (accountExpansionAction == 3) // no account expansion
        {
            numExtraColumns = 7; // Start value, Flows, ROR etc
        } else
        {
            // account details on
            numExtraColumns = 9; // Start value, Account, Flows, ROR etc
            accountColumn = true;
            if (isMultipleClient)
            {
                clientColumn = true;
                // 2 columns instead on one
                columnWidths.remove(2); // redundant account column
                columnWidths.add(25); // client column
                columnWidths.add(10); // account column
                columnWidths.add(8); // start value
                if (participationPercentageColumn)
                {
                    // Width for the participation percentage column, which only exists next to the
                    // client column.
                    columnWidths.add(4);
                    numExtraColumns = 10;
                }
            } else
            {
                // Single client: 8 extra columns. Multiple clients: 9, or 10 with participation.
                numExtraColumns = 8; // start value, account, flows, ROR
                columnWidths.add(8); // start value
            }
        }
        if (isReturnComponent)
        {
            // Each absent return-component column removes one from the count and adds no width, so
            // the widths and the count stay in step. For example, single client with neither
            // column gives 8 - 2 = 6.
            if (!accruedInterestData)
            {
                numExtraColumns--;
            } else
            {
                columnWidths.add(10);
            }
            if (!fxRateData)
            {
                numExtraColumns--;
            } else
            {
                columnWidths.add(10);
            }
        } else
        {
            // capital flows
            columnWidths.add(10); // adjusted flow
            columnWidths.add(10); // ROR
        }

        for (int i = 0; i < 5; i++)
            columnWidths.add(10); // 5 columns with standard widths

        // Worked example for multiple clients with participation and both return columns: 2, 10,
        // 25, 10, 8, 4, 10, 10, then five 10s, which is 13 widths summing to 129. These are
        // relative widths whose count must match the headings.
        int[] results = new int[columnWidths.size()];
        for (int i = 0; i < columnWidths.size(); i++)
        {
            results[i] = columnWidths.get(i);
        }
        columnWidths.clear();
        return results;
    }

    /**
     * @return number of non-asset columns
     */
    public int getNumberNonAssetColumns()
    {
        return numExtraColumns;
    }

    /**
     * @return true accrued interest data available
     */
    public boolean hasAccruedInterestData()
    {
        return accruedInterestData;
    }

    /**
     * @return true FX rate gain loss data available
     */
    public boolean hasFxRateData()
    {
        return fxRateData;
    }

    /**
     * @return true account no shown
     */
    public boolean hasAccountColumn()
    {
        return accountColumn;
    }

    /**
     * @return true client no shown
     */
    public boolean hasClientColumn()
    {
        return clientColumn;
    }

    /**
     * @return client no display field
     */
    public AdvisorLiterals.HoldingsClientDisplayField getClientDisplayField()
    {
        return clientDisplayField;
    }

    /**
     * @return true Percentage of each client in portfolio returned aggregation
     */
    public boolean hasParticipationPercentageColumn()
    {
        return participationPercentageColumn;
    }

}
