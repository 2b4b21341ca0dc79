/*
 * Asks for a new password for the user whose ID is passed to the constructor and sends it to the
 * advisor web service. initComponents builds the label, the text field and the button panel and
 * lays them out. m2Init then adds Save and Cancel to that panel and centres the dialog. Save calls
 * save, which checks the input and runs the service call inside a progress dialog of the CRM
 * frame. Save hides the dialog only when the call succeeds, while Cancel hides it at once.
 */
package com.ralbera.m2crm.home;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Dialog for resetting a login password.
 */
public class ResetPasswordDialog extends javax.swing.JDialog {

	private final long userID;
	
    public ResetPasswordDialog(java.awt.Frame parent, boolean modal, long userID) {
        super(parent, modal);
        // The order matters because m2Init adds its buttons to paButtons, which initComponents
        // creates; userID is read only when Save is clicked, so setting it last is enough.
        initComponents();
		m2Init();
		
		this.userID = userID;
    }

    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        paButtons = new javax.swing.JPanel();
        laPassword = new javax.swing.JLabel();
        edPassword = new javax.swing.JTextField();

        // Closing from the window frame disposes the dialog, whereas Cancel and a successful save
        // only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        paButtons.setLayout(new java.awt.BorderLayout(10, 0));

        laPassword.setText("New Password");

        edPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edPasswordActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(paButtons, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(laPassword)
                        .add(23, 23, 23)
                        .add(edPassword, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(edPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(laPassword))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(paButtons, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE))
        );

        pack();
    }

    private void edPasswordActionPerformed(java.awt.event.ActionEvent evt) {
    }


    /**
     * Stand-alone launcher that opens the dialog modally for user ID 0 and ends the JVM when the
     * dialog is closed.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ResetPasswordDialog dialog = new ResetPasswordDialog(new javax.swing.JFrame(), true, 0);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
					public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
   
	private void m2Init() {
        JButton pbSave = new FancyButton("Save");
        JButton pbCancel = new FancyButton("Cancel");
        
        pbCancel.setPreferredSize(new Dimension(60, 30));
        pbSave.setPreferredSize(new Dimension(60, 30));
        
  		
        paButtons.add(pbCancel, BorderLayout.WEST);
        paButtons.add(pbSave, BorderLayout.EAST);
  		
  		
    	pbSave.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent oEvent) {
    			save();
    		}
    	});
  		
    	pbCancel.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent oEvent) {
    			close();
    		}
    	});
    	
  		
  	    this.setTitle("Reset Password");
  	    
  	    // Centring comes after pack, so the dialog's size is already set at this point.
  	    GUIManager.centerInParent(this);
  	}
	
	private void save() {
		
		final CRMFrame frame = CRMControl.getCRMFrame();
		
		// A password made only of spaces is rejected, but a valid password is sent exactly as
		// typed, without trimming.
		if (edPassword.getText().trim().length() == 0) {
			frame.handleError("Please enter a password.");
		}
		else {
			frame.showProgressDialog("Resetting password...", new LongIndeterminateTask() {
				@Override
				public void start() {
					// Whether the call succeeds or throws, setDone(true) runs afterwards; on
					// failure the dialog stays open with the typed text while the message is
					// shown.
					try {
						WebServiceClientFactory.getAdvisorClient().saveUserPassword(userID, edPassword.getText());
						ResetPasswordDialog.this.close();
					} catch (Exception e) {
						e.printStackTrace();
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while saving the password.");
					}
					setDone(true);
				}
			});
		}
	}
	
	/**
	 * Hides rather than disposes, so a modal caller's setVisible(true) returns and the same
	 * instance can be shown again.
	 */
	private void close() {
		this.setVisible(false);
	}
	
	
    private javax.swing.JTextField edPassword;
    private javax.swing.JLabel laPassword;
    private javax.swing.JPanel paButtons;
}
