/*
 * Focus traversal policy that answers every query (next, previous, first, last and default) with
 * the single component given to its constructor, printing the method name to standard output each
 * time. Installed on a container, it keeps focus on that one component.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class TestFocusPolicy extends FocusTraversalPolicy {

   /**
    * Returned unchanged by every method, so passing null makes every query return null.
    */
   private Component moComponent = null;

   public TestFocusPolicy(final Component oComponent) {
      moComponent = oComponent;
   }

   @Override
   public Component getComponentAfter(final Container oFocusCycleRoot,
						     final Component oComponent) {
      System.out.println("TestFocusPolicy.getComponentAfter");
      return moComponent;
   }


   @Override
   public Component getComponentBefore(final Container oFocusCycleRoot,
						      final Component oComponent) {
      System.out.println("TestFocusPolicy.getComponentBefore");
      return moComponent;
   }

   @Override
   public Component getDefaultComponent(final Container oFocusCycleRoot) {
      System.out.println("TestFocusPolicy.getDefaultComponent");
      return moComponent;
   }

   @Override
   public Component getLastComponent(final Container oFocusCycleRoot) {
      System.out.println("TestFocusPolicy.getLastComponent");
      return moComponent;
   }

   @Override
   public Component getFirstComponent(final Container oFocusCycleRoot) {
      System.out.println("TestFocusPolicy.getFirstComponent");
      return moComponent;
   }
}
