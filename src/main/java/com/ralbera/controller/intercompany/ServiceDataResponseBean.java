/*
 * Declares an empty serializable type with no fields or behaviour of its own.
 */
package com.ralbera.controller.intercompany;

import java.io.Serializable;

public class ServiceDataResponseBean implements Serializable{

}
