/*
 * Supplies the single iText element used as a report's body.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;

public abstract class BaseReportContent
{
    public abstract Element getContent() throws Exception;
}
