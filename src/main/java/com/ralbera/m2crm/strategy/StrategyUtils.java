/*
 * Builds and flattens the tree models behind strategy versions, and supplies helpers for new
 * versions, temporary UIDs and root labels. createStrategyModel turns a flat node list into a
 * tree, linking each node to the node whose UID matches its parent id. createNodeListFromModel
 * flattens a tree back into a depth-first list. createNewEmptyModel starts a version from one ROOT
 * node whose UID comes from the shared negative counter.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class StrategyUtils {

  /**
   * Rebuilds every version's model from its node list, sorted by name; each version's list is
   * sorted in place as a side effect.
   */
  public static void createStrategyModel(Strategy oStrategy) {
    List oVersionList = oStrategy.getVersions();
    for (int j = 0; j < oVersionList.size(); j++) {
      StrategyVersion oStrategyVersion = (StrategyVersion)oVersionList.get(j);
      List oNodeList = oStrategyVersion.getNodeList();
      StrategyTreeModel oModel = createStrategyModel(oNodeList, false /*bSortByPercent*/);
      oStrategyVersion.setModel(oModel);
    }
  }

  /**
   * The root gets a fresh dummy UID and percentage 100, and replaces both the version's model and
   * its node list. It is also put into the map under its UID when a map is given.
   */
  public static StrategyTreeModel createNewEmptyModel(HashMap oStrategyNodeMap, StrategyVersion oVersion) {
    StrategyNode oNewRootStrategyNode = CRMControl.getDataSource().createStrategyNode();
    oNewRootStrategyNode.setItemCode("ROOT");
    oNewRootStrategyNode.setName("");
    oNewRootStrategyNode.setUID(getDummyUID());
    oNewRootStrategyNode.setTimestamp(new Date());
    oNewRootStrategyNode.setStrategyVersionId(oVersion.getCode());
    oNewRootStrategyNode.setPercentage("100");
    if (oStrategyNodeMap != null) {
      oStrategyNodeMap.put(oNewRootStrategyNode.getUID(), oNewRootStrategyNode);
    }

    DefaultMutableTreeNode oTopNode = new DefaultMutableTreeNode(oNewRootStrategyNode);
    StrategyTreeModel oModel = new StrategyTreeModel(oTopNode);
    oVersion.setModel(oModel);
    List oNodeList = new ArrayList();
    oNodeList.add(oNewRootStrategyNode);
    oVersion.setNodeList(oNodeList);
    return oModel;
  }

  /**
   * Keeps the source order; each node's copy gets the given version id in place of the source's.
   */
  public static List copyNodeList(StrategyVersion oSourceVersion, String sStrategyVersionId) {
    List oNewNodeList = new ArrayList();
    List oNodeList = oSourceVersion.getNodeList();
    for (int i = 0; i < oNodeList.size(); i++) {
      StrategyNode oNode = (StrategyNode)oNodeList.get(i);
      StrategyNode oNewNode = oNode.copy();
      oNewNode.setStrategyVersionId(sStrategyVersionId);
      oNewNodeList.add(oNewNode);
    }
    return oNewNodeList;
  }

  /**
   * Sorts the caller's list in place, takes the first node coded ROOT as the top node and attaches
   * descendants recursively; an empty list gives a model with a null root.
   */
  public static StrategyTreeModel createStrategyModel(List oNodeList, boolean bSortByPercent) {
    //  Order node list.
    Collections.sort(oNodeList, new StrategyNodeComparator(bSortByPercent));

    DefaultMutableTreeNode oTopNode = null;
    StrategyNode oNode = null;
    for (int i = 0; i < oNodeList.size(); i++) {
      oNode = (StrategyNode)oNodeList.get(i);
      if (oNode.getItemCode().equals("ROOT")) {
        break;
      }
    }
    if (oNode != null) {
      oTopNode = new DefaultMutableTreeNode(oNode);
      createSubNodes(oTopNode, oNode, oNodeList, bSortByPercent);
    }
    return new StrategyTreeModel(oTopNode);
  }

  /**
   * Scans the whole list for nodes whose parent id equals this node's UID, so every node's parent
   * id must be non-null. Children are added as copies while the root keeps the original object,
   * and each level is sorted on its own.
   */
  private static void createSubNodes(DefaultMutableTreeNode oParentNode, StrategyNode oNode, List oNodeList, boolean bSortByPercent) {
    List oList = new ArrayList();
    String sUID = oNode.getUID();
    for (int i = 0; i < oNodeList.size(); i++) {
      StrategyNode oCurrentNode = (StrategyNode)oNodeList.get(i);
      if (oCurrentNode.getParentNodeId().equals(sUID)) {
        oList.add(oCurrentNode.copy());
      }
    }
    Collections.sort(oList, new StrategyNodeComparator(bSortByPercent));
    for (int i = 0; i < oList.size(); i++) {
      StrategyNode oCurrentNode = (StrategyNode)oList.get(i);
      DefaultMutableTreeNode oTreeNode = new DefaultMutableTreeNode(oCurrentNode);
      oParentNode.add(oTreeNode);
      createSubNodes(oTreeNode, oCurrentNode, oNodeList, bSortByPercent);
    }
  }

  public static List createNodeListFromModel(StrategyVersion oStrategyVersion) {
    StrategyTreeModel oModel = (StrategyTreeModel)oStrategyVersion.getModel();
    return createNodeListFromModel(oModel);
  }

  /**
   * Returns the tree's own user objects in pre-order: for root children A (with child A1) and B,
   * the list is root, A, A1, B.
   */
  public static List createNodeListFromModel(StrategyTreeModel oModel) {
    List oNodeList = new ArrayList();
    DefaultMutableTreeNode oNode = (DefaultMutableTreeNode)oModel.getRoot();
    //create root node
    StrategyNode oStrategyNode = (StrategyNode)oNode.getUserObject();
    oNodeList.add(oStrategyNode);

    int iRootNodeCount = oModel.getChildCount(oModel.getRoot());

    for (int i = 0; i < iRootNodeCount; i++) {
      oNode = (DefaultMutableTreeNode)oModel.getChild(oModel.getRoot(), i);
      //create sub nodes
      oStrategyNode = (StrategyNode)oNode.getUserObject();
      oNodeList.add(oStrategyNode);
      parseNodes(oNode, oNodeList);
    }
    return oNodeList;
  }

  /**
   * Appends every descendant of the node, but not the node itself, depth-first in child order.
   */
  public static void parseNodes(DefaultMutableTreeNode oNode, List oNodeList) {
    Enumeration oEnum = oNode.children();
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oTreeNode = (DefaultMutableTreeNode)oEnum.nextElement();
      StrategyNode oStrategyNode = (StrategyNode)oTreeNode.getUserObject();
      oNodeList.add(oStrategyNode);
      parseNodes(oTreeNode, oNodeList);
    }
  }

  /**
   * Each call lowers the shared counter before returning it, so after a reset the calls yield -1,
   * -2, -3 as strings.
   */
  public static String getDummyUID() {
    miDummyUID -= 1;
    return String.valueOf(miDummyUID);
  }

  /**
   * After this the next dummy UID is -1 again, so UIDs handed out before the reset can repeat.
   */
  public static void resetDummyUID() {
    miDummyUID = 0;
  }

  /**
   * Logs the node's fields as tag-wrapped text at debug level, then each holding line's asset
   * code.
   */
  private static void printStrategyNode(StrategyNode oNode) {
    StringBuffer sb = new StringBuffer();
    sb.append("<strategynode>");
    sb.append("  <item_code>" + oNode.getItemCode() + "</item_code>");
    sb.append("  <item_id>" + oNode.getItemId() + "</item_id>");
    sb.append("  <name>" + oNode.getName() + "</name>");
    sb.append("  <parent_node_id>" + oNode.getParentNodeId() + "</parent_node_id>");
    sb.append("  <percentage>" + oNode.getPercentage() + "</percentage>");
    sb.append("  <strategy_version_id>" + oNode.getStrategyVersionId() + "</strategy_version_id>");
    sb.append("  <timestamp>" + oNode.getTimestamp() + "</timestamp>");
    sb.append("  <uid>" + oNode.getUID() + "</uid>");
    sb.append("</strategynode>");
    moLogger.debug(sb.toString());
    if (oNode.getHoldingLines() != null) {
      for (int i = 0; i < oNode.getHoldingLines().size(); i++) {
        HoldingLine oHoldingLine = (HoldingLine)oNode.getHoldingLines().get(i);
        moLogger.debug("oHoldingLine: " + oHoldingLine.getAssetCode());
      }
    }
  }

  /**
   * Joins name, dash, three-digit version, three spaces and the bracketed dd/MM/yyyy date; name
   * Growth with version 7 gives Growth-007 followed by the date.
   */
  public static String formatRootNode(String sName, String sVersionNo, Date moDate) {
    return sName + "-" + padVersionNbr(sVersionNo) + "   (" + moSimpleDateFormat.format(moDate) + ")";
  }

  /**
   * Left-pads with zeros to three characters: 7 becomes 007, 42 becomes 042, and 1234 stays as it
   * is.
   */
  public static String padVersionNbr(String sNumber) {
    StringBuffer sbNumber = new StringBuffer(sNumber);
    while (sbNumber.length() < 3) {
      sbNumber.insert(0, "0");
    }
    return sbNumber.toString();
  }

  private static SimpleDateFormat moSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
  private static long miDummyUID = 0;
  private static final Logger moLogger = Logger.getLogger(StrategyUtils.class);
}
