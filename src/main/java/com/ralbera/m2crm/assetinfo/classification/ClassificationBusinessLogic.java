/*
 * Builds ClassificationReportSettings (a scheme plus a major and a minor grouping) either from
 * values passed in or from a client's stored default ids. It can also write a settings object back
 * into those ids. The client-based builder looks up each id through the data source from
 * CRMControl. It then replaces the groupings with fixed codes when ids are zero.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;

public class ClassificationBusinessLogic {
	/**
	 * returns a populated instance of ClassificationReportSettings built from the client's
	 * default asset grouping. If the client has no default grouping scheme then the
	 * asset grouping levels "GROUP" and "TYPE" get used.
	 */
	public static ClassificationReportSettings createClassificationReportSettings(Client client) {
		ClassificationReportSettings crs = new ClassificationReportSettings();
		crs.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorGroupingByM2Id(client.getDefaultMajorAssetGroupingM2Id()));
		crs.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByM2Id(client.getDefaultMinorAssetGorupingM2Id()));
		// A zero major id falls back to the "AS_GROUP_1" major code, while the minor grouping
		// falls back to "AS_GROUP_2" only when both ids are zero.
		if (client.getDefaultMajorAssetGroupingM2Id()==0) {
			crs.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_1"));
		}
		if ((client.getDefaultMajorAssetGroupingM2Id() == 0) && (client.getDefaultMinorAssetGorupingM2Id() == 0)) {
			crs.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_2"));
		}
		// With no stored scheme, both groupings are replaced by "GROUP" and "TYPE", overriding the
		// choices above; e.g. major 0, minor 5, scheme 0 ends as GROUP/TYPE.
		if (client.getDefaultAssetGroupingSchemeM2Id()!=0) {
			crs.setScheme(CRMControl.getDataSource().getAssetClassificationSchemeByM2Id(client.getDefaultAssetGroupingSchemeM2Id()));
		} else {
			crs.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("GROUP"));
			crs.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("TYPE"));
		}
		return crs;
	}
	public static ClassificationReportSettings createClassificationReportSettings(AssetClassificationScheme acs,AssetSearchMajorGrouping asmg, AssetSearchMinorGrouping asmig) {
		ClassificationReportSettings crs = null;
			crs = new ClassificationReportSettings();
			crs.setScheme(acs);
			crs.setMajorGrouping(asmg);
			crs.setMinorGrouping(asmig);
		return crs;
	}
	/**
	 * Leaves the scheme null, which updateClientClassificationReportSettings stores as id 0.
	 */
	public static ClassificationReportSettings createClassificationReportSettings(AssetSearchMajorGrouping asmg, AssetSearchMinorGrouping asmig) {
		ClassificationReportSettings crs = null;
			crs = new ClassificationReportSettings();
			crs.setScheme(null);
			crs.setMajorGrouping(asmg);
			crs.setMinorGrouping(asmig);
		return crs;
	}
	
	/**
	 * Stores scheme id 0 when there is no scheme, which the client-based builder reads as "use
	 * GROUP and TYPE". Both groupings must be non-null because their UIDs are read.
	 */
	public static void updateClientClassificationReportSettings(ClassificationReportSettings crs, Client c) {
		if (crs.getScheme()!= null) {
			c.setDefaultAssetGroupingSchemeM2Id(crs.getScheme().getM2Id());
		} else {
			c.setDefaultAssetGroupingSchemeM2Id(0L);
		}
		c.setDefaultMajorAssetGroupingM2Id(Long.valueOf(crs.getMajorGrouping().getUID()));
		c.setDefaultMinorAssetGroupingM2Id(Long.valueOf(crs.getMinorGrouping().getUID()));
	}
}
