/*
 * Lays out a scrolling grid that compares the movements of several cost-base chains side by side.
 * Each chain gets a column headed by its first movement's symbol. Each distinct effective date
 * gets a band of rows, and within a band each movement has its own row, ordered by sequence.
 * Faulty movements get a cross in column 0 and an explanation beside them. Superseded movements
 * get an arrow pointing toward the next movement's column. The four header labels start with a
 * tick and switch to a cross when the matching validity check on the analysis fails.
 */
package com.ralbera.m2crm.holdings.costbase.view;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.holdings.costbase.CostBasePresenter;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.holdings.CostBaseAnalysis;
import com.ralbera.m2web.holdings.CostBaseAnalysisChain;
import com.ralbera.m2web.holdings.CostBaseMovementBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Swing view for one cost-base analysis; nothing is drawn in the detail grid until displayAnalysis
 * is called.
 */
public class CostBaseAnalysisPanel extends javax.swing.JPanel implements CostBaseAnalysisView {

    /**
     * Held for the presenter side of the view contract; this class only stores it.
     */
    private CostBasePresenter presenter;

    /**
     * Analysis last passed to displayAnalysis; null until then.
     */
    private CostBaseAnalysis data;

    /**
     * Client from the last displayAnalysis call, handed to every movement widget it creates.
     */
    private Client client;

    /**
     * initComponents must run first, because the lines below reconfigure the scroll pane it
     * creates.
     */
    public CostBaseAnalysisPanel() {
        initComponents();

        // One empty border shared by the scroll pane and its viewport, so no frame shows inside
        // the rounded panel.
        Border b = BorderFactory.createEmptyBorder();
        paScroller.getViewport().setBackground(Color.white);
        paScroller.setBorder(b);
        paScroller.setViewportBorder(b);
        // With a zero preferred size the vertical bar takes no width even though its policy is
        // ALWAYS.
        paScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    }

    private static final Logger logger = Logger.getLogger(CostBaseAnalysisPanel.class);


    // Variables declaration - do not modify                     
    private javax.swing.JLabel laAssetInfo;
    private javax.swing.JLabel laHoldingCosts;
    private javax.swing.JLabel laRealised;
    private javax.swing.JLabel laScrollFeedDown;
    private javax.swing.JLabel laScrollFeedUp;
    private javax.swing.JLabel laSpinOffs;
    private javax.swing.JLabel laSupercession;
    private com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel paDetail;
    private javax.swing.JPanel paHeader;
    private com.ralbera.m2crm.home.homedetail.RoundedCornerPanel paRoundedPanel;
    private javax.swing.JScrollPane paScroller;
    // End of variables declaration                   

