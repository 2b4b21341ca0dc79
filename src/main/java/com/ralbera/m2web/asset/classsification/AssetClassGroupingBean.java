/*
 * Represents a named grouping that holds an array of AssetClassCategoryBean children.
 * @XmlRootElement lets JAXB marshal it as a root element. The setter keeps the caller's array
 * reference, so later edits to that array show through the getter.
 */
package com.ralbera.m2web.asset.classsification;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetClassGroupingBean implements Serializable {

	private String name;
	private AssetClassCategoryBean childCategories[];

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public AssetClassCategoryBean[] getChildCategories() {
		return childCategories;
	}
	public void setChildCategories(AssetClassCategoryBean[] childCategories) {
		this.childCategories = childCategories;
	}


}
