/*
 * Minimal row contract of an index and an id, implemented by RowGroupingBean.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface RowBean extends Serializable {

    int getIndex();
    String getId();

}
