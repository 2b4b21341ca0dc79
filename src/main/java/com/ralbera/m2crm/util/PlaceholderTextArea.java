/*
 * Multi-line text area that paints a grey hint string over itself while it is empty and not
 * focused, with a copy/cut/paste/select-all context menu attached at construction by
 * TextfieldActionMenu. setPlaceholderText sets the hint, turns on word wrapping and registers the
 * area as its own focus listener. The focus callbacks repaint, so the hint appears and disappears
 * as focus moves.
 */
package com.ralbera.m2crm.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.FocusManager;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * TextArea with a placeholder description to tell the user what kind of
 * information should be entered in it.
 */
public class PlaceholderTextArea extends JTextArea implements FocusListener {
        private JPopupMenu rightClickPopupMenu;

        public PlaceholderTextArea() {
                new TextfieldActionMenu(this);
        }

        private void init() {
                rightClickPopupMenu = new JPopupMenu();
                JMenuItem miCopy = new JMenuItem("Copy");
                miCopy.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                                PlaceholderTextArea.this.copy();
                        }});
                JMenuItem miPaste = new JMenuItem("Paste");
                miPaste.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                                PlaceholderTextArea.this.paste();
                        }});

                rightClickPopupMenu.add(miCopy);
                rightClickPopupMenu.add(miPaste);

                this.addMouseListener(new MouseListener()
                {
                        public void mouseClicked(MouseEvent e) {

                        }

                        public void mousePressed(MouseEvent e) {
                                if (e.isPopupTrigger()) {
                                        displayRightClickPopup(e);
                                }
                        }

                        // Release is delegated to press because some platforms report the popup
                        // trigger on release rather than on press.
                        public void mouseReleased(MouseEvent e) {
                                mousePressed(e);
                        }

                        public void mouseEntered(MouseEvent e) {

                        }

                        public void mouseExited(MouseEvent e) {

                        }
                });
        }

        /**
         * Until this is called no focus listener is registered, so the default hint is still
         * painted but focus changes do not force a repaint.
         */
        public void setPlaceholderText(String s) {
                placeholderText = s;
                addFocusListener(this);

                // wrap the text all nice.
                super.setWrapStyleWord(true);
                super.setLineWrap(true);
        }

        private String placeholderText = "[Enter text here]";
        private static final Font tahomaFont = new Font("Tahoma", Font.PLAIN, 11);

        @Override
        protected void paintComponent(Graphics g)
        {
                super.paintComponent(g);

                // The hint is painted after the normal rendering so it sits on top; typing any
                // character or gaining focus hides it.
                if (getText().isEmpty())
                {
                        if (FocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != this)
                        {
                                // The hint is drawn on a copy of the Graphics so the colour and
                                // font changes do not leak into later painting, and the copy is
                                // disposed afterwards.
                                Graphics2D g2 = (Graphics2D) g.create();
                                g2.setBackground(Color.white);
                                g2.setColor(Color.gray);
                                g2.setFont(tahomaFont);
                                // The baseline is fixed 12 pixels down and 5 in, which suits the
                                // 11-point font; a larger font set on the area does not move or
                                // resize the hint.
                                g2.drawString(placeholderText, 5, 12);
                                g2.dispose();
                        }
                }
        }

        public void focusGained(FocusEvent e)
        {
                repaint();
        }

        public void focusLost(FocusEvent e)
        {
                repaint();
        }

        private void displayRightClickPopup(MouseEvent event)
        {
                rightClickPopupMenu.show(event.getComponent(), event.getX(), event.getY());
        }

}
