/*
 * Draws strategy tree nodes with a light blue background and an icon chosen from the node's item
 * code. Icons are loaded once per renderer from resources looked up through StrategyModelPanel.
 * The root always gets its own icon, and a node coded OTHER borrows a sibling's code to pick one.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.StrategyNode;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;

public class StrategyModelCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Each icon is null if its file is not found, and a warning is logged.
	 */
	private ImageIcon oCurrencyIcon = createImageIcon("Currency.gif");
	private ImageIcon oAssetIcon = createImageIcon("Asset.gif");
	private ImageIcon oLocationIcon = createImageIcon("Location.gif");
	private ImageIcon oIndustryGroupIcon = createImageIcon("IndustryGroup.gif");
	private ImageIcon oRootIcon = createImageIcon("m2Icon.gif");
	private ImageIcon oAssetGroupIcon = createImageIcon("AssetGroup.gif");
	private ImageIcon oUserDefinedIcon = createImageIcon("UserDefined.gif");

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		// Called first so the label text, colours and default icon are set; codes not matched
		// below keep that default icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (!node.isRoot()) {
			setBackgroundNonSelectionColor(new Color(235, 245, 255));
			// Non-root user objects must be StrategyNode instances.
			StrategyNode oStrategyNode = (StrategyNode) node.getUserObject();
			String sCode = oStrategyNode.getItemCode();
			
			// get the code of the sibling if there is one
			if (sCode.equals("OTHER")) { 
				// The loop keeps overwriting, so the last sibling other than this node wins:
				// children coded L, L, OTHER give the OTHER node the L icon. An only child keeps
				// OTHER, and no icon branch matches it.
				Enumeration oEnum = node.getParent().children();
				while (oEnum.hasMoreElements()) {
					DefaultMutableTreeNode oSibling = (DefaultMutableTreeNode) oEnum.nextElement();
					StrategyNode oSiblingStratNode = (StrategyNode) oSibling.getUserObject();
					if (oSiblingStratNode != oStrategyNode) {
						sCode = oSiblingStratNode.getItemCode(); 
					}
				}
			}
			
			if (sCode.equals("A")) {
				setIcon(oAssetGroupIcon);
			} else if (sCode.equals("C")) {
				setIcon(oCurrencyIcon);
			} else if (sCode.equals("L")) {
				setIcon(oLocationIcon);
			} else if (sCode.equals("G") || sCode.equals("S")) {
				setIcon(oIndustryGroupIcon);
			} else if (sCode.equals("P") || sCode.equals("Q")) {
				setIcon(oAssetIcon);
			} else if (sCode.equals("U")) {
				setIcon(oUserDefinedIcon);
			}

		} else {
			setBackgroundNonSelectionColor(new Color(235, 245, 255));
			setIcon(oRootIcon);
		}

		return this;
	}

	protected static ImageIcon createImageIcon(String path) {
		// Looks the path up through StrategyModelPanel's class resources.
		URL imgURL = StrategyModelPanel.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			moLogger.warn("Couldn't find file: " + path);
			return null;
		}
	}
	private static final Logger moLogger = Logger.getLogger(StrategyModelCellRenderer.class);

}
