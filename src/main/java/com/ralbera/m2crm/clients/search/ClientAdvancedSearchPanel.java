/*
 * Collects client search criteria in a Swing form with three bordered sections (entity, contact
 * and other info) plus a table of asset criteria, and exposes each criterion as a getter/setter
 * pair that ClientSearchPresenter reads and writes. The constructor builds the widgets and
 * registers this view with the presenter. initSearchFields does the rest of the setup: it fills
 * the combos, creates the two tag handlers and installs the asset table model, and those fields
 * stay null until it runs. Most reference combos start with an "All ..." placeholder at index 0,
 * which their getters turn into null, -1 or 0 and which their setters skip by searching from index
 * 1. The inner SearchTagHandler drives each tag panel and its add-tag popup, and Run Search calls
 * the presenter before it tells the container dialog.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.ManualAssetController;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.library.LibraryController;
import com.ralbera.m2crm.library.tag.AddTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.library.tag.TagPanelPresenter;
import com.ralbera.m2crm.library.tag.TagPanelView;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.util.WizardPanelListener;
import com.ralbera.m2web.asset.AssetM2IDBean;
import com.ralbera.proposals.domain.AssetSearchBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The panel implements ManualAssetController and passes itself to AssetPortfolioPanel in
 * showManualAssetWizard, so the asset picker works against this object while the picker popup is
 * open.
 */
public class ClientAdvancedSearchPanel extends JPanel implements ManualAssetController  {

	/**
	 * Set once in the constructor. The presenter gets this panel back through setSearchView and
	 * supplies the combo contents read in initSearchFields.
	 */
	private final ClientSearchPresenter searchPresenter;
	/**
	 * Each of these three flags mirrors an All/Any radio pair. Clicks update them through the
	 * radio handlers, and the setX setters write them together with the radios. They start false,
	 * which matches the Any buttons that initSearchFields selects.
	 */
	private boolean entityIncludeAll;
	private boolean assetsIncludeAll;
	private boolean contactIncludeAll;
	/**
	 * Both handlers are created in initSearchFields. Until then they are null, so
	 * setEntityTagsSelected and setContactTagsSelected cannot be called before that method.
	 */
	private SearchTagHandler entityTagHandler;
	private SearchTagHandler contactTagHandler;
	/**
	 * This field is non-null only while the asset picker popup is open. showManualAssetWizard
	 * checks it so that only one popup is opened, and hideManualAssetWizard clears it.
	 */
	private WizardPanel manualPortfolioWizard;
	/**
	 * The non-criteria model with its removal column. It replaces the model that initComponents
	 * installs on taAddAssets, and it is the model that addAssetLine, getAssetCode and the
	 * click-to-remove listener work on.
	 */
	private AssetsTableModel addAssetsTableModel;
	/**
	 * The dialog that hosts this panel. The panel asks it to close, tells it when a search has
	 * run, and hands it to the asset picker as the picker's parent dialog.
	 */
	private final AdvancedSearchDialog containerDialog;
	private static final Logger logger = Logger.getLogger(LibraryController.class);

	/** Creates new form ClientAdvancedSearchPanel */
	public ClientAdvancedSearchPanel(ClientSearchPresenter searchPresenter, AdvancedSearchDialog containerParent) {
		// The widgets must exist before the presenter receives this view, so any call the
		// presenter makes back into the view finds the components in place. The combos are still
		// empty at that point, until initSearchFields fills them.
		initComponents();
		containerDialog = containerParent;
		this.searchPresenter = searchPresenter;
		this.searchPresenter.setSearchView(this);
	}

