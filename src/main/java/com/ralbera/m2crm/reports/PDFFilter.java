/*
 * A case-sensitive name test, so "report.pdf" passes and "REPORT.PDF" does not.
 */
package com.ralbera.m2crm.reports;

import java.io.File;
import java.io.FilenameFilter;

// Accepts only *.pdf file names
class PDFFilter implements FilenameFilter {
    @Override
	public boolean accept(File dir, String name) {
        return( name.endsWith(".pdf"));
    }
  }
