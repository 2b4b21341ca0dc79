/*
 * Holds movement search result rows as one JAXB root element; the array is null until setResults
 * is called and is kept by reference.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MovementSearchResults implements Serializable{
	
	private MovementRowBean[] results;

	public MovementRowBean[] getResults() {
		return results;
	}

	public void setResults(MovementRowBean[] results) {
		this.results = results;
	}
}
