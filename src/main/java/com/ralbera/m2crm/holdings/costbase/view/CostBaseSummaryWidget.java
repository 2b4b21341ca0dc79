/*
 * Draws one movement as a fixed 80 by 48 tile, with the movement type in the centre, the quantity
 * above it and the running quantity below it. The presenter controls how the tile looks through
 * setProperties, which records the error and selected flags and recolours the tile. Clicks on the
 * type label either ask the presenter to toggle the selection or, on a double click, load the
 * movement through the presenter and open it in a dialog.
 */
package com.ralbera.m2crm.holdings.costbase.view;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.holdings.costbase.CostBasePresenter;
import com.ralbera.m2crm.view_movement.MovementDialogFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CostBaseSummaryWidget extends javax.swing.JPanel {

    private final CostBasePresenter presenter;

    
    /**
     * Fills the labels once from the given type and quantities; a null type throws on the first
     * equals check. For example, "CapRet" shows neither quantity, "Dividend" with qty 3 shows
     * formatQuantity(3) in brackets and no running quantity, and any other type with qty 10 and
     * runningQty 110 shows "+" followed by formatQuantity(10) above and formatQuantity(110) below.
     */
    public CostBaseSummaryWidget(String type, long movementUid, CostBasePresenter presenter, double qty, double runningQty) {

        initComponents();
        this.laType.setText(type);

        
        // Zero and positive quantities get a "+" prefix. For a negative quantity the prefix is
        // empty, so qty -4 shows just formatQuantity(-4).
        String sign = "+";
        if (qty < 0) {
            sign = "";
        }
        
        if (type.equals("CapRet")) {
            this.laQty.setText("");
            this.laRunQty.setText("");
        } else if (type.equals("Dividend") || type.equals("Interest")) {
            this.laQty.setText("[" +  M2Formatter.formatQuantity(qty) + "]");
            this.laRunQty.setText("");
        } else {
            this.laQty.setText(sign +  M2Formatter.formatQuantity(qty));
            this.laRunQty.setText( M2Formatter.formatQuantity(runningQty));
        }
        
        // The same dimension is set as the size, minimum, preferred and maximum size, so layout
        // managers that respect these values neither stretch nor shrink the tile.
        Dimension size = new java.awt.Dimension(80, 48);
        setSize(size);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);

        this.movementUid = movementUid;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.presenter = presenter;
    }
    
    
    private static final Logger logger = Logger.getLogger(CostBaseSummaryWidget.class);

    
    /**
     * Identifies this tile to the presenter, both for selection and for loading the movement.
     */
    private final long movementUid;
    private boolean error;
    private boolean selected;
    private javax.swing.JDialog movementDialog;

    /**
     * Selection takes precedence over error: a selected tile is blue with white text even when
     * error is true, an error-only tile is red with white text, and any other tile is white with
     * black type and grey quantities. A null message keeps the previous message. These flags are
     * what isError and isSelected return and what the next single click inverts.
     */
    public void setProperties(boolean error, boolean selected, String message) {
        this.error = error;
        this.selected = selected;
        if (message != null) {
            this.message = message;
        }
        // Made opaque so that the background colour set below is painted.
        setOpaque(true);
        if (selected) {
            setBackground(new Color(51, 153, 219));
            laType.setForeground(Color.white);
            laQty.setForeground(Color.white);
            laRunQty.setForeground(Color.white);
        }else if (error) {
            setBackground(new Color(246, 101, 90));
            laType.setForeground(Color.white);
            laQty.setForeground(Color.white);
            laRunQty.setForeground(Color.white);
        } else {
            setBackground(Color.white);
            laType.setForeground(Color.black);
            Color c = new Color(102, 102, 102);
            laQty.setForeground(c);
            laRunQty.setForeground(c);
        }
        
        repaint();

    }
    private String message;

    private void initComponents() {//GEN-BEGIN:initComponents
        laType = new javax.swing.JLabel();
        laQty = new javax.swing.JLabel();
        laRunQty = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        setLayout(new java.awt.BorderLayout());

        laType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laType.setText("TYPE");
        laType.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTypeMouseClicked(evt);
            }
        });
        add(laType, java.awt.BorderLayout.CENTER);

        laQty.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
        laQty.setForeground(new java.awt.Color(102, 102, 102));
        laQty.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laQty.setText("QTY");
        add(laQty, java.awt.BorderLayout.PAGE_START);

        laRunQty.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9));
        laRunQty.setForeground(new java.awt.Color(102, 102, 102));
        laRunQty.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laRunQty.setText("RUNNING QTY");
        laRunQty.setToolTipText("");
        add(laRunQty, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A double click opens the movement, but Swing first delivers that click with a count of one,
     * so the presenter has already been asked to toggle the selection. The toggle asks for the
     * opposite of the current selected flag, which itself changes only when setProperties is
     * called.
     */
    private void laTypeMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laTypeMouseClicked
        if (SwingUtilities.isRightMouseButton(evt)) {
            SwingUtilities.convertMouseEvent(evt.getComponent(), evt, getParent());
        } else if (evt.getClickCount() == 2) {
                popupMovement();
        } else {
            presenter.notifyMovementSummarySelected(movementUid, !selected);
        }
    }//GEN-LAST:event_laTypeMouseClicked

    

    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laQty;
    private javax.swing.JLabel laRunQty;
    private javax.swing.JLabel laType;
    // End of variables declaration//GEN-END:variables

    public long getMovementUid() {
        return movementUid;
    }

    public boolean isError() {
        return error;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Asks the presenter to load the movement inside a named task and builds a dialog only when
     * the result is not null. The dialog is shown only if movementDialog has been assigned by the
     * time startTask returns.
     */
    private void popupMovement() {
        movementDialog = null;
        CRMControl.getM2UserInterface().startTask(new Runnable() {
            @Override
            public void run() {
                com.ralbera.m2crm.data.Movement movement = presenter.loadMovementForSummary(movementUid);
                if (movement != null) {
                    movementDialog = MovementDialogFactory.getDialog(CRMControl.getCRMFrame(), movement, presenter.getClient());
                }
            }
        }, "Load Movement Cost Base Analysis");
        
        if (movementDialog != null) {
            movementDialog.setVisible(true);
        }
    }

}
