/*
 * Shows a list of sub-tags in a scroll pane that is sized to show at most five 22-pixel rows, with
 * a close label above it. The constructor builds the Swing components first. `init` then sizes the
 * scroller and the inner canvas, gives the canvas the tags and selection limits, and registers
 * this panel as the canvas's listener. A wizard listener, set afterwards, receives the closing
 * events. A click on the close label reports a plain close, and the canvas's add click reports a
 * close with objects added. Selected and available sub-tags are read back from the canvas on
 * demand.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

public class MandatorySubTagsSelectionPanel extends javax.swing.JPanel
        implements TagPanelListener {

    /**
     * Stays null until `setWizardPanelListener` is called; both close paths check for null, so
     * events that arrive before then are dropped.
     */
    private WizardPanelListener<Object> panelListener;
    /**
     * Width returned by the canvas when the sub-tags were added; `getMaxWidth` weighs it against
     * this panel's preferred width.
     */
    private int maxTagWidth;

    /** Creates new form MandatorySubTagsSelectionPanel */
    public MandatorySubTagsSelectionPanel(List<LibraryObjectTagBean> subTags,
            List<LibraryObjectTagBean> selectedSubTags, int minSelection, int maxSelection, Color color) {
        // `initComponents` must run first, because `init` reads `paTagScroller` and `tagCanvas`,
        // which only exist once it has created them.
        initComponents();
        init(subTags, selectedSubTags, minSelection, maxSelection, color);
    }

    public int getMaxTagWidth(){
        return maxTagWidth;
    }

    private void init(List<LibraryObjectTagBean> subTags, List<LibraryObjectTagBean> selectedSubTags,
            int minSelection, int maxSelection, Color color){
	// A zero-sized vertical bar is not drawn, but the scroll pane can still scroll, by 10 pixels
	// per unit as set on the next line.
	paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0,0));
        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);
        
        //compute preferred panel size depending on tag definition
        int tagHeight = 22;
        // Visible height is one 22-pixel row per sub-tag, for example 3 sub-tags give 66 pixels.
        int height = subTags.size() * tagHeight;
        // max is 5 lines
        if (subTags.size() > 5){
            // More than five sub-tags cap the view at five rows, so 8 sub-tags give 110 pixels
            // instead of 176.
            height = tagHeight * 5;
        }
	// Keeps the scroller's current preferred width (255 from `initComponents`) and replaces only
	// its height with the visible height.
	paTagScroller.setPreferredSize(new Dimension(paTagScroller.getPreferredSize().width, height));

        //set preferred size for internal tag canvas
        int tagsHeight = subTags.size() * tagHeight;
	// The canvas gets the full height of all rows, so with 8 sub-tags it is 176 pixels tall inside
	// a 110-pixel view and the rest scrolls.
	tagCanvas.setPreferredSize(new Dimension(paTagScroller.getPreferredSize().width,tagsHeight));

        //put tags into canvas component begin-treatment
        maxTagWidth = tagCanvas.addSubTags(subTags, selectedSubTags, minSelection, maxSelection, color);
        // The canvas width becomes the width that `addSubTags` reported, while its height stays
        // the full row height set above.
        tagCanvas.setPreferredSize(new Dimension(maxTagWidth, tagCanvas.getPreferredSize().height));
        //put tags into canvas component end

        int laCloseHeight = 15;
        int laCancelHeight = 20;
        // Height is the fixed margins plus the visible tag height: 3 sub-tags give
        // 10+15+10+66+6+20+10 = 137 pixels, and 8 or more give 181.
        setPreferredSize(new Dimension(getPreferredSize().width,
                        10 +                //marge
                        laCloseHeight +     //laClose
                        10 +                //marge
                        height +            //tags
                        6 +                 //filler
                        laCancelHeight +    //laCancel
                        10                  //marge
                ));

    // From here on, the canvas's add, delete and click notifications arrive at the
    // `TagPanelListener` methods below.
    tagCanvas.addTagPanelListener(this);
    }

    /**
     * Package-private, so the listener is set from within this package after construction.
     */
    void setWizardPanelListener(WizardPanelListener<Object> panelListener){
        this.panelListener = panelListener;
    }

    /**
     * Reports the close as one with objects added, passing null rather than a list of tags.
     */
    private void close(){
        if (panelListener != null){
            panelListener.notifyPanelClosedWithObjectsAdded(null);
        }
    }

    /**
     * Reads the current selection straight from the canvas, so it reflects every click made so
     * far.
     */
    public List<TagPanel.Tag> getSelectedSubTags(){
        return tagCanvas.getSelectedSubTags();
    }

    public List<TagPanel.Tag> getSubTags(){
        return tagCanvas.getSubTags();
    }

        
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paTagScroller = new javax.swing.JScrollPane();
        tagCanvas = new com.ralbera.m2crm.library.tag.SubTagsPanel();
        laClose = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paTagScroller.setBackground(new java.awt.Color(255, 255, 255));
        paTagScroller.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paTagScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paTagScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        paTagScroller.setDoubleBuffered(true);
        // Initial size whose width of 255 `init` keeps when it recomputes the scroller's height.
        paTagScroller.setPreferredSize(new java.awt.Dimension(255, 130));

        tagCanvas.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout tagCanvasLayout = new javax.swing.GroupLayout(tagCanvas);
        tagCanvas.setLayout(tagCanvasLayout);
        tagCanvasLayout.setHorizontalGroup(
            tagCanvasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 268, Short.MAX_VALUE)
        );
        tagCanvasLayout.setVerticalGroup(
            tagCanvasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 168, Short.MAX_VALUE)
        );

        paTagScroller.setViewportView(tagCanvas);

        laClose.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        laClose.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // A flexible leading gap pushes the close label to the right edge, while the scroller
        // fills the width between the container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 76, Short.MAX_VALUE)
                .addComponent(laClose))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The close label sits directly on top of the scroller with no gap, with 4 pixels below
        // the scroller.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(laClose)
                .addGap(0, 0, 0)
                .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void laCloseMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked
        closeWithoutSaving();
    }//GEN-LAST:event_laCloseMouseClicked

    /**
     * Reports a plain close, which is distinct from the objects-added notification sent by
     * `close`.
     */
    private void closeWithoutSaving(){
        if (panelListener != null){
            panelListener.notifyPanelClosed();
        }
    }

    /**
     * Returns the larger of the preferred width and `maxTagWidth`; for example, 270 and 300 give
     * 300.
     */
    public int getMaxWidth(){
        return (getPreferredSize().width > maxTagWidth ? getPreferredSize().width : maxTagWidth);
    }

    /**
     * An add click from the canvas ends the panel through `close`.
     */
    public void notifyTagAddClicked() {
        close();
    }

    /**
     * Deletions and single-tag clicks from the canvas cause no action in this panel.
     */
    public void notifyTagDeleted(LibraryObjectTagBean tag) {

    }

    public void notifyTagClicked(TagPanel.Tag tag) {

    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laClose;
    private javax.swing.JScrollPane paTagScroller;
    private com.ralbera.m2crm.library.tag.SubTagsPanel tagCanvas;
    // End of variables declaration//GEN-END:variables

}
