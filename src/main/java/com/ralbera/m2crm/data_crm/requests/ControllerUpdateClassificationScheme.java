/*
 * Sends one controller request that creates or updates an asset classification scheme and adds,
 * updates or deletes its group items, then rebuilds the scheme from the reply. updateScheme builds
 * a JDOM M2RequestBatch document with the token, the support-user parameter, the scheme values as
 * M2Param elements and up to three M2List blocks of group items from createGroupItemM2List. It
 * serializes the document, submits it through CSRUtils and passes the reply to the inherited
 * parse, which fills a result list. The buildObjects override reads the M2Summary fields into a
 * new scheme and sorts the GROUP_ITEMS rows into four group lists by type code. updateScheme then
 * returns the first scheme in that list.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.ClassificationAccessRule;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * A service request to create or update a classification scheme and to add, update or delete its group items
 */
public class ControllerUpdateClassificationScheme extends ControllerServiceRequest {

    /**
     * Names of the scheme values sent as M2Param elements; buildObjects matches the same strings
     * as literal M2Field names in the reply.
     */
    private static final String PARAM_SCHEME_OWNED_BY_ADVISOR_CRM_ID = "owned_by_advisor_crm_id";
    private static final String PARAM_SCHEME_NAME = "name";
    private static final String PARAM_SCHEME_DESCRIPTION = "description";
    private static final String PARAM_SCHEME_GROUP_ONE_NAME = "group_one_name";
    private static final String PARAM_SCHEME_GROUP_TWO_NAME = "group_two_name";
    private static final String PARAM_SCHEME_GROUP_THREE_NAME = "group_three_name";
    private static final String PARAM_SCHEME_GROUP_FOUR_NAME = "group_four_name";
    private static final String PARAM_SCHEME_LAST_UPDATE = "last_update";
    private static final String PARAM_SCHEME_LAST_UPDATE_PERSON = "last_update_person";
    private static final String PARAM_SCHEME_COMPANY_ACCESS_RULE = "company_access_rule";
    private static final String PARAM_SCHEME_MYM2_ACCESS_RULE = "mym2_access_rule";
    private static final String PARAM_SCHEME_UPDATE_COUNT = "update_count";
    private static final String PARAM_SCHEME_COMPANY_M2ID = "company_m2id";

    /**
     * Names of the parameters inside each M2Item; "name" and "update_count" repeat scheme-level
     * strings, but they sit in M2Item elements rather than directly in the M2Request.
     */
    private static final String PARAM_GROUP_ITEM_NAME = "name";
    private static final String PARAM_GROUP_ITEM_TYPE = "type";
    private static final String PARAM_GROUP_ITEM_POSITION = "position";
    private static final String PARAM_GROUP_ITEM_UPDATE_COUNT = "update_count";
    private static final String PARAM_GROUP_ITEM_SORT_ORDER = "sort_order";

    // Column positions of the group item values in a result row
    private static final int PARAM_GROUP_ITEM_M2ID_ROW = 0;
    /**
     * Index of each M2Col passed to extractColValue; for example, in a six-column row the column
     * at index 2 holds the item name.
     */
    private static final int PARAM_GROUP_ITEM_TYPE_ROW = 1;
    private static final int PARAM_GROUP_ITEM_NAME_ROW = 2;
    private static final int PARAM_GROUP_ITEM_POSITION_ROW = 3;
    private static final int PARAM_GROUP_ITEM_UPDATE_COUNT_ROW = 4;
    private static final int PARAM_GROUP_ITEM_SORT_ORDER_ROW = 5;

	/**
	 * Only M2Grouping elements whose Name attribute equals this value are read; other groupings
	 * are ignored.
	 */
	private static final String GROUPING_GROUP_ITEMS = "GROUP_ITEMS";

	/**
	 * Reports group items that are dropped because their type code is not recognised.
	 */
	private static final Logger moLogger = Logger.getLogger(ControllerUpdateClassificationScheme.class);

