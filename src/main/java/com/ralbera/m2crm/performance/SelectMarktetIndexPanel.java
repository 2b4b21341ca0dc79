/*
 * Lets the user pick one market index, or a "No Benchmark" entry, from a one-column table. The
 * list is narrowed first by an exchange chosen in a combo box and then by free text typed into a
 * search field. The constructor builds the generated layout, then init fills the exchange combo
 * and loads the indices for the default exchange through a frame task that calls the web service.
 * init then highlights either the first row or the row whose id equals the preselection id, and
 * only after that attaches the selection listener. Changing the exchange reloads the table from
 * the service, while each key release filters the last loaded list locally. The selection and a
 * changed flag are kept in fields and handed to the SelectionListener when the tick label is
 * clicked, while the cross and X labels call its cancel instead.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.gui.SelectionListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.AssetBean;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SelectMarktetIndexPanel extends javax.swing.JPanel {
    private static final Logger logger = Logger.getLogger(SelectMarktetIndexPanel.class);
    
    /**
     * Instantiates a {@link SelectMarktetIndexPanel}.
     * 
     * @param preselectionUid the market index to be pre-selected, 0 if none
     * @param selectionListener the listener to use
     */
    public SelectMarktetIndexPanel(long preselectionUid,
            SelectionListener selectionListener) {
        // initComponents must run first because it creates the combo, scroll pane and search field
        // that init configures, and preselectionUid is assigned before init because init reads it
        // to choose the first highlighted row.
        initComponents();
        this.preselectionUid = preselectionUid;
        this.selectionListener = selectionListener;
        init();
    }

    /**
     * Wires the panel in a fixed order: the exchange combo first, which also sets defaultExchange,
     * then the table model, then the first load and initial selection, and last the selection
     * listener, so the initial selection is not counted as a user change.
     */
    private void init() {
        // setup exchanges combo
        cbExchanges.setRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); 
                if (value instanceof Exchange) {
                    setText(value + " (" + ((Exchange) value).getCode() + ")");
                }
                return this;
            }    
        });
        // The combo is filled before the item listener is added, so selecting the default exchange
        // inside populateExchangeCombo does not start a load; the explicit load further down does
        // that instead.
        populateExchangeCombo();
        cbExchanges.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // A combo change fires DESELECTED for the old item and SELECTED for the new one,
                // so reacting only to SELECTED loads once per change; picking the "All Exchanges"
                // string passes a non-Exchange, which the loader turns into a null exchange code.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    populateMarketIndices(cbExchanges.getSelectedItem());
                }              
            }
        });
        
        // setup scrolling
        paMarketIndexScroll.getVerticalScrollBar().setUnitIncrement(20);
        
        // setup market index table
        tableModel = new GenericTableModel<Object>() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int index) {
                // Both branches return an empty name; the header is removed below, so no title
                // would show anyway.
                switch (index) {
                    case 0: return "";
                    default: return "";
                }
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                Object row = getInstance(rowIndex);
                
                switch (columnIndex) {
                    case 0:
                        // An AssetBean row shows its name; the NO_BENCHMARK string row is shown as
                        // itself.
                        if (row instanceof AssetBean) {
                            return ((AssetBean) row).getName();
                        } else {
                            return row;
                        }
                        
                    default:
                        return "";
                }
            }
        };
        // The table comes from the field initializer rather than initComponents, so it is placed
        // into the scroll pane here before the model is attached.
        paMarketIndexScroll.setViewportView(taMarketIndex);
        taMarketIndex.setTableHeader(null);
        taMarketIndex.setModel(tableModel);       
        taMarketIndex.setShowGrid(false);
        taMarketIndex.setIntercellSpacing(new Dimension(0, 0));
        // Disabling cell selection while allowing row selection makes a click highlight the whole
        // row, and SINGLE_SELECTION keeps at most one row chosen, which is the one
        // getMinSelectionIndex reads.
        taMarketIndex.setCellSelectionEnabled(false);
        taMarketIndex.setRowSelectionAllowed(true);
        taMarketIndex.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taMarketIndex.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        // startTask returns only once the load has finished, and the load hands its rows to the
        // event thread before it finishes, so the rows are in the table when the next lines run.
        populateMarketIndices(defaultExchange);
        // Row 0 always holds the NO_BENCHMARK entry, so it stays selected when no preselection id
        // is given or when none of the loaded indices matches it.
        taMarketIndex.setRowSelectionInterval(0, 0);
        if (preselectionUid > 0) {
            // Linear scan for the row whose parsed M2 id equals the preselection: with a
            // preselection of 42, the first AssetBean whose getM2ID is "42" is highlighted and the
            // loop stops. An id that is not a decimal number makes Long.parseLong throw
            // NumberFormatException, which is not caught here.
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                Object row = tableModel.getInstance(i);
                if (row instanceof AssetBean && 
                        Long.parseLong(((AssetBean) row).getM2ID()) == preselectionUid) {
                    taMarketIndex.setRowSelectionInterval(i, i);
                    break;
                }
            }
        }
        // Seeds the selection field from the highlighted row, so proceed can report it even if the
        // user never clicks a row.
        if (!taMarketIndex.getSelectionModel().isSelectionEmpty()) {
            selection = tableModel.getInstance(taMarketIndex.getSelectionModel().getMinSelectionIndex());
        }
        // The listener is added only after the initial row selection. Until the user changes the
        // selection, hasChanged stays false.
        taMarketIndex.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        // An event with an empty selection leaves the previous selection and
                        // change flag untouched.
                        if (!lsm.isSelectionEmpty()) {
                            int row = lsm.getMinSelectionIndex(); 
                            selection = tableModel.getInstance(row);
                            // Because && binds tighter than ||, the flag is true when there was no
                            // preselection, when the NO_BENCHMARK row is picked, or when an index
                            // with a different id is picked. With preselection 42, picking the row
                            // with id 42 again gives false and picking id 7 gives true.
                            hasChanged = preselectionUid == 0 || selection instanceof String || selection instanceof AssetBean &&
                                    preselectionUid != Long.parseLong(((AssetBean) selection).getM2ID());
                        }
                    }
        });
    }     
    
    /**
     * Fills the exchanges combo and selects the user's default exchange.
     */
    private void populateExchangeCombo() {
        M2DataSource ds = CRMControl.getDataSource();
        
        // Clearing first keeps entries from doubling if the combo is refilled, and the "All
        // Exchanges" string always sits at index 0 ahead of the data source's exchanges.
        cbExchanges.clear();
        cbExchanges.addItem("All Exchanges");
        List<Exchange> exchanges = ds.getExchanges();
        for (Exchange ex : exchanges) {
            cbExchanges.addItem(ex);
        }
        
        // The user's own default wins and the data source's default is the fall-back. The value is
        // stored for init's first load and can still be null if both are null, in which case that
        // load passes a null exchange code.
        defaultExchange = ds.getUser().getDefaultExchange();
        if (defaultExchange == null) {
            defaultExchange = ds.getDefaultExchange(); // fall-back
        }
        cbExchanges.setSelectedItem(defaultExchange);
    }    
        
    /**
     * Loads the market indices for the given exchange selection into the 
     * table.
     */
    private void populateMarketIndices(final Object selection) {
        // Runs the load as a task of the main frame under the given label; the Runnable makes the
        // web-service call and then hands the assembled rows to the table.
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // retrieve all market indices based on the selected exchange
                    String exchangeCode = null;
                    // Any non-Exchange selection, including null and the "All Exchanges" string,
                    // leaves the code null for the service call.
                    if (selection != null && selection instanceof Exchange) {
                        exchangeCode = ((Exchange) selection).getCode();
                    }
                    // The result is kept in marketIndices so search can filter it later without
                    // another call; a null result leaves only the NO_BENCHMARK row in the table.
                    marketIndices = WebServiceClientFactory.getM2WebClient(
                            ).getMarketIndices(exchangeCode);
                
                    // assemble table data
                    List<Object> data = new ArrayList<Object>();
                    // NO_BENCHMARK always comes first, which init relies on when it selects row 0.
                    data.add(NO_BENCHMARK); // "no selection", the "first"         
                    if (marketIndices != null) {
                        data.addAll(marketIndices);
                    }
                    // The table is filled on the event thread, not on the task's worker thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            tableModel.setData(data);
                        }
                    });
                    
                } catch (Exception e) {
                    // A failing service call is only logged, so marketIndices and the table keep
                    // their previous contents and the user sees no message.
                    logger.error(e.getMessage(), e);
                }
            }                
        }, "Load market indices.");        
    }   
    
    /**
     * Searches the currently loaded market indices by name and code based on 
     * the supplied text.
     * 
     * @param text the search text to apply
     */
    private void search(String text) {
        // reset scroll back to top again
        paMarketIndexScroll.getVerticalScrollBar().setValue(0);
        
        // Filters the list from the last load rather than calling the service, and rebuilds the
        // table with NO_BENCHMARK first. Matching is a case-insensitive substring test on name or
        // code, so "abc" matches a code "XABC1", and empty text matches every index because every
        // string contains the empty string.
        List<Object> searchResult = new ArrayList<Object>();
        searchResult.add(NO_BENCHMARK);
        if (marketIndices != null) {
            for (AssetBean index : marketIndices) {
                if (index.getName().toLowerCase().contains(text.toLowerCase()) ||
                        index.getCode().toLowerCase().contains(text.toLowerCase())) {
                    searchResult.add(index);
                }
            }
        }
        tableModel.setData(searchResult);        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the fixed layout: a coloured header with the title and an X label, the
        // "Authority" label beside the exchange combo, the search field, a 351 by 331 pixel scroll
        // area, and the cancel and proceed icon labels at the bottom right.
        paHeader = new javax.swing.JPanel();
        laHeader = new javax.swing.JLabel();
        laStopDialog = new javax.swing.JLabel();
        paMarketIndexScroll = new javax.swing.JScrollPane();
        edSearch = new com.ralbera.m2crm.util.PlaceholderTextField();
        laCancel = new javax.swing.JLabel();
        laProceed = new javax.swing.JLabel();
        cbExchanges = new com.ralbera.gui.M2ComboBox();
        laAuthority = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paHeader.setBackground(new java.awt.Color(101, 212, 155));
        paHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laHeader.setForeground(new java.awt.Color(255, 255, 255));
        laHeader.setText("Select a Market Index");

        laStopDialog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13)); // NOI18N
        laStopDialog.setForeground(new java.awt.Color(255, 255, 255));
        laStopDialog.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laStopDialog.setText("X");
        laStopDialog.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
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
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 162, Short.MAX_VALUE)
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

        paMarketIndexScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Each key release runs the search, so the table is refiltered as the user types rather
        // than only when Enter is pressed.
        edSearch.setPlaceholderText("[Enter Search Text]");
        edSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edSearchActionPerformed(evt);
            }
        });
        edSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edSearchKeyReleased(evt);
            }
        });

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

        cbExchanges.setMaximumSize(new java.awt.Dimension(140, 18));
        cbExchanges.setMinimumSize(new java.awt.Dimension(140, 18));
        cbExchanges.setPreferredSize(new java.awt.Dimension(150, 20));
        cbExchanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbExchangesActionPerformed(evt);
            }
        });

        laAuthority.setText("Authority");
        laAuthority.setPreferredSize(new java.awt.Dimension(34, 20));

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
                    .addComponent(paMarketIndexScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 351, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(edSearch, javax.swing.GroupLayout.PREFERRED_SIZE, 351, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laAuthority, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbExchanges, javax.swing.GroupLayout.PREFERRED_SIZE, 299, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(303, 303, 303)
                        .addComponent(laCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbExchanges, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laAuthority, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edSearch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(paMarketIndexScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 331, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * The header's X label and the cross icon both cancel through the listener; when there is no
     * listener, the click does nothing.
     */
    private void laStopDialogMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laStopDialogMouseClicked
       if (selectionListener != null) {
           selectionListener.cancel();
       } 
    }//GEN-LAST:event_laStopDialogMouseClicked

    /**
     * Trimming keeps leading or trailing spaces from blocking a match.
     */
    private void edSearchKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edSearchKeyReleased
        search(edSearch.getText().trim());
    }//GEN-LAST:event_edSearchKeyReleased

    private void edSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edSearchActionPerformed
        
    }//GEN-LAST:event_edSearchActionPerformed

    private void cbExchangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbExchangesActionPerformed
        
    }//GEN-LAST:event_cbExchangesActionPerformed

    private void laCancelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCancelMouseClicked
        if (selectionListener != null) {
            selectionListener.cancel();
        }
    }//GEN-LAST:event_laCancelMouseClicked

    private void laProceedMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laProceedMouseClicked
        if (selectionListener != null) {
            // Passes the current selection and change flag. If the user has not clicked a row
            // since opening, these are the initially highlighted row and false.
            selectionListener.proceed(selection, hasChanged);
        }
    }//GEN-LAST:event_laProceedMouseClicked

    
    // private constants
    private final String NO_BENCHMARK = "No Benchmark";
    
    // GUI controls
    private M2ComboBox cbExchanges;
    private JLabel laAuthority;
    private JLabel laCancel;
    private JLabel laHeader;
    private JLabel laProceed;
    private JLabel laStopDialog;
    private JScrollPane paMarketIndexScroll;
    private JTable taMarketIndex = new JTable();
    private JPanel paHeader;
    private com.ralbera.m2crm.util.PlaceholderTextField edSearch;
    
    // selection control 
    private Object selection = null;
    /**
     * Becomes true only when the user picks a row that differs from the preselection, as worked
     * out in the selection listener; proceed passes it along with selection.
     */
    private boolean hasChanged = false;
    /**
     * 0 means no preselection; otherwise it is the numeric M2 id of the index to highlight at
     * start.
     */
    private final long preselectionUid;
    private final SelectionListener selectionListener;            
    
    // data control
    private List<AssetBean> marketIndices;
    /**
     * The exchange whose indices are loaded at start; set by populateExchangeCombo and possibly
     * null.
     */
    private Exchange defaultExchange;
    /**
     * Created in init and shared by the initial load, the exchange reload and search, each of
     * which replaces the whole data list.
     */
    private GenericTableModel<Object> tableModel;
}
