package com.ralbera.m2crm.holdings.costbase.view;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.holdings.costbase.CostBasePresenter;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.holdings.CostBaseAnalysis;
import com.ralbera.m2web.holdings.CostBaseAnalysisChain;
import com.ralbera.m2web.holdings.CostBaseMovementBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Primary UI for the cost base calculations. <p/> This panel displays a grid of
 * movements overlaid by arrows indicating the links between those movements.
 * <p/> The movements are taken from the analysis data cached by the presenter.
 * Asset codes are shown in a column on the left, with a column group of
 * movement widgets for each date on which a movement was recorded.
 */
public class CostBaseSummaryPanel extends JPanel implements CostBaseSummaryView {

    private final JPopupMenu actionMenu;
    private final JMenuItem validateSupercessionMenuItem;
    private CostBasePresenter presenter;

    /**
     * Creates the panel.
     */
    public CostBaseSummaryPanel() {
        initComponents();

        Border b = BorderFactory.createEmptyBorder();
        paScroller.getViewport().setBackground(Color.white);
        paScroller.setBorder(b);
        paScroller.setViewportBorder(b);

        paAssetScroller.getViewport().setBackground(Color.white);
        paAssetScroller.setBorder(b);
        paAssetScroller.setViewportBorder(b);

        // Zero-size scroll bars keep scrolling possible while hiding the bars. The feed labels
        // show the scroll direction instead.
        paScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paScroller.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));

        paScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        paScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        paAssetScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paAssetScroller.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));

        paAssetScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        paAssetScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        actionMenu = new JPopupMenu();

        validateSupercessionMenuItem = new JMenuItem("Validate Supercession");
        validateSupercessionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                validateSupercession();
            }
        });
        // Only support users may run supercession validation. The state is fixed when the panel is
        // built.
        validateSupercessionMenuItem.setEnabled(CRMControl.getDataSource().isSupportUser());
        actionMenu.add(validateSupercessionMenuItem);

        // Adding the popup to paDetail ties its ownership to the detail panel. The mouse listener
        // below shows it on right-click.
        paDetail.add(actionMenu);

        paDetail.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                if (SwingUtilities.isRightMouseButton(evt)) {
                    actionMenu.show(evt.getComponent(), evt.getX(),
                            evt.getY());
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        paHeader = new javax.swing.JPanel();
        laAssetInfo = new javax.swing.JLabel();
        laRealised = new javax.swing.JLabel();
        laHoldingCosts = new javax.swing.JLabel();
        laSpinOffs = new javax.swing.JLabel();
        laSupercession = new javax.swing.JLabel();
        paRoundedPanel = new com.ralbera.m2crm.home.homedetail.RoundedCornerPanel();
        laScrollFeedUp = new javax.swing.JLabel();
        laScrollFeedDown = new javax.swing.JLabel();
        laScrollFeedRight = new javax.swing.JLabel();
        laScrollFeedLeft = new javax.swing.JLabel();
        paAssetScroller = new javax.swing.JScrollPane();
        paAssetDetail = new com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel(laScrollFeedUp, laScrollFeedDown);
        edHolding = new com.ralbera.m2crm.util.PlaceholderTextField();
        paScroller = new javax.swing.JScrollPane();
        paDetail = new com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel(laScrollFeedUp, laScrollFeedDown, laScrollFeedLeft, laScrollFeedRight) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // Arrows are painted after the children's backgrounds so they overlay the grid.
                // The list is replaced on every redraw.
                for (LinkArrowWidget arrowWidget : arrowWidgets) {
                    arrowWidget.paintArrow(g);
                }

                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            }
        };

        paHeader.setMinimumSize(new java.awt.Dimension(100, 10));
        paHeader.setPreferredSize(new java.awt.Dimension(664, 30));

        laAssetInfo.setText("Cost Base Analysis :");

        laRealised.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laRealised.setText("Corporate Action Realised Profit/Loss");

        laHoldingCosts.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laHoldingCosts.setText("Holding Cost Caching");

        laSpinOffs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laSpinOffs.setText("Spin Off Adjustments");

        laSupercession.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png"))); // NOI18N
        laSupercession.setText("Supercession Cost Bases");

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

        paRoundedPanel.setBackground(new java.awt.Color(255, 255, 255));
        paRoundedPanel.setBorder(true);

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

        laScrollFeedRight.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedRight.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowr.png"))); // NOI18N
        laScrollFeedRight.setIconTextGap(0);
        laScrollFeedRight.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedRight.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedRight.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollFeedLeft.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedLeft.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowl.png"))); // NOI18N
        laScrollFeedLeft.setIconTextGap(0);
        laScrollFeedLeft.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedLeft.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedLeft.setPreferredSize(new java.awt.Dimension(6, 15));

        paAssetDetail.setBackground(new java.awt.Color(255, 255, 255));
        paAssetDetail.setLayout(null);

        edHolding.setPlaceholderText("+ add holding");
        edHolding.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edHoldingFocusLost(evt);
            }
        });
        edHolding.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edHoldingKeyReleased(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                edHoldingKeyTyped(evt);
            }
        });
        paAssetDetail.add(edHolding);
        edHolding.setBounds(10, 10, 100, 20);

        paAssetScroller.setViewportView(paAssetDetail);

        paScroller.setBackground(new java.awt.Color(255, 255, 255));
        paScroller.setBorder(null);
        paScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paScroller.setDoubleBuffered(true);

        paDetail.setBackground(new java.awt.Color(255, 255, 255));
        paDetail.setLayout(null);
        paScroller.setViewportView(paDetail);

        javax.swing.GroupLayout paRoundedPanelLayout = new javax.swing.GroupLayout(paRoundedPanel);
        paRoundedPanel.setLayout(paRoundedPanelLayout);
        paRoundedPanelLayout.setHorizontalGroup(
                paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paRoundedPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paAssetScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paRoundedPanelLayout.createSequentialGroup()
                .addComponent(laScrollFeedLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laScrollFeedRight, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(paScroller, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(laScrollFeedUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(laScrollFeedDown, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        paRoundedPanelLayout.setVerticalGroup(
                paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paRoundedPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paRoundedPanelLayout.createSequentialGroup()
                .addComponent(laScrollFeedUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 363, Short.MAX_VALUE)
                .addComponent(laScrollFeedDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paRoundedPanelLayout.createSequentialGroup()
                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(laScrollFeedRight, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(laScrollFeedLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paRoundedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(paAssetScroller)
                .addComponent(paScroller))))
                .addContainerGap())
        );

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
                .addGap(0, 0, Short.MAX_VALUE)))
                )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paRoundedPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }

    private void edHoldingKeyTyped(java.awt.event.KeyEvent evt) {
    }
    private boolean loading = false;
    // Variables declaration//GEN-BEGIN:variables
    private com.ralbera.m2crm.util.PlaceholderTextField edHolding;
    private javax.swing.JLabel laAssetInfo;
    private javax.swing.JLabel laHoldingCosts;
    private javax.swing.JLabel laRealised;
    private javax.swing.JLabel laScrollFeedDown;
    private javax.swing.JLabel laScrollFeedLeft;
    private javax.swing.JLabel laScrollFeedRight;
    private javax.swing.JLabel laScrollFeedUp;
    private javax.swing.JLabel laSpinOffs;
    private javax.swing.JLabel laSupercession;
    private com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel paAssetDetail;
    private javax.swing.JScrollPane paAssetScroller;
    private com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel paDetail;
    private javax.swing.JPanel paHeader;
    private com.ralbera.m2crm.home.homedetail.RoundedCornerPanel paRoundedPanel;
    private javax.swing.JScrollPane paScroller;
    private List<LinkArrowWidget> arrowWidgets = new ArrayList<>();
    // End of variables declaration//GEN-END:variables

    private void edHoldingFocusLost(java.awt.event.FocusEvent evt) {
        // add the entered holding
        if (!loading) {
            addHolding();
        }
    }

    private void edHoldingKeyReleased(java.awt.event.KeyEvent evt) {
        // Add the entered holding on release of enter.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter is consumed so it does not also trigger other key handling for the field.
            evt.consume();
            if (!loading) {
                addHolding();
            }
        }
    }

    /**
     * List of all summary widgets. Used for updating selections.
     */
    private List<CostBaseSummaryWidget> mvmtWidgets = new ArrayList<>();

    /**
     * Index of mvmt uid > movement widget for adding arrows
     */
    private Map<Long, CostBaseSummaryWidget> widgetIndexByMvmtUid = new HashMap<>();

    /**
     * Display the contents of a set of holdings/cost bases. <p> The analysis
     * is added to the presenter's cache and all cached data is redrawn: the
     * asset codes are listed down the left, the dates are arranged so that the
     * earliest appears first, and each date gets as many columns of movement
     * widgets as needed for the movements on that date. </p>
     *
     * @param data cost base analysis; nothing is done when null
     * @param id not used
     * @param client not used
     */
    public void displayAnalysis(CostBaseAnalysis data, String id, Client client) {

        // A null analysis leaves the cache and the display unchanged.
        if (data == null) {
            return;
        }

        // The analysis is cached first, because the redraw works from the whole cache, not just
        // this result.
        presenter.addAnalysisData(data);
        displayAnalysisInternal();
    }

    /**
     * Internal display routine. This will analyse and re-draw the data across
     * the presenter's cache
     */
    private void displayAnalysisInternal() {
        /**
         * Load holdings for any known supercession ends that do not appear
         * in the current data.
         */
        loadMissingSupercessionHoldings();

        int maxX = 0;
        int maxY = 0;
        // paDetail's paint loop iterates arrowWidgets.
        if (arrowWidgets != null) {
            arrowWidgets.clear();
        }

        // edHolding is re-added after removeAll because it lives on the same panel as the asset
        // labels.
        paAssetDetail.removeAll();
        paAssetDetail.add(edHolding);
        edHolding.setBounds(10, 10, 100, 20);
        paDetail.removeAll();

        mvmtWidgets.clear();
        widgetIndexByMvmtUid.clear();

        Font boldFont = laAssetInfo.getFont().deriveFont(Font.BOLD);

        /**
         * Merge the chains of all cached analyses by asset
         */
        List<CostBaseAnalysisChain> chainData = mergeChainData();

        // Set up asset detail
        int y = 0;
        int BOX_HEIGHT = 100;
        int TOP_ROW_HEIGHT = 50;
        int HEADER_HEIGHT = 50;
        int PAD_X = 20;
        int ASSET_COL_WIDTH = 150;
        JSeparator jsep;

        // add an asset label per row
        for (CostBaseAnalysisChain chain : chainData) {
            // add a constrained, bold label in the FIRST slot
            JLabel laAsset = new JLabel(chain.getMovements()[0].getSymbol());
            laAsset.setFont(boldFont);
            laAsset.setPreferredSize(new java.awt.Dimension(85, BOX_HEIGHT));
            laAsset.setMinimumSize(laAsset.getPreferredSize());
            laAsset.setVerticalAlignment(SwingConstants.TOP);
            paAssetDetail.add(laAsset, null);
            // Asset rows start 20 pixels below the header. Example: the second asset (y=1) is
            // placed at 100 + 50 + 20 = 170.
            laAsset.setBounds(PAD_X, y * BOX_HEIGHT + HEADER_HEIGHT + 20, ASSET_COL_WIDTH, BOX_HEIGHT);
            y++;
        }

        jsep = new JSeparator(SwingConstants.VERTICAL);
        paAssetDetail.add(jsep, null);
        jsep.setBounds(0 + PAD_X + ASSET_COL_WIDTH, 0, 2, y * BOX_HEIGHT + HEADER_HEIGHT);

        /**
         * Index of # of movements per date
         */
        Map<Date, Integer> movementDateIndex = new HashMap<Date, Integer>();

        /**
         * Loop through each movement chain and build index of # of movements
         * per date. Multiple movements may apply to the same date.
         */
        for (CostBaseAnalysisChain chain : chainData) {
            CostBaseMovementBean[] mvmts = chain.getMovements();

            for (CostBaseMovementBean mvmt : mvmts) {
                Date dateKey = DateUtils.parseString(mvmt.getEffectiveDate());
                int dateCount = 0;
                if (movementDateIndex.containsKey(dateKey)) {
                    dateCount = movementDateIndex.get(dateKey);
                }
                dateCount++;
                movementDateIndex.put(dateKey, dateCount);
            }
        }

        /**
         * Sorted list of movement dates
         */
        List<Date> dateList = new ArrayList<Date>(movementDateIndex.keySet());
        // Dates sort ascending, so columns run from earliest on the left to latest on the right.
        Collections.sort(dateList);

        /**
         * List of arrow colours
         */
        List<Color> arrowColours = new ArrayList<Color>();
        arrowColours.add(Color.BLUE);
        arrowColours.add(Color.MAGENTA);
        arrowColours.add(Color.ORANGE);
        arrowColours.add(Color.GREEN);
        arrowColours.add(Color.RED);

        // add a label per column
        int x = 0;
        int COL_WIDTH = 115;
        // Number of columns occupied by all movement groups so far - varies
        // based on the number of movements applicable to each date
        int groupX = 0;

        // index components
        widgetIndexByMvmtUid = new HashMap<Long, CostBaseSummaryWidget>();
        arrowWidgets = new ArrayList<LinkArrowWidget>();

        /**
         * Loop through the dates and draw a date heading and a column group
         * of movement widgets for each date.
         */
        for (Date date : dateList) {
            JLabel laDate = new JLabel(DateUtils.formatDate(date));
            laDate.setFont(boldFont);
            laDate.setPreferredSize(new java.awt.Dimension(105, TOP_ROW_HEIGHT));
            laDate.setMinimumSize(new java.awt.Dimension(105, TOP_ROW_HEIGHT));
            paDetail.add(laDate, null);
            laDate.setBounds(0 + PAD_X + groupX * COL_WIDTH, 20, COL_WIDTH, TOP_ROW_HEIGHT - 20);

            /**
             * Each date group may have movements from several chains, one row
             * per chain.
             */
            List<CostBaseMovementBean> renderMvmts = new ArrayList<CostBaseMovementBean>();
            int yPos = 1;
            // Computed before placement so that groupX can advance by the widest chain once all
            // chains on this date are placed.
            int groupXAdjust = findLargestMovementChainForDate(date, chainData);

            /**
             * Keep track of number of supercession arrows per date. The count
             * is used to offset the x pos and pick the colour of each arrow so
             * that arrows on the same date do not overlap.
             */
            int supercessionArrowCount = 0;
            for (CostBaseAnalysisChain chain : chainData) {
                CostBaseMovementBean[] mvmts = chain.getMovements();
                Set<String> mvmtIdIndex = new HashSet<String>();
                for (CostBaseMovementBean mvmt : mvmts) {

                    // Each effective date is parsed again for every date group. Equal Date values
                    // put a movement into this group.
                    if (DateUtils.parseString(mvmt.getEffectiveDate()).equals(date)) {
                        renderMvmts.add(mvmt);

                        if (mvmt.getSupercededMovementUid() > 0) {
                            // Add an arrow link between the two supercessions
                            LinkArrowWidget arrowLink = new LinkArrowWidget();
                            arrowLink.supercession = true;
                            arrowLink.mvmt1 = mvmt.getSupercededMovementUid();
                            arrowLink.mvmt2 = mvmt.getMovementUid();
                            // Colours cycle through the five entries by arrow count on the date,
                            // so the sixth arrow on a date reuses the first colour.
                            arrowLink.color = arrowColours.get(supercessionArrowCount % arrowColours.size());
                            arrowLink.dayCount = supercessionArrowCount;

                            supercessionArrowCount++;
                            arrowWidgets.add(arrowLink);
                        }

                        // Accurately record the x position of where the movement 
                        // was rendered. This will allow us to draw the
                        // supercession arrows to the correct position.
                        int adjust = 0;
                        // Symbol plus suffix keys give the n-th movement of the same symbol on
                        // this date within one chain the n-th column of the date group. Example:
                        // three AAA movements on one date take columns groupX, groupX+1 and
                        // groupX+2.
                        while (mvmtIdIndex.contains(mvmt.getSymbol() + "-" + adjust)) {
                            adjust++;
                        }
                        mvmtIdIndex.add(mvmt.getSymbol() + "-" + adjust);

                        // The positions are stored on the movement bean itself, so the render loop
                        // below and later redraws rely on these values being set on this pass.
                        mvmt.setxPos(groupX + adjust);
                        mvmt.setyPos(yPos);
                    }
                }
                // Every chain takes one row in every date group, whether or not it has a movement
                // on that date. The row order therefore follows chainData, which matches the asset
                // labels on the left.
                yPos++;
            }

            // sort the render movements by their sequence
            Collections.sort(renderMvmts, new Comparator<CostBaseMovementBean>(){
                public int compare(CostBaseMovementBean o1, CostBaseMovementBean o2){
                    return new Integer(o1.getSequence()).compareTo(o2.getSequence());
                }
            });
            
            for (int j = 0; j < renderMvmts.size(); j++) {
                // Render a movement
                CostBaseMovementBean renderMvmt = renderMvmts.get(j);

                // use the type override where one is provided, otherwise the
                // movement type
                String type = (renderMvmt.getTypeOverride() != null && renderMvmt.getTypeOverride().length() > 0)
                        ? renderMvmt.getTypeOverride() : renderMvmt.getMovementType();

                CostBaseSummaryWidget widget = new CostBaseSummaryWidget(type,
                        renderMvmt.getMovementUid(),
                        presenter,
                        renderMvmt.getQuantity(),
                        renderMvmt.getPreviousQuantity() + renderMvmt.getQuantity());
                mvmtWidgets.add(widget);
                widgetIndexByMvmtUid.put(renderMvmt.getMovementUid(), widget);

                widget.setProperties(renderMvmt.isError(), false, "");
                paDetail.add(widget, null);
                // Rows are numbered from 1, so row 1 starts at HEADER_HEIGHT + 10 = 60. Example: a
                // movement at xPos 2 and yPos 3 is placed at (250, 260).
                widget.setBounds(0 + PAD_X + renderMvmt.getxPos() * COL_WIDTH,
                        (renderMvmt.getyPos() - 1) * BOX_HEIGHT + HEADER_HEIGHT + 10,
                        widget.getPreferredSize().width,
                        widget.getPreferredSize().height);
            }

            // at the end of each date increment the group X
            // by the largest subset of applicable movements found across 
            // all chains
            groupX += groupXAdjust;
            // add a separator between dates
            jsep = new JSeparator(SwingConstants.VERTICAL);
            paDetail.add(jsep, null);
            // The separator sits at the end of the date group. Example: after groups totalling 3
            // columns it is placed at x = 345.
            jsep.setBounds(0 + groupX * COL_WIDTH, 0, 2, y * BOX_HEIGHT + HEADER_HEIGHT);

            // Overwritten on each date, so only the final date sets the panel size. With no dates,
            // maxX and maxY stay 0.
            maxX = groupX * COL_WIDTH + 50;
            maxY = y * BOX_HEIGHT + HEADER_HEIGHT + 50;
        }

        paDetail.setPreferredSize(new java.awt.Dimension(maxX, maxY));

        // Increase the size of the asset panel
        paAssetDetail.setPreferredSize(new java.awt.Dimension(paAssetDetail.getPreferredSize().width, maxY));

        /**
         * For each supercession - add a visual supercession arrow
         */
        for (LinkArrowWidget arrowWidget : arrowWidgets) {
            CostBaseSummaryWidget widget1 = widgetIndexByMvmtUid.get(arrowWidget.mvmt1);
            CostBaseSummaryWidget widget2 = widgetIndexByMvmtUid.get(arrowWidget.mvmt2);
            // A supercession whose other end was not rendered cannot be placed. It is flagged so
            // paintArrow skips it instead of drawing with zero coordinates.
            if (widget1 == null || widget2 == null) {
                handleError("There is a supercession here that cannot be displayed - "
                        + "perhaps this stock is not the head share? Try running analysis from the head share.");
                arrowWidget.dontDraw = true;
            } else {
                arrowWidget.x1 = widget1.getX() + widget1.getWidth() / 2;
                arrowWidget.x2 = widget2.getX() + widget2.getWidth() / 2;
                // Offsets each supercession arrow on a date by 6 pixels per earlier arrow,
                // starting 3 pixels left of centre, so parallel arrows stay apart. Example:
                // dayCount 0 gives -3, dayCount 1 gives +3 and dayCount 2 gives +9.
                arrowWidget.x1 += (arrowWidget.dayCount * 6) - 3;
                arrowWidget.x2 += (arrowWidget.dayCount * 6) - 3;
                // The arrow runs from the facing edges of the two widgets, so it never crosses
                // either box.
                if (widget1.getY() < widget2.getY()) {
                    // the destination is below the source movement:
                    // draw from the bottom of the source to the top of the
                    // destination
                    arrowWidget.y1 = widget1.getY() + widget1.getHeight();
                    arrowWidget.y2 = widget2.getY();
                } else if (widget2.getY() < widget1.getY()) {
                    // the destination is above the source movement
                    arrowWidget.y2 = widget2.getY() + widget2.getHeight();
                    arrowWidget.y1 = widget1.getY();
                } else {
                    // same row: draw across the vertical middle of the widgets
                    arrowWidget.y2 = widget1.getY() + widget1.getHeight() / 2;
                    arrowWidget.y1 = widget1.getY() + widget1.getHeight() / 2;
                }
            }
        }

        /**
         * Next - add arrows linking consecutive movements of a chain where the
         * holding is carried forward.
         */
        for (CostBaseAnalysisChain chain : chainData) {
            CostBaseMovementBean[] mvmts = chain.getMovements();
            CostBaseMovementBean lastMvmt = null;
            for (CostBaseMovementBean mvmt : mvmts) {
                // A zero previous quantity marks a movement that does not carry a holding forward,
                // so no link is drawn from the prior movement. This lookup assumes both movements
                // were rendered. Every chain movement is rendered in the date loop, so the uids
                // should be indexed.
                if (lastMvmt != null && mvmt.getPreviousQuantity() != 0.0) {
                    LinkArrowWidget arrow = new LinkArrowWidget();
                    arrow.mvmt1 = lastMvmt.getMovementUid();
                    arrow.mvmt2 = mvmt.getMovementUid();
                    CostBaseSummaryWidget widget1 = widgetIndexByMvmtUid.get(arrow.mvmt1);
                    // Horizontal arrow from the right edge of the earlier widget to the left edge
                    // of the later one, at the later widget's vertical middle.
                    CostBaseSummaryWidget widget2 = widgetIndexByMvmtUid.get(arrow.mvmt2);
                    arrow.x2 = widget2.getX();
                    arrow.y2 = widget2.getY() + widget2.getHeight() / 2;
                    arrow.x1 = widget1.getX() + widget1.getWidth();
                    arrow.y1 = arrow.y2;
                    arrowWidgets.add(arrow);
                }
                lastMvmt = mvmt;
            }
        }
        repaint();
        invalidate();
        ImageIcon smallErrorIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Cross.png"));

        // Icons are only ever switched to the error cross here. A valid cost base later never
        // restores the tick.
        for (CostBaseAnalysis data : presenter.getDataCache()) {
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
    }

    @Override
    public void setPresenter(CostBasePresenter presenter) {
        this.presenter = presenter;
    }

    private List<CostBaseAnalysisChain> mergeChainData() {
        /**
         * Analysis data cached by the presenter
         */
        List<CostBaseAnalysis> dataCache = presenter.getDataCache();

        /**
         * Put all chains into a map keyed by asset code, merging chains that
         * belong to the same asset.
         */
        Map<String, CostBaseAnalysisChain> visitedAssetChains = new HashMap<String, CostBaseAnalysisChain>();

        for (CostBaseAnalysis data : dataCache) {
            CostBaseAnalysisChain[] chain = data.getCostBaseData();
            for (CostBaseAnalysisChain chainItem : chain) {
                // Chains are keyed by the symbol of their first movement, so every chain must hold
                // at least one movement. The same rule applies to the asset labels.
                String assetCode = chainItem.getMovements()[0].getSymbol();

                /**
                 * key by the asset code of the chain so that we can add
                 * additional movements to the same asset. *
                 */
                if (!visitedAssetChains.containsKey(assetCode)) {
                    visitedAssetChains.put(assetCode, chainItem);
                } else {
                    // Merging replaces the stored chain with a new one. The cached analyses keep
                    // their own chains unchanged.
                    visitedAssetChains.put(assetCode, mergeAssetChains(visitedAssetChains.get(assetCode), chainItem));
                }
            }
        }

        return new ArrayList<CostBaseAnalysisChain>(visitedAssetChains.values());
    }

    /**
     * Check for missing supercessions and load the missing holdings behind a
     * progress dialog
     */
    private void loadMissingSupercessionHoldings() {
        /**
         * Analysis data cached by the presenter
         */
        List<CostBaseAnalysis> dataCache = presenter.getDataCache();

        /**
         * Movement uids already loaded in the analysis
         */
        Set<Long> visitedMvmtUids = new HashSet<Long>();
        final List<Long> supercessionMvmtUids = new ArrayList<Long>();

        for (CostBaseAnalysis data : dataCache) {
            CostBaseAnalysisChain[] chain = data.getCostBaseData();
            for (CostBaseAnalysisChain chainItem : chain) {
                CostBaseMovementBean[] mvmts = chainItem.getMovements();
                for (CostBaseMovementBean mvmt : mvmts) {
                    visitedMvmtUids.add(mvmt.getMovementUid());
                    if (mvmt.getSupercededMovementUid() > 0) {
                        supercessionMvmtUids.add(mvmt.getSupercededMovementUid());
                    }
                }
            }
        }

        // shrink the list of superseded movements so that they only 
        // include those not loaded in the analysis
        for (int i = supercessionMvmtUids.size() - 1; i >= 0; i--) {
            if (visitedMvmtUids.contains(supercessionMvmtUids.get(i))) {
                supercessionMvmtUids.remove(i);
            }
        }

        // Load the missing superceded movements.
        CRMControl.getM2UserInterface().showProgressDialog("Loading additional superceded holdings..", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    // setDone runs in finally so the progress dialog closes even if loading
                    // throws.
                    presenter.addAnalysisData(supercessionMvmtUids);
                } finally {
                    setDone(true);
                }
            }
        });
    }

    /**
     * Merge two chains of the same asset into one chain ordered by date and,
     * within a date, by movement uid.
     */
    private CostBaseAnalysisChain mergeAssetChains(CostBaseAnalysisChain masterChain,
            CostBaseAnalysisChain subChain) {

        /**
         * Merge the results
         */
        int totalCount = (masterChain.getMovements().length + subChain.getMovements().length);
        Map<String, List<CostBaseMovementBean>> masterChainTable = new HashMap<String, List<CostBaseMovementBean>>(totalCount);
        Set<Long> visitedMvmtUids = new HashSet<Long>();

        /**
         * Loop through each of the movements in the master chain and bucket
         * them into a list in the index of dates.
         */
        for (CostBaseMovementBean movement : masterChain.getMovements()) {
            // Buckets are keyed by the raw effective-date string. Two spellings of the same date
            // would form separate buckets, yet they sort as equal by parsed date.
            List<CostBaseMovementBean> dateBucket = masterChainTable.get(movement.getEffectiveDate());
            if (dateBucket == null) {
                dateBucket = new ArrayList<CostBaseMovementBean>();
                masterChainTable.put(movement.getEffectiveDate(), dateBucket);
            }
            dateBucket.add(movement);
            visitedMvmtUids.add(movement.getMovementUid());
        }

        /**
         * Loop through each of the movements in the sub chain. Movements
         * already in the master chain are ignored
         */
        for (CostBaseMovementBean movement : subChain.getMovements()) {
            // Duplicates are decided by movement uid. The first chain's copy of a movement wins.
            if (!visitedMvmtUids.contains(movement.getMovementUid())) {
                List<CostBaseMovementBean> dateBucket = masterChainTable.get(movement.getEffectiveDate());
                if (dateBucket == null) {
                    dateBucket = new ArrayList<CostBaseMovementBean>();
                    masterChainTable.put(movement.getEffectiveDate(), dateBucket);
                }
                dateBucket.add(movement);
                visitedMvmtUids.add(movement.getMovementUid());
            }
        }

        /**
         * Convert the master chain index to a list and sort it
         */
        List<String> sortedDates = new ArrayList<String>(masterChainTable.keySet());
        Collections.sort(sortedDates, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                Date d1 = DateUtils.parseString(o1);
                Date d2 = DateUtils.parseString(o2);
                return d1.compareTo(d2);
            }
        });

        // merged list of movements
        List<CostBaseMovementBean> mergedResults = new ArrayList<CostBaseMovementBean>(totalCount);
        Comparator<CostBaseMovementBean> comparator = new Comparator<CostBaseMovementBean>() {
            @Override
            public int compare(CostBaseMovementBean o1, CostBaseMovementBean o2) {
                return new Long(o1.getMovementUid()).compareTo(o2.getMovementUid());
            }

        };
        
        // Sort the movements for each application date. These are bucketed by 
        // date - copy in the same order.
        for (String sortedDate : sortedDates) {
            List<CostBaseMovementBean> bucket = masterChainTable.get(sortedDate);
            // Within a date, movements are ordered by uid rather than by sequence.
            Collections.sort(bucket, comparator);
            mergedResults.addAll(bucket);
        }

        CostBaseAnalysisChain result = new CostBaseAnalysisChain();
        result.setMovements(mergedResults.toArray(new CostBaseMovementBean[0]));
        return result;
    }

    private class LinkArrowWidget {

        private int x1;
        private int y1;
        private int x2;
        private int y2;
        private long mvmt1;
        private long mvmt2;
        private boolean supercession;
        private boolean dontDraw = false;
        private Color color;
        private int dayCount;

        public LinkArrowWidget() {

        }

        /**
         * Paint an arrow between the two points
         *
         * @param g Graphics environment being written to
         */
        protected void paintArrow(Graphics g) {
            if (dontDraw) {
                return;
            }
            if (supercession) {
                g.setColor(color);
            } else {
                g.setColor(Color.black);
            }
            g.drawLine(x1, y1, x2, y2);

            int headWidth = 8;
            int headHeight = 6;

            int deltaX = x2 - x1;
            int deltaY = y2 - y1;
            // D is zero when both ends coincide, as for two supercession points at the same spot.
            // sin and cos then become NaN, and the (int) casts turn the head points into 0, 0.
            double D = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            double xm = D - headWidth, xn = xm, x, ym = headHeight, yn = -headHeight;
            double sin = deltaY / D, cos = deltaX / D;

            // Rotates the two arrow-head base points into the line's direction and translates them
            // to start at (x1, y1). Each point sits headWidth back from the tip and headHeight
            // either side of the line. Example: a horizontal line from (0,0) to (100,0) gives
            // D=100, cos=1 and sin=0, so the head base points are (92,6) and (92,-6).
            x = xm * cos - ym * sin + x1;
            ym = xm * sin + ym * cos + y1;
            xm = x;

            x = xn * cos - yn * sin + x1;
            yn = xn * sin + yn * cos + y1;
            xn = x;

            int[] xpoints = {x2, (int) xm, (int) xn};
            int[] ypoints = {y2, (int) ym, (int) yn};

            // The shaft is drawn a second time with the current colour before the head is filled.
            g.drawLine(x1, y1, x2, y2);
            g.fillPolygon(xpoints, ypoints, 3);
            if (supercession) {
                System.out.println(xpoints);
            }
        }
    }

    /**
     * Cycle through each of the chain data and determine the largest number of
     * movements a single chain has for a particular date. The number of
     * rendered columns per date is governed by this number.
     *
     * @param date date to check
     */
    private int findLargestMovementChainForDate(Date date, List<CostBaseAnalysisChain> chainData) {
        int maxChain = 1;
        // find applicable columns for this date
        for (CostBaseAnalysisChain chain : chainData) {
            CostBaseMovementBean[] mvmts = chain.getMovements();
            Set<String> mvmtIdIndex = new HashSet<String>();

            // examine time period within the chain 
            for (CostBaseMovementBean mvmt : mvmts) {
                if (DateUtils.parseString(mvmt.getEffectiveDate()).equals(date)) {
                    int adjust = 1;
                    // Counting starts at 1 here, not at 0 as in the placement loop, so the value
                    // is the column count rather than a zero-based offset. Both loops must stay in
                    // step, or widgets spill into the next date's columns. The result is never
                    // below 1, so every date keeps at least one column.
                    while (mvmtIdIndex.contains(mvmt.getSymbol() + "-" + adjust)) {
                        adjust++;
                    }
                    mvmtIdIndex.add(mvmt.getSymbol() + "-" + adjust);
                    maxChain = Math.max(adjust, maxChain);
                }
            }
        }
        return maxChain;
    }
    private final static Logger logger = Logger.getLogger(CostBaseSummaryPanel.class);

    private synchronized void addHolding() {
        // The flag keeps focus loss, triggered while the text is cleared or a task starts, from
        // adding the same holding twice.
        loading = true;
        try {
            final String symbol = edHolding.getText().trim().toUpperCase();
            // An empty or blank field only clears the text. No analysis is started.
            if (symbol.length() > 0) {
                CRMControl.getM2UserInterface().startTask(
                        new Runnable() {
                    @Override
                    public void run() {
                        // Analysis runs through startTask. displayAnalysis ignores a null result,
                        // so an unknown symbol leaves the display unchanged.
                        displayAnalysis(presenter.analyseCostBase(symbol), null, null);
                    }
                }, "Loading additional holdings...");
            }
            // Cleared whether or not a task was started.
            edHolding.setText("");
        } finally {
            loading = false;
        }
    }
    
    /**
     * Action to run validation of supercession cost base calculations
     */
    private void validateSupercession() {
        presenter.validateCostSupercession();
    }

    /**
     * Set selections from the supplied list of movements.
     *
     * @param selectedSummaries list of selected movements
     */
    @Override
    public void setSelections(List<CostBaseMovementBean> selectedSummaries) {
        // Set all summaries as not selected
        for (CostBaseSummaryWidget widget : mvmtWidgets) {
            // Clears every selection before applying the new ones, so a selection list that omits
            // a movement deselects it.
            widget.setProperties(widget.isError(), false, null);
        }

        for (CostBaseMovementBean selectedSummary : selectedSummaries) {
            // Each selected movement must have a rendered widget. The lookup result is used
            // without a null check.
            CostBaseSummaryWidget widget = widgetIndexByMvmtUid.get(selectedSummary.getMovementUid());
            widget.setProperties(widget.isError(), true, null);
        }
    }

    @Override
    public void handleError(String message) {
        CRMControl.getM2UserInterface().handleMessageLater(message);
    }
}
