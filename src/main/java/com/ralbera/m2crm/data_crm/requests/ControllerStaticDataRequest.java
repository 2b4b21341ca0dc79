/*
 * Fetches the controller's static reference data in one service round trip and spreads it into
 * lists the caller supplies: currencies, exchanges, movement types, asset and income search
 * groupings, income views, classifications and classification groups. get stores the caller's
 * lists in member fields, clears them, builds a controllerStaticData request carrying the escaped
 * token, submits it and parses the reply. buildObjects routes each result set by its ID to a
 * handler. Each handler reads named M2Grouping elements and their M2Row children by column
 * position and appends the built objects to the matching member list. Several handlers also add
 * fixed entries, and get adds default received-income views when no VIEW grouping was handled.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.ExchangeData;
import com.ralbera.m2crm.data.Scheme;
import com.ralbera.m2crm.data_crm.AssetSearchMajorGroupingImpl;
import com.ralbera.m2crm.data_crm.AssetSearchMinorGroupingImpl;
import com.ralbera.m2crm.data_crm.ClassificationGroupImpl;
import com.ralbera.m2crm.data_crm.ClassificationImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.ExchangeImpl;
import com.ralbera.m2crm.data_crm.IncomeSearchMajorGroupingImpl;
import com.ralbera.m2crm.data_crm.IncomeSearchMinorGroupingImpl;
import com.ralbera.m2crm.data_crm.MovementTypeImpl;
import com.ralbera.m2crm.data_crm.SchemeImpl;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ControllerStaticDataRequest extends ControllerServiceRequest {

    public ControllerStaticDataRequest() {

    }

    /**
     * get sets each list field to the caller's list, so the handlers write straight into the
     * caller's collections. The fields are null until get runs.
     */
    private List moCurrencies = null;
    private List moExchanges = null;
    private List moMovementTypes = null;
    private List moAssetSearchMajorGroupings = null;
    private List moAssetSearchMinorGroupings = null;
    private List moIncomeSearchMajorGroupings = null;
    private List moIncomeSearchMinorGroupings = null;
    private List moIncomeSearchSchemes = null;
    private List<Scheme> moIncomeReceivedSearchSchemes = null;
    private List moClassifications = null;
    private List moClassificationGroups = null;
    private List moAssetTypes = null;

    /**
     * Fills every passed list in place and returns nothing. Each list must be non-null and
     * modifiable, because each is cleared and then appended to. Exceptions from submitting or
     * parsing propagate out, leaving the lists cleared or only partly filled.
     */
    public void get(String sToken, List oCurrencies, List oExchanges, List oMovementTypes, List oAssetSearchMajorGroupings, List oAssetSearchMinorGroupings, List oIncomeSearchMajorGroupings,
                    List oIncomeSearchMinorGroupings, List oIncomeSearchSchemes,
                    List oClassifications, List oClassificationGroups,
                    List<Scheme> oIncomeReceivedSearchSchemes) throws Exception {

        // Keeping references rather than copies is what lets the private handlers, which receive
        // only an XML element, reach the caller's lists.
        moCurrencies = oCurrencies;
        moExchanges = oExchanges;
        moMovementTypes = oMovementTypes;
        moAssetSearchMajorGroupings = oAssetSearchMajorGroupings;
        moAssetSearchMinorGroupings = oAssetSearchMinorGroupings;
        moIncomeSearchMajorGroupings = oIncomeSearchMajorGroupings;
        moIncomeSearchMinorGroupings = oIncomeSearchMinorGroupings;
        moIncomeSearchSchemes = oIncomeSearchSchemes;
        moIncomeReceivedSearchSchemes = oIncomeReceivedSearchSchemes;
        moClassifications = oClassifications;
        moClassificationGroups = oClassificationGroups;

    //  Clear down any existing results...

        moCurrencies.clear();
        // Clearing happens before the request, so a failed submit leaves empty lists rather than
        // data from an earlier call. A null argument fails here with NullPointerException.
        moExchanges.clear();
        moMovementTypes.clear();
        moAssetSearchMajorGroupings.clear();
        moAssetSearchMinorGroupings.clear();
        moIncomeSearchMajorGroupings.clear();
        moIncomeSearchMinorGroupings.clear();
        moIncomeSearchSchemes.clear();
        moIncomeReceivedSearchSchemes.clear();
        moClassifications.clear();
        moClassificationGroups.clear();

    //  Results objects...

        List oResultList = null;

    //  Build the request XML...

        StringBuffer oBuffer = new StringBuffer(250);
        // The header comes first and the support-user parameter sits inside M2Request after the
        // token. The batch therefore reads: header, M2RequestBatch, M2Request with its params,
        // then the closing tags.
        addHeader(oBuffer);
        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
        oBuffer.append("<M2Request Id=\"controllerStaticData\">");
        // The token is escaped because it sits inside a double-quoted attribute. For example, ab"c
        // becomes ab&quot;c instead of ending the attribute early.
        oBuffer.append("<M2Param Name=\"token\" Value=\"" + escapeXmlAttribute(sToken) + "\"/>");
        addSupportUserParameter(oBuffer);
        oBuffer.append("</M2Request>");
        oBuffer.append("</M2RequestBatch>");

    //  Submit the request...

        String sXML = oBuffer.toString();
        String sResults = CSRUtils.submitRequest(sXML);

    //  Parse the response...

        oResultList = new ArrayList(50);
        // oResultList is only the container parse takes; buildObjects in this class never adds to
        // it, so the results end up in the member lists.
        parse(oResultList, sResults);

    //  Fall back to the default received-income views if the response supplied none...

        if (!incomeViewsLoaded) {
            SchemeImpl oGrouping = new SchemeImpl();
            oGrouping.setUID("1");
            oGrouping.setCode("Standard View - International");
            oGrouping.setName("Standard View - International");
            moIncomeReceivedSearchSchemes.add(oGrouping);

            oGrouping = new SchemeImpl();
            oGrouping.setUID("2");
            oGrouping.setCode("Standard View - Australia");
            oGrouping.setName("Standard View - Australia");
            moIncomeReceivedSearchSchemes.add(oGrouping);

            oGrouping = new SchemeImpl();
            oGrouping.setUID("40810");
            oGrouping.setCode("132");
            oGrouping.setName("Australia Tax and Income - Full Analysis");
            moIncomeReceivedSearchSchemes.add(oGrouping);
        }
    }

    /**
     * Escapes the five XML special characters. For example, a&"b becomes a&amp;&quot;b. A null
     * input gives the text "null".
     */
    private static String escapeXmlAttribute(String sValue) {
        if (sValue == null) {
            return String.valueOf(sValue);
        }
        // The capacity starts at the input length as a hint; escaped characters lengthen the
        // output and the builder grows as needed.
        StringBuilder oEscaped = new StringBuilder(sValue.length());
        for (int i = 0; i < sValue.length(); i++) {
            char c = sValue.charAt(i);
            switch (c) {
                case '&': oEscaped.append("&amp;"); break;
                case '<': oEscaped.append("&lt;"); break;
                case '>': oEscaped.append("&gt;"); break;
                case '"': oEscaped.append("&quot;"); break;
                case '\'': oEscaped.append("&apos;"); break;
                default: oEscaped.append(c);
            }
        }
        return oEscaped.toString();
    }

    /**
     * Reads each M2Row as UID, name, code by column position. The constructor takes UID, code,
     * name, so the two middle values swap places between the row and the call.
     */
    private void handleCurrencyData(Element oGroupingElement) {

//      Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

//      Now add each row as a currency...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            CurrencyImpl oCurrency = new CurrencyImpl(sUID, sCode, sName);
            moCurrencies.add(oCurrency);
            }
    }

    /**
     * Uses the same column layout as currencies (UID, name, code), builds each exchange through
     * setters and appends them in row order.
     */
    private void handleExchangeData(Element oGroupingElement) {

    //  Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as an exchange...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            ExchangeImpl oExchange = new ExchangeImpl();
            oExchange.setUID(sUID);
            oExchange.setCode(sCode);
            oExchange.setName(sName);
            moExchanges.add(oExchange);
            new ExchangeData(sUID, sCode, sName);
        }
    }

    private void handleAssetTypeData(Element oGroupingElement) {

        //  Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
        }
    }

    /**
     * Scans every M2Grouping in the result set and reads rows only from those named
     * CLASSIFICATIONS; other groupings are skipped. If several CLASSIFICATIONS groupings appear,
     * all their rows are appended.
     */
    private void handleClassificationData(Element oResultSetElement) {

    //  Get all the groupings that exist in the <M2ResultSet>...

        List oGroupingList = oResultSetElement.getChildren("M2Grouping");

    //  Iterate around each of the groupings...

        for (int i = 0; i < oGroupingList.size(); i++ ) {

        //  Get the next grouping...

            Element oGroupingElement = (Element) oGroupingList.get(i);

        //  Determine which grouping data is provided...

            String sName = getAttibute(oGroupingElement, "Name");
            if (sName.equals("CLASSIFICATIONS")) {

            //  Get all the rows that exist in the <M2Grouping>...

                List oRowList = oGroupingElement.getChildren("M2Row");

            //  Now add each row as a classification...

                for (int j = 0; j < oRowList.size(); j++ ) {

                    Element oRowElement = (Element) oRowList.get(j);
                    List oColumns = oRowElement.getChildren();
                    // The UID must parse as a long. A blank or non-numeric value throws
                    // NumberFormatException out of this handler, leaving moClassifications partly
                    // filled.
                    long iUID = Long.parseLong(extractColValue(oColumns, 0));
                    String sCode = extractColValue(oColumns, 1);
                    String sShortName = extractColValue(oColumns, 2);
                    String sDescription = extractColValue(oColumns, 3);
                    String sFkClassificationGroup = extractColValue(oColumns, 4);
                    String sFkClassificationScheme = extractColValue(oColumns, 5);

                    // Blank foreign-key columns become null rather than zero, so a group column ""
                    // gives a null group while "17" gives 17. A non-blank value must be numeric or
                    // new Long throws.
                    Long oFkClassificationGroup = null;
                    if (sFkClassificationGroup.length() > 0){
                        oFkClassificationGroup = new Long(sFkClassificationGroup);
                    }

                    Long oFkClassificationScheme = null;
                    if(sFkClassificationScheme.length() > 0){
                        oFkClassificationScheme = new Long(sFkClassificationScheme);
                    }

                    ClassificationImpl oClassification = new ClassificationImpl();
                    oClassification.setUID(iUID);
                    oClassification.setCode(sCode);
                    oClassification.setShortName(sShortName);
                    oClassification.setDescription(sDescription);
                    oClassification.setFkClassificationGroup(oFkClassificationGroup);
                    oClassification.setFkClassificationScheme(oFkClassificationScheme);

                    moClassifications.add(oClassification);
                }
            }
        }
    }

    /**
     * Works like handleClassificationData, but reads only CLASSIFICATION_GROUPS rows, as UID, name
     * and short name.
     */
    private void handleClassificationGroupData(Element oResultSetElement) {

    //  Get all the groupings that exist in the <M2ResultSet>...

        List oGroupingList = oResultSetElement.getChildren("M2Grouping");

    //  Iterate around each of the groupings...

        for (int i = 0; i < oGroupingList.size(); i++ ) {

        //  Get the next grouping...

            Element oGroupingElement = (Element) oGroupingList.get(i);

        //  Determine which grouping data is provided...

            String sElementName = getAttibute(oGroupingElement, "Name");
            if (sElementName.equals("CLASSIFICATION_GROUPS")) {

            //  Get all the rows that exist in the <M2Grouping>...

                List oRowList = oGroupingElement.getChildren("M2Row");

            //  Now add each row as a classification group...

                for (int j = 0; j < oRowList.size(); j++ ) {

                    Element oRowElement = (Element) oRowList.get(j);
                    List oColumns = oRowElement.getChildren();
                    long iUID = Long.parseLong(extractColValue(oColumns, 0));
                    String sName = extractColValue(oColumns, 1);
                    String sShortName = extractColValue(oColumns, 2);
                    ClassificationGroupImpl oClassificationGroup = new ClassificationGroupImpl();
                    oClassificationGroup.setUID(iUID);
                    oClassificationGroup.setName(sName);
                    oClassificationGroup.setShortName(sShortName);

                    moClassificationGroups.add(oClassificationGroup);
                }
            }
        }
    }

    /**
     * Builds a tree of movement types by recursion. Nested M2Row elements inside a row become
     * children of that row's movement type, and every node at any depth is also appended to the
     * flat moMovementTypes list. Top-level calls pass null, so top rows get no parent.
     */
    private void handleMovementTypeData(Element oGroupingElement, MovementTypeImpl oParent) {

    //  Get all the rows that exist in the element...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as a movement type, recursing into nested rows as children...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            // Nested rows are removed from a copy of the children, so indices 0 to 3 refer only to
            // the row's column elements and a nested M2Row is never read as a column. The copy
            // keeps removeAll from altering the element's own JDOM child list.
            List oColumns = new ArrayList(oRowElement.getChildren());
            oColumns.removeAll(oRowElement.getChildren("M2Row"));
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);

            // The short name falls back to the name when the row has only three columns. For
            // example, columns 10, Buy, BUY give short name Buy, while a fourth column SB gives
            // SB.
            String sShortName = sName;
            if (oColumns.size() > 3)
            sShortName = extractColValue(oColumns, 3);

            MovementTypeImpl oMovementType = new MovementTypeImpl();
            oMovementType.setUID(sUID);
            oMovementType.setCode(sCode);
            oMovementType.setName(sName);
            oMovementType.setShortName(sShortName);
            // Appending before recursing puts a parent ahead of its children in depth-first order:
            // a row A holding rows B and C yields A, B, C.
            moMovementTypes.add(oMovementType);
            if (oParent != null)
            oParent.addChild(oMovementType);
            // The recursion ends at rows with no nested M2Row, because the loop then has nothing
            // to iterate.
            handleMovementTypeData(oRowElement, oMovementType);
            }
    }

    /**
     * Routes each grouping of the generalStaticData result set by its Name attribute; unknown
     * names are ignored.
     */
    private void handleGeneralStaticData(Element oResultSetElement) {

    //  Get all the groupings that exist in the <M2ResultSet>...

        List oGroupingList = oResultSetElement.getChildren("M2Grouping");

    //  Iterate around each of the groupings...

        for (int i = 0; i < oGroupingList.size(); i++ ) {

        //  Get the next grouping...

            Element oGroupingElement = (Element) oGroupingList.get(i);

        //  Determine which grouping data is provided...

            String sName = getAttibute(oGroupingElement, "Name");
            if (sName.equals("CURRENCIES")) {
                handleCurrencyData(oGroupingElement);
            }
            else if (sName.equals("EXCHANGES")) {
                handleExchangeData(oGroupingElement);
            }
            else if (sName.equals("MOVEMENT_TYPES")) {
                handleMovementTypeData(oGroupingElement, null);
            }
        }
    }

    /**
     * Server rows come first, in row order. Then four fixed AS_GROUP entries with UIDs 1 to 4 are
     * appended on every call, even when the grouping has no rows. Nothing checks whether a server
     * row already uses those UIDs or codes.
     */
    private void handleAssetPageMajorGroupings(Element oGroupingElement) {

    //  Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as a major grouping...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);

                AssetSearchMajorGroupingImpl oGrouping = new AssetSearchMajorGroupingImpl();
                oGrouping.setUID(sUID);
                oGrouping.setCode(sCode);
                oGrouping.setName(sName);
                moAssetSearchMajorGroupings.add(oGrouping);
        }

    //  Add the fixed AS_GROUP groupings...

        AssetSearchMajorGroupingImpl oGrouping = new AssetSearchMajorGroupingImpl();
        oGrouping.setUID("1");
        oGrouping.setCode("AS_GROUP_1");
        oGrouping.setName("AS_GROUP_1");
        moAssetSearchMajorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMajorGroupingImpl();
        oGrouping.setUID("2");
        oGrouping.setCode("AS_GROUP_2");
        oGrouping.setName("AS_GROUP_2");
        moAssetSearchMajorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMajorGroupingImpl();
        oGrouping.setUID("3");
        oGrouping.setCode("AS_GROUP_3");
        oGrouping.setName("AS_GROUP_3");
        moAssetSearchMajorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMajorGroupingImpl();
        oGrouping.setUID("4");
        oGrouping.setCode("AS_GROUP_4");
        oGrouping.setName("AS_GROUP_4");
        moAssetSearchMajorGroupings.add(oGrouping);
    }

    /**
     * Follows the same pattern as the major groupings, but appends five fixed entries: AS_GROUP_1
     * to AS_GROUP_4, then UID 0 with code AS_GROUP_0 and name AS_GROUP_NONE. Each call appends all
     * five, so two MINOR_GROUPINGS groupings would add them twice.
     */
    private void handleAssetPageMinorGroupings(Element oGroupingElement) {

    //  Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as a minor grouping...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            AssetSearchMinorGroupingImpl oGrouping = new AssetSearchMinorGroupingImpl();
            oGrouping.setUID(sUID);
            oGrouping.setCode(sCode);
            oGrouping.setName(sName);
            if (sCode.equals("NONE"));

            moAssetSearchMinorGroupings.add(oGrouping);
            }

    //  Add the fixed AS_GROUP groupings and the "none" grouping...

        AssetSearchMinorGroupingImpl oGrouping = new AssetSearchMinorGroupingImpl();
        oGrouping.setUID("1");
        oGrouping.setCode("AS_GROUP_1");
        oGrouping.setName("AS_GROUP_1");
        moAssetSearchMinorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMinorGroupingImpl();
        oGrouping.setUID("2");
        oGrouping.setCode("AS_GROUP_2");
        oGrouping.setName("AS_GROUP_2");
        moAssetSearchMinorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMinorGroupingImpl();
        oGrouping.setUID("3");
        oGrouping.setCode("AS_GROUP_3");
        oGrouping.setName("AS_GROUP_3");
        moAssetSearchMinorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMinorGroupingImpl();
        oGrouping.setUID("4");
        oGrouping.setCode("AS_GROUP_4");
        oGrouping.setName("AS_GROUP_4");
        moAssetSearchMinorGroupings.add(oGrouping);

        oGrouping = new AssetSearchMinorGroupingImpl();
        oGrouping.setUID("0");
        oGrouping.setCode("AS_GROUP_0");
        oGrouping.setName("AS_GROUP_NONE");
        moAssetSearchMinorGroupings.add(oGrouping);
    }

    /**
     * Dispatches MAJOR_GROUPINGS and MINOR_GROUPINGS by name; any other grouping in the
     * assetPageStaticData result set is skipped.
     */
    private void handleAssetPageStaticData(Element oResultSetElement) {

    //  Get all the groupings that exist in the <M2ResultSet>...

        List oGroupingList = oResultSetElement.getChildren("M2Grouping");

    //  Iterate around each of the groupings...

        for (int i = 0; i < oGroupingList.size(); i++ ) {

        //  Get the next grouping...

            Element oGroupingElement = (Element) oGroupingList.get(i);

        //  Determine which grouping data is provided...

            String sName = getAttibute(oGroupingElement, "Name");
            if (sName.equals("MAJOR_GROUPINGS")) {
                handleAssetPageMajorGroupings(oGroupingElement);
            }
            else if (sName.equals("MINOR_GROUPINGS")) {
                handleAssetPageMinorGroupings(oGroupingElement);
            }
        }
    }

    /**
     * These rows carry only a UID and a name, so the name is used as both code and name.
     */
    private void handleIncomePageMajorGroupings(Element oGroupingElement) {

//      Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as a major grouping...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            IncomeSearchMajorGroupingImpl oGrouping = new IncomeSearchMajorGroupingImpl();
            oGrouping.setUID(sUID);
            oGrouping.setCode(sName);
            oGrouping.setName(sName);

            moIncomeSearchMajorGroupings.add(oGrouping);
        }
    }

    /**
     * buildObjects passes the whole result set here rather than a grouping, and the argument is
     * ignored. Each incomePageStaticData result set therefore adds exactly one None entry with UID
     * 0.
     */
    private void handleIncomePageMinorGroupings(Element oGroupingElement) {

    //  Only the "None" minor grouping is offered; the element's rows are not read...

        IncomeSearchMinorGroupingImpl oGrouping = new IncomeSearchMinorGroupingImpl();
        oGrouping.setUID("0");
        oGrouping.setCode("None");
        oGrouping.setName("None");

        moIncomeSearchMinorGroupings.add(oGrouping);
    }

    /**
     * Server rows are appended first; afterwards two fixed views are inserted at set positions
     * rather than appended.
     */
    private void handleIncomePageSchemes(Element oGroupingElement) {

    //  Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as a scheme...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();

            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            SchemeImpl oGrouping = new SchemeImpl();
            oGrouping.setUID(sUID);
            oGrouping.setCode(sName);
            oGrouping.setName(sName);

            moIncomeSearchSchemes.add(oGrouping);
        }

        SchemeImpl oGrouping = new SchemeImpl();
        oGrouping.setUID("0");
        oGrouping.setCode("Standard View");
        oGrouping.setName("Standard View");

        // Standard View is inserted at the front only after the server rows are in, so it comes
        // before all of them.
        moIncomeSearchSchemes.add(0, oGrouping);

        oGrouping = new SchemeImpl();
        oGrouping.setUID("2");
        oGrouping.setCode("Calendar View");
        oGrouping.setName("Calendar Grid View");

        // Calendar Grid View goes at index 2, after Standard View and the first server view.
        // Math.min keeps the index within bounds when there are no server rows. With rows A and B
        // the list ends as Standard View, A, Calendar Grid View, B; with no rows it ends as
        // Standard View, Calendar Grid View.
        moIncomeSearchSchemes.add(Math.min(2, moIncomeSearchSchemes.size()), oGrouping);
    }

    /**
     * Reads server rows only, with no fixed entries; the fixed fallback views are added in get.
     */
    private void handleIncomeReceivedPageSchemes(Element oGroupingElement) {

    //  Get all the rows that exist in the <M2Grouping>...

        List oRowList = oGroupingElement.getChildren("M2Row");

    //  Now add each row as a scheme...

        for (int i = 0; i < oRowList.size(); i++ ) {

            Element oRowElement = (Element) oRowList.get(i);
            List oColumns = oRowElement.getChildren();

            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            SchemeImpl oGrouping = new SchemeImpl();
            oGrouping.setUID(sUID);
            oGrouping.setCode(sName);
            oGrouping.setName(sName);

            moIncomeReceivedSearchSchemes.add(oGrouping);
        }

        // The flag is set after the loop, so even a VIEW grouping with no rows counts as loaded.
        // That suppresses the fallback in get and leaves the list empty.
        incomeViewsLoaded = true;
    }

    /**
     * Handles the MAJOR_GROUPINGS and VIEW groupings of the income page. The minor groupings are
     * not read here; buildObjects adds them separately.
     */
    private void handleIncomePageStaticData(Element oResultSetElement) {

    //  Get all the groupings that exist in the <M2ResultSet>...

        List oGroupingList = oResultSetElement.getChildren("M2Grouping");

    //  Iterate around each of the groupings...

        for (int i = 0; i < oGroupingList.size(); i++ ) {

        //  Get the next grouping...

            Element oGroupingElement = (Element) oGroupingList.get(i);

        //  Determine the contents of the next grouping...

            String sName = getAttibute(oGroupingElement, "Name");
            if (sName.equals("MAJOR_GROUPINGS")) {
                handleIncomePageMajorGroupings(oGroupingElement);
            }
            else if (sName.equals("VIEW")) {
                handleIncomePageSchemes(oGroupingElement);
            }
        }
    }

    /**
     * Only VIEW groupings are read; each one found appends its rows to
     * moIncomeReceivedSearchSchemes.
     */
    private void handleIncomeReceivedViewData(Element oResultSetElement) {

    //  Get all the groupings that exist in the <M2ResultSet>...

        List oGroupingList = oResultSetElement.getChildren("M2Grouping");

    //  Iterate around each of the groupings...

        for (int i = 0; i < oGroupingList.size(); i++ ) {

        //  Get the next grouping...

            Element oGroupingElement = (Element) oGroupingList.get(i);

        //  Determine the contents of the next grouping...

            String sName = getAttibute(oGroupingElement, "Name");

            if (sName.equals("VIEW")) {
                handleIncomeReceivedPageSchemes(oGroupingElement);
            }
        }
    }

    /**
     * Starts false for a new instance; get reads it after parsing to decide whether to add the
     * fallback views.
     */
    private boolean incomeViewsLoaded = false;

    /**
     * Each ID is tested with its own if rather than else-if, but the IDs are distinct literals, so
     * at most one branch runs per result set. An unrecognised ID does nothing, and oResultList is
     * not used here.
     */
    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {

        if (sID.equals("generalStaticData")) {
            handleGeneralStaticData(oResultSetElement);
        }

        if (sID.equals("assetPageStaticData")) {
            handleAssetPageStaticData(oResultSetElement);
        }

        if (sID.equals("incomePageStaticData")) {
            handleIncomePageStaticData(oResultSetElement);
            // The single None minor grouping is added after this result set's major groupings and
            // views have been handled.
            handleIncomePageMinorGroupings(oResultSetElement);
        }

        if (sID.equals("incomeReceivedPageViewData")) {
            handleIncomeReceivedViewData(oResultSetElement);
        }

        if (sID.equals("classificationStaticData")) {
            handleClassificationData(oResultSetElement);
        }

        if (sID.equals("classificationGroupStaticData")) {
            handleClassificationGroupData(oResultSetElement);
        }
    }
}
