/*
 * Immutable ClientSelected event. It carries the selected ClientProxy and a flag, read through
 * isUpdateHoldingsInfo, that tells listeners whether holdings information should also be updated.
 * Both values are fixed when the event is built.
 */
package com.ralbera.m2crm.instructions.events;

import com.ralbera.m2crm.data.ClientProxy;

public class ClientSelectedEvent implements InstructionEvent{

	private final ClientProxy client;
	private final boolean updateHoldingsInfo;
	
	public ClientSelectedEvent(ClientProxy client, boolean updateHoldingsInfo) {
		this.client = client;
		this.updateHoldingsInfo = updateHoldingsInfo;
	}
	
	public ClientProxy getSelectedClient(){
		return client;
	}
	
	@Override
	public InstructionEventType getType() {
		return InstructionEventType.ClientSelected;
	}

	public boolean isUpdateHoldingsInfo() {
		return updateHoldingsInfo;
	}

}