    /**
     * Update a classification scheme.
     *
     * @return the scheme returned by the controller, or null if none was returned
     */
    public AssetClassificationScheme updateScheme(String token, AssetClassificationScheme scheme, List groupItemUpdateList, List groupItemCreateList, List groupItemDeleteList)
            throws Exception {

        // Filled by parse from the reply; only its first element is used.
        List resultList = new ArrayList();
        Document document = new Document();
        // Gives the serialized XML a DOCTYPE that declares M2RequestBatch as the root element,
        // along with its DTD system id.
        DocType docType = new DocType("M2RequestBatch", "http://schemas.example/dtds/M2RequestBatch.dtd");
        document.setDocType(docType);
        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");
        document.setRootElement(root);

        // The Id attribute names the controller operation; the token is the first parameter.
        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerUpdateScheme");
        root.addContent(m2Request);
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token));

        addSupportUserParameter(m2Request);

        // The owner and the company access rule are dereferenced without checks, so the scheme
        // must have both, or a NullPointerException is thrown before anything is sent.
        String sOwnedByAdvisorCRMId = (scheme.getOwnerOfScheme().getUID() + "");
        String sName = scheme.getName();
        String sDescription = scheme.getDescription();
        String sGroupOneName = scheme.getGroupOneName();
        String sGroupTwoName = scheme.getGroupTwoName();
        String sGroupThreeName = scheme.getGroupThreeName();
        String sGroupFourName = scheme.getGroupFourName();
        String sLastUpdatePerson = scheme.getLastUpdatePerson();
        String sLastUpdateTimestamp = M2Formatter.formatDateTime(scheme.getLastUpdateDateTime());
        String sCompanyAccessRule = scheme.getCompanyAccessRule().getCode();
        String sMYM2AccessRule = scheme.getMym2AccessRule();
        String sUpdateCount = (scheme.getUpdateCount() + "");

        // Main values
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_OWNED_BY_ADVISOR_CRM_ID).setAttribute("Value", sOwnedByAdvisorCRMId));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_NAME).setAttribute("Value", sName));

        // A zero m2id counts as having no id, so the m2id parameter is left out, as for a scheme
        // that has not yet been created.
        if (scheme.getM2Id() != 0)
            m2Request.addContent(new Element("M2Param").setAttribute("Name", "m2id").setAttribute("Value", scheme.getM2Id() + ""));

        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_DESCRIPTION).setAttribute("Value", sDescription));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_GROUP_ONE_NAME).setAttribute("Value", sGroupOneName));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_GROUP_TWO_NAME).setAttribute("Value", sGroupTwoName));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_GROUP_THREE_NAME).setAttribute("Value", sGroupThreeName));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_GROUP_FOUR_NAME).setAttribute("Value", sGroupFourName));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_LAST_UPDATE_PERSON).setAttribute("Value", sLastUpdatePerson));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_COMPANY_ACCESS_RULE).setAttribute("Value", sCompanyAccessRule));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_UPDATE_COUNT).setAttribute("Value", sUpdateCount));
        // The company id comes from the logged-in user's company through CRMControl, not from the
        // scheme object.
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_COMPANY_M2ID).setAttribute("Value", CRMControl.getDataSource().getUser().getCompany().getM2Id() + ""));
        
        // The MyM2 access rule is optional and is left out entirely when null.
        if (sMYM2AccessRule != null)
            m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_MYM2_ACCESS_RULE).setAttribute("Value", sMYM2AccessRule));

        // Each list must be non-null because size() is called; an empty list adds no M2List, and
        // non-empty lists are added in the order delete, add, update.
        if (groupItemDeleteList.size() > 0)
            m2Request.addContent(createGroupItemM2List(groupItemDeleteList, "group_items_to_delete"));

        if (groupItemCreateList.size() > 0)
            m2Request.addContent(createGroupItemM2List(groupItemCreateList, "group_items_to_add"));

        if (groupItemUpdateList.size() > 0)
            m2Request.addContent(createGroupItemM2List(groupItemUpdateList, "group_items_to_update"));

        // Serializes the whole document, including the DOCTYPE, to a single string.
        String sXML = new XMLOutputter().outputString(document);

        // Any exception from the submission reaches the caller, since updateScheme declares throws
        // Exception.
        String sResults = CSRUtils.submitRequest(sXML);

        // The inherited parse fills resultList; buildObjects below adds one scheme for each result
        // set it is given.
        parse(resultList, sResults);

        AssetClassificationScheme updatedScheme = null;
        // An empty result gives null; if there are several results, only the first is returned.
        if (resultList.size() > 0)
            updatedScheme = (AssetClassificationScheme) resultList.get(0);

        return updatedScheme;
    }

    /**
     * Builds an M2List whose Id is the given name, with one M2Item per group item; every element
     * must be an AssetClassificationGroupItem, or the cast fails.
     */
    private Element createGroupItemM2List(List groupItems, String name) {
        Element m2List = new Element("M2List").setAttribute("Id", name);
        for (int i = 0; i < groupItems.size(); i++) {
            AssetClassificationGroupItem groupItem = (AssetClassificationGroupItem) groupItems.get(i);
            // Items are numbered from zero in list order, so the third item gets Id "2".
            Element m2Item = new Element("M2Item").setAttribute("Id", i + "");

            // The m2id will be 0 for items to add
            if (groupItem.getM2Id() != 0L) {
                m2Item.addContent(new Element("M2Param").setAttribute("Name", "m2id").setAttribute("Value", groupItem.getM2Id() + ""));
            }

            // Every item carries its type, name, position, update count and sort order; numeric
            // values become strings through concatenation.
            m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_ITEM_TYPE).setAttribute("Value", groupItem.getType()));
            m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_ITEM_NAME).setAttribute("Value", groupItem.getName()));
            m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_ITEM_POSITION).setAttribute("Value", groupItem.getPosition() + ""));
            m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_ITEM_UPDATE_COUNT).setAttribute("Value", groupItem.getUpdateCount() + ""));
            m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_ITEM_SORT_ORDER).setAttribute("Value", groupItem.getSortOrder() + ""));
            m2List.addContent(m2Item);
        }
        return m2List;
    }
    

    /**
     * Construct an asset classification scheme object from the XML
     */
    @Override
    protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception {

        // The result set must contain an M2Summary element, because getChild returns null when it
        // is absent and the getChildren call below would then fail.
        Element summaryElement = resultSetElement.getChild("M2Summary");

        // Main 
        String schemeM2id = "";
        String schemeName = "";
        String schemeDescription = "";
        String schemeGroupOneName = "";
        String schemeGroupTwoName = "";
        String schemeGroupThreeName = "";
        String schemeGroupFourName = "";
        String schemeLastUpdateDateTime = "";
        String schemeLastUpdatePerson = "";
        String schemeCompanyAccessRule = "";
        String schemeMym2AccessRule = "";
        String schemeOwnedByCtrlUser = "";
        String schemeUpdateCount = "";
        long companyM2Id = 0L;

        List fieldList = summaryElement.getChildren("M2Field");
        for (int i = 0; i < fieldList.size(); i++) {

            Element oFieldElement = (Element) fieldList.get(i);
            // getAttribute returns null for a missing attribute, so every M2Field needs both a
            // Name and a Value.
            String name = oFieldElement.getAttribute("Name").getValue();
            String value = oFieldElement.getAttribute("Value").getValue();

            // Unknown field names are skipped, and if a name appears more than once, the last
            // value wins.
            if (name.equals("m2id")) {
                schemeM2id = value;

            } else if (name.equals("name")) {
                schemeName = value;

            } else if (name.equals("description")) {
                schemeDescription = value;

            } else if (name.equals("group_one_name")) {
                schemeGroupOneName = value;

            } else if (name.equals("group_two_name")) {
                schemeGroupTwoName = value;

            } else if (name.equals("group_three_name")) {
                schemeGroupThreeName = value;

            } else if (name.equals("group_four_name")) {
                schemeGroupFourName = value;

            } else if (name.equals("last_update")) {
                schemeLastUpdateDateTime = value;

            } else if (name.equals("last_update_person")) {
                schemeLastUpdatePerson = value;

            } else if (name.equals("company_access_rule")) {
                schemeCompanyAccessRule = value;

            } else if (name.equals("mym2_access_rule")) {
                schemeMym2AccessRule = value;

            } else if (name.equals("owned_by_advisor_crm_id")) {
                schemeOwnedByCtrlUser = value;

            } else if (name.equals("update_count")) {
                schemeUpdateCount = value;

            } else if (name.equals("company_m2id")) {
                // company_m2id is parsed as soon as it is found; if it is absent the value stays
                // 0, and a non-numeric value throws.
                companyM2Id = Long.parseLong(value);

            }

        }

        AssetClassificationScheme scheme = new AssetClassificationSchemeImpl();
        // The m2id string is converted to a number, for example "42" becomes 42.
        scheme.setM2Id(Long.valueOf(schemeM2id));
        scheme.setName(schemeName);
        scheme.setDescription(schemeDescription);
        scheme.setGroupOneName(schemeGroupOneName);
        scheme.setGroupTwoName(schemeGroupTwoName);
        scheme.setGroupThreeName(schemeGroupThreeName);
        scheme.setGroupFourName(schemeGroupFourName);
        scheme.setLastUpdateDateTime(M2Formatter.parseDateTimeString(schemeLastUpdateDateTime));
        scheme.setLastUpdatePerson(schemeLastUpdatePerson);
        // The access rule is looked up by its code, and the owner is looked up by UID through
        // ExecutiveImpl.getByUID.
        scheme.setCompanyAccessRule(ClassificationAccessRule.getByCode(schemeCompanyAccessRule));
        scheme.setMym2AccessRule(schemeMym2AccessRule);
        scheme.setOwnerOfScheme(ExecutiveImpl.getByUID(schemeOwnedByCtrlUser));
        // The count is parsed as a long and then narrowed to int, so "7" gives 7, while values
        // outside the int range wrap around.
        scheme.setUpdateCount(Long.valueOf(schemeUpdateCount).intValue());
        scheme.setCompanyM2Id(companyM2Id);

        // Group item groupings
        List oGroupingElements = resultSetElement.getChildren("M2Grouping");

        List groupOneItems = new ArrayList();
        List groupTwoItems = new ArrayList();
        List groupThreeItems = new ArrayList();
        List groupFourItems = new ArrayList();

        // These holders are overwritten on every row; each row still gets a new group item object,
        // so no item is shared.
        long groupItemM2id = 0L;
        String groupItemType = "";
        String groupItemName = "";
        int groupItemUpdateCount = 0;
        int groupItemSortOrder = 0;
        int groupItemPosition = 0;

        for (int i = 0; i < oGroupingElements.size(); i++) {

            Element oGroupingElement = (Element) oGroupingElements.get(i);
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
            if (sGroupingName.equals(GROUPING_GROUP_ITEMS)) {

                List oRowList = oGroupingElement.getChildren("M2Row");
                for (int j = 0; j < oRowList.size(); j++) {
                    Element oRowElement = (Element) oRowList.get(j);
                    List oRowValues = oRowElement.getChildren("M2Col");

                    // Each row must have six M2Col values in the order of the index constants;
                    // numeric columns go through Long and are then cast, so a position of "3"
                    // becomes 3.
                    groupItemM2id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_ITEM_M2ID_ROW)).longValue();
                    groupItemType = extractColValue(oRowValues, PARAM_GROUP_ITEM_TYPE_ROW);
                    groupItemName = extractColValue(oRowValues, PARAM_GROUP_ITEM_NAME_ROW);
                    groupItemPosition = (int)Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_ITEM_POSITION_ROW)).longValue();
                    groupItemUpdateCount = (int)Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_ITEM_UPDATE_COUNT_ROW)).longValue();
                    groupItemSortOrder = (int)Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_ITEM_SORT_ORDER_ROW)).longValue();

                    AssetClassificationGroupItem groupItem = new AssetClassificationGroupItemImpl();
                    groupItem.setName(groupItemName);
                    groupItem.setPosition(groupItemPosition);
                    groupItem.setType(groupItemType);
                    groupItem.setM2Id(groupItemM2id);
                    groupItem.setUpdateCount(groupItemUpdateCount);
                    groupItem.setSortOrder(groupItemSortOrder);

                    // The type code picks the target list: A goes to group one, T to two, G to
                    // three and C to four. Any other code, including a lowercase letter, is logged
                    // and the item is dropped.
                    if (groupItemType.equals("A")) {
                        groupOneItems.add(groupItem);
                    } else if (groupItemType.equals("T")) {
                        groupTwoItems.add(groupItem);
                    } else if (groupItemType.equals("G")) {
                        groupThreeItems.add(groupItem);
                    } else if (groupItemType.equals("C")) {
                        groupFourItems.add(groupItem);
                    } else {
                        moLogger.error("Unknown group item type - discarding");
                    }
                }
            }
        }

        // All four groups are replaced even when empty, so a reply without a GROUP_ITEMS grouping
        // leaves the scheme with four empty lists.
        scheme.setGroupOneItems(groupOneItems);
        scheme.setGroupTwoItems(groupTwoItems);
        scheme.setGroupThreeItems(groupThreeItems);
        scheme.setGroupFourItems(groupFourItems);
        // Each call appends exactly one scheme to the shared result list.
        resultList.add(scheme);
    }

}
