/*
 * Presents ContactMethodBean rows as three columns: method name, detail text, and a blank column
 * that the renderer can show as an icon. Names are looked up from the definition list set through
 * setDefinition, which must be set before any cell is read. reorder applies the move locally, then
 * sends the new order of uids to the web service and reports a failure through the main frame.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.List;

public class ContactMethodTableModel extends GenericTableModel<ContactMethodBean> {

    /**
     * Definitions used to turn each row's contact type into a display name.
     */
    List<ContactMethodDefBean> definition;
            
    @Override
    public int getColumnCount() {
        return 3;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        ContactMethodBean contact =  getInstance(rowIndex);
        String methodName = null;
        // Scans every definition and the last match wins; a contact type with no match yields a
        // null name.
        for (int i = 0; i < definition.size(); i++) {
            
            if (definition.get(i).getMethodType().equals(contact.getContactType())){
                
                methodName = definition.get(i).getMethodName();
            }
        }
        
        switch (columnIndex) {
            case 0:
                return methodName;
            case 1:
                return contact.getDetail();
            case 2: 
                return "";
            default:
                return "";
        }
    }
    
    @Override
    public void reorder(int fromIndex, int toIndex) {
        super.reorder(fromIndex, toIndex);

        // Sized from the row count after super.reorder, so the uids are saved in their new order.
        Long[] contactMethodUids = new Long[getRowCount()];
        
        // Save the current order on the server.
        int i=0;
        for (ContactMethodBean method : getInstances()) {
            contactMethodUids[i] = method.getUid();
            i++;
        }

        try {
            WebServiceClientFactory.getAdvisorClient().
                    saveContactMethodSortOrders(contactMethodUids);
        } catch (Exception e) {
            // A failed save only shows a message; the new local order is kept.
            CRMControl.getCRMFrame().handleMessageLater(
                    "An error occurred while trying to save contact method sort order");
        }
    }

    public void setDefinition(List<ContactMethodDefBean> definition) {
        this.definition = definition;
    }
    
    
}
