/*
 * Builds the filter panel for a library view: a status combo, a date range with picker buttons, an
 * exchange combo with a symbol lookup, and a scrollable set of selectable tags. Callers read the
 * chosen criteria back through the getters for dates, status, selected tags and asset UID. A
 * symbol lookup starts in search, which hands the code to ProposalController with this panel as
 * the listener. actionPerformed then reads the results and either takes the single match or opens
 * AssetSearchDialog through complexAssetSearch. The flags inAssetSearch, submitted,
 * searchInvokedByButton and lastSearchByName carry state between these steps. init must run before
 * clearEntryfields, because the date range selector it uses is only created in init.
 */
package com.ralbera.m2crm.library;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchDialog;
import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.ExchangeDataComparator;
import com.ralbera.asset_components.ExchangeRenderer;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.alerts.TagListener;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryObjStatus;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagCapabilityDef;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.proposals.domain.AssetSearchBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class AssetDocumentFilterPanel extends JPanel implements TagPanelListener, TagListener,  DocumentFilterPanel, ActionListener
{
	private static final Logger logger = Logger.getLogger(AssetDocumentFilterPanel.class);
	
	/**
	 * Created lazily by getDatePickerGUI on first use, because the owning frame is only known once
	 * the panel sits in a window.
	 */
	private DatePickerGUI datePicker = null;
	private Frame moTopLevelParentFrame = null;
	private LibraryTabPanel libraryTabPanel;
	private DateRangeSelector moDateRangeSelector = null;
	/**
	 * Selected tags in the order they were clicked; notifyTagClicked, notifyTagRemoved and
	 * removeSelectedTags keep it in step with the tag panel, and controller.populateTags receives
	 * it when the tags are rebuilt.
	 */
	private List<Tag> tagsSelected = new ArrayList<Tag>();
	private final LibraryController controller = LibraryController.instance();
	/**
	 * Stays -1 until setAsset or preselectAsset stores the UID of a chosen asset; clear does not
	 * reset it.
	 */
	private long assetUid = -1;
	
	/**
	 * Asset resolved by the last lookup; search sets it back to null before each new request, so
	 * addAsset only acts on a result that arrived after the current symbol was typed.
	 */
	private AssetSearchBean selectedAsset = null;
	/**
	 * True when the lookup should go straight on to adding the asset once exactly one match comes
	 * back (Enter key), false for a plain lookup.
	 */
	private boolean submitted = false;
	/**
	 * Re-entry guard: set by search and cleared by actionPerformed or complexAssetSearch, so a
	 * second key or button press is ignored while a lookup is pending.
	 */
	private boolean inAssetSearch = false;
	private boolean lastSearchByName = false;
	/**
	 * Set by the by Name and by Code buttons so that an empty symbol or a lookup with no match
	 * opens the full search dialog instead of failing.
	 */
	private boolean searchInvokedByButton = false;
	
	public AssetDocumentFilterPanel()
	{        
        // Components must exist before any of the steps below, which all configure them.
        initComponents();
        
        // Any exception during setup is printed and swallowed, so the panel is still built,
        // possibly with empty combos or tags.
        try
        {
	        populateComboboxes();
	        paLibraryTags.addTagPanelListener(this);
	        // Fills the tag panel with library-object tags, passing tagsSelected so the panel
	        // starts from the current selection.
	        controller.populateTags(paLibraryTags, tagsSelected, null, false, false, TagCapabilityDef.LibraryObject, null);

	        setExchanges();
	        
	        // Restricts the symbol field to letters and digits with no spaces, forcing upper case,
	        // so typed codes keep one form.
	        GenericFilter keyFilter = new GenericFilter(edSymbol);
	        keyFilter.setAllowWhiteSpace(false);
	        keyFilter.setAllowDigits(true);
	        keyFilter.setAllowAlpha(true);
	        keyFilter.setUpperCase(true);
	        // Turns off focus traversal on this field so the Tab key reaches edSymbolKeyReleased
	        // as a key event instead of being consumed to move focus.
	        edSymbol.setFocusTraversalKeysEnabled(false);
	        
	        // A zero-sized vertical scrollbar keeps the tags scrollable while showing no bar; the
	        // arrow labels stand in for it and each step scrolls 10 pixels.
	        paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0,0));
	        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);
	        
	        displayTagScrollIcons();
	        
	        // Registration makes AlertsController call notifyTagAdded, notifyTagUpdated and
	        // notifyTagRemoved when library tags change elsewhere.
	        AlertsController.instance().registerTagListener(this);
	        
        }catch(Exception e){e.printStackTrace();}
    }
    
    /**
     * Sets the exchanges available
     * 
     */
    private void setExchanges()
    {
    	try
    	{
    		// Raw list of ExchangeData entries; they are sorted with ExchangeDataComparator before
    		// being added so the combo shows them in that order.
    		List exchanges = ExchangeData.getAllIncCodes();
        	
        	// sort the exchanges for display
        	Collections.sort(exchanges, ExchangeDataComparator.getInstance());
        	
        	for (int i = 0; i < exchanges.size(); i++)
        	{
        		cbExchange.addItem(exchanges.get(i));
        	}
        	
        	// Selects the user's default exchange when one is set; with none, the Swing model has
        	// already selected the first exchange added.
        	Exchange exchange = CRMControl.getDataSource().getUser().getDefaultExchange();
    		
            if (exchange != null)
            {
            	ExchangeData exchData = ExchangeData.getByUID(exchange.getUID());
            	
            	cbExchange.setSelectedItem(exchData);
            }
        	cbExchange.setRenderer(new ExchangeRenderer());
        	

    		// The two text entries are pushed in front after the selection is made, so the final
    		// order is "All Exchanges" at index 0, the translated label at 1, and exchanges from
    		// index 2 on; search relies on these positions.
    		cbExchange.insertItemAt(translate("LAB1549"), 0);
    		cbExchange.insertItemAt("All Exchanges", 0);
    	}
    	catch (Exception e)
    	{
    		logger.error("Error while initiating exchanges", e);
    	}
    }
    
    private String translate(String sIdentifier)
    {
		return Translator.translate(sIdentifier);
    }
    
    /**
     * Adds every status and preselects Active, wherever it falls in the list returned by
     * LibraryObjStatus.all().
     */
    private void populateComboboxes()
    {
    	cbStatus.removeAllItems();
    	for (LibraryObjStatus status : LibraryObjStatus.all())
    	{
    		cbStatus.addItem(status);
        	if(status.equals(LibraryObjStatus.Active))
        		cbStatus.setSelectedItem(status);
    	}
    }
    
    /**
     * Must be called before clearEntryfields; it hands the date combo, both date fields and both
     * picker buttons to one DateRangeSelector and starts on the last 12 months.
     */
    public void init()
    {
    	moDateRangeSelector = new DateRangeSelector(1,cbDateSelection,edFromDate,edToDate,pbFrom,pbToDate);
    	moDateRangeSelector.setDefaultDateType(moDateRangeSelector.LAST_12_MONTHS);
    	moDateRangeSelector.selectLast12Months();
    }
    
	/**
	 * Resets every filter: the date fields are blanked and then filled again by the selector's
	 * last-12-months range, status goes to the first entry, and the tag list scrolls to the top
	 * and is rebuilt.
	 */
	public void clearEntryfields()
	{
		edFromDate.setText("");
		edToDate.setText("");
		
		moDateRangeSelector.setDefaultDateType(moDateRangeSelector.LAST_12_MONTHS);
		moDateRangeSelector.selectLast12Months();
		
		// Guards setSelectedIndex(0), which Swing rejects on an empty combo.
		if(cbStatus.getItemCount()>0)
			cbStatus.setSelectedIndex(0);
		
		paTagScroller.getVerticalScrollBar().setValue(paTagScroller.getVerticalScrollBar().getMinimum());
		controller.populateTags(paLibraryTags, tagsSelected, null, false, false, TagCapabilityDef.LibraryObject, null);
	}
	
	/**
	 * Seeds the picker with the field's current date and writes back the formatted pick; a null
	 * result leaves the field as it was. Focus goes to the parent, then back to the field if the
	 * picker was cancelled.
	 */
	protected void showDatePicker(JButton oDateButton, DateTextField oDateField)
	{
		//show the date picker next to the button, starting from the entered date
		getDatePickerGUI().setLocationRelativeTo(oDateButton);
		Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
		if (oDate != null)
		{
			oDateField.setText(M2Formatter.formatDate(oDate));
		}
		
		getParent().requestFocusInWindow();
		if(getDatePickerGUI().cancelled())
			oDateField.requestFocusInWindow();
	}
	
	private DatePickerGUI getDatePickerGUI()
	{
		if(datePicker == null)
		{
			datePicker = new DatePickerGUI(getTopLevelParentFrame());
		}
		return datePicker;
	}
	
	/**
	 * Caches the top-level ancestor cast to Frame, so the panel must sit in a Frame-based window
	 * when the picker is first opened. A null ancestor is cached as null and looked up again on
	 * the next call.
	 */
	private Frame getTopLevelParentFrame()
	{
		if(moTopLevelParentFrame == null) 
		{
			moTopLevelParentFrame = (Frame)getTopLevelAncestor();
		}	
		return moTopLevelParentFrame;
	}
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laStatus = new JLabel();
        cbStatus = new JComboBox<>();
        cbDateSelection = new M2ComboBox();
        edFromDate = new DateTextField();
        edToDate = new DateTextField();
        pbFrom = new FancyButton();
        laFrom = new JLabel();
        laTo = new JLabel();
        pbToDate = new FancyButton();
        laDate = new JLabel();
        jLabel3 = new JLabel();
        pbRefresh = new FancyButton();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        paTagScroller = new JScrollPane();
        // The tag panel receives the two arrow labels so it can drive scrolling from them.
        paLibraryTags = new TagPanel(true, laScrollUp, laScrollDown, TagCapabilityDef.LibraryObject);
        cbExchange = new JComboBox<>();
        pbName = new FancyButton();
        pbCode = new FancyButton();
        edSymbol = new JTextField();
        edDescription = new JTextField();
        jLabel1 = new JLabel();

        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(423, 199));

        laStatus.setBackground(new Color(255, 255, 255));
        laStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        laStatus.setText("Status");
        laStatus.setPreferredSize(new Dimension(50, 14));

        cbDateSelection.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbDateSelection.setMaximumSize(new Dimension(180, 32767));
        cbDateSelection.setMinimumSize(new Dimension(180, 18));
        cbDateSelection.setPreferredSize(new Dimension(180, 20));

        pbFrom.setText("...");
        pbFrom.setFancySize(20);
        pbFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbFromActionPerformed(evt);
            }
        });

        laFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        laFrom.setText("From");

        laTo.setHorizontalAlignment(SwingConstants.RIGHT);
        laTo.setText("To");

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        laDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laDate.setText("Date");

        jLabel3.setText("Tags - Select all that apply");
        jLabel3.setVerticalAlignment(SwingConstants.BOTTOM);

        pbRefresh.setText("Refresh");
        pbRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbRefreshActionPerformed(evt);
            }
        });

        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        paTagScroller.setBackground(new Color(255, 255, 255));
        paTagScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paTagScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paTagScroller.setDoubleBuffered(true);
        paTagScroller.setPreferredSize(new Dimension(226, 116));

        paLibraryTags.setBackground(new Color(255, 255, 255));

        GroupLayout paLibraryTagsLayout = new GroupLayout(paLibraryTags);
        paLibraryTags.setLayout(paLibraryTagsLayout);
        paLibraryTagsLayout.setHorizontalGroup(
            paLibraryTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 226, Short.MAX_VALUE)
        );
        paLibraryTagsLayout.setVerticalGroup(
            paLibraryTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 116, Short.MAX_VALUE)
        );

        paTagScroller.setViewportView(paLibraryTags);

        pbName.setText("by Name");
        pbName.setFancySize(50);
        pbName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbNameActionPerformed(evt);
            }
        });

        pbCode.setText("by Code");
        pbCode.setFancySize(50);
        pbCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCodeActionPerformed(evt);
            }
        });

        edSymbol.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edSymbolFocusLost(evt);
            }
        });
        edSymbol.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                edSymbolKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                edSymbolKeyTyped(evt);
            }
        });

        // The description field only displays the name of the resolved asset and is never typed
        // into.
        edDescription.setEditable(false);
        edDescription.setEnabled(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(laDate, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
                            .addComponent(edSymbol))
                        .addGap(9, 9, 9)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(edFromDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 157, Short.MAX_VALUE)
                            .addComponent(edDescription)))
                    .addComponent(cbExchange, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laFrom, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laTo, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(87, 101, Short.MAX_VALUE)
                        .addComponent(pbRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paTagScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(pbName, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pbCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollDown, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laScrollUp, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))
                );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edSymbol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paTagScroller, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laDate)
                            .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(8, 8, 8)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laFrom)
                            .addComponent(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laTo))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))))
                .addGap(6, 6, 6)
                .addComponent(pbRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            );
    }// </editor-fold>//GEN-END:initComponents

    private void pbFromActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbFromActionPerformed
      pbFromDate_actionPerformed(evt);
    }//GEN-LAST:event_pbFromActionPerformed

    private void pbToDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbToDateActionPerformed
      pbToDate_actionPerformed(evt);
    }//GEN-LAST:event_pbToDateActionPerformed

    /**
     * Relies on setLibraryTabPanel having been called; the library table reloads and picks up the
     * current filter values.
     */
    private void pbRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbRefreshActionPerformed
        libraryTabPanel.getController().refreshLibraryTable();
    }//GEN-LAST:event_pbRefreshActionPerformed

    /**
     * Name lookup: search appends a wildcard to the code and, because the button flag is set,
     * falls back to the search dialog when the symbol is empty or nothing matches.
     */
    private void pbNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbNameActionPerformed
    	searchInvokedByButton = true;
        search(true, false);
    }//GEN-LAST:event_pbNameActionPerformed

    /**
     * Code lookup with the same dialog fallback as by Name, but without the wildcard.
     */
    private void pbCodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbCodeActionPerformed
    	searchInvokedByButton = true;
        search(false, false);  
    }//GEN-LAST:event_pbCodeActionPerformed

    private void edSymbolFocusLost(FocusEvent evt) {//GEN-FIRST:event_edSymbolFocusLost
    }//GEN-LAST:event_edSymbolFocusLost

    /**
     * Enter looks up the code and, on a single match, adds it straight away (submitted is true);
     * Tab only resolves the code. Neither path sets the button flag, so an empty field just
     * releases the guard.
     */
    private void edSymbolKeyReleased(KeyEvent evt) {//GEN-FIRST:event_edSymbolKeyReleased
		if (evt.getKeyCode()==KeyEvent.VK_ENTER)
	    {
			search(false, true);
	    }
	    else if(evt.getKeyCode()==KeyEvent.VK_TAB)
	    {
	    	search(false, false);
	    }
    }//GEN-LAST:event_edSymbolKeyReleased

    private void edSymbolKeyTyped(KeyEvent evt) {//GEN-FIRST:event_edSymbolKeyTyped
    }//GEN-LAST:event_edSymbolKeyTyped

    public LibraryTabPanel getLibraryTabPanel() {
		return libraryTabPanel;
	}

	public void setLibraryTabPanel(LibraryTabPanel libraryTabPanel) {
		this.libraryTabPanel = libraryTabPanel;
	}

    void pbFromDate_actionPerformed(ActionEvent e)
    {
      edFromDate.showDatePicker(pbFrom);
    }

    void pbToDate_actionPerformed(ActionEvent e)
    {
      edToDate.showDatePicker(pbToDate);
    }
    
	public void clientChanged(int iChangeType, Client oClient) {}
    
    /**
     * Returns an empty string for a blank field; otherwise the field's validated date reformatted
     * through DateUtils, which may differ from the display format used in the field.
     */
    public String getFromDate()
    {
      if (edFromDate.getText().length() > 0)
      {
      	return DateUtils.formatDate(edFromDate.validateDate());
      }
      else
      {
      	return "";
      }
    }
    
    public String getToDate()
    {
      if  (edToDate.getText().length() > 0)
      {
      	return DateUtils.formatDate(edToDate.validateDate());
      }
      else
      {
      	return "";
      }
    }

	/**
	 * Returns null, as this panel has no specified-document combo.
	 */
	public JComboBox getCbSpecifiedDoc() {
		return null;
	}

	public JComboBox getCbStatus() {
		return cbStatus;
	}
	
	/**
	 * Always 0; this panel offers no usage-type choice.
	 */
	public int getSelectedUsageType()
	{
		return 0;
	}

	@Override
	public void notifyTagAddClicked() {
		
	}

	@Override
	public void notifyTagDeleted(LibraryObjectTagBean tag) 
	{
	}

	/**
	 * Keeps tagsSelected in line with the clicked tag's new state. Selecting appends with no
	 * duplicate check. Deselecting removes the first entry whose source tag is equal, so a
	 * different Tag wrapping the same source tag still matches.
	 */
	@Override
	public void notifyTagClicked(Tag tag) 
	{
		LibraryObjectTagBean libraryTag = tag.getSourceTag();
		boolean isSelected = tag.isSelected();
		
		if(!isSelected)
		{
			for(Tag tmp : tagsSelected)
			{
				if(tmp.getSourceTag().equals(libraryTag))
				{
					tagsSelected.remove(tmp);
					// Leaving the for-each loop right after remove avoids the
					// ConcurrentModificationException its iterator would throw on the next step.
					break;
				}
			}
		}else{
			tagsSelected.add(tag);
		}
	}
	
	/**
	 * Maps the selected tags to their source beans in selection order; the list is new on each
	 * call and empty rather than null when nothing is selected.
	 */
	public List<LibraryObjectTagBean> getLibraryObjectTagsSelected()
	{
		if (tagsSelected.size() > 0)
		{
			List<LibraryObjectTagBean> results = new ArrayList<LibraryObjectTagBean>(tagsSelected.size());
			
			for(int i=0;i<tagsSelected.size();i++)
			{
				Tag tag = tagsSelected.get(i);
				results.add(tag.getSourceTag());
				
			}
			return results;
		}else{
			return new ArrayList<LibraryObjectTagBean>();
		}
	}
	
	/**
	 * Shows the arrow icons only while the vertical scrollbar is visible, so the arrows do not
	 * appear when every tag fits.
	 */
	private void displayTagScrollIcons() 
	{
		paLibraryTags.revalidate();

		if (paTagScroller.getVerticalScrollBar().isVisible())
		{
			laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
			laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
		}
		else
		{
			laScrollUp.setIcon(null);
			laScrollDown.setIcon(null);
		}	
	}

	@Override
	public void notifyTagAdded(LibraryObjectTagBean tag) 
	{
		// Tags whose type value maps to no LibraryTagType are ignored; known ones are added
		// unselected in their type's colour and then sorted into place.
		LibraryTagType tagType = LibraryTagType.getByIntValue(tag.getTagType());
		if(tagType != null)
		{
			paLibraryTags.addTag(tagType.color(), tag.getTagData(), tag, false, false);
			paLibraryTags.sortTags();
			paLibraryTags.repaint();
		}
	}

	@Override
	public void notifyTagUpdated(LibraryObjectTagBean tag)
	{
		// Any change to a tag rebuilds the whole panel from the controller while keeping
		// tagsSelected, rather than patching the single tag.
		controller.populateTags(paLibraryTags, tagsSelected, null, true, false, TagCapabilityDef.LibraryObject, null);
	}

	@Override
	public void notifyTagRemoved(LibraryObjectTagBean tag) 
	{
		// Removes the tag from the panel's own list and then from the selection; each loop stops
		// after its first match so the for-each iterator is not advanced after a removal.
		for(Tag t : paLibraryTags.getTags())
		{
			if(t.getSourceTag().equals(tag))
			{
				paLibraryTags.getTags().remove(t);
				break;
			}
		}
		paLibraryTags.repaint();
		
		for(Tag t : tagsSelected)
		{
			if(t.getSourceTag().equals(tag))
			{
				tagsSelected.remove(t);
				break;
			}
		}
	}
	
	/**
	 * A null array is ignored. Only the selection list changes here; the tag panel keeps the tags.
	 */
	public void removeSelectedTags(LibraryObjectTagBean[] tagsRemoved)
	{
		if(tagsRemoved != null)
		{
			// The iterator's remove is used so that entries can be dropped during iteration. Only
			// selected user-created tags are checked against the removed tags.
			Iterator<Tag> selectedTagsIt = this.tagsSelected.iterator();
			while(selectedTagsIt.hasNext())
			{
				Tag selectedTag = selectedTagsIt.next();
				if(selectedTag.getSourceTag().getTagType() == LibraryObjectTagBean.TAG_TYPE_USER_CREATED)
				{
					for(LibraryObjectTagBean removedTag : tagsRemoved)
					{
						if(removedTag.equals(selectedTag.getSourceTag()))
						{
							selectedTagsIt.remove();
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Starts a lookup of the symbol field unless one is already pending. Example: "ABC" with by
	 * Name becomes "ABC*", sent with exchange "-1" when index 0 is selected. The request passes
	 * this panel as the listener, whose actionPerformed later finishes the lookup and clears the
	 * guard.
	 */
	private void search(boolean nameSearch, boolean submitted) 
	{
		if(inAssetSearch)
			return;
		
		lastSearchByName = nameSearch;
		inAssetSearch = true;
		this.submitted = submitted;

		String code = edSymbol.getText().trim();
		if (code.length() > 0) 
		{
			if(nameSearch)
				code += "*";

			// "-1" is sent when the first combo entry is selected; real exchanges from index 2 on
			// send their UID.
			String exchangeID = "-1";
        	
			// the entry at index 1 of the exchange combo box is searched as the currency exchange
			if (cbExchange.getSelectedIndex() == 1) 
			{
				exchangeID = "CCY";
			}
			else if (cbExchange.getSelectedIndex() > 1)
			{
				exchangeID = ((ExchangeData) cbExchange.getSelectedItem()).getUID();
			}
			
			ProposalController.getInstance().assetSearch(code, exchangeID, nameSearch, this);
			// Clears the previous result so that addAsset and the description field reflect only
			// the coming response.
			edDescription.setText("");
			selectedAsset = null;
			
		} 
		else 
		{	
			// With no symbol entered, only a button press opens the dialog; a key press just
			// releases the guard so the next lookup can start.
			if (searchInvokedByButton)
				complexAssetSearch();
			else
				inAssetSearch = false;
		}
	}

	/**
	 * Opens the full search dialog, prefilled with the typed symbol and with the selected exchange
	 * when a real exchange is chosen (null for the two text entries). The flag passed is the
	 * inverse of lastSearchByName. A chosen asset is copied into an AssetSearchBean, shown, and
	 * added at once.
	 */
	private void complexAssetSearch() 
	{
		// The guard is released first, because the dialog flow ends in addAsset, which may call
		// search again.
		inAssetSearch = false;

	    ExchangeData exchange = null;
	    
	    if(cbExchange.getSelectedItem() instanceof ExchangeData)
	    {
	    	exchange = (ExchangeData) cbExchange.getSelectedItem();
	    }

        AssetSearchDialog oSearchDialog = new AssetSearchDialog(CRMControl.getCRMFrame());
        oSearchDialog.setSearchCriteria(exchange, edSymbol.getText(), !lastSearchByName);
		AssetData oAsset = oSearchDialog.startSearch();
	    if (oAsset != null) 
	    {
	    	selectedAsset = new AssetSearchBean();

			selectedAsset.setCode(oAsset.getCode());
			selectedAsset.setExchangeCode(oAsset.getExchange().getCode());
			selectedAsset.setIsin(oAsset.getISIN());
			selectedAsset.setM2ID(oAsset.getUID());
			selectedAsset.setName(oAsset.getName());
			
			AssetTypeData type = oAsset.getType();
			selectedAsset.setType(type.getName());
			// The asset type UID is parsed as a long both here and to look up the asset group, so
			// a non-numeric UID throws NumberFormatException before the asset is set.
			selectedAsset.setAssetTypeM2ID(Long.parseLong(type.getUID()));
			selectedAsset.setAssetGroupM2ID(AssetTypeImpl.getByUID(Long.parseLong(type.getUID())).getAssetGroup().getUIDAsLong());
			selectedAsset.setConsiderationType(oAsset.getConsiderationType());
			
			setAsset(selectedAsset);
			
			addAsset();
	    }
	}
	
    /**
     * Shows the asset's name and code and records it as the current asset; assetUid is parsed from
     * the bean's M2ID string.
     */
    private void setAsset(AssetSearchBean asset)
    {
    	edDescription.setText(asset.getName());
        edSymbol.setText(asset.getCode());
        selectedAsset = asset;
        assetUid = Long.parseLong(asset.getM2ID()); 
    }
	
	/**
	 * Copies the asset selected in the main frame into the panel: the symbol field gets its home
	 * access id rather than its code, the exchange changes only when its home exchange is known,
	 * and selectedAsset is left untouched.
	 */
	public void preselectAsset()
    {
		Asset asset = CRMControl.getCRMFrame().getSelectedSecurityAsset();
		String homeAccessId = CRMControl.getCRMFrame().getSelectedAssetHomeAccessId();
		
		if (asset != null)
		{
			// pre-select the asset if available
	    	edDescription.setText(asset.getName());
	    	edSymbol.setText(homeAccessId);
	    	
	    	if (asset.getHomeExchange() != null)
	    	{
	    		ExchangeData exchangeData = ExchangeData.getByUID(asset.getHomeExchange().getUID());

	    		if (exchangeData != null)
	    		{
	    			cbExchange.setSelectedItem(exchangeData);
	    		}
	    	}
	    	
	        assetUid = asset.getUIDAsLong();
		}
    }
	
    /**
     * Adds the current asset only when one exists and its code still equals the symbol text;
     * otherwise it starts a submitted code lookup of whatever is typed. A duplicate is reported as
     * an error, and a successful add clears the entry fields.
     */
    private void addAsset()
    {
    	if (selectedAsset != null && (selectedAsset == null || selectedAsset.getCode().equals(edSymbol.getText())))
    	{
			if (selectedAsset != null)
			{
				if (!ProposalController.getInstance().addAsset(selectedAsset))
				{
					CRMControl.getCRMFrame().handleError("That asset already exists in this Proposal.");
				}
				else
				{
					clear();
				}
			}
    	}
    	else
    	{
    		search(false, true);
    	}
    }
    
	/**
	 * Resets only the symbol entry and the submitted flag; selectedAsset and assetUid keep their
	 * last values.
	 */
	public void clear() 
	{
		edDescription.setEnabled(false);
		edDescription.setText("");
		edSymbol.setText("");
		edSymbol.requestFocus();
		
		submitted = false;
	}

	/**
	 * Called back with the lookup results. No match opens the dialog for a button press, otherwise
	 * reports an invalid code and empties the field. Several matches always open the dialog to
	 * pick one. Exactly one match is taken, and added at once if the lookup was submitted with
	 * Enter.
	 */
	public void actionPerformed(ActionEvent e)
	{
		List<AssetSearchBean> assets = ProposalController.getInstance().getAssetSearchResults();
        
        if (assets.size() == 0)
	    {
	    	// No assets found matching the search string
	    	// Widen our search and try again...
	    	if (searchInvokedByButton)
	    	{
	    		complexAssetSearch();
	    	}
	    	else
	    	{
		    	CRMControl.getCRMFrame().handleMessage("Invalid asset symbol code.");
		        edSymbol.setText("");
		        edSymbol.requestFocus();
	    	}
	    }
	    else if (assets.size() > 1)
	    {
	    	complexAssetSearch();
	    }
	    else 
	    {
	    	setAsset(assets.get(0));
	    	if (submitted)
	    	{
	    		// Cleared before addAsset so the follow-up add is not treated as submitted again.
	    		submitted = false;
	    		addAsset();
	    	}
	    }
        
        // Both flags are reset after every response so the next key press or button click starts
        // from a clean state.
        inAssetSearch = false;
        searchInvokedByButton = false;
	}
	
	public long getAssetUid()
	{
		return assetUid;
	}
	
	public TagPanel getLibraryTagsPanel()
	{
		return paLibraryTags;
	}
	
	/**
	 * Returns the live selection list itself, so changes made by the caller show up in this panel.
	 */
	public List<Tag> getSelectedTags()
	{
		return tagsSelected;
	}
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public M2ComboBox cbDateSelection;
    /**
     * Holds two text entries at indexes 0 and 1 followed by ExchangeData items; search and
     * complexAssetSearch tell them apart by index and by type.
     */
    private JComboBox cbExchange;
    private JComboBox cbStatus;
    private JTextField edDescription;
    public DateTextField edFromDate;
    private JTextField edSymbol;
    public DateTextField edToDate;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel laDate;
    private JLabel laFrom;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JLabel laStatus;
    private JLabel laTo;
    private TagPanel paLibraryTags;
    private JScrollPane paTagScroller;
    private FancyButton pbCode;
    private FancyButton pbFrom;
    private FancyButton pbName;
    private FancyButton pbRefresh;
    private FancyButton pbToDate;
    // End of variables declaration//GEN-END:variables
}
