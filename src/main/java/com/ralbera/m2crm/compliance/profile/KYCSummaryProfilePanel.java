/*
 * Builds a read-only Swing summary of a client's KYC data in two side-by-side columns. Each column
 * is a GridBagLayout sub-panel holding stacked pairs of a bold header table and a data table.
 * setClient drives setClientProfileList, which clears the old columns, fetches the mandate advice,
 * the mandate product start date and the allocation mandates through the web service clients, then
 * adds the mandate tables, the allocation mandate tables and one header and table pair per client
 * profile. Shared counters track the next grid row and the number of text lines in each column, so
 * profiles can be split between the columns and the left column padded to match the right.
 * Allocation mandate items are named, sorted and filtered by getSchemes, sortClassificationNames
 * and removeItemsNoValues, in that order, before they are shown.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.controller.compliance.MandateClientAdviceGroupBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.SchemeAccessRules;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.table.BasicListTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Renders the KYC Summary in two columns placed beside each other.
 */
public class KYCSummaryProfilePanel extends JPanel {
	/**
	 * Layout of the outer panel, which holds the left column at grid x 0 and the right column at
	 * grid x 1.
	 */
	GridBagLayout gridBagLayout1 = new GridBagLayout(); 
	/**
	 * Next free row in whichever column is currently being filled; it is reset to 0 whenever a
	 * column is created.
	 */
	private int miGridY = 0;
	/**
	 * Row just after the last one used in the left column, kept so padding can continue below it.
	 */
	private int miGridY1 = 0;
	/**
	 * Lines added so far to the left column, counting header rows plus table rows; padding
	 * compares this with the right column's count.
	 */
	private int miLineCount1 = 0;
	/**
	 * Lines added so far to the right column, counted only for client profiles placed there.
	 */
	private int miLineCount2 = 0;
	private JPanel moPanel1 = null;
	private JPanel moPanel2 = null;
	private Client moClient = null;
    /**
     * Passed as the profile list when the client is cleared, so the panel is rebuilt with no
     * profiles.
     */
    private List moEmptyList = new ArrayList();
    /**
     * Mandate advice shown in the mandate tables; while null, the next rebuild fetches it from the
     * advisor service for the current client.
     */
    MandateClientBean mandate = null;
    private final static Logger moLogger = Logger.getLogger(KYCSummaryProfilePanel.class);
    /**
     * Allocation mandates for the selected client, fetched again on each rebuild and then
     * rewritten in place by the naming, sorting and filtering steps.
     */
    List<MandateClientBean> allocationMandatesResults;
    
    
	/**
	 * Construction
	 */
	public KYCSummaryProfilePanel() {

        // An exception from setting the layout is logged, not thrown, and the panel then keeps its
        // default layout.
        try {
            setLayout(gridBagLayout1);

        }
        catch (Exception ex) {
        	moLogger.error("Exception",ex);
        }
    }
    
	/**
	 * Pad the lesser of the two columns with empty label lines to keep the two columns
	 * the same length
	 */
	private void addPaddingLabels() {
		// Only the left column is ever padded; when it is already as long as the right one,
		// nothing is added. For example, 6 lines on the left and 9 on the right give three one-row
		// empty tables.
		while (miLineCount1 < miLineCount2) {
			BasicListTable oLabelTable = new BasicListTable();
			oLabelTable.addInstance("");
			oLabelTable.setShowGrid(true);
			oLabelTable.setEnabled(false);
			
	        // Padding rows start at miGridY1, just below the left column's last table.
	        moPanel1.add(oLabelTable, new GridBagConstraints(0, miGridY1, 1, 1
	            ,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	                             new Insets(0, 0, 0, 0), 0, 0));
	        miGridY1++;
	        miLineCount1++;
		}
	}

