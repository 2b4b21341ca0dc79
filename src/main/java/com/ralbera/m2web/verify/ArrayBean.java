package com.ralbera.m2web.verify;

import java.io.Serializable;

/* Marker interface; it declares no members of its own.
 */
public interface ArrayBean extends Serializable {

}
