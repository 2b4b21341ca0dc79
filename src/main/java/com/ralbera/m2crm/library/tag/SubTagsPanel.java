/*
 * Draws a single column of selectable tag shapes from a list of tag beans and lets the user toggle
 * them by clicking, within a minimum and maximum count. addSubTags builds the Tag objects and sets
 * the limits. Each paint measures the widest text, lays every tag out at that one width and stores
 * its bounds on the Tag. The mouse handlers hit-test clicks and moves against those stored bounds.
 * When a click actually changes a tag's selection, every registered TagPanelListener gets
 * notifyTagAddClicked, and after painting the arrow labels are shown or cleared to match the
 * enclosing scroll pane.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class SubTagsPanel extends ScrollingDetailPanel {

    
    /**
     * Null until addSubTags receives a non-null list; both mouse handlers ignore events while it
     * is null, and the painter shows two placeholder tags instead.
     */
    private List<TagPanel.Tag> subTags;
    /**
     * Zero or less means there is no upper limit on selected tags; it is set together with
     * minSelection on every addSubTags call.
     */
    private int maxSelection;
    private int minSelection;
    private Font font;
    private final boolean highQuality = true;
    /**
     * Drawing cursor, reset to 0 at the start of every paint and advanced by drawTag; x is put
     * back to 0 after each tag, so the tags form one column.
     */
    private int xpos = 0;
    private int ypos = 0;
    /**
     * Row pitch is four pixels more than tagHeight, which leaves the gap between tags.
     */
    private final int lineHeight = 22;
    private final int tagHeight = 18;
    /**
     * Shared width of every tag, grown in paintComponent but never lowered, so a long text seen
     * once keeps all later tags that wide.
     */
    int maxTagWidth = 0;
    /**
     * Only used as the enclosing instance when creating TagPanel.Tag objects.
     */
    private TagPanel tagPanel = new TagPanel();

    private List<TagPanelListener> listeners = new ArrayList<TagPanelListener>();

    
    public SubTagsPanel() {
        init();
    }

    public SubTagsPanel(JLabel scrollUpLabel, JLabel scrollDownLabel) {
        super(scrollUpLabel, scrollDownLabel);
        init();
    }

    private void init() {
        font = new Font("Tahoma", Font.PLAIN, 11);
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        this.addMouseListener(mouseListener);
        this.addMouseMotionListener(mouseMotionListener);
    }

    private final MouseMotionListener mouseMotionListener = new MouseMotionListener() {
        @Override
        public void mouseDragged(MouseEvent e) {
        }

        /**
         * Checks which Tag location is at the mouse cursor position and set the
         * Mouse Icon appropriately
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if (!SubTagsPanel.this.isEnabled()) {
                return;
            }
            if (subTags == null) {
                return;
            }
            final int x = e.getX();
            final int y = e.getY();
            // Hit tests use the bounds that drawTag stored during the latest paint.
            for (TagPanel.Tag tag : subTags) {
                if (clickInBounds(tag, x, y)) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    return;
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    };

    private final MouseListener mouseListener = new MouseListener() {

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent arg0) {
        }

        @Override
        public void mouseEntered(MouseEvent arg0) {
        }

        @Override
        public void mouseExited(MouseEvent arg0) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            final int x = e.getX();
            final int y = e.getY();

            if (subTags == null) {
                return;
            }
            for (TagPanel.Tag subTag : subTags) {
                if (clickInBounds(subTag, x, y)) {
                    // The count is taken before any change, so the limits below compare against
                    // the selection as it stood when clicked.
                    int cntSelections = 0;
                    for (TagPanel.Tag subTagTmp : subTags) {
                        if (subTagTmp.isSelected) {
                            cntSelections++;
                        }
                    }
                    final boolean initialState = subTag.isSelected;
                    if (subTag.isSelected) {
                        // Example: with min 1 and one selected tag, 1 > 1 fails, so the last
                        // selection cannot be removed.
                        if (cntSelections > minSelection) {
                            subTag.isSelected = false;//only unselect while above the minimum number of selections
                        }
                    } else {
                        if (maxSelection > 0) {
                            // With min equal to max and no room left, the first other selected tag
                            // is cleared first, so with 1 and 1 a click moves the selection instead
                            // of being refused.
                            if (minSelection == maxSelection && cntSelections >= maxSelection) {//if both minimum and maximum are the same, unselect previous one when another is selected
                                for (TagPanel.Tag subTagTmp : subTags) {
                                    if (subTagTmp.isSelected && subTagTmp != subTag) {
                                        subTagTmp.isSelected = false;
                                        cntSelections--;
                                        break;
                                    }
                                }
                            }
                            // Example: with max 3, min 0 and three selected, the count stays 3 and
                            // the click changes nothing, so no listener is called.
                            if (cntSelections < maxSelection) {
                                subTag.isSelected = true;
                            }
                        } else {
                            subTag.isSelected = true;
                        }
                    }
                    repaint();
                    // Listeners hear only real changes, and a deselection counts as one.
                    if (initialState != subTag.isSelected) {
                        for (TagPanelListener listener : listeners) {
                            listener.notifyTagAddClicked();
                        }
                    }
                    return;
                }
            }
        }
    };

    /**
     * Returns true if mouse cursor clicks on the Tag
     */
    private boolean clickInBounds(TagPanel.Tag tag, int x, int y) {
        // Edges are inclusive, so a tag covers width+1 by height+1 pixels; with a row pitch of 22
        // and a height of 18, clicks in the gaps between rows hit nothing.
        if (x >= tag.x && x <= tag.x + tag.width) {
            if (y >= tag.y && y <= tag.y + tag.height) {
                return true;
            }
        }
        return false;
    }

    public void addTagPanelListener(TagPanelListener listener) {
        listeners.add(listener);
    }

    /**
     * Add Sub Tags to the panel
     *
     * @return the widest calculated tag width, at least 20
     */
    public int addSubTags(List<LibraryObjectTagBean> subTagNames, List<LibraryObjectTagBean> selectedSubTags, int minSelection, int maxSelection, Color color) {
        // A floor of 20 for the returned width, which is also the result when subTagNames is null.
        int maxWidth = 20;
        this.maxSelection = maxSelection;
        this.minSelection = minSelection;
        // A null list keeps the previous tags, while the limits above still change.
        if (subTagNames != null) {
            subTags = new ArrayList<TagPanel.Tag>();
            for (LibraryObjectTagBean subTagName : subTagNames) {
                final TagPanel.Tag subTag = tagPanel.new Tag();
                // Each tag gets its own copy of the bean, unless the matching selected bean
                // replaces it below.
                LibraryObjectTagBean subTagNameCopy = new LibraryObjectTagBean();
                subTagNameCopy.copyOf(subTagName);
                subTag.text = subTagNameCopy.getTagData();//set the text to the tag data, as this is what will be displayed
                subTag.sourceTag = subTagNameCopy;

                if (subTagName.getCompanyId() == 0
                        && subTagName.getTagType() == 10) {
                    subTag.color = Color.pink;//override the color
                } else {
                    subTag.color = color;
                }

                if (selectedSubTags != null) {
                    for (LibraryObjectTagBean selectedTag : selectedSubTags) {
                        // Matching is by tag data text; the first match wins, and its bean object
                        // replaces the copy as the tag's source.
                        if (subTag.text.equals(selectedTag.getTagData())) {
                            subTag.isSelected = true;
                            subTag.sourceTag = selectedTag;
                            break;
                        }
                    }
                }
                subTags.add(subTag);
                // The returned width comes from each tag's own calculation, not from the font
                // measuring done in paintComponent.
                maxWidth = Math.max(maxWidth, subTag.getTagCalcWidth());

            }
        }
        repaint();
        return maxWidth;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The width is taken from the parent, so painting needs the panel to sit inside a
        // container.
        final int width = getParent().getWidth();
        final int height = getHeight();

        Graphics2D graphics = (Graphics2D) g;
        if (highQuality) {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // The placeholder pair is drawn for display only; it never enters subTags, so it cannot be
        // clicked or selected.
        List<TagPanel.Tag> drawTags = subTags;
        if (drawTags == null) {
            drawTags = new ArrayList<TagPanel.Tag>();
            TagPanel.Tag tag = tagPanel.new Tag();
            tag.color = new Color(59, 184, 227);
            tag.text = "Sub Tag 1";
            tag.isSelected = true;
            drawTags.add(tag);
            tag = tagPanel.new Tag();
            tag.color = new Color(59, 184, 227);
            tag.text = "Sub Tag 2";
            drawTags.add(tag);
        }

        xpos = 0;
        ypos = 0;
        graphics.setFont(font);

        for (TagPanel.Tag tag : drawTags) {
            // The 29 pixels pad the text for the cut corner, the check mark and the margins; for
            // example, text 60 wide gives maxTagWidth 89 and a stored tag.width of 85.
            if (graphics.getFontMetrics().stringWidth(tag.text) + 29 > maxTagWidth) {
                maxTagWidth = graphics.getFontMetrics().stringWidth(tag.text) + 29;
            }
        }

        // Measuring finishes before drawing, so every tag in the column uses the final width.
        for (TagPanel.Tag tag : drawTags) {
            drawTag(tag, graphics, lineHeight, tagHeight, width, height);
        }
        // After each paint the layout is rechecked and the arrow icons are refreshed, so they
        // follow the current scroll bar state.
        this.revalidate();
        this.displayTagScrollIcons();
    }

    private void drawTag(TagPanel.Tag tag, Graphics2D graphics, int lineHeight, int tagHeight, int width, int height) {
        // These bounds are what clickInBounds and mouseMoved test against.
        tag.x = xpos + 2;
        tag.y = ypos + 2;
        tag.width = maxTagWidth - 4;
        tag.height = tagHeight;

        graphics.setColor(tag.color);
        if (tag.isSelected) {
            // Unselected tags are filled at half opacity, and the composite stays set for the text
            // and check mark drawn after.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        } else {
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        }

        GeneralPath tagShape = new GeneralPath();
        // The outline is a rectangle whose top-left corner is cut diagonally from (2,6) to (6,2),
        // relative to the cursor.
        tagShape.moveTo(6 + xpos, 2 + ypos);
        tagShape.lineTo(maxTagWidth - 2 + xpos, 2 + ypos);
        tagShape.lineTo(maxTagWidth - 2 + xpos, tagHeight + 2 + ypos);
        tagShape.lineTo(2 + xpos, tagHeight + 2 + ypos);
        tagShape.lineTo(2 + xpos, 6 + ypos);
        tagShape.lineTo(6 + xpos, 2 + ypos);
        tagShape.closePath();
        graphics.fill(tagShape);

        Color tagFont;
        if (tag.isSelected) {
            tagFont = Color.black;
        } else {
            tagFont = Color.darkGray;
        }
        graphics.setColor(tagFont);

        if (tag.isSelected) {
            GeneralPath checkMarkShape = new GeneralPath();
            // Two strokes near the right edge form a check mark, with its low point 9 px left of
            // the edge and 13 px down.
            checkMarkShape.moveTo(tag.x + tag.width - 9, tag.y + 13);
            checkMarkShape.lineTo(tag.x + tag.width - 13, tag.y + 10);
            checkMarkShape.moveTo(tag.x + tag.width - 9, tag.y + 13);
            checkMarkShape.lineTo(tag.x + tag.width - 5, tag.y + 4);
            graphics.draw(checkMarkShape);
        }

        // The text baseline is 14 px below the row top and 8 px in from the left, clear of the cut
        // corner.
        graphics.drawString(tag.text, xpos + 8, ypos + 14);

        // Example: the third tag is drawn at ypos 44, with bounds y from 46 to 64.
        ypos = ypos + lineHeight;
        xpos = 0;
    }

    public void displayTagScrollIcons() {
        if (scrollUpLabel != null) {
            // When the panel sits in a viewport its grandparent is the scroll pane, and the arrows
            // show only while that pane's vertical bar is visible.
            if (getParent().getParent() instanceof JScrollPane
                    && ((JScrollPane) getParent().getParent()).getVerticalScrollBar().isVisible()) {
                this.scrollUpLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
                this.scrollDownLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
            } else {
                this.scrollUpLabel.setIcon(null);
                this.scrollDownLabel.setIcon(null);
            }
        }
    }

    public List<TagPanel.Tag> getSelectedSubTags() {
        //return the selected tags
        if (subTags != null) {
            // Returns a fresh list, empty when nothing is selected; the result is null only before
            // any tags were added.
            List<TagPanel.Tag> selections = new ArrayList<TagPanel.Tag>();
            for (TagPanel.Tag subTag : subTags) {
                if (subTag.isSelected) {
                    selections.add(subTag);
                }
            }
            return selections;
        }
        return null;
    }

    public List<TagPanel.Tag> getSubTags() {
        // Returns the live list; changes to its tags show on the next paint.
        return subTags;
    }

 

}
