/*
 * Builds a Swing form for a report package's header options: name, company-wide flag, per-page
 * client ID/name/logo marks, a contents page, portrait or landscape layout, and optional cover and
 * trailer pages picked from combo boxes. A caller fills the combos with setCoverPages and
 * setTrailerPages, then loads a package with takeOutFromReportPackage, which selects combo entries
 * by name, so the lists must be in place first. Edits go back out through PutInToReportPackage,
 * which writes the controls into the package and bumps its version, or through getHeaderSettings,
 * which copies only the sections whose parent button is on. The radio buttons share no
 * ButtonGroup, so each toggles alone; action listeners keep portrait and landscape apart and
 * enable each sub-option group along with its parent button.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ReportCoverPage;
import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.gui.ModificationMgr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Laid out with absolute bounds in two columns: package name, company-wide flag, per-page marks
 * and audit labels from x=10, and packaging pages from x=360.
 */
public class ReportPackageHeaderPanel extends JPanel implements ChangeListener, TranslationObserver{
    private static final Logger moLogger = Logger.getLogger(ReportPackageHeaderPanel.class);
    
    /**
     * The created-by and last-modified value labels get no text in jbInit and are filled only by
     * takeOutFromReportPackage; laLastModifiedVersionNum also feeds the version bump in
     * PutInToReportPackage.
     */
    JLabel laPackageName = new JLabel();
    JLabel laCompWideUse = new JLabel();    
    JLabel laContentsPage = new JLabel();
    JLabel laLogoOnPage = new JLabel();
    JLabel laClientIDOnPage = new JLabel();
    JLabel laClientNameOnPage = new JLabel();
    JLabel laCreatedBy = new JLabel();
    JLabel laCreatedByUser = new JLabel();
    JLabel laCreatedByDate = new JLabel();    
    JLabel laLastModifiedVersion = new JLabel();
    JLabel laLastModifiedVersionNum = new JLabel();
    JLabel laLastModifiedVersionUser = new JLabel();
    JLabel laLastModifiedVersionDate = new JLabel();
    JLabel laPackagingPage = new JLabel();
    
    JTextField edPackageName = new JTextField();
    JCheckBox ckCompWideUse = new JCheckBox();
    
    /**
     * Used as independent toggles: none is put in a ButtonGroup, so clicking a selected one clears
     * it; the ...OnContentPage buttons depend on rbContentsPage and the rbCP buttons on
     * rbCoverPage.
     */
    JRadioButton rbContentsPage = new JRadioButton();
    JRadioButton rbLogoOnContentPage = new JRadioButton();
    JRadioButton rbClientIDOnContentPage = new JRadioButton();
    JRadioButton rbClientNameOnContentPage = new JRadioButton();
    JRadioButton rbPortrait = new JRadioButton();
    JRadioButton rbLandscape = new JRadioButton();
    JRadioButton rbCoverPage = new JRadioButton();
    JRadioButton rbCPClientID = new JRadioButton();
    JRadioButton rbCPClientName = new JRadioButton();
    JRadioButton rbCPAdvisorName = new JRadioButton();
    JRadioButton rbTrailerPage = new JRadioButton();
    /**
     * Both combos hold ReportCoverPage objects, since every reader casts getSelectedItem or
     * getItemAt back to that type; trailer pages use the same type as cover pages.
     */
    M2ComboBox cbCoverPage = new M2ComboBox();
    M2ComboBox cbTrailerPage = new M2ComboBox();
    
    /**
     * Set by setClient; protected, so subclasses can reach the current client.
     */
    protected Client moSelectedClient = null;
    
    //Translation strings
    private String sPackageName = "Package Name";
    /**
     * English defaults that internationalize overwrites at the start of jbInit, before any setText
     * reads them.
     */
    private String sCoverPage = "Cover Page";
    private String sCompWideUse = "Company-wide use?";    
    private String sContentsPage = "Contents Page";
    private String sCreatedBy = "Created by";
    private String sLogoOnPage = "Logo on each Page";
    private String sVers = "Vers";
    private String sClientID = "Client ID";    
    private String sClientName = "Client Name";
    private String sAdvisorName = "Advisor Name";
    private String sReportPages = "Report Pages - Print on each page";
    private String sNoCoverPage = "No Cover Page";
    private String sPackagingPage = "Packaging Pages";
    private String sPortrait = "Portrait";
    private String sLandscape = "Landscape";
    private String sTrailerPage = "Trailer Page";
    
