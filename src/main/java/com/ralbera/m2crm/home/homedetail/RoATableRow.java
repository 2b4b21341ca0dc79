/*
 * Builds one fixed-height row of the record of advice table from a RecordOfAdviceDetailBean: time,
 * client search name, type plus asset code, an S/N status badge and the justification text
 * followed by an edit icon. A single click on the row opens the advice event screen for the bean's
 * event. A click near the right end of the justification label opens the justification editor and
 * then refreshes the label from the bean. recalcBounds places the row at its stored ypos, and
 * resizeRow spreads any width beyond 622 pixels over the columns.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.ExecutiveAlertBean;
import com.ralbera.controller.compliance.RecordOfAdviceDetailBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.record_advice.RecordAdviceEventGUI;
import com.ralbera.m2crm.compliance.record_advice.RoAJustificationChangeDialog;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * A row of the record of advice table.
 */
public class RoATableRow extends JPanel {

	/**
	 * Set once in the constructor; getIndex is the only reader in this class.
	 */
	private final int index;
	private final Object observer;

	//vertical position of the row
	private int ypos;

	private JLabel laName;
	private JLabel laDesc;
	private JLabel laStatus;
	private JLabel laJustify;
	private JLabel laTime;

	private static final ImageIcon editIcon = GUIManager.getIcon("/com/ralbera/m2crm/edit.jpg");

	/**
	 * Creates a row for the given record of advice.
	 */
	public RoATableRow(final RecordOfAdviceDetailBean roa, int ypos, final Object observer, int index) {
		// Components are built before the fields are assigned; initComponents and its listeners
		// read only the bean, so this order is harmless.
		initComponents(roa);
		this.ypos=ypos;
		this.observer=observer;
		this.index = index;
	}


