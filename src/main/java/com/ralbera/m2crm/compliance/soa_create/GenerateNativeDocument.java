/*
 * Builds an XML data document from a template's variables and one client's CRM data, and hands it
 * to a native library that merges it into a Word template or sends mail. `getRequiredVariables`
 * asks the native library which tags a template uses, and returns them as `TemplateVariables`
 * entries with null values for the caller to fill. `generate` and the instance `sendEmail` both
 * run those variables through `buildXML`. `buildXML` dispatches on each variable name, writes
 * `m2Text` or `m2Table` elements under an `m2ExpData` root, and for simple text tags also
 * substitutes the value into an email body. Any problem found on the way is collected as a
 * message, and the whole run then stops with no document. The static `nativeUtils` handle is
 * shared by every instance and is set by `loadExternalLibrary`, so that call must come before any
 * native work.
 */
package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.RelatedInfoItem;
import com.ralbera.m2crm.data.SOATemplate;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.native_extern.DLLExportInterface;
import com.ralbera.m2crm.native_extern.ExternLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class GenerateNativeDocument {
	/**
	 * Shared parser for the tag list returned by the native library; the second argument (false)
	 * turns validation off.
	 */
	private static final SAXBuilder moSaxBuilder = new SAXBuilder(
			"org.apache.xerces.parsers.SAXParser", false);
	/**
	 * One outputter with default formatting, used both for the data document and for the
	 * attachment list, so both are serialised the same way.
	 */
	private static final XMLOutputter moOutputter = new XMLOutputter();

	/**
	 * Default width for the narrow advice columns (Date, Advice and, in the extended table, Qty
	 * and value) when the tag carries no width parameter. Columns given 0 get no width attribute
	 * at all.
	 */
	private static int ADVICE_SMALL_COL_WIDTH = 70;

	/**
	 * A non-null variable value supplied by the caller wins. A null value falls back to the
	 * executive's name, which is "" when the client has no executive.
	 */
	private static String getAdviceGiver(Client oClient, String sAdviceGiver) {
		if (sAdviceGiver == null) {
			return getExecutiveName(oClient);
		}

		return sAdviceGiver;
	}

	/**
	 * A non-null supplied value wins; otherwise the client's title, first name and surname are
	 * joined as in `getClientFullName`.
	 */
	private static String getAdviceRecipient(Client oClient,
			String sAdviceRecipient) {
		if (sAdviceRecipient == null) {
			return getClientFullName(oClient);
		}

		return sAdviceRecipient;
	}

	/**
	 * Asks the advisor web service for the record keyed by the executive's UID. The result is null
	 * when the client has no executive, and may also be null if the service finds no match.
	 */
	private AdvisorBean getAdvisor(Client client) {
		Executive oExecutive = client.getExecutive();

		if (oExecutive == null) {
			return null;
		}

		return WebServiceClientFactory.getAdvisorClient().getAdvisorByUid(
				oExecutive.getUIDAsLong());
	}

	/**
	 * Each call makes a remote lookup. The advisor's name is preferred; when the service returns
	 * no bean, the executive's first name and surname are joined with a single space. A client
	 * with no executive yields "".
	 */
	private static String getExecutiveName(Client oClient) {
		String sExecName = "";
		Executive oExecutive = oClient.getExecutive();

		if (oExecutive != null) {
			AdvisorBean advBean = WebServiceClientFactory.getAdvisorClient()
					.getAdvisorByUid(oExecutive.getUIDAsLong());

			if (advBean == null) {
				sExecName = oExecutive.getFirstName() + " "
						+ oExecutive.getSurname();
			} else {
				sExecName = advBean.getName();
			}
		}

		return sExecName;
	}

	/**
	 * The test is a plain substring search, so "width" anywhere in the tag text selects the parsed
	 * widths. Every other tag shares the single `defaultWidths` instance.
	 */
	private static TableWidthBean getWidthParameter(String variableTagData) {
		if (variableTagData.indexOf("width") > -1) {
			return TableWidthBean.buildFromInputString(variableTagData);
		} else {
			return TableWidthBean.defaultWidths;
		}
	}

	/**
	 * Every requested tag must still get an element, so a null value is written as empty text. The
	 * element is returned so callers can add attributes.
	 */
	private static Element addM2Text(Element oParentElement, String sID,
			String sValue) {
		Element oElement = new Element("m2Text");
		oElement.setAttribute("id", sID);

		if (sValue == null) {
			sValue = "";
		}

		oElement.setText(sValue);
		oParentElement.addContent(oElement);

		return oElement;
	}

	/**
	 * A width attribute is written only when width is above 0, so 0 (the two-argument overload)
	 * leaves the cell width to the generator.
	 */
	private static Element addElement(Element oParentElement, String sName,
			String sValue, int width) {
		Element oElement = new Element(sName);

		if (sValue == null) {
			sValue = "";
		}

		oElement.setText(sValue);
		if (width > 0) {
			oElement.setAttribute("width", width + "");
		}

		oParentElement.addContent(oElement);

		return oElement;
	}

	private static Element addElement(Element oParentElement, String sName,
			String sValue) {
		// Delegates with width 0, so no width attribute is written.
		return addElement(oParentElement, sName, sValue, 0);
	}

	/**
	 * Unlike `addElement`, any non-zero width is written here, including a negative one.
	 */
	private static Element addTDElement(Element oParentElement, String sValue,
			int iWidth) {
		Element oElement = addElement(oParentElement, "td", sValue);

		if (iWidth != 0) {
			oElement.setAttribute("width", iWidth + "");
		}

		return oElement;
	}

	/**
	 * Adds a class attribute such as "RA", which this file puts on right-aligned numeric cells.
	 */
	private static Element addTDElement(Element oParentElement, String sValue,
			int iWidth, String sClass) {
		Element oElement = addTDElement(oParentElement, sValue, iWidth);
		oElement.setAttribute("class", sClass);

		return oElement;
	}// addTDElement

	/**
	 * Bare container element such as `m2Table` or `tr`, with no text.
	 */
	private static Element addElement(Element oParentElement, String sName) {
		Element oElement = new Element(sName);
		oParentElement.addContent(oElement);

		return oElement;
	}

	/**
	 * The separator is inserted only when the existing text is non-empty, and a blank addition is
	 * dropped entirely. Example: ("Mr", " ", "John") gives "Mr John", ("", "\n", "1 Main St")
	 * gives "1 Main St", and ("Mr", " ", "  ") stays "Mr". A null sValueToAdd throws from `trim`.
	 */
	private static String addValue(String sValue, String sSeparator,
			String sValueToAdd) {
		String sSpace = "";

		if (sValue.length() > 0) {
			sSpace = sSeparator;
		}

		if (sValueToAdd.trim().length() == 0) {
			return sValue;
		}

		return sValue + sSpace + sValueToAdd;
	}

	/**
	 * The title is turned into a string with + "", then first name and surname are added with
	 * `addValue`, so blank parts leave no double spaces. Example: "Mr", "", "Smith" gives "Mr
	 * Smith".
	 */
	private static String getClientFullName(Client oClient) {
		String sResult = "";

		if (oClient.getTitle() != null) {
			sResult = oClient.getTitle() + "";
		}

		sResult = addValue(sResult, " ", oClient.getFirstName());
		sResult = addValue(sResult, " ", oClient.getSurname());

		return sResult;
	}

	/**
	 * The five entity type codes, or a client whose title, first name and surname are all empty,
	 * get the person name followed by a newline and the account name. Others get only the person
	 * name. With all three name parts empty, `addValue` skips the newline, so the result is just
	 * `getName()`.
	 */
	private static String getClientNameConditional1(Client client) {

		String sResult = "";

		RefItem ref = client.getClientType();
		// `getClientType()` must not be null here. Title, first name and surname must also be
		// non-null, because `length()` is called on each.
		if (ref.getCode().equals("CHAR") || ref.getCode().equals("ASSOC")
				|| ref.getCode().equals("COY") || ref.getCode().equals("PSHIP")
				|| ref.getCode().equals("TRUST")
				|| (client.getTitle().length() == 0
						&& client.getFirstName().length() == 0 && client
						.getSurname().length() == 0)) {
			sResult = getClientFullName(client);
			sResult = addValue(sResult, "\n", client.getName());
		} else {
			sResult = getClientFullName(client);
		}

		return sResult;
	}

	/**
	 * Same test as `getClientNameConditional1`, but the entity branch returns only the account
	 * name. A blank account name gives "".
	 */
	private static String getClientNameConditional2(Client client) {

		String sResult = "";

		RefItem ref = client.getClientType();
		if (ref.getCode().equals("CHAR") || ref.getCode().equals("ASSOC")
				|| ref.getCode().equals("COY") || ref.getCode().equals("PSHIP")
				|| ref.getCode().equals("TRUST")
				|| (client.getTitle().length() == 0
						&& client.getFirstName().length() == 0 && client
						.getSurname().length() == 0)) {
			sResult = addValue(sResult, " ", client.getName());
		} else {
			sResult = getClientFullName(client);
		}

		return sResult;
	}

	/**
	 * Title and surname only, e.g. "Mrs Jones"; a blank surname leaves just the title.
	 */
	private static String getClientTitleSurname(Client oClient) {
		String sResult = "";

		if (oClient.getTitle() != null) {
			sResult = oClient.getTitle() + "";
		}

		sResult = addValue(sResult, " ", oClient.getSurname());

		return sResult;
	}

	/**
	 * Builds a newline-separated address: lines one to three, town, then state and postcode joined
	 * by a space on one line. Blank parts are skipped, so no empty lines appear. Example: "1 Main
	 * St", "", "", "Springfield", "ST", "1234" gives "1 Main St\nSpringfield\nST 1234". A client
	 * with no address gives "".
	 */
	private static String getClientAddress(Client oClient) {
		String sResult = "";
		Address oAddress = oClient.getAddress();

		if (oAddress != null) {
			sResult = addValue(sResult, "\n", oAddress.getLine1());
			sResult = addValue(sResult, "\n", oAddress.getLine2());
			sResult = addValue(sResult, "\n", oAddress.getLine3());
			sResult = addValue(sResult, "\n", oAddress.getTownCity());

			// `getStateProvince()` is the base string here, so it must not be null.
			String sStateAndZip = addValue(oAddress.getStateProvince(), " ",
					oAddress.getZipPostcode());
			sResult = addValue(sResult, "\n", sStateAndZip);
		}

		return sResult;
	}

	/**
	 * Same text as `getClientAddress`, plus the country name as a final line when both an address
	 * and a country exist.
	 */
	private static String getClientAddressFull(Client oClient) {
		String sResult = getClientAddress(oClient);
		Address oAddress = oClient.getAddress();

		if (oAddress != null) {
			Country oCountry = oAddress.getCountry();

			if (oCountry != null) {
				sResult = addValue(sResult, "\n", oCountry.getName());
			}
		}

		return sResult;
	}

	/**
	 * Collects declaration texts from every event's related-info items named "Declaration". Each
	 * short form is replaced by the text of the DECLAR system setting with that name, or kept as
	 * it is when none matches. Duplicates collapse in the HashSet, whose iteration order is not
	 * defined, so the order of declarations in the output can vary. A null list adds no element at
	 * all.
	 */
	private static void addAdviceDeclarations(Element oRoot, List oEventList) {
		String sResult = "";

		if (oEventList == null)
			return;

		Set declarations = new HashSet();

		for (int i = 0; i < oEventList.size(); i++) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(i);
			List relatedInfoList = oEvent.getRelatedInfoItems();

			if (relatedInfoList == null) {
				continue;
			}
			// The settings list and the name-to-text map are rebuilt for every event that has
			// related info, although they depend only on the system settings.
			List oSystemSettings = CRMControl.getDataSource()
					.getSystemSettings();
			Map oDeclarations = new HashMap();

			for (int k = 0; k < oSystemSettings.size(); k++) {

				SystemSetting oSetting = (SystemSetting) oSystemSettings.get(k);
				if (oSetting.getType().getCode().equals("DECLAR")) {
					oDeclarations.put(oSetting.getName(), oSetting.getText());
				}
			}

			for (int j = 0; j < relatedInfoList.size(); j++) {
				RelatedInfoItem relatedInfo = (RelatedInfoItem) relatedInfoList
						.get(j);

				if (relatedInfo.getName().equals("Declaration")) {
					String sShortFormText = relatedInfo.getValue();

					if (oDeclarations.containsKey(sShortFormText)) {
						declarations.add(oDeclarations.get(sShortFormText));
					} else {
						declarations.add(sShortFormText);
					}
				}
			}
		}

		Iterator iter = declarations.iterator();

		while (iter.hasNext()) {
			// Separates declarations by a blank line ("\n\n"); the first one gets no leading
			// separator.
			sResult = addValue(sResult, "\n\n", (String) iter.next());
		}

		addM2Text(oRoot, "m2AdviceDeclarations", sResult);
	}

	/**
	 * Created on first use and then reused for later portfolio tags on this same instance.
	 */
	private M2PortfolioTable portfolioTable = null;

	private void addPortfolioTable(Element oRoot, Client client) {
		if (portfolioTable == null) {
			portfolioTable = new M2PortfolioTable();
		}

		// `buildTable` writes its own elements into oRoot; a false return means no table, and
		// placeholder text is added under the fixed id `m2PortfolioTable`.
		if (!portfolioTable.buildTable(client, oRoot)) {
			addM2Text(oRoot, "m2PortfolioTable",
					"[THIS CLIENT'S PORTFOLIO IS NOT CURRENTLY AVAILABLE IN M2]");
		}
	}

	/**
	 * An empty product list writes an empty `m2Text` under variableName ("m2MandateProducts" or
	 * "m2MandateTable"). Otherwise the full tag text and its width parameter go to a new
	 * `M2MandateProducts` builder. soaProducts must be non-null whenever one of these tags
	 * appears.
	 */
	private void addMandateProducts(Element oRoot, Client client,
			List<MandateSoaProductGroupBean> soaProducts, String variableName,
			String variableTagData) {

		if (soaProducts.size() == 0) {
			addM2Text(oRoot, variableName, "");
		} else {
			M2MandateProducts productTable = new M2MandateProducts();
			productTable.buildTable(client, oRoot, soaProducts, variableTagData,
					getWidthParameter(variableTagData));
		}

	}

	/**
	 * Four-column advice table: Date, Product, Advice and Advice Reason. The full tag text becomes
	 * the table id, and a header row of class HEADER is followed by one row per event in list
	 * order.
	 */
	private static void addAdviceEventTable(Element oRoot,
			List oEventList, String variableName) {
		TableWidthBean tableWidth = getWidthParameter(variableName);

		if (!tableWidth.hasColumnWidths()) {
			// No width parameter in the tag gives {70, 0, 70, 0}: the date and advice columns are
			// fixed, and the product and reason columns carry no width attribute.
			tableWidth = new TableWidthBean(new int[] { ADVICE_SMALL_COL_WIDTH,
					0, ADVICE_SMALL_COL_WIDTH, 0 });
		}

		// Both the underscore and hyphen spellings switch on top padding, which is passed on as
		// top_pad="on".
		boolean includeTopPadding = variableName.indexOf("top_pad=on") > -1
				|| variableName.indexOf("top-pad=on") > -1;

		Element oTableElement = addElement(oRoot, "m2Table");
		oTableElement.setAttribute("id", variableName);
		oTableElement.setAttribute("border", "0");

		if (includeTopPadding) {
			oTableElement.setAttribute("top_pad", "on");
		}

		Element oHeaderElement = addElement(oTableElement, "tr");
		oHeaderElement.setAttribute("class", "HEADER");

		addTDElement(oHeaderElement, "Date", tableWidth.getColumnWidth(0, 4));
		addTDElement(oHeaderElement, "Product",
				tableWidth.getColumnWidth(1, 4));
		addTDElement(oHeaderElement, "Advice", tableWidth.getColumnWidth(2, 4));
		addTDElement(oHeaderElement, "Advice Reason",
				tableWidth.getColumnWidth(3, 4));

		for (int i = 0; i < oEventList.size(); i++) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(i);
			// The date is formatted by `M2Formatter`, and the advice column shows the name of the
			// advice type's setting.
			String sDate = M2Formatter.formatDate(oEvent.getDate());
			String sProduct = oEvent.getAssetOrProductName();
			String sAdvice = oEvent.getAdviceType().getSettingName();
			String sAdviceReason = oEvent.getNotes();

			Element oRowElement = addElement(oTableElement, "tr");
			addElement(oRowElement, "td", sDate,
					tableWidth.getColumnWidth(0, 4));
			addElement(oRowElement, "td", sProduct,
					tableWidth.getColumnWidth(1, 4));
			addElement(oRowElement, "td", sAdvice,
					tableWidth.getColumnWidth(2, 4));
			addElement(oRowElement, "td", sAdviceReason,
					tableWidth.getColumnWidth(3, 6));
		}
	}

	/**
	 * Six-column version of `addAdviceEventTable` that adds Qty and a value column, both
	 * right-aligned with class RA. The default widths are set before any cell is written, so
	 * header and rows always share them.
	 */
	private static void addExtendedAdviceEventTable(Element oRoot,
			List oEventList, String variableName) {
		boolean includeTopPadding = variableName.indexOf("top_pad=on") > -1
				|| variableName.indexOf("top-pad=on") > -1;
		TableWidthBean tableWidth = getWidthParameter(variableName);

		Element oTableElement = addElement(oRoot, "m2Table");
		oTableElement.setAttribute("id", variableName);
		oTableElement.setAttribute("border", "0");

		if (includeTopPadding) {
			oTableElement.setAttribute("top_pad", "on");
		}

		Element oHeaderElement = addElement(oTableElement, "tr");
		oHeaderElement.setAttribute("class", "HEADER");

		if (!tableWidth.hasColumnWidths()) {
			// Default widths {70, 0, 70, 70, 70, 0}: only the product and reason columns are left
			// without a width.
			tableWidth = new TableWidthBean(new int[] { ADVICE_SMALL_COL_WIDTH,
					0, ADVICE_SMALL_COL_WIDTH, ADVICE_SMALL_COL_WIDTH,
					ADVICE_SMALL_COL_WIDTH, 0 });
		}

		addTDElement(oHeaderElement, "Date", tableWidth.getColumnWidth(0, 6));
		addTDElement(oHeaderElement, "Product",
				tableWidth.getColumnWidth(1, 6));
		addTDElement(oHeaderElement, "Advice", tableWidth.getColumnWidth(2, 6));
		addTDElement(oHeaderElement, "Qty", tableWidth.getColumnWidth(3, 6),
				"RA");

		// The header is "Approx Value" unless the first event carries a currency, in which case
		// the final assignment leaves it as "Cost".
		String sValueColumnTitle = "Approx Value";

		if (oEventList.size() > 0) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(0);

			if (oEvent.getCurrency() != null) {
				sValueColumnTitle = "Approx " + oEvent.getCurrency().getCode();
				sValueColumnTitle="Cost";
			}
		}

		addTDElement(oHeaderElement, sValueColumnTitle,
				tableWidth.getColumnWidth(4, 6), "RA");
		addTDElement(oHeaderElement, "Advice Reason",
				tableWidth.getColumnWidth(5, 6));

		for (int i = 0; i < oEventList.size(); i++) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(i);
			String sDate = M2Formatter.formatDate(oEvent.getDate());
			String sProduct = oEvent.getAssetOrProductName();
			String sAdvice = oEvent.getAdviceType().getSettingName();
			String sQuantity = oEvent.getQuantity();
			String sValue = oEvent.getValue();
			// The raw value string is reformatted by `M2Formatter.formatQuantity` before it is
			// written; the quantity is written unformatted.
			sValue = M2Formatter.formatQuantity(sValue);

			String sAdviceReason = oEvent.getNotes();
			Element oRowElement = addElement(oTableElement, "tr");
			addElement(oRowElement, "td", sDate,
					tableWidth.getColumnWidth(0, 6));
			addElement(oRowElement, "td", sProduct,
					tableWidth.getColumnWidth(1, 6));
			addElement(oRowElement, "td", sAdvice,
					tableWidth.getColumnWidth(2, 6));

			Element oQtyElement = addElement(oRowElement, "td",
					sQuantity, tableWidth.getColumnWidth(3, 6));
			oQtyElement.setAttribute("class", "RA");

			Element oValueElement = addElement(oRowElement, "td",
					sValue, tableWidth.getColumnWidth(4, 6));
			oValueElement.setAttribute("class", "RA");
			addElement(oRowElement, "td", sAdviceReason,
					tableWidth.getColumnWidth(5, 6));
		}
	}

	/**
	 * Writes the latest event date as formatted text. Since `after` is strict, the earliest of
	 * equal dates is kept, which gives the same text. An empty list gives an empty `m2AdviceDate`.
	 */
	private static void addAdviceDate(Element oRoot, List oEventList) {
		Date oDate = null;

		for (int i = 0; i < oEventList.size(); i++) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(i);

			if ((oDate == null) || oEvent.getDate().after(oDate)) {
				oDate = oEvent.getDate();
			}
		}

		String sDate = "";

		if (oDate != null) {
			sDate = M2Formatter.formatDate(oDate);
		}

		addM2Text(oRoot, "m2AdviceDate", sDate);
	}

	/**
	 * Returns the event with the strictly latest date; on ties the first in list order wins, and
	 * an empty list gives null.
	 */
	private static AdviceGivenEvent getLatestAdviceEvent(List oEventList) {
		AdviceGivenEvent oResult = null;

		for (int i = 0; i < oEventList.size(); i++) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(i);

			if ((oResult == null) || oEvent.getDate().after(oResult.getDate())) {
				oResult = oEvent;
			}
		}

		return oResult;
	}

	/**
	 * Describes how the latest advice was given. The method's setting text is used, or the setting
	 * name when that text is blank. When the method has no setting, the name the method itself
	 * reports is used. No events give "".
	 */
	private static void addAdviceModeDesc(List oMessages, Element oRoot,
			List oEventList) {
		AdviceGivenEvent oEvent = getLatestAdviceEvent(oEventList);
		String sDescription = "";

		if (oEvent != null) {
			SystemSetting oAdviceMethod = oEvent.getAdviceMethod().getSetting();

			if (oAdviceMethod != null) {
				sDescription = oAdviceMethod.getText();

				if (sDescription.trim().length() == 0) {
					sDescription = oAdviceMethod.getName();
				}
			} else {
				String sName = oEvent.getAdviceMethod().getSettingName();
				sDescription = sName;
			}
		}

		addM2Text(oRoot, "m2AdviceModeDesc",
				sDescription);
	}

	/**
	 * Uses `getDateTime` rather than `getDate` and formats with the 24-hour HH:mm pattern, so an
	 * event at 2:05 pm writes "14:05".
	 */
	private static void addAdviceTime(Element oRoot, List oEventList) {
		Date oDateTime = null;

		for (int i = 0; i < oEventList.size(); i++) {
			AdviceGivenEvent oEvent = (AdviceGivenEvent) oEventList.get(i);

			if ((oDateTime == null)
					|| oEvent.getDateTime().after(oDateTime)) {
				oDateTime = oEvent.getDateTime();
			}
		}

		String sTime = "";

		if (oDateTime != null) {
			sTime = moTimeFormat.format(oDateTime);
		}

		addM2Text(oRoot, "m2AdviceTime", sTime);
	}

	private static final SimpleDateFormat moTimeFormat = new SimpleDateFormat(
			"HH:mm");

	/**
	 * No element is added when the client has no profile update event, so the tag then gets no
	 * `m2Text` at all.
	 */
	private static void addLastProfileUpdateDate(Element oRoot, Client oClient) {
		ProfileUpdateEvent oProfileUpdateEvent = oClient
				.getLatestProfileUpdateEvent();

		if (oProfileUpdateEvent != null) {
			addM2Text(oRoot, "m2LastProfileUpdateDate",
					M2Formatter.formatDate(oProfileUpdateEvent.getDate()));
		}
	}

	/**
	 * Fails only when exactly one of '<' and '>' is present (XOR). Example:
	 * "m2ProfileTable<Assets" fails, while "m2ProfileTable" and "m2ProfileTable<Assets>" pass. The
	 * order of the brackets is not checked.
	 */
	private static boolean validateProfileTableTag(List oMessages,
			String sVariableName) {

		int iChevron1 = sVariableName.indexOf("<");
		int iChevron2 = sVariableName.lastIndexOf(">");

		if ((iChevron1 != -1) ^ (iChevron2 != -1)) {
			oMessages.add("Invalid m2ProfileTable Tag format detected ["
					+ sVariableName + "]");
			return false;
		}

		return true;
	}

	/**
	 * Same bracket test as for profile tables, then the same XOR test for '{' and '}'. Each
	 * failure adds a message, which later stops the document.
	 */
	private static boolean validateClientTextTag(List oMessages,
			String sVariableName) {

		int iChevron1 = sVariableName.indexOf("<");
		int iChevron2 = sVariableName.lastIndexOf(">");

		if ((iChevron1 != -1) ^ (iChevron2 != -1)) {
			oMessages.add("Invalid m2ClientText Tag format detected ["
					+ sVariableName + "]");
			return false;
		}

		int iCurly1 = sVariableName.indexOf("{");
		int iCurly2 = sVariableName.lastIndexOf("}");

		if ((iCurly1 != -1) ^ (iCurly2 != -1)) {
			oMessages.add("Invalid m2ClientText Tag format detected ["
					+ sVariableName + "]");
			return false;
		}

		return true;
	}

	/**
	 * Returns the text between the first '<' and the last '>', or "" when either is missing.
	 * Example: "m2ProfileTable<Assets>optional" gives "Assets", and "m2ClientText<Intro>" gives
	 * "Intro".
	 */
	private static String getVariableParameters(String sVariableName) {
		String sResult = "";

		int iChevron1 = sVariableName.indexOf("<");
		int iChevron2 = sVariableName.lastIndexOf(">");

		if ((iChevron1 != -1) && (iChevron2 != -1)) {
			sResult = sVariableName.substring(iChevron1 + 1, iChevron2);
		}

		return sResult;
	}

	/**
	 * Linear search over all profile categories; the first one whose insert tag name equals sTag
	 * is returned, or null when none matches.
	 */
	private static ProfileCategory getProfileCategoryByTag(String sTag) {
		ProfileCategory oResult = null;
		List oList = CRMControl.getDataSource().getProfileCategories();

		for (int i = 0; i < oList.size(); i++) {
			ProfileCategory oProfileCategory = (ProfileCategory) oList.get(i);

			if (oProfileCategory.getInsertTagName().equals(sTag)) {
				oResult = oProfileCategory;
				break;
			}
		}

		return oResult;
	}

	/**
	 * The text inside <> names a profile category. Each of the client's profiles in that category
	 * gets its own table with the same id. When none match, the result depends on the optional
	 * flag and on whether the category exists at all.
	 */
	private static void addProfileTable(List oMessages, Element oRoot,
			String sVariableName, Client oClient) {
		if (!validateProfileTableTag(oMessages, sVariableName)) {
			return;
		}

		// Matched case-insensitively against the lowercased tag, e.g.
		// "m2ProfileTable<Assets>Optional".
		boolean optional = sVariableName.toLowerCase().indexOf(">optional") > -1;
		TableWidthBean widthParam = getWidthParameter(sVariableName);

		String sInsertTagTag = getVariableParameters(sVariableName).trim();

		List oList = oClient.getClientProfiles();

		List<ClientProfile> clientProfiles = new ArrayList<ClientProfile>();

		for (int i = 0; i < oList.size(); i++) {
			ClientProfile oTest = (ClientProfile) oList.get(i);

			if (oTest.getProfileCategory().getInsertTagName()
					.equals(sInsertTagTag)) {
				clientProfiles.add(oTest);
			}
		}

		if (clientProfiles.size() == 0) {
			if (optional) {
				// An optional tag with no matching profile writes empty text and adds no message.
				addM2Text(oRoot, sVariableName, "");
				return;
			}

			ProfileCategory oProfileCategory = getProfileCategoryByTag(sInsertTagTag);

			if (oProfileCategory == null) {
				// An unknown category is reported as a message, which stops the whole document in
				// `buildXML`.
				oMessages.add("Profile Category with an Insert Tag of \""
						+ sInsertTagTag + "\" does not exist.");
			} else {
				// A known category with no client data gets a one-row, one-cell table stating that
				// no details are held, using the category's border setting.
				Element oTableElement = addElement(oRoot, "m2Table");
				oTableElement.setAttribute("id", sVariableName);
				oTableElement.setAttribute("border",
						"" + oProfileCategory.getTableBorder());

				Element oRowElement = addElement(oTableElement,
						"tr");
				addTDElement(oRowElement,
						"We hold no details from you for this Profile Category",
						widthParam.getColumnWidth(0, 1));
			}
		} else {
			for (ClientProfile clientProfile : clientProfiles) {
				addProfileTable(oRoot, clientProfile, sVariableName, widthParam);
			}
		}
	}

	/**
	 * Writes one profile as a table: an optional label row, an optional column-title row, the data
	 * rows, then an optional totals row. name_label=off (or name-label=off, any case) suppresses
	 * the label row.
	 */
	private static void addProfileTable(Element oRoot,
			ClientProfile oClientProfile, String sVariableName,
			TableWidthBean widthParam) {
		if (oClientProfile == null) {
			return;
		}

		boolean nameLabel = (sVariableName.toLowerCase().indexOf(
				"name_label=off") == -1)
				&& (sVariableName.toLowerCase().indexOf("name-label=off") == -1);

		ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();

		Element oTableElement = addElement(oRoot, "m2Table");
		oTableElement.setAttribute("id", sVariableName);
		oTableElement.setAttribute("border",
				"" + oProfileCategory.getTableBorder());

		// The header and totals rows size their cells by the category's column count, while each
		// data row uses its own value count.
		int columnCount = oProfileCategory.getColumnCount();

		if (oProfileCategory.isMultiples() && nameLabel) {
			String multipleLabel = oClientProfile.getMultiplesLabel();

			// The label row needs a non-empty multiples label. The label goes in the first cell
			// and the remaining cells are blank, so the row still spans every column.
			if ((multipleLabel != null) && (multipleLabel.length() > 0)) {
				Element oHeaderElement = addElement(oTableElement,
						"tr");
				oHeaderElement.setAttribute("class", "SIMPLEBOLD");

				for (int iColumn = 0; iColumn < columnCount; iColumn++) {
					int cellWidth = widthParam.getColumnWidth(iColumn,
							columnCount);

					if (iColumn == 0) {
						addElement(oHeaderElement, "td",
								multipleLabel, cellWidth);
					} else {
						addElement(oHeaderElement, "td", "",
								cellWidth);
					}
				}
			}
		}

		if (oProfileCategory.getPrintColTitles()) {
			Element oHeaderElement = addElement(oTableElement,
					"tr");
			oHeaderElement.setAttribute("class", "HEADER");

			for (int iColumn = 0; iColumn < columnCount; iColumn++) {
				ProfileColumn oColumn = oProfileCategory.getColumn(iColumn);
				int cellWidth = widthParam
						.getColumnWidth(iColumn, columnCount);

				Element oTDElement = addElement(oHeaderElement,
						"td", oColumn.getTitle(), cellWidth);

				if (oColumn.getType().isNumeric()) {
					oTDElement.setAttribute("class", "RA");
				}
			}// end for columns
		}

		for (int iRow = 0; iRow < oClientProfile.getRowCount(); iRow++) {
			Element oRowElement = addElement(oTableElement, "tr");
			ProfileRow oRow = oClientProfile.getRow(iRow);

			for (int iValue = 0; iValue < oRow.getValueCount(); iValue++) {
				// The column type comes from the category at the same index, so every value index
				// must have a matching category column.
				ProfileColumn oColumn = oProfileCategory.getColumn(iValue);
				int cellWidth = widthParam.getColumnWidth(iValue,
						oRow.getValueCount());

				String sValue = oRow.getValue(iValue).getValue();

				// Numeric values are reformatted without decimals and right-aligned; empty values
				// pass through unchanged.
				if (oColumn.getType().isNumeric()) {
					sValue = formatProfileColumnNumeric(sValue);
				}

				Element oTDElement = addElement(oRowElement, "td",
						sValue, cellWidth);

				if (oColumn.getType().isNumeric()) {
					oTDElement.setAttribute("class", "RA");
				}
			}
		}

		if (oClientProfile.hasTotalColumns()) {
			Element oTotalElement = addElement(oTableElement, "tr");
			oTotalElement.setAttribute("class", "TOTALS");

			for (int iColumn = 0; iColumn < columnCount; iColumn++) {
				ProfileColumn oColumn = oProfileCategory.getColumn(iColumn);

				String sTotalValue = "";

				// Columns with totals show the column total, formatted without decimals. The first
				// column shows "TOTAL" only when it has no total of its own, and all other columns
				// stay blank.
				if (oColumn.getType().isNumericWithTotal()) {
					sTotalValue = formatProfileColumnNumeric(oClientProfile
							.getColumnTotal(iColumn)
							+ "");
				} else if (iColumn == 0) {
					sTotalValue = "TOTAL";
				}

				int cellWidth = widthParam
						.getColumnWidth(iColumn, columnCount);

				Element oTDElement = addElement(oTotalElement,
						"td", sTotalValue, cellWidth);

				if (oColumn.getType().isNumeric()) {
					oTDElement.setAttribute("class", "RA");
				}
			}
		}
	}

	/**
	 * Finds the DOCVAR system setting whose template tag equals the text inside <>. That parameter
	 * is not trimmed here, unlike in profile tags. The client's override text replaces the setting
	 * text when one exists, and an unknown tag adds a message that stops the document.
	 */
	private static void addClientText(List oMessages, Element oRoot,
			String sVariableName, Client oClient) {
		if (!validateClientTextTag(oMessages, sVariableName)) {
			return;
		}

		String sSettingTag = getVariableParameters(sVariableName);
		Setting oSystemSetting = null;

		RefItem oDocVarType = CRMControl.getDataSource().getRefItem("SETTYPE",
				"DOCVAR");
		List oList = CRMControl.getDataSource().getSystemSettings(
				oDocVarType);

		for (int i = 0; i < oList.size(); i++) {
			Setting oTest = (Setting) oList.get(i);

			if (oTest.getTemplateTag().equals(sSettingTag)) {
				oSystemSetting = oTest;
				break;
			}
		}

		String sClientText = "";

		if (oSystemSetting == null) {
			oMessages.add("Template tag does not exist [" + sVariableName
					+ "] check \"settings\" for valid tags");

			return;
		}

		sClientText = oSystemSetting.getText();
		SettingOverride oOverride = oClient.getSettingOverride(oSystemSetting);

		if (oOverride != null) {
			sClientText = oOverride.getText();
		}

		addM2Text(oRoot, sVariableName, sClientText);
	}

	/**
	 * Central builder. It walks every variable and adds one or more elements per tag to the
	 * `m2ExpData` root. For plain text tags it also replaces "[name]" in emailText with the same
	 * value. It returns the serialised XML, or null after showing the collected messages.
	 * emailBuilder receives the substituted text only on success.
	 */
	private String buildXML(User oUser, Client oClient,
			TemplateVariables oVariables,
			List<MandateSoaProductGroupBean> soaProducts, String emailText,
			StringBuilder emailBuilder, boolean isHTMLEmail) {
		if (emailText == null) {
			emailText = "";
		}

		List oMessages = new ArrayList();
		String sResult = "";

		Document oDocument = new Document();
		Element oRoot = new Element("m2ExpData");
		oDocument.setRootElement(oRoot);

		// The executive's email is taken from the advisor record, or else from a user-detail
		// lookup by the executive's UID. Any exception, including one from a client with no
		// executive, is only logged. An empty result becomes a visible placeholder.
		AdvisorBean advisor = getAdvisor(oClient);
		String execEmail = "";
		try {
			if (advisor != null)
				execEmail = advisor.getEmailAddr();
			else {
				try {
					execEmail = WebServiceClientFactory.getAdvisorClient()
							.getAdvisorUserDetail(
									oClient.getExecutive().getUIDAsLong(),
									true, false).getEmail();
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			moLogger.error(e.getMessage(), e);
		}
		if (execEmail == null || execEmail.length() == 0) {
			execEmail = "#Executive Email Not Defined#";
		}

		for (int i = 0; i < oVariables.getVariableCount(); i++) {
			String sVariableName = oVariables.getVariableName(i).trim();
			// Brackets are escaped because `replaceAll` treats its first argument as a regex, so a
			// literal "[m2ClientName]" in the email body is matched.
			String sFmtVarName = "\\[" + sVariableName + "\\]";
			Object oVariableValue = oVariables.getVariable(sVariableName);

			if (sVariableName.equals("m2TodayDate")) {
				String value = M2Formatter.formatDate(new Date());
				addM2Text(oRoot, "m2TodayDate", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName.equals("m2SOADocument")) {
				addM2Text(oRoot, "m2SOADocument", "");
			} else if (sVariableName.equals("m2ClientID")) {
				addM2Text(oRoot, "m2ClientID", oClient.getClientID());
				emailText = emailText.replaceAll(sFmtVarName,
						oClient.getClientID());
			} else if (sVariableName.equals("m2ClientName")) {
				addM2Text(oRoot, "m2ClientName", oClient.getName());
				emailText = emailText
						.replaceAll(sFmtVarName, oClient.getName());
			} else if (sVariableName.equals("m2ClientAccountName")) {
				addM2Text(oRoot, "m2ClientAccountName",
						oClient.getName());
				emailText = emailText
						.replaceAll(sFmtVarName, oClient.getName());
			} else if (sVariableName.equals("m2ClientType")) {
				String clientType = "No Client Type";
				if (oClient.getClientType() != null)
					clientType = oClient.getClientType().getName();

				addM2Text(oRoot, "m2ClientType", clientType);
				emailText = emailText
						.replaceAll(sFmtVarName, clientType);
			} else if (sVariableName.equals("m2ExecName")) {
				String value = getExecutiveName(oClient);
				addM2Text(oRoot, "m2ExecName", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName.equals("m2ExecTelDirect")) {
				// Missing phone numbers become visible "#...#" placeholders, so the gap shows in
				// the output rather than leaving a blank.
				String value = advisor != null ? advisor.getTelDirect() : null;
				if (value == null || value.length() == 0)
					value = "#Exec Tel.Direct not defined#";

				addM2Text(oRoot, "m2ExecTelDirect", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName.equals("m2ExecTelMobile")) {
				String value = advisor != null ? advisor.getTelMobile() : null;
				if (value == null || value.length() == 0) {
					value = "#Exec Mobile not defined#";
				}

				addM2Text(oRoot, "m2ExecTelMobile", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName.equals("m2ExecRegAFSL")) {
				// The registration id is shown only when the advisor's primary registration type
				// equals the AFSL enum value; otherwise the fixed text "No AFSL Id" is used.
				String value = "No AFSL Id";
				if (advisor != null
						&& advisor.getPrimaryRegIdType() == AdvisorLiterals.AdvisorRegistrationType.AFSL
						.value()) {
					value = advisor.getPrimaryRegId();
				}

				addM2Text(oRoot, "m2ExecRegAFSL", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName
					.equals("m2ClientFullName")) {
				String value = getClientFullName(oClient);
				addM2Text(oRoot, "m2ClientFullName", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName
					.equals("m2ClientNameConditional1")) {
				String value = getClientNameConditional1(oClient);
				addM2Text(oRoot, "m2ClientNameConditional1", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName
					.equals("m2ClientNameConditional2")) {
				String value = getClientNameConditional2(oClient);
				addM2Text(oRoot, "m2ClientNameConditional2", value);
				emailText = emailText.replaceAll(sFmtVarName, value);

			} else if (sVariableName.equals("m2ClientTitleSurname")) {
				String value = getClientTitleSurname(oClient);
				addM2Text(oRoot, "m2ClientTitleSurname", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName
					.equals("m2ClientFirstName")) {
				String value = oClient.getFirstName();
				addM2Text(oRoot, "m2ClientFirstName", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName.equals("m2ClientAddress")) {
				String value = getClientAddress(oClient);
				addM2Text(oRoot, "m2ClientAddress", value);

				// Only the email copy gets <br /> line breaks, and only for HTML templates; the
				// XML keeps the plain newlines.
				if (isHTMLEmail) {
					value = value.replaceAll("(\r\n|\n)", "<br />");
				}

				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName.equals("m2ClientAddressFull")) {
				String value = getClientAddressFull(oClient);
				addM2Text(oRoot, "m2ClientAddressFull", value);
				emailText = emailText.replaceAll(sFmtVarName, value);
			} else if (sVariableName
					.equals("m2AdviceModeDesc")) {
				// For advice tags, the caller has stored a list of `AdviceGivenEvent` objects as
				// the variable value, not a string.
				List oAdviceEventList = (List) oVariables
						.getVariable(sVariableName);

				addAdviceModeDesc(oMessages, oRoot, oAdviceEventList);
			} else if (sVariableName.equals("m2AdviceDate")) {
				List oAdviceEventList = (List) oVariables
						.getVariable(sVariableName);

				addAdviceDate(oRoot, oAdviceEventList);
			} else if (sVariableName
					.equals("m2AdviceTime")) {
				List oAdviceEventList = (List) oVariables
						.getVariable(sVariableName);

				addAdviceTime(oRoot, oAdviceEventList);
			} else if (sVariableName.equals("m2LastProfileUpdateDate")) {
				addLastProfileUpdateDate(oRoot, oClient);
			} else if (sVariableName
					.startsWith("m2ProfileField")) {
				addProfileField(oRoot, oClient, oMessages, sVariableName);
			} else if (sVariableName
					.startsWith("m2ProfileTable")) {
				addProfileTable(oMessages, oRoot, sVariableName, oClient);
			} else if (sVariableName.startsWith("m2ClientText")) {
				addClientText(oMessages, oRoot, sVariableName, oClient);
			} else if (sVariableName.startsWith("m2AdviceTableExtend")) {
				List oAdviceEventList = (List) oVariables
						.getVariable(sVariableName);
				addExtendedAdviceEventTable(oRoot, oAdviceEventList,
						sVariableName);
			} else if (sVariableName.startsWith("m2AdviceTable")) {
				List oAdviceEventList = (List) oVariables
						.getVariable(sVariableName);
				addAdviceEventTable(oRoot, oAdviceEventList, sVariableName);
			} else if (sVariableName
					.equals("m2AdviceDeclarations")) {
				List oAdviceEventList = (List) oVariables
						.getVariable(sVariableName);
				addAdviceDeclarations(oRoot, oAdviceEventList);
			} else if (sVariableName.equals("m2ClearRoAAlert")) {
				addM2Text(oRoot, sVariableName, "");
			} else if (sVariableName.equals("m2ExecEmail")) {
				// Uses the email resolved before the loop, so the placeholder text appears here
				// when no address was found.
				addM2Text(oRoot, sVariableName, execEmail);
				emailText = emailText.replaceAll(sFmtVarName, execEmail);
			} else if (sVariableName.startsWith("m2Insert")) {
				String sInsertValue = (String) oVariables
						.getVariable(sVariableName);

				if (sInsertValue == null) {
					sInsertValue = "";
				}

				addM2Text(oRoot, sVariableName, sInsertValue);
			} else if (sVariableName.startsWith("m2AdviceGiver")) {
				// Whatever suffix the tag has, the element id is always the bare "m2AdviceGiver";
				// the same holds for the recipient tag below.
				addM2Text(oRoot, "m2AdviceGiver",
						getAdviceGiver(oClient, (String) oVariableValue));
			} else if (sVariableName
					.startsWith("m2AdviceRecipient")) {
				addM2Text(oRoot, "m2AdviceRecipient",
						getAdviceRecipient(oClient, (String) oVariableValue));
			} else if (sVariableName.startsWith("m2PortfolioTable")) {
				addPortfolioTable(oRoot, oClient);
			} else if (sVariableName.startsWith("m2MandateProducts")) {
				addMandateProducts(oRoot, oClient, soaProducts,
						"m2MandateProducts", sVariableName);
			} else if (sVariableName.startsWith("m2MandateTable")) {
				addMandateProducts(oRoot, oClient, soaProducts,
						"m2MandateTable", sVariableName);
			} else if (sVariableName.startsWith("m2OptionalSection")) {
				String sInsertValue = (String) oVariables
						.getVariable(sVariableName);

				if (sInsertValue == null) {
					sInsertValue = "";
				}

				addOptionalSection(oRoot, sVariableName, sInsertValue);
			} else if (sVariableName.startsWith("m2SelectOne")
					|| sVariableName.startsWith("m2SelectMultiple")
					|| sVariableName.startsWith("m2SelectSoaDispatchDate")
					|| sVariableName
							.startsWith("m2SelectSoaEffectiveDate")) {
				String sInsertValue = (String) oVariables
						.getVariable(sVariableName);

				if (sInsertValue == null) {
					sInsertValue = "";
				}

				addSelectTag(oRoot, sVariableName, sInsertValue);
			} else {
				// An unknown tag still gets an empty element, but its message alone is enough to
				// stop the document.
				oMessages.add("Unrecognized template variable \""
						+ sVariableName + "\".");
				addM2Text(oRoot, sVariableName, "");
			}
		}// for each variable

		// Any message means no document is produced. All messages are shown together in one dialog
		// through the main frame, and the null return tells `generate` and `sendEmail` to stop.
		if (oMessages.size() > 0) {
			String sMessage = "";

			for (int i = 0; i < oMessages.size(); i++) {
				sMessage = sMessage + oMessages.get(i) + "\n";
			}

			sMessage = sMessage
					+ "\nNo document will be created - press OK to return";
			CRMControl.getCRMFrame().handleMessage(sMessage);

			return null;
		}// if there are messages

		sResult = moOutputter.outputString(oDocument);

		// outputString escapes embedded newlines in text as "&#xA;"; every one is rewritten to
		// "&#xD;", so multi-line values such as addresses reach the native generator with carriage
		// returns instead. The lineFeed builder and the CR/LF constants feed nothing into the
		// result.
		if (sResult.indexOf("&#xA;") > -1) {

			final int CR = 13;
			final int LF = 10;
			StringBuilder lineFeed = new StringBuilder();
			lineFeed.append((char) CR);
			lineFeed.append("*");
			sResult = sResult.replaceAll("&#xA;", "&#xD;");

			moLogger.info("COMPLIANCE ANTS");
		}// if

		// The substituted email text is handed back only on this success path, never after the
		// message return above.
		if (emailBuilder != null) {
			emailBuilder.append(emailText);
		}

		return sResult;
	}// buildXML

	/**
	 * Must run before `getRequiredVariables`, the static `sendEmail` and `generate`, which all
	 * call through `nativeUtils`. Calling it again replaces the shared loader.
	 */
	public static void loadExternalLibrary() {
		externLoader = new ExternLoader();
		nativeUtils = externLoader.loadExportLib();
	}

	/**
	 * The handle is cleared before the library is unloaded, and a second call is harmless because
	 * the loader is nulled after unloading.
	 */
	public static void unloadExternalLibrary() {
		nativeUtils = null;

		if (externLoader != null) {
			externLoader.unloadExportLib();
			externLoader = null;
		}
	}

	/**
	 * Only tags containing "m2OptionalSectionStart" produce an element, and an empty or null value
	 * is written as "false". Any other m2OptionalSection tag adds nothing and returns null.
	 */
	private Element addOptionalSection(Element root, String variableName,
			String value) {
		if (variableName.indexOf("m2OptionalSectionStart") > -1) {
			String elementName = "m2Text";
			Element oElement = new Element(elementName);
			oElement.setAttribute("id", variableName);

			if (value == null || value.length() == 0) {
				value = "false";
			}

			oElement.setText(value);
			root.addContent(oElement);
			return oElement;
		} else {
			return null;
		}

	}

	/**
	 * Writes the chosen value as `m2Text` under the full tag text; null or empty becomes "".
	 */
	private Element addSelectTag(Element root, String variableName, String value) {

		String elementName = "m2Text";
		Element oElement = new Element(elementName);
		oElement.setAttribute("id", variableName);

		if (value == null || value.length() == 0) {
			value = "";
		}

		oElement.setText(value);
		root.addContent(oElement);

		return oElement;
	}

	/**
	 * Overwrites native.xml in the environment's base directory on every generation with the
	 * template path and the XML passed to the native call. The writer is closed even if a write
	 * fails.
	 */
	private static void logDetails(String sTemplateFile, String sXML)
			throws IOException {
		File oFile = new File(EnvironmentManager.getInstance()
				.getBaseDirName(), "native.xml");
		FileWriter oWriter = new FileWriter(oFile, false);

		try {
			oWriter.write("TemplateFile = " + sTemplateFile + "\n\n");
			oWriter.write(sXML);
		} finally {
			oWriter.close();
		}
	}

	public static TemplateVariables getRequiredVariables(SOATemplate oTemplate)
			throws IOException, JDOMException {
		// The template is resolved to a canonical path before the native call.
		String sTemplateFile = oTemplate.getFile().getCanonicalPath();
		return getRequiredVariables(sTemplateFile);
	}

	public static TemplateVariables getRequiredVariables(String sTemplateFile)
			throws JDOMException, IOException {
		TemplateVariables oRequiredVariables = new TemplateVariables();
		// The path is wrapped in double quotes before it reaches the native `getTemplateTags`
		// call.
		sTemplateFile = "\"" + sTemplateFile + "\"";

		moLogger.info("getRequiredVariables calling getTemplateTags : "
				+ sTemplateFile);
		String sTemplateTagXML = nativeUtils.getTemplateTags(sTemplateFile);

		moLogger.info("getRequiredVariables XML : "
				+ sTemplateTagXML);

		// A reply starting with "Error:" is turned into a RuntimeException with an installation
		// message instead of being parsed.
		if (sTemplateTagXML.startsWith("Error:")) {
			throw new RuntimeException(
					"Please ensure that Microsoft Office is installed.");
		}

		StringReader oReader = new StringReader(sTemplateTagXML);
		Document oDocument = moSaxBuilder.build(oReader);

		Element oDocRoot = oDocument.getRootElement();

		// Only direct `m2Tag` children of the root are read. Each tag's text becomes a variable
		// name with a null value for the caller to fill before `generate`.
		List oTagElementList = oDocRoot.getChildren("m2Tag");

		for (int i = 0; i < oTagElementList.size(); i++) {
			Element oTagElement = (Element) oTagElementList.get(i);

			oRequiredVariables.setVariable(oTagElement.getText(), null);
		}

		return oRequiredVariables;
	}

	/**
	 * Lists the attachments as a List root with one ListItem per canonical path. Missing paths and
	 * directories are skipped silently, so an empty input gives an empty List element.
	 */
	public static String buildAttachmentsXML(List oFilesToAttach)
			throws IOException {
		Document oDocument = new Document();
		Element oRoot = new Element("List");
		oDocument.setRootElement(oRoot);

		for (int i = 0; i < oFilesToAttach.size(); i++) {
			File oFile = (File) oFilesToAttach.get(i);

			if (oFile.exists() && oFile.isFile()) {
				Element oElement = new Element("ListItem");
				oElement.setText(oFile.getCanonicalPath());
				oRoot.addContent(oElement);
			}
		}

		String sResult = moOutputter.outputString(oDocument);

		return sResult;
	}// buildAttachmentsXML

	/**
	 * Sends directly through the native library. The file name, sender name and sender email are
	 * left empty, and the single address is passed as both recipient name and email.
	 */
	public static void sendEmail(String recipientEmail, String sSubject,
			String sBody, List oFilesToAttach) throws IOException {
		String sFileName = "";
		String sSenderName = "";
		String sSenderEmail = "";
		String sRecepientName = recipientEmail;
		String sRecipientEmail = recipientEmail;
		String sAttachmentsXML = buildAttachmentsXML(oFilesToAttach);
		moLogger.debug("sAttachmentsXML: " + sAttachmentsXML);
		nativeUtils.sendMail(sSubject, sBody, sFileName, sSenderName,
				sSenderEmail, sRecepientName, sRecipientEmail, sAttachmentsXML);
	}// sendEmail

	/**
	 * Returns false if the document data could not be built
	 */
	public boolean sendEmail(User oUser, Client oClient, String sSubject,
			File oTemplateFile, TemplateVariables oVariables,
			List oFilesToAttach, StringBuilder emailContent,
			String sRecipientEmail, String sRecipientName) throws IOException {
		String sFileName = "";
		String sSenderName = "";
		String sSenderEmail = "";

		// With no explicit recipient, the client's email is used when it is not blank.
		// sRecipientEmail must be non-null, since `length()` is called on it.
		if ((sRecipientEmail.length() == 0)
				&& !oClient.getEmail().trim().equals("")) {
			sRecipientEmail = oClient.getEmail();
		}

		moLogger.debug("sRecipientEmail: " + sRecipientEmail);

		// The template file is read as UTF-8 text and becomes the email body once its tags are
		// substituted.
		String templateText = FileUtils.readFileToString(oTemplateFile,
				"UTF-8");

		StringBuilder emailBuilder = new StringBuilder();

		// Treated as HTML when the text contains both '<' and '>' anywhere; this decides whether
		// address newlines become <br />.
		boolean isHTMLEmail = templateText.contains("<")
				&& templateText.contains(">");

		// A null product list is passed here, so templates sent by email rely on having no mandate
		// tags.
		String sXML = buildXML(oUser, oClient, oVariables, null, templateText,
				emailBuilder, isHTMLEmail);

		if (sXML == null)
			return false;

		// Optional transcript: From, To, Subject and Timestamp header lines, a blank line, then
		// the substituted body.
		if (emailContent != null) {
			buildEmailContent(emailContent, sSenderName, sSenderEmail,
					sRecipientName, sRecipientEmail, sSubject,
					emailBuilder.toString());
		}

		try {
			// Setting the system property DISPATCH_NONMODAL to "true" makes the send non-modal;
			// the last argument is the inverse of that flag.
			boolean isNonModal = "true".equals(System
					.getProperty("DISPATCH_NONMODAL"));
			CRMControl
					.getCRMFrame()
					.getDragAndDropManager()
					.sendEmail(oFilesToAttach, sRecipientName,
							sRecipientEmail, "", "", sSubject,
							emailBuilder.toString(), !isNonModal);

			return true;
		} catch (Throwable e) {
			moLogger.error(e.getMessage(), e);
			throw new RuntimeException(
					"There was an unexpected error while engaging with the mail application.");
		}
	}

	/**
	 * Builds the XML, writes it to native.xml, then for .dot and .dotx templates asks the native
	 * library to write the Word file at oFile. Other template types skip native generation and
	 * still return true. A false return means `buildXML` stopped on messages.
	 */
	public boolean generate(SOATemplate oTemplate, File oFile, User oUser,
			Client oClient, TemplateVariables oVariables,
			List<MandateSoaProductGroupBean> soaProducts) throws IOException {
		String sErrorMessage = null;

		if (sErrorMessage != null) {
			throw new RuntimeException(sErrorMessage);
		}

		String sXML = buildXML(oUser, oClient, oVariables, soaProducts, null,
				null, false);

		if (sXML == null)
			return false;

		String sTemplateFile = oTemplate.getFile().getCanonicalPath();
		logDetails(sTemplateFile, sXML);

		// do the actual generation here
		String sLowerCaseName = sTemplateFile.toLowerCase();

		// The extension test is done on a lowercased copy, so ".DOTX" also matches.
		if (sLowerCaseName.endsWith(".dot")
				|| sLowerCaseName.endsWith(".dotx")) {
			String sFileName = oFile.getCanonicalPath();
			moLogger.info("generating Word Doc " + sFileName);

			// Retry native generation up to 10 times; after each failure, offer
			// any new document that appeared in the library as the result.
			int counter = 0;
			File libDir = CRMControl.getDataSource().getLibraryStorageDir();
			FileFilter docFilter = new FileFilter() {
				public boolean accept(File pathname) {
					String name = pathname.getName().toLowerCase();

					// The filter tests only the name's ending, with no dot, so any name ending in
					// "doc" or "docx" counts.
					return name.endsWith("doc") || name.endsWith("docx");
				}
			};

			// Names present before the first attempt are recorded, so that only files which appear
			// after a failure are offered to the user.
			File[] files = libDir.listFiles(docFilter);

			Set<String> fileNameSet = new HashSet<String>();

			for (File file : files) {
				fileNameSet.add(file.getName());
			}

			// A return of -1 from `generateWordDoc` marks a failed attempt; any other value ends
			// the loop as success.
			while (nativeUtils.generateWordDoc(sTemplateFile, sFileName, sXML) == -1) {

				files = libDir.listFiles(docFilter);

				for (File file : files) {
					if (!fileNameSet.contains(file.getName())) {
						moLogger.info("Word generate had an error, but new document "
								+ file.getName()
								+ " could be the generated doc.");

						// The option array is {"Cancel", "Ok"}, so index 1 means Ok. Closing the
						// dialog returns -1 and moves on to the next new file.
						int confirm = JOptionPane.showOptionDialog(
								CRMControl.getCRMFrame(), "New document "
										+ file.getName()
										+ " detected in library - use this ?",
								"New document", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, new String[] {
										"Cancel", "Ok" }, "Ok");

						if (confirm == 1) {
							moLogger.info("User has confirmed new word document "
									+ file.getCanonicalPath()
									+ ". Renaming to "
									+ oFile.getCanonicalPath());
							
							// The new file is moved onto the requested target path and treated as
							// the generated document.
							file.renameTo(oFile);
							return true;
						}
					}
				}

				// Ten failed native calls end the loop with an exception; the new-file check runs
				// before the counter on every failure.
				if (++counter == 10)
					throw new RuntimeException(
							"Could not generate Word document due to an unexpected error.");


				moLogger.error("Generation of Word Doc failed - trying again.");
			}// while error

			moLogger.info("completed generation of Word Doc " + sFileName);
		} else if (sLowerCaseName.endsWith(".txt")) {
			String sSubject = "subject";
			String sRecipientEmail = oClient.getEmail();
		}// else if text document

		return true;
	}

	/**
	 * Null and "" pass through unchanged, so empty profile cells stay empty; other values are
	 * formatted as whole amounts by `M2Formatter`.
	 */
	public static String formatProfileColumnNumeric(String sValue) {
		if ((sValue == null) || sValue.equals(""))
			return sValue;

		return M2Formatter.formatAmountNoDecimals(sValue);
	}

	private void buildEmailContent(StringBuilder emailContent,
			String sSenderName, String sSenderEmail, String sRecepientName,
			String sRecipientEmail, String sSubject, String emailText) {
		// The From line uses the name of the data source's current user, not the sender arguments
		// passed in.
		User user = CRMControl.getDataSource().getUser();
		emailContent.append("From: ").append(user.getName()).append("\n");
		emailContent.append("To: ").append(sRecepientName).append(" <")
				.append(sRecipientEmail).append(">\n");
		emailContent.append("Subject: ").append(sSubject).append("\n");
		emailContent.append("Timestamp: ")
				.append(M2Formatter.formatDateTime(new Date())).append("\n\n");

		emailContent.append(emailText);
	}// buildEmailContent

	/**
	 * Reads one field from a profile, with a tag parameter in the form Category{Field}. Example:
	 * "m2ProfileField<Income{Salary}>" gives category "Income" and field "Salary". The bracket
	 * checks match `validateClientTextTag`, but the messages name m2ProfileField.
	 */
	private void addProfileField(Element oRoot, Client oClient, List oMessages,
			String sVariableName) {

		int iChevron1 = sVariableName.indexOf("<");
		int iChevron2 = sVariableName.lastIndexOf(">");

		if ((iChevron1 != -1) ^ (iChevron2 != -1)) {

			oMessages
					.add("Invalid m2ProfileField Tag format detected ["
							+ sVariableName + "]");
			return;
		}

		int iCurly1 = sVariableName.indexOf("{");
		int iCurly2 = sVariableName.lastIndexOf("}");

		if ((iCurly1 != -1) ^ (iCurly2 != -1)) {

			oMessages
					.add("Invalid m2ProfileField Tag format detected ["
							+ sVariableName + "]");
			return;

		}

		String sInsertTagTag = getVariableParameters(sVariableName).trim();
		int idx = sInsertTagTag.indexOf("{");
		// The parameter must contain '{'; the field is everything after it except the last
		// character, which is assumed to be '}'.
		String category = sInsertTagTag.substring(0, idx);
		String field = sInsertTagTag.substring(idx + 1,
				sInsertTagTag.length() - 1);
		moLogger.info("category = " + category);
		moLogger.info("field = " + field);
		List oList = oClient.getClientProfiles();
		List<ClientProfile> clientProfiles = new ArrayList();

		for (int i = 0; i < oList.size(); i++) {

			ClientProfile oTest = (ClientProfile) oList.get(i);

			if (oTest.getProfileCategory().getInsertTagName().equals(category)) {
				clientProfiles.add(oTest);
			}
		}

		// With no profile in that category, the message depends on whether the category exists at
		// all; either message stops the document.
		if (clientProfiles.size() == 0) {
			ProfileCategory oProfileCategory = getProfileCategoryByTag(category);

			if (oProfileCategory == null) {

				oMessages
						.add("Profile Category with an Insert Tag of \""
								+ sInsertTagTag + "\" does not exist.");
			} else {

				oMessages.add("Cannot find Profile Category \"" + category
						+ "\" in this client's KYC");
			}// else

			return;
		}

		if (clientProfiles.size() > 1) {// We can only deal with 1 client
										// profiles - if more found, prompt at
										// dispatch time for manual data entry
			StringBuilder message = new StringBuilder();
			message.append(
					"This client has multiple Profile Category definitions for \"")
					.append(category)
					.append("\". Please manually enter the desired profile field \"")
					.append(field).append("\" here:");
			// Blocks on a modal input dialog; a cancelled or blank entry becomes a message, so the
			// document is not produced.
			String result = JOptionPane.showInputDialog(
					CRMControl.getCRMFrame(), message.toString(),
					"Manually enter Profile Field value",
					JOptionPane.QUESTION_MESSAGE);

			moLogger.info(message);

			if ((result == null) || (result.trim().length() == 0)) {
				moLogger.info("User aborted manual entry");
				oMessages.add("User aborted manual entry of Profile Category \""
						+ category + "\" field \"" + field + "\".");
			} else {

				moLogger.info("manual value = " + result);
				addM2Text(oRoot, sVariableName, result);
			}

			return;
		}

		ClientProfile cp = clientProfiles.get(0);

		// The first row whose first cell equals the field name and which has a second cell
		// supplies that second cell as the value.
		for (int i = 0; i < cp.getRowCount(); i++) {
			ProfileRow row = cp.getRow(i);

			if (row.getValue(0).getValue().equals(field)
					&& row.getValueCount() > 1) {
				moLogger.info("row \"" + row.getValue(0).getValue() + "\" = \""
						+ row.getValue(1).getValue() + "\"");
				addM2Text(oRoot, sVariableName, row.getValue(1).getValue());
				return;
			}
		}

		// No row matched, so the user is asked for the value; a blank or cancelled entry again
		// stops the document.
		String message = "This client has no Profile Category definition for \""
				+ category
				+ "\", sub-field \""
				+ field
				+ "\". Please manually enter the desired profile field here:";
		String result = JOptionPane.showInputDialog(
				CRMControl.getCRMFrame(), message.toString(),
				"Manually enter Profile Field value",
				JOptionPane.QUESTION_MESSAGE);
		moLogger.info(message);

		if ((result == null) || (result.trim().length() == 0)) {
			moLogger.info("User aborted manual entry");
			oMessages.add("User aborted manual entry of Profile Category \""
					+ category + "\" field \"" + field + "\".");

		} else {

			moLogger.info("manual value = " + result);
			addM2Text(oRoot, sVariableName, result);
		}// else
	}// addProfileField

	private static final Logger moLogger = Logger
			.getLogger(GenerateNativeDocument.class);
	/**
	 * Shared by every instance: set by `loadExternalLibrary` and cleared by
	 * `unloadExternalLibrary`, and `nativeUtils` is null until the load runs.
	 */
	private static ExternLoader externLoader;
	private static DLLExportInterface nativeUtils;

}
