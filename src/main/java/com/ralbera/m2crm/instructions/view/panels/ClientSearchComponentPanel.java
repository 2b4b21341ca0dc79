/*
 * Lets the user pick an active client either by client ID or by search name, using two editable
 * combos that are filled from the same filtered client list. For master-company users, a company
 * combo narrows that list. Each combo item wraps the client's CRM UID, and two UID-to-wrapper maps
 * let a choice in one combo move the other combo to the same client. When an edit finishes (Enter,
 * focus loss, or a click on the search-name combo), the client proxy is looked up by UID, the
 * read-only name field is filled, and a ClientSelectedEvent is sent through the presenter's
 * instructions controller. The constructor builds the layout and the company list, but init() must
 * be called afterwards to attach the edit-field listeners and fill the client combos; until it has
 * run, the edit-finished handlers do nothing.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.view.ClientSearchView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * Implements InstructionComponentPanel so that it can pass itself as the source of
 * notifyInstructionEvent. Implements ModificationListener so that modifyMgr can report edits to
 * it.
 */
public class ClientSearchComponentPanel extends JPanel implements
		InstructionComponentPanel, ModificationListener {

	private static final Logger logger = Logger
			.getLogger(ClientSearchComponentPanel.class);

	/**
	 * Re-entry guard for selectClientProxy: it is true only while a selection event is being sent,
	 * so a nested selection triggered by that event is logged and dropped.
	 */
	private boolean isClientLoading = false;

	private ClientSearchView parentView;

	/**
	 * Widgets must exist before fillCompanyCombo shows or hides them. Our Ref stays hidden until
	 * setOurRef is called.
	 */
	public ClientSearchComponentPanel(ClientSearchView parentView) {
		initComponents();
		this.laOurRef.setVisible(false);
		this.edOurRef.setVisible(false);

		// set up company combo
		fillCompanyCombo();

		this.parentView = parentView;
		// modifyMgr is already non-null here even though it is declared below, because field
		// initializers run before the constructor body. Only the two client combos and the name
		// field are registered as sources; cbCompany and edOurRef are not.
		modifyMgr.addListener(this);
		modifyMgr.addSource(cbClientId);
		modifyMgr.addSource(cbSearchName);
		modifyMgr.addSource(edClientName);

	}

	private ModificationMgr modifyMgr = new ModificationMgr();
	private M2ComboBox cbClientId;
	private M2ComboBox cbCompany;
	private M2ComboBox cbSearchName;

	private JTextField edClientName;
	private JTextField edOurRef;
	private JLabel laClientId;
	private JLabel laClientName;
	private JLabel laCompany;
	private JLabel laOurRef;
	private JLabel laProgress;
	private JLabel laSearchName;
	private JPanel paClientSearch;

	/**
	 * Looked up through parentView on every call, so it works only after the constructor has
	 * stored parentView.
	 */
	private ClientSearchPresenter getPresenter() {
		return parentView.getPresenter();
	}

	private void initComponents() {

		paClientSearch = new JPanel();
		laClientId = new JLabel();
		laSearchName = new JLabel();
		laClientName = new JLabel();
		edClientName = new JTextField();
		laProgress = new JLabel();
		cbClientId = new M2ComboBox();
		cbSearchName = new M2ComboBox();
		cbCompany = new M2ComboBox();
		laCompany = new JLabel();
		laOurRef = new JLabel();
		edOurRef = new JTextField();

		// The inner panel is white, while the outer panel keeps its default background.
		paClientSearch.setBackground(new Color(255, 255, 255));

		laClientId.setText("Client ID");

		laSearchName.setText("Search Name");

		laClientName.setText("Client");

		edClientName.setEditable(false);
		edClientName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				edClientNameActionPerformed(evt);
			}
		});

		laProgress.setText("  ");

		cbClientId.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent evt) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
				cbClientIdPopupMenuWillBecomeVisible(evt);
			}
		});
		cbClientId.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbClientIdActionPerformed(evt);
			}
		});
		cbClientId.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				cbClientIdKeyPressed(evt);
			}

			@Override
			public void keyTyped(KeyEvent evt) {
				cbClientIdKeyTyped(evt);
			}
		});

		cbSearchName.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent evt) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
				cbSearchNamePopupMenuWillBecomeVisible(evt);
			}
		});
		cbSearchName.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				cbSearchNameFocusLost(evt);
			}
		});
		cbSearchName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				cbSearchNameKeyPressed(evt);
			}

			@Override
			public void keyTyped(KeyEvent evt) {
				cbSearchNameKeyTyped(evt);
			}
		});

		cbCompany.setPreferredSize(new Dimension(159, 20));
		cbCompany.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbCompanyActionPerformed(evt);
			}
		});

		laCompany.setText("Company");

		laOurRef.setHorizontalAlignment(SwingConstants.RIGHT);
		laOurRef.setText("Our Ref");

		edOurRef.setEditable(false);
		edOurRef.setBackground(new Color(255, 255, 255));
		edOurRef.setText(" ");

		// Horizontally, the company and client-name labels form a left column and the input fields
		// a right column. The ID combo (159 wide) sits beside the search-name combo (173), and the
		// name field spans 338; the narrow progress label sits at the far right.
		GroupLayout paClientSearchLayout = new GroupLayout(paClientSearch);
		paClientSearch.setLayout(paClientSearchLayout);
		paClientSearchLayout
				.setHorizontalGroup(paClientSearchLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								paClientSearchLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												paClientSearchLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																laClientName,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																laCompany,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												paClientSearchLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																edClientName,
																GroupLayout.PREFERRED_SIZE,
																338,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																paClientSearchLayout
																		.createSequentialGroup()
																		.addComponent(
																				cbClientId,
																				GroupLayout.PREFERRED_SIZE,
																				159,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				cbSearchName,
																				GroupLayout.PREFERRED_SIZE,
																				173,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																paClientSearchLayout
																		.createSequentialGroup()
																		.addGroup(
																				paClientSearchLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING,
																								false)
																						.addComponent(
																								laClientId,
																								GroupLayout.PREFERRED_SIZE,
																								123,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								cbCompany,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addGap(
																				6,
																				6,
																				6)
																		.addGroup(
																				paClientSearchLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								paClientSearchLayout
																										.createSequentialGroup()
																										.addComponent(
																												laOurRef,
																												GroupLayout.PREFERRED_SIZE,
																												78,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												edOurRef))
																						.addComponent(
																								laSearchName,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE))))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(laProgress,
												GroupLayout.PREFERRED_SIZE, 15,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		// Vertical rows, top to bottom: company with Our Ref, the ID and search-name labels, their
		// combos, then the client name. The progress label is pushed to the bottom by a
		// stretchable gap.
		paClientSearchLayout
				.setVerticalGroup(paClientSearchLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								paClientSearchLayout
										.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(laProgress))
						.addGroup(
								paClientSearchLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												paClientSearchLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																paClientSearchLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				edOurRef,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				laOurRef))
														.addGroup(
																paClientSearchLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				cbCompany,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				laCompany)))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												paClientSearchLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																laSearchName,
																GroupLayout.PREFERRED_SIZE,
																14,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																laClientId))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												paClientSearchLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																cbClientId,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																cbSearchName,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												paClientSearchLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																edClientName,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																laClientName))
										.addContainerGap()));

		// Keeps the inner panel at its preferred size, pinned to the top; any extra height goes to
		// the gap below it.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(paClientSearch,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(paClientSearch,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
	}

	private void edClientNameActionPerformed(ActionEvent evt) {
	}

	private void cbClientIdActionPerformed(ActionEvent evt) {
	}

	/**
	 * Reaches into the combo's popup through the UI's first accessible child and takes that
	 * popup's first component. If it is a scroll pane, the vertical scroll bar's preferred height
	 * is set to 100 while its preferred width is kept.
	 */
	private void cbClientIdPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
		Object popup = cbClientId.getUI().getAccessibleChild(cbClientId, 0);
		Component c = ((Container) popup).getComponent(0);
		if (c instanceof JScrollPane) {
			JScrollPane spane = (JScrollPane) c;
			JScrollBar scrollBar = spane.getVerticalScrollBar();
			Dimension scrollBarDim = new Dimension(scrollBar
					.getPreferredSize().width, 100);
			scrollBar.setPreferredSize(scrollBarDim);
		}
	}

	/**
	 * Same popup scroll-bar sizing as for the client ID combo, applied to the search-name combo.
	 */
	private void cbSearchNamePopupMenuWillBecomeVisible(PopupMenuEvent evt) {
		Object popup = cbSearchName.getUI()
				.getAccessibleChild(cbSearchName, 0);
		Component c = ((Container) popup).getComponent(0);
		if (c instanceof JScrollPane) {
			JScrollPane spane = (JScrollPane) c;
			JScrollBar scrollBar = spane.getVerticalScrollBar();
			Dimension scrollBarDim = new Dimension(scrollBar
					.getPreferredSize().width, 100);
			scrollBar.setPreferredSize(scrollBarDim);
		}
	}

	private void cbSearchNameKeyTyped(KeyEvent evt) {
	}

	private void cbClientIdKeyTyped(KeyEvent evt) {
	}

	private void cbSearchNameKeyPressed(KeyEvent evt) {
		// call edit finished on enter
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			searchNameEditFinished();
		}
	}

	private void cbClientIdKeyPressed(KeyEvent evt) {
		// call edit finished on enter
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			clientIdEditFinished();
		}
	}

	private void cbSearchNameFocusLost(FocusEvent evt) {

	}

	/**
	 * A company change rebuilds both combos and both UID maps from the newly filtered list, then
	 * clears the name field and the search-name selection. Here the search-name combo is filled in
	 * client-ID order, because this path does not re-sort by search name the way init() does.
	 */
	private void cbCompanyActionPerformed(ActionEvent evt) {
		List<ClientProxy> clients = getClients();
		fillClientIds(clients);
		fillClientSearchNameCombo(clients);
		edClientName.setText("");
		cbSearchName.setSelectedItem(null);
		cbSearchName.setSelectedItem(null);
	}

	/**
	 * Set only at the end of init(), inside a finally block, so it becomes true even if filling
	 * the combos throws.
	 */
	private boolean initialised = false;

	public JTextField getClientIdTextField() {
		return cbClientId.getEditField();
	}

	public JTextField getClientNameTextField() {
		return cbSearchName.getEditField();
	}

	/**
	 * The only place that reveals the Our Ref label and field.
	 */
	public void setOurRef(String ourRef) {
		this.laOurRef.setVisible(true);
		this.edOurRef.setVisible(true);
		this.edOurRef.setText(ourRef);
	}

	/**
	 * Carries the CRM UID parsed as a long, plus display text captured at fill time. It has no
	 * equals override, so selecting an item programmatically needs the very instance held in the
	 * combo; the UID maps below store those instances.
	 */
	private class ComboItemWrapper {
		final String value;

		final long uid;

		ComboItemWrapper(long uid, String value) {
			this.uid = uid;
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * Does nothing before init(). The selected item is a wrapper only when a list entry was
	 * chosen; free text typed into the editor is not one, so it is ignored.
	 */
	private void clientIdEditFinished() {
		if (initialised) {
			// User can trigger edit finished without having selected
			// a client. Check instance of selected item
			if (cbClientId.getSelectedItem() instanceof ComboItemWrapper) {

				long uid = ((ComboItemWrapper) cbClientId.getSelectedItem()).uid;
				// Concatenating with "" turns the long back into the string CRM UID that the
				// lookup expects.
				ClientProxy client = ClientProxyImpl.getByCRMUID(uid + "");
				if (client != null) {
					// move to the corresponding client name
					cbSearchName.setSelectedItem(searchNameWrapperIndex
							.get(uid));
					selectClientProxy(client);
				}
			}
		}
	}

	/**
	 * Mirror of clientIdEditFinished, going from the search-name combo to the client ID combo.
	 */
	private void searchNameEditFinished() {
		if (initialised) {
			// User can trigger edit finished without having selected
			// a client. Check instance of selected item
			if (cbSearchName.getSelectedItem() instanceof ComboItemWrapper) {

				long uid = ((ComboItemWrapper) cbSearchName.getSelectedItem()).uid;
				ClientProxy client = ClientProxyImpl.getByCRMUID(uid + "");
				if (client != null) {
					// move to the corresponding client id
					cbClientId
							.setSelectedItem(clientIdWrapperIndex.get(uid));
					selectClientProxy(client);
				}
			}
		}
	}

	/**
	 * UID to the wrapper instance currently in the client ID combo. It is cleared and refilled
	 * with that combo; for a duplicated UID, the last wrapper wins.
	 */
	private final Map<Long, ComboItemWrapper> clientIdWrapperIndex = new HashMap<Long, ComboItemWrapper>();

	/**
	 * UID to the wrapper instance currently in the search-name combo, maintained the same way as
	 * clientIdWrapperIndex.
	 */
	private final Map<Long, ComboItemWrapper> searchNameWrapperIndex = new HashMap<Long, ComboItemWrapper>();

	/**
	 * Listeners go on the combos' edit fields as well, so Enter or focus loss in the text editor
	 * also finishes the edit. Several of these can fire for one user action, but once a client is
	 * chosen the later calls find the same selection.
	 */
	public void init() {
		// add focus listener as well as define need action (ENTER)
		// to call edit finished
		cbClientId.getEditField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				clientIdEditFinished();
			}
		});

		// A click on the search-name combo itself also counts as finishing the edit there.
		this.cbSearchName.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				searchNameEditFinished();
			}
		});

		cbSearchName.getEditField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				searchNameEditFinished();
			}
		});

		cbSearchName.getEditField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					searchNameEditFinished();
				}
			}
		});

		cbClientId.getEditField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					clientIdEditFinished();
				}
			}
		});

		// getClients returns the list already sorted by client ID, and fillClientIds reads it in
		// that order. The same list is then re-sorted in place by lowercase search name before the
		// second combo is filled, so each combo gets its own order.
		try {
			List<ClientProxy> clients = getClients();
			fillClientIds(clients);

			// SORT BY SEARCH NAME
			Collections.sort(clients, new Comparator<ClientProxy>() {
				public int compare(ClientProxy o1, ClientProxy o2) {
					return o1.getSearchNameLowerCase().compareTo(
							o2.getSearchNameLowerCase());
				}
			});

			fillClientSearchNameCombo(clients);
		} finally {
			initialised = true;
		}
	}

	/**
	 * Clears the combo and its UID map, then adds one wrapper per client in list order. A CRM UID
	 * that is not a decimal number makes Long.parseLong throw NumberFormatException partway
	 * through the fill.
	 */
	public void fillClientSearchNameCombo(List<ClientProxy> clients)
			throws NumberFormatException {
		cbSearchName.removeAllItems();
		searchNameWrapperIndex.clear();
		for (ClientProxy proxy : clients) {
			ComboItemWrapper wrapper = new ComboItemWrapper(Long
					.parseLong(proxy.getCRMUID()), proxy.getSearchName());
			searchNameWrapperIndex.put(wrapper.uid, wrapper);
			cbSearchName.addItem(wrapper);
		}
		// The renderer looks the client up again by UID each time a cell is drawn, so the list
		// shows the proxy's current search name rather than the text stored in the wrapper. A UID
		// with no proxy would make client null here.
		DefaultListCellRenderer searchNameRenderer = new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				if (value != null) {
					long uid = ((ComboItemWrapper) value).uid;
					ClientProxy client = ClientProxyImpl.getByCRMUID(uid + "");
					setText(client.getSearchName());
				}
				return this;
			}
		};
		cbSearchName.setRenderer(searchNameRenderer);
		// Leaves nothing selected after a refill, so the user must choose again.
		cbSearchName.setSelectedIndex(-1);
	}

	/**
	 * In the master-company layout, index 0 is the "All Companies" string and later entries are
	 * Company objects. For other users the combo is empty, so the index is -1, which also means
	 * all clients.
	 */
	public List<ClientProxy> getClients() {
		List<ClientProxy> clients = null;
		if (cbCompany.getSelectedIndex() > 0) {
			clients = getClients(((Company) cbCompany.getSelectedItem())
					.getUIDAsLong());
		} else {
			// A company ID of 0 disables the company filter in getClients(long).
			clients = getClients(0); // ALL CLIENTS
		}
		return clients;
	}

	/**
	 * Works on a copy of the proxy instances, so removals here do not touch the shared list.
	 */
	public List<ClientProxy> getClients(long companyId) {
		List<ClientProxy> clients = new ArrayList<ClientProxy>(
				ClientProxyImpl.getInstances());

		// Iterating backwards means remove(i) only shifts elements that have already been checked.
		for (int i = clients.size() - 1; i >= 0; i--) {
			ClientProxy client = clients.get(i);
			// Keeps only clients with a non-zero UID, that are not family groups, that have a
			// client ID, and whose status is 1. When companyId is positive, the client must also
			// belong to that company.
			if (client.getUIDAsLong() == 0 || client.isFamilyGroup()
					|| client.getClientID() == null
					|| client.getStatus() != 1
					|| ((companyId > 0) && (client.getCompanyId() != companyId))) {
				clients.remove(i);
			}
		}
		// SORT BY CLIENT ID
		Collections.sort(clients, new Comparator<ClientProxy>() {
			public int compare(ClientProxy o1, ClientProxy o2) {
				return o1.getClientID().compareTo(o2.getClientID());
			}
		});
		return clients;
	}

	/**
	 * Same rebuild pattern as fillClientSearchNameCombo, with the display text built by
	 * getClientIdText.
	 */
	public void fillClientIds(List<ClientProxy> clients)
			throws NumberFormatException {
		cbClientId.removeAllItems();
		clientIdWrapperIndex.clear();

		for (ClientProxy proxy : clients) {
			ComboItemWrapper wrapper = new ComboItemWrapper(Long
					.parseLong(proxy.getCRMUID()), getClientIdText(proxy));
			clientIdWrapperIndex.put(wrapper.uid, wrapper);
			cbClientId.addItem(wrapper);
		}
		DefaultListCellRenderer clientIdRenderer = new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				if (value != null) {
					long uid = ((ComboItemWrapper) value).uid;
					ClientProxy client = ClientProxyImpl.getByCRMUID(uid + "");
					String comboText = getClientIdText(client);
					setText(comboText);
				}
				return this;
			}
		};
		cbClientId.setRenderer(clientIdRenderer);
		cbClientId.setSelectedIndex(-1);
	}

	/**
	 * Appends the company name only for a master-company user while "All Companies" (index 0) is
	 * selected, so clients from different companies can be told apart. For example, ID "A1" in
	 * company "X" becomes "A1 [X]".
	 */
	public String getClientIdText(ClientProxy client) {
		String comboText = client.getClientID();
		if (CRMControl.getDataSource().getUser().isMasterCompany()
				&& (cbCompany != null)
				&& (cbCompany.getSelectedIndex() == 0)) {
			String companyName = CompanyImpl.getById(client.getCompanyId())
					.getName();
			comboText += " [" + companyName + "]";
		}
		return comboText;
	}

	/**
	 * Returns null when no list entry is selected. Otherwise it looks up the current client ID
	 * through the selected wrapper's uid.
	 */
	public String getClientId() {
		// Text typed into the editor that does not match a list entry is not a wrapper, so it also
		// yields null.
		if (!(cbClientId.getSelectedItem() instanceof ComboItemWrapper)) {
			return null;
		}
		long uid = ((ComboItemWrapper) cbClientId.getSelectedItem()).uid;
		return ClientProxyImpl.getByCRMUID(uid + "").getClientID();
	}

	/**
	 * Reads only the client ID combo; the search-name combo is not consulted.
	 */
	public ClientProxy getClientProxy() {
		if (!(cbClientId.getSelectedItem() instanceof ComboItemWrapper)) {
			return null;
		}
		long uid = ((ComboItemWrapper) cbClientId.getSelectedItem()).uid;
		return ClientProxyImpl.getByCRMUID(uid + "");
	}

	/**
	 * Reads only the search-name combo, independently of the client ID combo.
	 */
	public String getClientSearchName() {
		if (cbSearchName.getSelectedItem() == null) {
			return null;
		}
		if (cbSearchName.getSelectedItem() instanceof ComboItemWrapper) {
			long uid = ((ComboItemWrapper) cbSearchName.getSelectedItem()).uid;
			return ClientProxyImpl.getByCRMUID(uid + "").getSearchName();
		}
		return null;
	}

	public String getClientName() {
		return edClientName.getText();
	}

	public void setClientId(String clientId) {
		cbClientId.setSelectedItem(clientId);
	}

	public void setClientName(String clientName) {
		edClientName.setText(clientName);
	}

	/**
	 * Selects the same client in both combos through the UID maps. It neither fills the name field
	 * nor sends a selection event. A client missing from the current lists maps to null, which
	 * clears that combo's selection.
	 */
	public void setClientProxy(ClientProxy clientProxy) {
		if (clientProxy == null) {
			cbClientId.setSelectedItem(null);
			cbSearchName.setSelectedItem(null);
			return;
		}
		cbClientId.setSelectedItem(clientIdWrapperIndex.get(Long
				.parseLong(clientProxy.getCRMUID())));
		cbSearchName.setSelectedItem(searchNameWrapperIndex.get(Long
				.parseLong(clientProxy.getCRMUID())));
	}

	/**
	 * The Our Ref field is left unchanged because it is always read-only.
	 */
	public void setEditable(boolean editable) {
		cbCompany.setEnabled(editable);
		cbClientId.setEnabled(editable);
		cbSearchName.setEnabled(editable);
		edClientName.setEditable(editable);
	}

	/**
	 * Event handler to handle client proxy selection
	 */
	private synchronized void selectClientProxy(ClientProxy client) {
		// The name field is filled before the event is sent, so listeners that read getClientName
		// see the new client. Both the synchronized modifier and the isClientLoading flag guard
		// this block.
		ClientSelectedEvent event = new ClientSelectedEvent(client, true);
		InstructionComponentPanel componentPanel = this;
		InstructionsController controller = getPresenter()
				.getInstructionsController();

		// notify other components that client proxy has been selected
		if (!isClientLoading) {
			isClientLoading = true;
			Client clientImpl = client.getClient();
			edClientName.setText(clientImpl.getName());
			controller.notifyInstructionEvent(event, componentPanel);
			isClientLoading = false;
		} else {
			logger.info("client load already in progress");
		}
	}

	/**
	 * Re-sends the selection event for whatever the client ID combo currently holds. With no
	 * selection, nothing is sent.
	 */
	public void generateClientChangedNotification() {
		// If a client is currently selected then change notification
		// must be generated.
		if (getClientProxy() != null) {
			selectClientProxy(getClientProxy());
		}
	}

	/**
	 * Callback from the modification manager when a change happens or is undone
	 * It is the duty of the presenter to act on this
	 */
	public void modificationStateChanged(boolean bModified) {
		// FORWARDS ON WHETHER COMPONENT IS MODIFIED OR NOT
		getPresenter().enableSubmitButton(bModified);
	}

	/**
	 * In the master-company layout, "All Companies" is always added first at index 0, which
	 * getClients and getClientIdText rely on. The hidden layout asks for a shorter preferred
	 * height, 88 instead of 110, since the company row is absent.
	 */
	private void fillCompanyCombo() {
		// set up company combo only if user is master company
		if (CRMControl.getDataSource().getUser().isMasterCompany()) {
			this.laCompany.setVisible(true);
			this.cbCompany.setVisible(true);
			this.setPreferredSize(new Dimension(434, 110));
			cbCompany.addItem("All Companies");
			List<Company> companies = CompanyImpl.getInstances();
			for (int i = 0; i < companies.size(); i++) {
				Company company = companies.get(i);
				cbCompany.addItem(company);
			}
		} else {
			this.laCompany.setVisible(false);
			this.cbCompany.setVisible(false);
			this.setPreferredSize(new Dimension(434, 88));
		}
	}
}
