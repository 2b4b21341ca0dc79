package com.ralbera.m2crm.clients;

import java.util.List;

/**
 * This class generates a Maintain Client List Report.
 */
public class MaintainClientListReportMgr
{

	/**
	 * Synchronized so that only one client list report is generated at a time.
	 */
	public static synchronized void generate(MaintainClientListParameters oParameters, List oClients) throws Exception
	{
		MaintainClientListReport oMReport = new MaintainClientListReport(oParameters, oClients);
		oMReport.createReport();
	}
}