    /**
     * The "Report Pages" row of marks printed on each report page, placed under laReportPages at
     * y=90 and saved as the package's ...OnPage flags.
     */
    JRadioButton rbRPClientID = new JRadioButton();
    JRadioButton rbRPClientName = new JRadioButton();
    JRadioButton rbRPCompanyLogo = new JRadioButton();
    
    JLabel laReportPages = new JLabel();
    
    /**
     * An exception from jbInit or bcInit is logged and swallowed, so the constructor still returns
     * a panel, which may be only partly built if setup failed midway.
     */
    public ReportPackageHeaderPanel()
    {
        try{
            jbInit();
            bcInit();
        }catch(Exception ex){
            moLogger.error("Exception", ex);
        }
    }
        
    /**
     * internationalize must run first: setText copies the string at call time, so translating
     * afterwards would leave the default English on the components.
     */
    void jbInit() throws Exception
    { 
        internationalize();
        
        // With a null layout every component needs explicit bounds, and the panel's size in its
        // parent comes from setPreferredSize.
        setLayout(null);
        
        laPackageName.setText(sPackageName);
        laPackageName.setBounds(new Rectangle(10, 15, 100, 21));
        edPackageName.setBounds(new Rectangle(160, 15, 150, 21));
        laCompWideUse.setText(sCompWideUse);
        laCompWideUse.setBounds(new Rectangle(10, 40, 100, 21));
        ckCompWideUse.setBounds(new Rectangle(293, 40, 21, 21));
        laReportPages.setText(sReportPages);
        laReportPages.setBounds(new Rectangle(10, 65, 263, 21));
        rbRPClientID.setText(sClientID);
        rbRPClientID.setBounds(new Rectangle(51, 90, 83, 21));
        rbRPClientName.setText(sClientName);
        rbRPClientName.setBounds(new Rectangle(132, 90, 86, 21));
        rbRPCompanyLogo.setText(sLogoOnPage);
        rbRPCompanyLogo.setBounds(new Rectangle(219, 90, 102, 21));
        laCreatedBy.setText(sCreatedBy);
        laCreatedBy.setBounds(new Rectangle(10, 115, 85, 21));
        laCreatedByUser.setBounds(new Rectangle(105, 115, 95, 21));
        laCreatedByDate.setBounds(new Rectangle(210, 115, 120, 21));
        laLastModifiedVersion.setText(sVers);
        laLastModifiedVersion.setBounds(new Rectangle(10, 140, 80, 21));        
        laLastModifiedVersionNum.setBounds(new Rectangle(50, 140, 80, 21));
        laLastModifiedVersionUser.setBounds(new Rectangle(105, 140, 100, 21));
        laLastModifiedVersionDate.setBounds(new Rectangle(210, 140, 120, 21));        
        laPackagingPage.setText(sPackagingPage);
        laPackagingPage.setBounds(new Rectangle(360, 15, 100, 21));
        
        rbPortrait.setText(sPortrait);
        rbPortrait.setBounds(new Rectangle(472, 15, 83, 21));                
        // These listeners fire only on user clicks; programmatic setSelected calls, as in
        // takeOutFromReportPackage or setTrailerPage, raise no ActionEvent, so the enabled states
        // are not resynced when a package is loaded.
        rbPortrait.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbPorpraitActionPerformed(evt);
            }
        });
        rbLandscape.setText(sLandscape);
        rbLandscape.setBounds(new Rectangle(559, 15, 108, 21));
        rbLandscape.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbLandscapeActionPerformed(evt);
            }
        });
        
        rbCoverPage.setText(sCoverPage);
        rbCoverPage.setBounds(new Rectangle(360, 40, 100, 21));        
        rbCoverPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbCoverPageActionPerformed(evt);
            }
        });
        cbCoverPage.setBounds(new Rectangle(510, 40, 150, 21));  
        // Non-editable, so the user picks from the added items rather than typing a value.
        cbCoverPage.setEditable(false);
        rbCPClientID.setText(sClientID);
        rbCPClientID.setBounds(new Rectangle(391, 65, 83, 21));                
        rbCPClientName.setText(sClientName);
        rbCPClientName.setBounds(new Rectangle(472, 65, 86, 21));        
        rbCPAdvisorName.setText(sAdvisorName);
        rbCPAdvisorName.setBounds(new Rectangle(559, 65, 102, 21));        
        
        rbContentsPage.setText(sContentsPage);
        rbContentsPage.setBounds(new Rectangle(360, 90, 150, 21));
        rbContentsPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbContentsPageActionPerformed(evt);
            }
        });
        
        rbClientIDOnContentPage.setText(sClientID);
        rbClientIDOnContentPage.setBounds(new Rectangle(391, 115, 85, 21));        
        rbClientNameOnContentPage.setText(sClientName);
        rbClientNameOnContentPage.setBounds(new Rectangle(472, 115, 83, 21));
        rbLogoOnContentPage.setText(sLogoOnPage);
        rbLogoOnContentPage.setBounds(new Rectangle(559, 115, 108, 21));
                
        rbTrailerPage.setText(sTrailerPage);
        rbTrailerPage.setBounds(new Rectangle(360, 140, 100, 21));        
        rbTrailerPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbTrailerPageActionPerformed(evt);
            }
        });
        cbTrailerPage.setBounds(new Rectangle(510, 140, 150, 21));
        cbTrailerPage.setEditable(false);
        
        this.add(laPackageName);
        this.add(edPackageName);
        this.add(laCompWideUse);
        this.add(ckCompWideUse);        
        this.add(laCreatedBy);
        this.add(laCreatedByDate);
        this.add(laLastModifiedVersion);
        this.add(laLastModifiedVersionNum);
        this.add(laLastModifiedVersionDate);        
        this.add(rbCoverPage);
        this.add(cbCoverPage);
        this.add(laCreatedByUser);
        this.add(laLastModifiedVersionUser);
        this.add(rbCPClientID);
        this.add(rbCPClientName);
        this.add(rbCPAdvisorName);        
        this.add(rbContentsPage);
        this.add(laReportPages);        
        this.add(rbClientIDOnContentPage);
        this.add(rbClientNameOnContentPage);
        this.add(rbLogoOnContentPage);
        this.add(laPackagingPage);
        this.add(rbPortrait);
        this.add(rbLandscape);      
        this.add(rbRPClientID);
        this.add(rbRPClientName);
        this.add(rbRPCompanyLogo);
        this.add(rbTrailerPage);
        this.add(cbTrailerPage);
        
        this.setPreferredSize(new Dimension(725, 130));
    }
    
    /**
     * Starts in portrait so a new package has one orientation chosen; takeOutFromReportPackage
     * later overrides it from the package.
     */
    private void bcInit()
    {
        rbPortrait.setSelected(true);
        rbLandscape.setSelected(false);
    }
    
    /**
     * Registers the user-editable controls with the ModificationMgr so it can notice edits; the
     * display-only labels are left out.
     */
    public void addComponentToModificationMgr(ModificationMgr moModificationMgr)
    {
        moModificationMgr.addSource(edPackageName);
        moModificationMgr.addSource(ckCompWideUse);        
        moModificationMgr.addSource(rbClientIDOnContentPage);
        moModificationMgr.addSource(rbClientNameOnContentPage);
        moModificationMgr.addSource(rbContentsPage);
        moModificationMgr.addSource(rbLogoOnContentPage);
        moModificationMgr.addSource(cbCoverPage);
        moModificationMgr.addSource(rbCPClientID);
        moModificationMgr.addSource(rbCPClientName);
        moModificationMgr.addSource(rbCPAdvisorName);        
        moModificationMgr.addSource(rbRPClientID);
        moModificationMgr.addSource(rbRPClientName);
        moModificationMgr.addSource(rbRPCompanyLogo);
        moModificationMgr.addSource(rbTrailerPage);
        moModificationMgr.addSource(cbTrailerPage);
        moModificationMgr.addSource(rbPortrait);
        moModificationMgr.addSource(rbLandscape);        
    }
    
    /**
     * Enables or disables the editable controls together; the contents and cover sub-options
     * follow bEnable here whatever their parent button's state. ckCompWideUse is also set by
     * setCompWideUseEnabled and setClient, so whichever runs last decides it. Trailer controls are
     * not touched here.
     */
    public void enableReportPackageHeaderComponents(boolean bEnable)
    {
        edPackageName.setEnabled(bEnable);
        ckCompWideUse.setEnabled(bEnable);
        rbContentsPage.setEnabled(bEnable);
        rbLogoOnContentPage.setEnabled(bEnable);
        rbClientIDOnContentPage.setEnabled(bEnable);
        rbClientNameOnContentPage.setEnabled(bEnable);        
        rbLandscape.setEnabled(bEnable);
        rbPortrait.setEnabled(bEnable);
        rbRPCompanyLogo.setEnabled(bEnable);
        rbRPClientID.setEnabled(bEnable);
        rbRPClientName.setEnabled(bEnable);        
        // The cover page group is toggled only when cover pages exist, because setCoverPages
        // disables it for good when no cover pages exist.
        if(cbCoverPage.getItemCount() > 0) {            
            rbCPAdvisorName.setEnabled(bEnable);
            rbCPClientID.setEnabled(bEnable);
            rbCPClientName.setEnabled(bEnable);
            cbCoverPage.setEnabled(bEnable);
            rbPortrait.setEnabled(bEnable);
            rbLandscape.setEnabled(bEnable);
            rbCoverPage.setEnabled(bEnable);
        }
    }
    
    public void takeOutFromReportPackage(ReportPackage oReportPackage)
    {
        edPackageName.setText(oReportPackage.getName());
        ckCompWideUse.setSelected(oReportPackage.getCompWideUse());
        // String concatenation turns a null user name into the text "null" rather than failing.
        laCreatedByUser.setText("" + oReportPackage.getCreatedUserName());
        laCreatedByDate.setText(M2Formatter.formatDate(oReportPackage.getCreatedDate()));
        // PutInToReportPackage parses this text back as a long, so it must stay a plain number,
        // e.g. "4".
        laLastModifiedVersionNum.setText("" + oReportPackage.getVersionNum());
        laLastModifiedVersionUser.setText("" + oReportPackage.getLastModifiedUserName());
        laLastModifiedVersionDate.setText(M2Formatter.formatDate(oReportPackage.getLastModifiedDate()));
        rbRPCompanyLogo.setSelected(oReportPackage.getLogoOnPage());
        rbRPClientID.setSelected(oReportPackage.getClientIDOnPage());
        rbRPClientName.setSelected(oReportPackage.getClientNameOnPage());
        rbContentsPage.setSelected(oReportPackage.getContentsPage());
        rbLogoOnContentPage.setSelected(oReportPackage.getLogoOnContentPage());
        rbClientIDOnContentPage.setSelected(oReportPackage.getClientIDOnContentPage());
        rbClientNameOnContentPage.setSelected(oReportPackage.getClientNameOnContentPage());        
        
        rbCPAdvisorName.setSelected(oReportPackage.getCoverPageAdvisorName());
        rbCPClientID.setSelected(oReportPackage.getCoverPageClientID());
        rbCPClientName.setSelected(oReportPackage.getCoverPageClientName());                
        // setCoverPage leaves the combo alone when no item has the stored name, so the next line
        // compares names again instead of trusting the current selection; e.g. stored "Annual"
        // with items "Basic" and "Summary" leaves rbCoverPage off.
        setCoverPage(oReportPackage.getCoverPage());
        ReportCoverPage oSelectedCoverPage = (ReportCoverPage) cbCoverPage.getSelectedItem();
        rbCoverPage.setSelected(oSelectedCoverPage != null && oSelectedCoverPage.getName().equals(oReportPackage.getCoverPage()));
        
        // Each flag is copied separately, so a package storing both true shows both on; only the
        // both-false case is repaired below.
        rbPortrait.setSelected(oReportPackage.getPortrait());
        rbLandscape.setSelected(oReportPackage.getLandscape());
        
        // A package that stores neither orientation falls back to portrait, matching bcInit.
        if(!rbPortrait.isSelected() && !rbLandscape.isSelected())
            rbPortrait.setSelected(true);
        
        // setTrailerPage turns rbTrailerPage off first and back on only on a name match, so a
        // missing or unknown trailer name leaves the trailer option off.
        setTrailerPage(oReportPackage.getTrailerPage());
    }
    
    /**
     * Writes the controls back into the package. Call after takeOutFromReportPackage: the version
     * label has no text until then, and Long.parseLong then throws NumberFormatException.
     */
    public void PutInToReportPackage(ReportPackage oReportPackage)
    {
        oReportPackage.setClientIDOnPage(rbRPClientID.isSelected());
        oReportPackage.setClientNameOnPage(rbRPClientName.isSelected());
        oReportPackage.setLogoOnPage(rbRPCompanyLogo.isSelected());
        oReportPackage.setContentsPage(rbContentsPage.isSelected());
        oReportPackage.setClientIDOnContentPage(rbClientIDOnContentPage.isSelected());
        oReportPackage.setClientNameOnContentPage(rbClientNameOnContentPage.isSelected());
        oReportPackage.setLogoOnContentPage(rbLogoOnContentPage.isSelected());
        oReportPackage.setCompWideUse(ckCompWideUse.isSelected());
        oReportPackage.setName (edPackageName.getText());
        // The saved version is the displayed one plus one, e.g. label "4" stores 5; the modified
        // date becomes the current time on every call.
        oReportPackage.setVersionNum(Long.parseLong(laLastModifiedVersionNum.getText()) + 1);
        oReportPackage.setLastModifiedDate(new Date());
        // The rbCP flags are saved as shown even when rbCoverPage is off, because disabling that
        // group keeps the buttons' selection.
        oReportPackage.setCoverPageAdvisorName(rbCPAdvisorName.isSelected());
        oReportPackage.setCoverPageClientID(rbCPClientID.isSelected());
        oReportPackage.setCoverPageClientName(rbCPClientName.isSelected());        
        
        // The cover page name is stored only when rbCoverPage is on and an item is selected;
        // otherwise an empty name is stored.
        ReportCoverPage oCoverPage = (ReportCoverPage) cbCoverPage.getSelectedItem();
        String sCoverPage = "";
        if(oCoverPage != null && rbCoverPage.isSelected())
            sCoverPage = oCoverPage.getName();
        oReportPackage.setCoverPage(sCoverPage);
        
        oReportPackage.setPortrait(rbPortrait.isSelected());
        oReportPackage.setLandscape(rbLandscape.isSelected());

        // Same rule for the trailer: the selected item's name, or empty when the option is off or
        // the combo has no selection.
        String sTrailorPage = "";
        if(rbTrailerPage.isSelected()) {
            ReportCoverPage oTrailerPage = (ReportCoverPage) cbTrailerPage.getSelectedItem();
            if(oTrailerPage != null)
                sTrailorPage = oTrailerPage.getName();
        }
        oReportPackage.setTrailerPage(sTrailorPage);
    }
    
    public void setCompWideUseEnabled(boolean bCompWideUse)
    {
        ckCompWideUse.setEnabled(bCompWideUse);
    }
    
    public void FocusOnPackageName()
    {
        edPackageName.requestFocus();
    }
    
    public String getPackageName()
    {
        return edPackageName.getText();
    }
    
    /**
     * Keeps portrait and landscape exclusive by hand, since they share no ButtonGroup. Clicking
     * the selected button clears it and changes nothing else, so both can end up off;
     * takeOutFromReportPackage repairs that case on the next load.
     */
    private void rbPorpraitActionPerformed(ActionEvent evt)
    {
        if(rbPortrait.isSelected())
            rbLandscape.setSelected(false);
    }
    
    private void rbLandscapeActionPerformed(ActionEvent evt)
    {
        if(rbLandscape.isSelected())
            rbPortrait.setSelected(false);
    }
    
    /**
     * Enables the cover combo and its three marks with rbCoverPage; only enabled state changes, so
     * their selections persist and PutInToReportPackage still saves the rbCP flags.
     */
    private void rbCoverPageActionPerformed(ActionEvent evt)
    {
        if(rbCoverPage.isSelected())
        {            
            cbCoverPage.setEnabled(true);
            rbCPClientID.setEnabled(true);
            rbCPClientName.setEnabled(true);            
            rbCPAdvisorName.setEnabled(true);
        }
        else
        {            
            cbCoverPage.setEnabled(false);
            rbCPClientID.setEnabled(false);
            rbCPClientName.setEnabled(false);            
            rbCPAdvisorName.setEnabled(false);
        }
    }
    
    /**
     * Same pattern for the contents page's three marks: enabled state follows rbContentsPage and
     * selections are kept.
     */
    private void rbContentsPageActionPerformed(ActionEvent evt)
    {
        if(rbContentsPage.isSelected())
        {            
            rbClientIDOnContentPage.setEnabled(true);
            rbClientNameOnContentPage.setEnabled(true);
            rbLogoOnContentPage.setEnabled(true);
        }
        else
        {
            rbClientIDOnContentPage.setEnabled(false);
            rbClientNameOnContentPage.setEnabled(false);
            rbLogoOnContentPage.setEnabled(false);
        }
    }
    
    /**
     * The trailer combo follows rbTrailerPage; setTrailerPages disables both when no trailer pages
     * exist.
     */
    private void rbTrailerPageActionPerformed(ActionEvent evt)
    {
        if(rbTrailerPage.isSelected())
        {
            cbTrailerPage.setEnabled(true);
        }
        else
        {
            cbTrailerPage.setEnabled(false);
        }
    }
    
    /**
     * Builds a HeaderSettings from the controls. Cover fields are set only when rbCoverPage is on
     * with an item selected, contents fields only when rbContentsPage is on, and the trailer only
     * when rbTrailerPage is on with a selection; skipped setters leave those fields as
     * HeaderSettings starts them. Per-page marks, name and orientation are copied in every case.
     */
    public HeaderSettings getHeaderSettings()
    {
        HeaderSettings oSettings = new HeaderSettings();
        if(rbCoverPage.isSelected() && cbCoverPage.getSelectedItem() != null)
        {
            oSettings.setCoverPage((ReportCoverPage) cbCoverPage.getSelectedItem());
            oSettings.setCPClientID(rbCPClientID.isSelected());
            oSettings.setCPClientName(rbCPClientName.isSelected());
            oSettings.setCPAdvisorName(rbCPAdvisorName.isSelected());            
        }
        
        oSettings.setClientIDOnEachPage(rbRPClientID.isSelected());
        oSettings.setClientNameOnEachPage(rbRPClientName.isSelected());
        oSettings.setLogoOnEachPage(rbRPCompanyLogo.isSelected());
        oSettings.setPackageName(edPackageName.getText());
        
        if(rbContentsPage.isSelected())
        {
            // Inside this branch isSelected is true, so this passes true.
            oSettings.setContentsPage(rbContentsPage.isSelected());
            oSettings.setClientIDOnContentPage(rbClientIDOnContentPage.isSelected());
            oSettings.setClientNameOnContentPage(rbClientNameOnContentPage.isSelected());
            oSettings.setLogoOnContentPage(rbLogoOnContentPage.isSelected());
        }
        
        oSettings.setPortrait(rbPortrait.isSelected());
        oSettings.setLandscape(rbLandscape.isSelected());
        
        if(rbTrailerPage.isSelected() && cbTrailerPage.getSelectedItem() != null)
            oSettings.setTrailerPage((ReportCoverPage) cbTrailerPage.getSelectedItem());
        
        return oSettings;
    }
    
    /**
     * A null or empty list clears and disables the cover option and its marks, and
     * enableReportPackageHeaderComponents leaves them disabled while the combo is empty. Otherwise
     * items are appended without clearing the combo, so calling again with the same list adds
     * every item a second time.
     */
    public void setCoverPages(List oCoverPageList)
    {
        if(oCoverPageList == null || oCoverPageList.isEmpty()) 
        {
            rbCoverPage.setSelected(false);
            rbCPClientID.setSelected(false);
            rbCPClientName.setSelected(false);
            rbCPAdvisorName.setSelected(false);  
            rbCoverPage.setEnabled(false);
            cbCoverPage.setEnabled(false);
            rbCPClientID.setEnabled(false);
            rbCPClientName.setEnabled(false);
            rbCPAdvisorName.setEnabled(false);
            return;
        }
        
        for(int i = 0; i < oCoverPageList.size(); i++)
        {
            // An element that is not a ReportCoverPage throws ClassCastException here, after the
            // earlier elements were already added.
            ReportCoverPage oCoverPage = (ReportCoverPage) oCoverPageList.get(i);
            cbCoverPage.addItem(oCoverPage);
        }
    }
            
    /**
     * Selects the first item whose name equals sCoverPage; with no match or a null argument the
     * selection stays as it was, and rbCoverPage is never changed here.
     */
    public void setCoverPage(String sCoverPage)
    {
        for(int i = 0; i < cbCoverPage.getItemCount(); i++)
        {            
            ReportCoverPage oCoverPage = (ReportCoverPage) cbCoverPage.getItemAt(i);
            if(oCoverPage.getName().equals(sCoverPage))
            {
                cbCoverPage.setSelectedIndex(i);                
                return;
            }
        }
    }
    
    /**
     * Same as setCoverPages for trailer pages: a null or empty list turns off and disables
     * rbTrailerPage and its combo, otherwise items are appended without clearing.
     */
    public void setTrailerPages(List oTrailerPageList)
    {
        if(oTrailerPageList == null || oTrailerPageList.isEmpty()) 
        {            
            rbTrailerPage.setSelected(false);
            rbTrailerPage.setEnabled(false);
            cbTrailerPage.setEnabled(false);
            return;
        }
        
        for(int i = 0; i < oTrailerPageList.size(); i++)
        {
            ReportCoverPage oTrailorPage = (ReportCoverPage) oTrailerPageList.get(i);
            cbTrailerPage.addItem(oTrailorPage);
        }
    }
    
    /**
     * Unlike setCoverPage, this also drives rbTrailerPage: off first, on only on a name match,
     * e.g. "Closing" among "Closing" and "Legal" selects index 0 and turns the option on.
     */
    public void setTrailerPage(String sTrailerPage)
    {
        rbTrailerPage.setSelected(false);
        for(int i = 0; i < cbTrailerPage.getItemCount(); i++)
        {            
            ReportCoverPage oTrailorPage = (ReportCoverPage) cbTrailerPage.getItemAt(i);
            if(oTrailorPage.getName().equals(sTrailerPage))
            {
                cbTrailerPage.setSelectedIndex(i);
                rbTrailerPage.setSelected(true);
                return;
            }
        }
    }
    
    /**
     * Stores the client and enables the company-wide checkbox from the current user's privilege,
     * overriding an earlier enableReportPackageHeaderComponents or setCompWideUseEnabled call.
     */
    public void setClient(Client oClient) {
        moSelectedClient = oClient;
        ckCompWideUse.setEnabled(ReportConfig.getUser().hasCompanyWidePrivilege());
    }
    
    public void stateChanged(ChangeEvent e)
    {
        
    }
    
    public void languageSet(String sLanguageCode)
    {
    }
    
    /**
     * Looks each key up through Translator; protected, so a subclass can supply its own lookup.
     */
    protected String translate(String sIdentifier){
        return Translator.translate(sIdentifier);
    }

    /**
     * Fills the label strings from Translator keys; called once, from jbInit, before any component
     * text is set.
     */
    private void internationalize(){
        sPackageName = translate("LAB0556");
        sCoverPage = translate("LAB0557");
        sCompWideUse = translate("LAB0558");
        sContentsPage = translate("LAB0559");
        sCreatedBy = translate("LAB0560");
        sLogoOnPage = translate("LAB0561");
        sVers = translate("LAB0562");
        sClientID = translate("LAB0040");
        sClientName = translate("LAB0042");
        sReportPages = translate("LAB0813");
        sNoCoverPage = translate("LAB0814");
        sAdvisorName = translate("LAB0815");
        sPackagingPage = translate("LAB1528");
        sPortrait = translate("LAB1529");
        sLandscape = translate("LAB1530");
        sTrailerPage = translate("LAB1531");
    }
}
