/*
 * Hosts a MilestonesSupervisorPanel that fills the whole area and forwards showPanel to it.
 */
package com.ralbera.m2crm.milestones;

import com.ralbera.m2crm.compliance.milestones.MilestonesSupervisorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MilestonesPanel extends JPanel {
	

	private final MilestonesSupervisorPanel detailPanel;

    public MilestonesPanel() {
        

        // The BorderLayout must be installed before the add below, or the CENTER constraint would
        // not apply.
        initComponents();
        
        detailPanel = new MilestonesSupervisorPanel();
       
        add(detailPanel, BorderLayout.CENTER);

        
    }

    private void initComponents() {
		setLayout(new BorderLayout());
    }
    public void showPanel() {
        detailPanel.showPanel();
    }
        
    
    

}
