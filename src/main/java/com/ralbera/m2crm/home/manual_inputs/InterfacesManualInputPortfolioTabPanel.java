/*
 * Shows a table of portfolios with the external source and account names, an as-at date chosen
 * through a picker button, a company filter and a search box, and acts as a passive view for
 * ManualInputPresenter. Each user action becomes a notify call on the presenter: a refresh click,
 * typing in the search box, a company choice, or a click on a row or on the mirror column. The
 * presenter then reads the search text, company filter, date and selected model row back through
 * the PortfolioTabView getters. The presenter must be set before the panel is shown, because the
 * click handlers and the mirror-column renderer call it directly. setMasterCompanySettings
 * finishes setup by sizing the columns, installing the sorter, click listener and renderer, and
 * loading the company list for a master company; the renderer and the click handler share
 * mirrorAcctEnabled.
 */
package com.ralbera.m2crm.home.manual_inputs;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.home.manual_input.InterfacesManualPortfolioTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;
import com.ralbera.m2crm.home.manual_inputs.views.PortfolioTabView;
import com.ralbera.m2crm.movement_entry.M2TextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class InterfacesManualInputPortfolioTabPanel extends JPanel implements PortfolioTabView {
    
    /**
     * The mirror-column renderer sets this to true as soon as it paints a row the presenter
     * reports as mirrored. The table click handler reads it to decide whether a click on that
     * column is passed on, and nothing in this class sets it back to false.
     */
    private boolean mirrorAcctEnabled = false;
    
    private static final String MISSING_MOVEMENT_TOOLTIP ="There are missing movements on this mirrored account. Click here to go to the movement mirroring function.";
    private static final String MIRROR_OK_TOOLTIP ="This is a mirrored account that is up to date and has no missing movements.";
    
    @Override
    public String getPortfolioAsAtDate() {
        return edAsDate.getText();
    }
    
    @Override
    public void setPortfolioAsAtDate(String date) {
        edAsDate.setText(date);
    }
    
    @Override
    public int getSelectedPortfolioTableRow() {
        // The selected row is a view index, and the row sorter may have reordered the rows, so it
        // is mapped back to the model index that the presenter and the table model use. For
        // example, after sorting by name, the first visible row may be model row 4.
        return (taPortfolios.convertRowIndexToModel(taPortfolios.getSelectedRow() ));
    }    
    
    @Override
    public InterfacesManualPortfolioTableModel getManualInputPortfolioTableModel() {
        // The cast holds because the constructor installs an InterfacesManualPortfolioTableModel
        // and this class never calls setModel again; the row sorter wraps that model without
        // replacing it.
        return ((InterfacesManualPortfolioTableModel) taPortfolios.getModel());
    }

    @Override
    public void setExternalSourceName(String externalSource) {
        laSourceTxt.setText(externalSource);
    }

    @Override
    public void setControllerAccountName(String account) {
        laAccountTxt.setText(account);
    }

    private static final Logger logger = Logger.getLogger(InterfacesManualInputPortfolioTabPanel.class);

    boolean portfolioDateChanged = false;

    private ManualInputPresenter presenter;
    private M2ComboBox cbCompany;
    private DateTextField edAsDate;
    private M2TextField edSearch;
    private JLabel laAccount;
    private JLabel laAccountTxt;
    private JLabel laAsAtDate;
    private JLabel laRefreshPortfolio;
    private JLabel laSearch;
    private JLabel laSource;
    private JLabel laSourceTxt;
    private FancyButton pbAsAtDate;
    private JScrollPane spPortfolios;
    private JTable taPortfolios;
    
    /**
     * Must be called before the panel is displayed or receives input, because the refresh, search,
     * company and table handlers and the cell renderer all dereference this field without a null
     * check.
     */
    public void setPresenter(ManualInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMasterCompanySettings(boolean masterCompany) {
        // Column setup comes first and depends on the flag, since the company column exists only
        // for a master company and shifts the index of every later column.
        initPortfoliosTable(masterCompany);
        
        // For a non-master company the combo is hidden, so the user cannot change it, and
        // getCompanyFilter returns whatever it last held, initially the "All Companies" entry.
        cbCompany.setVisible(masterCompany);

        if (masterCompany) {
            cbCompany.clear();

            Object[] companies = CompanyImpl.getInstances().toArray();

            // The array is one slot larger than the company list so the "All Companies" entry sits
            // at index 0 and company k moves to index k+1. With three companies the model holds
            // four entries, and the loop copies companies[0..2] into slots 1..3.
            Object[] companiesModel = new Object[companies.length + 1];

            for (int i = 0; i < (companies.length + 1); i++) {

                if (i == 0) {
                    companiesModel[i] = "All Companies";
                } else {
                    companiesModel[i] = companies[i - 1];
                }
            }

            ComboBoxModel model = new DefaultComboBoxModel(companiesModel);

            cbCompany.setModel(model);
            // Selecting index 0 makes "All Companies" the starting filter, so the presenter sees
            // no company restriction until the user picks one.
            cbCompany.setSelectedIndex(0);
        }
    }

    @Override
    public String getPortfolioSearchText() {
        return (edSearch.getText());
    }

    @Override
    public Object getCompanyFilter() {
        // Returns either the "All Companies" String or one of the objects from
        // CompanyImpl.getInstances(), so the presenter has to tell the two apart by type.
        return (cbCompany.getSelectedItem());
    }

    public InterfacesManualInputPortfolioTabPanel() {
        initComponents();
    }

    private void initComponents() {
        spPortfolios = new JScrollPane();
        taPortfolios = new JTable();
        laSource = new JLabel();
        laSourceTxt = new JLabel();
        laAccount = new JLabel();
        laAccountTxt = new JLabel();
        pbAsAtDate = new FancyButton();
        edAsDate = new DateTextField();
        laAsAtDate = new JLabel();
        cbCompany = new M2ComboBox();
        laSearch = new JLabel();
        laRefreshPortfolio = new JLabel();
        edSearch = new M2TextField();
        
        // The table gets its model here, but columns, sorter, renderer and click handling are set
        // up later in setMasterCompanySettings, because the column layout depends on whether the
        // company column is present.
        taPortfolios.setModel(new InterfacesManualPortfolioTableModel());
        spPortfolios.setViewportView(taPortfolios);
        
        
        laSource.setText("Source");
        laSourceTxt.setMinimumSize(new java.awt.Dimension(100, 14));
        laSourceTxt.setPreferredSize(new java.awt.Dimension(100, 14));
        laAccount.setText("Account");
        laAccountTxt.setMinimumSize(new java.awt.Dimension(100, 14));
        laAccountTxt.setPreferredSize(new java.awt.Dimension(100, 14));
        
        
        pbAsAtDate.setText("...");
        pbAsAtDate.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAsAtDate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAsAtDateActionPerformed(evt);
            }
        });
        edAsDate.setHorizontalAlignment(SwingConstants.LEFT);
        // The date field is disabled, so within this class the date can only change through the
        // picker button or through setPortfolioAsAtDate.
        edAsDate.setEnabled(false);
        laAsAtDate.setText("As at Date");
        
        // This one-entry model makes the combo show the all-companies choice before
        // setMasterCompanySettings loads the real company list.
        cbCompany.setModel(new DefaultComboBoxModel<>(new String[] { "All Companies" }));
        cbCompany.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompanyItemStateChanged(evt);
            }
        });
        
        laSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/search-icon-hi-35x35.png"))); // NOI18N
        
        laRefreshPortfolio.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png")));
        laRefreshPortfolio.setToolTipText("Refresh Portfolios Table");
        laRefreshPortfolio.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laRefreshPortfolio.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laRefreshPortfolioMouseClicked(evt);
            }
        });
        
        edSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                edSearchKeyReleased(evt);
            }
        });
        

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(laSearch)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(edSearch, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cbCompany, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                        .addComponent(spPortfolios, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.TRAILING, 
                            layout.createSequentialGroup()
                            .addComponent(laSource)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(laSourceTxt, 
                                GroupLayout.DEFAULT_SIZE, 
                                GroupLayout.DEFAULT_SIZE, 
                                Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(laAccount)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(laAccountTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 
                                Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(laRefreshPortfolio)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(laAsAtDate)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addGap(9, 9, 9)
                            .addComponent(edAsDate, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                    )
                    .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laSource)
                            .addComponent(laSourceTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(laAccountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                                GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(laAsAtDate)
                            .addComponent(edAsDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
                        .addComponent(laRefreshPortfolio)
                        .addComponent(laAccount))
                    .addGap(9, 9, 9)
                    .addComponent(spPortfolios, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cbCompany, GroupLayout.PREFERRED_SIZE, 
                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laSearch, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                            GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
    }

    private void pbAsAtDateActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Delegates to the date field's picker, with the button as argument; getPortfolioAsAtDate
        // later reads whatever text the field holds.
        edAsDate.showDatePicker(pbAsAtDate);
    }                                          

    private void cbCompanyItemStateChanged(java.awt.event.ItemEvent evt) {                                           
        // Item listeners fire once for the deselected item and once for the newly selected one, so
        // filtering only on SELECTED gives a single presenter notification per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            filterByCompany();
        }
    }                                          

    private void edSearchKeyReleased(java.awt.event.KeyEvent evt) {                                     
        // Filtering runs only when the field reports itself modified, so a key release the field
        // does not count as a change triggers no presenter call.
        if (edSearch.isModified()) {
            filterBySearch();
        }
    }                                    

    private void laRefreshPortfolioMouseClicked(java.awt.event.MouseEvent evt) {                                                
        // Asks the presenter to reload the portfolios; this panel does not touch the rows itself,
        // which change only through the table model.
        presenter.notifyGetPortfolios();
    }                                               

    private void filterBySearch() {
        
        presenter.notifyPortfolioTextSearch();
    }

    private void filterByCompany() {
        
        presenter.notifyCompanySearch();
    }

    /**
     * Null values sort after non-null ones. Two non-null values compare by their string form.
     */
    private final Comparator portfoliosTableComparator = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {

            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }

            // The comparison uses the strings' UTF-16 code units, so it is case-sensitive: "Zeta"
            // sorts before "alpha" because 'Z' (90) is lower than 'a' (97).
            return o1.toString().compareTo(o2.toString());
        }
    };

    private void initPortfoliosTable(boolean isMasterCompany) {
        // Called from setMasterCompanySettings. The table model must already report enough columns
        // for every getColumn call below, otherwise the column model lookup fails.
        taPortfolios.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taPortfolios.setShowGrid(false);
        taPortfolios.setIntercellSpacing(new java.awt.Dimension(0, 0));
        taPortfolios.setCellSelectionEnabled(false);
        taPortfolios.setRowSelectionAllowed(true);
        taPortfolios.setColumnSelectionAllowed(false);
        // Only rows are selectable, and a contiguous range may be selected, but
        // getSelectedPortfolioTableRow reports just the row given by getSelectedRow, the first of
        // the range.
        taPortfolios.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);


        // colIndex walks the columns in model order and ends on the errors column, index 6 for a
        // master company and 5 otherwise; the mirror renderer below is attached at that index.
        int colIndex = 0;

        //pretecycle
        taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(70);
        taPortfolios.getColumnModel().getColumn(colIndex).setPreferredWidth(70);
        taPortfolios.getColumnModel().getColumn(colIndex++).setMaxWidth(70);
       
        //portfolioName
        taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(140);
        taPortfolios.getColumnModel().getColumn(colIndex++).setPreferredWidth(140);

        //account
        taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(100);
        taPortfolios.getColumnModel().getColumn(colIndex).setPreferredWidth(100);
        taPortfolios.getColumnModel().getColumn(colIndex++).setMaxWidth(100);

        //portfolioNumber
        taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(40);
        taPortfolios.getColumnModel().getColumn(colIndex).setMaxWidth(50);
        taPortfolios.getColumnModel().getColumn(colIndex++).setPreferredWidth(40);

        //company
        if (isMasterCompany) {
            taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(65);
            taPortfolios.getColumnModel().getColumn(colIndex).setPreferredWidth(65);
            taPortfolios.getColumnModel().getColumn(colIndex++).setMaxWidth(65);
        }

        //postinitialised
        taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(30);
        taPortfolios.getColumnModel().getColumn(colIndex).setMaxWidth(30);
        taPortfolios.getColumnModel().getColumn(colIndex++).setPreferredWidth(30);

        //errors
        taPortfolios.getColumnModel().getColumn(colIndex).setMinWidth(30);
        taPortfolios.getColumnModel().getColumn(colIndex).setMaxWidth(30);
        taPortfolios.getColumnModel().getColumn(colIndex).setPreferredWidth(30);

        // The sorter wraps the model, so clicking a header reorders only the view; every view row
        // index sent to the presenter has to go through convertRowIndexToModel.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(taPortfolios.getModel());
        taPortfolios.setRowSorter(sorter);
        // Only column 1, the portfolio name column, gets the string-form comparator; the other
        // columns use the sorter's default comparison.
        sorter.setComparator(1, portfoliosTableComparator);

        taPortfolios.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                int row = taPortfolios.rowAtPoint(evt.getPoint());
                int col = taPortfolios.columnAtPoint(evt.getPoint());
                
                // The view column is compared with the last model column, the one that carries the
                // mirror renderer, and a click there reaches the presenter only once some mirrored
                // row has been painted. Any other click is reported as a portfolio selection,
                // including one below the last row, where rowAtPoint gives -1.
                if(row>=0 && col==taPortfolios.getModel().getColumnCount()-1) { 
                    if(mirrorAcctEnabled) {
                        presenter.notifyMirroredAccountSelected();
                    }
                } else {
                    
                    presenter.notifyPortfolioSelected();
                }
            }
        });
        
        // Colours the last column by the presenter's mirror state for the row. NotResolved shows
        // light grey; MissingMovements shows red with the missing-movement tooltip; any other
        // state shows green with the up-to-date tooltip. Rows that are not mirrored keep the
        // table's normal colours.
        DefaultTableCellRenderer mirrorAccountColourRenderer = new DefaultTableCellRenderer(){  

            @Override
           public Component getTableCellRendererComponent(JTable table, Object value, 
                 boolean isSelected,
                 boolean hasFocus,
                 int row, int column) {
             
              // DefaultTableCellRenderer reuses one label for every cell, and its setForeground
              // also stores the unselected colour. Clearing it first makes super fall back to the
              // table's colour instead of the red or green left by the previous mirrored row.
              setForeground(null);
              Component result=super.getTableCellRendererComponent(table, value, 
                    isSelected, hasFocus, row, column);
              ((JLabel) result).setToolTipText("");
              // The view row is converted because the presenter answers by model row, which
              // differs from the painted row once the table is sorted.
              int modelRow = table.convertRowIndexToModel(row);
              if(presenter.isMirroredAccount(modelRow)) {
                  ManualInputPresenter.MirrorState state = presenter.getMirrorState(modelRow);
                  if(state.equals(ManualInputPresenter.MirrorState.NotResolved)) {
                      result.setForeground(Color.LIGHT_GRAY);
                  }
                  else if(state.equals(ManualInputPresenter.MirrorState.MissingMovements)) {
                      result.setForeground(Color.red);
                      ((JLabel) result).setToolTipText(MISSING_MOVEMENT_TOOLTIP);
                  } else {
                      result.setForeground(Color.green);
                      ((JLabel) result).setToolTipText(MIRROR_OK_TOOLTIP);
                  }
                  // Painting is what enables mirror clicks: the flag becomes true the first time
                  // any mirrored row is rendered and stays true for the life of the panel.
                  mirrorAcctEnabled= true;
              } 
              
             return result;
           }  
            
        };
        
        
        
        
        // colIndex was not advanced after the errors widths, so it still points at the last
        // configured column, which is fixed in size and is the only column given the custom
        // renderer.
        taPortfolios.getColumnModel().getColumn(colIndex).setResizable(false);
        taPortfolios.getColumnModel().getColumn(colIndex).setCellRenderer(
                mirrorAccountColourRenderer);
    }    
    
}
