package com.ralbera.m2crm.home.homedetail;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A extension of the JPanel class that contains up and down buttons for scrolling the panels contents painless.
 * 
 */
public class ScrollingDetailPanel extends JPanel {

	protected JLabel scrollUpLabel;
	protected JLabel scrollDownLabel;

	public ScrollingDetailPanel() {
	}

	/**
	 * C'tor.
	 * 
	 * @param scrollUpLabel JLabel
	 * @param scrollDownLabel JLabel
	 */
	public ScrollingDetailPanel(JLabel scrollUpLabel, JLabel scrollDownLabel) {
		// Both labels must be non-null, since listeners are attached to them immediately.
		setScrollLabel(scrollUpLabel, scrollDownLabel);
	}

	public ScrollingDetailPanel(JLabel scrollUpLabel, JLabel scrollDownLabel, JLabel scrollLeftLabel, JLabel scrollRightLabel) {
		this(scrollUpLabel, scrollDownLabel);
		scrollLeftLabel.addMouseListener(new MouseAdapter() {
			/**
			 * @param evt the MouseEvent that created this event
			 */
			public void mouseClicked(MouseEvent evt) {
				// A click scrolls 30 px. Holding button 1 also starts a repeating scroll of 10 px
				// every 20 ms until the button is released or the mouse leaves the label.
				scrollLeft(30);
			}

			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					// The flag is set before the thread starts, so its loop keeps running while
					// the button is held.
					mouseLeft = true;
					initThreadLeft();
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1)
					mouseLeft = false;
			}

			public void mouseExited(MouseEvent evt) {
				// Leaving the label stops continuous scrolling even if the button is still held.
				mouseLeft = false;
			}
		});
		scrollRightLabel.addMouseListener(new MouseAdapter() {
			/**
			 * @param evt the MouseEvent that created this event
			 */
			public void mouseClicked(MouseEvent evt) {
				scrollRight(30);
			}

			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseRight = true;
					initThreadRight();
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1)
					mouseRight = false;
			}

			public void mouseExited(MouseEvent evt) {
				mouseRight = false;
			}
		});
	}

	/**
	 * sets the scroll buttons.
	 * 
	 * @param scrollUpLabel JLabel
	 * @param scrollDownLabel JLabel
	 */
	public void setScrollLabel(JLabel scrollUpLabel, JLabel scrollDownLabel) {
		this.scrollUpLabel = scrollUpLabel;
		this.scrollDownLabel = scrollDownLabel;

		// register the scroll controls
		this.scrollUpLabel.addMouseListener(new MouseAdapter() {
			/**
			 * @param evt the MouseEvent that created this event
			 */
			public void mouseClicked(MouseEvent evt) {
				scrollUp(30);
			}

			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseUp = true;
					initThreadUp();
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1)
					mouseUp = false;
			}

			public void mouseExited(MouseEvent evt) {
				mouseUp = false;
			}
		});
		this.scrollDownLabel.addMouseListener(new MouseAdapter() {
			/**
			 * @param evt the MouseEvent that created this event
			 */
			public void mouseClicked(MouseEvent evt) {
				scrollDown(30);
			}

			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					mouseDown = true;
					initThreadDn();
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1)
					mouseDown = false;
			}

			public void mouseExited(MouseEvent evt) {
				mouseDown = false;
			}
		});
	}

	/**
	 * scrolls down the given amount.
	 * 
	 * @param amount int is the amount to scroll down
	 */
	public void scrollDown(int amount) {
		Rectangle rect = getVisibleRect();
		// The move is clamped to the preferred height. For example, with visible y 100, visible
		// height 200 and preferred height 320, it moves 20 px, not 30.
		int maxY = getPreferredSize().height;
		int newY = rect.y;
		if (rect.y + rect.height < maxY) {
			newY = newY + Math.min(amount, maxY - (rect.y + rect.height));
		}
		scrollRectToVisible(new Rectangle(rect.x, newY, rect.width, rect.height));
	}

	/**
	 * scrolls up the given amount.
	 * 
	 * @param amount int is the amount to scroll up
	 */
	public void scrollUp(int amount) {
		Rectangle rect = getVisibleRect();
		int newY = rect.y;
		if (rect.y > 0) {
			// Never scrolls above y 0; with rect.y 12 and amount 30 the move is 12.
			newY -= Math.min(amount, rect.y);
		}
		scrollRectToVisible(new Rectangle(rect.x, newY, rect.width, rect.height));
	}

	/**
	 * scrolls right the given amount.
	 * 
	 * @param amount int is the amount to scroll right
	 */
	public void scrollRight(int amount) {
		Rectangle rect = getVisibleRect();
		int maxX = getPreferredSize().width;
		int newX = rect.x;
		// Same clamping as scrollDown, against the preferred width.
		if (rect.x + rect.width < maxX) {
			newX = newX + Math.min(amount, maxX - (rect.x + rect.width));
		}
		scrollRectToVisible(new Rectangle(newX, rect.y, rect.width, rect.height));
	}

	/**
	 * scrolls left the given amount.
	 * 
	 * @param amount int is the amount to scroll left
	 */
	public void scrollLeft(int amount) {
		Rectangle rect = getVisibleRect();
		int newX = rect.x;
		if (rect.x > 0) {
			// Never scrolls left of x 0.
			newX -= Math.min(amount, rect.x);
		}
		scrollRectToVisible(new Rectangle(newX, rect.y, rect.width, rect.height));
	}

	/**
	 * scrolls directly to a given vertical value.
	 * 
	 * @param y int
	 */
	public void scrollToVertical(int y) {
		Rectangle rect = getVisibleRect();
		try {
			// Exceptions are logged and not rethrown.
			scrollRectToVisible(new Rectangle(rect.x, y, rect.width, rect.height));
		}
		catch (Exception ex) {
			logger.error("Error while vertical scrolling panel! " + ex.getMessage(), ex);
		}
	}

	private static final Logger logger = Logger.getLogger(ScrollingDetailPanel.class);

	public int getVerticalScrollPos() {
		return getVisibleRect().y;
	}

	private volatile boolean mouseDown = false;

	private volatile boolean isRunningDn = false;

	/**
	 * @return <code>true</code> if not yet running <code>false</code> otherwise
	 */
	private synchronized boolean checkAndMarkDn() {
		// The synchronized check-and-set allows at most one down-scrolling thread at a time. The
		// thread itself clears the flag when it ends.
		if (isRunningDn)
			return false;
		isRunningDn = true;
		return true;
	}

	/**
	 * starts a thread that scrolls down while the mouse is pressed.
	 */
	private void initThreadDn() {
		if (checkAndMarkDn())
			new Thread() {
				public void run() {
					// The do-while scrolls at least once, even if the button was already released.
					do {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								scrollDown(10);
							}
						});
						try {
							// An interruption only ends the current pause; the loop continues.
							Thread.currentThread().sleep(20);
						}
						catch (Exception e) {
						}
					} while (mouseDown == true);
					isRunningDn = false;
				}
			}.start();
	}

	private volatile boolean mouseUp = false;

	private volatile boolean isRunningUp = false;

	/**
	 * @return <code>true</code> if not yet running <code>false</code> otherwise
	 */
	private synchronized boolean checkAndMarkUp() {
		// Same single-thread guard as checkAndMarkDn, for upward scrolling.
		if (isRunningUp)
			return false;
		isRunningUp = true;
		return true;
	}

	private void initThreadUp() {
		if (checkAndMarkUp())
			new Thread() {
				public void run() {
					do {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								scrollUp(10);
							}
						});
						try {
							Thread.currentThread().sleep(20);
						}
						catch (Exception e) {
						}
					} while (mouseUp == true);
					isRunningUp = false;
				}
			}.start();
	}

	private volatile boolean mouseRight = false;

	private volatile boolean isRunningRight = false;

	/**
	 * @return <code>true</code> if not yet running <code>false</code> otherwise
	 */
	private synchronized boolean checkAndMarkRight() {
		// Same single-thread guard, for rightward scrolling.
		if (isRunningRight)
			return false;
		isRunningRight = true;
		return true;
	}

	private void initThreadRight() {
		if (checkAndMarkRight())
			new Thread() {
				public void run() {
					do {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								scrollRight(10);
							}
						});
						try {
							Thread.currentThread().sleep(20);
						}
						catch (Exception e) {
						}
					} while (mouseRight == true);
					isRunningRight = false;
				}
			}.start();
	}

	private volatile boolean mouseLeft = false;

	private volatile boolean isRunningLeft = false;

	/**
	 * @return <code>true</code> if not yet running <code>false</code> otherwise
	 */
	private synchronized boolean checkAndMarkLeft() {
		// Same single-thread guard, for leftward scrolling.
		if (isRunningLeft)
			return false;
		isRunningLeft = true;
		return true;
	}

	private void initThreadLeft() {
		if (checkAndMarkLeft())
			new Thread() {
				public void run() {
					do {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								scrollLeft(10);
							}
						});
						try {
							Thread.currentThread().sleep(20);
						}
						catch (Exception e) {
						}
					} while (mouseLeft == true);
					isRunningLeft = false;
				}
			}.start();
	}
}
