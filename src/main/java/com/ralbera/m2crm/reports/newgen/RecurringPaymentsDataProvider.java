/*
 * Builds the recurring payments report from a web service query and then serves it to the renderer
 * cell by cell. The constructor captures the date range from the report parameters and the status
 * list, company and master-company flag from the report configuration. search() turns these into a
 * request, fetches the lines from the advisor client, and expandResults sorts and groups them.
 * Before each new (client company, company) pair it inserts a blank row and a title row, and it
 * fills each line's client ID from the CRM. Cell reads map the column index to an enum ordinal,
 * and reaching finalColumnIndex sets endOfLine so the next call advances lineCursor; title rows
 * are reported as subheaders.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.RecurringPaymentsReportLineBean;
import com.ralbera.controller.reports.RecurringPaymentsReportRequest;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Recurring Payments Report Data Provider
 *
 */
public class RecurringPaymentsDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private final static Logger logger = Logger.getLogger(RecurringPaymentsDataProvider.class);

    private final Date fromDate;
    private final Date toDate;
    /**
     * Comma-separated integer status codes from the "instructionStatuses" config item; they are
     * parsed only when the request is built.
     */
    private final String instructionStatusesData;
    /**
     * Raw "company" config item, later parsed with Long.parseLong, so it must hold a plain number.
     */
    private final String companyParam;
    /**
     * The false initializer is always replaced by the config value in the constructor.
     */
    private boolean byMasterCompanyForSelectedCompanyOnly = false;

    /**
     * Expanded rows: null until search() gets a non-null result, and left unchanged when the
     * service returns null.
     */
    private List<RecurringPaymentsReportLineBean> expandResults;
    private RecurringPaymentsReportLineBean currentObject;

    //Data columns 
    enum RecurringPaymentColumn {

        /**
         * Each constant's ordinal is its column index, so GROUP_NAME is column 0 and AUTH_BY_EXEC
         * is column 16. Reordering the constants moves the columns.
         */
        GROUP_NAME, LAST_INSTRUCTION_DATE, NEXT_INSTRUCTION_DATE,
        PLANNED_START_DATE, PLANNED_STOP_DATE,
        NUMBER_OF_PLANNED_INSTRUCITONS, CLIENT_ID, CLIENT_NAME,
        PAYMENT_STATUS, PAYMENT_TYPE, PAYMENT_DETAIL1, PAYMENT_DETAIL2, FROM_ACCOUNT, PAYMENT_AMOUNT, PAYMENT_CURRENCY,
        RECIPIENT, AUTH_BY_EXEC
    }

    /**
     * Sets search conditions from report parameters
     * @param params
     */
    public RecurringPaymentsDataProvider(final ReportsBaseParameters params, final ReportTypeBean reportTypeBean) {

        super();

        this.fromDate = params.getFromDate();
        this.toDate = params.getToDate();
        // Config items are read once here, so later config changes do not affect this instance.
        this.instructionStatusesData = reportTypeBean.getConfigItem("instructionStatuses");

        this.companyParam = reportTypeBean.getConfigItem("company");
        this.byMasterCompanyForSelectedCompanyOnly = reportTypeBean.getConfigItemBoolean("byMasterCompanyForSelectedCompanyOnly");

    }

    /**
     * Loads the row at lineCursor lazily and caches it in currentObject; it returns null without
     * caching once the cursor is past the end.
     */
    private RecurringPaymentsReportLineBean getCurrentLine() {

        if (currentObject == null) {

            if (lineCursor >= expandResults.size()) {

                return null;
            }

            currentObject = expandResults.get(lineCursor);
        }

        return currentObject;
    }

    @Override
    public String getFormattedCellValue(final int column) {

        //Configure to next line if end of line
        if (endOfLine) {

            // Advances only at the start of the call after the last column, so the whole row is
            // read from one bean.
            endOfLine = false;
            currentObject = null;
            lineCursor++;
        }

        //Check if beyond the end
        currentObject = getCurrentLine();
        if (currentObject == null) {

            return "";
        }

        return getValueInternal(column);
    }

    /**
     * Returns the data for the current row and current column
     *
     * @param column
     * @return
     */
    private String getValueInternal(final int column) {

        //Flag end of line if last column
        if (column == finalColumnIndex) {

            endOfLine = true;
        }

        final RecurringPaymentsReportLineBean bean = currentObject;
        // A column index outside the 17 constants throws ArrayIndexOutOfBoundsException here,
        // before the try block. The end-of-line flag has already been set if this was the last
        // column.
        final RecurringPaymentColumn col = RecurringPaymentColumn.values()[column];

        try {

            switch (col) {

                case GROUP_NAME:
                    return getStringValue(bean.getCompanyName());

                case LAST_INSTRUCTION_DATE:
                    // Dates arrive from the service as strings and are parsed, then reformatted
                    // for display.
                    return M2Formatter.formatDate(DateUtils.parseString(bean.getLastInstructionDate()));

                case NEXT_INSTRUCTION_DATE:
                    return M2Formatter.formatDate(DateUtils.parseString(bean.getNextInstructionDate()));

                case PLANNED_START_DATE:
                    return M2Formatter.formatDate(DateUtils.parseString(bean.getPlannedStartDate()));
                case PLANNED_STOP_DATE:
                    return M2Formatter.formatDate(DateUtils.parseString(bean.getPlannedEndDate()));

                case NUMBER_OF_PLANNED_INSTRUCITONS:
                    // A count of zero or below prints as blank.
                    return bean.getNumberOfPlannedInstructions() > 0 ? formatQuantity("" + bean.getNumberOfPlannedInstructions()) : "";

                case CLIENT_ID:
                    return getStringValue(bean.getClientId());

                case CLIENT_NAME:
                    return getStringValue(bean.getClientName());

                case PAYMENT_STATUS:
                    // A null status, or the Recurring status itself, prints as blank. Any other
                    // code is shown by its description looked up from its short value.
                    if (bean.getStatus() != null && AdvisorLiterals.InstructionStatusType.Recurring.value() != bean.getStatus().shortValue()) {
                        return getStringValue(AdvisorLiterals.InstructionStatusType.getByIntValue(bean.getStatus().shortValue()).description());
                    } else {
                        return "";
                    }
                case PAYMENT_TYPE:
                    return getStringValue(bean.getPaymentType());

                case FROM_ACCOUNT:
                    return getStringValue(bean.getFromAccountExtRef());

                case PAYMENT_AMOUNT:
                    // The amount is passed through getStringValue before M2Formatter formats it as
                    // an amount.
                    return M2Formatter.formatAmount(getStringValue(bean.getPaymentAmount()));

                case PAYMENT_CURRENCY:
                    return getStringValue(bean.getPaymentCurrency());

                case PAYMENT_DETAIL1:
                    return getStringValue(bean.getPaymentDetail1());
                case PAYMENT_DETAIL2:
                    return getStringValue(bean.getPaymentDetail2());
                case RECIPIENT:
                    return getStringValue(bean.getRecipient());
                case AUTH_BY_EXEC:
                    return getStringValue(bean.getAuthByExecName());

                // Every current constant has its own case, so this default is reached only by a
                // constant added without one.
                default:
                    return "";
            }

        } finally {

            //Set the end of line flag
            if (column == finalColumnIndex) {

                // Because this runs in finally, the flag is set even when a getter, parser or
                // formatter throws.
                endOfLine = true;
            }
        }
    }

    /**
     * Returns company name by id
     * @param companyId
     * @return
     */
    private String getCompany(final String companyId) {

        // A null, empty or "0" id means no company and yields an empty name. Otherwise the company
        // instances are scanned in order for a UID match, and an id with no match also yields an
        // empty name.
        if (companyId != null && (!companyId.isEmpty()) && (!companyId.equals("0"))) {
            
            final List<Company> companies = CompanyImpl.getInstances();
            for (Company company : companies) {
                if (company.getUID().equals(companyId)) {
                    return company.getName();
                }
            }
            
            return "";
        }
        return "";
    }

    @Override
    public int getSubTotalLineDepth() {

        // This report has no subtotal rows.
        return 0;
    }

    @Override
    public int getTotalLineDepth() {

        // This report has no total rows.
        return 0;
    }

    @Override
    public int getSubHeaderLineDepth() {

        // Only the title rows from expandResults carry a non-empty company name, so blank
        // separator rows and the payment lines report depth 0.
        if (getCurrentLine() != null && getCurrentLine().getCompanyName() != null && getCurrentLine().getCompanyName().isEmpty() == false) {

            return 1;
        }

        return 0;
    }

    @Override
    public int getRowCount() {

        return expandResults.size();
    }

    /**
     * Main search method to populate the data rows
     */
    @Override
    public void search() throws Exception {

        final RecurringPaymentsReportRequest recurringPaymentsRequest = createSearchParams();

        // The request is built first and can throw on bad config values before the service is
        // called.
        final List<RecurringPaymentsReportLineBean> results = WebServiceClientFactory.getAdvisorClient().getRecurringPaymentsReportData(recurringPaymentsRequest);
        expandResults(results);
    }

    /**
     * Expands group rows: adds a blank row and an extra row for group name
     */
    private void expandResults(List<RecurringPaymentsReportLineBean> searchResults) {

        // Returns without touching the field, so earlier rows, or null, remain.
        if (searchResults == null) {

            return;
        }

        expandResults = new ArrayList<RecurringPaymentsReportLineBean>();

        //Group the lines by client company and company
        long clientCompanyUid = 0;
        // Tracks the previous bean's (client company, company) pair; a change in either opens a
        // new group.
        String companyId = "";

        // Collections.sort is stable, so this sort by company id and the following sort by client
        // company uid together give client-company order with company-id order inside it. For
        // example, (5,B), (2,A), (5,A) becomes (2,A), (5,A), (5,B). Both sorts reorder the
        // caller's list in place and need non-null company ids.
        Collections.sort(searchResults, new Comparator<RecurringPaymentsReportLineBean>() {
            @Override
            public int compare(RecurringPaymentsReportLineBean o1, RecurringPaymentsReportLineBean o2) {
                return (o1.getCompanyId().compareTo(o2.getCompanyId()));
            }
        });

        Collections.sort(searchResults, new Comparator<RecurringPaymentsReportLineBean>() {
            @Override
            public int compare(RecurringPaymentsReportLineBean o1, RecurringPaymentsReportLineBean o2) {
                // Ascending client company uid, taken from the difference of the two uids.
                return (int) (o1.getClientsCompanyUid() - o2.getClientsCompanyUid());
            }
        });

        for (RecurringPaymentsReportLineBean bean : searchResults) {

            // A new group adds a blank separator row and then a title row before the first payment
            // line of that group.
            if ((clientCompanyUid != bean.getClientsCompanyUid()) || !bean.getCompanyId().equals(companyId)) {

                // The separator has no company name, so it prints blank and counts as depth 0.
                final RecurringPaymentsReportLineBean empyLine = new RecurringPaymentsReportLineBean();
                expandResults.add(empyLine);

                final RecurringPaymentsReportLineBean group = new RecurringPaymentsReportLineBean();
                expandResults.add(group);

                String companyName = "";
                //Add the client company name when it differs from the user's company

                if ((bean.getClientsCompanyUid() > 0) && (bean.getClientsCompanyUid() != CRMControl.getDataSource().getUser().getCompany().getUIDAsLong())) {
                    // When a client company is set and differs from the logged-in user's company,
                    // the title reads "<company> for <client company>". Otherwise it is just the
                    // company name. An unknown id gives an empty part in the title.
                    companyName = getCompany(bean.getCompanyId()) + " for " + getCompany(getStringValue("" + bean.getClientsCompanyUid()));
                } else {
                    companyName = getCompany(getStringValue(bean.getCompanyId()));
                }

                group.setCompanyName(companyName);

                clientCompanyUid = bean.getClientsCompanyUid();
                companyId = bean.getCompanyId();
            }

            // The CRM proxy is looked up by the owner uid as a string; when none is found, the
            // bean keeps whatever client ID it already had.
            final ClientProxy cp = CRMControl.getDataSource().getClientProxyByCRMUID("" + bean.getCtrlOwnerUid());
            if (cp != null) {
                bean.setClientId(cp.getClientID());
            }

            // Payment lines follow their group's separator and title rows in sorted order.
            expandResults.add(bean);
        }
    }

    @Override
    public boolean isReportCompleted() {

        // An empty expanded list counts as completed at once.
        return lineCursor >= getRowCount();
    }

    @Override
    public void finishContent() {

        // Rewinds to the first row without re-running the search.
        lineCursor = 0;
        currentObject = null;
        endOfLine = false;

    }

    /**
     * Get valuation currency
     *
     * @return empty string as not applicable in Recurring Payments report
     */
    @Override
    public String getValuationCcyCode() {

        // Always empty, because this report has no valuation currency.
        return "";
    }

    /**
     * Returns the text to be added to the report header under the company name
     *
     * @param depth
     * @param alignment
     * @return no sub header text
     */
    @Override
    public String getPageSubHeaderText(final int depth, final int alignment) {


        // Always an empty string for every depth and alignment.
        return "";
    }

    /**
     * Sets report parameters to Recurring Payments report search conditions
     *
     * @return
     */
    private RecurringPaymentsReportRequest createSearchParams() {
        final RecurringPaymentsReportRequest recurringPaymentsRequest = new RecurringPaymentsReportRequest();

        // Each comma-separated part must be a bare integer. "1,2" gives [1, 2], but "1, 2" throws
        // NumberFormatException because of the space.
        final String[] splittedStatuses = instructionStatusesData.split(",");
        int[] instrucitonStauses = new int[splittedStatuses.length];
        for (int i = 0; i < instrucitonStauses.length; i++) {
            instrucitonStauses[i] = Integer.parseInt(splittedStatuses[i]);
        }

        recurringPaymentsRequest.setInstructionStatuses(instrucitonStauses);
        // Dates are sent as strings formatted by DateUtils.
        recurringPaymentsRequest.setFromDate(DateUtils.formatDate(fromDate));
        recurringPaymentsRequest.setToDate(DateUtils.formatDate(toDate));
        // Throws NumberFormatException unless the company config item is numeric.
        recurringPaymentsRequest.setCompanyId(Long.parseLong(companyParam));
        recurringPaymentsRequest.setByMasterCompanyForSelectedCompany(byMasterCompanyForSelectedCompanyOnly);

        return recurringPaymentsRequest;
    }

}
