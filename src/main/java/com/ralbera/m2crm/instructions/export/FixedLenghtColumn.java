/*
 * Contract for types that supply a FixedRecordType through getFixedRecordType.
 */
package com.ralbera.m2crm.instructions.export;

import com.ralbera.m2crm.instructions.export.impl.FixedRecordType;

public interface FixedLenghtColumn {
	public FixedRecordType getFixedRecordType();
}
