/*
 * Builds a Swing home screen with three bordered areas: an alert list and a records-of-advice list
 * stacked on the left, and a wide feed area on the right that shows either a news image or
 * expanded detail panels. Refreshes replace the summary panels and start retriever runnables on
 * new threads, while AlertUpdater, a Swing Timer listener, slides new labels into those lists two
 * pixels per tick. Clicking a label builds or reuses a HomeFeedPanel keyed by the item's content,
 * places it in an index-aligned list of panels, and animates the feed to it. The label lists,
 * feed-panel lists, key maps, vertical offsets and selected group codes are shared across these
 * paths, and initComponents must run before anything touches the widgets.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.BrowserLauncher;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The Home Detail Panel is the panel that goes at the terminus of the
 * home click so that a user can see details
 *
 */
public class HomeDetailPanel extends JPanel implements AlertLabelClickObserver, PanelResizedObserver, AlertListener {

    /**
     * RoA tab to select once the first alert load has completed
     */
    private String refreshRoAsOnComplete = null;
    
    /**
     * Kept index-aligned with alertLabels: AlertUpdater appends a null slot for every alert label,
     * and setupNewFeedPanel later overwrites slot i with the detail panel for label i, so
     * positions can be worked out from the slots before it.
     */
    private final List<HomeFeedPanel> alertFeedPanels = new ArrayList<>();
    /**
     * Same index-aligned slot list as alertFeedPanels, but for record-of-advice labels and their
     * RoAFeedPanels.
     */
    private final List<HomeFeedPanel> roaFeedPanels = new ArrayList<>();
    /**
     * Maps the key built in notifyAlertSelected to its panel, so clicking the same alert again
     * reuses the panel instead of inserting a second one; cleared together with alertFeedPanels
     * when the alert feed panel is rebuilt.
     */
    private Map<String, HomeFeedPanel> alertFeedPanelIndex = new HashMap<>();
    /**
     * Keyed only by "roa-" plus the record date, so two records sharing a date map to one panel.
     */
    private Map<String, HomeFeedPanel> roaFeedPanelIndex = new HashMap<>();
    
    
    /**
     * Creates every widget before any layout is built, because the GroupLayout calls below refer
     * to all of them. The outer layout puts alerts above RoAs in a left column at their preferred
     * widths, with the feed filling the remaining width and full height.
     */
    private void initComponents() {
        paAlerts = new RoundedCornerPanel();
        laAlerts = new JLabel();
        paAlertScroller = new JScrollPane();
        laProgress = new JLabel();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        paAlertButtons = new FancyButtonTube();
        paHomeFeed = new RoundedCornerPanel();
        paFeedScroller = new JScrollPane();
        laScrollFeedUp = new JLabel();
        laScrollFeedDown = new JLabel();
        paRoAs = new RoundedCornerPanel();
        laRoAs = new JLabel();
        paRoAScroller = new JScrollPane();
        laRoAProgress = new JLabel();
        laRoAScrollUp = new JLabel();
        laRoAScrollDown = new JLabel();
        paRoAButtons = new FancyButtonTube();
        // White fill with a light grey foreground, which RoundedCornerPanel uses once
        // setBorder(true) is on.
        paAlerts.setBackground(new Color(255, 255, 255));
        paAlerts.setBorder(true);
        paAlerts.setForeground(new Color(204, 204, 204));
        laAlerts.setFont(new Font("Tahoma", Font.BOLD, 11));
        laAlerts.setHorizontalAlignment(SwingConstants.LEFT);
        laAlerts.setText("ALERTS");
        laAlerts.setVerticalAlignment(SwingConstants.BOTTOM);
        // Clicking the ALERTS title reloads the alert list for the current tab and clears the
        // detail view.
        laAlerts.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laAlertsMouseClicked(evt);
            }
        });
        paAlertScroller.setBorder(null);
        // Vertical scrolling stays always on, but the constructor gives the scrollbar a zero
        // preferred size, so the bar takes no room and the arrow labels do the scrolling.
        paAlertScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paAlertScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        paAlertScroller.setDoubleBuffered(true);
        laProgress.setFont(new Font("Tahoma", Font.BOLD, 12));
        laProgress.setHorizontalAlignment(SwingConstants.CENTER);
        // Fixed 6x15 size keeps the header row from shifting when the progress label is shown or
        // hidden.
        laProgress.setIconTextGap(0);
        laProgress.setMaximumSize(new Dimension(6, 15));
        laProgress.setMinimumSize(new Dimension(6, 15));
        laProgress.setPreferredSize(new Dimension(6, 15));
        // Clicking the progress label reloads alerts the same way the title does.
        laProgress.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laProgressMouseClicked(evt);
            }
        });
        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));
        laScrollUp.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laScrollUpMouseClicked(evt);
            }
        });
        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));
        laScrollDown.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laScrollDownMouseClicked(evt);
            }
        });
        paAlertButtons.setBackground(new Color(255, 255, 255));
        // These labels must match the ALERT_*_TAB constants exactly, because the tab listener
        // compares the selected label text with those strings.
        paAlertButtons.setButtonLabels(new String[]{"Mine", "Group", "All"});
        paAlertButtons.setButtonSize(75);
        GroupLayout paAlertsLayout = new GroupLayout(paAlerts);
        paAlerts.setLayout(paAlertsLayout);
        // Header row: 12 px indent, 119 px title, 18 px gap, 16 px progress label, a stretching
        // gap of at least 84 px, then the 11 px up arrow; below it the scroller, then the tab
        // strip with the down arrow at its right.
        paAlertsLayout.setHorizontalGroup(
                paAlertsLayout.createParallelGroup(GroupLayout.LEADING).add(paAlertsLayout.createSequentialGroup().addContainerGap().add(paAlertsLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING,
                paAlertsLayout.createSequentialGroup().add(12, 12, 12).add(laAlerts, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(laProgress, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 84, Short.MAX_VALUE).add(laScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.LEADING, paAlertScroller, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE).add(paAlertsLayout.createSequentialGroup().add(paAlertButtons, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE).addPreferredGap(LayoutStyle.UNRELATED).add(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // The scroller takes all spare height (221 px preferred); the down arrow sits 16 px below
        // it, beside the 19 px tab strip.
        paAlertsLayout.setVerticalGroup(
                paAlertsLayout.createParallelGroup(GroupLayout.LEADING).add(paAlertsLayout.createSequentialGroup().add(paAlertsLayout.createParallelGroup(GroupLayout.LEADING).add(paAlertsLayout.createParallelGroup(GroupLayout.BASELINE).add(laAlerts, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(laProgress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(paAlertsLayout.createSequentialGroup().addContainerGap().add(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(paAlertScroller, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE).add(paAlertsLayout.createParallelGroup(GroupLayout.LEADING).add(paAlertsLayout.createSequentialGroup().add(16, 16, 16).add(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)).add(paAlertsLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(paAlertButtons, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        paHomeFeed.setBackground(new Color(255, 255, 255));
        paHomeFeed.setBorder(true);
        paHomeFeed.setForeground(new Color(204, 204, 204));
        paFeedScroller.setBackground(new Color(255, 255, 255));
        paFeedScroller.setBorder(null);
        paFeedScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paFeedScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        paFeedScroller.setDoubleBuffered(true);
        // Any resize of the feed scroller passes the new width to both feed detail panels,
        // including the hidden one, so each is already sized when it is swapped in.
        paFeedScroller.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
                paFeedScrollerComponentResized(evt);
            }
        });
        laScrollFeedUp.setHorizontalAlignment(SwingConstants.TRAILING);
        laScrollFeedUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
        laScrollFeedUp.setIconTextGap(0);
        laScrollFeedUp.setMaximumSize(new Dimension(15, 15));
        laScrollFeedUp.setMinimumSize(new Dimension(6, 15));
        laScrollFeedUp.setPreferredSize(new Dimension(6, 15));
        // Feed arrows have three handlers: a click scrolls 30 once, a left-button press starts a
        // repeat thread, and the release stops it. A quick click therefore gives 30 plus at least
        // one repeat step of 10.
        laScrollFeedUp.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laScrollFeedUpMouseClicked(evt);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                laScrollFeedUpMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                laScrollFeedUpMouseReleased(evt);
            }
        });
        laScrollFeedDown.setHorizontalAlignment(SwingConstants.TRAILING);
        laScrollFeedDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
        laScrollFeedDown.setIconTextGap(0);
        laScrollFeedDown.setMaximumSize(new Dimension(15, 15));
        laScrollFeedDown.setMinimumSize(new Dimension(6, 15));
        laScrollFeedDown.setPreferredSize(new Dimension(6, 15));
        laScrollFeedDown.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laScrollFeedDownMouseClicked(evt);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                laScrollFeedDownMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                laScrollFeedDownMouseReleased(evt);
            }
        });
        GroupLayout paHomeFeedLayout = new GroupLayout(paHomeFeed);
        paHomeFeed.setLayout(paHomeFeedLayout);
        // The feed scroller leaves 23 px on its right for the two 11 px arrows, which are pinned
        // to the right edge 5 px in.
        paHomeFeedLayout.setHorizontalGroup(
                paHomeFeedLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, paHomeFeedLayout.createSequentialGroup().addContainerGap(551, Short.MAX_VALUE).add(paHomeFeedLayout.createParallelGroup(GroupLayout.TRAILING).add(laScrollFeedDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).add(laScrollFeedUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)).add(5, 5, 5)).add(paHomeFeedLayout.createParallelGroup(GroupLayout.LEADING).add(paHomeFeedLayout.createSequentialGroup().addContainerGap().add(paFeedScroller, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE).add(23, 23, 23))));
        // Up arrow at the top and down arrow at the bottom, with a stretching gap between them,
        // while the scroller fills the full height inside the container gaps.
        paHomeFeedLayout.setVerticalGroup(
                paHomeFeedLayout.createParallelGroup(GroupLayout.LEADING).add(paHomeFeedLayout.createSequentialGroup().addContainerGap().add(laScrollFeedUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(laScrollFeedDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(paHomeFeedLayout.createParallelGroup(GroupLayout.LEADING).add(paHomeFeedLayout.createSequentialGroup().addContainerGap().add(paFeedScroller, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE).addContainerGap())));
        paRoAs.setBackground(new Color(255, 255, 255));
        paRoAs.setBorder(true);
        paRoAs.setForeground(new Color(204, 204, 204));
        laRoAs.setFont(new Font("Tahoma", Font.BOLD, 11));
        laRoAs.setHorizontalAlignment(SwingConstants.LEFT);
        laRoAs.setText("RECORDS OF ADVICE");
        laRoAs.setVerticalAlignment(SwingConstants.BOTTOM);
        // Clicking the RECORDS OF ADVICE title reloads the RoA list and its feed detail panel.
        laRoAs.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laRoAsMouseClicked(evt);
            }
        });
        paRoAScroller.setBorder(null);
        paRoAScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paRoAScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        paRoAScroller.setDoubleBuffered(true);
        laRoAProgress.setFont(new Font("Tahoma", Font.BOLD, 12));
        laRoAProgress.setHorizontalAlignment(SwingConstants.CENTER);
        laRoAProgress.setIconTextGap(0);
        laRoAProgress.setMaximumSize(new Dimension(6, 15));
        laRoAProgress.setMinimumSize(new Dimension(6, 15));
        laRoAProgress.setPreferredSize(new Dimension(6, 15));
        laRoAProgress.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laRoAProgressMouseClicked(evt);
            }
        });
        laRoAScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu2.png")));
        laRoAScrollUp.setIconTextGap(0);
        laRoAScrollUp.setMaximumSize(new Dimension(6, 15));
        laRoAScrollUp.setMinimumSize(new Dimension(6, 15));
        laRoAScrollUp.setPreferredSize(new Dimension(6, 15));
        laRoAScrollUp.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laRoAScrollUpMouseClicked(evt);
            }
        });
        laRoAScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd2.png")));
        laRoAScrollDown.setIconTextGap(0);
        laRoAScrollDown.setMaximumSize(new Dimension(15, 15));
        laRoAScrollDown.setMinimumSize(new Dimension(6, 15));
        laRoAScrollDown.setPreferredSize(new Dimension(6, 15));
        laRoAScrollDown.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                laRoAScrollDownMouseClicked(evt);
            }
        });
        paRoAButtons.setBackground(new Color(255, 255, 255));
        // Same label text as the alert strip; ROA_*_TAB uses the same strings, so the RoA listener
        // matches these.
        paRoAButtons.setButtonLabels(new String[]{"Mine", "Group", "All"});
        paRoAButtons.setButtonSize(75);
        GroupLayout paRoAsLayout = new GroupLayout(paRoAs);
        paRoAs.setLayout(paRoAsLayout);
        paRoAsLayout.setHorizontalGroup(
                paRoAsLayout.createParallelGroup(GroupLayout.LEADING).add(paRoAsLayout.createSequentialGroup().addContainerGap().add(paRoAsLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING,
                paRoAsLayout.createSequentialGroup().add(12, 12, 12).add(laRoAs, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(laRoAProgress, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 84, Short.MAX_VALUE).add(laRoAScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.LEADING, paRoAScroller, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE).add(paRoAsLayout.createSequentialGroup().add(paRoAButtons, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE).addPreferredGap(LayoutStyle.UNRELATED).add(laRoAScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // The RoA scroller is only 54 px high by default, and in the outer layout the RoA block
        // keeps its preferred height while the alert block takes the spare height.
        paRoAsLayout.setVerticalGroup(
                paRoAsLayout.createParallelGroup(GroupLayout.LEADING).add(paRoAsLayout.createSequentialGroup().add(paRoAsLayout.createParallelGroup(GroupLayout.LEADING).add(paRoAsLayout.createParallelGroup(GroupLayout.BASELINE).add(laRoAs, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).add(laRoAProgress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(paRoAsLayout.createSequentialGroup().addContainerGap().add(laRoAScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(paRoAScroller, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE).add(paRoAsLayout.createParallelGroup(GroupLayout.LEADING).add(paRoAsLayout.createSequentialGroup().add(16, 16, 16).add(laRoAScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)).add(paRoAsLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(paRoAButtons, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Alerts and RoAs share one left column at preferred width; the feed takes the rest of the
        // width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(paAlerts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(paRoAs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(paHomeFeed, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        // The feed spans the full height; the left column is alerts (stretching) then RoAs
        // (preferred height) underneath.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(paHomeFeed, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(paAlerts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(paRoAs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
    }

    private void laProgressMouseClicked(MouseEvent evt) {
        refreshAlerts(true);
    }

    private void laScrollDownMouseClicked(MouseEvent evt) {
        // Steps the alert list by 10 per click, against 30 for the feed and 16 for RoAs.
        paAlertSummary.scrollDown(10);
    }

    private void laScrollUpMouseClicked(MouseEvent evt) {
        paAlertSummary.scrollUp(10);
    }

    private void laAlertsMouseClicked(MouseEvent evt) {
        refreshAlerts(true);
    }

    private void laScrollFeedDownMouseClicked(MouseEvent evt) {
        // A single click moves the feed by 30; holding the button is handled by the press and
        // release handlers below.
        currentFeedDetail.scrollDown(30);
    }

    private void laScrollFeedUpMouseClicked(MouseEvent evt) {
        currentFeedDetail.scrollUp(30);
    }

    private void laRoAsMouseClicked(MouseEvent evt) {
        refreshRoAs();
    }

    private void laRoAProgressMouseClicked(MouseEvent evt) {
    }

    private void laRoAScrollUpMouseClicked(MouseEvent evt) {
        // 16 equals the row pitch AlertUpdater uses for RoA labels, so each click moves by one
        // row.
        paRoASummary.scrollUp(16);
    }

    /**
     * Limits RoA loading to one batch in flight: the scroll-down handler sets it to 1 when it
     * starts a load, and AlertUpdater decrements it when an addition finishes or throws.
     */
    private int roaAlertAdditionRefCount = 0;

    /**
     * Near the bottom of the RoA list this loads more records; otherwise it only scrolls. With a
     * preferred height of 200 and a visible top of 130, 200 - 20 - 130 = 50 is under 55, so a load
     * starts; at a visible top of 100 the value is 80 and it scrolls 16 instead. Synchronized on
     * the panel, so the count check and set cannot interleave with another caller.
     */
    private void laRoAScrollDownMouseClicked(MouseEvent evt) {
        synchronized (this) {
            if (paRoASummary.getPreferredSize().height - 20 - paRoASummary.getVisibleRect().y < 55) {
                if (roaAlertAdditionRefCount < 1) {
                    roaAlertAdditionRefCount = 1;
                    // Queued records are shown one per scroll: the first is handed to an
                    // AlertUpdater on a 5 ms timer.
                    if (roaAlertQueue.size() > 0) {
                        Timer timer = new Timer(5, null);
                        // The subList view is built and fully read inside the AlertUpdater
                        // constructor, which does not keep it, before remove(0) changes the list;
                        // swapping the two steps would leave the view invalid once the backing
                        // list changed.
                        AlertUpdater updater = new AlertUpdater(roaAlertQueue.subList(0, 1), timer, "");
                        roaAlertQueue.remove(0);
                        timer.addActionListener(updater);
                        timer.start();
                    } else {
                        // With nothing queued, fetch records from earlier dates.
                        loadMoreRoAs();
                    }
                }
            } else {
                //in meantime scroll if we have space
                paRoASummary.scrollDown(16);
            }
        }
    }

    /**
     * The same scroller width goes to both feed detail panels, so they stay sized alike whichever
     * is showing.
     */
    private void paFeedScrollerComponentResized(ComponentEvent evt) {
        if (paRoAFeedDetail != null) {
            paRoAFeedDetail.resizeFeedPanels(paFeedScroller.getBounds().width);
        }

        if (paAlertFeedDetail != null) {
            paAlertFeedDetail.resizeFeedPanels(paFeedScroller.getBounds().width);
        }
    }

    /**
     * Only the left button starts repeat scrolling; mouseDown is the stop flag the repeat thread
     * polls.
     */
    private void laScrollFeedDownMousePressed(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            mouseDown = true;
            initThreadDn();
        }
    }

    private void laScrollFeedDownMouseReleased(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            mouseDown = false;
        }
    }

    private void laScrollFeedUpMousePressed(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            mouseUp = true;
            initThreadUp();
        }
    }

    private void laScrollFeedUpMouseReleased(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            mouseUp = false;
        }
    }
    /**
     * Volatile because it is written on the event thread and read by the repeat thread's loop
     * condition.
     */
    private volatile boolean mouseDown = false;
    /**
     * True while a down-repeat thread exists; it stops a second press from starting another thread
     * before the first has ended.
     */
    private volatile boolean isRunningDn = false;

    /**
     * Test-and-set under the panel's lock, so two presses arriving together cannot both get true.
     */
    private synchronized boolean checkAndMarkDn() {
        if (isRunningDn) {
            return false;
        }
        isRunningDn = true;
        return true;
    }

    /**
     * The repeat thread posts scrollDown(10) every 20 ms until the button is released. The
     * do-while gives at least one step even on a fast release, and holding for 200 ms gives about
     * 10 steps, roughly 100 units.
     */
    private void initThreadDn() {
        if (checkAndMarkDn()) {
            new Thread() {

                @Override
                public void run() {
                    do {
                        // Scrolling is posted with invokeLater so the Swing component is changed
                        // only on the event dispatch thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                currentFeedDetail.scrollDown(10);
                            }
                        });
                        try {
                            Thread.currentThread().sleep(20);
                        } catch (Exception e) {
                        }
                    } while (mouseDown);
                    // Cleared only after the loop ends, so a new press during the final sleep does
                    // not start a second thread.
                    isRunningDn = false;
                }
            }.start();
        }
    }
    /**
     * Up-direction counterparts of mouseDown and isRunningDn, used the same way.
     */
    private volatile boolean mouseUp = false;
    private volatile boolean isRunningUp = false;

    /**
     * Same test-and-set as checkAndMarkDn, for the up-repeat thread.
     */
    private synchronized boolean checkAndMarkUp() {
        if (isRunningUp) {
            return false;
        }
        isRunningUp = true;
        return true;
    }

    /**
     * Mirrors initThreadDn with scrollUp(10) every 20 ms while mouseUp stays true.
     */
    private void initThreadUp() {
        if (checkAndMarkUp()) {
            new Thread() {

                @Override
                public void run() {
                    do {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                currentFeedDetail.scrollUp(10);
                            }
                        });
                        try {
                            Thread.currentThread().sleep(20);
                        } catch (Exception e) {
                        }
                    } while (mouseUp);
                    isRunningUp = false;
                }
            }.start();
        }
    }
    // Variables declaration - do not modify                     
    private JLabel laAlerts;
    private JLabel laProgress;
    private JLabel laRoAProgress;
    private JLabel laRoAScrollDown;
    private JLabel laRoAScrollUp;
    private JLabel laRoAs;
    private JLabel laScrollDown;
    private JLabel laScrollFeedDown;
    private JLabel laScrollFeedUp;
    private JLabel laScrollUp;
    /**
     * Tab strip whose selection sets selectedAlertGroup through the listener installed in the
     * constructor.
     */
    private FancyButtonTube paAlertButtons;
    private JScrollPane paAlertScroller;
    private RoundedCornerPanel paAlerts;
    private JScrollPane paFeedScroller;
    private RoundedCornerPanel paHomeFeed;
    private FancyButtonTube paRoAButtons;
    private JScrollPane paRoAScroller;
    private RoundedCornerPanel paRoAs;
    // End of variables declaration                   
    private static final Logger logger = Logger.getLogger(HomeDetailPanel.class);

    /**
     * Builds the widgets, hides the scrollbars, creates both feed detail panels 620 wide with the
     * alert one shown first, wires the tab listeners, enables tabs by privilege, picks the default
     * tab, and starts a thread that shows the first news item. The advisor web-service calls here
     * run on the calling thread.
     */
    public HomeDetailPanel() {
        initComponents();

        // Empty borders on the scroll panes and their viewports, so only the rounded panels draw
        // edges.
        Border emtpyBorder = BorderFactory.createEmptyBorder();
        paAlertScroller.getViewport().setBackground(Color.white);
        paRoAScroller.getViewport().setBackground(Color.white);
        paFeedScroller.getViewport().setBackground(Color.white);
        paAlertScroller.setBorder(emtpyBorder);
        paAlertScroller.setViewportBorder(emtpyBorder);
        paRoAScroller.setBorder(emtpyBorder);
        paRoAScroller.setViewportBorder(emtpyBorder);

        emtpyBorder = javax.swing.BorderFactory.createEmptyBorder();
        paFeedScroller.setBorder(emtpyBorder);
        paFeedScroller.setViewportBorder(emtpyBorder);

        // A zero preferred size hides each vertical scrollbar while its always-on policy keeps the
        // view scrollable.
        paAlertScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paRoAScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paFeedScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));

        //hide progress till we need it
        laProgress.setVisible(false);

        // The alert feed detail is the feed's first view; the news thread may swap it out later.
        paAlertFeedDetail = new AlertDetailPanel();
        paAlertFeedDetail.setWidth(620);

        paFeedScroller.setViewportView(paAlertFeedDetail);

        // The RoA feed detail exists from the start so resize and panelResized can use it, but it
        // is only shown once a record is selected.
        paRoAFeedDetail = new AlertDetailPanel();
        paRoAFeedDetail.setWidth(620);

        // Maps tab text to the group code passed to the retrievers: All = 1, Mine = 2, Group = 3.
        // Unknown text returns early without reloading.
        paAlertButtons.addFancyButtonTubeListener(new FancyButtonTubeListener() {

            @Override
            public void buttonSelected(String value) {
                if (value.equals(ALERT_ALL_TAB)) {
                    selectedAlertGroup = 1;
                } else if (value.equals(ALERT_MINE_TAB)) {
                    selectedAlertGroup = 2;
                } else if (value.equals(ALERT_GROUP_TAB)) {
                    selectedAlertGroup = 3;
                } else {
                    return;
                }

                refreshAlerts(true);
            }
        });

        paRoAButtons.addFancyButtonTubeListener(new FancyButtonTubeListener() {

            @Override
            public void buttonSelected(String value) {
                // Same code mapping for the RoA strip, which then reloads the RoA list and feed.
                if (value.equals(ROA_ALL_TAB)) {
                    selectedRoAGroup = 1;
                } else if (value.equals(ROA_MINE_TAB)) {
                    selectedRoAGroup = 2;
                } else if (value.equals(ROA_GROUP_TAB)) {
                    selectedRoAGroup = 3;
                } else {
                    return;
                }

                refreshRoAs();
            }
        });

        M2DataSource ds = CRMControl.getDataSource();
		User user = ds.getUser();
        // The All tabs are available to support users, advisor supervisors and users who can run
        // management reports.
        boolean showAll = ds.isSupportUser()
                || user.hasAdvisorSupervisorPrivilege()
                || user.canRunManagementReports();

        paAlertButtons.enableButton(ALERT_ALL_TAB, showAll);
        // ALERT_ALL_TAB and ROA_ALL_TAB hold the same text, so this enables the RoA strip's All
        // button.
        paRoAButtons.enableButton(ALERT_ALL_TAB, showAll);

        // The Group tabs depend on isAssistantTo from the advisor user detail; a null detail or
        // any exception from the lookup leaves manageGroup false, so Group stays disabled.
        boolean manageGroup = false;
        try {
			AdvisorUserDetail uDetail = WebServiceClientFactory.getAdvisorClient()
					.getAdvisorUserDetail(user.getUIDAsLong(), false, false);
            if (uDetail != null) {
                manageGroup = uDetail.isAssistantTo();
            }
        } catch (Exception ex) {
        }

        // Support users get no Mine tab in either strip.
        paRoAButtons.enableButton(ROA_MINE_TAB, !ds.isSupportUser());
        paRoAButtons.enableButton(ROA_GROUP_TAB, manageGroup);

        paAlertButtons.enableButton(ALERT_MINE_TAB, !ds.isSupportUser());
        paAlertButtons.enableButton(ALERT_GROUP_TAB, manageGroup);

        //Set the default tab based on the user
        if (user.getExecutive() == null || user.getExecutive().getUIDAsLong() == 0) {
            // Without an executive, or with an executive UID of 0, the default is All for
            // privileged users and Group otherwise; with an executive it is Mine. The RoA choice
            // is held in refreshRoAsOnComplete and applied by the first AlertUpdater that
            // finishes.
            if (showAll) {
                paAlertButtons.selectButton(ALERT_ALL_TAB);
                refreshRoAsOnComplete = ROA_ALL_TAB;
            } else {
                paAlertButtons.selectButton(ALERT_GROUP_TAB);
                refreshRoAsOnComplete = ROA_GROUP_TAB;
            }
        } else {
            paAlertButtons.selectButton(ALERT_MINE_TAB);
            refreshRoAsOnComplete = ROA_MINE_TAB;
        }

        // News is shown only when the service returns at least one item, and only the first item
        // is used.
        try {
			List<LibraryObjectBean> items = WebServiceClientFactory.getAdvisorClient().getMyNewsItems();
            if ((items != null) && (items.size() > 0)) {

                // Runs on its own thread because it waits for the feed viewport to be laid out and
                // loads a remote file.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int width = HomeDetailPanel.this.paFeedScroller.getViewport().getWidth();
                            int height = HomeDetailPanel.this.paFeedScroller.getViewport().getHeight();

                            // Polls every 500 ms and leaves the loop only once the viewport is at
                            // least 700 px wide, logging the size on each pass.
                            while (width < 700) {
                                logger.info("feed width = " + width + ", feed height = " + height);
                                try {
                                    Thread.currentThread().sleep(500);
                                } catch (Exception e) {
                                }

                                width = HomeDetailPanel.this.paFeedScroller.getViewport().getWidth();
                                height = HomeDetailPanel.this.paFeedScroller.getViewport().getHeight();
                            }

                            // Clears the viewport and validates before installing paNewsFeed, so
                            // the alert detail panel is detached first.
                            HomeDetailPanel.this.paFeedScroller.setViewportView(null);
                            HomeDetailPanel.this.paFeedScroller.validate();
                            paNewsFeed.setOpaque(true);
                            HomeDetailPanel.this.paFeedScroller.setViewportView(paNewsFeed);

                            LibraryObjectBean news = items.get(0);

                            LibraryDataManager ldm = new LibraryDataManager();

                            //get the image
                            ldm.loadRemoteLibraryResource(news, false);
                            // The image is read from the local file that loadRemoteLibraryResource
                            // wrote for this item.
                            File picFile = new File(news.getLocalFileName());
                            logger.info(picFile.getAbsolutePath());
                            final BufferedImage pic = ImageIO.read(picFile);

                            if (width == 0) {
                                width = CRMControl.getCRMFrame().getFrameWidth() - 310;
                                height = CRMControl.getCRMFrame().getHeight() - 125;
                                logger.info("frame width = " + width + ", frame height = " + height);
                            }

                            logger.info("home width = " + HomeDetailPanel.this.getWidth() + ", home height = " + HomeDetailPanel.this.getHeight());

                            // The scale ratio works out to width / origWidth. A 1000x600 image in
                            // a 700 px view gives 1 - 300/1000 = 0.7 and a 420 px height; an image
                            // narrower than the view keeps its natural size with a ratio of 1.
                            int origWidth = pic.getWidth();
                            int origHeight = pic.getHeight();
                            double re_ratio = 1f;
                            if (width < origWidth) {
                                double ratio = 1f - ((double) (origWidth - width) / origWidth);
                                re_ratio = ratio;
                                logger.info("pic width = " + origWidth + ", view width = " + width + ", ratio = " + ratio);
                                height = (int) (origHeight * ratio);
                                logger.info("adjusted width = " + width + ", height = " + origHeight);
                            }
                            else {
                                width = origWidth;
                                height = origHeight;
                            }
                            // Final copies let the event-thread runnable and the mouse handler
                            // capture the computed size and ratio.
                            final int iwidth = width;
                            final int iheight = height;
                            final double ratio = re_ratio;
                            // The image label is built and added on the event dispatch thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JLabel imgPanel = new JLabel();
                                    Image dimg = pic.getScaledInstance(iwidth, iheight, Image.SCALE_SMOOTH);
                                    imgPanel.setIcon(new ImageIcon(dimg));
                                    // Click handling is hit-testing on the displayed image, so
                                    // every region is scaled by the same ratio as the image.
                                    imgPanel.addMouseListener(new MouseAdapter() {
                                        public void mouseClicked(MouseEvent e) {
                                            try {
                                                int x = e.getX();
                                                int y = e.getY();

                                                //link and close areas of the image, scaled to the displayed size
                                                int mx = 248;
                                                int bx = 343;
                                                int my = 467;
                                                int by = 507;
                                                // With ratio 0.7 the first region becomes x 173..240
                                                // and y 326..354, since each product is truncated by
                                                // the int cast.
                                                mx = (int) (mx * ratio);
                                                my = (int) (my * ratio);
                                                bx = (int) (bx * ratio);
                                                by = (int) (by * ratio);
                                                // The second region needs no lower y bound; at ratio
                                                // 0.7 it covers x 525..549 and y up to 24.
                                                int cmx = 750;
                                                int cbx = 785;
                                                int cby = 35;
                                                cmx = (int) (cmx * ratio);
                                                cbx = (int) (cbx * ratio);
                                                cby = (int) (cby * ratio);

                                                // Opens the system browser at a login page built
                                                // from the server URL system property and the
                                                // current user's ID.
                                                if ((x >= mx) && (x <= bx) && (y >= my) && (y <= by)) {
													BrowserLauncher.browse(System.getProperty(
															"MYM2_SERVER_URL")
															+ "/m2advisor/login.html?id="
															+ CRMControl.getDataSource().getUser().getUserID());
                                                } else if ((x >= cmx) && (x <= cbx) && (y <= cby)) {
                                                    // Removes the news panel and nulls the field, so
                                                    // later code that compares the viewport view with
                                                    // paNewsFeed, or checks it for null, sees that it is
                                                    // gone.
                                                    HomeDetailPanel.this.paFeedScroller.remove(paNewsFeed);
                                                    paNewsFeed.removeAll();
                                                    HomeDetailPanel.this.paFeedScroller.repaint();
                                                    HomeDetailPanel.this.paFeedScroller.revalidate();
                                                    paNewsFeed = null;
                                                }
                                            } catch (Exception ex) {
                                                logger.error(ex.getMessage(), ex);
                                            }
                                        }
                                    });
                                    // Both the label and the news panel take the viewport's
                                    // bounds, so the GridBag centres the image in the visible
                                    // area.
                                    imgPanel.setBounds(HomeDetailPanel.this.paFeedScroller.getViewport().getBounds());
                                    paNewsFeed.setBounds(HomeDetailPanel.this.paFeedScroller.getViewport().getBounds());
                                    // Default GridBagConstraints centre the single label in the
                                    // panel.
                                    paNewsFeed.add(imgPanel, new GridBagConstraints());
                                    paNewsFeed.repaint();
                                    HomeDetailPanel.this.paFeedScroller.revalidate();
                                }
                            });
                        } catch (Exception e) {
                             // Any failure in the wait, download, read or scaling is logged, and
                             // the viewport keeps whatever view it had by then.
                             logger.error(e.getMessage(), e);
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
             logger.error(e.getMessage(), e);
        }
    }
    /**
     * Cleared at the start of every RoA refresh.
     */
    private List<RecordOfAdviceSummaryBean> roas = new ArrayList<RecordOfAdviceSummaryBean>();
    /**
     * Next y for a new alert label; it grows by 16 per label and returns to 0 when the alert
     * summary panel is replaced.
     */
    private int currentVerticalAlertOffset = 0;
    /**
     * Next y for a new RoA label, with the same 16 px pitch and the same reset on replacement.
     */
    private int currentVerticalRoaOffset = 0;
    private AlertDetailPanel paAlertSummary;
    private AlertDetailPanel paRoASummary;
    private AlertDetailPanel paAlertFeedDetail;
    private JPanel paNewsFeed = new JPanel(new GridBagLayout());
    private AlertDetailPanel paRoAFeedDetail;
    /**
     * The feed panel the feed arrow handlers scroll; set when a feed detail panel is created or
     * swapped in.
     */
    private AlertDetailPanel currentFeedDetail;
    /**
     * Count of alert labels added since the last reset, used to assign z-order.
     */
    private int alertZOrder = 0;
    private int roaZOrder = 0;
    private List<AlertLabel> alertLabels = new ArrayList<AlertLabel>();
    private List<AlertLabel> roaLabels = new ArrayList<AlertLabel>();
    /**
     * Tab texts compared against the FancyButtonTube labels; the alert and RoA sets share the same
     * strings.
     */
    private static final String ALERT_MINE_TAB = "Mine";
    private static final String ALERT_GROUP_TAB = "Group";
    private static final String ALERT_ALL_TAB = "All";
    private static final String ROA_MINE_TAB = "Mine";
    private static final String ROA_GROUP_TAB = "Group";
    private static final String ROA_ALL_TAB = "All";

    /**
     * Create a new alert detail panel
     *
     */
    private void createNewAlertDetailPanel() {

        //if alert summary is set and there is a scroller present we should clean up
        if (paAlertSummary != null) {
            // Clears the old panel's children and offset height and detaches it from the scroller
            // before dropping it; alertLabels is cleared too, since its indexes belong to the old
            // panel.
            paAlertSummary.removeAll();
            paAlertSummary.clearOffsetHeight();
            paAlertScroller.setViewportView(null);
            paAlertScroller.validate();
            paAlertSummary = null;
            alertLabels.clear();
        }

        // Resets the z-order count and the y offset, so the first new label slides to y 0.
        alertZOrder = 0;
        currentVerticalAlertOffset = 0;
        paAlertSummary = new AlertDetailPanel();
        paAlertScroller.setViewportView(paAlertSummary);
    }

    /**
     * Create a new RoA detail panel
     *
     */
    private void createNewRoADetailPanel() {

        //if RoA summary is set and there is a scroller present we should clean up
        if (paRoASummary != null) {
            paRoASummary.removeAll();
            paRoASummary.clearOffsetHeight();
            paRoAScroller.setViewportView(null);
            paRoAScroller.validate();
            paRoASummary = null;
            roaLabels.clear();
        }

        // Same reset for the RoA list, so z-order and offsets start again from the first record.
        roaZOrder = 0;
        currentVerticalRoaOffset = 0;
        paRoASummary = new AlertDetailPanel();
        paRoAScroller.setViewportView(paRoASummary);
    }

    /**
     * Create a new alert feed detail panel
     *
     */
    public void createNewAlertFeedDetailPanel() {
        //same story here, if alert feed detail is set and there is a scroller present we should clean up
        if (paAlertFeedDetail != null) {
            // Empties the old alert feed detail and removes it from the viewport, unless the news
            // panel is showing, in which case the news stays on screen.
            paAlertFeedDetail.removeAll();
            paAlertFeedDetail.clearOffsetHeight();
            //if the view is yet showing the landing pad, don't do this, but null out a rogue alert feed pad
            if (paFeedScroller.getViewport().getView() != paNewsFeed) {
                paFeedScroller.setViewportView(null);
                paFeedScroller.validate();
            }

            paAlertFeedDetail = null;
            alertFeedPanelIndex.clear();
            alertFeedPanels.clear();
        }

        //Detail Panel
        paAlertFeedDetail = new AlertDetailPanel();
        // Sized to the current scroller width and made current; unlike the RoA version, this
        // always puts the new panel in the viewport, replacing news if it was shown.
        paAlertFeedDetail.resizeFeedPanels(paFeedScroller.getBounds().width);
        currentFeedDetail = paAlertFeedDetail;
        paFeedScroller.setViewportView(paAlertFeedDetail);
    }

    /**
     * Create a new RoA feed detail panel
     *
     */
    public void createNewRoAFeedDetailPanel() {
        //same story here, if alert feed detail is set and there is a scroller present we should clean up
        if (paRoAFeedDetail != null) {
            // Same clean-up as the alert version, but for the RoA feed detail, its key map and its
            // slot list.
            paRoAFeedDetail.removeAll();
            paRoAFeedDetail.clearOffsetHeight();
            //if the view is yet showing the landing pad, don't do this, but null out a rogue alert feed pad
            if (paFeedScroller.getViewport().getView() != paNewsFeed) {
                paFeedScroller.setViewportView(null);
                paFeedScroller.validate();
            }

            paRoAFeedDetail = null;
            roaFeedPanelIndex.clear();
            roaFeedPanels.clear();
        }

        //Detail Panel
        paRoAFeedDetail = new AlertDetailPanel();
        paRoAFeedDetail.resizeFeedPanels(paFeedScroller.getBounds().width);
        currentFeedDetail = paRoAFeedDetail;
        // Shown only when news is not on screen; otherwise it waits until changeFeedDetailPanel
        // swaps it in on a record click.
        if (paFeedScroller.getViewport().getView() != paNewsFeed) {
            paFeedScroller.setViewportView(paRoAFeedDetail);
        }
    }

    /**
     * Refresh alerts
     * @param clearDetails true if we are to clear details screen
     */
    public void refreshAlerts(boolean clearDetails) {
        // Replaces the alert summary panel right away, then fetches on a new thread using the tab
        // selected at call time; clearDetails is passed through to AlertRetriever.
        createNewAlertDetailPanel();
        new Thread(new Runnable() {

            @Override
            public void run() {
                showProgress();
            }
        }).start();

        new Thread(new AlertRetriever(selectedAlertGroup, this, clearDetails)).start();
    }
    private Date roaRequestDate = null;

    /**
     * Refresh Records of Advice
     */
    public void refreshRoAs() {
        // Resets everything tied to the previous tab: loaded records, the retriever's
        // first-request state, and queued records that scroll-down would otherwise append.
        roas.clear();
        RoARetriever.resetFirstRequest();
        roaAlertQueue.clear();

        createNewRoADetailPanel();
        createNewRoAFeedDetailPanel();
        // Base date that loadMoreRoAs steps back from.
        roaRequestDate = new Date();

		// The latest record date comes from the service synchronously on the calling thread,
		// before the retriever thread starts.
		String date = WebServiceClientFactory.getAdvisorClient().getLatestRoADate(selectedRoAGroup);

        new Thread(new RoARetriever(selectedRoAGroup, this, date)).start();
    }

    /**
     * Steps the request date back by one day three times, each step followed by
     * DateUtils.rollBackToNearestWeekDay, then stores the result, so each call continues from
     * where the previous one stopped.
     */
    private void loadMoreRoAs() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(roaRequestDate);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        //realign if necessary
        DateUtils.rollBackToNearestWeekDay(cal);

        cal.add(Calendar.DAY_OF_YEAR, -1);
        //realign if necessary
        DateUtils.rollBackToNearestWeekDay(cal);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        //realign if necessary
        DateUtils.rollBackToNearestWeekDay(cal);

        roaRequestDate = cal.getTime();

        // The retriever gets the stepped date as a formatted string, along with the current RoA
        // tab code.
        new Thread(new RoARetriever(selectedRoAGroup, this, DateUtils.formatDate(roaRequestDate))).start();
    }

    public void showProgress() {
    }

    public void hideProgress() {
    }

    /**
     * Does nothing when the panel is already current. Otherwise it swaps the viewport and discards
     * the news panel for good, so after the first label click news is not shown again until a new
     * HomeDetailPanel is built.
     */
    private void changeFeedDetailPanel(AlertDetailPanel paNewFeedPanel) {
        if (currentFeedDetail != paNewFeedPanel) {

            currentFeedDetail = paNewFeedPanel;
            paFeedScroller.setViewportView(null);
            if (paNewsFeed != null) {
                paNewsFeed.removeAll();
                paNewsFeed = null;
            }
            paFeedScroller.validate();
            paFeedScroller.setViewportView(paNewFeedPanel);
        }
    }

    @Override
    public void notifyAlertSelected(SummaryAlertBean alert, int index) {
        changeFeedDetailPanel(paAlertFeedDetail);

        // The scroll position is read before a panel may be inserted and restored afterwards, so
        // the insertion does not jump the view and PanelScroller starts from where the user was.
        int y = paAlertFeedDetail.getVisibleRect().y;

        StringBuilder key = new StringBuilder();

        // Type 13 alerts add their milestone ID to the key, so type 13 alerts with the same name
        // and priority but different milestones get separate panels: "alert-5-X-1" against
        // "alert-13-42-X-1".
        String alertType = alert.getType() + "";
        if (alert.getType() == 13) {
            alertType += "-" + alert.getMilestoneId();
        }

        key.append("alert").append("-").append(alertType).append("-").append(alert.getName()).append("-").append(alert.getPriority());
        String keyStr = key.toString();

        if (!alertFeedPanelIndex.containsKey(keyStr)) {
            createNewAlertFeedPanel(alert, keyStr, index);
        }

        HomeFeedPanel feedPanel = alertFeedPanelIndex.get(keyStr);

        Rectangle rect = paAlertFeedDetail.getVisibleRect();
        rect.y = y;

        paAlertFeedDetail.scrollRectToVisible(rect);

        // Aims 150 px above the panel's top, clamped to 0 and to the last scrollable offset. A
        // panel at 400 gives 250; with a content height of 600 and a visible height of 400, that
        // is cut to 200.
        int targetYPos = Math.max(feedPanel.getPosition() - 150, 0);
        targetYPos = Math.min(targetYPos, paAlertFeedDetail.getHeight() - rect.height);

        Color color;
        // Priority 1 uses the urgent colour, 2 the soon colour, and any other value the default.
        if (alert.getPriority() == 1) {
            color = AlertLabel.URGENT_COLOR;
        } else if (alert.getPriority() == 2) {
            color = AlertLabel.SOON_COLOR;
        } else {
            color = AlertLabel.OTHER_COLOR;
        }

        // The PanelScroller is not kept; it receives the panel, target offset, header panel and
        // colour.
        new PanelScroller(paAlertFeedDetail, targetYPos, feedPanel.getHeaderLabelPanel(), color);
    }

    @Override
    public void notifyToDoSelected(ToDoBean alert, int index, int clickCount) {
    }

    @Override
    public void notifyRoASelected(RecordOfAdviceSummaryBean roa,
            int index) {
        changeFeedDetailPanel(paRoAFeedDetail);

        int y = paRoAFeedDetail.getVisibleRect().y;

        StringBuilder key = new StringBuilder();
        // The key uses only the record date.
        key.append("roa").append("-").append(roa.getDate());
        String keyStr = key.toString();

        if (!roaFeedPanelIndex.containsKey(keyStr)) {
            createNewRoAFeedPanel(roa, keyStr, index);
        }

        HomeFeedPanel feedPanel = roaFeedPanelIndex.get(keyStr);

        Rectangle rect = paRoAFeedDetail.getVisibleRect();
        rect.y = y;

        paRoAFeedDetail.scrollRectToVisible(rect);

        // Same clamp as for alerts: 150 px above the panel, no less than 0, and no more than the
        // content height minus the visible height.
        int targetYPos = Math.max(feedPanel.getPosition() - 150, 0);
        targetYPos = Math.min(targetYPos, paRoAFeedDetail.getHeight() - rect.height);

        // Every RoA header uses one fixed green.
        Color color = new Color(102, 187, 106);

        new PanelScroller(paRoAFeedDetail, targetYPos, feedPanel.getHeaderLabelPanel(), color);
    }

    /**
     * Inserts a feed panel at its label's slot. It goes just below the last non-null panel before
     * that slot, and every later non-null panel moves down by its height. With A at 0 (height
     * 100), an empty slot, and B at 100, inserting 50 px at slot 1 puts it at 100 and moves B to
     * 150. The list must already have a slot at index, or set throws.
     */
    private void setupNewFeedPanel(HomeFeedPanel feedPanel, int index,
            List<HomeFeedPanel> feedPanelList,
            AlertDetailPanel paParentPanel,
            String key,
            Map<String, HomeFeedPanel> feedPanelIndex) {
        int delta = feedPanel.getHeight();
        int insertPosition;

        if (index == 0) {
            insertPosition = 0;
        } else {

            int highestYPos = 0;
            //insert below the last existing panel before this index
            for (int i = 0; i < index; i++) {
                HomeFeedPanel otherPanel = feedPanelList.get(i);
                if (otherPanel != null) {
                    highestYPos = otherPanel.getPosition() + otherPanel.getHeight();
                }
            }

            insertPosition = highestYPos;
        }

        //shift the panels after this index down by delta
        for (int i = index + 1; i < feedPanelList.size(); i++) {
            HomeFeedPanel otherPanel = feedPanelList.get(i);
            if (otherPanel != null) {
                otherPanel.setPosition(otherPanel.getPosition() + delta);
                otherPanel.recalcBounds();
            }
        }

        if (feedPanelList.size() > 0) {
        }

        feedPanel.setPosition(insertPosition);

        // The parent's offset height grows by the new panel's height, matching the shift applied
        // to the later panels.
        paParentPanel.add(feedPanel);
        paParentPanel.addOffsetHeight(delta);

        //need to update its bounds so it gets marked visible
        paParentPanel.recalcBounds();
        feedPanel.recalcBounds();
        // Sized to the feed scroller's width before the panel starts its progress display.
        feedPanel.panelResized(paFeedScroller.getBounds().width);

        feedPanel.startProgress();

        //put in the list
        feedPanelList.set(index, feedPanel);

        feedPanelIndex.put(key, feedPanel);
    }

    private void createNewAlertFeedPanel(SummaryAlertBean alert, String key, int index) {
        // The panel is built with the alert tab code current at click time.
        AlertFeedPanel alertPanel = new AlertFeedPanel(alert, this, index, selectedAlertGroup, this);
        setupNewFeedPanel(alertPanel, index, alertFeedPanels, paAlertFeedDetail, key, alertFeedPanelIndex);
    }

    private void createNewRoAFeedPanel(RecordOfAdviceSummaryBean roa, String key, int index) {
        // The RoA panel is likewise built with the RoA tab code current at click time.
        RoAFeedPanel roaPanel = new RoAFeedPanel(roa, this, index, selectedRoAGroup);
        setupNewFeedPanel(roaPanel, index, roaFeedPanels, paRoAFeedDetail, key, roaFeedPanelIndex);
    }

    /**
     * Called when a feed panel changes height: later panels in the same slot list move down by
     * additionalHeight, and both feed detail panels have that height added to their offsets. If
     * the panel is not in the list, indexOf returns -1 and every panel in it shifts.
     */
    @Override
    public void panelResized(HomeFeedPanel feedPanel, int additionalHeight) {
        feedPanel.recalcBounds();

        List<HomeFeedPanel> panelShiftList;
        if (feedPanel instanceof AlertFeedPanel) {
            panelShiftList = alertFeedPanels;
        } else {
            panelShiftList = roaFeedPanels;
        }

        int index = panelShiftList.indexOf(feedPanel);

        //shift the following panels down
        int delta = additionalHeight;

        for (int i = index + 1; i < panelShiftList.size(); i++) {
            HomeFeedPanel feedPanelOther = panelShiftList.get(i);
            if (feedPanelOther != null) {
                feedPanelOther.addPosition(delta);
                feedPanelOther.recalcBounds();
            }
        }

        paAlertFeedDetail.addOffsetHeight(delta);
        paRoAFeedDetail.addOffsetHeight(delta);

        // The visible rectangle is captured before recalcBounds and scrolled back to afterwards,
        // so a growing panel does not move the view.
        Rectangle rect = paAlertFeedDetail.getVisibleRect();
        paAlertFeedDetail.recalcBounds();
        paAlertFeedDetail.scrollRectToVisible(rect);

        rect = paRoAFeedDetail.getVisibleRect();
        paRoAFeedDetail.recalcBounds();
        paRoAFeedDetail.scrollRectToVisible(rect);
    }
    /**
     * Group codes as set by the tab listeners: 1 All, 2 Mine, 3 Group; the default 2 is Mine.
     */
    private int selectedAlertGroup = 2;
    private int selectedRoAGroup = 2;
    /**
     * Records waiting to be shown; the RoA scroll-down handler takes them one at a time from the
     * front, and refreshRoAs empties the list.
     */
    private List<RecordOfAdviceSummaryBean> roaAlertQueue = new ArrayList<RecordOfAdviceSummaryBean>();

    /**
     * Appends in the given order, so records are shown in that order on later scroll-downs.
     */
    void queueRoaAlerts(List<RecordOfAdviceSummaryBean> roas) {
        roaAlertQueue.addAll(roas);
    }

    @Override
    public void notifyAlertSelected(ClientAlertSummaryBean alert, int priority) {

    }

    /**
     * Timer listener that adds labels to the alert or RoA list and animates them into place. The
     * constructors create the labels, holders and slots at once; each timer tick moves every
     * holder, and once all have arrived it stops the timer and runs the completion steps.
     */
    public class AlertUpdater implements ActionListener {

        /**
         * Only alerts that AlertSummaryResolver.understandsAlert accepts get a label. Each label
         * gets a holder that slides it from y 0 down to the current offset, a 16 px row, and a
         * null feed slot; with three labels at 0, 16 and 32, the next target is 48.
         */
        AlertUpdater(List<SummaryAlertBean> alerts, Timer timer) {
            for (SummaryAlertBean alert : alerts) {
                if (AlertSummaryResolver.understandsAlert(alert)) {
                    AlertLabel label = new AlertLabel(alert, HomeDetailPanel.this, alertLabels.size(), 14);
                    alertLabels.add(label);
                    holders.add(new AlertLabelHolder(label, currentVerticalAlertOffset, 0, paAlertSummary));

                    alertZOrder++;

                    currentVerticalAlertOffset += 16;
                    paAlertSummary.addOffsetHeight(16);

                    alertFeedPanels.add(null);
                }
            }

            // Reassigns z-order across all labels, first label deepest: three labels get 2, 1, 0,
            // so newer labels paint over older ones as they slide down. This relies on alertZOrder
            // matching alertLabels.size(), since both grow together and reset together.
            int zStart = alertZOrder - 1;
            for (AlertLabel label : alertLabels) {
                paAlertSummary.setComponentZOrder(label, zStart);
                zStart--;
            }

            this.timer = timer;
        }


         /**
          * Existing RoA labels mean this batch extends the list, which makes completion release
          * the load guard and scroll to the new record. Every record gets a label, with no filter.
          */
         AlertUpdater(List<RecordOfAdviceSummaryBean> roas, Timer timer,
                 String refDate) {

             if (roaLabels.size() > 0) {
                 //we have ROA records here so this must be an addition
                 isRoaAddition = true;
             }

             for (RecordOfAdviceSummaryBean roa : roas) {
                AlertLabel label = new AlertLabel(roa, HomeDetailPanel.this, roaLabels.size());
                roaLabels.add(label);
                holders.add(new AlertLabelHolder(label, currentVerticalRoaOffset, 0, paRoASummary));

                roaZOrder++;
                currentVerticalRoaOffset += 16;
                paRoASummary.addOffsetHeight(16);

                roaFeedPanels.add(null);
            }

            // Same z-order pass for the RoA labels, deepest first.
            int zStart = roaZOrder - 1;
            for (AlertLabel label : roaLabels) {
                paRoASummary.setComponentZOrder(label, zStart);
                zStart--;
            }

             this.timer = timer;
        }
        /**
         * One holder per label created by this updater; released once all have reached their
         * targets.
         */
        private List<AlertLabelHolder> holders = new ArrayList<AlertLabelHolder>();
        private Timer timer;
        private boolean finished = false;

         /**
          * Is this finished
          * @return true if finished, false if otherwise
          */
        boolean finished() {
            return finished;
        }
        private boolean isRoaAddition = false;

        /**
         * Each tick moves every holder. finished becomes true only on the tick where every holder
         * reports it arrived, one tick after its last move; a 48 px target from 0 takes 25 moves
         * and a 26th tick to finish.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                boolean completedAllLabels = true;
                for (AlertLabelHolder labelHolder : holders) {
                    labelHolder.animate();
                    completedAllLabels = completedAllLabels && labelHolder.finished();
                }

                finished = completedAllLabels;

                if (completedAllLabels) {
                    // Stops the timer and drops the holders, so later ticks, if any, do nothing.
                    timer.stop();

                    timer = null;
                    holders.clear();
                    holders = null;

                    // Applies the deferred default RoA tab once; the field is cleared first,
                    // before selectButton, as the existing note says.
                    if (refreshRoAsOnComplete != null) {
                        String param = refreshRoAsOnComplete;
                        //null out the member, if we don't, we'll execute recursively
                        refreshRoAsOnComplete = null;
                        paRoAButtons.selectButton(param);
                    }

                    // For a batch that extends the list, this releases the guard so the next
                    // scroll-down can load again, then scrolls so the newest label sits 35 px
                    // below the top of the view.
                    if (isRoaAddition) {
                        roaAlertAdditionRefCount--;
                        Rectangle rect = paRoASummary.getVisibleRect();
                        rect.y = roaLabels.get(roaLabels.size() - 1).getBounds().y - 35;
                        paRoASummary.scrollRectToVisible(rect);
                    }

                }

            } catch (Throwable ex) {
                 logger.error(ex.getMessage(), ex);
                 if (isRoaAddition) {
                     roaAlertAdditionRefCount--;
                 }
            }
        }
    }
    //not static since it uses internals of home detail

    private class AlertLabelHolder {

        private final AlertLabel label;
        private int targetYPos;
        private int currentYPos;

        AlertLabelHolder(AlertLabel label, int targetYPos, int currentYPos, JPanel paAlertContainer) {
            this.label = label;

            this.targetYPos = targetYPos;

            if (targetYPos == 0) {
                targetYPos = 1;
            }

            this.currentYPos = currentYPos;
            paAlertContainer.add(label);
        }
        private boolean finishedDrawing = false;

        private void animate() {
            // Each step places the label at the current y (258x14) and then adds 2. Targets are
            // multiples of 16 starting from 0, so the last placement lands exactly on the target,
            // and the next call marks the holder finished.
            if (currentYPos <= targetYPos) {
                label.setBounds(0, currentYPos, 258, 14);
                currentYPos += 2f;
            } else {
                finishedDrawing = true;
            }
        }

        private boolean finished() {
            return finishedDrawing;
        }
    }

    @Override
    public void notifyToDoEntered() {
    }

    @Override
    public void notifyToDoExited() {
    }

    @Override
    public void notifyAlertEntered() {
    }

    @Override
    public void notifyAlertExited() {
    }

    /**
     * Reloads alerts but keeps the detail view by passing false.
     */
    @Override
    public void refreshHomeAlerts() {
        refreshAlerts(false);
    }
}
