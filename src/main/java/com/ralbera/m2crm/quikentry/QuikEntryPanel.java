package com.ralbera.m2crm.quikentry;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.panel.CRMApplicationPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Quik entry panel of the application, hosting the movement entry GUI
 *
 */
public class QuikEntryPanel extends JPanel implements CRMApplicationPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder1;

    /**
     * Default Constructor
     */
    public QuikEntryPanel()
    {
        // Construction failures are logged and swallowed, so the panel can exist with its layout
        // not yet set.
        try
        {
                jbInit();
                bcInit();
        }
        catch(Exception ex)
        {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Initialise the layout of the panel
     */
    void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
    }

    /**
     * Build Control (Builder compatible initialisation of the controls of the panel)
     *
     * @throws Exception
     */
    private void bcInit() throws Exception
    {
    }

    /**
     * Holds the panel of user components as an instance variable.
     */
    private MovementEntryGUI moMovementEntryGUI = null;

    /**
     * Initialise the panel ready for use
     *
     */
    private void init() throws Exception
    {
        // The entry GUI is built and added only once; later open() calls reuse it while the field
        // is non-null.
        if(moMovementEntryGUI == null)
        {
            if(!CRMControl.getDataSource().getUser().canUseQuikEntry())
            {
                JLabel oMessage = new JLabel(
                        "You do not have sufficient privilege to create movements.",
                        SwingConstants.CENTER);
                oMessage.setFont(new Font("Dialog", Font.PLAIN, 12));
                this.add(oMessage, BorderLayout.CENTER);
            }
            else
            {
                moLogger.debug("init Creating Panel");
                moMovementEntryGUI = MovementEntryGUI.create();
                // The close and help buttons are hidden here, so the GUI is closed through
                // shutdown() rather than by the user.
                moMovementEntryGUI.setCloseButtonVisible(false);
                moMovementEntryGUI.setHelpButtonVisible(false);
                this.add(moMovementEntryGUI,BorderLayout.CENTER);
                moMovementEntryGUI.editFirstCell();
            }
        }
    }

	public boolean permitPanelChange()
    {
        return true;
    }

	public void open() throws Exception
    {
		moLogger.debug("open");
        init();
    }

	public void close() throws Exception {

	}

	public void shutdown() throws Exception
    {
        if(moMovementEntryGUI != null)
        	moMovementEntryGUI.close() ;
    }

	public void print() {
    }

    /**
     * Test to see if user can view the quik entry panel
     *
     * @param oUser User the user instance to be tested
     * @return boolean true if user is permitted to view, i.e. is a full crm user
     *                 or holds a platform or portfolio admin licence
     */
    public boolean userIsLicensed(User oUser)
    {
    	// Any one of the three licences is enough to make the panel available.
    	return  oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || 
    			oUser.isPortfolioAdminLicense();
    }
    
    public void reload(){
    	try{
    		shutdown() ;
    		// Clearing the field is what lets init() rebuild the GUI; with a non-null field init()
    		// would skip creation.
    		this.remove(moMovementEntryGUI) ;
    		moMovementEntryGUI = null ;
    		init();
        	// Hiding and reshowing the panel refreshes its display after the child component is
        	// swapped.
        	setVisible(false);
        	setVisible(true);
        	// A null field here throws, and the exception is caught and logged below.
        	moMovementEntryGUI.editFirstCell() ;
    	}
    	catch(Exception e){
    		moLogger.error("Exception", e) ;
    	}
    }
    
    /**
     * The log4j Logger Reference
     */
    private static final Logger moLogger = Logger.getLogger(QuikEntryPanel.class);
}
