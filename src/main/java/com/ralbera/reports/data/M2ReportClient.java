/*
 * Exposes a report client's name, report name and client ID as strings.
 */
package com.ralbera.reports.data;

public interface M2ReportClient {

    String getName();

    String getReportName();

    String getClientID();

}
