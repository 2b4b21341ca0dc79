package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * An access rule of an m2Advisor user.
 */
public class UserAccessRuleBean implements Serializable {

	/**
	 * The bean has no fields, so all its instances carry the same state.
	 */
	public UserAccessRuleBean() {
	}

}
