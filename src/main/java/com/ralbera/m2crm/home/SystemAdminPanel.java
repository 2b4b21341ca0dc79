/*
 * Shows a button strip above a card area and swaps in the users, advisors or settings view when a
 * button is chosen. Each view is created on its first selection and added as a card named after
 * its button. The users and advisors views are also populated once, guarded by their loaded flags.
 * showPanel makes the chosen panel current, closing the previous one and opening the new one when
 * they are CRMPanel instances, and then shows its card. A blank card is shown until the first
 * selection.
 */
package com.ralbera.m2crm.home;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.CardLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <p> Panel to house the system admin related panels within the application.</p>
 */
public class SystemAdminPanel extends javax.swing.JPanel implements FancyButtonTubeListener {
	
	public SystemAdminPanel() {
		initComponents();
		bcInit();
	}
    
    @SuppressWarnings("unchecked")
	private void initComponents() {
    	paBlank = new JPanel();
    	// The identifier array is set by its field initializer before the constructor body runs,
    	// so it can be handed to the button tube here.
    	fancyButtonTube = new FancyButtonTube(oButtonIdentifiers, this, 125,
        false);
		paHeaderBtnTubes = new JPanel();
        paLayoutPanel = new JPanel();
		
        setMinimumSize(new java.awt.Dimension(900, 500));
        setPreferredSize(new java.awt.Dimension(900, 500));
        setLayout(new java.awt.BorderLayout());

        paHeaderBtnTubes.setMinimumSize(new java.awt.Dimension(900, 30));
        paHeaderBtnTubes.setPreferredSize(new java.awt.Dimension(900, 30));
        paHeaderBtnTubes.setLayout(new java.awt.BorderLayout());

        fancyButtonTube.setMinimumSize(new java.awt.Dimension(500, 20));
        fancyButtonTube.setPreferredSize(new java.awt.Dimension(250, 20));
        paHeaderBtnTubes.add(fancyButtonTube, java.awt.BorderLayout.CENTER);

        add(paHeaderBtnTubes, java.awt.BorderLayout.NORTH);

        paLayoutPanel.setLayout(new java.awt.CardLayout());
        add(paLayoutPanel, java.awt.BorderLayout.CENTER);
    }

    private JPanel paBlank;
    private FancyButtonTube fancyButtonTube;
    private JPanel paHeaderBtnTubes;
    private JPanel paLayoutPanel;
    private UsersPanel paUsers;
    private AdvisorsPanel paAdvisors;
    private SettingsPanel paSettings;
    

    private final String msUsers = "Users";
	private final String msAdvisors = "Advisors";
    private final String msSettings = "Settings";
    private final String[] oButtonIdentifiers = { msUsers, msAdvisors, msSettings };

    
    private void bcInit() {
		// All three flags are true, so every button is enabled.
		boolean sysAdminPriv = true;
		boolean viewUsers = true;
		boolean viewAdvisors = true;
		
		fancyButtonTube.enableButton(msUsers, viewUsers);
		fancyButtonTube.enableButton(msAdvisors, viewAdvisors);
		fancyButtonTube.enableButton(msSettings, sysAdminPriv);
		

		paLayoutPanel.add(paBlank, "paBlank");

        showPanel(paBlank, "paBlank");
	}

	@Override
	public final void buttonSelected(String sIdentifier) {
		
			buttonSelectedInternal(sIdentifier);
	
	}
	
	
	private boolean usersLoaded = false;
	private boolean advisorsLoaded = false;
	
	private final void buttonSelectedInternal(String sIdentifier) {

		if (sIdentifier.equals(msUsers)) {
			// The panel is created on first use and kept, so switching away and back shows the
			// same panel without building it again.
			if (paUsers == null) {
				paUsers = new UsersPanel();
				paLayoutPanel.add(paUsers, msUsers);
			}
			showPanel(paUsers, msUsers);
			// populatePanel runs on the first selection only, and later selections show the panel
			// as it was left.
			if (usersLoaded == false) {
				paUsers.populatePanel();
				usersLoaded = true;
			}
		} 
		else if (sIdentifier.equals(msAdvisors)) {
			if (paAdvisors == null) {
				paAdvisors = new AdvisorsPanel();
				paLayoutPanel.add(paAdvisors, msAdvisors);
			}
			showPanel(paAdvisors, msAdvisors);
			if (advisorsLoaded == false) {
				paAdvisors.populatePanel();
				advisorsLoaded = true;
			}
		} 
		else if (sIdentifier.equals(msSettings)) {
			// The settings panel has no populate step; it is only created and shown.
			if (paSettings == null) {
				paSettings = new SettingsPanel();
				paLayoutPanel.add(paSettings, msSettings);
			}
			showPanel(paSettings, msSettings);
		}
	}

	private void showPanel(JPanel oPanel, String sName) {
        if (setCurrentPanel(oPanel)) {
			CardLayout cl = (CardLayout) paLayoutPanel.getLayout();
			cl.show(paLayoutPanel, sName);
        }
    }
    
    private JPanel moCurrentPanel = null;
    
    /**
     * Always returns true, so an exception from close or open is logged and the card is still
     * shown.
     */
    private boolean setCurrentPanel(JPanel oPanel) {
    	boolean bResult = true;
    	try {
    		if (moCurrentPanel != null) {
   			 if (moCurrentPanel instanceof CRMPanel) {
   				 ((CRMPanel) moCurrentPanel).close();
   			 }
    		} 
    		// The panel is stored before open runs, so a panel whose open throws still becomes
    		// current and is closed at the next switch.
    		moCurrentPanel = oPanel;
    		if (moCurrentPanel != null) {
    			if (moCurrentPanel instanceof CRMPanel) {
    				((CRMPanel) moCurrentPanel).open();
    			}
    		} 
 		} 
    	catch (Exception e) {
    		moLogger.error("Exception", e);
 		}
 		return bResult;
     }

    private static final Logger moLogger = Logger.getLogger(SystemAdminPanel.class);
}
