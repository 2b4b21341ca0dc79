/*
 * Callback for instruction events: it receives the panel the event came from, the event's type and
 * the event itself.
 */
package com.ralbera.m2crm.instructions.events;

import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;

public interface InstructionEventListener {
	void eventNotification(InstructionComponentPanel source, InstructionEvent.InstructionEventType eventType, InstructionEvent event);
}