	/**
	 * Finishes the setup that initComponents does not do. It wires the tag panels, installs the
	 * asset table model and renderers, fills every combo and sets the defaults for the radios,
	 * checkboxes and currency. The handlers must be created before the tag setters run, because
	 * those setters delegate to the handlers.
	 */
	public void initSearchFields() {
		// Links the up and down arrow labels to each tag panel so the labels can act as the scroll
		// control for that panel.
		paEntityTag.setScrollLabel(laScrollUpEntity, laScrollDownEntity);
		paContactTag.setScrollLabel(laScrollUpContact, laScrollDownContact);
		paEntityTag.showConfirmDelete(false);
		paContactTag.showConfirmDelete(false);
		// A zero preferred size makes each vertical scrollbar take no room beside its tag panel,
		// so the arrow labels are the visible way to scroll.
		spEntityTag.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		spContactTag.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));

		// Both handlers get a null companion panel, so their deletetag step finds no companion to
		// rebuild and leaves everything unchanged.
		entityTagHandler = new SearchTagHandler(paEntityTag, null, AdvisorLiterals.TagCapabilityDef.Entities, AdvisorLiterals.M2Table.Owner.value());
		contactTagHandler = new SearchTagHandler(paContactTag, null, AdvisorLiterals.TagCapabilityDef.Contacts, AdvisorLiterals.M2Table.EntityContact.value());

		// Tag add, click and delete events from each panel now reach its own handler.
		paEntityTag.addTagPanelListener(entityTagHandler);
		paContactTag.addTagPanelListener(contactTagHandler);
		// Passing null clears each tag panel and repopulates it with an empty list through the tag
		// presenter. This line needs the handler creation above to have run first.
		setContactTagsSelected(null);
		setEntityTagsSelected(null);

		// false builds the removal-column variant of the model. initializeAssetTable checks
		// isCriteria on the model, so the table must have this model before that call.
		addAssetsTableModel = new AssetsTableModel(false);
		taAddAssets.setModel(addAssetsTableModel);
		initializeAssetTable(taAddAssets);

		// A single click on the third column removes that row from the model. The selected view
		// row goes through convertRowIndexToModel, so the right instance is removed even when the
		// view order differs from the model order.
		taAddAssets.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				JTable target = (JTable)evt.getSource();
				int row = target.convertRowIndexToModel(target.getSelectedRow());
				int column = target.getSelectedColumn();			
				// On a double click, the second event has a click count of 2. That stops a second
				// removal from hitting the row that has just moved up into the same position.
				if (evt.getClickCount() == 1 && column == 2) {
					((AssetsTableModel)target.getModel()).removeInstance(row);
				}
			}
		});

		// The placeholder goes in before the loaded items, so index 0 is always the "All" choice.
		// The getters map it to null, and the setters start their search at index 1.
		cbAdministrationMethod.addItem("All Admin Methods");
		// The reference items for each combo come from the presenter, keyed by a category string.
		// addInstances adds nothing for a null list, which leaves the combo with only its
		// placeholder.
		addInstances(cbAdministrationMethod, searchPresenter.getCBItemlists("ADMINMETHOD"));

		cbBranch.addItem("All Branches");
		addInstances(cbBranch, searchPresenter.getCBItemlists("BRANCHOFFICE"));	

		cbComplianceType.addItem("All Compliance Groups");
		addInstances(cbComplianceType, searchPresenter.getComplianceGroups());				

		cbCountry.addItem("All Countries");
		addInstances(cbCountry, searchPresenter.getCountryLists());	

		cbDepartment.addItem("All Departments");
		addInstances(cbDepartment, searchPresenter.getCBItemlists("DEPARTMENT"));	

		cbExecutive.addItem("All Executives");
		addInstances(cbExecutive, searchPresenter.getCBExecutiveList());					

		cbLegalType.addItem("All Client Types");
		addInstances(cbLegalType, searchPresenter.getCBItemlists("CLIENTTYPE"));	

		cbManagementMethod.addItem("All Management Methods");
		addInstances(cbManagementMethod, searchPresenter.getCBItemlists("MANAGEMETHOD"));				

		// The currency combo holds plain code strings and has no placeholder. That is why
		// getCurrencyType can cast its selection to String and setCurrency compares strings
		// starting at index 0.
		List<String> currencyStr = new ArrayList<>();
		for (Currency curr : CurrencyImpl.getAll()) {
			currencyStr.add(curr.getCode());
		}		
		addInstances(cbCurrency, currencyStr);

		// The status combo holds ClientStatusFilter values in this order. Index 0, AllStatuses, is
		// the default, and setOwnerstatusRef selects it for null instead of matching its short
		// value.
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.AllStatuses);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.AllExceptClosed);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.ActiveOnly);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.ClosedOnly);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.PendingActivationOnly);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.SuspendedOnly);
		cbStatus.setSelectedIndex(0);	

		// These fields only accept the characters the GenericFilter allows. The age getters parse
		// with M2Formatter and drop any fractional part, and text it cannot parse counts as 0.
		setNumberFilter(tfCashBalance);
		setNumberFilter(tfAgeFrom);
		setNumberFilter(tfAgeTo);

		// setSelected does not fire ActionEvents, so the Include-All flags are not touched here.
		// They keep their initial false, which agrees with these Any choices.
		rbEntityAny.setSelected(true);
		rbAssetsAny.setSelected(true);
		rbContactAny.setSelected(true);
		// Selecting No Contact in code does not run ContactSelectionPerformed. That is why the
		// contact fields are disabled explicitly on the next call.
		rbNoContacts.setSelected(true);

		setEnabledContact(false);
		// ckCashOnly goes from unselected to selected here, so its ItemListener fires and enables
		// tfCashBalance. ckFamilyGroup is already unselected, so setting it to false fires
		// nothing.
		ckPortfolioClient.setSelected(true);
		ckOtherEntity.setSelected(true);
		ckFamilyGroup.setSelected(false);
		ckCashOnly.setSelected(true);

		// Preselects the current user's default currency. setCurrency leaves the selection as it
		// is when the code is not in the list or is null.
		setCurrency(CRMControl.getDataSource().getUser().getDefaultCurrency().getCode());

		// Both tag panels are put into single-select mode once the handlers have filled them.
		paContactTag.isMultiSelect(false);
		paEntityTag.isMultiSelect(false);		
	}

	/**
	 * Adds each element of a raw list to the combo in list order, as the object itself. A null
	 * list adds nothing, and an empty list also adds nothing.
	 */
	protected void addInstances(JComboBox oBox, List oInstances) {
		if (oInstances != null) {
			for (int i=0 ; i < oInstances.size(); i++) {
				Object oInstance = oInstances.get(i);
				oBox.addItem(oInstance);
			}
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Four button groups make each radio set mutually exclusive: entity tags Any/All, assets
        // Any/All, contact tags Any/All, and the three-way contact selection.
        bgEntityTags = new ButtonGroup();
        bgAssets = new ButtonGroup();
        bgContacts = new ButtonGroup();
        bgContactSelection = new ButtonGroup();
        paEntity = new JPanel();
        laStatus = new JLabel();
        laExecutive = new JLabel();
        cbStatus = new M2ComboBox();
        cbBranch = new M2ComboBox();
        laBranch = new JLabel();
        cbExecutive = new M2ComboBox();
        laDepartment = new JLabel();
        cbLegalType = new M2ComboBox();
        laLegalType = new JLabel();
        cbDepartment = new M2ComboBox();
        laEntityTags = new JLabel();
        rbEntityAll = new JRadioButton();
        rbEntityAny = new JRadioButton();
        Entity = new JLabel();
        spEntityTag = new JScrollPane();
        // The tag panels are built here with their capability definitions. Their listeners, scroll
        // labels and contents are wired later in initSearchFields.
        paEntityTag = new TagPanel(false, AdvisorLiterals.TagCapabilityDef.Entities);
        laAssets = new JLabel();
        laAddAssets = new JLabel();
        rbAssetsAny = new JRadioButton();
        rbAssetsAll = new JRadioButton();
        laCashBalance = new JLabel();
        tfCashBalance = new JTextField();
        laScrollDownEntity = new JLabel();
        laScrollUpEntity = new JLabel();
        spAssets = new JScrollPane();
        taAddAssets = new JTable();
        cbCurrency = new M2ComboBox();
        ckCashOnly = new JCheckBox();
        ckTradingCash = new JCheckBox();
        jLabel2 = new JLabel();
        ckPortfolioClient = new JCheckBox();
        ckFamilyGroup = new JCheckBox();
        ckOtherEntity = new JCheckBox();
        paContact = new JPanel();
        laContact = new JLabel();
        laCountry = new JLabel();
        laPostcode = new JLabel();
        cbCountry = new M2ComboBox();
        tfPostcode = new JTextField();
        laAgeFrom = new JLabel();
        tfAgeTo = new JTextField();
        laAgeTo = new JLabel();
        tfAgeFrom = new JTextField();
        laContactTag = new JLabel();
        rbContactAny = new JRadioButton();
        rbContactAll = new JRadioButton();
        laScrollUpContact = new JLabel();
        laScrollDownContact = new JLabel();
        spContactTag = new JScrollPane();
        paContactTag = new TagPanel(false, AdvisorLiterals.TagCapabilityDef.Contacts);
        rbNoContacts = new JRadioButton();
        rbPrincipalOnly = new JRadioButton();
        rbSelectedContactsOnly = new JRadioButton();
        paOtherInfo = new JPanel();
        laOtherInfo = new JLabel();
        laComplianceType = new JLabel();
        laManagementMethod = new JLabel();
        laAdministrationMethod = new JLabel();
        cbManagementMethod = new M2ComboBox();
        cbAdministrationMethod = new M2ComboBox();
        cbComplianceType = new M2ComboBox();
        laTask = new JLabel();
        laProgress = new JLabel();
        pbClose = new FancyButton(75);
        pbRunSearch = new FancyButton(75);

        setBackground(new Color(255, 255, 255));
        // With a null layout, each section needs the absolute bounds it is given below. The entity
        // section is 520x450 at the left, the contact section is 520x260 and the other-info
        // section is 520x170 at x 540, and the progress label and the buttons sit below them.
        setLayout(null);

        paEntity.setBackground(new Color(255, 255, 255));
        paEntity.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        paEntity.setPreferredSize(new Dimension(520, 450));

        laStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        laStatus.setText("Status");

        laExecutive.setHorizontalAlignment(SwingConstants.RIGHT);
        laExecutive.setText("Executive");

        laBranch.setHorizontalAlignment(SwingConstants.RIGHT);
        laBranch.setText("Branch");

        laDepartment.setHorizontalAlignment(SwingConstants.RIGHT);
        laDepartment.setText("Department");

        laLegalType.setHorizontalAlignment(SwingConstants.RIGHT);
        laLegalType.setText("Legal Type");

        laEntityTags.setHorizontalAlignment(SwingConstants.RIGHT);
        laEntityTags.setText("Entity Tags");
        laEntityTags.setVerticalAlignment(SwingConstants.BOTTOM);

        rbEntityAll.setBackground(new Color(255, 255, 255));
        // Adding the radio to its group before the listener is attached is enough for exclusivity.
        // The listener only copies the resulting state into entityIncludeAll.
        bgEntityTags.add(rbEntityAll);
        rbEntityAll.setText("All Of");
        rbEntityAll.setMargin(new Insets(5, 2, 2, 2));
        rbEntityAll.setVerticalAlignment(SwingConstants.BOTTOM);
        rbEntityAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbEntityAllActionPerformed(evt);
            }
        });

        rbEntityAny.setBackground(new Color(255, 255, 255));
        bgEntityTags.add(rbEntityAny);
        rbEntityAny.setText("Any Of");
        rbEntityAny.setVerticalAlignment(SwingConstants.BOTTOM);
        rbEntityAny.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbEntityAnyActionPerformed(evt);
            }
        });

        Entity.setBackground(new Color(59, 184, 227));
        Entity.setFont(new Font("Tahoma", Font.BOLD, 12));
        Entity.setForeground(new Color(255, 255, 255));
        Entity.setHorizontalAlignment(SwingConstants.CENTER);
        Entity.setText("Entity");
        Entity.setOpaque(true);

        spEntityTag.setBorder(null);
        spEntityTag.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        paEntityTag.setBackground(new Color(255, 255, 255));
        paEntityTag.setForeground(new Color(255, 255, 255));
        paEntityTag.setPreferredSize(new Dimension(160, 220));
        spEntityTag.setViewportView(paEntityTag);

        laAssets.setHorizontalAlignment(SwingConstants.RIGHT);
        laAssets.setText("Assets");

        laAddAssets.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); // NOI18N
        laAddAssets.setToolTipText("Add a new Contact Method");
        laAddAssets.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laAddAssets.setVerticalTextPosition(SwingConstants.BOTTOM);
        laAddAssets.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laAddAssetsMouseClicked(evt);
            }
        });

        rbAssetsAny.setBackground(new Color(255, 255, 255));
        bgAssets.add(rbAssetsAny);
        rbAssetsAny.setText("Any Of");
        rbAssetsAny.setMargin(new Insets(3, 2, 2, 2));
        rbAssetsAny.setVerticalAlignment(SwingConstants.BOTTOM);
        rbAssetsAny.setVerticalTextPosition(SwingConstants.BOTTOM);
        rbAssetsAny.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbAssetsAnyActionPerformed(evt);
            }
        });

        rbAssetsAll.setBackground(new Color(255, 255, 255));
        bgAssets.add(rbAssetsAll);
        rbAssetsAll.setText("All Of");
        rbAssetsAll.setMargin(new Insets(3, 0, 2, 2));
        rbAssetsAll.setVerticalAlignment(SwingConstants.BOTTOM);
        rbAssetsAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbAssetsAllActionPerformed(evt);
            }
        });

        laCashBalance.setHorizontalAlignment(SwingConstants.RIGHT);
        laCashBalance.setText("Minimum Cash Balance");

        laScrollDownEntity.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDownEntity.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollDownEntity.setIconTextGap(0);
        laScrollDownEntity.setMaximumSize(new Dimension(6, 15));
        laScrollDownEntity.setMinimumSize(new Dimension(6, 15));
        laScrollDownEntity.setPreferredSize(new Dimension(6, 15));

        laScrollUpEntity.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUpEntity.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollUpEntity.setIconTextGap(0);
        laScrollUpEntity.setMaximumSize(new Dimension(10, 15));
        laScrollUpEntity.setMinimumSize(new Dimension(15, 15));
        laScrollUpEntity.setPreferredSize(new Dimension(15, 15));

        // This model is temporary. initSearchFields replaces it with AssetsTableModel(false)
        // before the table is configured.
        taAddAssets.setModel(new AssetsTableModel(true));
        spAssets.setViewportView(taAddAssets);

        ckCashOnly.setBackground(new Color(255, 255, 255));
        ckCashOnly.setText("Cash Only Accounts");
        ckCashOnly.setIconTextGap(10);
        ckCashOnly.setMargin(new Insets(0, 0, 2, 2));
        // An ItemListener fires on setSelected as well as on user clicks. So setCashOnlyAccounts
        // and the default set in initSearchFields also enable the cash balance field or clear it.
        ckCashOnly.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ckCashOnlyItemStateChanged(evt);
            }
        });

        ckTradingCash.setBackground(new Color(255, 255, 255));
        ckTradingCash.setText("Trading Cash Accounts");
        ckTradingCash.setIconTextGap(10);
        ckTradingCash.setMargin(new Insets(0, 2, 2, 2));
        // Works the same way as ckCashOnly. The two listeners together keep the cash balance field
        // enabled while at least one of the two boxes is checked.
        ckTradingCash.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ckTradingCashItemStateChanged(evt);
            }
        });

        jLabel2.setText("Entity Types");

        ckPortfolioClient.setBackground(new Color(255, 255, 255));
        ckPortfolioClient.setText("Portfolio Client");
        ckPortfolioClient.setToolTipText("");
        ckPortfolioClient.setIconTextGap(10);
        ckPortfolioClient.setMargin(new Insets(2, 0, 2, 2));

        ckFamilyGroup.setBackground(new Color(255, 255, 255));
        ckFamilyGroup.setText("Family Group");
        ckFamilyGroup.setToolTipText("");
        ckFamilyGroup.setIconTextGap(10);
        ckFamilyGroup.setMargin(new Insets(2, 0, 2, 2));

        ckOtherEntity.setBackground(new Color(255, 255, 255));
        ckOtherEntity.setText("Other Entity");
        ckOtherEntity.setToolTipText("");
        ckOtherEntity.setIconTextGap(10);
        ckOtherEntity.setMargin(new Insets(2, 0, 2, 2));

        // Lays out the entity section: status, executive, branch, department and legal type rows,
        // the entity-type checkboxes beside them, then the entity tags, the asset table and the
        // cash rows.
        GroupLayout paEntityLayout = new GroupLayout(paEntity);
        paEntity.setLayout(paEntityLayout);
        paEntityLayout.setHorizontalGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(Entity, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, paEntityLayout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(spAssets)
                    .addGroup(paEntityLayout.createSequentialGroup()
                        .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(paEntityLayout.createSequentialGroup()
                                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(laStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(laBranch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(laLegalType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(laDepartment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(laExecutive, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(cbBranch, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cbDepartment, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cbLegalType, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cbExecutive, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)))
                                .addGap(38, 38, 38)
                                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(ckPortfolioClient)
                                    .addComponent(ckFamilyGroup)
                                    .addComponent(ckOtherEntity))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(spEntityTag))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollUpEntity, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollDownEntity, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.LEADING, paEntityLayout.createSequentialGroup()
                        .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, paEntityLayout.createSequentialGroup()
                                .addComponent(laAssets)
                                .addGap(8, 8, 8)
                                .addComponent(laAddAssets, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(rbAssetsAny)
                                .addGap(6, 6, 6)
                                .addComponent(rbAssetsAll))
                            .addGroup(GroupLayout.Alignment.LEADING, paEntityLayout.createSequentialGroup()
                                .addComponent(laCashBalance)
                                .addGap(10, 10, 10)
                                .addComponent(tfCashBalance, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(cbCurrency, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, paEntityLayout.createSequentialGroup()
                                .addComponent(laEntityTags, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(rbEntityAny)
                                .addGap(4, 4, 4)
                                .addComponent(rbEntityAll, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, paEntityLayout.createSequentialGroup()
                                .addComponent(ckCashOnly)
                                .addGap(15, 15, 15)
                                .addComponent(ckTradingCash)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(15, 15, 15))
        );
        paEntityLayout.setVerticalGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paEntityLayout.createSequentialGroup()
                .addComponent(Entity, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(5, 5, 5)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laExecutive)
                    .addComponent(cbExecutive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckPortfolioClient))
                .addGap(5, 5, 5)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laBranch)
                    .addComponent(cbBranch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckFamilyGroup))
                .addGap(5, 5, 5)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laDepartment)
                    .addComponent(cbDepartment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckOtherEntity))
                .addGap(6, 6, 6)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbLegalType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laLegalType))
                .addGap(8, 8, 8)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rbEntityAny, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rbEntityAll, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laEntityTags, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(paEntityLayout.createSequentialGroup()
                        .addComponent(laScrollUpEntity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laScrollDownEntity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(spEntityTag, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(rbAssetsAll)
                    .addComponent(rbAssetsAny)
                    .addComponent(laAddAssets, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                    .addComponent(laAssets, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(3, 3, 3)
                .addComponent(spAssets, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laCashBalance)
                    .addComponent(tfCashBalance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(paEntityLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckCashOnly)
                    .addComponent(ckTradingCash))
                .addGap(15, 15, 15))
        );

        // The entity section is placed at the panel origin and uses the same size it declared as
        // its preferred size.
        add(paEntity);
        paEntity.setBounds(0, 0, 520, 450);

        paContact.setBackground(new Color(255, 255, 255));
        paContact.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        laContact.setBackground(new Color(59, 184, 227));
        laContact.setFont(new Font("Tahoma", Font.BOLD, 12));
        laContact.setForeground(new Color(255, 255, 255));
        laContact.setHorizontalAlignment(SwingConstants.CENTER);
        laContact.setText("Contact");
        laContact.setOpaque(true);

        laCountry.setHorizontalAlignment(SwingConstants.RIGHT);
        laCountry.setText("Country");

        laPostcode.setHorizontalAlignment(SwingConstants.RIGHT);
        laPostcode.setText("Postcode");

        laAgeFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        laAgeFrom.setText("Age Range From");

        laAgeTo.setText("years to");

        laContactTag.setHorizontalAlignment(SwingConstants.RIGHT);
        laContactTag.setText("Contact Tags");

        rbContactAny.setBackground(new Color(255, 255, 255));
        bgContacts.add(rbContactAny);
        rbContactAny.setText("Any Of");
        rbContactAny.setMargin(new Insets(2, 0, 2, 2));
        rbContactAny.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbContactAnyActionPerformed(evt);
            }
        });

        rbContactAll.setBackground(new Color(255, 255, 255));
        bgContacts.add(rbContactAll);
        rbContactAll.setText("All Of");
        rbContactAll.setMargin(new Insets(2, 0, 2, 2));
        rbContactAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbContactAllActionPerformed(evt);
            }
        });

        laScrollUpContact.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUpContact.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollUpContact.setIconTextGap(0);
        laScrollUpContact.setMaximumSize(new Dimension(10, 15));
        laScrollUpContact.setMinimumSize(new Dimension(15, 15));
        laScrollUpContact.setPreferredSize(new Dimension(15, 15));

        laScrollDownContact.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDownContact.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollDownContact.setIconTextGap(0);
        laScrollDownContact.setMaximumSize(new Dimension(6, 15));
        laScrollDownContact.setMinimumSize(new Dimension(6, 15));
        laScrollDownContact.setPreferredSize(new Dimension(6, 15));

        spContactTag.setBorder(null);
        spContactTag.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        paContactTag.setBackground(new Color(255, 255, 255));
        paContactTag.setForeground(new Color(255, 255, 255));
        paContactTag.setPreferredSize(new Dimension(160, 220));
        spContactTag.setViewportView(paContactTag);

        rbNoContacts.setBackground(new Color(255, 255, 255));
        bgContactSelection.add(rbNoContacts);
        rbNoContacts.setText("No Contact");
        rbNoContacts.setMargin(new Insets(0, 0, 0, 0));
        rbNoContacts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbNoContactsActionPerformed(evt);
            }
        });

        rbPrincipalOnly.setBackground(new Color(255, 255, 255));
        bgContactSelection.add(rbPrincipalOnly);
        rbPrincipalOnly.setText("Principal Contact Only");
        rbPrincipalOnly.setMargin(new Insets(0, 0, 0, 0));
        rbPrincipalOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbPrincipalOnlyActionPerformed(evt);
            }
        });

        rbSelectedContactsOnly.setBackground(new Color(255, 255, 255));
        bgContactSelection.add(rbSelectedContactsOnly);
        rbSelectedContactsOnly.setText("Selected Contacts");
        rbSelectedContactsOnly.setMargin(new Insets(0, 0, 0, 0));
        rbSelectedContactsOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbSelectedContactsOnlyActionPerformed(evt);
            }
        });

        // Lays out the contact section: the contact-selection radios, then country, postcode, the
        // age range and the contact tags, with the scroll arrows in a narrow column on the right.
        GroupLayout paContactLayout = new GroupLayout(paContact);
        paContact.setLayout(paContactLayout);
        paContactLayout.setHorizontalGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paContactLayout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(spContactTag, GroupLayout.Alignment.TRAILING)
                    .addGroup(paContactLayout.createSequentialGroup()
                        .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paContactLayout.createSequentialGroup()
                                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(laAgeFrom, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laPostcode, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laContactTag, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laCountry, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(tfPostcode, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(paContactLayout.createSequentialGroup()
                                        .addComponent(rbContactAny)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(rbContactAll))
                                    .addGroup(paContactLayout.createSequentialGroup()
                                        .addComponent(tfAgeFrom, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(laAgeTo)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(tfAgeTo, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(cbCountry, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(paContactLayout.createSequentialGroup()
                                .addComponent(rbNoContacts)
                                .addGap(18, 18, 18)
                                .addComponent(rbPrincipalOnly)
                                .addGap(18, 18, 18)
                                .addComponent(rbSelectedContactsOnly)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollDownContact, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laScrollUpContact, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15))
            .addComponent(laContact, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
        );
        paContactLayout.setVerticalGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paContactLayout.createSequentialGroup()
                .addComponent(laContact, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rbPrincipalOnly)
                    .addComponent(rbSelectedContactsOnly)
                    .addComponent(rbNoContacts))
                .addGap(8, 8, 8)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laCountry)
                    .addComponent(cbCountry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfPostcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laPostcode))
                .addGap(8, 8, 8)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfAgeFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laAgeTo)
                    .addComponent(tfAgeTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laAgeFrom))
                .addGap(8, 8, 8)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laContactTag)
                    .addComponent(rbContactAny)
                    .addComponent(rbContactAll))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paContactLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(paContactLayout.createSequentialGroup()
                        .addComponent(laScrollUpContact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(36, 36, 36)
                        .addComponent(laScrollDownContact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(spContactTag, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15))
        );

        add(paContact);
        // Placed 20 pixels to the right of the entity section and as tall as the contact rows
        // need.
        paContact.setBounds(540, 0, 520, 260);

        paOtherInfo.setBackground(new Color(255, 255, 255));
        paOtherInfo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        laOtherInfo.setBackground(new Color(59, 184, 227));
        laOtherInfo.setFont(new Font("Tahoma", Font.BOLD, 12));
        laOtherInfo.setForeground(new Color(255, 255, 255));
        laOtherInfo.setHorizontalAlignment(SwingConstants.CENTER);
        laOtherInfo.setText("Other Info");
        laOtherInfo.setOpaque(true);

        laComplianceType.setHorizontalAlignment(SwingConstants.RIGHT);
        laComplianceType.setText("Compliance Type");

        laManagementMethod.setHorizontalAlignment(SwingConstants.RIGHT);
        laManagementMethod.setText("Management Method");

        laAdministrationMethod.setText("Administration Method");

        // A single space gives the label a text height in the layout, which an empty string would
        // not.
        laTask.setText(" ");

        GroupLayout paOtherInfoLayout = new GroupLayout(paOtherInfo);
        paOtherInfo.setLayout(paOtherInfoLayout);
        paOtherInfoLayout.setHorizontalGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(laOtherInfo, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
            .addGroup(paOtherInfoLayout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(laTask)
                    .addGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(laAdministrationMethod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laManagementMethod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laComplianceType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(10, 10, 10)
                .addGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cbComplianceType, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addComponent(cbManagementMethod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cbAdministrationMethod, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        paOtherInfoLayout.setVerticalGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paOtherInfoLayout.createSequentialGroup()
                .addComponent(laOtherInfo, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laComplianceType)
                    .addComponent(cbComplianceType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laManagementMethod)
                    .addComponent(cbManagementMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(paOtherInfoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laAdministrationMethod)
                    .addComponent(cbAdministrationMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                .addComponent(laTask)
                .addContainerGap())
        );

        add(paOtherInfo);
        // Starts 20 pixels below the contact section and ends level with the bottom of the entity
        // section at y 450.
        paOtherInfo.setBounds(540, 280, 520, 170);

        laProgress.setHorizontalAlignment(SwingConstants.CENTER);
        add(laProgress);
        // The presenter can write status text into this label through getProgressLabel.
        laProgress.setBounds(124, 464, 812, 20);

        pbClose.setBackground(new Color(255, 255, 255));
        pbClose.setText("Close");
        pbClose.setColor(8);
        pbClose.setFancySize(100);
        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });
        add(pbClose);
        pbClose.setBounds(0, 470, 100, 20);

        pbRunSearch.setBackground(new Color(255, 255, 255));
        pbRunSearch.setText("Run Search Now");
        pbRunSearch.setColor(8);
        pbRunSearch.setFancySize(100);
        pbRunSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbRunSearchActionPerformed(evt);
            }
        });
        add(pbRunSearch);
        // Right-aligned with the other-info section: x 960 plus its width of 100 reaches 1060, the
        // right edge of that section.
        pbRunSearch.setBounds(960, 470, 100, 20);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Both contact-tag radios call the same method. It reads rbContactAll, so the flag matches
     * whichever button is selected after the click.
     */
    private void rbContactAnyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbContactAnyActionPerformed
        ContactRadioActionPerformed();
        
    }//GEN-LAST:event_rbContactAnyActionPerformed

    private void rbContactAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbContactAllActionPerformed
        ContactRadioActionPerformed();
        
    }//GEN-LAST:event_rbContactAllActionPerformed

    /**
     * Both asset radios share AssetsRadioActionPerformed, which recomputes assetsIncludeAll from
     * rbAssetsAll.
     */
    private void rbAssetsAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbAssetsAllActionPerformed
        AssetsRadioActionPerformed();
        
    }//GEN-LAST:event_rbAssetsAllActionPerformed

    private void rbAssetsAnyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbAssetsAnyActionPerformed
        AssetsRadioActionPerformed();
        
    }//GEN-LAST:event_rbAssetsAnyActionPerformed

    /**
     * The add-assets control is a label, not a button. The isEnabled check keeps it from asking
     * the presenter for an asset while setEnabledAllFields(false) has disabled it.
     */
    private void laAddAssetsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laAddAssetsMouseClicked
        if (laAddAssets.isEnabled()) {
			searchPresenter.addAsset();
		}
    }//GEN-LAST:event_laAddAssetsMouseClicked

    /**
     * Both entity-tag radios share EntityRadioActionPerformed, which recomputes entityIncludeAll
     * from rbEntityAll.
     */
    private void rbEntityAnyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbEntityAnyActionPerformed
        EntityRadioActionPerformed();
		
    }//GEN-LAST:event_rbEntityAnyActionPerformed

    private void rbEntityAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbEntityAllActionPerformed
        EntityRadioActionPerformed();
    }//GEN-LAST:event_rbEntityAllActionPerformed

    /**
     * All three contact-selection radios call ContactSelectionPerformed. It reads the group's
     * final state, not which button fired.
     */
    private void rbNoContactsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbNoContactsActionPerformed
        ContactSelectionPerformed();
    }//GEN-LAST:event_rbNoContactsActionPerformed

    private void rbPrincipalOnlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbPrincipalOnlyActionPerformed
        ContactSelectionPerformed();
    }//GEN-LAST:event_rbPrincipalOnlyActionPerformed

    private void rbSelectedContactsOnlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbSelectedContactsOnlyActionPerformed
        ContactSelectionPerformed();
    }//GEN-LAST:event_rbSelectedContactsOnlyActionPerformed

    private void pbCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbCloseActionPerformed
        // Closing is left to the host dialog. This panel keeps no state of its own that needs
        // clearing when it closes.
        containerDialog.close();
    }//GEN-LAST:event_pbCloseActionPerformed

    private void pbRunSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbRunSearchActionPerformed
        // The presenter is notified first, and only then is the host dialog told that a search was
        // performed.
        searchNow();
		containerDialog.searchPerformed(true);
    }//GEN-LAST:event_pbRunSearchActionPerformed

    /**
     * Unchecking clears and disables the field only when Trading Cash is also off. For example,
     * with both boxes checked, unchecking Cash Only keeps the text. Unchecking Trading Cash
     * afterwards clears it, and getCashBalance then returns 0.0.
     */
    private void ckCashOnlyItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ckCashOnlyItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            tfCashBalance.setEnabled(true);
        }
        else if (!ckTradingCash.isSelected()) {
            tfCashBalance.setText("");
            tfCashBalance.setEnabled(false);
        }
    }//GEN-LAST:event_ckCashOnlyItemStateChanged

    /**
     * Mirrors the Cash Only handler, with the roles of the two checkboxes swapped.
     */
    private void ckTradingCashItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ckTradingCashItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            tfCashBalance.setEnabled(true);
        }
        else if (!ckCashOnly.isSelected()) {
            tfCashBalance.setText("");
            tfCashBalance.setEnabled(false);
        }
    }//GEN-LAST:event_ckTradingCashItemStateChanged

	/**
	 * Reads the state after the click, so a click on the already-selected radio leaves the flag
	 * unchanged.
	 */
	private void EntityRadioActionPerformed() {
		entityIncludeAll = rbEntityAll.isSelected();
	}

	private void ContactRadioActionPerformed() {
		contactIncludeAll = rbContactAll.isSelected();
	}

	private void AssetsRadioActionPerformed() {
		assetsIncludeAll = rbAssetsAll.isSelected();
	}	

	/**
	 * Returns the flag, not the radio state. The flag is kept in step by the click handlers and by
	 * setAssetIncludeAll.
	 */
	public boolean getAssetIncludeAll() {
		return assetsIncludeAll;
	}	

	/**
	 * Because setSelected fires no ActionEvent, the flag has to be written here directly as well
	 * as the radios.
	 */
	public void setAssetIncludeAll(boolean assetIncludeAll) {
		this.assetsIncludeAll = assetIncludeAll;
		rbAssetsAll.setSelected(assetIncludeAll);
		rbAssetsAny.setSelected(!assetIncludeAll);		
	}

	/**
	 * Sets selection and rendering for the asset table. When the model is not a criteria model,
	 * column widths are 100, 370 and 30, with the image renderer on column 2. When it is a
	 * criteria model, column 1 is set to 280 and column 2 is left alone.
	 */
	private void initializeAssetTable(JTable taAssets) {

		taAssets.setShowGrid(false);
		taAssets.setCellSelectionEnabled(false);
		taAssets.setRowSelectionAllowed(true);
		taAssets.setColumnSelectionAllowed(false);
		taAssets.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		taAssets.setDefaultRenderer(String.class, new ColourTableCellRenderer());
		taAssets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
		// Column 0 gets 75 here and 100 a few lines below. The later call is the one that takes
		// effect.
		taAssets.getColumnModel().getColumn(0).setPreferredWidth(75);

		AssetTableCellRenderer stdRenderer = new AssetTableCellRenderer(AssetTableCellRenderer.NORMAL_COLUMN);
		AssetTableCellRenderer imgRenderer = new AssetTableCellRenderer(AssetTableCellRenderer.INCLUDE_IMAGE_COLUMN);

		// colModel is read from the field taAddAssets, not from the parameter. The call in
		// initSearchFields passes taAddAssets, so both name the same table.
		TableColumnModel colModel = taAddAssets.getColumnModel();
		taAssets.getColumnModel().getColumn(0).setPreferredWidth(100); 
		colModel.getColumn(0).setCellRenderer(stdRenderer); 
		colModel.getColumn(1).setCellRenderer(stdRenderer); 
		// The cast and the isCriteria check rely on an AssetsTableModel already being installed,
		// which initSearchFields does just before this call.
		if (!((AssetsTableModel)taAssets.getModel()).isCriteria()) {
			taAssets.getColumnModel().getColumn(1).setPreferredWidth(370);  
			taAssets.getColumnModel().getColumn(2).setPreferredWidth(30);  
			colModel.getColumn(2).setCellRenderer(imgRenderer);  
		} else {
			taAssets.getColumnModel().getColumn(1).setPreferredWidth(280);  					
		}
	}

	public void searchNow() {
		// Run Search goes through here. The presenter then does the search work outside this
		// panel.
		searchPresenter.notifySearch();
	}

	/**
	 * The filter is given the field when it is constructed, and no reference to it is kept here.
	 * The setters that follow allow no letters, no whitespace and no other symbols, apart from the
	 * characters M2Formatter lists as decimal characters.
	 */
	private void setNumberFilter(JTextField numTextField) {
		GenericFilter oFilter = new GenericFilter(numTextField);
		oFilter.setAllowAlpha(false);
		oFilter.setAllowWhiteSpace(false);
		oFilter.setAllowOther(false);			
		oFilter.setIncludedChars(M2Formatter.getAllowableDecimalCharacters());
	}	

	/**
	 * Every status item is a ClientStatusFilter, so the cast holds whatever is selected.
	 * AllStatuses also returns its own short value rather than null.
	 */
	public String getOwnerstatusRef() {
		return ((AdvisorLiterals.ClientStatusFilter)cbStatus.getSelectedItem()).shortValue();
	}

	/**
	 * The search starts at index 1, so AllStatuses is chosen only through the null case. A
	 * non-null code that matches no item leaves the current selection unchanged.
	 */
	public void setOwnerstatusRef(String ownerStatus) {
		if (ownerStatus != null) {
			for (int i = 1; i < cbStatus.getItemCount(); ++i) {
				if (((AdvisorLiterals.ClientStatusFilter)cbStatus.getItemAt(i)).shortValue().equals(ownerStatus)) {
					cbStatus.setSelectedIndex(i);
					break;
				}
			}
		} else {
			cbStatus.setSelectedIndex(0);
		}

	}	

	/**
	 * Returns -1 for "All Executives". Any other choice returns the executive's UID.
	 */
	public long getExecutiveId() {
		if (cbExecutive.getSelectedIndex() == 0) {
			return -1l;
		} else {
			return ((ExecutiveImpl)cbExecutive.getSelectedItem()).getUIDAsLong();
		}
	}

	/**
	 * The combo is reset to "All" before the search. For example, a UID that is not in the list
	 * ends with the placeholder selected rather than the previous choice.
	 */
	public void setExecutiveId(long uid) {
		cbExecutive.setSelectedIndex(0);
		for (int i=1; i<cbExecutive.getItemCount(); ++i) {
			if (((ExecutiveImpl)cbExecutive.getItemAt(i)).getUIDAsLong() == uid) {
				cbExecutive.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Returns null for the "All Branches" placeholder, and the RefItem code for a real branch.
	 */
	public String getBranchRef() {

		if (cbBranch.getSelectedIndex() == 0) {
			return null;
		} else {
			return ((RefItem)cbBranch.getSelectedItem()).getCode();
		}
	}
        
        /**
         * Selected Contacts is the fallback case. Any state other than No Contact or Principal
         * Only maps to MatchingContactsOnly.
         */
        public int getContactSearchType() {
            if(rbNoContacts.isSelected()) {
                return AdvisorLiterals.ContactSearchType.NoContactSearch.value();
            } else if(rbPrincipalOnly.isSelected()) {
                return AdvisorLiterals.ContactSearchType.PrincipalContactsOnly.value();
            } else {
                return AdvisorLiterals.ContactSearchType.MatchingContactsOnly.value();
            }
        }
	/**
	 * A value outside the three known types leaves the radios unchanged. setSelected fires no
	 * ActionEvent, so this call does not recompute whether the contact fields are enabled.
	 */
	public void setContactSearchType(int contactSearchType) {
            if(contactSearchType == AdvisorLiterals.ContactSearchType.NoContactSearch.value()) {
                rbNoContacts.setSelected(true);
            } else if(contactSearchType == AdvisorLiterals.ContactSearchType.PrincipalContactsOnly.value()) {
                rbPrincipalOnly.setSelected(true);
            } else if(contactSearchType == AdvisorLiterals.ContactSearchType.MatchingContactsOnly.value()) {
                rbSelectedContactsOnly.setSelected(true);
            }
        }

	/**
	 * A null code selects the placeholder. A code that matches no item leaves the current branch
	 * selected.
	 */
	public void setBranchRef(String code) {
		if (code != null) {
			for (int i=1; i<cbBranch.getItemCount(); ++i) {
				if (((RefItem)cbBranch.getItemAt(i)).getCode().equals(code)) {
					cbBranch.setSelectedIndex(i);
					break;
				}
			}
		} else {
			cbBranch.setSelectedIndex(0);
		}
	}	

	/**
	 * Uses the same placeholder rule as the branch getter: index 0 returns null, and any other
	 * index returns the RefItem code.
	 */
	public String getDepartmentRef() {

		if (cbDepartment.getSelectedIndex() == 0) {
			return null;
		} else {
			return ((RefItem)cbDepartment.getSelectedItem()).getCode();
		}
	}	

	/**
	 * Searches from index 1 by RefItem code. A code that is not found leaves the selection
	 * unchanged, and null selects "All Departments".
	 */
	public void setDepartmentRef(String code) {
		if (code != null) {
			for (int i=1; i<cbDepartment.getItemCount(); ++i) {
				if (((RefItem)cbDepartment.getItemAt(i)).getCode().equals(code)) {
					cbDepartment.setSelectedIndex(i);
					break;
				}
			}
		} else {
			cbDepartment.setSelectedIndex(0);
		}
	}

	/**
	 * The legal-type combo is loaded from the CLIENTTYPE list. Index 0 returns null.
	 */
	public String getClientTypeRef() {

		if (cbLegalType.getSelectedIndex() == 0) {
			return null;
		} else {
			return ((RefItem)cbLegalType.getSelectedItem()).getCode();
		}
	}	

	/**
	 * Uses the same matching as setBranchRef, applied to the legal-type combo.
	 */
	public void setClientTypeRef(String code) {
		if (code != null) {
			for (int i=1; i<cbLegalType.getItemCount(); ++i) {
				if (((RefItem)cbLegalType.getItemAt(i)).getCode().equals(code)) {
					cbLegalType.setSelectedIndex(i);
					break;
				}
			}
		} else {
			cbLegalType.setSelectedIndex(0);
		}
	}

	/**
	 * Returns the entityIncludeAll flag that the entity-tag radios maintain.
	 */
	public boolean getEntityChooseAll() {
		return entityIncludeAll;
	}

	/**
	 * Writes the flag and the radios together, because programmatic selection would not update the
	 * flag.
	 */
	public void setEntityChooseAll(boolean chooseAll) {
		entityIncludeAll = chooseAll;
		rbEntityAll.setSelected(chooseAll);
		rbEntityAny.setSelected(!chooseAll);
	}

	public AssetM2IDBean[] getAssetCode() {
		// Get assets from criteria table and return them in an AssetM2IDBean array
		List<AssetSearchBean> assetSearchBeansList = ((AssetsTableModel)taAddAssets.getModel()).getInstances();
		// The array has one slot per table row, in row order, so an empty table gives an empty
		// array, never null.
		AssetM2IDBean[] assetSelection = new AssetM2IDBean[assetSearchBeansList.size()];
		int i=0;
		for (AssetSearchBean bean : assetSearchBeansList) {
			assetSelection[i] = new AssetM2IDBean();
			// M2ID is stored as a string in the table and parsed here. A value that is not numeric
			// makes Long.parseLong throw NumberFormatException.
			assetSelection[i].setAssetM2ID(Long.parseLong(bean.getM2ID()));
			assetSelection[i].setExchangeCode(bean.getExchangeCode());
			assetSelection[i].setSymbolCode(bean.getCode());
			i += 1;
		}	
		return assetSelection;
	}	

	/**
	 * Appends to the rows already in the table and does not clear them. addAssetLine drops any
	 * asset whose M2ID is already present, so restoring the same criteria twice adds no
	 * duplicates.
	 */
	public void setAssetCode(AssetM2IDBean[] assetCode) {
		if (assetCode != null) {
			for (AssetM2IDBean assetM2IDBean : assetCode) {
				AssetSearchBean bean = new AssetSearchBean();
				bean.setM2ID(Long.toString(assetM2IDBean.getAssetM2ID()));
				bean.setExchangeCode(assetM2IDBean.getExchangeCode());
				bean.setCode(assetM2IDBean.getSymbolCode());
				// The incoming bean has no name to copy, so the row's name is set to an empty
				// string.
				bean.setName("");
				addAssetLine(bean,0.0);  
			}
		}
	}

	/**
	 * An empty field is parsed as "0", and text M2Formatter cannot parse also gives 0.0. So the
	 * caller always gets a number.
	 */
	public double getCashBalance() {
		try {
			return M2Formatter.parseDouble(tfCashBalance.getText().isEmpty()? "0" : tfCashBalance.getText());
		} catch (ParseException e) {
			return 0.0;
		}
	}

	/**
	 * Writes Java's plain double form, for example 1500.0 becomes "1500.0", rather than an
	 * M2Formatter-formatted string.
	 */
	public void setCashBalance(double cashBalance) {
		tfCashBalance.setText(Double.toString(cashBalance));
	}

	/**
	 * Returns the tags currently shown on the entity tag panel, through getTagsOnly.
	 */
	public List<TagPanel.Tag> getEntityTagsSelected() {
		return paEntityTag.getTagsOnly();
	}

	/**
	 * Clears the entity tag panel and refills it from the definitions. null leaves it empty. This
	 * needs entityTagHandler, which exists only after initSearchFields.
	 */
	public void setEntityTagsSelected(List<LibraryObjectTagBean> tagDefinitions) {
		entityTagHandler.setTags(tagDefinitions);
	}
	/**
	 * The panel has no control for the beneficial-owner setting. This getter returns
	 * IgnoreBeneficialOwnerSetting in every case, and the setter below leaves the panel unchanged.
	 */
	public AdvisorLiterals.BeneficialOwnerType getBeneficialOwner() {
		return AdvisorLiterals.BeneficialOwnerType.IgnoreBeneficialOwnerSetting;
	}

	public void setBeneficialOwner(AdvisorLiterals.BeneficialOwnerType selected) {
	}
	/**
	 * Returns 0 for "All Countries", whereas the executive and compliance getters return -1 for
	 * their placeholders.
	 */
	public long getCountry() {
		if (cbCountry.getSelectedIndex() == 0) {
			return 0l;
		} else {
			return ((CountryImpl)cbCountry.getSelectedItem()).getUIDAsLong();
		}
	}

	/**
	 * The selection is not reset first. A UID that matches no country, 0 included, leaves the
	 * previous choice in place.
	 */
	public void setCountry(long uid) {
		for (int i=1; i<cbCountry.getItemCount(); ++i) {
			if (((CountryImpl)cbCountry.getItemAt(i)).getUIDAsLong() == uid) {
				cbCountry.setSelectedIndex(i);
				break;
			}
		}
	}	

	/**
	 * An empty field becomes null. Text made only of spaces is returned as it is.
	 */
	public String getPostCode() {
		return tfPostcode.getText().isEmpty() ? null : tfPostcode.getText();
	}

	/**
	 * Passing null to JTextField.setText empties the field.
	 */
	public void setPostCode(String postcode) {
		tfPostcode.setText(postcode);
	}

	/**
	 * The cast truncates toward zero, so a parsed 42.9 becomes 42. An empty or unparsable field
	 * gives 0.
	 */
	public int getAgeFrom() {
		try {
			double age = M2Formatter.parseDouble(tfAgeFrom.getText().isEmpty() ? "0" : tfAgeFrom.getText());
			return (int) age;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for text that is not a whole number, such as
	 * "42.5". "0", negative values and null all leave the field empty.
	 */
	public void setAgeFrom(String ageFrom) {
		if (ageFrom != null && Integer.parseInt(ageFrom) > 0) {
			tfAgeFrom.setText(ageFrom);
		} else {
			tfAgeFrom.setText("");
		}
	}

	/**
	 * Works like getAgeFrom: the value is truncated, and an empty or unparsable field gives 0.
	 */
	public int getAgeTo() {
		try {
			double age = M2Formatter.parseDouble(tfAgeTo.getText().isEmpty() ? "0" : tfAgeTo.getText());
			return (int) age;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Works like setAgeFrom: values that are not positive, and null, clear the field, and text
	 * that is not an integer makes parseInt throw.
	 */
	public void setAgeTo(String ageTo) {
		if (ageTo != null && Integer.parseInt(ageTo) > 0) {
			tfAgeTo.setText(ageTo);
		} else {
			tfAgeTo.setText("");
		}
	}	

	/**
	 * Returns the tags currently shown on the contact tag panel.
	 */
	public List<TagPanel.Tag> getContactTagsSelected() {
		return paContactTag.getTagsOnly();
	}

	/**
	 * Refills the contact tag panel through its handler. The same precondition on initSearchFields
	 * applies as for the entity tags.
	 */
	public void setContactTagsSelected(List<LibraryObjectTagBean> tagDefinitions) {
		contactTagHandler.setTags(tagDefinitions);
	}
	public String getCurrencyType() {
		// The items are the currency code strings added in initSearchFields, so the cast holds.
		// With an empty combo the result is null.
		return (String)cbCurrency.getSelectedItem();
	}
	/**
	 * Returns -1 for "All Compliance Groups". Any other choice returns the ComplianceGroupBean
	 * UID.
	 */
	public long getComplianceType() {
		if (cbComplianceType.getSelectedIndex() == 0) {
			return -1l;
		} else {
			return ((ComplianceGroupBean)cbComplianceType.getSelectedItem()).getUid();
		}
	}

	/**
	 * There is no reset and no null case. A UID that is not found keeps the current selection.
	 */
	public void setComplianceType(long uid) {
		for (int i=1; i<cbComplianceType.getItemCount(); ++i) {
			if (((ComplianceGroupBean)cbComplianceType.getItemAt(i)).getUid() == uid) {
				cbComplianceType.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * The management-method combo is loaded from the MANAGEMETHOD list. The placeholder returns
	 * null.
	 */
	public String getManagementMethodRef() {

        if(cbManagementMethod.getSelectedIndex() == 0)
            return null;
        else
            return ((RefItem)cbManagementMethod.getSelectedItem()).getCode();
    }

    /**
     * Searches from index 1 by code. null selects the placeholder, and a code that is not found
     * changes nothing.
     */
    public void setManamagementMethodRef(String code) {
        if(code != null) {
            for(int i=1;i<cbManagementMethod.getItemCount();++i) {
                if(((RefItem)cbManagementMethod.getItemAt(i)).getCode().equals(code)) {
                    cbManagementMethod.setSelectedIndex(i);
                    break;
                }
            }
        } else
            cbManagementMethod.setSelectedIndex(0);
    }

    /**
     * The administration-method combo is loaded from the ADMINMETHOD list. The placeholder returns
     * null.
     */
    public String getAdminMethodRef() {

        if(cbAdministrationMethod.getSelectedIndex() == 0)
            return null;
        else
            return ((RefItem)cbAdministrationMethod.getSelectedItem()).getCode();
    }

    /**
     * Uses the same rules as the management-method setter, applied to the administration combo.
     */
    public void setAdminMethodRef(String code) {
        if(code != null) {
            for(int i=1;i<cbAdministrationMethod.getItemCount();++i) {
                if(((RefItem)cbAdministrationMethod.getItemAt(i)).getCode().equals(code)) {
                    cbAdministrationMethod.setSelectedIndex(i);
                    break;
                }
            }
        } else
            cbAdministrationMethod.setSelectedIndex(0);
    }

    public String getContactStatusRef() {
        // No control sets the contact status. The Active status text is returned every time.
        return AdvisorLiterals.ClientStatus.Active.toString();
    }

	/**
	 * Returns the contactIncludeAll flag that the contact-tag radios maintain.
	 */
	public boolean getContactChooseAll() {
		return contactIncludeAll;
	}

	/**
	 * Sets the flag alongside the radios, for the same reason as in setEntityChooseAll.
	 */
	public void setContactChooseAll(boolean chooseAll) {
		contactIncludeAll = chooseAll;
		rbContactAll.setSelected(chooseAll);
		rbContactAny.setSelected(!chooseAll);
	}
	public void setCurrency(String code) {
		// An empty combo or a null code returns without changing the selection.
		if (cbCurrency.getItemCount()<=0 || code == null) {
			return;
		}
		// The search starts at 0 because this combo has no placeholder. Matching uses String
		// equals, so it is case-sensitive: "usd" would not match "USD".
		for (int i=0; i<cbCurrency.getItemCount(); ++i) {
			if (cbCurrency.getItemAt(i).equals(code)) {
				cbCurrency.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Toggles every input control. The Close and Run Search buttons are left alone, and
	 * setSearchEnabled controls Run Search. With true, the contact fields and the cash balance
	 * field are switched on, even though the contact radios and the cash checkboxes otherwise
	 * decide their state.
	 */
	public void setEnabledAllFields(boolean enabled) {
		cbStatus.setEnabled(enabled);
		cbAdministrationMethod.setEnabled(enabled);
		cbBranch.setEnabled(enabled);
		cbComplianceType.setEnabled(enabled);
		cbCountry.setEnabled(enabled);
		cbDepartment.setEnabled(enabled);
		cbExecutive.setEnabled(enabled);
		cbLegalType.setEnabled(enabled);
		cbManagementMethod.setEnabled(enabled);
		rbAssetsAll.setEnabled(enabled);
		rbAssetsAny.setEnabled(enabled);
		rbContactAll.setEnabled(enabled);
		rbContactAny.setEnabled(enabled);
		rbEntityAll.setEnabled(enabled);
		rbEntityAny.setEnabled(enabled);
		tfAgeFrom.setEnabled(enabled);
		tfAgeTo.setEnabled(enabled);
		tfCashBalance.setEnabled(enabled);
		tfPostcode.setEnabled(enabled);
		laAddAssets.setEnabled(enabled);
		cbCurrency.setEnabled(enabled);
		ckCashOnly.setEnabled(enabled);
		ckTradingCash.setEnabled(enabled);
		rbNoContacts.setEnabled(enabled);
		rbPrincipalOnly.setEnabled(enabled);
		rbSelectedContactsOnly.setEnabled(enabled);
		paContactTag.setEnabled(enabled);
		paEntityTag.setEnabled(enabled);
		ckFamilyGroup.setEnabled(enabled);
		ckOtherEntity.setEnabled(enabled);
		ckPortfolioClient.setEnabled(enabled);
		taAddAssets.setEnabled(enabled);
	}

    /**
     * Only Selected Contacts enables the contact filters. No Contact and Principal Only both
     * disable them.
     */
    private void ContactSelectionPerformed() {
        
        if(rbNoContacts.isSelected() || rbPrincipalOnly.isSelected())
            setEnabledContact(false);
        else
            setEnabledContact(true);
        
    }
    /**
     * The fields are disabled, not cleared. Values already entered stay in place, and the getters
     * still return them.
     */
    private void setEnabledContact(boolean b) {
        
        cbCountry.setEnabled(b);
        tfPostcode.setEnabled(b);
        tfAgeFrom.setEnabled(b);
        tfAgeTo.setEnabled(b);
        rbContactAll.setEnabled(b);
        rbContactAny.setEnabled(b);
        // The scroll pane and the tag panel it contains are both toggled, so the tag area looks
        // and behaves consistently with the other contact fields.
        spContactTag.setEnabled(b);        
        paContactTag.setEnabled(b);
        
    }

	public void setSearchEnabled(boolean enable) {
		// Only the Run Search button is affected. The criteria fields keep their current enabled
		// state.
		pbRunSearch.setEnabled(enable);
	}

	/**
	 * Gives the caller the label itself, so text set on it appears straight away below the
	 * sections.
	 */
	public JLabel getProgressLabel() {
		return laProgress;
	}

	/**
	 * Returns the live checkbox state. The panel keeps no separate flag for it.
	 */
	public boolean getTradingCashAccounts() {
		return ckTradingCash.isSelected();
	}

	/**
	 * Fires the ItemListener when the state changes, so the cash balance field may be enabled or
	 * cleared as a result.
	 */
	public void setTradingCashAccounts(boolean tradingCash) {
		ckTradingCash.setSelected(tradingCash);
	}

	public boolean getCashOnlyAccounts() {
		return ckCashOnly.isSelected();
	}

	/**
	 * Fires the Cash Only ItemListener on a change, with the same effect on the cash balance field
	 * as a user click.
	 */
	public void setCashOnlyAccounts(boolean cashOnly) {
		ckCashOnly.setSelected(cashOnly);
	}
	/**
	 * The entity-type checkboxes are read directly. initSearchFields defaults to Portfolio Client
	 * and Other Entity checked and Family Group unchecked.
	 */
	public boolean getPortfolioClient() {
		return ckPortfolioClient.isSelected();
	}

	/**
	 * Sets the checkbox directly. It has no listener, so nothing else changes.
	 */
	public void setPortfolioClient(boolean portfolioClient) {
		ckPortfolioClient.setSelected(portfolioClient);
	}

	public boolean getFamilyGroup() {
		return ckFamilyGroup.isSelected();
	}

	/**
	 * Sets the Family Group checkbox. It has no listener, so only the checkbox changes.
	 */
	public void setFamilyGroup(boolean familyGroup) {
		ckFamilyGroup.setSelected(familyGroup);
	}
	public boolean getOtherEntity() {
		return ckOtherEntity.isSelected();
	}

	/**
	 * Sets the Other Entity checkbox. It has no listener, so only the checkbox changes.
	 */
	public void setOtherEntity(boolean otherEntity) {
		ckOtherEntity.setSelected(otherEntity);
	}	

	/** This class handles all tag selection and management within a TagPanel.
	 */
	private class SearchTagHandler implements TagPanelListener, WizardPanelListener<TagPanel.Tag>,TagPanelView {

		/**
		 * The tag panel this handler fills, reads and listens to.
		 */
		TagPanel ownPanel;
		/**
		 * Both handlers built in initSearchFields pass null here.
		 */
		TagPanel companionPanel;
		/**
		 * The popup and its content are non-null only while the add-tag popup is open. createtag
		 * checks addTagPanel so that a second popup is not opened.
		 */
		private AddTagPanel addTagPanel;		
		private WizardPanel addTagDialog;
		/**
		 * The presenter gets this handler as its TagPanelView, so its messages arrive through
		 * displayMessage below.
		 */
		TagPanelPresenter tagPresenter;
		private List<ObjectTagBean> tags;
		private final AdvisorLiterals.TagCapabilityDef tagDef;
		/**
		 * The table ID is passed to every populateTags call. Entities use the Owner table and
		 * contacts use EntityContact.
		 */
		private final int tagTableID;

		/**
		 * Only the references are stored. The panel is filled later through setTags.
		 */
		public SearchTagHandler(TagPanel ownPanel, TagPanel companionPanel, AdvisorLiterals.TagCapabilityDef tagDef, int tagTableID) {
			this.ownPanel = ownPanel;
			this.companionPanel = companionPanel;
			this.tagDef = tagDef;
			this.tagTableID = tagTableID;
			this.tagPresenter = new TagPanelPresenter(this);
		}

		/**
		 * Opening the add-tag popup is the only action for this event, and it has no effect while
		 * a popup is already open.
		 */
		public void notifyTagAddClicked() {
			createtag();
		}

		@Override
		public void notifyTagDeleted(LibraryObjectTagBean tag)  {
			deletetag(tag);
		}		

		/**
		 * For a group tag, the panel list is rebuilt. Plain tags are kept. Other groups contribute
		 * their own selected sub-tags, and the clicked group contributes the clicked tag's
		 * selected sub-tags. For example, with [A, G1(x,y)] and G1 clicked with only x selected,
		 * the list becomes [A, x]. A group with no sub-tags selected drops out.
		 */
		@Override
		public void notifyTagClicked(TagPanel.Tag tag) {
			if (tag.isTagGroup()) {
				List<TagPanel.Tag> currentSelectedTags = ownPanel.getTags();
				List<TagPanel.Tag> newSelectedTags = new ArrayList<>();
				for (TagPanel.Tag currentSelectedTag : currentSelectedTags) {
					if (currentSelectedTag.getSourceGroup() != null) {
						if (currentSelectedTag.getSourceGroup().getUid() == tag.getSourceGroup().getUid()) {
							if (tag.getSelectedSubTags().size() > 0) {
								newSelectedTags.addAll(tag.getSelectedSubTags());
							}
						} else {
							newSelectedTags.addAll(currentSelectedTag.getSelectedSubTags());
						}
					} else {
						newSelectedTags.add(currentSelectedTag);
					}
				}
				// The rebuilt list replaces what the panel shows, in the order in which the
				// current tags were visited.
				tagPresenter.populateTags(newSelectedTags, ownPanel, tagTableID);
			}
		}
		@Override
		public void displayMessage(String errorMsg) {
			// The message dialog is owned by the outer panel, so it is centred over the search
			// form.
			JOptionPane.showMessageDialog(ClientAdvancedSearchPanel.this, errorMsg);
		}
		public void createtag() {
			if (addTagPanel == null) {
				// The picker is given the tags already on the panel, so it can show them as
				// chosen.
				List<TagPanel.Tag> tagsPreviouslySelected = ownPanel.getTagsOnly();
				String displayText = "Select " + tagDef.description() + " tags as search critera";
				addTagPanel = new AddTagPanel(tagsPreviouslySelected, tagDef, displayText, true, null);
				addTagPanel.setPanelListener(this);				

				Color panelColor = Color.white;
				// Position the popup relative to the tag panel
				int popupx = ownPanel.getLocationOnScreen().x - 
						ClientAdvancedSearchPanel.this.getRootPane().getLocationOnScreen().x;
				int popupy = ownPanel.getLocationOnScreen().y -
						ClientAdvancedSearchPanel.this.getRootPane().getLocationOnScreen().y;
				// The popup is 376 by 245 pixels, with its top-left corner at the tag panel's
				// position.
				addTagDialog = new WizardPanel(addTagPanel, panelColor, popupx, popupy, 376, 245);
				addTagDialog.setPadding(0);
				addTagDialog.setArcWidth(0);
				addTagDialog.setForceborder(true);
				// ownPanel sits inside a scroll pane, so its parent is the viewport, and the popup
				// starts from there.
				addTagDialog.start((JComponent) ownPanel.getParent());				
			}
		}
		public void removeTag(LibraryObjectTagBean tag) {
        }		
		/**
		 * Clears the panel, adds one tag for each definition in the colour of its library tag
		 * type, and then has the presenter repopulate the panel with what is now shown. null just
		 * clears it. Every tag is marked deletable before the panel is repopulated.
		 */
		void setTags(List<LibraryObjectTagBean> tagDefinitions) {
			ownPanel.clear();
			if (tagDefinitions != null) {
				for (LibraryObjectTagBean tag : tagDefinitions) {
					AdvisorLiterals.LibraryTagType tagType = AdvisorLiterals.LibraryTagType.getByIntValue(tag.getTagType());
					ownPanel.addTag(tagType.color(), tag.getTagData(), tag, true, true);
				}
			}				
			tagPresenter.tagDeletable(true);
			tagPresenter.populateTags(ownPanel.getTagsOnly(), ownPanel, tagTableID);
			ownPanel.repaint();
		}
		/**
		 * Rebuilds the companion panel without the tags whose source UID equals the deleted tag's
		 * UID. When companionPanel is null, as in both handlers here, nothing changes.
		 */
		private void deletetag(LibraryObjectTagBean tag) {
			if (companionPanel != null) {
				List<TagPanel.Tag> selectedTags = companionPanel.getTagsOnly();
				List<TagPanel.Tag> newSelectedTags = new ArrayList<>();
				for (TagPanel.Tag selectedTag : selectedTags) {				
					if (selectedTag.getSourceTag().getUid() != tag.getUid()) {
						newSelectedTags.add(selectedTag);
					}
				}
				companionPanel.clear();
				for (TagPanel.Tag selectedTag : newSelectedTags) {
					AdvisorLiterals.LibraryTagType tagType = AdvisorLiterals.LibraryTagType.getByIntValue(selectedTag.getSourceTag().getTagType());
					if (companionPanel != null) {
						companionPanel.addTag(tagType.color(), selectedTag.getSourceTag().getTagData(), selectedTag.getSourceTag(), true, true);
					}
				}
			}

		}		
		/**
		 * Called when the add tag panel is closed
		 */
		@Override
		public void notifyPanelClosed() {
			// Close the dialog
			addTagDialog.stop(null);
			// Clearing both references lets createtag open a new popup on the next add click.
			addTagDialog = null;
			addTagPanel = null;
		}

		/**
		 * Called when the add tag panel is closed with tags added
		 */
		@Override
		public void notifyPanelClosedWithObjectsAdded(List<TagPanel.Tag> addedTags) {
			// Convert all added tags into LibraryObjectTagBean
			for (TagPanel.Tag tag : addedTags) {
				// Each picked tag gets a new bean, filled with copyOf from the tag's source and
				// then given new tag data. For example, a mandatory tag with the text "Reviewed"
				// and its option on becomes "Reviewed:Yes", and with the option off becomes
				// "Reviewed:No".
				LibraryObjectTagBean tagObject = new LibraryObjectTagBean();
				tagObject.copyOf(tag.getSourceTag());
				if (tag.isMandatory()) {
					if (tag.getSelectedOption()) {
						tagObject.setTagData(tag.getText() + ":" + "Yes");
					} else {
						tagObject.setTagData(tag.getText() + ":" + "No");
					}
				} else {
					tagObject.setTagData(tag.getText());
				}
				// The tag now points to the new bean, so populateTags sees the adjusted tag data.
				tag.setSourceTag(tagObject);
			}					
			tagPresenter.tagDeletable(true);
			// Only the tags returned from the picker are passed here. The picker was seeded with
			// the panel's earlier tags in createtag.
			tagPresenter.populateTags(addedTags, ownPanel, tagTableID);

			// Close the dialog
			addTagDialog.stop(null);
			// Clears the popup references just as notifyPanelClosed does, so the next add click
			// can open a fresh picker.
			addTagDialog = null;
			addTagPanel = null;			
		}

		@Override
		public void addMandatoryTags(List<ObjectTagBean> entityTags, Client client, AdvisorLiterals.M2Table table) {
			// nothing
		}
	}
	
	/**
	 * assetCount is not read. The popup is stopped and the field cleared, so showManualAssetWizard
	 * can open it again.
	 */
	public void hideManualAssetWizard(int assetCount) {
		if (manualPortfolioWizard != null) {
			manualPortfolioWizard.stop(null);
			manualPortfolioWizard = null;
		}
	}

	/**
	 * A null asset is ignored. Duplicates are found by a linear scan comparing M2ID strings: for
	 * example, with "123" already in the table, adding "123" again leaves the table unchanged.
	 */
	public void addAssetLine(AssetSearchBean selectedAsset, double quantity) {
		if (selectedAsset != null) {
			boolean add = true;
			for (int i=0; i<addAssetsTableModel.getRowCount(); ++i) {
				if (addAssetsTableModel.getInstance(i).getM2ID().equals(selectedAsset.getM2ID())) {
					// Instance already added
					add = false;
					break;
				}
			}
			if (add) {
				addAssetsTableModel.addInstance(selectedAsset);
			}
		}
	}

	public void showProgressImage() {
		// no progress
	}

	public void hideProgressImage() {
		// no progress
	}
	
	/**
	 * Opens only when no picker is open. The popup is 612 by 167 pixels and its bottom edge sits
	 * at ypos: ypos 400 puts the top at 233. Its x position lines up with the add-assets label
	 * inside the root pane.
	 */
	public void showManualAssetWizard(int ypos) {
		if (manualPortfolioWizard == null) {
			AssetPortfolioPanel content = new AssetPortfolioPanel(this);
			// The picker is given the host dialog as its parent, not this panel.
			content.setParentDialog(containerDialog);
			int xpos = laAddAssets.getLocationOnScreen().x - getRootPane().getLocationOnScreen().x;
			manualPortfolioWizard = new WizardPanel(content, new Color(255,255,255), xpos, ypos - 167, 612, 167);
			manualPortfolioWizard.setPadding(0);
			manualPortfolioWizard.setArcWidth(0);
			manualPortfolioWizard.start(laAddAssets);
		}
	}
	
	public void displayMessage(String errorMsg) {
		// Shows a message dialog over this panel, apart from the message path the tag handlers
		// use.
		JOptionPane.showMessageDialog(this, errorMsg);
	}	

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel Entity;
    private ButtonGroup bgAssets;
    private ButtonGroup bgContactSelection;
    private ButtonGroup bgContacts;
    private ButtonGroup bgEntityTags;
    private M2ComboBox cbAdministrationMethod;
    private M2ComboBox cbBranch;
    private M2ComboBox cbComplianceType;
    private M2ComboBox cbCountry;
    private M2ComboBox cbCurrency;
    private M2ComboBox cbDepartment;
    private M2ComboBox cbExecutive;
    private M2ComboBox cbLegalType;
    private M2ComboBox cbManagementMethod;
    private M2ComboBox cbStatus;
    private JCheckBox ckCashOnly;
    private JCheckBox ckFamilyGroup;
    private JCheckBox ckOtherEntity;
    private JCheckBox ckPortfolioClient;
    private JCheckBox ckTradingCash;
    private JLabel jLabel2;
    private JLabel laAddAssets;
    private JLabel laAdministrationMethod;
    private JLabel laAgeFrom;
    private JLabel laAgeTo;
    private JLabel laAssets;
    private JLabel laBranch;
    private JLabel laCashBalance;
    private JLabel laComplianceType;
    private JLabel laContact;
    private JLabel laContactTag;
    private JLabel laCountry;
    private JLabel laDepartment;
    private JLabel laEntityTags;
    private JLabel laExecutive;
    private JLabel laLegalType;
    private JLabel laManagementMethod;
    private JLabel laOtherInfo;
    private JLabel laPostcode;
    private JLabel laProgress;
    private JLabel laScrollDownContact;
    private JLabel laScrollDownEntity;
    private JLabel laScrollUpContact;
    private JLabel laScrollUpEntity;
    private JLabel laStatus;
    private JLabel laTask;
    private JPanel paContact;
    /**
     * The contact tag panel, filled by contactTagHandler. setEnabledContact and
     * setEnabledAllFields also toggle it.
     */
    private TagPanel paContactTag;
    private JPanel paEntity;
    /**
     * The entity tag panel, filled by entityTagHandler. getEntityTagsSelected reads it.
     */
    private TagPanel paEntityTag;
    private JPanel paOtherInfo;
    private FancyButton pbClose;
    private FancyButton pbRunSearch;
    private JRadioButton rbAssetsAll;
    private JRadioButton rbAssetsAny;
    private JRadioButton rbContactAll;
    private JRadioButton rbContactAny;
    private JRadioButton rbEntityAll;
    private JRadioButton rbEntityAny;
    private JRadioButton rbNoContacts;
    private JRadioButton rbPrincipalOnly;
    private JRadioButton rbSelectedContactsOnly;
    private JScrollPane spAssets;
    private JScrollPane spContactTag;
    private JScrollPane spEntityTag;
    /**
     * Its model is replaced in initSearchFields. The removal listener, getAssetCode and
     * initializeAssetTable all cast that model to AssetsTableModel.
     */
    private JTable taAddAssets;
    private JTextField tfAgeFrom;
    private JTextField tfAgeTo;
    /**
     * Enabled, cleared and disabled by the two cash checkboxes. getCashBalance reads it as 0.0
     * when it is empty.
     */
    private JTextField tfCashBalance;
    private JTextField tfPostcode;
    // End of variables declaration//GEN-END:variables
}
