package com.ralbera.m2crm.movement_entry;

/**
 *  Provides the basic services needed to display data-entry error messages
 */
public interface ValidationMessageHandler {

    /**
     *  Informational messages are routed throught this method
     *
     *  @param sMessage Message to display
     */
    public void handleMessage(String sMessage);


    /**
     *  Error messages go out through this method.
     *
     *  @param sMessage Message to display
     */
    public void handleError(String sMessage);


    /**
     *  This method is usually called if the TableCellRenderer needs to be
     *  updated.  It should only be called in a thread safe manner in an edit
     *  component's validation method.  At this point the caller can display the
     *  error or saved a message, and should display that message after this
     *  method is called.
     *
     *  @param iRow The row number where the validation error occurred
     *  @param iColumn The column number where the validation error occurred
     *
     *  @return true if the component already has an error, false if no error
     */
    public boolean cellHasError(int iRow, int iColumn);

}
