/*
 * Acts as the client's single data source: it signs users in, loads reference data at start-up,
 * and answers lookups and queries by handing them to a CRM data source and to request objects.
 * Login runs first. initialize then pulls lists and tokens from the CRM data source, tests the
 * central service, registers the service URLs and fills the reference lists that the lookup
 * methods scan. Controller queries send the M2 token. CRM requests are built on first use, kept in
 * fields and carry one shared credentials object. Listener lists for clients, settings, client
 * proxies, asset codes and classification schemes are told after the matching change succeeds, and
 * a static block fills the country and authority lists once when the class loads.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.asset_components.AccessIdIssuingAuthorityData;
import com.ralbera.asset_components.CountryData;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.managers.ClientPreferenceManager;
import com.ralbera.regional.user.ControllerLoginBean;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.dialogs.CentralServiceBean;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.requests.ControllerIncomeAnalysisData;
import com.ralbera.m2crm.data_crm.requests.ControllerIncomeDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerMovementDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerPurchasesAndSalesDataRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMClientSearchRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientProxies;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetSystemParam;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.service_connection.M2ServiceConnection;
import com.ralbera.service_connection.ProxyServerDetails;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.data.AssetOwnersHoldingsSearchParameters;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Classification;
import com.ralbera.m2crm.data.ClassificationGroup;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.IncomeSearchMajorGrouping;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementType;
import com.ralbera.m2crm.data.NameComparator;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data.Scheme;
import com.ralbera.m2crm.data_crm.requests.ControllerAggregatedHoldingsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetGroupsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetLiabHoldingAusFormatDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetLiabHoldingDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetOwnersHoldingsRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerClassificationsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerControllerAssetLiabHoldingDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerDeleteMovement;
import com.ralbera.m2crm.data_crm.requests.ControllerHoldingByAssetDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerPerformanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerStaticDataRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateClientSystemEvents;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.data_crm.requests.movement_service.UpdateMovementRequest;
import com.ralbera.m2crm.holdings.AssetCodeChangeListener;
import com.ralbera.m2crm.mvmts.MovementAuditMessage;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;
import java.util.Date;
import javax.swing.JOptionPane;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.FinancialPosition;
import com.ralbera.m2crm.data.IndustryGroup;
import com.ralbera.m2crm.data.IndustrySector;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.ProfileItem;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.requests.ControllerAggregatedPerformanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerMvmtDetailRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteEvent;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetComplianceData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetComplianceEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetComplianceEventsExt;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveNewComplianceEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateComplianceEvents;
import com.ralbera.m2crm.util.StringUtils;
import java.io.File;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.ContactMethod;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileCategoryDeletionResult;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.SettingListener;
import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.SystemSettingComparator;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteClientProfileRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteClientRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteProfileCategoryRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteSettingRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientAlerts;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientProfileHistory;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveClientProfileRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveClientRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveProfileCategoryRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveSettingOverrideRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveSettingRequest;
import com.ralbera.m2crm.data_crm.requests.crm.ClientSaveException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.ReportCoverPage;
import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.data_crm.requests.ControllerCashAssetLiabRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerDailyAssetLiabValuesRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerInvestAssetLiabAccessIdsRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerInvestAssetLiabRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerSaveInvestAssetLiabRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMActivateClientRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMChangePasswordRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteReportPackage;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteStrategyData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetAdviceDataExtract;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetCTRLParam;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClients;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetGroupOrdersClientData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetStrategyData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMReloadClients;
import com.ralbera.m2crm.data_crm.requests.crm.CRMReportData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveCTRLParams;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveReportPackage;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveStrategyData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveUserRequest;
import com.ralbera.m2crm.data_crm.requests.movement_service.GetAssetPricesRequest;
import com.ralbera.regional.user.GetUserLogonStatusResponse;
import java.util.Hashtable;
import com.ralbera.m2crm.data.AssetPrice;
import com.ralbera.m2crm.data.AssetPriceRef;
import com.ralbera.m2crm.data.AssetStatus;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxyObjectChangeObserver;
import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data.CouponType;
import com.ralbera.m2crm.data.ExchangeRateSearchParameters;
import com.ralbera.m2crm.data.ExchangeRateSearchResult;
import com.ralbera.m2crm.data.InterestCalculationMethod;
import com.ralbera.m2crm.data.QuantityType;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data_crm.requests.ControllerExchangeRateDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerRealisedGainsLossesDataRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMArchiveAutoReconcileMvmtsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteClientList;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteRefItemRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetAutoReconcileMvmtsHistoryRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetAutoReconcileMvmtsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientLists;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetContactEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetLocationsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMNewContactEventRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMNewRefItemRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRestoreAutoReconcileMvmtsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveClientLists;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveContactEventRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateRefItemRequest;
import com.ralbera.m2crm.data_crm.requests.movement_service.GetMovementRequest;
import com.ralbera.m2crm.assetinfo.classification.AssetClassificationSchemeListener;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.CorporateAction;
import com.ralbera.m2crm.data.InterestPaymentFrequency;
import com.ralbera.m2crm.data.PriceType;
import com.ralbera.m2crm.data_crm.requests.ControllerDeleteAssetClassificationSchemeRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetAssetClassificationsRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetClassificationSchemesRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetClassificationsForAssetRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetClientPreferences;
import com.ralbera.m2crm.data_crm.requests.ControllerGetCorporateActionRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetCorporateActionSummariesRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetExpiredAssetHoldings;
import com.ralbera.m2crm.data_crm.requests.ControllerGetFutureExpiredAssetHoldings;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerAccountCashBalanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerAccountCashMovementsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerAccountPricePerformanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerRemoveAssetClassificationRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerSetAssetClassificationRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerUpdateClassificationScheme;
import com.ralbera.m2crm.data_crm.requests.ControllerUpdateClientPreferences;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetOwnerAccountInfoRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetOwnerInfoRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetReportingCurrenciesRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetUsersWithDefaultSchemeRequest;
import com.ralbera.m2crm.data_crm.requests.proposal.ControllerGetProposalInfoForMockHoldings;
import com.ralbera.m2crm.reports.cashMovements.CashMovementSearchCriteria;

/**
 * Data source implementation: movement deletion, static data loading, and the
 * lookups and holdings/performance queries over the cached reference data.
 */
public class M2DataSourceImpl implements M2DataSource , M2Login {
/**
 * The CRM-side data source behind every login, user lookup, token and initial list. The
 * constructor sets it to a RemoteDataSource and no other code here assigns it, which is why
 * getCRMServiceUrl can cast it to that type.
 */
private CRMDataSource moCRMDataSource = null;
/**
 * Starts false. The first successful support-user login into a service sets it and returns 9
 * instead of 0, so the caller gets one company step before a later successful call returns 0.
 */
private boolean companySelected = false;

/**
 * Static and shared by all instances. When false, initialize only logs a warning and skips the
 * connection test, the service URL setup and the static data load.
 */
private static boolean mbCentralServiceIsAvailable = true;

/**
 * Builds one authority entry from a UID and name and appends it to the static authority list. The
 * list must already exist; it does, because its declaration comes before the static block that
 * triggers this, and static initialisers run in source order.
 */
private static void addAccessIdIssuingAuthorityData(String sUID, String sName)
{
	AccessIdIssuingAuthorityData oAuthority = new AccessIdIssuingAuthorityData(sUID, sName);
	moDummyAuthorityData.add(oAuthority);
}


/**
 * Authority entries, sized for 15 but holding the two rows that initDummyAuthorityData adds. Being
 * final and static, the same list lives for as long as the class is loaded.
 */
private static final List moDummyAuthorityData = new ArrayList(15);
    //------ Client Preferences
private static final ClientPreferenceManager clientPreferenceManager = new ClientPreferenceManager();

/**
 * Appends the two fixed authority rows and returns the shared list. Nothing clears the list first,
 * so a second call would add the same two rows again.
 */
private static List initDummyAuthorityData()
{
	addAccessIdIssuingAuthorityData("76", "Valor");
	addAccessIdIssuingAuthorityData("75970", "ISIN");
	return moDummyAuthorityData;
}

/**
 * CountryData entries. addCountryData fills this list in step with moCountryList, so both hold the
 * same countries in the same order.
 */
private static final List moDummyCountryData = new ArrayList(250);

/**
 * Adds one country to both static lists. The CountryData copy gets UID, three-letter code, name
 * and currency UID; the CountryImpl copy also gets the two-letter code. A currency of "0" means
 * none: Angola ("301", currency "0") is stored with currency "" in both lists, and the case is
 * logged at debug level.
 */
private static void addCountryData(String sUID, String sName, String sISO3, String sISO2, String sCurrencyUID)
{
	Logger loLogger = Logger.getLogger(M2DataSourceImpl.class);

	// Only the exact string "0" counts as no currency. Any other value, including an empty one, is
	// stored as given.
	if(sCurrencyUID.equals("0"))
	{
		loLogger.debug("CountryData : " + sName + " Does NOT have a Currency");
		sCurrencyUID = "";
	}

	CountryData oCountry = new CountryData(sUID, sISO3, sName, sCurrencyUID);
	moDummyCountryData.add(oCountry);

	CountryImpl oCountryImpl = new CountryImpl(sUID, sISO3, sName, sCurrencyUID, sISO2);
	moCountryList.add(oCountryImpl);
}

/**
 * Appends the fixed country rows, each given as UID, name, three-letter code, two-letter code and
 * currency UID. Rows go in in call order, not UID order: UID 479 is added after 494, and 62702
 * sits between 384 and 385. Several rows pass an empty three-letter code, which is stored
 * unchanged.
 */
private static void initDummyCountryDataV2()
{
	addCountryData("296", "Afghanistan", "AFG", "AF", "125");
	addCountryData("297", "Albania", "ALB", "AL",  "126");
	addCountryData("298", "Algeria", "DZA", "DZ", "164");
	addCountryData("299",  "American Samoa", "ASM", "AS", "282");
	addCountryData("300", "Andorra", "AND", "AD", "169");
	addCountryData("301", "Angola", "AGO", "AO", "0");
	addCountryData("302", "Anguilla", "AIA", "AI", "282");
	// This row keeps an empty three-letter code, and its "0" currency is cleared, so it ends up
	// with neither.
	addCountryData("303", "Antarctica", "", "AQ", "0");
	addCountryData("304", "Antigua And Barbuda", "ATG", "AG", "289");
	addCountryData("305", "Argentina", "ARG", "AR", "33971808");
	addCountryData("306", "Armenia", "ARM", "AM", "127");
	addCountryData("307", "Aruba", "ABW", "AW", "0");
	addCountryData("308", "Australia", "AUS", "AU", "132");
	addCountryData("309", "Austria", "AUT", "AT", "171");
	addCountryData("310", "Azerbaijan", "AZE", "AZ", "134");
	addCountryData("311", "Bahamas", "BHS", "BS", "282");
	addCountryData("312", "Bahrain", "BHR", "BH", "139");
	addCountryData("313", "Bangladesh", "BGD", "BD", "136");
	addCountryData("314", "Barbados", "BRB", "BB", "135");
	addCountryData("315", "Belarus", "BLR", "BY", "148");
	addCountryData("316", "Belgium", "BEL", "BE", "171");
	addCountryData("317", "Belize", "BLZ", "BZ", "149");
	addCountryData("318", "Benin", "BEN", "BJ", "0");
	addCountryData("319", "Bermuda", "BMU", "BM" , "282");
	addCountryData("320", "Bhutan", "BTN", "BT", "0");
	addCountryData("321", "Bolivia", "BOL", "BO", "143");
	addCountryData("322", "Bosnia And Herzegovina", "BIH", "BA", "0");
	addCountryData("323", "Botswana", "BWA", "BW", "147");
	addCountryData("324", "Bouvet Island", "", "BV", "239");
	addCountryData("325", "Brazil", "BRA", "BR", "34931080");
	addCountryData("326", "British Indian Ocean Terr", "", "IO", "282");
	addCountryData("327", "Brunei Darussalam", "BRN", "BN", "142");
	addCountryData("328", "Bulgaria", "BGR", "BG", "0");
	addCountryData("329", "Burkina Faso", "BFA", "BF", "0");
	addCountryData("330", "Burundi", "BDI", "BI", "140");
	addCountryData("331", "Cambodia", "KHM", "KH", "204");
	addCountryData("332", "Cameroon", "CMR", "CM", "0");
	addCountryData("333", "Canada", "CAN", "CA", "150");
	addCountryData("334", "Cape Verde", "CPV", "CV", "158");
	addCountryData("335", "Cayman Islands", "CYM", "KY", "282");
	addCountryData("336", "Central African Republic", "CAF", "CF", "0");
	addCountryData("337", "Chad", "TCD", "TD", "0");
	addCountryData("338", "Chile", "CHL", "CL", "109197789");
	addCountryData("339", "China", "CHN", "CN", "158486326");
	addCountryData("340", "Christmas Island", "", "CX", "132");
	addCountryData("341", "Cocos (Keeling) Islands", "", "CC","132");
	addCountryData("342", "Colombia", "COL", "CO", "33971812");
	addCountryData("343", "Comoros", "COM", "KM", "205");
	addCountryData("344", "Congo", "COG", "CG", "0");
	addCountryData("345", "Congo Democratic Republic", "COD", "CD", "0");
	addCountryData("346", "Cook Islands", "COK", "CK", "241");
	addCountryData("347", "Costa Rica", "CRI", "CR", "155");
	addCountryData("348", "C\u00cc\u00abte D'Ivoire", "CIV", "CI", "0");
	addCountryData("349", "Croatia", "HRV", "HR", "187");
	addCountryData("350", "Cuba", "CUB", "CU", "157");
	addCountryData("351", "Cyprus", "CYP", "CY", "171");
	addCountryData("352", "Czech Republic", "CZE", "CZ", "5042974");
	addCountryData("353", "Denmark", "DNK", "DK", "162");
	addCountryData("354", "Djibouti", "DJI", "DJ", "161");
	addCountryData("355", "Dominica", "DMA", "DM", "289");
	addCountryData("356", "Dominican Republic", "DOM", "DO", "163");
	addCountryData("357", "East Timor", "TMP", "TP", "0");
	addCountryData("358", "Ecuador", "ECU", "EC", "165");
	addCountryData("359", "Egypt", "EGY", "EG", "66929657");
	addCountryData("360", "El Salvador", "SLV", "SV", "268");
	addCountryData("361", "Equatorial Guinea", "GNQ", "GQ", "0");
	addCountryData("362", "Eritrea", "ERI", "ER", "168");
	addCountryData("363", "Estonia", "EST", "EE", "166");
	addCountryData("364", "Ethiopia", "ETH", "ET", "170");
	addCountryData("365", "Falkland Islands", "FLK", "FK", "174");
	addCountryData("366", "Faroe Islands", "FRO", "FO", "162");
	addCountryData("367", "Fiji", "FJI", "FJ", "173");
	addCountryData("368", "Finland", "FIN", "FI", "171");
	addCountryData("369", "France", "FRA", "FR", "171");
	addCountryData("370", "French Guiana", "GUF", "GF", "175");
	addCountryData("371", "French Polynesia", "PYF", "PF", "290");
	addCountryData("372", "French Southern Terr.", "", "TF", "175");
	addCountryData("373", "Gabon", "GAB", "GA", "0");
	addCountryData("374", "Gambia", "GMB", "GM", "180");
	addCountryData("375", "Georgia", "GEO", "GE", "177");
	addCountryData("376", "Germany", "DEU", "DE", "171");
	addCountryData("377", "Ghana", "GHA", "GH", "178");
	addCountryData("378", "Gibraltar", "GIB", "GI", "179");
	addCountryData("379", "Greece", "GRC", "GR", "171");
	addCountryData("380", "Greenland", "GRL", "GL", "162");
	addCountryData("381", "Grenada", "GRD", "GD", "289");
	addCountryData("382", "Guadeloupe", "GLP", "GP", "175");
	addCountryData("383", "Guam", "GUM", "GU", "282");
	addCountryData("384", "Guatemala", "GTM", "GT", "183");
	addCountryData("62702", "Guernsey", "GUE", "GG", "176");
	addCountryData("385", "Guinea", "GIN", "GN", "181");
	addCountryData("386", "Guinea-Bissau", "GNB", "GW", "0");
	addCountryData("387", "Guyana", "GUY", "GY", "184");
	addCountryData("388", "Haiti", "HTI", "HT", "188");
	addCountryData("389", "Heard & Mcdonald Islands", "", "HM", "132");
	addCountryData("390", "Holy See (Vatican City)", "VAT", "VA", "198");
	addCountryData("391", "Honduras", "HND", "HN", "186");
	addCountryData("392", "Hong Kong", "HKG", "HK", "185");
	addCountryData("393", "Hungary", "HUN", "HU", "5042975");
	addCountryData("394", "Iceland", "ISL", "IS", "21967832");
	addCountryData("395", "India", "IND", "IN", "28987819");
	addCountryData("396", "Indonesia", "IDN", "ID", "55566799");
	addCountryData("397", "Iran, Islamic Republic Of", "IRN","IR", "196");
	addCountryData("398", "Iraq", "IRQ","IQ", "195");
	addCountryData("399", "Ireland", "IRL","IE", "171");
	addCountryData("400", "Israel", "ISR","IL", "89429113");
	addCountryData("401", "Italy", "ITA","IT", "171");
	addCountryData("402", "Jamaica", "JAM","JM", "199");
	addCountryData("403", "Japan", "JPN","JP", "201");
	addCountryData("34464135", "Jersey", "JEY", "JE", "176");
	addCountryData("404", "Jordan", "JOR", "JO", "200");
	addCountryData("405", "Kazakstan", "KAZ", "KZ", "56730171");
	addCountryData("406", "Kenya", "KEN", "KE", "202");
	addCountryData("407", "Kiribati", "KIR", "KI", "132");
	addCountryData("408", "Korea Democratic Republic", "PRK", "KP", "206");
	addCountryData("409", "Korea, Republic Of", "KOR", "KR", "28595616");
	addCountryData("410", "Kuwait", "KWT", "KW", "208");
	addCountryData("411", "Kyrgyzstan", "KGZ", "KG", "203");
	addCountryData("412", "Lao Democratic Republic", "LAO", "LA", "211");
	addCountryData("413", "Latvia", "LVA", "LV", "358383077");
	addCountryData("414", "Lebanon", "LBN", "LB", "212");
	addCountryData("415", "Lesotho", "LSO", "LS", "215");
	addCountryData("416", "Liberia", "LBR", "LR", "214");
	addCountryData("417", "Libyan Arab Jamahiriya", "LBY", "LY", "219");
	addCountryData("418", "Liechtenstein", "LIE", "LI", "151");
	addCountryData("419", "Lithuania", "LTU", "LT", "21967833");
	addCountryData("420", "Luxembourg", "LUX", "LU", "171");
	addCountryData("421", "Macau", "", "MO", "226");
	addCountryData("422", "Macedonia", "MKD", "MK", "223");
	addCountryData("423", "Madagascar", "MDG", "MG", "222");
	addCountryData("424", "Malawi", "MWI", "MW", "231");
	addCountryData("425", "Malaysia", "MYS", "MY", "15471");
	addCountryData("426", "Maldives", "MDV", "MV", "230");
	addCountryData("427", "Mali", "MLI", "ML", "0");
	addCountryData("428", "Malta", "MLT", "MT", "228");
	addCountryData("429","Marshall Islands", "MHL", "MH", "282");
	addCountryData("430","Martinique", "MTQ", "MQ", "175");
	addCountryData("431", "Mauritania", "MRT", "MR", "227");
	addCountryData("432", "Mauritius", "MUS", "MU", "229");
	addCountryData("433", "Mayotte", "", "YT", "175");
	addCountryData("434", "Mexico", "MEX", "MX", "3040396");
	addCountryData("435", "Micronesia", "FSM", "FM", "282");
	addCountryData("436", "Moldova, Republic Of", "MDA", "MD", "221");
	addCountryData("437", "Monaco", "MCO", "MC", "175");
	addCountryData("438", "Mongolia", "MNG", "MN", "225");
	addCountryData("439", "Montserrat", "MSR", "MS", "289");
	addCountryData("440", "Morocco", "MAR", "MA", "220");
	addCountryData("441", "Mozambique", "MOZ", "MZ", "234");
	addCountryData("442", "Myanmar", "MMR", "MM", "224");
	addCountryData("443", "Namibia", "NAM", "NA", "235");
	addCountryData("444", "Nauru", "NRU", "NR", "132");
	addCountryData("445", "Nepal", "NPL", "NP", "240");
	addCountryData("446", "Netherlands", "NLD", "NL", "171");
	addCountryData("447", "Netherlands Antilles", "ANT", "AN", "128");
	addCountryData("448", "New Caledonia", "NCL", "NC", "290");
	addCountryData("449", "New Zealand", "NZL", "NZ", "241");
	addCountryData("450", "Nicaragua", "NIC", "NI", "237");
	addCountryData("451", "Niger", "NER", "NE", "0");
	addCountryData("452", "Nigeria", "NGA", "NG", "114764421");
	addCountryData("453", "Niue", "NIU", "NU", "241");
	addCountryData("454", "Norfolk Island", "NFK", "NF", "132");
	addCountryData("455", "Northern Mariana Islands", "MNP", "MP", "282");
	addCountryData("456", "Norway", "NOR", "NO", "77573");
	addCountryData("457", "Oman", "OMN", "OM", "242");
	addCountryData("458", "Pakistan", "PAK", "PK", "247");
	addCountryData("459", "Palau", "PLW", "PW", "282");
	addCountryData("460", "Palestinian Territory Occ", "PSE", "PS","0");
	addCountryData("461", "Panama", "PAN", "PA", "282");
	addCountryData("462", "Papua New Guinea", "PNG", "PG", "245");
	addCountryData("463", "Paraguay", "PRY", "PY", "250");
	addCountryData("464", "Peru", "PER", "PE", "54678130");
	addCountryData("465", "Philippines", "PHL", "PH", "108882592");
	addCountryData("466", "Pitcairn", "PCN", "PN", "241");
	addCountryData("467", "Poland", "POL", "PL", "5042976");
	addCountryData("468", "Portugal", "PRT", "PT", "171");
	addCountryData("469", "Puerto Rico", "PRI", "PR", "282");
	addCountryData("470", "Qatar", "QAT", "QA", "251");
	addCountryData("471", "R\u00cc\u00a9union", "REU", "RE", "175");
	addCountryData("472", "Romania", "ROM", "RO", "252");
	addCountryData("473", "Russian Federation", "RUS", "RU", "56730171");
	addCountryData("474", "Rwanda", "RWA", "RW", "254");
	addCountryData("475", "Saint Helena", "SHN", "SH","262");
	addCountryData("476", "Saint Kitts And Nevis", "KNA", "KN", "289");
	addCountryData("477", "Saint Lucia", "LCA", "LC", "289");
	addCountryData("478", "Saint Pierre And Miquelon", "SPM", "PM", "175");
	addCountryData("480", "Samoa", "WSM", "WS", "288");
	addCountryData("481", "San Marino", "SMR", "SM", "198");
	addCountryData("482", "Sao Tome And Principe", "STP", "ST", "0");
	addCountryData("483", "Saudi Arabia", "SAU", "SA", "255");
	addCountryData("484", "Senegal", "SEN", "SN", "0");
	addCountryData("485", "Seychelles", "SYC", "SC", "258");
	addCountryData("486", "Sierra Leone", "SLE", "SL", "265");
	addCountryData("487", "Singapore", "SGP", "SG", "77570");
	addCountryData("488", "Slovakia", "SVK", "SK", "20368870");
	addCountryData("489", "Slovenia", "SVN", "SI", "21966831");
	addCountryData("490", "Solomon Islands", "SLB", "SB", "256");
	addCountryData("491", "Somalia", "SOM", "SO", "266");
	addCountryData("492", "South Africa", "ZAF", "ZA", "5042977");
	addCountryData("493", "Spain", "ESP", "ES", "171");
	addCountryData("494", "Sri Lanka", "LKA", "LK", "213");
	addCountryData("479", "St Vincent & Grenadines", "VCT", "VC", "289");
	addCountryData("495", "Sudan", "SDN", "SD", "259");
	addCountryData("496", "Suriname", "SUR", "SR", "267");
	addCountryData("497", "Svalbard And Jan Mayen", "SJM", "SJ", "239");
	addCountryData("498", "Swaziland", "SWZ", "SZ", "270");
	addCountryData("499", "Sweden", "SWE", "SE", "260");
	addCountryData("500", "Switzerland", "CHE", "CH", "151");
	addCountryData("501", "Syrian Arab Republic", "SYR", "SY", "269");
	addCountryData("502", "Taiwan, Province Of China", "TWN", "TW", "55566801");
	addCountryData("503", "Tajikistan", "TJK", "TJ", "272");
	addCountryData("504", "Tanzania, United Republic", "TZA", "TZ", "279");
	addCountryData("505", "Thailand", "THA", "TH", "27248933");
	addCountryData("506", "Togo", "TGO", "TG", "0");
	addCountryData("507", "Tokelau", "TKL", "TK", "241");
	addCountryData("508", "Tonga", "TON", "TO", "275");
	addCountryData("509", "Trinidad And Tobago", "TTO", "TT", "277");
	addCountryData("510", "Tunisia", "TUN", "TN", "274");
	addCountryData("511", "Turkey", "TUR", "TR", "40626412");
	addCountryData("512", "Turkmenistan", "TKM", "TM", "273");
	addCountryData("513", "Turks And Caicos Islands", "TCA", "TC", "282");
	addCountryData("514", "Tuvalu", "TUV", "TV", "132");
	addCountryData("515", "Uganda", "UGA", "UG", "281");
	addCountryData("516", "Ukraine", "UKR", "UA", "118626115");
	addCountryData("517", "United Arab Emirates", "ARE", "AE", "358383074");
	addCountryData("518", "United Kingdom", "GBR", "GB", "176");
	addCountryData("519", "United States of America", "USA", "US", "282");
	addCountryData("521", "Uruguay", "URY", "UY", "65328788");
	addCountryData("520", "US Minor Outlying Islands", "", "UM", "282");
	addCountryData("522", "Uzbekistan", "UZB", "UZ", "284");
	addCountryData("523", "Vanuatu", "VUT", "VU", "287");
	addCountryData("524", "Venezuela", "VEN", "VE", "285");
	addCountryData("525", "Viet Nam", "VNM", "VN", "286");
	addCountryData("526", "Virgin Islands, British", "VGB", "VG", "282");
	addCountryData("527", "Virgin Islands, U.S.", "VIR", "VI", "282");
	addCountryData("528", "Wallis And Futuna", "WLF", "WF", "290");
	addCountryData("529", "Western Sahara", "ESH", "EH", "220");
	addCountryData("530", "Yemen", "YEM", "YE", "291");
	addCountryData("531", "Yugoslavia", "YUG", "YU", "0");
	addCountryData("532", "Zambia", "ZMB", "ZM", "294");
	addCountryData("533", "Zimbabwe", "ZWE", "ZW", "295");
}

/**
 * Runs the country fill and returns the CountryData list. moCountryList is filled as a side effect
 * of the same calls. As with the authority fill, a second call would duplicate every row.
 */
private static List initDummyCountryData()
{
	initDummyCountryDataV2();

	return moDummyCountryData;
}
/**
 * CountryImpl entries handed out by getCountryList. Being static, it is shared by every instance
 * of this class.
 */
private static final List moCountryList = new ArrayList(250);

/**
 * Returns the shared static list itself rather than a copy, so a change one caller makes is seen
 * by every other caller and instance.
 */
public List getCountryList()
{
	return moCountryList;
}

/**
 * Set by login and loginTestHarness before any check, so after a rejected attempt they hold the
 * rejected ID and password. The user ID also drives the support-user test and goes into new CRM
 * credentials.
 */
private String msUserID = "";
private String msPassword = "";

//SUPPORT USER :
public boolean isSupportUser(){
	// A user ID starting with "m2" marks a support user. The test is case-sensitive, so "M2x" is
	// an ordinary user and an empty ID is not a support user. login uses the same test to pick the
	// central-service path.
	return msUserID.startsWith("m2");
}

/**
 * Lists the names of the controllers from the last support-user central login, in the order that
 * login sorted them. Before such a login the list is empty.
 */
public List<String> getSupportUserControllers(){
	List<String> controllerName = new ArrayList<String>();
	ControllerLoginBean controller = new ControllerLoginBean();

	for(int i = 0; i< controllers.size(); i++)
	{
		controller = controllers.get(i);
		controllerName.add(controller.getName());
	}
	return controllerName;
}

/**
 * Finds the first controller whose name equals the given one and returns its current URL, then its
 * previous URL, leaving out either one when it is null. The result therefore has zero, one or two
 * entries, and is empty when no name matches.
 */
public List<String> getControllerURLs(String controllerName){
	List<String> controllerURLs = new ArrayList<String>();
	ControllerLoginBean controller = new ControllerLoginBean();

	for(int i = 0; i< controllers.size(); i++)
	{
		controller = controllers.get(i);
		if(controller.getName().equals(controllerName)){
			if(controller.getCurrentServiceURL() !=null)
			controllerURLs.add(controller.getCurrentServiceURL()); //get the URL
			if(controller.getPreviousServiceURL() !=null)
			controllerURLs.add(controller.getPreviousServiceURL());
			// The search stops at the first match, so later controllers with the same name are
			// never read.
			break;
		}
	}
	return controllerURLs;
}

/**
 * A non-empty URL is passed to the CRM data source and clears noUrlIsSelected. A null or empty one
 * only raises the flag, and a later support login that reaches that check returns 7 without
 * contacting any service.
 */
public void setCRMServerURL(String CRMServerUrl){
	if(CRMServerUrl != null && !CRMServerUrl.isEmpty()) {
		moCRMDataSource.setCRMServerURL(CRMServerUrl);
		noUrlIsSelected = false;
	}
	else
		noUrlIsSelected = true;
}

/**
 * Controllers returned by the last support-user central login, sorted there. The list is replaced,
 * not merged, on each such login, and is empty until one returns controllers.
 */
private List <ControllerLoginBean> controllers = new ArrayList<ControllerLoginBean>();
/**
 * True until a chosen central service returns controllers for the support user. Once false, login
 * stops revalidating against that service and goes on to the CRM login.
 */
private boolean notValidatedCentralSvc = true;
/**
 * Central service URL set through setCentralSvc. While it is empty, a support login performs the
 * first central step against the default URL or the one chosen by system properties.
 */
private String centralSvc = "";

/**
 * Raised by setCRMServerURL when no URL was supplied. login checks it, after the two central
 * steps, before trying a CRM login.
 */
private boolean noUrlIsSelected=false;

public String getApplicationVersion() {
		return CRMControl.getApplicationVersion();
		}
    /**
     * System settings taken from the CRM data source. getSystemSettings sorts this same list in
     * place, and saveSetting and deleteSetting add to and remove from it.
     */
    private List <SystemSetting> moSettingList = new ArrayList <SystemSetting>();
    /**
     * Code-to-setting index over moSettingList. initFromCRMDataSource rebuilds it, and saveSetting
     * and deleteSetting keep it in step. When two settings share a code, the one loaded later
     * holds the entry.
     */
    private Map <String, SystemSetting> systemSettingIndex = new HashMap <String, SystemSetting>();

