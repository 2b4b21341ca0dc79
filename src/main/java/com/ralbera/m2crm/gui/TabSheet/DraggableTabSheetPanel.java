/*
 * A Swing panel that draws a row of named tabs, each with a small cross delete icon, an optional
 * "+" create tab, and left and right scroll arrows. It supports reordering tabs by dragging.
 * paintComponent recomputes the layout on every paint and stores each tab's x position and width.
 * The mouse handlers hit-test against those stored lists, so clicks are resolved against the last
 * painted layout. Selecting, deleting and creating tabs are two-phase with the registered
 * listeners: each listener is asked first, any false answer stops the action, and only then are
 * the listeners notified. Scrolling moves viewPortXPos, either in 6-pixel steps per arrow click or
 * from a background thread that runs while an arrow is held down.
 */
package com.ralbera.m2crm.gui.TabSheet;

import com.ralbera.m2crm.home.homedetail.AlertLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.beans.Beans;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Java Beans Component: Swappable Tabs <br>
 * 
 * 
 */
public class DraggableTabSheetPanel extends JPanel {

	/**
	 * Ordered tab model; the list index is the tab number used by every public method and listener
	 * event, so removing or moving a tab renumbers the tabs after it.
	 */
	private List<Tab> tabSheets = new ArrayList<Tab>();
	/**
	 * Index of the tab whose delete icon is under the mouse, or -1; paintComponent draws a gray
	 * disc behind that icon.
	 */
	private int currentDeleteZoneTab = -1;
	/**
	 * Source of each new tab's external index; reset() does not clear it, so three adds, a reset
	 * and another add give the new tab "3".
	 */
	private int tabAddedCount = 0;
	private boolean selectHighLight = false;

	private final Color m2Blue = new Color(59, 184, 227);

	/**
	 * Outline stroke used while dragging: 2.5 pixels wide with 5-pixel dashes and gaps.
	 */
	private final BasicStroke dashedStroke;
	{
		float[] dash1 = { 5f };
		dashedStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
	}

	/**
	 * Looks up by current list position, so after a drag the same tabNum can yield a different
	 * external index; an invalid tabNum makes the list throw.
	 */
	public String getExternalIndex(int tabNum) {
		return tabSheets.get(tabNum).getExternalIndex();
	}

	/**
	 * New tabs are appended at the end with a trimmed name, activated, not highlighted and
	 * deletable.
	 */
	public void addTabSheet(String name) {
		if (null == name)
			name = "";
		Tab newTab = new Tab();
		newTab.setTabName(name.trim());
		newTab.setActivated(true);
		newTab.setExternalIndex(String.valueOf(tabAddedCount));
		tabAddedCount++;
		newTab.setHighlighted(false);
		newTab.setDeletable(true);
		tabSheets.add(newTab);
		repaint();
	}

	/**
	 * With createNewTab on, getTabNum counts the "+" tab, so the loop starts one past the last
	 * real tab and delTabSheet ignores that index; either branch ends with an empty list, while
	 * selection and scroll offset keep their values.
	 */
	public void reset() {
		int tabNum = getTabNum();
		if (createNewTab) {
			for (int i = tabNum - 1; i >= 0; i--)
				delTabSheet(i);
		} else
			tabSheets.clear();
		repaint();
	}

	/**
	 * Out-of-range indexes are ignored, but a repaint is still requested.
	 */
	public void delTabSheet(int index) {
		if (index >= 0 && index < tabSheets.size())
			tabSheets.remove(index);
		repaint();
	}

	/**
	 * Replaces all tabs; the new tabs get fresh external indexes that continue the running count.
	 */
	public void setTabSheetNames(String[] names) {
		reset();
		for (String name : names)
			addTabSheet(name);
	}

	/**
	 * Renames whichever tab is currently selected; the list throws if the selection index does not
	 * name a tab.
	 */
	public void setTabName(String name) {
		tabSheets.get(getSelectedTab()).setTabName(name);
		repaint();
	}

	/**
	 * Ids at or past the end are ignored.
	 */
	public void setTabSheetName(int tabSheetId, String name) {
		if (tabSheetId >= tabSheets.size())
			return;
		Tab tab = tabSheets.get(tabSheetId);
		if (null != tab) {
			tab.setTabName(name);
		}
		repaint();
	}

