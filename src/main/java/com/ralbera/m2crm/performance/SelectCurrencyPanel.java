/*
 * Swing panel that lists currencies in a one-column, headerless table with a search box above it.
 * The constructor builds the widgets, stores its arguments, then runs init. init installs the real
 * table model, selects the first row or the preselected currency, and records that row before it
 * attaches the selection listener. Each key release in the search box rebuilds the table rows from
 * the full currency list, matching on name or code regardless of case. The selection listener sets
 * the selection and hasChanged fields, and the tick label passes both to
 * SelectionListener.proceed. The X and cross labels call cancel instead.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.SelectionListener;
import com.ralbera.m2crm.util.PlaceholderTextField;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class for the select currency window
 */
public class SelectCurrencyPanel extends javax.swing.JPanel {

	/**
	 * The currencies
	 */
	private final List<Currency> currencies;
	
	/**
	 * Initial/preselected Currency for currency selection
	 */
	private final Currency preselection;

	/**
	 * The selection listener
	 */
	private final SelectionListener selectionListener;

	/**
	 * Created in init, replacing the placeholder model set in initComponents; search swaps its
	 * data.
	 */
	private GenericTableModel<Object> tableModel;

	/**
	 * The last selected row object. It stays null when the table starts empty, and it changes only
	 * when a non-empty selection is reported.
	 */
	private Object selection = null;
	/**
	 * Stays false for the initial or preselected row and is recomputed on each user selection.
	 */
	private boolean hasChanged = false;

	/**
	 * Creates new form SelectCurrencyPanel
	 *
	 * @param currencies The currencies to display
	 * @param preselection The initial currency to be selected
	 * @param selectionListener An event listener to notify the currency has been selected
	 */
	public SelectCurrencyPanel(final List<Currency> currencies, final Currency preselection, final SelectionListener selectionListener) {

		// The widgets must exist before init, which configures taCurrencies and paCurrencyScroll.
		initComponents();

		this.currencies = currencies;
		this.preselection = preselection;
		this.selectionListener = selectionListener;

		// Runs after the final fields are assigned, because init reads currencies and
		// preselection.
		init();
	}