    /**
     * Built on first use by getCRMCredentials and shared by every CRM request built after that.
     * The non-support login path clears and rebuilds it so it carries the new user ID.
     */
    private CRMCredentials moCRMCredentials = null;

    /**
     * Profile column types copied from the CRM data source by initFromCRMDataSource and returned
     * as is by getProfileColumnTypes.
     */
    private List moProfileColumnTypes = new ArrayList();

    /**
     * Profile categories copied from the CRM data source. saveProfileCategory adds new ones and
     * deleteProfileCategory removes deleted ones in place.
     */
    private List moProfileCategories = new ArrayList();

    /**
     * Request behind getSystemParam and getSystemParams. After a successful non-support login it
     * receives the rebuilt credentials; no other cached request here is updated that way.
     */
    private CRMGetSystemParam moCRMGetSystemParams = null;

    /**
     * Returns the value of the "Db_Version" system parameter, or "Unavailable" when the parameter
     * is missing or the lookup throws. After the first fetch, getSystemParam answers from its
     * cache.
     */
    public String getDatabaseVersion()
    {
        // The CRM token is fetched first when none is held, because getSystemParam may need to
        // build credentials, and those take the token held at that moment.
        if (msCRMToken == null || msCRMToken.length() == 0)
        {
            msCRMToken = moCRMDataSource.getCRMToken();
            System.out.println("DBG:CRM db version token retrieved");
        }

        try
        {
            CTRLParam oCTRLParam = this.getSystemParam("Db_Version");
            if (oCTRLParam == null)
            {
                return "Unavailable";
            } else
            {
                return (oCTRLParam.getValue());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return "Unavailable";
        }

    }

    /**
     * Cleared at the start of each login. It is filled from the CRM data source after a rejected
     * CRM login, or from the exception text on the support path.
     */
    private String msFailedLoginMessage = "";

    /**
     * Logs in to the CRM data source only, for use by the test harness.
     */
    public int loginTestHarness(String sUserID, String sPassword, String sCompanyID)
    {
        msUserID = sUserID;
        msPassword = sPassword;

        msFailedLoginMessage = "";

        // Goes straight to the CRM data source. There is no support-user branch, no credential
        // rebuild and no CRMUserUID system property, unlike login.
        int iResult = moCRMDataSource.login(sUserID, sPassword, sCompanyID);
        msFailedLoginMessage = moCRMDataSource.getFailedLoginMessage();
        return iResult;
    }

    /**
     * Builds the label and URL pairs offered for choosing a central service. When the DEV system
     * property is set, an extra entry named after it, with its URL taken from DEV_REGIONAL, goes
     * first; the fixed entries follow in a set order.
     */
    public List getLoginCentralServices()
    {
        List <CentralServiceBean> results = new ArrayList <CentralServiceBean>();

        if (System.getProperty("DEV") != null)
        {
            CentralServiceBean itemDev = new
                    CentralServiceBean("m2Central " + System.getProperty("DEV"),
                    System.getProperty("DEV_REGIONAL"));
            results.add(itemDev);
        }

        CentralServiceBean item1 = new CentralServiceBean("m2Central Production (prod-04)",
                "https://www.central.example");

        results.add(item1);

        CentralServiceBean item2 = new CentralServiceBean("m2Regional AWS (Regional-01)",
                "https://regional-01.example");

        results.add(item2);

        CentralServiceBean item3 = new CentralServiceBean("m2Central IAT (IAT-01)",
                "https://iat-01.example");

        results.add(item3);

        CentralServiceBean item4 = new CentralServiceBean("m2Central EU Development",
                "https://203.0.113.16");

        results.add(item4);

        CentralServiceBean item5 = new CentralServiceBean("m2Central Mac Native",
                "http://10.0.2.2:8080");

        results.add(item5);

        CentralServiceBean item6 = new CentralServiceBean("m2Central Embedded Dev",
                "http://192.168.56.101:8081");

        results.add(item6);

        CentralServiceBean item7 = new CentralServiceBean("m2Central NEW Production",
                "https://203.0.113.146");

        results.add(item7);

        // An empty URL marks the entry where the user types a service URL instead of picking one
        // from the list.
        CentralServiceBean item8 = new CentralServiceBean("Type in an m2Central Service URL directly",
                "");

        results.add(item8);

        return results;
    }

    /**
     * Returns a status code. Support users get 2 when the first central step returns controllers
     * and 5 when it returns none, 3 or 6 for the same outcomes against a chosen service, 7 when no
     * service URL was chosen, 9 on the first successful CRM login, and otherwise the CRM result.
     * An exception gives 1 if its message mentions "password" and 8 if not. Other users get the
     * CRM data source's result directly.
     */
    public int login(String sUserID, String sPassword, String sCompanyID)
    {
        int iResult;
        msUserID = sUserID;
        msPassword = sPassword;

        msFailedLoginMessage = "";

        // Every branch below overwrites this value.
        iResult = 1;

        // Uses the same prefix test as isSupportUser.
        if (sUserID.startsWith("m2"))
        {
            // Service Connection
            String m2CentralUrl = "https://www.central.example";
            try
            {
                // With no central service chosen, the first step signs in to the central service
                // and lists the support user's controllers. The URL defaults to production, and
                // the embedded or Mac system properties, or the DEV / DEV_REGIONAL entry, can switch it.
                if (centralSvc.equals(""))
                {
                    // Dev Embedded.
                    if (System.getProperty("m2.embedded") != null &&
                            System.getProperty("m2.embedded").equals("true"))
                    {
                        m2CentralUrl = "http://192.168.56.101:8081";
                        // Mac Native.
                    } else if (System.getProperty("mac.embedded") != null &&
                            System.getProperty("mac.embedded").equals("true"))
                    {
                        m2CentralUrl = "http://10.0.2.2:8080";
                    } else if (System.getProperty("DEV") != null)
                    {
                        // With DEV set, the first step uses the DEV_REGIONAL URL, the same one the
                        // extra entry in getLoginCentralServices carries.
                        m2CentralUrl = System.getProperty("DEV_REGIONAL");
                    }

                    // The central client logs the support user in and returns their controllers.
                    // This branch sorts them by the beans' natural order, whereas the
                    // chosen-service branch below sorts with ControllerLoginBeanComparator.
                    controllers = WebServiceClientFactory
                            .getSupportUserCentralClient(m2CentralUrl, sUserID, sPassword).supportUserLogin(sUserID,
                                    sPassword);
                    Collections.sort(controllers);

                    // Support User Failed.  No controllers returned.
                    if (controllers.isEmpty())
                    {
                        // An empty list means the support user has no controllers on this service,
                        // reported as 5. Any controllers lead to 2, meaning a service must now be
                        // chosen.
                        iResult = 5;
                    } else
                    {
                        // Support User has logged into Central.  Select Service.
                        iResult = 2;
                    }
                    // Check if the user needs to select a different service.
                } else if ((controllers.isEmpty() || !centralSvc.contains("www.central.example")) && notValidatedCentralSvc)
                {
                    // User is attempting to log onto another central service.
                    // Need to use the selected central service, then fetch controllers for Support User.
                    controllers = WebServiceClientFactory
                            .getSupportUserCentralClient(centralSvc, sUserID, sPassword)
                            .supportUserLogin(sUserID, sPassword);

                    if (controllers.isEmpty())
                    {
                        System.out.println("User " + sUserID + " failed to login.  " +
                                "This support user does not have any controllers allocated.");
                        iResult = 6;
                    } else
                    {
                        // Marks the chosen service as validated, so the next login call skips this
                        // branch and reaches the CRM login.
                        notValidatedCentralSvc = false;

                        // Sort Controllers
                        Collections.sort(controllers, new ControllerLoginBeanComparator());

                        // Valid Support Credentials.  Log on to Selected Service.
                        iResult = 3;
                    }
                    // Support User has NOT chosen a service while on the server service window.
                } else if (noUrlIsSelected)
                {
                    System.out.println("User " + sUserID + " failed to login.  " +
                            "The support user did not select a service URL to login to.");

                    iResult = 7;
                } else
                {
                    // By now the support user has chosen a controller URL, so the CRM data source
                    // performs the actual service login with the same credentials and company.
                    iResult = moCRMDataSource.login(sUserID, sPassword, sCompanyID);

                    // Support user has logged in to a service ok.
                    if (iResult != 0)
                    {
                        msFailedLoginMessage = moCRMDataSource.getFailedLoginMessage();
                    } else
                    {
                        // The logged-in user's CRM UID is published as the CRMUserUID system
                        // property, where other code can read it at runtime. The non-support path
                        // does the same.
                        String sCRMUserUID = moCRMDataSource.getUser().getUID();
                        moLogger.debug("setting CRMUserUID to " + sCRMUserUID);
                        System.setProperty("CRMUserUID", sCRMUserUID);
                        System.out.println("DEBUGY:" + moCRMDataSource.getUser().getUID() + ":" + moCRMDataSource.getUser().getUserID());

                        // The first success only records the company step and reports 9. Success
                        // on a later call falls through here and returns the CRM result, 0.
                        if (this.companySelected)
                        {
                            // If Company is selected, we know we can move beyond the Login process.
                        } else
                        {
                            this.companySelected = true;
                            iResult = 9;
                        }

                    }

                }
            } catch (Exception e)
            {
                System.out.println("Login exception: " + e.getMessage());

                // The check is case-sensitive, so a message containing only "Password" with a
                // capital P is reported as a failed connection with code 8. A null message also
                // goes to the connection branch.
                if (e.getMessage() != null && e.getMessage().indexOf("password") > -1)
                {
                    // bad username or pswd
                    msFailedLoginMessage = e.getMessage();
                    iResult = 1;
                } else
                {
                    // connection failed
                    msFailedLoginMessage = "Connection failed. That service may not be running.";

                    System.out.println("User " + sUserID + " failed to login.  " +
                            msFailedLoginMessage);
                    iResult = 8;
                }
            }
        } else
        {
            // Ordinary users log in directly. The credentials are cleared and rebuilt straight
            // away, whatever the result, so they carry this user ID and the CRM token held at that
            // moment.
            iResult = moCRMDataSource.login(sUserID, sPassword, sCompanyID);
            moCRMCredentials = null;
            getCRMCredentials(); // force load of credentials
            if (iResult != 0)
            {
                msFailedLoginMessage = moCRMDataSource.getFailedLoginMessage();
            } else
            {
                // Without this, the cached system-parameter request would keep sending the
                // previous credentials object.
                if (moCRMGetSystemParams != null)
                    moCRMGetSystemParams.setCredentials(moCRMCredentials);

                String sCRMUserUID = moCRMDataSource.getUser().getUID();
                moLogger.debug("setting CRMUserUID to " + sCRMUserUID);
                System.setProperty("CRMUserUID", sCRMUserUID);
                System.out.println("DEBUGY:" + moCRMDataSource.getUser().getUID() + ":" + moCRMDataSource.getUser().getUserID());
            }
        }
        return iResult;
    }

    public int login(String sUserID, String sPassword)
    {
        // The two-argument form logs in with an empty company ID.
        return login(sUserID, sPassword, "");
    }

    public String getUserID()
    {
        return msUserID;
    }

    public String getPassword()
    {
        return msPassword;
    }

    public String getFailedLoginMessage()
    {
        return msFailedLoginMessage;
    }

    public String getCRMServiceUrl()
    {
        // The cast holds because the constructor always creates a RemoteDataSource.
        return ((RemoteDataSource) moCRMDataSource).getCRMServiceURL();
    }

    public void initConnections() throws Exception
    {
        // Builds the controller and movement service URLs from the M2 server URL and registers
        // them, with the M2 token, in the global connection settings. Both values come from
        // initFromCRMDataSource, so this must run after it. For a server URL S, the controller URL
        // is S followed by "/m2/services/service.jsp".
        String sControllerURL = msM2ServerURL + "/m2/services/service.jsp";
        String sMovementsURL = msM2ServerURL + "/m2/services/movement_service.jsp";

        ServiceConnectionSettings.setConnectionSettings(sControllerURL,
                sMovementsURL, msM2Token);
    }

    private ProxyServerDetails moProxyServerDetails = null;

    public ProxyServerDetails getProxyServerDetails()
    {
        return moProxyServerDetails;
    }

    /**
     * Turns proxy use on only when USE_PROXY_SERVER equals "true", ignoring case. It reads the
     * host and port, sets the standard Java http and https proxy host and port properties,
     * optionally adds a user name and password, and hands the details to M2ServiceConnection. When
     * the flag is unset, nothing changes and getProxyServerDetails keeps returning null.
     */
    public void initProxyServerSettings()
    {
        String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");
        System.out.println("USE_PROXY_SERVER=" + sUSE_PROXY_SERVER);
        if (sUSE_PROXY_SERVER != null &&
                sUSE_PROXY_SERVER.equalsIgnoreCase("true"))
        {
            String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
            // PROXY_SERVER_PORT must hold a whole number. A missing or non-numeric value throws
            // NumberFormatException out of this method before any property is set.
            int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));

            System.out.println("PROXY_SERVER_NAME=" + sProxyServerName);
            System.out.println("PROXY_SERVER_PORT=" + iProxyServerPort);

            moProxyServerDetails =
                    new ProxyServerDetails(sProxyServerName, iProxyServerPort);

            System.out.println("Proxy server details found - switching on.");

            System.setProperty("http.proxyHost", moProxyServerDetails.getProxyServerName());
            System.setProperty("http.proxyPort", moProxyServerDetails.getProxyServerPort() + "");
            System.setProperty("http.useProxy", "true");

            System.setProperty("https.proxyHost", moProxyServerDetails.getProxyServerName());
            System.setProperty("https.proxyPort", moProxyServerDetails.getProxyServerPort() + "");
            System.setProperty("https.useProxy", "true");

            String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");
            if (sPROXY_SERVER_AUTHENTICATION != null && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true"))
            {
                String sUserName = System.getProperty("PROXY_SERVER_USER");
                String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");
                // With authentication on, the details object is replaced by one that also carries
                // the user name and password, and that object is the one M2ServiceConnection
                // receives.
                moProxyServerDetails =
                        new ProxyServerDetails(sProxyServerName, iProxyServerPort, sUserName, sPassword);

                System.setProperty("http.proxyUser", sUserName);
                System.setProperty("http.proxyPassowrd", sPassword);
                System.setProperty("https.proxyUser", sUserName);
                System.setProperty("https.proxyPassowrd", sPassword);
            }

            M2ServiceConnection.setProxyServerDetails(moProxyServerDetails);
        }
    }

