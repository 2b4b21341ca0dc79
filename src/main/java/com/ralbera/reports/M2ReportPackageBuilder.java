/*
 * Declares an empty public class in the reports package, with no fields or methods.
 */
package com.ralbera.reports;

public class M2ReportPackageBuilder {

}
