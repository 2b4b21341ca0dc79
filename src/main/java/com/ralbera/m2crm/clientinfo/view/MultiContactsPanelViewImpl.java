/*
 * A Swing panel that shows a client's contacts as a row of draggable tabs above a CardLayout deck
 * holding one ContactFormPanel per contact. A tab and its card are linked by one string, the tab
 * sheet's external index, which is both the card's component name and its CardLayout key. Setters
 * act on paContactForm, the form last created or last selected, while save and lookup calls go
 * straight to the presenter. A new contact needs addContactPanel, addContactTabName and addToDeck
 * in that order, and setPresenter must come before setListeners. The mandatory-tag dialog is built
 * on demand and dropped when its panel reports closing.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clientinfo.presenter.MultiContactsPresenter;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetPanel;
import com.ralbera.m2crm.library.tag.MissingMandatoryTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class MultiContactsPanelViewImpl extends javax.swing.JPanel implements MultiContactsPanelView,
		                                                                         WizardPanelListener<TagPanel.Tag>{
	public MultiContactsPanelViewImpl()
	{
	    // initComponents must run first, because the tab sheet calls below act on the instance it
	    // creates.
	    initComponents();
	    tsDraggableTabSheet.overrideIcons();
	    tsDraggableTabSheet.setSelectHighlight(true);
	}
	
	private static final Logger logger = Logger.getLogger(MultiContactsPanelView.class);
	
	private JLabel laAddMethod;
    private JLabel laContactHeading;
    private JPanel paContent;
    private DraggableTabSheetPanel tsDraggableTabSheet; 
    /**
     * The form that setters and focus calls act on. addContactPanel and selectContact replace it,
     * and it is null until the first addContactPanel; only the methods with a null check allow for
     * that.
     */
    private ContactFormPanel paContactForm;
    private MissingMandatoryTagPanel addMandatoryTagPanel;
    /**
     * Non-null only while the mandatory-tag dialog is open; addMandatoryTagDialog uses it to
     * refuse a second dialog, and both close callbacks reset it.
     */
    private WizardPanel addMandatoryTagDialog;

	/**
	 * Set through setPresenter. Save methods skip the call when it is null, while lookups and tag
	 * calls use it directly.
	 */
	private MultiContactsPresenter presenter;
    
    @Override
    public void setPresenter(MultiContactsPresenter presenter)
    {
    	this.presenter = presenter;
    }
    
    @Override
    public void setListeners()
    {
    	// Run only after setPresenter, since the value registered is whatever presenter holds at
    	// this moment.
    	tsDraggableTabSheet.addTabSheetListener(presenter);
    }
    
    @Override
    public void removeView(int tab)
    {
    	CardLayout cl = (CardLayout)(paContent).getLayout();
    	Component[] components = paContent.getComponents();
    	// Counts cards until one whose name matches the tab's external index; the deck must hold
    	// such a card, otherwise i ends one past the last card.
    	int i = 0;
    	for(Component card : components){
    		if(card.getName().equals(tsDraggableTabSheet.getExternalIndex(tab)))
    			break;
    		else
    			i++;
    	}
    	// Detaches the card from CardLayout's name lookup and from the container; revalidate and
    	// repaint then make the deck lay out and redraw without it.
    	cl.removeLayoutComponent(paContent.getComponent(i));
    	paContent.remove(i);
    	paContent.revalidate();
    	paContent.repaint();
    }
    
    @Override
    public void clearView()
    {
    	// Clears the tabs and then every card, while paContactForm still refers to the last form
    	// even though it is no longer shown.
    	tsDraggableTabSheet.reset();
    	
    	//remove the current cards from the card layout
    	paContent.removeAll();    
    	paContent.revalidate();
    	paContent.repaint();
    }
    
    private void initComponents() {
        paContent = new JPanel();
        tsDraggableTabSheet = new DraggableTabSheetPanel();
        laContactHeading = new JLabel();
        laAddMethod = new JLabel();
       
        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(560, 327));      

        paContent.setBackground(new java.awt.Color(232, 250, 250));
        // CardLayout shows one contact form at a time; each card is keyed by its tab's external
        // index.
        paContent.setLayout(new CardLayout());            

        tsDraggableTabSheet.setBackground(new java.awt.Color(232, 250, 250));
		// The strip gets no built-in create tab, so new contacts start from the plus label
		// instead.
		tsDraggableTabSheet.setIncludeCreateNewTab(false);
        tsDraggableTabSheet.setOpaque(true);
        tsDraggableTabSheet.setPreferredSize(new java.awt.Dimension(0, 30));
        
        GroupLayout tsDraggableTabSheetLayout = new GroupLayout(tsDraggableTabSheet);
        tsDraggableTabSheet.setLayout(tsDraggableTabSheetLayout);
        tsDraggableTabSheetLayout.setHorizontalGroup(
            tsDraggableTabSheetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 463, Short.MAX_VALUE)
        );
        tsDraggableTabSheetLayout.setVerticalGroup(
            tsDraggableTabSheetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 32, Short.MAX_VALUE)
        );        

        laContactHeading.setBackground(new java.awt.Color(232, 250, 250));
        laContactHeading.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); 
        laContactHeading.setHorizontalAlignment(SwingConstants.RIGHT);      
        laContactHeading.setText("CONTACTS");     
        laContactHeading.setOpaque(true);
       
        laAddMethod.setBackground(new java.awt.Color(232, 250, 250));
        laAddMethod.setHorizontalAlignment(SwingConstants.CENTER);
        laAddMethod.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); 
        laAddMethod.setToolTipText("Add a new Contact Method");         
        laAddMethod.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laAddMethod.setOpaque(true);           
        laAddMethod.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                laAddMethodMouseClicked(evt);
            }
        });

        // The top row holds the heading, the plus label and the tab strip side by side at 32
        // pixels high. The card deck fills the space beneath, and only the tab strip and the deck
        // stretch horizontally.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laContactHeading, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(laAddMethod, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(tsDraggableTabSheet, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
                    .addComponent(paContent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );       
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tsDraggableTabSheet, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laContactHeading, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laAddMethod, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(paContent, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                .addGap(4, 4, 4))
        );
    }
  
    private void laAddMethodMouseClicked(MouseEvent evt) {
    	// Ignores clicks while enableAddContactLabel(false) is in effect. Otherwise it asks the
    	// presenter to create a tab and marks the contact as new, a flag that selectContact sets
    	// back to false.
    	if(laAddMethod.isEnabled())
    	{   		
    		presenter.notifyTabCreated();
    		presenter.setNewContact(true);
    	}
    }
 
    /**
     * Replaces paContactForm with a new form that is not yet attached; it appears only after
     * addContactTabName names it and addToDeck puts it in the deck.
     */
    public void addContactPanel()
    {
    	//create the contact form that is later added as a card to the layout
        paContactForm = new ContactFormPanel(this); 
    }
    
    @Override
    public void addContactTabName(String tabName)
    {
    	
    	//we use addTabSheet serves to notify panel of tab added but not selected
    	tsDraggableTabSheet.addTabSheet(tabName);
       
    	//panel must have name at the moment we add it to the deck
    	paContactForm.setTabName(tabName);
    }

    @Override
	public void setContactNotes(String notes)
    {
    	paContactForm.setContactNotes(notes);
    }
    
    @Override
	public void addToDeck(int tabNum)
    {
    	//name the panel so it links with the tab
    	paContactForm.setName(tsDraggableTabSheet.getExternalIndex(tabNum));
    	//add tab panel with name that links with tab name
    	paContent.add(paContactForm, tsDraggableTabSheet.getExternalIndex(tabNum));
    	paContent.revalidate();
    	paContent.repaint();

    }  
    
    @Override
    public void selectContact(int index)
    {    	
    	//set tab as selected but prevent event from being fired
    	tsDraggableTabSheet.setSelectedTabNoEvent(index);
    	
    	//show the card linked to the tab's name
        CardLayout cl = (CardLayout)(paContent).getLayout();
        cl.show(paContent, tsDraggableTabSheet.getExternalIndex(index));
          
        //get the top component to see which component is visible
        for(Component card : paContent.getComponents())
        	if(tsDraggableTabSheet.getExternalIndex(index).equals(card.getName()))
        		paContactForm = (ContactFormPanel)card;
        // paContactForm now refers to the card with the tab's name; when no card matches, it still
        // holds the previous form.
        paContactForm.setVisible(true);
       
        //must reset newContact to false
        presenter.setNewContact(false);
    }
    
    @Override
    public void highLightContact(int index)
    {
    	tsDraggableTabSheet.highLightTab(index);
    }
    
    @Override
    public void unhighLightContact(int index)
    {
    	tsDraggableTabSheet.unhighlightTab(index);
    }
    
    @Override
    public boolean isHighlighted(int tab)
    {
    	return tsDraggableTabSheet.isHighLighted(tab);
    }
    @Override
    public String getTabNameText()
    {
    	// Returns null when no form has been created yet.
    	if(paContactForm != null)
    		return paContactForm.getTabNameText();
    	else
    		return null;
    }
    
    @Override
    public int getIndexTypeSelected()
    {
    	// Needs a form to exist, as do the other form calls here that have no null check.
    	return paContactForm.getIndexTypeSelected();
    }
    
    @Override
    public void displayMessage(String message)
    {
    	CRMControl.getM2UserInterface().handleMessageNew("", message, CRMControl.getCRMFrame());
    }
    
    @Override
    public boolean confirmMessage(String message)
    {
    	// Returns whatever confirmNew reports for this two-button dialog, with No given before
    	// Yes.
    	return CRMControl.getM2UserInterface().confirmNew("", message, CRMControl.getCRMFrame(), "No", "Yes");
    }
  
    @Override
    public void setTabName(String tabName)
    {
		tsDraggableTabSheet.setTabName(tabName);
    }

    @Override
	public void setContactForm(AdvisorLiterals.ContactForm contactForm)
    {
        paContactForm.setContactForm(contactForm);
    }
    
    @Override
	public void setContactName(String name)
    {
        paContactForm.setContactName(name);
    }
    
    @Override
	public void setBirthDate(String birthDate)
    {
        paContactForm.setBirthDate(birthDate);
    }
    
    @Override
	public void setBeneficialOwner(boolean state)
    {
        paContactForm.setBeneficialOwner(state);
    }

    @Override
	public void setContactMethods(List<ContactMethodBean> contactMethods)
    {
    	paContactForm.setContactMethods(contactMethods);
    }
    
    @Override
	public void saveTabName(String tabName)
	{
    	// Save calls are dropped silently when no presenter has been set.
    	if(presenter != null)
    		presenter.saveShortname(tabName);
	}

    @Override
	public void saveContactNotes(String notes)
	{
    	if(presenter != null)
    		presenter.saveContactNotes(notes);
	}
    
    @Override
	public void saveContactForm(String contactForm)
	{
    	if(presenter != null)
    		presenter.saveContactForm(contactForm);
	}
    
    @Override
	public void saveContactName(String contactName)
	{
    	if(presenter != null)
    		presenter.saveContactname(contactName);
	}
    
    @Override
	public void savePersonContact(String title, String first, String family, String inits, String displayFormat, String birthDate)
	{
    	if(presenter != null)
    	{    		
    		presenter.savePersonContact(title, first, family, inits, displayFormat, birthDate);
    	}
	}
    
    @Override
	public void saveBeneficialOwner(String beneficialOwner)
	{    	
    	if(presenter != null)
    	{
    		presenter.saveBeneficialOwner(beneficialOwner);
    	}   
	} 

	@Override
	public void saveContactMethod(ContactMethodBean method)
	{
		if(presenter != null)
    		presenter.saveContactMethod(method);
	}
	
	@Override
	public void deleteContactMethod(ContactMethodBean method)
	{
		if(presenter != null)
    		presenter.deleteContactMethod(method);
	}
	
	@Override
	public void setEditInProgress(boolean inProgress)
	{
		if(presenter != null)
    		presenter.setEditInProgress(inProgress);
	}
    
    @Override
    public int getTabNum()
    {
    	return tsDraggableTabSheet.getTabNum(); 
    }
    
    @Override
   	public int getSelectedTab()
   	{
   		return tsDraggableTabSheet.getSelectedTab();
   	}

	@Override
	public List<ContactMethodDefBean> getContactMethodDefs()
	{
		// Lookups read from the presenter with no null check, so they need setPresenter to have
		// run.
		return presenter.getContactMethodDefs();		
	}

	@Override
	public RefItem getPersonTitle() {
		return presenter.getPersonTitle();
	}

	@Override
	public String getPersonFirstName() {
		return presenter.getPersonFirstName();
	}

	@Override
	public String getPersonInits() {
		return presenter.getPersonInits();
	}
	
	@Override
	public String getPersonFamilyName() {
		return presenter.getPersonFamilyName();
	}

	@Override
	public AdvisorLiterals.ContactDisplayFormat getDisplayFormat() {
		return presenter.getDisplayFormat();
	}
	
	@Override
	public List<RefItem> getContactTitleDefs()
	{
		return presenter.getContactTitleDefs();
	}
	
	@Override
	public String getBirthDate()
	{
		return presenter.getBirthDate();
	}	

	@Override
	public void enableGUIFields(boolean enable) {
		if(enable)
		{
			// Enabling clears every deactivated tab by passing an empty array; disabling leaves
			// the tab sheet's deactivated set as it is and reaches only the form.
			tsDraggableTabSheet.setDeactivatedTabSheets(new int[0]);                   
        }

		if(paContactForm != null)
		{
			paContactForm.enableGUIFields(enable);
		}
	}

	@Override
	public void enableContactNotes(boolean enable) {		
		if(paContactForm != null)
		{
			paContactForm.enableContactNotes(enable);
		}
	}

	@Override
	public void enableAddContactLabel(boolean enable) {
		laAddMethod.setEnabled(enable);
		// The same flag turns tab dragging on or off along with the plus label.
		tsDraggableTabSheet.setEnableDragging(enable);
	}

	@Override
	public void showBeneficialOwner(boolean show) {
		paContactForm.showBeneficialOwner(show);
	}

	@Override
	public void focusShortName() {
		paContactForm.focusShortName();
	}

	@Override
	public void focusContactType() {
		paContactForm.focusContactType();
	}

	/**
	 * Public but not on the view interface; like the other optional form calls, it does nothing
	 * before a form exists.
	 */
	public void enableBackground(boolean enable) {
		if(paContactForm != null)
		{
			paContactForm.enableBackground(enable);
		}
	}

	@Override
	public long getContactUID() {
		return presenter.getUID();
	}

	@Override
	public ClientProxy getSelectedClientProxy() {
		return presenter.getSelectedClient();
	}

	@Override
	public void setTags(ObjectTagBean[] contactTags) {
		paContactForm.setTags(contactTags);		
	}

	@Override
	public void showTimedPopUp()
	{
		// Each coordinate is the attach point's position inside the root pane plus a fixed amount.
		// For example, an attach point at screen x 300 with the root pane at 100 gives 200 + 854 =
		// 1054.
		int popupX = CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getLocationOnScreen().x + 854 - CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getRootPane().getLocationOnScreen().x;
		int popupY = CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getLocationOnScreen().y + 393 - CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getRootPane().getLocationOnScreen().y;
		
		CRMControl.getCRMFrame().showTimedPopUp("<html>Warning - this client has missing <br> mandatory tags or tag groups</html>", popupX, popupY);
	}
	
	@Override
	public void saveContactTags(List<TagPanel.Tag> tagsToBeSaved)
	{
		presenter.saveContactTags(tagsToBeSaved);
	}
	
	@Override
	public void deleteTag(ObjectTagBean tagToBeDeleted)
	{
		presenter.deleteTag(tagToBeDeleted);
	}
	
	@Override
	public void addMandatoryTagDialog(List<LibraryObjectTagBean> mandatoryTagDefinitions)
    {
		
		// Only one dialog can be open at a time: while one is open, a further call does nothing,
		// and the close callbacks below reset the field so the next call builds a new dialog.
		if(addMandatoryTagDialog == null)
		{   
			//get required tags
    		addMandatoryTagPanel = new MissingMandatoryTagPanel(mandatoryTagDefinitions, AdvisorLiterals.TagCapabilityDef.Contacts, AdvisorLiterals.M2Table.EntityContact.value());
    	    addMandatoryTagPanel.setPanelListener(this);
    	    
    	    //setup the dialog
    	    Color panelColor = Color.white;
        	paContactForm.validate(); // needed to get correct dimension information for content panel below
        	// Converts the form's tag popup point from screen coordinates to root-pane
        	// coordinates.
        	int popupx = paContactForm.getTagPopUpLocation().x - this.getRootPane().getLocationOnScreen().x;
        	System.out.println("X location: " + popupx);
        	int popupy = paContactForm.getTagPopUpLocation().y - this.getRootPane().getLocationOnScreen().y;
        	// Shifts the dialog left by however far a 324-pixel extent from popupx would pass the
        	// root pane's right edge. For example, popupx 900 in a 1000-wide root pane gives 1224
        	// - 1000 = 224, so the dialog opens at 676.
        	int excessX = (popupx + 324) > this.getRootPane().getWidth() ? (popupx + 324) - this.getRootPane().getWidth() : 0;
    	    addMandatoryTagDialog = new WizardPanel(addMandatoryTagPanel, panelColor, popupx-excessX, popupy, 325, 240);
    	    addMandatoryTagDialog.setPadding(0);
    	    addMandatoryTagDialog.setArcWidth(0);
    	    addMandatoryTagDialog.setAllowDragging(false);
    	    // The dialog is modal and fixed in place, anchored to the main frame's floating panel
    	    // attach point.
    	    addMandatoryTagDialog.setModal(true);
    	    addMandatoryTagDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);
    	    
    	    addMandatoryTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
		}	
		
    }
	
	public void notifyPanelClosed() {
		if(addMandatoryTagDialog != null)
		{
			
    		// Closes without adding tags; clearing both fields lets addMandatoryTagDialog create a
    		// new dialog next time.
    		addMandatoryTagDialog.stop(null);
    		addMandatoryTagDialog = null;
            addMandatoryTagPanel = null;
    	}
        
    }
	
	@Override
	public void notifyPanelClosedWithObjectsAdded(List<TagPanel.Tag> mandatoryTags) {
		
		// Acts only when a dialog is open and a form exists. The chosen tags go onto the current
		// form, and the selected tab loses any highlight before the dialog is closed and its
		// fields cleared.
		if(paContactForm != null && addMandatoryTagDialog != null)
		{
			paContactForm.addMandatoryTags(mandatoryTags);
			if(tsDraggableTabSheet.isHighLighted(tsDraggableTabSheet.getSelectedTab()))
				tsDraggableTabSheet.unhighlightTab(tsDraggableTabSheet.getSelectedTab());
			addMandatoryTagDialog.stop(null);
	    	addMandatoryTagDialog = null;
	        addMandatoryTagPanel = null;
		}
	}

	@Override
	public MultiContactsPresenter getPresenter() {
		return presenter;
	}

	@Override
	public void resetTaxButton() {
		// Tax and TIN calls forward to the current form and need one to exist.
		paContactForm.resetTaxButton();
		
	}

	@Override
	public void setTinCountry(String country1, String country2) {
		paContactForm.setTinCountry(country1, country2);		
	}
	
	@Override
	public void setTinStored(Boolean firstTinStored, Boolean secondTinStored)
	{
		paContactForm.setTinStored(firstTinStored, secondTinStored);
	}
	
	@Override
	public void setNumberOfTins(int numberOfTins)
	{
		paContactForm.setNumberOfTins(numberOfTins);
	}
}
