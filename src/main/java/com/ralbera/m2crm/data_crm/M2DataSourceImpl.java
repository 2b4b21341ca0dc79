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

public class M2DataSourceImpl implements M2DataSource , M2Login {
private CRMDataSource moCRMDataSource = null;
private boolean companySelected = false;

private static boolean mbCentralServiceIsAvailable = true;

/**
 * Appends one authority to the shared static list. There is no duplicate check, so repeated calls
 * with the same UID add repeated entries.
 */
private static void addAccessIdIssuingAuthorityData(String sUID, String sName)
{
	AccessIdIssuingAuthorityData oAuthority = new AccessIdIssuingAuthorityData(sUID, sName);
	moDummyAuthorityData.add(oAuthority);
}


/**
 * The capacity of 15 is only the initial sizing; the list grows past it as entries are added.
 */
private static final List moDummyAuthorityData = new ArrayList(15);
private static final ClientPreferenceManager clientPreferenceManager = new ClientPreferenceManager();

/**
 * Each call appends the two authorities again and returns the same shared list, not a copy.
 * Calling it more than once leaves duplicates.
 */
private static List initDummyAuthorityData()
{
	addAccessIdIssuingAuthorityData("76", "Valor");
	addAccessIdIssuingAuthorityData("75970", "ISIN");
	return moDummyAuthorityData;
}

/**
 * The list is static, so it is shared by every instance. The capacity of 250 is an initial size
 * for the roughly 240 entries below, not a limit.
 */
private static final List moDummyCountryData = new ArrayList(250);

private static void addCountryData(String sUID, String sName, String sISO3, String sISO2, String sCurrencyUID)
{
	Logger loLogger = Logger.getLogger(M2DataSourceImpl.class);

	// A currency UID of "0" means the country has no currency. It is stored as an empty string so
	// both list entries carry "" rather than "0". A null sCurrencyUID would throw here, so callers
	// must always pass a value.
	if(sCurrencyUID.equals("0"))
	{
		loLogger.debug("CountryData : " + sName + " Does NOT have a Currency");
		sCurrencyUID = "";
	}

	// The two constructors take their arguments in different orders: CountryData gets (UID, ISO3,
	// name, currency), and CountryImpl gets the same four plus ISO2 last. Keep that order if
	// either call is edited.
	CountryData oCountry = new CountryData(sUID, sISO3, sName, sCurrencyUID);
	// Every call appends to both static lists, so moDummyCountryData and moCountryList stay
	// index-aligned only while this is the sole writer. There is no duplicate check, so a second
	// run of the init appends every country again.
	moDummyCountryData.add(oCountry);

	CountryImpl oCountryImpl = new CountryImpl(sUID, sISO3, sName, sCurrencyUID, sISO2);
	moCountryList.add(oCountryImpl);
}

/**
 * Entries are added in alphabetical order of name, not by UID. For example, Guernsey (62702) sits
 * between Guam (383) and Guinea (385), and St Vincent (479) comes after Sri Lanka (494). Code that
 * needs UID order must sort.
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
	// An empty ISO3 code is passed through unchanged for territories without one. Lookups by ISO3
	// can therefore match "" for several entries.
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
 * Fills both country lists and returns the shared moDummyCountryData itself. Calling it twice
 * doubles every entry in both lists.
 */
private static List initDummyCountryData()
{
	initDummyCountryDataV2();

	return moDummyCountryData;
}
/**
 * This list is static and filled only through addCountryData. It stays empty until the country
 * init has run.
 */
private static final List moCountryList = new ArrayList(250);

/**
 * Returns the live static list, not a copy. Any change a caller makes is seen by every instance.
 */
public List getCountryList()
{
	return moCountryList;
}

private String msUserID = "";
private String msPassword = "";

//SUPPORT USER :
public boolean isSupportUser(){
	return msUserID.startsWith("m2");
}

/**
 * Returns controller names in list order, keeping any duplicates. An empty controllers list gives
 * an empty result. The ControllerLoginBean created first is only a placeholder, replaced on every
 * pass of the loop.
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
 * Only the first controller whose name equals controllerName is used, because the loop breaks
 * after it. Later controllers with the same name are ignored.
 */
public List<String> getControllerURLs(String controllerName){
	List<String> controllerURLs = new ArrayList<String>();
	ControllerLoginBean controller = new ControllerLoginBean();

	for(int i = 0; i< controllers.size(); i++)
	{
		controller = controllers.get(i);
		// A controller with a null name would throw here. A null controllerName simply never
		// matches, and the result is an empty list.
		if(controller.getName().equals(controllerName)){
			// The current URL is added before the previous one, so callers can treat index 0 as
			// the preferred URL. Either URL is skipped when null, so the result holds 0, 1 or 2
			// entries.
			if(controller.getCurrentServiceURL() !=null)
			controllerURLs.add(controller.getCurrentServiceURL()); //get the URL
			if(controller.getPreviousServiceURL() !=null)
			controllerURLs.add(controller.getPreviousServiceURL());
			break;
		}
	}
	return controllerURLs;
}

/**
 * A null or empty URL leaves the data source's URL unchanged and only raises noUrlIsSelected. A
 * non-empty URL is forwarded to moCRMDataSource, which must already be set, since it starts as
 * null.
 */
public void setCRMServerURL(String CRMServerUrl){
	if(CRMServerUrl != null && !CRMServerUrl.isEmpty()) {
		moCRMDataSource.setCRMServerURL(CRMServerUrl);
		// The flag is cleared only when a usable URL was actually passed on, so it always reflects
		// the most recent call.
		noUrlIsSelected = false;
	}
	else
		noUrlIsSelected = true;
}

/**
 * This list is filled elsewhere. The two controller lookups above read it in its stored order.
 */
private List <ControllerLoginBean> controllers = new ArrayList<ControllerLoginBean>();
private boolean notValidatedCentralSvc = true;
private String centralSvc = "";

private boolean noUrlIsSelected=false;

public String getApplicationVersion() {
		return CRMControl.getApplicationVersion();
		}

}
