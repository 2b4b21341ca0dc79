/*
 * Saves a report package through the advisor web service client as a long-running task. start()
 * sends savePackage, keeps the returned bean in savedPackage, sorts its components by sequence,
 * and reports any failure to the main frame. Callers should read getSavedPackage only after the
 * task is done; it stays null if the service returned nothing.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.controller.reports.ReportPackageBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class ReportPackagesSaveTask extends LongIndeterminateTask {
	
	private static final Logger logger = Logger.getLogger(ReportPackagesSaveTask.class);
	private ReportPackageBean savePackage;
	private ReportPackageBean savedPackage;
	

	public ReportPackagesSaveTask(ReportPackageBean savePackage) {
		this.savePackage = savePackage;
	}

	public ReportPackageBean getSavePackage() {
		return savePackage;
	}

	public void setSavePackage(ReportPackageBean savePackage) {
		this.savePackage = savePackage;
	}

	public ReportPackageBean getSavedPackage() {
		return savedPackage;
	}

	public void setSavedPackage(ReportPackageBean savedPackage) {
		this.savedPackage = savedPackage;
	}


	@Override
	public void start() {
		try {
			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			savedPackage = rpcClient.saveNewGenReportPackage(savePackage);
			// A null reply counts as a failure and shows the same message as an exception.
			if (savedPackage == null) {
				logger.error("Could not save report package");
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving the report package.");
			} else {
				// Sorts the returned bean's component array in place, so readers see the
				// components in sequence order.
				Arrays.sort(savedPackage.getComponents(), ReportPackagesNewGenPanel.reportTypeBeanSequenceComparator);
			}
		} catch (Throwable e) {
			logger.error("Could not save report package", e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving the report package.");
		}
		setDone(true);
	}
}
