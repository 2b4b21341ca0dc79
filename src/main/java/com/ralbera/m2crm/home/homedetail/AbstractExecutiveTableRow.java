/*
 * A fixed-layout panel that shows one row for an executive or user. It holds an expand marker
 * inside a rounded panel, the object's name, a description label and a Cleanup button that starts
 * hidden. Clicking the row toggles an expanded flag and tells an ExecutiveRowClickObserver to
 * expand or contract. Hovering fades the marker panel in and out through TableRowFader. Subclasses
 * supply resizeRow, owners place the row with setYpos followed by recalcBounds, and setCount
 * replaces the trailing count in the description.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.DataObjectImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractExecutiveTableRow extends JPanel {

    /**
     * The data object this row stands for. It is passed back to the observer on every expand or
     * contract and is read by getExecutiveUid.
     */
    private final DataObjectImpl exec;

    /**
     * Only one fade-in and one fade-out fader are tracked, so repeated hover events do not start
     * overlapping animations.
     */
    private TableRowFader fadeInEvent;
    private TableRowFader fadeOutEvent;

    private final int index;

    private final ExecutiveRowClickObserver observer;

    private int ypos;
    private JLabel laExpand;
    private JLabel laDesc;
    private RoundedCornerPanel paExpand;
    /**
     * The x position of the description label. initComponents derives the name label's width and
     * the Cleanup button's position from it.
     */
    private int descPos;
    private FancyButton pbCleanUp;

    public AbstractExecutiveTableRow(DataObjectImpl exec, String name, int ypos, ExecutiveRowClickObserver observer, int index, int descXPos) {
        this.descPos = descXPos;
        this.ypos = ypos;
        this.observer = observer;
        this.index = index;
        this.exec = exec;
        initComponents(exec, name);
    }

    private void initComponents(Object executive, String name) {
        setLayout(null);
        setOpaque(true);
        setBackground(Color.white);
        laExpand = new JLabel("+");

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rowClicked();
            }

            public void mouseEntered(MouseEvent e) {

                // A new fade-in starts only when none is running. Any fade-out is stopped and
                // dropped first so the two do not both act on paExpand.
                if (fadeInEvent == null || !fadeInEvent.isRunning()) {
                    if (fadeOutEvent != null) {
                        fadeOutEvent.stop();
                        fadeOutEvent = null;
                    }
                    // paExpand is read when the event fires, so it is already set even though this
                    // listener is added before the panel is created.
                    fadeInEvent = new TableRowFader(true, paExpand);
                    fadeInEvent.start();
                }
            }

            public void mouseExited(MouseEvent e) {
                // When a fade-in exists, the new fade-out is handed to it through replaceFader
                // instead of being started directly.
                if (fadeOutEvent == null || !fadeOutEvent.isRunning()) {
                    fadeOutEvent = new TableRowFader(false, paExpand);
                    if (fadeInEvent != null) {
                        fadeInEvent.replaceFader(fadeOutEvent);
                    } else {
                        fadeOutEvent.start();
                    }
                }
            }
        });

        paExpand = new RoundedCornerPanel();
        paExpand.setLayout(null);
        paExpand.setBackground(Color.white);
        paExpand.arcs = new Dimension(5,5);
        paExpand.setOpaque(false);
        laExpand.setOpaque(false);
        laExpand.setBackground(Color.white);
        JLabel laName = new JLabel(executive.toString());
        laName.setOpaque(true);
        laName.setBackground(Color.white);
        laDesc = new JLabel(name);
        laDesc.setOpaque(true);
        laDesc.setBackground(Color.white);

        paExpand.add(laExpand);

        pbCleanUp = new FancyButton();
        pbCleanUp.setText("Cleanup");
        pbCleanUp.setFancySize(50);
        pbCleanUp.setColor(8);
        // The button starts hidden; callers reveal it with showCleanUpButton.
        showCleanUpButton( false );
                
        add(paExpand);
        add(laName);
        add(laDesc);
        add(pbCleanUp);
        paExpand.setBounds(0, 0, 15, 18);
        laExpand.setBounds(4, 0, 10, 16);
        // Widths follow descPos. With descPos 200, the name spans x 35 to 200 (width 165), the
        // description spans 200 to 400, and the button starts at 420.
        laName.setBounds(35, 0, 165+(descPos-200), 16);
        laDesc.setBounds(descPos, 0, 200, 16);
        pbCleanUp.setBounds(descPos+200+20, 0, pbCleanUp.getWidth(), pbCleanUp.getHeight());
        this.invalidate();
    }

    void recalcBounds() {
        // Rows are placed absolutely at x 0 and the stored ypos, 600 wide and 25 high. A new value
        // from setYpos only takes effect after this call.
        this.setBounds(0, ypos, 600, 25);
        invalidate();
    }

    private boolean expanded = false;

    public void rowClicked() {
        // The observer is notified before the flag flips. The marker shows "-" while expanded and
        // "+" while contracted.
        if (expanded) {
            this.observer.notifyExecutiveContracted(this, exec);
            laExpand.setText("+");
        } else {
            this.observer.notifyExecutiveExpanded(this, exec);
            laExpand.setText("-");
        }
        expanded = !expanded;
    }

    /**
     * Reloads an expanded row by contracting and then re-expanding it through the observer. The
     * flag and marker stay as they are, and a contracted row is left alone.
     */
    public void forceReload() {
        if (expanded) {
            this.observer.notifyExecutiveContracted(this, exec);
            this.observer.notifyExecutiveExpanded(this, exec);
        }
    }

    /**
     * Sets only the flag; the marker text is not changed and the observer is not notified.
     */
    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
    }

    public int getYpos() {
        return ypos;
    }

    public void setYpos(int ypos) {
        this.ypos = ypos;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getIndex() {
        return index;
    }

    abstract public void resizeRow(int w);

    public long getExecutiveUid() {
        // Any object that is not an ExecutiveImpl is cast to User, so exec must be one of those
        // two types or a ClassCastException follows.
        if (exec instanceof ExecutiveImpl) {
            return ((ExecutiveImpl) exec).getUIDAsLong();
        } else {
            return ((User) exec).getUIDAsLong();
        }
    }

    public void showCleanUpButton( boolean show )
    {
        this.pbCleanUp.setVisible( show );
    }

    public void setCleanUpActionListener( ActionListener listener )
    {
        // All earlier listeners are removed first, so the button only ever runs the listener given
        // last.
        ActionListener[] listeners = pbCleanUp.getActionListeners();
        if ( listeners != null )
        {
            for ( ActionListener l : listeners )
                pbCleanUp.removeActionListener(l);
        }
        pbCleanUp.addActionListener(listener);
    }

    public DataObjectImpl getExec() {
        return exec;
    }

    public void setCount( int count )
    {
        // Replaces the text after the last space with the count, so "Alerts      3" with count 5
        // becomes "Alerts      5". If the text has no space, lastIndexOf returns -1 and the whole
        // text becomes the count.
        this.laDesc.setText(laDesc.getText().substring(0, laDesc.getText().lastIndexOf( " " ) + 1) + count);
        // A count of zero hides the Cleanup button and resets the marker to "+", without changing
        // the expanded flag.
        if ( count == 0 )
        {
            this.pbCleanUp.setVisible( false );
            this.laExpand.setText("+");
        }
    }

}