    private void initComponents() {

        // All components are created before any layout refers to them, since the GroupLayout calls
        // below need every child to exist.
        paHeader = new javax.swing.JPanel();
        laAssetInfo = new javax.swing.JLabel();
        laRealised = new javax.swing.JLabel();
        laHoldingCosts = new javax.swing.JLabel();
        laSpinOffs = new javax.swing.JLabel();
        laSupercession = new javax.swing.JLabel();
        paRoundedPanel = new RoundedCornerPanel();
        laScrollFeedUp = new javax.swing.JLabel();
        laScrollFeedDown = new javax.swing.JLabel();
        paScroller = new javax.swing.JScrollPane();
        // The two arrow labels are created above and passed in here, so paDetail is built after
        // them.
        paDetail = new ScrollingDetailPanel(laScrollFeedUp, laScrollFeedDown);

        paHeader.setMinimumSize(new java.awt.Dimension(100, 10));
        paHeader.setPreferredSize(new java.awt.Dimension(664, 30));

        // The id of the analysed holding is added later by displayAnalysis as a separate bold
        // label, not appended to this text.
        laAssetInfo.setText("Cost Base Analysis :");

        // All four check labels start with the tick icon; displayAnalysis swaps in the smaller
        // cross icon for each check that fails.
        laRealised.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laRealised.setText("Corporate Action Realised Profit/Loss");

        laHoldingCosts.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laHoldingCosts.setText("Holding Cost Caching");

        laSpinOffs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laSpinOffs.setText("Spin Off Adjustments");

        laSupercession.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laSupercession.setText("Supercession Cost Bases");

        // Header layout: the three main labels sit in one sequential row, while laHoldingCosts
        // sits in its own group 147 pixels from the left edge and is aligned to the bottom.
        javax.swing.GroupLayout paHeaderLayout = new javax.swing.GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        paHeaderLayout.setHorizontalGroup(
                paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(paHeaderLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(laAssetInfo)
                                .addGap(206, 206, 206)
                                .addComponent(laRealised)
                                .addGap(27, 27, 27)
                                .addComponent(laSupercession)
                                .addGap(18, 18, 18)
                                .addComponent(laSpinOffs)
                                .addContainerGap(206, Short.MAX_VALUE))
                        .addGroup(paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(paHeaderLayout.createSequentialGroup()
                                        .addGap(147, 147, 147)
                                        .addComponent(laHoldingCosts)
                                        .addContainerGap(748, Short.MAX_VALUE)))
        );
        // The three main labels share a baseline at the top. laHoldingCosts has a flexible top gap
        // of at least 21, which pushes it down toward the trailing edge.
        paHeaderLayout.setVerticalGroup(
                paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(paHeaderLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(laAssetInfo)
                                        .addComponent(laRealised)
                                        .addComponent(laSpinOffs)
                                        .addComponent(laSupercession))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paHeaderLayout.createSequentialGroup()
                                        .addContainerGap(21, Short.MAX_VALUE)
                                        .addComponent(laHoldingCosts)
                                        .addContainerGap()))
        );

        // White background matches the viewport colour set in the constructor, so the grid and the
        // rounded frame look like one surface.
        paRoundedPanel.setBackground(new java.awt.Color(255, 255, 255));
        paRoundedPanel.setBorder(true);

        // Both arrow labels are sized narrow (6 wide by default, 15 at most) so they fit the
        // 11-pixel column given to them in the rounded panel layout.
        laScrollFeedUp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollFeedUp.setIconTextGap(0);
        laScrollFeedUp.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollFeedDown.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollFeedDown.setIconTextGap(0);
        laScrollFeedDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedDown.setPreferredSize(new java.awt.Dimension(6, 15));

        // Scroll bar policies here are the same ones the constructor sets again after this method
        // returns.
        paScroller.setBackground(new java.awt.Color(255, 255, 255));
        paScroller.setBorder(null);
        paScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paScroller.setDoubleBuffered(true);

        // GridBagLayout is needed because displayAnalysis places every cell with explicit
        // GridBagConstraints.
        paDetail.setBackground(new java.awt.Color(255, 255, 255));
        paDetail.setLayout(new java.awt.GridBagLayout());
        paScroller.setViewportView(paDetail);

        // Horizontal: the scroller takes the width, followed by a narrow column that holds both
        // arrows aligned to its trailing edge.
        javax.swing.GroupLayout paRoundedPanelLayout = new javax.swing.GroupLayout(paRoundedPanel);
        paRoundedPanel.setLayout(paRoundedPanelLayout);
        paRoundedPanelLayout.setHorizontalGroup(
                paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(paRoundedPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(paScroller)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(laScrollFeedDown, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laScrollFeedUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        // Vertical: the scroller prefers 292 pixels and can grow. The up arrow sits at the top,
        // the down arrow at the bottom, and a stretchable gap lies between them.
        paRoundedPanelLayout.setVerticalGroup(
                paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(paRoundedPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(paScroller, javax.swing.GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                                        .addGroup(paRoundedPanelLayout.createSequentialGroup()
                                                .addComponent(laScrollFeedUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(laScrollFeedDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Outer layout: the header at a fixed preferred width of 1012 above the rounded panel,
        // which takes all remaining width and height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(paRoundedPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addContainerGap())
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, 1012, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))))
        );
        // The header keeps its preferred height of 30; any extra vertical space goes to the
        // rounded panel.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(paRoundedPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0))
        );
    }


    /**
     * Fills paDetail with the whole grid. Row 0 holds the headings, row 1 a separator, then one
     * band per date, each closed by a separator. Components are only added, so each call appends
     * to whatever paDetail already holds.
     */
    public void displayAnalysis(CostBaseAnalysis data, String id, Client client) {
        this.data = data;
        this.client = client;

        // The id label goes in cell (0,0), above the date column.
        JLabel laHeaderId = new JLabel(id);
        Font boldFont = laAssetInfo.getFont().deriveFont(Font.BOLD);
        laHeaderId.setFont(boldFont);
        // The header font is reused in bold for the id, the column headings and the date labels.
        paDetail.add(laHeaderId, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 20));

        // The position of each chain in this array fixes its grid column: chain i goes in column i
        // + 1.
        CostBaseAnalysisChain[] chainData = data.getCostBaseData();

        int x = 0;
        // x starts at 0 and is post-incremented, so the blank goes in column 0 and the first
        // heading in column 1.
        paDetail.add(new JLabel("  "), new GridBagConstraints(x++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 20));

        // Build the headings - e.g. the list of asset codes
        for (CostBaseAnalysisChain chain : chainData) {
            // Reading index 0 requires every chain to have at least one movement.
            JLabel laAsset = new JLabel(chain.getMovements()[0].getSymbol()); // the first movement's symbol is used as the column heading
            laAsset.setFont(boldFont);
            paDetail.add(laAsset, new GridBagConstraints(x++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 20));
        }

        int y = 1;
        JSeparator separator = new JSeparator();
        // The separator spans the date column plus one column per chain, e.g. 4 columns for 3
        // chains.
        paDetail.add(separator, new GridBagConstraints(0, y++, 1 + data.getCostBaseData().length, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 20));

        JLabel blankLabel = new JLabel("  ");
        // x now equals chainCount + 1, so this filler lands just right of the last heading and its
        // weight of 1.0 takes up spare width.
        paDetail.add(blankLabel, new GridBagConstraints(x++, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 20));


        // Build an index of dates - movements..
        Map<Date, Integer> movementDateIndex = new HashMap<Date, Integer>();
        // Only the map's keys are used afterwards; together they give the distinct effective dates
        // across all chains.
        for (CostBaseAnalysisChain chain : chainData) {
            CostBaseMovementBean[] mvmts = chain.getMovements();
            for (CostBaseMovementBean mvmt : mvmts) {
                // Movements fall into the same band when their parsed dates are equal, since the
                // map compares Date keys with equals.
                Date dateKey = DateUtils.parseString(mvmt.getEffectiveDate());
                int dateCount = 0;
                if (movementDateIndex.containsKey(dateKey)) {
                    dateCount = movementDateIndex.get(dateKey);
                }

                dateCount++;
                movementDateIndex.put(dateKey, dateCount);
            }
        }

        // Sort the dates !
        List<Date> dateList = new ArrayList<Date>(movementDateIndex.keySet());
        // Ascending order, so the earliest date's band is drawn first.
        Collections.sort(dateList);


        // Icons are loaded once here and reused by every band.
        ImageIcon bigErrorIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px.png"));
        ImageIcon superLeftIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/super-left.png"));
        ImageIcon superRightIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/super-right.png"));
        // y carries on from row 2 and grows by one per movement and one per separator, so the
        // bands stack without overlapping.
        for (Date date : dateList) {

            JLabel laDate = new JLabel(DateUtils.formatDate(date));
            laDate.setFont(boldFont);
            paDetail.add(laDate, new GridBagConstraints(0, y, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 20));

            // groupX follows the heading columns: it starts at 1 and goes up once per chain,
            // whether or not that chain has a movement on this date.
            int groupX = 1;
            List<CostBaseMovementBean> renderMvmts = new ArrayList<CostBaseMovementBean>();
            for (CostBaseAnalysisChain chain : chainData) {
                CostBaseMovementBean[] mvmts = chain.getMovements();

                for (CostBaseMovementBean mvmt : mvmts) {
                    if (DateUtils.parseString(mvmt.getEffectiveDate()).equals(date)) {
                        renderMvmts.add(mvmt);
                        // xPos records the movement's column so later code can place its widget,
                        // error text and arrow.
                        mvmt.setxPos(groupX);
                    }
                }
                groupX++;
            }

            // Sort the movements
            Collections.sort(renderMvmts, new Comparator<CostBaseMovementBean>() {
                // Sorts by ascending sequence. Collections.sort is stable, so movements with equal
                // sequence stay in chain order.
                public int compare(CostBaseMovementBean o1, CostBaseMovementBean o2) {
                    return new Integer(o1.getSequence()).compareTo(Integer.valueOf(o2.getSequence()));
                }
            });


            // The index j is kept, rather than using a for-each loop, so the superseded check can
            // look at the next movement.
            for (int j = 0; j < renderMvmts.size(); j++) {
                CostBaseMovementBean renderMvmt = renderMvmts.get(j);
                // Each movement gets its own widget, built with the client from this call.
                CostBaseMvmtWidget widget = new CostBaseMvmtWidget(client);
                widget.setData(renderMvmt);

                // Draw a flag if this movement has an error
                if (renderMvmt.isError()) {
                    // The cross goes in column 0 of this movement's row, so it shares the column
                    // with the date label.
                    JLabel errorIcon = new JLabel();
                    errorIcon.setIcon(bigErrorIcon);
                    paDetail.add(errorIcon, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 20));
                }

                // The explanation goes in the column to the right of the movement, on the same row
                // as its widget.
                if (renderMvmt.isError()) {
                    renderErrorText(renderMvmt, y);
                }

                // y is post-incremented, so every movement in a band gets a row of its own and any
                // following cell lands on the next row.
                paDetail.add(widget, new GridBagConstraints(renderMvmt.getxPos(), y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 20, 20));

                // Example: the next movement is in column 3 and this one is in column 1, so the
                // right arrow is used; if the next one is in column 1 or to the left, the left
                // arrow is used.
                if (renderMvmt.isSuperceded()) {
                    JLabel superIcon = new JLabel();
                    if (j + 1 < renderMvmts.size()) {
                        if (renderMvmts.get(j + 1).getxPos() > renderMvmt.getxPos()) {
                            superIcon.setIcon(superRightIcon);
                        } else {
                            superIcon.setIcon(superLeftIcon);
                        }
                    } else {
                        // The last movement in a band has no next movement to point at, so it
                        // falls back to the left arrow.
                        superIcon.setIcon(superLeftIcon);
                    }

                    // Placed at the row after this movement's widget, anchored SOUTH, so it shares
                    // that cell position with the next movement's widget.
                    paDetail.add(superIcon, new GridBagConstraints(renderMvmt.getxPos(), y, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 20, 20));
                }

            }

            JSeparator separator1 = new JSeparator();
            // Closes the band with the same full-width separator used under the headings.
            paDetail.add(separator1, new GridBagConstraints(0, y++, 1 + data.getCostBaseData().length, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 20));
        }


        JLabel blankLabel2 = new JLabel("  ");
        // Weight 1.0 and vertical fill let this filler take up spare height, which keeps the rows
        // packed at the top.
        paDetail.add(blankLabel2, new GridBagConstraints(0, y++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 20, 20));

        ImageIcon smallErrorIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Cross.png"));
        // These checks run after the grid is built; each failing flag replaces that header label's
        // tick with a cross.
        if (!data.isValidCostBase()) {
            laSupercession.setIcon(smallErrorIcon);
        }
        if (!data.isValidHoldingData()) {
            laHoldingCosts.setIcon(smallErrorIcon);
        }
        if (!data.isValidProfitLoss()) {
            laRealised.setIcon(smallErrorIcon);
        }
        if (!data.isValidSpinOffs()) {
            laSpinOffs.setIcon(smallErrorIcon);
        }
    }


    /**
     * Puts one explanation label beside a faulty movement. Only the first failing check, in the
     * order spin-off, profit/loss, supercession cost, rolling cost, picks the text. The solution
     * footer is always appended.
     */
    private void renderErrorText(CostBaseMovementBean renderMvmt, int y) {
        // One column right of the movement's widget, e.g. column 3 for a movement in column 2.
        int x = renderMvmt.getxPos() + 1;
        JLabel errorLabel = new JLabel();
        // The fixed 300 by 275 size keeps the label from widening its column.
        Dimension size = new Dimension(300, 275);
        errorLabel.setMaximumSize(size);
        errorLabel.setPreferredSize(size);

        String text = "";
        // This footer closes the HTML document, so each branch's text must begin with the HTML tag
        // and leave it open.
        String solution = "<br/><p><b>Solution :</b></p><p>Run Cost Base Shuffle (new)</p><br/><br/><br/><br/><br/></HTML>";
        if (!renderMvmt.isValidSpinOffAdjustment()) {
            // Theoretical amount = previous cost base times the supercession percentage divided by
            // 100, rounded half up to 2 places. Example: 1000 at 33.333% gives 333.33.
            BigDecimal theoryAmt = new BigDecimal(renderMvmt.getPreviousHoldingNetAmount() * (renderMvmt.getSupercessionPercentage() / 100.0)).setScale(2, RoundingMode.HALF_UP);
            text = "<HTML>" +
                    "<p><b>Spin-Off Adjustment Error :</b></p>" +
                    "<br/>" +
                    "<p>This Spin-Off Adjustment of " + M2Formatter.formatAmountTwoToSixDecimals(renderMvmt.getNetAmount()) + " does not reflect " + M2Formatter.formatAmountTwoToSixDecimals(renderMvmt.getSupercessionPercentage()) + "% of the cost base as at this date.</p><br/>" +
                    "<p>Cost base = " + M2Formatter.formatAmountTwoToSixDecimals(renderMvmt.getPreviousHoldingNetAmount()) + "</p>" +
                    "<p>Theoretical amount = " + theoryAmt + "</p><br/>" +
                    "<p>It is likely retroactive cost base setting has been applied to this holding.</p>";
        } else if (!renderMvmt.isValidProfitLoss()) {
            // Reached only when the spin-off adjustment check has passed.
            text = "<HTML>" +
                    "<p><b>Corporate Action Realised Profit/Loss :</b></p>" +
                    "<br/>" +
                    "<p>This Corporate Action has Realised Profit/Loss, when it shouldn't. It is likely that the cost-base for this holding was retroactively set after this Corporate Action was verified.</p>";
        } else if (!renderMvmt.isValidSupercessionCost()) {
            // Reached only when the spin-off and profit/loss checks have both passed.
            text = "<HTML>" +
                    "<p><b>Incorrect Supercession Cost :</b></p>" +
                    "<br/>" +
                    "<p>This Superceding movement has a different net amount to the calculated supercession cost amount. This indicates that the head holding has had its cost base adjusted but the supercessions have not been subequently adjusted to cover this.</p>";
        } else if (!renderMvmt.isValidRollingCost()) {
            // Last check; when every check passes, text stays empty and only the footer is shown.
            text = "<HTML>" +
                    "<p><b>Possible Invalid Cached Holding Costs :</b></p>" +
                    "<br/>" +
                    "<p>The cached holding cost amounts are potentially not correct (or JDQ's analysis code is still not right).</p>";
        }


        // The footer is appended whichever branch was taken.
        text += solution;

        errorLabel.setText(text);
        // The row is the one passed in, so the text lines up with the movement's widget.
        paDetail.add(errorLabel, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 20, 20));
    }


    /**
     * Stores the presenter only; this method neither redraws the view nor reads the presenter.
     */
    public void setPresenter(CostBasePresenter presenter) {
        this.presenter = presenter;
    }
}
