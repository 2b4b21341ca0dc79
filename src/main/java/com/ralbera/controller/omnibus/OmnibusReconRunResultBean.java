/*
 * Bundles one run bean with its array of row beans so they travel as a single serializable object.
 */
package com.ralbera.controller.omnibus;

import java.io.Serializable;

public class OmnibusReconRunResultBean implements Serializable {


	/**
	 * These fields are package-private, so same-package code can set them directly and bypass the
	 * setters.
	 */
	OmnibusReconRunBean omnibusReconRun;
	OmnibusRecRowBean[] omnibusRecRows;
	
	public OmnibusRecRowBean[] getOmnibusRecRows() {
		return omnibusRecRows;
	}
	public void setOmnibusRecRows(OmnibusRecRowBean[] omnibusRecRows) {
		this.omnibusRecRows = omnibusRecRows;
	}
	public OmnibusReconRunBean getOmnibusReconRun() {
		return omnibusReconRun;
	}
	public void setOmnibusReconRun(OmnibusReconRunBean omnibusReconRun) {
		this.omnibusReconRun = omnibusReconRun;
	}
	
}
