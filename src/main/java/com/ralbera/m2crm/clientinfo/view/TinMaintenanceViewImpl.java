/*
 * Swing panel for editing one tax residence entry: a country combo, a TIN text field, a usage note
 * label, a reason combo for a missing TIN, a free-text note, and DELETE/SAVE labels that act as
 * buttons. User actions are forwarded to a TinMaintenancePresenter together with this panel's
 * viewId, and the presenter pushes data back through the TinMaintenanceView setters and selectors.
 * Both combos keep a String placeholder at index 0 with the real Country or TinReasonBean items
 * from index 1 on, and every getter and selector relies on that layout. setPresenter must be
 * called before the user can click or type, because each forwarding handler dereferences the
 * presenter field directly.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.client.TinReasonBean;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.presenter.TinMaintenancePresenter;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.gui.JTextFieldWithIcon;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class TinMaintenanceViewImpl extends JPanel implements TinMaintenanceView{
    
    /**
     * Set only through setPresenter; the event handlers use it without a null check.
     */
    private TinMaintenancePresenter presenter;
    /**
     * Identifier sent with every presenter callback so one presenter can tell several panels
     * apart; the constructor always overwrites this initial -1.
     */
    private int viewId = -1;
    
    /**
     * Builds the components first, because the renderer, listener and placeholder calls that
     * follow need the fields that initComponents creates.
     */
    public TinMaintenanceViewImpl(int tabNum) {
        initComponents();
        cbCountry.setRenderer(new ComboBoxRenderer());
        // Keeps the country combo from staying on an entry whose text equals SEPARATOR; it runs
        // alongside the item listener added in initComponents.
        cbCountry.addActionListener(new BlockComboListener(cbCountry));
        edTin.setWithPlaceHolderText(true);
        edTin.setPlaceholderText("Input TIN");
        // For example, a panel built with tabNum 2 reports viewId 2 in onSaveTin, onDeleteTin,
        // onCountrySelected and onTinChanged.
        viewId = tabNum;
        edNotes.setPlaceholderText("[Optional Note]");
        edNotes.setBackground(Color.WHITE);
    }
    
    /**
     * Convenience constructor that behaves as a panel for viewId 0.
     */
    public TinMaintenanceViewImpl() {
        this(0);
    }
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lbTinUsageNote = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        edTin = new com.ralbera.m2crm.gui.JTextFieldWithIcon();
        cbTinReason = new com.ralbera.gui.M2ComboBox();
        cbCountry = new com.ralbera.gui.M2ComboBox();
        laDeleteTin = new javax.swing.JLabel();
        laSaveTin = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        edNotes = new com.ralbera.m2crm.util.PlaceholderTextArea();

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Tax Residence Country");

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("TIN (Tax Identification Number)");

        lbTinUsageNote.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // A single space rather than empty text keeps the label one text row high, so the layout
        // does not jump when setTinUsageNote later fills it.
        lbTinUsageNote.setText(" ");

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Reason for no TIN");

        edTin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edTinActionPerformed(evt);
            }
        });
        edTin.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edTinKeyReleased(evt);
            }
        });

        cbTinReason.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbTinReasonItemStateChanged(evt);
            }
        });

        cbCountry.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCountryItemStateChanged(evt);
            }
        });

        laDeleteTin.setBackground(new java.awt.Color(102, 102, 102));
        laDeleteTin.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laDeleteTin.setForeground(new java.awt.Color(255, 255, 255));
        laDeleteTin.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laDeleteTin.setText("DELETE TIN");
        laDeleteTin.setToolTipText("");
        laDeleteTin.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laDeleteTin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        laDeleteTin.setMaximumSize(new java.awt.Dimension(50, 25));
        laDeleteTin.setMinimumSize(new java.awt.Dimension(50, 25));
        laDeleteTin.setOpaque(true);
        laDeleteTin.setPreferredSize(new java.awt.Dimension(50, 25));
        laDeleteTin.setRequestFocusEnabled(false);
        laDeleteTin.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laDeleteTinMouseClicked(evt);
            }
        });

        laSaveTin.setBackground(new java.awt.Color(102, 102, 102));
        laSaveTin.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laSaveTin.setForeground(new java.awt.Color(255, 255, 255));
        laSaveTin.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laSaveTin.setText("SAVE");
        laSaveTin.setToolTipText("");
        laSaveTin.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laSaveTin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        laSaveTin.setMaximumSize(new java.awt.Dimension(50, 25));
        laSaveTin.setMinimumSize(new java.awt.Dimension(50, 25));
        laSaveTin.setOpaque(true);
        laSaveTin.setPreferredSize(new java.awt.Dimension(50, 25));
        laSaveTin.setRequestFocusEnabled(false);
        laSaveTin.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laSaveTinMouseClicked(evt);
            }
        });

        edNotes.setColumns(20);
        edNotes.setRows(5);
        edNotes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edNotesKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(edNotes);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: DELETE and SAVE sit at opposite ends of the top sequence, with a
        // stretchable gap between them. Below that, a 20 px margin frames a label column, an 11 px
        // gap and a 247 px field column. The notes scroll pane and usage note span both columns.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(laDeleteTin, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laSaveTin, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))
                        .addGap(11, 11, 11)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(edTin, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbCountry, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbTinReason, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane2)
                    .addComponent(lbTinUsageNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );
        // Vertical order is country, TIN, usage note, reason, then notes, which is preferred at 94
        // px and takes any extra height. A 20 px gap separates the notes from the DELETE/SAVE row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cbCountry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(edTin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lbTinUsageNote)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cbTinReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laDeleteTin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laSaveTin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>                        

    /**
     * Clicks on the label stand in for a button press; the presenter reads the field values back
     * through the getters.
     */
    private void laDeleteTinMouseClicked(MouseEvent evt) {                                         
        getPresenter().onDeleteTin(viewId);
    }                                        

    private void laSaveTinMouseClicked(MouseEvent evt) {                                       
        getPresenter().onSaveTin(viewId);
    }                                     

    private void cbCountryItemStateChanged(ItemEvent evt) {                                           
        onCountrySelected();
    }                                          

    private void edTinActionPerformed(ActionEvent evt) {                                      

    }                                     

    /**
     * Fires on every key release, including keys that do not change the text, so the presenter may
     * receive the same TIN several times.
     */
    private void edTinKeyReleased(KeyEvent evt) {                                  
        onTinChanged();
    }                                 

    private void cbTinReasonItemStateChanged(ItemEvent evt) {                                             

    }                                            

    private void edNotesKeyReleased(KeyEvent evt) {                                    

    }                                   
    
    private TinMaintenancePresenter getPresenter(){
        return presenter;
    }

    @Override
    public void setCountries(List<Country> countries) {
        // Index 0 becomes the placeholder text, so getCountryM2id and getCountryName treat
        // selection index 0 as no country.
        cbCountry.removeAllItems();
        cbCountry.addItem("Select Country");
        for(Country cb : countries){
            cbCountry.addItem(cb);
        }
        cbCountry.requestFocus();
    }

    @Override
    public void setTin(String tin) {
        edTin.setText(tin);
    }


    @Override
    public void setTinReasons(List<TinReasonBean> tinReasons) {
        // A null or empty list leaves only the placeholder, so getTinReasonM2id returns -1 until
        // reasons are supplied.
        cbTinReason.removeAllItems();
        cbTinReason.addItem("Select a reason");
        if (tinReasons != null && tinReasons.size()>0)  {
            for(TinReasonBean cb : tinReasons){
                cbTinReason.addItem(cb);
            }
        }
    }

    @Override
    public void setNote(String string) {
        edNotes.setText(string);
    }

    @Override
    public void selectCountry(long countryM2id) {
        long start = System.currentTimeMillis();
        if(cbCountry.getItemCount() <= 1) return;
        Country tb;
        for(int i=1; i<cbCountry.getItemCount(); i++){
            tb = (Country) cbCountry.getItemAt(i);
            if(tb.getUIDAsLong() == countryM2id){
                System.out.println("Select country start:"+countryM2id);
                cbCountry.setSelectedItem(tb);
                System.out.println("Select country end:"+countryM2id+" "+(System.currentTimeMillis()-start));
                break;
            }
        }
    }

    @Override
    public void selectTinReason(long reasonM2id, long tinReasonUid) {
        TinReasonBean tb;
        // Zero means no stored reason. The combo is reset to the placeholder only when a TIN is
        // already typed and the second id is also 0; in every other zero case the selection is
        // left alone.
        if (reasonM2id == 0) {
            if (!edTin.getText().isEmpty() && tinReasonUid == 0) {
                cbTinReason.setSelectedIndex(0);
            }
            return;
        }
        // Matches on TinReasonBean.getUid, starting at index 1 because index 0 is the String
        // placeholder and would fail the cast.
        for(int i=1; i<cbTinReason.getItemCount(); i++){
            tb = (TinReasonBean) cbTinReason.getItemAt(i);
            if(tb.getUid() == reasonM2id){
                cbTinReason.setSelectedItem(tb);
                break;
            }
        }
    }

    @Override
    public long getCountryM2id() {
        // Returns 0 for the placeholder; any other index must hold a Country for the cast to
        // succeed.
        if(cbCountry.getSelectedIndex() == 0) return 0;
        return ((Country)cbCountry.getSelectedItem()).getUIDAsLong();
    }

    @Override
    public String getTin() {
        return edTin.getText();
    }

    @Override
    public long getTinReasonM2id() {
        // Uses -1 rather than 0 as its "none" value, and <= 0 also covers index -1 when nothing is
        // selected. Callers must not mix this sentinel up with getCountryM2id's 0.
        if(cbTinReason.getSelectedIndex()<=0) return -1;
        return ((TinReasonBean)cbTinReason.getSelectedItem()).getUid();
    }

    @Override
    public String getNotes() {
        return edNotes.getText();
    }
    
    /**
     * Marker text: any combo item whose toString equals it is drawn as a horizontal line by
     * ComboBoxRenderer and cannot remain selected under BlockComboListener.
     */
    private final String SEPARATOR = "SEPARATOR";
    
    /**
     * Remembers the last accepted choice and, when the new selection's text equals SEPARATOR,
     * selects the remembered value again. A null selection, as after removeAllItems, is ignored.
     */
    class BlockComboListener implements ActionListener {
        private JComboBox combo;
        private Object currentItem;

        BlockComboListener(JComboBox combo) {
            this.combo = combo;
            currentItem = combo.getSelectedItem();
        }

        public void actionPerformed(ActionEvent e) {
            Object selected = combo.getSelectedItem();
            if (selected == null) {
                return;
            }
            String tempItem = selected.toString();
            if (SEPARATOR.equals(tempItem)) {
                combo.setSelectedItem(currentItem);
            } else {
                // allow the change
                currentItem = tempItem;
            }
        }
    }
    

    /**
     * Reuses one label for every cell but returns a separate JSeparator for SEPARATOR entries.
     * Colors are copied from the list on each call so selected and unselected rows match the
     * list's look.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        private JSeparator separator;

        public ComboBoxRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // Null values, such as an empty combo's selection, render as blank text instead of
            // failing on toString.
            String str = (value == null) ? "" : value.toString();
            if (SEPARATOR.equals(str)) {
                return separator;
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText(str);
            return this;
        }
    }
    
    /**
     * Called from the item listener, so it runs for both selection and deselection events and can
     * reach the presenter twice per change.
     */
    private void onCountrySelected(){
        getPresenter().onCountrySelected(viewId);
    }
    @Override
    public String getCountryName(){
        // Uses the same placeholder check as getCountryM2id, returning "" instead of 0; the name
        // is the Country's toString, which is also the text the renderer shows.
        if(cbCountry.getSelectedIndex() == 0) return "";
        return ((Country)cbCountry.getSelectedItem()).toString();
    }

    @Override
    public void setPresenter(TinMaintenancePresenter tinMaintenancePresenter) {
        this.presenter = tinMaintenancePresenter;
        // Read-only presenters hide both action labels; nothing here makes them visible again if a
        // later presenter is editable.
        if(presenter.isReadOnly()){
            laDeleteTin.setVisible(false);
            laSaveTin.setVisible(false);
        }
    }

    @Override
    public void handleMessage(String message) {
        // Delegates to the application frame with an empty title and a new JDialog created for
        // each message.
        CRMControl.getCRMFrame().handleMessageNew("", message, new JDialog());
    }

    @Override
    public int getViewId() {
        return viewId;
    }

    @Override
    public void setTinUsageNote(String string) {
        lbTinUsageNote.setText(string);
    }
    
    private void onTinChanged() {
        // Sends the full current text each time, not the keystroke, so the presenter always sees
        // the field as it stands.
        getPresenter().onTinChanged(viewId,edTin.getText());
    }

    @Override
    public boolean isTinReasonSelected() {
        // True only for a real reason; the placeholder at index 0 and no selection (-1) both count
        // as not selected.
        return cbTinReason.getSelectedIndex() > 0;
    }

    @Override
    public void setTinComboItemText(String text) {
        // Rebuilds the reason combo so that only the index 0 placeholder text changes. The
        // existing reasons from index 1 are copied out, the combo is cleared, the new text is
        // added first and the reasons are added back in their old order. Any previous selection is
        // not restored by this method.
        List<TinReasonBean> tinReasons = new ArrayList<TinReasonBean>();
        if (cbTinReason.getItemCount() > 1) {
            for (int i = 1; i < cbTinReason.getItemCount(); i++) {
                tinReasons.add((TinReasonBean) cbTinReason.getItemAt(i));
            }
        }
        cbTinReason.removeAllItems();
        cbTinReason.addItem(text);
        if (tinReasons.size() > 0 &&  tinReasons != null && tinReasons.size() > 0) {
            for (TinReasonBean cb : tinReasons) {
                cbTinReason.addItem(cb);
            }
        }
    }

    @Override
    public void enableTinReasonCombo(boolean enable) {
        // Only changes enablement; the selected reason stays and getTinReasonM2id still reports it
        // while the combo is disabled.
        cbTinReason.setEnabled(enable);
    }
    // Variables declaration - do not modify                     
    private M2ComboBox cbCountry;
    /**
     * Holds a String placeholder at index 0 and TinReasonBean items after it; setTinReasons and
     * setTinComboItemText both preserve that layout.
     */
    private M2ComboBox cbTinReason;
    /**
     * Free-text note read back unchanged by getNotes; the placeholder text is set in the
     * constructor, not here.
     */
    private PlaceholderTextArea edNotes;
    private JTextFieldWithIcon edTin;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane2;
    private JLabel lbTinUsageNote;
    private JLabel laDeleteTin;
    private JLabel laSaveTin;
    // End of variables declaration                   
    
}
