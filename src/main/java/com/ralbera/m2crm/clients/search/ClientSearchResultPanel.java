/*
 * Shows one client search result as a grid of two parts: a fixed left table with the search name
 * and entity ID of each row, and a wide data panel on the right with its own header row that
 * scrolls sideways. The two vertical scroll bars are kept in step, and the data panel and its
 * header are always moved to the same x offset, so rows and column labels stay lined up. init must
 * be called after construction: it creates the ClientResultPresenter, passes the first results
 * through it and stores the container that the list-type and close actions need. Horizontal
 * movement comes from background threads, started by holding the arrow labels or by clicking the
 * Entities, Positions and Contacts labels. The panel also exports the rows to CSV or XLS, deletes
 * the list after a confirmation, and opens a pop-up that edits the search name and notes before
 * asking the presenter to save.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.clients.search.export.CrmEntityContactExporter;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Acts as the view passed to ClientResultPresenter, as the listener for the list-type button tube
 * and as the listener for the name-and-notes pop-up, so presenter calls, tube clicks and pop-up
 * results all arrive here.
 */
public class ClientSearchResultPanel extends JPanel implements
		ModificationListener, FancyButtonTubeListener,
		ClientSearchResultView, WizardPanelListener {

	/**
	 * Created in init, not in the constructor; deleteList and the pop-up save path call it, so
	 * both fail if used before init.
	 */
	private ClientResultPresenter searchResultPresenter;

	private ClientEntityListMaintenancePanel container;

	/**
	 * Reset to unmodified at the end of init; setModified reads and updates it.
	 */
	private final ModificationMgr moModificationMgr = new ModificationMgr();

	/**
	 * Search name and notes are set by the presenter through the setters or by the pop-up, and
	 * preload the pop-up each time it opens.
	 */
	private String searchName;

	private String notes;

	/**
	 * These four strings are the identifiers buttonSelected compares against; the Entities,
	 * Positions and Contacts labels call buttonSelected with them directly.
	 */
	private String ENTITIES_BTN = "Entities";
	private String POSITIONS_BTN = "Positions";
	private String CONTACTS_BTN = "Contacts";
	private String TAGS_BTN = "Tags";

	/**
	 * Must match the labels given to fbListType in initComponents, because the tube reports a
	 * click by its label text and buttonSelected compares it against these values.
	 */
	private String DYNAMIC_BTN = "Dynamic List";
	private String FIX_BTN = "Fixed Entity List";

	// dialog used to edit properties of list
	// i.e. search name and notes of search result
	private WizardPanel dynamicDialog;
	/**
	 * Present only while the pop-up is open; both close callbacks set it and dynamicDialog back to
	 * null.
	 */
	private ClientSearchDynamicPopUpPanel paDynamic;
	/**
	 * Copied into the pop-up only when it is created, so a change made while it is open only
	 * applies the next time it opens.
	 */
	private boolean saveEnabled;

	private static final Logger logger = Logger
			.getLogger(ClientSearchResultPanel.class);

	/**
	 * Each header label built by addColumnHeader is appended here.
	 */
	private List<JLabel> columnHeaders = new ArrayList<JLabel>();

	/**
	 * Like saveEnabled, copied into the pop-up only when it is created.
	 */
	private boolean highLight;

	/**
	 * Kept from init so the export actions can pass it to processSaveFile.
	 */
	private CrmEntitySearchRequestBean request;

	/** Creates new form ClientSearchResultPanel */
	public ClientSearchResultPanel() {
		initComponents();

		// Zero-sized scroll bars take up no room; the header only moves when scrollLeft and
		// scrollRight set its position in code.
		paHeaderScroller.getVerticalScrollBar()
				.setPreferredSize(new Dimension(0, 0));
		paHeaderScroller.getHorizontalScrollBar()
				.setPreferredSize(new Dimension(0, 0));
		paHeaderScroller.setBorder(new EmptyBorder(0, 0, 0, 0));

		// The fixed table shows no scroll bars of its own; its vertical position follows the data
		// scroller through the listeners below.
		paFixedScroller.getVerticalScrollBar()
				.setPreferredSize(new Dimension(0, 0));
		paFixedScroller.getHorizontalScrollBar()
				.setPreferredSize(new Dimension(0, 0));
		paTableScroller.getHorizontalScrollBar()
				.setPreferredSize(new Dimension(0, 0));
		paFixedScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
		paTableScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The fixed table gets no Swing header; paFixedHeader, laid over it by the layout, shows
		// its column titles instead.
		taEntityIDSubTable.setTableHeader(null);

		taEntityIDSubTable.setRowHeight(20);
		// Mirrors the data scroller's vertical position onto the fixed table, so scrolling either
		// side moves both; the two listeners stop echoing once both bars hold the same value.
		paTableScroller.getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int value = paTableScroller.getVerticalScrollBar().getValue();
				paFixedScroller.getVerticalScrollBar().setValue(value);
			}
		});
		// Same mirroring in the other direction, so scrolling over the fixed table also moves the
		// data rows.
		paFixedScroller.getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int value = paFixedScroller.getVerticalScrollBar().getValue();
				paTableScroller.getVerticalScrollBar().setValue(value);
			}
		});

		taEntityIDSubTable.setRowSelectionAllowed(true);
		taEntityIDSubTable.setCellSelectionEnabled(false);

		final CRMEntityIDSubTableModel entityModel = (CRMEntityIDSubTableModel) taEntityIDSubTable
				.getModel();
		// One renderer for both fixed columns, colouring each row from the bean's own isEvenRow
		// flag rather than from the row index, so the shading can follow whatever grouping the
		// result beans carry.
		TableCellRenderer renderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component result = super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);
				CrmEntitySearchResultBean bean = entityModel
						.getInstance(row);
				// Shaded rows are made opaque so the band colour used by the data panel paints
				// behind the label; other rows get a white background.
				if (bean.isEvenRow()) {
					((JLabel) result).setOpaque(true);
					result.setBackground(EntityContactTablePanel.COL_FIXED);
				} else {
					result.setBackground(Color.white);
				}
				return result;
			}
		};

		// Installs the renderer on every column so both cells of a row share the shading.
		for (Enumeration<TableColumn> columns = taEntityIDSubTable
				.getColumnModel().getColumns(); columns.hasMoreElements();) {
			TableColumn col = columns.nextElement();
			col.setCellRenderer(renderer);
		}
		// Holding button 1 on the left arrow sets mouseLeft and starts the left scroll thread,
		// which keeps stepping until the flag clears; releasing the button or leaving the label
		// clears it.
		laScrollLeft.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
			}

			// The thread always takes at least one step, so a quick click still moves one step
			// even if the release arrives first.
			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseLeft = true;
					initThreadLeft();
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseLeft = false;
				}
			}

			// Clears the flag even without a release, so dragging off the arrow stops the
			// scrolling.
			public void mouseExited(MouseEvent evt) {
				mouseLeft = false;
			}
		});
		// Same press-and-hold scrolling for the right arrow, driven by mouseRight and
		// initThreadRight.
		laScrollRight.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
			}

			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseRight = true;
					initThreadRight();
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseRight = false;
				}
			}

			public void mouseExited(MouseEvent evt) {
				mouseRight = false;
			}
		});

		// Equal minimum, maximum and preferred widths pin the two fixed columns at 240 and 100
		// pixels so they cannot be resized.
		TableColumnModel model = taEntityIDSubTable.getColumnModel();
		model.getColumn(0).setPreferredWidth(240);
		model.getColumn(0).setMaxWidth(240);
		model.getColumn(1).setPreferredWidth(100);
		model.getColumn(1).setMaxWidth(100);
		model.getColumn(0).setMinWidth(240);
		model.getColumn(1).setMinWidth(100);
		// Moves the overlay header labels onto the pinned column widths, 0 to 240 for the name and
		// 240 to 340 for the ID.
		laSearchName.setBounds(0, 0, 240, 25);
		laID.setBounds(240, 0, 100, 25);
	}

	/**
	 * Rebuilds the data panel's header labels from scratch; called after each addResult because
	 * the two tag column widths depend on the current data.
	 */
	private void setColumnHeaderLabelsForSubTables() {

		paEntityHeader.removeAll();

		// The width is the sum of the label widths laid out below plus 25: 570 for the six fixed
		// entity columns, 760 for the eight account columns and 3005 for the fixed contact
		// columns, with both tag widths added, so the header scrolls as far as the data.
		paEntityHeader.setPreferredSize(new Dimension(570
				+ paEntityContactData.getEntityTagColumnWidth() + 760 + 3005
				+ 25 + paEntityContactData.getContactTagColumnWidth(),
				paEntityHeader.getPreferredSize().height));

		// Labels start 2 pixels in; each call returns the next left edge, so the order of calls is
		// the order of the columns.
		int x = 2;

		// GUI of data saved from entity
		x = addColumnHeader("Type", x, 85, SwingConstants.LEFT);
		x = addColumnHeader("Status", x, 65, SwingConstants.LEFT);
		x = addColumnHeader("Executive", x, 120, SwingConstants.LEFT);
		x = addColumnHeader("Branch", x, 90, SwingConstants.LEFT);
		x = addColumnHeader("Department", x, 90, SwingConstants.LEFT);
		x = addColumnHeader("Legal Type", x, 120, SwingConstants.LEFT);
		x = addColumnHeader("Entity Tags", x,
				paEntityContactData.getEntityTagColumnWidth(),
				SwingConstants.LEFT);

		// client account data
		x = addColumnHeader("Acc Alias", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Posn", x, 45, SwingConstants.LEFT);
		x = addColumnHeader("Ccy", x, 40, SwingConstants.LEFT);
		x = addColumnHeader("Market Value ", x, 110, SwingConstants.LEFT);
		x = addColumnHeader("Exchange", x, 70, SwingConstants.LEFT);
		x = addColumnHeader("Symbol", x, 110, SwingConstants.LEFT);
		x = addColumnHeader("Asset Name", x, 175, SwingConstants.LEFT);
		x = addColumnHeader("Quantity ", x, 110, SwingConstants.LEFT);

		// contact data saved entity
		x = addColumnHeader("Contact Name", x, 110, SwingConstants.LEFT);
		x = addColumnHeader("Role", x, 70, SwingConstants.LEFT);
		x = addColumnHeader("Title", x, 35, SwingConstants.LEFT);
		x = addColumnHeader("First Name", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Initials", x, 50, SwingConstants.LEFT);
		x = addColumnHeader("Family Name", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Contact Tags", x,
				paEntityContactData.getContactTagColumnWidth(),
				SwingConstants.LEFT);
		x = addColumnHeader("Birth Date", x, 80, SwingConstants.LEFT);
		x = addColumnHeader("Phone Home", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Phone Business", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Phone Mobile", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Phone Car", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Phone Assistant", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Email Private", x, 150, SwingConstants.LEFT);
		x = addColumnHeader("Email Business", x, 150, SwingConstants.LEFT);
		x = addColumnHeader("Fax Home", x, 90, SwingConstants.LEFT);
		x = addColumnHeader("Fax Business", x, 90, SwingConstants.LEFT);
		x = addColumnHeader("Address Postal", x, 260, SwingConstants.LEFT);
		x = addColumnHeader("Address Residence", x, 260, SwingConstants.LEFT);
		x = addColumnHeader("Address Business", x, 260, SwingConstants.LEFT);

		x = addColumnHeader("Pager Number", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("SMS Number", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Skype Id", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("AIM Id", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Whats App ID", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Other #1", x, 100, SwingConstants.LEFT);
		x = addColumnHeader("Other #2", x, 100, SwingConstants.LEFT);

	}

	/**
	 * Puts one label on the null-layout header at xpos with the given width and 22-pixel height,
	 * and returns xpos + width; for example "Type" at 2 with width 85 returns 87, where "Status"
	 * starts.
	 */
	private int addColumnHeader(String text, int xpos, int width, int align) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(align);
		label.setFont(laID.getFont());
		paEntityHeader.add(label);
		label.setBounds(xpos, 0, width, 22);
		columnHeaders.add(label);
		return xpos + width;
	}

	/**
	 * Sets up the panel once after construction, storing the container and request and creating
	 * the presenter before anything can call it.
	 */
	public void init(ClientEntityListMaintenancePanel container,
			CrmEntitySearchRequestBean request,
			List<CrmEntitySearchResultBean> resultList, String externalIndex,
			EntityListBean searchCriteria,
			List<SearchResultChangeListener> resultChangeListeners) {
		this.container = container;
		this.request = request;
		// The presenter gets this panel as its view and then receives the listeners and the first
		// result list.
		searchResultPresenter = new ClientResultPresenter(this);
		searchResultPresenter.setRequest(request);

		// listener for a search result changes
		searchResultPresenter.addSearchResultChangeListener(resultChangeListeners);
		// A tag flag is true only when the request's selected-tags array is non-null and has at
		// least one entry; a null or empty array counts as no tags.
		searchResultPresenter.addResult(resultList, searchCriteria,
				request.getEntityTagsSelected() != null && request.getEntityTagsSelected().length > 0,
						request.getContactTagsSelected() != null && request.getContactTagsSelected().length > 0);

		// The external index becomes the Swing component name.
		setName(externalIndex);

		String[] oFancyButtonsType = { ENTITIES_BTN, POSITIONS_BTN,
				CONTACTS_BTN, TAGS_BTN };
		String[] oFancyButtonSearchList = { DYNAMIC_BTN, FIX_BTN };

		pbEntities.setBackground(EntityContactTablePanel.COL_ENTITY);
		pbContacts.setBackground(EntityContactTablePanel.COL_CONTACTS);
		pbPositions.setBackground(EntityContactTablePanel.COL_POSITION);

		// Clicks on the Dynamic List and Fixed Entity List tube buttons arrive in buttonSelected.
		fbListType.addFancyButtonTubeListener(this);
		// The three access types are added here rather than in initComponents, so the combo box
		// only holds items once init has run; getAccessType casts whatever item is selected.
		cbAccessType.addItem(AdvisorLiterals.SearchCriteriaPermission.Private);
		cbAccessType.addItem(AdvisorLiterals.SearchCriteriaPermission.CompanyWide);
		cbAccessType.addItem(AdvisorLiterals.SearchCriteriaPermission.LinkedAdvisor);

		// Clears the modified state after the initial data has been loaded.
		moModificationMgr.setModified(false);
	}

	/**
	 * Builds and lays out every child component; the constructor then adjusts scroll bars, column
	 * widths and listeners on top of this.
	 */
	private void initComponents() {
		bgListType = new ButtonGroup();
		ckISIN = new JCheckBox();
		laListType = new JLabel();
		fbListType = new FancyButtonTube();
		laSaveResult = new JLabel();
		pbCsvSave = new FancyButton();
		pbXlsSave = new FancyButton();
		laListCreatedHeading = new JLabel();
		laListCreatedTime = new JLabel();
		laListUpdatedHeading = new JLabel();
		laListUpdatedTime = new JLabel();
		laSaveAsSearchList1 = new JLabel();
		cbAccessType = new M2ComboBox();
		pbDelete = new FancyButton();
		paTableScroller = new JScrollPane();
		paEntityContactData = new EntityContactTablePanel();
		paHeaderScroller = new JScrollPane();
		paEntityHeader = new JPanel();
		paFixedScroller = new JScrollPane();
		taEntityIDSubTable = new JTable();
		laScrollLeft = new JLabel();
		laScrollRight = new JLabel();
		paFixedHeader = new JPanel();
		laSearchName = new JLabel();
		laID = new JLabel();
		pbEntities = new JLabel();
		pbPositions = new JLabel();
		pbContacts = new JLabel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();

		setPreferredSize(new Dimension(950, 433));

		ckISIN.setText("Use ISIN for symbol code");
		ckISIN.setHorizontalAlignment(SwingConstants.RIGHT);
		ckISIN.setMargin(new Insets(2, 0, 2, 2));
		ckISIN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ckISINActionPerformed(evt);
			}
		});

		laListType.setHorizontalAlignment(SwingConstants.RIGHT);
		laListType.setText("List Access:");

		// These label texts are the identifiers the tube passes to buttonSelected, so they must
		// stay equal to DYNAMIC_BTN and FIX_BTN.
		fbListType.setButtonLabels(new String[] { "Dynamic List",
				"Fixed Entity List" });

		laSaveResult.setText("Save Results Grid");

		pbCsvSave.setText(".CSV");
		pbCsvSave.setColor(8);
		pbCsvSave.setFancySize(100);
		pbCsvSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbCsvSaveActionPerformed(evt);
			}
		});

		pbXlsSave.setText(".XLS");
		pbXlsSave.setColor(8);
		pbXlsSave.setFancySize(100);
		pbXlsSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbXlsSaveActionPerformed(evt);
			}
		});

		laListCreatedHeading.setHorizontalAlignment(SwingConstants.RIGHT);
		laListCreatedHeading.setText("List Created:");

		laListUpdatedHeading.setHorizontalAlignment(SwingConstants.RIGHT);
		laListUpdatedHeading.setText("List Updated:");

		laSaveAsSearchList1.setHorizontalAlignment(SwingConstants.RIGHT);
		laSaveAsSearchList1.setText("Save as Search List:");

		pbDelete.setText("Delete List");
		pbDelete.setColor(8);
		pbDelete.setFancySize(100);
		pbDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbDeleteActionPerformed(evt);
			}
		});

		// The data panel sits in the table scroller; only this scroller's vertical bar is visible,
		// while its horizontal bar is hidden in the constructor.
		paTableScroller.setPreferredSize(new Dimension(0, 0));
		paTableScroller.setViewportView(paEntityContactData);

		paHeaderScroller.setBackground(new Color(102, 51, 255));
		paHeaderScroller.setMaximumSize(new Dimension(32767, 22));

		paEntityHeader.setMaximumSize(new Dimension(32767, 22));
		paEntityHeader.setOpaque(false);
		// Null layout, so the header labels keep the exact bounds addColumnHeader gives them.
		paEntityHeader.setLayout(null);
		paHeaderScroller.setViewportView(paEntityHeader);

		// The constructor casts this model back to CRMEntityIDSubTableModel, and the export
		// actions and addResult cast it to GenericTableModel.
		taEntityIDSubTable.setModel(new CRMEntityIDSubTableModel());
		paFixedScroller.setViewportView(taEntityIDSubTable);

		laScrollLeft.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowl.png"))); // NOI18N
		laScrollLeft.setCursor(new Cursor(Cursor.HAND_CURSOR));

		laScrollRight.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowr.png"))); // NOI18N
		laScrollRight.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// A 308-pixel overlay that holds the fixed table's column titles above the 309-pixel fixed
		// scroller.
		paFixedHeader.setMaximumSize(new Dimension(308, 22));
		paFixedHeader.setLayout(null);

		laSearchName.setFont(new Font("Tahoma", Font.BOLD, 11));
		laSearchName.setText("Entity Search Name");
		laSearchName.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		laSearchName.setMaximumSize(new Dimension(240, 22));
		laSearchName.setMinimumSize(new Dimension(240, 22));
		laSearchName.setPreferredSize(new Dimension(240, 22));
		laSearchName.setVerticalTextPosition(SwingConstants.BOTTOM);
		paFixedHeader.add(laSearchName);
		laSearchName.setBounds(0, 0, 240, 22);

		laID.setFont(new Font("Tahoma", Font.BOLD, 11));
		laID.setText("Entity ID");
		laID.setMaximumSize(new Dimension(49, 22));
		laID.setVerticalTextPosition(SwingConstants.BOTTOM);
		paFixedHeader.add(laID);
		laID.setBounds(240, 0, 49, 22);

		pbEntities.setBackground(new Color(166, 231, 252));
		pbEntities.setHorizontalAlignment(SwingConstants.CENTER);
		pbEntities.setText("Entities");
		pbEntities.setBorder(BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		pbEntities.setCursor(new Cursor(Cursor.HAND_CURSOR));
		pbEntities.setOpaque(true);
		pbEntities.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				pbEntitiesMouseClicked(evt);
			}
		});

		pbPositions.setBackground(new Color(168, 240, 185));
		pbPositions.setHorizontalAlignment(SwingConstants.CENTER);
		pbPositions.setText("Positions");
		pbPositions.setBorder(BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		pbPositions.setCursor(new Cursor(Cursor.HAND_CURSOR));
		pbPositions.setOpaque(true);
		pbPositions.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				pbPositionsMouseClicked(evt);
			}
		});

		pbContacts.setBackground(new Color(255, 179, 179));
		pbContacts.setHorizontalAlignment(SwingConstants.CENTER);
		pbContacts.setText("Contacts");
		pbContacts.setBorder(BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		pbContacts.setCursor(new Cursor(Cursor.HAND_CURSOR));
		pbContacts.setOpaque(true);
		pbContacts.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				pbContactsMouseClicked(evt);
			}
		});

		jLabel1.setForeground(new Color(255, 0, 0));
		jLabel1.setText("All save activity is logged for audit purposes");

		jLabel2.setForeground(new Color(255, 0, 0));
		jLabel2.setText("All save activity is logged for audit purposes");

		// Horizontally, the fixed scroller keeps 309 pixels on the left while the header and data
		// scrollers share and stretch over the rest; the controls sit in rows below.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(laListType, GroupLayout.Alignment.LEADING,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(ckISIN, GroupLayout.Alignment.LEADING,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(laSaveAsSearchList1,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(6, 6, 6)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(pbEntities, GroupLayout.PREFERRED_SIZE, 109,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(pbPositions, GroupLayout.PREFERRED_SIZE, 109,
												GroupLayout.PREFERRED_SIZE)
										.addGap(6, 6, 6)
										.addComponent(pbContacts, GroupLayout.PREFERRED_SIZE, 109,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(laScrollLeft)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(laScrollRight)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 330,
												Short.MAX_VALUE)
										.addComponent(pbDelete, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(cbAccessType, GroupLayout.PREFERRED_SIZE, 179,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(fbListType, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup()
														.addComponent(pbXlsSave, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(pbCsvSave, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addComponent(laSaveResult)))
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(jLabel2))))
				.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
						.addGap(75, 75, 75)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(laListCreatedHeading, GroupLayout.PREFERRED_SIZE, 70,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(laListUpdatedHeading, GroupLayout.PREFERRED_SIZE, 70,
										GroupLayout.PREFERRED_SIZE))
						.addGap(6, 6, 6)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(laListCreatedTime, GroupLayout.PREFERRED_SIZE, 205,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(laListUpdatedTime, GroupLayout.PREFERRED_SIZE, 205,
										GroupLayout.PREFERRED_SIZE))
						.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
						.addComponent(paFixedScroller, GroupLayout.PREFERRED_SIZE, 309,
								GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(paTableScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								.addComponent(paHeaderScroller, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addComponent(paFixedHeader, GroupLayout.PREFERRED_SIZE, 308,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 752, Short.MAX_VALUE)))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addGap(369, 369, 369)
								.addComponent(jLabel1)
								.addContainerGap(370, Short.MAX_VALUE))));
		// Vertically, the 22-pixel header sits above the two side-by-side scrollers, which grow
		// with the panel, and the controls follow underneath.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(paHeaderScroller, GroupLayout.PREFERRED_SIZE, 22,
								GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(paFixedScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								.addComponent(paTableScroller, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(layout.createSequentialGroup()
										.addGap(8, 8, 8)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(laListType, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(cbAccessType, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGap(5, 5, 5)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(fbListType, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(laSaveAsSearchList1, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(laListCreatedTime, GroupLayout.PREFERRED_SIZE, 15,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(laListCreatedHeading))
										.addGap(6, 6, 6)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(laListUpdatedHeading, GroupLayout.PREFERRED_SIZE, 16,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(laListUpdatedTime, GroupLayout.PREFERRED_SIZE, 16,
														GroupLayout.PREFERRED_SIZE))
										.addGap(2, 2, 2))
								.addGroup(layout.createSequentialGroup()
										.addGap(6, 6, 6)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(pbContacts, GroupLayout.PREFERRED_SIZE, 21,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(pbPositions, GroupLayout.PREFERRED_SIZE, 21,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(pbEntities, GroupLayout.PREFERRED_SIZE, 21,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(ckISIN, GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE))
												.addComponent(laScrollLeft, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(laScrollRight, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(pbDelete, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGap(24, 24, 24)
										.addComponent(laSaveResult)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(pbCsvSave, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(pbXlsSave, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGap(6, 6, 6)
										.addComponent(jLabel2)
										.addGap(22, 22, 22))))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addComponent(paFixedHeader, GroupLayout.PREFERRED_SIZE, 22,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 463, Short.MAX_VALUE)))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addGap(238, 238, 238)
								.addComponent(jLabel1)
								.addContainerGap(233, Short.MAX_VALUE))));
	}

	private void pbDeleteActionPerformed(ActionEvent evt) {
		deleteList();
	}

	private void pbEntitiesMouseClicked(MouseEvent evt) {
		buttonSelected(ENTITIES_BTN);
	}

	private void pbPositionsMouseClicked(MouseEvent evt) {
		buttonSelected(POSITIONS_BTN);
	}

	private void pbContactsMouseClicked(MouseEvent evt) {
		buttonSelected(CONTACTS_BTN);
	}

	private void ckISINActionPerformed(ActionEvent evt) {
		paEntityContactData.setAssetShowIsins(ckISIN.isSelected());
	}

	/**
	 * Exports the rows held by the fixed table's model, which is the same list addResult gave to
	 * the data panel.
	 */
	private void pbCsvSaveActionPerformed(ActionEvent evt) {
		List<CrmEntitySearchResultBean> data = ((GenericTableModel) taEntityIDSubTable
				.getModel()).getInstances();
		// Null when the panel is not inside a JDialog; the value is only used as the owner of the
		// messages and the save step.
		JDialog ancestor = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
		// With no rows, the user is told there is nothing to export and no file is made.
		if (data == null || data.size() == 0) {
			CRMControl.getCRMFrame().handleMessageNew("There are no results to export.", "", ancestor);
		} else {
			try {
				// Builds a comma-separated CSV file, using ISIN codes for symbols when the
				// checkbox is ticked, then lets processSaveFile finish the save; any exception is
				// logged and shown instead of being thrown.
				CrmEntityContactExporter exporter = new CrmEntityContactExporter();
				File file = exporter.generateExportFile(CrmEntityContactExporter.FileType.CSV,
						CrmEntityContactExporter.FileVersion.v001, ",", data, null, ckISIN.isSelected());
				exporter.processSaveFile(request, file, ancestor, "CSV");
				logger.info(file.getAbsolutePath());
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getM2UserInterface().handleMessageNew("An error occurred during the file generation", e.getMessage(), ancestor);
			}
		}
	}

	/**
	 * Same steps as the CSV export, producing an XLS file.
	 */
	private void pbXlsSaveActionPerformed(ActionEvent evt) {
		List<CrmEntitySearchResultBean> data = ((GenericTableModel) taEntityIDSubTable
				.getModel()).getInstances();
		JDialog ancestor = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
		if (data == null || data.size() == 0) {
			CRMControl.getCRMFrame().handleMessageNew("There are no results to export.", "", ancestor);
		} else {
			try {

				CrmEntityContactExporter exporter = new CrmEntityContactExporter();
				File file = new CrmEntityContactExporter()
				.generateExportFile(CrmEntityContactExporter.FileType.XLS,
						CrmEntityContactExporter.FileVersion.v001, ",", data, null, ckISIN.isSelected());
				exporter.processSaveFile(request, file, ancestor, "XLS");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getM2UserInterface().handleMessageNew("An error occurred during the file generation", e.getMessage(), ancestor);
			}
		}
	}

	/**
	 * add new entity/contact result
	 */
	public void addResult(List<CrmEntitySearchResultBean> resultList,
			boolean hasEntityTags, boolean hasContactTags) {
		// A null list leaves the current data in place but still rebuilds the header labels below.
		if (resultList != null) {
			paEntityContactData.setData(resultList, hasEntityTags, hasContactTags);
			((GenericTableModel) taEntityIDSubTable.getModel())
			.setData(resultList);
			// Passes the fixed table's preferred size to the data panel after both sides have been
			// loaded with the same list.
			paEntityContactData.normaliseTableHeights(taEntityIDSubTable
					.getPreferredSize());
		}

		setColumnHeaderLabelsForSubTables();
	}

	public void setListCreatedLA(String listCreated) {
		laListCreatedTime.setText(listCreated);
	}

	public void setListUpdatedLA(String listUpdated) {
		laListUpdatedTime.setText(listUpdated);
	}

	public void displayMessage(String errMsg) {
		JOptionPane.showMessageDialog(this, errMsg);
	}

	public AdvisorLiterals.SearchStatus getStatus() {
		return AdvisorLiterals.SearchStatus.Dynamic;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * to delete the whole list
	 */
	public void deleteList() {
		// The option index comes from the two buttons: 0 is "Cancel Delete" and 1 is "Yes Delete".
		int result = CRMControl.getCRMFrame().showCustomOptionDialog(this,
				"Are you sure you want to delete this search result?",
				"Cancel Close", new Object[] { "Cancel Delete", "Yes Delete" });
		// Cancel (0) and -1, the value when the dialog is closed without a choice, both leave the
		// list as it is; any other result goes on to the presenter.
		if (result == 0 || result == -1) {
			return;
		}
		searchResultPresenter.deleteList();
	}

	public void setAccessType(
			AdvisorLiterals.SearchCriteriaPermission accessType) {
		if (accessType != null) {
			cbAccessType.setSelectedItem(accessType);
		}
	}

	/**
	 * @return search access permission. See SearchCriteriaPermission enum.
	 */
	public long getAccessType() {
		// Returns the numeric value of the selected SearchCriteriaPermission; this relies on an
		// item being selected.
		return ((AdvisorLiterals.SearchCriteriaPermission) cbAccessType
				.getSelectedItem()).value();
	}

	public void setStatus(AdvisorLiterals.SearchStatus status) {
		if (status.equals(AdvisorLiterals.SearchStatus.Dynamic)) {
		}
	}

	public void setModified(boolean bModified) {
		// When the manager already holds the requested state, it is not set again and
		// modificationStateChanged is called directly; otherwise the new state goes to the
		// manager.
		if (moModificationMgr.isModified() == bModified) {
			modificationStateChanged(bModified);
		} else {
			moModificationMgr.setModified(bModified);
		}
	}

	public void modificationStateChanged(boolean bModified) {
	}

	/**
	 * Handles both the tube's list-type buttons and the three section labels; section jumps set
	 * targetX and start the scroll thread in the direction needed to reach it.
	 */
	public void buttonSelected(String sIdentifier) {
		if (sIdentifier.equals(DYNAMIC_BTN)) {
			createDynamicDialog();
		} else if (sIdentifier.equals(FIX_BTN)) {
			// container is assigned in init, so this branch needs init to have run.
			container.showFixList();
		} else if (sIdentifier.equals(ENTITIES_BTN)) {
			// Entities jumps back to x 0 and does nothing when the view is already at the left
			// edge.
			Rectangle bodyRect = paEntityContactData.getVisibleRect();
			if (bodyRect.x > 0) {
				targetX = 0;
				initThreadLeft();
			}
		} else if (sIdentifier.equals(POSITIONS_BTN)) {
			Rectangle bodyRect = paEntityContactData.getVisibleRect();
			// Positions begins after the 570-pixel entity columns and the entity tag column; for
			// example, with a tag width of 100, targetX is 668.
			targetX = 570 + paEntityContactData.getEntityTagColumnWidth() - 2;
			// Equal offsets start no thread, so targetX keeps its value until the next jump.
			if (bodyRect.x > targetX) {
				initThreadLeft();
			} else if (bodyRect.x < targetX) {
				initThreadRight();
			}
		} else if (sIdentifier.equals(CONTACTS_BTN)) {
			Rectangle bodyRect = paEntityContactData.getVisibleRect();
			// Contacts also skips the 760-pixel account section; with a tag width of 100, targetX
			// is 570 + 100 + 760 - 2 = 1428.
			targetX = 570 + paEntityContactData.getEntityTagColumnWidth() + 760 - 2;
			if (bodyRect.x > targetX) {
				initThreadLeft();
			} else if (bodyRect.x < targetX) {
				initThreadRight();
			}
		}
	}

	public void close() {
		container.close();
	}

	/**
	 * Only stored; it reaches the pop-up the next time createDynamicDialog builds one.
	 */
	public void setSaveEnabled(boolean enable) {
		this.saveEnabled = enable;
	}

	public void setDeleteEnabled(boolean enable) {
		pbDelete.setEnabled(enable);
	}

	public void selectResult(CrmEntitySearchResultBean newResult) {

	}

	/**
	 * Opens the name-and-notes pop-up unless one is already open, filling it from the stored name,
	 * notes and flags.
	 */
	private void createDynamicDialog() {
		if (dynamicDialog == null) {

			paDynamic = new ClientSearchDynamicPopUpPanel();
			paDynamic.setSaveEnabled(saveEnabled);
			paDynamic.highlightField(highLight);
			paDynamic.setListname(searchName);
			paDynamic.setNotes(notes);
			paDynamic.setPanelListener(this);

			// Places the pop-up relative to the root pane, lined up with the access combo box and
			// raised by the panel height plus 40 so it sits above it.
			int xpos = cbAccessType.getLocationOnScreen().x
					- this.getRootPane().getLocationOnScreen().x;
			int ypos = cbAccessType.getLocationOnScreen().y
					- this.getRootPane().getLocationOnScreen().y
					- (paDynamic.getPreferredSize().height + 40);
			// The 40 extra pixels of height match the offset used for ypos.
			dynamicDialog = new WizardPanel(paDynamic, Color.WHITE, xpos, ypos,
					paDynamic.getPreferredSize().width,
					paDynamic.getPreferredSize().height + 40);
			dynamicDialog.setArcWidth(0);
			dynamicDialog.start(fbListType);
		}
	}

	/**
	 * Closes the pop-up without saving and clears both references, so the next Dynamic List click
	 * builds a new one.
	 */
	public void notifyPanelClosed() {
		if (dynamicDialog != null) {
			dynamicDialog.stop(null);
			paDynamic.setVisible(false);
			dynamicDialog = null;
			paDynamic = null;
		}
	}

	/**
	 * Called when the pop-up returns values; it is ignored if no pop-up is open.
	 */
	public void notifyPanelClosedWithObjectsAdded(List objects) {
		if (dynamicDialog != null) {
			// The list must hold exactly two entries, name then notes; otherwise an error is shown
			// and the pop-up stays open.
			if (objects == null || objects.size() != 2) {
				displayMessage("Error in saving search name and notes");
				return;
			}

			// Both entries are cast to String, so any other type throws here.
			searchName = (String) objects.get(0);
			notes = (String) objects.get(1);

			// The new name and notes are stored before saveResult is called, then the pop-up is
			// closed and dropped like in notifyPanelClosed.
			searchResultPresenter.saveResult();
			dynamicDialog.stop(null);
			paDynamic.setVisible(false);
			dynamicDialog = null;
			paDynamic = null;
		}
	}

	public void setEditEnabled(boolean enable) {

	}

	public void setTotalEntitiesCount(int size) {
	}


	/**
	 * Always the UID of the user currently logged in to the data source.
	 */
	public long getControlledByUid() {
		return CRMControl.getDataSource().getUser().getUIDAsLong();
	}

	public void setControlledBy(long controlledByUid) {
	}

	/**
	 * Backs the fixed left table with two columns, search name and ID, each read from the client
	 * proxy of the row's owner.
	 */
	private class CRMEntityIDSubTableModel extends GenericTableModel<CrmEntitySearchResultBean> {

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return "Entity Search Name";
			case 1:
				return "Entity ID";
			default:
				return "";
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			CrmEntitySearchResultBean bean = getInstance(rowIndex);
			// The owner id is turned into a string and looked up again for every cell that is
			// read, including on each repaint.
			ClientProxy client = ClientProxyImpl.getByCRMUID((bean.getOwnerId() + ""));
			switch (columnIndex) {
			case 0:
				return client.getSearchName();
			case 1:
				return client.getClientID();
			default:
				return "";
			}
		}
	}

	/**
	 * Set by the right arrow's mouse listener and read by the right scroll thread to decide
	 * whether to keep stepping.
	 */
	private boolean mouseRight = false;
	private boolean isRunningRight = false;

	/**
	 * Synchronized test-and-set: the first caller marks the right thread as running and gets true,
	 * later callers get false until the thread clears the flag at the end of run.
	 */
	private synchronized boolean checkAndMarkRight() {
		if (isRunningRight) {
			return false;
		} else {
			isRunningRight = true;
			return true;
		}
	}

	/**
	 * Starts at most one right scroll thread at a time; it moves scrollSpeed pixels every 20 ms
	 * while the arrow is held or the view is still left of targetX.
	 */
	private void initThreadRight() {
		if (checkAndMarkRight()) {
			new Thread() {
				public void run() {
					// With the arrow released and targetX at the -100 sentinel, the condition is
					// false after the first pass, so a plain click gives exactly one step.
					do {
						ClientSearchResultPanel.this.scrollRight(scrollSpeed);
						try {
							Thread.currentThread().sleep(20);
						} catch (Exception e) {
						}
					} while (mouseRight
							|| paEntityContactData.getVisibleRect().x < targetX);

					// After a jump, 45-pixel steps usually overshoot, so the view and header are
					// moved to targetX exactly; for example, from 0 toward 668 the loop stops at
					// 675 and is then set to 668.
					if (targetX > 0) {

						Rectangle rect = paEntityContactData.getVisibleRect();
						if (rect.x != targetX) {
							paEntityContactData.scrollRectToVisible(new Rectangle(targetX,
									rect.y, rect.width, rect.height));
							Rectangle hdrRect = paEntityHeader.getVisibleRect();
							hdrRect = new Rectangle(targetX, hdrRect.y, hdrRect.width,
									hdrRect.height);
							paEntityHeader.scrollRectToVisible(hdrRect);
						}
						// Resets to the sentinel so later arrow scrolling is not pulled back to an
						// old jump target.
						targetX = -100;
					}
					// Clearing the flag lets the next press or jump start a new right thread.
					isRunningRight = false;
				}
			}.start();
		}
	}

	/**
	 * Set by the left arrow's mouse listener; the left thread keeps stepping while it is true.
	 */
	private boolean mouseLeft = false;
	private boolean isRunningLeft = false;

	/**
	 * A negative value means no jump is in progress; buttonSelected sets a section offset of 0 or
	 * more, and the threads reset it to -100 when they finish.
	 */
	private int targetX = -100;
	/**
	 * Pixels moved per step; with a 20 ms pause that is about 45 pixels per step, up to 50 steps a
	 * second.
	 */
	private int scrollSpeed = 45;

	/**
	 * Left-side counterpart of checkAndMarkRight, using its own flag, so a left and a right thread
	 * can exist at the same time.
	 */
	private synchronized boolean checkAndMarkLeft() {
		if (isRunningLeft) {
			return false;
		} else {
			isRunningLeft = true;
			return true;
		}
	}

	/**
	 * Starts at most one left scroll thread, stepping left while the arrow is held or a jump
	 * target of 0 or more still lies to the left.
	 */
	private void initThreadLeft() {
		if (checkAndMarkLeft()) {
			new Thread() {
				public void run() {

					// Being a do-while, every start makes at least one step, which is what moves
					// the view on a single click.
					do {
						ClientSearchResultPanel.this.scrollLeft(scrollSpeed);
						try {
							Thread.currentThread().sleep(20);
						} catch (Exception e) {
						}
					} while (mouseLeft
							|| (targetX >= 0 && paEntityContactData.getVisibleRect().x > targetX));

					// After a button jump, snap exactly onto targetX, because the 45-pixel steps
					// usually overshoot it. A target of 0 (Entities) is already reached, since
					// scrollLeft stops at 0, so only the reset to the -100 sentinel applies.
					if (targetX >= 0) {

						Rectangle rect = paEntityContactData.getVisibleRect();
						if (rect.x != targetX) {
							paEntityContactData.scrollRectToVisible(new Rectangle(targetX, rect.y,
									rect.width, rect.height));
							Rectangle hdrRect = paEntityHeader.getVisibleRect();
							hdrRect = new Rectangle(targetX, hdrRect.y, hdrRect.width,
									hdrRect.height);
							paEntityHeader.scrollRectToVisible(hdrRect);
						}
						targetX = -100;
					}
					// The flag is cleared only after any snap, so a new left thread cannot start
					// while this one is still moving the view.
					isRunningLeft = false;
				}
			}.start();
		}
	}

	/**
	 * Moves the data panel and its header left by up to amount pixels, stopping at 0; for example,
	 * at x 30 with amount 45 the new x is 0.
	 */
	public void scrollLeft(int amount) {
		Rectangle rect = paEntityContactData.getVisibleRect();
		int newX = rect.x;
		// At x 0 the rectangle is passed unchanged, so nothing moves.
		if (rect.x > 0) {
			newX -= Math.min(amount, rect.x);
		}
		paEntityContactData.scrollRectToVisible(new Rectangle(newX, rect.y, rect.width, rect.height));
		// The header gets the same x as the data panel, which keeps each header label over its
		// column because both use the same column widths.
		Rectangle hdrRect = paEntityHeader.getVisibleRect();
		hdrRect = new Rectangle(newX, hdrRect.y, hdrRect.width, hdrRect.height);
		paEntityHeader.scrollRectToVisible(hdrRect);
	}

	/**
	 * Moves right by up to amount pixels without going past the panel's preferred width; for
	 * example, with a width of 5000, x 4200 and a view 760 wide, only 40 pixels remain, so the new
	 * x is 4240.
	 */
	public void scrollRight(int amount) {
		Rectangle rect = paEntityContactData.getVisibleRect();
		int maxX = paEntityContactData.getPreferredSize().width;
		int newX = rect.x;
		// Once the right edge of the view reaches the preferred width, the step is 0 and the view
		// stays where it is.
		if (rect.x + rect.width < maxX) {
			newX += Math.min(amount, maxX - (rect.x + rect.width));
		}
		paEntityContactData.scrollRectToVisible(new Rectangle(newX, rect.y, rect.width, rect.height));
		Rectangle hdrRect = paEntityHeader.getVisibleRect();
		hdrRect = new Rectangle(newX, hdrRect.y, hdrRect.width, hdrRect.height);
		paEntityHeader.scrollRectToVisible(hdrRect);
	}

	// Variables declaration - do not modify
	private ButtonGroup bgListType;
	private M2ComboBox cbAccessType;
	private JCheckBox ckISIN;
	private FancyButtonTube fbListType;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel laID;
	private JLabel laListCreatedHeading;
	private JLabel laListCreatedTime;
	private JLabel laListType;
	private JLabel laListUpdatedHeading;
	private JLabel laListUpdatedTime;
	private JLabel laSaveAsSearchList1;
	private JLabel laSaveResult;
	private JLabel laScrollLeft;
	private JLabel laScrollRight;
	private JLabel laSearchName;
	private EntityContactTablePanel paEntityContactData;
	private JPanel paEntityHeader;
	private JPanel paFixedHeader;
	private JScrollPane paFixedScroller;
	private JScrollPane paHeaderScroller;
	private JScrollPane paTableScroller;
	private JLabel pbContacts;
	private FancyButton pbCsvSave;
	private FancyButton pbDelete;
	private JLabel pbEntities;
	private JLabel pbPositions;
	private FancyButton pbXlsSave;
	private JTable taEntityIDSubTable;
	// End of variables declaration

	/**
	 * Sets the highlight for the field
	 * @param highlight
	 */
	public void highLightField(boolean highlight){
		// Only stored; it is applied by createDynamicDialog when the next pop-up is built.
		this.highLight = highlight;
	}
}
