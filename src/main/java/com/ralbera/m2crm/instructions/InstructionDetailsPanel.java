/*
 * Builds the scrollable view in which instruction components are stacked vertically inside a
 * rounded-corner frame. A header row holds a progress label and a milestone header panel, and up
 * and down arrow labels are handed to the scrolling panel. The constructor runs the generated
 * layout code and then switches the component panel to a top-to-bottom BoxLayout. Callers add
 * components to getComponentsPanel and then call updateComponentsView, while resetPanel clears
 * them and returns to the top. adjustPanelPosition animates the scroll position toward a given
 * task panel on the Swing event thread, reading and writing that position through the inner
 * scrolling panel.
 */
package com.ralbera.m2crm.instructions;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class InstructionDetailsPanel extends JPanel {
    private static final Logger logger = Logger.getLogger(InstructionDetailsPanel.class);
    
    /**
     * Loading animation, fetched once here and set on or cleared from the progress label by
     * showProgress and hideProgress.
     */
    private final ImageIcon image;

    /** Creates new form InstructionDetailsPanel */
    public InstructionDetailsPanel() {
        // Must run first, because it creates every child component that the following lines
        // configure.
        initComponents();
        image = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
        // Replaces the GroupLayout set in initComponents, so added components stack top to bottom
        // and align left.
        paComponents.setLayout(new BoxLayout(paComponents, BoxLayout.Y_AXIS));
        paComponents.setAlignmentX(Component.LEFT_ALIGNMENT);
        paComponents.setBorder(null);
        // A zero preferred size means the always-shown scrollbar takes no width in the layout. The
        // 16-pixel unit increment sets the size of each unit scroll step.
        paComponentsScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0,0));
        paComponentsScroller.getVerticalScrollBar().setUnitIncrement(16);
        // The milestone header stays hidden until a caller shows it through getPaMilestoneHeader.
        paMilestoneHeader.setVisible(false);
    }

    /**
     * Generated layout code that creates the children and arranges them with nested GroupLayouts.
     */
    @SuppressWarnings("unchecked")
   
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        paMainRoundedCorner = new RoundedCornerPanel();
        laScrollFeedUp = new JLabel();
        laScrollFeedDown = new JLabel();
        paComponentsScroller = new JScrollPane();
        // The arrow labels are created before this panel because its constructor takes them.
        paComponents = new ScrollingDetailPanel(laScrollFeedUp, laScrollFeedDown);
        paHeader = new JPanel();
        laProgress = new JLabel();
        paMilestoneHeader = new MilestoneHeaderPanel();

        // Not opaque, so this panel's own background is not painted and whatever lies behind shows
        // outside the rounded frame.
        setBackground(new Color(255, 255, 255));
        setOpaque(false);
        setPreferredSize(new Dimension(486, 600));

        paMainRoundedCorner.setBackground(new Color(255, 255, 255));
        paMainRoundedCorner.setBorder(true);
        paMainRoundedCorner.setPreferredSize(new Dimension(485, 600));

        laScrollFeedUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollFeedUp.setIconTextGap(0);
        laScrollFeedUp.setMaximumSize(new Dimension(6, 15));
        laScrollFeedUp.setMinimumSize(new Dimension(6, 15));
        laScrollFeedUp.setPreferredSize(new Dimension(6, 15));

        laScrollFeedDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollFeedDown.setIconTextGap(0);
        laScrollFeedDown.setMaximumSize(new Dimension(15, 15));
        laScrollFeedDown.setMinimumSize(new Dimension(6, 15));
        laScrollFeedDown.setPreferredSize(new Dimension(6, 15));

        paComponentsScroller.setBackground(new Color(255, 255, 255));
        paComponentsScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paComponentsScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paComponentsScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paComponentsScroller.setDoubleBuffered(true);

        paComponents.setBackground(new Color(255, 255, 255));

        // This layout only reserves a 452 by 700 area, and the constructor replaces it with a
        // BoxLayout.
        GroupLayout paComponentsLayout = new GroupLayout(paComponents);
        paComponents.setLayout(paComponentsLayout);
        paComponentsLayout.setHorizontalGroup(
            paComponentsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 452, Short.MAX_VALUE)
        );
        paComponentsLayout.setVerticalGroup(
            paComponentsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 700, Short.MAX_VALUE)
        );

        paComponentsScroller.setViewportView(paComponents);

        paHeader.setBackground(new Color(255, 255, 255));

        // Two spaces give the label a text height, so the header row keeps its height while no
        // icon is set.
        laProgress.setText("  ");

        GroupLayout paHeaderLayout = new GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(paHeaderLayout.createSequentialGroup()
                    .addGap(9, 9, 9)
                    .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 26, Short.MAX_VALUE)
            .addGroup(paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(paHeaderLayout.createSequentialGroup()
                    .addGap(1, 1, 1)
                    .addComponent(laProgress)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );

        GroupLayout paMainRoundedCornerLayout = new GroupLayout(paMainRoundedCorner);
        paMainRoundedCorner.setLayout(paMainRoundedCornerLayout);
        // Horizontally, the down arrow sits at the right edge and the scroller spans the content
        // width. The 430-pixel milestone header shares its row with the up arrow and the header
        // panel, which are placed in parallel to its right.
        paMainRoundedCornerLayout.setHorizontalGroup(
            paMainRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paMainRoundedCornerLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laScrollFeedDown, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(paMainRoundedCornerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paMainRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paMainRoundedCornerLayout.createSequentialGroup()
                        .addComponent(paComponentsScroller, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(paMainRoundedCornerLayout.createSequentialGroup()
                        .addComponent(paMilestoneHeader, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
                        .addGroup(paMainRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paMainRoundedCornerLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laScrollFeedUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addGap(11, 11, 11))
                            .addGroup(paMainRoundedCornerLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(paHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())))))
        );
        // Vertically, from top to bottom: the up arrow (9 high), a 4-pixel gap and the header,
        // side by side with the milestone header. Next comes the scroller, which prefers a height
        // of 522 and takes any extra height. Last is the 9-high down arrow.
        paMainRoundedCornerLayout.setVerticalGroup(
            paMainRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paMainRoundedCornerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paMainRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paMainRoundedCornerLayout.createSequentialGroup()
                        .addComponent(laScrollFeedUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paMilestoneHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paComponentsScroller, GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laScrollFeedDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The frame keeps a fixed width of 486 and prefers a height of 605, but it can grow
        // taller.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paMainRoundedCorner, GroupLayout.PREFERRED_SIZE, 486, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paMainRoundedCorner, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
        );
    }// </editor-fold>

    public RoundedCornerPanel getPaMainRoundedCorner() {
        return paMainRoundedCorner;
    }

    /**
     * Exposes the inner scrolling panel as a plain JPanel; callers add instruction components to
     * it.
     */
    public JPanel getComponentsPanel() {
        return paComponents;
    }

    /**
     * Does not revalidate or repaint by itself, so updateComponentsView has to follow for the
     * change to show.
     */
    void removeAllComponents() {
        paComponents.removeAll();
    }
    
    /**
     * Clears the components, hides the milestone header and scrolls back to the top.
     */
    void resetPanel() {
        removeAllComponents();
        paMilestoneHeader.setVisible(false);
        resetVerticalScrollbar();
    }

    // Variables declaration - do not modify
    private RoundedCornerPanel paMainRoundedCorner;
    /**
     * Holds the stacked instruction components and also owns the scroll position used by the
     * animation.
     */
    private ScrollingDetailPanel paComponents;
    private MilestoneHeaderPanel paMilestoneHeader;
    /**
     * Progress indicator: its icon is the loading image while work is shown, and null otherwise.
     */
    private JLabel laProgress;
    /**
     * The arrow labels are drawn by the layout and are also passed to paComponents when it is
     * constructed.
     */
    private JLabel laScrollFeedDown;
    private JLabel laScrollFeedUp;
    private JPanel paHeader;
    private JScrollPane paComponentsScroller;
    // End of variables declaration
    /**
     * Updates the instruction component view after components is
     * removed or added to the view
     */
    public void updateComponentsView() {
        // revalidate recomputes the layout for the changed children, and repaint then draws the
        // result.
        revalidate();
        repaint();
    }

    /**
     * Gives callers the milestone header so they can fill it and make it visible.
     */
    public MilestoneHeaderPanel getPaMilestoneHeader() {
        return paMilestoneHeader;
    }

    public void resetVerticalScrollbar() {
        // Setting the scrollbar to its minimum shows the top of the list.
        paComponentsScroller.getVerticalScrollBar().setValue(paComponentsScroller.getVerticalScrollBar().getMinimum());
    }
    
    /**
     * Scrolls the components panel toward taskPanel's y position in 10-pixel steps with a 5 ms
     * pause per step, then refreshes the view. The work is queued with invokeLater, so it runs
     * later on the event thread, and the synchronized lock covers only the queuing. Stepping stops
     * once less than one step remains, so the result can fall up to 9 pixels short. For example,
     * from 40 to a target of 95 it moves to 50, 60, 70, 80 and 90, then stops 5 pixels short.
     */
    public synchronized void adjustPanelPosition(final JPanel taskPanel, final boolean isTaskBodyVisible) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
            	int newScrollPos = taskPanel.getY();
            	int currentScrollPos = getCurrentScrollVertical();
            	int delta = newScrollPos - currentScrollPos;
            	int scrollSize = 10;
            	// The sign of the distance picks the direction: a negative delta flips the step to
            	// -10, so the same loop scrolls upward.
            	if (delta < 0) {
            		scrollSize *= -1;
            	}
            	// With a current position of 47 and a target of 20, delta is -27. The steps go to
            	// 37 and then 27, leaving -7, which ends the loop.
            	while (java.lang.Math.abs(delta) >= java.lang.Math.abs(scrollSize)) {
            		logger.info("Still running: delta = " + delta + " scrollSize = " + scrollSize);
            		delta = delta - scrollSize;
            		// Each step moves from the tracked position rather than re-reading the panel,
            		// so the steps add up exactly to the distance covered.
            		scrollToVerticalPos(currentScrollPos + scrollSize);
            		currentScrollPos = currentScrollPos + scrollSize;
            		try {
            			// An interrupt only cuts this pause short, and the loop carries on.
            			Thread.sleep(5);
            		} catch (InterruptedException e) {
            			
            		}
            	}
            	logger.info("Finished scrolling, updating view...");
            	// Runs once the stepping ends, including when the distance was already under one
            	// step and no step was taken.
            	updateComponentsView();
            	logger.info("View updated");
            }});
    }
    
    public void showProgress() {
        // Shows the loading image that the constructor fetched.
        laProgress.setIcon(image);
    }

    public void hideProgress() {
        // Clearing the icon leaves only the two-space text, so the label keeps its place.
        laProgress.setIcon(null);
    }

    /**
     * Reads the position from the scrolling panel rather than the JScrollPane bar, matching
     * scrollToVerticalPos, so the animation reads and writes through one source.
     */
    public int getCurrentScrollVertical() {
        return paComponents.getVerticalScrollPos();
    }
    
    /**
     * Delegates to the scrolling panel, which is the same place getCurrentScrollVertical reads
     * from.
     */
    void scrollToVerticalPos(int yScrollPos) {
    	paComponents.scrollToVertical(yScrollPos);
    }
}