	/**
	 * Checks only the x coordinate, mirroring paintComponent's layout: tab left edge + half the
	 * edge padding + text width + gap, e.g. 16 + 8 + 40 + 8 = 72, so x in 72..77 hits a 5-pixel
	 * icon.
	 */
	private boolean isDeleteZone(int x, int y) {
		if (!showTabDelete)
			return false;

		int i = getTabAtPoint(x, y);
		String name = tabSheets.get(i).getTabName().trim();
		int textWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), name);
		int xStart = tabXPositions.get(i) + spaceToTabEdge / 2 + textWidth
				+ spaceTxtIcon;

		if (xStart <= x && x <= xStart + xIconDiameter)
			return true;

		return false;

	}

	/**
	 * With no laid-out tabs getTabAtPoint returns 0, which equals the size of an empty list, so
	 * this returns -1 before isDeleteZone could index into it.
	 */
	private int getDeletedTab(int x, int y) {
		int i = getTabAtPoint(x, y);
		boolean isCreateTab = i == tabSheets.size();
		if (isCreateTab)
			return -1;
		if (isDeleteZone(x, y))
			return i;
		return -1;
	}

	/**
	 * Returns the last tab whose left edge is at or left of x; y is ignored. For edges 16, 70 and
	 * 130, x=100 gives 1. Points left of all tabs give 0 and points right of all tabs give the
	 * last tab, so callers check outsideTabBounds first.
	 */
	private int getTabAtPoint(int x, int y) {
		int result = 0;
		for (int i = 0; i < tabXPositions.size(); i++)
			if (tabXPositions.get(i) <= x)
				result = i;
		return result;
	}

	/**
	 * True before any layout exists, right of the last tab's right edge, or inside the left arrow
	 * strip; positions are screen x values already shifted by the scroll offset.
	 */
	private boolean outsideTabBounds(int x) {
		if (tabXPositions.isEmpty() || tabWidths.isEmpty())
			return true;
		return (tabXPositions.get(tabXPositions.size() - 1) + tabWidths
				.get(tabWidths.size() - 1)) < x || x < arrowWidth;
	}

	/**
	 * The create hit area is a 25-pixel strip starting at the last tab's right edge, or at
	 * arrowWidth when there are no tabs.
	 */
	private boolean isCreateTabBounds(int x) {
		int farRight = arrowWidth;

		if (!tabXPositions.isEmpty() && !tabWidths.isEmpty())
			farRight = tabXPositions.get(tabXPositions.size() - 1)
					+ tabWidths.get(tabWidths.size() - 1);

		return createNewTab && farRight < x && farRight + 25 >= x;
	}

	public String[] getTabSheetNames() {
		String[] tabsName = new String[tabSheets.size()];
		for (int i = 0; i < tabSheets.size(); i++)
			tabsName[i] = tabSheets.get(i).getTabName();
		return tabsName;
	}

	/**
	 * Indexes at or past the end are skipped; nothing is repainted here, so the gray look appears
	 * on the next paint.
	 */
	public void setDeactivatedTabSheets(int[] deactivatedTabs) {
		for (int i = 0; i < deactivatedTabs.length; i++) {
			if (deactivatedTabs[i] < tabSheets.size()) {
				tabSheets.get(deactivatedTabs[i]).setActivated(false);
			}
		}
	}

	/**
	 * Index 0 and out-of-range indexes, including the "+" position, always report false.
	 */
	public boolean isDeactivated(int index) {
		if (index > 0 && index < tabSheets.size())
			return !tabSheets.get(index).isActivated();
		return false;
	}

	/**
	 * -1 clears the hover without an event; for other indexes listeners get tabHovered on every
	 * call, including repeated mouse moves over the same tab.
	 */
	public void setHoveredTab(int index) {
		if (isDeactivated(index))
			return;

		if (index >= 0)
			for (DraggableTabSheetListener dl : listeners)
				dl.tabHovered(index, tabSheets.get(index).getTabName());
		currentHoveredTab = index;
		repaint();
	}

	public void setHoveredTabNoEvent(int index) {
		currentHoveredTab = index;
		repaint();
	}

	/**
	 * A veto in requestTabSelected or requestTabDeleted stops the delete. notifyTabDeleted is sent
	 * before the tab is removed, so listeners still see the old numbering, and currentSelectedTab
	 * is not adjusted afterwards.
	 */
	public void setDeletedTab(int index) {
		if (isDeactivated(index))
			return;

		for (DraggableTabSheetListener dl : listeners) {
			boolean result = dl.requestTabSelected();
			if (!result)
				return;
		}

		// next let the list owners know that we're about to delete one
		for (DraggableTabSheetListener dl : listeners) {
			boolean result = dl.requestTabDeleted(index,
					tabSheets.get(index).getTabName());
			if (!result) {
				currentDeletedTab = -1;
				return;
			}
		}

		for (DraggableTabSheetListener dl : listeners)
			dl.notifyTabDeleted(index);

		delTabSheet(index);
	}

	/**
	 * Passing -1 clears the highlighted delete zone, because isDeactivated(-1) is false.
	 */
	private void showDeleteZone(int deleteTab) {
		if (isDeactivated(deleteTab))
			return;

		currentDeleteZoneTab = deleteTab;
		repaint();
	}

	/**
	 * Deactivated tabs are ignored silently; otherwise every listener must agree before any
	 * tabSelected event is sent and the selection changes.
	 */
	public void setSelectedTab(int index) {
		if (isDeactivated(index))
			return;

		// first let the list owners know that we're about to change
		for (DraggableTabSheetListener dl : listeners) {
			boolean result = dl.requestTabSelected();
			if (!result)
				return;
		}
		// now let the list owners know that we have changed
		for (DraggableTabSheetListener dl : listeners) {
			dl.tabSelected(index, tabSheets.get(index).getTabName());
		}

		currentSelectedTab = index;
		repaint();
	}

	/**
	 * Same state change as setSelectedTab, but without asking or notifying listeners.
	 */
	public void setSelectedTabNoEvent(int index) {
		if (isDeactivated(index))
			return;
		currentSelectedTab = index;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Hiding the delete icon sets its width to zero, which shrinks every tab; nothing in this
		// method sets it back.
		if (!showTabDelete)
			xIconDiameter = 0;

		int width = getWidth();
		int height = getHeight();
		Graphics2D graphics = (Graphics2D) g;
		if (highQuality) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// The layout lists are rebuilt on each paint; the mouse handlers read them between paints.
		tabXPositions.clear();
		tabWidths.clear();

		Color selColor = getBackground();
		Color selHighColor = new Color(204, 204, 255); // light blue
		Color unselColor = new Color(125, 125, 125);
		Color highLightColor = AlertLabel.URGENT_COLOR;

		int tabCount = tabSheets.size();
		if (createNewTab)
			tabCount++;

		// In a GUI builder at design time, a placeholder tab is added so an empty panel still
		// shows something.
		if (Beans.isDesignTime() && tabCount == 0) {
			tabCount = 1;
			addTabSheet("Dummy Tab");
		}

		// Tabs start after the left arrow strip and are shifted left by the scroll offset, so
		// recorded positions can be negative.
		int x = enableScrolling ? arrowWidth : 0;

		// Drawing stays above the bottom 6 rows; the lower part of each rounded tab is clipped so
		// the tabs look open at the bottom.
		graphics.clipRect(0, 0, width, height - 6);
		x -= viewPortXPos;
		// Draw the tabs with names:
		for (int i = 0; i < tabCount; i++) {

			// The extra pass after the last real tab draws "+". It is not recorded in the layout
			// lists, so isCreateTabBounds handles clicks on it.
			boolean isCreateTab = i == tabSheets.size();

			String name = isCreateTab ? "+" : tabSheets.get(i).getTabName()
					.trim();
			int textWidth = graphics.getFontMetrics().stringWidth(name);
			// For example, text 40 wide gives 40 + 16 + 8 + 5 = 69 pixels.
			int tabWidth = textWidth + spaceToTabEdge + spaceTxtIcon
					+ xIconDiameter;

			if (!isCreateTab) {
				tabXPositions.add(x);
				tabWidths.add(tabWidth);
			}

			boolean tabSelected = i == currentSelectedTab;
			boolean tabHovered = i == currentHoveredTab;
			boolean tabInDeleteZone = i == currentDeleteZoneTab;
			boolean deactivated = false;

			// The selected tab's top sits at y=2 instead of y=4, so it stands 2 pixels taller; the
			// highlight colour takes precedence over every other fill.
			int yAdjust;
			if (tabSelected) {
				if (isHighLighted(i))
					graphics.setColor(highLightColor);
				else if (selectHighLight)
					graphics.setColor(selHighColor);
				else
					graphics.setColor(selColor);
				yAdjust = 1;
			} else {
				if (isHighLighted(i))
					graphics.setColor(highLightColor);
				else if (isDeactivated(i)) {
					graphics.setColor(unselColor);
					deactivated = true;
				} else
					graphics.setColor(selColor);
				yAdjust = 3;
			}

			graphics.fillRoundRect(x, 1 + yAdjust, tabWidth - 1, height - 1
					- yAdjust, arcs.width, arcs.height);

			// Paint border:
			if (isHighLighted(i))
				graphics.setColor(Color.gray);
			else
				graphics.setColor(Color.gray);
			graphics.setStroke(new BasicStroke(1f));
			graphics.drawRoundRect(x, 1 + yAdjust, tabWidth - 1, height - 1
					- yAdjust, arcs.width, arcs.height);
			graphics.setColor(Color.gray);

			// Unselected tabs get a baseline under them, while the selected tab stays open so it
			// merges with the content below.
			if (i != currentSelectedTab)
				graphics.drawLine(x, height - 7, x + tabWidth - 1, height - 7);

			// The padding left over after text, gap and icon is centred; with the defaults this is
			// half of spaceToTabEdge, 8 pixels.
			int textPos = (tabWidth - (textWidth + xIconDiameter + spaceTxtIcon)) / 2;

			if (isHighLighted(i))
				graphics.setColor(Color.white);
			else if (currentSelectedTab == i || isCreateTab)
				graphics.setColor(Color.black);
			else
				graphics.setColor(deactivated ? Color.white : Color.black);

			// The baseline is the fixed strHeight value, not derived from the font.
			graphics.drawString(name, x + textPos, strHeight);

			if (!isCreateTab && showTabDelete) {
				int xIconPos = textPos + textWidth + spaceTxtIcon;

				// draw a circle behind the delete zone if necessary
				if (tabInDeleteZone) {
					graphics.setColor(Color.gray);
					graphics.fillOval(x + xIconPos - 3, strHeight
							- xIconDiameter - 2 - 3, xIconDiameter + 6,
							xIconDiameter + 6);
				}

				graphics.setStroke(new BasicStroke(1.5f));

				if (!isHighLighted(i) && !tabInDeleteZone)
					graphics.setColor(Color.gray);
				else
					graphics.setColor(Color.white);
				// The cross is two diagonals of a square about xIconDiameter wide, whose bottom
				// sits 2.05 pixels above the text baseline.
				GeneralPath deleteTagShape = new GeneralPath();
				deleteTagShape.moveTo(x + xIconPos - 1, strHeight
						- xIconDiameter - 2.05);
				deleteTagShape.lineTo(x + xIconPos + xIconDiameter, strHeight
						- 2.05);
				deleteTagShape.moveTo(x + xIconPos - 1, strHeight - 2.05);
				deleteTagShape.lineTo(x + xIconPos + xIconDiameter, strHeight
						- xIconDiameter - 2.05);
				graphics.draw(deleteTagShape);
			}

			x += tabWidth;
		}

		// Total width of all tabs, including "+", in unscrolled coordinates when scrolling is on;
		// the right-arrow click and the scroll thread stop when the view reaches it.
		virtualTotalWidth = (x + viewPortXPos) - arrowWidth;

		graphics.setColor(Color.gray);
		graphics.setStroke(new BasicStroke(1f));
		graphics.drawLine(0, height - 7, x, height - 7);
		Image arrowImage;

		if (enableScrolling) {
			// The left arrow is enabled only when the view is scrolled away from the start.
			leftScrollActive = viewPortXPos > 0;
			if (!leftScrollActive)
				arrowImage = leftArrowImageDisabled;
			else if (leftArrowHovering)
				arrowImage = leftArrowImageHover;
			else
				arrowImage = leftArrowImage;

			graphics.setColor(imageBgColor);
			g.fillRect(0, 0, arrowWidth, height - 7);
			g.drawImage(arrowImage, 0, 5, this);
			graphics.setColor(Color.white);
		}

		// The right border ends at the tabs' right edge, or at the visible edge when the tabs
		// overflow.
		int finalX = Math.min(x, width - (enableScrolling ? arrowWidth : 0));

		// Draw right side border and arrow
		graphics.setColor(Color.gray);
		graphics.setStroke(new BasicStroke(1f));
		graphics
				.drawLine(finalX, height - 7, finalX + (enableScrolling ? arrowWidth : 0),
						height - 7);

		if (enableScrolling) {
			// The right arrow is enabled only when the tabs run past the start of the right arrow
			// strip.
			rightScrollActive = x > getWidth() - arrowWidth;
			if (!rightScrollActive)
				arrowImage = rightArrowImageDisabled;
			else if (rightArrowHovering)
				arrowImage = rightArrowImageHover;
			else
				arrowImage = rightArrowImage;

			graphics.setColor(imageBgColor);
			g.fillRect(finalX + 4, 0, arrowWidth, height - 7);
			g.drawImage(arrowImage, finalX + 4, 5, this);
			graphics.setColor(Color.white);
		}

		// draw an outline showing where we're dragging
		if (dragging) {
			graphics.setColor(m2Blue);
			graphics.setStroke(dashedStroke);
			graphics.drawRoundRect(dragXpos, 0, tabWidths.get(dragTab) - 1,
					height - 4, arcs.width, arcs.height);
			graphics.drawLine(dragXpos, height - 7, tabWidths.get(dragTab)
					+ dragXpos, height - 7);
		}

		// reset stroke for children
		graphics.setStroke(new BasicStroke());
	}

	/**
	 * No repaint is requested; the new corner size shows on the next paint.
	 */
	public void setArcs(Dimension arcs) {
		this.arcs = arcs;
	}

	public DraggableTabSheetPanel() {
		// Not opaque, so the parent's background shows behind the rounded tab corners.
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setBackground(Color.white);

		addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				// release selection and swap items into new configuration
				if (enableDragging)
					if (dragging) {
						// The drop index comes from the layout painted before removal. Dragging
						// tab 0 of A,B,C over C removes A, giving B,C, then inserts it at 2,
						// giving B,C,A. Listeners receive the old and new index.
						// currentSelectedTab is unchanged, so it may now point at a different tab.
						Tab copyTab = tabSheets.get(dragTab).copyOf();
						tabSheets.remove(dragTab);
						tabSheets.add(getTabAtPoint(e.getX(), 0), copyTab);
						repaint();
						dragging = false;
						mouseLeft = false;
						mouseRight = false;
						for (DraggableTabSheetListener dl : listeners)
							dl.tabSwapped(dragTab, copyTab.getTabName(),
									getTabAtPoint(e.getX(), 0));
					} else {
						// Clearing these flags also ends any running arrow-scroll thread.
						mouseLeft = false;
						mouseRight = false;
					}
			}

			public void mouseExited(MouseEvent e) {

				if (leftArrowHovering) {
					leftArrowHovering = false;
				} else if (rightArrowHovering) {
					rightArrowHovering = false;
				}
				currentDeleteZoneTab = -1;
				repaint();
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				requestFocus();
				int x = e.getX();
				int y = e.getY();
				dragging = false;

				// Clicks in an arrow strip only scroll by 6 pixels; the right arrow stops once the
				// view's right edge reaches virtualTotalWidth.
				if (x < arrowWidth) {
					if (leftScrollActive) {
						viewPortXPos -= 6;
						repaint();
					}
					return;
				} else if (x >= getWidth() - arrowWidth) {
					if (rightScrollActive
							&& viewPortXPos + (getWidth() - arrowWidth * 2) < virtualTotalWidth) {
						viewPortXPos += 6;
						repaint();
					}
					return;
				}

				if (outsideTabBounds(x)) {
					// The panel never adds a tab itself; after all listeners agree,
					// notifyTabCreated leaves creating the tab to them.
					if (createNewTab && isCreateTabBounds(x)) {

						if (isDeactivated(getTabNum()))
							return;

						for (DraggableTabSheetListener dl : listeners) {
							boolean result = dl.requestTabSelected();
							if (!result)
								return;
						}
						for (DraggableTabSheetListener dl : listeners) {
							dl.notifyTabCreated();
						}
					}
					return;
				}

				currentDeletedTab = getDeletedTab(x, y);

				// A click on a delete icon deletes that tab; any other click inside the tabs
				// selects the tab under x.
				if (showTabDelete && currentDeletedTab != -1)
					setDeletedTab(currentDeletedTab);
				else
					setSelectedTab(getTabAtPoint(x, 0));
			}

			public void mousePressed(MouseEvent e) {
				// Reset on every press, so a press outside the tabs cannot start a drag.
				dragTab = -1;
				if (enableDragging) {
					int x = e.getX();

					if (x < arrowWidth) {
						if (leftScrollActive) {
							mouseLeft = true;
							// Holding an arrow starts a scroll thread that runs until
							// mouseReleased clears mouseLeft or mouseRight.
							initThreadLeft();
							return;
						}
					} else if (x >= getWidth() - arrowWidth
							&& rightScrollActive) {
						mouseRight = true;
						initThreadRight();
						return;
					}

					if (outsideTabBounds(e.getX()))
						return;
					dragXpos = e.getX();
					dragYpos = e.getY();
					dragTab = getTabAtPoint(dragXpos, dragYpos);
					setHoveredTab(getTabAtPoint(e.getX(), 0));
				}
			}
		});

		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				if (enableDragging) {
					// Dragging starts only if the press landed on a tab.
					dragging = dragTab >= 0;
					dragXpos = e.getX();
					dragYpos = e.getY();
					if (!outsideTabBounds(e.getX()))
						setHoveredTab(getTabAtPoint(e.getX(), 0));
					else
						setHoveredTab(-1);
					repaint();
				}
			}

			public void mouseMoved(MouseEvent e) {
				// Arrow hover, delete-zone tracking and tab hover are all updated only while
				// dragging is enabled.
				if (enableDragging) {

					boolean newLeftArrowHovering = e.getX() > 0
							&& e.getX() < arrowWidth;
					if (newLeftArrowHovering != leftArrowHovering) {
						leftArrowHovering = newLeftArrowHovering;
						repaint();
					}

					boolean newRightArrowHovering = e.getX() > (getWidth() - arrowWidth)
							&& e.getX() <= getWidth();
					if (newRightArrowHovering != rightArrowHovering) {
						rightArrowHovering = newRightArrowHovering;
						repaint();
					}

					int deleteTab = getDeletedTab(e.getX(), e.getY());

					showDeleteZone(deleteTab);

					if (!outsideTabBounds(e.getX()))
						setHoveredTab(getTabAtPoint(e.getX(), 0));
					else
						setHoveredTab(-1);
				}
			}
		});

		try {
			// Arrow images are loaded relative to this class's package; on an IOException the
			// stack trace is printed and the remaining images stay null.
			leftArrowImage = ImageIO.read(getClass().getResourceAsStream(
					"chevron-left.png"));
			rightArrowImage = ImageIO.read(getClass().getResourceAsStream(
					"chevron-right.png"));
			leftArrowImageHover = ImageIO.read(getClass().getResourceAsStream(
					"chevron-left_bl.png"));
			rightArrowImageHover = ImageIO.read(getClass().getResourceAsStream(
					"chevron-right_bl.png"));
			leftArrowImageDisabled = ImageIO.read(getClass()
					.getResourceAsStream("chevron-left_gr.png"));
			rightArrowImageDisabled = ImageIO.read(getClass()
					.getResourceAsStream("chevron-right_gr.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private int dragXpos = 0;
	private int dragYpos = 0;
	private int dragTab = -1;
	private boolean dragging = false;
	private boolean enableDragging = true;
	private boolean showTabDelete = true;
	private boolean enableScrolling = true;

	/**
	 * Screen x and width of each real tab from the last paint, in list order; these are the basis
	 * for all hit testing.
	 */
	private List<Integer> tabXPositions = new ArrayList<Integer>();
	private List<Integer> tabWidths = new ArrayList<Integer>();

	private boolean highQuality = true;

	private Dimension arcs = new Dimension(11, 11);

	private List<DraggableTabSheetListener> listeners = new ArrayList<DraggableTabSheetListener>();

	/**
	 * Starts at tab 0 even before any tab exists.
	 */
	private int currentSelectedTab = 0;
	private int currentHoveredTab = -1;
	private int currentDeletedTab = -1;
	private boolean createNewTab = false;
	/**
	 * Horizontal scroll offset in pixels; increases as the view moves right.
	 */
	private int viewPortXPos = 0;
	private int virtualTotalWidth = 0;

	private int arrowWidth = 16;

	private Image leftArrowImage;
	private Image rightArrowImage;
	private Image leftArrowImageHover;
	private Image rightArrowImageHover;
	private Image leftArrowImageDisabled;
	private Image rightArrowImageDisabled;
	private boolean leftArrowHovering = false;
	private boolean leftScrollActive = false;
	private boolean rightArrowHovering = false;
	private boolean rightScrollActive = false;

	private Color imageBgColor = Color.white;

	/**
	 * Tab geometry in pixels; paintComponent and isDeleteZone must use the same values for clicks
	 * to match what is drawn.
	 */
	int xIconDiameter = 5;
	// spaces between text and x icon
	int spaceTxtIcon = 8;
	int strHeight = 20;
	// total space between two sides of tab
	int spaceToTabEdge = 16;

	/**
	 * Listeners are asked and notified in registration order; duplicates are not filtered.
	 */
	public void addTabSheetListener(DraggableTabSheetListener dl) {
		listeners.add(dl);
	}

	/**
	 * No repaint here; the "+" tab appears on the next paint.
	 */
	public void setIncludeCreateNewTab(boolean createNewTab) {
		this.createNewTab = createNewTab;
	}

	// / Left scrolling - left arrow button
	private boolean mouseLeft = false;
	private boolean isRunningLeft = false;

	/**
	 * Synchronized test-and-set so that at most one left-scroll thread runs at a time.
	 */
	private synchronized boolean checkAndMarkLeft() {
		if (isRunningLeft) {
			return false;
		}
		isRunningLeft = true;
		return true;
	}

	/**
	 * Scrolls 6 pixels every 20 ms, stopping at 0, and stops after a step once the button is
	 * released. It runs off the event thread; repaint may be called from any thread.
	 */
	private void initThreadLeft() {
		if (checkAndMarkLeft()) {
			new Thread() {
				public void run() {
					while (viewPortXPos > 0) {
						viewPortXPos = Math.max(0, viewPortXPos - 6);

						repaint();
						try {
							Thread.currentThread();
							Thread.sleep(20);
						} catch (Exception ex) {
						}
						if (!mouseLeft)
							break;
					}
					// Cleared when the thread ends, so the next press can start a new thread.
					isRunningLeft = false;
				}
			}.start();
		}
	}

	// / Right scrolling - right arrow button
	private boolean mouseRight = false;
	private boolean isRunningRight = false;

	private synchronized boolean checkAndMarkRight() {
		if (isRunningRight) {
			return false;
		}
		isRunningRight = true;
		return true;
	}

	/**
	 * Stops once viewPortXPos + width - 32 reaches virtualTotalWidth, the same limit the click
	 * path uses with arrowWidth * 2 at the default width of 16.
	 */
	private void initThreadRight() {
		if (checkAndMarkRight()) {
			new Thread() {
				public void run() {
					while (viewPortXPos + (getWidth() - 32) < virtualTotalWidth) {
						viewPortXPos = Math
								.min(viewPortXPos + 6, virtualTotalWidth);
						repaint();
						try {
							Thread.currentThread();
							Thread.sleep(20);
						} catch (Exception ex) {
						}
						if (!mouseRight)
							break;
					}
					isRunningRight = false;
				}
			}.start();
		}
	}

	/**
	 * Out-of-range indexes, including -1 and the "+" position, report false.
	 */
	public boolean isHighLighted(int tab) {
		if (tab < 0 || tab >= tabSheets.size())
			return false;
		return tabSheets.get(tab).isHighlighted();
	}

	/**
	 * Invalid indexes are ignored; the tab keeps its highlight until unhighlightTab is called.
	 */
	public void highLightTab(int highLightedTab) {
		if (highLightedTab < 0 || highLightedTab >= tabSheets.size())
			return;
		tabSheets.get(highLightedTab).setHighlighted(true);
		repaint();
	}

	public void unhighlightTab(int unhighlightedTab) {
		if (unhighlightedTab < 0 || unhighlightedTab >= tabSheets.size())
			return;
		tabSheets.get(unhighlightedTab).setHighlighted(false);
		repaint();
	}

	/**
	 * Counts the "+" tab when it is enabled, so this can be one more than the number of real tabs.
	 */
	public int getTabNum() {
		int tabCount = tabSheets.size();
		if (createNewTab)
			tabCount++;
		return tabCount;
	}

	public int getSelectedTab() {
		return currentSelectedTab;
	}

	public void setEnableDragging(boolean en_dragging) {
		enableDragging = en_dragging;
	}

	public void setSelectHighlight(boolean sel_highlight) {
		selectHighLight = sel_highlight;
	}

	public void setShowTabDelete(boolean sh_tabdel) {
		showTabDelete = sh_tabdel;
	}
	
	public void setEnableScrolling(boolean enScroll) {
		enableScrolling = enScroll;
	}
	
	/**
	 * Per-tab state held in the list. copyOf lets a drag move a tab while keeping its name, flags
	 * and external index.
	 */
	public class Tab {
		private boolean isHighlighted;
		private String externalIndex;
		private boolean deletable;
		private boolean activated;
		private String tabName;

		public boolean isHighlighted() {
			return isHighlighted;
		}

		public void setHighlighted(boolean isHighlighted) {
			this.isHighlighted = isHighlighted;
		}

		public String getExternalIndex() {
			return externalIndex;
		}

		public void setExternalIndex(String externalIndex) {
			this.externalIndex = externalIndex;
		}

		public boolean isDeletable() {
			return deletable;
		}

		public void setDeletable(boolean deletable) {
			this.deletable = deletable;
		}

		public boolean isActivated() {
			return activated;
		}

		public void setActivated(boolean activated) {
			this.activated = activated;
		}

		public String getTabName() {
			return tabName;
		}

		public void setTabName(String tabName) {
			this.tabName = tabName;
		}

		/**
		 * Copies field by field; the name and external-index strings are shared with the original.
		 */
		public Tab copyOf() {
			Tab copyTab = new Tab();
			copyTab.setActivated(activated);
			copyTab.setDeletable(deletable);
			copyTab.setExternalIndex(externalIndex);
			copyTab.setHighlighted(isHighlighted);
			copyTab.setTabName(tabName);
			return copyTab;
		}
	}

	/**
	 * Replaces the arrow images and the strip background with an alternative set and does not
	 * request a repaint. If a read fails, images read before it have already been replaced.
	 */
	public void overrideIcons() {
		try {
			imageBgColor = new Color(232, 250, 250);
			leftArrowImage = ImageIO.read(getClass().getResourceAsStream(
					"chevron-left-ct.png"));
			rightArrowImage = ImageIO.read(getClass().getResourceAsStream(
					"chevron-right-ct.png"));
			leftArrowImageHover = ImageIO.read(getClass().getResourceAsStream(
					"chevron-left_bl-ct.png"));
			rightArrowImageHover = ImageIO.read(getClass().getResourceAsStream(
					"chevron-right_bl-ct.png"));
			leftArrowImageDisabled = ImageIO.read(getClass()
					.getResourceAsStream("chevron-left_gr-ct.png"));
			rightArrowImageDisabled = ImageIO.read(getClass()
					.getResourceAsStream("chevron-right_gr-ct.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
