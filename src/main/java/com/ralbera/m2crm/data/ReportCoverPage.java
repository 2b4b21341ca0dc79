package com.ralbera.m2crm.data;

import java.io.File;

/**
 * The public interface of a ReportCoverPage.
 */
public interface ReportCoverPage extends DataObject
{
	/**
	 * The cover page is exposed as a file on disk.
	 */
	public File getFile();
}