	private void initComponents(final RecordOfAdviceDetailBean roa) {
		// With no layout manager, every label gets its position from explicit setBounds calls,
		// both here and in resizeRow.
		setLayout(null);
		setOpaque(true);
		setBackground(Color.white);

		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount()==1) {
					displayRoADialog(roa);
				}
			}
		});

		//get the associated client
		ClientProxyImpl proxy= ClientProxyImpl.getByCRMUID(""+roa.getOwnerCrmId(), true);

		//get time
		laTime= new JLabel(M2Formatter.formatTime(DateUtils.parseDateTimeString(roa.getDateTime())));
		laTime.setOpaque(true);
		laTime.setBackground(Color.white);

		//get name
		laName= new JLabel (proxy.getSearchName());
		laName.setOpaque(true);
		laName.setBackground(Color.white);

		//description
		laDesc= new JLabel(roa.getType()+" "+roa.getAssetCode());

		//SoA status
		laStatus= new JLabel();
		setStatusLabel(roa, laStatus);
		laStatus.setForeground(Color.white);
		laStatus.setBackground(Color.lightGray);
		laStatus.setHorizontalAlignment(JLabel.CENTER);
		laStatus.setOpaque(true);
		laStatus.setFont(laStatus.getFont().deriveFont(Font.BOLD));

		//justify
		laJustify= new JLabel(getJustify(roa.getJustification()), editIcon, JLabel.LEFT);
		laJustify.setToolTipText("Click here to add Justifications to this RoA");
		laJustify.setHorizontalTextPosition(SwingConstants.LEADING);
		laJustify.setIconTextGap(10);

		laDesc.setOpaque(true);
		laDesc.setBackground(Color.white);
		
		add(laTime);
		add(laName);
		add(laDesc);
		add(laStatus);
		add(laJustify);

		//set bounds
		laTime.setBounds(20, 0, 45, 16);
		laName.setBounds(65, 0, 180, 16);
		laDesc.setBounds(225, 0, 100, 16);
		laStatus.setBounds(325, 0, 15,16);
		laJustify.setBounds(390,0, 220, 16);
		
		invalidate();
		
		// a click on the edit icon at the right end edits the justification
		laJustify.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The text comes before the icon, so the last 25 pixels of the label's current
				// width count as the edit icon. For example, a 220-wide label treats a click at x
				// of 195 or more as an edit click.
				if (e.getX() >= (laJustify.getBounds().width - 25)) {
					showEditJustificationDialog(roa);
				}
				else {
					displayRoADialog(roa);
				}
			}
		});
	}
	
	/**
	 * Shows edit justification dialog
	 *
	 */
	private void showEditJustificationDialog(final RecordOfAdviceDetailBean roa) {
		// After addJustification returns, the label text is rebuilt from the bean's justification,
		// so it shows whatever value the bean then holds.
		RoAJustificationChangeDialog dialog = new RoAJustificationChangeDialog(CRMControl.getCRMFrame(), true);
		dialog.addJustification(roa);
		laJustify.setText(getJustify(roa.getJustification()));
	}

	private void displayRoADialog(RecordOfAdviceDetailBean roa) {
	
			// If no ClientImpl is found for the CRM id, the client comes from the proxy instead.
			// The event is then loaded into that client, so the following lookup by event uid can
			// find it.
			ClientImpl client = ClientImpl.getByCRMUID(""+roa.getOwnerCrmId());
			if (client==null) {
				ClientProxyImpl proxy= ClientProxyImpl.getByCRMUID(""+roa.getOwnerCrmId(), true);
				client = (ClientImpl)proxy.getClient();
			}
			//load the compliance event of this record of advice
			CRMControl.getDataSource().getComplianceEventsExt(client, roa.getEventUid());
			AdviceGivenEvent event= (AdviceGivenEvent)client.getComplianceEvent(""+roa.getEventUid());
			RecordAdviceEventGUI.showGUI(CRMControl.getCRMFrame(), CRMControl.getM2UserInterface(), client, event);
	}


	/**
	 * places this row at its vertical position.
	 */
	void recalcBounds()  {
		// The 600 by 16 size matches the initial label layout; resizeRow later replaces the width.
		setBounds(0,ypos,600,16);
		invalidate();
	}

	/**
	 * one of the components has been clicked.
	 *
	 */
	private void rowClicked(ExecutiveAlertBean executive, SummaryAlertBean summary) {
		if (expanded) {
		}
	}

	/**
	 * Sets the expanded state.
	 *
	 */
	public void setExpanded(boolean isExpanded) {
		this.expanded=isExpanded;
	}
	

	/**
	 * Returns the ypos.
	 *
	 * @return
	 */
	public int getYpos() {
		return ypos;
	}

	/**
	 * Sets the ypos.
	 *
	 * @param ypos
	 */
	public void setYpos(int ypos) {
		this.ypos = ypos;
	}

	private boolean expanded=false;

	private static final Logger logger= Logger.getLogger(RoATableRow.class);

	/**
	 * Returns the expanded.
	 * 
	 * @return boolean
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Returns the index of this row.
	 * 
	 * @return int
	 */
	public int getIndex() {
		return this.index;
	}
	
	private void setStatusLabel(RecordOfAdviceDetailBean roa, JLabel laStatus){
		String text;
		String hint;
		// A null status gives an empty badge with an explanatory hint. Only an exact match with
		// SOARQD gives "S"; any other non-null status gives "N".
		if (roa.getStatus()==null) {
			text = "";
			hint = "Cannot determine SoA type of document.";
		}
		else if (roa.getStatus().equals(SOARQD)) {
			text="S";
			hint="Specific SoA Required";
		}
		else {
			text="N";
			hint="No Specific SoA Required";
		}
		laStatus.setText(text);
		laStatus.setToolTipText(hint);
	}
	
	private String getJustify(String justification) {
		// Newlines become commas, and a single trailing comma is removed. For example, "A\nB\n"
		// becomes "A,B", while "A\n\n" becomes "A,".
		if (justification==null) return "";
		String result = justification;
		result = result.replaceAll("\n", ",");
		if (result.endsWith(",")) {
			result=result.substring(0, result.length()-1);
		}
		return result;
	}
	
	private static final String SOARQD = "SOARQD";
	
	void resizeRow(int width) {
		laJustify.getBounds();
		
		// Width beyond 622 is split 45%, 5% and 50% over the name, description and justification
		// columns. For width 822 the delta is 200, giving w1 = 270, w2 = 110 and w4 = 320. The
		// columns then start at 65, 335, 445 and 470. A smaller width gives a negative delta and
		// narrower columns.
		int delta = width-622;
		
		Rectangle r = this.getBounds();
		this.setBounds(r.x, r.y, width, r.height);
		
		int w1 = (int)(180.0 + delta*0.45);
		int w2 = (int)(100.0 + delta*0.05);
		int w3 = 15;
		int w4 = (int)(220.0 + delta*0.5);
		
		FontMetrics fm = laJustify.getFontMetrics(laJustify.getFont());
		// Capping the width at the text width plus 30 keeps the label, and so its right-end edit
		// zone, close to the end of the text instead of stretching across the whole column.
		int maxWidth = fm.stringWidth(laJustify.getText()) + 30;
		w4 = Math.min(maxWidth, w4);
		
		laName.setBounds(65, 0, w1, 16);
		laDesc.setBounds(65+w1, 0, w2, 16);
		laStatus.setBounds(65+w1+w2, 0, w3, 16);
		laJustify.setBounds(65+w1+w2+w3+10, 0, w4, 16);
		laJustify.repaint();
		this.repaint();
	}
}
