/*
 * Lists clients by client ID in a combo box and keeps it in step with a linked
 * ClientSearchNameComboBox. setClients filters and sorts the given clients and wraps each one in a
 * ComboItemWrapper keyed by its CRM UID, which the renderer and editFinished later use to look the
 * client up again. When an edit finishes, the selection moves in the linked combo and the
 * registered listener is told which client was chosen. editFinished does nothing until setClients
 * has run, and setLinkedSearchNameComboBox must be called before any edit finishes, because
 * linkedCombo is used without a null check.
 */
package com.ralbera.m2crm.util;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ClientIDComboBox extends M2ComboBox
{

   private ClientComboListener listener;

   public ClientIDComboBox()
   {
      // Enter pressed on the combo itself runs the linked search name combo's editFinished, not
      // this combo's, so linkedCombo must already be set when this key listener fires.
      this.addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent evt)
         {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
               linkedCombo.editFinished();
            }
         }
      });

      // Leaving the edit field commits the current selection. Before setClients has run,
      // editFinished returns at once because initialised is still false.
      this.getEditField().addFocusListener(new FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            editFinished();
         }
      });

      this.getEditField().addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent evt)
         {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
               editFinished();
            }
         }
      });

      // Specialised cell renderer to extract the text value from the wrapped item.
      DefaultListCellRenderer clientIdRenderer = new DefaultListCellRenderer()
      {
         // The default renderer first sets the label from the value's toString. The text is then
         // replaced by the client ID found through the wrapper's uid, treated as a CRM UID; if
         // that lookup returns null, the default text stays. Any non-null item is cast to
         // ComboItemWrapper.
         @Override
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value != null)
            {
               long uid = ((ComboItemWrapper) value).getUid();
               ClientProxy client = ClientProxyImpl.getByCRMUID(uid + "");
               if (client != null)
               {
                  setText(client.getClientID());
               }
            }
            return this;
         }
      };

      this.setRenderer(clientIdRenderer);
   }

   /**
    * The given list is changed in place: rejected entries are removed and the rest are sorted, so
    * the caller sees the filtered, sorted list afterwards.
    */
   public void setClients(List<ClientProxy> clients, ClientComboListener listener)
   {
      this.listener = listener;

      try
      {

         // Walking from the end means removing index i never shifts an entry that has not been
         // checked yet; with three entries, removing index 2 leaves indexes 0 and 1 where they
         // were.
         for (int i = clients.size() - 1; i >= 0; i--)
         {
            ClientProxy client = clients.get(i);

            // Check is (or could be) a client record, remove if not.
            if (client.getUIDAsLong() == 0L || client.isFamilyGroup() ||
                client.getClientID() == null ||
                client.getStatus() != 1)
            {
               clients.remove(i);
            }
         }
         
         // Sort the clients by ClientID.
         Collections.sort(clients, new Comparator<ClientProxy>()
         {
            @Override
            public int compare(ClientProxy o1, ClientProxy o2)
            {
               // getClientID cannot be null here because the filter above removed those entries;
               // the order is plain case-sensitive String order.
               return o1.getClientID().compareTo(o2.getClientID());
            }
         });

         // Add all the clients to the combo.
         this.removeAllItems();
         // The index is rebuilt together with the items, so setSelectedWrappedItem can only find
         // wrappers that are currently in the combo.
         clientIdWrapperIndex.clear();

         for (ClientProxy proxy : clients)
         {
            // Long.parseLong throws NumberFormatException for a non-numeric CRM UID; the combo is
            // then left partly filled and the exception propagates after the finally block.
            ComboItemWrapper wrapper = new ComboItemWrapper(Long.parseLong(proxy.getCRMUID()), proxy.getClientID());
            clientIdWrapperIndex.put(wrapper.getUid(), wrapper);
            this.addItem(wrapper);
         }

         // Index -1 starts the combo with nothing selected.
         this.setSelectedIndex(-1);
      }
      finally
      {
         // initialised becomes true even when filling throws, so later edits still reach
         // editFinished.
         initialised = true;
      }
   }

   private boolean initialised = false;
   private final Map<Long, ComboItemWrapper> clientIdWrapperIndex = new HashMap<>();
   private ClientSearchNameComboBox linkedCombo;

   public void setLinkedSearchNameComboBox(ClientSearchNameComboBox linkedCombo)
   {
      this.linkedCombo = linkedCombo;
   }

   protected void editFinished()
   {
      if (initialised == false) return;

      Object item = this.getSelectedItem();

      if (item != null && item instanceof ComboItemWrapper)
      {
         long uid = ((ComboItemWrapper) item).getUid();

         // For the selected Client ID in the combo, get the associated client
         // and move the selection in the linked search name combo and then
         // notify the registered listener of the associated client selection.
         ClientProxy client = ClientProxyImpl.getByCRMUID(uid + "");

         if (client != null)
         {
            // Both linkedCombo and listener are dereferenced here without a null check.
            linkedCombo.setSelectedWrappedItem(uid);
            listener.clientProxySelected(client);
         }
      }
   }

   public void setSelectedWrappedItem(long itemUid)
   {
      // A uid missing from the index yields null, which is passed to setSelectedItem.
      this.setSelectedItem(clientIdWrapperIndex.get(itemUid));
   }
}
