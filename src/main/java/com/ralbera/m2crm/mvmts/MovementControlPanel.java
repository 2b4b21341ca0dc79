/*
 * This panel holds the filter controls for searching one client's movements, in either a
 * transactions view or a cash statement view, and it runs searches, deletions and report printing
 * against a MovementTable. setClient is the entry point when the shown client changes: it rebuilds
 * the account, currency, asset type and asset combos from the client's data, merging all members
 * for a family group, and it restores the search parameters kept per client UID. Refresh validates
 * the criteria, and then getSearchParameters copies every control into one shared
 * MovementSearchParameters object, which a background task passes to the data source before
 * filling the table. setM2UserInterface and setMovementTable must be called first, because the
 * search, the check box handlers and the account listener dereference what they store.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.MovementType;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.newgen.MovementStatementReportDataProvider;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.view_movement.ConfirmDeleteMvmtDialog;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.MovementStatementReportContent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * A Swing panel with absolute layout that also listens for language changes through Translator and
 * for client updates through the data source's client listener list.
 */
public class MovementControlPanel extends JPanel implements
		TranslationObserver, ClientListener {
	final int COMBO_WIDTH = 140;

	private static final Logger logger = Logger
			.getLogger(MovementControlPanel.class);
	
	/**
	 * Mirrors the two reference-column check boxes and is passed to both report contents, so a
	 * printed report shows the reference column only when it is ticked.
	 */
	private boolean referenceChanged = false;
	
	/**
	 * Holds "Transactions" or "CashStatement" and is set only by radioButtonClicked;
	 * buildMovementReports chooses the report builder by comparing against these exact strings.
	 */
	private String movementReportChosen = "Transactions";
	
	BorderLayout borderLayout1 = new BorderLayout();

	M2ComboBox cbAccount = new M2ComboBox();

	JButton pbFromDate = new FancyButton(20);

	JButton pbToDate = new FancyButton(20);

	JLabel laAccount = new JLabel();

	JLabel laCurrency = new JLabel();

	M2ComboBox cbCurrency = new M2ComboBox();

	JLabel laMovementType = new JLabel();

	M2ComboBox cbMovementType = new M2ComboBox();

	JLabel laDateSelection = new JLabel();

	M2ComboBox cbDateSelection = new M2ComboBox();

	JLabel laAssetType = new JLabel();

	M2ComboBox cbAssetType = new M2ComboBox();

	JLabel laAsset = new JLabel();

	M2ComboBox cbAsset = new M2ComboBox();

	JLabel laFrom = new JLabel();

	JLabel laTo = new JLabel();

	/**
	 * Each date field is built with its picker button, and both fields and buttons are also handed
	 * to the DateRangeSelector in bcInit.
	 */
	JTextField edFromDate = new DateTextField(pbFromDate);

	JTextField edToDate = new DateTextField(pbToDate);

	private JButton pbDeleteMovement = new FancyButton(100);

	private JButton pbGo = new FancyButton(50);

	private JButton pbHideControlPanel = new FancyButton(50);

	JRadioButton rbTransaction = new JRadioButton();

	JRadioButton rbStatement = new JRadioButton();

	/**
	 * Grouping the two radio buttons makes them exclusive, so exactly one view is selected once
	 * rbTransaction is preselected in jbInit.
	 */
	ButtonGroup bgSearchType = new ButtonGroup();

	private JCheckBox ckIncludeNonCash = new JCheckBox();
	
	/**
	 * Nine match-filter entries; indexes 1 and 5 act as headers, and getSearchParameters turns the
	 * selected index into a match type string.
	 */
	private M2ComboBox cbMatch = new M2ComboBox(); 
	
	private JLabel laFilter = new JLabel("Match Filter");
	
	/**
	 * The two reference check boxes have the same label and nearly the same bounds; one is shown
	 * per view, and their listeners keep them ticked alike.
	 */
	private JCheckBox ckShowRefColumnStmt = new JCheckBox();
	
	private JCheckBox ckShowRefColumnTrans = new JCheckBox();
	
	/**
	 * Lets users with the right privileges include deleted or modified movements in a transaction
	 * search.
	 */
	private JCheckBox ckShowDelModMvmts = new JCheckBox();
	
	private JCheckBox ckUnsettledTrades = new JCheckBox();

	/**
	 * Default English text that internationalize replaces with a translation.
	 */
	private String msNoDataToPrint = "No data to print.";

	private String msSelectClient = "Please select a client.";

	/**
	 * The order matters: jbInit places the controls, bcInit translates them and creates the date
	 * selector and listeners, and only then are the reference check boxes seeded from the stored
	 * preference. Any exception is logged and the panel stays as far as it got.
	 */
	public MovementControlPanel() {
		try {
			jbInit();
			bcInit();

			// The stored preference sets both check boxes and referenceChanged, so the two views
			// and the reports start out in agreement.
			ckShowRefColumnStmt.setSelected(CRMControl.getDataSource().movementsCashStatementReferenceVisible());
			ckShowRefColumnTrans.setSelected(ckShowRefColumnStmt.isSelected());
			referenceChanged = ckShowRefColumnStmt.isSelected();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Places every control by hand with setBounds, because the layout is null; controls that
	 * belong to only one view share positions with controls of the other view and are swapped by
	 * visibility.
	 */
	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(100, 139));
		// With a null layout a component added without bounds has zero size and never shows, so
		// each new control needs its own setBounds call.
		this.setLayout(null);
		this.setBackground(Color.white);
		rbTransaction.setSelected(true);
		rbTransaction.setText("Transactions");
		rbTransaction.setBounds(new Rectangle(16, 9, 111, 21));
		rbTransaction.setBackground(Color.white);
		rbStatement.setText("Cash Statement");
		rbStatement.setBounds(new Rectangle(127, 9, 137, 21));
		rbStatement.setBackground(Color.white);
		laTo.setHorizontalAlignment(SwingConstants.RIGHT);
		laFrom.setHorizontalAlignment(SwingConstants.RIGHT);
		laAsset.setHorizontalAlignment(SwingConstants.RIGHT);
		laMovementType.setHorizontalAlignment(SwingConstants.RIGHT);
		laAccount.setHorizontalAlignment(SwingConstants.RIGHT);
		laCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);

		bgSearchType.add(rbTransaction);
		bgSearchType.add(rbStatement);

		laMovementType.setText("Movement Type");
		laMovementType.setBounds(new Rectangle(14, 68, 85, 21));
		cbMovementType.setBounds(new Rectangle(112, 68, 162, 21));

		laAsset.setText("Asset");
		laAsset.setBounds(new Rectangle(27, 98, 71, 21));
		cbAsset.setBounds(new Rectangle(112, 98, 161, 21));
		
		// The include-non-cash check box sits where the movement type combo sits and is shown only
		// in the statement view.
		ckIncludeNonCash.setBounds(15,68,190,21);
		ckIncludeNonCash.setVisible(false);
		ckIncludeNonCash.setBackground(Color.white);
		
		laFilter.setBounds(15,98,70,21);
		// The match combo takes the asset combo's row and is also shown only in the statement
		// view.
		cbMatch.setBounds(85,98,160,21);
		cbMatch.setVisible(false);
		cbMatch.setModel(new DefaultComboBoxModel<String>(new String[] {"No Item Filter", "Matched Only", "Open Items (matched)", "Settled Items (matched)", "Capital Flows (matched)", "Unmatched Only", "Open Items (unmatched)", "Settled Items (unmatched)", "Capital Flows (unmatched)"}));
		cbMatch.setSelectedIndex(0);
		// Entries 1 and 5 are group headers and cannot be selected
		cbMatch.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Picking a header snaps the selection back to index 0, "No Item Filter", so a
				// header index never reaches getSearchParameters.
				if (cbMatch.getSelectedIndex()==1 || cbMatch.getSelectedIndex()==5)
					cbMatch.setSelectedIndex(0);
			}
		});
		// The renderer draws headers grey and centred, and indents the other entries except the
		// first by four spaces so they read as members of a group. The closed combo paints with
		// index -1, which falls into the non-header branch with no indent, so the selected entry
		// shows without leading spaces.
		cbMatch.setRenderer(new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
				if (index==1 || index==5){
					setText("" + value);
					setBackground(new Color(179,179,179));
					setForeground(Color.white);
					setHorizontalAlignment(CENTER);
				}else{
					if (index > 0)
						setText("    " + value);
					else
						setText("" + value);
					setBackground(Color.white);
					setForeground(Color.black);
					setHorizontalAlignment(LEFT);
					
					if(isSelected){
						setBackground(M2ComboBox.M2_BLUE_COLOR);
						setForeground(Color.white);
					}
				}
				return this;
			}
		});
		
		ckShowRefColumnStmt.setText("Show reference column");
		ckShowRefColumnStmt.setBounds(new Rectangle(15, 38, 200, 21));
		ckShowRefColumnStmt.setVisible(false);
		ckShowRefColumnStmt.setBackground(Color.white);
		// Ticking either reference box stores the preference, ticks the other box and tells the
		// table to redraw its reference column. setSelected on the other box fires no ActionEvent,
		// so the two listeners cannot call each other in a loop.
		ckShowRefColumnStmt.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				boolean visible = ckShowRefColumnStmt.isSelected();
				CRMControl.getDataSource().setMovementsCashStatementReferenceVisible(visible);
				ckShowRefColumnTrans.setSelected(visible);
				moMovementTable.referenceColumnChanged();
				referenceChanged = visible;
			}
		});

		
		ckShowRefColumnTrans.setText("Show reference column");
		ckShowRefColumnTrans.setBounds(new Rectangle(15, 38, 150, 21));
		ckShowRefColumnTrans.setVisible(true);
		ckShowRefColumnTrans.setBackground(Color.white);
		ckShowRefColumnTrans.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				boolean visible = ckShowRefColumnTrans.isSelected();
				CRMControl.getDataSource().setMovementsCashStatementReferenceVisible(visible);
				ckShowRefColumnStmt.setSelected(visible);
				moMovementTable.referenceColumnChanged();
				referenceChanged = visible;
			}
		});
		
		ckUnsettledTrades.setText("Unsettled Trades");
		ckUnsettledTrades.setBounds(new Rectangle(165, 38, 120, 21));
		ckUnsettledTrades.setBackground(Color.white);
		ckUnsettledTrades.setVisible(false);
		// The unsettled-trades box only switches the table's own filter; it does not start a new
		// search.
		ckUnsettledTrades.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				moMovementTable.showUnsettledTrades(ckUnsettledTrades.isSelected());
			}
		});
		
		laDateSelection.setText("Dates");
		laDateSelection.setBounds(new Rectangle(243, 9, 71, 21));
		cbDateSelection.setBounds(new Rectangle(328, 8, 134, 21));
		laFrom.setText("From");
		laFrom.setBounds(new Rectangle(277, 38, 61, 21));
		edFromDate.setText("");

		pbFromDate.setBounds(new Rectangle(352, 38, 20, 20));
		pbFromDate.setText("...");
		// Small adapter classes forward the picker, delete, hide and refresh buttons to the
		// panel's package-private handlers.
		pbFromDate
				.addActionListener(new MovementControlPanel_pbFromDate_actionAdapter(
						this));

		edFromDate.setBounds(new Rectangle(378, 38, 84, 21));
		laTo.setText("To");
		laTo.setBounds(new Rectangle(271, 68, 65, 21));
		pbToDate.setBounds(new Rectangle(352, 68, 20, 20));
		pbToDate.setText("...");
		pbToDate
				.addActionListener(new MovementControlPanel_pbToDate_actionAdapter(
						this));

		edToDate.setBounds(new Rectangle(378, 68, 84, 21));
		
		ckShowDelModMvmts.setText("Show Deleted/Modified Movements");
		ckShowDelModMvmts.setBounds(new Rectangle(542, 98, 220, 21));
		ckShowDelModMvmts.setBackground(Color.white);
		
		// Visibility of the deleted/modified check box is decided once, from the current user's
		// privileges at construction; getSearchParameters checks the same privileges again before
		// sending the archived flag.
		User user = CRMControl.getDataSource().getUser();
		ckShowDelModMvmts.setVisible(CRMControl.getDataSource().isSupportUser() ||
				                     user.canUseQuikEntry() || 
				                     user.canDeleteMovements() ||
				                     user.hasOpenBalanceCostBasePrivilege() ||
				                     user.hasMovementIncomeConvertPrivilege());

		laAccount.setText("Account");
		laAccount.setBounds(new Rectangle(464, 9, 64, 21));
		cbAccount.setBounds(new Rectangle(542, 9, 220, 21));
		laCurrency.setText("Currency");
		laCurrency.setBounds(new Rectangle(464, 38, 64, 21));
		cbCurrency.setBounds(new Rectangle(542, 39, 220, 21));



		pbDeleteMovement.setText("Delete Movement");
		pbDeleteMovement
				.addActionListener(new MovementControlPanel_pbDeleteMovement_actionAdapter(
						this));

		pbDeleteMovement.setBounds(new Rectangle(542, 69, 60, 20));

		pbHideControlPanel.setText("Hide");
		pbHideControlPanel
				.addActionListener(new MovementControlPanel_pbHideControlPanel_actionAdapter(
						this));

		pbHideControlPanel.setBounds(new Rectangle(654, 69, 60, 20));

		pbGo.setText("Refresh");
		pbGo.setBounds(new Rectangle(712, 69, 60, 20));

		pbGo.addActionListener(new MovementControlPanel_pbGo_actionAdapter(
				this));

		this.add(cbAssetType, null);
		this.add(cbAccount, null);
		this.add(cbCurrency, null);
		this.add(laFilter,null);
		this.add(rbTransaction, null);
		this.add(rbStatement, null);
		this.add(pbGo, null);
		this.add(pbDeleteMovement, null);
		this.add(pbHideControlPanel, null);
		this.add(laAssetType, null);
		this.add(cbAsset, null);
		this.add(cbMovementType, null);
		this.add(edFromDate, null);
		this.add(cbDateSelection, null);
		this.add(pbFromDate, null);
		this.add(pbToDate, null);
		this.add(edToDate, null);
		this.add(laTo, null);
		this.add(laFrom, null);
		this.add(laAsset, null);
		this.add(laMovementType, null);
		this.add(laCurrency, null);
		this.add(laAccount, null);
		this.add(laDateSelection, null);
		this.add(ckIncludeNonCash,null);
		this.add(cbMatch,null);
		this.add(ckShowRefColumnStmt, null);
		this.add(ckShowRefColumnTrans, null);
		this.add(ckShowDelModMvmts,null);
		this.add(ckUnsettledTrades, null);

		// Accounts excluded from the portfolio are shown struck through
		cbAccount.setRenderer(new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);

				Account acc = null;
				if (value instanceof Account) {
					acc = (Account) value;
				} else if (value instanceof AccountExtRefComboRenderer) {
					acc = ((AccountExtRefComboRenderer) value).getAccount();
				}

				if (acc != null && acc.isExcludeFromPf()) {
					Font normalFont = cbAccount.getFont();
					// The strikethrough font is a copy of the combo's font attributes with
					// STRIKETHROUGH_ON added, and the text gets the suffix " EXCLUDED".
					Map attributes = new HashMap(normalFont.getAttributes());
					attributes.put(TextAttribute.STRIKETHROUGH,
							TextAttribute.STRIKETHROUGH_ON);
					Font strikeThrough = new Font(attributes);
					setFont(strikeThrough);
					setText(value + " EXCLUDED");
				}
				return this;
			}
		});
		
		// Only SELECTED events are handled, so the DESELECTED event for the previous account is
		// ignored.
		cbAccount.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if(evt.getStateChange()==ItemEvent.SELECTED){
					Account account = getAccount();
					
					// The unsettled-trades box is offered only in the transaction view for
					// accounts enabled for open items; otherwise it is hidden and the table filter
					// is also turned off, so a hidden box never leaves the filter active.
					if (rbTransaction.isSelected() && account.isEnabledForOpenItems()){
						ckUnsettledTrades.setVisible(true);
					} else{
						ckUnsettledTrades.setVisible(false);
						moMovementTable.showUnsettledTrades(false);
					}
				}
			}
		});
	}

	/**
	 * Built in bcInit and used for every date read and write; the date getters and
	 * setCurrentSearchParameters need it to exist.
	 */
	private DateRangeSelector moDateRangeSelector = null;

	/**
	 * Translates the labels, registers with Translator and the data source, builds the date range
	 * selector over the date combo, fields and buttons, and wires both radio buttons to
	 * radioButtonClicked.
	 */
	private void bcInit() throws Exception
	{
		internationalize();

		Translator.addObserver(this);
		
		moDateRangeSelector = new DateRangeSelector(1, cbDateSelection,
				edFromDate, edToDate, pbFromDate, pbToDate);

		CRMControl.getDataSource().addClientListener(this);

		rbStatement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonClicked();
			}
		});
		rbTransaction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonClicked();
			}
		});

		new AccountUtils().setAccountRenderer(cbAccount, false);
	}

	/**
	 * Swaps the view-specific controls and records which report printing should build. Both
	 * branches run on every radio click and also when setCurrentSearchParameters or
	 * searchLastTenDays call it directly.
	 */
	private void radioButtonClicked() {
		if (rbStatement.isSelected()) {
			// Movement type and asset are reset to their first entry before being hidden, because
			// getSearchParameters reads them in both views and stale choices would otherwise
			// narrow a statement search.
			if (cbMovementType.getItemCount() > 0)
				cbMovementType.setSelectedIndex(0);
			if (cbAsset.getItemCount() > 0)
				cbAsset.setSelectedIndex(0);
			
			cbMovementType.setVisible(false);
			cbAsset.setVisible(false);
			laMovementType.setVisible(false);
			laAsset.setVisible(false);
			ckIncludeNonCash.setVisible(true);
			cbMatch.setVisible(true);
			ckShowRefColumnStmt.setVisible(true);
			ckShowRefColumnTrans.setVisible(false);
			
			movementReportChosen = "CashStatement";
			
			ckUnsettledTrades.setVisible(false);
		} else {
			cbMovementType.setVisible(true);
			cbAsset.setVisible(true);
			laMovementType.setVisible(true);
			laAsset.setVisible(true);
			ckIncludeNonCash.setVisible(false);
			cbMatch.setVisible(false);
			ckShowRefColumnStmt.setVisible(false);
			ckShowRefColumnTrans.setVisible(true);
			
			movementReportChosen = "Transactions";
			
			// This path also reads the selected account, which may be absent; the checkbox is
			// shown only for accounts enabled for open items.
			Account account = getAccount();
			ckUnsettledTrades.setVisible(account != null && account.isEnabledForOpenItems());
		}
	}

	/**
	 * Clears the combo and refills it from the list in order; the selection is applied only when
	 * oSelected is non-null, otherwise the combo keeps whatever it selects by default after the
	 * adds.
	 */
	private void setFilter(M2ComboBox oBox, List oInstances,
			DataObject oSelected) {
		oBox.clear();

		for (int i = 0; i < oInstances.size(); i++) {
			DataObject oInstance = (DataObject) oInstances.get(i);

			oBox.addItem(oInstance);
		}

		if (oSelected != null)
			oBox.setSelectedItem(oSelected);
	}

	/**
	 * Changes only the selection: an empty combo is left alone, a null value selects index -1,
	 * meaning nothing, and any other value is selected by equality.
	 */
	private void setFilter(M2ComboBox oBox, DataObject oSelected) {
		if (oBox.getItemCount() > 0) {
			if (oSelected == null)
				oBox.setSelectedIndex(-1);
			else
				oBox.setSelectedItem(oSelected);
		}
	}

	/**
	 * The client whose filters are shown; setClient compares against it to skip repeated calls for
	 * the same client.
	 */
	private Client moSelectedClient = null;

	private ClientList moSelectedClientList = null;

	/**
	 * True until the first family group is shown, so the block guarded by it runs once per panel.
	 */
	private boolean mbFirstTime = true;

	/**
	 * Updates the filters for the given client. For a family group the
	 * filters are built from the data of all its members.
	 */
	public void setClient(Client oClient) {
		try {
			// A call with a client equal to the current one returns at once, so the user's combo
			// selections survive repeated notifications.
			if (oClient != null && moSelectedClient != null
					&& oClient.equals(moSelectedClient)) {
				return;
			}
			// A family group gets its filters from all members merged, and the branch returns
			// before the button states, the date range and the saved parameters are touched, so
			// those keep their previous values.
			if (oClient instanceof FamilyGroup) {
				System.out
						.println("DBG:HLD:setFamily:" + oClient + ":"
								+ mbFirstTime);

				ClientList familyMembers = ((FamilyGroup) oClient)
						.getMembersAsClientList();

				setAccountsFilter(familyMembers, false);
				setCurrencyFilter(familyMembers, null);
				setAssetsFilter(familyMembers, null);

				setFilter(cbAssetType, oClient.getAssetTypes(), null);

				moSelectedClient = oClient;
				moSelectedClientList = null;

				if (mbFirstTime) {
					mbFirstTime = false;

					System.out.println("DBG:HLD:firsttime:"
							+ moSelectedClient.getUID());

					if (moSelectedClient.getUID().length() != 0) {
						ClientList clientList = new ClientListImpl("hld.agg");
						clientList.addClient(moSelectedClient
								.getClientProxy());
					}
				}

				return;
			}

			// Refresh is enabled only for a non-null client with a non-empty UID; a null client or
			// an empty UID disables it.
			boolean bClientCanSearch = (oClient != null && oClient.getUID()
					.length() > 0);

			pbGo.setEnabled(bClientCanSearch);
			User user = CRMControl.getDataSource().getUser();
			// Delete is enabled for support users; any other user needs a client with a UID that
			// can be maintained plus the delete privilege, and a master-company user also needs
			// the client's company id to equal the user's company UID.
			boolean bCanDeleteMovements = CRMControl.getDataSource().isSupportUser() ||
										(((oClient != null && oClient.getUID().length() > 0) &&
										  oClient.canBeMaintained() && user.canDeleteMovements()) &&
										 (!user.isMasterCompany() || 
										  user.getCompany().getUIDAsLong() == oClient.getClientProxy().getCompanyId()));
			pbDeleteMovement.setEnabled(bCanDeleteMovements);
			moSelectedClient = oClient;

			// The date range is set up before the saved parameters are restored, because a client
			// seen for the first time takes its default from and to dates from the selector.
			DateUtils.setDateRangeSelector(oClient, moDateRangeSelector);
			setCurrentSearchParameters(oClient);
			
			// SMA clients switch the table to the account header renderer.
			if (oClient != null && oClient.isSmaClient()) {
				moMovementTable.setUseAccountHeaderRenderer(true);
			}
			
		} catch (Exception e) {
			moLogger.error("Exception in setClient....", e);
		}
	}

	private M2UserInterface moM2UserInterface = null;

	/**
	 * Storing the user interface also fills the movement type combo, because that list comes from
	 * the interface's data source.
	 */
	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
		moM2UserInterface = oM2UserInterface;

		setMovementTypeFilter();
	}

	/**
	 * Search, delete and the movement type list use the user interface's data source, while the
	 * privilege checks in this panel read CRMControl.getDataSource().
	 */
	private M2DataSource getDataSource() {
		return moM2UserInterface.getDataSource();
	}

	private void setMovementTypeFilter() {
		cbMovementType.clear();

		if (getDataSource() != null) {
			List oInstances = getDataSource().getMovementTypes();

			for (int i = 0; i < oInstances.size(); i++) {
				MovementType oMovementType = (MovementType) oInstances.get(i);

				cbMovementType.addItem(oMovementType);
			}
		}
	}

	private boolean isStatementView() {
		return rbStatement.isSelected();
	}

	/**
	 * The returned "search" or "statement" is stored in the search parameters and compared against
	 * in getSearchParameters and setCurrentSearchParameters.
	 */
	private String getMovementView() {
		if (rbTransaction.isSelected())
			return "search";
		else
			return "statement";
	}

	/**
	 * Unwraps the combo item so callers always get an Account, or null when nothing is selected.
	 */
	private Account getAccount() {
		Object cbObject = cbAccount.getSelectedItem();

		if (cbObject instanceof AccountExtRefComboRenderer) {
			return ((AccountExtRefComboRenderer) cbObject).getAccount();
		}

		return (Account) cbObject;
	}

	private MovementType getMovementType() {
		return (MovementType) cbMovementType.getSelectedItem();
	}

	private AssetType getAssetType() {
		return (AssetType) cbAssetType.getSelectedItem();
	}

	/**
	 * The panel has no asset group control, so the parameters always receive null here.
	 */
	private AssetGroup getAssetGroup() {
		return null;
	}

	private Asset getAsset() {
		// A String entry in the asset combo is rejected with an exception; during a search it is
		// logged and reported by the task wrapper in search.
		if (cbAsset.getSelectedItem() instanceof String)
			throw new RuntimeException("That asset selection is invalid.");

		return (Asset) cbAsset.getSelectedItem();
	}

	private Currency getCurrency() {
		return (Currency) cbCurrency.getSelectedItem();
	}

	private Date getFromDate() {
		return moDateRangeSelector.getFromDate();
	}

	private Date getToDate() {
		return moDateRangeSelector.getToDate();
	}

	private MovementTable moMovementTable = null;

	void setMovementTable(MovementTable oMovementTable) {
		moMovementTable = oMovementTable;
	}

	private MovementTable getMovementTable() {
		return moMovementTable;
	}

	/**
	 * Null clears the table; otherwise the rows are set together with the view flag, so the table
	 * can show statement or transaction columns.
	 */
	private void setMovements(List oMovements) {
		if (oMovements == null)
			getMovementTable().clear();
		else
			getMovementTable().set(isStatementView(), oMovements);
	}

	protected List getMovements() {
		return getMovementTable().getInstances();
	}

	/**
	 * Search parameters keyed by client UID. The stored object becomes moCurrentParameters, and
	 * getSearchParameters writes the controls into it, so each client's last search settings are
	 * remembered when the user comes back.
	 */
	private Hashtable moSearchParametersByClient = new Hashtable();

	/**
	 * For a client seen for the first time a new entry is created with the first movement type and
	 * the last-90-days range, and its dates are read from the selector after the date combo is
	 * set. Then the combos are refilled from the client and the saved selections, view and dates
	 * are applied.
	 */
	private void setCurrentSearchParameters(Client oClient) {
		if (oClient == null)
			return;

		MovementSearchParameters oParameters = (MovementSearchParameters) moSearchParametersByClient
				.get(oClient.getUID());

		if (oParameters == null) {
			oParameters = new MovementSearchParameters();

			moSearchParametersByClient.put(oClient.getUID(), oParameters);

			oParameters
					.setMovementType((MovementType) cbMovementType.getItemAt(0));
			oParameters.setDateSelection(moDateRangeSelector.LAST_90_DAYS);

			// The dates are taken only when the date combo has entries; otherwise the new
			// parameters keep their default dates.
			if (cbDateSelection.getItemCount() > 0) {
				cbDateSelection.setSelectedItem(oParameters.getDateSelection());
				oParameters.setFromDate(moDateRangeSelector.getFromDate());
				oParameters.setToDate(moDateRangeSelector.getToDate());
			}
		}

		setAccountsFilter(oClient, false);

		setFilter(cbCurrency, oClient.getCurrencies(), oParameters
				.getCurrency());

		setFilter(cbAssetType, oClient.getAssetTypes(), oParameters
				.getAssetType());

		setFilter(cbAsset, oClient.getAssets(), oParameters.getAsset());

		setFilter(cbMovementType, oParameters.getMovementType());

		// Setting a radio button with setSelected does not fire its ActionListener, so
		// radioButtonClicked is called directly to update the view-specific controls and the
		// chosen report.
		if (oParameters.getMovementView().equals("search"))
			rbTransaction.setSelected(true);
		else
			rbStatement.setSelected(true);
		radioButtonClicked();

		if (cbDateSelection.getItemCount() > 0) {
			cbDateSelection.setSelectedItem(oParameters.getDateSelection());
		}

		// The saved dates are written back into the text fields in the selector's format.
		String sFromDate = moDateRangeSelector.formatDate(oParameters
				.getFromDate());
		String sToDate = moDateRangeSelector.formatDate(oParameters.getToDate());

		edFromDate.setText(sFromDate);
		edToDate.setText(sToDate);

		// From here on the map entry for this client is the object that getSearchParameters fills.
		moCurrentParameters = oParameters;
	}

	private MovementSearchParameters moCurrentParameters = new MovementSearchParameters();

	/**
	 * Copies every control into moCurrentParameters and returns that same object, not a copy, so
	 * later changes to the controls reach it on the next call only.
	 */
	private MovementSearchParameters getSearchParameters() {
		moCurrentParameters.setMovementView(getMovementView());
		User user = CRMControl.getDataSource().getUser();
		boolean allowToShowDeleted = false;
		// Archived records are asked for only in the transaction view, when the check box is shown
		// and ticked and the user still holds one of the privileges; in every other case the flag
		// is "N".
		allowToShowDeleted = getMovementView().equals("search") && ckShowDelModMvmts.isVisible() && ckShowDelModMvmts.isSelected()
								&& (getDataSource().isSupportUser() || 
							    user.canUseQuikEntry() ||
							    user.canDeleteMovements() ||
							    user.hasOpenBalanceCostBasePrivilege() ||
							    user.hasMovementIncomeConvertPrivilege());
		if (allowToShowDeleted) {
			moCurrentParameters.setArchivedRecords("Y");
		} else {
			moCurrentParameters.setArchivedRecords("N");
		}

		moCurrentParameters.setClient(moSelectedClient);
		moCurrentParameters.setAccount(getAccount());
		moCurrentParameters.setMovementType(getMovementType());
		moCurrentParameters.setAssetType(getAssetType());
		moCurrentParameters.setAssetGroup(getAssetGroup());
		moCurrentParameters.setAsset(getAsset());
		moCurrentParameters.setCurrency(getCurrency());
		moCurrentParameters.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		moCurrentParameters.setFromDate(getFromDate());
		moCurrentParameters.setToDate(getToDate());
		moCurrentParameters.setIncludeNonCashMovements(ckIncludeNonCash.isSelected());
		// The match index becomes a type string: 2 "open", 3 "settle", 4 "match", 6 "unopen", 7
		// "unsettle", 8 "unmatch". For example "Open Items (unmatched)" at index 6 gives "unopen",
		// while index 0 or a header index leaves "". The transaction view always clears it.
		if (rbStatement.isSelected()){
			String matchType = "";
			if (cbMatch.getSelectedIndex()==2) matchType = "open";
			else if (cbMatch.getSelectedIndex()==3) matchType = "settle";
			else if (cbMatch.getSelectedIndex()==4) matchType = "match";
			else if (cbMatch.getSelectedIndex()==6) matchType = "unopen";
			else if (cbMatch.getSelectedIndex()==7) matchType = "unsettle";
			else if (cbMatch.getSelectedIndex()==8) matchType = "unmatch";
			
			moCurrentParameters.setMatchedItem(matchType);
		}
		else{
			moCurrentParameters.setMatchedItem("");
		}

		return moCurrentParameters;
	}

	/**
	 * Runs the search as a named task of the user interface; any exception is logged and reported
	 * to the user through handleMessageLater with its message.
	 */
	private void search() {
		moM2UserInterface.startTask(new Runnable() {
			public void run() {
				try {
					performSearchTask();
				} catch (Exception e) {
					moLogger.error("Exception", e);

					CRMControl.getCRMFrame().handleMessageLater(
							"An unexpected error occurred: " + e.getMessage());
				}
			}
		}, "Movements Search");
	}

	/**
	 * Returns quietly when the table, the data source or the client is missing. The table is
	 * cleared before the query, so old rows are gone even if the query throws.
	 */
	private void performSearchTask() throws Exception {
		MovementTable oMovementTable = getMovementTable();

		if ((oMovementTable == null) || (getDataSource() == null)
				|| (moSelectedClient == null)) {
			return;
		}

		Account oAccount = getAccount();
		Currency oCurrency = getCurrency();

		oMovementTable.clear();

		// getSearchParameters reads the controls at this point, so it sees the values as they are
		// when the task runs.
		List oMovements = getDataSource().getMovements(getSearchParameters());

		moLogger.debug(oMovements.size() + " movements found.");

		setMovements(oMovements);
	}

	/**
	 * Returns true only when a client is selected, the statement view has a real account and
	 * currency, and both dates are readable and in order. Each failure shows one message and
	 * returns false; empty date fields yield null dates and pass.
	 */
	private boolean validateSearchCriteria() {
		if (!CRMControl.isClientSelected()) {
			showMessage(msSelectClient);
		} else {
			Account oAccount = getAccount();
			Currency oCurrency = getCurrency();

			if (isStatementView()) {
				String sMessage = translate("LAB0732");

				// An account or currency whose UID is "-1" counts as no selection, and both cases
				// show the same message.
				if ((oAccount == null) || oAccount.getUID().equals("-1")) {
					showMessage(sMessage);
					return false;
				} else if ((oCurrency == null)
						|| oCurrency.getUID().equals("-1")) {
					showMessage(sMessage);
					return false;
				}
			}

			Date oFromDate = getFromDate();
			Date oToDate = getToDate();

			// A null date with text in the field means the selector could not read the text, so
			// the message quotes the text the user typed.
			if ((oFromDate == null) && (edFromDate.getText().length() > 0))
				showMessage("'" + edFromDate.getText() + "' "
						+ translate("LAB0733"));
			else if ((oToDate == null)
					&& (edToDate.getText().length() > 0))
				showMessage("'" + edToDate.getText() + "' "
						+ translate("LAB0734"));
			else if ((oFromDate != null) && (oToDate != null)
					&& oFromDate.after(oToDate))
				showMessage(translate("LAB0735"));
			else
				return true;
		}

		return false;
	}

	/**
	 * The search runs only after the criteria pass validation.
	 */
	void pbGo_actionPerformed(ActionEvent e) {
		if (!validateSearchCriteria())
			return;

		if (moProgressBarDialog == null) {
			search();
		} else {
			search();
		}
	}

	/**
	 * Checks the privilege and the selection, asks for confirmation and a reason, then deletes the
	 * selected movements from the last to the first. Each deletion carries an audit message with
	 * the reason and removes the row after success; the first failure stops the loop and shows the
	 * exception message. For three successes the message is "3 Movements deleted".
	 */
	private void deleteMovement() {
		assert (moSelectedClient != null);

		if (!CRMControl.getDataSource().getUser().canDeleteMovements()) {
			showMessage("You do not have sufficient privilege to Delete movements.");
			return;
		}

		List oList = moMovementTable.getSelectedInstances();

		if (oList.size() == 0) {
			showMessage("Please select a Movement to delete");
		} else {
			CancelReason oCancelReason = ConfirmDeleteMvmtDialog.showConfirmationDialog(CRMControl.getCRMFrame());
			// The dialog's result says whether to go on; when bCanCancel is false nothing is
			// deleted.
			if (!oCancelReason.bCanCancel) {
				return;
			}

			int iDeletedCount = 0;
			for (int i = (oList.size() - 1); i >= 0; i--) {
				Movement movement = (Movement) oList.get(i);

				try {
					MovementAuditMessage auditMessage = new MovementAuditMessage(movement, movement, "DeleteMovement", oCancelReason.sCancelReason);
					getDataSource().deleteMovement(movement, auditMessage);
					iDeletedCount++;

					moMovementTable.remove(movement); 

				} catch (Exception e) {
					// Keep the movements that were not deleted selected
					moMovementTable.setSelectedInstances(oList.subList(i, oList.size()));
					showMessage(e.getMessage());
					return;
				}
			}

			if (iDeletedCount == 1) {
				showMessage("Movement deleted");
			} else if (iDeletedCount > 1) {
				showMessage(iDeletedCount + " Movements deleted");
			}
		}
	}

	/**
	 * Every message of this panel goes through the CRM frame's handleMessage.
	 */
	private void showMessage(String sMessage) {
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	/**
	 * Held as Object and cast back in the getter.
	 */
	private Object moProgressBarDialog = null;

	public ProgressBarDialog getProgressBarDialog() {
		return (ProgressBarDialog) moProgressBarDialog;
	}

	public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog) {
		moProgressBarDialog = oProgressBarDialog;
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Re-applies the translated texts; languageSet calls it again, so the labels follow language
	 * changes at runtime.
	 */
	private void internationalize() {
		laAccount.setText(translate("LAB0002"));
		laCurrency.setText(translate("LAB0067"));
		laMovementType.setText(translate("LAB0136"));
		laDateSelection.setText(translate("LAB0600"));
		laAssetType.setText(translate("LAB0026"));
		laAsset.setText(translate("LAB0023"));
		laFrom.setText(translate("LAB0097"));
		laTo.setText(translate("LAB0222"));
		pbDeleteMovement.setText(translate("LAB1037"));
		pbGo.setText(translate("LAB0599"));
		pbHideControlPanel.setText(translate("LAB0565"));
		rbTransaction.setText(translate("LAB0450"));
		rbStatement.setText(translate("LAB0708"));

		msNoDataToPrint = translate("LAB1042");

		msSelectClient = translate("LAB0551");
		ckIncludeNonCash.setText(translate("LAB1205"));
	}

	/**
	 * Returns the Hide button so code outside the panel can reach it.
	 */
	public JButton getHideButton() {
		return pbHideControlPanel;
	}

	void pbHideControlPanel_actionPerformed(ActionEvent e) {
	}

	public void languageSet(String sLanguageCode) {
		internationalize();
	}

	void pbDeleteMovement_actionPerformed(ActionEvent e) {
		deleteMovement();
	}

	private Object moPicker = null;

	/**
	 * The date picker is created on first use and reused, owned by the panel's top-level frame.
	 */
	private DatePickerGUI getDatePickerGUI() {
		if (moPicker == null)
			moPicker = new DatePickerGUI(getTopLevelParentFrame());

		return (DatePickerGUI) moPicker;
	}

	private Object moTopLevelParentFrame = null;

	/**
	 * The top-level ancestor is cached on first call and cast to Frame.
	 */
	private Frame getTopLevelParentFrame() {
		if (moTopLevelParentFrame == null)
			moTopLevelParentFrame = (Frame) getTopLevelAncestor();

		return (Frame) moTopLevelParentFrame;
	}

	/**
	 * Opens the picker near its button, starting from the date in the field. A chosen date is
	 * formatted into the field; focus goes to the parent and returns to the field only when the
	 * picker was cancelled.
	 */
	private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
		getDatePickerGUI().setLocationRelativeTo(oDateButton);

		Date oDate = oDateField.validateDate();

		oDate = getDatePickerGUI().selectDate(oDate);
		
		if (oDate != null) {
			oDateField.setText(M2Formatter.formatDate(oDate));
		}

		this.getParent().requestFocusInWindow();

		if (getDatePickerGUI().cancelled()) {
			oDateField.requestFocusInWindow();
		} 
	}

	void pbFromDate_actionPerformed(ActionEvent e) {
		showDatePicker(pbFromDate, (DateTextField) edFromDate);
	}

	void pbToDate_actionPerformed(ActionEvent e) {
		showDatePicker(pbToDate, (DateTextField) edToDate);
	}

	/**
	 * Reports are built only after a search has filled moCurrentParameters with a client; before
	 * that the no-data message is shown.
	 */
	public void print() throws Exception {
		if (!CRMControl.isClientSelected()) {
			showMessage(msSelectClient);
		} else {
			if (moSelectedClient != null && moCurrentParameters != null
					&& moCurrentParameters.getClient() != null) {
				buildMovementReports();
			} else if (moCurrentParameters.getClient() == null) {
				showMessage(msNoDataToPrint);
			} 
		} 
	}
	
	/**
	 * Builds the report for the current view as a background task; failures are logged and
	 * reported later with a fixed message.
	 */
	private void buildMovementReports() { 
		CRMControl.getM2UserInterface().startTask(new Runnable(){
			public void run(){
				try {
					if (movementReportChosen.equals("CashStatement"))
						initMovementCashStatementReport();
					if (movementReportChosen.equals("Transactions"))
						initMovementsTrasactionsReport();			
				} catch (Exception e) {
					logger.error("Building report failed.", e);
					
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
				}
			}
		}, "Movement " );
	}
	
	/**
	 * The file name is the provider's name plus the client ID, for example "Movements-Report-1234"
	 * for client ID 1234.
	 */
	private void initMovementCashStatementReport() {   
		M2ReportContentProvider reportContentProvider = createMovementCashStatement(getBaseReportParams(), true);
		String reportFileName = reportContentProvider.getReportFilename() + "-" + moSelectedClient.getClientID();
		
		ReportsController.instance().initReportLayoutDialog(moSelectedClient, reportFileName, reportContentProvider, "Movement Cash Statement");
		ReportsController.instance().showReportLayoutDialog();
	}
	
	/**
	 * Builds a cash statement report from the table's current rows; with isDoDataSearch false the
	 * provider is used without its own search. The second subtitle reads the selected account's
	 * name, which the statement view requires to be set.
	 */
	public M2ReportContentProvider createMovementCashStatement(ReportsBaseParameters params, boolean isDoDataSearch) {
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider(); 
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		
		// The last flag is false for the cash statement and true for the transactions report, and
		// the two content flags are swapped the same way.
		ReportDataProvider dataProvider = new MovementStatementReportDataProvider(params, moMovementTable.getInstances(), false);
		if (isDoDataSearch) {
			doSearch(dataProvider);
		}
		
		MovementStatementReportContent content = new MovementStatementReportContent(dataProvider, referenceChanged, false, true);
		reportContentProvider.setDateComponents(params.getFromDate(),  params.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Cash Statement");
		reportContentProvider.setReportFilename("Movements-Report");
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("Account: " + getAccount().getName());
		reportContentProvider.addContent(content);
		
		return reportContentProvider;
	}
	
	private void initMovementsTrasactionsReport() {   
		M2ReportContentProvider reportContentProvider = createMovementTransactions(getBaseReportParams(), true);
		String reportFileName = reportContentProvider.getReportFilename() + "-" + moSelectedClient.getClientID();
		
		ReportsController.instance().initReportLayoutDialog(moSelectedClient, reportFileName, reportContentProvider, "Movement Transactions");
		ReportsController.instance().showReportLayoutDialog();
	}
	
	/**
	 * Same steps as the cash statement builder, but with the transaction flags, the "Transactions"
	 * title and an empty second subtitle.
	 */
	public M2ReportContentProvider createMovementTransactions(ReportsBaseParameters params, boolean isDoDataSearch) {
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider(); 
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		
		ReportDataProvider dataProvider = new MovementStatementReportDataProvider(params, moMovementTable.getInstances(), true);
		if (isDoDataSearch) {
			doSearch(dataProvider);
		}
		
		MovementStatementReportContent content = new MovementStatementReportContent(dataProvider, referenceChanged,true, false);
		reportContentProvider.setDateComponents(params.getFromDate(),  params.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Transactions");
		reportContentProvider.setReportFilename("Movements-Report");
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("");
		reportContentProvider.addContent(content);
		
		return reportContentProvider;
	}
	
	/**
	 * Client and dates come from the current controls, not from the parameters of the last search.
	 */
	private ReportsBaseParameters getBaseReportParams() {
		ReportsBaseParameters params = new ReportsBaseParameters();
		params.setClient(moSelectedClient);
		params.setFromDate(getFromDate());
		params.setToDate(getToDate());
		params.setDateSelection((String) cbDateSelection.getSelectedItem());
		
		return params;
	}
	
	/**
	 * A failed provider search is logged and reported through ReportConfig, and the report is
	 * still built from whatever the provider holds.
	 */
	public void doSearch(ReportDataProvider dataProvider) {
		try {
			dataProvider.search();
		} catch (Exception ex) {
			logger.error("Error doing dataprovider.search()", ex);
			ReportConfig.handleMessage("Error during data search.");
		}
	}
	
	/**
	 * Forces the transaction view and resets account, movement type and asset type to their first
	 * entries. With an asset ID the matching asset is looked up from index 1 on and all dates are
	 * chosen; without one the first asset and the last ten days are used. The search then starts
	 * without validateSearchCriteria.
	 */
	public void searchLastTenDays(String assetM2ID) {
		rbTransaction.setSelected(true);
		radioButtonClicked();
		cbAccount.setSelectedIndex(0);
		cbMovementType.setSelectedIndex(0);
		cbAssetType.setSelectedIndex(0);	
		
		if (assetM2ID != null) {
			for (int i = 1; i < cbAsset.getItemCount(); ++i) {
				// Entries from index 1 on are cast to AssetImpl and matched by UID; when nothing
				// matches, the asset selection stays as it was.
				AssetImpl asset = (AssetImpl)cbAsset.getItemAt(i);
				if (asset.getUID().equals(assetM2ID)) {
					cbAsset.setSelectedIndex(i);
					break;
				}
			}
			moDateRangeSelector.selectAllDates();
		} else {		
			cbAsset.setSelectedIndex(0);
			moDateRangeSelector.selectLast10Days();
		}
		cbCurrency.setSelectedIndex(0);
		search();
	}
	
	private void setAccountsFilter(Client oClient, boolean bMaintainSelection) {
		new AccountUtils().setAccountsFilter(oClient, bMaintainSelection, cbAccount);
	}

	private void setAccountsFilter(ClientList oClientList,
			boolean bMaintainSelection) {
		new AccountUtils().setAccountsFilter(oClientList, bMaintainSelection, cbAccount);
	}

	/**
	 * Merges the assets of all clients in the list, dropping repeated UIDs and keeping first-seen
	 * order; members with X,Y and Y,Z give X,Y,Z.
	 */
	private void setAssetsFilter(ClientList oClientList, DataObject oSelected) {
		cbAsset.clear();

		List oInstances = new ArrayList();

		for (int i = 0; i < oClientList.size(); i++) {
			Client oClient = oClientList.getClient(i);

			aggregateDataObjects(oInstances, oClient.getAssets());
		}

		for (int i = 0; i < oInstances.size(); i++) {
			Asset oAsset = (Asset) oInstances.get(i);

			cbAsset.addItem(oAsset);
		}

		if (oSelected != null)
			cbAsset.setSelectedItem(oSelected);
	}

	/**
	 * Builds the currency list the same way as the asset list, merged across clients by UID.
	 */
	private void setCurrencyFilter(ClientList oClientList, DataObject oSelected) {
		cbCurrency.clear();

		List oInstances = new ArrayList();

		for (int i = 0; i < oClientList.size(); i++) {
			Client oClient = oClientList.getClient(i);

			aggregateDataObjects(oInstances, oClient.getCurrencies());
		}

		for (int i = 0; i < oInstances.size(); i++) {
			Currency oCurrency = (Currency) oInstances.get(i);

			cbCurrency.addItem(oCurrency);
		}

		if (oSelected != null)
			cbCurrency.setSelectedItem(oSelected);
	}

	/**
	 * Called by the data source for client changes, because the panel registers itself in bcInit.
	 */
	public void clientChanged(int iChangeType, Client oClient) {
		if ((moSelectedClient != null) && oClient != null
				&& moSelectedClient.equals(oClient)) {
			// Only an update of the client currently shown reloads the accounts, and it keeps the
			// current selection.
			if (iChangeType == ClientListener.UPDATED) {
				setAccountsFilter(oClient, true);
			}
		}
	}

	/**
	 * Uses the same logger category as logger, so messages from both go to one place.
	 */
	private static final Logger moLogger = Logger
			.getLogger(MovementControlPanel.class);

	/** Adds the source objects whose UID is not yet in the destination list. */
	private void aggregateDataObjects(List oDestList, List oSourceList) {
		// The destination grows as items are added, so repeats inside one source list are dropped
		// as well; the cost grows with the product of both list sizes.
		for (int i = 0; i < oSourceList.size(); i++) {
			DataObject oDataObject = (DataObject) oSourceList.get(i);

			if (dataObjectExists(oDataObject, oDestList) == false)
				oDestList.add(oDataObject);
		}
	}

	/**
	 * Compares by UID only, so two different objects with the same UID count as one.
	 */
	private boolean dataObjectExists(DataObject oDataObject, List oList) {
		boolean bExists = false;

		for (int i = 0; i < oList.size(); i++) {
			DataObject oDataObject2 = (DataObject) oList.get(i);

			if (oDataObject.getUID().equals(oDataObject2.getUID())) {
				bExists = true;

				break;
			}
		}

		return bExists;
	}

}

/**
 * Each adapter holds the panel and forwards the button's ActionEvent to the matching
 * package-private handler.
 */
class MovementControlPanel_pbFromDate_actionAdapter implements
		java.awt.event.ActionListener {
	MovementControlPanel adaptee;

	MovementControlPanel_pbFromDate_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbFromDate_actionPerformed(e);
	}
}

class MovementControlPanel_pbToDate_actionAdapter implements
		java.awt.event.ActionListener {
	MovementControlPanel adaptee;

	MovementControlPanel_pbToDate_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbToDate_actionPerformed(e);
	}
}

class MovementControlPanel_pbHideControlPanel_actionAdapter implements
		java.awt.event.ActionListener {
	MovementControlPanel adaptee;

	MovementControlPanel_pbHideControlPanel_actionAdapter(
			MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbHideControlPanel_actionPerformed(e);
	}
}

class MovementControlPanel_pbGo_actionAdapter implements
		java.awt.event.ActionListener {
	MovementControlPanel adaptee;

	MovementControlPanel_pbGo_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbGo_actionPerformed(e);
	}
}

class MovementControlPanel_pbDeleteMovement_actionAdapter implements
		java.awt.event.ActionListener {
	MovementControlPanel adaptee;

	MovementControlPanel_pbDeleteMovement_actionAdapter(
			MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbDeleteMovement_actionPerformed(e);
	}
}
