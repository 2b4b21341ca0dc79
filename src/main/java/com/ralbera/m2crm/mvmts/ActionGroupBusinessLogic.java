package com.ralbera.m2crm.mvmts;

/**
 * This class is used to provide all the business logic functionality for the ActionGroup class.
 */

public class ActionGroupBusinessLogic {

    /**
     * Holds no state or behaviour of its own; the constructor only makes the class instantiable.
     */
    public ActionGroupBusinessLogic() {
    }
}
