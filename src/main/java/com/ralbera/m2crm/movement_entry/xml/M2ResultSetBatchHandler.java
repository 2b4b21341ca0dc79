/*
 * Turns a JDOM response document into domain objects appended to a list the caller supplies.
 * buildObjects walks each M2ResultSet under the root, reads its Id attribute, and dispatches to a
 * handler. Each handler walks M2Grouping, M2Row and M2Col elements and reads every column's Value
 * attribute by its position. The first pass covers assets, classifications, types, groups, static
 * data, owners, holdings, rates, orders, login and errors. The second pass, run after every
 * first-pass result set is done, covers owner accounts and categories. Several handlers reuse,
 * update or resolve objects through static lookups on the data classes, so results depend on state
 * held there as well as on this document.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetGroupData;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.ClassificationData;
import com.ralbera.m2crm.movement_entry.data.CountryData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.ExchangeRateData;
import com.ralbera.m2crm.movement_entry.data.GroupOrderData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Declares no fields, so one instance can be reused across documents; output goes into the
 * caller's list and into whatever the data classes' constructors and lookups keep.
 */
public class M2ResultSetBatchHandler  {

	/**
	 * Returns an empty string rather than null when the attribute is absent, so callers can call
	 * equals or length directly; for example, a result set with no Id matches no branch in
	 * buildObjects and is skipped.
	 */
	private String getAttibute(Element oElement, String sAttributeName) {
		String sResult = "";
		Attribute oAttribute = oElement.getAttribute(sAttributeName);
		if (oAttribute!=null){
			sResult  = oAttribute.getValue();
		}
		return sResult;
	}
	
