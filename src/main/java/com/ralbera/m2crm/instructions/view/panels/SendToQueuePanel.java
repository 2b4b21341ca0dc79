package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.instructions.ToDoQueueBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.view.SendToQueueView;
import com.ralbera.m2crm.instructions.view.impl.SendToQueueViewImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.admin.CompanyBean;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

public class SendToQueuePanel extends javax.swing.JPanel {
	private static final Logger logger = Logger.getLogger(SendToQueuePanel.class);
	
	/**
	 * Stays null under the no-argument constructor. It must be set before init, because
	 * fillToDoCombobox goes through it to reach the instructions controller.
	 */
	private SendToQueueView parentView = null;
	public SendToQueueView getParentView() {
		return parentView;
	}

	public SendToQueuePanel() {
        initComponents();
    }

    /**
     * The view is kept through the SendToQueueView interface, although the constructor takes the
     * implementation class.
     */
    public SendToQueuePanel(SendToQueueViewImpl parentView) {
		this.parentView = parentView;
        initComponents();
	}

	public void init() {
    	// Both fonts are derived once from the label font and held in final locals, so the
    	// anonymous renderer can capture them and reuse them for every cell.
    	final Font normalFont = laSendTo.getFont();
    	final Font boldFont = normalFont.deriveFont(Font.BOLD);
    	// Parent queues are shown in bold, child queues indented
    	cbToDoQueue.setRenderer(new DefaultListCellRenderer(){
    		@Override
    		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    			// The super call applies the selection colours and a default text. The code below
    			// then overrides only the text and the font.
    			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    			if (value instanceof ToDoQueueBean){
    				// Child queues are indented with four spaces, so a child whose toString is
    				// "Sales" is drawn as "    Sales" in the normal font.
    				if (((ToDoQueueBean) value).isParent()){
        				setText(value + "");
        				setFont(boldFont);
    				}
    				else{
        				setText("    " + value);
        				setFont(normalFont);
    				}
    			} 
    			else {
    				setText(value + "");
    				setFont(normalFont);
    			}
    			// One label instance is reused for every cell, so each branch above must set both
    			// the text and the font.
    			return this;
    		}
    	});
    	// The combo is filled only after the renderer is installed, so the items are drawn with it
    	// from the start.
    	fillToDoCombobox();
    }
    
    public JLabel getLaSendTo(){ return laSendTo;}
	
	private void fillToDoCombobox(){
    	// Removes the model's initial single string before the prompt is added, so the prompt is
    	// always at index 0. setComboTitle depends on that position.
    	cbToDoQueue.removeAllItems();
    	cbToDoQueue.addItem("Select Destination User or To Do Queue");
		// Queues are requested for the instruction definition id of the same controller, so
		// changing definitions requires calling init again to refill.
		List<ToDoQueueBean> queues = getParentView().getPresenter().getInstructionsController().getToDoQueues(getParentView().getPresenter().getInstructionsController().getInstructionDefinitionId());
		for (ToDoQueueBean queue : queues){
	    	cbToDoQueue.addItem(queue);
	    	// Only direct children of each top-level queue are added; children of those children
	    	// never appear in the list.
	    	ToDoQueueBean[] children = queue.getChildren();
	    	for (ToDoQueueBean childQueue : children){
		    	cbToDoQueue.addItem(childQueue);
	    	}
		}
    	// Selecting the prompt leaves no queue chosen, so every getter returns "" until the user
    	// picks one.
    	cbToDoQueue.setSelectedIndex(0);
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        paManualTask = new javax.swing.JPanel();
        cbToDoQueue = new javax.swing.JComboBox<>();
        laSendTo = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paManualTask.setBackground(new java.awt.Color(255, 255, 255));

        // This one-item model is thrown away by fillToDoCombobox during init.
        cbToDoQueue.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Select Destination To Do Queue" }));
        cbToDoQueue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbToDoQueueActionPerformed(evt);
            }
        });

        laSendTo.setText("Send To");

        javax.swing.GroupLayout paManualTaskLayout = new javax.swing.GroupLayout(paManualTask);
        paManualTask.setLayout(paManualTaskLayout);
        paManualTaskLayout.setHorizontalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laSendTo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cbToDoQueue, javax.swing.GroupLayout.PREFERRED_SIZE, 229, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(100, Short.MAX_VALUE))
        );
        paManualTaskLayout.setVerticalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laSendTo)
                    .addComponent(cbToDoQueue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paManualTask, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paManualTask, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    // </editor-fold>

    private void cbToDoQueueActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Editing is controlled only by enabling or disabling the combo; the label is left untouched.
     */
    public void setEditable(boolean editable) {
    	cbToDoQueue.setEnabled(editable);
    }
    
    // Variables declaration - do not modify
    private javax.swing.JComboBox cbToDoQueue;
    private javax.swing.JLabel laSendTo;
    private javax.swing.JPanel paManualTask;

	/**
	 * Returns "" unless a queue bean is selected. Otherwise it asks the web service client for the
	 * company with that id on every call and returns its name.
	 */
	public String getToDoCompany() {
		String toDoCompany = "";
		Object item = cbToDoQueue.getSelectedItem();
		if (item != null && item instanceof ToDoQueueBean){
			long m2Id = ((ToDoQueueBean)item).getCompanyM2Id();
	    	final WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
			CompanyBean company = rpcClient.getCompanyByM2Id(m2Id);
			toDoCompany = company.getName();
		}
		return toDoCompany;
	}
	
	/**
	 * Unlike getToDoCompany, this makes no remote call; a company id of 42 comes back as "42".
	 */
	public String getTransferCompanyUID() {
		Object item = cbToDoQueue.getSelectedItem();
		if (item != null && item instanceof ToDoQueueBean){
			long m2Id = ((ToDoQueueBean)item).getCompanyM2Id();
			return Long.toString(m2Id);
		}
		return "";
	}

	/**
	 * The selected queue's uid as a string, or "" when the prompt is selected.
	 */
	public String getToDoId() {
		String toDoId = "";
		Object item = cbToDoQueue.getSelectedItem();
		if (item != null && item instanceof ToDoQueueBean){
			toDoId = ((ToDoQueueBean)item).getUid() + "";
		}
		return toDoId;
	}

	/**
	 * The selected queue's type as a string, or "" when the prompt is selected.
	 */
	public String getToDoType() {
		String toDoType = "";
		Object item = cbToDoQueue.getSelectedItem();
		if (item != null && item instanceof ToDoQueueBean){
			toDoType = ((ToDoQueueBean)item).getTodoQueueType() + "";
		}
		return toDoType;
	}

	/**
	 * Looked up from the data source at call time, independent of the combo selection.
	 */
	public String getOriginatingUser() {
		return CRMControl.getDataSource().getUser().getName();
	}

	public String getOriginatingCompany() {
		return CRMControl.getDataSource().getUser().getCompany().getName();
	}


	/**
	 * An id of zero or less leaves the selection unchanged. Otherwise the first item whose type
	 * and uid both match is selected, and if nothing matches the current selection stays.
	 */
	public void setToDoQueue(long toDoId, int toDoType) {
		if (toDoId > 0){
			for (int i = 0; i < cbToDoQueue.getItemCount(); i++){
				Object obj = cbToDoQueue.getItemAt(i);
				if (obj instanceof ToDoQueueBean){
					ToDoQueueBean todo = (ToDoQueueBean)obj;
					if (todo.getTodoQueueType() == toDoType){
						if (todo.getUid() == toDoId){
							cbToDoQueue.setSelectedItem(obj);
							// Returning on the first match means a later duplicate entry is never
							// chosen.
							return;
						
						}
					}
				}
			}
		}
	}

	/**
	 * Must run after init, because it assumes index 0 holds the prompt. It replaces the prompt
	 * with the title and selects it, so the getters then return "".
	 */
	public void setComboTitle(String title) {
		cbToDoQueue.removeItemAt(0);
    	cbToDoQueue.insertItemAt(title, 0);
    	cbToDoQueue.setSelectedIndex(0);
	}
}
