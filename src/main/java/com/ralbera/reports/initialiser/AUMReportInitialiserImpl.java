/*
 * Builds the filter summary for an AUM report and attaches the matching renderer to a content
 * provider. setAumAdhocSections reads each restriction from the criteria, writing "All"
 * placeholders for unset ones, and picks a renderer by report type. The class is abstract and does
 * not implement the five-argument createContentProvider from its interface, so a subclass must
 * supply it.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportAumAgentBankRenderer;
import com.ralbera.reports.render.adhoc.M2ReportAumAssetsRenderer;
import com.ralbera.reports.render.adhoc.M2ReportAumClientRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class AUMReportInitialiserImpl implements AUMReportInitialiser {

    //===========EXTERNALIZE=AUM=FILTERS===================================================
    public void setAumAdhocSections(M2ReportContentProvider reportContentProvider, AumReportCriteria reportCriteria) throws Exception {
        List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<>();
        // Agent bank, branch office, executive and client status always fill the first four
        // entries. Short position, asset classification, sort value and show value are appended
        // only when non-null, so the list holds four to eight texts.
        List<String> filtersList = new ArrayList<>();

        if (reportCriteria.getRestrictByAgentBank() != null) {
            filtersList.add(reportCriteria.getRestrictByAgentBank().getDescription());
        } else {
            filtersList.add("All");
        }
        if (reportCriteria.getRestrictByBranchOffice() != null) {
            filtersList.add(reportCriteria.getRestrictByBranchOffice().getName());
        } else {
            filtersList.add("All");
        }
        if (reportCriteria.getRestrictByExecutives() != null) {
            // Only the first selected executive is summarised, by first name, after its list
            // element is cast to Executive.
            Executive executive = (Executive) reportCriteria.getRestrictByExecutives().get(0);
            filtersList.add(executive.getFirstName());
        } else {
            filtersList.add("All");
        }
        if (reportCriteria.getRestrictByClientStatus() != null) {
            filtersList.add(reportCriteria.getRestrictByClientStatus().getName());
        } else {
            filtersList.add("All Client Statuses");
        }

        if (reportCriteria.getShortPosition() != null) {
            filtersList.add(reportCriteria.getShortPosition().getShortPositionText());
        }

        if (reportCriteria.getAssetClassification() != null) {
            filtersList.add(reportCriteria.getAssetClassification());
        }

        if (reportCriteria.getSortByValue() != null) {
            filtersList.add(reportCriteria.getSortByValue());
        }

        if (reportCriteria.getShowValue() != null) {
            filtersList.add(reportCriteria.getShowValue());
        }

        // The report type selects the renderer: "aumAsset", "aumClients" or "aumAgentBank". Any
        // other value, or null, adds nothing, and each renderer gets an empty title and the same
        // filter list.
        if (reportCriteria.getAumReportType() != null) {
            if (reportCriteria.getAumReportType().equals("aumAsset")) {
                adhocSectionRenderers.add(new M2ReportAumAssetsRenderer("", filtersList));
            } else if (reportCriteria.getAumReportType().equals("aumClients")) {
                adhocSectionRenderers.add(new M2ReportAumClientRenderer("", filtersList));
            } else if (reportCriteria.getAumReportType().equals("aumAgentBank")) {
                adhocSectionRenderers.add(new M2ReportAumAgentBankRenderer("", filtersList));
            }
        }


        // The list is passed even when it is empty, so an unrecognised report type yields a
        // provider with no ad hoc sections.
        reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
    }

    /**
     * The inherited three-argument form returns null here, so AUM reports need the AUM-specific
     * overload declared in the interface.
     */
    @Override
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
                                                         ReportTypeBean updatedReportTypeBean,
                                                         boolean doSearch) throws Exception {
        return null;
    }

}
