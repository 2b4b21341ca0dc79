/*
 * Builds the PDF proposal report for one proposal, optionally printed beside a secondary proposal.
 * The constructor decides between an investment and a rebalance proposal, and that choice sets the
 * title and whether createTable loads a model strategy for the print builder.
 * createReportLayoutSettings gathers the header text and client details from the client proxy,
 * falling back to the proposal's own client name. createReport builds the file name before showing
 * the report dialog, and save accepts PDF only.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ProposalCalcMethod;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.proposals.print.ProposalPrintBuilder;

public class ProposalsReport extends BaseReport {
    /**
     * Margin in points, kept as a mutable field.
     */
    private int miMargin = 30;

    /**
     * Set once in the constructor; it picks the title and whether createTable fetches a model.
     */
    private final boolean isRebalancedProposal;

    private String title;

    private final String typeOne;
    private final String typeTwo;

    private final ProposalBean proposal;
    private final ProposalBean secondaryProposal;

    public ProposalsReport(final ProposalBean proposal,
                           final ProposalBean secondaryProposal,
                           final String typeOne,
                           final String typeTwo) throws Exception {
        setAvailableFileFormats(new FileFormatList(new FileFormat[]{FileFormat.PDF}));
        moReportHeader = new BaseReportHeader();

        this.proposal = proposal;
        this.secondaryProposal = secondaryProposal;
        this.typeOne = typeOne;
        this.typeTwo = typeTwo;
        title = "Investment Proposal";
        // Both checks must hold: a proposal without loaded portfolio data stays an investment
        // proposal even if its last calculation was a rebalance to model.
        if (proposal.portfolioDataLoaded() && proposal.getLastCalcMethod() == ProposalCalcMethod.METHOD_REBALANCE_TO_MODEL) {
            title = "Rebalance Proposal";
            isRebalancedProposal = true;
        } else {
            isRebalancedProposal = false;
        }
    }

    public void setHeader(BaseReportHeader oMvmtsReportHeader) {
        moReportHeader = oMvmtsReportHeader;
    }

    public void addContent(BaseReportContent oMvmtsReportContent) {
        moReportContent = oMvmtsReportContent;
    }

    public ReportLayoutSettings createReportLayoutSettings() {
        String sTitle = title;
        String sCriteria1;
        String asAtDate;
        // The updated timestamp wins when it is non-null and non-empty; otherwise the creation
        // timestamp dates the report.
        if (proposal.getUpdatedTimestamp() != null && proposal.getUpdatedTimestamp().length() != 0) {
            asAtDate =
                    M2Formatter.formatDate(DateUtils.parseDateTimeString(proposal.getUpdatedTimestamp()));
        } else {
            asAtDate = M2Formatter.formatDate(DateUtils.parseDateTimeString(proposal.getTimestamp()));
        }
        sCriteria1 = "As at " + asAtDate;
        String sCriteria2;
        // The currency code is joined to the amount with no space, and the amount is converted to
        // a string before formatting without decimals.
        sCriteria2 = "Funds to Invest " + proposal.getValuationCurrency() + M2Formatter.formatAmountNoDecimals(proposal.getProposalAmount() + "");
        String sAcctID = "";
        String sAcctName = "";
        String sAdvisor = "";
        Address oAddress = null;
        // clientProxy
        ClientProxyImpl clientProxy = ClientProxyImpl.getByCRMUID("" + proposal.getClientUID());
        Client client = null;
        if (clientProxy != null) {
            client = clientProxy.getClient();
        }

        if (client != null) {
            sAcctID = client.getClientID();
            sAcctName = client.getName();
            // A non-empty report name replaces the client's plain name on the report.
            if (client.getReportName().length() > 0) {
                sAcctName = client.getReportName();

            }
            if (client.getExecutive() != null) {
                sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
            }
            oAddress = client.getAddress();
        } else {
            // Without a client record, the account ID and advisor stay empty and the address stays
            // null.
            sAcctName = proposal.getClientName();
        }
        // Runs before the layout is built, which reads msDisclaimer.
        loadDisclaimerText();
        ReportLayoutSettings oLayout = new ReportLayoutSettings(sTitle, sCriteria1, sCriteria2, true, sAcctID,
                sAcctName, oAddress, sAdvisor, "",
                true, msDisclaimer);

        return oLayout;
    }

    protected void createTable(Document document, PdfWriter writer) throws Exception {
        ModelBean model = null;
        // Only rebalance proposals need the selected model's strategy; otherwise the builder gets
        // a null model.
        if (isRebalancedProposal) {
            model =
                    ProposalController.getInstance().getSession().getStrategy(proposal.getSelectedModel());
        }

        new ProposalPrintBuilder(document, writer, isRebalancedProposal, model)
                .generatePdf(proposal, secondaryProposal, typeOne, typeTwo);
    }


    /**
     * The file name is "Proposal - " plus the client ID, or the cleaned client name when the ID is
     * blank, then " - " and the timestamp.
     */
    public void createReport() throws Exception {
        msReportFileName = "Proposal";
        String msSaveReportFileName = "Proposal - ";
        StringBuilder extraName = new StringBuilder();
        extraName.append(" - ");
        if (proposal.getClientID() != null && proposal.getClientID().trim().length()
                > 0) {
            extraName.append(proposal.getClientID());
        } else {
            // Commas become spaces and angle brackets become hyphens, then every space is removed:
            // "A, <B>" becomes "A-B-".
            extraName.append(proposal.getClientName().replace(',', ' ').replace('<', '-').replace('>', '-').replaceAll(" ", ""));
        }

        extraName.append(" - ");

        // Slashes and colons in the timestamp become hyphens so the text can sit in a file name.
        extraName.append(proposal.getTimestamp().replace('/',
                '-').replace(':', '-'));
        msReportFileName = msReportFileName + extraName.toString();
        msSaveReportFileName = msSaveReportFileName + extraName.toString();
        showReportDialog();

    }


    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
    }

    /**
     * PDF goes to the base save; a format outside the available list throws; any other listed
     * format does nothing here.
     */
    public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException {
        FileFormat oSaveFormat = oLayoutSettings.getSaveFormat();
        if (oSaveFormat == FileFormat.PDF) {
            super.save(oLayoutSettings);
        } else if (!this.getAvailableFileFormats().contains(oSaveFormat)) {
            throw new IllegalArgumentException("Unsupported File Format " + oSaveFormat);
        }
    }
}
