/*
 * Contract for the currently logged-on user, exposing identity, company, and default exchange,
 * currency and classification scheme. It answers access questions through many independent boolean
 * privilege and licence checks and gives File directories for templates, reports and output. A few
 * setters let state change after the object is obtained: the defaults, the master-company flag and
 * the dominant client id. Each check stands alone in the interface, so callers must ask for the
 * specific privilege they need rather than infer one from another.
 */
package com.ralbera.m2crm.data;

import java.io.File;

/**
 * A User object is an object representing the <i>current</i> logged on user.
 * Therefore:
 * <ul>
 * <li>If it is a Supervisor user then it can do anything.
 * <li>Otherwise it can access records marked as ALL itself or the NONE (i.e. advisor ref). 
 *     'Silent' validations must be done though to ensure only its clients are accessed.
 * </ul>
 */
public interface User extends DataObject {
	public abstract String getFirstName();

	public abstract String getSurname();

	/**
	 * Default exchange and default currency are each settable, so they are per-user state and not
	 * fixed values.
	 */
	public abstract Exchange getDefaultExchange();

	public abstract void setDefaultExchange(Exchange o);

	public abstract Currency getDefaultCurrency();

	public abstract void setDefaultCurrency(Currency o);

	/**
	 * The default classification scheme is stored as a long id, not as a scheme object, and is
	 * read back as the same long.
	 */
	public abstract void setDefaultClassificationSchemeM2Id(long l);

	public abstract long getDefaultClassificationSchemeM2Id();

	public abstract Executive getExecutive();

	public abstract boolean canCreateClients();

	public abstract boolean canDeleteClients();

	public abstract boolean canUseQuikEntry();

	public abstract boolean canUseGroupOrders();

	public abstract boolean canDeleteMovements();

	/**
	 * A separate method from the advisor and master supervisor checks below; the interface does
	 * not tie the three together.
	 */
	public abstract boolean hasSupervisorPrivileges();

	public abstract boolean hasAdvisorSupervisorPrivilege();

	public abstract boolean hasMasterSupervisorPrivilege();

	public abstract boolean hasInterfacesPrivilege();

	public abstract boolean hasSystemAdminPrivilege();

	public abstract boolean hasUsersViewPrivilege();

	public abstract boolean hasUserPasswordResetPrivilege();

	public abstract boolean hasUserMaintenanceSuperPrivilege();

	public abstract boolean hasPrivateAssetMaintPrivilege();

	public abstract boolean hasVerifyMovementsView();

	public abstract boolean hasVerifyMovementsMaint();

	public abstract boolean hasCompanyWidePrivilege();

	public abstract boolean hasPaymentsPrivilege();

	public abstract boolean hasInstructionsPrivilege();

	public abstract boolean hasGroupOrdersPrivilege();

	public abstract boolean hasLibrarySupervisorPrivilege();

	public abstract boolean hasDocReceiptClientPrivilege();

	public abstract boolean hasDocReceiptAssetPrivilege();

	public abstract boolean hasDocReceiptGeneralPrivilege();

	public abstract boolean hasOpenBalanceCostBasePrivilege();

	public abstract boolean hasMovementIncomeConvertPrivilege();

	public abstract boolean hasCompanyOverridePrivilege();

	public abstract Company getCompany();

	/**
	 * Each of these three directories is returned as a java.io.File; nothing here says whether the
	 * directory exists.
	 */
	public abstract File getSOATemplateDir();

	public abstract File getReportDir();

	public abstract File getSOAOutputDir();

	/**
	 * Several licence and user-kind flags are each exposed as a separate boolean; the interface
	 * does not say whether more than one can be true at once.
	 */
	public abstract boolean isComplianceOnlyUser();

	public abstract boolean isFullCRMUser();

	public abstract boolean isNoRightsUser();

	public abstract boolean isPortfolioAdminLicense();
	
	public abstract boolean isPlatformAdminLicense();
	
	public abstract boolean hasTermDepAccess();

	public abstract boolean canViewStrategies();

	public abstract boolean canAddDeleteStrategies();

	public abstract boolean canMaintainStrategies();

	public abstract boolean canSavePreferences();

	public abstract boolean canUseClientLists();

	public abstract String getUserID();
	
	public abstract boolean canMaintainComplianceInfo();

	public abstract boolean canCreateContactEvents();

	public abstract boolean canMaintainClientProfiles();

	public abstract boolean hasAdminUpdatePrivilege();

	public abstract boolean canManintainLinkedClient();
	
	public abstract boolean canMaintainPayment();
	
	/**
	 * The no-argument form takes no client, while the overload taking a ClientProxy further down
	 * checks a given client.
	 */
	public abstract boolean isMyClient();
	
	public abstract boolean canMaintainAssets();
	
	public abstract boolean canMaintainAllAssetClassificationSchemes();

	public abstract boolean canRunManagementReports();
	
	/**
	 * Master-company status can be set on the user object and read back through isMasterCompany.
	 */
	public abstract void setMasterCompany(boolean master);

	public abstract boolean isMasterCompany();
	
	public abstract boolean hasComplianceGroupUpdatePrivilege();

	public abstract boolean hasInstructionAuthorisePrivilege();
	
	public abstract boolean hasManualInputViewPrivilege();

	public abstract boolean hasManualInputUpdatePrivilege();
	
	/**
	 * Stores a single client id as a long, read back through getDominantClientID.
	 */
	public abstract void setDominantClientID(long selectedClientID);

	public abstract long getDominantClientID();

	public abstract boolean hasTagMaintenancePrivilege();
	
	public abstract boolean hasListsMaintenancePrivilege();

	public abstract boolean isAdvisorExecutive();
		
	/**
	 * Overload of the no-argument isMyClient that receives the client to check as a ClientProxy.
	 */
	public abstract boolean isMyClient( ClientProxy oClientProxy );

	public abstract boolean hasPrivateControllerTagsMaintenance();
}