	/**
	 * Returns the text of the first child with the given name, or an empty string when there is no
	 * such child.
	 */
	private String getElementText(Element oParentElement, String sElementName){
		String sResult = "";		
		Element oElement = oParentElement.getChild(sElementName);
		if (oElement!=null){
			sResult = oElement.getText();
		}		
		return sResult;		
	}
	
	
	/**
	 * Columns are addressed purely by position, so callers depend on the server's column order. An
	 * index past the end of the list throws IndexOutOfBoundsException from List.get, so every
	 * handler relies on each row carrying at least as many columns as it reads.
	 */
	private String extractColValue(List oElements, int iIndex) {
		Element oElement = (Element)oElements.get(iIndex);
		return getAttibute(oElement,"Value");
	}
		
	
	/**
	 * Reads only the first M2Grouping of the result set. Each row yields one AssetData, found or
	 * built, appended in row order.
	 */
	private void handleAssetLiabRequest(List oResultList, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			// The unnamed getChildren returns every child element, so positions count all children
			// of the row, not just M2Col elements.
			List oColumns = oRowElement.getChildren();
			String sUID = extractColValue(oColumns,0);
			String sCode = extractColValue(oColumns,1);
			String sName = extractColValue(oColumns,2);
			System.out.println("CAW "+ sName);
			String sCurrency = extractColValue(oColumns,3);
			String sMaturityDate = extractColValue(oColumns,4);
			String sCountry = extractColValue(oColumns,5);				
			String sExchangeUID = extractColValue(oColumns,6);
			String sAssetType = extractColValue(oColumns,7);
			String sISIN = extractColValue(oColumns,8);
			String sExchangeSymbol = extractColValue(oColumns,9);
			String sCeasedTradingDate = extractColValue(oColumns,10);
			Date oCeasedTradingDate = M2Formatter.parseDateString(sCeasedTradingDate);			
			// When the lookup by UID and exchange returns an asset, that same object is appended
			// as it is, and the row's name, ISIN, type, country and date are not applied to it.
			// Only when nothing is found are the exchange, type and country resolved and a new
			// AssetData built.
			AssetData oAsset= AssetData.getByUIDAndExchange(sUID, sExchangeUID);
			if (oAsset==null) {
				ExchangeData oExchange = ExchangeData.getByUID(sExchangeUID);
				AssetTypeData oType = AssetTypeData.getByUID(sAssetType);
				CountryData oCountry = CountryData.getByUID(sCountry);												
				oAsset = new AssetData(sUID, oExchange, sExchangeSymbol, sName, sISIN, oType, oCountry, oCeasedTradingDate);
			}
			oResultList.add(oAsset);	
		}		
	}		
		
	/**
	 * Recurses depth-first in pre-order: each classification goes into the flat result list before
	 * its descendants, and it is also linked under its parent. Example: row A holds B and C, and B
	 * holds D; the list becomes A, B, D, C, with A's children B and C and B's child D.
	 */
	private void processClassificationRow(List oResultList, ClassificationData oParent, Element oRowElement) {			
		// These children include any nested M2Row elements, so positions 0 and 1 must be the row's
		// own columns, ahead of its sub-rows.
		List oColumns = oRowElement.getChildren();		
		String sUID = extractColValue(oColumns,0);
		String sName = extractColValue(oColumns,1);				
		ClassificationData oClassification =  new ClassificationData(sUID, sName);
		oResultList.add(oClassification);
		if (oParent!=null) {
			oParent.addChild(oClassification);
		}
		List oChildList = oRowElement.getChildren("M2Row");
		for (int i=0;i<oChildList.size();i++) {
			Element oSubRowElement = (Element)oChildList.get(i);
			processClassificationRow(oResultList, oClassification, oSubRowElement);
		}
	}

	/**
	 * Top-level rows are passed a null parent, so they become roots with no addChild call.
	 */
	private void handleClassificationsData(List oResultList, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oChildList = oGroupingElement.getChildren("M2Row");		
		for (int i=0;i<oChildList.size();i++) {			
			Element oRowElement = (Element)oChildList.get(i);
			processClassificationRow(oResultList, null, oRowElement);		
		}		
	}
	
	/**
	 * Column order is UID, code, name, asset-group UID; the group is carried as its UID string and
	 * is not resolved to an object here.
	 */
	private void handleAssetTypesData(List oResultList, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			List oColumns = oRowElement.getChildren();
			String sUID = extractColValue(oColumns,0);			
			String sCode = extractColValue(oColumns,1);
			String sName = extractColValue(oColumns,2);		
			String sAssetGroupUID = extractColValue(oColumns,3);
			AssetTypeData oType = new AssetTypeData(sUID, sCode, sName, sAssetGroupUID);
			oResultList.add(oType);
		}		
	}	
		
	/**
	 * Each row of the first grouping yields one AssetGroupData from its UID and name columns.
	 */
	private void handleAssetGroupsData(List oResultList, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			List oColumns = oRowElement.getChildren();
			String sUID = extractColValue(oColumns,0);		
			String sName = extractColValue(oColumns,1);
			AssetGroupData oGroup = new AssetGroupData(sUID, sName);
			oResultList.add(oGroup);
		}		
	}	
		
	/**
	 * Takes the grouping element itself, not the result set. The column order here is UID, name,
	 * code, so the name comes before the code. The fourth constructor argument is always an empty
	 * string.
	 */
	private void handleCurrencyData(List oResultList, Element oGroupingElement) {
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			List oColumns = oRowElement.getChildren();
			String sUID = extractColValue(oColumns,0);		
			String sName = extractColValue(oColumns,1);
			String sCode = extractColValue(oColumns,2);
			QuikCurrencyData oCurrency = new QuikCurrencyData(sUID, sCode, sName, "");
			oResultList.add(oCurrency);
		}		
	}	
			
	/**
	 * Same column order as currencies: UID, name, code.
	 */
	private void handleExchangeData(List oResultList, Element oGroupingElement) {
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			List oColumns = oRowElement.getChildren();
			String sUID = extractColValue(oColumns,0);
			String sName = extractColValue(oColumns,1);
			String sCode = extractColValue(oColumns,2);
			if (sCode.startsWith("A"))  {
				System.out.println("here");
			}
			ExchangeData oExchange = new ExchangeData(sUID, sCode, sName);
			oResultList.add(oExchange);
		}			
	}
		
		
		
	/**
	 * A static-data result set can hold several groupings, told apart by their Name attribute.
	 * Matching is case-sensitive, and groupings with any other name are ignored.
	 */
	private void handleGeneralStaticData(List oResultList, Element oResultSetElement) {
		List oGroupingList = oResultSetElement.getChildren("M2Grouping");
		for (int i=0;i<oGroupingList.size();i++) {
			Element oGroupingElement = (Element)oGroupingList.get(i);
			String sName = getAttibute(oGroupingElement,"Name");
			if (sName.equals("CURRENCIES")) {
				handleCurrencyData(oResultList, oGroupingElement);					
			}
			else if (sName.equals("EXCHANGES")) {
				handleExchangeData(oResultList, oGroupingElement);
			}			
		}
	}

	
	/**
	 * Maps each owner row to a QuikOwnerData. For exchange and country, a value of "0" means none,
	 * and an empty currency code means none; those cases leave the reference null. Example:
	 * exchange "0" gives null, while exchange "12" is looked up by UID.
	 */
	private void handleControllerOwners(List oResultList, Element oRootElement, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oOwnerRowElement = (Element)oRowList.get(i);
			List oOwnerColumns = oOwnerRowElement.getChildren();
			String sOwnerUID = extractColValue(oOwnerColumns,0);
			String sOwnerName = extractColValue(oOwnerColumns,1);
			String sDefaultExchangeUID = extractColValue(oOwnerColumns,2);
			String sDefaultCurrencyCode = extractColValue(oOwnerColumns,3);
			String sDefaultCountryUID = extractColValue(oOwnerColumns,4);
			ExchangeData oDefaultExchange = null;
			if ( !sDefaultExchangeUID.equals("0")) {
				oDefaultExchange = ExchangeData.getByUID(sDefaultExchangeUID);
			}
			CurrencyData oDefaultCurrency = null;
			if (sDefaultCurrencyCode.length()>0) {
				oDefaultCurrency = CurrencyData.getByCode(sDefaultCurrencyCode);				
			}			
			CountryData oCountry = null;
			if ( !sDefaultCountryUID.equals("0")) {
				oCountry = CountryData.getByUID(sDefaultCountryUID);	
			}
			
			// An owner already known by this UID is updated in place, so other holders of that
			// object see the new name and defaults. Otherwise a new owner is built with the flag
			// set to false. In both cases the owner is appended to the result list.
			QuikOwnerData oOwner = (QuikOwnerData)QuikOwnerData.getOwnerByUID(sOwnerUID);
			if (oOwner!=null){
				oOwner.setName(sOwnerName);
				oOwner.setDefaultExchange(oDefaultExchange);
				oOwner.setDefaultCurrency(oDefaultCurrency);
				oOwner.setCountry(oCountry);								
			}
			else {
				oOwner = new QuikOwnerData(sOwnerUID, sOwnerName, oDefaultExchange, oDefaultCurrency, oCountry, false);
			}
			oResultList.add(oOwner);					
		}		
	}		
	
	
	/**
	 * Scans the children of M2HeaderRow for a Value attribute that matches without regard to case;
	 * for example, "belongstoowner" matches "BelongsToOwner". Returns false when no header cell
	 * matches.
	 */
	private boolean headerHasColumn(Element oResultSetElement, String sColumnName){
		Element oHeaderElement = oResultSetElement.getChild("M2HeaderRow");
		List oElements=oHeaderElement.getChildren();
		for (int i=0;i<oElements.size();i++)  {
			Element oElement = (Element)oElements.get(i);
			String sValue = getAttibute(oElement,"Value");
			if (sValue.equalsIgnoreCase(sColumnName)) {
				return true;
			}
		}
		return false;
	}
			
		
	/**
	 * For each row this resolves the owner by its UID from column 0 and builds an AccountData from
	 * the remaining seven columns. The final constructor argument is null.
	 */
	private void handleOwnerAccounts(List oResultList, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");		
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oAccountRowElement = (Element)oRowList.get(i);
			List oAccountColumns = oAccountRowElement.getChildren();			
			String  sOwnerUID = extractColValue(oAccountColumns,0);			
			String  sOwnerAccountUID = extractColValue(oAccountColumns,1);
			String  sControllerAccountUID = extractColValue(oAccountColumns,2);
			String  sAccountName = extractColValue(oAccountColumns,3);
			String  sAssetRestriction = extractColValue(oAccountColumns,4);
			String  sDefaultCashAccountUID = extractColValue(oAccountColumns,5);
			String  sDefaultCurrency = extractColValue(oAccountColumns,6);
			String  sAccountShortName = extractColValue(oAccountColumns,7);
			QuikOwnerData oOwner = QuikOwnerData.getByUID(sOwnerUID);
			// This dereferences the owner, so the owner UID in each row must resolve to an owner.
			System.out.println("handleOwnerAccounts  : oOwner.getUID = "+ oOwner.getUID() + " sAssetRestriction = ["+ sAssetRestriction + "] " + (!sAssetRestriction.equalsIgnoreCase("Invest")));
			AccountData  oA = new AccountData(sOwnerAccountUID, sControllerAccountUID, oOwner, sAccountName, sAssetRestriction, sDefaultCashAccountUID, sDefaultCurrency, sAccountShortName, null);

		}						
	}
	
	/**
	 * Reads only M2Col children, so nested rows do not shift the positions. An empty owner-UID
	 * column leaves the owner null, which gives a category that belongs to no owner.
	 */
	private void createOwnerCategories(Element oRowElement){
		List oColumns = oRowElement.getChildren("M2Col");
		String  sOwnerUID = extractColValue(oColumns,0);
		String  sCategoryCode = extractColValue(oColumns,1);
		String  sCategoryName = extractColValue(oColumns,2);
		String  sCategoryShortName = extractColValue(oColumns,3);
		String  sCategoryType = extractColValue(oColumns,4);
		String  sParentCategoryUID = extractColValue(oColumns,5);		
		String  sCategoryUID = extractColValue(oColumns,6);
		String  sUsageType = extractColValue(oColumns,7);
		String  sSortSeq = extractColValue(oColumns,8);		
		CategoryCodeData oCategory = null;
		QuikOwnerData oOwner = null;
		if (sOwnerUID.length()>0){
			oOwner = QuikOwnerData.getByUID(sOwnerUID);
		}
		// The parent is passed as a raw UID string; linking it to an object is left to the
		// hookUpCategories step that follows.
		oCategory = new CategoryCodeData(sCategoryUID, sCategoryCode, sCategoryShortName, sCategoryName, oOwner, sUsageType,  sCategoryType,  sParentCategoryUID, sSortSeq);		
	}
	
	/**
	 * Rejects a result set whose header carries a BelongsToOwner column by throwing before any row
	 * is read. Rows in OWNER_CATEGORIES and COMMON_CATEGORIES go through the same builder, and
	 * groupings with other names are skipped.
	 */
	private void handleOwnerCategories(List oResultList, Element oResultSetElement) {
		if (headerHasColumn(oResultSetElement,"BelongsToOwner")) {
			throw new RuntimeException("Obsolete owner File. Please establish a service connection.");
		}
		List oGroupingList = oResultSetElement.getChildren("M2Grouping");		
		for (int iGrouping=0;iGrouping<oGroupingList.size();iGrouping++) {
			Element oGroupingElement = (Element)oGroupingList.get(iGrouping);
			// Unlike getAttibute, this requires the grouping to carry a Name attribute, because
			// getValue is called on the attribute directly.
			String sGroupingName  = oGroupingElement.getAttribute("Name").getValue();
			List oRowList = oGroupingElement.getChildren("M2Row");
			for (int iRow=0;iRow<oRowList.size();iRow++) {				
				Element oRowElement = (Element)oRowList.get(iRow);
				if (sGroupingName.equals("OWNER_CATEGORIES")) {
					createOwnerCategories(oRowElement);					
				}
				else if (sGroupingName.equals("COMMON_CATEGORIES")) {
					createOwnerCategories(oRowElement);					
				}				
			}
		}			
		// Runs once, after every row of every grouping in this result set has been built, so all
		// of those categories already exist when it is called.
		CategoryCodeData.hookUpCategories();		
	}		
	
			
	/**
	 * Reads three columns: currency UID, currency code and rate. The rate is passed on as the raw
	 * string, and the fourth argument is null.
	 */
	private void createExchangeRateData(List oResultList, Element oRowElement){
		List oColumns = oRowElement.getChildren("M2Col");		
		String  sCurrencyUID = extractColValue(oColumns,0);
		String  sCurrencyCode = extractColValue(oColumns,1);
		String  sRate = extractColValue(oColumns,2);
		oResultList.add(new ExchangeRateData(sCurrencyUID, sCurrencyCode, sRate, null));		
	}
	
	/**
	 * Only the grouping named exactly "TO CURRENCIES", with the space and matching case, produces
	 * rates; other groupings are ignored.
	 */
	private void handleExchangeRateData(List oResultList, Element oRootElement, Element oResultSetElement) {
		List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
		for (int iGE=0;iGE<oGroupingElements.size();iGE++) {
			Element oGroupingElement = (Element)oGroupingElements.get(iGE);
			String sName = getAttibute(oGroupingElement,"Name");			
			if (sName.equals("TO CURRENCIES")) {
				List oRowList = oGroupingElement.getChildren("M2Row");
				for (int iRow=0;iRow<oRowList.size();iRow++) {
					Element oRowElement = (Element)oRowList.get(iRow);
					createExchangeRateData(oResultList, oRowElement);
				}				
			}
		}
	}
		
	/**
	 * Passes each top-level row of the first grouping to createHoldingData, which flattens nested
	 * rows into the list.
	 */
	private void handleHoldingData(List oResultList, Element oRootElement, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			createHoldingData(oResultList, oRowElement);
		}
	}
	
	/**
	 * Only groupings named "ASSETS" are read, and the match is case-sensitive. Rows whose first
	 * column is "-1" are skipped; every other row becomes a HoldingData built from its first three
	 * columns.
	 */
	private void handleOwnerHoldingData(List oResultList, Element oRootElement, Element oResultSetElement) {
		List oGroups = oResultSetElement.getChildren("M2Grouping");
		for (int i=0;i<oGroups.size();i++) {	
			Element oGroupingElement = (Element)oGroups.get(i);			
			if (oGroupingElement.getAttribute("Name").getValue().equals("ASSETS")) {
				List oRowList = oGroupingElement.getChildren("M2Row");
				for (int j=0;j<oRowList.size();j++) {
					Element oRowElement = (Element)oRowList.get(j);
					List oColumns = oRowElement.getChildren("M2Col");					
					String sUID = extractColValue(oColumns, 0);
					if (!sUID.equals("-1")){
						oResultList.add(new HoldingData(sUID, extractColValue(oColumns,1), extractColValue(oColumns,2)));
					}
				}
			}
		}
		
	}
	
	/**
	 * Appends a plain String, the Value of the first column of the first row of the first
	 * grouping. JDOM returns null when the attribute is absent, so the list may receive null here.
	 */
	private void handleOwnerLogin(List oResultList, Element oRootElement, Element oResultSetElement) {
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		Element oRowElement = oGroupingElement.getChild("M2Row");
		oResultList.add(oRowElement.getChild("M2Col").getAttributeValue("Value"));
	}
	
	/**
	 * Same "ASSETS" filter as above, but matched without regard to case. Rows with six or fewer
	 * columns get empty strings for price type, quantity type, maturity date and interest rate.
	 * Rows with more than six must have at least ten: a ten-column row reads all of them, while an
	 * eight-column row fails at index 8.
	 */
	private void handleOwnerAssetData(List oResultList, Element oRootElement, Element oResultSetElement) {
		List oGroups = oResultSetElement.getChildren("M2Grouping");
		for (int i=0;i<oGroups.size();i++)  {
			Element oGroupingElement = (Element)oGroups.get(i);
			if (oGroupingElement.getAttribute("Name").getValue().equalsIgnoreCase("ASSETS")) {
				List oRowList = oGroupingElement.getChildren("M2Row");
				for (int j=0;j<oRowList.size();j++) {
					Element oRowElement = (Element)oRowList.get(j);
					List oColumns = oRowElement.getChildren("M2Col");
					String sOwnerUID =extractColValue(oColumns,0);
					String sExchangeUID = extractColValue(oColumns,1);
					String sCode = extractColValue(oColumns,2);
					String sName = extractColValue(oColumns,3);
					String sTypeUID = extractColValue(oColumns,4);
					String sUID = extractColValue(oColumns, 5);
					String sPriceType;
					String sQuantityType;
					String sMaturityDate;
					String sInterestRate;
					if (oColumns.size()>6) {
						sPriceType = extractColValue(oColumns,6);	
						sQuantityType = extractColValue(oColumns,7);
						sMaturityDate = extractColValue(oColumns,8);	
						sInterestRate = extractColValue(oColumns,9);		
					} else {
						sPriceType = "";	
						sQuantityType = "";
						sInterestRate = "";		
						sMaturityDate = "";
					}
					oResultList.add(new HoldingData(sCode, sName, 
							sTypeUID, sUID, sExchangeUID, sOwnerUID,
							sPriceType,sQuantityType,sMaturityDate,sInterestRate));
				}
			}
		}
	}	
	
	/**
	 * A row that has nested M2Row elements is treated as a group header: its own columns are
	 * ignored and only its descendants are processed. Only leaf rows become HoldingData, each read
	 * from sixteen M2Col columns. Example: a header G holding leaf L1 and a header H holding
	 * leaves L2 and L3 flatten to L1, L2, L3.
	 */
	public void createHoldingData(List oResultList, Element oRowElement) {
		List oSubRows = oRowElement.getChildren("M2Row");
		if (oSubRows.size()>0)  {
			for (int i=0;i<oSubRows.size();i++) {
				Element oSubRow = (Element)oSubRows.get(i);				
				createHoldingData(oResultList, oSubRow);
			}			
		}	else {
			List oColumns = oRowElement.getChildren("M2Col");
			String sAssetCode = extractColValue(oColumns,0);
			String sAssetName = extractColValue(oColumns,1);
			String sAssetType = extractColValue(oColumns,2);
			String sAccount = extractColValue(oColumns,3);
			String sQty = extractColValue(oColumns,4);
			String sCost = extractColValue(oColumns,5);
			String sCcy = extractColValue(oColumns,6);
			String sAvgPrice = extractColValue(oColumns,7);
			String sMktPrice =extractColValue(oColumns,8);
			String sValuationCost = extractColValue(oColumns,9);
			String sMktVal = extractColValue(oColumns,10);
			String sPandL = extractColValue(oColumns,11);
			String sPercent = extractColValue(oColumns,12);
			String sHoldingUID = extractColValue(oColumns,13);
			String sAssetUID = extractColValue(oColumns,14);
			String sExchangeCode = extractColValue(oColumns,15);
			HoldingData oHolding = new HoldingData(sAssetCode,sAssetName, sAssetType, sAccount, sQty, 
					sCost, sCcy, sAvgPrice,
					sMktPrice, sValuationCost, sMktVal, sPandL, sPercent, sHoldingUID, sAssetUID, sExchangeCode	);
			oResultList.add(oHolding);	
		}						
	}
	
	/**
	 * Each top-level row of the first grouping becomes one GroupOrderData.
	 */
	private void handleGroupOrderData(List oResultList, Element oRootElement, Element oResultSetElement) {		
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");				
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i=0;i<oRowList.size();i++) {
			Element oRowElement = (Element)oRowList.get(i);
			createGroupOrderData(oResultList, oRowElement);
		}
	}
	
	/**
	 * The row's own ten columns describe the order. Nested rows are flattened into a separate list
	 * and attached to the order, so those holdings never appear directly in oResultList.
	 */
	private void createGroupOrderData(List oResultList, Element oRowElement) {
		List oColumns  = oRowElement.getChildren("M2Col");
		String sOwnerUID = extractColValue(oColumns,0);
		String sAccountUID = extractColValue(oColumns,1);
		String sAssetRestr = extractColValue(oColumns,2);
		String sCcyCode = extractColValue(oColumns,3);
		String sAvFunds = extractColValue(oColumns,4);
		String sAssetUID = extractColValue(oColumns,5);
		String sQty = extractColValue(oColumns,6);
		String sValue = extractColValue(oColumns,7);
		String sPercent = extractColValue(oColumns,8);
		String sPfValue = extractColValue(oColumns,9);
		GroupOrderData oGrouping = new GroupOrderData(sOwnerUID,
				sAccountUID,
				sAssetRestr, 
				sCcyCode, 
				sAvFunds,  
				sAssetUID, 
				sQty, 
				sValue,  
				sPercent,  
				sPfValue	);
		List oSubRows = oRowElement.getChildren("M2Row");
		// addHoldings is called only when there is at least one sub-row; an order with no sub-rows
		// gets no call at all.
		if (oSubRows.size()>0) {
			List oHoldingList = new ArrayList();
			for (int i=0;i<oSubRows.size();i++){				
				Element oSubRow = (Element)oSubRows.get(i);
				createHoldingData(oHoldingList, oSubRow);					
			}
			oGrouping.addHoldings(oHoldingList);
		}		
		oResultList.add(oGrouping);
	}
	
	/**
	 * Reads the owner UID from the first column and attaches the leaf holdings flattened from the
	 * row's sub-rows. As with group orders, addHoldings is called only when sub-rows exist.
	 */
	private void createAssetOwnersHoldingsData(List oResultList, Element oRowElement){
		List oColumns  = oRowElement.getChildren("M2Col");
		String sOwnerUID = extractColValue(oColumns,0);
		
		AssetOwnersHoldingsData assetOwnersHoldings = new AssetOwnersHoldingsData();
		assetOwnersHoldings.setOwnerUid(sOwnerUID);
		List oSubRows = oRowElement.getChildren("M2Row");
		if (oSubRows.size()>0) {
			List oHoldingList = new ArrayList();
			for (int i=0;i<oSubRows.size();i++){				
				Element oSubRow = (Element)oSubRows.get(i);
				createHoldingData(oHoldingList, oSubRow);					
			}
			assetOwnersHoldings.addHoldings(oHoldingList);
		}
	}
	
	
	/**
	 * Reads the error code and message from the first two columns of the first row and always
	 * throws. buildObjects does not catch the exception, so processing stops there and the second
	 * pass never runs. Objects appended by earlier result sets stay in oResultList. A grouping
	 * with no rows fails at get(0) instead.
	 */
	private void handleError(Element oResultSetElement) throws M2Exception {		
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		Element oRowElement = (Element)oRowList.get(0);
		List oColumns = oRowElement.getChildren();
		String sErrorCode = extractColValue(oColumns, 0);
		String sErrorMessage = extractColValue(oColumns, 1);
		throw new M2Exception(sErrorCode, sErrorMessage);		
	}
	
	/**
	 * Processes result sets in document order and appends to the caller's list without clearing
	 * it. Ids are compared case-sensitively, and unrecognised Ids, including the two second-pass
	 * Ids in this loop, are skipped.
	 */
	public void buildObjects(List oResultList, Document oDocument) throws M2Exception {
		Element oRootElement = oDocument.getRootElement();
		List oResultSets = oRootElement.getChildren("M2ResultSet");
		for (int i=0;i<oResultSets.size();i++) {
			Element oResultSetElement = (Element)oResultSets.get(i);
			String sID = getAttibute(oResultSetElement,"Id");
			if (sID.equals("controllerAssetLiabRequest")) {
				handleAssetLiabRequest(oResultList, oResultSetElement);
			}
			else if (sID.equals("controllerClassificationsData")) {
				handleClassificationsData(oResultList, oResultSetElement);
			}
			else if (sID.equals("controllerAssetTypesData")) {
				handleAssetTypesData(oResultList, oResultSetElement);							
			}	
			else if (sID.equals("controllerAssetGroupsData")) {
				handleAssetGroupsData(oResultList, oResultSetElement);							
			}
			else if (sID.equals("generalStaticData")) {
				handleGeneralStaticData(oResultList, oResultSetElement);
			}
			else if (sID.equals("controllerOwners")) {
				handleControllerOwners(oResultList, oRootElement, oResultSetElement);
			}
			else if (sID.equals("controllerAssetLiabHoldingData")) {
				handleHoldingData(oResultList, oRootElement, oResultSetElement);							
			}
			else if (sID.equals("controllerExchangeRateData")) {
				handleExchangeRateData(oResultList, oRootElement, oResultSetElement);							
			}
			else if (sID.equals("controllerOwnerData")) {
				handleOwnerHoldingData( oResultList, oRootElement, oResultSetElement);
			}
			else if (sID.equals("controllerOwnerAssets")){
				handleOwnerAssetData( oResultList, oRootElement, oResultSetElement);
			}
			else if (sID.equals("loginRequestResult")){
				handleOwnerLogin( oResultList, oRootElement, oResultSetElement);
			} 
			else if (sID.equals("controllerGroupOrders")){
				handleGroupOrderData( oResultList, oRootElement, oResultSetElement);
			}			
			 else if (sID.equals("ERROR")) {
				handleError(oResultSetElement);		
			}			
		}
		// second pass: accounts and categories look up owners created in the first pass
		for (int i=0;i<oResultSets.size();i++) {
			Element oResultSetElement = (Element)oResultSets.get(i);
			String sID = getAttibute(oResultSetElement,"Id");
			if (sID.equals("ownerAccounts")) {
				handleOwnerAccounts(oResultList, oResultSetElement);
			}
			else if (sID.equals("ownerCategories")) {
				handleOwnerCategories(oResultList, oResultSetElement);
			}
		}			
				
	}

	
}
