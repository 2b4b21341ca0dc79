package com.ralbera.m2crm.todo;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.FocusableWidget;
import com.ralbera.m2crm.gui.TimeSpinner;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.todo.action_handler.ToDoCallbackActionHandler;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Panel for recording a call back: date, time, who called and notes. Button presses are forwarded
 * to the handler set through setPresenter.
 */
public class ToDoAuthCallBackDialogView
extends JPanel implements FocusableWidget {
	private ToDoCallbackActionHandler handler;

	final GenericFocusPolicy tabPolicy = new GenericFocusPolicy();

	public ToDoAuthCallBackDialogView() {
		initComponents();
	}

	/**
	 * Must be called after construction for the tab order to apply; the constructor only builds
	 * the components.
	 */
	public void init() {
		setFocusPolicy();
	}

	/**
	 * Tab order runs date button, date, time, caller, notes, Save, Cancel; the panel is its own
	 * focus cycle root so Tab stays inside it.
	 */
	private void setFocusPolicy() {
        ComponentHolder oComponentHolder = new ComponentHolder();

		tabPolicy.add(oComponentHolder);
        oComponentHolder.add(pbCallBackDate);
        oComponentHolder.add(edCallBackDate);
        oComponentHolder.add(edCallBackTime);
        oComponentHolder.add(edCallBackPerson);
        oComponentHolder.add(edTaskText);
        oComponentHolder.add(pbSave);
        oComponentHolder.add(pbCancel);
		setFocusTraversalPolicy(tabPolicy);
		setFocusCycleRoot(true);
		setFocusTraversalPolicyProvider(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		pbSave = new FancyButton();
		pbCancel = new FancyButton();
		laHeaderText = new JLabel();
		jScrollPane2 = new JScrollPane();
		edTaskText = new PlaceholderTextArea();
		edCallBackPerson = new JTextField();
		pbCallBackDate = new FancyButton();
		edCallBackDate = new DateTextField();
		edCallBackTime = new TimeSpinner();
		jLabel3 = new JLabel();
		
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();

		pbSave.setText("Action");
		pbSave.setColor(8);
		pbSave.setFancySize(100);
		pbSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				pbSaveActionPerformed(evt);
			}
		});

		pbCancel.setText("Cancel");
		pbCancel.setColor(8);
		pbCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				pbCancelActionPerformed(evt);
			}
		});

		laHeaderText.setBackground(new Color(255, 255, 255));
		laHeaderText.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		laHeaderText.setText("Header Text");

		edTaskText.setColumns(20);
		edTaskText.setLineWrap(true);
		edTaskText.setRows(3);
		edTaskText.setWrapStyleWord(true);
		edTaskText.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
		edTaskText.setPlaceholderText("[Enter Notes Here]");
		jScrollPane2.setViewportView(edTaskText);

		pbCallBackDate.setText("...");
		pbCallBackDate.setColor(8);
		pbCallBackDate.setFancySize(20);
		pbCallBackDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				pbCallBackDateActionPerformed(evt);
			}
		});

		edCallBackDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				edCallBackDateActionPerformed(evt);
			}
		});
		edCallBackDate.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				edCallBackDateFocusLost(evt);
			}
		});

		jLabel3.setText("Who Called");

		jLabel1.setText("Call Back Date");

		jLabel2.setText("Time");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel3))
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
									.addGap(16, 16, 16)
									.addComponent(pbCallBackDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(edCallBackDate, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(jLabel2)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(edCallBackTime, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE))
								.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
									.addGap(14, 14, 14)
									.addComponent(edCallBackPerson, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)))
							.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jScrollPane2)
								.addGroup(layout.createSequentialGroup()
									.addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED, 189, Short.MAX_VALUE)
									.addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(laHeaderText, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)
									.addGap(0, 0, Short.MAX_VALUE)))
							.addContainerGap())))
			);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
					.addComponent(laHeaderText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(pbCallBackDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(edCallBackDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel1)
						.addComponent(jLabel2)
						.addComponent(edCallBackTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel3)
						.addComponent(edCallBackPerson, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(16, 16, 16)
					.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
			);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Both buttons assume setPresenter was called first; with no handler they throw.
	 */
	private void pbSaveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_pbSaveActionPerformed
		getHandler().notifySaveCallbackDetails();
	}

	private void pbCancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_pbCancelActionPerformed
		getHandler().notifyCancelCalbackDetails();
	}

	private void pbCallBackDateActionPerformed(ActionEvent evt) {// GEN-FIRST:event_pbCallBackDateActionPerformed
		edCallBackDate.showDatePicker(pbCallBackDate);
	}

	private void edCallBackDateActionPerformed(ActionEvent evt) {// GEN-FIRST:event_edCallBackDateActionPerformed
	}

	/**
	 * Moving focus to the date button returns early; no other handling follows on any path.
	 */
	private void edCallBackDateFocusLost(FocusEvent evt) {// GEN-FIRST:event_edCallBackDateFocusLost
		// the opposite component is null when focus moves to another window
		if (pbCallBackDate.equals(evt.getOppositeComponent())) {
			return;
		}
	}// GEN-LAST:event_edCallBackDateFocusLost
	
	public FancyButton getPbCancel() {
		return pbCancel;
	}

	public FancyButton getPbSave() {
		return pbSave;
	}

	public void setHeaderText( String text ) {
		laHeaderText.setText(text);
	}

	/**
	 * Both focus methods target the call-back date field so the dialog opens ready for date entry.
	 */
	public void setFocus() {
		edCallBackDate.requestFocusInWindow();
	}

	@Override
	public void requestFocus() {
		edCallBackDate.requestFocus();
	}

	public void setPresenter(ToDoCallbackActionHandler handler) {
		this.handler = handler;
	}

	public ToDoCallbackActionHandler getHandler() {
		return handler;
	}

	public void setCallBackPerson(String name) {
		edCallBackPerson.setText(name);
	}

	public void setCallBackDate(String date) {
		edCallBackDate.setText( date );
	}

	public void setCallBackTime(String time) {
		edCallBackTime.setTime( time );
	}

	public String getCallBackPerson() {
		return edCallBackPerson.getText();
	}

    public String getCallBackDate() {
        return edCallBackDate.getText();
    }

    public String getCallBackTime() {
        return edCallBackTime.getTime();
    }

    public String getCallbackNotes() {
        return edTaskText.getText();
    }

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private DateTextField edCallBackDate;
	private JTextField edCallBackPerson;
	private TimeSpinner edCallBackTime;
	private PlaceholderTextArea edTaskText;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane2;
	private JLabel laHeaderText;
	private FancyButton pbCallBackDate;
	private FancyButton pbCancel;
	private FancyButton pbSave;

	// End of variables declaration//GEN-END:variables
}
