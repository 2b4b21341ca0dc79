package com.ralbera.m2crm.view_movement;

import com.ralbera.m2crm.data.Movement;

/**
 * All panels used within a MovementDialog must provide these methods.
 */
public interface MovementPanelInterface
{
   /* Called when a Movement is to be displayed but will not be editted.
    *  e.g. Used when a Movement is being viewed.
    *  Responsible for ensuring that all subcomponents are disabled as necessary.
    *  @param movement Movement to be displayed.
    */
   public void displayMovement(Movement movement);


   /* Called when a Movement is to be displayed, then editted.
    *  e.g. Used when a new Movement is being created or an existing Movement is being editted.
    *  Responsible for ensuring that non-editable subcomponents are disabled as necessary.
    *  @param movement Movement to be displayed.
    */
   public void editMovement(Movement movement);


   /** Returns the Movement with any changes made by the user.
    */
   public Movement getMovement();


   /** Checks if this Panel has valid data.
    *  If the Panel contains valid data then it should return true.
    *  @return Boolean indicating if this Panel contains valid data.
    */
   public boolean isValid();


   /* Returns the specific help text for this panel.
    */
   public String getHelpText();


   /** Determines if this Panel is editable.
    *  @return Boolean indicating if this Panel is editable.
    */
   public boolean isEditable();
}
