package com.ralbera.m2crm.util;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Combo of client search names kept in step with a ClientIDComboBox, optionally headed by a
 * plain-string "All Clients" item.
 */
public class ClientSearchNameComboBox extends M2ComboBox
{

   private boolean displayClientID = false; // In the displayed text, include the CLIENTID?
   /**
    * With this on, item keys are getUIDAsLong values; editFinished looks clients up by that key and
    * passes the client's CRM UID to the linked combo.
    */
   private boolean useM2ExtRef = false; // When calling setClients() should the wrapper be created using M2ExtRef or CRMUID?
   private String allClientsItemName = null; // Add this as an item above the clients, if it is set (non-null).

   private ClientComboListener listener;
   /**
    * This flag is already true once the constructor ends, so editFinished runs even before
    * setClients is called.
    */
   private boolean initialised = false;
   private final Map<Long, ComboItemWrapper> searchNameWrapperIndex = new HashMap<>();
   private final Map<Long, ClientProxy> clientIndex = new HashMap<>();
   private ClientIDComboBox linkedCombo;

   public ClientSearchNameComboBox()
   {
      try
      {

         // When an item is selected by the keyboard.
         this.addKeyListener(new KeyAdapter()
         {
            public void keyPressed(KeyEvent evt)
            {
               if (evt.getKeyCode() == KeyEvent.VK_ENTER)
               {
                  // listener is dereferenced without a null check, so it must be set before the
                  // user can select a wrapped item.
                  editFinished();
               }
            }
         });

         // When an item is selected by mouse.
         this.addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseClicked(MouseEvent e)
            {
               editFinished();
            }
         });

         this.getEditField().addFocusListener(new FocusAdapter()
         {
            public void focusLost(FocusEvent e)
            {
               editFinished();
            }
         });

         this.getEditField().addKeyListener(new KeyAdapter()
         {
            @Override
            public void keyPressed(KeyEvent evt)
            {
               if (evt.getKeyCode() == KeyEvent.VK_ENTER)
               {
                  editFinished();
               }
            }
         });

         DefaultListCellRenderer searchNameRenderer = new DefaultListCellRenderer()
         {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
               super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

               // Non-wrapper values can only be the "All Clients" string, which is shown as it
               // stands.
               if (value != null && value instanceof ComboItemWrapper)
               {
                  setText(((ComboItemWrapper) value).getValue());
               }
               else if (value != null)
               {
                  // Must be the "All Clients" item.
                  setText("" + value);
               }

               return this;
            }
         };

         this.setRenderer(searchNameRenderer);
      }
      finally
      {
         initialised = true;
      }
   }

   // Fills the combo with the given clients and registers the selection listener.
   public void setClients(List<ClientProxy> clients, ClientComboListener listener)
   {
      try
      {
         this.listener = listener;

         // Sort the clients by Name.
         Collections.sort(clients, new Comparator<ClientProxy>()
         {
            @Override
            public int compare(ClientProxy o1, ClientProxy o2)
            {
               // getSearchNameLowerCase must never be null for any client, or the sort throws.
               return o1.getSearchNameLowerCase().compareTo(o2.getSearchNameLowerCase());
            }
         });

         // Add all the clients to the combo.
         this.removeAllItems();

         // Added before the clients so it stays at index 0, above the sorted list, and is selected
         // by default.
         if (allClientsItemName != null)
         {
            this.addItem(allClientsItemName);
         }

         searchNameWrapperIndex.clear();
         clientIndex.clear();

         for (ClientProxy proxy : clients)
         {
            String displayValue;

            if (displayClientID)
            {
               displayValue = proxy.getSearchName() + " (" + proxy.getClientID() + ")";
            }
            else
            {
               displayValue = proxy.getSearchName();
            }
            long uid;
            if (useM2ExtRef)
            {
               uid = proxy.getUIDAsLong();
            }
            else
            {
               // getCRMUID must parse as a long; a bad value throws out of the loop with the combo
               // only partly filled.
               uid = Long.parseLong(proxy.getCRMUID());
            }

            ComboItemWrapper wrapper = new ComboItemWrapper(uid, displayValue);
            // A later client with the same key replaces the earlier one in the index, though both
            // stay in the list.
            searchNameWrapperIndex.put(wrapper.getUid(), wrapper);
            clientIndex.put(wrapper.getUid(), proxy);
            this.addItem(wrapper);
         }

         // With the "All Clients" item shown, it stays selected; otherwise the combo starts empty.
         if (allClientsItemName == null)
         {
            this.setSelectedIndex(-1);
         }
      }
      finally
      {
         initialised = true;
      }
   }

   public void setLinkedClientIDComboBox(ClientIDComboBox linkedCombo)
   {
      this.linkedCombo = linkedCombo;
   }

   protected void editFinished()
   {
      if (initialised == false) return;

      // This will be the name of the client, however we need the UID so we parse out the
      // client UID from the wrapped value. If the selected item is not a wrapper then the
      // user selected the "All Clients" item - we don't know the UID. We can only
      // load the client if there is a match on UID.
      if (getSelectedItem() instanceof ComboItemWrapper)
      {
         long uid = ((ComboItemWrapper) this.getSelectedItem()).getUid();

         // For the selected search name in the combo, get the associated client
         // and move the selection in the linked client ID combo and then notify
         // the registered listener of the associated client selection.
         ClientProxy client = useM2ExtRef ? clientIndex.get(uid) : ClientProxyImpl.getByCRMUID(uid + "");

         if (client != null)
         {
            // Because the selected client is stored in this combo using a wrapper,
            // we also need to move the associated wrapper in the client ID combo
            // to keep them in sync. If the selected client is not shown in the list
            // then the following line will select nothing. The client ID combo is keyed by CRM
            // UID, and a combo using M2ExtRef keys may have no linked combo.
            if (linkedCombo != null)
            {
               linkedCombo.setSelectedWrappedItem(useM2ExtRef ? Long.parseLong(client.getCRMUID()) : uid);
            }

            // Depending on the context for the combo, the listener may perform a
            // variety of actions, such as displaying the selected client's details.
            listener.clientProxySelected(client);
         }
      }
   }

   public void setSelectedWrappedItem(long itemUid)
   {
      // Missing keys map to null, which clears the selection.
      super.setSelectedItem(searchNameWrapperIndex.get(itemUid));
   }

   public void setDisplayClientID(boolean displayClientID)
   {
      this.displayClientID = displayClientID;
   }

   public void setUseM2ExtRef(boolean useExtRef)
   {
      this.useM2ExtRef = useExtRef;
   }

   /**
    * Returns the key of the selected wrapper, or -1 when "All Clients" or nothing is selected.
    */
   public long getSelectedClientIdentifier()
   {
      if (this.getSelectedItem() instanceof ComboItemWrapper)
      {
         return ((ComboItemWrapper) this.getSelectedItem()).getUid();
      }
      else
      {
         return -1L; // The 'All Clients' item was selected.
      }
   }

   public String getAllClientsItemName()
   {
      return allClientsItemName;
   }

   public void setAllClientsItemName(String allClientsItemName)
   {
      this.allClientsItemName = allClientsItemName;
   }

}
