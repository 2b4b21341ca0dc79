/*
 * Pairs a PlaceholderTextField with a clickable copy icon inside one panel; clicking the icon puts
 * the field's trimmed text on the system clipboard. The text, placeholder and font setters forward
 * to the inner field, and getTextField exposes the field itself.
 */
package com.ralbera.m2crm.util;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class CopyTextField extends JPanel
{
   private PlaceholderTextField edTextField;
   private JLabel laCopy;

   public CopyTextField()
   {
      initComponents();
   }

   private void initComponents()
   {
      edTextField = new PlaceholderTextField();

      laCopy = new JLabel();
      // The icon is loaded from the classpath, so the image must be packaged at this path.
      laCopy.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Copy4c-20px.png"))); // NOI18N
      laCopy.setToolTipText("Click this icon to copy the contents of the text field to the system clipboard.");
      laCopy.setCursor(new Cursor(Cursor.HAND_CURSOR));
      laCopy.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent evt)
         {
            laCopyMouseClicked(evt);
         }
      });

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The field's minimum width is its default size, its preferred width is 132 and its maximum
      // is Short.MAX_VALUE, so it takes all extra width while the icon keeps its own width after a
      // related gap.
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addComponent(edTextField, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(laCopy))
      );
      // The field and the icon share a baseline, and the field is held at its preferred height.
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(edTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(laCopy))
      );
   }

   private void laCopyMouseClicked(MouseEvent evt)
   {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
      // Leading and trailing whitespace is dropped before copying; passing null as the owner means
      // no lostOwnership callback is made.
      StringSelection strSel = new StringSelection(edTextField.getText().trim());
      clipboard.setContents(strSel, null);
   }

   public void setPlaceholderText(String text)
   {
      edTextField.setPlaceholderText(text);
   }

   public JTextField getTextField()
   {
      // The live field is returned, so callers can change it directly.
      return edTextField;
   }

   public void setText(String text)
   {
      edTextField.setText(text);
   }

   public String getText()
   {
      return edTextField.getText();
   }

   public void setFont(Font font)
   {
      super.setFont(font);

      // The panel constructor may call this before the text field exists.
      if (edTextField != null)
      {
         edTextField.setFont(font);
      }
   }
}
