/*
 * Declares an empty notes renderer class with no fields or methods.
 */
package com.ralbera.reports.render;

public class M2ReportNotesRenderer {
}
