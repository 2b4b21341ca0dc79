package com.ralbera.controller.gwt;

import java.io.Serializable;

/**
 * Marker interface for beans that are handled as arrays.
 */
public interface ArrayBean extends Serializable {
}
