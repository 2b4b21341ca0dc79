/*
 * Shows a modal Swing dialog listing the movements behind a performance asset line, with filters
 * by performance override and date range, a net total, and a way to save changed overrides back to
 * the server. Rows are either Movement objects from the CRM data source or PerformanceMovementBean
 * objects from the web service; most methods branch on the row type. A static show method loads
 * the rows, builds the dialog, sets the movement list and date range, runs the filter and totals,
 * then blocks on the modal dialog and returns whether a save happened. Static fields keep the last
 * load query, the reload flag and the movement chosen for viewing, so they are shared by every
 * instance.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.view_movement.MovementDialogFactory;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;
import com.ralbera.m2web.client.performance.PerformanceReturnCompRequest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class PerformanceAssetExpandDialog extends JDialog implements MouseListener {
    /**
     * Returns true as soon as one Movement carries an FX rate other than 0.0 and 1.0; bean rows
     * are skipped. For example, rates 1.0, 0.0, 1.25 give true at the third row, while an all-1.0
     * list gives false. The result decides whether the table is built with FX columns.
     */
    private static boolean hasFxRates(List oList) {
        int iWithFXRate = 0;
        for (Object o : oList) {
            if(!(o instanceof Movement)) 
                continue;
            Movement oMovement = (Movement) o;
        	if (oMovement.getFxRate() != 0.0 && oMovement.getFxRate() != 1.0) {
				iWithFXRate++;
				break;
			}
        }
        
        return iWithFXRate > 0;
    }
    
    
    
    /**
     * Collects the distinct owners, taken from getOwner for Movement rows and getOwnerRef for bean
     * rows, and reports whether there is more than one. Any row that is not a Movement is cast to
     * PerformanceMovementBean, so the list may hold only these two types.
     */
    private static boolean hasMultipleClients(List oList) {
		Set<String> oUIDs = new HashSet<String>();
		for (Object elt : oList) {
			if(elt instanceof Movement)
				oUIDs.add(((Movement)elt).getOwner());
			else
				oUIDs.add(((PerformanceMovementBean)elt).getOwnerRef());
		}
		return oUIDs.size() > 1;
	} 

    private JPanel paMain = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel paSouth = new JPanel();
    private JPanel paFilter = new JPanel();
    private JPanel paButton = new JPanel();
    private JButton pbBack = new FancyButton(75);
    private JButton pbSave = new FancyButton(75);
    private JScrollPane spCenter = new JScrollPane();
    private PerformanceAssetExpandTable tbMovements;
    /**
     * The all-dates and selected-dates radios form one exclusive group; their state drives both
     * the reload in filterCapitalFlows and the range test in filterListByDates.
     */
    private JRadioButton allDatesRadio = new JRadioButton();
    private JRadioButton selectedDatesRadio = new JRadioButton();
    private JLabel filterLabel = new JLabel();    
    private JLabel grossTotalLabel = new JLabel();
    private JLabel netTotalLabel = new JLabel();
    /**
     * Items are, in order: a translated string that turns override filtering off, the string
     * "Auto", and then each PerformanceOverride from PerformanceOverrideImpl.
     */
    private JComboBox cbCapitalFilter = new JComboBox();
    /**
     * Title line above the table, set by setMovementList from the owners found in the rows.
     */
    private JLabel laTitle = new JLabel("");

    /**
     * Builds the table with the valuation currency code and the FX, multi-client and market-based
     * flags before laying out the dialog, because initGUI places the table in the scroll pane. Any
     * exception while building is logged and the constructor still returns.
     */
    private PerformanceAssetExpandDialog(Frame frame, String sTitle, boolean modal, AssetType oAssetType, Currency oValCcy, boolean withFXRates, boolean multipleClients, boolean marketBased) {
        super(frame, sTitle, modal);
        assetType = oAssetType;
        try {
        	tbMovements = new PerformanceAssetExpandTable(this, oAssetType, oValCcy.getCode(), withFXRates, multipleClients, marketBased);
            initGUI();
            bcInit();
            pack();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    private void initGUI() throws Exception {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        paMain.setLayout(borderLayout1);
        paButton.setLayout(new GridBagLayout());
        paButton.setPreferredSize(new Dimension(30, 30));
        pbBack.setBounds(new Rectangle(7, 4, 75, 20));
        pbBack.setText(translate("LAB1663"));
        pbBack.addActionListener(new PerformanceAssetExpandDialog_pbBack_actionAdapter(this));
        pbSave.setBounds(new Rectangle(7, 4, 75, 20));
        pbSave.setText(translate("LAB1285"));
        pbSave.addActionListener(new PerformanceAssetExpandDialog_pbSave_actionAdapter(this));
        // Save stays disabled until enableSaveButton is called with true.
        pbSave.setEnabled(false);
        
        allDatesRadio.setText(translate("LAB0516"));
        selectedDatesRadio.setText(translate("LAB1664"));
        filterLabel.setText(translate("LAB1665"));
        filterLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        grossTotalLabel.setText(" ");
        // One fixed size object is shared by both total labels so their columns stay aligned.
        Dimension size = new Dimension(90, 21);
        grossTotalLabel.setMaximumSize(size);
        grossTotalLabel.setMinimumSize(size);
        grossTotalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        grossTotalLabel.setPreferredSize(size);
        netTotalLabel.setMaximumSize(size);
        netTotalLabel.setMinimumSize(size);
        netTotalLabel.setPreferredSize(size);
        netTotalLabel.setText("0.00");
        netTotalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        paFilter.setLayout(new GridBagLayout());
        cbCapitalFilter.setModel(new DefaultComboBoxModel());
        cbCapitalFilter.setMaximumSize(new Dimension(120, 32767));
        cbCapitalFilter.setMinimumSize(new Dimension(120, 18));
        cbCapitalFilter.setPreferredSize(new Dimension(120, 20));
        paFilter.add(allDatesRadio, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
        paFilter.add(selectedDatesRadio, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
        paFilter.add(filterLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 40, 0, 0), 0, 0));
        paFilter.add(grossTotalLabel, new GridBagConstraints(3, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        paFilter.add(netTotalLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 0, 0), 0, 0));
        paFilter.add(cbCapitalFilter, new GridBagConstraints(5, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        // An empty filler panel with weight 1.0 takes all spare width, which keeps the radios,
        // labels and combo packed to the left.
        paFilter.add(new JPanel(), new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
                        10, 0, 0), 0, 0));
        spCenter.getViewport().setBackground(Color.white);

        JPanel paTitle = new JPanel();
        paTitle.setLayout(new GridBagLayout());
        paTitle.add(laTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        getContentPane().add(paTitle, BorderLayout.NORTH);
        getContentPane().add(paMain, BorderLayout.CENTER);
        paMain.add(paButton, BorderLayout.SOUTH);
        paButton.add(pbBack, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        paButton.add(paFilter, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        paButton.add(pbSave, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        paMain.add(spCenter, BorderLayout.CENTER);

        spCenter.getViewport().add(tbMovements, null);
        spCenter.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
        spCenter.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The listener is attached only after these items are added. Adding the first item selects
        // it and fires an action event, so this order stops filterCapitalFlows from running before
        // any movement list is set.
        cbCapitalFilter.addItem(translate("LAB1669"));
        List<PerformanceOverride> performanceOverrides = PerformanceOverrideImpl.getPerformanceOverridesByMvmtType(null,false);
        cbCapitalFilter.addItem("Auto");
        for(PerformanceOverride performanceOverride:performanceOverrides){
        	cbCapitalFilter.addItem(performanceOverride);
        }
        
        // One listener serves the combo and both radios, so any change reruns the whole filter
        // chain from the full movement list.
        ActionListener filterListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	filterCapitalFlows();
            }
        };
        
        cbCapitalFilter.addActionListener(filterListener);	
		allDatesRadio.addActionListener(filterListener);
		selectedDatesRadio.addActionListener(filterListener);
		ButtonGroup bgDates = new ButtonGroup();
		bgDates.add(allDatesRadio);
		bgDates.add(selectedDatesRadio);
		// Calling setSelected in code does not fire action events, so nothing is filtered here;
		// show calls filterCapitalFlows explicitly once the data and dates are in place.
		selectedDatesRadio.setSelected(true);
    }

    private void bcInit() throws Exception {
        // Registers the dialog as the table's mouse listener so that double clicks reach
        // mouseClicked.
        tbMovements.addMouseListener(this);
    }

    
    /**
     * Rebuilds the visible rows from the full movements list: it reloads when needed, filters by
     * override, then by date, replaces the model contents and refreshes the totals. Each step
     * starts again from movements, so earlier filtering never narrows a later pass.
     */
    private void filterCapitalFlows(){
		boolean isAllDates = allDatesRadio.isSelected();
		
		// The first switch to all dates reloads the last recorded query with null dates, which
		// sets allMovementsLoaded. The reload runs only on the data-source path (cash, or not
		// market-based), because the web-service rows are not reloaded here.
		if(isAllDates && !allMovementsLoaded && (isCashAsset || !marketBased)){
			List oList = loadMovements(mHoldingUids, mValDate, mValCcy, null, null, mcashAccountCount, marketBased);
			movements = oList;
			tbMovements.set(oList);
		}
		
		PerformanceAssetExpandTableModel model = tbMovements.getTableModel();
		List filteredMovements = new ArrayList();
		// The first translated item keeps every row. "Auto" yields a null filter below, and a
		// PerformanceOverride item keeps only rows with that override.
		if (cbCapitalFilter.getSelectedItem() instanceof String && !((String) cbCapitalFilter.getSelectedItem()).equals("Auto")) {
			filteredMovements.addAll(movements);
		} else {
			PerformanceOverride filter;
			if (cbCapitalFilter.getSelectedItem() instanceof String)
				filter = null;
			else
				filter = (PerformanceOverride) cbCapitalFilter.getSelectedItem();
			for (Object obj : movements) {
				if (obj instanceof Movement) {
					Movement movement = (Movement) obj;
					PerformanceOverride performanceOverride = movement.getPerformanceOverride();
					// A movement with no override is compared as PerformanceOverrideImpl.DEFAULT,
					// so such rows can still match a filter.
					if (performanceOverride == null)
						performanceOverride = PerformanceOverrideImpl.DEFAULT;
					// With "Auto", only rows whose override is tested equal to "N" are kept.
					if (filter == null) {
						if (performanceOverride.equals("N")) {
							filteredMovements.add(movement);
						}
					} else if (filter.equals(performanceOverride))
						filteredMovements.add(movement);
				} else {
					PerformanceMovementBean movement = (PerformanceMovementBean) obj;
					// Bean rows hold the override only as a capital-flow code string, so they are
					// matched by code instead of by object.
					String performanceOverride = movement.getCapitalFlow();
					if (filter == null) {
						if ("N".equals(performanceOverride)) {
							filteredMovements.add(movement);
						}
					} else if (filter.getCode().equals(performanceOverride))
						filteredMovements.add(movement);
				}
			}
		}
		// The date filter works on the list in place and runs after the override filter, so it
		// removes only rows that already passed that filter.
		filterListByDates(filteredMovements);
		model.set(filteredMovements);
		recalculateAmountTotals();
		
	}
    
    /**
     * Removes, in place, the rows that fall outside fromDate..toDate when selected dates is
     * chosen; with all dates the list is left untouched.
     */
    private void filterListByDates(List filteredMovements) {
		boolean isAllDates = allDatesRadio.isSelected();
		if (!isAllDates) {
			// Walks backward so a removal does not shift the rows still to be visited.
			for (int i = filteredMovements.size() - 1; i >= 0; i--) {
				boolean inRange = true;
				Object movement = filteredMovements.get(i);
				Date mvmtDate;
				if (movement instanceof Movement) {
					mvmtDate = ((Movement) movement).getDateAsDate();
				} else {
					mvmtDate = ((PerformanceMovementBean) movement).getEffectiveDateObj();
				}
				// Rows without a date are always kept.
				if (mvmtDate == null){
					continue;
				}
				// Both ends are inclusive and a null bound is open. A row dated exactly on
				// fromDate or on toDate passes, and with toDate null only the lower bound applies.
				inRange = inRange && (fromDate == null || !fromDate.after(mvmtDate));
				inRange = inRange && (toDate == null || !toDate.before(mvmtDate));
				
				if (!inRange)
					filteredMovements.remove(movement);
			}
		}
	}
    
    
    /**
     * Sums the valuation-currency gross and net amounts over the rows now in the table model. Only
     * the net total is shown, and the gross label is blanked.
     */
    private void recalculateAmountTotals(){
    	
		PerformanceAssetExpandTableModel model = tbMovements.getTableModel();
		List filteredMovements = model.getInstances(); 
		
		double dGross = 0.0;
		double dNet = 0.0;
		System.out.println("here");
		for (Object movement:filteredMovements) {
			if (movement instanceof Movement) {
				Movement obj = (Movement) movement;
				dGross += obj.getGrossAmtValCcy();
				dNet += obj.getNetAmtValCcy();
			} else {
				PerformanceMovementBean obj = (PerformanceMovementBean) movement;
				
				// Bean rows count only when they carry a non-empty movement UID, so summary lines
				// without a movement add nothing.
				if (obj.getMovementUID() != null && obj.getMovementUID().length() > 0) {
					dGross += obj.getGrossAmount();
					dNet += obj.getNetAmount();
				}
			}
		}

		// The net sum is formatted through M2Formatter.formatAmount from its string form. For
		// example, nets of 100.5 and -20.0 give "80.5" as the input. When isSingleAcctCcy is false
		// the label shows "---".
		if (isSingleAcctCcy) {
			netTotalLabel.setText(M2Formatter.formatAmount(dNet + ""));
		} else {
			netTotalLabel.setText("---");
		}
		grossTotalLabel.setText(" ");

	}
    

    private Client moSelectedClient = null;
    private ClientList moSelectedClientList = null;
    /**
     * Unfiltered rows from the last load; filterCapitalFlows always starts from this list.
     */
    private List movements;

    /**
     * Stores the client and the full row list, fills the table and sets the title from the owners
     * in the rows. An empty list keeps the LAB1625 title, several owners give TXT0025, and a
     * single owner keeps LAB1625 unless the adjustment below applies.
     */
    private void setMovementList(Client oClient, List oMovements) {
        moSelectedClient = oClient;
        movements = oMovements;
        tbMovements.set(oMovements);
        
        Set<String> oUIDs = new HashSet<String>();
        for (Object object : oMovements) {
        	if(object instanceof Movement)
        		oUIDs.add(((Movement)object).getOwner());
        	else
        		oUIDs.add(((PerformanceMovementBean)object).getOwnerRef());
		}
        
        laTitle.setText(translate("LAB1625"));

        if (oUIDs.size() > 1) {
        	laTitle.setText(translate("TXT0025"));
        } else if (oUIDs.size() != 0) {
            String sClientUID = oUIDs.iterator().next();
            String sFeeeTitle = translate("TXT0026");
            if (oClient != null) {
                // When the client is a FamilyGroup and the owner's participation is not 100, the
                // TXT0026 text is used with its first "XXX" replaced by the formatted percentage.
                // For example, 50.0 is passed as "50.0" to M2Formatter.formatPrice.
                if (oClient instanceof FamilyGroup) {
                    FamilyGroup oFamily = (FamilyGroup) oClient;
                    double dPctICF = oFamily.getMemberParticipation(sClientUID);
                    if (dPctICF != 100.0) {
                        sFeeeTitle = sFeeeTitle.replaceFirst("XXX", M2Formatter.formatPrice(dPctICF + ""));
                        laTitle.setText(sFeeeTitle);
                    }
                }
            }
        }

    }

    /**
     * Works like the single-client version, but for one owner it finds the participation through
     * the list: only when the owner has no direct proxy in the list are family groups searched for
     * it.
     */
    private void setMovementList(ClientList oClientList, List oMovements) {
        moSelectedClientList = oClientList;
        movements = oMovements;
        tbMovements.set(oMovements);

        Set<String> oUIDs = new HashSet<String>();
        for (Object object : oMovements) {
        	if(object instanceof Movement)
        		oUIDs.add(((Movement)object).getOwner());
        	else
        		oUIDs.add(((PerformanceMovementBean)object).getOwnerRef());
		}

        laTitle.setText(translate("LAB1625"));

        if (oUIDs.size() > 1) {
        	laTitle.setText(translate("TXT0025"));
        } else if (oUIDs.size() == 0) {
        } else {
            String sClientUID = oUIDs.iterator().next();
            String sFeeeTitle = translate("TXT0026");
            if (oClientList != null) {
                if (oClientList.getClientProxy(sClientUID) == null) {
                    // Each family that contains the owner with a participation other than 100
                    // rewrites the title, so the last match in the list decides the percentage
                    // shown.
                    for (int i = 0; i < oClientList.size(); ++i) {
                        Client oClient = oClientList.getClient(i);
                        if (oClient instanceof FamilyGroup) {
                            FamilyGroup oFamily = (FamilyGroup) oClient;
                            if (oFamily.containsClient(sClientUID)) {
                                double dPctICF = oFamily.getMemberParticipation(sClientUID);
                                if (dPctICF != 100.0) {
                                    sFeeeTitle = sFeeeTitle.replaceFirst("XXX", M2Formatter.formatPrice(dPctICF + ""));
                                    laTitle.setText(sFeeeTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * These static fields record the query of the last loadMovements call, so filterCapitalFlows
     * can repeat it without dates. Every dialog shares them, and each new load overwrites them.
     */
    private static boolean allMovementsLoaded = false;
    private static Date mValDate = null;
    private static Currency mValCcy = null;
    private static String mHoldingUids = null;
    private static int mcashAccountCount;

    /**
     * Loads the movement details of the given holdings and remembers the query
     * so that all dates can be reloaded later.
     */
    private static List loadMovements(String sHoldingUIDs, Date valDate, Currency valCcy, Date fromDate, Date toDate, int cashAccountCount, boolean marketBased) {
        List oResult = null;
        // Only a load with both dates null counts as having all movements, which stops
        // filterCapitalFlows from reloading again.
        allMovementsLoaded = fromDate == null && toDate == null;
        mValDate = valDate;
        mValCcy = valCcy;
        mHoldingUids = sHoldingUIDs;        
        mcashAccountCount = cashAccountCount;
        oResult = CRMControl.getDataSource().getMovementDetailList(sHoldingUIDs, valDate, valCcy, fromDate, toDate,mcashAccountCount,marketBased);
        if (oResult != null) {
            // Each element is cast to Movement and getTypeCode is called on it, with the result
            // discarded, so this path expects a list made only of Movement objects.
            for (int i = oResult.size() - 1; i >= 0; --i) {
                Movement oMovement = (Movement) oResult.get(i);
                oMovement.getTypeCode();
            }
        }
        return oResult;
    }

    /**
     * Shows the selected movement in the appropriate dialog.
     */
    private static void viewMovement(final String sMovementUID, final Client oClient, Movement oRemote) {
        if (sMovementUID == null || oClient == null) {
            return;
        }
        CRMControl.getCRMFrame().showProgressDialog(translate("LAB1660"), new LongIndeterminateTask() {
            public void start() {
                PerformanceAssetExpandDialog.setMovementToDisplay(null);
                try {
                    Movement oMvmt = CRMControl.getDataSource().getMovementRequest(sMovementUID);

                    PerformanceAssetExpandDialog.setMovementToDisplay(oMvmt);
                } catch (M2CentralException e) {
                    moLogger.error(e);
                    CRMControl.getCRMFrame().handleMessage(e.getMessage());
                }
                this.setDone(true);
            }
        });
        // For Movement rows, the override modified locally in the table is copied onto the loaded
        // movement, so the viewer shows the pending value instead of the one stored on the server.
        if (movementToDisplay != null && oRemote != null) {
		    ((MovementImpl) movementToDisplay).setPerformanceOverride(oRemote.getPerformanceOverrideModified());
		}
        JDialog oDialog = MovementDialogFactory.getDialog(CRMControl.getCRMFrame(), movementToDisplay, oClient);
        oDialog.setVisible(true);
    }

    private static void setMovementToDisplay(Movement oMvmt) {
        movementToDisplay = oMvmt;
    }

    private static Movement movementToDisplay = null;
    private boolean movementsSaved;

    /**
     * Entry point for a single client; it returns whether a save succeeded while the modal dialog
     * was open. Any exception is logged and gives false.
     */
    public static boolean show(String sTitle, Client oClient, String sHoldingUIDs, Date fromDate, Date toDate, AssetType oAssetType, Date valDate, Currency valCcy, int cashAccountCount, boolean marketBased) {
        try{
        	moLogger.debug("show: Holding UIDs = [" + sHoldingUIDs + "]");
        
	        reloadRequired = false;
	        
	        // The asset counts as cash when its type name, upper-cased, equals "CASH", so "Cash"
	        // also matches. This choice, together with marketBased, selects the data source.
	        isCashAsset = (oAssetType != null && oAssetType.getName().toUpperCase().equals("CASH"));
	        if (sHoldingUIDs.trim().length() > 0) {
	            List oList = null;
	            
	            Frame crmFrame = CRMControl.getCRMFrame();
	            Cursor oldCursor = crmFrame.getCursor();
	            // The wait cursor is restored in the finally block even if loading throws.
	            crmFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	            try {
	            	// Cash assets and non-market-based requests read Movement rows from the CRM
	            	// data source. Otherwise a market-based request goes to the web service and
	            	// returns PerformanceMovementBean rows.
	            	if (isCashAsset || !marketBased) {
	            		oList = loadMovements(sHoldingUIDs, valDate, valCcy, fromDate, toDate,cashAccountCount,marketBased);
	            	} else {
	            		PerformanceReturnCompRequest request = new PerformanceReturnCompRequest();
	            		
	            		request.setFromDate(DateUtils.formatDate(fromDate));
	            		request.setMarketBased(true);
	            		request.setToDate(DateUtils.formatDate(toDate));	
	            		request.setValCcyUID(valCcy.getUIDAsLong());
	            		// The holding UIDs arrive as one comma-separated string and are split into
	            		// the array the request expects; the client UID is the only owner
	            		// reference sent.
	            		request.setHoldingUIDs(sHoldingUIDs.split(","));
	            		request.setOwnerExtRefs(new Long[] {oClient.getUIDAsLong()});
	        			request.setSupportUser(CRMControl.getDataSource().isSupportUser());
	        			
	        			try {
	        				oList = WebServiceClientFactory.getM2WebClient().getPerformanceCapitalFlowsRequest(request);
	            		} catch (Exception e) {
	            			moLogger.error(e.getMessage(), e);
		    				CRMControl.getCRMFrame().handleError("An error occurred while loading the capital flow data.");
	            		}
	            	}
	            } finally {
	            	crmFrame.setCursor(oldCursor);
	            }
	            
	            if(oList != null) {
		            PerformanceAssetExpandDialog oDialog = new PerformanceAssetExpandDialog(CRMControl.getCRMFrame(), sTitle, true, oAssetType, valCcy, hasFxRates(oList), hasMultipleClients(oList), marketBased);
		            // The order matters: the movement list and dates must be set before
		            // filterCapitalFlows, which reads both.
		            oDialog.setMovementList(oClient, oList);
		            oDialog.setDateRange(fromDate, toDate);
		         	oDialog.filterCapitalFlows();
		         	oDialog.recalculateAmountTotals();
		         	oDialog.setSize(1150, 340);
		            // marketBased is set after the first filter run. That run takes the
		            // selected-dates path, because selectedDatesRadio is preselected, so it does
		            // not read the field.
		            oDialog.marketBased = marketBased;
			         
		            GUIManager.centerInParent(oDialog);
		            oDialog.setVisible(true);
	            }
	        } else {
	            CRMControl.getCRMFrame().handleMessage(translate("LAB1358"));
	        }
	
	        // The dialog is modal, so setVisible above returns only after it closes, and this
	        // value then reflects any successful save.
	        return reloadRequired;
        } catch (Exception e) {
        	moLogger.error(e.getMessage(), e);
        	return false;
        }
    }

    /**
     * Entry point for a client list. It always loads from the CRM data source, and it returns
     * without a dialog when the load gives null.
     */
    public static boolean show(String sTitle, ClientList oClientList, String sHoldingUIDs, Date fromDate, Date toDate, AssetType oAssetType, Date valDate, Currency valCcy, int cashAccountCount, boolean marketBased) {
        moLogger.debug("show: Holding UIDs = [" + sHoldingUIDs + "]");
        
        reloadRequired = false;
    
        if (sHoldingUIDs.trim().length() > 0) {
            List<Movement> oList = loadMovements(sHoldingUIDs, valDate, valCcy, fromDate, toDate,cashAccountCount,marketBased);
            if (oList == null) {
                return reloadRequired;
            }
            PerformanceAssetExpandDialog oDialog = new PerformanceAssetExpandDialog(CRMControl.getCRMFrame(), sTitle, true, oAssetType, valCcy, hasFxRates(oList), hasMultipleClients(oList),marketBased);
            oDialog.setMovementList(oClientList, oList);
	         oDialog.setSize(1050, 340);
	         oDialog.setDateRange(fromDate, toDate);
	         oDialog.filterCapitalFlows();
	         oDialog.recalculateAmountTotals();
	         GUIManager.centerInParent(oDialog);
            oDialog.setVisible(true);
        }
        return reloadRequired;
    }
	
    
    /**
     * Back only hides the dialog, so show returns with reloadRequired still false unless a save
     * already succeeded.
     */
    public void pbBack_actionPerformed(ActionEvent e) {
        moLogger.debug(getWidth() + " x " + getHeight());
        setVisible(false);
    }

    /**
     * Runs save inside a progress-dialog task, then reports the outcome. errorMessage is checked
     * first, so a failure message wins even when save returned true. After a successful save,
     * reloadRequired is set to true and the dialog closes. When the user declines the
     * confirmation, nothing is shown and the dialog stays open.
     */
    public void pbSave_actionPerformed(ActionEvent e) {
        moLogger.debug(getWidth() + " x " + getHeight());
        String sLoadingData = translate("TIT0028");
        movementsSaved = false;
        CRMControl.getCRMFrame().showProgressDialog(sLoadingData, new LongIndeterminateTask() {
            public void start() {
                try {
                    reloadRequired = false;
                    errorMessage = null;
                    movementsSaved = save();
                } catch (Exception e) {
                    moLogger.error("Exception", e);
                }
                this.setDone(true);
            }
        });

        if (errorMessage != null) {
            JOptionPane.showMessageDialog(null, errorMessage);
        } else if (movementsSaved) {
            JOptionPane.showMessageDialog(null, translate("LAB1661"));
            reloadRequired = true;
            setVisible(false);
        }
    }
    /**
     * Static, so the result survives after the dialog closes and can be returned by show.
     */
    private static boolean reloadRequired = false;

    /**
     * Keeps the rows whose modified override differs from the server value, asks for confirmation,
     * fetches the current server copies and writes each change through MovementBusinessLogic with
     * an audit reason. The casts to MovementImpl mean that this path handles Movement rows only.
     */
    private boolean save() {
        try {
            PerformanceAssetExpandTableModel model = (PerformanceAssetExpandTableModel) tbMovements.getModel();
            List<Movement> allMovements = model.getInstances();

            List<String> mvmtUIDs = new ArrayList<String>();
            // Walks backward because unchanged rows are removed by index. A row is kept when a
            // modified override exists and either the server has none or the two differ.
            for (int i=allMovements.size() - 1; i >= 0; i--) {
                MovementImpl movement = (MovementImpl) allMovements.get(i);
                PerformanceOverride serverPerf = movement.getPerformanceOverrideServer();
                PerformanceOverride newPerf = movement.getPerformanceOverrideModified();
            	if (newPerf == null || (serverPerf != null && serverPerf.equals(newPerf))) {
                    allMovements.remove(i);
                } else {
                    mvmtUIDs.add(movement.getUID());
                    System.out.println("Movement modified " + movement.getUID());
                    // set the performance override in case it has been updated!
                    movement.setPerformanceOverride(movement.getPerformanceOverrideModified());                    
                }
            }
           
            User saveUser = CRMControl.getDataSource().getUser();
            
            // The confirmation shows the count of changed movements. Declining returns false, and
            // pbSave_actionPerformed then shows nothing.
            if (!CRMControl.getM2UserInterface().showYesNoDialog("Ok to save " + mvmtUIDs.size() + " modified movements ?")) {
                return false;
            }

            // now modify each of them whose performance override has changed
            Map oAllServerMvmts = CRMControl.getDataSource().getMovementsRequest(mvmtUIDs);
            // Movements missing from the returned server map are skipped without an error.
            for (int i = 0; i < allMovements.size(); ++i) {
                MovementImpl mvmt = (MovementImpl) allMovements.get(i);
                MovementImpl oServerMvmt = null;

                oServerMvmt = (MovementImpl) oAllServerMvmts.get(mvmt.getUID());

                if (oServerMvmt != null) {
                    // The edit is a copy of the fresh server movement with only the override
                    // replaced, so modifyMovement receives the server state as the before image.
                    MovementImpl movementEdit = (MovementImpl) oServerMvmt.copy();
                    movementEdit.setPerformanceOverride(mvmt.getPerformanceOverride());

                    StringBuilder oReason = new StringBuilder();
                    oReason.append("Performance override from ");
                    // Blank or missing codes are written as NULL. For example, a server code ""
                    // changed to "N" gives "Performance override from NULL to N by", then the user
                    // name, the asset code and the movement UID.
                    String sOriginal = "NULL";
                    if (oServerMvmt.getPerformanceOverride() != null) {
                        sOriginal = oServerMvmt.getPerformanceOverride().getCode();
                        if (sOriginal.trim().length() == 0) {
                            sOriginal = "NULL";
                        }
                    }
                    oReason.append(sOriginal);
                    oReason.append(" to ");
                    String sNew = movementEdit.getPerformanceOverride().getCode();
                    if (sNew.trim().length() == 0) {
                        sNew = "NULL";
                    }
                    oReason.append(sNew);
                    oReason.append(" by ");
                    oReason.append(saveUser.getName());
                    oReason.append(" ");
                    if (movementEdit.getAsset() != null) {
                        oReason.append(movementEdit.getAsset().getCode());
                    } else if (movementEdit.getInvestAssetUID() != null && movementEdit.getInvestAssetUID().length() > 0) {
                        oReason.append(AssetImpl.getCodeByUID(movementEdit.getInvestAssetUID()));
                    }
                    oReason.append(" ");
                    oReason.append(movementEdit.getUID());
                    
                    if (MovementBusinessLogic.modifyMovement(oServerMvmt, movementEdit, oReason.toString())) {
                        mvmt.setModified(false);
                    } else {
                        // On the first failed update, processing stops. The message gives the
                        // 1-based position, so the third remaining movement is reported as 3.
                        setErrorMessage("Movement update failed on movement " + (i + 1) + ". Please refresh and try again.");
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception becomes an error message, which pbSave_actionPerformed shows instead
            // of the success message.
            setErrorMessage(translate("LAB1662") + " " + ex.getMessage());
            moLogger.error(ex.getMessage(), ex);
        }

        return true;
    }

    private String errorMessage = null;

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Resolves the client that owns a row. With several family groups containing the owner, the
     * last one in the list is used. When nothing matches, the result is null, and viewMovement
     * then returns without opening anything.
     */
    private Client getClient(String sOwnerID) {
        Client oClient = moSelectedClient;
        // Without a single selected client, the owner is resolved through the client list proxy,
        // or else through the family of the list that contains it.
        if (moSelectedClient == null) {
            if (moSelectedClientList.getClientProxy(sOwnerID) != null) {
                oClient = moSelectedClientList.getClientProxy(sOwnerID).getClient();
            } else {
                for (int i = 0; i < moSelectedClientList.size(); ++i) {
                    Client oListClient = moSelectedClientList.getClient(i);
                    if (oListClient instanceof FamilyGroup && ((FamilyGroup) oListClient).containsClient(sOwnerID)) {
                        oClient = oListClient;
                    }
                }
            }
        }
        return oClient;
    }

    /**
     * Looks up the owner only through the list's client proxy.
     */
    private static Client getClient(ClientList oClientList, String sOwnerID) {
        return oClientList.getClientProxy(sOwnerID).getClient();
    }

    /**
     * A double click opens the movement under the pointer. Only Movement rows pass themselves as
     * the remote movement, so only they carry a locally modified override into the viewer.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            PerformanceAssetExpandTable oTable = tbMovements;
            Point oPoint = e.getPoint();
            int iRow = oTable.rowAtPoint(oPoint);
            PerformanceAssetExpandTableModel oModel = (PerformanceAssetExpandTableModel) oTable.getModel();
            Object object = oModel.get(iRow);

            String sOwnerID = null;
            String movementUID = null;
            Movement oMovement = null;
    		if (object instanceof Movement) {
    			oMovement = (Movement) object; 
	            if (oMovement != null) {
	                sOwnerID = oMovement.getOwner();
	                movementUID = oMovement.getUID();
	            }
    		} else {
    			PerformanceMovementBean perfMovement = ((PerformanceMovementBean) object);
                if (perfMovement != null) {
                    sOwnerID = perfMovement.getOwnerRef();
	                movementUID = perfMovement.getMovementUID();
                }
    		}    
            // Rows without an owner or a movement UID, such as bean summary lines, do not open a
            // viewer.
            if (sOwnerID != null && movementUID != null) {
            	viewMovement(movementUID, getClient(sOwnerID),oMovement);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
    private static final Logger moLogger = Logger.getLogger(PerformanceAssetExpandDialog.class);

    /**
     * Turns the Save button on or off to match whether there are modified rows.
     */
    public void enableSaveButton(boolean isModified) {
        pbSave.setEnabled(isModified);
    }

    private static String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Stores the inclusive bounds that filterListByDates applies; either one may be null.
     */
    private void setDateRange(Date fromDate, Date toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
    private Date fromDate = null;
    private Date toDate = null;
    private boolean isSingleAcctCcy = true;

    private final AssetType assetType;
    /**
     * Static, set by the single-client show method, and read by filterCapitalFlows to decide
     * whether an all-dates reload is possible.
     */
    private static boolean isCashAsset;
    private boolean marketBased = false;
 }
