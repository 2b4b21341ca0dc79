/*
 * Clickable header for an instruction task, showing a summary label, a bordered status label and
 * an arrow icon. Clicking either the summary or the arrow asks the presenter for its view's task
 * body panel and then asks the presenter to show or hide details, passing the opposite of the
 * body's current visibility. The click handlers never change the arrow; it changes only when
 * updateArrowIcon is called. The summary and status texts are read and written through plain
 * setters and getters.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class TaskHeaderPanel extends javax.swing.JPanel {
	/**
	 * Holds the view that supplies the presenter. It may be null, in which case getPresenter
	 * returns null.
	 */
	private InstructionView parentView;
	/**
	 * The icons are static, so they are loaded once from the classpath and shared by every header
	 * instance.
	 */
	private static final ImageIcon arrowDownIcon = new ImageIcon(TaskHeaderPanel.class.getResource("/com/ralbera/m2crm/arrowd-grey.png"));
	private static final ImageIcon arrowRightIcon = new ImageIcon(TaskHeaderPanel.class.getResource("/com/ralbera/m2crm/arrowr-grey.png"));
	
	/**
	 * Creates new form TaskHeaderPanel
	 * 
	 * @param taskView
	 */
	public TaskHeaderPanel(InstructionView taskView) {
		// The labels must exist before the constructor sets the arrow icon below.
		initComponents();

		parentView = taskView;
		// Every header starts with the right-pointing arrow, the collapsed state.
		laShowDetails.setIcon(arrowRightIcon);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		paTaskHeader = new javax.swing.JPanel();
		laSummary = new javax.swing.JLabel();
		laStatus = new javax.swing.JLabel();
		laShowDetails = new javax.swing.JLabel();

		// The outer panel, the inner panel and the summary label all use the same grey, so the
		// header reads as one band.
		setBackground(new java.awt.Color(231, 229, 233));

		paTaskHeader.setBackground(new java.awt.Color(231, 229, 233));

		laSummary.setBackground(new java.awt.Color(231, 229, 233));
		laSummary.setText("Header");
		laSummary.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// Without setOpaque(true) a JLabel does not paint its background, so the grey would not be
		// drawn behind the summary.
		laSummary.setOpaque(true);
		laSummary.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laSummaryMouseClicked(evt);
			}
		});

		laStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laStatus.setText(" Open");
		laStatus.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

		javax.swing.GroupLayout paTaskHeaderLayout = new javax.swing.GroupLayout(paTaskHeader);
		paTaskHeader.setLayout(paTaskHeaderLayout);
		// The summary label can grow from 287 without limit while the status stays fixed at 87, so
		// extra width goes to the summary.
		paTaskHeaderLayout.setHorizontalGroup(paTaskHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				paTaskHeaderLayout.createSequentialGroup().addGap(6, 6, 6).addComponent(laSummary, javax.swing.GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE).addGap(18, 18,
						18).addComponent(laStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)));
		paTaskHeaderLayout.setVerticalGroup(paTaskHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				paTaskHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(laSummary, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
						.addComponent(laStatus)));

		laShowDetails.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowr-grey.png")));
		laShowDetails.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laShowDetails.setIconTextGap(0);
		// Maximum 15 by 15 and preferred width 6. The horizontal layout below still forces the
		// arrow to a width of 14.
		laShowDetails.setMaximumSize(new java.awt.Dimension(15, 15));
		laShowDetails.setMinimumSize(new java.awt.Dimension(6, 15));
		laShowDetails.setPreferredSize(new java.awt.Dimension(6, 15));
		laShowDetails.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laShowDetailsMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// The inner panel keeps its preferred width, and the gap after the arrow takes any extra
		// width.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(paTaskHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(laShowDetails,
								javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
		// The arrow is pushed to the bottom edge by a growing top gap and is held at a height of
		// 9. The inner panel fills the full height.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(paTaskHeader, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(laShowDetails, javax.swing.GroupLayout.PREFERRED_SIZE, 9,
						javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));
	}

	// </editor-fold>

	private void laSummaryMouseClicked(java.awt.event.MouseEvent evt) {
        // The summary text and the arrow share the same toggle behaviour.
        showTaskDetails();
	}

	private void laShowDetailsMouseClicked(java.awt.event.MouseEvent evt) {
        showTaskDetails();
	}

	/**
	 * Toggles the body: if the body panel is visible, false is passed to the presenter, and the
	 * reverse. With no body panel the click does nothing.
	 */
	private void showTaskDetails() {
		JPanel taskBodyPanel = getPresenter().getView().getTaskBodyPanel();
        if (taskBodyPanel != null)
        {
        	boolean visible = !taskBodyPanel.isVisible();
			getPresenter().showTaskDetails(visible);
        }
	}

	/**
	 * true shows the down arrow (expanded) and false the right arrow (collapsed).
	 */
	public void updateArrowIcon(boolean panelExpanded){
		if (panelExpanded){
			laShowDetails.setIcon(arrowDownIcon);
		} else {
			laShowDetails.setIcon(arrowRightIcon);
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JLabel laShowDetails;
	private javax.swing.JLabel laStatus;
	private javax.swing.JLabel laSummary;
	private javax.swing.JPanel paTaskHeader;

	/**
	 * Returns this panel itself so callers can handle it as a plain JPanel.
	 */
	public JPanel getPanel() {
		return this;
	}

	public void init() {
	}

	/**
	 * Fetched from the view on each call, so it is always the presenter the view holds at that
	 * time.
	 */
	private InstructionPresenter getPresenter()
	{
		if (parentView != null) return parentView.getPresenter();
        return null;
	}

	/**
	 * Sets the text shown in the clickable summary label.
	 */
	public void setSummary(String summary) {
		laSummary.setText(summary);
	}

	/**
	 * The status text replaces the whole label, including the leading space of its initial " Open"
	 * text.
	 */
	public void setStatus(String status) {
		laStatus.setText(status);
	}

	/**
	 * Returns the label's current text, which is whatever setSummary last set.
	 */
	public String getSummary() {
		return laSummary.getText();
	}

	/**
	 * Returns the status label's current text.
	 */
	public String getStatus() {
		return laStatus.getText();
	}
	
}
