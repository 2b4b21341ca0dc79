/*
 * Builds a small picker around a SubTagsPanel: a heading stating the selection limit, a scroll
 * area at most five rows tall, a close label and a Confirm Selection label. The constructor lays
 * out the generated components first. Then init fills the canvas, sizes everything from the tag
 * count and registers this panel as the canvas's listener. The first click that changes a
 * selection enables confirming and recolors the label. Confirm then hands the selected tags to the
 * wizard listener, while close only reports that the panel closed.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class SubTagsSelectionPanel extends JPanel implements
        TagPanelListener {

    /**
     * Set from outside through setWizardPanelListener; while it is null, both close actions do
     * nothing.
     */
    private WizardPanelListener<Object> panelListener;
    /**
     * False until the canvas reports a selection change, so Confirm Selection ignores clicks on an
     * untouched list, including one with preselected tags.
     */
    private boolean saveEnabled = false;
    /**
     * Widest tag width returned by the canvas, used for the canvas's preferred width and by
     * getMaxWidth.
     */
    private int maxTagWidth;

    /**
     * Creates new form SubTagsSelectionPanel
     */
    public SubTagsSelectionPanel(List<LibraryObjectTagBean> subTags, List<LibraryObjectTagBean> selectedSubTags, int minSelection, int maxSelection, Color color) {
        // Order matters: init uses the tagCanvas and scroller that initComponents creates.
        initComponents();
        init(subTags, selectedSubTags, minSelection, maxSelection, color);
    }

    public int getMaxTagWidth() {
        return maxTagWidth;
    }

    private void init(List<LibraryObjectTagBean> subTags, List<LibraryObjectTagBean> selectedSubTags, int minSelection, int maxSelection, Color color) {
        // The vertical bar gets zero size, so it takes no room; wheel scrolling still moves 10 px
        // per unit, and the bar's visibility still drives the arrow icons.
        paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);

        int lineHeight = 22;
        // subTags must not be null. Example: 3 tags give 66 px, while 8 tags are capped at 5 rows,
        // or 110 px.
        int scrollHeight = subTags.size() * lineHeight;
        if (subTags.size() > 5) {
            scrollHeight = 5 * lineHeight;
        }
        paTagScroller.setPreferredSize(new Dimension(paTagScroller.getPreferredSize().width, scrollHeight));
        // The canvas is as tall as all its rows, for example 176 px for 8 tags, so rows past the
        // fifth are reached by scrolling.
        int panelHeight = subTags.size() * lineHeight;
        tagCanvas.setPreferredSize(new Dimension(paTagScroller.getPreferredSize().width, panelHeight));

        maxTagWidth = tagCanvas.addSubTags(subTags, selectedSubTags, minSelection, maxSelection, color);
        // The canvas width is replaced by the widest tag, which is at least 20.
        tagCanvas.setPreferredSize(new Dimension(maxTagWidth, tagCanvas.getPreferredSize().height));

        int beginHeaderY = 10;
        int laCancelHeight = 20;
        int laCloseHeight = 15;
        // Adds up the header gap, close label, gaps, scroll area and confirm label; for example, 3
        // tags give 10+15+10+66+6+20+10 = 137.
        setPreferredSize(new Dimension(this.getPreferredSize().width, beginHeaderY + laCloseHeight + beginHeaderY + scrollHeight + 6 + laCancelHeight + beginHeaderY));

        // Zero means no limit, so the heading asks for a plain selection; a limit of 1 gets the
        // singular wording.
        if (maxSelection != 0) {
            if (maxSelection > 1) {
                this.laHeading.setText("Maximum of " + maxSelection + " options can be selected");
            } else {
                this.laHeading.setText("Maximum of " + maxSelection + " option can be selected");
            }
        } else {
            this.laHeading.setText("Select the following subtags:");
        }
        // Registered after addSubTags, and the canvas notifies only on clicks, so preselected tags
        // never enable saving.
        this.tagCanvas.addTagPanelListener(this);
    }

    void setWizardPanelListener(WizardPanelListener<Object> panelListener) {
        this.panelListener = panelListener;
    }

    private boolean confirmTag() {
        if (getRootPane().getParent() instanceof JFrame) {
            return CRMControl.getM2UserInterface().confirmNew(
                    "Do you wish to confirm the tags?", "",
                    (JFrame) getRootPane().getParent(),
                    "No", "Yes");
        } else if (getRootPane().getParent() instanceof JDialog) {
            return CRMControl.getM2UserInterface().confirmNew(
                    "Do you wish to confirm the tags?", "",
                    (JDialog) getRootPane().getParent(),
                    "No", "Yes");
        }
        return false;
    }

    private void close() {
        if (panelListener != null) {
            // The listener receives the selected Tag objects, not beans, through a raw List cast;
            // each tag's sourceTag holds its bean.
            panelListener.notifyPanelClosedWithObjectsAdded((List) getSelectedSubTags());
        }
    }

    public List<TagPanel.Tag> getSelectedSubTags() {
        // Delegates to the canvas, which builds a fresh list of the currently selected Tag
        // objects.
        return tagCanvas.getSelectedSubTags();
    }

    public List<TagPanel.Tag> getSubTags() {
        return tagCanvas.getSubTags();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laScrollDown = new JLabel();
        laScrollUp = new JLabel();
        paTagScroller = new JScrollPane();
        // The canvas gets the arrow labels so that each paint can set or clear their icons; the
        // icons set below are only the initial state.
        tagCanvas = new SubTagsPanel(laScrollUp, laScrollDown);
        laClose = new JLabel();
        laHeading = new JLabel();
        laConfirmAddTag = new JLabel();

        setBackground(new Color(255, 255, 255));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        paTagScroller.setBackground(new Color(255, 255, 255));
        paTagScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paTagScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paTagScroller.setDoubleBuffered(true);
        // init replaces this height with the row-based scroll height.
        paTagScroller.setPreferredSize(new Dimension(255, 130));

        tagCanvas.setBackground(new Color(255, 255, 255));

        GroupLayout tagCanvasLayout = new GroupLayout(tagCanvas);
        tagCanvas.setLayout(tagCanvasLayout);
        // The explicit preferred size set in init overrides these 268 by 142 gaps.
        tagCanvasLayout.setHorizontalGroup(
            tagCanvasLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 268, Short.MAX_VALUE)
        );
        tagCanvasLayout.setVerticalGroup(
            tagCanvasLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 142, Short.MAX_VALUE)
        );
        paTagScroller.setViewportView(tagCanvas);

        laClose.setFont(new Font("Tahoma", Font.BOLD, 12));
        laClose.setHorizontalAlignment(SwingConstants.RIGHT);
        laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laClose.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        laConfirmAddTag.setBackground(new Color(105, 105, 105));
        laConfirmAddTag.setFont(new Font("Tahoma", Font.BOLD, 11));
        laConfirmAddTag.setForeground(new Color(255, 255, 255));
        laConfirmAddTag.setHorizontalAlignment(SwingConstants.CENTER);
        laConfirmAddTag.setText("Confirm Selection");
        laConfirmAddTag.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laConfirmAddTag.setOpaque(true);
        laConfirmAddTag.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laConfirmAddTagMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The left column holds the heading and scroller, the right column holds the close label
        // above both arrows, and the confirm label is pushed to the right edge at a fixed 130 px.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(laHeading, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(paTagScroller, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, 25, Short.MAX_VALUE)))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(laClose)
                            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(laScrollUp, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laScrollDown, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(laConfirmAddTag, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))))
        );
        // Vertically, the heading sits 10 px down beside the close label. Then the scroller runs
        // beside the arrows, which sit at its top and bottom with a stretching gap, followed by
        // the 26 px confirm label.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(laClose)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(laHeading, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 52, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paTagScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addComponent(laConfirmAddTag, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void laCloseMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked
        // Closing reports no selection, whatever was clicked.
        closeWithoutSaving();
    }//GEN-LAST:event_laCloseMouseClicked

    private void laConfirmAddTagMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laConfirmAddTagMouseClicked
        // Before any selection change this label does nothing.
        if (saveEnabled) {
            close();
        }
    }//GEN-LAST:event_laConfirmAddTagMouseClicked

    private void closeWithoutSaving() {
        if (panelListener != null) {
            panelListener.notifyPanelClosed();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel laClose;
    private JLabel laConfirmAddTag;
    private JLabel laHeading;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JScrollPane paTagScroller;
    private SubTagsPanel tagCanvas;
    // End of variables declaration//GEN-END:variables

    @Override
    public void notifyTagAddClicked() {
        // Stays true afterwards, even if later clicks return the selection to how it started.
        saveEnabled = true;
        laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);
    }

    public int getMaxWidth() {
        // Returns the larger of this panel's preferred width and the widest tag; for example, a
        // preferred width of 250 and a tag width of 300 give 300.
        return this.getPreferredSize().width > maxTagWidth ? this.getPreferredSize().width : maxTagWidth;
    }

    @Override
    public void notifyTagClicked(TagPanel.Tag tag) {
    }

    @Override
    public void notifyTagDeleted(LibraryObjectTagBean tag) {
    }
}
