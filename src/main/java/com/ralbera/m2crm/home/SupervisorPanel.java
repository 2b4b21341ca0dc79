/*
 * Shows a button strip above a card area and swaps in the milestones view or the
 * specified-documents view when a button is chosen. Each view is created on its first selection
 * and added as a card named after its button. showPanel records the chosen view as the current
 * panel, closing the previous one and opening the new one when they are CRMPanel instances, and
 * then the CardLayout shows its card. A blank card is shown until the first selection.
 */
package com.ralbera.m2crm.home;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.m2crm.milestones.MilestonesPanel;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.CardLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <p> Panel to house the supervisor related panels within the application.</p>
 */
public class SupervisorPanel extends javax.swing.JPanel implements FancyButtonTubeListener {
	
	public SupervisorPanel() {
		initComponents();
		bcInit();
	}
    
    @SuppressWarnings("unchecked")
	private void initComponents() {
    	paBlank = new JPanel();
    	// oButtonIdentifiers is already filled here because field initializers run before the
    	// constructor body; its strings are the identifiers later passed to buttonSelected.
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
    private MilestonesPanel paMilestones;
    private SpecifiedDocumentsPanel paSpecifiedDocsPanel;
    

    private String msMilestones = "Milestones";
	private String msSpecifiedDocs = "Specified Documents";
    private final String[] oButtonIdentifiers = { msMilestones, msSpecifiedDocs };

    
    private void bcInit() {
		
		fancyButtonTube.enableButton(msMilestones, true);
		fancyButtonTube.enableButton(msSpecifiedDocs, true);
		

		// The blank card gives the card area something to show before any button is pressed.
		paLayoutPanel.add(paBlank, "paBlank");

        showPanel(paBlank, "paBlank");
	}

	@Override
	public final void buttonSelected(String sIdentifier) {
		
			buttonSelectedInternal(sIdentifier);
	
	}
	
	
	private boolean milestonesLoaded = false;
	
	private final void buttonSelectedInternal(String sIdentifier) {

		if (sIdentifier.equals(msMilestones)) {
			// The panel is created once and kept, so later selections reuse the same panel and its
			// state, while its showPanel is still called on every selection.
			if (paMilestones == null) {
				paMilestones = new MilestonesPanel();
				paLayoutPanel.add(paMilestones, msMilestones);
			}
			showPanel(paMilestones, msMilestones);
			if (!milestonesLoaded) {
				milestonesLoaded = true;
			}
			paMilestones.showPanel();
		} 
		else if (sIdentifier.equals(msSpecifiedDocs)) {
			if (paSpecifiedDocsPanel == null) {
				paSpecifiedDocsPanel = new SpecifiedDocumentsPanel();
				paLayoutPanel.add(paSpecifiedDocsPanel, msSpecifiedDocs);
			}
			showPanel(paSpecifiedDocsPanel, msSpecifiedDocs);
			paSpecifiedDocsPanel.showPanel();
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
     * Returns true in every case, so the card is switched even when close or open throws; the
     * exception is only logged.
     */
    private boolean setCurrentPanel(JPanel oPanel) {
    	boolean bResult = true;
    	try {
    		if (moCurrentPanel != null) {
   			 if (moCurrentPanel instanceof CRMPanel) {
   				 ((CRMPanel) moCurrentPanel).close();
   			 }
    		} 
    		// The new panel is stored before open is called, so if open throws it still counts as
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