	private void init() {

		// A zero-size vertical scroll bar takes no visible space, but the pane can still scroll,
		// 20 pixels per unit step.
		paCurrencyScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		paCurrencyScroll.getVerticalScrollBar().setUnitIncrement(20);

		// One column with a blank header; each cell shows the row object's toString.
		tableModel = new GenericTableModel<Object>() {

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
            public String getColumnName(int index) {
				// Both branches return an empty string, so the single column never has a visible
				// title.
				switch (index) {
					case 0: return "";
					default: return "";
				}
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				// Rows hold the objects given to setData, here Currency instances.
				Object row = getInstance(rowIndex);
				switch (columnIndex) {
					case 0: return row.toString();
					default: return "";
				}
			}
		};

		taCurrencies.setModel(tableModel);
		taCurrencies.setShowGrid(false);
		taCurrencies.setIntercellSpacing(new Dimension(0, 0));
		taCurrencies.setCellSelectionEnabled(false);
		taCurrencies.setRowSelectionAllowed(true);
		taCurrencies.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
		// With single selection the minimum selection index is the selected row, which the
		// listener relies on.
		taCurrencies.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Rows are copied into a new Object list to match the model's type; null currencies give
		// an empty table.
		List<Object> data = new ArrayList<>();

		if (currencies != null) {
			data.addAll(currencies);
		}

		tableModel.setData(data);
		// By default the first row is selected.
		if (!data.isEmpty()) {
			taCurrencies.setRowSelectionInterval(0, 0);
		}

		// The first currency with the same getUIDAsLong is selected instead. For example, with
		// rows of UIDs 5 and 9 and a preselection of UID 9, row 1 is selected; with no match, row
		// 0 stays selected.
		if (preselection != null) {
			for (int i = 0; i < data.size(); i++) {
				Object row = data.get(i);
				if ((row instanceof Currency) && ((Currency)row).getUIDAsLong() == preselection.getUIDAsLong()) {
					taCurrencies.setRowSelectionInterval(i, i);
					break;
				}
			}
		}

		// The starting selection is recorded directly, so it never counts as a change.
		if (!taCurrencies.getSelectionModel().isSelectionEmpty()) {
			selection = tableModel.getInstance(taCurrencies.getSelectionModel().getMinSelectionIndex());
		}
		
		// The listener is attached after the selections made above, so those selections do not set
		// hasChanged.
		taCurrencies.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// An empty selection leaves selection and hasChanged as they were.
				if (!lsm.isSelectionEmpty()) {
					int row = lsm.getMinSelectionIndex();
					selection = tableModel.getInstance(row);
					// hasChanged is true if there is no preselection, if the row is a String, or
					// if the UID differs from the preselection. For example, with preselection UID
					// 9, picking UID 5 gives true and picking UID 9 again gives false.
					hasChanged = preselection == null || selection instanceof String || ((selection instanceof Currency) && preselection.getUIDAsLong() != ((Currency)selection).getUIDAsLong());
				}
			}
		});
	}

	private void search(String text) {

		// Each search scrolls back to the top so results are seen from the first row.
		paCurrencyScroll.getVerticalScrollBar().setValue(0);

		List<Object> searchResult = new ArrayList<Object>();

		// A currency is kept if its name or code contains the text, ignoring case. For example
		// "usd" matches code "USD", and an empty text matches every currency, restoring the full
		// list.
		if (currencies != null) {
			for (Currency ccy : currencies) {
				if (ccy.getName().toLowerCase().contains(text.toLowerCase())
						|| ccy.getCode().toLowerCase().contains(text.toLowerCase())) {
					searchResult.add(ccy);
				}
			}
		}

		// Only the rows are replaced; the recorded selection is updated only when the listener
		// next reports a non-empty selection.
		tableModel.setData(searchResult);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        // Builds the form widgets and their GroupLayout placement; the table model set here is
        // replaced in init.
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paCurrencyScroll = new javax.swing.JScrollPane();
        // The scroll arrow labels are created on the lines above so they exist when passed to this
        // panel.
        paCurrencies = new com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel(laScrollUp, laScrollDown)
        ;
        taCurrencies = new javax.swing.JTable();
        paHeader = new javax.swing.JPanel();
        laHeader = new javax.swing.JLabel();
        laStopDialog = new javax.swing.JLabel();
        edSearch = new PlaceholderTextField();
        laCancel = new javax.swing.JLabel();
        laProceed = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        paCurrencyScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Placeholder model with four empty rows and no columns, until init sets the real one.
        taCurrencies.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        // Removing the header leaves only the currency rows visible.
        taCurrencies.setTableHeader(null);

        javax.swing.GroupLayout paCurrenciesLayout = new javax.swing.GroupLayout(paCurrencies);
        paCurrencies.setLayout(paCurrenciesLayout);
        paCurrenciesLayout.setHorizontalGroup(
            paCurrenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paCurrenciesLayout.createSequentialGroup()
                .addComponent(taCurrencies, javax.swing.GroupLayout.PREFERRED_SIZE, 274, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 89, Short.MAX_VALUE))
        );
        paCurrenciesLayout.setVerticalGroup(
            paCurrenciesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(taCurrencies, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The table sits inside paCurrencies, which is the scroll pane's view, so scrolling moves
        // that panel.
        paCurrencyScroll.setViewportView(paCurrencies);

        paHeader.setBackground(new java.awt.Color(101, 212, 155));
        paHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laHeader.setForeground(new java.awt.Color(255, 255, 255));
        laHeader.setText("Select a Currency");

        laStopDialog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13)); // NOI18N
        laStopDialog.setForeground(new java.awt.Color(255, 255, 255));
        laStopDialog.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laStopDialog.setText("X");
        laStopDialog.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The X in the header closes the dialog the same way as the cross label.
        laStopDialog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laStopDialogMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paHeaderLayout = new javax.swing.GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laHeader, javax.swing.GroupLayout.PREFERRED_SIZE, 167, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 102, Short.MAX_VALUE)
                .addComponent(laStopDialog, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laHeader)
                    .addComponent(laStopDialog))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        edSearch.setPlaceholderText("[Enter Search Text]");
        // On key release the field text already includes the typed character, so each keystroke
        // filters on the current text.
        edSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edSearchKeyReleased(evt);
            }
        });

        // Each action label also has a grey disabled icon, shown if the label is disabled.
        laCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laCancel.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laCancel.setIconTextGap(0);
        laCancel.setMaximumSize(new java.awt.Dimension(6, 15));
        laCancel.setMinimumSize(new java.awt.Dimension(6, 15));
        laCancel.setPreferredSize(new java.awt.Dimension(6, 15));
        laCancel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCancelMouseClicked(evt);
            }
        });

        laProceed.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laProceed.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laProceed.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/tick-20px-gray.png"))); // NOI18N
        laProceed.setIconTextGap(0);
        laProceed.setMaximumSize(new java.awt.Dimension(6, 15));
        laProceed.setMinimumSize(new java.awt.Dimension(6, 15));
        laProceed.setPreferredSize(new java.awt.Dimension(6, 15));
        laProceed.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laProceedMouseClicked(evt);
            }
        });

        // The search field and the scroll pane are both 276 wide, with the arrows beside the pane.
        // The header spans the top, and cancel and proceed sit at the bottom right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(paCurrencyScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 276, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(edSearch, javax.swing.GroupLayout.PREFERRED_SIZE, 276, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(edSearch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paCurrencyScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 323, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Without a listener the click does nothing.
     */
    private void laStopDialogMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laStopDialogMouseClicked
		if (selectionListener != null) {
			selectionListener.cancel();
		}
    }//GEN-LAST:event_laStopDialogMouseClicked

    private void edSearchKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edSearchKeyReleased
        // Surrounding spaces are trimmed so they do not affect matching.
        search(edSearch.getText().trim());
    }//GEN-LAST:event_edSearchKeyReleased

    private void laCancelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCancelMouseClicked
		if (selectionListener != null) {
			selectionListener.cancel();
		}
    }//GEN-LAST:event_laCancelMouseClicked

    private void laProceedMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laProceedMouseClicked
		if (selectionListener != null) {
			// The selection is null when no currency was ever selected; hasChanged is false unless
			// the user changed the selection.
			selectionListener.proceed(selection, hasChanged);
		}
    }//GEN-LAST:event_laProceedMouseClicked

	// Variables declaration//GEN-BEGIN:variables
	private PlaceholderTextField edSearch;
    private javax.swing.JLabel laCancel;
    private javax.swing.JLabel laHeader;
    private javax.swing.JLabel laProceed;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JLabel laStopDialog;
    private com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel paCurrencies;
    private javax.swing.JScrollPane paCurrencyScroll;
    private javax.swing.JPanel paHeader;
    private javax.swing.JTable taCurrencies;
    // End of variables declaration//GEN-END:variables
}