	/**
	 * Adds the mandate advice cover by product group to the first panel.
	 * @param mandate the client mandate.
	 */
	private void addMandateHoldings(MandateClientBean mandate){
		// Service client handed to the table model below.
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		// Creates the left column if the situation table has not already created it.
		if(moPanel1==null){
			createPanel1();
		}
		
		// Pale green background shared by the mandate header and table.
		Color mandateColor = new Color(204,248,204);
        // A double click on the header or the table opens the compliance mandate view for the
        // current client, passing -1.
        MouseListener expandMandateListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
		    	if (e.getClickCount() > 1) {
		    		CRMControl.getCRMFrame().showComplianceMandateForCurrentClient(-1);
		    	}
		    }
		};
		
		BasicListTable oLabelTable = new BasicListTable();		
		oLabelTable.addMouseListener(expandMandateListener);
		oLabelTable.addInstance("MANDATE - " + "Advice Cover by Product Group");		
		oLabelTable.setShowGrid(true);
		oLabelTable.setBold(true);
		oLabelTable.setEnabled(false);
		oLabelTable.setForeground(new Color(0,0,128));
	    oLabelTable.setBackground(mandateColor);
	    oLabelTable.getColumnModel().setColumnMargin(4);
	    oLabelTable.setRowMargin(4);
		        
		moPanel1.add(oLabelTable,
		  new GridBagConstraints(0, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		miGridY++;

		
		KYCMandateTableModel tableModel = new KYCMandateTableModel(rpcClient);
		
		// With no advice groups, no data is set on the model, and only the header line is added to
		// the count beyond the table's rows.
		if(mandate.getAdviceGroups()!=null){
			// false keeps only the advice groups whose type from the advisor service is 1.
			List<MandateClientAdviceGroupBean> adviceGroups = removeAdvice(mandate.getAdviceGroups(),false);
			tableModel.setData(adviceGroups);
		}
		
		JTable oTable = new JTable();
	    oTable.addMouseListener(expandMandateListener);
	    oTable.setShowGrid(true);
	    oTable.setIntercellSpacing(new Dimension(0,0));
	    oTable.getColumnModel().setColumnMargin(4);
	    oTable.setRowMargin(4);
	    oTable.setModel(tableModel);
	    oTable.setCellSelectionEnabled(false);
	    oTable.setRowSelectionAllowed(false);
	    oTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	    oTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
	    oTable.setEnabled(false);
	    oTable.setBackground(mandateColor);
		
	    // Only column 1 gets a renderer that forces navy text; the other columns use the table
	    // foreground set below.
	    oTable.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer(){
					public Component getTableCellRendererComponent(JTable table,
				            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	
						Component result = super.getTableCellRendererComponent(
								table, value, isSelected, hasFocus, row,
								column);
	
						result.setForeground(new Color(0,0,128));
						
						return result;
						
					}
	
		});
	    
		oTable.setForeground(new Color(0,0,128));
				
	    moPanel1.add(oTable,
		    new GridBagConstraints(0, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			    
	    miGridY++;
		    
	    // One line for the header plus one per table row; for example, 4 product groups give 5
	    // lines.
	    int iLineCount = 1 + oTable.getRowCount();
	    miLineCount1 += iLineCount;
	    // Records where the left column now ends, so padding continues below these tables.
	    miGridY1 = miGridY;
		
	}
	
	
	/**
	 * Adds a header and a table of the mandate's advice groups of type 2. They go into the left
	 * column when none exists yet, otherwise into a new right-hand column at grid x 1. In both
	 * cases the row counter starts at 0, and the lines are added to the left column's count.
	 */
	private void addMandate(MandateClientBean mandate){
		JPanel panel;
		int gridX = 0;
		
		miGridY=0;
		if(moPanel1==null){
			createPanel1();
			panel = moPanel1;
			gridX = 0;
		}else{
			miGridY=0;
			moPanel2 = new JPanel();
			moPanel2.setBackground(Color.white);
			moPanel2.setLayout(new GridBagLayout());
			this.add(moPanel2, new GridBagConstraints(1, 0, 1, 1, 1.0,
			    1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			    new java.awt.Insets(0, 0, 0, 0), 0, 0));
			panel = moPanel2;
			gridX = 0;
		}
		Color mandateColor = new Color(204,248,204);
        MouseListener expandMandateListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
		    	if (e.getClickCount() > 1) {
		    		CRMControl.getCRMFrame().showComplianceMandateForCurrentClient(-1);
		    	}
		    }
		};
		
		BasicListTable oLabelTable = new BasicListTable();		
		oLabelTable.addMouseListener(expandMandateListener);
		oLabelTable.addInstance("MANDATE - " + "Advice Cover by Situation");		
		oLabelTable.setShowGrid(true);
		oLabelTable.setBold(true);
		oLabelTable.setEnabled(false);
		oLabelTable.setForeground(new Color(0,0,128));
	    oLabelTable.setBackground(mandateColor);
	    oLabelTable.getColumnModel().setColumnMargin(4);
	    oLabelTable.setRowMargin(4);
		        
		panel.add(oLabelTable,
		  new GridBagConstraints(gridX, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		miGridY++;

		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		KYCMandateTableModel tableModel = new KYCMandateTableModel(rpcClient);
		
		if(mandate.getAdviceGroups()!=null){
			// true keeps only the advice groups whose type is 2.
			List<MandateClientAdviceGroupBean> adviceGroups = removeAdvice(mandate.getAdviceGroups(),true);
			tableModel.setData(adviceGroups);
		}
		JTable oTable = new JTable();
	    oTable.addMouseListener(expandMandateListener);
	    oTable.setShowGrid(true);
	    oTable.setIntercellSpacing(new Dimension(0,0));
	    oTable.getColumnModel().setColumnMargin(4);
	    oTable.setRowMargin(4);
	    oTable.setModel(tableModel);
	    oTable.setCellSelectionEnabled(false);
	    oTable.setRowSelectionAllowed(false);
	    oTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	    oTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
	    oTable.setEnabled(false);
	    oTable.setBackground(mandateColor);
		
	    oTable.setForeground(new Color(0,0,128));
				
	    panel.add(oTable,
		    new GridBagConstraints(gridX, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			    
	    miGridY++;
		    
	    // Header line plus one per table row, counted against the left column.
	    int iLineCount = 1 + oTable.getRowCount();
	    miLineCount1 += iLineCount;
	    miGridY1 = miGridY;
	}
	
	/**
	 * Add the client's allocation mandates to the panel
	 */
	private void addAllocationMandate(){
		// Column that receives every allocation mandate header and table.
		JPanel panelAllocationMandate;
		int gridX = 0;
		 
		// With no left column yet, the tables start in a new one at row 0.
		if(moPanel1==null){
			createPanel1();
			panelAllocationMandate = moPanel1;
			gridX = 0;
		}else{
			// When panel 1 already exists, allocation mandates open a new right-hand column,
			// continuing the row numbering after the rows used in the left column.
			miGridY=miGridY1;
			moPanel2 = new JPanel();
			moPanel2.setBackground(Color.white);
			moPanel2.setLayout(new GridBagLayout());
			this.add(moPanel2, new GridBagConstraints(1, 0, 1, 1, 1.0,
			    1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			    new java.awt.Insets(0, 0, 0, 0), 0, 0));
			panelAllocationMandate = moPanel2;
			gridX = 0;
		}
		Color panelColor = new Color(204,248,204);
        
		/**
		 * Get M2 schemes/products
		 */
		allocationMandatesResults = getSchemes(allocationMandatesResults);
		
		/**
		 * Sort the classification names alphabetically
		 */
		allocationMandatesResults = sortClassificationNames(allocationMandatesResults);
		
		/**
		 * Remove items with no values
		 */
		allocationMandatesResults = removeItemsNoValues(allocationMandatesResults);
		
		
		// Each mandate gets a bold header with its asset allocation name and a table of its
		// remaining items; these rows are added to neither line count.
		for(int i=0;i<allocationMandatesResults.size();i++){
			
			BasicListTable basicTable = new BasicListTable();		
			basicTable.addInstance("Allocation Mandate - " + allocationMandatesResults.get(i).getAssetAllocation().getName());		
			basicTable.setShowGrid(true);
			basicTable.setBold(true);
			basicTable.setEnabled(false);
			basicTable.setForeground(new Color(0,0,128));
			basicTable.setBackground(panelColor);
			basicTable.getColumnModel().setColumnMargin(4);
			basicTable.setRowMargin(4);
			        
			panelAllocationMandate.add(basicTable,
			  new GridBagConstraints(gridX, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			miGridY++;
	
			
			KYCAllocationMandateTableModel tableModel = new KYCAllocationMandateTableModel();
			
			// Copies the item array into a modifiable list for the table model.
			List<MandateAssetAllocItemBean> listClassRows = new ArrayList(Arrays.asList(allocationMandatesResults.get(i).getAssetAllocation().getItems()));
			tableModel.setData(listClassRows);
			
			JTable mandateItems = new JTable();
			mandateItems.setShowGrid(false);
		    mandateItems.setIntercellSpacing(new Dimension(0,0));
		    mandateItems.setModel(tableModel);
		    mandateItems.setCellSelectionEnabled(false);
		    mandateItems.setRowSelectionAllowed(false);
		    mandateItems.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		    mandateItems.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
		    // Column 1 is fixed at 50 pixels by giving it the same preferred, maximum and minimum
		    // width.
		    mandateItems.getColumnModel().getColumn(1).setPreferredWidth(50);
		    mandateItems.getColumnModel().getColumn(1).setMaxWidth(50);
		    mandateItems.getColumnModel().getColumn(1).setMinWidth(50);
		    mandateItems.setEnabled(false);
		    mandateItems.setBackground(panelColor);
			
		    /**
		     * do the renderer stuff here to make it look ok
		     */
		    TableColumnModel colModel = mandateItems.getColumnModel();
		    // Columns 0 to 2 each get their own CustomRendererMan instance.
		    colModel.getColumn(0).setCellRenderer(new CustomRendererMan());
		    colModel.getColumn(1).setCellRenderer(new CustomRendererMan());
		    colModel.getColumn(2).setCellRenderer(new CustomRendererMan());
		    
			panelAllocationMandate.add(mandateItems,
			    new GridBagConstraints(gridX, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				    
		    miGridY++;
			
		}
		
	}
	
	
/**
 * Fills in display names for each mandate's allocation items. A mandate with a classification
 * group type is matched against one group list of every usable scheme, chosen by the type number 1
 * to 4. Any other mandate is matched against all asset types by their investment or cash UID. The
 * same list is returned, with its beans changed in place.
 */
private List<MandateClientBean> getSchemes(List<MandateClientBean> allocationMandatesResults){
	
	/**
	 * Collect the schemes usable by the current user
	 */	
	List schemes = CRMControl.getDataSource().getAssetClassificationSchemesForController();
	// Sorts the schemes by their natural ordering.
	Collections.sort(schemes);
	
	List<AssetClassificationScheme> listSchemes = new ArrayList<AssetClassificationScheme>();
	List<MandateAssetAllocItemBean> assetGroups = new ArrayList<MandateAssetAllocItemBean>();
	
	/**
	 * Lookup and set the asset classification items or asset types using appropriate
	 * logic for set up allocation bands i.e. classifcation|investment|cash
	 */
	
	for(int i=0;i<schemes.size();i++){
		
		AssetClassificationScheme scheme = (AssetClassificationScheme) schemes.get(i);
		

		// Only schemes that SchemeAccessRules allows for the current user take part in the name
		// lookup.
		if(SchemeAccessRules.isUsable(scheme,CRMControl.getDataSource().getUser())){
			
			listSchemes.add((AssetClassificationScheme) schemes.get(i));
		}
	}	
		
	for(MandateClientBean allocationMandatesResult : allocationMandatesResults){
		
		if(allocationMandatesResult.getAssetAllocation().getAssetClassGroupType()!=null){
		
			for(AssetClassificationScheme scheme : listSchemes){
			
				List<AssetClassificationGroupItemImpl> groups = null;
				// Type numbers other than 1 to 4 leave groups null, so this scheme adds no names
				// for the mandate.
				long groupId = AdvisorLiterals.AssetClassGroupType.getByValue(allocationMandatesResult.getAssetAllocation().getAssetClassGroupType()).number();
				if(groupId==1L){
					groups = scheme.getGroupOneItems();
				}else if(groupId==2L){
					groups = scheme.getGroupTwoItems();
				}else if(groupId==3L){
					groups = scheme.getGroupThreeItems();
				}else if(groupId==4L){
					groups = scheme.getGroupFourItems();
				}
				
				if(groups!=null){
					
					// Sorts the scheme's own group list in place.
					Collections.sort(groups);
					
					for(AssetClassificationGroupItemImpl group : groups){
						// Groups named "Undefined" are never used as names.
						if(group.getName().equals("Undefined")){
							continue;
						}
						MandateAssetAllocItemBean allocItemBean = new MandateAssetAllocItemBean();
						allocItemBean.setName(group.getName());
						allocItemBean.setM2AssetClassGroupItemId(group.getM2Id());
						assetGroups.add(allocItemBean);
					}
					
					// Reassigning the loop variable does not change the list; the names still
					// reach it because getClassificationNames edits the items in place and returns
					// the same bean. Later schemes overwrite names set by earlier ones when ids
					// match.
					allocationMandatesResult = getClassificationNames(assetGroups, allocationMandatesResult, false);
					/**
					 * Clear the list and repeat for other scheme
					 */
					assetGroups.clear();
				}
				
			}
		}else{
			
			/**
			 * Process for Asset Types, not classification groups
			 */
			List<AssetType> assetTypes = AssetTypeImpl.getInstances();
			for(AssetType assetType : assetTypes){
				/**
				 * Filter unknown asset
				 */
				if(assetType.getUIDAsLong() == -1L){
					// Asset types with UID -1 are left out of the lookup.
					continue;
				}
				MandateAssetAllocItemBean allocItemBean = new MandateAssetAllocItemBean();
				allocItemBean.setName(assetType.getName());
				/**
				 * Save UID according to it being 'investment' or 'cash' asset type
				 */
				if(assetType.isInvestType()){
					allocItemBean.setM2InvestAssetType(assetType.getUIDAsLong());
				}else{
					allocItemBean.setM2CashAssetType(assetType.getUIDAsLong());
					
				}
				
				assetGroups.add(allocItemBean);
			}
			// true selects matching by cash or investment asset type UID.
			allocationMandatesResult = getClassificationNames(assetGroups, allocationMandatesResult, true);
		}
	}
	return allocationMandatesResults;
}
	
/**
 * Match classification names to group id from mandate bean
 * @param assetGroups
 * @param allocationMandatesResult
 * @return
 */
private MandateClientBean getClassificationNames(List<MandateAssetAllocItemBean> assetGroups, MandateClientBean allocationMandatesResult, boolean m2AssetType){
    
	// Items are edited in place through this array; the bean itself is returned as passed.
	MandateAssetAllocItemBean[] items = allocationMandatesResult.getAssetAllocation().getItems();
	
	/**
	 * match name objects with id objects
	 */
	if(!m2AssetType){
	
		// Matches by class group item id; when several groups share an id, the last one in
		// assetGroups sets the name.
		for(MandateAssetAllocItemBean assetGroup : assetGroups){
	
	    	for(MandateAssetAllocItemBean item: items){
		
	    		if(item.getM2AssetClassGroupItemId() == assetGroup.getM2AssetClassGroupItemId()){
	    			item.setName(assetGroup.getName());
	    		}
	    	}	    	
		}
	}else{
		
		for(MandateAssetAllocItemBean mandateAsset : assetGroups){
			
	    	for(MandateAssetAllocItemBean item: items){
	    		
	    		long assetTypeId = 0;
	    		long classGroupId = 0;
	    		
	    		// A positive cash UID is checked first, so the item's cash field is compared;
	    		// otherwise the investment field is used. For example, an asset type with cash UID
	    		// 7 names only items whose cash type is 7.
	    		if(mandateAsset.getM2CashAssetType() > 0){
	    			assetTypeId = mandateAsset.getM2CashAssetType();
	    			classGroupId = item.getM2CashAssetType();
	    		}else if(mandateAsset.getM2InvestAssetType() > 0){
	    			assetTypeId = mandateAsset.getM2InvestAssetType();
	    			classGroupId = item.getM2InvestAssetType();
	    		}
	    		
	    		// When neither UID of the asset type is positive, both values stay 0, and the
	    		// non-zero check stops that entry from naming every item.
	    		if(classGroupId == assetTypeId && classGroupId!=0){
	    			item.setName(mandateAsset.getName());
	    		}
	    	}	
			
		}
	}
	
	
	
	/**
	 * To prevent null pointer warning
	 */
	for(MandateAssetAllocItemBean item: items){
		
		// Unmatched items get an empty name, so the later sort and "Cash" comparison never call
		// methods on null.
		if(item.getName()==null){
			item.setName("");
		}
	}
	
	return allocationMandatesResult;
}

/**
 * Sort items by name, placing the "Cash" item first
 * @param allocationMandatesResults
 * @return
 */
private List<MandateClientBean> sortClassificationNames(List<MandateClientBean> allocationMandatesResults){
		
	for(MandateClientBean allocationMandate : allocationMandatesResults){
	
		MandateAssetAllocItemBean[] items = allocationMandate.getAssetAllocation().getItems();
		
		List<MandateAssetAllocItemBean> listAllocItems = new ArrayList(Arrays.asList(items));
	    // Sorts by name, so every item must have a non-null name; missing names are set to "".
	    for(MandateAssetAllocItemBean item: listAllocItems){
	    	if(item.getName()==null){
	    		item.setName("");
	    	}
	    }
	    // String.compareTo orders by character code, so upper-case names sort before lower-case
	    // ones.
	    Collections.sort(listAllocItems, new Comparator<MandateAssetAllocItemBean>() {
	        public int compare(MandateAssetAllocItemBean o1, MandateAssetAllocItemBean o2) {
	           return o1.getName().compareTo(o2.getName());
	        }
	     });
	    
	    for(int i=0;i<listAllocItems.size();i++){
	    	
	    	// Only the first item named exactly "Cash" moves to the front; for example, Bonds,
	    	// Cash, Equity becomes Cash, Bonds, Equity.
	    	if(listAllocItems.get(i).getName().equals("Cash")){
	    		MandateAssetAllocItemBean cashAssetAllocBean = listAllocItems.remove(i);	    		
	    		listAllocItems.add(0, cashAssetAllocBean);
	    		break;
	    	}
	    }
	    
	    // Writes the sorted order back to the allocation as a new array.
	    allocationMandate.getAssetAllocation().setItems(listAllocItems.toArray(new MandateAssetAllocItemBean[0]));
	    
	}
	return allocationMandatesResults;
}

/**
 * Remove items where max and last calculated percent are both 0
 * @param allocationMandatesResults
 * @return
 */
private List<MandateClientBean> removeItemsNoValues(List<MandateClientBean> allocationMandatesResults){
    
	for(MandateClientBean allocationMandate : allocationMandatesResults){
		
		MandateAssetAllocItemBean[] items = allocationMandate.getAssetAllocation().getItems();
		List<MandateAssetAllocItemBean> listAllocItems = new ArrayList<MandateAssetAllocItemBean>();
	    
	    for(int i=0;i<items.length;i++){
	    	// An item stays if either percent is positive; for example, max 0 and last 3.5 stays,
	    	// while 0 and 0 is dropped. Negative values count as no value.
	    	if(items[i].getMaxPercent() > 0 || items[i].getLastCalcPercent() > 0){
	    		listAllocItems.add(items[i]);
	    	}
	    }
	    // Replaces the item array with the kept items, which may leave it empty and give an empty
	    // table.
	    allocationMandate.getAssetAllocation().setItems(listAllocItems.toArray(new MandateAssetAllocItemBean[0]));
	}
	
	return allocationMandatesResults;
}
		
	/**
	 * Create the first panel
	 */
	private void createPanel1() {
		// The new column starts at its top, so the row counter goes back to 0.
		miGridY=0;

        moPanel1 = new JPanel();
        moPanel1.setBackground(Color.white);
        moPanel1.setLayout(new GridBagLayout());
        // The left column sits at grid x 0 of the outer panel and stretches horizontally.
        this.add(moPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0,1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                             new Insets(0, 0, 0, 0), 0, 0));
		        
	}
	
	/**
	 * Adds individual client profile to panel. This could be in panel one or two.
	 * profiles are rendered up and down until filled and then the other column is started.
	 * @param iPanel1TableCount number of columns if split evenly
	 * @param iTableNumber ordinal position
	 * @param oClientProfile the client profile.
	 */
	private void addClientProfile(int iPanel1TableCount, int iTableNumber
			,ClientProfile oClientProfile) {
		JPanel oPanel = null;
		int iMargin = 0;
		// Profiles numbered up to iPanel1TableCount go left and later ones go right; for example,
		// a count of 4 puts profiles 1 to 4 left and profile 5 onward right.
		boolean bIsPanelNumberOne = iTableNumber <= iPanel1TableCount;
		if (bIsPanelNumberOne) {
			if (moPanel1 == null) {
				createPanel1();
			}
			oPanel = moPanel1;
		}
		else {
			// The right column is created once; if a mandate or allocation step already made
			// moPanel2, profiles continue on it at the current miGridY.
			if (moPanel2 == null) {
				// The right column starts at row 0; the left column's end stays in miGridY1.
				miGridY = 0;
		        moPanel2 = new JPanel();
		        moPanel2.setBackground(Color.white);
		        moPanel2.setLayout(new GridBagLayout());
		        this.add(moPanel2, new GridBagConstraints(1, 0, 1, 1, 1.0,
		            1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		            new java.awt.Insets(iMargin, 0, iMargin, iMargin), 0, 0));
			}
			oPanel = moPanel2;
		}
				
        ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
        
        // A double click expands the client's KYC profile view in the main frame.
        MouseListener expandProfileListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
		    	if (e.getClickCount() > 1) {
		    		CRMControl.getCRMFrame().expandClientKYCProfile();
		    	}
		    }
		};        
        
		BasicListTable oLabelTable = new BasicListTable();
		
		oLabelTable.addMouseListener(expandProfileListener);
		

		String header = oProfileCategory.getName();
		// For categories that allow multiples, a non-empty label is appended; for example, name
		// "Goals" with label "Retirement" gives "Goals : Retirement".
		if (oProfileCategory.isMultiples()) {
			String label = oClientProfile.getMultiplesLabel();
			if (label != null && label.length() > 0) {
				header += " : " + label;
			}
		}
		oLabelTable.addInstance(header);
		
		oLabelTable.setShowGrid(true);
		oLabelTable.setBold(true);
		oLabelTable.setEnabled(false);
		oLabelTable.setForeground(new Color(0,0,128));
	    oLabelTable.getColumnModel().setColumnMargin(4);
	    oLabelTable.setRowMargin(4);
		        
		oPanel.add(oLabelTable,
		  new GridBagConstraints(0, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                
		miGridY++;
		
	    KYCProfileDisplayTable oTable = new KYCProfileDisplayTable();
		
	    oTable.addMouseListener(expandProfileListener);
		
	    oTable.setForeground(new Color(0,0,128));
		
	    // Loads the profile into the table, so the row count read below reflects its contents.
	    oTable.setClientProfile(oClientProfile, true);
	    
	    oPanel.add(oTable,
		    new GridBagConstraints(0, miGridY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	    
	    miGridY++;
	    
	    int iLineCount = 1 + oTable.getRowCount();
	    // Lines are added to the column the profile went into; only the left column also records
	    // its end row.
	    if (bIsPanelNumberOne) {
		    miLineCount1 += iLineCount;
		    miGridY1 = miGridY;
	    }
	    else {
		    miLineCount2 += iLineCount;
	    }
	}
	
	/**
	 * A non-null mandate set here stops setClientProfileList from fetching one from the service.
	 */
	public void setMandateClientBean(MandateClientBean argmandate)
	{
		this.mandate = argmandate;
	}

	/**
	 * Add all client profiles to panel.
	 * @param oClientProfileList list of profiles to fetch from client bean.
	 */
	private void setClientProfileList(List oClientProfileList) {
		
		// The list must be non-null, since its size is read here.
		moLogger.debug("setClientProfileList: oClientProfileList.size = " + oClientProfileList.size());
		
		// Removes the old columns and resets the counters, so each call rebuilds the view from
		// empty.
		if (moPanel1 != null) {
			remove(moPanel1);
			moPanel1 = null;
		}
		if (moPanel2 != null) {
			remove(moPanel2);
			moPanel2 = null;
		}

		miGridY=0;
		miLineCount1 = 0;
		miLineCount2 = 0;
		miGridY1 = 0;

        
        // The mandate is fetched only when a client is set and none is cached; the client's CRM
        // UID must parse as a long.
        if(moClient != null && mandate==null)
        {
            mandate = WebServiceClientFactory.getAdvisorClient().getClientMandateAdvice(Long.parseLong(moClient.getCRMUID()));
        }
		
        // Tables counted for the column split: one per profile, one more for a mandate, and one
        // more when the service returns a mandate asset group scheme. Allocation mandate tables
        // are not counted.
        int iTableCount =  oClientProfileList.size();
        if (mandate!=null) 
        {
        	iTableCount++;
        }
        
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();
        		
        AssetClassificationScheme scheme = rpcClient.getMandateAssetGroupScheme();
        
        if(scheme != null)
        {
        	iTableCount++;
        }
        
		// The left column gets the larger half; for example, 5 profiles with a mandate and a
		// scheme make 7, so 3 + 1 = 4. Only profile numbers 1 to n are compared with this count.
		int iHalf = iTableCount / 2;
		int iRemainder = iTableCount % 2;
		int iPanel1TableCount = iHalf + iRemainder;
		
		if(mandate!=null)
		{
			addMandate(mandate);
			Date productStartDate = WebServiceClientFactory.getAdvisorClient().getMandateProductStartDate();
			// Product group holdings are shown only when the product start date is set and is not
			// after now.
			if(productStartDate!=null && !productStartDate.after(new Date()))
			{
				addMandateHoldings(mandate);
			}
		}
		
		if(moClient!=null){
			// Allocation mandates are fetched for the client selected in the main frame, not from
			// moClient.
			allocationMandatesResults = advisorClient.getClientMandateAssetAlloc(CRMControl.getCRMFrame().getSelectedClient().getCRMUIDAsLong());
				    	
		    // A null or empty result adds no allocation tables.
		    if(allocationMandatesResults!=null && !allocationMandatesResults.isEmpty()){
		    	addAllocationMandate();
		    }
		}
		
        // Profiles are numbered from 1 to match the split count.
        for(int i=0;i<oClientProfileList.size();i++){
			ClientProfile oClientProfile = (ClientProfile) oClientProfileList.get(i);
			addClientProfile(iPanel1TableCount, i + 1, oClientProfile);
        }
        
		// Padding comes last, once both columns have their final line counts.
		addPaddingLabels();
	}
	
    /**
     * Set the Client for which profile is to be displayed. 
     * @param oClient the client.
     */
    public void setClient(Client oClient) {
    	// The cached mandate is dropped only when a different client is set, so showing the same
    	// client again reuses it.
    	if (oClient != moClient) {
    		mandate = null;
    	}
    	moClient = oClient;
    	if (oClient != null) {
    		setClientProfileList(oClient.getClientProfiles());
    	}
    	else {
    		setClientProfileList(moEmptyList);
    	}
    	// Lays out and repaints after the columns are rebuilt.
    	doLayout();
        repaint();
    }
    
    /**
     * Works like setClient, but takes the mandate from the compliance bean, which must be non-null
     * whenever oClient is. If that bean holds no mandate, the rebuild fetches one from the
     * service.
     */
    public void setClient(Client oClient, DetailedComplianceBean DetailedCompliance) {
    	// set mandate
    	if (oClient != moClient) {
    		mandate = null;
    	}
    	moClient = oClient;
    	
    	if (oClient != null) {
    		setMandateClientBean(DetailedCompliance.getM2MandateClientBean());
    		setClientProfileList(oClient.getClientProfiles());
    	}
    	else {
    		setClientProfileList(moEmptyList);
    	}
    	doLayout();
        repaint();
    }

	/**
	 * Returns the groups of type 2 when situations is true and type 1 otherwise; other types are
	 * dropped. Each group's type is looked up with its own advisor service call.
	 */
	private List<MandateClientAdviceGroupBean> removeAdvice(MandateClientAdviceGroupBean[] adviceGroups, boolean situations) {
		
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		
		List<MandateClientAdviceGroupBean> results = new ArrayList<MandateClientAdviceGroupBean>();
		// Walks the array backwards, so the result is in reverse order; for example, matching
		// groups A, B, C give C, B, A.
		for(int i=adviceGroups.length-1;i>=0;i--){
			MandateClientAdviceGroupBean clientAdvice = adviceGroups[i];
			int groupType = rpcClient.getMandateAdviceGroupByUid(clientAdvice.getAdviceGroupUid()).getGroupType();
			if(situations && groupType == 2)
				results.add(clientAdvice);
			if (!situations && groupType == 1)
				results.add(clientAdvice);
		}
		return results;
	}
}
