package com.ralbera.m2crm.home.homedetail;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * <p>
 * Panel to keep tab sheets laid out from left to right. A tab sheet is selected by clicking it.
 */

public class RoundedTabSheetPanel extends JPanel {

	// default values for the component
	protected int strokeSize = 1;

	protected boolean highQuality = true;

	protected Dimension arcs = new Dimension(11, 11);

	/**
	 * current tabsize.
	 */
	private int currentTabSize = 0;

	/**
	 * Names of the tab sheets.
	 */
	private List<String> tabSheetNames = new ArrayList<String>();

	/**
	 * List of RoundedTabSheetSelectionListener.
	 */
	private List<RoundedTabSheetSelectionListener> listeners = new ArrayList<RoundedTabSheetSelectionListener>();

	/**
	 * Array with tabsheets to deactivate.
	 */
	private int[] deactivatedTabSheets = new int[0];

	/**
	 * Current selected tab.
	 */
	private int currentSelectedTab = 0;

	/**
	 * C'tor.
	 */
	public RoundedTabSheetPanel() {
		super();
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setBackground(Color.white);

		addMouseListener(new MouseListener() {

			/**
			 * @param e MouseEvent
			 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
			 */
			public void mouseClicked(MouseEvent e) {
				int x = e.getX();
				if (currentTabSize > 0) {
					// Tabs have equal widths, so the index is x divided by the tab width; for
					// example, width 300 with 3 tabs gives 100, so x 250 is tab 2. currentTabSize
					// is set only while painting, so clicks before the first paint are ignored.
					int index = x / currentTabSize;
					// Guards against the placeholder tab painted when there are no names.
					if (index < tabSheetNames.size()) {
						setSelectedTab(index);
					}
				}
			}

			/**
			 * @param e MouseEvent
			 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
			 */
			public void mousePressed(MouseEvent e) {
			}

			/**
			 * @param e MouseEvent
			 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
			 */
			public void mouseReleased(MouseEvent e) {
			}

			/**
			 * @param e MouseEvent
			 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
			 */
			public void mouseEntered(MouseEvent e) {
			}

			/**
			 * @param e MouseEvent
			 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
			 */
			public void mouseExited(MouseEvent e) {
			}

		});
	}

	/**
	 * Adds a new tab sheet.
	 * 
	 * @param name String
	 */
	public void addTabSheet(String name) {
		tabSheetNames.add(name);
	}

	/**
	 * Sets tab names at construction.
	 * 
	 * @param names String[]
	 */
	public void setTabSheetNames(String[] names) {
		tabSheetNames.clear();
		for (String name : names) {
			tabSheetNames.add(name);
		}
	}

	/**
	 * Returns the names.
	 * 
	 * @return String[]
	 */
	public String[] getTabSheetNames() {
		return tabSheetNames.toArray(new String[] {});
	}

	/**
	 * Sets the tab sheets to deactivate.
	 * 
	 * @param deactivatedTabs int[]
	 */
	public void setDeactivatedTabSheets(int[] deactivatedTabs) {
		this.deactivatedTabSheets = deactivatedTabs;
	}

	/**
	 * selects a tabsheet.
	 * 
	 * @param index int
	 */
	public void setSelectedTab(int index) {
		setSelectedTab(index, 0L);
	}

	public void setSelectedTab(int index, long reSelectInstructonUid) {
		// Selecting a deactivated index returns silently, with no event and no change of
		// selection.
		if (deactivatedTabSheets != null) {
			for (int deactivatedTab : deactivatedTabSheets) {
				if (deactivatedTab == index)
					return;
			}
		}
		// fire event to listeners
		for (RoundedTabSheetSelectionListener listener : listeners) {
			// Listeners are notified before currentSelectedTab is updated and before the repaint.
			// The index must be valid for tabSheetNames.
			listener.tabSelected(index, tabSheetNames.get(index), reSelectInstructonUid);
		}
		currentSelectedTab = index;
		repaint();
	}

	/**
	 * selects a tabsheet without propagating the event. Needed to keep the gui in sync with the selected tab in case
	 * where the event is already consumed outside this component.
	 * 
	 * @param index int
	 */
	public void setSelectedTabNoEvent(int index) {
		// No range or deactivation check is made here.
		currentSelectedTab = index;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getWidth();
		int height = getHeight();
		Graphics2D graphics = (Graphics2D) g;
		if (highQuality) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		Color selColor = getBackground();
		Color unselColor = new Color(235, 235, 235);

		List<String> tabSheetNames = this.tabSheetNames;
		int tabCount = tabSheetNames.size();
		// With no names, a single placeholder tab is painted on a local list; the field stays
		// empty.
		if (tabCount == 0) {
			tabCount = 1;
			tabSheetNames = new ArrayList<String>();
			tabSheetNames.add("Dummy Tab");
		}

		// Integer division means any leftover pixels at the right edge stay unpainted.
		int tabWidth = width / tabCount;
		currentTabSize = tabWidth;
		int x = 0;
		// clip painted area to prevent painting outside the panel
		// reduce in y direction to prevent bottom border to be cut off
		graphics.clipRect(0, 0, width, height - (6));
		for (int i = 0; i < tabCount; i++) {
			boolean selected = i == currentSelectedTab;
			int yAdj = 0;
			boolean unselectable = false;
			if (selected) {
				graphics.setColor(selColor);
				// The selected tab starts 1 px lower and the others 3 px lower, so the selected
				// one looks raised.
				yAdj = 1;
			}
			else {
				// Active unselected tabs use the background colour as well; only deactivated ones
				// are greyed.
				graphics.setColor(selColor);
				yAdj = 3;

				// deactivated tab
				for (int inact : deactivatedTabSheets) {
					if (inact == i) {
						graphics.setColor(unselColor);
						unselectable = true;
					}
				}
			}

			graphics.fillRoundRect(x, 1 + yAdj, tabWidth - 1, height - 1 - yAdj, arcs.width, arcs.height);
			graphics.setColor(Color.gray);
			graphics.setStroke(new BasicStroke(strokeSize));
			graphics.drawRoundRect(x, 1 + yAdj, tabWidth - 1, height - 1 - yAdj, arcs.width, arcs.height);

			// add bottom border
			if (i != currentSelectedTab)
				graphics.drawLine(x, height - 7, x + tabWidth - 1, height - 7);

			// the tab sheets name
			String name = tabSheetNames.get(i);
			int textWidth = graphics.getFontMetrics().stringWidth(name);
			// Text is centred horizontally, and the baseline is fixed at y 20 whatever the panel
			// height.
			int textPos = (tabWidth - textWidth) / 2;
			// Unselected active tabs keep the gray of the border for their text.
			if (currentSelectedTab == i)
				graphics.setColor(Color.black);
			else if (unselectable)
				graphics.setColor(Color.white);
			graphics.drawString(name, x + textPos, 20);

			x += tabWidth;
		}
		// Resets the stroke so later painting on the same Graphics is not affected by strokeSize.
		graphics.setStroke(new BasicStroke());
	}

	/**
	 * Sets the new arcs value.
	 * 
	 * @param arcs Dimension
	 */
	public void setArcs(Dimension arcs) {
		this.arcs = arcs;
	}

	/**
	 * Adds a tab sheet listener.
	 * 
	 * @param listener RoundedTabSheetSelectionListener
	 */
	public void addTabSheetListener(RoundedTabSheetSelectionListener listener) {
		listeners.add(listener);
	}

}
