package com.ralbera.m2crm.util;

import java.util.List;

/**
 * This is an interface used to broadcast the closing of panels.
 */
public interface WizardPanelListener<T> {

  void notifyPanelClosed();

  /**
   * Called in place of notifyPanelClosed when the panel added objects, passing those objects.
   */
  void notifyPanelClosedWithObjectsAdded(List<T> objectsAdded);
}
