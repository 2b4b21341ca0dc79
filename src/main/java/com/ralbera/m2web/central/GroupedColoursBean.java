/*
 * Groups an array of colour entries with an array of SubgroupBySchemeBean entries, and each
 * subgroup holds a colourBySchemeId. The arrays are stored and returned as passed, and either may
 * be null.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class GroupedColoursBean implements Serializable {
	
	private ColourBySchemeBean[] colours;
	private SubgroupBySchemeBean[] subgroups;
	
	public ColourBySchemeBean[] getColours() {
		return colours;
	}
	public void setColours(ColourBySchemeBean[] colours) {
		this.colours = colours;
	}
	public SubgroupBySchemeBean[] getSubgroups() {
		return subgroups;
	}
	public void setSubgroups(SubgroupBySchemeBean[] subgroups) {
		this.subgroups = subgroups;
	}

}
