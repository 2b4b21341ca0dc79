/*
 * Declares an empty class with no fields or methods that does not implement Serializable.
 */
package com.ralbera.controller.client;

public class NewsItemBean {

}