    /**
     * Brings the data source up after login: CRM lists and tokens first, then, if the central
     * service is marked available, a connection test, the service URL setup and the static data
     * load. The steps run in this order because each uses values the earlier one sets. Any
     * failure, including a failed test, comes out as a RuntimeException carrying getMessage's
     * text.
     */
    public void initialize()
    {

        try
        {
            initFromCRMDataSource();

            if (!mbCentralServiceIsAvailable)
            {
                moLogger.warn("Central Service " + msM2ServerURL + " is NOT Available.");
            } else
            {
                // Failing both connection attempts stops start-up here, before any controller
                // request is tried.
                if (!testServiceConnection())
                    throw new RuntimeException("Unable to connect to M2 central service " +
                            msM2ServerURL);

                initConnections();

                loadStaticData();
            }
        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

    private String msM2ServerURL = "";
    private String msM2Token = "";
    private String msCRMToken = "";

    public String getM2Token()
    {
        return msM2Token;
    }

    public String getCRMToken()
    {
        return msCRMToken;
    }

    /**
     * Only creates the remote CRM data source for the given application version. Nothing is
     * fetched until login and initialize run.
     */
    public M2DataSourceImpl(String sAppVersion) throws Exception
    {
        moCRMDataSource = new RemoteDataSource(this, sAppVersion);
    }

    /**
     * Copies state out of the freshly initialised CRM data source. Client proxies are sorted; the
     * executive, agent bank, industry group, settings and profile lists are replaced; the server
     * URL and both tokens are read. The quick-entry layer is set up last, once the server URL and
     * tokens are in place.
     */
    public void initFromCRMDataSource() throws Exception
    {
        moCRMDataSource.initialize();

        sortClients();
        moExecutiveList = moCRMDataSource.getExecutiveList();
        moAgentBanksList = moCRMDataSource.getAgentBanksList();

        moIndustryGroupList = moCRMDataSource.getIndustryGroupsList();

        // System Settings.
        moSettingList = moCRMDataSource.getSettingList();
        // The index is cleared and rebuilt from the new list, so no code from a previous load
        // stays indexed.
        systemSettingIndex.clear();
        for (SystemSetting setting : moSettingList)
        {
            systemSettingIndex.put(setting.getCode(), setting);
        }

        moProfileColumnTypes = moCRMDataSource.getProfileColumnTypeList();
        moProfileCategories = moCRMDataSource.getProfileCategoryList();

        msM2ServerURL = moCRMDataSource.getM2ServerURL();
        msM2Token = moCRMDataSource.getM2Token();
        msCRMToken = moCRMDataSource.getCRMToken();

        // Credentials built during login hold the token from that time, and this keeps them in
        // step with the token just read. When they have not been built yet, getCRMCredentials will
        // read the new token itself.
        if (moCRMCredentials != null) // may not have triggered this yet
            moCRMCredentials.setToken(msCRMToken);

        // allow access to this property at runtime
        moLogger.debug("setting system property MYM2_SERVER_URL to " + msM2ServerURL);
        System.setProperty("MYM2_SERVER_URL", msM2ServerURL);

        initQuikEntryCRMData();
    }

    /**
     * Registers a quick-entry data adapter over this data source as the CRMData implementation,
     * with the BC connection switched off, then calls its test. Any exception from the test
     * propagates up through initialize.
     */
    private void initQuikEntryCRMData() throws Exception
    {
        MovementEntryService.setUseBCConnection(false);

        QuikEntryData oQuikEntryData = new QuikEntryData(this);
        CRMData.setImplementation(oQuikEntryData);

        oQuikEntryData.test();
    }

    public String getM2ServerURL()
    {
        return msM2ServerURL;
    }

    private void sortClients()
    {
        // Sorting works on the static proxy instance list kept by ClientProxyImpl, so it changes
        // the order every holder of that list sees.
        ClientProxyImpl.sortInstances();
    }

    public List getControllerAccounts()
    {
        return ControllerAccountImpl.getInstances();
    }

    /**
     * Shared "all accounts" choice with UID "-1", the same marker used for the "All Movement
     * Types" entry. The same object is returned on every call.
     */
    private final AccountImpl moAllAccountsOption = new AccountImpl(null, "-1", "-1", "", "");

    public Account getAllAccountsOption()
    {
        return moAllAccountsOption;
    }

    public List getClientProxies()
    {
        return ClientProxyImpl.getInstances();
    }

    /**
     * Returns the report configuration's client proxies. Only for a master-company user with a
     * positive companyId is the list narrowed to that company's proxies; a companyId of 0 or null
     * returns the full list unchanged.
     */
    public List <ClientProxy> getClientProxies(Long companyId)
    {
        List <ClientProxy> clients = ReportConfig.getClientProxies();
        //Check if master user then filter clients by company id.
        if (CRMControl.getDataSource().getUser().isMasterCompany())
        {
            if (companyId != null && companyId > 0)
            {
                List <ClientProxy> selectedCompanyClients = new ArrayList <ClientProxy>();
                for (ClientProxy cp : clients)
                {
                    if (cp.getCompanyId() == companyId.longValue())
                    {
                        selectedCompanyClients.add(cp);
                    }
                }
                return selectedCompanyClients;
            }
        }
        return clients;
    }

    private CRMGetClientProxies moCRMGetClientProxies = null;

    public List reloadClientProxies()
    {
        return reloadClientProxies(false);
    }

    /**
     * Fetches the full set of client proxies from CRM, then marks the instances reloaded, sorts
     * them and notifies proxy observers, so observers see the sorted list; the elapsed time is
     * printed. The saveToDisc flag only matters when the cached request is first built, and later
     * calls reuse that request as it was built.
     */
    public List reloadClientProxies(boolean saveToDisc)
    {
        moLogger.debug("reloadClientProxies");
        if (moCRMGetClientProxies == null)
            moCRMGetClientProxies = new CRMGetClientProxies(this, getCRMCredentials(), saveToDisc);
        try
        {
            long iStart = System.currentTimeMillis();
            moCRMGetClientProxies.execute();

            // Sort Client Proxies on reload.
            ClientProxyImpl.instancesReloaded();
            this.sortClients();
            notifyClientProxyObjectObservers();

            long iFinish = System.currentTimeMillis();
            long iElapsed = (iFinish - iStart);

            System.out.println("reloadClientProxies (including notifying observers) elapsed : " + iElapsed + " ms");
        } catch (Exception e)
        {
            // Dropping the cached request after a failure makes the next call build a fresh one.
            moCRMGetClientProxies = null;
            e.printStackTrace();
            throw new RuntimeException("reloadClientProxies: " + e);
        }
        return getClientProxies();
    }

    /**
     * Refreshes only the given proxies, then notifies observers. Unlike the full reload, it does
     * not re-sort, and a failure leaves the cached request in place.
     */
    public void reloadClientProxies(List oClientProxyList)
    {
        if (moCRMGetClientProxies == null)
            moCRMGetClientProxies = new CRMGetClientProxies(this, getCRMCredentials());
        try
        {
            moCRMGetClientProxies.execute(oClientProxyList);
            ClientProxyImpl.instancesReloaded(oClientProxyList);
            notifyClientProxyObjectObservers();
        } catch (Exception e)
        {
            throw new RuntimeException("reloadClientProxies: " + e);
        }
    }

    private CRMClientSearchRequest moCRMClientSearchRequest = null;

    /**
     * Runs a server-side client search with the given filters and returns the request's result
     * list. The request object is built once and reused for later searches.
     */
    public List searchClientProxies(String sStatus, Executive oExecutive, StrategyVersion oStrategyVersion,
                                    String sLocation, String sManageMethod, String sAdminMethod)
    {
        if (moCRMClientSearchRequest == null)
            moCRMClientSearchRequest = new CRMClientSearchRequest(this, getCRMCredentials());
        try
        {
            moCRMClientSearchRequest.execute(sStatus, oExecutive, oStrategyVersion, sLocation,
                    sManageMethod, sAdminMethod);
            return moCRMClientSearchRequest.getClientProxyList();
        } catch (Exception e)
        {
            throw new RuntimeException("searchClientProxies: " + e);
        }
    }

    /**
     * Resolves the client through its proxy. It returns null, with a debug log, when no proxy has
     * the UID or the proxy yields no client.
     */
    public Client getClientByUID(String sUID)
    {
        Client oResult = null;
        ClientProxy oProxy = this.getClientProxyByUID(sUID);

        if (oProxy != null)
        {
            oResult = oProxy.getClient();
        }

        if (oResult == null)
            moLogger.debug("M2DataSourceImpl.getClientByUID : Could NOT find Client with UID " + sUID);

        return oResult;
    }

    /**
     * Looks the UID up in the static proxy registry; a miss returns null and is logged at debug
     * level.
     */
    public ClientProxy getClientProxyByUID(String sUID)
    {
        ClientProxy oResult = ClientProxyImpl.getByUID(sUID);

        if (oResult == null)
            moLogger.debug("M2DataSourceImpl.getClientProxyByUID : Could NOT find ClientProxy with UID " + sUID);

        return oResult;
    }

    /**
     * The CRM UID is a separate key from the UID, and the registry has a lookup for each; a miss
     * here is also null.
     */
    public ClientProxy getClientProxyByCRMUID(String sCRMUID)
    {
        ClientProxy oResult = ClientProxyImpl.getByCRMUID(sCRMUID);

        if (oResult == null)
            moLogger.debug("M2DataSourceImpl.getClientProxyByCRMUID : Could NOT find ClientProxy with CRMUID " + sCRMUID);

        return oResult;
    }

    private List moExecutiveList = new ArrayList();

    public List getExecutiveList()
    {
        return moExecutiveList;
    }
    private List moAgentBanksList = new ArrayList();

    private List moIndustryGroupList = new ArrayList();

    private ControllerIncomeDataRequest moIncomeDataRequest =
            new ControllerIncomeDataRequest();

    /**
     * Controller queries such as this one send the current M2 token with the parameters and turn
     * any exception into a RuntimeException carrying getMessage's text.
     */
    public IncomeSearchResult getIncomes(IncomeSearchParameters oParameters)
    {
        try
        {
            return moIncomeDataRequest.getIncomes(getM2Token(), oParameters);

        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

    private ControllerIncomeAnalysisData moIncomeAnalysisDataRequest =
            new ControllerIncomeAnalysisData();

    public List getIncomeAnalysis(IncomeAnalysisSearchParameters oParameters)
    {
        try
        {
            return moIncomeAnalysisDataRequest.getIncomes(getM2Token(), oParameters);

        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

    private ControllerMovementDataRequest moMovementDataRequest =
            new ControllerMovementDataRequest();

    /**
     * Movement searches use the same token-plus-parameters call, and also log the failure before
     * wrapping it.
     */
    public List getMovements(MovementSearchParameters oParameters)
    {
        try
        {
            return moMovementDataRequest.getMovements(getM2Token(), oParameters);

        } catch (Exception e)
        {
            moLogger.error(e.getMessage(), e);
            throw new RuntimeException(getMessage(e));
        }
    }

    private ControllerPurchasesAndSalesDataRequest moPAndSDataRequest =
            new ControllerPurchasesAndSalesDataRequest();

    public List getPurchaseAndSalesMovements(PurchasesAndSalesSearchParameters oParameters)
    {
        try
        {
            return moPAndSDataRequest.getMovements(getM2Token(), oParameters);

        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }
	// Object members.
	private List moAssetGroupList = new ArrayList();

	/**
	 * Built on first use by createClientSystemEvent and then reused for every system event
	 * written.
	 */
	private CRMUpdateClientSystemEvents createClientSystemEvent = null;

	/**
	 * Deletes the given movement, records a client system event for the deletion
	 * and notifies the client listeners.
	 * 
	 * @param movement The movement to be deleted.
	 * @param auditMessage Reason for deletion.
	 * @throws RuntimeException if the user may not delete movements or the task could not be started.
	 */
	public void deleteMovement(Movement movement, MovementAuditMessage auditMessage)
	{
		// The privilege check comes first, so nothing is sent and no dialog opens for a user who
		// may not delete movements.
		if (!getUser().canDeleteMovements())
		{
			throw new RuntimeException("You do not have sufficient privilege to Delete movements.");
		}

		// The request captures the M2 token and the audit reason now, before the dialog starts the
		// work.
		final ControllerDeleteMovement oDeleteMovement = new ControllerDeleteMovement(getM2Token(), movement,auditMessage.getReason());

		final ClientProxy clientProxy = movement.getClient();

		try
		{
			// The delete runs inside a progress dialog task. Errors there are logged and shown
			// through the frame's message handler rather than thrown, so this method does not
			// report a failed delete to its caller; the outer catch only covers a failure to show
			// the dialog.
			CRMControl.getM2UserInterface().showProgressDialog("deleting movement", new LongIndeterminateTask()
			{
				public void start()
				{
					try
					{
						// The delete runs first. If it throws, no system event is written and no
						// listener is told.
						oDeleteMovement.delete();

						// The event records the audit text as detail, the client's CRM UID, the
						// current time and the acting user ID, with code "MovementDelete" and type
						// "MOVEMENT-DELETE".
						ClientSysEventImpl oClientSystemEvent = new ClientSysEventImpl();
						oClientSystemEvent.setCode("MovementDelete");
						oClientSystemEvent.setDetail(auditMessage.getAsString());
						oClientSystemEvent.setType("MOVEMENT-DELETE");
						oClientSystemEvent.setClientId(clientProxy.getCRMUID());
						oClientSystemEvent.setDate(new Date());
						oClientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getUserID());
						// The event is saved to CRM before it is added to the in-memory client, so
						// a failed save leaves the client unchanged and skips the notification.
						createClientSystemEvent(oClientSystemEvent);

						Client client = clientProxy.getClient();
						client.addSystemEvent(oClientSystemEvent);

				    // Notify listeners.
						notifyClientListeners(ClientListener.UPDATED, client);
					}
					catch (Exception e)
					{
						moLogger.error("Exception", e);
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
					}

					// Placed after the try block so the task is marked done after both a success
					// and a handled error.
					setDone(true);
				}
			});
		}
		catch (Exception e)
		{
	    // Make a runtime exception out of it.
			throw new RuntimeException(getMessage(e));
		}
	}

  private UpdateMovementRequest moUpdateMovementRequest = null;

  /**
   * Updates a movement in CRM.
   *
   * @param m007Creator M007Modify portion of the XML.
   * @return the result of the update request.
   */
  public boolean updateMovement(M007ModifyCreator m007Creator) throws M2CentralException
  {
    // Built on first use and reused. Unlike most methods here, failures reach the caller as
    // M2CentralException rather than RuntimeException.
    if (moUpdateMovementRequest == null)
    {
      moUpdateMovementRequest = new UpdateMovementRequest();
    }

    return moUpdateMovementRequest.execute(m007Creator);
  }

	// Major and minor asset groupings.
	private AssetSearchMajorGrouping moAssetSearchMajorAssetGroup;
	private AssetSearchMinorGrouping moAssetSearchMinorAssetType;

	/**
	 * The major grouping with code "GROUP" found by loadStaticData, or null if no load has found
	 * one.
	 */
	public AssetSearchMajorGrouping getAssetSearchMajorAssetGroup()
	{
		return moAssetSearchMajorAssetGroup;
	}

	public AssetSearchMinorGrouping getAssetSearchMinorAssetType()
	{
		return moAssetSearchMinorAssetType;
	}

	/**
	* Loads the static reference data.
	* @throws Exception
	*/
	public void loadStaticData() throws Exception
	{
		// Start with the basic reference data items.
		ControllerStaticDataRequest oRequest = new ControllerStaticDataRequest();

		// One request fills the currency, exchange, movement type, grouping, scheme and
		// classification lists held in these fields. The same list objects are passed in and read
		// afterwards, so the getters keep returning these instances.
		oRequest.get(
		    getM2Token(),
	    moCurrencies,
	    moExchanges,
	    moMovementTypes,
	    moAssetSearchMajorGroupings,
			moAssetSearchMinorGroupings,
			moIncomeSearchMajorGroupings,
			moIncomeSearchMinorGroupings,
			moIncomeSearchSchemes,
			moClassifications,
			moClassificationGroups,
			moIncomeReceivedSearchSchemes);

    moLogger.debug("Loaded " + moExchanges.size() + " exchanges");

    // Get the GROUP asset group.
    for (int i=0; i<moAssetSearchMajorGroupings.size(); i++)
    {
      // Picks the major grouping with code "GROUP", and the loop below the minor grouping with
      // code "TYPE", for the asset search getters. A code that is missing leaves the field as it
      // was.
      AssetSearchMajorGrouping group = (AssetSearchMajorGrouping)moAssetSearchMajorGroupings.get(i);
      if (group.getCode().equals("GROUP"))
      {
        moAssetSearchMajorAssetGroup = group;
        break;
      }
    }


    for (int i=0; i<moAssetSearchMinorGroupings.size(); i++)
    {
      AssetSearchMinorGrouping group = (AssetSearchMinorGrouping)moAssetSearchMinorGroupings.get(i);
      if (group.getCode().equals("TYPE"))
      {
        moAssetSearchMinorAssetType = group;
        break;
      }
    }

    // add in an "All Movement Types" option at the top of the list
    MovementTypeImpl oAllMovementTypes = new MovementTypeImpl();
    // The "All Movement Types" entry uses UID "-1", like the all-accounts option, and is inserted
    // at index 0 after the load so it heads the list.
    oAllMovementTypes.setUID("-1");
    oAllMovementTypes.setName("All Movement Types");
    moMovementTypes.add(0, oAllMovementTypes);

		// Go through all the groupings and sort by name.
		Collections.sort(moAssetSearchMajorGroupings, NameComparator.getInstance());

		// Only the four grouping lists are sorted by name; currencies, exchanges and movement
		// types keep the order they were loaded in. Sorting after the GROUP and TYPE search does
		// not change which entries were picked.
		Collections.sort(moAssetSearchMinorGroupings, NameComparator.getInstance());

		Collections.sort(moIncomeSearchMajorGroupings, NameComparator.getInstance());

		Collections.sort(moIncomeSearchMinorGroupings, NameComparator.getInstance());

		// The classification and asset group requests run with the same token after the main load.
		ControllerClassificationsDataRequest oClassificationsRequest = new ControllerClassificationsDataRequest(getM2Token());
		oClassificationsRequest.execute();

    ControllerAssetGroupsDataRequest oAssetTypesRequest = new ControllerAssetGroupsDataRequest(this.getM2Token());
    moAssetGroupList = oAssetTypesRequest.getAssetGroupList();
    oAssetTypesRequest.execute();

    // Load the asset classification schemes last.
    getAssetClassificationSchemesForController();
  }


	/** The list of ClassificationGroups. List<ClassificationGroup> */
	private List moClassificationGroups = new ArrayList();

	/**
	* Gets the list of classification groups that are currently available.
	*
	* @return the List of ClassificationGroups that are available.
	*/
	public List getClassificationGroups()
	{
		return moClassificationGroups;
	}

  /**
   * Linear search by numeric UID. It returns null when no group matches.
   */
  public ClassificationGroup getClassificationGroupByUid(long id) {
    for (int i=0; i<moClassificationGroups.size(); i++) {
      ClassificationGroup x = (ClassificationGroup)moClassificationGroups.get(i);
      if (x.getUID() == id) {
        return x;
      }
    }
    return null;
  }

	/** The list of Classifications. List<Classification> */
	private List moClassifications = new ArrayList();

	/**
	* Gets the list of classifications that are currently available.
	*
	* @return the List of classifications that are available.
	*/
	public List getClassifications()
	{
		return moClassifications;
	}

  // secondary index for classificationByUID

  private Map<Long,Classification> classificationIndexByUID = new HashMap<Long, Classification>();

	/**
	 * Builds the UID index on the first call that finds it empty, then answers from it. Once built
	 * it is not rebuilt, so it reflects the list as it stood then; while the list is empty, the
	 * scan repeats on every call. With duplicate UIDs the later entry wins.
	 */
	public Classification getClassificationByUid(long id)
	{
    if (classificationIndexByUID.size() == 0) {
      for (int i=0; i<moClassifications.size(); i++) {
        Classification x = (Classification)moClassifications.get(i);
        classificationIndexByUID.put(x.getUID(), x);
      }
    }
    return classificationIndexByUID.get(id);
	}

	/**
	 * Returns the first classification whose code equals the argument exactly, case included, or
	 * null.
	 */
	public Classification getClassificationByCode(String code)
	{
		for (int i=0; i<moClassifications.size(); i++)
		{
			Classification x = (Classification)moClassifications.get(i);
			if (x.getCode().equals(code))
			{
				return x;
			}
		}
		return null;
	}


	/** The list of currencies. List<Currency> */
	private List moCurrencies = new ArrayList();

	/**
	* Gets the list of currencies that are currently available.
	*
	* @return the List of currencies that are available.
	*/
	public List getCurrencies()
	{
		return moCurrencies;
	}


	/**
	 * Exact, case-sensitive match on the currency code; null when none matches.
	 */
	public Currency getCurrencyByCode(String sCode) 
	{
		for (int i=0; i<moCurrencies.size(); i++)
		{
			Currency oCurr = (Currency)moCurrencies.get(i);
			if (oCurr.getCode().equals(sCode))
				return oCurr;
		}
		return null;
	}

	/**
	 * Same exact match, on the currency UID.
	 */
	public Currency getCurrencyByUID(String sUID) 
	{
		for (int i=0; i<moCurrencies.size(); i++)
		{
			Currency oCurr = (Currency)moCurrencies.get(i);
			if (oCurr.getUID().equals(sUID))
				return oCurr;
		}
		return null;
	}

	
	/** The list of exchanges. List<Exchange>*/
	private List<Exchange> moExchanges = new ArrayList<Exchange>();

	/**
	* Gets the list of exchanges that are currently available.
	*
	* @return the List of exchanges that are available.
	*/
	public List<Exchange> getExchanges()
	{
		return moExchanges;
	}

	/**
	* Gets the exchange for the given code.  If not found, will return null.
	*
	* @param sCode
	* @return the exchange indexed by the given code.
	*/
	public Exchange getExchangeByCode(String sCode)
	{
		Exchange oResult = null;
		List oList = getExchanges();
		for (int i=0; i<oList.size(); i++)
		{
			Exchange oExchange = (Exchange)oList.get(i);
			// Codes match ignoring case, so "abc" finds an exchange coded "ABC". A null code never
			// matches, and the result is null.
			if (oExchange.getCode().equalsIgnoreCase(sCode))
			{
				oResult = oExchange;
				break;
			}
		}
		return oResult;
	}


	/**
	* Gets the exchange with the given UID.  If not found, will return null.
	*
	* @param sUid The UID to find.
	*
	* @return the Exchange with the given UID, or null if not found.
	*/
	public Exchange getExchangeByUID(String sUid)
	{
		// UIDs also match ignoring case; the first match wins.
		Exchange oResult = null;
		List oList = getExchanges();
		for (int i=0; i<oList.size(); i++)
		{
			Exchange oExchange = (Exchange)oList.get(i);
			if (oExchange.getUID().equalsIgnoreCase(sUid))
			{
				oResult = oExchange;
				break;
			}
		}
		return oResult;
	}

	/** The list of MovementType(s). List<MovementType>*/
	private List moMovementTypes = new ArrayList();

	/**
	* Gets the list of movement types that are currently available.
	*
	* @return the List of movement types that are available.
	*/
	public List getMovementTypes()
	{
		return moMovementTypes;
	}
	
	
	/**
	 * Returns the movement type whose code equals sCode exactly. On a miss, four group codes are
	 * retried under a second code: "CASH_TYPE" becomes "Cash Mvmts", "INV_TYPE" "Invest Mvmts",
	 * "CORP_TYPE" "Corp Mvmts" and "INTDIVTYPE" "Int Div Mvmts". The retry recurses once and
	 * stops, because none of the second codes is itself mapped. Any other miss gives null.
	 */
	public MovementType getMovementTypeByCode(String sCode)
	{
		MovementType oResult = null;
		for (int i=0; i<moMovementTypes.size(); i++)
		{
			MovementType oTest = (MovementType)moMovementTypes.get(i);
			if (oTest.getCode().equals(sCode))
			{
				oResult = oTest;
				break;
			}
		}

		if (oResult == null)
		{
			if (sCode.equals("CASH_TYPE"))
			{
				oResult = getMovementTypeByCode("Cash Mvmts");
			}
			else if (sCode.equals("INV_TYPE"))
			{
				oResult = getMovementTypeByCode("Invest Mvmts");
			}
			else if (sCode.equals("CORP_TYPE"))
			{
				oResult = getMovementTypeByCode("Corp Mvmts");
			}
			else if (sCode.equals("INTDIVTYPE"))
			{
				oResult = getMovementTypeByCode("Int Div Mvmts");
			}
		}
		return oResult;
	}

	/** The list of income types. */
	private List moIncomeTypes = new ArrayList();

	/**
	* Gets the list of income types that are currently available.
	*
	* @return the List of income types that are available.
	*/
	public List getIncomeTypes()
	{
		return moIncomeTypes;
	}
	

	/** The list of Income(s). List<Income>*/
	private List moIncomes = new ArrayList();

	/**
	* Gets the list of incomes that are currently available.
	*
	* @return the List of incomes that are available.
	*/
	public List getIncomes()
	{
		return moIncomes;
	}


	/** The list of AssetSearchMajorGrouping(s). List<AssetSearchMajorGrouping>*/
	private List moAssetSearchMajorGroupings = new ArrayList();

	/**
	* Gets the list of AssetSearchMajorGrouping(s) that are currently available.
	*
	* @return the List of AssetSearchMajorGrouping(s) that are available.
	*/
	public List getAssetSearchMajorGroupings()
	{
		return moAssetSearchMajorGroupings;
	}

	/** The list of AssetSearchMinorGrouping(s). List<AssetSearchMinorGrouping>*/
	private List moAssetSearchMinorGroupings = new ArrayList();

	/**
	* Gets the list of AssetSearchMinorGrouping(s) that are currently available.
	*
	* @return the List of AssetSearchMinorGrouping(s) that are available.
	*/
	public List getAssetSearchMinorGroupings()
	{
		return moAssetSearchMinorGroupings;
	}

	/**
	* Gets the asset search major grouping for the given code.  If not found, will return null.
	*
	* @param code The code to match.
	* 
	* @return the AssetSearchMajorGrouping with the given code, or null.
	*/
	public AssetSearchMajorGrouping getAssetSearchMajorGroupingByCode(String code)
	{
		// Exact, case-sensitive match on the code; null when none matches. The minor grouping
		// lookup below works the same way.
		AssetSearchMajorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List majorGroupings = getAssetSearchMajorGroupings();

		for (int i=0; i<majorGroupings.size(); i++)
		{
			AssetSearchMajorGrouping grouping = (AssetSearchMajorGrouping)majorGroupings.get(i);
			if (grouping.getCode().equals(code))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}

	/**
	* Gets the asset search minor grouping for the given code.  If not found, will return null.
	*
	* @param code The code to match.
	*
	* @return the AssetSearchMinorGrouping with the given code, or null.
	*/
	public AssetSearchMinorGrouping getAssetSearchMinorGroupingByCode(String code)
	{
		AssetSearchMinorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List minorGroupings = getAssetSearchMinorGroupings();

		for (int i=0; i<minorGroupings.size(); i++)
		{
			AssetSearchMinorGrouping grouping = (AssetSearchMinorGrouping)minorGroupings.get(i);
			if (grouping.getCode().equals(code))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}

	/**
	* Gets the asset search major grouping for the given M2 uid.  If not found, will return null.
	*
	* @param m2Id the M2 uid to match.
	*
	* @return the AssetSearchMajorGrouping with the given M2 uid, or null.
	*/
	public AssetSearchMajorGrouping getAssetSearchMajorGroupingByM2Id(long m2Id)
	{
		AssetSearchMajorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List majorGroupings = getAssetSearchMajorGroupings();

		for (int i=0; i<majorGroupings.size(); i++)
		{
			AssetSearchMajorGrouping grouping = (AssetSearchMajorGrouping)majorGroupings.get(i);
			// The long id is turned into its decimal text and compared with the grouping's string
			// UID, so 42 matches "42" but not "042".
			if (grouping.getUID().equals(m2Id + ""))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}

	/**
	* Gets the asset search minor grouping for the given M2 uid.  If not found, will return null.
	*
	* @param m2Id the M2 uid to match.
	*
	* @return the AssetSearchMinorGrouping with the given M2 uid, or null.
	*/
	public AssetSearchMinorGrouping getAssetSearchMinorGroupingByM2Id(long m2Id)
	{
		AssetSearchMinorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List minorGroupings = getAssetSearchMinorGroupings();

		for (int i=0; i<minorGroupings.size(); i++)
		{
			AssetSearchMinorGrouping grouping = (AssetSearchMinorGrouping)minorGroupings.get(i);
			if (grouping.getUID().equals(m2Id + ""))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}


	/** The list of IncomeSearchMajorGrouping(s). List<IncomeSearchMajorGrouping>*/
	private List moIncomeSearchMajorGroupings = new ArrayList();

	/**
	* Gets the list of IncomeSearchMajorGrouping(s) that are currently available.
	*
	* @return the List of IncomeSearchMajorGrouping(s) that are available.
	*/
	public List getIncomeSearchMajorGroupings()
	{
		return moIncomeSearchMajorGroupings;
	}

  /**
   * Matches the exact code text "by Calendar (Month)"; the asset variant below matches "by Asset".
   * Both return null when the code is absent.
   */
  public IncomeSearchMajorGrouping getIncomeReceivedMajorGroupingByMonth()
  {
    for (int i=0; i<moIncomeSearchMajorGroupings.size(); i++)
    {
      IncomeSearchMajorGrouping grouping = (IncomeSearchMajorGrouping)moIncomeSearchMajorGroupings.get(i);
      if (grouping.getCode().equals("by Calendar (Month)"))
      {
        return grouping;
      }
    }
    return null;
  }

  public IncomeSearchMajorGrouping getIncomeReceivedMajorGroupingByAsset()
  {
    for (int i=0; i<moIncomeSearchMajorGroupings.size(); i++)
    {
      IncomeSearchMajorGrouping grouping = (IncomeSearchMajorGrouping)moIncomeSearchMajorGroupings.get(i);
      if (grouping.getCode().equals("by Asset"))
      {
        return grouping;
      }
    }
    return null;
  }

	/** The list of IncomeSearchMinorGrouping(s). List<IncomeSearchMinorGrouping>*/
	private List moIncomeSearchMinorGroupings = new ArrayList();

	/**
	* Gets the list of IncomeSearchMinorGrouping(s) that are currently available.
	*
	* @return the List of IncomeSearchMinorGrouping(s) that are available.
	*/
	public List getIncomeSearchMinorGroupings()
	{
		return moIncomeSearchMinorGroupings;
	}

	/** The list of Scheme(s). List<Scheme>*/
	private List moIncomeSearchSchemes = new ArrayList();

	/**
	* Gets the list of Scheme(s) that are currently available.
	*
	* @return the List of Scheme(s) that are available.
	*/
	public List getIncomeSearchSchemes()
	{
		return moIncomeSearchSchemes;
	}


	/** The list of income received Scheme(s). List<Scheme>*/
	private List<Scheme> moIncomeReceivedSearchSchemes = new ArrayList<Scheme>();

	/**
	* Gets the list of income received Scheme(s) that are currently available.
	*
	* @return the List of income received Scheme(s) that are available.
	*/
	public List<Scheme> getIncomeReceivedSearchSchemes()
	{
		return moIncomeReceivedSearchSchemes;
	}

  /** Holding Requests */

	// The request for M2 Controller Holdings.
	private ControllerAssetLiabHoldingDataRequest moHoldingRequest = new ControllerAssetLiabHoldingDataRequest();

  /**
   * Asks the advisor service whether this location is approved. If it is not, a message is shown
   * and the whole JVM exits with status 1. getHoldings and the two performance queries call this
   * before each request; the other holdings queries do not.
   */
  private void checkWhiteListing() {
    if (!WebServiceClientFactory.getAdvisorClient().verifyAccessLocation(true)) {
      JOptionPane.showMessageDialog(null,"You can only access this m2Advisor service from an approved physical location.");
      System.exit(1);
    }
  }
	/**
	* Gets the asset liability holdings that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingSearchResult for the search.
	*/
	public HoldingSearchResult getHoldings(HoldingSearchParameters oParameters) 
	{
		try
		{
      // The location check runs before the query, and any exception it throws is wrapped the same
      // way as a query failure.
      checkWhiteListing();
			return moHoldingRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	
	
  // M2 Controller Aggregated Holdings.
  private ControllerAggregatedHoldingsDataRequest moHoldingAggregatedRequest = new ControllerAggregatedHoldingsDataRequest();

  /**
   * Gets the asset aggregated holdings that match the given parameters.
   *
   * @param oParameters for the search.
   *
   * @return the HoldingSearchResult for the search.
   */
  public HoldingSearchResult getAggregatedHoldings(HoldingSearchParameters oParameters)
  {
    try
    {
      // Aggregated holdings use the same token-plus-parameters call, without the location check.
      return moHoldingAggregatedRequest.getHoldingSearchResult(getM2Token() ,oParameters);
    }
    catch (Exception e)
    {
      moLogger.error("Exception", e);
      throw new RuntimeException(getMessage(e));
    }
  }



	/**
	 * Listeners are kept in registration order and not de-duplicated, so one registered twice is
	 * told twice.
	 */
	public void registerAssetCodeChangeListener(AssetCodeChangeListener listener)
	{
		assetCodeChangeListeners.add(listener);
	}

	private List<AssetCodeChangeListener> assetCodeChangeListeners = new ArrayList<AssetCodeChangeListener>();

	/**
	 * The numeric asset code scheme, 0 until a preference value is set.
	 */
	private int assetCodeScheme = 0;

	public void setAssetCodeSchemePreferenceValue(String assetCodeSchemeValue)
	{
		// Null or blank input is ignored and leaves the scheme and listeners untouched.
		if (assetCodeSchemeValue != null && assetCodeSchemeValue.trim().length() > 0)
		{
			// The value is parsed as an int. Every listener is then told the new scheme, even when
			// it equals the old one: "2" sets 2, while a non-numeric value throws
			// NumberFormatException before any listener is told.
			assetCodeScheme = Integer.parseInt(assetCodeSchemeValue);
			for (int i = 0; i < assetCodeChangeListeners.size(); i++)
			{
				AssetCodeChangeListener listener = assetCodeChangeListeners.get(i);
				listener.notifyAssetCodeTypeChanged(assetCodeScheme);
			}
		}
	}

	public int getAssetCodeSchemePreferenceValue()
	{
		return assetCodeScheme;
	}

	/**
	 * Stores the current scheme as decimal text under the "m2a.acs" advisor preference. Failures
	 * are only printed, so the caller is not told that a save failed.
	 */
	public void saveAssetCodeSchemePreferenceValue()
	{
		try
		{
			PreferencesBean prefs = new PreferencesBean();
			prefs.updatePreference("m2a.acs", "" + assetCodeScheme);

			WebServiceClientFactory.getM2WebClient().saveAdvisorPreferences(prefs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Which client field the holdings views show; ClientID until
	 * notifyHoldingsClientDisplayColumnChange changes it.
	 */
	private AdvisorLiterals.HoldingsClientDisplayField clientDisplayField = AdvisorLiterals.HoldingsClientDisplayField.ClientID;

	public void notifyHoldingsClientDisplayColumnChange(AdvisorLiterals.HoldingsClientDisplayField field)
	{
		this.clientDisplayField = field;
	}

  /**
   * Used to globally resolve whether cash statement reference details should be displayed anywhere
   * within the applications views.
   */
	private boolean movementsCashStatementReferenceVisible = false;

  /**
	 * Whether cash statement reference details are displayed.
	 */
	public boolean movementsCashStatementReferenceVisible()
	{
		return movementsCashStatementReferenceVisible;
	}

  /**
	 * Should be called whenever the cash statement imported movement views display status changes.
	 */
	public void setMovementsCashStatementReferenceVisible(boolean isVisible)
	{
		movementsCashStatementReferenceVisible = isVisible;
	}

	public AdvisorLiterals.HoldingsClientDisplayField getHoldingsClientDisplayField()
	{
		return clientDisplayField;
	}

	// The request for aus format holdings.
	private ControllerAssetLiabHoldingAusFormatDataRequest moHoldingAusFormatRequest = new ControllerAssetLiabHoldingAusFormatDataRequest();

	/**
	* Gets the aus format asset liability holdings that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingSearchResult for the search.
	*/
	public HoldingSearchResult getHoldingsAusFormat(HoldingSearchParameters oParameters) 
	{
		try
		{
			return moHoldingAusFormatRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}



	// The request for M2 Controller Controller Holdings.
	private ControllerControllerAssetLiabHoldingDataRequest moControllerHoldingRequest = new ControllerControllerAssetLiabHoldingDataRequest();

	/**
	* Gets the controller holdings that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingSearchResult for the search.
	*/
	public HoldingSearchResult getControllerHoldings(HoldingSearchParameters oParameters) 
	{
		try
		{
			// Controller-level holdings follow the same call and wrapping as getHoldings, again
			// without the location check.
			return moControllerHoldingRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}


	// The request for M2 holdings by asset.
	private ControllerHoldingByAssetDataRequest moHoldingByAssetRequest = new ControllerHoldingByAssetDataRequest();

	/**
	* Gets the holdings by asset that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingByAssetSearchResult for the search.
	*/
	public HoldingByAssetSearchResult getHoldingsByAsset(HoldingByAssetSearchParameters oParameters) 
	{
		try
		{
			return moHoldingByAssetRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}



	// The request for Asset Owners Holdings for a specific asset.
	private ControllerAssetOwnersHoldingsRequest moAssetOwnersHoldingsRequest = new ControllerAssetOwnersHoldingsRequest();

	/**
	* Gets the asset owners holdings that match the given parameters.
	*
	* @param parameters AssetOwnersHoldingsSearchParameters object.
	*
	* @return the List which has AssetOwners objects.
	*/
	public List getAssetOwnersHoldings(AssetOwnersHoldingsSearchParameters parameters)
	{
		try
		{
			// Returns the request's list of asset owners for the parameters; errors are logged and
			// wrapped.
			return moAssetOwnersHoldingsRequest.getSearchResult(getM2Token(), parameters);
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}



	// The request for M2 Performance Data.
	private ControllerPerformanceDataRequest moPerformanceRequest = new ControllerPerformanceDataRequest();

	/**
	* Gets the performance data that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the PerformanceSearchResult for the search.
	*/
	public PerformanceSearchResult getPerformanceData(PerformanceSearchParameters oParameters)
	{
		try
		{
      // Performance queries run the location check first, just as getHoldings does.
      checkWhiteListing();
      return moPerformanceRequest.getPerformanceSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}
    private ControllerAggregatedPerformanceDataRequest moPerformanceAggregatedRequest = new ControllerAggregatedPerformanceDataRequest();
    
    public PerformanceSearchResult getAggregatedPerformanceData(PerformanceSearchParameters params) {                
        try {            
            checkWhiteListing();
            return moPerformanceAggregatedRequest.getPerformanceSearchResult(getM2Token(), params);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));    
        }
    }

    /**
     * Builds a movement-viewer URL on the M2 server carrying the M2 token, the client's UID as
     * owner and the movement UID. The current time in milliseconds goes in as datetime, so each
     * call gives a different URL. Language, date format and exchange are fixed values.
     */
    public String getViewMovementURL(Client oClient, String sMovementUID) {
        String sURL = msM2ServerURL
                + "/m2/movement_wizard/controller_login.jsp"
                + "?LG=EN"
                + "&datetime="+System.currentTimeMillis()                                
                + "&token=" + getM2Token()
                + "&exchange=37"
                + "&owner=" + oClient.getUID()
                + "&DF=d/MM/yyyy"
                + "&UID=" + sMovementUID;
        
        return sURL;
    }

    public String getFulfillmentsURL(String sMovementUID, String operation) throws Exception {
        
        try {                        
            // Opens a fulfilments session for the movement, whose UID must parse as a long: "abc"
            // throws NumberFormatException, which is logged and rethrown like any other failure.
            String token = WebServiceClientFactory.getM2WebClient().initialiseFulfillmentsSession(Long.parseLong(sMovementUID));
            
            // The URL is the fulfilments base URL, then "/controller", then the session token and
            // the operation, appended as given.
            StringBuilder aURL = new StringBuilder().append(WebServiceClientFactory.getFulfillmentsBaseURL())
            .append("/controller")
            .append("?token=")
            .append(token)
            .append("&operation=")
            .append(operation);
            
            String sURL = aURL.toString();
            
            return sURL;
        } catch(Exception e) {
            moLogger.error(e.getMessage(), e);
            throw e;
        }
        
    }
    
    
    private ControllerMvmtDetailRequest moMvmtDetailRequest = new ControllerMvmtDetailRequest();

    /**
     * Fetches movement details for the given holdings with the valuation settings and logs how
     * many came back.
     */
    public List getMovementDetailList(String sHoldingUIDs, Date valuationDate, Currency valuationCcy, Date fromDate, Date toDate,int cashAccountCount, boolean marketBased) {                    
        try {
            List oResult = moMvmtDetailRequest.getMvmtDetailList(getM2Token(), sHoldingUIDs, valuationDate, valuationCcy, fromDate, toDate, cashAccountCount, marketBased);            
            moLogger.debug("getMovementDetailList: sHoldingUIDs = [" + sHoldingUIDs + "] result count = " + oResult.size());
            return oResult;
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));    
        }
    }

    /**
     * This form passes only the holding UIDs. A null result is logged and returned as null rather
     * than wrapped.
     */
    public List getMovementDetailList(String sHoldingUIDs) {                
        try {
            List oResult = moMvmtDetailRequest.getMvmtDetailList(getM2Token(), sHoldingUIDs);            
            if (oResult != null) {
                moLogger.info("getMovementDetailList: sHoldingUIDs = [" + sHoldingUIDs + "] result count = " + oResult.size());
            } else {
                moLogger.info("getMovementDetailList: null");
            }    
            return oResult;
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));    
        }
    }    
    
    // Polls the central service page; a reply starting with "Exception:" or a thrown error counts as a failed attempt
    private boolean testServiceConnection() {
        boolean bResult = false;
        String sURL = msM2ServerURL + "/m2/services/service.jsp";
        moLogger.debug("testing URL: " + sURL);
        String sResult = "";
        // Two attempts in all. A good reply ends the loop at once, while an "Exception:" reply or
        // any Throwable uses one up. For example, a thrown error followed by an "Exception: ..."
        // reply leaves retries at 0 and returns false. There is no pause between attempts.
        int retries = 2;
        while (retries > 0) {
            try {
                sResult = M2ServiceConnection.getData(sURL);                        
                if (!sResult.startsWith("Exception:")) {
                    bResult = true;
                    retries = 0;
                } else {
                    retries--;
                }
            } catch (Throwable e) {            
                moLogger.error("exception : " + e.getMessage(), e);
                retries--;                
                System.out.println("Error during initialisation of service connection to m2 central service: retries left = " + retries);
            }
        }
        moLogger.debug("testServiceConnection returns " + bResult);                
        return bResult;
    }
    
    
    /**
     * Reference item lists and lookups come from the static RefItemImpl registry, keyed by
     * reference name and code.
     */
    public List getRefItemList(String sReference) {
        return RefItemImpl.getRefItemList(sReference);
    }

    public RefItem getRefItem(String sReference, String sCode) {
        return RefItemImpl.getByCode(sReference, sCode);
    }
    
    /**
     * The user is whatever the CRM data source holds from the last login.
     */
    public User getUser(){
        return moCRMDataSource.getUser();
    }    

    public AssetType getAssetType(String sUID) {
        return AssetTypeImpl.getByUID(sUID);
    }

    public Country getCountry(String sUID) {
        return CountryImpl.getByUID(sUID);
    }
    
    public IndustryGroup getIndustryGroup(String sUID) {
        return IndustryGroupImpl.getByUID(sUID);
    }

    public IndustryGroup getIndustryGroupBySector(String sSectorUID){
        return IndustryGroupImpl.getByIndustrySectorUID(sSectorUID);
    }
    
    public IndustrySector getIndustrySector(String sUID) {
        return IndustrySectorImpl.getByUID(sUID);
    }
    

    public AssetGroup getAssetGroup(String sUID) {
        return AssetGroupImpl.getByUID(sUID);
    }
    
    public StrategyVersion getStrategyVersion(String sUID) {
        // a version is known once the models are loaded
        getStrategies();
        return StrategyVersionImpl.getByUID(sUID);
    }
    
    /**
     * The event factory methods only build objects and stamp the current user's UID as creator;
     * they send nothing to CRM.
     */
    public DocumentEvent createDocumentEvent() {
        DocumentEventImpl oDocumentEvent = new DocumentEventImpl();
        oDocumentEvent.setCreatedUserUID(getUser().getUID());
        return oDocumentEvent;
    }
    
    public AdviceGivenEvent createAdviceGivenEvent() {
        AdviceGivenEventImpl oAdviceGivenEvent = new AdviceGivenEventImpl();
        oAdviceGivenEvent.setCreatedUserUID(getUser().getUID());
        return oAdviceGivenEvent;
    }
        
    public ProfileUpdateEvent createProfileUpdateEvent() {
        ProfileUpdateEventImpl oProfileUpdateEvent = new ProfileUpdateEventImpl(this);
        oProfileUpdateEvent.setCreatedUserUID(getUser().getUID());
        return oProfileUpdateEvent;
    }
    
    public MilestoneEvent createMilestoneEvent() {
        MilestoneEventImpl oMilestoneEvent =  new MilestoneEventImpl(this);
        oMilestoneEvent.setCreatedUserUID(getUser().getUID());
        return oMilestoneEvent;
    }
    
    public ComplianceGroupEventImpl createComplianceGroupEvent() {
        ComplianceGroupEventImpl event =  new ComplianceGroupEventImpl(this);
        event.setCreatedUserUID(getUser().getUID());
        return event;
    }
    
    
    public MandateEventImpl createMandateEvent() {
        MandateEventImpl event =  new MandateEventImpl(this);
        event.setCreatedUserUID(getUser().getUID());
        return event;
    }
    
    public ModelAssignEvent createModelAssignEvent() {
        ModelAssignEventImpl oModelAssignEvent =  new ModelAssignEventImpl(this);
        oModelAssignEvent.setCreatedUserUID(getUser().getUID());
        return oModelAssignEvent;
    }
    
    /**
     * Profile items and financial positions start with two empty strings.
     */
    public ProfileItem createProfileItem() {
        return new ProfileItemImpl("","");
    }

    public FinancialPosition createFinancialPosition() {
        return new FinancialPositionImpl("","");
    }
    
    public Asset createAsset() {
        return new AssetImpl();
    }
    
    
    private CRMGetComplianceEvents moCRMGetComplianceEventsRequest = null;
    
    /**
     * The CRM request holders here follow one pattern: each is built on first use with the shared
     * credentials object and then reused. They keep the credentials object they were built with;
     * after login rebuilds credentials, only the system-parameter request is given the new one.
     */
    private CRMGetComplianceEvents getCRMGetComplianceEventsRequest() {
        
        if (moCRMGetComplianceEventsRequest == null) {
            moCRMGetComplianceEventsRequest = new CRMGetComplianceEvents(getCRMCredentials());
        }
        return moCRMGetComplianceEventsRequest;
    }
    
    /**
     * Runs the compliance events request for the given client; errors become RuntimeException.
     */
    public void getComplianceEvents(ClientImpl oClient) {
        try {
            
            getCRMGetComplianceEventsRequest().execute(this, oClient);
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));
        }
    }
    
    
    
    
    private CRMGetComplianceEventsExt moCRMGetComplianceEventsRequestExt = null;
    
    private CRMGetComplianceEventsExt getCRMGetComplianceEventsRequestExt() {
        
        if (moCRMGetComplianceEventsRequestExt == null) {
            moCRMGetComplianceEventsRequestExt = new CRMGetComplianceEventsExt(getCRMCredentials());
        }
        return moCRMGetComplianceEventsRequestExt;
    }
    
    /**
     * Like getComplianceEvents, but also passes a single event UID to its own request.
     */
    public void getComplianceEventsExt(ClientImpl oClient, long eventUid) {
        try {
            
            getCRMGetComplianceEventsRequestExt().execute(this, oClient, eventUid);
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));
        }
    }
    
    
    
    private CRMGetComplianceData moCRMGetComplianceDataRequest = null;
    
    private CRMGetComplianceData getCRMGetComplianceDataRequest() {
        
        if (moCRMGetComplianceDataRequest == null) {
            moCRMGetComplianceDataRequest = new CRMGetComplianceData(getCRMCredentials());
        }
        return moCRMGetComplianceDataRequest;
    }
    
    /**
     * Loads compliance data onto the client through its cached request.
     */
    public void getComplianceData(ClientImpl oClient) {                
        
        try {
            getCRMGetComplianceDataRequest().execute(oClient);
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));
        }
    }
    
    /**
     * Picks the most useful text for an exception and logs it with the stack trace. A null message
     * becomes the class description, so a NullPointerException without message gives "class
     * java.lang.NullPointerException". A blank message falls back to toString, then to the bare
     * class name.
     */
    private String getMessage(Exception e) {
        String sResult = e.getMessage();
        if (sResult == null) {
            sResult = e.getClass() + "";
        }
        if (sResult.trim().length() == 0) {
            sResult = e.toString();
            if (sResult.trim().length() == 0) {
                sResult = e.getClass().getName();
            }
        }
        moLogger.error("getMessage: " + sResult + " stack trace...", e);
        return sResult;
    }
    
    private CRMSaveNewComplianceEvents moCRMSaveNewComplianceEventsRequest = null;
    
    private CRMSaveNewComplianceEvents getCRMSaveNewComplianceEventsRequest() {
        if (moCRMSaveNewComplianceEventsRequest == null) {
            moCRMSaveNewComplianceEventsRequest = new CRMSaveNewComplianceEvents(getCRMCredentials());
        }
        return moCRMSaveNewComplianceEventsRequest;
    }
    
    /**
     * The reload flag is stored on the shared request, so it stays in effect for later calls on
     * that request. The two-argument form sets it back to true each time.
     */
    public void saveNewComplianceEvents(ClientImpl oClient, List oEventList, boolean reloadClientAlerts) {
        
        try {
            // Called for its side effect of building the request, which the next lines then use
            // through the field.
            getCRMSaveNewComplianceEventsRequest();
            moCRMSaveNewComplianceEventsRequest.setReloadClientAlerts(reloadClientAlerts);
            moCRMSaveNewComplianceEventsRequest.execute(this, oEventList);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));            
        }
    }
    
    public void saveNewComplianceEvents(ClientImpl oClient, List oEventList) {
        
        try {
            getCRMSaveNewComplianceEventsRequest();
            moCRMSaveNewComplianceEventsRequest.setReloadClientAlerts(true);
            moCRMSaveNewComplianceEventsRequest.execute(this, oEventList);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));            
        }
    }
    
    
    private CRMUpdateComplianceEvents moCRMUpdateComplianceEventsRequest = null;
    
    private CRMUpdateComplianceEvents getCRMUpdateComplianceEventsRequest() {
        if (moCRMUpdateComplianceEventsRequest == null) {
            moCRMUpdateComplianceEventsRequest = new CRMUpdateComplianceEvents(getCRMCredentials());
        }
        return moCRMUpdateComplianceEventsRequest;
    }
    
    /**
     * Sends the single changed event through a cached update request.
     */
    public void saveUpdateComplianceEvents(ClientImpl oClient, ComplianceEvent oEvent) {
        
        try {
            getCRMUpdateComplianceEventsRequest().execute(oEvent);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));
        }
    }
    
    private CRMDeleteEvent moCRMDeleteEventRequest = null;
    
    private CRMDeleteEvent getCRMDeleteEventRequest() {
        if ( moCRMDeleteEventRequest == null ){
            moCRMDeleteEventRequest = new CRMDeleteEvent(getCRMCredentials());
        }
        return moCRMDeleteEventRequest;
    }
    
    /**
     * After the CRM delete succeeds, an advice event's status is set locally to the "SOADEL" item
     * of the "SOASTATUS" reference list, so the in-memory object reflects the delete without a
     * reload.
     */
    public void deleteEvent(ComplianceEventImpl oEvent) {
        
        try{
            getCRMDeleteEventRequest().execute(oEvent);
            
            if ( oEvent instanceof AdviceGivenEvent ){
                AdviceGivenEvent oAdviceEvent = ( AdviceGivenEvent ) oEvent;
                oAdviceEvent.setSOAStatus(getRefItem("SOASTATUS","SOADEL"));
            }
            
        }catch(Exception e){
            throw new RuntimeException(getMessage(e));
        }
    }
    
    private List moSOATemplates = null;
    private List moReportCoverPages = null;
    
    /**
     * Base directory computed on first use by getBaseDirectory and kept afterwards.
     */
    private File moBaseDirectory = null;
    
    // Working directory, with a trailing "bin" folder stripped off
    public File getBaseDirectory() {
        // Computed once and cached. Only a trailing separator plus "bin", in any case, is
        // removed. For example, "/opt/App/BIN" becomes "/opt/App".
        if ( moBaseDirectory == null ){
            String sBin = File.separator + "bin";
            String sUserDir = System.getProperty("user.dir");
            // When user.dir is shorter than the suffix, the start offset is negative and
            // regionMatches returns false, so a short path such as "/a" is kept as is.
            if ( sUserDir.regionMatches(true, sUserDir.length() - sBin.length(), sBin, 0, sBin.length()) ){
                sUserDir = sUserDir.substring(0, sUserDir.length() - sBin.length());                
            }
            moBaseDirectory = new File(sUserDir);
        }
        return moBaseDirectory;
    }
        
    private String msBaseDirectory = null;
    
    /**
     * Canonical form of the base directory, kept after the first success. If canonicalising fails,
     * the error is logged and null is returned, and the next call tries again.
     */
    private String getBaseDirectoryAsString() {
        try {
            
            if ( msBaseDirectory == null ){
                msBaseDirectory = getBaseDirectory().getCanonicalPath();
                moLogger.debug("BaseDirectory = " + msBaseDirectory);
            }
        } catch (Exception e) {
            moLogger.error("Exception", e);        
        }
        return msBaseDirectory;
    }
    
    private File libaryStorageDir = null;
    public void setLibraryFolderOverride(File libFolder){
        libaryStorageDir = libFolder;       
    }
    
    /**
     * The library folder comes from EnvironmentManager on every call.
     */
    public File getLibraryStorageDir() {
        return EnvironmentManager.getInstance().getLibraryDir();
    }
    
    /**
     * Picks a destination file in the library folder without creating it. Spaces and invalid XML
     * characters are removed from the name first. With randomiseName the name is System.nanoTime()
     * plus the extension, retried on a clash. Otherwise the cleaned name is used, then name-1,
     * name-2 and so on, so "My Report.pdf" gives "MyReport.pdf", or "MyReport-1.pdf" if that
     * exists.
     */
    public File getLibraryLocalFile(File sourceFile, boolean randomiseName) {
        String name = sourceFile.getName();
        name = name.replace(" ", "");
        sourceFile = new File(StringUtils.stripInvalidXmlChars(name));
        String extension = "";
        String filePrefix = sourceFile.getName();
        // Only the last dot splits name from extension: "a.b.txt" gives prefix "a.b" and extension
        // ".txt". A name with no dot gets an empty extension and the whole name as prefix.
        if(sourceFile.getName().lastIndexOf('.') > -1){
            extension = sourceFile.getName().substring(sourceFile.getName().lastIndexOf('.'));
            filePrefix = sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf('.'));
        }
        
        File localFile;
        if(randomiseName){
            localFile = new File(getLibraryStorageDir() + File.separator + System.nanoTime() +  extension);
            if(localFile.exists()){
                // On a clash the method calls itself with the cleaned file, which draws a new
                // nanoTime value.
                return getLibraryLocalFile(sourceFile, randomiseName);
            }
        }else{
            // The counter starts at 1 and climbs until an unused name is found; the name without a
            // number is tried first.
            int count = 1;
            localFile = new File(getLibraryStorageDir() + File.separator + sourceFile.getName());
            while(localFile.exists()){
                localFile = new File(getLibraryStorageDir() + File.separator +filePrefix + "-" + count + extension);
                count++;
            }
        }
        return localFile;
    }
    
    public File getReportDir(){
        return EnvironmentManager.getInstance().getReportDir();
    }
    
    /**
     * Prefers disclaimer.txt in the report folder and falls back to the copy under the default
     * resources folder. The fallback is returned whether or not it exists.
     */
    public File getDisclaimerFile() {
        File oReportsDir = getReportDir();                
        File oDisclaimerFile = new File(oReportsDir, "disclaimer.txt");
        if (!oDisclaimerFile.exists()) {
            // getDefaultResourceDir returns a relative path, so this resolves against the working
            // directory.
            oDisclaimerFile = new File(getDefaultResourceDir(), "reports"+File.separator+"disclaimer.txt");
        }
        moLogger.debug("getDisclaimerFile: " + oDisclaimerFile.getAbsolutePath());
        return oDisclaimerFile;
    }
    
    /**
     * Same fallback rule for logo.jpg; the path checked first is also printed to standard output.
     */
    public File getReportLogoFile() {
        File oReportsDir = getReportDir();                
        File oLogoFile = new File(oReportsDir, "logo.jpg");
        System.out.println("TESTR:" + oLogoFile.getAbsolutePath());
        if (!oLogoFile.exists()) {
            oLogoFile = new File(getDefaultResourceDir(),"reports" + File.separator + "logo.jpg");
        }
        moLogger.debug("getReportLogoFile: " + oLogoFile.getAbsolutePath());
        return oLogoFile;
    }
    
    
    /**
     * Template folder under the base directory's resources, returned whether or not it exists.
     */
    public File getDefaultSOATemplateDirectory() {        
        String sTemplateDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "compliance";
        return new File(sTemplateDirectory);        
        
    }
    
    /**
     * Tries the company report folder, then the user's, then resources/reports under the base
     * directory, then the default resources copy, taking the first that exists; the last choice is
     * used even if missing. When the company or user folder is used, a failure to canonicalise its
     * path exits the JVM.
     */
    private File getReportCoverPageDirectory() {
        File oReportCoverPageDirectory = getUser().getCompany().getReportDir();
        if (!oReportCoverPageDirectory.exists()) {
            oReportCoverPageDirectory = getUser().getReportDir();
        }
        if (!oReportCoverPageDirectory.exists()) {
            String sReportCoverPageDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "reports";
            oReportCoverPageDirectory = new File(sReportCoverPageDirectory);
            if (!oReportCoverPageDirectory.exists()) {
                oReportCoverPageDirectory = new File(getDefaultResourceDir(), "reports");
            }
        } else {
            try {
                moLogger.debug("Report Cover Page Directory: " + oReportCoverPageDirectory.getCanonicalPath());
            } catch (Exception e) {
                moLogger.error("Exception", e);
                System.exit(1);
            }
        }
        moLogger.debug("Report Cover Page Directory: " + oReportCoverPageDirectory.getAbsolutePath());
        return oReportCoverPageDirectory;
    }
    
    /**
     * Same search order for SOA templates, using "compliance" in place of "reports" and the
     * company and user template folders.
     */
    private File getSOATemplateDirectory() {
        File oTemplateDirectory = getUser().getCompany().getSOATemplateDir();
        if (!oTemplateDirectory.exists()) {
            oTemplateDirectory = getUser().getSOATemplateDir();
        }
        if (!oTemplateDirectory.exists()) {
            String sTemplateDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "compliance";
            oTemplateDirectory = new File(sTemplateDirectory);
            if (!oTemplateDirectory.exists()) {
                oTemplateDirectory = new File(getDefaultResourceDir(), "compliance");
            }
        } else {
            try {
                moLogger.debug("Template Directory: " + oTemplateDirectory.getCanonicalPath());
            } catch (Exception e) {
                moLogger.error("Exception", e);
                System.exit(1);
            }        
        }
        moLogger.debug("TemplateDirectory: " + oTemplateDirectory.getAbsolutePath());
        return oTemplateDirectory;
    }
    
    
    private File moDefaultEmailTemplate = null;
    
    /**
     * Resolved once: the email template in the template folder, else the default resources copy.
     * The choice is kept even if neither file exists.
     */
    public File getDefaultEmailTemplate() {
        if ( moDefaultEmailTemplate == null ){
            moDefaultEmailTemplate = new File(getSOATemplateDirectory(), "M2CRMEmailTemplate.txt");
            if ( !moDefaultEmailTemplate.exists() ){
                moDefaultEmailTemplate = new File(getDefaultResourceDir(), "compliance"+File.separator+"M2CRMEmailTemplate.txt");
            }
        }
        return moDefaultEmailTemplate;
    }
	private final static Logger moLogger = Logger.getLogger(M2DataSourceImpl.class);

	/**
	 * Built once and then kept, even when it comes back empty. Each .pdf file, with the extension
	 * matched in any case, whose name does not start with "~" becomes a cover page named without
	 * its extension: "Annual.PDF" becomes "Annual", and "~Annual.pdf" is skipped. The order is
	 * whatever listFiles returns.
	 */
	public List getReportCoverPages() {
		
		if (moReportCoverPages == null) {
			moReportCoverPages = new ArrayList();
			File oReportCoverPageDirectory = getReportCoverPageDirectory();
			if (oReportCoverPageDirectory.exists() && oReportCoverPageDirectory.isDirectory()) {
				File[] oFiles = oReportCoverPageDirectory.listFiles();
				for (int i = 0; i < oFiles.length; i++) {
					File oFile = oFiles[i];
					String sName = oFile.getName();
					String sLowerCaseName = sName.toLowerCase();
					if (!sLowerCaseName.startsWith("~") && sLowerCaseName.endsWith(".pdf")) {
						sName = sName.substring(0, sName.lastIndexOf("."));
						ReportCoverPageImpl oCoverPage = new ReportCoverPageImpl(sName, oFile);
						moReportCoverPages.add(oCoverPage);
					}
				}
			}
			
		}
		return moReportCoverPages;
	}

	
	/**
	 * Same company-then-user order for SOA output. When neither exists, the folder is
	 * resources/compliance/soascreated under the base directory, returned without checking it
	 * exists or creating it. Canonicalising a company or user folder that fails exits the JVM.
	 */
	public File getSOAOuputDirectory() {
		File oOutputDirectory = getUser().getCompany().getSOAOutputDir();
		if (!oOutputDirectory.exists()) {
			oOutputDirectory = getUser().getSOAOutputDir();
		}

		if (!oOutputDirectory.exists()) {
			String sOutputDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "compliance" + File.separator + "soascreated";
			moLogger.debug("OutputDirectory: " + sOutputDirectory);
			oOutputDirectory = new File(sOutputDirectory);
		} else {
			try {
				moLogger.debug("Output Directory: " + oOutputDirectory.getCanonicalPath());
			} catch (Exception e) {
				moLogger.error("Exception", e);
				System.exit(1);
			}
		}
		return oOutputDirectory;
	}

	private File moProceduresFile = null;

	/**
	 * The advisor service's procedures file wins whenever it returns one. Only when it returns
	 * null is the local file used, and that local choice is kept after its first resolution.
	 */
	public File getProceduresFile() {
	  File procFile = WebServiceClientFactory.getAdvisorClient().getComplianceProceduresFile(); 
	  if (procFile==null)
	  {
	  	if (moProceduresFile == null) {
				moProceduresFile = new File(getSOATemplateDirectory(), "complianceprocs.html");
				if (!moProceduresFile.exists()) {
					moProceduresFile = new File(getDefaultResourceDir(), "compliance" +File.separator+ "complianceprocs.html");
				}
				moLogger.debug("getProceduresFile: " + moProceduresFile.getAbsolutePath() + " exists = " + moProceduresFile.exists());
			}
			return moProceduresFile; 
	  }
	  else
	  {
	  	return procFile;
	  }
	}
	
	
	//Is the current WS JExpress PRG or VIS?
	public boolean isPRGVIS(){
		// Returns false only when a named sub-folder of the base directory holds a version.txt
		// whose packageName lacks "PRG". A missing folder, a missing file or a read error all give
		// true.
		File jexpressDir=new File(getBaseDirectory(),"JExpress");
		if (jexpressDir.exists() && jexpressDir.isDirectory()) {
			File verFile=new File(jexpressDir,"version.txt");
			try {
				Properties verProps=new Properties();
				InputStream instream=new FileInputStream(verFile);
				verProps.load(instream);
				String packageName=verProps.getProperty("packageName");
				return (packageName.indexOf("PRG")>-1) ? true : false;
			} catch (FileNotFoundException fnfe) {
				return true;
			} catch (IOException ioe) {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Points at sprp.jar inside a bin folder of the base directory when that folder exists, else
	 * directly in the base directory. The jar itself is not checked.
	 */
	public File getPropertiesFile() {
		String sFile = null;
		File oBinDirectory = new File(getBaseDirectory(), "bin");
		if (oBinDirectory.exists() && oBinDirectory.isDirectory()) {
			sFile = getBaseDirectoryAsString() + File.separator + "bin" + File.separator + "sprp.jar";
			return new File(sFile);
		} else {
			sFile = getBaseDirectoryAsString() + File.separator + "sprp.jar";
			return new File(sFile);
		}
	}

	public List<SystemSetting> getSystemSettings() {
		// Sorting happens in place on the shared list, so every holder of it sees the new order.
		Collections.sort(moSettingList, SystemSettingComparator.getInstance());
		return moSettingList;
	}
	
	
	/**
	 * Answers from the code index, which covers loaded settings and those created through
	 * saveSetting.
	 */
	public SystemSetting getSystemSettingByCode(String code) {
		return systemSettingIndex.get(code);
	}

	/**
	 * Filters by type code, compared as text, into a new list that is sorted on its own; the
	 * shared list keeps its order.
	 */
	public List<SystemSetting> getSystemSettings(RefItem oType) {
		List<SystemSetting> oResultList = new ArrayList<SystemSetting>();
		for (int i = 0; i < moSettingList.size(); i++) {
			SystemSetting oSetting = moSettingList.get(i);
			if (oSetting.getType().getCode().equals(oType.getCode())) {
				oResultList.add(oSetting);
			}
		}
		Collections.sort(oResultList, SystemSettingComparator.getInstance());
		return oResultList;
	}

	public SystemSetting createSetting() {
		return new SystemSettingImpl();
	}

	private CRMSaveSettingRequest moCRMSaveSettingRequest = null;
	
	private CRMSaveSettingRequest getCRMSaveSettingRequest() {
		if (moCRMSaveSettingRequest == null) {
			moCRMSaveSettingRequest = new CRMSaveSettingRequest(getCRMCredentials());
		}
		return moCRMSaveSettingRequest;
	}
	
	/**
	 * A setting with an empty UID is treated as new. After the CRM save, new settings are appended
	 * to the list and indexed by code, and listeners get CREATED; existing ones get UPDATED. The
	 * UID is logged after the save has run.
	 */
	public void saveSetting(SystemSetting oSetting) {
		try {
			boolean bNewInstance = oSetting.getUID().length() == 0; 
			List oList = new ArrayList(1);
			oList.add(oSetting);
			getCRMSaveSettingRequest().execute(oList);
			
			int iType = SettingListener.UPDATED;
			if (bNewInstance) {
				iType = SettingListener.CREATED;
				moSettingList.add(oSetting);
				systemSettingIndex.put(oSetting.getCode(), oSetting);
				moLogger.debug("New Setting UID = '" + oSetting.getUID() + "'");
			}
			
			notifySettingListeners(iType, oSetting);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}


	private CRMDeleteSettingRequest moCRMDeleteSettingRequest = null;
	
	private CRMDeleteSettingRequest getCRMDeleteSettingRequest() {
		if (moCRMDeleteSettingRequest == null) {
			moCRMDeleteSettingRequest = new CRMDeleteSettingRequest(getCRMCredentials());
		}
		return moCRMDeleteSettingRequest;
	}
	
	/**
	 * One reusable list for deletes, cleared before each use so only the current setting is sent.
	 */
	private final List moDeleteSettingList = new ArrayList(1);
	public void deleteSetting(SystemSetting oSetting) {
		try {
		    moDeleteSettingList.clear();
			moDeleteSettingList.add(oSetting);
			
			// The local removal and the notification follow only a successful CRM delete.
			getCRMDeleteSettingRequest().execute(moDeleteSettingList);
			moSettingList.remove(oSetting);
			// The index entry is removed only when it points at this same object, so another
			// setting that holds the same code keeps its entry.
			if (systemSettingIndex.get(oSetting.getCode()) == oSetting) {
				systemSettingIndex.remove(oSetting.getCode());
			}
			notifySettingListeners(SettingListener.DELETED, oSetting);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	private List moSettingListeners = new ArrayList();

	/**
	 * Adds a listener once; adding an equal listener again is ignored.
	 */
	public void addSettingListener(SettingListener oListener) {
		if (moSettingListeners.indexOf(oListener) == -1) {
			moSettingListeners.add(oListener);
		}
	}
	
	private void notifySettingListeners(int iChangeType, SystemSetting oSetting) {
		for (int i = 0; i < moSettingListeners.size(); i++) {
			SettingListener oListener = (SettingListener)moSettingListeners.get(i);
			oListener.settingChanged(iChangeType, oSetting);
		}
	}

	public FamilyGroup createFamilyGroup() {
		return (FamilyGroup)new FamilyGroupImpl(this, clientPreferenceManager);
	}

	/**
	 * A new client starts with one contact whose short name is "Primary".
	 */
	public Client createClient() {
		Client newClient = new ClientImpl(this, clientPreferenceManager);
		List<EntityContactBean> entityContacts = new ArrayList<EntityContactBean>();
		EntityContactBean contact = new EntityContactBean();
		contact.setShortname("Primary");
		entityContacts.add(contact);
		newClient.setEntityContacts(entityContacts);

		return newClient;
	}

	
	private CRMSaveClientRequest moCRMSaveClientRequest = null;
	
	private CRMSaveClientRequest getCRMSaveClientRequest() {
		if (moCRMSaveClientRequest == null) {
			moCRMSaveClientRequest = new CRMSaveClientRequest(getCRMCredentials());
		}
		return moCRMSaveClientRequest;
	}
	
	/**
	 * Saves one client to CRM, then through the preference manager. A client whose CRM UID was
	 * empty beforehand is an insert: it gets a new proxy linked to it, marked family group and new
	 * prospect as the client says, and given a company id. Re-sorting and listener calls happen
	 * only when notifyUpdates is true. ClientSaveException passes through unchanged; other errors
	 * become RuntimeException.
	 */
	public void saveClient(Client oClient, boolean bUnlinkExceptionIfMovements, Company oCompany, boolean notifyUpdates) throws ClientSaveException {
		try {
			// The insert test is taken before saving, because the new proxy below is built from
			// the CRM UID read after the save.
			boolean bIsInsert = ((ClientImpl)oClient).getCRMUID().length() == 0;
			List oClientList = new ArrayList(1);

			oClientList.add(oClient);
			getCRMSaveClientRequest().execute(oClientList, bUnlinkExceptionIfMovements);
		
			clientPreferenceManager.saveClient(oClient);
			
			int iChangeType = ClientListener.UPDATED;
			if (bIsInsert) {
				ClientProxyImpl oProxy = new ClientProxyImpl(this, oClient.getCRMUID());
				oProxy.setClient((ClientImpl)oClient);
				oProxy.setFamilyGroup(oClient instanceof FamilyGroup);
				oProxy.setNewProspect(oClient.isNewProspect());
				// The company comes from the argument when given, else from the logged-in user's
				// company. The long id is cast to int, so an id beyond int range would not keep
				// its value.
				if (oCompany != null) {
					oProxy.setCompanyId((int)oCompany.getUIDAsLong());
				}
				else {
					oProxy.setCompanyId((int)getUser().getCompany().getUIDAsLong());
				}
				iChangeType = ClientListener.CREATED;
			}
			if(notifyUpdates){
				sortClients();
				notifyClientListeners(iChangeType, oClient);
			}
		} catch (Exception e) {
			if (e instanceof ClientSaveException) {
				throw (ClientSaveException)e;
			}
			moLogger.error("Exception in saveClient", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	
	/**
	 * Both short overloads forward to the four-argument save. They differ only in argument order,
	 * and this one passes no company.
	 */
	public void saveClient(Client oClient, boolean bUnlinkExceptionIfMovements, boolean notifyUpdates) throws ClientSaveException {
		this.saveClient(oClient, bUnlinkExceptionIfMovements,null, notifyUpdates);
		
	}
	
	public void saveClient(Client oClient, boolean bUnlinkExceptionIfMovements, boolean notifyUpdates, Company selectedCompany)throws ClientSaveException {
		this.saveClient(oClient, bUnlinkExceptionIfMovements,selectedCompany, notifyUpdates);
	}
	/**
	 * Built once from the fixed role "ADVISOR" and license type "CMPLONLY", the current user ID
	 * and the CRM token. Built before login, it would carry empty values until the non-support
	 * login path clears it; initFromCRMDataSource refreshes only its token.
	 */
	public CRMCredentials getCRMCredentials() {
		if (moCRMCredentials == null) {
			String sLoginRole = "ADVISOR";
			String sLoginID = getUserID();
			String sCRMToken = getCRMToken();
			String sLicenseType = "CMPLONLY";
			String sLicenseKey =  "YOUR_LICENSE_KEY";
			
			moCRMCredentials = new CRMCredentials(sLoginRole, sLoginID, sCRMToken, sLicenseType, sLicenseKey);
		}
		return moCRMCredentials;
	}

		
	private CRMDeleteClientRequest moCRMDeleteClientRequest = null;
	
	private CRMDeleteClientRequest getCRMDeleteClientRequest() {
		if (moCRMDeleteClientRequest == null) {
			moCRMDeleteClientRequest = new CRMDeleteClientRequest(getCRMCredentials());
		}
		return moCRMDeleteClientRequest;
	}

	
	/**
	 * Deletes the client in CRM, then drops its proxy from the static registry and from every
	 * client list, then tells listeners. The client's proxy must be a ClientProxyImpl for the
	 * cast.
	 */
	public void deleteClient(Client oClient) {
		try {
			List oClientList = new ArrayList(1);
			oClientList.add(oClient);
			getCRMDeleteClientRequest().execute(oClientList);
			ClientProxyImpl.removeInstance(((ClientProxyImpl)oClient.getClientProxy()));
			// Reading the client lists may call the server if their cache was cleared by a recent
			// save or delete.
			removeClientFromClientList(oClient);
			notifyClientListeners(ClientListener.DELETED, oClient);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	

	private CRMSaveSettingOverrideRequest moCRMSaveSettingOverrideRequest = null;
	
	private CRMSaveSettingOverrideRequest getCRMSaveSettingOverrideRequest() {
		if (moCRMSaveSettingOverrideRequest == null) {
			moCRMSaveSettingOverrideRequest = new CRMSaveSettingOverrideRequest(getCRMCredentials());
		}
		return moCRMSaveSettingOverrideRequest;
	}
		
	
	/**
	 * Saves one setting override through a cached request; the in-memory settings are not touched.
	 */
	public void saveSettingOverride(SettingOverride oOverride) {
		try {
			List oList = new ArrayList(1);
			oList.add(oOverride);
			getCRMSaveSettingOverrideRequest().execute(oList);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	
	private List moClientListeners = new ArrayList();

	public void addClientListener(ClientListener oListener) {
		if (moClientListeners.indexOf(oListener) == -1) {
			moClientListeners.add(oListener);
		}
	}
	
	/**
	 * Listeners run in registration order on the calling thread; one that throws stops the rest
	 * and the exception reaches the caller.
	 */
	public void notifyClientListeners(int iChangeType, Client oClient) {
		for (int i = 0; i < moClientListeners.size(); i++) {
			ClientListener oListener = (ClientListener)moClientListeners.get(i);
			moLogger.debug("notifyClientListeners: oListener = " + oListener);
			oListener.clientChanged(iChangeType, oClient);
		}
	}

	public List getProfileColumnTypes() {
		return moProfileColumnTypes;
	}
	public List getProfileCategories() {
		return moProfileCategories;
	}

	public ProfileCategory createProfileCategory() {
		return new ProfileCategoryImpl();
	}
	
	public ProfileOption createProfileOption() {
		return new ProfileOptionImpl();
	}

	public ClientProfile createClientProfile() {
		return new ClientProfileImpl();
	}

	private CRMSaveProfileCategoryRequest moCRMSaveProfileCategoryRequest = null;

	private CRMSaveProfileCategoryRequest getCRMSaveProfileCategoryRequest() {
		if (moCRMSaveProfileCategoryRequest == null) {
			moCRMSaveProfileCategoryRequest = new CRMSaveProfileCategoryRequest(getCRMCredentials());
		}
		return moCRMSaveProfileCategoryRequest;
	}

	public void saveProfileCategory(List oMessages, ProfileCategory oProfileCategory) {
		try {
			// The new-instance test is taken before the save, and a new category joins the local
			// list only after the save succeeds.
			boolean bNewInstance = oProfileCategory.getUID().length() == 0; 
			getCRMSaveProfileCategoryRequest().execute(oMessages, oProfileCategory);
			if (bNewInstance) {
				moProfileCategories.add(oProfileCategory);
			}
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	private CRMDeleteProfileCategoryRequest moCRMDeleteProfileCategoryRequest = null;

	private CRMDeleteProfileCategoryRequest getCRMDeleteProfileCategoryRequest() {
		if (moCRMDeleteProfileCategoryRequest == null) {
			moCRMDeleteProfileCategoryRequest = new CRMDeleteProfileCategoryRequest(getCRMCredentials());
		}
		return moCRMDeleteProfileCategoryRequest;
	}

	public ProfileCategoryDeletionResult deleteProfileCategory(ProfileCategory oProfileCategory, boolean bMakeObsolete) {
		ProfileCategoryDeletionResult oResult = null;
		try {
			oResult = getCRMDeleteProfileCategoryRequest().execute(oProfileCategory, bMakeObsolete);
			// The CRM result says whether the category was deleted, made obsolete or neither.
			// Deleted ones leave the local list, obsolete ones get the "OBSOLETE" status from the
			// "PROFCATSTAT" reference list, and otherwise nothing changes locally.
			if (oResult.wasDeleted()) {
				moProfileCategories.remove(oProfileCategory);
			} else if (oResult.wasMadeObsolete()) {
				RefItem oObsoleteStatus = RefItemImpl.getByCode("PROFCATSTAT", "OBSOLETE"); 
				((ProfileCategoryImpl)oProfileCategory).setStatus(oObsoleteStatus);
			}
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
		return oResult;
	}


	private CRMSaveClientProfileRequest moCRMSaveClientProfileRequest = null;
	
	private CRMSaveClientProfileRequest getCRMSaveClientProfileRequest() {
		if (moCRMSaveClientProfileRequest == null) {
			moCRMSaveClientProfileRequest = new CRMSaveClientProfileRequest(getCRMCredentials());
		}
		return moCRMSaveClientProfileRequest;
	}
	

	/**
	 * Saves the profile with its effective date through a cached request.
	 */
	public void saveClientProfile(ClientProfile oClientProfile, Date oEffectiveDate) {
		try {
			getCRMSaveClientProfileRequest().execute(this, oClientProfile, oEffectiveDate);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}


	private CRMDeleteClientProfileRequest moCRMDeleteClientProfileRequest = null;
	
	private CRMDeleteClientProfileRequest getCRMDeleteClientProfileRequest() {
		if (moCRMDeleteClientProfileRequest == null) {
			moCRMDeleteClientProfileRequest = new CRMDeleteClientProfileRequest(getCRMCredentials());
		}
		return moCRMDeleteClientProfileRequest;
	}


	public void deleteClientProfile(ClientProfile oClientProfile) {
		try {
			getCRMDeleteClientProfileRequest().execute(oClientProfile);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	private CRMGetClientProfileHistory moCRMGetClientProfileHistory = null;
	
	private CRMGetClientProfileHistory getCRMGetClientProfileHistory() {
		if (moCRMGetClientProfileHistory == null) {
			moCRMGetClientProfileHistory = new CRMGetClientProfileHistory(getCRMCredentials());
		}
		return moCRMGetClientProfileHistory;
	}


	public void getClientProfileHistory(ProfileUpdateEventImpl oProfileUpdateEvent) {
		try {
			getCRMGetClientProfileHistory().execute(oProfileUpdateEvent);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	public Account createAccount() {
		return new AccountImpl();
	}

	public ContactMethod createContactMethod() {
		return new ContactMethodImpl();
	}

	public StrategyNode createStrategyNode() {
		return new StrategyNodeImpl();
	}

	/**
	 * A new strategy starts with one version whose code is "1"; both the strategy and the version
	 * have empty UIDs.
	 */
	public Strategy createStrategy(String sName, String sCode, String sDescription) {
		StrategyImpl oStrategyImpl = new StrategyImpl("", sName, sCode, sDescription);
		StrategyVersionImpl oStrategyVersionImpl = new StrategyVersionImpl("", "P", null, "1", "", null, oStrategyImpl);
		oStrategyImpl.addVersion(oStrategyVersionImpl);
		return oStrategyImpl;
	}
	
	/**
	 * The new version's code is one more than the highest numeric code among the strategy's
	 * versions: codes "1", "3" and "2" give "4", and no versions give "1". A non-numeric code
	 * throws NumberFormatException. Unlike createStrategy, this does not attach the version to the
	 * strategy.
	 */
	public StrategyVersion createStrategyVersion(Strategy oStrategy) {
		List oStrategyVersions = oStrategy.getVersions();
		int iVersionNumber = 0;
		for (int i = 0; i < oStrategyVersions.size(); i++) {
			StrategyVersion oStrategyVersion = (StrategyVersion)oStrategyVersions.get(i);
			int iTempVersionNumber = Integer.parseInt(oStrategyVersion.getCode());
			if (iTempVersionNumber > iVersionNumber) {
				iVersionNumber = iTempVersionNumber;
			}
		}
		StrategyVersionImpl oStrategyVersion = new StrategyVersionImpl();
		oStrategyVersion.setCode("" + (iVersionNumber + 1));
		return oStrategyVersion;
	}
		
	private CRMGetClientAlerts moCRMGetClientAlertsRequest = null;

	private CRMGetClientAlerts getCRMGetClientAlertsRequest() {
		if (moCRMGetClientAlertsRequest == null) {
			moCRMGetClientAlertsRequest = new CRMGetClientAlerts(getCRMCredentials());
		}
		return moCRMGetClientAlertsRequest;
	}

    public void loadClientAlerts() {
    }

    /**
     * Loads alerts for one client proxy; errors come back as RuntimeException.
     */
    public void loadClientAlerts(ClientProxy oClientProxy) {
        try {
            getCRMGetClientAlertsRequest().execute(oClientProxy);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    /**
     * Builds a fresh request for each password change rather than keeping one.
     */
    public void changePassword(String sOldPassword, String sNewPassword) {
        CRMChangePasswordRequest oRequest = new CRMChangePasswordRequest(getCRMCredentials());

        try {
            oRequest.execute(sOldPassword, sNewPassword);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMReloadClients moCRMReloadClientsRequest = null;

    private CRMReloadClients getCRMReloadClientsRequest() {
        if (moCRMReloadClientsRequest == null) {
            moCRMReloadClientsRequest = new CRMReloadClients(getCRMCredentials());
        }

        return moCRMReloadClientsRequest;
    }


    /**
     * Reload requests share one cached object for single clients and lists.
     */
    public void reloadClient(Client oClient) {
        try {
            getCRMReloadClientsRequest().execute(oClient);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    public void reloadClients(List oClientList) {
        try {
            getCRMReloadClientsRequest().execute(oClientList);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMGetClients moCRMGetClientsRequest = null;

    private CRMGetClients getCRMGetClientsRequest() {
        if (moCRMGetClientsRequest == null) {
            moCRMGetClientsRequest = new CRMGetClients(this, getCRMCredentials());
        }

        return moCRMGetClientsRequest;
    }

    /**
     * Loads a full client in a background task. After the CRM fetch, the web logon status is read
     * for the proxy's UID and stored, with NotActivated when the service returns nothing. Errors
     * are logged, except a "non-approved location" message, which shows a dialog and exits the
     * JVM.
     */
    public void loadClient(final ClientProxyImpl oClientProxy) {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                try {
                    moLogger.info("Load Client: TASK->BEGINS");

                    getCRMGetClientsRequest().execute(oClientProxy);

                    GetUserLogonStatusResponse m2WebUserResponse = WebServiceClientFactory.getM2WebClient().getUserLogonStatus(
                                oClientProxy.getUID());

                    if (m2WebUserResponse != null)
                        oClientProxy.getClient().setM2webStatus((int) m2WebUserResponse.getStatusCode());
                    else
                        oClientProxy.getClient().setM2webStatus(AdvisorLiterals.M2WebStatus.NotActivated.value());

                } catch (Exception oException) {
                    if (oException.getMessage() != null && oException.getMessage().contains("non-approved location")) {
                        JOptionPane.showMessageDialog(null, oException.getMessage() + "\n\nApplication will now exit.");
                        System.exit(1);
                    }

                    StackTraceElement[] elems = oException.getStackTrace();
                    StringBuilder sb = new StringBuilder();
                    for (StackTraceElement el : elems)
                        sb.append(el.toString()).append(" ").append(el.getClassName()).append("\n");

                    moLogger.error(oException.getMessage(), oException);
                } finally {
                    // Whatever happened, threads waiting on the proxy's monitor are woken;
                    // notifyAll requires holding that monitor, hence the synchronized block.
                    synchronized (oClientProxy) {
                        oClientProxy.notifyAll();
                    }

                    moLogger.info("Load Client: TASK->ENDS");
                }
            }
        }, "Load Client (Full)");
    }


    /**
     * User parameters cached by name; getUserParam fills it on a miss and saveParams puts saved
     * ones in.
     */
    private CRMGetCTRLParam moCRMGetUserParams = null;
    private final Hashtable moUserParamHash = new Hashtable();

    /**
     * Get a user param
     */
    public synchronized CTRLParam getUserParam(String sParamName) {

        if (moCRMGetUserParams == null) {
            moCRMGetUserParams = new CRMGetCTRLParam(getCRMCredentials());
        }

        CTRLParam oResult = (CTRLParam) moUserParamHash.get(sParamName);

        // On a miss, the request asks CRM for that name and stores what it finds in the cache. A
        // name CRM does not know stays absent, returns null, and is asked for again on the next
        // call.
        if (oResult == null) {
            try {
                moCRMGetUserParams.execute(getUser(), moUserParamHash, sParamName);

                oResult = (CTRLParam) moUserParamHash.get(sParamName);
            } catch (Exception oException) {
                throw new RuntimeException(getMessage(oException));
            }
        }

        return oResult;
    }

    public CTRLParam createUserParam(String sName) {
        CTRLParamImpl oResult = new CTRLParamImpl(getUser(), sName);
        oResult.setType("string");

        return oResult;
    }
    private final Hashtable moSystemParamHash = new Hashtable();

    /**
     * Get a system param
     */
    public synchronized CTRLParam getSystemParam(String sParamName) {

        if (moCRMGetSystemParams == null) {
            moCRMGetSystemParams = new CRMGetSystemParam(getCRMCredentials());
        }

        // Same cache-then-fetch rule as user parameters, without the user argument.
        CTRLParam oResult = (CTRLParam) moSystemParamHash.get(sParamName);

        if (oResult == null) {
            try {
                moCRMGetSystemParams.execute(moSystemParamHash, sParamName);
                oResult = (CTRLParam) moSystemParamHash.get(sParamName);
            } catch (Exception oException) {
                throw new RuntimeException(getMessage(oException));
            }
        }

        return oResult;
    }

    /**
     * Get the system params with the given names
     */
    public synchronized List getSystemParams(List paramNames) {

        // Asks CRM for the whole name list every time, even when some are cached, and returns the
        // ones found in input order, skipping missing names. Asking for "A" and "B" when only "B"
        // exists gives a one-element list.
        if (moCRMGetSystemParams == null) {
            moCRMGetSystemParams = new CRMGetSystemParam(getCRMCredentials());
        }

        List<CTRLParam> oResults = new ArrayList<>();
        try {
            moCRMGetSystemParams.execute(moSystemParamHash, paramNames);
            for (int i = 0; i < paramNames.size(); i++) {
                CTRLParam param = (CTRLParam) moSystemParamHash.get((String) paramNames.get(i));
                if (param != null)
                    oResults.add(param);
            }
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(getMessage(oException));
        }

        return oResults;
    }

    /**
     * New parameters are typed "string"; the user form above also records the user.
     */
    public CTRLParam createSystemParam(String sName) {
        CTRLParamImpl oResult = new CTRLParamImpl(sName);
        oResult.setType("string");

        return oResult;
    }

    private CRMSaveCTRLParams moCRMSaveCTRLParams = null;

    public void saveParams(List oParamList) {
        if (moCRMSaveCTRLParams == null) {
            moCRMSaveCTRLParams = new CRMSaveCTRLParams(getCRMCredentials());
        }

        try {
            // After the save, each parameter goes into the system or user cache according to
            // isSystemParam, so later lookups see the saved values without a fetch.
            moCRMSaveCTRLParams.execute(oParamList);

            // Put the new params into the hash
            for (int i = 0; i < oParamList.size(); i++) {
                CTRLParam oParam = (CTRLParam) oParamList.get(i);

                if (oParam.isSystemParam()) {
                    moSystemParamHash.put(oParam.getName(), oParam);
                } else {
                    moUserParamHash.put(oParam.getName(), oParam);
                }
            }

        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMActivateClientRequest moCRMActivateClientRequest = null;

    private CRMActivateClientRequest getCRMActivateClientRequest() {
        if (moCRMActivateClientRequest == null) {
            moCRMActivateClientRequest = new CRMActivateClientRequest(getCRMCredentials());
        }

        return moCRMActivateClientRequest;
    }

    public void activateClient(Client oClient) {
        try {
            getCRMActivateClientRequest().execute(oClient);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMGetGroupOrdersClientData moCRMGetGroupOrdersClientRequest = null;

    private CRMGetGroupOrdersClientData getCRMGetGroupOrdersClientRequest() {
        if (moCRMGetGroupOrdersClientRequest == null) {
            moCRMGetGroupOrdersClientRequest = new CRMGetGroupOrdersClientData(getCRMCredentials());
        }

        return moCRMGetGroupOrdersClientRequest;
    }

    /**
     * Runs the group orders search with the given filters and returns the request's client list.
     */
    public List getGroupOrdersClientList(int iMyClient, int iStrategyUID, String sAdminMethod, String sManageMethod,
                                         long iAgentBank, String sAccountID) {
        try {
            getCRMGetGroupOrdersClientRequest().execute(iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
            return getCRMGetGroupOrdersClientRequest().getClientList();
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }

    }

    private CRMGetStrategyData moCRMGetStrategyData = null;

    /**
     * Fetched once and kept; a failure clears the field so the next call retries. reloadStrategies
     * and the strategy save and delete also clear it to force a refetch.
     */
    private CRMGetStrategyData getCRMGetStrategyData() {
        try {
            if (moCRMGetStrategyData == null) {
                moCRMGetStrategyData = new CRMGetStrategyData(getCRMCredentials());
                moCRMGetStrategyData.execute();
            }
        } catch (Exception oException) {
            moCRMGetStrategyData = null;
            throw new RuntimeException(oException.getMessage());
        }

        return moCRMGetStrategyData;
    }

    private CRMReportData moCRMReportDataRequest = null;

    /**
     * The report data is fetched once, on first use, and both report packages and reports are read
     * from that one response.
     */
    private CRMReportData getCRMReportDataRequest() {
        if (moCRMReportDataRequest == null) {
            moCRMReportDataRequest = new CRMReportData(getCRMCredentials());

            try {
                moCRMReportDataRequest.execute();
            } catch (Exception oException) {
                throw new RuntimeException(oException.getMessage());
            }
        }

        return moCRMReportDataRequest;
    }


    public List getReportPackages() {
        return getCRMReportDataRequest().getPackageList();
    }

    public List getReports() {
        return getCRMReportDataRequest().getReportList();
    }

    public ReportPackage createReportPackage() {
        return new ReportPackageImpl();
    }

    /**
     * Clearing the cached data makes getStrategies fetch again.
     */
    public List reloadStrategies() {
        moCRMGetStrategyData = null;
        return getStrategies();
    }

    public List getStrategies() {
        return getCRMGetStrategyData().getStrategyList();
    }

    private CRMSaveStrategyData moCRMSaveStrategyData = null;

    /**
     * A successful save or delete clears the cached strategy data so the next read sees the
     * change.
     */
    public void saveStrategy(Strategy oStrategy, StrategyVersion oStrategyVersion) {
        if (moCRMSaveStrategyData == null) {
            moCRMSaveStrategyData = new CRMSaveStrategyData(getCRMCredentials());
        }

        try {
            moCRMSaveStrategyData.execute(oStrategy, oStrategyVersion);

            // Make sure we get new data next time
            moCRMGetStrategyData = null;
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }

    private CRMDeleteStrategyData moCRMDeleteStrategyData = null;

    public void deleteStrategy(StrategyVersion oStrategyVersion) {
        if (moCRMDeleteStrategyData == null) {
            moCRMDeleteStrategyData = new CRMDeleteStrategyData(getCRMCredentials());
        }

        try {
            moCRMDeleteStrategyData.execute(oStrategyVersion);

            // Make sure we get new data next time
            moCRMGetStrategyData = null;
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }


    private CRMSaveReportPackage moCRMSaveReportPackageRequest = null;

    /**
     * Report package saves and deletes use their own cached requests; the cached report data is
     * left as it is.
     */
    public void saveReportPackage(ReportPackage oPackage) {
        if (moCRMSaveReportPackageRequest == null) {
            moCRMSaveReportPackageRequest = new CRMSaveReportPackage(getCRMCredentials());
        }

        try {
            moCRMSaveReportPackageRequest.execute(oPackage);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }

    private CRMDeleteReportPackage moCRMDeleteReportPackageRequest = null;

    public void deleteReportPackage(ReportPackage oPackage) {
        if (moCRMDeleteReportPackageRequest == null) {
            moCRMDeleteReportPackageRequest = new CRMDeleteReportPackage(getCRMCredentials());
        }

        try {
            moCRMDeleteReportPackageRequest.execute(oPackage);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }

    private CRMSaveUserRequest moCRMSaveUserRequest = null;

    /**
     * Saves the current logged-in user through a cached request.
     */
    public void saveUser() {
        if (moCRMSaveUserRequest == null) {
            moCRMSaveUserRequest = new CRMSaveUserRequest(getCRMCredentials());
        }

        try {
            moCRMSaveUserRequest.execute(getUser());
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }

    }

    /**
     * Default exchange and currency come from the logged-in user.
     */
    public Exchange getDefaultExchange() {
        return getUser().getDefaultExchange();
    }

    public Currency getDefaultCurrency() {
        return getUser().getDefaultCurrency();
    }

    /**
     * A relative folder name, resolved against the working directory by the File calls that use
     * it.
     */
    public String getDefaultResourceDir() {
        return "default-resources";
    }

    public ReportCoverPage createReportCoverPage(String sName, File oFile) {
        return new ReportCoverPageImpl(sName, oFile);
    }

    public Address createAddress() {
        return new AddressImpl();
    }

    /**
     * Manage and admin methods are the "MANAGEMETHOD" and "ADMINMETHOD" reference lists.
     */
    public List getManageMethods() {
        return getRefItemList("MANAGEMETHOD");
    }

    public List getAdminMethods() {
        return getRefItemList("ADMINMETHOD");
    }

    public List getAgentBanks() {
        return moAgentBanksList;
    }

    public List getGroupOrdersClients(int iMyClient, int iStrategyUID, String sAdminMethod, String sManageMethod,
                                      long iAgentBank, String sAccountID) {
        return getGroupOrdersClientList(iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
    }

    public List getIndustryGroupsList() {
        return moIndustryGroupList;
    }

    public List getAssetGroupList() {
        return moAssetGroupList;
    }

    private GetAssetPricesRequest moGetAssetPricesRequest = null;

    /**
     * The requested prices come back on the given reference objects; getExchangeRateForCurrency
     * reads them there after this call.
     */
    public void getAssetPrices(List oAssetPriceRefList) {
        if (moGetAssetPricesRequest == null) {
            moGetAssetPricesRequest = new GetAssetPricesRequest(this);
        }

        try {
            moGetAssetPricesRequest.execute(oAssetPriceRefList);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetPrices: " + oException);
        }
    }

    private ControllerInvestAssetLiabRequest moControllerAssetInformationRequest = new ControllerInvestAssetLiabRequest();

    /**
     * Asset detail requests take the M2 token field directly and the asset's M2 id.
     */
    public Asset getInvestAssetLiab(String assetM2id) {
        try {
            return moControllerAssetInformationRequest.getAsset(msM2Token, assetM2id);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerCashAssetLiabRequest moControllerCashAssetLiabRequest = new ControllerCashAssetLiabRequest();

    public CashAssetLiab getCashAssetLiab(String assetM2id) {
        try {
            return moControllerCashAssetLiabRequest.getAsset(msM2Token, assetM2id);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerSaveInvestAssetLiabRequest moControllerSaveInvestAssetLiabRequest = new ControllerSaveInvestAssetLiabRequest();

    public Asset updateInvestAssetLiab(Asset asset) {
        try {
            return moControllerSaveInvestAssetLiabRequest.saveAsset(msM2Token, asset);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerInvestAssetLiabAccessIdsRequest controllerInvestAssetLiabAccessIdsRequest = new ControllerInvestAssetLiabAccessIdsRequest();

    public List getAssetAccessIds(String assetM2id) {
        try {
            return controllerInvestAssetLiabAccessIdsRequest.getAssetAccessIds(msM2Token, assetM2id);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerDailyAssetLiabValuesRequest controllerDailyAssetLiabValuesRequest = new ControllerDailyAssetLiabValuesRequest();

    /**
     * The after-date and before-date reads share one request, told apart by the true or false
     * flag.
     */
    public List getDailyAssetLiabValuesAfterDate(String assetM2id, Date afterDate, Exchange exchange, String source,
                                                 Integer offset, Integer size) {
        try {
            return controllerDailyAssetLiabValuesRequest.getDailyAssetLiabsValues(msM2Token, assetM2id, true,
                                                                                  afterDate, exchange, source, offset, size);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    public List getDailyAssetLiabValuesBeforeDate(String assetM2id, Date beforeDate, Exchange exchange, String source,
                                                  Integer offset, Integer size) {
        try {
            return controllerDailyAssetLiabValuesRequest.getDailyAssetLiabsValues(msM2Token, assetM2id, false,
                                                                                  beforeDate, exchange, source, offset, size);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    /**
     * Fetches the given proxies' clients, passing bReloadClients to the request, and returns the
     * clients now loaded, in proxy order. Proxies still not loaded are skipped, so the result may
     * be shorter than the input. Entries must be ClientProxyImpl.
     */
    public List loadClients(List oClientProxyList, boolean bReloadClients) {
        moLogger.debug("loadClients: oClientProxyList.size = " + oClientProxyList.size());

        List oResultList = new ArrayList(oClientProxyList.size());

        try {
            getCRMGetClientsRequest().execute(oClientProxyList, bReloadClients);

            ClientProxyImpl oProxy = null;

            for (int i = 0; i < oClientProxyList.size(); i++) {
                oProxy = (ClientProxyImpl) oClientProxyList.get(i);

                if (oProxy.clientIsLoaded()) {
                    oResultList.add(oProxy.getClient());
                }
            }

            return oResultList;
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMGetAdviceDataExtract moCRMGetAdviceDataExtract = null;

    private CRMGetAdviceDataExtract getCRMGetAdviceDataExtract() {
        if (moCRMGetAdviceDataExtract == null) {
            moCRMGetAdviceDataExtract = new CRMGetAdviceDataExtract(getCRMCredentials());
        }

        return moCRMGetAdviceDataExtract;
    }

    /**
     * Run the advice data extract for the given period
     */
    public String getAdviceDataExtract(Date oStartDate, Date oEndDate, ClientProxy oClient,
                                       Executive oExecutive, String sAssetUID, File oFile) {
        String sResult = null;
        try {
            sResult = getCRMGetAdviceDataExtract().execute(oStartDate, oEndDate, oClient, oExecutive, sAssetUID, oFile);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            String sMessage = oException.getMessage();
            // A null message falls back to toString for the thrown error.
            if (sMessage == null) {
                sMessage = oException.toString();
            }

            throw new RuntimeException(sMessage);
        }

        return sResult;
    }
	// Asset Price Cache
    HashMap moCachedExchangeRates = new HashMap();

	/**
	 * Returns the rate from oCurrency into oValCurrency using today's price. Rates are cached
	 * under the two codes joined, so "EUR" and "USD" give key "EURUSD", and stay cached for the
	 * object's life. When no price comes back, 1 is returned and nothing is cached, so the next
	 * call asks again.
	 */
	public double getExchangeRateForCurrency(Currency oCurrency,
			Currency oValCurrency) {
		double dExchangeRate = 1;

		String sERKey = oCurrency.getCode() + oValCurrency.getCode();
		Double oExchangeRate = (Double) moCachedExchangeRates.get(sERKey);
		if (oExchangeRate != null) {
			dExchangeRate = oExchangeRate.doubleValue();
		} else {

			List oAssetPriceRefList = new ArrayList();
			AssetPriceRef oAssetPriceRef = new AssetPriceRef();
			oAssetPriceRef.setRefType("CURRENCY");
			oAssetPriceRef.setRef(oCurrency.getCode());
			oAssetPriceRef.setEffectiveDate(new Date());
			oAssetPriceRef.setCurrency(oValCurrency);
			oAssetPriceRefList.add(oAssetPriceRef);

			getAssetPrices(oAssetPriceRefList);

			// Only the first returned price is used.
			if (oAssetPriceRef.getAssetPriceCount() > 0) {
				AssetPrice oAssetPrice = oAssetPriceRef.getAssetPrice(0);
				// we only take the first price record returned and use the exchange rate
				//	since we cache them at this level
				dExchangeRate = oAssetPrice.getExchangeRate();
				moCachedExchangeRates.put(sERKey, new Double(dExchangeRate));
			}
		}

		return dExchangeRate;
	}

	public ClientList createClientList(String sName){
		return new ClientListImpl(sName);
	}
	
	// fetched once and reused until reset
	private CRMGetClientLists moCRMGetClientLists = null;
	/**
	 * Fetched once and reused; saveClientList and deleteClientList clear it so the next read
	 * fetches again.
	 */
	private CRMGetClientLists getCRMGetClientLists(){
		try{
			if(moCRMGetClientLists == null  ){
				moCRMGetClientLists = new CRMGetClientLists(getCRMCredentials(), this);
				moCRMGetClientLists.execute();
				                 
			}
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		
		return moCRMGetClientLists;
	}
	
	public List getClientLists(){
		return getCRMGetClientLists().getClientsList();
	}
	
	private CRMSaveClientLists moCRMSaveClientLists = null;
	/**
	 * Returns the UID the request reports for the saved list.
	 */
	public long saveClientList(ClientList oClientList){
		if (moCRMSaveClientLists == null){
			moCRMSaveClientLists = new CRMSaveClientLists(getCRMCredentials());
		}
		try{
			long iUID = moCRMSaveClientLists.execute(oClientList);
			//we have to reset moCRMGetClientLists so getClientLists() fetches them again with new info
			moCRMGetClientLists = null;
			return iUID;
		}catch(Exception e){
			moLogger.error("Exception in saveClientList", e);
			throw new RuntimeException(e.getMessage());
		}
	}
	
	private CRMDeleteClientList moCRMDeleteClientList = null;
	public void deleteClientList(ClientList oClientList){
		if (moCRMDeleteClientList == null){
			moCRMDeleteClientList = new CRMDeleteClientList(getCRMCredentials());
		}
		try{
			moCRMDeleteClientList.execute(oClientList);
			//we have to reset moCRMGetClientLists so getClientLists() fetches them again with new info
			moCRMGetClientLists = null;
		}catch(Exception e){
			moLogger.error("Exception in deleteClientList", e);
			throw new RuntimeException(e.getMessage());
		}
		
	}

	// removes the client's proxy from every client list
	private void removeClientFromClientList(Client oClient){
		// Removes the client's proxy from each client list held in the cache.
		List oClientLists = getClientLists();
		if(oClientLists != null){
			for(int i = 0; i < oClientLists.size(); i ++){
				ClientList oClientList = (ClientList)oClientLists.get(i);
				ClientProxy oClientProxy = oClient.getClientProxy();
				oClientList.remove(oClientProxy);
			}
		}
	}

	private ControllerExchangeRateDataRequest moExchangeRateRequest = new ControllerExchangeRateDataRequest();

	public ExchangeRateSearchResult getExchangeRates(
			ExchangeRateSearchParameters oParameters) {
		try {
			return moExchangeRateRequest.getExchangeRateResult(getM2Token(), oParameters);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	//-------------------Contact Events--------------------------------------------	
	private CRMGetContactEvents moCRMGetContactEventsRequest = null;
	private CRMGetContactEvents getCRMGetContactEventsRequest(){
		if(moCRMGetContactEventsRequest == null)
			moCRMGetContactEventsRequest = new CRMGetContactEvents(getCRMCredentials());
		return moCRMGetContactEventsRequest;
	}	
	
	public void getContactEvents(ClientImpl oClient)
	{
		try{
			getCRMGetContactEventsRequest().execute(oClient);
		}catch(Exception e){
			throw new RuntimeException(getMessage(e));
		}
	}
	
	private CRMNewContactEventRequest moCRMNewContactEventRequest = null;
	private CRMNewContactEventRequest getCRMNewContactEventRequest(){
		if(moCRMNewContactEventRequest == null)
			moCRMNewContactEventRequest = new CRMNewContactEventRequest(getCRMCredentials());
		return moCRMNewContactEventRequest;
	}		
	
	/**
	 * A null event is ignored without calling CRM.
	 */
	public void newContactEvent(ContactEventImpl oContactEvent) 
	{
		if ( oContactEvent == null)
			return;
		
		try{
			getCRMNewContactEventRequest().execute(oContactEvent);
		}catch(Exception e){
			throw new RuntimeException(getMessage(e));
		}	
	}
	
	
	private CRMSaveContactEventRequest moCRMSaveContactEventRequest = null;
	private CRMSaveContactEventRequest getCRMSaveContactEventRequest(){
		if(moCRMSaveContactEventRequest == null)
			moCRMSaveContactEventRequest = new CRMSaveContactEventRequest(getCRMCredentials());
		return moCRMSaveContactEventRequest;
	}		
	
	public void saveContactEvent(ContactEventImpl oContactEvent) 
	{
		try{
			getCRMSaveContactEventRequest().execute(oContactEvent);
		}catch(Exception e){
			throw new RuntimeException(getMessage(e));
		}	
	}	
	// -------------------------Contact Events----------------------------------
	
	
	
	private ControllerRealisedGainsLossesDataRequest moRealisedGainsLossesDataRequest = new ControllerRealisedGainsLossesDataRequest();
	public List getRealisedGainsLosses(
			RealisedGainsSearchParameters oParameters) {
		try {
			return moRealisedGainsLossesDataRequest.getRealisedGainsLosses(getM2Token(),
					oParameters);
		} catch (Exception e) {
			throw new RuntimeException(getMessage(e));
		}
	}


	
	private CRMGetLocationsRequest moCRMGetLocationsRequest = null;
	/**
	 * Runs the locations request on every call; only the request object is reused.
	 */
	public List getLocations(){
		
		if (moCRMGetLocationsRequest == null)
			moCRMGetLocationsRequest = new CRMGetLocationsRequest(this,getCRMCredentials());
		try{
			moCRMGetLocationsRequest.execute();
			return moCRMGetLocationsRequest.getLocationsList();
		}catch(Exception e){
			throw new RuntimeException("getLocations: " + e);
		}
			
		
	}




	private List moClientProxyObjectObservers;
	
	/**
	 * Observers are kept in a list created on first attach. The same observer can be attached
	 * twice and is then told twice.
	 */
	public void attach(ClientProxyObjectChangeObserver observer){
		
		if (moClientProxyObjectObservers == null)
			moClientProxyObjectObservers = new ArrayList();
		moLogger.debug("Adding Client Proxy observer");
		moClientProxyObjectObservers.add(observer);
		
	}
	
	/**
	 * Detaching before any attach does nothing.
	 */
	public void detach(ClientProxyObjectChangeObserver observer){
		if (moClientProxyObjectObservers != null){
			moClientProxyObjectObservers.remove(observer);
		}
	}

	/**
	 * Each observer is told of the new client in attach order.
	 */
	public void notifyNewClientCreated(ClientProxy client){

		        
		        if (moClientProxyObjectObservers != null){
		        	 for(int i = 0; i < moClientProxyObjectObservers.size(); i++){
		        		 ClientProxyObjectChangeObserver observer = 
		        			 (ClientProxyObjectChangeObserver) moClientProxyObjectObservers.get(i);

		        		 observer.newClientCreated(client);
		        	 }
		        }
		}
	public void selectClientProxy(ClientProxy client){

        
        if (moClientProxyObjectObservers != null){
        	 for(int i = 0; i < moClientProxyObjectObservers.size(); i++){
        		 ClientProxyObjectChangeObserver observer = 
        			 (ClientProxyObjectChangeObserver) moClientProxyObjectObservers.get(i);

        		 observer.selectClientProxy(client);
        	 }
        }
}

	/**
	 * Every observer receives the full static proxy list, and the time taken is logged.
	 */
	public void notifyClientProxyObjectObservers(){
		
		moLogger.debug("Notifying Client Proxies");
		long iStart = System.currentTimeMillis();
		
        if (moClientProxyObjectObservers != null){
        	 for(int i = 0; i < moClientProxyObjectObservers.size(); i++){
        		 ClientProxyObjectChangeObserver observer = 
        			 (ClientProxyObjectChangeObserver) moClientProxyObjectObservers.get(i);
        		 
        	     observer.notifyMessage(ClientProxyImpl.getInstances());
        	 }
        }
        
        long iFinish = System.currentTimeMillis();
        long iElapsed = iFinish - iStart; 
        moLogger.debug("notifyClientProxyObjectObservers elapsed : " + iElapsed + " ms");
		
	}


	//------------------------Auto Recs----------------------------------------------
	public List<AutoRecMovement> getAutoReconcileMvmtsAlternate(AutoRecs autoRecs){
		
		// Shares its request with getAutoReconcileMvmts; the argument must be an AutoRecsImpl for
		// the cast.
		if (moCRMGetAutoReconcileMvmtsRequest == null)
			moCRMGetAutoReconcileMvmtsRequest = new CRMGetAutoReconcileMvmtsRequest(getCRMCredentials(), this);
			try{
				return moCRMGetAutoReconcileMvmtsRequest.executeAlternate((AutoRecsImpl)autoRecs);
	
			}catch(Exception e){
				moLogger.error(e.getMessage(), e);
				throw new RuntimeException(e.getMessage(), e);
			}
	}
	
	private CRMGetAutoReconcileMvmtsRequest moCRMGetAutoReconcileMvmtsRequest = null;
	public AutoRecs getAutoReconcileMvmts(AutoRecs autoRecs){
		
		if (moCRMGetAutoReconcileMvmtsRequest == null)
			moCRMGetAutoReconcileMvmtsRequest = new CRMGetAutoReconcileMvmtsRequest(getCRMCredentials(), this);
			try{
				// The passed object is returned after the request runs; a null argument gives
				// null.
				moCRMGetAutoReconcileMvmtsRequest.execute((AutoRecsImpl)autoRecs);
				
				if (autoRecs != null)
					return autoRecs;
				else
					return null;
			}catch(Exception e){
				moLogger.error(e.getMessage(), e);
				throw new RuntimeException("GetAutoReconcileMvmtsRequest: " + e, e);
			}
		
	}
	
	private CRMGetAutoReconcileMvmtsHistoryRequest moCRMGetAutoReconcileMvmtsHistoryRequest = null;
	/**
	 * History uses its own cached request and returns the object it was given.
	 */
	public AutoRecs getAutoReconcileMvmtsHistory(AutoRecs autoRecs) {
		
		if (moCRMGetAutoReconcileMvmtsHistoryRequest == null)
			moCRMGetAutoReconcileMvmtsHistoryRequest = new CRMGetAutoReconcileMvmtsHistoryRequest(getCRMCredentials(), this);
		try{
			moCRMGetAutoReconcileMvmtsHistoryRequest.execute((AutoRecsImpl)autoRecs);
			return autoRecs;
		}catch(Exception e){
			throw new RuntimeException("GetAutoReconcileMvmtsHistoryRequest: " + e);
		}
	}
	
	
	
	
	
	private CRMArchiveAutoReconcileMvmtsRequest moCRMArchiveAutoReconcileMvmtsRequest = null;
	/**
	 * Returns the same list it was given once the request succeeds; restore below does the same.
	 */
	public List archiveAutoReconcileMvmts(List autoRecs) {
		
		if (moCRMArchiveAutoReconcileMvmtsRequest == null)
			moCRMArchiveAutoReconcileMvmtsRequest = new CRMArchiveAutoReconcileMvmtsRequest(getCRMCredentials());
		try{
			moCRMArchiveAutoReconcileMvmtsRequest.execute(autoRecs);
			return autoRecs;
		}catch(Exception e){
			throw new RuntimeException("ArchiveAutoReconcileMvmtsRequest: " + e);
		}
	}
	
	private CRMRestoreAutoReconcileMvmtsRequest moCRMRestoreAutoReconcileMvmtsRequest = null;
	public List restoreAutoReconcileMvmts(List autoRecs) {
		
		if (moCRMRestoreAutoReconcileMvmtsRequest== null)
			moCRMRestoreAutoReconcileMvmtsRequest = new CRMRestoreAutoReconcileMvmtsRequest(getCRMCredentials());
		try{
			moCRMRestoreAutoReconcileMvmtsRequest.execute(autoRecs);
			return autoRecs;
		}catch(Exception e){
			throw new RuntimeException("RestoreAutoReconcileMvmtsRequest: " + e);
		}
	}

	//-------------------------Reference Items ----------------------------------------------
	private CRMNewRefItemRequest moCRMNewRefItemRequest = null;
	/**
	 * Reference item create, update and delete each use their own cached request; errors become
	 * RuntimeException.
	 */
	public void newRefItemRequest(String reference, String name){
		if (moCRMNewRefItemRequest == null)
			moCRMNewRefItemRequest = new CRMNewRefItemRequest(getCRMCredentials());
		try{
			moCRMNewRefItemRequest.execute(reference, name);
		}catch(Exception e){
			throw new RuntimeException("NewRefItemRequest: " + e);
		}
	}

	
	private CRMUpdateRefItemRequest moCRMUpdateRefItemRequest = null;
	public void updateRefItemRequest(RefItem refItem){
		if (moCRMUpdateRefItemRequest == null)
			moCRMUpdateRefItemRequest = new CRMUpdateRefItemRequest(getCRMCredentials());
		try{
			moCRMUpdateRefItemRequest.execute(refItem);
		}catch(Exception e){
			throw new RuntimeException("UpdateRefItemRequest: " + e);
		}
	}
	
	private CRMDeleteRefItemRequest moCRMDeleteRefItemRequest = null;
	
	public void deleteRefItemRequest(RefItem refItem){
		if (moCRMDeleteRefItemRequest == null)
			moCRMDeleteRefItemRequest = new CRMDeleteRefItemRequest(getCRMCredentials());
		try{
			moCRMDeleteRefItemRequest.execute(refItem);
		}catch(Exception e){
			throw new RuntimeException("DeleteRefItemRequest: " + e);
		}
	}

	/**
	 * Company data comes straight from the CRM data source.
	 */
	public List<Company> getCompanyInstances(){
		return moCRMDataSource.getCompanyInstances();
	}
	
	public List getCompanyList(){
		return moCRMDataSource.getCompaniesList();
	}
	//-------------------------Reference Items ----------------------------------------------
	
	
	private GetMovementRequest moGetMovementRequest = null;
	
	/**
	 * One movement request serves single and batch fetches; M2CentralException reaches the caller
	 * unwrapped.
	 */
	public Movement getMovementRequest(String mvmtUid) throws M2CentralException{
		if (moGetMovementRequest == null)
			moGetMovementRequest = new GetMovementRequest(this);
		
			return moGetMovementRequest.execute(mvmtUid);
	
	}
	
	public Map getMovementsRequest(List mvmtUids) throws M2CentralException{
		if (moGetMovementRequest == null)
			moGetMovementRequest = new GetMovementRequest(this);
		
			return moGetMovementRequest.execute(mvmtUids);
	}

	/**
	 * Writes one client system event to CRM through a request built on first use.
	 */
	public void createClientSystemEvent(ClientSysEvent clientSysEvent){
		if (createClientSystemEvent == null)
			createClientSystemEvent = new CRMUpdateClientSystemEvents(getCRMCredentials() );
		try{
			createClientSystemEvent.execute(clientSysEvent);
		}catch(Exception e){
			throw new RuntimeException("GetMovementRequest: " + e);
		}
	}	
	
	private List assetStatuses = null;
	
	/**
	 * Fixed list of four statuses built on first use. Lookups by code ignore case, so "x" finds
	 * "Expired/Matured", and an unknown or null code gives null.
	 */
	public List getAssetStatuses(){
		if (assetStatuses == null) {
			assetStatuses = new ArrayList();
			assetStatuses.add(new AssetStatusImpl("A", "Active"));
			assetStatuses.add(new AssetStatusImpl("C", "Ceased"));
			assetStatuses.add(new AssetStatusImpl("S", "Suspended"));
			assetStatuses.add(new AssetStatusImpl("X", "Expired/Matured"));
		}
		
		return assetStatuses;
	}
	
	public AssetStatus getAssetStatusByCode(String sCode){
		AssetStatus oResult = null;
		
		List oList = getAssetStatuses();
		for (int i = 0; i < oList.size(); i ++){
			AssetStatus oAssetStatus = (AssetStatus)oList.get(i);
			if (oAssetStatus.getCode().equalsIgnoreCase(sCode)){
				oResult = oAssetStatus;
				break;
			}
		}
		
		return oResult;
	}
	
	private List quantityTypes = null;
	
	/**
	 * Fixed quantity types built on first use; the case-insensitive lookup below finds "Units" for
	 * "u".
	 */
	public List getQuantityTypes() {
	
		if (quantityTypes == null) {
			quantityTypes = new ArrayList();
			quantityTypes.add(new QuantityTypeImpl("U", "Units"));
			quantityTypes.add(new QuantityTypeImpl("F", "Amount-Currency"));
			quantityTypes.add(new QuantityTypeImpl("O", "Object-Single"));
			quantityTypes.add(new QuantityTypeImpl("C", "Contracts"));
		}
		
		return quantityTypes;
	}
	
	
	public QuantityType getQuantityTypeByCode(String sCode) {
		QuantityType oResult = null;
		
		List oList = getQuantityTypes();
		for (int i = 0; i < oList.size(); i ++){
			QuantityType x = (QuantityType)oList.get(i);
			if (x.getCode().equalsIgnoreCase(sCode)){
				oResult = x;
				break;
			}
		}
		
		return oResult;
	}
	
	private List couponTypes = null;
	
	/**
	 * Fixed coupon types; "z" finds "Zero Coupon".
	 */
	public List getCouponTypes() {
		
		if (couponTypes == null) {
			couponTypes = new ArrayList();
			couponTypes.add(new CouponTypeImpl("F", "Fixed%"));
			couponTypes.add(new CouponTypeImpl("V", "Variable%"));
			couponTypes.add(new CouponTypeImpl("L", "Linked%"));
			couponTypes.add(new CouponTypeImpl("Z", "Zero Coupon"));
		}
		
		return couponTypes;
		
	}
	
	public CouponType getCouponTypeByCode(String sCode){
		CouponType oResult = null;
		
		List oList = getCouponTypes();
		for (int i = 0; i < oList.size(); i ++){
			CouponType x = (CouponType)oList.get(i);
			if (x.getCode().equalsIgnoreCase(sCode)){
				oResult = x;
				break;
			}
		}
		
		return oResult;
	}
	

	private List interestCalculationMethods = null;
	
	/**
	 * Fixed list of five calculation methods keyed by code text; looking up "5" returns the
	 * "Actual/365" entry.
	 */
	public List getInterestCalculationMethods() {
		
		if (interestCalculationMethods == null) {
			interestCalculationMethods = new ArrayList();
			interestCalculationMethods.add(new InterestCalculationMethodImpl("1", "Actual/Actual"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("4", "Actual/350"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("5", "Actual/365"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("7", "30/360EU"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("8", "30/360US"));
		}
		
		return interestCalculationMethods;
		
	}
	
	
	
	
	
	public InterestCalculationMethod getInterestCalculationMethodByCode(String sCode){
		InterestCalculationMethod oResult = null;
		
		List oList = getInterestCalculationMethods();
		for (int i = 0; i < oList.size(); i ++){
			InterestCalculationMethod x = (InterestCalculationMethod)oList.get(i);
			if (x.getCode().equalsIgnoreCase(sCode)){
				oResult = x;
				break;
			}
		}
		
		return oResult;
	}
	
    //------ InterestPaymentFrequency code and description list held in an ArrayList
	private List interestPaymentFrequency = null;



    /**
     * Fixed payment frequencies built on first use; "q" finds "Quarterly".
     */
    public List getInterestPaymentFrequencys()

    {

        if (interestPaymentFrequency == null) {

            interestPaymentFrequency = new ArrayList();

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("Y", "Yearly"));

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("H", "Half Yearly"));

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("M", "Monthly"));

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("Q", "Quarterly"));

        }

        return interestPaymentFrequency;

    }



    public InterestPaymentFrequency getInterestPaymentFrequencyByCode(String sCode)

    {

        InterestPaymentFrequency oResult = null;

        List oList = getInterestPaymentFrequencys();



        for (int i = 0; i < oList.size(); i++) {

            InterestPaymentFrequency x = (InterestPaymentFrequency) oList.get(i);

            if (x.getCode().equalsIgnoreCase(sCode)) {

                oResult = x;

                break;

            }

        }



        return oResult;

    }



    //------ PriceType code and description list held in an ArrayList

    private List priceTypes = null;



    /**
     * Two price types whose name equals their code.
     */
    public List getPriceTypes()

    {

        if (priceTypes == null) {

            priceTypes = new ArrayList();

            priceTypes.add(new PriceTypeImpl("U", "U"));

            priceTypes.add(new PriceTypeImpl("P", "P"));

        }

        return priceTypes;

    }



    public PriceType getPriceTypeByCode(String sCode)

    {

        PriceType oResult = null;

        List oList = getPriceTypes();



        for (int i = 0; i < oList.size(); i++) {

            PriceType x = (PriceType) oList.get(i);

            if (x.getCode().equalsIgnoreCase(sCode)) {

                oResult = x;

                break;

            }

        }



        return oResult;

    }



    //------ AssetType

    public List getAssetTypes()

    {

        // Asset types come from the static AssetTypeImpl registry.
        return AssetTypeImpl.getInstances();

    }



    public AssetType getAssetTypeByUid(long uid)

    {

        return AssetTypeImpl.getByUID(uid);

    }



    //------ AssetClassificationScheme



    // Request to get all schemes for controller

    private ControllerGetClassificationSchemesRequest controllerGetSchemesRequest = new ControllerGetClassificationSchemesRequest();

    /**
     * Cached classification schemes keyed by M2 id as decimal text, so 15 becomes "15". HashMap
     * values have no set order, so lists built from it come out unordered.
     */
    private Map schemes = new HashMap();



    // Get all schemes for controller

    public synchronized List getAssetClassificationSchemesForController()

    {

        // Fetches every scheme for the controller, replaces the cache, notifies scheme listeners
        // and returns a copy of the cached values.
        try {

            List allSchemes = controllerGetSchemesRequest.getSchemesForController(msM2Token);

            // The clear comes after the fetch, so a failed fetch leaves the old cache intact.
            // Duplicate M2 ids keep the last scheme.
            schemes.clear();



            for (int i = 0; i < allSchemes.size(); i++) {

                AssetClassificationScheme scheme = (AssetClassificationScheme) allSchemes.get(i);

                schemes.put(scheme.getM2Id() + "", scheme);

            }

            notifyAssetClassificationSchemeListeners();

            return new ArrayList(schemes.values());

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getAssetClassificationSchemes: " + e);

        }

    }



    /**
     * A new list over the cache, so a caller can change it without touching the cache.
     */
    public List getCachedSchemes()

    {

        return new ArrayList(schemes.values());

    }



    /**
     * Returns null when no scheme with that M2 id is cached.
     */
    public AssetClassificationScheme getAssetClassificationSchemeByM2Id(long m2Id)

    {

        AssetClassificationScheme scheme = null;



        if (schemes != null) {

            scheme = (AssetClassificationScheme) schemes.get(m2Id + "");

        }

        return scheme;

    }



    // Request to update scheme for controller

    private ControllerUpdateClassificationScheme controllerUpdateSchemeRequest = new ControllerUpdateClassificationScheme();



    // Update scheme for controller

    public AssetClassificationScheme updateAssetClassificationScheme(AssetClassificationScheme scheme,

                                                                     List groupItemCreateList,

                                                                     List groupItemUpdateList,

                                                                     List groupItemDeleteList)

    {

        try {

            // The request takes the update list before the create list, so the two are passed in
            // the opposite order to this method's parameters.
            AssetClassificationScheme updatedScheme = controllerUpdateSchemeRequest.updateScheme(msM2Token,

                    scheme,

                    groupItemUpdateList,

                    groupItemCreateList,

                    groupItemDeleteList);

            // The scheme the server returns replaces the cached one before listeners are told.
            schemes.put(updatedScheme.getM2Id() + "", updatedScheme);

            notifyAssetClassificationSchemeListeners();



            return updatedScheme;

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("updateAssetClassificationScheme: " + e);

        }

    }



    // Request to delete scheme for controller

    private ControllerDeleteAssetClassificationSchemeRequest controllerDeleteSchemeRequest = new ControllerDeleteAssetClassificationSchemeRequest();



    // Delete scheme for controller

    public void deleteAssetClassificationScheme(AssetClassificationScheme scheme)

    {

        try {

            controllerDeleteSchemeRequest.deleteScheme(msM2Token, scheme);

            // The scheme leaves the cache only after the server delete succeeds.
            schemes.remove(scheme.getM2Id() + "");

            notifyAssetClassificationSchemeListeners();

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("deleteAssetClassificationScheme: " + e);

        }

    }



    // Request for setAssetClassification in controller's database

    private ControllerSetAssetClassificationRequest controllerSetAssetClassificationRequest = new ControllerSetAssetClassificationRequest();



    // Set AssetClassification in controller's database

    public AssetClassification setAssetClassification(AssetClassification assetClassification)

    {

        try {

            // Classification reads and writes for assets go straight to the controller with the M2
            // token and are not cached here.
            return controllerSetAssetClassificationRequest.setAssetClassification(assetClassification, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("setAssetClassification: " + e);

        }

    }



    // Request to getClassificationsForAsset from controller's database

    private ControllerGetClassificationsForAssetRequest controllerGetClassificationsForAssetRequest = new ControllerGetClassificationsForAssetRequest();



    // getClassificationsForAsset from controller's database

    public List getClassificationsForAsset(Asset asset)

    {

        try {

            return controllerGetClassificationsForAssetRequest.getClassificationsForAsset(asset, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    // Request to removeAssetClassification from controller's database

    private ControllerRemoveAssetClassificationRequest removeAssetClassificationRequest = new ControllerRemoveAssetClassificationRequest();



    // removeAssetClassification from controller's database

    public void removeAssetClassification(AssetClassification assetClassification)

    {

        try {

            removeAssetClassificationRequest.removeAssetClassification(assetClassification, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    private ControllerGetAssetClassificationsRequest getAssetClassificationsRequest = new ControllerGetAssetClassificationsRequest();



    // getAssetClassifications of a scheme from controller's database

    public List getAssetClassifications(AssetClassificationScheme assetClassificationScheme)

    {

        try {

            return getAssetClassificationsRequest.getAssetClassifications(assetClassificationScheme, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    public AssetClassification getAssetClassification(AssetClassificationScheme assetClassificationScheme,

                                                      long assetM2Id)

    {

        try {

            return getAssetClassificationsRequest.getAssetClassification(assetClassificationScheme,

                    assetM2Id,

                    msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    // retrieve the users in CRM database whose default scheme is the given classification scheme (by its M2 id)

    private CRMGetUsersWithDefaultSchemeRequest moCRMGetUsersWithDefaultSchemeRequest = null;



    public List getUsersWithDefaultScheme(AssetClassificationScheme scheme)

    {

        if (moCRMGetUsersWithDefaultSchemeRequest == null)

            moCRMGetUsersWithDefaultSchemeRequest = new CRMGetUsersWithDefaultSchemeRequest(getCRMCredentials());



        try {

            // Looks up users by the scheme's M2 id and returns their UIDs.
            moCRMGetUsersWithDefaultSchemeRequest.execute(scheme.getM2Id());

            return moCRMGetUsersWithDefaultSchemeRequest.getUserUIDList();

        }

        catch (Exception e) {

            throw new RuntimeException("getClientsWithDefaultScheme: " + e);

        }

    }



    //---------- Handling schemes notifications ----------//

    private List classificationSchemeObservers;



    public void addAssetClassificationSchemeListener(AssetClassificationSchemeListener listener)

    {

        if (classificationSchemeObservers == null) {

            classificationSchemeObservers = new ArrayList();

        }

        moLogger.debug("Adding classification scheme observer");

        classificationSchemeObservers.add(listener);

    }



    public void removeAssetClassificationSchemeListener(AssetClassificationSchemeListener listener)

    {

        if (classificationSchemeObservers != null) {

            classificationSchemeObservers.remove(listener);

        }

    }



    /**
     * Guards against re-entry: a listener that triggers another notification on the same thread
     * while this one runs gets a no-op, since the synchronized lock is re-entrant but the flag is
     * already set.
     */
    private boolean notifyingClassificationSchemeObservers = false;



    public synchronized void notifyAssetClassificationSchemeListeners()

    {

        if (!notifyingClassificationSchemeObservers) {

            notifyingClassificationSchemeObservers = true;



            moLogger.debug("Notifying Classification Scheme Observers");



            // Log time taken to notify observers

            long iStart = System.currentTimeMillis();



            if (classificationSchemeObservers != null) {

                for (int i = 0; i < classificationSchemeObservers.size(); i++) {

                    AssetClassificationSchemeListener observer = (AssetClassificationSchemeListener) classificationSchemeObservers.get(i);



                    // Each listener gets its own copy of the cached schemes.
                    observer.notifyMessage(new ArrayList(schemes.values()));

                }

            }



            long iFinish = System.currentTimeMillis();

            long iElapsed = iFinish - iStart;



            moLogger.debug("Notifying Classification Scheme Observers : " + iElapsed + " ms");

            notifyingClassificationSchemeObservers = false;

        }

    }



    private ControllerOwnerAccountCashBalanceDataRequest moControllerOwnerAccountCashBalanceDataRequest = null;



    public List getOwnerAccountCashBalancesForController(Currency valuationCurrency, Date asAtDate)

    {

        // Built on first use, then reused for every cash balance query.
        if (moControllerOwnerAccountCashBalanceDataRequest == null)

            moControllerOwnerAccountCashBalanceDataRequest = new ControllerOwnerAccountCashBalanceDataRequest();



        try {

            return moControllerOwnerAccountCashBalanceDataRequest.getControllerAccountCashBalance(msM2Token,

                    valuationCurrency,

                    asAtDate);

        }

        catch (Exception e) {

            throw new RuntimeException("getOwnerAccountCashBalancesForController: " + e);

        }

    }



    private CRMGetReportingCurrenciesRequest moCRMGetReportingCurrenciesRequest = null;



    public List getReportingCurrencies()

    {

        if (moCRMGetReportingCurrenciesRequest == null)

            moCRMGetReportingCurrenciesRequest = new CRMGetReportingCurrenciesRequest(getCRMCredentials());



        try {

            // Reporting currencies are fetched from CRM on every call.
            return moCRMGetReportingCurrenciesRequest.execute();

        }

        catch (Exception e) {

            moLogger.error(e.getMessage(), e);

            throw new RuntimeException("getReportingCurrencies: " + e);

        }

    }



    private CRMGetOwnerInfoRequest moCRMGetOwnerInfoRequest = null;



    /**
    * Retrieve a list of Owners held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param clientStatus
    * @return List of OwnerInfo
    */

    public List getOwnerInfo(RefItem inBranchOffice,

                             AgentBank havingAgentBank,

                             List belongingToExecutives,

                             ClientStatus clientStatus)

    {

        // The shorter form passes a null company id.
        return getOwnerInfo(inBranchOffice, havingAgentBank, belongingToExecutives, clientStatus, null);

    }



    /**
    * Retrieve a list of Owners held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param clientStatus
    * @param companyId
    * @return List of OwnerInfo
    */

    public List getOwnerInfo(RefItem inBranchOffice,

                             AgentBank havingAgentBank,

                             List belongingToExecutives,

                             ClientStatus clientStatus,

                             Long companyId)

    {

        // The request is built on first use and dropped after each successful call, so the next
        // call builds a fresh one. After a failure, the built request is kept and reused.
        if (moCRMGetOwnerInfoRequest == null)

            moCRMGetOwnerInfoRequest = new CRMGetOwnerInfoRequest(getCRMCredentials());



        try {

            List results = moCRMGetOwnerInfoRequest.execute(inBranchOffice,

                    havingAgentBank,

                    belongingToExecutives,

                    clientStatus,

                    companyId);



            moCRMGetOwnerInfoRequest = null;



            return results;

        }

        catch (Exception e) {

            throw new RuntimeException("getOwnerInfo: " + e);

        }

    }



    private CRMGetOwnerAccountInfoRequest moCRMGetOwnerAccountInfoRequest = null;



    /**
    * Retrieve a list of Owner accounts held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param filterOutNonActivatedAccounts
    * @param clientStatus
    * @return List of owner account info
    */

    public List getOwnerAccountInfo(RefItem inBranchOffice,

                                    AgentBank havingAgentBank,

                                    List belongingToExecutives,

                                    boolean filterOutNonActivatedAccounts,

                                    ClientStatus clientStatus)

    {

        return getOwnerAccountInfo(inBranchOffice,

                havingAgentBank,

                belongingToExecutives,

                filterOutNonActivatedAccounts,

                clientStatus,

                null);

    }



    /**
    * Retrieve a list of Owner accounts held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param filterOutNonActivatedAccounts
    * @param clientStatus
    * @param companyId
    * @return List of owner account info
    */

    public List getOwnerAccountInfo(RefItem inBranchOffice,

                                    AgentBank havingAgentBank,

                                    List belongingToExecutives,

                                    boolean filterOutNonActivatedAccounts,

                                    ClientStatus clientStatus,

                                    Long companyId)

    {

        // filterOutNonActivatedAccounts is fixed when the request is built. Since the request is
        // dropped after each success, a new call normally uses its own flag; after a failed call,
        // the next call reuses the earlier request and its flag.
        if (moCRMGetOwnerAccountInfoRequest == null)

            moCRMGetOwnerAccountInfoRequest = new CRMGetOwnerAccountInfoRequest(getCRMCredentials(),

                    filterOutNonActivatedAccounts);



        try {

            List results = moCRMGetOwnerAccountInfoRequest.execute(inBranchOffice,

                    havingAgentBank,

                    belongingToExecutives,

                    clientStatus,

                    companyId);



            moCRMGetOwnerAccountInfoRequest = null;



            return results;

        }

        catch (Exception e) {

            throw new RuntimeException("getOwnerAccountInfo: " + e);

        }

    }



    private ControllerOwnerAccountCashMovementsDataRequest moControllerOwnerAccountCashMovementsDataRequest = null;



    public List getOwnerAccountCashMovementsForController(CashMovementSearchCriteria searchCriteria)

    {

        // Cash movement and price performance requests are each built on first use and reused.
        if (moControllerOwnerAccountCashMovementsDataRequest == null)

            moControllerOwnerAccountCashMovementsDataRequest = new ControllerOwnerAccountCashMovementsDataRequest();



        try {

            return moControllerOwnerAccountCashMovementsDataRequest.getControllerAccountCashMovements(msM2Token,

                    searchCriteria);

        }

        catch (Exception e) {

            moLogger.error(e.getMessage(), e);

            throw new RuntimeException("getOwnerAccountCashMovementsForController: " + e);

        }

    }



    private ControllerOwnerAccountPricePerformanceDataRequest moControllerOwnerAccountPricePerformanceDataRequest = null;



    public List getOwnerAccountPricePerformanceForController(CashMovementSearchCriteria searchCriteria)

    {

        if (moControllerOwnerAccountPricePerformanceDataRequest == null)

            moControllerOwnerAccountPricePerformanceDataRequest = new ControllerOwnerAccountPricePerformanceDataRequest();



        try {

            return moControllerOwnerAccountPricePerformanceDataRequest.getControllerAccountPricePerformance(msM2Token,

                    searchCriteria);

        }

        catch (Exception e) {

            moLogger.error(e.getMessage(), e);

            throw new RuntimeException("getOwnerAccountPricePerformanceForController: " + e);

        }

    }



    // Request to get corporate action summaries for asset

    private ControllerGetCorporateActionSummariesRequest getCorporateActionSummariesRequest = new ControllerGetCorporateActionSummariesRequest();



    public List getCorporateActionSummaries(Asset asset)

    {

        try {

            return getCorporateActionSummariesRequest.getCorporateActionSummaries(asset, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getCorporateActionSummaries: " + e);

        }

    }



    // Request to get a corporate action by its source reference

    private ControllerGetCorporateActionRequest getCorporateActionRequest = new ControllerGetCorporateActionRequest();



    public CorporateAction getCorporateAction(String sourceRef)

    {

        try {

            return getCorporateActionRequest.getCorporateAction(sourceRef, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getCorporateAction: " + e);

        }

    }



    private ControllerGetExpiredAssetHoldings getExpiredAssetHoldings = new ControllerGetExpiredAssetHoldings();



    // Retrieve expired asset holding

    public List getExpiredAssetHoldings()

    {

        try {

            // Expired and future-expired holdings come straight from the controller with the M2
            // token.
            return getExpiredAssetHoldings.getExpiredAssetHoldings(msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getExpiredAssetHoldings: " + e);

        }

    }



    private ControllerGetFutureExpiredAssetHoldings getFutureExpiredAssetHoldings = new ControllerGetFutureExpiredAssetHoldings();



    // Retrieve future expired asset holding

    public List getFutureExpiredAssetHoldings(Date fromDate, Date toDate)

    {

        try {

            return getFutureExpiredAssetHoldings.getFutureExpiredAssetHoldings(fromDate, toDate, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getExpiredAssetHoldings: " + e);

        }

    }



    /**
     * The preference manager is static, shared by all instances and by every client and family
     * group they create.
     */
    public ClientPreferenceManager getClientPreferenceManager()

    {

        return clientPreferenceManager;

    }



    // Request to update client preferences

    private ControllerUpdateClientPreferences controllerUpdateClientPreferencesRequest = new ControllerUpdateClientPreferences();



    // Update client preferences

    public List updateClientPreferences(Client client,

                                        List create,

                                        List update,

                                        List delete)

    {

        try {

            // Here too the request takes update before create.
            return controllerUpdateClientPreferencesRequest.updateClientPreferences(msM2Token, client, update, create, delete);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("updateClientPreferences: " + e);

        }

    }



    // Request to getClientPreferences from controller's database

    private ControllerGetClientPreferences controllerGetClientPreferencesRequest = new ControllerGetClientPreferences();



    // getClientPreferences from controller's database

    public List getClientPreferences(Client client)

    {

        try {

            return controllerGetClientPreferencesRequest.getClientPreferences(msM2Token, client);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClientPreferences: " + e);

        }

    }



    // Request to get proposal info for mock holdings

    private ControllerGetProposalInfoForMockHoldings controllerGetProposalInfoForMockHoldingsRequest = new ControllerGetProposalInfoForMockHoldings();



    // Load the dummy country and authority data
    static {

        // Runs once when the class is initialised. The static lists it fills are declared above
        // it, so they already exist when it runs.
        initDummyCountryData();

        initDummyAuthorityData();

    }



    public List getProposalInfo(List mockHoldings)

    {

        try {

            // Sends the mock holdings with the M2 token and returns the proposal info the
            // controller gives back.
            return controllerGetProposalInfoForMockHoldingsRequest.getProposalInfo(msM2Token, mockHoldings);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getProposalInfoForMockHoldingsRequest: " + e);

        }

    }



    public String getServerVersion()

    {

        // Same approach as getDatabaseVersion, for the "Server_Version" parameter: fetch the token
        // if none is held, then read the cached parameter.
        if (msCRMToken == null || msCRMToken.length() == 0)

        // Get CRM Token if not yet held

        {

            msCRMToken = moCRMDataSource.getCRMToken();

            System.out.println("DBG:CRM server version token retrieved");

        }



        try {

            // get Server Version

            final CTRLParam param = getSystemParam("Server_Version");



            if (param == null) {

                return "Unavailable";

            }

            else {

                return param.getValue();

            }

        }

        catch (Exception e) {

            e.printStackTrace();

            return "Unavailable";

        }

    }



    /**
     * Setting an empty URL sends the next support login back to the first central step.
     */
    public void setCentralSvc(String centralSvc)

    {

        this.centralSvc = centralSvc;

    }



    public String getCentralSvc()

    {

        return centralSvc;

    }

}
